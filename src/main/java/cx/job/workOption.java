/*
 * Lets the user manage a list of works stored through JobSQLiteDatabase. The list shows every
 * work, the add button opens a dialog that inserts a new name, and tapping a row opens an edit
 * dialog filled in from that row. Both dialogs use the shared dialog field. After a dialog writes
 * to the database, it closes itself and installs a fresh workListAdapter so the list reloads from
 * storage. The tapped row's id is kept in workid from the moment the edit dialog opens until it
 * saves.
 */
package cx.job;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;
import android.widget.ToggleButton;

public class workOption extends Activity {

	Button addwork, back;
	/**
	 * Id of the row last tapped. The item click listener sets it, and the edit dialog's save
	 * handler reads it.
	 */
	int workid;
	/**
	 * Holds whichever dialog was shown last, so each button's dismiss call closes the dialog that
	 * button belongs to.
	 */
	private AlertDialog dialog;
	private EditText workname;
	Button editwork, dialogclose;
	EditText editworkname;
	EditText editworkgain;
	JobSQLiteDatabase jobDb;
	ListView workList;
	ToggleButton editstate;
	int state;
	String str;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.workoption);

		addwork = (Button) findViewById(R.id.addWork);
		addwork.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				showDialog_Layout(workOption.this);
			}
		});
		workList = (ListView) findViewById(R.id.workList);
		workList.setAdapter(new workListAdapter(this));
		workList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, final View v,
					final int position, long id) {
				// Each row is a String array holding id, name, state and gain in that order; the
				// numeric fields are parsed here.
				String[] item = (String[]) parent.getItemAtPosition(position);
				workid = Integer.parseInt(item[0]);
				workOptionDialog_Layout(workOption.this, item[1],
						Integer.parseInt(item[2]), Integer.parseInt(item[3]));
			}

		});
		back = (Button) findViewById(R.id.workBack);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				finish();
			}
		});
	}

	//創建menu
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item id 5 is the value onOptionsItemSelected matches to show the help screen.
		menu.add(1, 5, 4, "Help").setIcon(R.drawable.lightbulb32);
		return super.onCreateOptionsMenu(menu);
	}

	// 按下menu item
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 5:
			new showhelp(this);
		}
		return super.onOptionsItemSelected(item);
	}

	protected void workOptionDialog_Layout(Context context, String workname,
			int workstate, int workgain) {
		View textEntryView = LayoutInflater.from(this).inflate(
				R.layout.workeditdialoglayout, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setView(textEntryView);
		dialog = builder.create();
		dialog.show();

		editworkname = (EditText) textEntryView
				.findViewById(R.id.optionDialogWorkName);

		editworkname.setText(workname);
		editworkgain = (EditText) textEntryView
				.findViewById(R.id.optionDialogWorkGain);

		// A gain below zero shows an empty field. Saving an empty field stores -1, so a stored
		// gain of -1 comes back blank the next time.
		if(workgain>=0)
			editworkgain.setText(workgain+"");
		else 
			editworkgain.setText("");
		
		editstate = (ToggleButton) textEntryView
				.findViewById(R.id.optionDialogWorkState);
		// State 0 maps to the checked toggle, and the save handler maps it back, so checked always
		// saves 0 and unchecked always saves 1.
		if (workstate == 0) {
			editstate.setChecked(true);
		} else {
			editstate.setChecked(false);
		}
		editwork = (Button) textEntryView.findViewById(R.id.optionDialogWorkEdit);
		editwork.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (editstate.isChecked()) {
					state = 0;
				} else {
					state = 1;
				}
				// -1 marks an empty gain field; any non-empty text is parsed as an integer, and text
				// that is no int keeps the dialog open without saving.
				int gain=-1;
				if(editworkgain.getText().toString().length()!=0)
					try {
						gain = Integer.parseInt(editworkgain.getText()
							.toString());
					} catch (NumberFormatException e) {
						Toast.makeText(workOption.this, "Please input a smaller gain!", Toast.LENGTH_SHORT).show();
						return;
					}
				// A new database object is opened and closed for each save rather than kept open
				// by the activity.
				jobDb = new JobSQLiteDatabase(workOption.this);
				jobDb.editwork(workid, editworkname.getText().toString(), gain,
						state);
				jobDb.dbclose();
				// Replacing the adapter is what makes the list show the edited values.
				workList.setAdapter(new workListAdapter(workOption.this));
				dialog.dismiss();
			}
		});
		dialogclose = (Button) textEntryView
				.findViewById(R.id.optionDialogCancel);
		dialogclose.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	protected void showDialog_Layout(Context context) {
		View textEntryView = LayoutInflater.from(this).inflate(
				R.layout.workdialoglayout, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setView(textEntryView);
		dialog = builder.create();
		dialog.show();

		workname = (EditText) textEntryView.findViewById(R.id.dialogWorkName);
		Button resetButton = (Button) textEntryView
				.findViewById(R.id.dialogWorkAdd);
		resetButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				jobDb = new JobSQLiteDatabase(workOption.this);
				jobDb.addwork(workname.getText().toString());
				jobDb.dbclose();
				// Rebuilding the adapter makes the newly added work appear in the list.
				workList.setAdapter(new workListAdapter(workOption.this));
				dialog.dismiss();
			}
		});
		dialogclose = (Button) textEntryView
				.findViewById(R.id.workDialogCancel);
		dialogclose.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
}
