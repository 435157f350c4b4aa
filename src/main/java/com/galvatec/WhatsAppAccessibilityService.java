package com.galvatec;

import android.accessibilityservice.AccessibilityService;
import android.content.SharedPreferences;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

/**
 * The service that Settings' Accessibility row asks the user to enable. It only hears WhatsApp's
 * windows (res/xml/accessibility_service_config). In a group chat it stores the chat's title and
 * member line, which GrabberContactsActivity lists; while MessageActivity is sending it presses the
 * chat's Send button.
 */
public class WhatsAppAccessibilityService extends AccessibilityService {

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        AccessibilityNodeInfo root = getRootInActiveWindow();
        if (root == null)
            return;
        String id = event.getPackageName() + ":id/";
        SharedPreferences preferences = getSharedPreferences(PreferencesConstants.APP_MAIN_PREF, MODE_PRIVATE);

        // A group chat's member line lists its members, such as "Priya, Rahul S, You"; a one-to-one
        // chat shows "online" or a last-seen time there.
        AccessibilityNodeInfo title = findById(root, id + "conversation_contact_name");
        AccessibilityNodeInfo members = findById(root, id + "conversation_contact_status");
        if (title != null && members != null && String.valueOf(members.getText()).contains(", ")) {
            preferences.edit()
                    .putString(PreferencesConstants.SessionManager.GROUP_NAME, String.valueOf(title.getText()))
                    .putString(PreferencesConstants.SessionManager.GROUP_CONTACTS, String.valueOf(members.getText()))
                    .apply();
        }

        // The Send button is looked for only while MessageActivity is sending.
        if (preferences.getBoolean(PreferencesConstants.SessionManager.ACCESSIBILITY_SERVICE, false)) {
            AccessibilityNodeInfo send = findById(root, id + "send");
            if (send != null)
                send.performAction(AccessibilityNodeInfo.ACTION_CLICK);
        }
    }

    /**
     * Walks the node tree for the first view with this resource name.
     */
    private static AccessibilityNodeInfo findById(AccessibilityNodeInfo node, String viewId) {
        if (viewId.equals(node.getViewIdResourceName()))
            return node;
        for (int i = 0; i < node.getChildCount(); i++) {
            AccessibilityNodeInfo child = node.getChild(i);
            AccessibilityNodeInfo found = child == null ? null : findById(child, viewId);
            if (found != null)
                return found;
        }
        return null;
    }

    @Override
    public void onInterrupt() {
    }
}
