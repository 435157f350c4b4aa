/*
 * Shows and edits three numeric sending settings and a choice among three target app options, all
 * stored in one private SharedPreferences file. onCreate binds the views and marks the stored app
 * choice with the radio buttons and border drawables. It then attaches click handlers that rewrite
 * that choice, and finally calls SetLimits to show the current values. DailyLimits, OneShotLimits
 * and SendMessageGap each open a non-cancelable dialog that edits one string preference; on save
 * they commit it and call SetLimits so the summary labels stay in sync. preferences and the three
 * text views must be assigned by onCreate before any of these methods run.
 */
package com.galvatec;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;

public class SettingsActivity extends AppCompatActivity {
    //Android Layout
    public SharedPreferences preferences;
    /**
     * Summary labels rewritten by SetLimits; each shows a stored string followed by a unit word.
     */
    public TextView dailyLimitTextView,oneShotTextView,messageSendGapTextView;
    public LinearLayout whatsapp1Layout, whatsapp2Layout,waBusinessLayout;
    /**
     * Kept mutually exclusive by hand: every selection path checks exactly one of these and
     * unchecks the other two.
     */
    public RadioButton whatsapp1RadioButton, whatsapp2RadioButton,waBusinessRadioButton;

    /**
     * Opens the system Accessibility settings screen. The View parameter matches the signature
     * Android requires for click handlers declared in layout XML.
     */
    public void AccessibilityButton(View v) {
        startActivity(new Intent(android.provider.Settings.ACTION_ACCESSIBILITY_SETTINGS));

    }

    /**
     * Click entry point that only delegates, so DailyLimits can also be called without a View.
     */
    public void DailyLimit(View v) {
        DailyLimits();
    }

    /**
     * Edits the daily_message_limits preference, prefilled with the stored value or "25" when
     * unset. Because the dialog is non-cancelable, back and outside touches do nothing. It closes
     * only through the close icon, which discards edits, or a successful save.
     */
    public void DailyLimits() {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_daily_limit);

        final TextInputEditText limits_edit_text = (TextInputEditText) dialog.findViewById(R.id.limits_edit_text);
        limits_edit_text.requestFocus();
        limits_edit_text.setText(preferences.getString("daily_message_limits", "25"));

