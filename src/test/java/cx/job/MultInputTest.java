/*
 * Tests the multi-day input screen, opened with year and month extras. Its select array, indexed
 * by grid cell, is toggled by tapping days or whole weekday columns and is cleared on month change
 * and after input. The input dialog writes one shift to every selected day, and refuses when no
 * work is active.
 */
package cx.job;

import static cx.job.Screens.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MultInputTest {
	private static multInput open(int y, int m) {
		return start(multInput.class, new Intent(RuntimeEnvironment.getApplication(),
				multInput.class).putExtra("year", y).putExtra("month", m));
	}

	/**
	 * Assumes the view's background is a plain ColorDrawable.
	 */
	private static int background(View v) {
		return ((ColorDrawable) v.getBackground()).getColor();
	}

	private static int selected(multInput mult) {
		int n = 0;
		for (boolean b : mult.select)
			n += b ? 1 : 0;
		return n;
	}

	@Test
	public void opensOnItsMonthAndStepsAcrossTheYearClearingTheSelection() {
		multInput mult = open(2024, 12);
		assertEquals("2024 12", text(mult.monthTitle, R.id.multMonthTitle));
		// Stepping to another month must clear the selection made here.
		tap(mult.monthGrid, 10);
		assertEquals(1, selected(mult));
		click(mult.nextMonth, R.id.nextMonthBtn);
		assertEquals("2025 1", text(mult.monthTitle, R.id.multMonthTitle));
		assertEquals(0, selected(mult));
		click(mult.prevMonth, R.id.prevMonthBtn);
		click(mult.prevMonth, R.id.prevMonthBtn);
		assertEquals("2024 11", text(mult.monthTitle, R.id.multMonthTitle));
	}

	@Test
	public void daysAndWeekdayColumnsToggleTheirSelection() {
		// 1 March 2024 is a Friday, so cell 19 is the 15th and cells 0..4 belong to February.
		multInput mult = open(2024, 3);
		tap(mult.monthGrid, 19);
		assertTrue(mult.select[19]);
		assertEquals(Color.WHITE, background(cell(mult.monthGrid, 19)));
		tap(mult.monthGrid, 19);
		assertFalse(mult.select[19]);
		tap(mult.monthGrid, 2);
		// Cells 2 and 36 fall in February and April, so tapping them selects nothing.
		tap(mult.monthGrid, 36);
		assertEquals(0, selected(mult));

		// Column 1 is Monday; only this month's Mondays are selected, cells 8, 15, 22 and 29,
		// which are 4, 11, 18 and 25 March, and not cells 1 or 36.
		tap(mult.multTitleGrid, 1);
		assertEquals(4, selected(mult));
		for (int i : new int[] { 8, 15, 22, 29 })
			assertTrue(mult.select[i]);
		assertEquals(Color.BLACK, background(cell(mult.multTitleGrid, 1)));
		tap(mult.multTitleGrid, 1);
		assertEquals(0, selected(mult));
		assertEquals(Color.WHITE, background(cell(mult.multTitleGrid, 1)));
	}

	@Test
	public void inputWritesTheShiftToEverySelectedDay() {
		multInput mult = open(2024, 3);
		tap(mult.monthGrid, 8);
		tap(mult.monthGrid, 19);
		click(mult.input, R.id.inputBtn);
		// 17:00 to 19:30 is 150 minutes in state 3, labelled Eve.
		mult.multftime.setText("17:00");
		mult.multttime.setText("19:30");
		click(dialogView(), R.id.addDialogBtn);
		assertFalse(dialog().isShowing());
		assertEquals(0, selected(mult));
		assertEquals(" Eve", text(cell(mult.monthGrid, 8), R.id.datetimestate));
		assertEquals(" Eve", text(cell(mult.monthGrid, 19), R.id.datetimestate));
		assertEquals("", text(cell(mult.monthGrid, 9), R.id.datetimestate));
		// The month's second total is 300: 150 minutes for each of the two days.
		assertArrayEquals(new int[] { 0, 300 },
				new JobSQLiteDatabase(mult, 2024, 3, 1).getOneMonthAllTime());

		new JobSQLiteDatabase(mult).editwork(1, "My work", -1, 1);
		tap(mult.monthGrid, 10);
		click(mult.input, R.id.inputBtn);
		// With the only work inactive, add shows a toast and leaves the dialog open, so it is
		// closed with the back button, and the total is unchanged.
		click(dialogView(), R.id.addDialogBtn);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Please select the work"));
		click(dialogView(), R.id.backDialogBtn);
		assertFalse(dialog().isShowing());
		assertArrayEquals(new int[] { 0, 300 },
				new JobSQLiteDatabase(mult, 2024, 3, 1).getOneMonthAllTime());
		click(mult.back, R.id.multBack);
		assertTrue(mult.isFinishing());
	}
}
