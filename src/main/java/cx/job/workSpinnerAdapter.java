/*
 * Supplies the works whose state is '0' to a spinner, with each row showing the work name and each
 * item being its workid. The constructor first checks sqlite_master for the workinformation table.
 * With no table, the count is zero and the cursor stays null. Otherwise the adapter keeps the
 * query cursor, and every later call moves it to the requested position.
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

public class workSpinnerAdapter extends BaseAdapter{
	
	Context context;
	private LayoutInflater mInflater;
	SQLiteDatabase db;
	/**
	 * Row count. getCount and the search loop in getPositionFromWorkID both use it to bound cursor
	 * positions.
	 */
	int num;
	Cursor cursor;
	
	public workSpinnerAdapter(Context c) {
		context = c;
		mInflater = LayoutInflater.from(context);
		DatabaseHelper dbhelper = new DatabaseHelper(context, "shift_data.db",
				null, 1);
		db = dbhelper.getReadableDatabase();
		Cursor abouttable = db
				.rawQuery(
						"select count(*) from sqlite_master where type='table' and name='workinformation'",
						null);
		abouttable.moveToNext();
		if (abouttable.getInt(0) == 0) {
			num=0;
		} else {
			// DATABASE TABLE Grab 
			cursor = db.rawQuery("select * from workinformation where state='0'",
					null);
			num = cursor.getCount();
		}
		abouttable.close();
		db.close();
	}
	
	/**
	 * Scans rows in order for a matching workid. If none matches, the loop ends with i equal to
	 * num, one past the last position.
	 */
	public int getPositionFromWorkID(int wid){
		int i;
		for (i = 0; i < num; i++) {
			cursor.moveToPosition(i);
			int workid= cursor.getInt(cursor.getColumnIndex("workid"));
			if(wid==workid){
				break;
			}
		}
		return i;
	}

	public int getCount() {
		return num;
	}

	public Object getItem(int position) {
		cursor.moveToPosition(position);
		Integer workid= cursor.getInt(cursor.getColumnIndex("workid"));
		return workid;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		WorkHolder holder;
		cursor.moveToPosition(position);
		// Inflates a row only when no recycled view is passed in, and stores its TextView in a
		// WorkHolder tag for reuse.
		if (convertView == null) {
			holder = new WorkHolder();
			convertView = mInflater.inflate(R.layout.spinnerworkitem, null);
			holder.workname = (TextView) convertView.findViewById(R.id.spinnerWorkName);
			convertView.setTag(holder);

		} else {
			holder = (WorkHolder) convertView.getTag();
		}

		holder.workname.setText(cursor.getString(cursor.getColumnIndex("name")));
		
		return convertView;
	}
	
	public class WorkHolder {
		public TextView workname;
	}

}
