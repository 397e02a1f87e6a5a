/*
 * Drives the month calendar screen, jobSchedule, with the clock pinned by Screens.today. The tests
 * check the title, the weekday header, and a grid of 35 or 42 cells padded with days from the
 * neighbouring months, plus weekend text colours. They also step the month with buttons and
 * horizontal flings, and check that only this month's cells open the day screen. Each test starts
 * a fresh screen, except the last, which keeps its ActivityController so the same screen can be
 * paused and resumed.
 */
package cx.job;

import static cx.job.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CalendarTest {
	/**
	 * Reads the day number in a grid cell; cell finds it among the laid-out children, so the
	 * position must be visible.
	 */
	private static String day(GridView grid, int position) {
		return text(cell(grid, position), R.id.daybodytextView);
	}

	@Test
	public void opensOnTheCurrentMonth() {
		// The clock is set before start because the screen opens on the month of the current time;
		// setting it afterwards would leave the real month in the title.
		today(2024, 3, 15);
		jobSchedule cal = start(jobSchedule.class, null);
		assertEquals("2024 3", text(cal.monthTitle, R.id.monthTitle));
		assertEquals("Sun", ((TextView) cal.titleGrid.getChildAt(0)).getText());
		assertEquals("Sat", ((TextView) cal.titleGrid.getChildAt(6)).getText());
		// 1 March 2024 is a Friday, after 25..29 February (a leap year); 36 cells need six rows.
		assertEquals(42, cal.monthGrid.getAdapter().getCount());
		assertEquals("25", day(cal.monthGrid, 0));
		assertEquals("29", day(cal.monthGrid, 4));
		assertEquals("1", day(cal.monthGrid, 5));
		// Five leading February cells plus 30 days put 31 March at cell 35, and the next cell is 1
		// April.
		assertEquals("31", day(cal.monthGrid, 35));
		assertEquals("1", day(cal.monthGrid, 36));
		TextView saturday = (TextView) cell(cal.monthGrid, 6).findViewById(R.id.daybodytextView);
		TextView sunday = (TextView) cell(cal.monthGrid, 7).findViewById(R.id.daybodytextView);
		// With Sunday in column 0, cell 6 is a Saturday and cell 7 the Sunday after it; the
		// colours are compared as exact ARGB values.
		assertEquals(0xff111199, saturday.getCurrentTextColor());
		assertEquals(0xff991111, sunday.getCurrentTextColor());
	}

	@Test
	public void buttonsAndFlingsStepOneMonthAcrossTheYear() {
		today(2024, 12, 10);
		jobSchedule cal = start(jobSchedule.class, null);
		// Stepping forward from December checks that the year rolls over to January of the next
		// year.
		click(cal.nextMonth, R.id.nextMonthBtn);
		assertEquals("2025 1", text(cal.monthTitle, R.id.monthTitle));
		// 1 January 2025 is a Wednesday; its 34 cells fit in five rows.
		assertEquals("1", day(cal.monthGrid, 3));
		assertEquals(35, cal.monthGrid.getAdapter().getCount());
		// Two steps back from January land on November of the year before.
		click(cal.prevMonth, R.id.prevMonthBtn);
		click(cal.prevMonth, R.id.prevMonthBtn);
		assertEquals("2024 11", text(cal.monthTitle, R.id.monthTitle));
		// A leftward fling (x 300 to 50) moves one month forward and a rightward one moves back.
		fling(cal.monthGrid, 300, 50);
		assertEquals("2024 12", text(cal.monthTitle, R.id.monthTitle));
		fling(cal.monthGrid, 50, 300);
		assertEquals("2024 11", text(cal.monthTitle, R.id.monthTitle));
	}

	@Test
	public void tappingADayOpensItsDayScreenAndOtherMonthsCellsDoNothing() {
		today(2024, 3, 15);
		jobSchedule cal = start(jobSchedule.class, null);
		// Cells 4 and 36 hold 29 February and 1 April, outside the shown month, so tapping them
		// starts no activity.
		tap(cal.monthGrid, 4);
		tap(cal.monthGrid, 36);
		assertNull(shadowOf(cal).getNextStartedActivity());
		// Cell 19 is 15 March: five leading cells plus 14.
		tap(cal.monthGrid, 19);
		Intent opened = shadowOf(cal).getNextStartedActivity();
		assertEquals(inputTimeForm.class.getName(), opened.getComponent().getClassName());
		// The recorded intent is launched by hand, because Robolectric only records started
		// activities.
		inputTimeForm day = start(inputTimeForm.class, opened);
		assertEquals("2024/3/15(Fri)", text(day.dayTitle, R.id.inputDayTitle));
		// A fresh database offers a single work, shown as My work.
		assertEquals(1, day.workSpinner.getCount());
		assertEquals("My work", text(day.workSpinner.getSelectedView(), R.id.spinnerWorkName));
	}

	@Test
	public void aDayWithShiftsShowsTheirLabelsOnReturn() {
		today(2024, 3, 15);
		ActivityController<jobSchedule> controller = Robolectric.buildActivity(jobSchedule.class).setup();
		jobSchedule cal = controller.get();
		tap(cal.monthGrid, 19);
		inputTimeForm day = start(inputTimeForm.class, shadowOf(cal).getNextStartedActivity());
		// Start hours 8 and 19 map to time states 1 and 4, which the grid labels Morn and Night.
		log(day, "08:30", "12:00");
		log(day, "19:00", "12:00");
		// Pausing and resuming the same screen must refresh the day labels for the shifts logged
		// meanwhile.
		controller.pause().resume();
		idle();
		// Each label is preceded by a space, so two shifts read " Morn Night" and a day without
		// shifts reads "".
		assertEquals(" Morn Night", text(cell(cal.monthGrid, 19), R.id.datetimestate));
		assertEquals("", text(cell(cal.monthGrid, 20), R.id.datetimestate));
	}
}
