/*
 * Shows a month calendar grid and lets the user step between months with two buttons or a
 * horizontal fling. The fields year and month are the shared state, and every month change follows
 * the same order: update year and month, call setTitle, recompute firstdayWeekday and monthdays,
 * then call refreshGrid, which derives the leading-day offset and builds a fresh jsAdapter.
 * Tapping a day cell opens inputTimeForm for that date. The options menu opens other screens or a
 * statistics dialog, and onResume rebuilds the grid so the data is read again when this screen
 * returns.
 */
package cx.job;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.Time;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

public class jobSchedule extends Activity implements View.OnTouchListener {

	TextView monthTitle;
	GridView monthGrid;
	GridView titleGrid;
	Button prevMonth;
	Button nextMonth;

	AlertDialog dialog;
	ListView statisticsList;
	Button statisticscancel;
	TextView statisticsTitle;

	int year;
	int month;
	/**
	 * monthdays and firstdayWeekday describe the displayed month and must be recomputed together
	 * whenever year or month changes.
	 */
	int monthdays;
	int firstdayWeekday;
	int lastmonthoffset;
	/**
	 * Lengths of a non-leap year, indexed by month minus one; monthDayNum substitutes 29 for
	 * February in a leap year.
	 */
	int[] monthday = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
	private static final float FLING_MIN_DISTANCE = 10;
	private static final float FLING_MIN_VELOCITY = 10;
	private GestureDetector mGestureDetector;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// getTime fills year and month before any later step reads them.
		getTime();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// monthTitle must be looked up before setTitle writes into it.
		monthTitle = (TextView) findViewById(R.id.monthTitle);
		setTitle();
		firstdayWeekday = computeFirstdayWeekday(year, month);
		monthdays = monthDayNum(year, month);

		mGestureDetector = new GestureDetector(this, new LearnGestureListener());

		prevMonth = (Button) findViewById(R.id.prevMonthBtn);
		prevMonth.setOnClickListener(new ChangeMonth());
		nextMonth = (Button) findViewById(R.id.nextMonthBtn);
		nextMonth.setOnClickListener(new ChangeMonth());
		titleGrid = (GridView) findViewById(R.id.monthTitleGrid);
		titleGrid.setAdapter(new titleAdapter(this));
		
