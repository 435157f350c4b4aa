/*
 * Backs a checkbox list of lead contacts and filters it by name or number. numbersDataOriginal
 * holds the full list and numbersData holds the rows on show, which the Filter replaces. getView
 * reads each row from the full list, using the row's contact ID as an index into it. A checkbox
 * click flips that same entry's status and passes the new state to NumberClassListener.
 */
package com.galvatec.A_Lead;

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

public class LeadsNumbersListViewAdapter extends BaseAdapter implements Filterable {
    public Activity activity;
    public ArrayList<LeadsNumbersListModel> numbersData, numbersDataOriginal;
    public NumberClassListener listener;
    public ViewHolder holder;
    public LeadsNumbersListViewAdapter(Activity activity,
                                       ArrayList<LeadsNumbersListModel> numbersData, NumberClassListener listener) {
        this.activity = activity;
        this.numbersData = numbersData;
        // Both fields start as the same list object. Filtering only points numbersData at a result
        // list, so numbersDataOriginal keeps the full set throughout.
        this.numbersDataOriginal=numbersData;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // Counts the filtered rows, not the full list, so the ListView shows only matches.
        return numbersData.size();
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
                // performFiltering runs on the Filter's worker thread and publishResults on the UI
                // thread, so the result is built here and assigned only in publishResults.
                FilterResults oReturn = new FilterResults();
                final ArrayList<LeadsNumbersListModel> results = new ArrayList<>();
                // A null or empty query restores the full original list instead of filtering.
                if (constraint == null || constraint.length() == 0) {
                    oReturn.count = numbersDataOriginal.size();
                    oReturn.values=numbersDataOriginal;
                }
                else
                 {
                    Locale locale = Locale.getDefault();
                    // Both the query and each field are lowercased with the default locale, so the
                    // match ignores case. For example, "ram" matches a contact named "Ramesh".
                    constraint = constraint.toString().toLowerCase(locale);

                    for (int i = 0; i < numbersDataOriginal.size(); i++) {
                        LeadsNumbersListModel data = numbersDataOriginal.get(i);
                        String contact_Name = data.getContactName();
                        String contact_number = data.getContactNumber();
                        // A contact matches if the query appears anywhere in its name or its
                        // number. Both getters must return non-null, or the loop throws.
                        if (contact_Name.toLowerCase(locale).contains(constraint.toString())|| contact_number.toLowerCase(locale).contains(constraint.toString())) {
                            results.add(data);
                        }
                    }
                    oReturn.count = results.size();
                    oReturn.values=results;
                }
                return oReturn;
            }

            @Override
            public void publishResults(CharSequence constraint, FilterResults results) {
                // The cast holds because performFiltering stores an ArrayList of
                // LeadsNumbersListModel in values on both branches.
                numbersData = (ArrayList<LeadsNumbersListModel>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = activity.getLayoutInflater();
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.custom_leads_contacts_list_checkbox, null);
            holder = new ViewHolder();
            holder.contactId = convertView.findViewById(R.id.contactIdTextView);
            holder.contactName = convertView.findViewById(R.id.contactNameTextView);
            holder.contactNumber = convertView.findViewById(R.id.contactNumberTextView);
            holder.contactAddress = convertView.findViewById(R.id.contactAdressTextView);
            holder.sendSmsCheckBox = convertView.findViewById(R.id.sendSmsCB);
            convertView.setTag(holder);

        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Precondition: each contact ID is the decimal index of that contact in
        // numbersDataOriginal. A filtered row at position 0 whose ID is "7" therefore shows and
        // edits numbersDataOriginal.get(7).
        final LeadsNumbersListModel data = numbersDataOriginal.get(Integer.parseInt(numbersData.get(position).getContactID()));
        holder.contactId.setText(data.getContactID());
        holder.contactName.setText(data.getContactName());
        holder.contactNumber.setText(data.getContactNumber());
        holder.contactAddress.setText(data.getContactAdress());
        holder.sendSmsCheckBox.setChecked(data.getContactStatus());
        // The checkbox's view ID is set to the contact index so the click handler can find its
        // entry. A recycled row gets a new ID and listener on each bind.
        holder.sendSmsCheckBox.setId(Integer.parseInt(data.getContactID()));
        holder.sendSmsCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               int id = view.getId();
                boolean isChecked;

                // The status is flipped on the full-list entry, not the filtered one, so it
                // survives later filtering. The listener then receives the new checked state.
                if (numbersDataOriginal.get(id).getContactStatus()) {
                    numbersDataOriginal.get(id).setContactStatus(false);
                    isChecked = false;

                } else {
                    numbersDataOriginal.get(id).setContactStatus(true);
                    isChecked = true;

                }
                listener.callback(isChecked);
            }
        });
        return convertView;

    }

    /**
     * Inflated row views carry one holder each in their tag, which avoids repeated findViewById
     * calls.
     */
    private class ViewHolder {
        TextView contactId,contactName, contactNumber, contactAddress;
        CheckBox sendSmsCheckBox;
    }
}
