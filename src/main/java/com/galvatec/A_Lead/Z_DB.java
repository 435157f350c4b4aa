/*
 * Holds the app's local SQLite schema and the static routines that read and write it. The nested
 * helper runs ten CREATE TABLE IF NOT EXISTS statements on both create and upgrade, so rerunning
 * them leaves existing tables and rows untouched. DConnection builds a helper from the static
 * context CBI and stores a writable database in the static db. Most routines instead take a
 * database argument, run one query or write and close their own cursor. Several writes are upserts
 * keyed on one text column, and the lead-batch routines pass results back through static lists and
 * strings on X and WebScraper rather than through return values.
 */
package com.galvatec.A_Lead;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.format.DateFormat;
import android.util.Log;

import com.galvatec.X;
import com.galvatec.list_View_Adapter.MobileNumbersListModel;

import java.util.ArrayList;
import java.util.Date;

public class Z_DB {

    /**
     * Shared writable database that DConnection assigns; it stays null until DConnection has run.
     */
    public static SQLiteDatabase db;
    /**
     * Context that DConnection hands to the helper and that OnlyOpenAll calls methods on, so it
     * has to be assigned before either runs.
     */
    public static Context CBI;
    public static VivzHalper halper;

    /**
     * Each construction replaces the static helper, so the most recently created Z_DB decides
     * which context the next getWritableDatabase uses.
     */
    public Z_DB(Context Active) {
        halper = new VivzHalper(Active);
    }

    public static void DConnection() {
        Z_DB xNew = new Z_DB(CBI);
        // halper is static and is only read through the instance here. getWritableDatabase opens
        // the database file and first runs onCreate when the file is new, or onUpgrade when its
        // stored version is below 4.
        db = xNew.halper.getWritableDatabase();
    }


    /**
     * Opens the database file named by DATABASE_NAME at version 4 and runs the schema steps on
     * both creation and upgrade.
     */
    public static class VivzHalper extends SQLiteOpenHelper {
        private static final String DATABASE_NAME = "perfectmitra";
        private static final int DATABASE_VERSION = 4;
        Context mContext;
        private static final String CREATE_SoftRegistration = "CREATE TABLE IF NOT EXISTS SoftRegistration (id INTEGER PRIMARY KEY,cName TEXT,cMobile TEXT,cEmail TEXT,cBranch TEXT,cSoftID TEXT,cSoftName TEXT,cSoftDate TEXT,cSoftValidity TEXT,cDealerID TEXT,cDealerName TEXT,cDealerMob TEXT,cDealerAction TEXT);";
        private static final String CREATE_ProfileMaster = "CREATE TABLE IF NOT EXISTS ProfileMaster (id INTEGER PRIMARY KEY,Pcode TEXT,PName TEXT,PDeg TEXT,PAdd1 TEXT,PAdd2 TEXT,PAdd3 TEXT,PPIN TEXT,PMob TEXT,PMail TEXT,PDOB TEXT);";
        private static final String CREATE_ImageMaster = "CREATE TABLE IF NOT EXISTS ImageMaster (id INTEGER PRIMARY KEY,Iid TEXT,Itype TEXT,Idate TEXT,IpathSoft TEXT,IpathSer TEXT,Icat TEXT,ISoft TEXT);";
        private static final String CREATE_VideoMaster = "CREATE TABLE IF NOT EXISTS VideoMaster (id INTEGER PRIMARY KEY,Vid TEXT,Vtype TEXT,Vdate TEXT,VpathSoft TEXT,VpathSer TEXT,Vcat TEXT,VSoft TEXT);";
        private static final String CREATE_Certicicate = "CREATE TABLE IF NOT EXISTS Certificate (id INTEGER PRIMARY KEY,xName TEXT,xAgencyCode TEXT,xTotalPol TEXT,xFrom TEXT,xTo TEXT,xCerDate TEXT,xCerType TEXT,xImgeUrl TEXT,xCurrentDate TEXT,xCerNumber TEXT);";
        private static final String CREATE_Term_LeadData = "CREATE TABLE IF NOT EXISTS TempLeadData (id INTEGER PRIMARY KEY,lTempKey Text,lName TEXT,lMob TEXT,lAdd TEXT,lCat TEXT,lKeyWord TEXT,lGroup TEXT,lStatus TEXT,TempDate TEXT);";
        private static final String CREATE_CerCat = "CREATE TABLE IF NOT EXISTS CerCat (id INTEGER PRIMARY KEY,CatName TEXT);";
        private static final String CREATE_MeetCat = "CREATE TABLE IF NOT EXISTS MeetCat (id INTEGER PRIMARY KEY,MeetName TEXT);";
        private static final String CREATE_LeadData = "CREATE TABLE IF NOT EXISTS LeadData (id INTEGER PRIMARY KEY,lName TEXT,lMob TEXT,lAdd TEXT,lCat TEXT,lKeyWord TEXT,lGroup TEXT,lStatus TEXT);";
        private static final String CREATE_SendWhats = "CREATE TABLE IF NOT EXISTS SendWhats (id INTEGER PRIMARY KEY,wMob TEXT,wMsg TEXT,wDate TEXT,wTime TEXT,wStatus TEXT,wImageURL TEXT);";

