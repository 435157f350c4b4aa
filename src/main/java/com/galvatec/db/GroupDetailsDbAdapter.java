/*
 * Gives access to the group_details table through one writable connection from DatabaseHelper.
 * open() must run before the query, insert, delete and update methods, which all use mDb, and
 * close() releases the helper. showALlBatchesWithContact adds counts from contacts_details, the
 * table where each contact's contact_group_id points at a group.
 */
package com.galvatec.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.galvatec.CommonVals;

public class GroupDetailsDbAdapter {

	public static final String GROUP_ID = "group_id";
	public static final String GROUP_NAME = "group_name";
	public static final String GROUP_ADD_DATETIME = "group_add_datetime";

	public static final String TAG = "DataDbAdapter";

	public DatabaseHelper DatabaseHelper;
	public SQLiteDatabase mDb;

	public  static final String DATABASE_TABLE = "group_details";
	public final Context mCtx;

	public GroupDetailsDbAdapter(Context ctx) {
		this.mCtx = ctx;
	}

	public void close() {
		Log.d(TAG, "Closing the database");
		DatabaseHelper.close();
	}

	public boolean deleteData(String rowid) {

		return mDb.delete(DATABASE_TABLE, GROUP_ID + "=" + rowid, null) >  0;

	}

	/**
	 * Returns every group with its three columns, in no set order.
	 */
	public Cursor fetchAllBatchDetails() {

		return mDb.query(DATABASE_TABLE, new String[] { GROUP_ID,
				GROUP_NAME, GROUP_ADD_DATETIME}, null, null, null, null,
				null);

	}

	/**
	 * Returns the new row id, or -1 when the insert fails.
	 */
	public long insertBatchData(ContentValues values) {

		long id = 0;
		Log.d(TAG, "Inserting into com.example.sample.records.db");
		id = this.mDb.insert(DATABASE_TABLE, null, values);

		return id;

	}

	public GroupDetailsDbAdapter open() {

		Log.d(TAG, "Opening the database");
		DatabaseHelper = new DatabaseHelper(mCtx);
		mDb = DatabaseHelper.getWritableDatabase();
		return this;

	}

	public Cursor showALlBatchesWithContact() {
		// every group row with the number of contacts in it as COUNT
		String query="SELECT  * ,(SELECT COUNT(*) FROM  contacts_details WHERE contact_group_id=group_id) AS 'COUNT' FROM group_details";
		 // The correlated subquery counts contacts per group row, so a group with no contacts
		 // still appears with COUNT 0.
		 return mDb.rawQuery(query,null);
		
	}

	/**
	 * Returns true when at least one group row changed.
	 */
	public boolean updateBATCHDetails(String rowid, ContentValues values) {

		return mDb.update(DATABASE_TABLE, values, CommonVals.concatStrings(GROUP_ID + "=", rowid), null) > 0;

	}

}
