/*
 * Opens the app's SQLite database file, builds its schema, and copies that file to and from other
 * paths. When the database is first created, onCreate runs the statements of the asset script
 * db/main.sql and then adds the CheckRegistration table. A version rise runs AddTable and
 * xAddFields and then onCreate again. To run the script, readAsset gets its bytes through
 * readAllBytes and copyAllBytes; the text is split on semicolons that end a line, and the pieces
 * go to executeSqlStatements. mDb holds the database handed to onCreate so that executeSqlScript
 * can reach it.
 */
package com.galvatec.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

public class DatabaseHelper extends SQLiteOpenHelper {

	public static final String TAG = "DataDbAdapter";

	public static final String DB_NAME = "whats_promo.db";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open.
	 */
	public static final int DB_VERSION = 4;

	public String dbScriptFile = "db/main.sql";

	/**
	 * This is set only in onCreate, and executeSqlScript reads it, so the script can run only
	 * after onCreate has assigned it.
	 */
	public SQLiteDatabase mDb;
	public final Context mCtx;

	public DatabaseHelper(Context context) {

		super(context, DB_NAME, null, DB_VERSION);
		this.mCtx = context;

	}

	/**
	 * Copies in 4 KB blocks until read returns -1 and returns the count of bytes read. A failed
	 * write is logged and still counted. For example, 5000 bytes give reads of 4096 and 904 and a
	 * result of 5000.
	 */
	public static int copyAllBytes(InputStream in, OutputStream out) {

		Log.d(TAG, "Copying all Bytes");

		byte[] buf = new byte[4096];
		int result = 0;

		while (true) {

			int nread;

			try {

				nread = in.read(buf);

			} catch (IOException e) {

				// a failed read ends the copy with the bytes read so far
				e.printStackTrace();
				return result;

			}

			if (nread == -1) {

				return result;

			}

			try {

				out.write(buf, 0, nread);

			} catch (IOException e) {

				e.printStackTrace();

			}

			result += nread;

		}

	}

	/**
	 * Trims each statement and skips blank ones, e.g. {"CREATE ...", " \n"} runs one statement and
	 * returns 1. An SQL error from execSQL passes out and stops the loop.
	 */
	public static int executeSqlStatements(SQLiteDatabase db, String[] sql) {

		Log.d(TAG, "Executing statements");

		int result = 0;

		for (String statement : sql) {

			statement = statement.trim();

			if (statement.length() > 0) {

				db.execSQL(statement);

				result++;

			}

		}

		return result;

	}

	public static byte[] readAllBytes(InputStream in) {

		Log.d(TAG, "Reading all Bytes");

		ByteArrayOutputStream out = new ByteArrayOutputStream();

		copyAllBytes(in, out);

		return out.toByteArray();

	}

	/**
	 * Overwrites backupDBPath with a byte copy of the live database file and shows a toast on
	 * success or failure.
	 */
	public void backup(String backupDBPath) {

		try {

			File currentDB = new File(mCtx.getDatabasePath(DB_NAME).toString());
			FileInputStream fis = new FileInputStream(currentDB);
			FileOutputStream fout = new FileOutputStream(backupDBPath);

			byte[] buffer = new byte[1024];
			int read = 0;

			// Stops at end of file, where read returns -1.
			while ((read = fis.read(buffer)) > 0)

				fout.write(buffer, 0, read);
			fout.flush();

			fout.close();
			fis.close();
			Toast.makeText(mCtx, "Backup Completed", Toast.LENGTH_SHORT).show();
		} catch (Exception e) {

			Toast.makeText(mCtx, "Unable to backup database. Retry",
					Toast.LENGTH_SHORT).show();
			e.printStackTrace();

		}

	}
	
	/**
	 * Makes the same copy as backup, but it shows nothing and drops any exception.
	 */
	public void backupEveryTime(String backupDBPath) {

		try {

			File currentDB = new File(mCtx.getDatabasePath(DB_NAME).toString());
			FileInputStream fis = new FileInputStream(currentDB);
			FileOutputStream fout = new FileOutputStream(backupDBPath);

			byte[] buffer = new byte[1024];
			int read = 0;

			while ((read = fis.read(buffer)) > 0)

				fout.write(buffer, 0, read);
			fout.flush();

			fout.close();
			fis.close();
		} catch (Exception e) {
		
			
		}

	}

