/*
 * Static helpers for the lead screens. They cover small UI shortcuts (toasts, dialogs, dp
 * conversion, comparing edit-text content) and three database routines that read or insert group
 * and contact rows through the group and contact adapters. Each database helper opens its own
 * adapter, does one read or insert and closes it again, so callers need no open connection. Both
 * insert helpers stamp the new row with the current time from MyFunctions.getDateTime().
 */
package com.galvatec.A_Lead;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.TypedValue;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;

import com.galvatec.db.ContactsDetailsDbAdapter;
import com.galvatec.db.GroupDetailsDbAdapter;
import com.galvatec.util.MyFunctions;

import java.util.List;

public class LeadViewUtils {
    public static void showToast(Activity activity, CharSequence text, int duration) {
        Toast.makeText(activity.getApplicationContext(), text, duration).show();
    }

    /**
     * Reads the named column of the cursor's current row as a string and appends it to the list.
     * The caller must already have moved the cursor onto a row.
     */
    public static void addColumnValue(Cursor cursor, String columnName, List arrLst) {
        arrLst.add(cursor.getString(cursor.getColumnIndex(columnName)));
    }

    public static StringBuilder toStringBuilder(String value) {
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append(value);
        return strBuilder;
    }



    /**
     * Scales by the display density and truncates toward zero through the int cast. For example,
     * 10 dp at density 2.625 gives 26.25, which is returned as 26.
     */
    public static int dpToPx(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Uses String.equals, so the result is true only when object is a String with exactly the same
     * characters. An Integer 5 never matches the text "5".
     */
    public static boolean textEquals(AppCompatEditText editText, Object object) {
        return editText.getText().toString().equals(object);
    }

    public static void setDialogMessage(AppCompatActivity activity, int resId, ProgressDialog progressDialog) {
        progressDialog.setMessage(activity.getResources().getString(resId));
    }

    public static void setDialogMessage(Activity activity, int resId, ProgressDialog progressDialog) {
        progressDialog.setMessage(activity.getResources().getString(resId));
    }

    /**
     * The window feature is requested before setContentView, the order Android requires for a
     * window feature to take effect.
     */
    public static Dialog createDialog(Context context, int feature, boolean cancelable, int layoutResID) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(feature);
        dialog.setCancelable(cancelable);
        dialog.setContentView(layoutResID);
        return dialog;
    }

    /**
     * Appends each stored group's id, name and spinner label to the three lists, in row order.
     */
    public static void addGroupRows(Context context, List groupIds, List groupNames, List labels) {
        // The cursor is closed before the adapter, and the lists keep whatever they held before
        // the call, since rows are only appended.
        GroupDetailsDbAdapter db = new GroupDetailsDbAdapter(context);
        db.open();
        Cursor cursor = db.fetchAllBatchDetails();
        while (cursor.moveToNext()) {
            addColumnValue(cursor, "group_id", groupIds);
            addColumnValue(cursor, "group_name", groupNames);
            addColumnValue(cursor, "group_name", labels);
        }
        cursor.close();
        db.close();
    }

    public static void addGroup(Context context, String groupName) {
        GroupDetailsDbAdapter db = new GroupDetailsDbAdapter(context);
        db.open();
        ContentValues cv = new ContentValues();
        cv.put("group_name", groupName);
        cv.put("group_add_datetime", MyFunctions.getDateTime());
        db.insertBatchData(cv);
        db.close();
    }

    /**
     * The group name is stored in the contact row next to the group id rather than being looked
     * up, so it is a copy taken at insert time.
     */
    public static void addContact(Context context, LeadsNumbersListModel lead, String groupId, String groupName) {
        ContactsDetailsDbAdapter db = new ContactsDetailsDbAdapter(context);
        db.open();
        ContentValues cv = new ContentValues();
        cv.put("contact_name", lead.getContactName());
        cv.put("contact_number", lead.getContactNumber());
        cv.put("contact_group_id", groupId);
        cv.put("contact_group_name", groupName);
        cv.put("contact_add_datetime", MyFunctions.getDateTime());
        db.insertData(cv);
        db.close();
    }
}