        public VivzHalper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
            this.mContext = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // A SQLException is swallowed here. A failing statement stops the remaining statements
            // in AddTable and leaves no trace.
            try {
                AddTable(db);
                xAddFields(db);
            } catch (SQLException e) {
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Runs the creation steps and then onCreate runs them again. Because all ten
            // statements use IF NOT EXISTS, an upgrade from any older version only adds tables
            // missing from the file and never drops or alters existing ones.
            try {
                AddTable(db);
                xAddFields(db);
                onCreate(db);
            } catch (SQLException e) {
            }
        }

        /**
         * Executes the ten statements in a fixed order. Each one is a no-op when its table already
         * exists, and an exception from one skips all that follow.
         */
        public void AddTable(SQLiteDatabase db) throws SQLException {

            db.execSQL(CREATE_SoftRegistration);
            db.execSQL(CREATE_ProfileMaster);
            db.execSQL(CREATE_ImageMaster);
            db.execSQL(CREATE_VideoMaster);
            db.execSQL(CREATE_Certicicate);
            db.execSQL(CREATE_Term_LeadData);
            db.execSQL(CREATE_CerCat);
            db.execSQL(CREATE_MeetCat);
            db.execSQL(CREATE_LeadData);
            db.execSQL(CREATE_SendWhats);
        }

        public void xAddFields(SQLiteDatabase db) throws SQLException {
        }

        // Adds a TEXT column with a default value if the table does not have it yet
        public void AddFields(SQLiteDatabase db, String TabName, String FieldName, String FieldValue) throws SQLException {
            // SELECT * yields a cursor whose column list shows whether FieldName exists, even when
            // the table has no rows. getColumnIndex returns -1 for a missing name.
            Cursor cursor = db.rawQuery("SELECT * FROM " + TabName, null);
            int columnIndexIp1 = cursor.getColumnIndex(FieldName);
            if (columnIndexIp1 < 0) {
                // NOT NULL together with a DEFAULT lets SQLite fill every existing row with
                // FieldValue when the column is added.
                db.execSQL("ALTER TABLE " + TabName + " ADD COLUMN " + FieldName + " TEXT NOT NULL DEFAULT '" + FieldValue + "'");
            }
        }


    }

    /**
     * count(*) always yields exactly one row, so x stays 0 only when ProfileMaster is empty.
     */
    public static int CountProfile(SQLiteDatabase db) {
        int x = 0;
        String query = "SELECT count(*) FROM ProfileMaster";
        Cursor c = db.rawQuery(query, null);

        if (c.moveToFirst()) {
            x = c.getInt(0);
        }
        if (c != null && !c.isClosed()) {
            c.close();
        }
        return x;
    }

    public static int CountSoft(SQLiteDatabase db) {
        int x = 0;
        String query = "SELECT count(*) FROM SoftRegistration";
        Cursor c = db.rawQuery(query, null);

        if (c.moveToFirst()) {
            x = c.getInt(0);
        }
        if (c != null && !c.isClosed()) {
            c.close();
        }
        return x;
    }

