/*
 * Tests the in-app web screen, whose page and behaviour are chosen by the static
 * Common.LIC_Web_Type read when the activity is created. open sets that value before building the
 * activity. resetType clears it after each test so one test's type does not carry into the next.
 * History and loaded pages are inspected through the WebView shadow.
 */
package com.galvatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PortalLoginTest {

    private PortalLogin open(String type) {
        // Must be set before setup(), since the activity picks its page during creation.
        Common.LIC_Web_Type = type;
        return Robolectric.buildActivity(PortalLogin.class).setup().get();
    }

    private static WebView webView(PortalLogin activity) {
        return activity.findViewById(R.id.webView1);
    }

    @After
    public void resetType() {
        Common.LIC_Web_Type = "";
    }

    @Test
    public void backForwardAndCloseButtons() {
        PortalLogin activity = open("LIC WEB");
        WebView web = webView(activity);
        // Two pushed history entries give the WebView something to move over: button1 goes back to
        // the first and button2 forward to the second.
        shadowOf(web).pushEntryToHistory("https://www.licindia.in/");
        shadowOf(web).pushEntryToHistory("https://www.licindia.in/next");

        activity.findViewById(R.id.button1).performClick();
        assertEquals("https://www.licindia.in/", web.getOriginalUrl());
        activity.findViewById(R.id.button2).performClick();
        assertEquals("https://www.licindia.in/next", web.getOriginalUrl());

        // button3 loads about:blank and finishes the activity.
        activity.findViewById(R.id.button3).performClick();
        assertEquals("about:blank", shadowOf(web).getLastLoadedUrl());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void portalLinksStayInTheWebView() {
        PortalLogin activity = open("LIC PORTAL");
        WebView web = webView(activity);
        // Returning false means the WebView loads the portal link itself, and no outside activity
        // is started.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://ebiz.licindia.in/AgentPortal/#Home"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void cwsOpensTheBrowserAndHidesTheButtons() {
        PortalLogin activity = open("CWS");
        // The CWS type hands the download page to an external browser instead of the WebView and
        // hides the MSP view.
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://downloads.example/download.htm", browser.getDataString());
        assertEquals(View.GONE, activity.findViewById(R.id.MSP).getVisibility());
        assertNull(shadowOf(webView(activity)).getLastLoadedUrl());
    }

    @Test
    public void theWebTypePicksThePage() {
        // Each known type loads its own page into the WebView during creation.
        assertEquals("https://licindia.in/Top-Links/About-Us", shadowOf(webView(open("MITRA"))).getLastLoadedUrl());
        assertEquals("https://ebiz.licindia.in/AgentPortal/#Login", shadowOf(webView(open("LIC PORTAL"))).getLastLoadedUrl());
        assertEquals("https://growmax.licindia.in/bpts/growmax00.php", shadowOf(webView(open("GROW MAX"))).getLastLoadedUrl());
        // An unknown type loads nothing and starts nothing.
        PortalLogin other = open("NOPE");
        assertNull(shadowOf(webView(other)).getLastLoadedUrl());
        assertNull(shadowOf(other).getNextStartedActivity());
    }
}
