/*
 * Wraps the message_templates table with the same open, use and close pattern as the other
 * adapters. open() creates a DatabaseHelper and keeps its writable database in mDb, which every
 * read and write method uses.
 */
package com.galvatec.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.galvatec.CommonVals;

public class TemplateDetailsDbAdapter {

	public static final String TEMPLATE_ID = "template_id";
	public static final String TEMPLATE_MESSAGE = "template_message";
	public static final String TEMPLATE_NAME = "template_name";
	public static final String TEMPLATE_ADD_DATETIME = "template_add_datetime";

	public static final String TAG = "DataDbAdapter";

	public DatabaseHelper DatabaseHelper;
	public SQLiteDatabase mDb;

	public  static final String DATABASE_TABLE = "message_templates";
	public final Context mCtx;

	public TemplateDetailsDbAdapter(Context ctx) {
		this.mCtx = ctx;
	}

	public void close() {
		Log.d(TAG, "Closing the database");
		DatabaseHelper.close();
	}

	public boolean deleteData(String rowid) {

		return mDb.delete(DATABASE_TABLE, TEMPLATE_ID + "=" + rowid, null) >  0;

	}

	/**
	 * Returns id, name, message and time for every template, in no set order.
	 */
	public Cursor fetchAllDetails() {

		return mDb.query(DATABASE_TABLE, new String[] { TEMPLATE_ID,
				TEMPLATE_NAME, TEMPLATE_MESSAGE,  TEMPLATE_ADD_DATETIME}, null, null, null, null,
				null);

	}

	/**
	 * Returns the new row id, or -1 if the insert fails.
	 */
	public long insertData(ContentValues values) {

		
		return mDb.insert(DATABASE_TABLE, null, values);

	}

	public TemplateDetailsDbAdapter open() {

		Log.d(TAG, "Opening the database");
		DatabaseHelper = new DatabaseHelper(mCtx);
		mDb = DatabaseHelper.getWritableDatabase();
		return this;

	}

	/**
	 * Returns true when at least one template row was changed.
	 */
	public boolean updateDetails(String rowid, ContentValues values) {

		return mDb.update(DATABASE_TABLE, values, CommonVals.concatStrings(TEMPLATE_ID + "=", rowid), null) > 0;

	}

}