    /**
     * Each array holds the ten columns in the SELECT's order, from xName at index 0 to xCerNumber
     * at index 9. An empty table gives an empty list.
     */
    public static ArrayList<String[]> CertificateFullList(SQLiteDatabase db) {
        ArrayList<String[]> cDetails = new ArrayList<String[]>();
        String query = "SELECT xName,xAgencyCode,xTotalPol,xFrom,xTo,xCerDate,xCerType,xImgeUrl,xCurrentDate,xCerNumber  FROM Certificate";
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                cDetails.add(new String[]{
                        cursor.getString(0), cursor.getString(1),
                        cursor.getString(2), cursor.getString(3),
                        cursor.getString(4), cursor.getString(5),
                        cursor.getString(6), cursor.getString(7),
                        cursor.getString(8), cursor.getString(9)
                });
            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return cDetails;
    }

    public static void AddCertificate(SQLiteDatabase db, String xName, String xAgencyCode, String xTotalPol,
                                      String xFrom, String xTo, String xCerDate, String xCerType, String xImgeUrl, String xCurrentDate, String xCerNumber) {

        // Upsert keyed on xCerNumber. With no matching row a new row is inserted; otherwise every
        // row carrying that number gets the nine other fields overwritten and keeps its number.
        int cct = CountCertificate(xCerNumber, db);
        if (cct == 0) {
            ContentValues itemValues = new ContentValues();
            itemValues.put("xName", xName);
            itemValues.put("xAgencyCode", xAgencyCode);
            itemValues.put("xTotalPol", xTotalPol);
            itemValues.put("xFrom", xFrom);
            itemValues.put("xTo", xTo);
            itemValues.put("xCerDate", xCerDate);
            itemValues.put("xCerType", xCerType);
            itemValues.put("xImgeUrl", xImgeUrl);
            itemValues.put("xCurrentDate", xCurrentDate);
            itemValues.put("xCerNumber", xCerNumber);
            db.insert("Certificate", null, itemValues);

        } else {

            ContentValues itemValues = new ContentValues();
            itemValues.put("xName", xName);
            itemValues.put("xAgencyCode", xAgencyCode);
            itemValues.put("xTotalPol", xTotalPol);
            itemValues.put("xFrom", xFrom);
            itemValues.put("xTo", xTo);
            itemValues.put("xCerDate", xCerDate);
            itemValues.put("xCerType", xCerType);
            itemValues.put("xImgeUrl", xImgeUrl);
            itemValues.put("xCurrentDate", xCurrentDate);

            String[] whereArgs = new String[]{xCerNumber};
            db.update("Certificate", itemValues, "xCerNumber=?", whereArgs);

        }

    }

    /**
     * Binds the certificate number as a query argument and returns how many rows carry it;
     * AddCertificate only checks whether the result is zero.
     */
    public static int CountCertificate(String xCerNumber, SQLiteDatabase db) {
        int x = 0;
        Log.d("LLLLLLLLLL", xCerNumber);
        String query = "SELECT count(*) FROM Certificate WHERE xCerNumber=? ";
        Cursor c = db.rawQuery(query, new String[]{xCerNumber});
        if (c.moveToFirst()) {
            x = c.getInt(0);
        }
        if (c != null && !c.isClosed()) {
            c.close();
        }
        return x;
    }

    /**
     * Counts every certificate row regardless of number.
     */
    public static int CountCertificateTotal(SQLiteDatabase db) {
        int x = 0;
        String query = "SELECT count(*) FROM Certificate";
        Cursor c = db.rawQuery(query, null);

        if (c.moveToFirst()) {
            x = c.getInt(0);
        }
        if (c != null && !c.isClosed()) {
            c.close();
        }
        return x;
    }

