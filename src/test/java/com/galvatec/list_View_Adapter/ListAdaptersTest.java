/*
 * Tests the search filters of ContactsListViewAdapter, GroupListViewAdapter and
 * MessageReportListViewAdapter. Queries match case-insensitive substrings of a contact's name or
 * number, a group's name, or a report's message or type. An empty query restores every row in its
 * original order. filter runs a query and waits until its result has been published on the main
 * looper. shown then builds each row and reads the text of one view from it.
 */
package com.galvatec.list_View_Adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.TextView;

import com.galvatec.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class ListAdaptersTest {

    /**
     * JUnit creates a new instance for each test, so each test gets its own activity, used as the
     * context for adapters and row parents.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** Runs the filter (on its own thread) and waits until its result is published. */
    private static <A extends BaseAdapter & Filterable> void filter(A adapter, String query) throws InterruptedException {
        AtomicBoolean done = new AtomicBoolean();
        // Filter.filter computes the result on a worker thread and publishes it through the main
        // looper; the listener runs only after publishing.
        adapter.getFilter().filter(query, count -> done.set(true));
        long deadline = System.currentTimeMillis() + 5000;
        // Robolectric's main looper does not run posted work on its own, so the loop idles it
        // between short sleeps until the listener fires or 5000 ms pass.
        while (!done.get() && System.currentTimeMillis() < deadline) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails with a message if the result was not published in time.
        assertTrue("filter finished", done.get());
    }

    /** The text each shown row puts in the given view. */
    private List<String> shown(BaseAdapter adapter, int viewId) {
        ListView parent = new ListView(activity);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes every row inflate fresh, so no recycled row carries old
            // text.
            View row = adapter.getView(i, null, parent);
            texts.add(((TextView) row.findViewById(viewId)).getText().toString());
        }
        return texts;
    }

    @Test
    public void contactsFilterByNameOrNumberAndAnEmptyQueryRestoresAll() throws Exception {
        ContactsListViewAdapter adapter = new ContactsListViewAdapter(activity, new ArrayList<>(Arrays.asList(
                new ContactsListModel("1", "Joanne", "9876543210", "1", "Friends", "Active"),
                new ContactsListModel("2", "Bob", "9123456789", "1", "Friends", "Active"),
                new ContactsListModel("3", "ANNA", "9000000001", "2", "Work", "Active"))));
        // "ann" matches Joanne and ANNA regardless of case, and not Bob.
        filter(adapter, "ann");
        assertEquals(Arrays.asList("Joanne", "ANNA"), shown(adapter, R.id.contactNameTextView));
        // "91234" matches only the number 9123456789, so the search covers numbers as well as
        // names.
        filter(adapter, "91234");
        assertEquals(Arrays.asList("9123456789"), shown(adapter, R.id.contactNumberTextView));
        filter(adapter, "");
        assertEquals(Arrays.asList("Joanne", "Bob", "ANNA"), shown(adapter, R.id.contactNameTextView));
    }

    @Test
    public void groupsFilterByNameAndAnEmptyQueryRestoresAll() throws Exception {
        GroupListViewAdapter adapter = new GroupListViewAdapter(activity, new ArrayList<>(Arrays.asList(
                new GroupListModel("1", "Wholesale", "12"),
                new GroupListModel("2", "Friends", "3"))));
        // "SAL" matches inside Wholesale regardless of case.
        filter(adapter, "SAL");
        assertEquals(Arrays.asList("Wholesale"), shown(adapter, R.id.groupNameTextView));
        filter(adapter, "");
        assertEquals(Arrays.asList("Wholesale", "Friends"), shown(adapter, R.id.groupNameTextView));
    }

    @Test
    public void reportsFilterByMessageOrTypeAndAnEmptyQueryRestoresAll() throws Exception {
        MessageReportListViewAdapter adapter = new MessageReportListViewAdapter(activity, new ArrayList<>(Arrays.asList(
                new MessageReportListModel("1", "Diwali offer", "10", "9", "WhatsApp", "01/11/2024"),
                new MessageReportListModel("2", "New stock", "5", "5", "Business", "02/11/2024"))));
        filter(adapter, "OFFER");
        assertEquals(Arrays.asList("Diwali offer"), shown(adapter, R.id.messageTextView));
        // "bus" matches the type Business, not the message, and still shows that row.
        filter(adapter, "bus");
        assertEquals(Arrays.asList("New stock"), shown(adapter, R.id.messageTextView));
        filter(adapter, "");
        // After the empty query, both rows return in their original order, identified by register
        // id.
        assertEquals(Arrays.asList("1", "2"), shown(adapter, R.id.registerIdTextView));
    }
}
