/*
 * Binds each lead batch model to a row with its id, name, number, address, a checkbox and two
 * action icons, and filters rows by name or number. numbersData holds the rows on show while
 * numbersDataOriginal keeps the full list; both start as the same list. Every row and click looks
 * up its model in numbersDataOriginal by the numeric contact ID, so IDs must equal list positions.
 * Checkbox clicks flip the model's status and report the new value to the NumberClassListener,
 * while the icons load a batch through Z_DB by its X.NewKeyList key and open MessageActivity or
 * LeadsContactsActivity.
 */
package com.galvatec.A_Lead;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvatec.MessageActivity;
import com.galvatec.R;
import com.galvatec.X;

import java.util.ArrayList;
import java.util.Locale;

public class LeadsListViewAdapter extends BaseAdapter implements Filterable {
	public Activity activity;
	/**
	 * Holds the ViewHolder of the last row bound; each getView call overwrites it before use.
	 */
	public LeadsListViewAdapter.ViewHolder holder;
	public ArrayList<LeadsNumbersListModel> numbersData;
	public ArrayList<LeadsNumbersListModel> numbersDataOriginal;
	public NumberClassListener listener;
	/**
	 * Both fields receive the caller's list itself, not a copy, so status changes made here are
	 * seen by the caller.
	 */
	public LeadsListViewAdapter(Activity activity, ArrayList<LeadsNumbersListModel> numbersArrayList, NumberClassListener listener) {
		this.activity = activity;
		this.numbersData = numbersArrayList;
		this.numbersDataOriginal = numbersArrayList;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return numbersData.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem and getItemId return fixed values; rows are reached only through getView.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		LayoutInflater inflater = activity.getLayoutInflater();
		// A recycled row reuses the ViewHolder stored in its tag instead of repeating the
		// findViewById lookups.
		if (view == null) {
			view = inflater.inflate(R.layout.custom_leads_contacts_list_whats, null);
			holder = new LeadsListViewAdapter.ViewHolder();
			holder.idView = (TextView) view.findViewById(R.id.contactIdTextView);
			holder.nameView = (TextView) view.findViewById(R.id.contactNameTextView);
			holder.numberView = (TextView) view.findViewById(R.id.contactNumberTextView);
			holder.addressView = (TextView) view.findViewById(R.id.contactAdressTextView);
			holder.sendSmsCheckBox = (CheckBox) view.findViewById(R.id.sendSmsCB);
			holder.sendWhatsButton = (ImageView) view.findViewById(R.id.Send_Whats);
			holder.showListButton = (ImageView) view.findViewById(R.id.Show_List);
			view.setTag(holder);
		} else {
			holder = (LeadsListViewAdapter.ViewHolder) view.getTag();
		}
		// The row position indexes the filtered list, but the model is read from the full list by
		// its contact ID. For example, if a search leaves only the batch with ID "3", row 0 shows
		// numbersDataOriginal.get(3).
		final LeadsNumbersListModel leadsNumbersListModel = numbersDataOriginal.get(Integer.parseInt(numbersData.get(position).getContactID()));
		holder.idView.setText(leadsNumbersListModel.getContactID());
		holder.nameView.setText(leadsNumbersListModel.getContactName());
		holder.numberView.setText(leadsNumbersListModel.getContactNumber());
		holder.addressView.setText(leadsNumbersListModel.getContactAdress());
		holder.sendSmsCheckBox.setChecked(leadsNumbersListModel.getContactStatus());
		// The checkbox's view id carries the model's index, so its click handler can find the
		// model without the row position.
		holder.sendSmsCheckBox.setId(Integer.parseInt(leadsNumbersListModel.getContactID()));
		holder.sendWhatsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String searchquery = X.NewKeyList.get(Integer.valueOf(leadsNumbersListModel.getContactID()));
				Z_DB.GetDataNum(Z_DB.db, searchquery);
				Log.e("SearchActivity Toolbar", "HHJHJRTYRYTURUY");
				Intent wa = new Intent(LeadsListViewAdapter.this.activity, MessageActivity.class);

				// The number list is passed as DATANUM only when it has at least ten characters;
				// otherwise MessageActivity opens without it.
				if(X.NumberList.length() > 9){
					wa.putExtra("DATANUM", X.NumberList);
				}
				activity.startActivity(wa);
			}
		});

		holder.showListButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String searchquery = X.NewKeyList.get(Integer.valueOf(leadsNumbersListModel.getContactID()));

				// Emptied first so the batch read by Z_DB.GetData is not mixed with one read
				// earlier.
				WebScraper.contactsData.clear();

				Z_DB.GetData(Z_DB.db, searchquery);
				Intent wa = new Intent(LeadsListViewAdapter.this.activity, LeadsContactsActivity.class);

				activity.startActivity(wa);

			}
		});

		holder.sendSmsCheckBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				int getPosition = view.getId();
				// Flips the stored status and passes the new value on. For example, a checked
				// model becomes false and the callback lowers the activity's count by one.
				boolean status = numbersDataOriginal.get(getPosition).getContactStatus();
				if (status) {
					status = false;
					Log.e("SearchActivity Toolbar", "HHJHJRTYRYTURUY");
					numbersDataOriginal.get(getPosition).setContactStatus(status);
				} else {
					status = true;
					Log.e("SearchActivity Toolbar", "HHJHJRTYRYTURUY");
					numbersDataOriginal.get(getPosition).setContactStatus(status);
				}
				listener.callback(status);
			}
		});
		return view;
	}

	@Override
	public Filter getFilter() {
		return new Filter() {
			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				numbersData = (ArrayList<LeadsNumbersListModel>) results.values; // has the filtered values
				notifyDataSetChanged();  // Notifies the data with the new one to update the views
			}

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();  // Holds the results of a filtering operation in values
				ArrayList<LeadsNumbersListModel> FilteredArrList = new ArrayList<>();
				// An empty query returns the full list object itself, which undoes any earlier
				// filter.
				if (constraint == null || constraint.length() == 0) {
					results.count = numbersDataOriginal.size();
					results.values = numbersDataOriginal;
				} else {
					Locale locale = Locale.getDefault();
					// Lower-casing both the query and the fields with the same default locale
					// makes the match case-insensitive; a model matches when its name or number
					// contains the query.
					constraint = constraint.toString().toLowerCase(locale);
					for (int i = 0; i < numbersDataOriginal.size(); i++) {
						LeadsNumbersListModel model = numbersDataOriginal.get(i);
						String data = model.getContactName();
						String data1 = model.getContactNumber();
						if ((data.toLowerCase(locale).contains(constraint.toString())) || (data1.toLowerCase(locale).contains(constraint.toString()))) {
							FilteredArrList.add(model);
						}
					}
					results.count = FilteredArrList.size();
					results.values = FilteredArrList;
				}
				return results;
			}
		};
	}

	private class ViewHolder {
		TextView idView;
		TextView nameView;
		TextView numberView;
		TextView addressView;
		CheckBox sendSmsCheckBox;
		ImageView sendWhatsButton;
		ImageView showListButton;

	}
}
