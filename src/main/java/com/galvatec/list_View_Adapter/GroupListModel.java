/*
 * Holds one group row that GroupListViewAdapter shows and filters by name.
 */
package com.galvatec.list_View_Adapter;

public class GroupListModel {
    public String group_id;
    public String group_name;
    public String group_contacts;
    public String group_status;

    /**
     * The time argument fills group_contacts, and group_status is never set, so it stays null.
     */
    public GroupListModel(String id, String name, String time) {
        this.group_id = id;
        this.group_name = name;
        this.group_contacts = time;
    }

    public String getBatchID() {
        return this.group_id;
    }

    public String getBatchName() {
        return this.group_name;
    }

    public String getBatchTime() {
        return this.group_contacts;
    }
}
