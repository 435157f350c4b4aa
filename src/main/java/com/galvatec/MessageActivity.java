package com.galvatec;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.galvatec.db.MessageRegisterDetailsDbAdapter;
import com.galvatec.list_View_Adapter.MobileNumbersListModel;
import com.galvatec.util.MyFunctions;
import com.google.android.material.textfield.TextInputEditText;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Sends one message to every number in X.mobileNumbersListModels through WhatsApp, one chat after
 * another with the "message_send_gap" wait between them, and registers each send.
 */
public class MessageActivity extends AppCompatActivity {

    public SharedPreferences preferences;
    public TextInputEditText messageEditText;
    public ArrayList<MobileNumbersListModel> recipients = new ArrayList<>();
    public Handler sendHandler = new Handler(Looper.getMainLooper());
    public String message, whatsappPackage;
    public long sendGap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        preferences = getSharedPreferences(PreferencesConstants.APP_MAIN_PREF, Context.MODE_PRIVATE);
        String groupName = getIntent().getStringExtra("GROUP_NAME");
        if (groupName != null) {
            setTitle(groupName);
        }
        recipients.addAll(X.mobileNumbersListModels);
        messageEditText = findViewById(R.id.message_edit_text);
        ((TextView) findViewById(R.id.recipientsTextView)).setText(recipients.size() + " Recipients");
    }

    public void SendButton(View view) {
        if (CommonVals.CheckET(messageEditText, "")) {
            messageEditText.setError("Please Enter Message");
            messageEditText.requestFocus();
            return;
        }
        message = messageEditText.getText().toString();
        whatsappPackage = preferences.getString(PreferencesConstants.SessionManager.WHATSAPP,
                PreferencesConstants.SessionManager.WHATSAPP_DEFAULT);
        sendGap = Long.parseLong(preferences.getString(PreferencesConstants.SessionManager.MESSAGE_SEND_GAP,
                PreferencesConstants.SessionManager.MESSAGE_SEND_GAP_DEFAULT));
        try {
            getPackageManager().getPackageInfo(whatsappPackage, 0);
        } catch (PackageManager.NameNotFoundException e) {
            CommonVals.Message(this, "WhatsApp is not installed", Toast.LENGTH_LONG);
            return;
        }
        // WhatsAppAccessibilityService presses Send in each chat while this flag is set.
        preferences.edit().putBoolean(PreferencesConstants.SessionManager.ACCESSIBILITY_SERVICE, true).apply();
        sendTo(0);
    }

    /**
     * Opens the chat of recipient position, then waits the send gap before the next one.
     */
    public void sendTo(final int position) {
        if (position >= recipients.size()) {
            preferences.edit().putBoolean(PreferencesConstants.SessionManager.ACCESSIBILITY_SERVICE, false).apply();
            CommonVals.Message(this, "Messages sent to " + recipients.size() + " contacts", Toast.LENGTH_LONG);
            return;
        }
        MobileNumbersListModel recipient = recipients.get(position);
        String number = recipient.getContactNumber().replaceAll("[^0-9]", "");
        try {
            Intent chat = new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send?phone=" + number
                    + "&text=" + URLEncoder.encode(message, "UTF-8")));
            chat.setPackage(whatsappPackage);
            startActivity(chat);
        } catch (UnsupportedEncodingException e) {
            return;
        }
        recipient.setContactStatus("Sent");

        ContentValues values = new ContentValues();
        values.put(MessageRegisterDetailsDbAdapter.REGISTER_MESSAGE, message);
        values.put(MessageRegisterDetailsDbAdapter.REGISTER_CONTACTS, recipient.getContactNumber());
        values.put(MessageRegisterDetailsDbAdapter.REGISTER_SENT, "1");
        values.put(MessageRegisterDetailsDbAdapter.REGISTER_WHATSAPP_TYPE, whatsappPackage);
        values.put(MessageRegisterDetailsDbAdapter.REGISTER_DATE, MyFunctions.getDate());
        values.put(MessageRegisterDetailsDbAdapter.REGISTER_DATETIME, MyFunctions.getDateTime());
        MessageRegisterDetailsDbAdapter register = new MessageRegisterDetailsDbAdapter(this);
        register.open();
        register.insertData(values);
        register.close();

        sendHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                sendTo(position + 1);
            }
        }, sendGap);
    }
}
