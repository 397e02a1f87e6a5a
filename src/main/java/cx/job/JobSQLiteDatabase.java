/*
 * Keeps a shift schedule with one detail table per year and month, holding each shift's day, work
 * id, time state, begin, end and minutes, plus a monthly summary table with one row per day. The
 * full constructor opens the database and creates the month, day and workinformation tables if
 * they are absent. addOne, upOne and delOne change the detail table and then refresh that day's
 * summary row through updataMS, which recounts rows. The totals methods sum minutes per work id.
 */
package cx.job;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class JobSQLiteDatabase {
	Context context;
	DatabaseHelper dbHelper;
	SQLiteDatabase db;
	
	int year;
	int month;
	int day;
	String monthSchedule;	//month表
	String daySchedule;	//一天的表
	
	/**
	 * Summary columns: img holds the day's total row count, and t0 to t5 hold the count for each
	 * time state, matching the 0 to 5 range of gettimestate.
	 */
	private static final String col_monthSchedule = "(day int, img int,"+
			  "t0 int DEFAULT 0,"+
			  "t1 int DEFAULT 0,"+
			  "t2 int DEFAULT 0,"+
			  "t3 int DEFAULT 0,"+
			  "t4 int DEFAULT 0,"+
			  "t5 int DEFAULT 0)";
	/**
	 * name holds a work id that the totals methods use as an array index, and timerange holds the
	 * minutes they sum.
	 */
	private static final String col_daySchedule = "(id INTEGER PRIMARY KEY AUTOINCREMENT, "+	//0
										  "day int, "+	//1
										  "name int, "+//2
										  "timestate int, "+	//3
										  "begin time,"+	//4
										  "end time,"+	//5
										  "timerange int)";	//6
	private static final String col_workName = "(workid INTEGER PRIMARY KEY AUTOINCREMENT, "+//0
										  "name varchar(50),"+ //1
										  "money int DEFAULT -1,"+	//2
										  "state int DEFAULT 0)";	//3
	/**
	 * Shared by all instances: the full constructor overwrites it, and the shorter constructors
	 * reuse the last value, which starts at 1.
	 */
	static int ver = 1;
	
	JobSQLiteDatabase(Context c, int y, int m, int d, int v){
		context = c;
		
		year = y;
		month = m;
		day = d;
		
		// Year and month are joined without padding, so year 2014 and month 3 give m_20143 and
		// d_20143.
		monthSchedule = "m_"+year+month;
		daySchedule = "d_"+year+month;
		
		ver = v;
		dbHelper = new DatabaseHelper(context, "shift_data.db", null, ver);
		// getWritableDatabase runs the helper's onCreate or onUpgrade when the file is new or the
		// version differs.
		db = dbHelper.getWritableDatabase();
		
		creatTable(monthSchedule, col_monthSchedule);
		creatTable(daySchedule, col_daySchedule);
		creatTable("workinformation", col_workName);
	}

	JobSQLiteDatabase(Context c, int y, int m, int d){
		this(c, y, m, d, ver);
	}

	JobSQLiteDatabase(Context c){
		context = c;
		dbHelper = new DatabaseHelper(context, "shift_data.db", null, ver);
		db = dbHelper.getWritableDatabase();
		creatTable("workinformation", col_workName);
	}
	
	/**
	 * Sets only the name, so money and state take their defaults of -1 and 0.
	 */
	public void addwork(String workname){
		ContentValues values = new ContentValues();
		values.put("name",workname);
		db.insert("workinformation", null, values);
		values.clear();
	}

	/**
	 * Overwrites name, money and state of the row whose workid matches. An unknown id updates
	 * nothing.
	 */
	public void editwork(int id,String workname,int gain, int state){
		ContentValues values = new ContentValues();
		values.put("name",workname);
		values.put("money",gain);
		values.put("state",state);
		db.update("workinformation", values, "workid=?", new String[]{id+""});
		values.clear();
	}

	/**
	 * Stores the instance's day, not a parameter, then recounts that day's summary for the new
	 * row's state.
	 */
	public void addOne(int nameid,String beginTime,String endTime,int timestate,int timerange){
		ContentValues values = new ContentValues();
		values.put("day",day);
		values.put("name",nameid);
		values.put("timestate",timestate);
		values.put("begin",beginTime);
		values.put("end",endTime);
		values.put("timerange",timerange);
		db.insert(daySchedule, null, values);
		
		updataMS(timestate);
		
		values.clear();
	}
	
	/**
	 * Reads the stored state before updating, so both the old and new summary columns can be
	 * recounted. A missing id leaves the old state at 0.
	 */
	public void upOne(int id,int nameid,String beginTime,String endTime,int timestate,int timerange){
		Cursor cursor = db.query(daySchedule, new String[]{"id", "timestate"}, "id=?", new String[]{id+""}, null, null, null);
		int timestateold = 0;
		if(cursor.moveToNext()){
			timestateold = cursor.getInt(cursor.getColumnIndex("timestate"));
		}
		cursor.close();
		
		ContentValues values = new ContentValues();
		values.put("name",nameid);
		values.put("timestate",timestate);
		values.put("begin",beginTime);
		values.put("end",endTime);
		values.put("timerange",timerange);
		db.update(daySchedule, values, "id=?", new String[]{id+""});
		
		updataMS(timestateold, timestate);
		
		values.clear();
	}
	
	/**
	 * The state has to be read before the delete, while the row still exists. A missing id
	 * recounts t0.
	 */
	public void delOne(int id){
		int ts = 0;
		Cursor cursor = db.query(daySchedule, new String[]{"id", "timestate"}, "id=?", new String[]{id+""}, null, null, null);
		if(cursor.moveToNext()){
			ts = cursor.getInt(cursor.getColumnIndex("timestate"));
		}
		cursor.close();
		db.delete(daySchedule,"id=?",new String[]{id+""});
		updataMS(ts);
	}

	/**
	 * Recounts instead of incrementing. For example, ts 2 with three rows that day, two of them in
	 * state 2, writes img 3 and t2 2. The day's row is updated if it exists and inserted
	 * otherwise.
	 */
	private void updataMS(int ts){	//更新MonthSchedule
		Cursor abouttable = db.rawQuery("select count(*) from "+daySchedule+" where day='"+day+"'",null);
		abouttable.moveToNext();
		String timestate = "t"+ts;
		int n = abouttable.getInt(0);
		abouttable.close();
		abouttable = db.rawQuery("select count(*) from "+daySchedule+" where day='"+day+"' and timestate='"+ts+"'",null);
		abouttable.moveToNext();
		int tsn = abouttable.getInt(0);
		
		
		Cursor cursor = db.query(monthSchedule,new String[]{"day"}, "day=?", new String[]{day+""}, null, null, null);
		ContentValues values = new ContentValues();
		
		if(cursor.moveToNext()){
			values.put("img",n);
			values.put(timestate, tsn);
			db.update(monthSchedule, values, "day=?", new String[]{day+""});
		}else{
			values.put("day",day);
			values.put("img",n);
			values.put(timestate, tsn);
			db.insert(monthSchedule, null, values);
		}
		values.clear();
		abouttable.close();
		cursor.close();
	}
	/**
	 * When the state changed, both columns are recounted; moving one of two state-1 rows to state
	 * 3 writes t1 1 and t3 1. Otherwise only img is refreshed.
	 */
	private void updataMS(int tsold, int tsnew){	//更新MonthSchedule
		Cursor abouttable = db.rawQuery("select count(*) from "+daySchedule+" where day='"+day+"'",null);
		abouttable.moveToNext();
		int n = abouttable.getInt(0);
		abouttable.close();
		
		ContentValues values = new ContentValues();
		Cursor cursor;
		if(tsold!=tsnew){
			//tsold not equal tsnew
			String timestateold = "t"+tsold;
			String timestatenew = "t"+tsnew;
			
			abouttable = db.rawQuery("select count(*) from "+daySchedule+" where day='"+day+"' and timestate='"+tsold+"'",null);
			abouttable.moveToNext();
			int tsoldn = abouttable.getInt(0);
			abouttable.close();
			
			abouttable = db.rawQuery("select count(*) from "+daySchedule+" where day='"+day+"' and timestate='"+tsnew+"'",null);
			abouttable.moveToNext();
			int tsnewn = abouttable.getInt(0);
			
			
			cursor = db.query(monthSchedule,new String[]{"day"}, "day=?", new String[]{day+""}, null, null, null);
			
			if(cursor.moveToNext()){
				values.put("img",n);
				values.put(timestateold, tsoldn);
				values.put(timestatenew, tsnewn);
				db.update(monthSchedule, values, "day=?", new String[]{day+""});
			}else{
				values.put("day",day);
				values.put("img",n);
				values.put(timestateold, tsoldn);
				values.put(timestatenew, tsnewn);
				db.insert(monthSchedule, null, values);
			}
		}else{
			cursor = db.query(monthSchedule,new String[]{"day"}, "day=?", new String[]{day+""}, null, null, null);
			if(cursor.moveToNext()){
				values.put("img",n);
				db.update(monthSchedule, values, "day=?", new String[]{day+""});
			}else{
				values.put("day",day);
				values.put("img",n);
				db.insert(monthSchedule, null, values);
			}
		}
		values.clear();
		abouttable.close();
		cursor.close();
	}

	
	/**
	 * Rows are ordered by name, so the last row's id plus 1 sizes the array. Ids 0 and 2 give
	 * length 3, with index 1 left at 0. A day with no rows returns an empty array.
	 */
	public int[] getOneDayAllTime(int day){
		int[] worktime;
		int worknum,i;
		Cursor cursor = db.rawQuery("select * from "+daySchedule+" where day='"+day+"' order by name", null);
		if(cursor.moveToNext()){
			cursor.moveToLast();
			worknum = cursor.getInt(cursor.getColumnIndex("name"))+1;
			worktime = new int[worknum];
			for(i=0;i<worknum;i++){
				worktime[i] = 0;
			}
			if(cursor.moveToFirst()){
				do{
					i = cursor.getInt(cursor.getColumnIndex("name"));
					worktime[i]+=cursor.getInt(cursor.getColumnIndex("timerange"));
				}while(cursor.moveToNext());
			}
		}else{
			worktime = new int[0];
		}
		cursor.close();
		return worktime;
	}
	
	/**
	 * Same summation over every row in the month table, regardless of day.
	 */
	public int[] getOneMonthAllTime(){
		int[] worktime;
		int worknum,i;
		Cursor cursor = db.rawQuery("select * from "+daySchedule+" order by name", null);
		if(cursor.moveToFirst()){
			cursor.moveToLast();
			worknum = cursor.getInt(cursor.getColumnIndex("name"))+1;
			worktime = new int[worknum];
			for(i=0;i<worknum;i++){
				worktime[i] = 0;
			}
			if(cursor.moveToFirst()){
				do{
					i = cursor.getInt(cursor.getColumnIndex("name"));
					worktime[i]+=cursor.getInt(cursor.getColumnIndex("timerange"));
				}while(cursor.moveToNext());
			}
		}else{
			worktime = new int[0];
		}
		cursor.close();
		return worktime;
	}



	
	/**
	 * Runs create only when sqlite_master counts 0 tables with this name, so repeated construction
	 * keeps existing data.
	 */
	private void creatTable(String tablename,String Table_col)
    {
            Cursor  abouttable=db.rawQuery("select count(*) from sqlite_master where type='table' and name='"+tablename+"'",null);//判断表是否存在
            if(abouttable.moveToNext())
            {
                    if(abouttable.getInt(0)==0)
                    {
                            //数据库中无此表，建立数据表
                    		db.execSQL("create table "+tablename+Table_col);
                    }
            }
            abouttable.close();
    }
	
	/**
	 * Maps an hour string to a state: below 5 gives 5, 5 to 7 gives 0, 8 to 10 gives 1, 11 to 16
	 * gives 2, 17 to 18 gives 3, 19 to 21 gives 4, and later hours give 5. A non-numeric string
	 * throws NumberFormatException.
	 */
	public int gettimestate(String st){	//get the time's type.
		int starttime = (Integer.parseInt(st));
		return starttime<5?5:starttime<8?0:starttime<11?1:starttime<17?2:starttime<19?3:starttime<22?4:5;
	}
	
	/**
	 * Minutes between two clock times, wrapping past midnight. For 22:50 to 01:10, 50 > 10 borrows
	 * an hour to make 00:70, and 22 > 0 adds 24 to make 24:70, giving 2 hours 20 minutes, or 140.
	 * Equal times give 0.
	 */
	public int minrange(int fromhour,int frommin,int tohour,int tomin){
		if(frommin>tomin){
			tohour--;
			tomin+=60;
		}
		if(fromhour>tohour){
			tohour+=24;
		}
		tohour-=fromhour;
		tomin-=frommin;
		return tomin+tohour*60;
	}
	
	/**
	 * Closes the database only when a context was supplied.
	 */
	public void dbclose(){
		if(context!=null){
			db.close();
		}
	}
}
