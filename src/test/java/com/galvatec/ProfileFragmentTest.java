/*
 * Checks the profile fragment on ABC_MainPage. It shows the details stored in the
 * TuitionClassManagementSystem preferences, and its share button writes a visiting-card image and
 * offers it through a FileProvider URI. openMainPage stores the preferences first, because the
 * fragment reads them while the page is built, and then idles the looper so the fragment's view is
 * in place.
 */
package com.galvatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {

    private ABC_MainPage openMainPage() {
        // The keys must match what the fragment reads, including use_mail as written; commit
        // writes synchronously, so the values are present before the activity starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("TuitionClassManagementSystem", Context.MODE_PRIVATE).edit()
                .putString("user_academy_name", "Ann Traders")
                .putString("user_name", "Ann")
                .putString("use_mail", "ann@mail.example")
                .putString("user_mobile", "9876543210")
                .putString("user_academy_address", "1 Main Road")
                .commit();
        ABC_MainPage page = Robolectric.buildActivity(ABC_MainPage.class).setup().get();
        // Idling runs the posted fragment work, so findFragmentById returns the fragment with its
        // view attached.
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    private static String text(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheStoredProfile() {
        ABC_MainPage page = openMainPage();
        Fragment fragment = page.getSupportFragmentManager().findFragmentById(R.id.profileContainer);
        assertEquals("Ann Traders", text(fragment, R.id.businessNameTextView));
        assertEquals("Ann", text(fragment, R.id.userNameTextView));
        assertEquals("ann@mail.example", text(fragment, R.id.emailIDTextView));
        assertEquals("9876543210", text(fragment, R.id.mobileNumberTextView));
        assertEquals("1 Main Road", text(fragment, R.id.addressTextView));
    }

    @Test
    public void shareWritesTheCardAndOffersItThroughTheFileProvider() throws Exception {
        ABC_MainPage page = openMainPage();
        Fragment fragment = page.getSupportFragmentManager().findFragmentById(R.id.profileContainer);
        fragment.getView().findViewById(R.id.shareButton).performClick();

        // A nonzero length shows the share click actually wrote the image into the files
        // directory.
        File card = new File(page.getFilesDir(), "VisitingCard.jpg");
        assertTrue(card.length() > 0);
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the ACTION_SEND intent as its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.invotech.whatspromo.provider", uri.getAuthority());
        // Querying the content URI goes through the FileProvider, which reports the file's display
        // name and size in OpenableColumns; a matching size ties the shared URI to the file just
        // written.
        try (Cursor c = page.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("VisitingCard.jpg", c.getString(c.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(card.length(), c.getLong(c.getColumnIndex(OpenableColumns.SIZE)));
        }
    }
}
