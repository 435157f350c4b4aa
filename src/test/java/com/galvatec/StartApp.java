/*
 * Drives the app under Robolectric from Splash through MainActivity to ABC_MainPage, then through
 * each screen that a main-page button opens, printing every activity's title and visible texts.
 * The content providers are registered, an agent row is seeded and BackendStandIn is started
 * before any activity is built, so MainActivity can find them when it starts. Each next activity
 * is built from the intent its predecessor recorded as started. The print overloads walk the decor
 * view tree depth first.
 */
package com.galvatec;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvatec.standin.AgentsStandIn;
import com.galvatec.standin.BackendStandIn;
import com.galvatec.standin.ContactsStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Starts the app under Robolectric with its stand-ins, from Splash to the main page and each
 * screen the main page opens, and prints the texts each screen shows. Not a test (the name does
 * not end in Test): run it with `mvn -q test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Robolectric.setupContentProvider(ContactsStandIn.class, ContactsStandIn.AUTHORITY);
        AgentsStandIn agents = Robolectric.setupContentProvider(AgentsStandIn.class, AgentsStandIn.AUTHORITY);
        ContentValues agent = new ContentValues();
        agent.put("Acode", "A-100");
        // AgentsStandIn takes the table name from the last path segment, so this adds a row to
        // AgentMaster with Acode A-100.
        agents.insert(MainActivity.CONTENT_URI_Query.buildUpon().path("AgentMaster").build(), agent);
        BackendStandIn.start();

        Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
        print(splash);
        // Advances the main looper clock four seconds so work posted with a delay up to then runs;
        // the intent Splash started is then read from its shadow.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Activity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        print(main);
        // MainActivity starts the main page from a background thread, so this polls for up to 5000
        // ms instead of reading the shadow once.
        Intent next = StartTest.nextStarted(main, 5000);
        Activity page = Robolectric.buildActivity(ABC_MainPage.class, next).setup().get();
        print(page);

        // The buttons are found as siblings of loginButton, which requires every main-page button
        // to share that parent.
        ViewGroup buttons = (ViewGroup) page.findViewById(R.id.loginButton).getParent();
        for (int i = 0; i < buttons.getChildCount(); i++) {
            View button = buttons.getChildAt(i);
            // licLinksButton opens a dialog rather than an activity, so it is skipped;
            // performClick returns false when no click listener ran, which also skips children
            // that are not buttons.
            if (button.getId() == R.id.licLinksButton || !button.performClick()) {
                continue;
            }
            // getNextStartedActivity consumes the recorded intent, so each loop pass sees only the
            // start caused by its own click.
            Intent screen = shadowOf(page).getNextStartedActivity();
            // The class is loaded by name from the intent's component, so buildActivity gets a
            // typed Activity class; asSubclass throws ClassCastException for anything else.
            Class<? extends Activity> type = Class.forName(screen.getComponent().getClassName()).asSubclass(Activity.class);
            print(Robolectric.buildActivity(type, screen).setup().get());
        }
    }

    static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + activity.getTitle());
        print(activity.getWindow().getDecorView(), new StringBuilder());
    }

    static void print(View view, StringBuilder line) {
        // GONE and INVISIBLE views are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            // Text is printed as-is; an empty field falls back to its hint in brackets, so an
            // empty EditText with hint "Name" prints "   [Name]". A view with neither prints
            // nothing.
            if (text.length() > 0) {
                System.out.println("   " + text);
            } else if (hint != null) {
                System.out.println("   [" + hint + "]");
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), line);
            }
        }
    }
}
