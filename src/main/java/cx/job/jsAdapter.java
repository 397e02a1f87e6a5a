/*
 * Supplies the calendar grid's cells for one month in 35 or 42 cells: trailing days of the
 * previous month, the month's own days, and leading days of the next. The constructor reads the
 * month's stored rows from the shift_data.db database once into arrays indexed by grid position.
 * getView then renders each cell from those arrays, reusing a ViewHolder kept on each recycled
 * view.
 */
package cx.job;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class jsAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	int offsetPoint;
	int thismonthdaynum;
	int lastmonthday;

	int year;
	int month;
	/**
	 * 37 slots cover the largest position reached: an offset of up to 6 plus day 31 minus one
	 * gives 36.
	 */
	int[] dataday = new int[37];
	/**
	 * Holds six flags per cell, matching the t0 to t5 columns and the six timestate strings.
	 */
	int[][] datadaytime = new int[37][6];
	int dataLayout = R.layout.daybody;
	Context context;
	private Integer[] timestate = { R.string.timestate0, R.string.timestate1,
			R.string.timestate2, R.string.timestate3, R.string.timestate4,
			R.string.timestate5 };
	public jsAdapter(Context c, int offset, int days, int lastday,
			int y, int m,
			int mode) {
		// A value of 1 selects the alternative cell layout; the six-argument constructor passes 0.
		if (mode == 1)
			dataLayout = R.layout.multdaybody;
		mInflater = LayoutInflater.from(c);
		context = c;
		offsetPoint = offset;
		thismonthdaynum = days;
		lastmonthday = lastday;

		year = y;
		month = m;
		// There is one table per month, named without zero padding, so March 2024 reads table
		// m_20243.
		String tablename = "m_" + year + month;

		SQLiteDatabase db = (new DatabaseHelper(c, "shift_data.db", null, 1))
				.getReadableDatabase();

		// The table's existence is checked in sqlite_master first, so a month with no saved data
		// leaves the arrays all zero.
		Cursor abouttable = db
				.rawQuery(
						"select count(*) from sqlite_master where type='table' and name='"
								+ tablename + "'", null);
		abouttable.moveToNext();
		if (abouttable.getInt(0) > 0) {
			Cursor cursor = db.query(tablename, new String[] { "day", "img",
					"t0", "t1", "t2", "t3", "t4", "t5" }, "img>?",
					new String[] { "0" }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				do {
					// Converts the day of the month to a grid position by adding the leading
					// offset; day 1 with offset 3 goes to position 3.
					int p = cursor.getInt(cursor.getColumnIndex("day")) - 1
							+ offsetPoint;
					dataday[p] = cursor.getInt(cursor.getColumnIndex("img"));
					for (int i = 0; i < 6; i++) {
						datadaytime[p][i] = cursor.getInt(cursor
								.getColumnIndex("t" + i));
					}
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		abouttable.close();
		db.close();
	}

	public jsAdapter(Context c, int offset, int days, int lastday, int y, int m) {
		this(c, offset, days, lastday, y, m, 0);
	}

	static class ViewHolder {
		TextView text;
		ImageView img;
		TextView time;
	}

	public int getCount() {
		// Five rows are enough unless the leading cells plus the month's days exceed 35; offset 5
		// with 31 days gives 36 and a sixth row.
		if (thismonthdaynum + offsetPoint > 35)
			return 42;
		else
			return 35;
	}

	public Object getItem(int pos) {
		return pos - offsetPoint;
	}

	public long getItemId(int pos) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(dataLayout, null);
			holder = new ViewHolder();
			holder.text = (TextView) convertView
					.findViewById(R.id.daybodytextView);
			holder.img = (ImageView) convertView.findViewById(R.id.dataImage);
			holder.time = (TextView) convertView
					.findViewById(R.id.datetimestate);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A recycled cell starts over with no label and the size and colour of the untouched
		// text: time keeps its colour and text keeps its size.
		holder.time.setText("");
		holder.time.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.text.getTextSize());
		holder.text.setTextColor(holder.time.getTextColors());
		if (position < offsetPoint)// 上月
		{
			holder.text.setText(lastmonthday + position + 1 + "");
			holder.text.setTextColor(0xff999999);
		} else if (position < offsetPoint + thismonthdaynum) {
			holder.text.setText(position - offsetPoint + 1 + "");
			// Position mod 7 is the weekday column, with 0 for Sunday and 6 for Saturday, and each
			// of those two gets its own color.
			int n = position % 7;
			if (n == 6)
				holder.text.setTextColor(0xff111199);
			else if (n == 0)
				holder.text.setTextColor(0xff991111);
			String s = "";
			if (dataday[position] != 0) {
				for (int i = 0; i < 6; i++) {
					if (datadaytime[position][i] > 0) {
						s += " " + context.getString(timestate[i]);
					}
				}
				holder.time.setText(s);
				// Labels longer than five characters get a smaller text size.
				if (s.length() > 5)
					holder.time.setTextSize(10);
				return convertView;
			}
		} else {
			holder.text.setText((position + 1 - offsetPoint - thismonthdaynum)
					+ "");
			holder.text.setTextColor(0xff999999);
		}

		return convertView;
	}
}
