/*
 * Opens FAQActivity and checks its FAQ list: there are six rows, the first row's heading is "How
 * it works?", and tapping a row's expand image shows and hides that row's message.
 */
package com.galvatec;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FAQActivityTest {

    @Test
    public void listsSixQuestionsThatExpandAndCollapse() {
        FAQActivity activity = Robolectric.buildActivity(FAQActivity.class).setup().get();
        LinearLayout faq = activity.findViewById(R.id.faqLinearLayout);
        assertEquals(6, faq.getChildCount());
        assertEquals("How it works?", ((TextView) faq.getChildAt(0).findViewById(R.id.headingTextView)).getText().toString());

        View row = faq.getChildAt(1);
        View message = row.findViewById(R.id.messageTextView);
        // The message starts collapsed. Each click on the same image flips it, so two clicks
        // return it to GONE.
        assertEquals(View.GONE, message.getVisibility());
        row.findViewById(R.id.expandImageView).performClick();
        assertEquals(View.VISIBLE, message.getVisibility());
        row.findViewById(R.id.expandImageView).performClick();
        assertEquals(View.GONE, message.getVisibility());
    }
}
