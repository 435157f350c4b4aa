/*
 * Tests WhatsAppAccessibilityService by building AccessibilityNodeInfo trees that mimic WhatsApp
 * windows and sending a TYPE_WINDOW_CONTENT_CHANGED event from package com.whatsapp. node and chat
 * build the trees with ids under com.whatsapp:id/, and showWindow starts a service, sets the tree
 * as its active window and delivers the event. The tests check that the manifest declares the
 * service, that a group chat's title and member line are stored in shared preferences and survive
 * a later one-to-one chat, and that Send is clicked only while MessageActivity is sending.
 */
package com.galvatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.EditText;

import com.galvatec.list_View_Adapter.MobileNumbersListModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;

/** WhatsApp can't be had here: each test gives the service the window WhatsApp would show and an event. */
@RunWith(RobolectricTestRunner.class)
public class WhatsAppAccessibilityServiceTest {

    static AccessibilityNodeInfo node(String id, String text, AccessibilityNodeInfo... children) {
        AccessibilityNodeInfo node = AccessibilityNodeInfo.obtain();
        // A null id leaves the resource name unset, so container nodes match no WhatsApp id.
        node.setViewIdResourceName(id == null ? null : "com.whatsapp:id/" + id);
        node.setText(text);
        for (AccessibilityNodeInfo child : children) {
            // The shadow's addChild links node objects directly, with no views behind them.
            shadowOf(node).addChild(child);
        }
        return node;
    }

    /** A chat screen: the header with title and member line, and the Send button below it. */
    static AccessibilityNodeInfo chat(String title, String memberLine, AccessibilityNodeInfo send) {
        // Builds a root with two rows: a header holding the contact_name and contact_status nodes,
        // and a bottom row holding an entry node with text "Hi" and the given Send node. The
        // service has to search below the root to reach them.
        return node(null, null, node(null, null, node("conversation_contact_name", title),
                node("conversation_contact_status", memberLine)), node(null, null, node("entry", "Hi"), send));
    }

    /** Starts the service as the system does once it is enabled, and shows it the window. */
    static void showWindow(AccessibilityNodeInfo window) {
        // Each call builds a new service instance and runs its creation before the window is
        // shown.
        WhatsAppAccessibilityService service = Robolectric.setupService(WhatsAppAccessibilityService.class);
        shadowOf(service).setRootInActiveWindow(window);
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED);
        // The event is marked as coming from WhatsApp's package.
        event.setPackageName("com.whatsapp");
        service.onAccessibilityEvent(event);
    }

    /** The group chat's window gives the grabbed group; GrabberContactsActivityTest lists it. */
    static void openGroupChat(String title, String memberLine) {
        showWindow(chat(title, memberLine, node("send", null)));
    }

    @Test
    public void isDeclaredAsTheAppsAccessibilityServiceAndAOneToOneChatStoresNothing() {
        Application app = RuntimeEnvironment.getApplication();
        // Queries the services in package com.galvatec that handle the accessibility service
        // action; get(0) throws if none is declared.
        assertEquals(WhatsAppAccessibilityService.class.getName(), app.getPackageManager()
                .queryIntentServices(new Intent(AccessibilityService.SERVICE_INTERFACE).setPackage("com.galvatec"), 0)
                .get(0).serviceInfo.name);

        openGroupChat("Cricket Club", "Asha, Ravi K, You");
        // A one-to-one chat, whose member line reads "online", follows the group chat; the
        // assertions below require it to leave the stored group untouched.
        showWindow(chat("Asha Verma", "online", node("send", null)));
        SharedPreferences preferences = app.getSharedPreferences("TuitionClassManagementSystem", 0);
        assertEquals("Cricket Club", preferences.getString("grabbed_group_name", ""));
        assertEquals("Asha, Ravi K, You", preferences.getString("group_contacts", ""));
    }

    @Test
    public void sendIsPressedOnlyWhileMessageActivityIsSending() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        // Makes com.whatsapp appear installed to Robolectric's package manager.
        shadowOf(app.getPackageManager()).installPackage(whatsApp);
        // X.mobileNumbersListModels is static and shared across tests, so it is cleared before a
        // single recipient is added.
        X.mobileNumbersListModels.clear();
        X.mobileNumbersListModels.add(new MobileNumbersListModel("0", "A", "+91 90000 00001", null, "", ""));
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.message_edit_text)).setText("Hello");

        AccessibilityNodeInfo before = node("send", null);
        showWindow(chat("Asha Verma", "online", before));
        // Before sending starts, the Send node must receive no actions.
        assertTrue(shadowOf(before).getPerformedActions().isEmpty());

        MessageActivityTest.send(activity);
        AccessibilityNodeInfo sending = node("send", null);
        showWindow(chat("Asha Verma", "online", sending));
        // While sending, exactly one ACTION_CLICK must be performed on Send.
        assertEquals(Collections.singletonList(AccessibilityNodeInfo.ACTION_CLICK), shadowOf(sending).getPerformedActions());

        // After the main looper clock advances one second, sending is expected to be over, so a
        // new Send node must get no click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AccessibilityNodeInfo after = node("send", null);
        showWindow(chat("Asha Verma", "online", after));
        assertTrue(shadowOf(after).getPerformedActions().isEmpty());
    }
}
