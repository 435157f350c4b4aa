/*
 * Holds one lead entry's id, name, number and address, plus a checked flag. The flag is the only
 * field with a setter, so the list screens can toggle it in place.
 */
package com.galvatec.A_Lead;

public class LeadsNumbersListModel {
	public String contacts_id;
	public String contacts_name;
	public String contacts_number;
	public String contacts_address;
	public Boolean contacts_status;

	public LeadsNumbersListModel(String contacts_id, String contacts_name, String contacts_number,String contacts_address, Boolean contacts_status) {
		this.contacts_id = contacts_id;
		this.contacts_name = contacts_name;
		this.contacts_number = contacts_number;
		this.contacts_address = contacts_address;
		this.contacts_status = contacts_status;
	}

	public String getContactID() {
		return contacts_id;
	}

	public String getContactName() {
		return contacts_name;
	}

	public String getContactNumber() {
		return contacts_number;
	}


	public String getContactAdress() {
		return contacts_address;
	}


	/**
	 * The status passed to the constructor must be non-null, because it is unboxed here.
	 */
	public boolean getContactStatus() {
		return contacts_status;
	}

	public void setContactStatus(boolean new_contacts_status) {
		contacts_status = new_contacts_status;
	}
}
