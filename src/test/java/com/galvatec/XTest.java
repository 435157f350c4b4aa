/*
 * Tests X's static helpers. The date helpers take dd/MM/yyyy strings, also accepting dashes and
 * single-digit fields, and always answer with slashes and two-digit day and month. A digit run is
 * split into +91-prefixed 10-digit numbers. The call-log picker dialog appends a chosen number to
 * a field. The date cases cross month, year and leap-day ends, including the century rule: 2000 is
 * a leap year and 2100 is not.
 */
package com.galvatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.android.material.textfield.TextInputEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class XTest {

    @Test
    public void addDaysCrossesMonthYearAndLeapYearEnds() {
        assertEquals("01/10/2024", X.xAddDays("30/09/2024", 1));
        assertEquals("31/10/2024", X.xAddDays("30/10/2024", 1));
        assertEquals("01/01/2024", X.xAddDays("31/12/2023", 1));
        assertEquals("29/02/2024", X.xAddDays("28/02/2024", 1));
        assertEquals("01/03/2023", X.xAddDays("28/02/2023", 1));
        // 2100 is divisible by 100 but not by 400, so it has no 29 February, and the day after
        // 28/02/2100 is 01/03/2100.
        assertEquals("01/03/2100", X.xAddDays("28/02/2100", 1));
        // The input uses dashes while the output uses slashes; 2000 is divisible by 400, so it has
        // a 29 February.
        assertEquals("29/02/2000", X.xAddDays("28-02-2000", 1));
        // From 31/01/2024, one day reaches 01/02, and the remaining 29 days pass through 29/02 to
        // land on 01/03.
        assertEquals("01/03/2024", X.xAddDays("31/01/2024", 30));
    }

    @Test
    public void subtractingDaysStepsBackOverMonthYearAndLeapYearEnds() {
        assertEquals("30/09/2024", X.xAddDays("01/10/2024", -1));
        assertEquals("31/12/2023", X.xAddDays("01/01/2024", -1));
        assertEquals("29/02/2024", X.xAddDays("01/03/2024", -1));
        // Stepping back from 01/03/2100 skips 29 February because 2100 is not a leap year.
        assertEquals("28/02/2100", X.xAddDays("01/03/2100", -1));
    }

    @Test
    public void addYearsKeepsTheDayButClampsTheLeapDay() {
        assertEquals("15/08/2030", X.xAddYears("15/08/2025", 5));
        // Single-digit input 5-3-2025 comes back zero-padded as 05/03/2026.
        assertEquals("05/03/2026", X.xAddYears("5-3-2025", 1));
        // 2025 has no 29 February, so the leap day clamps to 28/02; four years later, in 2028, it
        // keeps the 29th.
        assertEquals("28/02/2025", X.xAddYears("29/02/2024", 1));
        assertEquals("29/02/2028", X.xAddYears("29/02/2024", 4));
        assertEquals("28/02/2100", X.xAddYears("29/02/2000", 100));
    }

    @Test
    public void daysBetweenDatesCountsInEitherOrder() {
        // The count is absolute: the reversed pair 01/03 and 01/02/2024 still gives 29, the length
        // of February 2024.
        assertEquals(0, X.xDays2Date("01/01/2024", "01/01/2024"));
        assertEquals(1, X.xDays2Date("31/12/2023", "01/01/2024"));
        assertEquals(29, X.xDays2Date("01/03/2024", "01/02/2024"));
        assertEquals(366, X.xDays2Date("01/01/2024", "01/01/2025"));
        // From 01/03/2099 to 01/03/2100 spans February 2100, which has 28 days, so the count is
        // 365.
        assertEquals(365, X.xDays2Date("01/03/2099", "01/03/2100"));
    }

    @Test
    public void substringMethodKeepsOnlyFullNumbers() {
        // Twenty digits split into two 10-digit numbers, each prefixed with +91 and joined by a
        // comma.
        assertEquals("+919876543210,+911234567890", X.usingSubstringMethod("98765432101234567890", 10));
        // Of 12 digits, only the first 10 form a full number; the trailing "12" is dropped.
        assertEquals("+919876543210", X.usingSubstringMethod("987654321012", 10));
        // Fewer than 10 digits give no number, and the result is "#".
        assertEquals("#", X.usingSubstringMethod("12345", 10));
    }

    @Test
    public void pickedCallLogNumberIsAddedToTheFieldOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextInputEditText field = new TextInputEditText(activity);
        // Each entry holds a number, a name and a call type.
        ArrayList<String[]> calls = new ArrayList<>(Arrays.asList(
                new String[]{"9876543210", "Ann", "MISSED"},
                new String[]{"+919876543210", "Ann", "INCOMING"},
                new String[]{"919123456789", "Bob", "OUTGOING"}));
        int[] picks = {0, 1, 2};
        // Each pick reopens the dialog. Picks 0 and 1 are the same number with and without +91, so
        // the second adds nothing. Pick 2's leading 91 becomes +91, which gives the two
        // comma-joined numbers checked below.
        for (int pick : picks) {
            X.ShoListNew2(activity, field, calls);
            Dialog dialog = ShadowDialog.getLatestDialog();
            ListView list = dialog.findViewById(R.id.listView1);
            ListAdapter adapter = list.getAdapter();
            // The list shows all three calls every time, including numbers already added.
            assertEquals(3, adapter.getCount());
            adapter.getView(pick, null, list).performClick();
            // Clicking a row must also dismiss the dialog.
            assertFalse(dialog.isShowing());
        }
        assertEquals("+919876543210,+919123456789", field.getText().toString());
    }

    @Test
    public void emptyCallLogShowsAToastAndNoList() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        X.ShoListNew2(activity, new TextInputEditText(activity), new ArrayList<>());
        // Runs the main-looper work so the toast is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Call Log Not Found...", ShadowToast.getTextOfLatestToast());
        // A dialog exists but must not be showing, so an empty log gives no list.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
