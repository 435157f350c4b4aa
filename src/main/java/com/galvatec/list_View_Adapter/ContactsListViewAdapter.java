package com.galvatec.list_View_Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.galvatec.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Create a custom adapter to map the app data into the list view
 */

public class ContactsListViewAdapter extends BaseAdapter implements Filterable {

    // Add the activity and array lists
    // Add declaration of variables
    public Activity activity;
    /**
     * The list currently shown. publishResults replaces this reference with the filter result,
     * which for an empty query is allContacts itself.
     */
    public ArrayList<ContactsListModel> displayedContacts;
    /**
     * Filled only on the first filter run, and this class never refreshes it, so later changes to
     * the constructor's list do not reach filtering.
     */
    public ArrayList<ContactsListModel> allContacts;

    // Create a constructor
    public ContactsListViewAdapter(Activity activity, ArrayList<ContactsListModel> displayedContacts) {
        // Initialize the variables
        this.activity = activity;
        this.displayedContacts = displayedContacts;
    }

    @Override
    public int getCount() {
        return displayedContacts.size();
    }

    @Override
    public Object getItem(int position) {
        // Every position gives no item and a zero id, so rows are read through displayedContacts
        // instead.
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
            public FilterResults performFiltering(CharSequence charSequence) {
                FilterResults filterResults = new FilterResults();

                ArrayList<ContactsListModel> queryData = new ArrayList<>();

                // Snapshot the full list before any narrowing, so an empty query can later restore
                // every row.
                if (allContacts == null)
                    allContacts = new ArrayList<>(displayedContacts);

                // A null or empty query returns the whole snapshot. Otherwise it is a
                // case-insensitive substring match on name or number in the default locale, e.g.
                // "ann" matches "Joanne". A null name or number throws here.
                if (charSequence != null && charSequence.length() != 0) {
                    String filterQuery;
                    Locale locale;

                    filterQuery = charSequence.toString();

                    locale = Locale.getDefault();

                    filterQuery = filterQuery.toLowerCase(locale);

                    for (int i = 0; i < allContacts.size(); i++) {

                        ContactsListModel list;
                        list = allContacts.get(i);

                        String fetchedName;
                        fetchedName = list.getContactName();

                        String fetchedNumber;
                        fetchedNumber = list.getContactNumber();

                        if (fetchedName.toLowerCase(locale).contains(filterQuery.toString()) || fetchedNumber.toLowerCase(locale).contains(filterQuery.toString()))
                            queryData.add(list);
                    }

                    filterResults.count = queryData.size();
                    filterResults.values = queryData;
                } else {
                    filterResults.count = allContacts.size();
                    filterResults.values = allContacts;
                }

                return filterResults;
            }

            @Override
            public void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Swaps the reference rather than copying it, so getCount and getView read the new
                // list as soon as the adapter is notified.
                displayedContacts = (ArrayList<ContactsListModel>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Create an instance of layout inflater and get the activity's layout inflater
        LayoutInflater layoutInflater;
        layoutInflater = activity.getLayoutInflater();

        // Create an instance of view holder class
        ViewHolder viewHolder;

        // Check if the value of the view is NULL
        // If true, inflate the row layout and pick its component views
        if (convertView == null) {
            // Inflated without a parent, so the row root's layout parameters are not applied.
            convertView = layoutInflater.inflate(R.layout.custom_contacts_list, null);

            viewHolder = new ViewHolder();
            viewHolder.contactIdView = (TextView) convertView.findViewById(R.id.contactIdTextView);
            viewHolder.contactNameView = (TextView) convertView.findViewById(R.id.contactNameTextView);
            viewHolder.contactNumberView = (TextView) convertView.findViewById(R.id.contactNumberTextView);
            viewHolder.contactGroupIdView = (TextView) convertView.findViewById(R.id.contactGroupIDTextView);
            viewHolder.contactGroupNameView = (TextView) convertView.findViewById(R.id.contactGroupNameTextView);
            viewHolder.contactStatusView = (TextView) convertView.findViewById(R.id.contactStatusTextView);

            // Store the view holder in the view's tag
            convertView.setTag(viewHolder);
        } else {
            // A recycled row already carries its holder in the tag, so the view lookups run only
            // once per row view.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Get the values and store them into the objects
        ContactsListModel contactsListModel;
        // position indexes the shown list, which may be a filtered subset of allContacts.
        contactsListModel = displayedContacts.get(position);

        // Set the text from the object into the components
        viewHolder.contactIdView.setText(contactsListModel.getContactID());
        viewHolder.contactNameView.setText(contactsListModel.getContactName());
        viewHolder.contactNumberView.setText(contactsListModel.getContactNumber());
        viewHolder.contactGroupIdView.setText(contactsListModel.getContactGroupID());
        viewHolder.contactGroupNameView.setText(contactsListModel.getContactGroupName());
        viewHolder.contactStatusView.setText(contactsListModel.getContactStatus());

        return convertView;
    }

    // Create a view holder class to handle components in every rows in the list view
    private class ViewHolder {
        public TextView contactIdView, contactNameView, contactNumberView,
                contactGroupIdView, contactGroupNameView, contactStatusView;
    }
}
