/*
 * Imports contacts from a plain-text file the user picks into a chosen contact group. FileButton
 * opens the document picker, and onActivityResult passes the returned Uri to ImportContacts.
 * ImportContacts reads comma-separated lines and fills the parallel contactNames and
 * contactNumbers lists through AddContact. GetGroup loads the groups into the spinner, whose
 * listener sets selectedGroupId. ImportContactsButton requires that selection before running
 * LoadData, which writes each collected contact to the database off the UI thread and then closes
 * the screen. AddGroupDialog lets the user create a group on the spot and then rebuilds the
 * spinner.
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
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class ImportTextFileActivity extends AppCompatActivity {

    /**
     * This is the same preference file LoginActivity writes; AddContact reads the country calling
     * code from it.
     */
    public SharedPreferences preferences;
    public ProgressDialog mProgress;
    public Spinner groupSpinner;
    public LinearLayout importLayout;
    /**
     * contactNames and contactNumbers are always appended together, so index n in one matches
     * index n in the other; LoadData relies on this pairing.
     */
    public ArrayList<String> contactNames = new ArrayList<>();
    public ArrayList<String> contactNumbers = new ArrayList<>();
    /**
     * groupIds, groupNames and spinnerLabels are also parallel lists, and GetGroup gives each one
     * a placeholder at index 0.
     */
    public List<String> groupIds = new ArrayList<>();
    public List<String> groupNames = new ArrayList<>();
    public List<String> spinnerLabels = new ArrayList<>();
    /**
     * An empty selectedGroupId means no real group is chosen, and ImportContactsButton then
     * refuses to import.
     */
    public String selectedGroupId = "", selectedGroupName = "";
    /**
     * userMobileLength holds the length of the stored "user_mobile" string, or 0 when none is
     * stored.
     */
    public int importedCount = 0, userMobileLength = 0;
    public TextView contactsFoundText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_import_text_file);

        this.setTitle("Import Text");
        // getSupportActionBar returns null when the theme has no action bar; the catch lets
        // onCreate continue without the up button.
        try {
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (NullPointerException e) {
            Log.e("SearchActivity Toolbar", "You have got a NULL POINTER EXCEPTION");
        }

        preferences = getSharedPreferences("TuitionClassManagementSystem", Context.MODE_PRIVATE);
        userMobileLength = preferences.getString("user_mobile", "").length();

        mProgress = new ProgressDialog(this);
        mProgress.setTitle("Loading");
        mProgress.setMessage(getResources().getString(R.string.please_wait));

        importLayout = (LinearLayout) findViewById(R.id.importTextLayout);
        contactsFoundText = (TextView) findViewById(R.id.contactsFoundTextView);
        // The import controls stay hidden until a picked file yields at least one contact.
        importLayout.setVisibility(View.GONE);

        //INITIALIZE
        groupSpinner     = (Spinner) findViewById(R.id.groupSpinner);

        // Filling the spinner here also attaches the listener that sets selectedGroupId.
        GetGroup();
    }

    private void Shake(View viewToShake) {

        // The view pivots on its centre, swinging between -5 and +5 degrees; CycleInterpolator(5)
        // makes five back-and-forth swings within the 250 ms run, which starts after a 50 ms
        // delay.
        RotateAnimation shake = new RotateAnimation(-5f, 5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        shake.setDuration(250);
        shake.setStartOffset(50);
        shake.setRepeatMode(Animation.REVERSE);
        shake.setInterpolator(new CycleInterpolator(5));
        viewToShake.startAnimation(shake);
    }

    /**
     * Adds one contact to the parallel name and number lists. The 3-character check runs on the
     * raw text, before spaces, dashes and underscores are removed; a number left empty by that
     * is dropped.
     */
    public void AddContact(String name, String number) {

        // only numbers with at least 3 characters are added
        if (number.length()>=3){
            number = number.replace(" ", "");
            number = number.replace("-", "");
            number = number.replace("_", "");
            if (number.isEmpty())
                return;

            //ADD COUNTRY CODE
            if (!number.contains("+")){
                // A leading 0 is treated as a trunk prefix and dropped before the country code is
                // added. With the default code, "098765 43210" becomes "09876543210", then
                // "9876543210", then "+919876543210". A number containing "+" anywhere is kept as
                // it is.
                if (number.substring(0, 1).equals("0"))
                    number = number.substring(1, number.length());

                // This is the code LoginActivity saved, which already starts with "+"; "+91" is
                // used only when nothing was saved.
                number = preferences.getString("country_calling_code", "+91") + number;
            }

            contactNames.add(name);
            contactNumbers.add(number);
        }
    }

    public void AddGroupButton (View view){

        AddGroupDialog();
    }

    public void AddGroupDialog() {

        final Dialog dialog = new Dialog(ImportTextFileActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_add_group);

        final TextInputEditText textInputEditText = (TextInputEditText) dialog.findViewById(R.id.groupname_edit_text);
        textInputEditText.requestFocus();

        ImageView closeImg = (ImageView) dialog.findViewById(R.id.closeImageView);
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        Button dialogAddgroupSaveButton = (Button) dialog.findViewById(R.id.saveButton);

        dialogAddgroupSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // When CheckET returns true, the field shows an error, nothing is saved and the
                // dialog stays open.
                if (CommonVals.CheckET(textInputEditText, "")){
                    textInputEditText.setError("Enter Group Name");
                } else {

                    GroupDetailsDbAdapter mGroupDetailsDbAdapter = new GroupDetailsDbAdapter(ImportTextFileActivity.this);
                    mGroupDetailsDbAdapter.open();

                    ContentValues initialValues = new ContentValues();

                    // The new group row holds only its name and the current date-time.
                    initialValues.put("group_name", textInputEditText.getText().toString());

                    initialValues.put("group_add_datetime", MyFunctions.getDateTime());

                    mGroupDetailsDbAdapter.insertBatchData(initialValues);
                    mGroupDetailsDbAdapter.close();
                    // After the dialog is dismissed, GetGroup rebuilds all three lists and the
                    // adapter. Because the placeholder sits at index 0, groupIds.size() - 1 is the
                    // spinner index of the last fetched group, and that entry is selected.
                    dialog.dismiss();

                    //REFETCH AND SET
                    GetGroup();

                    //SET
                    groupSpinner.setSelection(groupIds.size() - 1);
                }
            }
        });

        Window window = dialog.getWindow();
        // The dialog is stretched to full width, and its transparent window background lets the
        // layout's own background show.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

    public void FileButton(View view){

        Intent chooseFile = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        chooseFile.addCategory(Intent.CATEGORY_OPENABLE);
        // The filter offers only openable text/plain documents, so the Uri can be read with
        // openInputStream; request code 100 is matched in onActivityResult.
        chooseFile.setType("text/plain");
        startActivityForResult(chooseFile, 100);
    }

    public void GetGroup() {

        // Clearing first keeps a repeated call, such as the one after adding a group, from
        // duplicating entries.
        groupIds.clear();
        groupNames.clear();
        spinnerLabels.clear();

        GroupDetailsDbAdapter mGroupDetailsDbAdapter = new GroupDetailsDbAdapter(ImportTextFileActivity.this);
        mGroupDetailsDbAdapter.open();
        Cursor c = mGroupDetailsDbAdapter.fetchAllBatchDetails();
        while (c.moveToNext()) {
            groupIds.add(c.getString(c.getColumnIndex("group_id")));
            groupNames.add(c.getString(c.getColumnIndex("group_name")));
            spinnerLabels.add(c.getString(c.getColumnIndex("group_name")) );
        }
        c.close();

        mGroupDetailsDbAdapter.close();

        // The placeholders are inserted after the fetch, so every group shifts up one index. With
        // groups A and B, the spinner shows "All Contacts", "A", "B" and groupIds holds "0", idA,
        // idB.
        groupNames.add(0, "Select Group");
        spinnerLabels.add(0, "All Contacts");
        groupIds.add(0, "0");
        //----------------------GROUP SPINER----------------------------------//
        ArrayAdapter<String> dataAdapter4 = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, spinnerLabels);
        dataAdapter4.setDropDownViewResource(R.layout.drpdown_item);
        groupSpinner.setAdapter(dataAdapter4);
        groupSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                selectedGroupId = "";
                // Position 0 leaves selectedGroupId empty, so choosing "All Contacts" counts as no
                // selection.
                if (position > 0) {
                    selectedGroupId = groupIds.get(position);
                    selectedGroupName = groupNames.get(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

    }

    public void ImportContacts(Uri uri){

        // Picking a new file replaces any contacts gathered from an earlier pick.
        contactNames.clear();
        contactNumbers.clear();

        String text = null;
        try {
            InputStream is = getContentResolver().openInputStream(uri);
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            while ((text = reader.readLine()) != null) {
                // Lines without a comma are skipped silently.
                if (text.contains(",")) {
                    Log.d("gggg",text);
                    // String.split drops trailing empty pieces. "Ram, 98765-43210" gives the name
                    // "Ram" and the number " 98765-43210". "12345," gives one piece and is added
                    // under the name "Unknown". A bare "," gives no pieces and is skipped. Any
                    // fields after the second are ignored.
                    String[] parts = text.split(",");
                    if (parts.length>1)
                        AddContact(parts[0], parts[1]);
                    else if (parts.length > 0)
                        AddContact("Unknown", parts[0]);
                }
            }
            reader.close();
        } catch (IOException e) {    }

        // An IOException is swallowed, so contacts read before a failure still count here.
        if (contactNumbers.size() == 0){
            CommonVals.Message(ImportTextFileActivity.this, "No Contacts Found", Toast.LENGTH_LONG);
            importLayout.setVisibility(View.GONE);
        } else {
            // The count shown is the number of contacts that passed AddContact, not the number of
            // lines in the file.
            contactsFoundText.setText(contactNumbers.size()+" contacts found");
            importLayout.setVisibility(View.VISIBLE);
        }
    }

    public void ImportContactsButton(View view) {

        // The value is empty either when nothing has been picked yet or when position 0 is chosen;
        // the spinner then shakes instead of importing.
        if (selectedGroupId.equals("")){
            Shake(groupSpinner);
            CommonVals.Message(ImportTextFileActivity.this, "Please Select Group", Toast.LENGTH_SHORT);
        } else {
            new LoadData().execute();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);

        // 100 matches the request code FileButton sends; a cancelled pick returns a different
        // result code and is ignored.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {

            ImportContacts(resultData.getData());
        }
    }

    public class LoadData extends AsyncTask<Void, Void, Boolean> {
        /**
         * The constructor runs on the calling thread, so the progress dialog is shown before
         * execute starts the background work.
         */
        public LoadData() {
            mProgress.show();
        }

        @Override
        public Boolean doInBackground(Void... unused) {

            // Each contact gets its own adapter open and close, plus a row with its name, number,
            // the selected group's id and name, and the current timestamp. importedCount goes up
            // once per insert call.
            importedCount = 0;
            for (int n=0; n<contactNumbers.size(); n++){

                ContactsDetailsDbAdapter mContactsDetailsDbAdapter = new ContactsDetailsDbAdapter(ImportTextFileActivity.this);
                mContactsDetailsDbAdapter.open();

                ContentValues initialValues = new ContentValues();

                initialValues.put("contact_name", contactNames.get(n));
                initialValues.put("contact_number", contactNumbers.get(n));
                initialValues.put("contact_group_id", selectedGroupId);
                initialValues.put("contact_group_name", selectedGroupName);
                initialValues.put("contact_add_datetime", MyFunctions.getDateTime());

                mContactsDetailsDbAdapter.insertData(initialValues);
                mContactsDetailsDbAdapter.close();

                importedCount++;
            }

            return true;
        }

        @Override
        public void onPostExecute(Boolean result) {

            // This runs on the UI thread after all inserts are done, reports the count and then
            // closes the activity.
            Toast.makeText(getApplicationContext(), importedCount+" contacts imported successfully", Toast.LENGTH_LONG).show();
            mProgress.dismiss();
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up arrow simply finishes this screen.
        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                return true;

        }
        return super.onOptionsItemSelected(item);
    }
}