    public static void AddReg(SQLiteDatabase db, String cName, String cMobile, String cEmail, String cBranch,
                              String cSoftID, String cSoftName, String cSoftDate, String cSoftValidity,
                              String cDealerID, String cDealerName, String cDealerMob, String cDealerAction) {
        Log.d("PPPPP", " | " + cName + " | " + cMobile + " | " +
                cEmail + " | " + cBranch + " | "
                + cSoftID + " | " + cSoftName + " | "
                + cSoftDate + " | " + cSoftValidity + " | " + cDealerID + " | "
                + cDealerName + " | " + cDealerMob + " | " + cDealerAction);
        // Upsert keyed on cSoftName, as AddCertificate does with xCerNumber. The update writes the
        // eleven other fields to every row with that name and leaves the name itself unchanged.
        int cct = CountPerSoft(cSoftName, db);
        if (cct == 0) {
            ContentValues itemValues = new ContentValues();
            itemValues.put("cName", cName);
            itemValues.put("cMobile", cMobile);
            itemValues.put("cEmail", cEmail);
            itemValues.put("cBranch", cBranch);
            itemValues.put("cSoftID", cSoftID);
            itemValues.put("cSoftName", cSoftName);
            itemValues.put("cSoftDate", cSoftDate);
            itemValues.put("cSoftValidity", cSoftValidity);
            itemValues.put("cDealerID", cDealerID);
            itemValues.put("cDealerName", cDealerName);
            itemValues.put("cDealerMob", cDealerMob);
            itemValues.put("cDealerAction", cDealerAction);

            db.insert("SoftRegistration", null, itemValues);

        } else {

            ContentValues itemValues = new ContentValues();
            itemValues.put("cName", cName);
            itemValues.put("cMobile", cMobile);
            itemValues.put("cEmail", cEmail);
            itemValues.put("cBranch", cBranch);
            itemValues.put("cSoftID", cSoftID);
            itemValues.put("cSoftDate", cSoftDate);
            itemValues.put("cSoftValidity", cSoftValidity);
            itemValues.put("cDealerID", cDealerID);
            itemValues.put("cDealerName", cDealerName);
            itemValues.put("cDealerMob", cDealerMob);
            itemValues.put("cDealerAction", cDealerAction);
            String[] whereArgs = new String[]{cSoftName};
            db.update("SoftRegistration", itemValues, "cSoftName=?", whereArgs);

        }
    }

