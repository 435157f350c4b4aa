/*
 * Lets the user pick a spreadsheet or text file, pull name and phone-number pairs out of it, and
 * save them into a chosen contact group. The picker's result in onActivityResult sends .xls and
 * .xlsx files to getData on a background task (ProgressBack) and other files to ImportContacts.
 * Both fill the shared static lists contactNames and contactNumbers with numbers prefixed by a
 * calling code. GetGroup loads groups from GroupDetailsDbAdapter into the spinner, whose listener
 * sets selectedGroupId; ImportContactsButton requires that selection before LoadData writes each
 * listed pair through ContactsDetailsDbAdapter and closes the screen. onCreate must run first,
 * since it sets up preferences, the progress dialog and the views the other methods use.
 */
package com.galvatec;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.galvatec.db.ContactsDetailsDbAdapter;
import com.galvatec.db.GroupDetailsDbAdapter;
import com.galvatec.util.MyFunctions;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.openxml4j.opc.OPCPackage;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class ImportExcelFileActivity extends AppCompatActivity {

    /**
     * Holds the activity so ProgressBack.onPostExecute can cast it back to Activity for
     * CommonVals.Message.
     */
    public static Context CV;
    /**
     * Set in onCreate; read for "country_calling_code" when numbers are normalized in AddContact
     * and getData.
     */
    public static SharedPreferences preferences;
    public static ProgressDialog PD, mProgress;
    public static LinearLayout importTextLayout;
    public static TextView contactsFoundTextView;
    public static Spinner groupSpinner;
    /**
     * contactNames and contactNumbers are parallel: index i of one belongs to index i of the
     * other. Every add touches both in the same order, and LoadData relies on that pairing. Each
     * import clears both before reading.
     */
    public static ArrayList<String> contactNames = new ArrayList<>();
    public static ArrayList<String> contactNumbers = new ArrayList<>();
    /**
     * groupIds, groupNames and spinnerLabels line up with spinner positions; GetGroup puts a
     * placeholder at index 0 ("0", "Select Group", "All Contacts") ahead of the database rows.
     */
    public static List<String> groupIds = new ArrayList<>();
    public static List<String> groupNames = new ArrayList<>();
    public static List<String> spinnerLabels = new ArrayList<>();
    /**
     * An empty selectedGroupId means no real group is chosen, and ImportContactsButton refuses to
     * import.
     */
    public static String selectedGroupId = "", selectedGroupName = "";
    /**
     * Counts the rows inserted by the latest LoadData run, for its closing toast.
     */
    public static int importedCount = 0;
    /**
     * Length of the stored "user_mobile", set in onCreate; 0 when none is stored.
     */
    public static int userMobileLength = 0;
    /**
     * xextension and xPath carry the picked file's extension and address string from
     * onActivityResult to getData, which reads them later on a background thread.
     */
    public static String xextension = "";
    public static String xPath = "";

    /**
     * Rocks the view about its centre between -5 and +5 degrees. CycleInterpolator(5) packs five
     * back-and-forth swings into the 250 ms run, which starts after 50 ms. Used to flag the group
     * spinner when no group is chosen.
     */
    private void Shake(View view) {
        RotateAnimation shake = new RotateAnimation(-5, +5,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        shake.setDuration(250);
        shake.setStartOffset(50);
        shake.setRepeatMode(Animation.REVERSE);
        shake.setInterpolator(new CycleInterpolator(5));
        view.startAnimation(shake);
    }

    public void AddContact(String name, String number) {
        // The length test runs before separators are stripped, so "1 2" passes with only two
        // digits left, and a number left empty by the stripping is dropped.
        if (number.length() >= 3) {
            number = number.replace(" ", "");
            number = number.replace("-", "");
            number = number.replace("_", "");
            if (number.isEmpty())
                return;

            // A number without '+' loses one leading zero and gets the stored calling code, "+91"
            // if none is saved: "098765-43210" becomes "09876543210", then "9876543210", then
            // "+919876543210". Only one zero goes, so "0044..." keeps "044...".
            if (!number.contains("+")) {
                String firstnumber = number.substring(0, 1);
                if (firstnumber.equals("0")) {
                    number = number.substring(1, number.length());
                }
                String currentCC = preferences.getString("country_calling_code", "+91");
                number = currentCC + number;
            }
            // A number already listed once it is in this form is not added again.
            if (contactNumbers.contains(number))
                return;
            contactNames.add(name);
            contactNumbers.add(number);
        }
    }

    public void AddGroupButton(View v) {
        AddGroupDialog();
    }

    /**
     * Opens a dialog that the back key cannot dismiss; it closes through the close icon or a
     * successful save. Saving inserts a group row with the typed name and the current date-time,
     * then reloads the spinner.
     */
    public void AddGroupDialog() {
        final Dialog dialog = new Dialog(this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_add_group);
        final TextInputEditText textInputEditText = dialog.findViewById(R.id.groupname_edit_text);

        textInputEditText.requestFocus();

        // if button is clicked, close the custom dialog
        ImageView closeImageView = dialog.findViewById(R.id.closeImageView);
        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button dialogButton = (Button) dialog.findViewById(R.id.saveButton);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A name judged empty by CommonVals.CheckET keeps the dialog open and shows an
                // error on the field.
                if (CommonVals.CheckET(textInputEditText, "")) {
                    textInputEditText.setError("Enter Group Name");
                    return;
                }

                GroupDetailsDbAdapter groupDdapter = new GroupDetailsDbAdapter(ImportExcelFileActivity.this);
                groupDdapter.open();
                ContentValues values = new ContentValues();
                values.put("group_name", textInputEditText.getText().toString());
                values.put("group_add_datetime", MyFunctions.getDateTime());

                groupDdapter.insertBatchData(values);
                groupDdapter.close();

                dialog.dismiss();
                GetGroup();
                // groupIds has as many entries as spinnerLabels, so size() - 1 selects the last
                // spinner position.
                groupSpinner.setSelection(groupIds.size() - 1);
            }
        });
        Window numberDialogWindow = dialog.getWindow();
        // Full width, with a transparent window background so only the layout's own drawing shows.
        numberDialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        numberDialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

    public void FileButton(View v) {
        String[] mimeTypes = {"application/vnd.ms-excel", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"};
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        startActivityForResult(Intent.createChooser(intent, "Open CSV"), 100);
    }

    /**
     * Rebuilds the three lists from the group table, one entry per cursor row, then inserts the
     * placeholder at index 0 so spinner position n maps to list index n. Runs from onCreate and
     * again after a group is added, so each list is cleared first.
     */
    public void GetGroup() {
        groupIds.clear();
        groupNames.clear();
        spinnerLabels.clear();

        GroupDetailsDbAdapter groupDb = new GroupDetailsDbAdapter(this);
        groupDb.open();

        Cursor c = groupDb.fetchAllBatchDetails();
        while (c.moveToNext()) {
            CommonVals.addCursorColumnToList(c, "group_id", groupIds);
            CommonVals.addCursorColumnToList(c, "group_name", groupNames);
            CommonVals.addCursorColumnToList(c, "group_name", spinnerLabels);
        }
        c.close();
        groupDb.close();

        groupNames.add(0, "Select Group");
        spinnerLabels.add(0, "All Contacts");
        groupIds.add(0, "0");

        ArrayAdapter groupSpinnerAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item,
                spinnerLabels);
        groupSpinnerAdapter.setDropDownViewResource(R.layout.drpdown_item);

        groupSpinner.setAdapter(groupSpinnerAdapter);
        groupSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override

            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
                // Choosing position 0 resets the id to empty, which blocks the import.
                // selectedGroupName keeps its old value, but LoadData reads it only after the id
                // check in ImportContactsButton has passed.
                selectedGroupId = "";
                if (pos > 0) {
                    selectedGroupId = groupIds.get(pos);
                    selectedGroupName = groupNames.get(pos);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
    }

    /**
     * Reads the picked file as text, line by line, on the UI thread. A line with a comma is split
     * into name and number columns, and a header row (first column containing "Name", second
     * containing "Mobile") is skipped. A line without a comma is taken as a bare number named
     * "Unknown". For example, "A,98765 43210" becomes AddContact("A", "98765 43210"), which stores
     * "+919876543210".
     */
    public void ImportContacts(final Uri filepath) {

        contactNames.clear();
        contactNumbers.clear();

        try {
            final InputStream stream = getContentResolver().openInputStream(filepath);
            InputStreamReader inputStreamReader = new InputStreamReader(stream);
            String line = "";
            BufferedReader br = new BufferedReader(inputStreamReader);
            while ((line = br.readLine()) != null) {
                if (line.contains(",")) {
                    // Only the first two columns are used; a comma inside the name would shift the
                    // number into the third column.
                    final String[] col = line.split(",");
                    // lines without a second column carry no number
                    if (col.length < 2)
                        continue;
                    // The check compares the raw second column with numbers already normalized by
                    // AddContact, so it only catches a repeat whose text matches a stored number
                    // exactly; AddContact drops the other repeats.
                    if (contactNumbers.contains(col[1]))
                        continue;
                    if (col.length > 1) {
                        if (col[0].contains("Name") && col[1].contains("Mobile")) {
                            continue;
                        }
                        AddContact(col[0], col[1]);
                        Log.d("DDDD68709803", col[0] + " | " + col[1]);
                    } else {
                        String db = col[1];
                    }
                } else {
                    Log.d("DDDD68709804", "Unknown | " + line);
                    AddContact("Unknown", line);
                }
            }
            br.close();
        } catch (IOException e) {

        }

        // An IOException ends reading with whatever rows were collected so far. The count or the
        // "No Contacts Found" message then decides whether the import panel is shown.
        if (contactNumbers.size() == 0) {
            CommonVals.Message(this, "No Contacts Found", Toast.LENGTH_LONG);
            importTextLayout.setVisibility(View.GONE);
        } else {
            contactsFoundTextView.setText(contactNumbers.size() + " contacts found");
            importTextLayout.setVisibility(View.VISIBLE);
        }

    }

    //Work through data here

    public void getData() {
        // Reads the first sheet of the picked workbook: HSSF for ".xls", XSSF through OPCPackage
        // for anything else. DataFormatter returns each cell as its displayed text. In each row
        // the first cell yielded by the row iterator becomes the name and the second becomes the
        // number, so t counts cells as they are yielded, not column letters.
        contactNames.clear();
        contactNumbers.clear();
        String extension = xextension;
        // Removes that literal message text wherever it appears, putting "/" in its place;
        // pathToFile receives the same result.
        xPath = xPath.replace("Failed to find configured root that contains /document/primary:","/");
        String pathToFile = xPath.replace("Failed to find configured root that contains /document/primary:","/");

        Log.d("JJJtttJ", xPath+"  <<<<");
        try {
            InputStream input;
            if (extension.equals(".xls")) { //Input stream for .xls files
                input = getContentResolver().openInputStream(Uri.parse(pathToFile));
                POIFSFileSystem fs = new POIFSFileSystem(input);
                HSSFWorkbook wb = new HSSFWorkbook(fs);
                HSSFSheet sheet = wb.getSheetAt(0);
                Iterator<Row> rows = sheet.rowIterator();
                DataFormatter formatter = new DataFormatter();

                while (rows.hasNext()) { //Go through all data here
                    int t = 0;
                    Row row = rows.next();
                    String validity = "";
                    String mob = "";
                    String cell = "";
                    Iterator<Cell> mycell = row.iterator();
                    while (mycell.hasNext()) { //Pull out cell data
                        cell = formatter.formatCellValue(mycell.next());
                        if (t == 0) {
                            validity = cell;
                        }
                        if (t == 1) {
                            mob = cell;
                        }
                        t++;
                    }
                    // A row is kept when its number text is longer than 9 characters and its first
                    // cell does not contain "NAME" in any letter case, which skips a header row.
                    // Unlike AddContact, this branch strips no separators and checks no
                    // duplicates; CheckMob does the final filtering. For example, "9876543210" (10
                    // characters) becomes "+919876543210" and is then checked.
                    if (mob.length() > 9 && !validity.toUpperCase().contains("NAME")) {

                        if (!mob.contains("+")) {
                            String firstnumber = mob.substring(0, 1);
                            if (firstnumber.equals("0")) {
                                mob = mob.substring(1, mob.length());
                            }
                            String currentCC = preferences.getString("country_calling_code", "+91");
                            mob = currentCC + mob;
                        }
                        if (CheckMob(mob)) {
                            // Each accepted row is also appended to X.MainPolTxt as a {name,
                            // number} pair, besides the two parallel lists.
                            X.MainPolTxt.add(new String[]{validity, mob});

                            contactNames.add(validity);
                            contactNumbers.add(mob);
                        }
                    }

                }

            } else { //Input stream for .xlsx files
                OPCPackage pkg = null;
                try {
                    pkg = OPCPackage.open(getContentResolver().openInputStream(Uri.parse(pathToFile)));
                } catch (InvalidFormatException e) {
                    e.printStackTrace();
                }
                XSSFWorkbook wb = new XSSFWorkbook(pkg);
                XSSFSheet sheet = wb.getSheetAt(0);
                Iterator<Row> rows = sheet.iterator();
                DataFormatter formatter = new DataFormatter();
                while (rows.hasNext()) { //Go through all data here
                    int t = 0;
                    Row row = rows.next();
                    String validity = "";
                    String mob = "";
                    String cell = "";
                    Iterator<Cell> mycell = row.iterator();
                    while (mycell.hasNext()) { //Pull out cell data
                        cell = formatter.formatCellValue(mycell.next());

                        if (t == 0) {
                            validity = cell;
                        }
                        if (t == 1) {
                           mob = cell;
                        }
                        t++;
                    }
                    // Same acceptance and prefixing rules as the .xls branch.
                    if (mob.length() > 9 && !validity.toUpperCase().contains("NAME")) {

                        if (!mob.contains("+")) {
                            String firstnumber = mob.substring(0, 1);
                            if (firstnumber.equals("0")) {
                                mob = mob.substring(1, mob.length());
                            }
                            String currentCC = preferences.getString("country_calling_code", "+91");
                            mob = currentCC + mob;
                        }
                        if (CheckMob(mob)) {
                            X.MainPolTxt.add(new String[]{validity, mob});

                            contactNames.add(validity);
                            contactNumbers.add(mob);
                        }
                    }
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();

        } catch (IOException io) {

        }
    }

    /**
     * With '+', every "+91" and then every '+' is removed, and the rest must be exactly 10
     * characters and pass X.isNumeric. "+919876543210" becomes "9876543210", 10 characters, so it
     * passes if X.isNumeric accepts it. "+441234567890" becomes "441234567890", 12 characters, and
     * is rejected. Without '+', only X.isNumeric decides.
     */
    public static boolean CheckMob(String mobile) {
        if (mobile.contains("+")) {
            mobile = mobile.replace("+91", "");
            mobile = mobile.replace("+", "");

            if (mobile.length() != 10)
                return false;
            if (!X.isNumeric(mobile))
                return false;
        }

        if (!X.isNumeric(mobile))
            return false;

        return true;
    }

    /**
     * Requires a real group. With no contacts listed, LoadData still runs, inserts nothing and
     * reports 0 imported.
     */
    public void ImportContactsButton(View v) {

        if (selectedGroupId.equals("")) {
            Shake(groupSpinner);
            CommonVals.Message(this, "Please Select Group", Toast.LENGTH_SHORT);
            return;
        }
        new LoadData().execute();
    }

    /**
     * The constructor shows mProgress on the calling UI thread. doInBackground inserts one row per
     * listed contact, stamped with the selected group id and name and the current date-time, and
     * opens and closes a ContactsDetailsDbAdapter for each row. onPostExecute reports the count
     * and finishes the activity.
     */
    public class LoadData extends AsyncTask<Void, Void, Boolean> {
        public LoadData() {
            mProgress.show();
        }

        @Override
        public Boolean doInBackground(Void... params) {
            importedCount = 0;
            for (int i = 0; i < contactNumbers.size(); i++) {
                ContactsDetailsDbAdapter contactsDb = new ContactsDetailsDbAdapter(ImportExcelFileActivity.this);
                contactsDb.open();
                ContentValues values = new ContentValues();
                values.put("contact_name", contactNames.get(i));
                values.put("contact_number", contactNumbers.get(i));
                values.put("contact_group_id", selectedGroupId);
                values.put("contact_group_name", selectedGroupName);
                values.put("contact_add_datetime", MyFunctions.getDateTime());


                contactsDb.insertData(values);
                contactsDb.close();
                // Counts each insertData call; the insert's result is not checked.
                importedCount++;
            }
            return true;
        }

        @Override
        public void onPostExecute(Boolean result) {
            Toast.makeText(getApplicationContext(), importedCount + " contacts imported successfully", Toast.LENGTH_LONG).show();
            mProgress.dismiss();
            finish();
        }
    }

    /**
     * Order matters here: preferences and mProgress must exist before any import runs, and the
     * views must be found before GetGroup sets the spinner adapter.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_import_excel_file);
        setTitle("Import Excel");
        CV = this;
        {
            try {
                // getSupportActionBar returns null when the theme has no action bar; the catch
                // logs it and setup carries on.
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            } catch (NullPointerException e) {
                Log.e("SearchActivity Toolbar", "You have got a NULL POINTER EXCEPTION");
            }
        }

        preferences = getSharedPreferences("TuitionClassManagementSystem", Context.MODE_PRIVATE);

        String user_mobile = preferences.getString("user_mobile", "");
        userMobileLength = user_mobile.length();

        mProgress = new ProgressDialog(this);
        mProgress.setTitle("Loading");
        mProgress.setMessage(getResources().getString(R.string.please_wait));

        importTextLayout = (LinearLayout) findViewById(R.id.importTextLayout);
        contactsFoundTextView = (TextView) findViewById(R.id.contactsFoundTextView);
        importTextLayout.setVisibility(View.GONE);

        groupSpinner = (Spinner) findViewById(R.id.groupSpinner);

        GetGroup();

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar's up arrow closes the screen.
            case android.R.id.home:
                finish();
                return true;
            default: {
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == RESULT_OK) {
            // An .xls or .xlsx file goes to the Excel reader (getData, through ProgressBack), which
            // opens the picked address through the content resolver; any other file is read as CSV.
            String path = data.getData().getPath();
            if (path.endsWith(".xls") || path.endsWith(".xlsx")) {
                // Takes the text from the last dot, ".xls" or ".xlsx". getData treats anything but
                // ".xls" as .xlsx. A content address whose path lacks either ending goes to the
                // CSV reader instead.
                xextension = path.substring(path.lastIndexOf("."));
                xPath = data.getData().toString();
                new ProgressBack().execute();
            } else
                ImportContacts(data.getData());
        }
    }

    /**
     * Shows a cancelable, indeterminate "Please Wait" dialog, runs getData off the UI thread, then
     * dismisses it. The result is shown on the UI thread the same way as at the end of
     * ImportContacts.
     */
    class ProgressBack extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            PD = ProgressDialog.show(ImportExcelFileActivity.this, null,
                    "Please Wait ...", true);
            PD.setCancelable(true);
        }

        @Override
        protected String doInBackground(String... whatToDo) {
            getData();
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            PD.dismiss();
            if (contactNumbers.size() == 0) {
                CommonVals.Message((Activity) CV, "No Contacts Found", Toast.LENGTH_LONG);
                importTextLayout.setVisibility(View.GONE);
            } else {
                contactsFoundTextView.setText(contactNumbers.size() + " contacts found");
                importTextLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
