/*
 * Lets the user pick many days of one month on a calendar grid and write the same work shift to
 * each of them. Year and month come from the starting intent. From them the activity derives the
 * grid column of day 1 and the month length, which the day grid, the weekday header and the save
 * step all share. Taps set per-cell flags in select, either one day at a time or a whole weekday
 * column. The input dialog then collects a work item and a from/to time, and the posted runnable
 * writes one record per flagged day before clearing the grid.
 */
package cx.job;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

public class multInput  extends Activity{
	int year,month;
	TextView monthTitle;
	GridView multTitleGrid,monthGrid;
	Button prevMonth,nextMonth,back,input,multftime,multttime;
	Spinner multWorkSpinner;
	jsAdapter js;
	DatabaseHelper dbHelper;
	JobSQLiteDatabase jobDb;
	AlertDialog dialog;
    private int lastmonthoffset;
    /**
     * Day d of the shown month sits at grid cell firstdayWeekday + d - 1, so monthposition is the
     * cell of the last day; day 1 in column 3 of a 31-day month puts the last day at cell 33.
     */
    int firstdayWeekday, monthdays,monthposition;
	private final int monthday[]={31,28,31,30,31,30,31,31,30,31,30,31};
	/**
	 * One flag per grid cell; 37 cells cover day 1 in the last column plus 31 days (6 + 31).
	 * refreshGrid replaces it with a fresh array.
	 */
	boolean[] select = new boolean[37];
	/**
	 * One flag per weekday header column, recording whether that whole column is currently
	 * selected.
	 */
	boolean[] wdselect = new boolean[7];
	Handler handler=new Handler();
	int fromhour,tohour;
	int frommin,tomin;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		Intent intent=this.getIntent();
		year=intent.getIntExtra("year", 2011);
		month=intent.getIntExtra("month", 5);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.multinputmain);
		System.out.println(year+"ym"+month);
		monthTitle=(TextView)findViewById(R.id.multMonthTitle);
		setTitle();
		// These three values must be recomputed in this order whenever year or month changes, and
		// before refreshGrid, because lastmonthoffset and the click bounds read them.
		firstdayWeekday =computeFirstdayWeekday(year,month);
		monthdays=monthDayNum(year,month);
		monthposition=firstdayWeekday+monthdays-1;
		prevMonth=(Button) findViewById(R.id.prevMonthBtn);
		prevMonth.setOnClickListener(new ChangeMonth());
		nextMonth=(Button) findViewById(R.id.nextMonthBtn);
		nextMonth.setOnClickListener(new ChangeMonth());
		back=(Button) findViewById(R.id.multBack);
		
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		multTitleGrid=(GridView) findViewById(R.id.multTitleGrid);
		
		monthGrid=(GridView) findViewById(R.id.multMonthGrid);
		refreshGrid();
		
		multTitleGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// If the tapped column lies before day 1, that weekday first occurs in the second
				// row, so start seven cells later; with day 1 in column 3, a tap on column 1 marks
				// cells 8, 15, 22, 29 (days 6, 13, 20, 27).
				int weekday=position;
				if(weekday<firstdayWeekday)
					weekday+=7;
				
				// The column flag decides the direction, so a second tap clears the same cells
				// instead of inverting each one.
				if(wdselect[position]) {
					for(int i=weekday;i<=monthposition;i+=7) {
						setUnit(i,false);
						wdselect[position]=false;
						v.setBackgroundColor(Color.WHITE);
					}
				}
				else {
					for(int i=weekday;i<=monthposition;i+=7) {
						setUnit(i,true);
						wdselect[position]=true;
						v.setBackgroundColor(Color.BLACK);
					}
				}
			}
		});
		
		monthGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Only cells holding days of the shown month toggle; cells before firstdayWeekday
				// and after the last day are ignored.
				if(position>=firstdayWeekday&&position<(monthdays+firstdayWeekday))
					selectUnit(position);
			}
		});
		
		input=(Button) findViewById(R.id.inputBtn);
		input.setOnClickListener(new View.OnClickListener() {
			private Button backbtn,inputbtn;
			@Override
			public void onClick(View v) {
				showDialog_Layout(multInput.this);
			}
			
			private void showDialog_Layout(Context context) {
				LayoutInflater factory = LayoutInflater.from(context);
				final View textEntryView = factory.inflate(R.layout.multdialoglayout, null);
		        AlertDialog.Builder builder = new AlertDialog.Builder(context);  
	            builder.setView(textEntryView); 
	            dialog=builder.create();
	            dialog.setView(textEntryView, 0, 0, 0, 0);
	            dialog.show();
				
	            // These views exist only once the dialog is shown, and unpdateThread reads the
	            // spinner and both time buttons from these fields, so it cannot run before this
	            // point.
	            multWorkSpinner =(Spinner) textEntryView.findViewById(R.id.multWorkSpinner);
	            multWorkSpinner.setAdapter(new workSpinnerAdapter(multInput.this));
	            multftime=(Button) textEntryView.findViewById(R.id.multFromTime);
	            multftime.setOnClickListener(new showTimePicker(multInput.this));
	            multttime=(Button) textEntryView.findViewById(R.id.multToTime);
	            multttime.setOnClickListener(new showTimePicker(multInput.this));
	            
	            inputbtn=(Button) textEntryView.findViewById(R.id.addDialogBtn);
	            inputbtn.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Saving requires a selected work item; the write is posted to the handler
						// and runs later on the thread that created it.
						if(multWorkSpinner.getSelectedItem()!=null)
							 handler.post(unpdateThread);
						else
							Toast.makeText(multInput.this, "Please select the work or Input work into workoption then select it!", Toast.LENGTH_SHORT).show();
					}
				});
	            
				backbtn=(Button) textEntryView.findViewById(R.id.backDialogBtn);	
				backbtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
			}
		});	
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();	
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The item ids Menu.FIRST+2 and Menu.FIRST+4 must match the ones tested in
		// onOptionsItemSelected.
		menu.add(0, Menu.FIRST+2, 2, R.string.m_work)
		.setIcon(R.drawable.bag32);
		menu.add(1, Menu.FIRST+4, 4, "Help")
		.setIcon(R.drawable.lightbulb32);
		return super.onCreateOptionsMenu(menu);
	}
    
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == Menu.FIRST+2) {
            Intent intent = new Intent();
            intent.setClass(multInput.this,workOption.class);
            startActivity(intent);
        }
		else if(item.getItemId()==Menu.FIRST+4) {
			new showhelp(multInput.this);
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Forces cell i to the given state, unlike selectUnit, which toggles it; selected cells turn
	 * white and cleared cells get 0x999999.
	 */
	protected void setUnit(int i,boolean b) {
		if(b) {
			select[i]=true;
			monthGrid.getChildAt(i).setBackgroundColor(Color.WHITE);
		}
		else {
			select[i]=false;
			monthGrid.getChildAt(i).setBackgroundColor(0x999999);
		}
	}
	
	protected void selectUnit(int i) {
		if(select[i]) {
			select[i]=false;
			monthGrid.getChildAt(i).setBackgroundColor(0x999999);
		}
		else {
			select[i]=true;
			monthGrid.getChildAt(i).setBackgroundColor(Color.WHITE);
		}
	}
	
    private void refreshGrid() {
    	// Fresh arrays drop every day and weekday selection, so each month change or save starts
    	// with nothing selected.
    	this.select=new boolean[37];	
    	this.wdselect=new boolean[7];
		// Days in the previous month minus the column of day 1, e.g. 30 - 3 = 27, handed to the
		// day grid adapter; in January month - 1 is 0 and monthDayNum returns 31.
		lastmonthoffset=monthDayNum(year,month-1)-firstdayWeekday;
		multTitleGrid.setAdapter(new titleAdapter(multInput.this));	
		monthGrid.setAdapter(new jsAdapter(multInput.this,firstdayWeekday,monthdays,lastmonthoffset,year,month,1));
	}
	
    protected void backgroundUnit(int i,int color) {
    	monthGrid.getChildAt(i).setBackgroundColor(color);
    }
    
    protected void textUnit(int i,int color) {
    	monthGrid.getChildAt(i).findViewById(R.id.daybodytextView).setBackgroundColor(color); 
    }
    
	private void setTitle() {
		monthTitle.setText(year+" "+month);
	}
	
	class ChangeMonth implements View.OnClickListener {
		@Override
		public void onClick(View v) 
		{
			// Stepping back past January or forward past December wraps the month and moves the
			// year.
			if(v==prevMonth) {
				if(month==1) {
					month=12;
					year--;
				}
				else {
					month--;
				}
			}
			else if(v==nextMonth) {
				if(month==12) {
					month=1;
					year++;
				}
				else {
					month++;
				}
			}
			setTitle();
			firstdayWeekday =computeFirstdayWeekday(year,month);
			monthdays=monthDayNum(year,month);
			monthposition=firstdayWeekday+monthdays-1;
			refreshGrid();
		}
	}
	
	Runnable unpdateThread = new Runnable() {
		@Override
		public void run() {
			// Both time buttons hold text shaped hh:MM, with characters 0-1 as the hour and 3-4 as
			// the minutes, so "08:30" yields 8 and 30; any other shape makes parseInt throw.
			String fromtime=multftime.getText().toString();
			String totime=multttime.getText().toString();
			jobDb=new JobSQLiteDatabase(multInput.this);
			
			fromhour=Integer.parseInt(fromtime.substring(0,2));//hh:MM
		    tohour=Integer.parseInt(totime.substring(0,2));
		    frommin=Integer.parseInt(fromtime.substring(3,5));
		    tomin=Integer.parseInt(totime.substring(3,5));

		    int minrange=jobDb.minrange(fromhour,frommin,tohour,tomin);
		    
			int timestate=jobDb.gettimestate(multftime.getText().subSequence(0, 2).toString());
			int workid=(Integer)multWorkSpinner.getSelectedItem();
			// Every flagged cell from day 1 onward maps to day i + 1 - firstdayWeekday, so cell 3
			// with day 1 in column 3 is day 1; each gets its own database object for that date and
			// one addOne record with the same work, times, state and minute range.
			for(int i=firstdayWeekday;i<37;i++) {
				if(select[i]) {
					jobDb.dbclose();
					jobDb=new JobSQLiteDatabase(multInput.this,year,month,i+1-firstdayWeekday);
					jobDb.addOne(workid,fromtime,totime,timestate,minrange);
				}
				System.out.print("1");
			}
			jobDb.dbclose();	
			// Resetting the grid clears all selections before the dialog closes.
			refreshGrid();
			dialog.dismiss();
		}
	};
	
	public int computeFirstdayWeekday(int yy, int m)
	{
		int c, y, wd;
		// January and February count as months 13 and 14 of the previous year, so the leap day
		// falls at the end of the counted year; c is the century and y the year within it.
		if (m < 3) { m += 12; yy--; }
		c = yy / 100; y = yy % 100;
		// Worked for May 2011: m = 5, c = 20, y = 11, so 2 + 11 + 5 - 40 + 15 = -7, and -7 % 7
		// gives 0, the first column; a negative remainder is shifted into 0..6.
		wd = y / 4 + y + c / 4 - c * 2 + (m + 1) * 26 / 10;
		wd %= 7; if (wd < 0) wd += 7;
		return wd;
	}// 根据yy,month计算每月第一天为星期几
	
	public int monthDayNum(int y,int m) {
		// 返回某年某月的总天数
		int n;
		// Any year divisible by 4 gives February 29 days. Month 0 stands for December of the year
		// before, since refreshGrid asks for month - 1 in January. Other months index the table,
		// so m must be 1 to 12.
		if (m == 2 && y % 4 == 0) return 29;
		else if (m == 0) return 31;
		else {
			n = monthday[m -1];
		}
		return n;
	}
}
