/*
 * Shows and edits the work-time entries for one calendar day, and moves that day forward or back
 * with buttons or a horizontal swipe. The date lives in the year, month, day and weekday fields.
 * Every day change runs through renew, which rebuilds the title and list and reopens jobDb for the
 * new date. Add, update and delete all read times as "HH:MM" text from buttons, write through
 * jobDb, and then replace the list adapter so the list reloads from the database. Tapping a row
 * opens an edit dialog, and the options menu opens other screens or a statistics dialog.
 */
package cx.job;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

public class inputTimeForm extends Activity implements View.OnTouchListener {
	Button ftime, ttime;
	Button addButton, prevday, nextday, backButton, calcurlate;
	Button deleteButton, dttime, dftime;
	/**
	 * rowid is the database id of the row tapped last; the dialog's save and delete actions read
	 * it. wd is a 0–6 index into weekday. The hour and minute fields are scratch values that are
	 * refilled before every save.
	 */
	int rowid, day, year, month, wd, fromhour, frommin, tohour, tomin;
	Spinner workSpinner, dworkSpinner;
	JobSQLiteDatabase jobDb;
	ListView dayList;
	LinearLayout inputlayout;
	TextView dayTitle;
	protected int hour, min;
	/**
	 * Days per month for a non-leap year, indexed by month minus one; monthDayNum handles February
	 * in leap years.
	 */
	private final int[] monthday = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31,
			30, 31 };
	Button dcancel;
	/**
	 * Holds whichever dialog was shown last, statistics or edit; all cancel, save and delete
	 * handlers dismiss through this field.
	 */
	AlertDialog dialog;
	/**
	 * Created while the activity is being constructed, so posted runnables run on that thread's
	 * message loop.
	 */
	Handler handler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inputmain);

		Intent intent = this.getIntent();
		// The defaults apply only when the launching intent leaves out a key.
		year = intent.getIntExtra("year", 2011);
		month = intent.getIntExtra("month", 5);
		day = intent.getIntExtra("day", 15);
		wd = intent.getIntExtra("weekday", 0);
		
		//Load AdMob ads
	      AdView adView = (AdView)this.findViewById(R.id.ad);
	      AdRequest request = new AdRequest();
	      adView.loadAd(request);

		inputlayout = (LinearLayout) findViewById(R.id.inputmainlayout);
		dayTitle = (TextView) findViewById(R.id.inputDayTitle);
		prevday = (Button) findViewById(R.id.prevDayBtn);
		prevday.setOnClickListener(new ChangeDay());
		nextday = (Button) findViewById(R.id.nextDayBtn);
		nextday.setOnClickListener(new ChangeDay());
		backButton = (Button) findViewById(R.id.back);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		workSpinner = (Spinner) findViewById(R.id.workSpinner);
		workSpinner.setAdapter(new workSpinnerAdapter(this));
		ftime = (Button) findViewById(R.id.fromTimePicker);
		ttime = (Button) findViewById(R.id.toTimePicker);
		ftime.setOnClickListener(new showTimePicker(this));
		ttime.setOnClickListener(new showTimePicker(this, ttime));
		addButton = (Button) findViewById(R.id.addBtn);
		addButton.setOnClickListener(new addData());
		dayList = (ListView) findViewById(R.id.dayList);
		jobDb = new JobSQLiteDatabase(this);
		// Must come after dayList and jobDb are assigned, because renew uses both and then swaps
		// jobDb for a date-bound instance.
		renew();
		dayList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				// Each row is a String array holding the row id, start text, end text and work id
				// as text; parseInt throws if index 0 or 3 is not numeric.
				String[] item = (String[]) parent.getItemAtPosition(position);
				rowid = Integer.parseInt(item[0]);
				showDialog_Layout(inputTimeForm.this, item[1], item[2],
						Integer.parseInt(item[3]));
			}
		});
		
		// swipe left/right to change the day
		mGestureDetector = new GestureDetector(this, new LearnGestureListener());
		inputlayout.setOnTouchListener(this);
		inputlayout.setLongClickable(true);
		dayList.setOnTouchListener(this);
		dayList.setLongClickable(true);
	}

	/**
	 * Sets the title from the date fields, reloads the list, then closes the current database
	 * helper and opens one constructed with the shown date; addData writes through that instance.
	 */
	private void renew() {
		dayTitle.setText((year + "/" + month + "/" + day
				+ "(" + getResources().getString(weekday[wd]) + ")"));
		dayList.setAdapter(new ListViewAdapter(this, year, month, day));
		jobDb.dbclose();
		jobDb = new JobSQLiteDatabase(this, year, month, day);
	}
	
	@Override
	protected void onResume() {
		// Rebuilds both adapters on every return to this screen, so works or entries changed
		// elsewhere, such as in workOption, are reloaded.
		dayList.setAdapter(new ListViewAdapter(this, year, month, day));
		workSpinner.setAdapter(new workSpinnerAdapter(this));
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		if (jobDb != null)
			jobDb.dbclose();
		super.onDestroy();
	}

	/**
	 * Both day buttons share this listener, and it chooses the direction by comparing the clicked
	 * view with prevday and nextday. Example: going back from 2011/3/1 calls prevmonth, which sets
	 * the month to 2, then day = monthDayNum(2011, 2) = 28, and wd wraps from 0 to 6.
	 */
	public class ChangeDay implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (v == prevday) {
				if (day <= 1) {
					prevmonth();
					// Runs after prevmonth so the day count comes from the month being entered.
					day = monthDayNum(year, month);
				} else {
					day--;
				}
				if (wd == 0) {
					wd = 6;
				} else {
					wd--;
				}
			} else if (v == nextday) {
				// Example: 2011/12/31 forward gives day 1, and nextmonth turns the date into
				// 2012/1/1.
				if (day >= monthDayNum(year, month)) {
					day = 1;
					nextmonth();
				} else {
					day++;
				}
				if (wd == 6) {
					wd = 0;
				} else {
					wd++;
				}
			}
			renew();
		}
	}

	/**
	 * String resource ids for weekday names, indexed by wd from 0 to 6.
	 */
	private Integer[] weekday = { R.string.wd0, R.string.wd1, R.string.wd2,
			R.string.wd3, R.string.wd4, R.string.wd5, R.string.wd6 };

	public class addData implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The spinner has no selection when no work exists, so nothing is saved and a toast is
			// shown instead.
			if (workSpinner.getSelectedItem() != null) {
				System.out.println("subsequence01="
						+ ftime.getText().subSequence(0, 2).toString());
				// Times must read "HH:MM": characters 0–2 give the hour and 3–5 the minute, so
				// "09:30" gives 9 and 30. Shorter text throws.
				fromhour = Integer.parseInt(ftime.getText().subSequence(0, 2)
						.toString());
				tohour = Integer.parseInt(ttime.getText().subSequence(0, 2)
						.toString());
				frommin = Integer.parseInt(ftime.getText().subSequence(3, 5)
						.toString());
				tomin = Integer.parseInt(ttime.getText().subSequence(3, 5)
						.toString());
				// The duration comes from jobDb using the four parsed numbers, and the time state
				// uses only the start hour text.
				int minrange = jobDb.minrange(fromhour, frommin, tohour, tomin);
				int timestate = jobDb.gettimestate(ftime.getText()
						.subSequence(0, 2).toString());
				System.out.println("timestate=" + timestate);
				System.out.println("SelectedItem = "
						+ workSpinner.getSelectedItem());
				// save to db
				jobDb.addOne((Integer) workSpinner.getSelectedItem(), ftime
						.getText().toString(), ttime.getText().toString(),
						timestate, minrange);
				// A fresh adapter makes the list reload and show the new row.
				dayList.setAdapter(new ListViewAdapter(inputTimeForm.this, year,
						month, day));
			} else {
				Toast.makeText(
						inputTimeForm.this,
						"Please select the work or enter a work at Work Setting then select it!",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The item id is what onOptionsItemSelected dispatches on; group 0 holds ids 1 and 3, and
		// group 1 holds ids 4 and 5.
		menu.add(0, 1, 1, R.string.m_mult).setIcon(
				R.drawable.paperplus32);
		menu.add(0, 3, 2, R.string.m_work).setIcon(R.drawable.bag32);
		menu.add(1, 4, 3, R.string.m_sta).setIcon(R.drawable.bargraph32);
		menu.add(1, 5, 4, "Help").setIcon(
				R.drawable.lightbulb32);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == 1) {
			Intent intent = new Intent();
			intent.putExtra("year", year);
			intent.putExtra("month", month);
			intent.setClass(inputTimeForm.this, multInput.class);
			startActivity(intent);
			// multInput receives only year and month, and this screen closes after starting it.
			finish();
		} else if (item.getItemId() == 2) {
			finish();
		} else if (item.getItemId() == 3) {
			Intent intent = new Intent();
			intent.setClass(inputTimeForm.this, workOption.class);
			startActivity(intent);
		} else if (item.getItemId() == 4) {
			showStatisticsDialog(inputTimeForm.this, year, month, day);
		} else if (item.getItemId() == 5) {
			new showhelp(inputTimeForm.this);
		}
		return super.onOptionsItemSelected(item);
	}

	private TextView statisticsTitle;
	ListView statisticsList;
	Button statisticscancel;

	/**
	 * The title is built from the date fields while the list uses y, m and d; the only caller
	 * passes those same fields.
	 */
	private void showStatisticsDialog(Context context, int y, int m, int d) {
		LayoutInflater factory = LayoutInflater.from(context);
		final View textEntryView = factory.inflate(R.layout.statistics, null);
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setView(textEntryView);
		dialog = builder.create();
		// Sets the view again with zero spacing on the created dialog so the inflated layout fills
		// it without padding.
		dialog.setView(textEntryView, 0, 0, 0, 0);
		dialog.show();
		statisticscancel = (Button) textEntryView
				.findViewById(R.id.statisticsCancel);
		statisticscancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		statisticsTitle = (TextView) textEntryView
				.findViewById(R.id.statistics_date);
		statisticsTitle.setText(year + "/" + month + "/" + day);
		statisticsList = (ListView) textEntryView
				.findViewById(R.id.dayStatisticsList);
		statisticsList.setAdapter(new StatisticsListAdapter(this, y, m, d));
	}

	/**
	 * dft and dtt are the row's start and end time texts, and workid selects the work shown in the
	 * dialog's spinner.
	 */
	protected void showDialog_Layout(Context context, String dft, String dtt,
			int workid) {
		LayoutInflater factory = LayoutInflater.from(this);
		final View textEntryView = factory.inflate(R.layout.dialoglayout, null);
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setView(textEntryView);
		dialog = builder.create();
		dialog.setView(textEntryView, 0, 0, 0, 0);
		dialog.show();
		workSpinnerAdapter dSpinnerAdapter = new workSpinnerAdapter(this);
		workFreezedSpinnerAdapter dFreezedSpinnerAdapter = new workFreezedSpinnerAdapter(this);
		dworkSpinner = (Spinner) textEntryView.findViewById(R.id.dWorkSpinner);
		dworkSpinner.setAdapter(dSpinnerAdapter);
		// A position not below the adapter's count means the work is not among the listed works.
		// Example: with 3 works and a result of 3, the spinner switches to the frozen-work adapter
		// and selects there.
		int workposition = dSpinnerAdapter.getPositionFromWorkID(workid);
		if (workposition < dSpinnerAdapter.getCount()) {
			dworkSpinner.setSelection(workposition);
		} else {
			dworkSpinner.setAdapter(dFreezedSpinnerAdapter);
			workposition = dFreezedSpinnerAdapter.getPositionFromWorkID(workid);
			dworkSpinner.setSelection(workposition);
		}
		dcancel = (Button) textEntryView.findViewById(R.id.dCancel);
		dcancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dftime = (Button) textEntryView.findViewById(R.id.dFromTime);
		dftime.setOnClickListener(new showTimePicker(this));
		dttime = (Button) textEntryView.findViewById(R.id.dToTime);
		dttime.setOnClickListener(new showTimePicker(this));
		dftime.setText(dft);
		dttime.setText(dtt);
		Button resetButton = (Button) textEntryView
				.findViewById(R.id.resetDialogBtn);
		resetButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Parses the dialog's times in the same "HH:MM" way as addData, updates row rowid,
				// reloads the list and closes the dialog.
				int timestate = jobDb.gettimestate(dftime.getText()
						.subSequence(0, 2).toString());
				int workid = (Integer) dworkSpinner.getSelectedItem();
				fromhour = Integer.parseInt(dftime.getText()
						.subSequence(0, 2).toString());
				tohour = Integer.parseInt(dttime.getText()
						.subSequence(0, 2).toString());
				frommin = Integer.parseInt(dftime.getText()
						.subSequence(3, 5).toString());
				tomin = Integer.parseInt(dttime.getText()
						.subSequence(3, 5).toString());
				int minrange = jobDb.minrange(fromhour, frommin,
						tohour, tomin);
				jobDb.upOne(rowid, workid, dftime.getText()
						.toString(), dttime.getText().toString(), timestate,
						minrange);
				dayList.setAdapter(new ListViewAdapter(inputTimeForm.this, year,
						month, day));
				dialog.dismiss();
			}
		});

		deleteButton = (Button) textEntryView.findViewById(R.id.delDialogBtn);
		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The delete is posted to the handler, so it runs after the click has been
				// dispatched rather than inside it.
				handler.post(deleteThread);
			}
		});
	}
	
	/**
	 * Runs on the handler's thread: deletes row rowid, reloads the list and dismisses the dialog
	 * stored in the dialog field.
	 */
	Runnable deleteThread = new Runnable() {
		@Override
		public void run() {
			jobDb.delOne(rowid);
			dayList.setAdapter(new ListViewAdapter(inputTimeForm.this, year,
					month, day));
			dialog.dismiss();
		}
	};

	/**
	 * A month of zero or less returns 31, the December entry. February returns 29 when the year is
	 * divisible by 4, so (2012, 2) gives 29 and (2011, 2) gives 28. A month above 12 throws an
	 * index exception.
	 */
	public int monthDayNum(int y, int m) {
		if (m <= 0) {
			return monthday[11];
		}
		if (m == 2 && y % 4 == 0) {
			return 29;
		} else
			return monthday[m - 1];
	}

	/**
	 * Wraps January back to December of the previous year; nextmonth does the reverse.
	 */
	public void prevmonth() {
		if (month == 1) {
			month = 12;
			year--;
		} else {
			month--;
		}
	}

	public void nextmonth() {
		if (month == 12) {
			month = 1;
			year++;
		} else {
			month++;
		}
	}

	/**
	 * Only onFling changes anything, using the same day-stepping rules as ChangeDay.
	 */
	public class LearnGestureListener implements GestureDetector.OnGestureListener {

		@Override
		public boolean onDown(MotionEvent arg0) {
			return false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// e1 is the press and e2 the release. Example: a swipe from x=300 to x=200 moves 100
			// leftward, which exceeds 10 and advances one day.
			if ((e1.getX() - e2.getX()) > FLING_MIN_DISTANCE
					&& Math.abs(velocityX) > FLING_MIN_VELOCITY) {
				if (day >= monthDayNum(year, month)) {
					day = 1;
					nextmonth();
				} else {
					day++;
				}
				if (wd == 6) {
					wd = 0;
				} else {
					wd++;
				}
				renew();

			} else if ((e2.getX() - e1.getX()) > FLING_MIN_DISTANCE
					&& Math.abs(velocityX) > FLING_MIN_VELOCITY) {
				if (day <= 1) {
					prevmonth();
					day = monthDayNum(year, month);
				} else {
					day--;
				}
				if (wd == 0) {
					wd = 6;
				} else {
					wd--;
				}
				renew();
			}
			// Returns false even when the day changed.
			return false;
		}

		@Override
		public void onLongPress(MotionEvent arg0) {

		}

		@Override
		public boolean onScroll(MotionEvent arg0, MotionEvent arg1,
				float arg2, float arg3) {
			return false;
		}

		@Override
		public void onShowPress(MotionEvent arg0) {

		}

		@Override
		public boolean onSingleTapUp(MotionEvent arg0) {
			return false;
		}

	}

	/**
	 * Compared against GestureDetector's values: the distance in pixels and the velocity in pixels
	 * per second.
	 */
	private static final float FLING_MIN_DISTANCE = 10; // min swipe distance
	private static final float FLING_MIN_VELOCITY = 10; // min swipe velocity
	private GestureDetector mGestureDetector;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Feeds every touch on the layout and list to the detector and returns its result.
		return mGestureDetector.onTouchEvent(event);
	}
}
