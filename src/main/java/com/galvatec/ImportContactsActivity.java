/*
 * Lets the user pick phone contacts from the device and save them into a chosen local group. On
 * create, GetGroup fills the group spinner from the database, then showContacts checks the
 * contacts permission and starts LoadData. LoadData reads every device phone number in the
 * background, converts it to an international form, drops repeats and counts every loaded entry as
 * selected. The adapter callback and the select-all checkbox keep selectedCount in step with the
 * ticks. The floating button requires a real group, then SaveData writes each ticked contact under
 * that group and closes the screen.
 */
package com.galvatec;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputEditText;
import com.galvatec.db.ContactsDetailsDbAdapter;
import com.galvatec.db.GroupDetailsDbAdapter;
import com.galvatec.list_View_Adapter.NumberClassListener;
import com.galvatec.list_View_Adapter.NumbersListModel;
import com.galvatec.list_View_Adapter.NumbersListViewAdapter;
import com.galvatec.util.MyFunctions;

import java.util.ArrayList;
import java.util.List;

import ru.dimorinny.floatingtextbutton.FloatingTextButton;

public class ImportContactsActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {
    public static final String TAG = "ImportContactsActivity";
    /**
     * Passed to requestPermissions and matched again in onRequestPermissionsResult to tell this
     * request apart.
     */
    public static final int PERMISSIONS_REQUEST_READ_CONTACTS = 100;
    public NumbersListViewAdapter contactsAdapter;
    public ListView contactsList;
    /**
     * LoadData fills allContacts off the main thread; displayedContacts is the list handed to the
     * adapter and is only replaced in onPostExecute on the main thread, so the adapter never sees
     * a half-built list.
     */
    public ArrayList<NumbersListModel> displayedContacts = new ArrayList<NumbersListModel>(),
            allContacts = new ArrayList<NumbersListModel>();
    public Spinner groupSpinner;
    /**
     * groupIds, groupNames and groupSpinnerItems are parallel lists indexed by spinner position,
     * and GetGroup puts a placeholder at index 0 in each.
     */
    public List<String> groupIds = new ArrayList<>();
    public List<String> groupNames = new ArrayList<>();
    public List<String> groupSpinnerItems = new ArrayList<>();
    /**
     * Collects each normalized number LoadData keeps, in the same order as allContacts.
     */
    public ArrayList<String> contactNumbers = new ArrayList<>();
    /**
     * An empty selectedGroupId means no real group is chosen, and the add button refuses to save
     * while it stays empty.
     */
    public String selectedGroupId = "", selectedGroupName = "";
    /**
     * selectedCount counts ticked rows and totalCount the rows loaded; the select-all checkbox is
     * driven by comparing the two.
     */
    public int selectedCount = 0, totalCount = 0;
    /**
     * Length of the stored user_mobile string, or 0 when none is stored.
     */
    public int userMobileLength = 0;
    public CheckBox selectAllCheckBox;
    public TextView selectedCountTextView;
    public ProgressDialog mProgress;
    /**
     * App settings; LoadData reads country_calling_code from here for each number without a plus
     * sign.
     */
    public SharedPreferences preferences4;

