/*
 * Serializable record for one outgoing message: ID, number, message text and a file, plus a status
 * string that callers change through setContactStatus.
 */
package com.galvatec.A_Lead;

import java.io.File;
import java.io.Serializable;

public class MobileNumbersListModel implements Serializable {
    /**
     * Only contacts_status has an initializer, so every new instance starts as "Pending".
     */
    public String contacts_id, contacts_number,contacts_Msg,contacts_status = "Pending";
    File file;
    public MobileNumbersListModel(String contacts_id, String contacts_Msg, String contacts_number, File file) {
        this.contacts_id = contacts_id;
        this.contacts_Msg = contacts_Msg;
        this.contacts_number = contacts_number;
        this.file = file;
    }
    public String getContactID() {
        return contacts_id;
    }

    public File getContacFile() {
        return file;
    }
    public String getContactMsg() {
        return contacts_Msg;
    }
    public String getContactNumber() {
        return contacts_number;
    }

    public String getContactStatus() {
        return contacts_status;
    }
    public void setContactStatus(String status) {
        this.contacts_status = status;
    }
}
