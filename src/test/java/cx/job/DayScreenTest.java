/*
 * Exercises the day screen, inputTimeForm, opened with intents from Screens.date, against the real
 * SQLite database. The tests cover the time picker, adding shifts, the edit dialog, shifts of a
 * work made inactive, and stepping by day. Results are checked both on screen and in the stored
 * tables, which stored reads directly with SQL.
 */
package cx.job;

import static cx.job.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.widget.ListView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DayScreenTest {
	private static String row(ListView list, int position, int id) {
		return text(cell(list, position), id);
	}

	/**
	 * Opens shift_data.db at version 1 and flattens the result, with columns joined by commas and
	 * each row ended by a semicolon, so an empty result gives "".
	 */
	private static String stored(inputTimeForm day, String sql) {
		Cursor c = new DatabaseHelper(day, "shift_data.db", null, 1).getReadableDatabase()
				.rawQuery(sql, null);
		StringBuilder out = new StringBuilder();
		while (c.moveToNext())
			for (int i = 0; i < c.getColumnCount(); i++)
				out.append(c.getString(i)).append(i + 1 < c.getColumnCount() ? "," : ";");
		c.close();
		return out.toString();
	}

	@Test
	public void timeButtonOpensA24HourPickerAndTakesItsTime() {
		inputTimeForm day = start(inputTimeForm.class, date(2024, 3, 15, 5));
		// The picker opens on the time already in the field, so 17:45 preset here must appear as
		// hour 17, minute 45.
		day.ttime.setText("17:45");
		click(day.ttime, R.id.toTimePicker);
		TimePickerDialog picker = (TimePickerDialog) dialog();
		assertEquals(17, shadowOf(picker).getHourOfDay());
		assertEquals(45, shadowOf(picker).getMinute());
		assertTrue(shadowOf(picker).getIs24HourView());
		picker.updateTime(7, 5);
		// The positive button writes the picked time back zero-padded, so 7:05 becomes "07:05".
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("07:05", day.ttime.getText().toString());
	}

	@Test
	public void addSavesShiftsInStartOrderAndNeedsAWork() {
		inputTimeForm day = start(inputTimeForm.class, date(2024, 3, 15, 5));
		// Shifts are logged out of order; the later query orders them by begin.
		log(day, "22:30", "01:15");
		log(day, "08:00", "09:10");
		// Rows go to a table per month named d_ plus year and unpadded month. 22:30 to 01:15
		// crosses midnight, giving 90 + 75 = 165 minutes in state 5; 08:00 to 09:10 gives 70
		// minutes in state 1.
		assertEquals("15,1,1,08:00,09:10,70;15,1,5,22:30,01:15,165;", stored(day,
				"select day, name, timestate, begin, end, timerange from d_20243 order by begin"));
		// The month table keeps one row per day, read here as day, img, then t0 to t5: img is 2,
		// matching the two shifts, and t1 and t5 are 1 for states 1 and 5.
		assertEquals("15,2,0,1,0,0,0,1;", stored(day, "select * from m_20243"));
		assertEquals(2, day.dayList.getCount());
		assertEquals("08:00", row(day.dayList, 0, R.id.listFromTime));
		assertEquals("Late", row(day.dayList, 1, R.id.listTimeState));
		assertEquals("My work", row(day.dayList, 1, R.id.listWork));

		// Pay -1 and last argument 1 make the only work inactive, as WorkOptionTest shows by the
		// empty pay and grey name.
		new JobSQLiteDatabase(day).editwork(1, "My work", -1, 1);
		inputTimeForm idle = start(inputTimeForm.class, date(2024, 3, 16, 6));
		// With no active work, add stores nothing and shows a toast asking for a work.
		log(idle, "10:00", "11:00");
		assertEquals(0, idle.dayList.getCount());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Please select the work"));
	}

	@Test
	public void aRowOpensTheEditDialogToSaveDeleteOrCancel() {
		inputTimeForm day = start(inputTimeForm.class, date(2024, 3, 15, 5));
		log(day, "08:00", "09:00");
		tap(day.dayList, 0);
		assertEquals("08:00", text(dialogView(), R.id.dFromTime));
		// The edit dialog's spinner items are work ids, so the work of the shift shows as Integer
		// 1.
		assertEquals(Integer.valueOf(1), day.dworkSpinner.getSelectedItem());
		day.dftime.setText("19:30");
		day.dttime.setText("23:00");
		click(dialogView(), R.id.resetDialogBtn);
		assertFalse(dialog().isShowing());
		// 19:30 to 23:00 is 210 minutes in state 4; the edit replaces the old row rather than
		// adding one.
		assertEquals("19:30,23:00,4,210;", stored(day, "select begin, end, timestate, timerange from d_20243"));
		// The day summary is recomputed on edit: the count moves from t1 to t4 and img stays 1.
		assertEquals("1,0,0,0,0,1,0;", stored(day, "select img, t0, t1, t2, t3, t4, t5 from m_20243"));
		assertEquals("23:00", row(day.dayList, 0, R.id.listTotime));

		tap(day.dayList, 0);
		// Cancel closes the dialog without changing the row, which the delete below still finds.
		click(dialogView(), R.id.dCancel);
		assertFalse(dialog().isShowing());
		tap(day.dayList, 0);
		click(dialogView(), R.id.delDialogBtn);
		assertFalse(dialog().isShowing());
		assertEquals(0, day.dayList.getCount());
		// Deleting the last shift brings the day summary back to zeros.
		assertEquals("0,0,0,0,0,0,0;", stored(day, "select img, t0, t1, t2, t3, t4, t5 from m_20243"));
	}

	@Test
	public void aShiftOfAnInactiveWorkStillOpensWithAllWorks() {
		inputTimeForm day = start(inputTimeForm.class, date(2024, 3, 15, 5));
		JobSQLiteDatabase works = new JobSQLiteDatabase(day);
		// The screen is started again so its spinner includes the work just added; position 1 is
		// then Night job.
		works.addwork("Night job");
		day = start(inputTimeForm.class, date(2024, 3, 15, 5));
		day.workSpinner.setSelection(1);
		log(day, "20:00", "23:00");
		// The work is made inactive after its shift is stored, yet the edit dialog switches to
		// workFreezedSpinnerAdapter and keeps id 2 selected.
		works.editwork(2, "Night job", -1, 1);
		tap(day.dayList, 0);
		assertTrue(day.dworkSpinner.getAdapter() instanceof workFreezedSpinnerAdapter);
		assertEquals(Integer.valueOf(2), day.dworkSpinner.getSelectedItem());
	}

	@Test
	public void dayButtonsAndSwipesStepOneDayAcrossMonthsAndYears() {
		inputTimeForm day = start(inputTimeForm.class, date(2024, 12, 31, 2));
		// The shift on 31 December shows that stepping back across the year reloads that day's
		// list.
		log(day, "08:00", "09:00");
		click(day.nextday, R.id.nextDayBtn);
		assertEquals("2025/1/1(Wed)", text(day.dayTitle, R.id.inputDayTitle));
		assertEquals(0, day.dayList.getCount());
		// A rightward fling (x 50 to 300) goes back one day and a leftward one goes forward, as on
		// the calendar.
		fling(day.dayList, 50, 300);
		assertEquals("2024/12/31(Tue)", text(day.dayTitle, R.id.inputDayTitle));
		assertEquals(1, day.dayList.getCount());
		fling(day.dayList, 300, 50);
		assertEquals("2025/1/1(Wed)", text(day.dayTitle, R.id.inputDayTitle));

		day = start(inputTimeForm.class, date(2024, 3, 1, 5));
		// From 1 March the previous day is 29 February, checking the leap day.
		click(day.prevday, R.id.prevDayBtn);
		assertEquals("2024/2/29(Thu)", text(day.dayTitle, R.id.inputDayTitle));
	}
}