    /**
     * Rocks the view about its centre between -5 and +5 degrees; CycleInterpolator(5) packs five
     * back-and-forth swings into the 250 ms run, which starts after 50 ms.
     */
    private void Shake(View v) {
        RotateAnimation shake = new RotateAnimation(-5, 5, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        shake.setDuration(250);
        shake.setStartOffset(50);
        shake.setRepeatMode(Animation.REVERSE);
        shake.setInterpolator(new CycleInterpolator(5));
        v.startAnimation(shake);

    }

    /**
     * Below Android M the permission is granted at install, so contacts load at once; otherwise
     * loading waits for onRequestPermissionsResult.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void showContacts() {
        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
                || (checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED)) {
            new LoadData().execute();
        } else {
            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, PERMISSIONS_REQUEST_READ_CONTACTS);
        }
    }

    /**
     * Builds a dialog that cannot be cancelled with the back key, so only the close icon or a
     * successful save dismisses it.
     */
    public void AddGroupDialog() {
        Dialog mDialog = new Dialog(ImportContactsActivity.this);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setCancelable(false);
        mDialog.setContentView(R.layout.dialog_add_group);
        final TextInputEditText textInputEditText = mDialog.findViewById(R.id.groupname_edit_text);
        textInputEditText.requestFocus();

        ImageView closeImageView = mDialog.findViewById(R.id.closeImageView);
        closeImageView.setOnClickListener(v -> mDialog.dismiss());

        Button saveButton = mDialog.findViewById(R.id.saveButton);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When CommonVals.CheckET reports a match with the empty string, the field shows
                // an error and nothing is written.
                if (CommonVals.CheckET(textInputEditText, ""))
                    textInputEditText.setError("Enter Group Name");
                else {
                    GroupDetailsDbAdapter db = new GroupDetailsDbAdapter(
                            ImportContactsActivity.this);
                    db.open();
                    ContentValues cv = new ContentValues();
                    cv.put("group_name", textInputEditText.getText().toString());
                    cv.put("group_add_datetime",
                            MyFunctions.getDateTime());

                    db.insertBatchData(cv);
                    db.close();
                    mDialog.dismiss();
                    // GetGroup rebuilds all three lists and the spinner adapter, so the new row
                    // appears without restarting the screen.
                    GetGroup();
                    // Because of the placeholder at index 0, size() - 1 is the last row returned
                    // by the group query, and selecting it fires onItemSelected to set
                    // selectedGroupId.
                    groupSpinner.setSelection(groupIds.size() - 1);
                }
            }
        });
        mDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // A transparent window background lets only the dialog layout's own drawing show.
        mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mDialog.show();
    }

    public void GetGroup() {

        // Clearing first keeps repeated calls, such as after adding a group, from appending
        // duplicate entries.
        groupIds.clear();
        groupNames.clear();
        groupSpinnerItems.clear();
        // sqlite database handler
        GroupDetailsDbAdapter db = new GroupDetailsDbAdapter(
                ImportContactsActivity.this);
        db.open();
        Cursor cursor = db.fetchAllBatchDetails();
        while (cursor.moveToNext()) {

            CommonVals.addCursorColumnToList(cursor, "group_id", groupIds);
            CommonVals.addCursorColumnToList(cursor, "group_name", groupNames);
            CommonVals.addCursorColumnToList(cursor, "group_name", groupSpinnerItems);
        }
        cursor.close();

        db.close();
        // Placeholders go in at index 0 after reading, so spinner positions line up with the
        // lists: with groups A (id 4) and B (id 7) the spinner shows All Contacts, A, B, and
        // position 2 maps to groupIds entry "7".
        groupNames.add(0, "Select Group");
        groupSpinnerItems.add(0, "All Contacts");
        groupIds.add(0, "0");

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(ImportContactsActivity.this,
                android.R.layout.simple_spinner_item, groupSpinnerItems);
        adapter.setDropDownViewResource(R.layout.drpdown_item);
        groupSpinner.setAdapter(adapter);
        groupSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                // Position 0 is the placeholder, so the id stays empty and saving is blocked;
                // selectedGroupName may keep an old value but SaveData never runs while the id is
                // empty.
                selectedGroupId = "";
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result for request code 10 with RESULT_OK reloads the contacts; any other result
        // is ignored.
        if (requestCode == 10) {
            if (resultCode == RESULT_OK) {
                new LoadData().execute();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_import_contacts);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("Contacts List");
        // Both the calling-code lookup and user_mobile come from this preferences file.
        preferences4 = getSharedPreferences("TuitionClassManagementSystem", MODE_PRIVATE);

        userMobileLength = preferences4.getString("user_mobile", "").length();

        // Created before showContacts runs, because the constructors of LoadData and SaveData call
        // mProgress.show().
        mProgress = new ProgressDialog(this);
        mProgress.setTitle("Loading");
        mProgress.setMessage(getResources().getString(R.string.please_wait));

        // getSupportActionBar can return null, in which case the up arrow is skipped and the error
        // is only logged.
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (NullPointerException e) {
            Log.e("SearchActivity Toolbar", "You have got a NULL POINTER EXCEPTION");
        }

        groupSpinner = findViewById(R.id.groupSpinner);
        LinearLayout placeHolderLayout = findViewById(R.id.placeHolderLayout);
        contactsList = findViewById(R.id.groupListview);
        selectAllCheckBox = findViewById(R.id.selectionCheckBox);
        selectedCountTextView = findViewById(R.id.contactsSelectedTextView);
        // Each callback moves selectedCount one step in the direction of status, then syncs
        // select-all: unchecked at 0, checked when it equals totalCount. With 10 loaded, unticking
        // one gives 9 and leaves the checkbox as it was.
        contactsAdapter = new NumbersListViewAdapter(this,
                displayedContacts,
                new NumberClassListener() {
                    @Override
                    public void callback(boolean status) {

                        if (status) selectedCount++;
                        else selectedCount--;

                        selectedCountTextView.setText(selectedCount + " Contacts Selected");

                        if (selectedCount == 0)
                            selectAllCheckBox.setChecked(false);

                        if (selectedCount == totalCount) {
                            selectAllCheckBox.setChecked(true);
                        }
                    }
                }
        );
        contactsList.setAdapter(contactsAdapter);
        contactsList.setOnItemClickListener(this);

        FloatingTextButton fab = (FloatingTextButton) findViewById(R.id.add_button);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a real group the spinner shakes and a message is shown instead of
                // saving.
                if (selectedGroupId.equals("")) {
                    Shake(groupSpinner);
                    CommonVals.Message(ImportContactsActivity.this,
                            "Please Select Group",
                            Toast.LENGTH_SHORT);
                } else {
                    new SaveData().execute();
                }
            }
        });

        // Runs after groupSpinner is found, since GetGroup attaches its adapter and listener to
        // it.
        GetGroup();

        selectAllCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When checked, only displayed rows also present in contactsAdapter.groupData are
                // ticked, and the count becomes groupData's size rather than the number of
                // displayed rows.
                ArrayList<NumbersListModel> selectedList = contactsAdapter.groupData;
                if (((CheckBox) v).isChecked()) {
                    for (int i = 0; i < displayedContacts.size(); i++) {
                        if (selectedList.contains(displayedContacts.get(i))) {
                            displayedContacts.get(i).setContactStatus(true);
                        }
                    }
                    selectedCount = selectedList.size();
                    selectedCountTextView.setText(selectedCount + " Contacts Selected");
                } else {
                    // Unchecking clears every displayed row and resets the count to 0.
                    for (int i = 0; i < displayedContacts.size(); i++) {
                        displayedContacts.get(i).setContactStatus(false);
                    }
                    selectedCount = 0;
                    selectedCountTextView.setText(selectedCount + " Contacts Selected");
                }
                // Invalidating forces every row to redraw with its new tick state.
                contactsAdapter.notifyDataSetInvalidated();
            }
        });

        // Called last, so the adapter, count label and checkbox exist before LoadData's
        // onPostExecute touches them.
        showContacts();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.contact_import_menu, menu);

        final SearchView searchView =
                (SearchView) menu.findItem(R.id.search_items).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every keystroke re-filters the adapter; returning false leaves SearchView's
                // default handling in place.
                contactsAdapter.getFilter().filter(newText);
                return false;
            }
        });


        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

            case R.id.add_group:
                AddGroupDialog();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSIONS_REQUEST_READ_CONTACTS:
                // The length check guards against an interrupted request, which delivers empty
                // result arrays.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    new LoadData().execute();
                } else {
                    // A refusal closes the screen, since the list cannot be shown without the
                    // permission.
                    finish();
                    Toast.makeText(this, "Until you grant the permission, we can't display the names", Toast.LENGTH_SHORT).show();
                }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {

    }

    public class SaveData extends AsyncTask<Void, Void, Boolean> {


        public SaveData() {
            // The constructor runs on the calling thread, which here is always the main thread, so
            // the dialog can be shown here.
            mProgress.show();
        }

        @Override
        public Boolean doInBackground(Void... params) {

            // Reads contactsAdapter.groupDataOriginal rather than displayedContacts and saves each
            // entry whose contact status is set.
            ArrayList<NumbersListModel> selectedContacts = contactsAdapter.groupDataOriginal;
            for (int i = 0; i < selectedContacts.size(); i++) {
                NumbersListModel lis = selectedContacts.get(i);
                if (lis.getContactStatus()) {
                    // A database adapter is opened and closed for each saved contact, tagged with
                    // the group chosen in the spinner.
                    ContactsDetailsDbAdapter db = new ContactsDetailsDbAdapter(
                            ImportContactsActivity.this);
                    db.open();
                    ContentValues cv = new ContentValues();
                    cv.put("contact_name", lis.getContactName());
                    cv.put("contact_number", lis.getContactNumber());

                    cv.put("contact_group_id", selectedGroupId);
                    cv.put("contact_group_name", selectedGroupName);
                    cv.put("contact_add_datetime", MyFunctions.getDateTime());

                    db.insertData(cv);
                    db.close();
                }
            }

            // Always reports true, so onPostExecute always shows the success message and closes
            // the screen.
            return true;
        }

        @Override
        public void onPostExecute(Boolean result) {
            mProgress.dismiss();
            CommonVals.Message(ImportContactsActivity.this, "Contacts imported successfully", Toast.LENGTH_LONG);
            finish();
        }

    }

    public class LoadData extends AsyncTask<Void, Void, Boolean> {

        public LoadData() {
            mProgress.show();
        }

        @Override
        public Boolean doInBackground(Void... params) {
            // Results are sorted by display name, so when two contacts share a number the one
            // whose name sorts first is kept.
            ContentResolver cr = getContentResolver();
            ArrayList<String> stringArrayList = new ArrayList<>();
            // Clearing here makes a reload, after a permission grant or result code 10, replace
            // the list rather than append to it.
            allContacts.clear();
            contactNumbers.clear();
            Cursor cursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
            int i = 0;
            while (cursor.moveToNext()) {
                String number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                // Strips spaces, hyphens and underscores. For example, "098-765 4321" becomes
                // "0987654321".
                String NaD = number.replace(" ", "").replace("-", "");

                NaD = NaD.replace("_", "");

                NumbersListModel bean = null;
                Log.d("DFSFDSFDSF", cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)));
                // A plus sign anywhere in the number means it is taken as already international
                // and kept unchanged.
                if (NaD.contains("+")) {
                    if (GetPol(stringArrayList, NaD)) {
                        // Skipping a repeat also skips i++, so the ids given to kept entries stay
                        // consecutive.
                        continue;
                    }
                    bean = new NumbersListModel(i + "", cursor
                            .getString(cursor
                                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)), NaD, true);
                    contactNumbers.add(NaD);
                    allContacts.add(bean);
                    stringArrayList.add(NaD);
                    Log.d("DFSDFS2", cursor
                            .getString(cursor
                                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)));
                } else {
                    // Drop a leading trunk zero before adding the country code
                    try {
                        // Continuing the example, "0987654321" loses its leading zero to become
                        // "987654321". An empty number makes substring throw, which is caught, so
                        // it just gets the prefix.
                        if (NaD.substring(0, 1).equals("0")) {
                            NaD = NaD.substring(1, NaD.length());
                        }
                    } catch (Exception ex) {

                    }
                    // With the default prefix the example ends as "+91987654321"; the setting is
                    // read again for every row.
                    NaD = preferences4.getString("country_calling_code", "+91") + NaD;
                    if (GetPol(stringArrayList, NaD)) {
                        continue;
                    }
                    bean = new NumbersListModel(i + "", cursor
                            .getString(cursor
                                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)), NaD, true);
                    contactNumbers.add(NaD);
                    allContacts.add(bean);
                    stringArrayList.add(NaD);
                    Log.d("DFSDFS1", cursor
                            .getString(cursor
                                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)));
                }

                i++;
            }
            cursor.close();
            return true;
        }

        // Returns true if the number is already in the list
        public boolean GetPol(ArrayList<String> stringArrayList, String NaD) {
            // Side effect: every call overwrites the shared static X.ChangeInPol
            // with this lookup's result.
            X.ChangeInPol = false;
            // Matching is exact string equality on normalized numbers, and the whole list is
            // scanned on every call, so total work grows with the square of the contact count.
            if (stringArrayList.size() != 0) {
                for (int i = 0; i < stringArrayList.size(); i++) {
                    if (stringArrayList.get(i).equals(NaD)) {
                        X.ChangeInPol = true;
                    }
                }
            }
            return X.ChangeInPol;
        }


        @Override
        public void onPostExecute(Boolean result) {
            // Runs on the main thread, so the adapter's list is swapped and redrawn safely here.
            displayedContacts.clear();
            displayedContacts.addAll(allContacts);
            contactsAdapter.notifyDataSetChanged();
            contactsList.invalidateViews();
            mProgress.dismiss();

            // Both counts start at the full total, matching the entries just loaded as selected;
            // select-all is checked unless the list is empty.
            selectedCount = displayedContacts.size();
            totalCount = displayedContacts.size();
            selectedCountTextView.setText(selectedCount + " Contacts Selected");

            if (totalCount == 0)
                selectAllCheckBox.setChecked(false);
            else
                selectAllCheckBox.setChecked(true);
        }

    }
}
