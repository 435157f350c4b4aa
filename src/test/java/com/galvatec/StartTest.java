/*
 * Tests the start-up chain and the main page under Robolectric. Splash must hand over to
 * MainActivity and finish. MainActivity must show the version and, with or without an agent row in
 * AgentsStandIn, start ABC_MainPage from a background thread. Each main-page button must open its
 * own activity, an OK result from the profile editor must refresh the name card, and the links
 * dialog must open PortalLogin. nextStarted is shared with StartApp for starts that do not happen
 * on the main thread.
 */
package com.galvatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.galvatec.A_Lead.LeadsExtractorActivity;
import com.galvatec.A_Lead.LeadsListActivity;
import com.galvatec.standin.AgentsStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Waits for an activity that a background thread starts.
     */
    static Intent nextStarted(Activity activity, long millis) throws InterruptedException {
        // The deadline uses wall-clock time because the starting thread runs in real time, not on
        // Robolectric's looper clock.
        long deadline = System.currentTimeMillis() + millis;
        Intent next;
        // Polls until an intent is recorded or the deadline passes; with 50 ms sleeps, 5000 ms
        // allows about 100 polls. On timeout it returns null, so callers that dereference the
        // result fail with a NullPointerException rather than an assertion.
        while ((next = shadowOf(activity).getNextStartedActivity()) == null && System.currentTimeMillis() < deadline) {
            // Runs whatever the background thread posted to the main looper, so a start posted
            // there gets recorded before the next check.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return next;
    }

    @Test
    public void splashOpensMainActivityWhichOpensTheMainPage() throws Exception {
        AgentsStandIn agents = Robolectric.setupContentProvider(AgentsStandIn.class, AgentsStandIn.AUTHORITY);
        ContentValues agent = new ContentValues();
        agent.put("Acode", "A-17");
        // Seeds the agent code A-17, which MainActivity is later expected to log.
        agents.insert(MainActivity.CONTENT_URI_Query.buildUpon().path("AgentMaster").build(), agent);

        Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Splash must finish once it has started MainActivity.
        assertTrue(splash.isFinishing());

        MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertEquals(mainActivity.getString(R.string.soft_version),
                ((TextView) mainActivity.findViewById(R.id.servionDate)).getText().toString());
        // ShadowLog captures Log calls; MainActivity must log under tag MYPROVIDER a message
        // ending in the seeded agent code.
        assertTrue(ShadowLog.getLogsForTag("MYPROVIDER").stream().anyMatch(l -> l.msg.endsWith("showAgency: A-17")));
        Intent mainPage = nextStarted(mainActivity, 5000);
        assertNotNull(mainPage);
        assertEquals(ABC_MainPage.class.getName(), mainPage.getComponent().getClassName());
    }

    @Test
    public void mainActivityStartsWithoutTheAgentsApp() throws Exception {
        // No provider is registered for the agents authority here, yet the main page must still be
        // started.
        MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(ABC_MainPage.class.getName(), nextStarted(mainActivity, 5000).getComponent().getClassName());
    }

    @Test
    public void eachMainPageButtonOpensItsScreen() {
        ABC_MainPage page = Robolectric.buildActivity(ABC_MainPage.class).setup().get();
        // Each pair holds a button id and the activity class its click must start.
        Object[][] buttons = {
                {R.id.loginButton, LoginActivity.class}, {R.id.importContactsButton, ImportContactsActivity.class},
                {R.id.importTextFileButton, ImportTextFileActivity.class}, {R.id.importExcelFileButton, ImportExcelFileActivity.class},
                {R.id.grabbedContactsButton, GrabberContactsActivity.class}, {R.id.sendMessageButton, SelectContactsActivity.class},
                {R.id.leadsExtractorButton, LeadsExtractorActivity.class}, {R.id.extractedLeadsButton, LeadsListActivity.class},
                {R.id.editProfileButton, EditAccountActivity.class}, {R.id.settingsButton, SettingsActivity.class},
                {R.id.faqButton, FAQActivity.class}};
        for (Object[] button : buttons) {
            // Each click's intent is consumed by getNextStartedActivity, so a button that started
            // nothing would surface as a NullPointerException.
            page.findViewById((Integer) button[0]).performClick();
            assertEquals(((Class<?>) button[1]).getName(),
                    shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        }
        assertNotNull(page.getSupportFragmentManager().findFragmentById(R.id.profileContainer));
    }

    @Test
    public void editedProfileShowsOnTheCardAfterResultOk() {
        ABC_MainPage page = Robolectric.buildActivity(ABC_MainPage.class).setup().get();
        page.findViewById(R.id.editProfileButton).performClick();
        Intent edit = shadowOf(page).getNextStartedActivity();
        // Writes user_name as the profile editor would; commit is synchronous, so the value is
        // stored before the result arrives.
        page.getSharedPreferences(PreferencesConstants.APP_MAIN_PREF, 0).edit().putString("user_name", "Asha Rao").commit();
        // Delivers RESULT_OK for the recorded edit request, passing the request intent back as the
        // result data.
        shadowOf(page).receiveResult(edit, Activity.RESULT_OK, edit);
        // Runs the UI update that handling the result posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Asha Rao", ((TextView) page.findViewById(R.id.userNameTextView)).getText().toString());
    }

    @Test
    public void licLinkOpensPortalLoginOnThatPage() {
        ABC_MainPage page = Robolectric.buildActivity(ABC_MainPage.class).setup().get();
        page.findViewById(R.id.licLinksButton).performClick();
        AlertDialog links = ShadowAlertDialog.getLatestAlertDialog();
        // Clicks the item at zero-based index 8 in the dialog's list.
        shadowOf(links).clickOnItem(8);
        Intent portal = shadowOf(page).getNextStartedActivity();
        assertEquals(PortalLogin.class.getName(), portal.getComponent().getClassName());
        // The PageTypes extra tells PortalLogin which page to open.
        assertEquals("LIC WEB", portal.getStringExtra("PageTypes"));

        PortalLogin login = Robolectric.buildActivity(PortalLogin.class, portal).setup().get();
        // The web view's last loaded URL is read from its shadow, because nothing is rendered
        // under Robolectric.
        assertEquals("https://www.licindia.in/", shadowOf(login.webView).getLastLoadedUrl());
    }
}
