/*
 * Runs Z_DB's static database helpers against a SQLite database opened under Robolectric, then
 * checks row counts and stored values. Before each test, Z_DB.CBI is set to the application,
 * DConnection opens the database, and the handle it leaves in Z_DB.db is kept for the test. After
 * each test that handle is closed and X.TermID is blanked. Two calls to the same insert helper
 * show whether it replaces a row or adds a new one.
 */
package com.galvatec.A_Lead;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;

import com.galvatec.X;
import com.galvatec.list_View_Adapter.MobileNumbersListModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class Z_DBTest {

    private SQLiteDatabase db;

    @Before
    public void open() {
        // CBI is assigned before DConnection runs, and only after that call is Z_DB.db read back
        // as this test's handle.
        Z_DB.CBI = RuntimeEnvironment.getApplication();
        Z_DB.DConnection();
        db = Z_DB.db;
    }

    @After
    public void close() {
        db.close();
        // X.TermID is static and the batch test sets it, so it is cleared here to keep one test's
        // batch id out of the next.
        X.TermID = "";
    }

    @Test
    public void addRegInsertsThenUpdatesTheSameSoftware() {
        // Both calls pass the same "dev1" and "com.galvatec". The test expects the second call to
        // update the first row: the count stays 1 and the name changes from Ann to Bob.
        Z_DB.AddReg(db, "Ann", "9876543210", "a@mail.example", "North", "dev1", "com.galvatec",
                "01/01/2025", "Y", "d1", "Dealer", "9000000000", "A");
        assertEquals(1, Z_DB.CountSoft(db));
        assertEquals("Ann", Z_DB.GetName(db));
        Z_DB.AddReg(db, "Bob", "9123456789", "b@mail.example", "South", "dev1", "com.galvatec",
                "02/01/2025", "Y", "d1", "Dealer", "9000000000", "A");
        assertEquals(1, Z_DB.CountSoft(db));
        assertEquals("Bob", Z_DB.GetName(db));
    }

    @Test
    public void addCertificateInsertsThenUpdatesTheSameNumber() {
        // Both certificates use number "C-1". The second call rewrites every column of that row,
        // so one row remains, and CertificateFullList returns its fields in the same order as the
        // AddCertificate arguments.
        Z_DB.AddCertificate(db, "Ann", "AG1", "100", "2024", "2025", "01/04/2025", "CENTURY", "u1", "01/04/2025", "C-1");
        Z_DB.AddCertificate(db, "Ann", "AG1", "200", "2024", "2025", "02/04/2025", "DOUBLE CENTURY", "u2", "02/04/2025", "C-1");
        assertEquals(1, Z_DB.CountCertificateTotal(db));
        assertEquals(Arrays.asList("Ann", "AG1", "200", "2024", "2025", "02/04/2025", "DOUBLE CENTURY", "u2", "02/04/2025", "C-1"),
                Arrays.asList(Z_DB.CertificateFullList(db).get(0)));
    }

    @Test
    public void meetingsAndCategoriesAreSeededOnlyIntoAnEmptyTable() {
        // The no-argument AddMeet seeds defaults only into an empty table, so the repeat adds
        // nothing. The named "unit meeting" is stored upper-cased, and the list still holds four
        // entries.
        Z_DB.AddMeet(db);
        Z_DB.AddMeet(db);
        Z_DB.AddMeet(db, "unit meeting");
        assertEquals(Arrays.asList("UNIT MEETING", "BRANCH MEETING", "GROUP MEETING", "SALES MEETING"), Z_DB.ShowMeet(db));
        Z_DB.AddCat(db);
        Z_DB.AddCat(db);
        assertEquals(8, Z_DB.CountCat(db));
        assertEquals("CERTIFICATE OF ACHIEVEMENT", Z_DB.ShowCat(db).get(0));

        // After both tables are emptied, a user entry goes in first. That makes each table
        // non-empty, so the default seeding that follows adds nothing, and only REVIEW and STAR
        // remain.
        db.delete("MeetCat", null, null);
        db.delete("CerCat", null, null);
        Z_DB.AddMeet(db, "review");
        Z_DB.AddCat(db, "star");
        Z_DB.AddMeet(db);
        Z_DB.AddCat(db);
        assertEquals(Arrays.asList("REVIEW"), Z_DB.ShowMeet(db));
        assertEquals(Arrays.asList("STAR"), Z_DB.ShowCat(db));
    }

    @Test
    public void getDataNumListsOneBatchsNumbersByName() {
        // Each AddTemp row takes its batch from X.TermID at insert time, so Cy is filed under T2
        // and not T1.
        X.TermID = "T1";
        Z_DB.AddTemp(db, "Bob", "9123456789", "Road 2");
        Z_DB.AddTemp(db, "Ann", "9876543210", "Road 1");
        X.TermID = "T2";
        Z_DB.AddTemp(db, "Cy", "9000000001", "Road 3");

        Z_DB.GetDataNum(db, "T1");
        // Only batch T1 is returned, ordered by name (Ann before Bob) and joined by commas. The
        // list models are indexed from 0 in that same order.
        assertEquals("9876543210,9123456789", X.NumberList);
        ArrayList<String> numbers = new ArrayList<>();
        for (MobileNumbersListModel m : X.mobileNumbersListModels) {
            numbers.add(m.getContactID() + ":" + m.contacts_number);
        }
        assertEquals(Arrays.asList("0:9876543210", "1:9123456789"), numbers);

        // An unknown batch gives an empty number string and an empty model list, rather than
        // keeping the previous result.
        Z_DB.GetDataNum(db, "NONE");
        assertEquals("", X.NumberList);
        assertEquals(0, X.mobileNumbersListModels.size());
    }
}
