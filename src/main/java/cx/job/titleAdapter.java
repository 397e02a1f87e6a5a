/*
 * Supplies the weekday header above a month grid: seven cells, Sunday first, so column 0 is
 * Sunday as in the day grid below it. Each cell is its own TextView, and its grey text stays
 * readable on the black or white background that multInput gives a tapped header.
 */
package cx.job;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class titleAdapter extends BaseAdapter {
	Context context;
	private Integer[] weekday = { R.string.wd0, R.string.wd1, R.string.wd2,
			R.string.wd3, R.string.wd4, R.string.wd5, R.string.wd6 };

	public titleAdapter(Context c) {
		context = c;
	}

	public int getCount() {
		return weekday.length;
	}

	public Object getItem(int pos) {
		return context.getString(weekday[pos]);
	}

	public long getItemId(int pos) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		TextView text = new TextView(context);
		text.setText(weekday[position]);
		text.setGravity(Gravity.CENTER);
		text.setTextColor(0xff808080);
		return text;
	}
}