    /**
     * The aggregate query returns exactly one row. cName is read only when the count is non-zero,
     * so an empty table yields an empty string. With several rows the name comes from whichever
     * row SQLite picks for the bare column.
     */
    public static String GetName(SQLiteDatabase db) {
        String cDetails = "";
        String query = "SELECT count(*),cName FROM SoftRegistration";
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {

            if (cursor.getInt(0) != 0) {
                cDetails = cursor.getString(1);
            }
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return cDetails;
    }

    /**
     * Never returns null. With no profile rows, or a cursor that has no first row, it returns a
     * ProfileData of eleven empty strings.
     */
    public static ReceiveResult.ProfileData getUser(Context context, SQLiteDatabase db) {
        ReceiveResult.ProfileData cDetails = null;
        String xempty = "";
        int cntProf = CountProfile(db);
        if (cntProf == 0) {
            return new ReceiveResult.ProfileData(xempty, xempty, xempty, xempty, xempty, xempty, xempty, xempty, xempty, xempty, xempty);
        } else {
            String query = "SELECT PName,PMail,PMob,PDeg FROM ProfileMaster";
            Cursor cursor = db.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                String Name = cursor.getString(0);
                String Mail = cursor.getString(1);
                String Mob = cursor.getString(2);
                String Deg = cursor.getString(3);
                // Only the first row is read. Name, mail and mobile fill the first three
                // constructor slots and PDeg the last one, with the seven slots between left
                // empty.
                cDetails = new ReceiveResult.ProfileData(Name,
                        Mail,
                        Mob,
                        xempty,
                        xempty,
                        xempty,
                        xempty,
                        xempty,
                        xempty,
                        xempty,
                        Deg);


            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            if (cDetails == null) {
                return new ReceiveResult.ProfileData(xempty, xempty, xempty, xempty, xempty, xempty, xempty, xempty, xempty, xempty, xempty);

            }
        }

        return cDetails;
    }

    /**
     * Same counting pattern as CountCertificate, keyed on the software name; AddReg uses the
     * result to choose between insert and update.
     */
    public static int CountPerSoft(String cSoftName, SQLiteDatabase db) {
        int x = 0;
        Log.d("LLLLLLLLLL", cSoftName);
        String query = "SELECT count(*) FROM SoftRegistration WHERE cSoftName=? ";
        Cursor c = db.rawQuery(query, new String[]{cSoftName});
        if (c.moveToFirst()) {
            x = c.getInt(0);
        }

        if (c != null && !c.isClosed()) {
            c.close();
        }
        return x;
    }

    public static void AddTemp(SQLiteDatabase db, String name, String mob, String Address) {
        // Today's date as dd/MM/yyyy is stored as text in TempDate, and ShowBatches later shows it
        // for the batch.
        String xTemp = DateFormat.format("dd/MM/yyyy", new Date().getTime()).toString();
        try {
            ContentValues itemValuesNow = new ContentValues();
            // Every row inserted during one run shares X.TermID, which later groups them into a
            // batch in ShowBatches, GetData and GetDataNum.
            itemValuesNow.put("lTempKey", X.TermID);
            itemValuesNow.put("lName", name);
            itemValuesNow.put("lMob", mob);
            itemValuesNow.put("lAdd", Address);
            // lCat, lGroup and lStatus all start as "N"; the keyword is read from X.KeyWord at
            // insert time, so it must be set before leads are added.
            itemValuesNow.put("lCat", "N");
            itemValuesNow.put("lKeyWord", X.KeyWord);
            itemValuesNow.put("lGroup", "N");
            itemValuesNow.put("lStatus", "N");
            itemValuesNow.put("TempDate", xTemp);
            db.insert("TempLeadData", null, itemValuesNow);

        } catch (SQLException sqe) {

            Log.d("SSSSSDDD " + sqe.getMessage(), name + "|" + mob + "|" + Address);
        }


    }

    /**
     * Rebuilds X.mobileNumbersListModels and X.NumberList from scratch for one batch key, in name
     * order. Each model gets its position in the result as its id string.
     */
    public static void GetDataNum(SQLiteDatabase db, String TermID) {
        X.mobileNumbersListModels.clear();
        X.NumberList = "";
        String query = "SELECT lMob FROM TempLeadData Where lTempKey=? order by lName ASC";
        Log.d("DDDDDFDSFSD" + "FDS", query);
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(TermID)});
        if (cursor.moveToFirst()) {
            int ind = 0;
            do {

                Log.d("DDDDDFDSFSD" + "FDS", cursor.getString(0) + "   LL");
                // Every number is followed by a comma, so the string always ends with one when any
                // row matched.
                X.NumberList = X.NumberList + cursor.getString(0) + ",";
                X.mobileNumbersListModels.add(new MobileNumbersListModel(ind + "", "", cursor.getString(0), null, "", ""));
                ind++;
            } while (cursor.moveToNext());
        }
        cursor.close();
        // Drop the trailing comma by marking the end and removing ",@"
        X.NumberList = X.NumberList + "@";
        X.NumberList = X.NumberList.replace(",@", "");

