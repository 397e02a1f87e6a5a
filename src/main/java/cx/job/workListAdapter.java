/*
 * List adapter over all rows of the workinformation table in shift_data.db, showing each work's
 * name and money value and dimming rows by state. It counts rows once at construction. When the
 * table is absent it reports zero rows and opens no cursor. getItem hands the raw columns to
 * callers as strings.
 */
package cx.job;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class workListAdapter extends BaseAdapter {
	Context context;
	private LayoutInflater mInflater;
	Cursor cursor;
	SQLiteDatabase db;
	int num;
	
	public workListAdapter(Context c){
		context=c;
		mInflater = LayoutInflater.from(context);
		DatabaseHelper dbHelper=new DatabaseHelper(context,"shift_data.db",null,1);
		db=dbHelper.getReadableDatabase();	
		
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
	
	@Override
	public int getCount() {
		return this.num;
	}

	@Override
	public Object getItem(int position) {
		
		cursor.moveToPosition(position);

		// Order is workid, name, state, money, all read as strings whatever their stored type.
		String[] items = {cursor.getString(cursor.getColumnIndex("workid")),
						  cursor.getString(cursor.getColumnIndex("name")),
						  cursor.getString(cursor.getColumnIndex("state")),
						  cursor.getString(cursor.getColumnIndex("money"))
						 };
		return items;
	}

	@Override
	public long getItemId(int position) {
		// Always 0, so callers identify rows by position or by the workid in getItem.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		   cursor.moveToPosition(position);
		    WorkHolder holder;
			// The two TextViews are looked up once per inflated row and reused through the holder
			// when the view is recycled.
			if (convertView == null) {
				holder = new WorkHolder();
				convertView = mInflater.inflate(R.layout.listworkitem, null);
				holder.workname = (TextView) convertView.findViewById(R.id.listWorkName);
				holder.workgain = (TextView) convertView.findViewById(R.id.listWorkGain);
			
				convertView.setTag(holder);
			} 
			else {
				holder = (WorkHolder) convertView.getTag();
			}
			
			holder.workname.setText(cursor.getString(cursor.getColumnIndex("name")));
			// A negative money value leaves the gain text blank instead of showing the number.
			if(cursor.getInt(cursor.getColumnIndex("money")) >=0)
				holder.workgain.setText(cursor.getString(cursor.getColumnIndex("money")));
			else {
				holder.workgain.setText("");
				holder.workgain.setVisibility(View.VISIBLE);
			}
			// Rows with state 1 are drawn dark gray, and every other state white.
			if(cursor.getInt(cursor.getColumnIndex("state"))==1) {
				holder.workname.setTextColor(Color.DKGRAY);
				holder.workgain.setTextColor(Color.DKGRAY);
			}
			else {
				holder.workname.setTextColor(Color.WHITE);
				holder.workgain.setTextColor(Color.WHITE);
			}
			
			return convertView;
	}
	
	public class WorkHolder {
		public TextView workname,workgain;
	}
}
