/*
 * Shows the user's saved profile from the app's preferences file in a visiting-card layout and
 * lets the user share that card as an image. onCreateView binds the text views and fills them,
 * with empty text for any missing key. The share button passes the card view to VisitingCard,
 * which draws it into a bitmap and writes it as a JPEG in app-private storage. It then offers the
 * image to other apps through a FileProvider URI and the system chooser.
 */
package com.galvatec;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;

public class ProfileFragment extends Fragment {
    /**
     * Set in onCreateView, and the view fields below stay null until it has run.
     */
    public SharedPreferences preferences;
    public TextView userNameText,businessNameText,mobileNumberText,addressText,emailIdText,appVersionText;
    public Button shareButton;
    public CardView visitingCardLayout;
    /**
     * Holds the most recently rendered card; each share replaces it.
     */
    public Bitmap bitmap;
    public File cardFile;


    public ProfileFragment() {
        // Required empty public constructor
    }

    /**
     * Must run after layout. The bitmap size comes from the card's measured width and height, and
     * Bitmap.createBitmap throws IllegalArgumentException if either is zero.
     */
    public void VisitingCard(CardView visitingCardLayout) {

        Bitmap returnedBitmap = null;

        visitingCardLayout.setDrawingCacheEnabled(true);
        visitingCardLayout.buildDrawingCache(true);

        returnedBitmap = Bitmap.createBitmap(visitingCardLayout.getMeasuredWidth(), visitingCardLayout.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);

        // draw paints the view and its children onto the canvas, so the bitmap holds the card as
        // it appears on screen.
        visitingCardLayout.draw(canvas);

        bitmap = returnedBitmap;

        try {

            // A fixed name in getFilesDir, so each share overwrites the previous card instead of
            // adding a new file.
            cardFile = new File(getActivity().getFilesDir(), "VisitingCard.jpg");

            FileOutputStream fos = new FileOutputStream(cardFile);

            // Quality 100 is the highest JPEG setting. JPEG keeps no alpha channel, so transparent
            // parts of the card are not preserved.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

            fos.flush();
            fos.close();

        } catch (Exception e) {

            e.printStackTrace();
            cardFile.delete();

        }

        // A failed write removes the file, so no card from an earlier share is sent.
        if (cardFile.exists()) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            // This authority must match the FileProvider declared in the manifest, or
            // getUriForFile throws. A content URI is shared on every version: a file URI into
            // app-private storage can't be read by the receiving app.
            Uri uri = FileProvider.getUriForFile(getActivity(), "com.invotech.whatspromo.provider", cardFile);

            if (cardFile.exists()) {

                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.putExtra(Intent.EXTRA_SUBJECT, "WhatsPromo");
                intent.putExtra(Intent.EXTRA_TEXT, "WhatsPromo helps to send message on WhatsApp without saving number. WhatsPromo puts WhatsApp on steroids to help you connect with your subscribers within seconds. You can send unlimited WhatsApp messages to all your subscribers in just few clicks. Please Download and try once download.example/app .");
                getActivity().startActivity(Intent.createChooser(intent, "Share File"));
            }
        }

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        // Opens the preferences file named by APP_MAIN_PREF, where the SessionManager keys below
        // are looked up.
        preferences = getActivity().getSharedPreferences(PreferencesConstants.APP_MAIN_PREF, Context.MODE_PRIVATE);
        businessNameText = view.findViewById(R.id.businessNameTextView);
        userNameText = view.findViewById(R.id.userNameTextView);
        emailIdText = view.findViewById(R.id.emailIDTextView);
        mobileNumberText = view.findViewById(R.id.mobileNumberTextView);
        addressText = view.findViewById(R.id.addressTextView);
        appVersionText = view.findViewById(R.id.appVersionTextView);
        shareButton = view.findViewById(R.id.shareButton);
        visitingCardLayout = view.findViewById(R.id.visitingCardLayout);

        // An absent key returns the "" default, leaving that line of the card blank rather than
        // failing.
        businessNameText.setText(preferences.getString(PreferencesConstants.SessionManager.USER_ACADEMY_NAME,""));
        userNameText.setText(preferences.getString(PreferencesConstants.SessionManager.USER_NAME,""));
        emailIdText.setText(preferences.getString(PreferencesConstants.SessionManager.USER_EMAIL,""));
        mobileNumberText.setText(preferences.getString(PreferencesConstants.SessionManager.USER_MOBILE,""));
        addressText.setText(preferences.getString(PreferencesConstants.SessionManager.USER_ACADEMY_ADDRESS,""));
        appVersionText.setText("V 2.9.47");

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VisitingCard(visitingCardLayout);
            }
        });


        return view;
    }

}
