/*
 * Wraps reads and writes on the contacts_details table behind one SQLite connection. A caller
 * builds the adapter with a Context and calls open(), which creates a DatabaseHelper and keeps its
 * writable database in mDb. The caller then runs the delete, fetch, insert and update methods
 * against mDb and finishes with close(). Every method except the constructor, open() and
 * concatThree uses mDb or DatabaseHelper, so each needs open() first. Fetch methods return a live
 * Cursor over all seven columns, which the caller closes.
 */
package com.galvatec.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.galvatec.CommonVals;

public class ContactsDetailsDbAdapter {

	public static final String CONTACT_ID = "contact_id";
	public static final String CONTACT_NAME = "contact_name";
	public static final String CONTACT_NUMBER = "contact_number";
	public static final String CONTACT_GROUP_ID = "contact_group_id";
	public static final String CONTACT_GROUP_NAME = "contact_group_name";
	public static final String CONTACT_STATUS= "contact_status";
	public static final String CONTACT_ADD_DATETIME = "contact_add_datetime";

	public static final String TAG = "DataDbAdapter";

	/**
	 * A new helper is created by each open(), and close() closes the database through it.
	 */
	public DatabaseHelper DatabaseHelper;
	public SQLiteDatabase mDb;

	public  static final String DATABASE_TABLE = "contacts_details";
	public final Context mCtx;

	public ContactsDetailsDbAdapter(Context ctx) {
		this.mCtx = ctx;
	}

	public void close() {
		Log.d(TAG, "Closing the database");
		DatabaseHelper.close();
	}

	public boolean deleteData(String contactid) {

		return mDb.delete(DATABASE_TABLE, CONTACT_ID + "=" + contactid, null) >  0;

	}

	/**
	 * Binds the number as a selection argument and deletes every row that has it; returns true if
	 * at least one row went.
	 */
	public boolean deleteDataNumber(String contactid) {

		return mDb.delete(DATABASE_TABLE, CONTACT_NUMBER + "=?", new String[] {contactid}) >  0;

	}

	/**
	 * Joins the three strings in order; a null argument becomes "null" through Java string
	 * concatenation.
	 */
	public static String concatThree(String first, String second, String third) {
		return first + second + third;
	}

	/**
	 * Removes all contacts of one group, e.g. deleteGroupData("3") deletes each row whose
	 * contact_group_id is 3.
	 */
	public boolean deleteGroupData(String contactid) {

		return mDb.delete(DATABASE_TABLE, CONTACT_GROUP_ID + "=?", new String[] {contactid}) >  0;

	}

	public Cursor fetchAllDetails() {

		return mDb.query(DATABASE_TABLE, new String[] { CONTACT_ID,
				CONTACT_NAME, CONTACT_NUMBER,  CONTACT_GROUP_ID, CONTACT_GROUP_NAME,
				CONTACT_STATUS, CONTACT_ADD_DATETIME}, null, null, null, null,
				null);

	}
	public Cursor fetchAllDetails(String contactgroupid) {

		return mDb.query(DATABASE_TABLE, new String[] { CONTACT_ID,
				CONTACT_NAME, CONTACT_NUMBER,  CONTACT_GROUP_ID, CONTACT_GROUP_NAME,
				CONTACT_STATUS, CONTACT_ADD_DATETIME}, CONTACT_GROUP_ID+"=?", new String[] {contactgroupid}, null, null,
				null);

	}
	
	public Cursor fetchContactDetails(String contactid) {

		return mDb.query(DATABASE_TABLE, new String[] { CONTACT_ID,
				CONTACT_NAME, CONTACT_NUMBER,  CONTACT_GROUP_ID, CONTACT_GROUP_NAME,
				CONTACT_STATUS, CONTACT_ADD_DATETIME}, CONTACT_ID+"=?", new String[] {contactid}, null, null,
				null);

	}
	/**
	 * Uses the same group filter as above but groups by CONTACT_NUMBER, so each number appears
	 * once, and caps rows with limit, a SQLite LIMIT clause such as "10" or "20,10" (skip 20, take
	 * 10).
	 */
	public Cursor fetchAllDetails(String contactgroupid, String limit) {

		return mDb.query(DATABASE_TABLE, new String[] { CONTACT_ID,
				CONTACT_NAME, CONTACT_NUMBER,  CONTACT_GROUP_ID, CONTACT_GROUP_NAME,
				CONTACT_STATUS, CONTACT_ADD_DATETIME}, CONTACT_GROUP_ID+"=?", new String[] {contactgroupid}, CONTACT_NUMBER, null,
				null,limit);

	}
	/**
	 * Returns the new row id, or -1 when SQLiteDatabase.insert fails.
	 */
	public long insertData(ContentValues values) {

		long id = 0;
		Log.d(TAG, "Inserting into com.example.sample.records.db");
		id = this.mDb.insert(DATABASE_TABLE, null, values);

		return id;

	}

	/**
	 * Returns this so calls chain, e.g. new
	 * ContactsDetailsDbAdapter(ctx).open().fetchAllDetails().
	 */
	public ContactsDetailsDbAdapter open() {

		Log.d(TAG, "Opening the database");
		DatabaseHelper = new DatabaseHelper(mCtx);
		mDb = DatabaseHelper.getWritableDatabase();
		return this;

	}

	/**
	 * Returns true when at least one row changed.
	 */
	public boolean updateDetails(String contactid, ContentValues values) {

		return mDb.update(DATABASE_TABLE, values, CommonVals.concatStrings(CONTACT_ID + "=", contactid), null) > 0;

	}

}
