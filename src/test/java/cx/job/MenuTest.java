/*
 * Checks the option menu of each of the four screens: which titles it lists and what each item
 * opens. Items either start another screen, with year and month extras read by started, open the
 * statistics or help dialog, or finish the screen. The item ids differ from the display order: 1
 * multi-day input, 2 exit, 3 work settings, 4 statistics, 5 help. Statistics totals per work and
 * the help tutorials are checked in separate tests.
 */
package cx.job;

import static cx.job.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	/**
	 * Lists the menu titles in display order, each followed by a semicolon.
	 */
	private static String titles(Activity screen) {
		Menu menu = shadowOf(screen).getOptionsMenu();
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < menu.size(); i++)
			out.append(menu.getItem(i).getTitle()).append(';');
		return out.toString();
	}

	/**
	 * Takes the next started intent and formats its short class name with its year and month
	 * extras, 0 when absent, so ".workOption 0 0" means no date was passed.
	 */
	private static String started(Activity screen) {
		Intent next = shadowOf(screen).getNextStartedActivity();
		return next.getComponent().getShortClassName() + " " + next.getIntExtra("year", 0)
				+ " " + next.getIntExtra("month", 0);
	}

	/**
	 * Runs pending main-looper tasks first, then asserts the row count and builds
	 * "date;work,time,gain" with one part per row.
	 */
	private static String statistics(int rows) {
		idle();
		ListView list = (ListView) dialogView().findViewById(R.id.dayStatisticsList);
		assertEquals(rows, list.getCount());
		StringBuilder out = new StringBuilder(text(dialogView(), R.id.statistics_date));
		for (int i = 0; i < rows; i++) {
			View row = cell(list, i);
			out.append(';').append(text(row, R.id.statisticsWork)).append(',')
					.append(text(row, R.id.statisticsTime)).append(',')
					.append(text(row, R.id.statisticsGain));
		}
		return out.toString();
	}

	@Test
	public void calendarMenuOpensEachScreen() {
		today(2024, 3, 15);
		jobSchedule cal = start(jobSchedule.class, null);
		assertEquals("Multi-day input;Work settings;Statistics;Help;Exit;", titles(cal));
		// Multi-day input receives the calendar's shown month.
		shadowOf(cal).clickMenuItem(1);
		assertEquals(".multInput 2024 3", started(cal));
		shadowOf(cal).clickMenuItem(3);
		assertEquals(".workOption 0 0", started(cal));
		shadowOf(cal).clickMenuItem(4);
		// A fresh database gives an empty statistics list headed by the shown month.
		assertEquals("2024 3", statistics(0));
		shadowOf(cal).clickMenuItem(5);
		assertNotNull(dialogView().findViewById(R.id.helpclose));
		shadowOf(cal).clickMenuItem(2);
		assertTrue(cal.isFinishing());
	}

	@Test
	public void otherScreensMenusOpenTheirScreens() {
		inputTimeForm day = start(inputTimeForm.class, date(2024, 3, 15, 5));
		assertEquals("Multi-day input;Work settings;Statistics;Help;", titles(day));
		shadowOf(day).clickMenuItem(3);
		assertEquals(".workOption 0 0", started(day));
		shadowOf(day).clickMenuItem(4);
		// From the day screen, statistics is headed by the full date and covers only that day.
		assertEquals("2024/3/15", statistics(0));
		shadowOf(day).clickMenuItem(5);
		assertNotNull(dialogView().findViewById(R.id.helpclose));
		// Opening multi-day input from the day screen also finishes the day screen.
		shadowOf(day).clickMenuItem(1);
		assertEquals(".multInput 2024 3", started(day));
		assertTrue(day.isFinishing());

		multInput mult = start(multInput.class, null);
		assertEquals("Work settings;Help;", titles(mult));
		// Menu.FIRST is 1, so these are the same ids 3 and 5 used on the other screens.
		shadowOf(mult).clickMenuItem(Menu.FIRST + 2);
		assertEquals(".workOption 0 0", started(mult));
		shadowOf(mult).clickMenuItem(Menu.FIRST + 4);
		assertNotNull(dialogView().findViewById(R.id.helpclose));

		workOption works = start(workOption.class, null);
		assertEquals("Help;", titles(works));
		shadowOf(works).clickMenuItem(5);
		assertNotNull(dialogView().findViewById(R.id.helpclose));
	}

	@Test
	public void statisticsTotalTimeAndPayPerWorkForTheMonthOrTheDay() {
		today(2024, 3, 15);
		jobSchedule cal = start(jobSchedule.class, null);
		JobSQLiteDatabase db = new JobSQLiteDatabase(cal);
		// Shop pays 1200 per hour; Night job, added without pay, shows an empty gain.
		db.editwork(1, "Shop", 1200, 0);
		db.addwork("Night job");
		// addOne takes work id, begin, end, time state and minutes, for a database opened on the
		// given date.
		new JobSQLiteDatabase(cal, 2024, 3, 4).addOne(1, "08:00", "09:30", 1, 90);
		db = new JobSQLiteDatabase(cal, 2024, 3, 15);
		db.addOne(1, "10:00", "10:35", 1, 35);
		db.addOne(2, "22:00", "23:00", 5, 60);
		shadowOf(cal).clickMenuItem(4);
		// Shop's 90 + 35 = 125 minutes print as "2h 5m" and pay 1200 × 125 / 60 = 2500; Night
		// job's 60 minutes print as "1h" with no minute part.
		assertEquals("2024 3;Shop,2h 5m,2500;Night job,1h,", statistics(2));
		click(dialogView(), R.id.statisticsCancel);
		assertFalse(dialog().isShowing());

		inputTimeForm day = start(inputTimeForm.class, date(2024, 3, 4, 1));
		shadowOf(day).clickMenuItem(4);
		// Only the 4th counts here: 90 minutes, "1h 30m", pay 1200 × 1.5 = 1800.
		assertEquals("2024/3/4;Shop,1h 30m,1800", statistics(1));
	}

	@Test
	public void helpOpensEachTutorialAndCloses() {
		jobSchedule cal = start(jobSchedule.class, null);
		shadowOf(cal).clickMenuItem(5);
		AlertDialog help = dialog();
		// Each pair is a help button and the close button of the tutorial dialog it opens.
		int[][] tutorials = { { R.id.helpbtnI_t, R.id.helpdoc1close },
				{ R.id.helpbtnII_d_t, R.id.helpdoc2dclose },
				{ R.id.helpbtnII_m_t, R.id.helpdoc2mclose },
				{ R.id.helpbtnIII_t, R.id.helpdoc3close },
				{ R.id.helpbtnIV_t, R.id.helpdoc4close } };
		for (int[] t : tutorials) {
			click(help.getWindow().getDecorView(), t[0]);
			// Each tutorial opens as a new dialog over the help dialog, which stays showing until
			// its own close button.
			assertNotSame(help, dialog());
			click(dialogView(), t[1]);
			assertFalse(dialog().isShowing());
		}
		assertTrue(help.isShowing());
		click(help.getWindow().getDecorView(), R.id.helpclose);
		assertFalse(help.isShowing());
	}
}
