/*
 * Lists the scraped contacts held in `WebScraper.contactsData`, lets the user tick or untick them,
 * choose or create a group, and then save the ticked ones into that group. The list adapter
 * reports each tick change through a `NumberClassListener`, which keeps `selectedCount` and the
 * header checkbox in step. `GetGroup` fills three parallel lists behind the spinner, and the
 * spinner's listener turns the chosen position into `selectedGroupId`/`selectedGroupName`. The add
 * button refuses to start `SaveData` until a real group is chosen. `SaveData` then writes each
 * ticked contact off the UI thread and finishes the screen.
 */
package com.galvatec.A_Lead;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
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
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;

import com.google.android.material.textfield.TextInputEditText;
import com.galvatec.R;
import com.galvatec.X;

import java.util.ArrayList;
import java.util.List;

import ru.dimorinny.floatingtextbutton.FloatingTextButton;

public class LeadsContactsActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    public static final String TAG = "LeadsContactsActivity";
    public ArrayList<LeadsNumbersListModel> contacts = new ArrayList<>();
    public List<String> groupIds = new ArrayList<>();
    public List<String> groupNames = new ArrayList<>();
    public List<String> spinnerItems = new ArrayList<>();

    public Spinner groupSpinner;
    public ListView groupListView;
    public SharedPreferences prefs;
    public ProgressDialog mProgress;
    public String selectedGroupId = "";
    public String selectedGroupName = "";

    public CheckBox selectionCheckBox;
    public LeadsNumbersListViewAdapter numbersAdapter;
    public static final int PERMISSIONS_REQUEST_READ_CONTACTS = 100;

    public int selectedCount = 0;
    public int totalCount = 0;

    public TextView  contactsSelectedTextView;

    /**
     * Rocks the view between -5 and +5 degrees about its centre; the cycle interpolator makes it
     * swing five times within the 250 ms run, starting after 50 ms.
     */
    private void Shake(View v) {
        Animation shake = new RotateAnimation(-5.0f, 5.0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        shake.setDuration(250);
        shake.setStartOffset(50);
        shake.setRepeatMode(Animation.REVERSE);
        shake.setInterpolator(new CycleInterpolator(5));
        v.startAnimation(shake);
    }

    /**
     * Opens the new-group dialog. An empty name only sets a field error and keeps the dialog open.
     */
    public void AddGroupDialog(){
        final Dialog dialog = LeadViewUtils.createDialog(LeadsContactsActivity.this,Window.FEATURE_NO_TITLE, false, R.layout.dialog_add_group);
        final TextInputEditText textInputEditText = (TextInputEditText)dialog.findViewById(R.id.groupname_edit_text);
        textInputEditText.requestFocus();
        ImageView closeImageView = (ImageView)dialog.findViewById(R.id.closeImageView);
        Button saveButton = (Button)dialog.findViewById(R.id.saveButton);
        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (LeadViewUtils.textEquals(textInputEditText,"")){
                    textInputEditText.setError("Enter Group Name");
                } else {
                    LeadViewUtils.addGroup(LeadsContactsActivity.this, textInputEditText.getText().toString());
                    dialog.dismiss();
                    // The group lists are reloaded before selecting the last spinner position, so
                    // the adapter already holds the newly added row when that position is picked.
                    // Selecting a position also fires the spinner listener, which updates
                    // `selectedGroupId`.
                    GetGroup();
                    groupSpinner.setSelection(groupIds.size()-1);
                }

            }
        });
        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();

    }

    /**
     * Rebuilds the spinner's data from stored groups. The lists are cleared first so repeated
     * calls, such as after adding a group, don't append duplicates.
     */
    public void GetGroup(){

        groupIds.clear();
        groupNames.clear();
        spinnerItems.clear();
        LeadViewUtils.addGroupRows(LeadsContactsActivity.this, groupIds, groupNames, spinnerItems);

            // The placeholder goes in at index 0 of all three lists so that ids, names and labels
            // keep the same positions. For example, spinner position 2 maps to `groupIds.get(2)`,
            // the second real group.
            groupNames.add(0, "Select Group");
            spinnerItems.add(0, "Select Group");
            groupIds.add(0, "0");
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(LeadsContactsActivity.this,
                    android.R.layout.simple_spinner_item, spinnerItems);
            dataAdapter.setDropDownViewResource(R.layout.drpdown_item);
            groupSpinner.setAdapter(dataAdapter);
            groupSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Position 0 is the placeholder, so it leaves the id empty, which the add
                    // button treats as "no group". The name keeps its old value, but nothing uses
                    // it while the id is empty.
                    selectedGroupId = "";
                    if (position > 0) {
                        selectedGroupId = groupIds.get(position);
                        selectedGroupName = groupNames.get(position);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });


    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_import_contacts);

        // The field now refers to the scraper's static list rather than a copy, so ticking
        // contacts here changes the same model objects.
        contacts = WebScraper.contactsData;

        mProgress = new ProgressDialog(LeadsContactsActivity.this);
        mProgress.setTitle("Loading");
        LeadViewUtils.setDialogMessage(LeadsContactsActivity.this, R.string.please_wait, mProgress);

        //Toolbar
        try {
            // `getSupportActionBar` can return null when the layout has no action bar, so the
            // exception is caught instead of stopping the screen.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (NullPointerException ignored) {
            Log.e("SearchActivity Toolbar", "You have got a NULL POINTER EXCEPTION");
        }

        groupSpinner = (Spinner)findViewById(R.id.groupSpinner);
        groupListView = (ListView)findViewById(R.id.groupListview);
        selectionCheckBox = (CheckBox)findViewById(R.id.selectionCheckBox);

        contactsSelectedTextView = (TextView)findViewById(R.id.contactsSelectedTextView);


        final NumberClassListener classListener = new NumberClassListener() {
            @Override
            public void callback(boolean value) {

                if(value)
                    selectedCount+=1;
                else selectedCount-=1;
                contactsSelectedTextView.setText(selectedCount+" Contacts Found");

                if (selectedCount==0){
                    selectionCheckBox.setChecked(false);

                }
                if (selectedCount==totalCount){
                    selectionCheckBox.setChecked(true);
                }
            }};


        numbersAdapter = new LeadsNumbersListViewAdapter(LeadsContactsActivity.this, contacts,classListener);
        groupListView.setAdapter(numbersAdapter);
        groupListView.setOnItemClickListener(this);

        FloatingTextButton  addButton = (FloatingTextButton)findViewById(R.id.add_button);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override



            public void onClick(View view) {

                // An empty id means the placeholder or nothing was chosen, so the spinner shakes
                // and a toast is shown instead of saving.
                if (selectedGroupId.equals("")) {

                    Shake(groupSpinner);
                    LeadViewUtils.showToast(LeadsContactsActivity.this, "Please Select Group", Toast.LENGTH_SHORT);

                } else {

                    new SaveData().execute();
                }
            }
        });

        GetGroup();

        selectionCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // `isChecked` already shows the state after this click. Ticking marks only
                // contacts present in the adapter's `numbersDataOriginal` list and sets the count
                // to that list's size. Unticking clears every contact in `contacts`.
                ArrayList<LeadsNumbersListModel> arrayList = numbersAdapter.numbersDataOriginal;

                if (((CheckBox)v).isChecked()){
                    for (int i = 0;i<contacts.size();i++){
                        if (arrayList.contains(contacts.get(i)))
                        contacts.get(i).setContactStatus(true);

                    }
                    selectedCount = arrayList.size();
                    contactsSelectedTextView.setText(selectedCount+" Contacts Found");

                } else {
                    for (int i = 0;i<contacts.size();i++){
                        contacts.get(i).setContactStatus(false);

                    }
                    selectedCount = 0;
                    contactsSelectedTextView.setText(selectedCount+" Contacts Found");

                }
                // Makes the list redraw every row so the checkboxes show the model states just
                // changed.
                numbersAdapter.notifyDataSetInvalidated();
            }
        });
            // The count starts as if every contact were selected. The header box starts checked
            // unless there are no contacts at all.
            selectedCount = contacts.size();
            totalCount = contacts.size();

            contactsSelectedTextView.setText(selectedCount+" Contacts Found");


        if (totalCount == 0)
            selectionCheckBox.setChecked(false);
        else selectionCheckBox.setChecked(true);


    }





    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {


        getMenuInflater().inflate(R.menu.contact_import_menu,menu);
        MenuItem item = menu.findItem(R.id.search_items);
        SearchView searchView = (SearchView) item.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each keystroke re-filters the adapter. Returning false lets the search view keep
                // its default handling.
                numbersAdapter.getFilter().filter(newText);
                return false;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id){
            // The toolbar's up arrow simply closes this screen, and the add-group item opens the
            // naming dialog.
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

    public class SaveData extends AsyncTask<Void, Void, Boolean> {

        /**
         * The progress dialog is shown when the task is built, on the thread that creates it,
         * which here is the UI click handler, before `execute` starts the background work.
         */
        public SaveData() {
            mProgress.show();
        }


        @Override
        public Boolean doInBackground(Void... params) {

            // Walks the adapter's `numbersDataOriginal` list and saves only rows whose status is
            // ticked. The group id and name are read from the activity fields at the moment each
            // contact is saved. It returns true in every case, so `onPostExecute` always reports
            // success.
            ArrayList<LeadsNumbersListModel> arrayList = numbersAdapter.numbersDataOriginal;
            for (int i = 0;i<arrayList.size();i++){
                LeadsNumbersListModel numbersListModel = arrayList.get(i);

                if (numbersListModel.getContactStatus()) {
                    LeadViewUtils.addContact(LeadsContactsActivity.this, numbersListModel, selectedGroupId, selectedGroupName);
                }

            }

            return true;
        }

        @Override
        public void onPostExecute(Boolean bool) {

            // Runs back on the UI thread: it hides the progress dialog, passes the message to
            // `X.Msg`, then closes the screen.
            mProgress.dismiss();

            final String message = "Contacts imported successfully";

                X.Msg(message, LeadsContactsActivity.this);
                finish();


        }
    }



}
