/*
 * Drives the text-file import screen from start to finish. pick writes a file into the app's files
 * directory, clicks the chooser button and hands the file's URI back as the picker's result; each
 * test then checks the counts, toasts and saved rows. Rows are read back through the ImportScreens
 * helpers. A group must be saved through the Add Group dialog before an import succeeds.
 */
package com.galvatec;

import static com.galvatec.ImportScreens.click;
import static com.galvatec.ImportScreens.saveGroup;
import static com.galvatec.ImportScreens.savedContacts;
import static com.galvatec.ImportScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ImportTextFileActivityTest {

    /** Opens the screen and picks a text file holding these lines. */
    private ImportTextFileActivity pick(String text) throws Exception {
        ImportTextFileActivity activity = Robolectric.buildActivity(ImportTextFileActivity.class).setup().get();
        File file = new File(activity.getFilesDir(), "contacts.txt");
        Files.write(file.toPath(), text.getBytes());
        click(activity, "Choose Text File");
        ShadowActivity shadow = shadowOf(activity);
        // The chooser click starts an activity for a result; this answers that same intent as the
        // picker would, with RESULT_OK and the file's URI.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(file)));
        return activity;
    }

    @Test
    public void readsNameNumberAndNumberCommaLinesAndImportsThemIntoAChosenGroup() throws Exception {
        // Of the six lines, the expected rows keep three: Asha with her number rewritten to
        // +919876543210, the bare "9876500000," line saved under the name Unknown, and Ravi with
        // his third field ignored; the no-comma, Tiny and Dashes lines are not counted.
        ImportTextFileActivity activity = pick("Asha,098765 43210\n9876500000,\nno comma 9123456789\n"
                + "Ravi,+44 7700-900123,extra\nTiny,12\nDashes,---\n");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.importTextLayout).getVisibility());
        assertEquals("3 contacts found", ((TextView) activity.findViewById(R.id.contactsFoundTextView)).getText().toString());

        click(activity, "Import Contacts");
        // Importing with no group chosen only shows a toast and writes nothing to
        // contacts_details.
        assertEquals("Please Select Group", ShadowToast.getTextOfLatestToast());
        assertTrue(savedContacts(activity).isEmpty());

        click(activity, "Add Group");
        saveGroup("Family");
        click(activity, "Import Contacts");
        // The activity finishes once the import is done, so waiting on isFinishing keeps the
        // looper running until the saved rows exist.
        waitUntil(activity::isFinishing);
        assertEquals("3 contacts imported successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Asha|+919876543210|Family", "Unknown|+919876500000|Family", "Ravi|+447700900123|Family"),
                savedContacts(activity));
    }

    @Test
    public void aFileWithoutCommaLinesFindsNoContacts() throws Exception {
        // Lines without a comma yield no contacts, so the screen shows a toast and keeps the
        // import layout hidden.
        ImportTextFileActivity activity = pick("9876543210\n9123456789\n");
        assertEquals("No Contacts Found", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.importTextLayout).getVisibility());
    }
}
