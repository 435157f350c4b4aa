/*
 * Holds one sent-message report row as six strings. MessageReportListViewAdapter shows all six and
 * filters on the message and the type value.
 */
package com.galvatec.list_View_Adapter;

public class MessageReportListModel {
    public String register_id;
    public String register_message;
    public String register_contacts;
    public String register_sent;
    public String register_whatsapp_type;
    public String register_date;

    /**
     * Parameters map to fields in the same order. The adapter's filter lowercases the message and
     * the type, so those two must not be null.
     */
    public MessageReportListModel(String id, String message, String contact, String sent, String type, String date) {
        this.register_id = id;
        this.register_message = message;
        this.register_contacts = contact;
        this.register_sent = sent;
        this.register_whatsapp_type = type;
        this.register_date = date;
    }

    public String getRegisterID() {
        return this.register_id;
    }

    public String getRegisterMesssage() {
        return this.register_message;
    }

    public String getRegisterContacts() {
        return this.register_contacts;
    }

    public String getRegisterSent() {
        return this.register_sent;
    }

    public String getRegisterWhatsapp() {
        return this.register_whatsapp_type;
    }

    public String getRegisterDate() {
        return this.register_date;
    }
}
