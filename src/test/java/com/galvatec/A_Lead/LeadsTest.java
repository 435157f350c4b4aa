package com.galvatec.A_Lead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;


import com.galvatec.MessageActivity;
import com.galvatec.R;
import com.galvatec.X;
import com.galvatec.db.ContactsDetailsDbAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LeadsTest {

    @Before
    public void openLeadsDb() {
        Z_DB.CBI = RuntimeEnvironment.getApplication();
        Z_DB.DConnection();
        RuntimeEnvironment.getApplication().getSharedPreferences("TuitionClassManagementSystem", Context.MODE_PRIVATE)
                .edit().putString("country_calling_code", "+44").commit();
    }

    @After
    public void closeLeadsDb() {
        Z_DB.db.close();
    }

    // --- LeadsExtractorActivity ---

    private LeadsExtractorActivity extractor(String keyword, String location) {
        LeadsExtractorActivity a = Robolectric.buildActivity(LeadsExtractorActivity.class).setup().get();
        a.keywordInput.setText(keyword);
        a.locationInput.setText(location);
        ViewGroup root = (ViewGroup) a.keywordInput.getParent();
        root.getChildAt(root.getChildCount() - 1).performClick(); // "Start Extractor"
        return a;
    }

    @Test
    public void emptyKeywordOrLocationGetsItsErrorAndStartsNothing() {
        LeadsExtractorActivity a = extractor("", "London");
        assertEquals("Please Enter Business Keyword", a.keywordInput.getError().toString());
        assertNull(shadowOf(a).getNextStartedActivity());

        a = extractor("dentist", "");
        assertEquals("Please Enter Area / Location", a.locationInput.getError().toString());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void searchStartsWebScraperWithEncodedQueryAndStoresGroupName() {
        LeadsExtractorActivity a = extractor("dentist", "New York");
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(WebScraper.class.getName(), started.getComponent().getClassName());
        assertEquals("dentist in New+York", started.getStringExtra("SEARCH"));
        assertEquals("dentist in New York", a.prefs.getString("grabbed_group_name", ""));
    }

    // --- WebScraper: page source handed back as source:// ---

    private static String page(String name, String number, String address) {
        return "<html><body><h2 class=\"qrShPb pXs6bb PZPZlf q8U8x aTI8gc PPT5v\"><span>" + name + "</span></h2>"
                + (number == null ? "" : "<span class=\"LrzXr zdqRlf kno-fv\"><a>" + number + "</a></span>")
                + "<div class=\"Z1hOCe\"><div class=\"zloOqf PZPZlf\"><span class=\"LrzXr\">" + address
                + "</span></div></div></body></html>";
    }

    private WebScraper scraper() {
        X.TermID = "1234567";
        X.KeyWord = "dentist in London";
        Intent it = new Intent(RuntimeEnvironment.getApplication(), WebScraper.class).putExtra("SEARCH", X.KeyWord);
        return Robolectric.buildActivity(WebScraper.class, it).setup().get();
    }

    private static void hand(WebScraper s, String html) throws Exception {
        WebViewClient client = shadowOf(s.webView).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(s.webView, "source://" + URLEncoder.encode(html, "UTF-8")));
    }

    private static List<String> tempLeads() {
        List<String> rows = new ArrayList<>();
        Cursor c = Z_DB.db.rawQuery("SELECT lTempKey,lName,lMob,lAdd FROM TempLeadData ORDER BY id", null);
        while (c.moveToNext()) {
            rows.add(c.getString(0) + "|" + c.getString(1) + "|" + c.getString(2) + "|" + c.getString(3));
        }
        c.close();
        return rows;
    }

    @Test
    public void twoSourcePagesGiveTwoLeadsWithCountryCode() throws Exception {
        WebScraper s = scraper();
        hand(s, page("Smile Dental", "020 7946 0001", "1 High St, London"));
        hand(s, page("Bright Teeth", "020-7946-0002", "2 Low Rd, London"));

        assertEquals(List.of("1234567|Smile Dental|+442079460001|1 High St, London",
                "1234567|Bright Teeth|+442079460002|2 Low Rd, London"), tempLeads());
        assertEquals(2, WebScraper.contactsData.size());
        LeadsNumbersListModel second = WebScraper.contactsData.get(1);
        assertEquals("Bright Teeth", second.getContactName());
        assertEquals("+442079460002", second.getContactNumber());
        assertEquals("2 Low Rd, London", second.getContactAdress());
        assertEquals("2 leads extracted", s.statusText.getText().toString());
    }

    @Test
    public void internationalNumbersKeepTheirOnePlus() throws Exception {
        WebScraper s = scraper();
        hand(s, page("Paris Dental", "+33 1 23 45 67 89", "5 Rue X"));
        hand(s, page("Rome Dental", "39 06 1234 5678", "6 Via Y"));

        assertEquals("+33123456789", WebScraper.contactsData.get(0).getContactNumber());
        assertEquals("+390612345678", WebScraper.contactsData.get(1).getContactNumber());
    }

    @Test
    public void repeatedNumberOrPageWithoutNumberAddsNothing() throws Exception {
        WebScraper s = scraper();
        hand(s, page("Smile Dental", "020 7946 0001", "1 High St"));
        hand(s, page("Smile Dental Annex", "020 7946 0001", "3 High St"));
        hand(s, page("No Phone Clinic", null, "4 High St"));

        assertEquals(1, WebScraper.contactsData.size());
        assertEquals(1, tempLeads().size());
        assertEquals("No Phone Clinic has no contact number", s.resultText.getText().toString());
    }

    // --- LeadsListActivity and LeadsContactsActivity ---

    private static void batch(String key, String keyword, String... nameAndNumber) {
        X.TermID = key;
        X.KeyWord = keyword;
        for (int i = 0; i < nameAndNumber.length; i += 2) {
            Z_DB.AddTemp(Z_DB.db, nameAndNumber[i], nameAndNumber[i + 1], "addr");
        }
    }

    private static View rowNamed(ListView list, String name) {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.contactNameTextView)).getText().toString().equals(name)) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void leadsListShowsBatchWithItsCount() {
        batch("1111111", "dentist in New+York", "A", "+441", "B", "+442");
        LeadsListActivity a = Robolectric.buildActivity(LeadsListActivity.class).setup().get();
        View row = rowNamed(a.groupListView, "dentist in New York");
        assertEquals("Total Contact : 2", ((TextView) row.findViewById(R.id.contactNumberTextView)).getText().toString());
    }

    @Test
    public void batchWhatsAppButtonOpensMessageActivityWithItsNumbers() {
        batch("1111111", "dentist", "B", "+447700900002", "A", "+447700900001");
        batch("2222222", "plumber", "C", "+447700900003");
        LeadsListActivity a = Robolectric.buildActivity(LeadsListActivity.class).setup().get();
        rowNamed(a.groupListView, "dentist").findViewById(R.id.Send_Whats).performClick();

        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("+447700900001,+447700900002", started.getStringExtra("DATANUM"));
        assertEquals(2, X.mobileNumbersListModels.size());
        assertEquals("+447700900002", X.mobileNumbersListModels.get(1).getContactNumber());
    }

    /** Makes a group through the Add Group menu and dialog, then presses Save and waits for SaveData. */
    private static void saveIntoNewGroup(Activity a, String group) throws Exception {
        shadowOf(a).clickMenuItem(R.id.add_group);
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.groupname_edit_text)).setText(group);
        d.findViewById(R.id.saveButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.add_button).performClick();
        long deadline = System.currentTimeMillis() + 10000;
        while (!a.isFinishing() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(a.isFinishing());
    }

    private static List<String> savedContacts(Context context) {
        List<String> rows = new ArrayList<>();
        ContactsDetailsDbAdapter db = new ContactsDetailsDbAdapter(context).open();
        Cursor c = db.fetchAllDetails();
        while (c.moveToNext()) {
            rows.add(c.getString(1) + "|" + c.getString(2) + "|" + c.getString(3) + "|" + c.getString(4));
        }
        c.close();
        db.close();
        return rows;
    }

    @Test
    public void leadsContactsSavesCheckedLeadsIntoNewGroup() throws Exception {
        WebScraper.contactsData.clear();
        WebScraper.contactsData.add(new LeadsNumbersListModel("0", "Smile Dental", "+441", "a", true));
        WebScraper.contactsData.add(new LeadsNumbersListModel("1", "Bright Teeth", "+442", "b", false));
        LeadsContactsActivity a = Robolectric.buildActivity(LeadsContactsActivity.class).setup().get();
        saveIntoNewGroup(a, "Dentists");

        assertEquals("Dentists", a.spinnerItems.get(1));
        assertEquals(List.of("Smile Dental|+441|1|Dentists"), savedContacts(a));
    }

    @Test
    public void leadsListSavesLeadsOfCheckedBatchesIntoNewGroup() throws Exception {
        batch("1111111", "dentist", "A", "+441", "B", "+442");
        batch("2222222", "plumber", "C", "+443");
        LeadsListActivity a = Robolectric.buildActivity(LeadsListActivity.class).setup().get();
        // The adapter gives the row's checkbox (its first child) the row's contact id as view id.
        ((ViewGroup) rowNamed(a.groupListView, "plumber")).getChildAt(0).performClick(); // uncheck
        saveIntoNewGroup(a, "Dentists");

        assertEquals(List.of("A|+441|1|Dentists", "B|+442|1|Dentists"), savedContacts(a));
    }
}
