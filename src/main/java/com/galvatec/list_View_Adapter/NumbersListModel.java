/*
 * Holds one selectable contact row. NumbersListViewAdapter parses the ID as an index into its
 * unfiltered list and toggles the status on checkbox clicks.
 */
package com.galvatec.list_View_Adapter;

public class NumbersListModel{
    public String contacts_id;
    public String contacts_name;
    public String contacts_number;
    /**
     * This is a boxed Boolean: getContactStatus unboxes it, so a null status passed to the
     * constructor throws when it is read.
     */
    public Boolean contacts_status;

    public NumbersListModel(String id, String name, String number, Boolean contactStatus) {
        this.contacts_id = id;
        this.contacts_name = name;
        this.contacts_number = number;
        this.contacts_status = contactStatus;
    }

    public String getContactID() {
        return this.contacts_id;
    }

    public String getContactName() {
        return this.contacts_name;
    }

    public String getContactNumber() {
        return this.contacts_number;
    }

    public boolean getContactStatus() {
        return this.contacts_status;
    }

    public void setContactStatus(boolean val) {
        this.contacts_status = val;
    }
}
