/*
 * Checks two rules of JobSQLiteDatabase: gettimestate maps a two-digit start hour to a time-state
 * digit, and minrange gives a shift's length in minutes, wrapping past midnight.
 */
package cx.job;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	@Test
	public void startHoursGiveTimeStatesAndShiftsTheirLength() {
		JobSQLiteDatabase db = new JobSQLiteDatabase(RuntimeEnvironment.getApplication());
		StringBuilder states = new StringBuilder();
		for (int h = 0; h < 24; h++)
			states.append(db.gettimestate(String.format("%02d", h)));
		// Hours 0 to 4 and 22 to 23 give 5, 5 to 7 give 0, 8 to 10 give 1, 11 to 16 give 2, 17 to
		// 18 give 3, and 19 to 21 give 4.
		assertEquals("555550001112222223344455", states.toString());
		// Equal begin and end give zero, not a full day.
		assertEquals(0, db.minrange(9, 0, 9, 0));
		assertEquals(45, db.minrange(9, 30, 10, 15));
		// 23:30 to 00:45 wraps midnight: 30 + 45 = 75 minutes.
		assertEquals(75, db.minrange(23, 30, 0, 45));
		// An end earlier than the start is taken as the next day: 24 hours less 15 minutes.
		assertEquals(23 * 60 + 45, db.minrange(10, 30, 10, 15));
	}
}
