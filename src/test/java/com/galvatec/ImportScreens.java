package com.galvatec;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.content.ContentValues;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.galvatec.db.ContactsDetailsDbAdapter;

import com.galvatec.standin.ContactsStandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Shared steps of the import screens' tests: waiting for AsyncTasks, buttons, the group dialog, saved rows. */
final class ImportScreens {

    private ImportScreens() {
    }

    /** Runs the main looper until the condition holds; AsyncTask work runs on real threads meanwhile. */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(10);
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the button showing this text, as a person would. */
    static void click(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (v instanceof Button) {
                v.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no button " + text);
    }

    /** Types a name into the Add Group dialog that is showing and presses Save; returns the dialog. */
    static Dialog saveGroup(String name) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.groupname_edit_text)).setText(name);
        dialog.findViewById(R.id.saveButton).performClick();
        idle();
        return dialog;
    }

    /** contacts_details rows as "name|number|group name". */
    static List<String> savedContacts(Context context) {
        ContactsDetailsDbAdapter db = new ContactsDetailsDbAdapter(context).open();
        Cursor c = db.fetchAllDetails();
        List<String> rows = new ArrayList<>();
        while (c.moveToNext()) {
            rows.add(c.getString(c.getColumnIndex("contact_name")) + "|" + c.getString(c.getColumnIndex("contact_number"))
                    + "|" + c.getString(c.getColumnIndex("contact_group_name")));
        }
        c.close();
        db.close();
        return rows;
    }

    /** Registers the phone's contacts with these name, number pairs. */
    static void phoneContacts(String... nameNumber) {
        Robolectric.setupContentProvider(ContactsStandIn.class, ContactsStandIn.AUTHORITY);
        for (int i = 0; i < nameNumber.length; i += 2) {
            ContentValues values = new ContentValues();
            values.put(Phone.DISPLAY_NAME, nameNumber[i]);
            values.put(Phone.NUMBER, nameNumber[i + 1]);
            RuntimeEnvironment.getApplication().getContentResolver().insert(Phone.CONTENT_URI, values);
        }
    }

    /** The rows the list shows, as "name|number". */
    static List<String> shownRows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.contactNameTextView)).getText() + "|"
                    + ((TextView) row.findViewById(R.id.contactNumberTextView)).getText());
        }
        return rows;
    }

    /** The screen's toolbar menu (search and Add Group). */
    static Menu toolbarMenu(Activity activity) {
        idle();
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
