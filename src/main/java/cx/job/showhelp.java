/*
 * Shows a help dialog as soon as it is constructed, so nothing needs to be called afterwards. The
 * dialog offers five tutorial buttons, which all use showtur instances, plus a close button.
 * showtur opens a second dialog whose layout depends on which button was tapped. It keeps that
 * dialog in dialogTur so the dialog's own close button can dismiss it.
 */
package cx.job;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

public class showhelp {
	Context context;
	/**
	 * dialog is the help menu; dialogTur is the most recently opened tutorial and is overwritten
	 * by each tap.
	 */
	AlertDialog dialog,dialogTur;
	Button turI,turII_d,turII_m,turIII,turIV,closebtn;
	showhelp(Context c){
		context=c;
		LayoutInflater factory = LayoutInflater.from(context);
		final View textEntryView = factory.inflate(R.layout.help, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);  
        
        turI=(Button) textEntryView.findViewById(R.id.helpbtnI_t);
        turII_d=(Button) textEntryView.findViewById(R.id.helpbtnII_d_t);
        turII_m=(Button) textEntryView.findViewById(R.id.helpbtnII_m_t);
        turIII=(Button) textEntryView.findViewById(R.id.helpbtnIII_t);
        turIV=(Button) textEntryView.findViewById(R.id.helpbtnIV_t);
        
        closebtn=(Button) textEntryView.findViewById(R.id.helpclose);
        
        turI.setOnClickListener(new showtur());
        turII_d.setOnClickListener(new showtur());
        turII_m.setOnClickListener(new showtur());
        turIII.setOnClickListener(new showtur());
        turIV.setOnClickListener(new showtur());
        closebtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
        // The view is set on the builder and again on the created dialog with zero spacing before
        // it is shown.
        builder.setView(textEntryView); 
        dialog=builder.create();
        dialog.setView(textEntryView, 0, 0, 0, 0);
        dialog.show();	
	}
	
     public class showtur implements View.OnClickListener {
		@Override
		public void onClick(View v) {
            // Each branch picks a tutorial layout together with the id of the close button inside
            // it, because the lookup below searches that inflated layout.
            int resource=0,closeresource=0;
            
            if(v==turI) {
            	resource=R.layout.helpdoc1;
            	closeresource=R.id.helpdoc1close;
            }
            else if(v==turII_d) {
            	resource=R.layout.helpdoc2d;
            	closeresource=R.id.helpdoc2dclose;
            }
            else if(v==turII_m) {
            	resource=R.layout.helpdoc2m;
            	closeresource=R.id.helpdoc2mclose;
            }
            else if(v==turIII) {
            	resource=R.layout.helpdoc3;
            	closeresource=R.id.helpdoc3close;
            }
            else if(v==turIV) {
            	resource=R.layout.helpdoc4;
            	closeresource=R.id.helpdoc4close;
            }
            
    		LayoutInflater factoryTur = LayoutInflater.from(context);
    		final View textEntryViewTur = factoryTur.inflate(resource, null);
            AlertDialog.Builder builderTur = new AlertDialog.Builder(context); 
            
            Button closetur=(Button) textEntryViewTur.findViewById(closeresource);
            // Dismisses through the dialogTur field, which is assigned below before the dialog is
            // shown and so before this button can be tapped.
            closetur.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialogTur.dismiss();
				}
			});
            
            builderTur.setView(textEntryViewTur); 
            dialogTur=builderTur.create();
            dialogTur.setView(textEntryViewTur, 0, 0, 0, 0);
            dialogTur.show();	
		}
	}
	

}
