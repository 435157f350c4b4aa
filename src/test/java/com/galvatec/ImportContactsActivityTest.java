/*
 * Checks the contact-import screen: numbers are normalized with the stored country code and listed
 * once each, selection and search keep an accurate count, and only checked rows are saved into a
 * chosen group. Before each test the phone holds four contacts and the stored calling code is +44.
 * Tests grant READ_CONTACTS before building the screen, wait for loading, then act through the
 * check boxes, the toolbar search and the group dialog. One test denies the permission instead.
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
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;

import org.junit.Before;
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
public class ImportContactsActivityTest {

    private ImportContactsActivity activity;
    private ListView list;

    @Before
    public void phoneWithContacts() {
        // Numbers written without a country code take this +44 code.
        RuntimeEnvironment.getApplication().getSharedPreferences("TuitionClassManagementSystem", 0).edit()
                .putString("country_calling_code", "+44").commit();
        // "098765 43210" drops its leading zero, giving +449876543210. "+44 98765-43210"
        // normalizes to the same number, so Asha Dup is not listed. "0012-345" loses one zero,
        // giving +44012345. "+91 99999_88888" keeps its own code.
        phoneContacts("Asha", "098765 43210", "Asha Dup", "+44 98765-43210", "Bala", "0012-345", "Chen", "+91 99999_88888");
    }

    private void open() throws InterruptedException {
        // Granting the permission before the build lets the activity read contacts at once rather
        // than asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        activity = Robolectric.buildActivity(ImportContactsActivity.class).setup().get();
        list = activity.findViewById(R.id.groupListview);
        // Contacts load in background work; this waits for the count and then idles so the rows
        // are drawn.
        waitUntil(() -> text(activity, R.id.contactsSelectedTextView).endsWith("Selected"));
        idle();
    }

    private void addGroupAndSave(String group) throws InterruptedException {
        toolbarMenu(activity).performIdentifierAction(R.id.add_group, 0);
        saveGroup(group);
        activity.findViewById(R.id.add_button).performClick();
        waitUntil(activity::isFinishing);
        assertEquals("Contacts imported successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void listsNumbersWithTheStoredCodeOnceEachAndSavesThemIntoANewGroup() throws Exception {
        open();
        assertEquals(Arrays.asList("Asha|+449876543210", "Bala|+44012345", "Chen|+919999988888"), shownRows(list));
        assertEquals("3 Contacts Selected", text(activity, R.id.contactsSelectedTextView));

        activity.findViewById(R.id.add_button).performClick();
        assertEquals("Please Select Group", ShadowToast.getTextOfLatestToast());

        toolbarMenu(activity).performIdentifierAction(R.id.add_group, 0);
        // An empty name keeps the dialog open with an error. Closing the dialog creates no group,
        // so nothing is saved.
        Dialog dialog = saveGroup("");
        assertTrue(dialog.isShowing());
        assertEquals("Enter Group Name", ((EditText) dialog.findViewById(R.id.groupname_edit_text)).getError().toString());
        dialog.findViewById(R.id.closeImageView).performClick();
        assertTrue(savedContacts(activity).isEmpty());

        addGroupAndSave("Friends");
        assertEquals(Arrays.asList("Asha|+449876543210|Friends", "Bala|+44012345|Friends", "Chen|+919999988888|Friends"),
                savedContacts(activity));
    }

    @Test
    public void selectAllClearAllRowToggleAndSearchKeepTheCountAndOnlyCheckedRowsAreSaved() throws Exception {
        open();
        CheckBox all = activity.findViewById(R.id.selectionCheckBox);
        // All rows start checked, so the first click clears them to 0 and the second selects all 3
        // again.
        all.performClick();
        assertEquals("0 Contacts Selected", text(activity, R.id.contactsSelectedTextView));
        all.performClick();
        assertEquals("3 Contacts Selected", text(activity, R.id.contactsSelectedTextView));
        idle();
        ((ViewGroup) list.getChildAt(1)).getChildAt(0).performClick(); // the row's check box; its id is the row's index
        assertEquals("2 Contacts Selected", text(activity, R.id.contactsSelectedTextView));

        SearchView search = (SearchView) toolbarMenu(activity).findItem(R.id.search_items).getActionView();
        // Search matches names case-insensitively ("CHE" finds Chen) and digit runs inside numbers
        // ("0123" finds +44012345). Clearing the query brings back all three rows.
        search.setQuery("CHE", false);
        waitUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals(Arrays.asList("Chen|+919999988888"), shownRows(list));
        search.setQuery("0123", false);
        waitUntil(() -> shownRows(list).equals(Arrays.asList("Bala|+44012345")));
        search.setQuery("", false);
        waitUntil(() -> list.getChildCount() == 3);

        addGroupAndSave("Work");
        // Bala, unchecked before searching, stays unchecked after the filter is cleared, so only
        // Asha and Chen are saved.
        assertEquals(Arrays.asList("Asha|+449876543210|Work", "Chen|+919999988888|Work"), savedContacts(activity));
    }

    @Test
    public void refusingThePermissionClosesTheScreen() {
        activity = Robolectric.buildActivity(ImportContactsActivity.class).setup().get();
        // Without a grant the activity asks for READ_CONTACTS. Denying it closes the screen with a
        // toast.
        assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        activity.onRequestPermissionsResult(ImportContactsActivity.PERMISSIONS_REQUEST_READ_CONTACTS,
                new String[]{Manifest.permission.READ_CONTACTS}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(activity.isFinishing());
        assertEquals("Until you grant the permission, we can't display the names", ShadowToast.getTextOfLatestToast());
    }
}
