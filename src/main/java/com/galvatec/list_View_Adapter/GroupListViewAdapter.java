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

public class GroupListViewAdapter extends BaseAdapter implements Filterable {

    // Add the activity and array lists
    // Add declaration of variables
    public Activity activity;
    public ArrayList<GroupListModel> displayedGroups;
    /**
     * Copied from displayedGroups on the first filter run. An empty query returns this list
     * itself.
     */
    public ArrayList<GroupListModel> allGroups;

    // Create a constructor
    public GroupListViewAdapter(Activity activity, ArrayList<GroupListModel> displayedGroups) {
        // Initialize the variables
        this.activity = activity;
        this.displayedGroups = displayedGroups;
    }

    @Override
    public int getCount() {
        return displayedGroups.size();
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
            public FilterResults performFiltering(CharSequence charSequence) {
                FilterResults filterResults = new FilterResults();

                ArrayList<GroupListModel> queryData = new ArrayList<>();

                // Snapshot before narrowing, so clearing the query brings every group back.
                if (allGroups == null)
                    allGroups = new ArrayList<>(displayedGroups);

                // Only the group name is searched, case-insensitively in the default locale, e.g.
                // "sal" matches "Wholesale". A null name throws.
                if (charSequence != null && charSequence.length() != 0) {
                    String filterQueryPhone;
                    Locale locale;

                    filterQueryPhone = charSequence.toString();

                    locale = Locale.getDefault();

                    filterQueryPhone = filterQueryPhone.toLowerCase(locale);

                    for (int i = 0; i < allGroups.size(); i++) {

                        GroupListModel list;
                        list = allGroups.get(i);

                        String fetchedName;
                        fetchedName = list.getBatchName();

                        if (fetchedName.toLowerCase(locale).contains(filterQueryPhone.toString()))
                            queryData.add(list);
                    }

                    filterResults.count = queryData.size();
                    filterResults.values = queryData;
                } else {
                    filterResults.count = allGroups.size();
                    filterResults.values = allGroups;
                }

                return filterResults;
            }

            @Override
            public void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The shown list becomes the filter result by reference, then the view redraws.
                displayedGroups = (ArrayList<GroupListModel>) filterResults.values;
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
            convertView = layoutInflater.inflate(R.layout.custom_group_list, null);

            viewHolder = new ViewHolder();
            viewHolder.groupIdView = (TextView) convertView.findViewById(R.id.groupIdTextView);
            viewHolder.groupNameView = (TextView) convertView.findViewById(R.id.groupNameTextView);
            // This view shows the constructor's third argument, read back through getBatchTime.
            viewHolder.contactsView = (TextView) convertView.findViewById(R.id.contactsTextView);

            // Store the view holder in the view's tag
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Get the values and store them into the objects
        GroupListModel groupListModel;
        // position refers to displayedGroups, which may be a filtered subset.
        groupListModel = displayedGroups.get(position);

        // Set the text from the object into the components
        viewHolder.groupIdView.setText(groupListModel.getBatchID());
        viewHolder.groupNameView.setText(groupListModel.getBatchName());
        viewHolder.contactsView.setText(groupListModel.getBatchTime());

        return convertView;
    }

    // Create a view holder class to handle components in every rows in the list view
    private class ViewHolder {
        public TextView groupIdView, groupNameView, contactsView;
    }
}
