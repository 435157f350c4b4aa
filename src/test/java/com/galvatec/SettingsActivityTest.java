/*
 * Exercises the settings screen. Choosing one of three WhatsApp rows stores a package and a row
 * count in preferences and moves the coloured border. Three limit dialogs check and store their
 * values, and two more buttons open other screens. JUnit creates a new instance per test method,
 * so the field initializer gives each test a new activity. Borders are checked by the drawable
 * resource each background was created from.
 */
package com.galvatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private final SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();

    private int borderOf(int layoutId) {
        // getCreatedFromResId returns the drawable resource the background was loaded from, which
        // tells color_border and gray_border apart.
        return shadowOf(activity.findViewById(layoutId).getBackground()).getCreatedFromResId();
    }

    /** Clicks the button placed just above the given summary line. */
    private void clickButtonAbove(TextView summary) {
        ViewGroup parent = (ViewGroup) summary.getParent();
        // Buttons are found by position next to their summary views, so these tests depend on the
        // layout's child order.
        parent.getChildAt(parent.indexOfChild(summary) - 1).performClick();
    }

    @Test
    public void eachWhatsAppRowStoresItsChoiceAndMovesTheColouredBorder() {
        SharedPreferences prefs = activity.preferences;
        // On a fresh screen the first WhatsApp row has the coloured border.
        assertEquals(R.drawable.color_border, borderOf(R.id.whatsapp1Layout));

        // The second row stores the same package as the first, com.whatsapp; whatsapp_count, 2
        // here and 1 for the first row, tells them apart.
        activity.findViewById(R.id.whatsapp2Layout).performClick();
        assertEquals("com.whatsapp", prefs.getString("whatsapp", ""));
        assertEquals(2, prefs.getInt("whatsapp_count", 0));
        assertEquals(R.drawable.color_border, borderOf(R.id.whatsapp2Layout));
        assertEquals(R.drawable.gray_border, borderOf(R.id.whatsapp1Layout));
        assertTrue(((RadioButton) activity.findViewById(R.id.whatsapp2RadioButton)).isChecked());

        // The business row stores com.whatsapp.w4b, and the border leaves the row chosen before
        // it.
        activity.findViewById(R.id.waBusinessLayout).performClick();
        assertEquals("com.whatsapp.w4b", prefs.getString("whatsapp", ""));
        assertEquals(R.drawable.color_border, borderOf(R.id.waBusinessLayout));
        assertEquals(R.drawable.gray_border, borderOf(R.id.whatsapp2Layout));

        activity.findViewById(R.id.whatsapp1Layout).performClick();
        assertEquals("com.whatsapp", prefs.getString("whatsapp", ""));
        assertEquals(1, prefs.getInt("whatsapp_count", 0));
        assertEquals(R.drawable.color_border, borderOf(R.id.whatsapp1Layout));
        assertEquals(R.drawable.gray_border, borderOf(R.id.waBusinessLayout));
    }

    @Test
    public void reopenedScreenMarksTheStoredChoice() {
        activity.findViewById(R.id.whatsapp2Layout).performClick();
        // The new activity is built after the click, so it reads the value just stored and checks
        // the matching radio button.
        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertTrue(((RadioButton) again.findViewById(R.id.whatsapp2RadioButton)).isChecked());
        activity.findViewById(R.id.waBusinessLayout).performClick();
        again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertTrue(((RadioButton) again.findViewById(R.id.waBusinessRadioButton)).isChecked());
        // The reopened screen also gives the stored row the coloured border.
        assertEquals(R.drawable.color_border,
                shadowOf(again.findViewById(R.id.waBusinessLayout).getBackground()).getCreatedFromResId());
    }

    @Test
    public void eachLimitDialogRefusesAnEmptyValueAndUpdatesItsSummary() {
        int[] summaries = {R.id.dailylimitTextView, R.id.oneShotTextView, R.id.messageSendGapTextView};
        String[] defaults = {"25 Messages", "25 Contacts", "300 milliseconds"};
        String[] saved = {"40 Messages", "10 Contacts", "500 milliseconds"};
        String[] keys = {"daily_message_limits", "one_shot_limits", "message_send_gap"};
        for (int i = 0; i < 3; i++) {
            TextView summary = activity.findViewById(summaries[i]);
            assertEquals(defaults[i], summary.getText().toString());
            clickButtonAbove(summary);
            Dialog dialog = ShadowDialog.getLatestDialog();
            TextView field = dialog.findViewById(R.id.limits_edit_text);
            // Each dialog opens with the current number, the summary's first word; e.g. "25
            // Messages" gives 25.
            assertEquals(defaults[i].split(" ")[0], field.getText().toString());

            field.setText("");
            // An empty value is refused: the dialog stays open and the summary keeps its default.
            dialog.findViewById(R.id.saveButton).performClick();
            assertTrue(dialog.isShowing());
            assertEquals(defaults[i], summary.getText().toString());

            field.setText(saved[i].split(" ")[0]);
            // A number closes the dialog, rewrites the summary with its unit, and stores the
            // number as a string under its key, e.g. 500 under message_send_gap.
            dialog.findViewById(R.id.saveButton).performClick();
            assertTrue(!dialog.isShowing());
            assertEquals(saved[i], summary.getText().toString());
            assertEquals(saved[i].split(" ")[0], activity.preferences.getString(keys[i], ""));
        }
    }

    @Test
    public void accessibilityAndRegistrationOpenTheirScreens() {
        ViewGroup parent = (ViewGroup) activity.findViewById(R.id.messageSendGapTextView).getParent();
        int after = parent.indexOfChild(activity.findViewById(R.id.messageSendGapTextView));
        // The two buttons after the send-gap summary open, in order, the system accessibility
        // settings and ABC_Registration.
        parent.getChildAt(after + 1).performClick();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        parent.getChildAt(after + 2).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ABC_Registration.class.getName(), next.getComponent().getClassName());
    }
}
