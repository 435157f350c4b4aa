/*
 * Checks that a group chat's member line, captured by the accessibility service, becomes an import
 * list. Names are matched to phone contacts to get numbers, bare numbers with no contact appear as
 * Unknown, and the closing "You" is left out. Rows are saved only after a group has been created
 * from the toolbar. The ImportScreens helpers load phone contacts, wait for background loading,
 * and read both the shown rows and the saved contacts.
 */
package com.galvatec;

import static com.galvatec.ImportScreens.idle;
import static com.galvatec.ImportScreens.phoneContacts;
import static com.galvatec.ImportScreens.saveGroup;
import static com.galvatec.ImportScreens.savedContacts;
import static com.galvatec.ImportScreens.shownRows;
import static com.galvatec.ImportScreens.text;
import static com.galvatec.ImportScreens.toolbarMenu;
import static com.galvatec.ImportScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class GrabberContactsActivityTest {

    @Test
    public void grabbedNamesAreFoundInThePhoneNumbersShownAsUnknownAndImportedIntoAChosenGroup() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The accessibility service grabs the group chat's member line: names, raw numbers, and the closing "You".
        WhatsAppAccessibilityServiceTest.openGroupChat("Cricket Club", "Asha, Ravi K, +447700900123, Zed, You");
        // "Asha" and "Ravi K" match contacts whose names start with them and take those contacts'
        // numbers. "098765 43210" loses its leading zero and gains +91, giving +919876543210. The
        // grabbed +447700900123 matches no contact, so it shows as Unknown.
        phoneContacts("Asha Verma", "098765 43210", "Ravi Kumar", "+44 7700 900999");
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);

        GrabberContactsActivity activity = Robolectric.buildActivity(GrabberContactsActivity.class).setup().get();
        // The count text ends in "Selected" only after loading finishes; idling afterwards lets
        // the list draw its rows.
        waitUntil(() -> text(activity, R.id.contactsSelectedTextView).endsWith("Selected"));
        idle();
        assertEquals("Cricket Club", activity.getTitle().toString());
        assertEquals("4 Contacts Selected", text(activity, R.id.contactsSelectedTextView));
        assertEquals(Arrays.asList("Asha|+919876543210", "Ravi K|+447700900999", "Unknown|+447700900123",
                "Zed|+9100000000"), shownRows((ListView) activity.findViewById(R.id.groupListview)));

        // Saving before any group is chosen is refused with a toast, and nothing is stored.
        activity.findViewById(R.id.add_button).performClick();
        assertEquals("Please Select Group", ShadowToast.getTextOfLatestToast());
        assertTrue(savedContacts(activity).isEmpty());

        // The group created through the add_group menu becomes the target, so the next save
        // imports all four rows into Club.
        toolbarMenu(activity).performIdentifierAction(R.id.add_group, 0);
        saveGroup("Club");
        activity.findViewById(R.id.add_button).performClick();
        waitUntil(activity::isFinishing);
        assertEquals("Contacts imported successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Asha|+919876543210|Club", "Ravi K|+447700900999|Club", "Unknown|+447700900123|Club",
                "Zed|+9100000000|Club"), savedContacts(activity));
    }
}