        ImageView closeImageView = (ImageView) dialog.findViewById(R.id.closeImageView);
        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Button saveButton = (Button) dialog.findViewById(R.id.saveButton);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When CheckET reports the field as failing, an error is set on the field and the
                // dialog stays open with nothing saved.
                if (CommonVals.CheckET(limits_edit_text, "")) {
                    limits_edit_text.setError("Enter Limits");
                } else {
                    // The text is stored as typed, without numeric parsing. commit writes
                    // synchronously, so the SetLimits call that follows reads back the new value
                    // for the label.
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("daily_message_limits", limits_edit_text.getText().toString());
                    editor.commit();
                    SetLimits();
                    dialog.dismiss();
                }
            }
        });
        // Window settings are applied after setContentView so the dialog spans the screen width
        // and only the layout's own drawn shape is visible.
        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

    /**
     * Opens the ABC_Registration screen on top of this one.
     */
    public void RegistrationButton(View v) {
        startActivity(new Intent(SettingsActivity.this, ABC_Registration.class));

    }

    public void MessageSendGap(View v) {
        SendMessageGap();
    }

    public void OneShotLimit(View v) {
        OneShotLimits();
    }

    /**
     * Same dialog pattern as DailyLimits, for one_shot_limits with default "25" and its own
     * layout.
     */
    public void OneShotLimits() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_oneshot_limit);

        final TextInputEditText limits_edit_text = (TextInputEditText) dialog.findViewById(R.id.limits_edit_text);
        limits_edit_text.requestFocus();
        limits_edit_text.setText(preferences.getString("one_shot_limits", "25"));

        ImageView closeImageView = (ImageView) dialog.findViewById(R.id.closeImageView);
        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Button saveButton = (Button) dialog.findViewById(R.id.saveButton);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonVals.CheckET(limits_edit_text, "")) {
                    limits_edit_text.setError("Enter Limits");
                } else {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("one_shot_limits", limits_edit_text.getText().toString());
                    editor.commit();
                    SetLimits();
                    dialog.dismiss();
                }
            }
        });
        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

    /**
     * Same pattern again for message_send_gap, default "300". The error text asks for milliseconds
     * and SetLimits labels it that way, so a stored "300" shows as "300 milliseconds".
     */
    public void SendMessageGap() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_message_gap);

        final TextInputEditText limits_edit_text = (TextInputEditText) dialog.findViewById(R.id.limits_edit_text);
        limits_edit_text.requestFocus();
        limits_edit_text.setText(preferences.getString("message_send_gap", "300"));

        ImageView closeImageView = (ImageView) dialog.findViewById(R.id.closeImageView);
        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Button saveButton = (Button) dialog.findViewById(R.id.saveButton);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonVals.CheckET(limits_edit_text, "")) {
                    limits_edit_text.setError("Enter Milliseconds");
                } else {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("message_send_gap", limits_edit_text.getText().toString());
                    editor.commit();
                    SetLimits();
                    dialog.dismiss();
                }
            }
        });
        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

    /**
     * Rebuilds all three labels using the same defaults as the dialogs, so an unset daily limit
     * shows "25 Messages". It is called after every save and at the end of onCreate, and needs the
     * text views bound first.
     */
    public void SetLimits() {
        dailyLimitTextView.setText(preferences.getString("daily_message_limits", "25") + " Messages");
        oneShotTextView.setText(preferences.getString("one_shot_limits", "25") + " Contacts");
        messageSendGapTextView.setText(preferences.getString("message_send_gap", "300") + " milliseconds");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        try {
            // getSupportActionBar can return null when the theme has no action bar. The exception
            // is caught and logged so the screen still opens, just without an up arrow.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (NullPointerException e) {
            Log.e("SearchActivity Toolbar", "You have got a NULL POINTER EXCEPTION");
        }

        // Same file name as in SignUpActivity, so both screens read and write the same keys.
        preferences = getSharedPreferences("TuitionClassManagementSystem", MODE_PRIVATE);
        setTitle("Settings");
        //Layout
        whatsapp1Layout = (LinearLayout) findViewById(R.id.whatsapp1Layout);
        whatsapp2Layout = (LinearLayout) findViewById(R.id.whatsapp2Layout);
        waBusinessLayout = (LinearLayout) findViewById(R.id.waBusinessLayout);
        whatsapp1RadioButton = (RadioButton) findViewById(R.id.whatsapp1RadioButton);
        whatsapp2RadioButton = (RadioButton) findViewById(R.id.whatsapp2RadioButton);
        waBusinessRadioButton = (RadioButton) findViewById(R.id.waBusinessRadioButton);
        dailyLimitTextView = (TextView) findViewById(R.id.dailylimitTextView);
        oneShotTextView = (TextView) findViewById(R.id.oneShotTextView);
        messageSendGapTextView = (TextView) findViewById(R.id.messageSendGapTextView);

        // Restores the app choice. Any stored "whatsapp" value other than "com.whatsapp" selects
        // the third row. Otherwise whatsapp_count picks the first row when it is 1 (also the
        // default) and the second row for any other number. For example, "com.whatsapp" with count
        // 2 selects the second row.
        if(!preferences.getString("whatsapp","com.whatsapp").equals("com.whatsapp")){
            waBusinessRadioButton.setChecked(true);
            whatsapp1RadioButton.setChecked(false);
            whatsapp2RadioButton.setChecked(false);
            // color_border marks the selected row and gray_border the others; the same pairing
            // repeats in every branch and click handler below.
            waBusinessLayout.setBackground(getResources().getDrawable(R.drawable.color_border));
            whatsapp1Layout.setBackground(getResources().getDrawable(R.drawable.gray_border));
            whatsapp2Layout.setBackground(getResources().getDrawable(R.drawable.gray_border));
        }else{
            if(preferences.getInt("whatsapp_count",1)==1) {
                waBusinessRadioButton.setChecked(false);
                whatsapp2RadioButton.setChecked(false);
                whatsapp1RadioButton.setChecked(true);
                waBusinessLayout.setBackground(getResources().getDrawable(R.drawable.gray_border));
                whatsapp1Layout.setBackground(getResources().getDrawable(R.drawable.color_border));
                whatsapp2Layout.setBackground(getResources().getDrawable(R.drawable.gray_border));
            }else{
                waBusinessRadioButton.setChecked(false);
                whatsapp2RadioButton.setChecked(true);
                whatsapp1RadioButton.setChecked(false);
                waBusinessLayout.setBackground(getResources().getDrawable(R.drawable.gray_border));
                whatsapp1Layout.setBackground(getResources().getDrawable(R.drawable.gray_border));
                whatsapp2Layout.setBackground(getResources().getDrawable(R.drawable.color_border));
            }
        }

        // Stores "com.whatsapp" with whatsapp_count 1, the pair the restore logic above maps back
        // to this row.
        whatsapp1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                waBusinessRadioButton.setChecked(false);
                whatsapp1RadioButton.setChecked(true);
                whatsapp2RadioButton.setChecked(false);
                waBusinessLayout.setBackground(getResources().getDrawable(R.drawable.gray_border));
                whatsapp2Layout.setBackground(getResources().getDrawable(R.drawable.gray_border));
                whatsapp1Layout.setBackground(getResources().getDrawable(R.drawable.color_border));
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("whatsapp", "com.whatsapp");
                editor.putInt("whatsapp_count",1);
                editor.commit();
            }
        });

        // Stores the same string as the first row but with count 2, so only whatsapp_count tells
        // these two rows apart.
        whatsapp2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                waBusinessRadioButton.setChecked(false);
                whatsapp1RadioButton.setChecked(false);
                whatsapp2RadioButton.setChecked(true);
                waBusinessLayout.setBackground(getResources().getDrawable(R.drawable.gray_border));
                whatsapp2Layout.setBackground(getResources().getDrawable(R.drawable.color_border));
                whatsapp1Layout.setBackground(getResources().getDrawable(R.drawable.gray_border));
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("whatsapp", "com.whatsapp");
                editor.putInt("whatsapp_count",2);
                editor.commit();

            }
        });

        // Changes only the "whatsapp" string and leaves whatsapp_count as it was. Restore checks
        // the string first, so the count is ignored while this row is selected.
        waBusinessLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                waBusinessRadioButton.setChecked(true);
                whatsapp1RadioButton.setChecked(false);
                whatsapp2RadioButton.setChecked(false);
                waBusinessLayout.setBackground(getResources().getDrawable(R.drawable.color_border));
                whatsapp1Layout.setBackground(getResources().getDrawable(R.drawable.gray_border));
                whatsapp2Layout.setBackground(getResources().getDrawable(R.drawable.gray_border));
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("whatsapp", "com.whatsapp.w4b");
                editor.commit();
            }
        });

        // Runs last, once the labels are bound, so they show the stored values on open.
        SetLimits();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);

    }

    /**
     * The up arrow enabled in onCreate arrives as android.R.id.home and just finishes this
     * activity, returning to whichever screen launched it.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);

        }
    }
}
