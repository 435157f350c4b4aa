/*
 * Holds one recipient entry with an ID, a message, a number, an optional file, a name, a pol value
 * and a mutable status. It is Serializable, and its File field is too, so whole entries can be
 * serialized.
 */
package com.galvatec.list_View_Adapter;

import java.io.File;
import java.io.Serializable;

public class MobileNumbersListModel implements Serializable {
    public String contacts_id;
    public String contacts_Msg;
    public String contacts_number;
    /**
     * Status is not a constructor argument, so every new entry reads Pending until
     * setContactStatus is called.
     */
    public String contacts_status = "Pending";
    /**
     * The constructor overwrites these empty defaults, even with null if null is passed.
     */
    public String contacts_name = "";
    public String contacts_pol = "";
    File file;

    public MobileNumbersListModel(String id, String msg, String number, File pickedFile, String name, String pol) {
        this.contacts_id = id;
        this.contacts_Msg = msg;
        this.contacts_number = number;
        this.file = pickedFile;
        this.contacts_name = name;
        this.contacts_pol = pol;
    }

    public String getContactID() {
        return this.contacts_id;
    }

    public File getContacFile() {
        return this.file;
    }

    public String getContactMsg() {
        return this.contacts_Msg;
    }

    public String getContactNumber() {
        return this.contacts_number;
    }

    public String getContactStatus() {
        return this.contacts_status;
    }

    public void setContactStatus(String status) {
        this.contacts_status = status;
    }

    public void setContactName(String name) {
        this.contacts_name = name;
    }

    public void setContactPol(String pol) {
        this.contacts_pol = pol;
    }

    public String getContactName() {
        return this.contacts_name;
    }

    public String getContactPol() {
        return this.contacts_pol;
    }
}
