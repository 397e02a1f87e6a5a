/*
 * Builds a list adapter that shows, for one month or one day, each work entry with logged time,
 * along with its name, its time in hours and minutes, and its earnings. Each constructor checks
 * sqlite_master for a table named "d_" plus year and month. If that table exists, it takes
 * per-work minute totals from JobSQLiteDatabase, keeps the positive ones as id and minutes pairs,
 * and loads each work's name and pay from workinformation into arrays indexed by workid. The
 * databases are closed before the constructor returns, so getCount and getView read only these
 * arrays.
 */
package cx.job;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class StatisticsListAdapter extends BaseAdapter {
	Context context;
	private LayoutInflater mInflater;
	Cursor cursor;
	/** 日にちカウンター*/
	int day;
	JobSQLiteDatabase jobDb;
	String daySchedule;

	SQLiteDatabase db;

	String[] workname;
	int[] workgain;
	int year, month, workid;
	int[][] worktime;
	String[] items = new String[4];
	int num = 0;

	// コンストラクタ
	public StatisticsListAdapter(Context c,int y, int m) {
		context = c;
		mInflater = LayoutInflater.from(context);
		year = y;
		month = m;
		day = 1;

		// Year and month are joined without padding, so year 12 and month 3 give "d_123".
		daySchedule = "d_" + year + month;
		DatabaseHelper dbHelper = new DatabaseHelper(context, "shift_data.db", null, 1);
	    db = dbHelper.getReadableDatabase();
	    final Cursor abouttable = db.rawQuery("select count(*) from sqlite_master where type='table' and name='"+daySchedule+"'",null);
	    abouttable.moveToNext();
	    // A nonzero count means the table exists; otherwise num stays 0, worktime stays null and
	    // the list shows no rows.
	    if (abouttable.getInt(0)!=0){

		    jobDb = new JobSQLiteDatabase(context, year, month, day);
			int[] getworktime = jobDb.getOneMonthAllTime();
			int l = getworktime.length;
			// The first pass counts positive totals to size worktime, and the second pass fills
			// it; {0,90,0,30} gives num 2 and worktime {{1,90},{3,30}}, where the array index is
			// kept as the work id.
			for (int i = 0; i < l; i++) {
				if (getworktime[i] > 0) {
					num++;
				}
			}
			worktime = new int[num][2];
			int j = 0;
			for (int i = 0; i < l; i++) {
				if (getworktime[i] > 0) {
					worktime[j][0] = i;
					worktime[j][1] = getworktime[i];
					j++;
				}
			}

			jobDb.dbclose();
			// Ordering by workid puts the largest id on the last row, and that id sizes both
			// lookup arrays.
			Cursor aboutwork = db.rawQuery("select * from workinformation order by workid",null);
			int worknum = aboutwork.getCount();
			aboutwork.moveToLast();
			int maxid = aboutwork.getInt(aboutwork.getColumnIndex("workid"));
			workname = new String[maxid+1];
			workgain = new int[maxid+1];
			// Name and pay are stored at their workid, so getView can look them up directly from
			// worktime[position][0]; ids with no row keep null and 0.
			for (int i=0; i<worknum; i++){
				aboutwork.moveToPosition(i);
				workid = aboutwork.getInt(aboutwork.getColumnIndex("workid"));
				workname[workid] = aboutwork.getString(aboutwork.getColumnIndex("name"));
				workgain[workid] = aboutwork.getInt(aboutwork.getColumnIndex("money"));
			}
			aboutwork.close();
	    }
	    else{
	    	num =0;
	    }
	    abouttable.close();
	    db.close();
	}

	// コンストラクタ
	public StatisticsListAdapter(Context c, int y, int m, int d) {
		context = c;
		mInflater = LayoutInflater.from(context);
		year = y;
		month = m;
		day = d;

		daySchedule = "d_" + year + month;

		DatabaseHelper dbHelper = new DatabaseHelper(context, "shift_data.db", null, 1);
	    db = dbHelper.getReadableDatabase();
	    final Cursor abouttable = db.rawQuery("select count(*) from sqlite_master where type='table' and name='"+daySchedule+"'",null);
	    abouttable.moveToNext();
	    if (abouttable.getInt(0)!=0){
			jobDb = new JobSQLiteDatabase(context, year, month, day);

			int[] getworktime = jobDb.getOneDayAllTime(day);
			int l = getworktime.length;
			for (int i = 0; i < l; i++) {
				if (getworktime[i] > 0) {
					num++;
				}
			}
			worktime = new int[num][2];
			int j = 0;
			for (int i = 0; i < l; i++) {
				if (getworktime[i] > 0) {
					worktime[j][0] = i;
					worktime[j][1] = getworktime[i];
					j++;
				}
			}

			jobDb.dbclose();

			Cursor aboutwork = db.rawQuery("select * from workinformation order by workid",null);
			int worknum = aboutwork.getCount();
			aboutwork.moveToLast();
			int maxid = aboutwork.getInt(aboutwork.getColumnIndex("workid"));
			workname = new String[maxid+1];
			workgain = new int[maxid+1];
			for (int i=0; i<worknum; i++){
				aboutwork.moveToPosition(i);
				workid = aboutwork.getInt(aboutwork.getColumnIndex("workid"));
				workname[workid] = aboutwork.getString(aboutwork.getColumnIndex("name"));
				workgain[workid] = aboutwork.getInt(aboutwork.getColumnIndex("money"));
			}
			aboutwork.close();
	    }
	    else{
	    	num =0;
	    }
	    abouttable.close();
	    db.close();
	}

	@Override
	public int getCount() {

		return num;
	}

	@Override
	public Object getItem(int position) {

		return position;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// Recycled rows reuse the TextViews cached in their tag, so findViewById runs only once
		// per new row.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.statisticslistviewitem,
					null);
			holder.stawork = (TextView)convertView.findViewById(R.id.statisticsWork);
			holder.statime =(TextView)convertView.findViewById(R.id.statisticsTime);
			holder.stagain = (TextView)convertView.findViewById(R.id.statisticsGain);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final int wid = worktime[position][0];
		holder.stawork.setText(workname[wid]);
		holder.statime.setText(getformate(worktime[position][1]));

		if(workgain[wid]>=0){
			// Pay is treated as a per-hour rate with truncating integer division, so 90 minutes at
			// 1000 gives 1500, and 50 minutes at 7 gives 350/60 = 5.
			int allgain = worktime[position][1]*workgain[wid]/60;
			holder.stagain.setText(""+allgain);
		}
		else{
			holder.stagain.setText("");
			holder.stagain.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	/**
	 * Minutes become "Xh Ym"; a zero part is left out, so 125 gives "2h 5m", 60 gives "1h", 5
	 * gives " 5m" with a leading space, and 0 gives "".
	 */
	private CharSequence getformate(int i){
		String h = "";
		String m = "";
		int j = i/60;
		int i1 =i%60;
		if(j!=0){
			h = j+"h";
		}
		if(i1!=0){
			m = " "+i1+"m";
		}
		return h+m;
	}
	/**
	 * Holds one row's three TextViews and is stored as that row view's tag.
	 */
	public class ViewHolder {
		public TextView stawork;
		public TextView statime;
		public TextView stagain;
	}
}
