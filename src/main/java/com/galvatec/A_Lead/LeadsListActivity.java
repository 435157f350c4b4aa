/*
 * Loads every stored batch from Z_DB into the static contactsData list, which also serves as leads
 * and as both lists of a LeadsListViewAdapter, so a checkbox change made in one place shows in all
 * of them. Row checkboxes report through a NumberClassListener callback that keeps selectedCount
 * and the select-all box in step, while the spinner listener set up in GetGroup sets
 * selectedGroupId. The floating button runs SaveData, which copies every lead of each checked
 * batch into the chosen group through LeadViewUtils and then closes the screen.
 */
package com.galvatec.A_Lead;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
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

/**
 * Lists the stored lead batches with a checkbox per row, a group picker and a search filter. The
 * floating button saves the leads of the checked batches only once a real group is picked.
 */
public class LeadsListActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
	public static final String TAG = "LeadsContactsActivity";
	public ProgressDialog mProgress;
	public static final int PERMISSIONS_REQUEST_READ_CONTACTS = 100;
	/**
	 * After onCreate this points to contactsData, not to this initial empty list.
	 */
	public ArrayList<LeadsNumbersListModel> leads = new ArrayList<>();
	public LeadsListViewAdapter adapter;
	public Spinner groupSpinner;
	public ListView groupListView;
	public CheckBox selectionCheckBox;
	public TextView contactsSelectedTextView;
	/**
	 * Static, so it outlives the activity and is the same list for every instance.
	 */
	public static ArrayList<LeadsNumbersListModel> contactsData = new ArrayList<>();
	private ArrayList<String> phoneNumbers = new ArrayList<>();
	public List<String> groupIds = new ArrayList<>();
	public List<String> groupNames = new ArrayList<>();
	public List<String> spinnerItems = new ArrayList<>();
	private ArrayList<String> groupContactsIDs = new ArrayList<>();
	private ArrayList<String> GroupNumbers = new ArrayList<>();
	private ArrayList<String> myContactsName = new ArrayList<>();
	public SharedPreferences prefs;
	/**
	 * Empty means no real group is chosen; the add button checks this before saving.
	 */
	public String selectedGroupId = "";
	public String selectedGroupName = "";
	/**
	 * selectedCount counts checked batches; totalCount is the batch count taken once in onCreate.
	 */
	public int selectedCount = 0;
	public int totalCount = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_import_contacts);
		Log.d("SSSSSSSS", "activity_import_contacts");
		// contactsData is static and shared across instances, so it is emptied before Z_DB.ShowBatches is
		// called with it.
		contactsData.clear();
		Z_DB.ShowBatches(Z_DB.db,contactsData);
		leads = contactsData;
		mProgress = new ProgressDialog(this);
		mProgress.setTitle("Loading");
		LeadViewUtils.setDialogMessage(this, R.string.please_wait, mProgress);
		try {
			// getSupportActionBar returns null when the theme has no action bar, and the catch
			// lets onCreate carry on in that case.
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		} catch (NullPointerException e) {
			Log.e("SearchActivity Toolbar", "You have got a NULL POINTER EXCEPTION");
		}
		groupSpinner = (Spinner) findViewById(R.id.groupSpinner);
		groupListView = (ListView) findViewById(R.id.groupListview);
		selectionCheckBox = (CheckBox) findViewById(R.id.selectionCheckBox);
		contactsSelectedTextView = (TextView) findViewById(R.id.contactsSelectedTextView);
		adapter = new LeadsListViewAdapter(LeadsListActivity.this, leads, new NumberClassListener() {
			@Override
			public void callback(boolean addedToList) {
				// Moves the count by one per toggle and drives the select-all box. The box turns
				// off at zero checked and on when every batch is checked, and is left as it is in
				// between.
				selectedCount = (addedToList) ? selectedCount + 1 : selectedCount - 1;
				contactsSelectedTextView.setText(selectedCount + " Contacts Found");
				if (selectedCount == 0) {
					selectionCheckBox.setChecked(false);
				}
				if (selectedCount == totalCount) {
					selectionCheckBox.setChecked(true);
				}
			}
		});
		groupListView.setAdapter(adapter);
		groupListView.setOnItemClickListener(this);
		final FloatingTextButton addFab = (FloatingTextButton) findViewById(R.id.add_button);
		addFab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (selectedGroupId.equals("")) {
					Shake(groupSpinner);
					LeadViewUtils.showToast(LeadsListActivity.this, "Please Select Group", Toast.LENGTH_SHORT);
				} else {
					new SaveData().execute();
				}
			}
		});

		GetGroup();
		selectionCheckBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// listToShow is the adapter's unfiltered list, the same object as leads. Checking
				// the box therefore marks every batch and sets the count to the full size, even
				// while a search filter is on.
				ArrayList<LeadsNumbersListModel> listToShow = adapter.numbersDataOriginal;
				if (((CheckBox) view).isChecked()) {
					for (int i = 0; i < leads.size(); i++) {
						if (listToShow.contains(leads.get(i))) {
							leads.get(i).setContactStatus(true);
						}
					}
					selectedCount = listToShow.size();
					contactsSelectedTextView.setText(selectedCount + " Contacts Found");
				} else {
					for (int i = 0; i < leads.size(); i++) {
						leads.get(i).setContactStatus(false);
					}
					selectedCount = 0;
					contactsSelectedTextView.setText(selectedCount + " Contacts Found");
				}
				// Makes the ListView redraw every row so the checkboxes match the models.
				adapter.notifyDataSetInvalidated();
			}
		});
		// The count starts at the full batch count, so every batch is treated as checked on load.
		// The select-all box starts on unless the list is empty.
		totalCount = leads.size();
		selectedCount = leads.size();
		contactsSelectedTextView.setText(selectedCount + " List Found");
		if (totalCount == 0) {
			selectionCheckBox.setChecked(false);
		} else {
			selectionCheckBox.setChecked(true);
		}
	}

	private void Shake(View v) {
		// Rotates between -5 and 5 degrees about the view's centre. CycleInterpolator(5) gives
		// five back-and-forth swings within 250 ms, after a 50 ms delay.
		RotateAnimation shake = new RotateAnimation(-5, 5, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		shake.setDuration(250);
		shake.setStartOffset(50);
		shake.setRepeatMode(Animation.REVERSE);
		shake.setInterpolator(new CycleInterpolator(5));
		v.startAnimation(shake);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.contact_import_menu, menu);
		final SearchView searchView = (SearchView) menu.findItem(R.id.search_items).getActionView();
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				return false;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				// Filters on each keystroke by name or number. onQueryTextSubmit returns false, so
				// the SearchView keeps its default submit handling.
				adapter.getFilter().filter(newText);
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

	/**
	 * The name must be non-empty. Saving stores the group, rebuilds the group lists and selects
	 * the last entry, the group just added.
	 */
	public void AddGroupDialog() {
		final Dialog dialog = LeadViewUtils.createDialog(this, Window.FEATURE_NO_TITLE, false, R.layout.dialog_add_group);
		final TextInputEditText groupEditText = (TextInputEditText) dialog.findViewById(R.id.groupname_edit_text);
		groupEditText.requestFocus();
		ImageView closeImageView = (ImageView) dialog.findViewById(R.id.closeImageView);
		closeImageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		Button saveButton = (Button) dialog.findViewById(R.id.saveButton);
		saveButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (LeadViewUtils.textEquals(groupEditText, "")) {
					groupEditText.setError("Enter Group Name");
				}
				else {
					LeadViewUtils.addGroup(LeadsListActivity.this, groupEditText.getText().toString());
					dialog.dismiss();
					GetGroup();
					groupSpinner.setSelection(groupIds.size() - 1);
				}
			}
		});
		Window window = dialog.getWindow();
		// Sets full width, wrapped height and a transparent window background, so only the dialog
		// layout's own shape shows.
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		window.setBackgroundDrawableResource(android.R.color.transparent);
		dialog.show();
	}

	/**
	 * Rebuilds the three lists from group_details, after a placeholder at index 0 ("Select Group",
	 * id "0"). A spinner position indexes groupIds and groupNames directly, so the lists must stay
	 * the same length and order.
	 */
	public void GetGroup() {
		groupIds.clear();
		groupNames.clear();
		spinnerItems.clear();
		LeadViewUtils.addGroupRows(this, groupIds, groupNames, spinnerItems);
		groupNames.add(0, "Select Group");
		spinnerItems.add(0, "Select Group");
		groupIds.add(0, "0");
		// This local ArrayAdapter shadows the adapter field; the lead list's adapter is left
		// untouched.
		final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, spinnerItems);
		adapter.setDropDownViewResource(R.layout.drpdown_item);
		groupSpinner.setAdapter(adapter);
		groupSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Cleared first so that choosing the placeholder at position 0 blocks saving
				// again. selectedGroupName keeps its last value, but it is only read once an id is
				// set.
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

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	/**
	 * Created on the UI thread from the button click, so the constructor can show the progress
	 * dialog before execute runs.
	 */
	public class SaveData extends AsyncTask<Void, Void, Boolean> {
		public SaveData() {
			mProgress.show();
		}

		@Override
		public Boolean doInBackground(final Void... params) {
			// Each checked batch's leads are read into WebScraper.contactsData by its key in
			// X.NewKeyList and stored in the chosen group. The task always returns true.
			ArrayList<LeadsNumbersListModel> numbersToShow = adapter.numbersDataOriginal;
			// Position i in the adapter's unfiltered list is also used as the index into
			// X.NewKeyList, so the two lists must hold the batches in the same order.
			for (int i = 0; i < numbersToShow.size(); i++) {
				if (numbersToShow.get(i).getContactStatus()) {
					// Cleared before each batch is read so that leads from an earlier batch are
					// not stored again.
					WebScraper.contactsData.clear();
					Z_DB.GetData(Z_DB.db, X.NewKeyList.get(i));
					for (LeadsNumbersListModel lead : WebScraper.contactsData) {
						LeadViewUtils.addContact(LeadsListActivity.this, lead, selectedGroupId, selectedGroupName);
					}
				}
			}
			return true;
		}

		@Override
		public void onPostExecute(final Boolean result) {
			// Runs on the UI thread after all writes: it dismisses the dialog, shows the message
			// and finishes the activity.
			mProgress.dismiss();
			X.Msg("Contacts imported successfully", LeadsListActivity.this);
			finish();
		}
	}
}