	public void executeSqlScript(String script) {

		Log.d(TAG, "Executing SQL script");

		int n = 0;

		try {

			byte[] contents = readAsset(script);
			String text = new String(contents, "UTF-8");
			// The split is on a semicolon followed by optional whitespace and a line break, so a
			// semicolon inside a line stays in its statement; "A;\nB;\n" gives "A" and "B".
			String[] statements = text.split(";(\\s)*[\n\r]");
			n = executeSqlStatements(mDb, statements);

		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();

		}

		// n stays 0 if the bytes could not be decoded.
		Log.i(TAG, "Executed " + n + " statements from SQL script '" + script
				+ "'");

	}

	public String getDatabasePath() {

		return mCtx.getDatabasePath(DB_NAME).toString();

	}

	/**
	 * Replaces the database file at the app's database path with a byte copy of inFileName and
	 * reports the result with a toast.
	 */
	public void importDB(String inFileName) {

		final String outFileName = mCtx.getDatabasePath(DB_NAME).toString();

		try {

			File dbFile = new File(inFileName);
			FileInputStream fis = new FileInputStream(dbFile);
			/*
			 * Open the db file as the output stream
			 */
			OutputStream output = new FileOutputStream(
					outFileName);
			/*
			 * Transfer bytes from the input file to the output file
			 */
			byte[] buffer = new byte[1024];
			int length;
			while ((length = fis.read(buffer)) > 0) {
				output.write(buffer, 0, length);
			}

			/*
			 * Close the streams
			 */
			output.flush();
			output.close();
			fis.close();
			Toast.makeText(mCtx, "Import Completed", Toast.LENGTH_SHORT).show();
		} catch (Exception e) {

			Toast.makeText(mCtx, "Unable to import database. Retry",
					Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}

	}

	/**
	 * SQLiteOpenHelper calls this when the file has no schema yet. mDb must be set before
	 * executeSqlScript, which reads it. An SQLException from AddTable or xAddFields is shown as a
	 * toast, while one from the script passes out.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

		mDb = db;

		Log.v(TAG, "About to create the database");
		executeSqlScript(dbScriptFile);
		try {
			AddTable(db);
			xAddFields(db);
		} catch (SQLException e) {
			Toast.makeText(mCtx, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
		}

	}

	public void xAddFields(SQLiteDatabase db) throws SQLException 
	{

		
	}
	public void AddTable(SQLiteDatabase db) throws SQLException {
		// IF NOT EXISTS lets this run again from both onUpgrade and onCreate without error.
		String CheckRegistration = "CREATE TABLE IF NOT EXISTS CheckRegistration (id INTEGER PRIMARY KEY,SoftDate TEXT,SoftVal TEXT,SoftAct TEXT);";
		db.execSQL(CheckRegistration);

	}

	/**
	 * SQLite keeps foreign key enforcement per connection, so it is switched on at every open of a
	 * writable connection.
	 */
	@Override
	public void onOpen(SQLiteDatabase db) {

		Log.d(TAG, "Opened the database");

		super.onOpen(db);

		if (!db.isReadOnly()) {

			db.execSQL("PRAGMA foreign_keys=ON;");

		}

	}

	/**
	 * Ignores oldVersion and newVersion, reruns AddTable and xAddFields and then the whole
	 * onCreate, and drops any SQLException thrown by these steps.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
				+ newVersion + ", which will destroy all old data");
		try {
			AddTable(db);
			xAddFields(db);
			onCreate(db);
		} catch (SQLException e) {
		}

	}

	/**
	 * Returns the asset's full contents; the finally block closes the stream whatever readAllBytes
	 * does.
	 */
	public byte[] readAsset(String path) {

		Log.d(TAG, "Reading asset " + path);

		InputStream in = null;
		try {

			in = mCtx.getAssets().open(path);

		} catch (IOException e) {

			e.printStackTrace();

		}

		try {

			return readAllBytes(in);

		} finally {

			try {

				in.close();

			} catch (IOException e) {

				e.printStackTrace();

			}

		}

	}

}
