package com.galvatec;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.galvatec.Server_Configuration.MultipartUtility;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Edits the cached profile, posts it to the server, and on success rewrites the cached account
 * fields in shared preferences.
 */
public class EditAccountActivity extends AppCompatActivity {
    public SharedPreferences prefs;
    public ProgressDialog pDialog;
    public TextInputEditText nameEditText, academyEditText, addressEditText, emailEditText;
    public String userName, academyName, userEmail, userAddress, userMobile;
    public boolean responseSuccess;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_account);
        setTitle("Edit Profile");
        // getSupportActionBar returns null when the theme has no action bar; the catch lets the
        // screen open without the up arrow.
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (NullPointerException e) {
            Log.e("SearchActivity Toolbar", "You have got a NULL POINTER EXCEPTION");
        }

        // This is the same preferences file that onPostExecute writes back to, so keys must match
        // on both sides, including "use_mail".
        prefs = getSharedPreferences("TuitionClassManagementSystem", MODE_PRIVATE);
        pDialog = new ProgressDialog(EditAccountActivity.this);
        pDialog.setMessage(getResources().getString(R.string.please_wait));
        pDialog.setIndeterminate(false);

        nameEditText = findViewById(R.id.username_edit_text);
        academyEditText = findViewById(R.id.business_edit_text);
        emailEditText = findViewById(R.id.email_edit_text);
        addressEditText = findViewById(R.id.address_edit_text);

        // Fields are prefilled from the cached profile, and a missing key shows an empty field.
        academyEditText.setText(prefs.getString("user_academy_name", ""));
        nameEditText.setText(prefs.getString("user_name", ""));
        emailEditText.setText(prefs.getString("use_mail", ""));
        addressEditText.setText(prefs.getString("user_academy_address", ""));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Posts the edited profile as a multipart form to the URL in args[0], using its own progress
     * dialog rather than the activity's.
     */
    private class SendUserData extends AsyncTask<String, String, JSONObject> {
        public ProgressDialog pDialog;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(EditAccountActivity.this);
            pDialog.setMessage(getResources().getString(R.string.please_wait));
            pDialog.setIndeterminate(false);
            // The dialog cannot be cancelled by the user; it is closed either in onPostExecute or
            // by the error handler below.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        public JSONObject doInBackground(String... args) {

            try {

                MultipartUtility multipart = new MultipartUtility(args[0], "UTF-8");
                multipart.addFormField("action", "update_user");
                multipart.addFormField("user_name", userName);
                multipart.addFormField("user_email", userEmail);
                // The password field always carries the fixed text "NA", and the device fields are
                // sent blank.
                multipart.addFormField("user_password", "NA");
                multipart.addFormField("user_academy_name", academyName);
                multipart.addFormField("user_mobile", userMobile);
                multipart.addFormField("user_location", userAddress);
                multipart.addFormField("user_device_info", "");
                multipart.addFormField("user_device_id", "");
                // Sends the text "Null" when no token is stored.
                multipart.addFormField("user_firebase_id", prefs.getString("my_fcm_reg_id", "Null"));
                multipart.addFormField("close", "close");

                List<String> response = multipart.finish();

                // The last line of the response holds the JSON result
                String res = "";
                // Only the last line is kept. An empty response leaves res as "", so the
                // JSONObject constructor throws and the error path runs.
                for (String line : response) {
                    res = line;
                }


                return new JSONObject(res);

            } catch (Exception e) {

                // Network and parse failures both land here. The dialog and toast go through
                // runOnUiThread because doInBackground runs off the UI thread, and the null return
                // makes onPostExecute do nothing.
                Log.e("rht", "" + e);
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        pDialog.dismiss();
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.connection_error_message), Toast.LENGTH_LONG).show();
                    }
                });

            }
            return null;
        }

        @Override
        public void onPostExecute(JSONObject json) {

            // A null result means the error path has already closed the dialog and told the user.
            if (json != null) {
                pDialog.cancel();

                try {
                    // A missing "response" or "message" throws into the outer catch, which ends
                    // the handler silently and leaves the screen open.
                    responseSuccess = json.getBoolean("response");
                    String responseMessage = json.getString("message");
                    if (!responseSuccess) {
                        Toast.makeText(EditAccountActivity.this, responseMessage, Toast.LENGTH_LONG).show();
                    } else {

                        // optJSONArray gives null when "data" is absent or not an array; length()
                        // then throws into the outer catch and no success toast appears.
                        JSONArray myPostJson = json.optJSONArray("data");
                        for (int i = 0; i < myPostJson.length(); i++) {
                            JSONObject myAccountObject = myPostJson.getJSONObject(i);
                            // Every element rewrites the same keys, so the last entry wins. An
                            // empty array changes nothing but still reports success.
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putBoolean("my_account_session", true);
                            editor.putString("user_id", myAccountObject.optString("user_id").toString());
                            editor.putString("user_name", myAccountObject.optString("user_name").toString());
                            editor.putString("user_code", myAccountObject.optString("user_code").toString());
                            // The login counter is stored under two keys with the same value, as
                            // the SMS balance is below.
                            editor.putString("user_login_counter_check", myAccountObject.optString("user_login_counter").toString());
                            editor.putString("user_login_counter", myAccountObject.optString("user_login_counter").toString());
                            editor.putString("user_academy_name", myAccountObject.optString("user_academy_name").toString());
                            editor.putString("use_mail", myAccountObject.optString("user_email").toString());
                            editor.putString("user_mobile", myAccountObject.optString("user_mobile").toString());
                            editor.putString("user_academy_address", myAccountObject.optString("user_location").toString());
                            editor.putString("user_plan_name", myAccountObject.optString("user_plan_name").toString());
                            editor.putString("user_plan_start_date", myAccountObject.optString("user_plan_start_date").toString());
                            editor.putString("user_plan_end_date", myAccountObject.optString("user_plan_end_date").toString());
                            editor.putString("user_sender_id", myAccountObject.optString("user_sender_id").toString());
                            editor.putString("user_sms_balance", myAccountObject.optString("user_sms_balance").toString());
                            editor.putString("original_user_sms_balance", myAccountObject.optString("user_sms_balance").toString());
                            // commit writes synchronously, so the values are saved before finish()
                            // returns to the caller.
                            editor.commit();
                        }

                        try {
                            Toast.makeText(EditAccountActivity.this, "Updated Successfully", Toast.LENGTH_LONG).show();
                            // The caller gets RESULT_OK only after a successful update; leaving
                            // through the up arrow finishes without setting it.
                            setResult(Activity.RESULT_OK, getIntent());
                            finish();
                        } catch (Exception e) {
                        }


                    }

                } catch (Exception e) {

                }
            }
        }
    }


    /**
     * Layout click handler. Name, academy and email are checked in that order, and the first one
     * CommonVals.CheckET flags gets the error and focus. Address is never checked.
     */
    public void SaveButton(View view) {
        if (CommonVals.CheckET(nameEditText, "")) {
            nameEditText.setError("Please Enter Name");
            nameEditText.requestFocus();
        } else if (CommonVals.CheckET(academyEditText, "")) {
            academyEditText.setError("Please Enter Here");
            academyEditText.requestFocus();
        } else if (CommonVals.CheckET(emailEditText, "")) {
            emailEditText.setError("Please Enter Email ID");
            emailEditText.requestFocus();
        } else {
            userName = nameEditText.getText().toString();
            academyName = academyEditText.getText().toString();
            userEmail = emailEditText.getText().toString();
            userAddress = addressEditText.getText().toString();
            // Mobile cannot be edited on this screen, so the stored value is sent unchanged.
            userMobile = prefs.getString("user_mobile", "");
            new SendUserData().execute("https://backend.example/API/WHATSPROMO_API/WHATS_PROMO/users_data.php");
        }

    }
}
