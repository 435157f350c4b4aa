package com.galvatec.list_View_Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.galvatec.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Create a custom adapter to map the app data into the list view
 */

public class NumbersListViewAdapter extends BaseAdapter implements Filterable {

    // Add the activity, array lists and listener
    // Add declaration of variables
    public Activity activity;
    public ArrayList<NumbersListModel> groupData;
    /**
     * The same list object as groupData at construction, not a copy. Filtering reads from it, and
     * checkbox state is written into it.
     */
    public ArrayList<NumbersListModel> groupDataOriginal;
    public NumberClassListener listener;
    /**
     * A single holder field shared by all rows. getView reassigns it on every call before using
     * it.
     */
    public ViewHolder viewHolder;

    // Create a constructor
    public NumbersListViewAdapter(Activity activity, ArrayList<NumbersListModel> groupData, NumberClassListener listener) {
        // Initialize the variables
        this.activity = activity;
        this.groupData = groupData;
        this.groupDataOriginal = groupData;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return groupData.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            public FilterResults performFiltering(CharSequence constraint) {

                FilterResults oReturn = new FilterResults();
                ArrayList<NumbersListModel> results = new ArrayList<>();

                // An empty or null query shows the full list. Otherwise names and numbers are
                // matched case-insensitively, e.g. "07" matches "0712345".
                if (constraint != null && constraint.length() != 0) {
                    String filterQuery;

                    Locale locale;

                    filterQuery = constraint.toString();

                    locale = Locale.getDefault();

                    filterQuery = filterQuery.toLowerCase(locale);

                    for (int i = 0; i < groupDataOriginal.size(); i++) {

                        NumbersListModel list;
                        list = groupDataOriginal.get(i);

                        String fetchedName;
                        fetchedName = list.getContactName();

                        String fetchedNumber;
                        fetchedNumber = list.getContactNumber();

                        if (fetchedName.toLowerCase(locale).contains(filterQuery.toString()) || fetchedNumber.toLowerCase(locale).contains(filterQuery.toString()))
                            results.add(list);
                    }
                    oReturn.count = results.size();
                    oReturn.values = results;
                } else {
                    oReturn.count = groupDataOriginal.size();
                    oReturn.values = groupDataOriginal;
                }
                return oReturn;
            }

            @Override
            public void publishResults(CharSequence constraint, FilterResults results) {
                // After this, groupData may be a filtered subset, while groupDataOriginal keeps
                // the full list.
                groupData = (ArrayList<NumbersListModel>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Create an instance of layout inflater and get the activity's layout inflater
        LayoutInflater layoutInflater;
        layoutInflater = activity.getLayoutInflater();

        // Check if the value of the view is NULL
        // If true, inflate the row layout and pick its component views
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.custom_contacts_list_checkbox, null);

            viewHolder = new ViewHolder();
            viewHolder.contactIdView = (TextView) convertView.findViewById(R.id.contactIdTextView);
            viewHolder.contactNameView = (TextView) convertView.findViewById(R.id.contactNameTextView);
            viewHolder.contactNumberView = (TextView) convertView.findViewById(R.id.contactNumberTextView);
            viewHolder.sendSmsCheckBox = (CheckBox) convertView.findViewById(R.id.sendSmsCB);

            // Store the view holder in the view's tag
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Get the values and store them into the objects
        NumbersListModel contactsListModel;
        // Each contact id must be a decimal integer equal to its index in groupDataOriginal, e.g.
        // id "3" at index 3. The row is read back from the full list, so its checked state is
        // shared across filters.
        contactsListModel = groupDataOriginal.get(Integer.parseInt(groupData.get(position).getContactID()));

        // Set the text from the object into the components
        viewHolder.contactIdView.setText(contactsListModel.getContactID());
        viewHolder.contactNameView.setText(contactsListModel.getContactName());
        viewHolder.contactNumberView.setText(contactsListModel.getContactNumber());

        viewHolder.sendSmsCheckBox.setChecked(contactsListModel.getContactStatus());
        // The checkbox id carries the contact's index, so the click handler finds its model
        // without capturing position.
        viewHolder.sendSmsCheckBox.setId(Integer.parseInt(contactsListModel.getContactID()));

        // A new listener replaces the old one on each bind, so a recycled row never toggles its
        // previous contact.
        viewHolder.sendSmsCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Get the ID of the current object as an integer value
                Integer ID = v.getId();

                // The stored flag is flipped and reported, rather than the checkbox's own state
                // being read.
                if (groupDataOriginal.get(ID).getContactStatus()) {
                    groupDataOriginal.get(ID).setContactStatus(false);
                    listener.callback(false);
                } else {
                    groupDataOriginal.get(ID).setContactStatus(true);
                    listener.callback(true);
                }
            }
        });

        return convertView;
    }

    // Create a view holder class to handle components in every rows in the list view
    private class ViewHolder {
        public TextView contactIdView, contactNameView, contactNumberView;
        public CheckBox sendSmsCheckBox;
    }
}
