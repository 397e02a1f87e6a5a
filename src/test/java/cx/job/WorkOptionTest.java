/*
 * Checks the work settings screen: its list of works with pay and active state, the add and edit
 * dialogs, and input limits on pay. Changes made directly through JobSQLiteDatabase are followed
 * by a new start so the list shows them. The last test also shows that an inactive work no longer
 * appears in the day and multi-day spinners.
 */
package cx.job;

import static cx.job.Screens.*;
import static org.junit.Assert.*;

import android.graphics.Color;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WorkOptionTest {
	@Test
	public void listShowsEachWorkWithItsPayAndInactiveOnesInGrey() {
		workOption works = start(workOption.class, null);
		JobSQLiteDatabase db = new JobSQLiteDatabase(works);
		db.editwork(1, "My work", 1200, 0);
		db.addwork("Night job");
		// Pay -1 shows as an empty gain, and last argument 1 marks the work inactive, drawn in
		// dark grey instead of white.
		db.editwork(2, "Night job", -1, 1);
		works = start(workOption.class, null);
		assertEquals("My work", text(cell(works.workList, 0), R.id.listWorkName));
		assertEquals("1200", text(cell(works.workList, 0), R.id.listWorkGain));
		assertEquals("", text(cell(works.workList, 1), R.id.listWorkGain));
		assertEquals(Color.WHITE, ((TextView) cell(works.workList, 0)
				.findViewById(R.id.listWorkName)).getCurrentTextColor());
		assertEquals(Color.DKGRAY, ((TextView) cell(works.workList, 1)
				.findViewById(R.id.listWorkName)).getCurrentTextColor());
	}

	@Test
	public void addDialogStoresTheTypedName() {
		workOption works = start(workOption.class, null);
		click(works.addwork, R.id.addWork);
		// Cancel stores nothing, so only the default work remains.
		click(dialogView(), R.id.workDialogCancel);
		assertFalse(dialog().isShowing());
		assertEquals(1, works.workList.getCount());
		click(works.addwork, R.id.addWork);
		((EditText) dialogView().findViewById(R.id.dialogWorkName)).setText("Night job");
		click(dialogView(), R.id.dialogWorkAdd);
		assertFalse(dialog().isShowing());
		assertEquals(2, works.workList.getCount());
		assertEquals("Night job", text(cell(works.workList, 1), R.id.listWorkName));
	}

	@Test
	public void editDialogSavesNamePayAndStateAndInactiveWorksLeaveTheSpinners() {
		workOption works = start(workOption.class, null);
		new JobSQLiteDatabase(works).addwork("Night job");
		works = start(workOption.class, null);
		// The edit dialog opens filled from the row: an unset pay shows as "" and the toggle is
		// checked for an active work.
		tap(works.workList, 0);
		assertEquals("My work", works.editworkname.getText().toString());
		assertEquals("", works.editworkgain.getText().toString());
		assertTrue(works.editstate.isChecked());
		works.editworkname.setText("Shop");
		works.editworkgain.setText("1100");
		click(dialogView(), R.id.optionDialogWorkEdit);
		assertFalse(dialog().isShowing());
		assertEquals("Shop", text(cell(works.workList, 0), R.id.listWorkName));
		assertEquals("1100", text(cell(works.workList, 0), R.id.listWorkGain));

		tap(works.workList, 0);
		assertEquals("1100", works.editworkgain.getText().toString());
		// An 11-digit pay is refused with a toast; the dialog stays open and the stored pay stays
		// 1100.
		works.editworkgain.setText("99999999999");
		click(dialogView(), R.id.optionDialogWorkEdit);
		assertTrue(dialog().isShowing());
		assertEquals("Please input a smaller gain!", ShadowToast.getTextOfLatestToast());
		assertEquals("1100", text(cell(works.workList, 0), R.id.listWorkGain));
		// An empty pay is accepted and clears the stored pay, and an unchecked toggle makes the
		// work inactive.
		works.editworkgain.setText("");
		((ToggleButton) dialogView().findViewById(R.id.optionDialogWorkState)).setChecked(false);
		click(dialogView(), R.id.optionDialogWorkEdit);
		tap(works.workList, 0);
		assertEquals("", works.editworkgain.getText().toString());
		assertFalse(works.editstate.isChecked());
		click(dialogView(), R.id.optionDialogCancel);
		assertFalse(dialog().isShowing());
		assertEquals("", text(cell(works.workList, 0), R.id.listWorkGain));

		// With work 1 inactive, the day spinner holds only work 2.
		inputTimeForm day = start(inputTimeForm.class, date(2024, 3, 15, 5));
		assertEquals(1, day.workSpinner.getCount());
		assertEquals(Integer.valueOf(2), day.workSpinner.getSelectedItem());
		multInput mult = start(multInput.class, null);
		click(mult.input, R.id.inputBtn);
		// The multi-day dialog's spinner also drops the inactive work.
		assertEquals(1, mult.multWorkSpinner.getCount());
	}
}