		// monthGrid is assigned before refreshGrid, which sets its adapter.
		monthGrid = (GridView) findViewById(R.id.monthGrid);
		refreshGrid();
		monthGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				// jsAdapter.getItem returns the position minus the leading offset, so adding one
				// gives the day of the month. With firstdayWeekday 3, position 3 gives 0 and then
				// day 1. Positions 0 to 2 give values below 1 and are ignored, as are trailing
				// cells past monthdays.
				int day = (Integer) parent.getItemAtPosition(position);
				day++;
				if (day > 0 && day <= monthdays) {
					Intent intent = new Intent();
					intent.putExtra("year", year);
					intent.putExtra("month", month);
					// The column index is the weekday, with 0 for Sunday, because the grid has
					// seven columns and day 1 starts at column firstdayWeekday.
					intent.putExtra("weekday", position % 7);
					intent.putExtra("day", day);
					intent.setClass(jobSchedule.this, inputTimeForm.class);
					startActivity(intent);
				}
			}
		});
		// Raw touches on the grid also reach onTouch, which feeds them to the gesture detector so
		// flings can change the month.
		monthGrid.setOnTouchListener(this);
		monthGrid.setLongClickable(true);
	}

	protected void onResume() {
		System.out.println("onResume-----------------------");
		// Building a new adapter here reads the stored data again, so edits made in another screen
		// show when this one comes back.
		refreshGrid();
		super.onResume();
	}

	protected void onStart() {
		System.out.println("onStart------------------------");
		super.onStart();
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		// The fourth argument sets the display order, so Exit (order 5) appears last whatever the
		// order of these calls.
		menu.add(0, 1, 1, R.string.m_mult).setIcon(R.drawable.paperplus32);
		menu.add(0, 2, 5, R.string.m_exit).setIcon(R.drawable.stop32);
		menu.add(0, 3, 2, R.string.m_work).setIcon(R.drawable.bag32);
		menu.add(1, 4, 3, R.string.m_sta).setIcon(R.drawable.bargraph32);
		menu.add(1, 5, 4, "Help").setIcon(R.drawable.lightbulb32);
		return super.onCreateOptionsMenu(menu);
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == 1) {
			Intent intent = new Intent();
			intent.putExtra("year", year);
			intent.putExtra("month", month);
			intent.setClass(jobSchedule.this, multInput.class);
			startActivity(intent);
		} else if (item.getItemId() == 2) {
			finish();
		} else if (item.getItemId() == 3) {
			Intent intent = new Intent();
			intent.setClass(jobSchedule.this, workOption.class);
			startActivity(intent);
		} else if (item.getItemId() == 4) {
			// Opens the statistics dialog for the month currently shown.
			showStatisticsDialog(jobSchedule.this, year, month);
		} else if (item.getItemId() == 5) {
			new showhelp(jobSchedule.this);
		}

		return super.onOptionsItemSelected(item);
	}

	private void showStatisticsDialog(Context context, int y, int m) {
		LayoutInflater factory = LayoutInflater.from(jobSchedule.this);
		View textEntryView = factory.inflate(R.layout.statistics, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setView(textEntryView);
		// dialog is kept in a field so the Cancel listener below can dismiss it.
		dialog = builder.create();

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
		statisticsTitle.setText(year + " " + month);

		statisticsList = (ListView) textEntryView
				.findViewById(R.id.dayStatisticsList);

		statisticsList
				.setAdapter(new StatisticsListAdapter(jobSchedule.this, y, m));
	}

	public class LearnGestureListener implements GestureDetector.OnGestureListener {
		public boolean onDown(MotionEvent arg0) {
			return false;
		}

		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// A leftward drag longer than FLING_MIN_DISTANCE with enough horizontal speed advances
			// one month, wrapping December to January of the next year; a rightward drag goes back
			// one month. Returning false leaves the event unconsumed.
			if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE
					&& Math.abs(velocityX) > FLING_MIN_VELOCITY) {
				if (month == 12) {
					month = 1;
					year++;
				} else
					month++;

				setTitle();
				firstdayWeekday = computeFirstdayWeekday(year, month);
				monthdays = monthDayNum(year, month);
				refreshGrid();
			} else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE
					&& Math.abs(velocityX) > FLING_MIN_VELOCITY) {
				if (month == 1) {
					month = 12;
					year--;
				} else
					month--;

				setTitle();
				firstdayWeekday = computeFirstdayWeekday(year, month);
				monthdays = monthDayNum(year, month);
				refreshGrid();
			}
			return false;
		}

		public void onLongPress(MotionEvent e) {

		}

		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			return false;
		}

		public void onShowPress(MotionEvent e) {

		}

		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}
	}

	private void refreshGrid() {
		// Gives the day number just before the first leading cell. With a 31-day previous month
		// and firstdayWeekday 3 it is 28, so jsAdapter prints 29, 30 and 31. For January, month -
		// 1 is 0, and monthDayNum answers with December's 31.
		lastmonthoffset = monthDayNum(year, month - 1) - firstdayWeekday;
		monthGrid.setAdapter(new jsAdapter(jobSchedule.this, firstdayWeekday,
				monthdays, lastmonthoffset, year, month));
		System.out.println("1111111111111111year" + year + "__month" + month);
	}

	protected void backgroundUnit(int i, int j) {
		// i indexes the grid's current child views, and j is a color value.
		monthGrid.getChildAt(i).setBackgroundColor(j);
	}

	protected void textUnit(int i, int j) {
		monthGrid.getChildAt(i).findViewById(R.id.daybodytextView)
				.setBackgroundColor(j);
	}

	private void setTitle() {
		monthTitle.setText(year + " " + month);
	}

	private void getTime() {
		Time t = new Time();
		t.setToNow();
		year = t.year;
		// Time.month counts from 0, so one is added to keep month in the 1 to 12 range used
		// everywhere here.
		month = t.month + 1;

	}

	// Zeller's congruence for the first day of the month (0 = Sunday)
	public int computeFirstdayWeekday(int y, int m) {
		int dayofweek = 0;
		int M = 0, C = 0, Y = 0;
		// January and February are treated as months 13 and 14 of the previous year. The formula
		// has no day term, which matches day 1. For March 2024, M is 3, C is 20 and Y is 24, so
		// the sum is 24 + 6 + 5 - 40 + 10 = 5, which is Friday.
		if (m >= 3) {
			M = m;
			C = y / 100;
			Y = y % 100;
		} else {
			M = m + 12;
			C = (y - 1) / 100;
			Y = (y - 1) % 100;
		}

		dayofweek = Y + Y / 4 + C / 4 - 2 * C + 26 * (M + 1) / 10;

		dayofweek %= 7;
		// Java's % keeps the sign of a negative sum, so 7 is added to bring the result into 0 to
		// 6.
		if (dayofweek < 0) {
			dayofweek += 7;
		}
		return dayofweek;
	}

	public int monthDayNum(int y, int m) {
		int monthnum = 0;

		// Month 0 comes from refreshGrid asking for the month before January, and is answered with
		// December's 31.
		if (m <= 0)
			return monthday[11];

		if (m != 2)
			monthnum = monthday[m - 1];
		else if (y % 4 == 0)
			monthnum = 29;
		else
			monthnum = monthday[1];

		return monthnum;
	}

	/**
	 * Both month buttons share this listener. It tells them apart by comparing the clicked view
	 * with prevMonth and nextMonth, then runs the same recompute-and-refresh sequence as a fling.
	 */
	class ChangeMonth implements View.OnClickListener {
		public void onClick(View v) {

			if (v == prevMonth) {
				if (month == 1) {
					month = 12;
					year--;
				} else
					month--;
			} else if (v == nextMonth) {
				if (month == 12) {
					month = 1;
					year++;
				} else
					month++;
			}
			setTitle();
			firstdayWeekday = computeFirstdayWeekday(year, month);
			monthdays = monthDayNum(year, month);
			refreshGrid();
		}
	}

	public boolean onTouch(View v, MotionEvent event) {
		// Returning the detector's result lets the grid's own item-click handling still run
		// whenever the detector reports the event as unhandled.
		return mGestureDetector.onTouchEvent(event);
	}
}
