package com.galvatec;

import android.app.Activity;
import android.database.Cursor;

import androidx.appcompat.widget.AppCompatEditText;

import com.galvatec.A_Lead.LeadViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Values and small helpers shared by the import and settings screens. The text, toast and cursor
 * helpers hand on to LeadViewUtils.
 */
public class CommonVals {

    /**
     * The phone's contacts as {number, name} rows, filled by GrabberContactsActivity.
     */
    public static ArrayList<String[]> AllCon = new ArrayList<>();

    /**
     * True when the field's text equals value; callers pass "" to find an empty field.
     */
    public static boolean CheckET(AppCompatEditText editText, String value) {
        return LeadViewUtils.textEquals(editText, value);
    }

    public static void Message(Activity activity, String text, int duration) {
        LeadViewUtils.showToast(activity, text, duration);
    }

    public static void addCursorColumnToList(Cursor cursor, String columnName, List list) {
        LeadViewUtils.addColumnValue(cursor, columnName, list);
    }

    public static String concatStrings(String first, String second) {
        return first + second;
    }
}