        // A result shorter than nine characters is cleared. For example, the single number 12345
        // becomes "12345,@", then "12345" with length 5, so NumberList ends up empty. An empty
        // batch gives "@" with length 1, which is cleared too.
        if (X.NumberList.length() < 9) {

            X.NumberList = "";

        }
    }

    /**
     * Appends one LeadsNumbersListModel per matching row to WebScraper.contactsData without
     * clearing it first. Each entry is marked true and numbered from 0 in name order, so a second
     * call adds duplicates with repeated indexes.
     */
    public static void GetData(SQLiteDatabase db, String TermID) {
        String query = "SELECT lName,lMob,lAdd FROM TempLeadData Where lTempKey=? order by lName ASC";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(TermID)});
        if (cursor.moveToFirst()) {
            int ind = 0;
            do {

                String lName = cursor.getString(0);
                String lMob = cursor.getString(1);
                String lAdd = cursor.getString(2);

                WebScraper.contactsData.add(new LeadsNumbersListModel("" + ind, lName, lMob, lAdd, true));

                ind++;
            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

    }

    /**
     * Groups TempLeadData by lTempKey to describe each saved batch with its row count, keyword and
     * date. X.NewKeyList is cleared but MainCount is not, so NewKeyList index i matches MainCount
     * entry i only when the caller passes an empty list.
     */
    public static void ShowBatches(SQLiteDatabase db, ArrayList<LeadsNumbersListModel> MainCount) {
        X.NewKeyList.clear();
        String query = "SELECT distinct lTempKey,Count(id),lKeyWord,TempDate FROM TempLeadData group by lTempKey order by id DESC";
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            int ind = 0;
            do {

                String lKey = cursor.getString(0);
                String lCount = cursor.getString(1);
                // Plus signs stored in the keyword are shown as spaces, so "home+loans" is listed
                // as "home loans".
                String lKeyWord = cursor.getString(2).replace("+", " ");
                String lDate = cursor.getString(3);

                Log.d("DDDZZZDD", lKey + "|" + lCount + "|" + lKeyWord + "|" + lDate);
                Log.d("PPPPPP", lKey);
                MainCount.add(new LeadsNumbersListModel("" + ind, lKeyWord, "Total Contact : " + lCount,
                        "Date : " + lDate,
                        true));
                // The batch key is kept in the same position as its display entry, so a selected
                // position can be turned back into the key that GetData and GetDataNum expect.
                X.NewKeyList.add(lKey);

                ind++;
            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

    }


    public static void AddProf(SQLiteDatabase db, String pcd, String pNM, String pDeg, String pAdd1, String pAdd2, String pAdd3, String pPIN, String pMOB,
                               String pMail, String pDOB) {

        // Deletes every profile row before inserting, so after this call the table holds only the
        // row written here, which getUser then reads.
        db.delete("ProfileMaster", null, null);


        ContentValues itemValues = new ContentValues();
        itemValues.put("Pcode", pcd);
        itemValues.put("PName", pNM);
        itemValues.put("PDeg", pDeg);
        itemValues.put("PAdd1", pAdd1);
        itemValues.put("PAdd2", pAdd2);
        itemValues.put("PAdd3", pAdd3);
        itemValues.put("PPIN", pPIN);
        itemValues.put("PMob", pMOB);
        itemValues.put("PMail", pMail);
        itemValues.put("PDOB", pDOB);
        db.insert("ProfileMaster", null, itemValues);


    }

    public static void OnlyOpenAll(Class<?> cls) {
        // The intent is built with CBI's application context but started from CBI itself.
        Intent xIntent = new Intent(CBI.getApplicationContext(), cls);
        CBI.startActivity(xIntent);
    }

    /**
     * Seeds the four default meeting names only when MeetCat is empty, so the seeding never runs
     * while any row remains.
     */
    public static void AddMeet(SQLiteDatabase db) {
        ArrayList<String> arrCat = new ArrayList<>();

        arrCat.add("UNIT MEETING");
        arrCat.add("BRANCH MEETING");
        arrCat.add("GROUP MEETING");
        arrCat.add("SALES MEETING");
        int cCat = CountMeet(db);
        if (cCat != 0) {
            return;
        }
        for (int i = 0; i < arrCat.size(); i++) {
            AddMeet(db, arrCat.get(i));
        }
    }

    public static void AddMeet(SQLiteDatabase db, String cCat) {
        // Upper-cases the name before both the duplicate check and the insert, so "sales meeting"
        // and "SALES MEETING" count as the same entry and only one row is stored.
        int cCatcctt = CountMeetVal(db, cCat.toUpperCase());

        if (cCatcctt != 0) {
            return;
        }

        ContentValues itemValues = new ContentValues();
        itemValues.put("MeetName", cCat.toUpperCase());
        db.insert("MeetCat", null, itemValues);
    }

    /**
     * Exact-match count on the stored name; AddMeet passes an upper-cased value, so this matches
     * only upper-case rows written by AddMeet.
     */
    public static int CountMeetVal(SQLiteDatabase db, String sMeetName) {
        int count = 0;
        String queryCount = "SELECT count(*) FROM MeetCat Where MeetName=?";
        Cursor mcursor = db.rawQuery(queryCount, new String[]{sMeetName});
        if (mcursor.moveToFirst()) {
            count = mcursor.getInt(0);
        }
        if (mcursor != null && !mcursor.isClosed()) {
            mcursor.close();
        }
        return count;
    }

    /**
     * Returns every meeting name in the order the query yields the rows; an empty table gives an
     * empty list.
     */
    public static ArrayList<String> ShowMeet(SQLiteDatabase db) {
        ArrayList<String> cat = new ArrayList<>();
        String query = "SELECT MeetName  FROM MeetCat";
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                String Name = cursor.getString(0);
                cat.add(Name);
            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        return cat;
    }

    public static int CountMeet(SQLiteDatabase db) {
        int x = 0;
        String query = "SELECT count(*) FROM MeetCat";
        Cursor c = db.rawQuery(query, null);

        if (c.moveToFirst()) {
            x = c.getInt(0);
        }
        if (c != null && !c.isClosed()) {
            c.close();
        }
        return x;
    }

    /**
     * Seeds the eight certificate categories in the same way AddMeet seeds meetings, only while
     * CerCat has no rows.
     */
    public static void AddCat(SQLiteDatabase db) {
        ArrayList<String> arrCat = new ArrayList<>();

        arrCat.add("CERTIFICATE OF ACHIEVEMENT");
        arrCat.add("CERTIFICATE OF APPRECIATION");
        arrCat.add("SHATAKVEER");
        arrCat.add("DOUBLE SHATAKVEER");
        arrCat.add("TRIPLE SHATAKVEER");
        arrCat.add("CENTURY");
        arrCat.add("DOUBLE CENTURY");
        arrCat.add("TRIPLE CENTURY");
        int cCat = CountCat(db);
        if (cCat != 0) {
            return;
        }
        for (int i = 0; i < arrCat.size(); i++) {
            AddCat(db, arrCat.get(i));
        }
    }

    public static void AddCat(SQLiteDatabase db, String cCat) {
        // Upper-cases the category before the duplicate check and the insert, so differently cased
        // names collapse into one row.
        int cCatcctt = CountCatVal(db, cCat.toUpperCase());

        if (cCatcctt != 0) {
            return;
        }

        ContentValues itemValues = new ContentValues();
        itemValues.put("CatName", cCat.toUpperCase());
        db.insert("CerCat", null, itemValues);
    }

    /**
     * Exact-match count on CatName, used by AddCat with an upper-cased value.
     */
    public static int CountCatVal(SQLiteDatabase db, String sCat) {
        int count = 0;
        String queryCount = "SELECT count(*) FROM CerCat Where CatName=?";
        Cursor mcursor = db.rawQuery(queryCount, new String[]{sCat});
        if (mcursor.moveToFirst()) {
            count = mcursor.getInt(0);
        }
        if (mcursor != null && !mcursor.isClosed()) {
            mcursor.close();
        }
        return count;
    }

    /**
     * Lists every category name in query order; an empty table gives an empty list.
     */
    public static ArrayList<String> ShowCat(SQLiteDatabase db) {
        ArrayList<String> cat = new ArrayList<>();
        String query = "SELECT CatName  FROM CerCat";
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                String Name = cursor.getString(0);
                cat.add(Name);
            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        return cat;
    }

    /**
     * count(*) always yields one row, so 0 means CerCat is empty and AddCat will seed it.
     */
    public static int CountCat(SQLiteDatabase db) {
        int x = 0;
        String query = "SELECT count(*) FROM CerCat";
        Cursor c = db.rawQuery(query, null);

        if (c.moveToFirst()) {
            x = c.getInt(0);
        }
        if (c != null && !c.isClosed()) {
            c.close();
        }
        return x;
    }


}
