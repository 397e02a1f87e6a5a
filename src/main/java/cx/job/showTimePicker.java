/*
 * Button click handler that opens a 24-hour time picker seeded from the button's own hh:MM text
 * and writes the chosen time back to that button.
 */
package cx.job;

import android.app.TimePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TimePicker;

public class showTimePicker implements Button.OnClickListener{
    Context context;
    Button btn;
    int hour,min;
    showTimePicker(Context c,Button b){
    	this(c);
    	btn=b;
    }
    showTimePicker(Context c){
    	context=c;
    }

    TimePickerDialog.OnTimeSetListener myTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        	hour=hourOfDay;
        	min=minute;
        	
        	String h,m;
        	if(hour<10)
        		h="0"+hour;
        	else
        		h=""+hour;
        	if(min<10)
        		m="0"+min;
        	else
        		m=""+min;
        	
        	
        	// Hours and minutes are zero-padded to two digits, so 9 and 5 become "09:05", keeping
        	// the fixed positions that onClick and the save step parse.
        	btn.setText(h+":"+m);
        }
    };

	@Override
	public void onClick(View v) {
		// The tapped button is stored so the listener writes to it; its text must already be
		// hh:MM, or parsing throws.
		btn=(Button)v;
		hour=Integer.parseInt(btn.getText().subSequence(0, 2).toString());
		min=Integer.parseInt(btn.getText().subSequence(3, 5).toString());
		
		TimePickerDialog dlg=new TimePickerDialog(context, myTimeSetListener, hour, min, true);
		dlg.show();
	}
}
