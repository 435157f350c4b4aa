/*
 * Holds one contact row as six strings. ContactsListViewAdapter filters these rows by name and
 * number and shows all six in its text views.
 */
package com.galvatec.list_View_Adapter;

public class ContactsListModel {
    public String contacts_id;
    public String contacts_name;
    public String contacts_number;
    public String contacts_status;
    public String contacts_group_id;
    public String contacts_group_name;

    /**
     * Argument order differs from field order: group ID and group name come before the status, so
     * callers must pass the status last.
     */
    public ContactsListModel(String id, String name, String number, String group_id, String groupName, String contactStatus) {
        this.contacts_id = id;
        this.contacts_name = name;
        this.contacts_number = number;
        this.contacts_group_id = group_id;
        this.contacts_group_name = groupName;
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

    public String getContactGroupID() {
        return this.contacts_group_id;
    }

    public String getContactGroupName() {
        return this.contacts_group_name;
    }

    public String getContactStatus() {
        return this.contacts_status;
    }
}
