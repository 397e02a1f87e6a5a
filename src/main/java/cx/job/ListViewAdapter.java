package cx.job;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Lists one day's shifts ordered by begin time, loaded once in the constructor.
 */
public class ListViewAdapter extends BaseAdapter{
	/** Remember our context so we can use it when constructing views. */
	Context context;
	
  private LayoutInflater mInflater;
  

  int year;
  int month;
  int day;

  String daySchedule;
	Cursor cursor;

	SQLiteDatabase db;
	
  int num;	//当天记录数量
  /** Holds the columns of the current row. */
  String[] items = new String[4];
  String[] workname;

  /** String resources for each time state. */
  private Integer[] timestate = { 
  		  R.string.timestate0,
  	      R.string.timestate1,
  	      R.string.timestate2,
  	      R.string.timestate3,
  	      R.string.timestate4,
  	      R.string.timestate5
  	      };

  int workid;
  
  public ListViewAdapter(Context c, int y, int m, int d) {
  context =c;
  mInflater = LayoutInflater.from(context);
  

  year = y;
  month = m;
  day = d;
  
  daySchedule = "d_"+year+month;
  
	// Version 1 is fixed here, unlike JobSQLiteDatabase which may open with another version.
	DatabaseHelper dbHelper = new DatabaseHelper(context, "shift_data.db", null, 1);
	db = dbHelper.getReadableDatabase();
	Cursor abouttable = db.rawQuery("select count(*) from sqlite_master where type='table' and name='"
			+daySchedule+"'",
			null);
	abouttable.moveToNext();
		// A month with nothing saved has no table yet, so the list stays empty instead of querying
		// a missing table.
		if(abouttable.getInt(0)!=0){
			cursor = db.rawQuery("select * from "+daySchedule+" where day='"+day+"' order by begin",null);
			num = cursor.getCount();
			
			Cursor aboutwork = db.rawQuery("select * from workinformation order by workid",null);
			int worknum = aboutwork.getCount();
			aboutwork.moveToLast();
			int maxid = aboutwork.getInt(aboutwork.getColumnIndex("workid"));
			// Sized by the highest workid, not the row count, because ids can have gaps; lookups
			// by id then index directly.
			workname = new String[maxid+1];
			for(int i=0;i<worknum;i++){
				aboutwork.moveToPosition(i);
				workid = aboutwork.getInt(aboutwork.getColumnIndex("workid"));
				workname[workid] = aboutwork.getString(aboutwork.getColumnIndex("name"));
			}
			aboutwork.close();
			
		}else{
			num = 0;
		}
	abouttable.close();
	// The database is closed while cursor is still read in getItem and getView.
	db.close();
	}

  /**
   * The number of items in the list is the number of rows for the day.
   *
   * @see android.widget.ListAdapter#getCount()
   */
  @Override
  public int getCount() {
      return num;
  }

  /**
   * Returns id, begin, end and name of the row at the given position.
   *
   * @see android.widget.ListAdapter#getItem(int)
   */
  @Override
  public Object getItem(int position) {
      // Returns the shared items array, so each call overwrites what the previous caller got.
      cursor.moveToPosition(position);
      items[0]=cursor.getString(cursor.getColumnIndex("id"));
      items[1]=cursor.getString(cursor.getColumnIndex("begin"));
      items[2]=cursor.getString(cursor.getColumnIndex("end"));
      items[3]=cursor.getString(cursor.getColumnIndex("name"));
      return items;
  }

  /**
   * Always returns 0.
   * 
   * @see android.widget.ListAdapter#getItemId(int)
   */
  @Override
  public long getItemId(int position) {
      // Every row reports id 0; use getItem's items[0] for the real row id.
      return 0;
  }
  public class ViewHolder{
  	public TextView timestate;
  	public TextView ftime;
  	public TextView ttime;
  	public TextView work;
  }
  /**
   * Make a view to hold each row.
   * 
   * @see android.widget.ListAdapter#getView(int, android.view.View,
   *      android.view.ViewGroup)
   */
  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
      // A ViewHolder keeps references to children views to avoid unneccessary calls
      // to findViewById() on each row.
      ViewHolder holder;

      // When convertView is not null, we can reuse it directly, there is no need
      // to reinflate it. We only inflate a new View when the convertView supplied
      // by ListView is null.
      cursor.moveToPosition(position);
      if (convertView == null) {
          convertView = mInflater.inflate(R.layout.listviewitem, null);

          // Creates a ViewHolder and store references to the four children views
          // we want to bind data to.
          holder = new ViewHolder();
          holder.timestate = (TextView) convertView.findViewById(R.id.listTimeState);
          holder.ftime = (TextView) convertView.findViewById(R.id.listFromTime);
          holder.ttime = (TextView) convertView.findViewById(R.id.listTotime);
          holder.work = (TextView) convertView.findViewById(R.id.listWork);

          convertView.setTag(holder);
      } else {
          // Get the ViewHolder back to get fast access to the TextViews.
          holder = (ViewHolder) convertView.getTag();
      }
      items[1]=cursor.getString(cursor.getColumnIndex("begin"));
      items[2]=cursor.getString(cursor.getColumnIndex("end"));
      // Bind the data efficiently with the holder.

      holder.timestate.setText(timestate[cursor.getInt(cursor.getColumnIndex("timestate"))].intValue());
      holder.ftime.setText(items[1]);
      holder.ttime.setText(items[2]);
      // name must be an id present when the adapter was built, otherwise the array index fails or
      // the text is null.
      holder.work.setText(workname[cursor.getInt(cursor.getColumnIndex("name"))]);

      return convertView;
  }
		     
}
