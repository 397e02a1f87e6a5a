/*
 * Spinner adapter over every row of the workinformation table in shift_data.db, showing each row's
 * name and giving its workid as the item. The row count is fixed at construction. If the table
 * does not exist yet, the count is 0 and no cursor is opened.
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

public class workFreezedSpinnerAdapter extends BaseAdapter {
	Context context;
	private LayoutInflater mInflater;
	Cursor cursor;
	int num;
	SQLiteDatabase db;
	
	
	public workFreezedSpinnerAdapter(Context c){
		context=c;
		mInflater = LayoutInflater.from(context);
		DatabaseHelper dbHelper=new DatabaseHelper(context,"shift_data.db",null,1);
		db=dbHelper.getReadableDatabase();	
		
		// Checks sqlite_master for the table first, so a database without it yields an empty
		// spinner instead of a failed query.
		Cursor abouttable=db.rawQuery("select count(*) from sqlite_master where type='table' and name='workinformation'",null);
		abouttable.moveToNext();
		if(abouttable.getInt(0)==0)
			num=0;
		else {
			cursor=db.rawQuery("select * from workinformation", null);
			num=cursor.getCount();
		}
		abouttable.close();
		db.close();
	}
	
	/**
	 * Linear scan for the row whose workid equals wid; if none matches, the loop runs out and the
	 * result is num, e.g. 3 for three rows.
	 */
	public int getPositionFromWorkID(int wid) {
		int i;
		for(i=0;i<num;i++) {
			cursor.moveToPosition(i);
			int workid=cursor.getInt(cursor.getColumnIndex("workid"));
			if(wid==workid)
				break;
		}
		return i;
	}
	
	
	@Override
	public int getCount() {
		return this.num;
	}

	@Override
	public Object getItem(int position) {
		cursor.moveToPosition(position);
		// Items are workid values boxed as Integer, not row positions or names.
		Integer workid=cursor.getInt(cursor.getColumnIndex("workid"));
		return workid;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		   cursor.moveToPosition(position);
		    WorkHolder holder;
			// Reuses a recycled row view and its holder when given one, and inflates only when
			// convertView is null.
			if (convertView == null) {
				holder = new WorkHolder();
				convertView = mInflater.inflate(R.layout.spinnerworkitem, null);
				holder.workname = (TextView) convertView.findViewById(R.id.spinnerWorkName);
				convertView.setTag(holder);
			} 
			else {
				holder = (WorkHolder) convertView.getTag();
			}
			holder.workname.setText(cursor.getString(cursor.getColumnIndex("name")));
			return convertView;
	}
	
	public class WorkHolder {
		public TextView workname;
	}
}
