/*
 * Lets the user pick contacts from a stored group, one batch at a time, and pass them on to
 * MessageActivity. Choosing a group in groupSpinner runs LoadData, which only counts that group's
 * contacts and splits the count into batches of oneShotLimit for oneShotSpinner. Choosing a batch
 * runs LoadListData, which reads that slice into shownContacts with every row checked. Check boxes
 * keep selectedCount current through the adapter callback. The add button copies the checked rows
 * into the static mobileNumbersListModels, checks the daily and one-shot limits, asks for overlay
 * permission where needed, then starts the next screen.
 */
package com.galvatec;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.galvatec.db.ContactsDetailsDbAdapter;
import com.galvatec.db.GroupDetailsDbAdapter;
import com.galvatec.db.MessageRegisterDetailsDbAdapter;
import com.galvatec.list_View_Adapter.MobileNumbersListModel;
import com.galvatec.list_View_Adapter.NumberClassListener;
import com.galvatec.list_View_Adapter.NumbersListModel;
import com.galvatec.list_View_Adapter.NumbersListViewAdapter;

import java.util.ArrayList;
import java.util.List;

import ru.dimorinny.floatingtextbutton.FloatingTextButton;

public class SelectContactsActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    public static final String TAG = "SelectContactsActivity";
    public static final int PERMISSIONS_REQUEST_READ_CONTACTS = 100;
    /**
     * Static, so the chosen contacts outlive this activity; the add button rebuilds it on each
     * press, and NextMethod passes nothing else about the contacts.
     */
    public static ArrayList<MobileNumbersListModel> mobileNumbersListModels = new ArrayList<>();
    public static int ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE = 5469;
    /**
     * Backs the list adapter, so it is only changed on the UI thread, in
     * LoadListData.onPostExecute, and the adapter is then notified.
     */
    public ArrayList<NumbersListModel> shownContacts = new ArrayList<>();
    /**
     * Filled by the background tasks and copied into shownContacts once a load is done.
     */
    public ArrayList<NumbersListModel> loadedContacts = new ArrayList<>();
    public ProgressDialog mProgress;
    /**
     * groupIds, groupNames and groupSpinnerLabels are parallel lists filled row by row in
     * GetGroup, so a spinner position indexes all three.
     */
    public List<String> groupIds = new ArrayList<>();
    public List<String> groupNames = new ArrayList<>();
    public Spinner groupSpinner, oneShotSpinner;
    public List<String> groupSpinnerLabels = new ArrayList<>();
    /**
     * batchLabels and batchOffsets are parallel: position n in oneShotSpinner shows batchLabels[n]
     * and loads the "offset,limit" string in batchOffsets[n].
     */
    public List<String> batchLabels = new ArrayList<>();
    public List<String> batchOffsets = new ArrayList<>();
    public ListView contactListView;
    public NumbersListViewAdapter listAdapter;
    public String groupId = "";
    /**
     * An empty selectedGroupId makes LoadData count contacts from every group.
     */
    public String selectedGroupId = "", selectedGroupName = "", selectedBatchOffset = "";
    public TextView selectedCountTextView;
    public CheckBox selectAllCheckBox;
    /**
     * selectedCount and totalCount drive the select-all box, and sentToday is refreshed at each
     * press of the add button.
     */
    public int selectedCount = 0, totalCount = 0, dailyLimit = 0, oneShotLimit = 0, sentToday = 0;

    private void showContacts() {
        // Below API 23 the permission is granted at install, so the check is skipped and loading
        // starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                checkSelfPermission(Manifest.permission.READ_CONTACTS)
                        != PackageManager.PERMISSION_GRANTED) {
            // Loading goes on in onRequestPermissionsResult, which starts LoadData on a grant and
            // closes the screen on a refusal.
            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS},
                    PERMISSIONS_REQUEST_READ_CONTACTS);
            //callback onRequestPermissionsResult
        } else {
            LoadData l = new LoadData();
            l.execute();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    }

    public void GetGroup() {
        // All three lists are cleared first, so calling this again rebuilds them instead of adding
        // the groups twice.
        groupIds.clear();
        groupNames.clear();
        groupSpinnerLabels.clear();
        GroupDetailsDbAdapter dbAdapter = new GroupDetailsDbAdapter(this);
        dbAdapter.open();
        Cursor cursor = dbAdapter.fetchAllBatchDetails();
        while (cursor.moveToNext()) {
            // group_name is added twice so the spinner labels and the names passed on to the next
            // screen stay index-aligned with groupIds.
            CommonVals.addCursorColumnToList(cursor, "group_id", groupIds);
            CommonVals.addCursorColumnToList(cursor, "group_name", groupNames);
            CommonVals.addCursorColumnToList(cursor, "group_name", groupSpinnerLabels);
        }
        cursor.close();
        dbAdapter.close();

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_contacts);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("Select Contacts");

        // Must exist before any LoadData or LoadListData is built, because their constructors show
        // it.
        mProgress = new ProgressDialog(this);
        mProgress.setTitle("Loading");
        mProgress.setMessage(getResources().getString(R.string.please_wait));
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (NullPointerException e) {
            Log.e("SearchActivity Toolbar", "You have got a NULL POINTER EXCEPTION");
        }


        // Both limits come from preferences stored as strings, default to 25, and must hold whole
        // numbers or parseInt throws.
        dailyLimit = Integer.parseInt(preferences.getString("daily_message_limits", "25"));
        oneShotLimit = Integer.parseInt(preferences.getString("one_shot_limits", "25"));


        groupSpinner = (Spinner) findViewById(R.id.groupSpinner);
        oneShotSpinner = (Spinner) findViewById(R.id.oneShotSpinner);
        LinearLayout placeHolderLayout = (LinearLayout) findViewById(R.id.placeHolderLayout);

        contactListView = (ListView) findViewById(R.id.groupListview);
        selectAllCheckBox = (CheckBox) findViewById(R.id.selectionCheckBox);
        selectedCountTextView = (TextView) findViewById(R.id.contactsSelectedTextView);

        listAdapter = new NumbersListViewAdapter(SelectContactsActivity.this, shownContacts, new NumberClassListener() {
            @Override
            public void callback(boolean isChecked) {
                // Keeps the count in step with single check box changes; the select-all box turns
                // off at zero and on again once every loaded row is checked.
                if (isChecked) {
                    selectedCount++;
                } else {
                    selectedCount--;
                }
                selectedCountTextView.setText(selectedCount + " " + "Contacts Selected");
                if (selectedCount == 0) {
                    selectAllCheckBox.setChecked(false);
                }

                if (selectedCount == totalCount) {
                    selectAllCheckBox.setChecked(true);
                }
            }
        });
        contactListView.setAdapter(listAdapter);
        contactListView.setOnItemClickListener(this);


        FloatingTextButton add_button = (FloatingTextButton) findViewById(R.id.add_button);
        add_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list is rebuilt from scratch on every press, so an earlier choice never
                // carries over.
                mobileNumbersListModels.clear();
                X.mobileNumbersListModels.clear();
                // Reads from groupDataOriginal, while select-all works on groupData.
                ArrayList<NumbersListModel> groupIndex = listAdapter.groupDataOriginal;
                for (int i = 0; i < groupIndex.size(); i++) {
                    NumbersListModel p = groupIndex.get(i);
                    if (p.getContactStatus() == true) {
                        mobileNumbersListModels.add(new MobileNumbersListModel(p.getContactID(), p.getContactName(), p.getContactNumber(), null, "", ""));
                        X.mobileNumbersListModels.add(new MobileNumbersListModel(p.getContactID(), p.getContactName(), p.getContactNumber(), null, "", ""));
                    }
                }

                if (mobileNumbersListModels.size() == 0) {
                    CommonVals.Message(SelectContactsActivity.this, "Please select at least one contact", Toast.LENGTH_LONG);
                } else {
                    // Counted at each press, so messages sent since the screen opened count too.
                    sentToday = new MessageRegisterDetailsDbAdapter(SelectContactsActivity.this).showGetTodayCount();
                    // The daily check runs first. With a daily limit of 25 and 20 messages already
                    // sent today, choosing 6 contacts gives 26 > 25 and shows the daily alert,
                    // even when 6 is under the one-shot limit.
                    if (mobileNumbersListModels.size() + sentToday > dailyLimit) {
                        dailyAlert();
                    } else if (mobileNumbersListModels.size() > oneShotLimit) {
                        oneShotAlert();
                    } else {
                        // Only a selection that passes both limits reaches the overlay permission
                        // check and then NextMethod.
                        checkPermission();
                    }
                }
            }
        });

        // Groups must be loaded before the adapter is built, because the adapter shows
        // groupSpinnerLabels as it stands.
        GetGroup();
        ArrayAdapter groupSpinnerAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, groupSpinnerLabels);
        groupSpinnerAdapter.setDropDownViewResource(R.layout.drpdown_item);
        groupSpinner.setAdapter(groupSpinnerAdapter);
        // A spinner reports its first selection once it is laid out, so when at least one group
        // exists this listener also starts a load for the first group.
        groupSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View views, int position, long l) {
                selectedGroupId = "";
                // Both values are read by position from the lists filled in GetGroup.
                selectedGroupId = groupIds.get(position);
                selectedGroupName = groupNames.get(position);
                LoadData l1 = new LoadData();
                l1.execute();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        selectAllCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checking the box marks only the shown rows that the adapter also holds in
                // groupData, and sets the count to that list's size.
                ArrayList<NumbersListModel> gMobileNumbersListModels = listAdapter.groupData;
                if (((CheckBox) v).isChecked()) {

                    for (int i = 0; i < shownContacts.size(); i++) {
                        if (gMobileNumbersListModels.contains(shownContacts.get(i))) {
                            shownContacts.get(i).setContactStatus(true);
                        }
                    }

                    selectedCount = gMobileNumbersListModels.size();
                    selectedCountTextView.setText(selectedCount + " " + "Contacts Selected");

                } else {
                    // Clearing marks every shown row, whatever its presence in groupData.
                    for (int i = 0; i < shownContacts.size(); i++) {
                        shownContacts.get(i).setContactStatus(false);
                    }
                    selectedCount = 0;
                    selectedCountTextView.setText(selectedCount + " " + "Contacts Selected");

                }

                // Redraws the rows so their check boxes show the new state.
                listAdapter.notifyDataSetInvalidated();
            }
        });

        showContacts();

    }

    public void oneShotAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle("Limits Acceded ");
        // Only shows the numbers; the user must drop some contacts and press the add button again.
        builder.setMessage("One Shot Limits is acceded " +
                "\nLimit : " + oneShotLimit +
                "\nSelected Contacts : " + mobileNumbersListModels.size());
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.create().show();
    }

    // Inflating the menu item on action bar
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_menu, menu);
        final SearchView searchView = (SearchView) menu.findItem(R.id.search_items).getActionView();
        searchView.setOnQueryTextListener(
                new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextChange(String searchText) {
                        // Filters the adapter on each keystroke; submitting does nothing more.
                        listAdapter.getFilter().filter(searchText);
                        return false;
                    }

                    @Override
                    public boolean onQueryTextSubmit(String s) {
                        return false;
                    }
                });

        return super.onCreateOptionsMenu(menu);
    }

    // When select any items from action bar
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);

        }

    }

    /**
     * On API 23 and above, without overlay permission, the system settings screen is opened and
     * the flow resumes in onActivityResult; otherwise the next screen starts at once.
     */
    public void checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                Intent myIntent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName()));
                startActivityForResult(myIntent, ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE);
            } else {
                NextMethod();
            }

        } else {
            NextMethod();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not used. canDrawOverlays is checked again, since that is the only
        // way to know what the user chose on the settings screen.
        if (requestCode == ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //check if the permission is granted or not.
                if (!Settings.canDrawOverlays(this)) {
                    CommonVals.Message(this, "Overlay Permission Required", Toast.LENGTH_LONG);
                } else {
                    NextMethod();
                }
            } else {
                NextMethod();
            }
        }
    }


    public void LoadList() {
    }

    /**
     * Same as oneShotAlert, with today's sent count added so the user can see how far over the
     * daily limit the selection goes.
     */
    public void dailyAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle("Limits Acceded ");
        builder.setMessage("Daily Limits is acceded " +
                "\nLimit : " + dailyLimit +
                "\nToday Sent : " + sentToday +
                "\nSelected Contacts : " + mobileNumbersListModels.size());
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.create().show();
    }

    public void NextMethod() {
        // The intent carries only the group id and name; the chosen contacts stay in the static
        // lists filled by the add button.
        Intent in = new Intent(SelectContactsActivity.this, MessageActivity.class);
        in.putExtra("GROUP_ID", selectedGroupId);
        in.putExtra("GROUP_NAME", selectedGroupName);
        startActivity(in);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case PERMISSIONS_REQUEST_READ_CONTACTS: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] ==
                        PackageManager.PERMISSION_GRANTED) {
                    LoadData l = new LoadData();
                    l.execute();
                } else {
                    finish();
                    Toast.makeText(this,
                            "Until you grant the permission, we can't " +
                                    "display the names", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }

    /**
     * Loads the contacts of one batch: the selected group, paged by the "offset,limit" string
     * chosen in oneShotSpinner.
     */
    public class LoadListData extends AsyncTask<Void, Void, Boolean> {
        public LoadListData() {
            // Runs when the task is built, on the calling UI thread, so the dialog is up before
            // the background work begins.
            mProgress.show();
        }


        @Override
        public Boolean doInBackground(Void... arg0) {
            // Only loadedContacts is emptied here. shownContacts backs the list view, so it is
            // replaced from loadedContacts in onPostExecute, on the UI thread.
            loadedContacts.clear();
            ContactsDetailsDbAdapter contactsDb = new ContactsDetailsDbAdapter(SelectContactsActivity.this);
            contactsDb.open();
            Cursor cursor = contactsDb.fetchAllDetails(selectedGroupId, selectedBatchOffset);
            int i = 0;
            while (cursor.moveToNext()) {
                String name = cursor.getString(cursor.getColumnIndex("contact_name"));
                String number = cursor.getString(cursor.getColumnIndex("contact_number"));
                // Row ids are positions within this batch, counting from 0, not database ids, and
                // every row starts out checked.
                loadedContacts.add(new NumbersListModel(i + "", name, number, true));
                i++;

            }
            cursor.close();
            contactsDb.close();
            return true;
        }

        @Override
        public void onPostExecute(final Boolean success) {

            shownContacts.clear();
            shownContacts.addAll(loadedContacts);
            listAdapter.notifyDataSetChanged();
            contactListView.invalidateViews();
            mProgress.dismiss();

            // Every loaded row is checked, so selected and total both equal the batch size, and
            // the select-all box is on unless the batch is empty.
            selectedCount = shownContacts.size();
            totalCount = shownContacts.size();
            selectedCountTextView.setText(selectedCount + " " + "Contacts Selected");
            if (totalCount == 0) {
                selectAllCheckBox.setChecked(false);
            } else {
                selectAllCheckBox.setChecked(true);
            }

            mProgress.cancel();
        }
    }

    /**
     * Counts the contacts of the selected group, or of all groups when none is chosen, and turns
     * that count into batch labels and offsets for oneShotSpinner.
     */
    public class LoadData extends AsyncTask<Void, Void, Boolean> {

        public LoadData() {
            mProgress.show();
        }

        @Override
        public Boolean doInBackground(Void... arg0) {
            loadedContacts.clear();

            ContactsDetailsDbAdapter contactsDb = new ContactsDetailsDbAdapter(SelectContactsActivity.this);
            contactsDb.open();
            Cursor cursor;
            if (selectedGroupId.equals("")) {
                cursor = contactsDb.fetchAllDetails();
            } else {
                cursor = contactsDb.fetchAllDetails(selectedGroupId);
            }
            // Only the row count is needed here, so the cursor is closed right after counting.
            int cursorSize = cursor.getCount();
            cursor.close();
            contactsDb.close();
            int i = 0;
            batchLabels.clear();
            batchOffsets.clear();
            // Steps through the count in strides of oneShotLimit. With 60 contacts and a limit of
            // 25 this gives "1 - 25" with "0,25", "26 - 50" with "25,25", and "51 - 60" with
            // "50,25". The last label is cut at the count, but its offset keeps the full limit. A
            // count of 0 gives no batches.
            for (i = 0; i < cursorSize; i = i + oneShotLimit) {
                if ((i + oneShotLimit) > cursorSize) {
                    batchLabels.add(i + 1 + " - " + cursorSize);
                } else {
                    batchLabels.add(i + 1 + " - " + (i + oneShotLimit));
                }
                batchOffsets.add(i + "," + oneShotLimit);
            }


            return true;
        }

        @Override
        public void onPostExecute(final Boolean success) {

            // The batch spinner is rebuilt on the UI thread; once it picks a batch, LoadListData
            // fills the list.
            mProgress.dismiss();

            ArrayAdapter batchLabelsSpinnerAdapter = new ArrayAdapter(SelectContactsActivity.this, android.R.layout.simple_spinner_item, batchLabels);
            batchLabelsSpinnerAdapter.setDropDownViewResource(R.layout.drpdown_item);
            oneShotSpinner.setAdapter(batchLabelsSpinnerAdapter);

            oneShotSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View views, int position, long l) {
                    // The "offset,limit" string goes to LoadListData through the shared field
                    // selectedBatchOffset.
                    selectedBatchOffset = batchOffsets.get(position);
                    LoadListData l1 = new LoadListData();
                    l1.execute();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

        }
    }

}
