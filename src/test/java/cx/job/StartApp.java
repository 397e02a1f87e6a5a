/*
 * Starts the app as the launcher does, under Robolectric with the real resources and database,
 * and prints its first screen: the month title, the weekday header and the day grid.
 * Run: mvn -q test -Dtest=StartApp
 */
package cx.job;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.widget.GridView;
import android.widget.TextView;
import java.time.Instant;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli());
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("cx.job");
		Class<? extends Activity> main = Class.forName(
				launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity screen = Robolectric.buildActivity(main, launch).setup().get();
		StringBuilder out = new StringBuilder("\n");
		out.append(((TextView) screen.findViewById(R.id.monthTitle)).getText()).append('\n');
		GridView header = (GridView) screen.findViewById(R.id.monthTitleGrid);
		for (int i = 0; i < header.getChildCount(); i++)
			out.append(String.format("%5s", ((TextView) header.getChildAt(i)).getText()));
		GridView grid = (GridView) screen.findViewById(R.id.monthGrid);
		for (int i = 0; i < grid.getChildCount(); i++)
			out.append(i % 7 == 0 ? "\n" : "").append(String.format("%5s", ((TextView) grid
					.getChildAt(i).findViewById(R.id.daybodytextView)).getText()));
		System.out.println(out);
	}
}
