/* Helpers for the screen tests: the clock, starting screens, taps, and reading views and dialogs. */
package cx.job;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import java.time.LocalDate;
import java.time.ZoneId;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

final class Screens {
	/**
	 * Pins SystemClock to noon local time on that day; screens read the current date from it when
	 * they start.
	 */
	static void today(int y, int m, int d) {
		SystemClock.setCurrentTimeMillis(LocalDate.of(y, m, d).atTime(12, 0)
				.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
	}

	/**
	 * setup takes the activity through create, start and resume, so its views are laid out when
	 * returned.
	 */
	static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/**
	 * The weekday extra counts from Sunday as 0, so a Friday is 5, matching the titles shown by
	 * the day screen.
	 */
	static Intent date(int y, int m, int d, int weekday) {
		return new Intent(RuntimeEnvironment.getApplication(), inputTimeForm.class)
				.putExtra("year", y).putExtra("month", m).putExtra("day", d)
				.putExtra("weekday", weekday);
	}

	/**
	 * Runs tasks queued on the main looper so posted work finishes before the assertions.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void log(inputTimeForm day, String from, String to) {
		day.ftime.setText(from);
		day.ttime.setText(to);
		click(day.addButton, R.id.addBtn);
	}

	/**
	 * Sends down, move and up events 20 ms apart at y = 100; going from a larger to a smaller x is
	 * a leftward swipe.
	 */
	static void fling(View v, float fromX, float toX) {
		long t = 1000;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 100, 0));
		idle();
	}

	/**
	 * Children exist only for laid-out rows, so the position is offset by the first visible one;
	 * getChildAt gives null for an off-screen position.
	 */
	static View cell(AdapterView<?> grid, int position) {
		return grid.getChildAt(position - grid.getFirstVisiblePosition());
	}

	/**
	 * Calls the item-click listener as a tap would, with id 0, then idles so any dialog or
	 * activity start takes effect.
	 */
	static void tap(AdapterView<?> grid, int position) {
		grid.performItemClick(cell(grid, position), position, 0);
		idle();
	}

	static void click(View root, int id) {
		root.findViewById(id).performClick();
		idle();
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * Returns the latest dialog shown; the cast fails if that dialog is not an AlertDialog.
	 */
	static AlertDialog dialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	static View dialogView() {
		return dialog().getWindow().getDecorView();
	}
}
