/*
 * Checks that the message screen opens one WhatsApp chat per selected recipient, spaced over time,
 * and records each send. The first test builds the launch intent through SelectContactsActivity,
 * so the recipients arrive as they do in the app. The second seeds X.mobileNumbersListModels
 * directly. Both lists are static, so setUp empties them before each test.
 */
package com.galvatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galvatec.db.MessageRegisterDetailsDbAdapter;
import com.galvatec.list_View_Adapter.MobileNumbersListModel;
import com.galvatec.util.MyFunctions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Static lists keep their contents from one test to the next in the same runner, and
        // leftover recipients would change the counts.
        X.mobileNumbersListModels.clear();
        SelectContactsActivity.mobileNumbersListModels.clear();
    }

    /**
     * Registering a package named com.whatsapp with the shadow package manager lets the screen
     * treat WhatsApp as installed.
     */
    void installWhatsApp() {
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        shadowOf(app.getPackageManager()).installPackage(whatsApp);
    }

    static void assertChat(Intent chat, String digits) {
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertEquals("com.whatsapp", chat.getPackage());
        // The message is form-encoded into the link, with spaces as + and & as %26, and the number
        // is reduced to digits, e.g. +91 90000 00001 becomes 919000000001.
        assertEquals("https://api.whatsapp.com/send?phone=" + digits + "&text=Hi+there+%26+welcome",
                chat.getDataString());
    }

    /** Clicks the layout's Send button, which follows the message field. */
    static void send(MessageActivity a) {
        // The Send button is found as the sibling right after the message field, so reordering
        // that layout breaks this helper.
        ViewGroup form = (ViewGroup) a.findViewById(R.id.message_edit_text).getParent();
        form.getChildAt(form.indexOfChild(a.findViewById(R.id.message_edit_text)) + 1).performClick();
    }

    @Test
    public void sendsTheMessageToEachSelectedContactThroughWhatsApp() {
        installWhatsApp();
        SelectContactsActivityTest.addGroup(app, "Customers", 3);
        ShadowSettings.setCanDrawOverlays(true);
        // open(3) waits until all three of the group's rows are shown; with overlays allowed, the
        // add button starts MessageActivity directly.
        SelectContactsActivity select = SelectContactsActivityTest.open(3);
        select.findViewById(R.id.add_button).performClick();
        Intent open = shadowOf(select).getNextStartedActivity();

        MessageActivity a = Robolectric.buildActivity(MessageActivity.class, open).setup().get();
        assertEquals("Customers", a.getTitle().toString());
        assertEquals("3 Recipients", ((TextView) a.findViewById(R.id.recipientsTextView)).getText().toString());
        ((EditText) a.findViewById(R.id.message_edit_text)).setText("Hi there & welcome");
        send(a);

        // The first chat starts at once and the rest follow in 300 ms steps on the main looper:
        // nothing at 299 ms, the second at 300, the third at 600, and none after.
        assertChat(shadowOf(a).getNextStartedActivity(), "919000000001");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(299));
        assertNull(shadowOf(a).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertChat(shadowOf(a).getNextStartedActivity(), "919000000002");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertChat(shadowOf(a).getNextStartedActivity(), "919000000003");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("Messages sent to 3 contacts", ShadowToast.getTextOfLatestToast());

        // Each recipient's status becomes Sent, and the register gets one row per contact; the
        // last row holds the third number in its stored +91 form.
        for (MobileNumbersListModel m : X.mobileNumbersListModels) {
            assertEquals("Sent", m.getContactStatus());
        }
        MessageRegisterDetailsDbAdapter register = new MessageRegisterDetailsDbAdapter(app).open();
        Cursor rows = register.fetchAllDetails();
        assertEquals(3, rows.getCount());
        rows.moveToLast();
        assertEquals("Hi there & welcome", rows.getString(rows.getColumnIndex("register_message")));
        assertEquals("+91 90000 00003", rows.getString(rows.getColumnIndex("register_contacts")));
        assertEquals("com.whatsapp", rows.getString(rows.getColumnIndex("register_whatsapp_type")));
        assertEquals(MyFunctions.getDate(), rows.getString(rows.getColumnIndex("register_date")));
        rows.close();
        register.close();
    }

    @Test
    public void emptyMessageOrMissingWhatsAppSendsNothing() {
        X.mobileNumbersListModels.add(new MobileNumbersListModel("0", "A", "+91 90000 00001", null, "", ""));
        // Built with no launch intent, the screen uses the single recipient seeded above.
        MessageActivity a = Robolectric.buildActivity(MessageActivity.class).setup().get();
        EditText message = a.findViewById(R.id.message_edit_text);

        // An empty field gets an error set on it rather than a toast.
        send(a);
        assertEquals("Please Enter Message", message.getError().toString());

        message.setText("Hello");
        send(a);
        assertEquals("WhatsApp is not installed", ShadowToast.getTextOfLatestToast());
        // With WhatsApp absent, a full second of looper time still starts nothing, and the
        // recipient's status stays Pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("Pending", X.mobileNumbersListModels.get(0).getContactStatus());
    }
}
