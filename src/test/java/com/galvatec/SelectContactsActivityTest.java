/*
 * Tests the contact selection screen: how a group's contacts are split into batches of the
 * one-shot limit, which checks stop the add button, and how the overlay permission gates opening
 * MessageActivity. Helpers write groups, contacts and sent-register rows straight into the
 * databases, and set limits in APP_MAIN_PREF before the screen opens. Rows load in AsyncTasks, so
 * waitForRows polls the main looper, and one test queues the tasks to control their order.
 * MessageActivityTest reuses addGroup and open.
 */
package com.galvatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Spinner;

import com.galvatec.db.ContactsDetailsDbAdapter;
import com.galvatec.db.GroupDetailsDbAdapter;
import com.galvatec.db.MessageRegisterDetailsDbAdapter;
import com.galvatec.util.MyFunctions;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SelectContactsActivityTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // READ_CONTACTS is granted and both static recipient lists are emptied, so no selection
        // carries over from an earlier test.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        X.mobileNumbersListModels.clear();
        SelectContactsActivity.mobileNumbersListModels.clear();
    }

    /** One group named name with count contacts numbered +91 90000 000NN (NN from 01). */
    static void addGroup(Context c, String name, int count) {
        GroupDetailsDbAdapter groups = new GroupDetailsDbAdapter(c).open();
        ContentValues g = new ContentValues();
        g.put(GroupDetailsDbAdapter.GROUP_NAME, name);
        // The returned row id becomes each contact's CONTACT_GROUP_ID, stored as text.
        long groupId = groups.insertBatchData(g);
        groups.close();
        ContactsDetailsDbAdapter contacts = new ContactsDetailsDbAdapter(c).open();
        for (int i = 1; i <= count; i++) {
            ContentValues v = new ContentValues();
            v.put(ContactsDetailsDbAdapter.CONTACT_NAME, "Contact " + i);
            // %05d zero-pads the index, so contact 7 gets +91 90000 00007 and contact 51 gets +91
            // 90000 00051.
            v.put(ContactsDetailsDbAdapter.CONTACT_NUMBER, String.format("+91 90000 %05d", i));
            v.put(ContactsDetailsDbAdapter.CONTACT_GROUP_ID, String.valueOf(groupId));
            v.put(ContactsDetailsDbAdapter.CONTACT_GROUP_NAME, name);
            contacts.insertData(v);
        }
        contacts.close();
    }

    /**
     * Adds one register row with a fixed message and the given date; the test below shows the
     * daily check counts only rows dated today.
     */
    static void addSentRow(Context c, String date) {
        MessageRegisterDetailsDbAdapter register = new MessageRegisterDetailsDbAdapter(c).open();
        ContentValues v = new ContentValues();
        v.put(MessageRegisterDetailsDbAdapter.REGISTER_MESSAGE, "earlier");
        v.put(MessageRegisterDetailsDbAdapter.REGISTER_DATE, date);
        register.insertData(v);
        register.close();
    }

    static void setPref(String key, String value) {
        RuntimeEnvironment.getApplication().getSharedPreferences(PreferencesConstants.APP_MAIN_PREF,
                Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    /** Runs the main looper until the background loads end and shown rows stay at shown. */
    static void waitForRows(SelectContactsActivity a, int shown) {
        long deadline = System.currentTimeMillis() + 15000;
        int stable = 0;
        // Returns after five passes in a row, about 100 ms, in which the progress dialog is hidden
        // and both totalCount and shownContacts equal shown; any miss resets the count, so a state
        // reached briefly mid-load does not count.
        while (stable < 5) {
            assertTrue("contacts did not load", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            boolean done = !a.mProgress.isShowing() && a.totalCount == shown && a.shownContacts.size() == shown;
            stable = done ? stable + 1 : 0;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Runs the queued AsyncTask bodies one at a time, oldest first, idling the looper after each
     * so its posted results and any spinner callbacks land before the next task runs.
     */
    static void runHeld(List<Runnable> held) {
        shadowOf(Looper.getMainLooper()).idle();
        while (!held.isEmpty()) {
            held.remove(0).run();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static SelectContactsActivity open(int shown) {
        SelectContactsActivity a = Robolectric.buildActivity(SelectContactsActivity.class).setup().get();
        waitForRows(a, shown);
        return a;
    }

    @Test
    public void contactsComeInBatchesOfTheOneShotLimit() {
        // 60 contacts at 25 per batch give three ranges, 1 - 25 and 26 - 50, plus a short last
        // range, 51 - 60.
        setPref("one_shot_limits", "25");
        addGroup(RuntimeEnvironment.getApplication(), "Big", 60);
        SelectContactsActivity a = open(25);

        Spinner batches = a.findViewById(R.id.oneShotSpinner);
        assertEquals(3, batches.getCount());
        assertEquals("1 - 25", batches.getItemAtPosition(0));
        assertEquals("26 - 50", batches.getItemAtPosition(1));
        assertEquals("51 - 60", batches.getItemAtPosition(2));

        batches.setSelection(2);
        // The last batch holds the remaining 10 rows, the 51st through the 60th contact.
        waitForRows(a, 10);
        assertEquals("+91 90000 00051", a.shownContacts.get(0).getContactNumber());
        assertEquals("+91 90000 00060", a.shownContacts.get(9).getContactNumber());
    }

    @Test
    public void batchesOfASecondGroupLoadThatGroupsRows() {
        setPref("one_shot_limits", "1");
        addGroup(RuntimeEnvironment.getApplication(), "Small", 1);
        addGroup(RuntimeEnvironment.getApplication(), "Big", 3);
        // The loads wait until the group spinner has picked its first group, as on a slow phone.
        List<Runnable> held = new ArrayList<>();
        // Each AsyncTask is added to held instead of running, so the test decides when each load
        // happens.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        SelectContactsActivity a = Robolectric.buildActivity(SelectContactsActivity.class).setup().get();
        runHeld(held);

        ((Spinner) a.findViewById(R.id.groupSpinner)).setSelection(1);
        // Index 1 of the group spinner is Big, the second group added; its loads run here before
        // its second batch is chosen.
        runHeld(held);
        ((Spinner) a.findViewById(R.id.oneShotSpinner)).setSelection(1);
        runHeld(held);
        // With a limit of 1, Big's second batch is its second contact, +91 90000 00002, a batch
        // that Small with one contact does not have.
        assertEquals("+91 90000 00002", a.shownContacts.get(0).getContactNumber());
    }

    @Test
    public void emptyOversizedAndOverDailySelectionsDoNotOpenMessages() {
        setPref("daily_message_limits", "5");
        addGroup(RuntimeEnvironment.getApplication(), "Customers", 3);
        ShadowSettings.setCanDrawOverlays(true);
        SelectContactsActivity a = open(3);

        // The first click on the selection box leaves nothing selected, so add only shows a toast.
        a.findViewById(R.id.selectionCheckBox).performClick();
        a.findViewById(R.id.add_button).performClick();
        assertEquals("Please select at least one contact", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.selectionCheckBox).performClick();
        // Batches never exceed the one-shot limit, so the guard is reached by lowering it here.
        a.oneShotLimit = 2;
        // Three selected contacts exceed a limit of 2, so an alert opens instead of the next
        // screen.
        a.findViewById(R.id.add_button).performClick();
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
                .startsWith("One Shot Limits is acceded"));

        // Four sent today (after the screen opened) and one yesterday: 4 + 3 > 5.
        for (int i = 0; i < 4; i++) {
            addSentRow(a, MyFunctions.getDate());
        }
        addSentRow(a, "2000-01-01");
        a.findViewById(R.id.add_button).performClick();
        // The alert counts only the four rows dated today, leaving out the older row, and no
        // activity starts.
        String alert = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(alert, alert.startsWith("Daily Limits is acceded"));
        assertTrue(alert, alert.contains("Today Sent : 4"));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void overlayPermissionIsAskedForAndRequired() {
        addGroup(RuntimeEnvironment.getApplication(), "Customers", 3);
        SelectContactsActivity a = open(3);

        // Without overlay permission, add opens the system overlay settings for this package
        // instead of the message screen.
        a.findViewById(R.id.add_button).performClick();
        Intent ask = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.getAction());
        assertEquals("package:com.galvatec", ask.getDataString());

        // A cancelled result while permission is still missing ends with a toast and nothing more.
        shadowOf(a).receiveResult(ask, Activity.RESULT_CANCELED, null);
        assertEquals("Overlay Permission Required", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        a.findViewById(R.id.add_button).performClick();
        ask = shadowOf(a).getNextStartedActivity();
        ShadowSettings.setCanDrawOverlays(true);
        // The result code is still RESULT_CANCELED, yet MessageActivity starts because permission
        // is now granted, so the screen goes by the permission rather than the result code.
        shadowOf(a).receiveResult(ask, Activity.RESULT_CANCELED, null);
        Intent messages = shadowOf(a).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), messages.getComponent().getClassName());
        // The only group inserted gets row id 1, which travels as the string extra GROUP_ID.
        assertEquals("1", messages.getStringExtra("GROUP_ID"));
    }
}
