// Stand-in for the agents' app's content provider (authority com.perfectandroidappforagents),
// which belongs to another app. It keeps its own SQLite database with the tables MainActivity
// queries: .../Query runs the SQL passed as the selection, .../NewPolMaster answers its row
// count, getType on .../GetString answers the text it holds, and insert adds rows to the table
// the path names (GetString sets the text from the "value" column).
package com.galvatec.standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class AgentsStandIn extends ContentProvider {

    public static final String AUTHORITY = "com.perfectandroidappforagents";
    private SQLiteDatabase db;
    private String text = "";

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE AgentMaster (id INTEGER PRIMARY KEY AUTOINCREMENT, Acode TEXT, Aname TEXT)");
        db.execSQL("CREATE TABLE NewPolMaster (id INTEGER PRIMARY KEY AUTOINCREMENT, PolNo TEXT, PolName TEXT)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table = uri.getLastPathSegment();
        if ("Query".equals(table)) {
            return db.rawQuery(selection, selectionArgs);
        }
        if ("NewPolMaster".equals(table)) {
            return db.rawQuery("SELECT count(*) FROM NewPolMaster", null);
        }
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return "GetString".equals(uri.getLastPathSegment()) ? text : null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = uri.getLastPathSegment();
        if ("GetString".equals(table)) {
            text = values.getAsString("value");
            return uri;
        }
        return Uri.withAppendedPath(uri, String.valueOf(db.insert(table, null, values)));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete(uri.getLastPathSegment(), selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(uri.getLastPathSegment(), values, selection, selectionArgs);
    }
}
