package com.galvatec.db;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    private static List<String> columns(SQLiteDatabase db, String table) {
        List<String> names = new ArrayList<>();
        try (Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            while (c.moveToNext()) names.add(c.getString(1));
        }
        return names;
    }

    private static List<String> groups(SQLiteDatabase db) {
        List<String> names = new ArrayList<>();
        // Ordering by group_id returns the groups in insertion order, which the expected lists
        // rely on.
        try (Cursor c = db.rawQuery("SELECT group_name FROM group_details ORDER BY group_id", null)) {
            while (c.moveToNext()) names.add(c.getString(0));
        }
        return names;
    }

    private static void addGroup(SQLiteDatabase db, String name) {
        ContentValues values = new ContentValues();
        values.put("group_name", name);
        // Only group_name is set; the other columns take whatever the schema gives them.
        db.insert("group_details", null, values);
    }

    @Test
    public void firstOpenBuildsTheSchemaFromAssets() {
        // The first getWritableDatabase creates the schema, which the assertions below check
        // column by column.
        SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        assertEquals(Arrays.asList("contact_id", "contact_name", "contact_number", "contact_group_id",
                "contact_group_name", "contact_status", "contact_add_datetime"), columns(db, "contacts_details"));
        assertEquals(Arrays.asList("group_id", "group_name", "group_add_datetime"), columns(db, "group_details"));
        assertEquals(Arrays.asList("register_id", "register_message", "register_contacts", "register_sent",
                "register_whatsapp_type", "register_date", "register_datetime"), columns(db, "message_register"));
        assertEquals(Arrays.asList("template_id", "template_name", "template_message", "template_add_datetime"),
                columns(db, "message_templates"));
        assertEquals(Arrays.asList("id", "SoftDate", "SoftVal", "SoftAct"), columns(db, "CheckRegistration"));
        db.close();
    }

    @Test
    public void aFailedReadEndsTheCopy() {
        // The stream throws on its first read and fails the test if it is read a second time.
        InputStream failing = new InputStream() {
            boolean failed;

            @Override
            public int read() throws IOException {
                if (failed) throw new AssertionError("read again after a failed read");
                failed = true;
                throw new IOException("read failed");
            }
        };
        // Copying must report 0 bytes and make no second read after the exception.
        assertEquals(0, DatabaseHelper.copyAllBytes(failing, new ByteArrayOutputStream()));
    }

    @Test
    public void backupThenImportRestoresTheSavedData() {
        DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
        addGroup(helper.getWritableDatabase(), "Friends");
        String backupPath = new File(RuntimeEnvironment.getApplication().getFilesDir(), "backup.db").getPath();
        // The backup goes to a file in the app's files directory.
        helper.backup(backupPath);
        assertEquals("Backup Completed", ShadowToast.getTextOfLatestToast());

        // Work is added after the backup, so a correct import must remove it.
        addGroup(helper.getWritableDatabase(), "Work");
        assertEquals(Arrays.asList("Friends", "Work"), groups(helper.getWritableDatabase()));
        helper.close(); // importDB does not reopen open connections
        helper.importDB(backupPath);
        assertEquals("Import Completed", ShadowToast.getTextOfLatestToast());
        // Only the group saved before the backup remains.
        assertEquals(Arrays.asList("Friends"), groups(helper.getWritableDatabase()));
        helper.close();
    }
}
