/*
 * Lets the user review numbers listed in a saved preference and copy the checked ones into a local
 * contact group. onCreate wires the views, fills the group spinner through GetGroup and calls
 * showContacts, which either asks for the contacts permission or starts LoadData; the permission
 * result and a result with code 10 start LoadData too. LoadData reads the phone book into
 * CommonVals.AllCon, turns the "group_contacts" preference into list rows and hands them to the
 * shared adapter. Selection state lives in static fields shared by the adapter callback, the
 * select-all checkbox and LoadData, and SaveData writes the checked rows under the group chosen in
 * the spinner.
 */
package com.galvatec;

import android.Manifest;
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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
import java.util.Collections;
import java.util.List;

import ru.dimorinny.floatingtextbutton.FloatingTextButton;

public class GrabberContactsActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    public static final int PERMISSIONS_REQUEST_READ_CONTACTS = 100;
    public static final String TAG = "GrabberContactsActivity";
    public static ListView listView;
    public static ProgressDialog mProgress;
    public static SharedPreferences preferences3;
    /**
     * contactModels is the list object the adapter shows; loadedModels is filled on the background
     * thread by LoadData and copied into contactModels only in onPostExecute, so the shown list
     * changes on the UI thread.
     */
    public static ArrayList<NumbersListModel> contactModels = new ArrayList<>();
    public static ArrayList<NumbersListModel> loadedModels = new ArrayList<>();
    /**
     * groupContacts holds the entries split from the group_contacts preference, each either a
     * number containing "+" or a name to look up.
     */
    public static ArrayList<String> pn, seenNumbers, groupContacts;
    /**
     * Three parallel lists: index 0 is the placeholder added by GetGroup, and each index above 0
     * refers to the same stored group in all three.
     */
    public static List<String> groupIds = new ArrayList<>(), groupNames = new ArrayList<>(), groupLabels = new ArrayList<>();
    public static CheckBox selectionCheckBox;
    public static TextView selectedCountTextView;
    public static Spinner groupSpinner;
    public static NumbersListViewAdapter adapter;
    public static String selectedGroupId, selectedGroupName;
    /**
     * selectedCount is the number of checked rows and totalCount the number LoadData produced; the
     * adapter callback compares them to drive the select-all checkbox.
     */
    public static int userMobileLength, selectedCount, totalCount;

    /**
     * Static fields keep their values across instances, so the constructor resets the selection
     * and group state each time the activity is created.
     */
    public GrabberContactsActivity() {
        seenNumbers = new ArrayList<>();
        groupContacts = new ArrayList<>();
        selectedGroupId = "";
        selectedGroupName = "";
        selectedCount = 0;
        totalCount = 0;
        userMobileLength = 0;
    }

    // Returns the number of the first phone contact whose name contains the given text
    public static String GetMob(String Name) {
        // Each AllCon entry is {number, name} as built in LoadData. The match is a case-sensitive
        // substring test, so "Ann" matches "Annabel"; a miss is logged and the scan goes on, and
        // if no entry matches, the fixed fallback string is returned.
        for (int i = 0; i < CommonVals.AllCon.size(); i++) {
            String con = CommonVals.AllCon.get(i)[1];
            String mob = CommonVals.AllCon.get(i)[0];
            if (con.contains(Name)) {
                return mob;
            } else {
                Log.d("GGG" + i, "|" + Name + "|" + con + "|" + mob + "|");
            }
        }
        return "+9100000000";
    }

    /**
     * Used to draw attention to the group spinner when the add button is tapped with no group
     * chosen.
     */
    private void Shake(View view) {
        // The pivot is relative to the view itself, so the view rocks between -5 and 5 degrees
        // around its centre. CycleInterpolator(5) gives five swings within the 250 ms.
        RotateAnimation anim = new RotateAnimation(-5.0f, 5.0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(250);
        anim.setStartOffset(50);
        anim.setRepeatMode(RotateAnimation.REVERSE);
        anim.setInterpolator(new CycleInterpolator(5));
        view.startAnimation(anim);
    }

    private void showContacts() {
        // Below Android 6 the permission is granted at install, so the runtime check runs only on
        // M and later; a request's answer arrives in onRequestPermissionsResult with code 100,
        // which starts the load there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, PERMISSIONS_REQUEST_READ_CONTACTS);
        } else {
            new LoadData().execute();
        }
    }

    /**
     * Shows a title-less dialog that cannot be cancelled by back or an outside tap; only the close
     * icon or a successful save dismisses it.
     */
    public void AddGroupDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_add_group);
        final TextInputEditText textInputEditText = dialog.findViewById(R.id.groupname_edit_text);
        textInputEditText.requestFocus();

        ImageView closeImageView = dialog.findViewById(R.id.closeImageView);
        closeImageView.setOnClickListener(view -> dialog.dismiss());
        Button saveGroupButton = (Button) dialog.findViewById(R.id.saveButton);
        saveGroupButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // When CommonVals.CheckET returns true for the field, the save stops with an error
                // on the field and nothing is stored.
                if (CommonVals.CheckET(textInputEditText, "")) {
                    textInputEditText.setError("Enter Group Name");
                    return;
                }
                GroupDetailsDbAdapter groupDetailsDbAdapter = new GroupDetailsDbAdapter(GrabberContactsActivity.this);
                groupDetailsDbAdapter.open();
                ContentValues values1 = new ContentValues();
                values1.put("group_name", textInputEditText.getText().toString());
                values1.put("group_add_datetime", MyFunctions.getDateTime());
                groupDetailsDbAdapter.insertBatchData(values1);
                groupDetailsDbAdapter.close();
                dialog.dismiss();
                // GetGroup rebuilds the lists and spinner adapter from the database; selecting
                // index groupIds.size() - 1 then picks the last row that fetchAllBatchDetails
                // returned.
                GetGroup();
                groupSpinner.setSelection(groupIds.size() - 1);
            }
        });

        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

    /**
     * Rebuilds the spinner from the group table. The lists are cleared first, so calling it again
     * after a group is added does not duplicate rows.
     */
    public void GetGroup() {
        groupIds.clear();
        groupNames.clear();
        groupLabels.clear();
        GroupDetailsDbAdapter dbHelper = new GroupDetailsDbAdapter(this);
        dbHelper.open();
        Cursor c = dbHelper.fetchAllBatchDetails();
        // Each cursor row appends one value to each list, keeping them index-aligned; groupNames
        // and groupLabels both take group_name.
        while (c.moveToNext()) {
            CommonVals.addCursorColumnToList(c, "group_id", groupIds);
            CommonVals.addCursorColumnToList(c, "group_name", groupNames);
            CommonVals.addCursorColumnToList(c, "group_name", groupLabels);
        }
        c.close();
        dbHelper.close();

        // Inserting at index 0 after the loop shifts every stored group up by one, so spinner
        // position p maps straight to groupIds.get(p); position 0 shows "All Contacts" with id
        // "0".
        groupNames.add(0, "Select Group");
        groupLabels.add(0, "All Contacts");
        groupIds.add(0, "0");

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, groupLabels);
        arrayAdapter.setDropDownViewResource(R.layout.drpdown_item);
        groupSpinner.setAdapter(arrayAdapter);
        groupSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 leaves selectedGroupId empty, which the add button reads as no group
                // chosen; selectedGroupName keeps its previous value in that case.
                selectedGroupId = "";
                if (position > 0) {
                    selectedGroupId = groupIds.get(position);
                    selectedGroupName = groupNames.get(position);
                }
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10 && resultCode == RESULT_OK) {
            new LoadData().execute();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_import_contacts);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The same preferences file supplies the title, the user mobile and, in LoadData, the
        // group_contacts list.
        preferences3 = getSharedPreferences("TuitionClassManagementSystem", MODE_PRIVATE);
        String grpName = preferences3.getString("grabbed_group_name", "");
        setTitle(grpName);
        String user_mobile = preferences3.getString("user_mobile", "");
        userMobileLength = user_mobile.length();
        // One ProgressDialog is shared by LoadData and SaveData; each shows it in its constructor
        // and dismisses it in onPostExecute.
        mProgress = new ProgressDialog(this);
        mProgress.setTitle("Loading");
        mProgress.setMessage(getResources().getString(R.string.please_wait));
        try {
            // getSupportActionBar can return null; the catch only logs, so onCreate carries on
            // without the up arrow.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (NullPointerException npe) {
            Log.e("SearchActivity Toolbar", "You have got a NULL POINTER EXCEPTION");
        }

        groupSpinner = findViewById(R.id.groupSpinner);
        LinearLayout placeHolderLayout = (LinearLayout) findViewById(R.id.placeHolderLayout);
        listView = (ListView) findViewById(R.id.groupListview);
        selectionCheckBox = findViewById(R.id.selectionCheckBox);
        selectedCountTextView = findViewById(R.id.contactsSelectedTextView);

        // Runs on each row toggle: the count moves by one, the label is redrawn, and the
        // select-all box is cleared at 0 and set when every loaded row is checked. With 4 rows all
        // checked, unchecking one gives 3 and the box keeps its previous checked state, since
        // neither bound is met.
        adapter = new NumbersListViewAdapter(GrabberContactsActivity.this, contactModels, new NumberClassListener() {
            @Override
            public void callback(boolean isSelected) {
                if (isSelected) {
                    selectedCount++;
                } else {
                    selectedCount--;
                }
                selectedCountTextView.setText(selectedCount + " Contacts Selected");

                if (selectedCount == 0) {
                    selectionCheckBox.setChecked(false);
                }

                if (selectedCount == totalCount) {
                    selectionCheckBox.setChecked(true);
                }
            }
        });

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        FloatingTextButton addButton = findViewById(R.id.add_button);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty id means the spinner sits on position 0 or no choice was made yet; the
                // spinner shakes and a message shows instead of saving.
                if (selectedGroupId.equals("")) {
                    Shake(groupSpinner);
                    CommonVals.Message(GrabberContactsActivity.this, "Please Select Group", Toast.LENGTH_SHORT);
                } else {
                    new SaveData().execute();
                }
            }
        });

        // Must run after groupSpinner is found above, since GetGroup sets the spinner's adapter
        // and listener.
        GetGroup();

        selectionCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checking sets the status on each row of contactModels that also appears in
                // adapter.groupData, and selectedCount becomes groupData's size; unchecking clears
                // every row of contactModels and sets the count to 0.
                ArrayList<NumbersListModel> modelList = adapter.groupData;
                if (((CheckBox) view).isChecked()) {
                    for (int i = 0; i < contactModels.size(); i++) {
                        NumbersListModel model = contactModels.get(i);
                        if (modelList.contains(model)) {
                            contactModels.get(i).setContactStatus(true);
                        }
                    }
                    selectedCount = modelList.size();
                    selectedCountTextView.setText("" + selectedCount + " Contacts Selected");
                } else {
                    for (int i = 0; i < contactModels.size(); i++) {
                        contactModels.get(i).setContactStatus(false);
                    }
                    selectedCount = 0;
                    selectedCountTextView.setText(selectedCount + " Contacts Selected");
                }
                // Makes the list rebind every row so the row checkboxes show the new statuses.
                adapter.notifyDataSetInvalidated();
            }
        });
        // Loading starts last, once the adapter, label and checkbox exist, because LoadData's
        // onPostExecute updates them.
        showContacts();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.contact_import_menu, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.search_items).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Each keystroke filters the adapter; returning false leaves the SearchView's
                // default handling in place.
                adapter.getFilter().filter(s);
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.add_group:
                AddGroupDialog();
                return true;
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSIONS_REQUEST_READ_CONTACTS:
                // An empty grantResults array counts as a denial; on denial the activity finishes
                // and a toast explains why.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    new LoadData().execute();
                } else {
                    finish();
                    Toast.makeText(this, "Until you grant the permission, we can't display the names",
                            Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * Queries the phone book and builds the rows on a background thread, then publishes them on
     * the UI thread in onPostExecute. The progress dialog appears as soon as the task object is
     * created, before execute runs.
     */
    public class LoadData extends AsyncTask<Void, Void, Boolean> {

        public LoadData() {
            mProgress.show();
        }

        @Override
        public Boolean doInBackground(Void... urls) {
            CommonVals.AllCon.clear();
            // Entries are split on ", "; Java's split drops trailing empty strings, so "A, B, C, "
            // gives ["A", "B", "C"].
            Collections.addAll(groupContacts, preferences3.getString("group_contacts", "").split(", "));
            loadedModels.clear();
            seenNumbers.clear();

            ContentResolver cr = getContentResolver();
            // Every phone row is returned sorted by display name, so a contact with two numbers
            // yields two AllCon entries.
            Cursor cur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, ContactsContract.Contacts.DISPLAY_NAME);
            while (cur.moveToNext()) {
                String number = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                // Spaces go first so the prefix step sees the bare digits; "0 98 76" becomes
                // "09876", then "9876", then "+919876".
                number = number.replace(" ", "");
                String name = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                // Numbers without a country code get the +91 prefix, dropping a leading 0
                if (!number.contains("+")) {
                    if (number.substring(0, 1).equals("0"))
                        number = number.substring(1, number.length());
                    number = "+91" + number;
                }
                // Stored as {number, name}, the order GetMob reads back.
                String[] MobileNumber = {number, name};
                CommonVals.AllCon.add(MobileNumber);
            }
            cur.close();
            // The loop stops one short of the end; with ["A", "B", "C"] rows are made for A and B,
            // with ids "0" and "1".
            for (int i = 0; i < groupContacts.size() - 1; i++) {
                String contact = groupContacts.get(i);
                String mob;
                // An entry containing "+" is used as the number and shown as "Unknown"; any other
                // entry is treated as a name and resolved by GetMob against the AllCon list filled
                // above. Every row starts selected.
                if (contact.contains("+")) {
                    mob = contact;
                    loadedModels.add(new NumbersListModel("" + i, "Unknown", mob, true));
                } else {
                    mob = GetMob(contact);
                    loadedModels.add(new NumbersListModel("" + i, contact, mob, true));
                }
            }
            return true;
        }

        @Override
        public void onPostExecute(Boolean b) {
            // Replacing the contents in place keeps the adapter pointing at the same list object
            // it was given in onCreate.
            contactModels.clear();
            contactModels.addAll(loadedModels);
            adapter.notifyDataSetChanged();
            listView.invalidateViews();
            mProgress.dismiss();

            // Every row starts checked, so selected and total both equal the row count, and the
            // select-all box is checked unless the list is empty.
            selectedCount = contactModels.size();
            totalCount = contactModels.size();
            selectedCountTextView.setText(selectedCount + " Contacts Selected");

            if (totalCount == 0) {
                selectionCheckBox.setChecked(false);
            } else {
                selectionCheckBox.setChecked(true);
            }
        }
    }

    /**
     * Writes each checked row to the contacts table under the chosen group on a background thread,
     * then closes the activity.
     */
    public class SaveData extends AsyncTask<Void, Void, Boolean> {

        public SaveData() {
            mProgress.show();
        }

        @Override
        public Boolean doInBackground(Void... urls) {
            // Rows are read from adapter.groupDataOriginal, not the groupData list that the
            // select-all checkbox consults.
            ArrayList<NumbersListModel> importedModelList = adapter.groupDataOriginal;

            for (int i = 0; i < importedModelList.size(); i++) {
                NumbersListModel importedModel = importedModelList.get(i);
                if (importedModel.getContactStatus()) {
                    // A database adapter is opened and closed for each checked row; group id and
                    // name come from the static fields set by the spinner listener.
                    ContactsDetailsDbAdapter contactsDetailsDbAdapter = new ContactsDetailsDbAdapter(GrabberContactsActivity.this);
                    contactsDetailsDbAdapter.open();
                    ContentValues values = new ContentValues();
                    values.put("contact_name", importedModel.getContactName());
                    values.put("contact_number", importedModel.getContactNumber());
                    values.put("contact_group_id", selectedGroupId);
                    values.put("contact_group_name", selectedGroupName);
                    values.put("contact_add_datetime", MyFunctions.getDateTime());
                    contactsDetailsDbAdapter.insertData(values);
                    contactsDetailsDbAdapter.close();
                }
            }
            return true;
        }

        @Override
        public void onPostExecute(Boolean b) {
            // Dismissing before finish keeps the shared dialog from outliving the activity window.
            mProgress.dismiss();
            CommonVals.Message(GrabberContactsActivity.this, "Contacts imported successfully", Toast.LENGTH_LONG);
            finish();
        }
    }
}
