/*
 * Stores and reads records of sent messages in the message_register table. As in the other
 * adapters, open() takes a writable connection through DatabaseHelper and close() releases it, and
 * the query and write methods need open() first. showGetTodayCount opens and closes a connection
 * itself. After it returns, mDb and DatabaseHelper refer to the connection it closed, so open() is
 * needed again before other calls.
 */
package com.galvatec.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.galvatec.CommonVals;
import com.galvatec.util.MyFunctions;

public class MessageRegisterDetailsDbAdapter {

	public static final String REGISTER_ID = "register_id";
	public static final String REGISTER_MESSAGE = "register_message";
	public static final String REGISTER_CONTACTS = "register_contacts";
	public static final String REGISTER_SENT = "register_sent";
	public static final String REGISTER_WHATSAPP_TYPE = "register_whatsapp_type";
	public static final String REGISTER_DATE = "register_date";
	public static final String REGISTER_DATETIME = "register_datetime";

	public static final String TAG = "DataDbAdapter";

	public DatabaseHelper DatabaseHelper;
	public SQLiteDatabase mDb;

	public  static final String DATABASE_TABLE = "message_register";
	public final Context mCtx;

	public MessageRegisterDetailsDbAdapter(Context ctx) {
		this.mCtx = ctx;
	}

	public void close() {
		Log.d(TAG, "Closing the database");
		DatabaseHelper.close();
	}

	public boolean deleteData(String rowid) {

		return mDb.delete(DATABASE_TABLE, REGISTER_ID + "=" + rowid, null) >  0;

	}

	public Cursor fetchAllDetails() {

		return mDb.query(DATABASE_TABLE, new String[] { REGISTER_ID,
				REGISTER_MESSAGE, REGISTER_CONTACTS,  REGISTER_SENT, REGISTER_WHATSAPP_TYPE,
				REGISTER_DATE, REGISTER_DATETIME}, null, null, null, null,
				null);

	}

	/**
	 * BETWEEN includes both ends, so passing the same date as both bounds returns that date's
	 * rows.
	 */
	public Cursor fetchRegisterData(String fromDate, String toDate) {

		return mDb.query(DATABASE_TABLE, new String[] { REGISTER_ID,
				REGISTER_MESSAGE, REGISTER_CONTACTS,  REGISTER_SENT, REGISTER_WHATSAPP_TYPE,
				REGISTER_DATE, REGISTER_DATETIME}, REGISTER_DATE + " BETWEEN ? AND ?", new String[]{fromDate, toDate}, null, null,
				null);

	}
	
	/**
	 * Binds the id as a selection argument and returns a cursor over at most the matching rows.
	 */
	public Cursor fetchRegisterDetails(String registerId) {

		return mDb.query(DATABASE_TABLE, new String[] { REGISTER_ID,
				REGISTER_MESSAGE, REGISTER_CONTACTS,  REGISTER_SENT, REGISTER_WHATSAPP_TYPE,
				REGISTER_DATE, REGISTER_DATETIME}, REGISTER_ID+"=?", new String[]{registerId}, null, null,
				null);

	}
	/**
	 * Returns the new row id, or -1 when the insert fails.
	 */
	public long insertData(ContentValues values) {

		long id = 0;
		id = this.mDb.insert(DATABASE_TABLE, null, values);

		return id;

	}

	public MessageRegisterDetailsDbAdapter open() {

		Log.d(TAG, "Opening the database");
		DatabaseHelper = new DatabaseHelper(mCtx);
		mDb = DatabaseHelper.getWritableDatabase();
		return this;

	}

	/**
	 * Returns true when at least one record changed.
	 */
	public boolean updateDetails(String id, ContentValues values) {
		
		return mDb.update(DATABASE_TABLE, values, CommonVals.concatStrings(REGISTER_ID + "=", id), null) > 0;

	}
	
	/**
	 * Counts the rows dated today by using MyFunctions.getDate() as both bounds, so only dates
	 * equal to that string match. COUNT(*) always yields one row, so the loop runs once and amt
	 * ends as that count, 0 when nothing matches.
	 */
	public int showGetTodayCount(){
		this.open();
		String currentdate= MyFunctions.getDate();
		String query="SELECT COUNT(*) FROM message_register WHERE register_date BETWEEN '"+currentdate+"' AND '" +currentdate+"'";
		int amt= 0;
		Cursor cursorget = this.mDb.rawQuery(query,null);
		while (cursorget.moveToNext()) {
			 amt=cursorget.getInt(0);
		}
		cursorget.close();
		this.close();
		return amt;
	}

}
