package com.galvatec;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Static help screen. Each entry is a collapsible heading and answer row appended to faqLayout.
 */
public class FAQActivity extends AppCompatActivity {
    public LinearLayout faqLayout;




    /**
     * Builds one row, wires its toggle and appends it. faqLayout must already be set, or addView
     * throws a NullPointerException.
     */
    public void addDynamic(final String headingStr, final String messageStr) {
        // With a null root, the row's own layout_ attributes are ignored and addView gives it the
        // parent's default layout params.
        final LinearLayout parent = (LinearLayout) getLayoutInflater().inflate(R.layout.custom_faq_list, null);
        // Hidden text view holding the expanded ("on") or collapsed ("off") state
        final TextView flag = parent.findViewById(R.id.flagTextView);
        final TextView heading = parent.findViewById(R.id.headingTextView);
        heading.setText(headingStr);

        final TextView message = parent.findViewById(R.id.messageTextView);
        message.setText(messageStr);
        final ImageView imageView = parent.findViewById(R.id.expandImageView);

        imageView.setOnClickListener(view -> {
            // Any text other than "off" counts as expanded, so the first tap collapses the row
            // unless flagTextView starts as "off".
            if (flag.getText().toString().equals("off")) {
                // expand
                RotateAnimation rotate = new RotateAnimation(0, 180,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                // Both directions spin the same 0 to 180 degrees over 200 ms, and the icon swaps
                // immediately rather than when the spin ends.
                rotate.setDuration(200);
                rotate.setInterpolator(new LinearInterpolator());
                imageView.startAnimation(rotate);
                imageView.setImageResource(R.drawable.ic_remove_circle);
                flag.setText("on");
                message.setVisibility(View.VISIBLE);
            } else {
                // collapse

                RotateAnimation rotate = new RotateAnimation(0, 180,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                rotate.setDuration(200);
                rotate.setInterpolator(new LinearInterpolator());
                imageView.startAnimation(rotate);
                flag.setText("off");
                imageView.setImageResource(R.drawable.ic_add_circle);
                message.setVisibility(View.GONE);
            }
        });

        // Rows appear in call order, so the order of calls in onCreate sets the FAQ order.
        faqLayout.addView(parent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        setTitle("FAQs");
        // When the theme has no action bar this catches the null, and the screen still opens
        // without the up arrow.
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (NullPointerException e) {
            Log.e("SearchActivity Toolbar", "You have got a NULL POINTER EXCEPTION");
        }
        // This must be assigned before the addDynamic calls below, which all append to it.
        faqLayout = findViewById(R.id.faqLinearLayout);
        addDynamic("How it works?", "1.Add WhatsApp Numbers manually or directly by uploading a text File.\n" +
                "2.Enter Message and select a photo (if any) that you want to send.\n" +
                "3.Hit Send Message! And you're done! All messages will be sent one by one.");
        addDynamic("Some time images are not send !", "1.Please increase the send message time gap from settings\n" +
                "2.Please send text message to unknown number first then send image\n" +
                "3.Parallel WhatsApp not supported send image via WhatsPromo.");
        addDynamic("What profile picture should you put on WhatsApp to reduce the chances of number banning?",
                "First of all, why is profile picture relevant to avoid number banning?\n" +
                        "There are a lot of scammers out there who are WhatsApp messaging.\n" +
                        "If you send WhatsApp message from a WhatsApp number where there is no profile picture (or privacy settings on) then the user receiving the message will not be able to see your photo/name.\n" +
                        "And if the message is promotional then the user will definitely think that you are a spammer and there is a very high chance that they will report you.\n" +
                        "If too many people block or report your number too fast then WhatsApp will ban or suspend your number from their platform.");
        addDynamic("How many messages I can send in one day?", "No limit from our side however WhatsApp might ban your number temporarily if too many people report you as spam in a single day!\n" +
                "Be careful about the number banning aspect.\n" +
                "We do not take responsibility for number blocking!");
        addDynamic("What Are the Limitations of the Free Version?", "Here are all thee things you CAN NOT DO WITH THE FREE VERSION.\n" +
                "1.You can't send more than 25 WhatsApp messages per day.\n" +
                "2.You can not remove WhatsPromo branding.\n" +
                "3.If you want to use any of the above features then you need to buy WhatsPromo Premium.");
        addDynamic("What are the best practices which I should follow to send messages?", "1.Start with sharing an update.\n" +
                "2.Don’t send a link in the first message (They won’t be able to click on that link).\n" +
                "3.Give them an option to opt-out.\n" +
                "4.Send link only after they have replied to your message at least once\n" +
                "5.If they agree to receive updates, ask them to save your number\n" +
                "Share 90% valuable content and 10% promotion (Not the other way around).\n" +
                "6.Use WhatsApp Status to remain familiar for your contacts");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen; every other item goes to the default handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
