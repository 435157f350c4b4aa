/*
 * Collects name, business and email, with the mobile number prefilled from the launching intent.
 * It posts them, together with device and messaging-token fields, as a multipart form to a remote
 * endpoint. On success the returned account fields go into the shared preferences file and the
 * task is replaced by ABC_MainPage. SaveButton validates the input and copies the text into fields
 * that the background SendUserData task reads. The task shows its own progress dialog, sends the
 * request off the UI thread and handles the JSON reply in onPostExecute.
 */
package com.galvatec;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.iid.FirebaseInstanceId;
import com.galvatec.Server_Configuration.MultipartUtility;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SignUpActivity extends AppCompatActivity {
    public SharedPreferences preferences;
    /**
     * Assigned by SaveButton just before SendUserData starts and then read from the background
     * thread.
     */
    public String userName, userEmail, userMobile, academyName,deviceId,deviceInfo;
    public TextInputEditText usernameEditText, businessEditText, emailEditText, mobileEditText;
    /**
     * Shown in the mobile field when the launching intent carries no extras. If extras exist but
     * lack MOBILE_NUMBER, getString returns null instead.
     */
    public String mobileNumber = "NULL";
    public boolean responseSuccess;
    /**
     * Prepared in onCreate. SendUserData declares its own pDialog, which shadows this field inside
     * the task.
     */
    public ProgressDialog pDialog;

    /**
     * Checks name, then business, then email for empty text, marking and focusing only the first
     * empty one; mobile is not checked. When all three are filled, the values are captured and the
     * request task starts.
     */
    public void SaveButton(View v) {

        if (usernameEditText.getText().toString().equals("")) {

            usernameEditText.setError("Please Enter Name");
            usernameEditText.requestFocus();

        } else if (businessEditText.getText().toString().equals("")) {

            businessEditText.setError("Please Enter Here");
            businessEditText.requestFocus();


        } else if (emailEditText.getText().toString().equals("")) {

            emailEditText.setError("Please Enter Email ID");
            emailEditText.requestFocus();

        } else {
            userName = usernameEditText.getText().toString();
            userMobile = mobileEditText.getText().toString();
            academyName = businessEditText.getText().toString();
            userEmail = emailEditText.getText().toString();
            SendUserData sendUserData = new SendUserData();
            sendUserData.execute("https://api.example/API/WHATSPROMO_API/WHATS_PROMO/users_data.php");
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mobileNumber = extras.getString("MOBILE_NUMBER");
        }

        setTitle("Sign Up");
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (NullPointerException e) {
            Log.e("SearchActivity Toolbar", "You have got a NULL POINTER EXCEPTION");
        }

        // SendUserData reads my_fcm_reg_id from this file and writes the account fields into it.
        preferences = getSharedPreferences("TuitionClassManagementSystem", MODE_PRIVATE);
        pDialog = new ProgressDialog(this);
        pDialog.setMessage(getResources().getString(R.string.please_wait));
        pDialog.setIndeterminate(false);

        usernameEditText = (TextInputEditText) findViewById(R.id.username_edit_text);
        businessEditText = (TextInputEditText) findViewById(R.id.business_edit_text);
        emailEditText = (TextInputEditText) findViewById(R.id.email_edit_text);
        mobileEditText = (TextInputEditText) findViewById(R.id.mobile_edit_text);

        mobileEditText.setText(mobileNumber);

        // The returned token is not kept here. The request reads the token from the my_fcm_reg_id
        // preference instead, falling back to "Null".
        FirebaseInstanceId.getInstance().getToken();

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
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Takes the endpoint URL as args[0] and yields the parsed JSON reply, or null on any failure.
     */
    private class SendUserData extends AsyncTask<String, String, JSONObject> {
        public ProgressDialog pDialog;

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            // Non-cancelable, so the user cannot act until the reply is handled or the failure
            // path dismisses it.
            pDialog = new ProgressDialog(SignUpActivity.this);
            pDialog.setMessage(getResources().getString(R.string.please_wait));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        public JSONObject doInBackground(String... args) {
            String utf = "UTF-8";
            String response = "";
            JSONObject jsonObject = null;
            try {
                // The password field is fixed to "NA" and location is sent empty. finish returns
                // the reply as a list of strings.
                MultipartUtility multipart = new MultipartUtility(args[0], utf);

                multipart.addFormField("action", "insert_user");
                multipart.addFormField("user_name", userName);
                multipart.addFormField("user_email", userEmail);
                multipart.addFormField("user_password", "NA");
                multipart.addFormField("user_academy_name", academyName);
                multipart.addFormField("user_mobile", userMobile);
                multipart.addFormField("user_location", "");
                multipart.addFormField("user_device_info", deviceInfo);
                multipart.addFormField("user_device_id", deviceId);
                multipart.addFormField("user_firebase_id", preferences.getString("my_fcm_reg_id", "Null"));
                multipart.addFormField("close", "close");

                List<String> result = multipart.finish();
                // Only the last string is kept, so the reply must be a single JSON object on the
                // final line. For lines ["", "{...}"] only "{...}" is parsed. An empty list leaves
                // response as "", and the JSONObject constructor then throws into the failure
                // path.
                for (String line : result) {
                    response = line;
                }
                jsonObject = new JSONObject(response);
            } catch (Exception e) {
                Log.e("rht", "" + e);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pDialog.dismiss();
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.connection_error_message), Toast.LENGTH_LONG).show();
                    }
                });
                return null;
            }
            try {
                Log.e("rht", "" + response);
            } catch (Exception e) {
            }

            return jsonObject;
        }

        @Override
        public void onPostExecute(JSONObject response_object) {
            // A reply with "response" false closes the dialog, shows the server's message and
            // leaves the user on this screen.
            if (response_object != null) {
                // A null result skips this block because the failure path has already dismissed
                // the dialog.
                pDialog.cancel();

                Exception exception = null;
                try {
                    // getBoolean and getString throw if "response" or "message" is missing. The
                    // catch below absorbs that, so the user stays on this screen with the dialog
                    // closed.
                    responseSuccess = response_object.getBoolean("response");
                    String responseMessage = response_object.getString("message");
                    if (!responseSuccess) {
                        Toast.makeText(SignUpActivity.this, responseMessage, Toast.LENGTH_LONG).show();
                    } else {
                        // Each element of "data" writes to the same keys with its own commit, so
                        // with several elements the last one wins. my_account_session set to true
                        // marks the account as signed in.
                        JSONArray dataArray = response_object.optJSONArray("data");
                        for (int m = 0; m < dataArray.length(); m++) {
                            JSONObject dataObject = dataArray.getJSONObject(m);
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putBoolean("my_account_session", true);
                            editor.putString("user_id", dataObject.optString("user_id").toString());
                            editor.putString("user_name", dataObject.optString("user_name").toString());
                            editor.putString("user_code", dataObject.optString("user_code").toString());

                            // The server's login counter is saved twice, under
                            // user_login_counter_check and user_login_counter, both starting from
                            // the same value.
                            editor.putString("user_login_counter_check", dataObject.optString("user_login_counter").toString());
                            editor.putString("user_login_counter", dataObject.optString("user_login_counter").toString());
                            editor.putString("user_academy_name", dataObject.optString("user_academy_name").toString());
                            editor.putString("use_mail", dataObject.optString("user_email").toString());
                            editor.putString("user_mobile", dataObject.optString("user_mobile").toString());
                            editor.putString("user_academy_address", dataObject.optString("user_location").toString());

                            editor.putString("user_plan_name", dataObject.optString("user_plan_name").toString());
                            editor.putString("user_plan_start_date", dataObject.optString("user_plan_start_date").toString());
                            editor.putString("user_plan_end_date", dataObject.optString("user_plan_end_date").toString());
                            editor.putString("user_sender_id", dataObject.optString("user_sender_id").toString());

                            editor.putString("user_sms_balance", dataObject.optString("user_sms_balance").toString());
                            // The SMS balance is also copied to original_user_sms_balance.
                            // daily_message_limits is reset to "25", the same default
                            // SettingsActivity shows.
                            editor.putString("original_user_sms_balance", dataObject.optString("user_sms_balance").toString());
                            editor.putString("daily_message_limits","25");
                            editor.commit();
                        }

                        Intent mainmenu = new Intent(SignUpActivity.this, ABC_MainPage.class);
                        // NEW_TASK with CLEAR_TOP, plus finishAffinity below, leaves ABC_MainPage as
                        // the only screen, so back cannot return to sign-up.
                        mainmenu.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        mainmenu.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(mainmenu);
                        ActivityCompat.finishAffinity(SignUpActivity.this);
                    }
                } catch (Exception e2) {
                    exception = e2;
                }
            }
        }

    }
}
