/*
 * Checks that ImportExcelFileActivity reads .xlsx, .xls and other files (as CSV), counts the valid
 * rows and imports them only into a chosen group. Each test writes the same header and three
 * contacts into a temporary folder. It then feeds the file back through the chooser's result, as a
 * content address in Download, and waits until "2 contacts found" appears. Saving creates the
 * group "Friends" and expects both valid numbers stored with +91.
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

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImportExcelFileActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The header row is skipped. 9876543210 becomes +919876543210, 09123456789 loses its leading
     * zero to become +919123456789, and "12345" is excluded, so 2 contacts are found.
     */
    private static final String[][] ROWS = {{"Name", "Mobile"}, {"Asha", "9876543210"}, {"Ravi", "09123456789"},
            {"Short", "12345"}};
    private static final List<String> SAVED = Arrays.asList("Asha|+919876543210|Friends", "Ravi|+919123456789|Friends");

    /**
     * Every row gets two text cells, name then mobile. The workbook is closed only after it has
     * been written to the file.
     */
    private File sheet(Workbook wb, String name) throws Exception {
        Sheet sheet = wb.createSheet("contacts");
        for (int r = 0; r < ROWS.length; r++) {
            sheet.createRow(r).createCell(0).setCellValue(ROWS[r][0]);
            sheet.getRow(r).createCell(1).setCellValue(ROWS[r][1]);
        }
        File file = new File(folder.getRoot(), name);
        try (OutputStream out = new FileOutputStream(file)) {
            wb.write(out);
        }
        wb.close();
        return file;
    }

    /**
     * Opens the screen, picks the file in Download through the chooser, which hands back a document
     * address as the system's picker does, and waits for the count.
     */
    private ImportExcelFileActivity pick(File file) throws Exception {
        ImportExcelFileActivity activity = Robolectric.buildActivity(ImportExcelFileActivity.class).setup().get();
        click(activity, "Choose Excel / CSV File");
        Uri picked = Uri.parse("content://com.android.externalstorage.documents/document/primary%3ADownload%2F"
                + file.getName());
        // The content resolver is told to serve this file's bytes for the picked address, so the
        // activity reads the real file through it.
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new FileInputStream(file));
        ShadowActivity shadow = shadowOf(activity);
        // The result is delivered to the intent that the chooser click started for a result, as
        // RESULT_OK with the address as its data.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(picked));
        View importLayout = activity.findViewById(R.id.importTextLayout);
        // Parsing runs in the background, so the test waits until the import section becomes
        // visible before reading the count.
        waitUntil(() -> importLayout.getVisibility() == View.VISIBLE);
        assertEquals("2 contacts found",
                ((TextView) activity.findViewById(R.id.contactsFoundTextView)).getText().toString());
        return activity;
    }

    private void importIntoNewGroup(ImportExcelFileActivity activity) throws Exception {
        click(activity, "Add Group");
        saveGroup("Friends");
        click(activity, "Import Contacts");
        waitUntil(activity::isFinishing);
        assertEquals("2 contacts imported successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(SAVED, savedContacts(activity));
    }

    @Test
    public void xlsxRowsAreCountedAndImportedOnlyIntoAChosenGroup() throws Exception {
        ImportExcelFileActivity activity = pick(sheet(new XSSFWorkbook(), "contacts.xlsx"));

        // Importing before a group is chosen is refused, and nothing is stored.
        click(activity, "Import Contacts");
        assertEquals("Please Select Group", ShadowToast.getTextOfLatestToast());
        assertTrue(savedContacts(activity).isEmpty());

        importIntoNewGroup(activity);
    }

    @Test
    public void xlsRowsAreCountedAndImported() throws Exception {
        importIntoNewGroup(pick(sheet(new HSSFWorkbook(), "contacts.xls")));
    }

    @Test
    public void otherFilesAreStillReadAsCsv() throws Exception {
        File csv = folder.newFile("contacts.csv");
        // The .csv file is read as CSV. The "Short,12" row and the blank trailing line are left
        // out, so the outcome matches the sheets.
        Files.write(csv.toPath(), "Name,Mobile\nAsha,9876543210\nRavi,09123456789\nShort,12\n   \n".getBytes());
        importIntoNewGroup(pick(csv));
    }
}
