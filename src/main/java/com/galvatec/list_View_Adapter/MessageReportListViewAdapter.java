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

public class MessageReportListViewAdapter extends BaseAdapter implements Filterable {

    // Add the activity and array lists
    // Add declaration of variables
    public Activity activity;
    public ArrayList<MessageReportListModel> displayedReports;
    /**
     * Copied from displayedReports on the first filter run. An empty query shows this list again.
     */
    public ArrayList<MessageReportListModel> allReports;

    // Create a constructor
    public MessageReportListViewAdapter(Activity activity, ArrayList<MessageReportListModel> displayedReports) {
        // Initialize the variables
        this.activity = activity;
        this.displayedReports = displayedReports;
    }

    @Override
    public int getCount() {
        return displayedReports.size();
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

                ArrayList<MessageReportListModel> queryData = new ArrayList<>();

                // Snapshot before narrowing, so an empty query restores all reports.
                if (allReports == null)
                    allReports = new ArrayList<>(displayedReports);

                // Matches the message text or the type field, case-insensitively, e.g. "bus"
                // matches a type of "Business". A null message or type throws.
                if (charSequence != null && charSequence.length() != 0) {
                    String filterQuery;
                    Locale locale;

                    filterQuery = charSequence.toString();

                    locale = Locale.getDefault();

                    filterQuery = filterQuery.toLowerCase(locale);

                    for (int i = 0; i < allReports.size(); i++) {

                        MessageReportListModel list;
                        list = allReports.get(i);

                        String fetchedName;
                        fetchedName = list.getRegisterMesssage();

                        String fetchedWhatsApp;
                        fetchedWhatsApp = list.getRegisterWhatsapp();

                        if (fetchedName.toLowerCase(locale).contains(filterQuery.toString()) || fetchedWhatsApp.toLowerCase(locale).contains(filterQuery.toString()))
                            queryData.add(list);
                    }

                    filterResults.count = queryData.size();
                    filterResults.values = queryData;
                } else {
                    filterResults.count = allReports.size();
                    filterResults.values = allReports;
                }

                return filterResults;
            }

            @Override
            public void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The shown list becomes the filter result by reference, and the list redraws from
                // it.
                displayedReports = (ArrayList<MessageReportListModel>) filterResults.values;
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
            convertView = layoutInflater.inflate(R.layout.custom_message_report_list, null);

            viewHolder = new ViewHolder();
            viewHolder.registerIdView = (TextView) convertView.findViewById(R.id.registerIdTextView);
            viewHolder.messageView = (TextView) convertView.findViewById(R.id.messageTextView);
            viewHolder.contactsView = (TextView) convertView.findViewById(R.id.contactsTextView);
            viewHolder.totalSentView = (TextView) convertView.findViewById(R.id.totalSentTextView);
            viewHolder.whatsappTypeView = (TextView) convertView.findViewById(R.id.whatsappTypeTextView);
            // The date is bound to sentDateTextView2 in custom_message_report_list.
            viewHolder.sentDateView = (TextView) convertView.findViewById(R.id.sentDateTextView2);

            // Store the view holder in the view's tag
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Get the values and store them into the objects
        MessageReportListModel reportListModel;
        // position indexes the filtered list, not allReports.
        reportListModel = displayedReports.get(position);

        // Set the text from the object into the components
        viewHolder.registerIdView.setText(reportListModel.getRegisterID());
        viewHolder.messageView.setText(reportListModel.getRegisterMesssage());
        viewHolder.contactsView.setText(reportListModel.getRegisterContacts());
        viewHolder.totalSentView.setText(reportListModel.getRegisterSent());
        viewHolder.whatsappTypeView.setText(reportListModel.getRegisterWhatsapp());
        viewHolder.sentDateView.setText(reportListModel.getRegisterDate());

        return convertView;
    }

    // Create a view holder class to handle components in every rows in the list view
    private class ViewHolder {
        public TextView messageView, contactsView, totalSentView, whatsappTypeView, sentDateView,
                registerIdView;
    }
}
