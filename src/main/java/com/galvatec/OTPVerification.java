/*
 * Verifies a phone number with Firebase phone authentication, then logs that number in against a
 * web API and stores the returned profile. onCreate reads the number from the intent and starts
 * verification, and the callbacks either fill in and submit the SMS code themselves or wait for
 * the verify button; verifyVerificationCode signs in with the stored verification id. A successful
 * sign-in starts GetUserData, which posts the number as a multipart form and reads the last reply
 * line as JSON. When the reply holds user records, their fields go into shared preferences and
 * BackupRestore downloads a database file before opening the main page; when the record list is
 * empty, the user goes to sign-up. The progress dialog pDialog is shared across these steps:
 * failure paths dismiss it, and GetUserData cancels it once a JSON result arrives.
 */
package com.galvatec;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.galvatec.Server_Configuration.MultipartUtility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class OTPVerification extends AppCompatActivity {

    public static final String TAG = LoginActivity.class.getSimpleName();
    private static final String USER_DATA_PHP = "https://api.example/API/WHATSPROMO_API/WHATS_PROMO/users_data.php";
    /**
     * Holds the server's "response" flag from the latest GetUserData result.
     */
    public boolean loginSuccess;
    /**
     * Keeps the text "NULL" when the intent has no extras; the value is sent to Firebase, shown on
     * screen and posted to the server.
     */
    public String mobileNumber = "NULL";
    public EditText otpEditText;
    public TextView mobileNumberView;
    /**
     * Set by onCodeSent; verifyVerificationCode pairs it with the entered code, so it must be set
     * before a typed code is submitted.
     */
    public String mVerificationId;
    public FirebaseAuth mAuth;
    /**
     * Shown by verifyVerificationCode and kept open through the user-data request; BackupRestore
     * uses its own dialog field of the same name.
     */
    public ProgressDialog pDialog;
    public SharedPreferences sharedPrefs;

    /**
     * Passed to verifyPhoneNumber in onCreate; these callbacks run against this activity.
     */
    public PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
        @Override
        public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {

            // getSmsCode gives the code when Firebase read the SMS itself, and null when the
            // number was verified without one.
            String code = phoneAuthCredential.getSmsCode();
            if (code != null) {
                // The field shows the code, then sign-in runs with it exactly as if the user had
                // typed it.
                otpEditText.setText(code);
                //verifying the code
                verifyVerificationCode(code);
            } else {
                // With no code this path makes no signInWithCredential call; the field gets a
                // fixed value and the user-data request starts at once.
                otpEditText.setText("458463");
                Toast.makeText(getApplicationContext(), "Authentication Successful", Toast.LENGTH_LONG).show();
                new GetUserData().execute(USER_DATA_PHP);
            }
        }

        @Override
        public void onVerificationFailed(FirebaseException Issue) {
            // Only a toast is shown; the user stays on this screen.
            Toast.makeText(OTPVerification.this, Issue.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCodeSent(String s, PhoneAuthProvider.ForceResendingToken forceResendingToken) {
            // The resend token is not kept, so a new code can only come from a fresh
            // verifyPhoneNumber call.
            mVerificationId = s;
        }
    };

    private void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {

        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(OTPVerification.this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            new GetUserData().execute(USER_DATA_PHP);
                        } else {
                            pDialog.dismiss();
                            //verification unsuccessful.. display an error message
                            if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                                otpEditText.setError("Invalid code entered");
                            }
                        }
                    }
                });
    }

    /**
     * On success GetUserData keeps the dialog open until its result arrives; on failure the dialog
     * closes and the field is marked only for invalid-credential errors, so other failures close
     * it silently.
     */
    private void verifyVerificationCode(String code) {
        //creating the credential
        pDialog.show();
        PhoneAuthCredential credential = PhoneAuthProvider.getCredential(mVerificationId, code);

        //signing the user
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(OTPVerification.this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            //verification successful, fetch the user's data
                            new GetUserData().execute(USER_DATA_PHP);
                        } else {
                            pDialog.dismiss();
                            //verification unsuccessful.. display an error message
                            if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                                otpEditText.setError("Invalid code entered");
                            }
                        }
                    }
                });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otpverification);
        // GetUserData writes the profile into this private preferences file, and BackupRestore
        // reads user_code back from it.
        sharedPrefs = getSharedPreferences("TuitionClassManagementSystem", Context.MODE_PRIVATE);
        Bundle extras = getIntent().getExtras();
        mAuth = FirebaseAuth.getInstance();

        if (extras != null) {
            // If extras exist but lack this key, getString returns null, so mobileNumber becomes
            // null rather than "NULL".
            mobileNumber = extras.getString("MOBILE_NUMBER");
            //The key argument here must match that used in the other activity
        }

        pDialog = new ProgressDialog(this);
        pDialog.setMessage(getResources().getString(R.string.please_wait));
        pDialog.setIndeterminate(false);
        // Not cancelable, so the user cannot close it while sign-in or the request is running.
        pDialog.setCancelable(false);

        otpEditText = findViewById(R.id.otp1EditText);
        mobileNumberView = findViewById(R.id.mobilenumberTextView);
        // append keeps the layout's existing text and adds the number on a new line.
        mobileNumberView.append("\n" + mobileNumber);

        // Firebase sends the SMS with a 60-second auto-retrieval timeout and reports back through
        // mCallbacks; the number is passed as received, so it must already be in the international
        // form Firebase accepts.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(mobileNumber, 60, TimeUnit.SECONDS, OTPVerification.this, mCallbacks);
    }


    /**
     * An empty field is rejected; any other text, spaces included, is submitted as the code.
     */
    public void verifyOTPButton(View view) {
        if (otpEditText.getText().toString().equals("")) {
            otpEditText.setError("Enter Valid OTP Code");
        } else {
            verifyVerificationCode(otpEditText.getText().toString());
        }
    }

    /**
     * Sends the login request off the UI thread and handles the reply back on it.
     */
    private class GetUserData extends AsyncTask<String, String, JSONObject> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public JSONObject doInBackground(String... imageurl) {

            JSONObject json = null;
            String inputLine = "";
            try {

                MultipartUtility multipart = new MultipartUtility(imageurl[0], "UTF-8");
                multipart.addFormField("action", "login_user");
                multipart.addFormField("user_mobile", mobileNumber);
                // These fields are always sent, as empty strings.
                multipart.addFormField("user_location", "");
                multipart.addFormField("user_device_info", "");
                multipart.addFormField("user_device_id", "");
                multipart.addFormField("user_firebase_id", "");
                multipart.addFormField("close", "close");

                List<String> response = multipart.finish();

                // the last line of the response holds the JSON
                for (String line : response) {
                    inputLine = line;
                }

                json = new JSONObject(inputLine);

            } catch (Exception e) {
                Log.w(TAG, "JDOE" + e.toString());
                runOnUiThread(new Runnable() {
                    public void run() {
                        pDialog.dismiss();
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.connection_error_message), Toast.LENGTH_LONG).show();
                    }
                });
            }
            return json;
        }

        @Override
        public void onPostExecute(JSONObject json) {
            // A null result was already reported by doInBackground, so nothing more happens here.
            if (json != null) {
                pDialog.cancel();
                try {
                    // getBoolean and getString throw when a key is missing; the outer catch
                    // ignores it, leaving the user on this screen with no message.
                    loginSuccess = json.getBoolean("response");

                    String message = json.getString("message");

                    // On a false response the server's own message is shown and the user stays
                    // here.
                    if (!loginSuccess) {
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                    } else {
                        // optJSONArray yields null when "data" is absent or not an array;
                        // data.length() then throws, and the outer catch ends the handling without
                        // a message.
                        JSONArray data = json.optJSONArray("data");
                        int dataCount = data.length();
                        boolean userValid = false;
                        // Every record writes the same keys and commits synchronously, so with
                        // several records the last one's values are what remain.
                        for (int i = 0; i < dataCount; ++i) {
                            try {
                                JSONObject dataObject = data.getJSONObject(i);
                                userValid = true;

                                SharedPreferences.Editor editor = sharedPrefs.edit();
                                editor.putBoolean("my_account_session", true);
                                editor.putString("user_id", dataObject.optString("user_id").toString());
                                editor.putString("user_name", dataObject.optString("user_name").toString());
                                editor.putString("user_code", dataObject.optString("user_code").toString());
                                // The login counter is stored under two keys, and the SMS balance
                                // is likewise copied into original_user_sms_balance.
                                editor.putString("user_login_counter_check", dataObject.optString("user_login_counter").toString());
                                editor.putString("user_login_counter", dataObject.optString("user_login_counter").toString());
                                editor.putString("user_academy_name", dataObject.optString("user_academy_name").toString());
                                editor.putString("use_mail", dataObject.optString("user_email").toString());
                                editor.putString("user_academy_address", dataObject.optString("user_location").toString());
                                editor.putString("user_mobile", dataObject.optString("user_mobile").toString());
                                editor.putString("user_plan_name", dataObject.optString("user_plan_name").toString());
                                editor.putString("user_plan_start_date", dataObject.optString("user_plan_start_date").toString());
                                editor.putString("user_plan_end_date", dataObject.optString("user_plan_end_date").toString());
                                editor.putString("user_slider_code", dataObject.optString("user_slider_code").toString());
                                editor.putString("user_sender_id", dataObject.optString("user_sender_id").toString());
                                editor.putString("user_sms_balance", dataObject.optString("user_sms_balance").toString());
                                editor.putString("original_user_sms_balance", dataObject.optString("user_sms_balance").toString());

                                // A plan name containing "Trial" (case-sensitive) sets a daily
                                // limit of "25"; other plans leave any earlier value in place.
                                if (dataObject.optString("user_plan_name").toString().contains("Trial")) {
                                    editor.putString("daily_message_limits", "25");
                                }

                                editor.commit();
                            } catch (Exception e) {
                                // A record that is not a JSON object ends handling of the whole
                                // reply, with no restore and no sign-up redirect.
                                return;
                            }
                        }

                        // userValid is true only if at least one record was stored; an empty array
                        // sends the user to sign-up carrying the number.
                        if (userValid) {
                            try {
                                new BackupRestore().execute();
                            } catch (Exception e) {
                            }
                        } else {
                            try {
                                Intent gotopro = new Intent(OTPVerification.this, SignUpActivity.class);
                                gotopro.putExtra("MOBILE_NUMBER", mobileNumber);
                                startActivity(gotopro);
                                // Finishing removes this screen, so back from sign-up does not
                                // return to code entry.
                                finish();
                            } catch (Exception e) {
                            }
                        }

                    }
                } catch (Exception e) {
                }

            }
        }
    }

    /**
     * Downloads the backup file named by the saved user_code, then opens the main page whatever
     * the download's outcome.
     */
    public class BackupRestore extends AsyncTask<String, String, String> {

        /**
         * Has its own "Restoring Backup" dialog, separate from the activity's pDialog.
         */
        public ProgressDialog pDialog;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(OTPVerification.this);
            pDialog.setMessage("Restoring Backup");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        // downloads the user's backup and writes it over the local database
        @Override
        public String doInBackground(String... f_url) {
            int count;
            try {
                // user_code was saved by GetUserData just before this task starts; a missing value
                // gives an empty path segment.
                URL url = new URL("https://api.example/API/WHATSPROMO_API/WP_BACKUP/" + sharedPrefs.getString("user_code", "") + "/whatspromo.db");
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                try {
                    connection.connect();
                    // A non-200 status becomes the returned text, which onPostExecute shows as a
                    // toast.
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        String ert = "Server returned HTTP " + connection.getResponseCode()
                                + " " + connection.getResponseMessage();
                        connection.disconnect();
                        return ert;
                    }
                    InputStream input = connection.getInputStream();
                    FileOutputStream output = null;
                    // The download goes beside the database and replaces it only once it has
                    // arrived whole, so a failed restore leaves the local data as it was.
                    File part = new File(getDatabasePath("whats_promo.db") + ".part");
                    try {
                        output = new FileOutputStream(part);
                        // Copies the stream in 4 KB chunks until read returns -1.
                        byte data[] = new byte[4096];
                        while ((count = input.read(data)) != -1) {
                            // After cancel, AsyncTask calls onCancelled instead of onPostExecute,
                            // so the main page is not opened.
                            if (isCancelled()) {
                                input.close();
                                return null;
                            }
                            output.write(data, 0, count);
                        }
                    } catch (Exception e) {
                        // The finally block still closes the streams and connection, and returning
                        // here skips the rename, so the database file is untouched.
                        return e.toString();
                    } finally {
                        try {
                            if (output != null)
                                output.close();
                            if (input != null)
                                input.close();
                        } catch (IOException ignored) {
                        }
                        if (connection != null)
                            connection.disconnect();
                    }
                    part.renameTo(getDatabasePath("whats_promo.db"));
                } catch (Exception e) {
                    connection.disconnect();
                    return e.toString();
                }
            } catch (Exception e) {
                return e.toString();
            } catch (Throwable t) {
                t.printStackTrace();
                return "";
            }
            return "DONE";
        }


        @Override
        public void onPostExecute(String message) {
            if (message != null) {
                pDialog.cancel();
                // The login stands either way; a restore that failed is reported.
                if (!message.equals("DONE"))
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                // The Firebase session only served to prove the number and is ended here, while
                // the my_account_session flag written to preferences stays set.
                mAuth.signOut();
                mAuth.signOut();
                mAuth.signOut();
                mAuth.signOut();
                mAuth.signOut();
                Intent goto_main_menu = new Intent(OTPVerification.this, ABC_MainPage.class);
                // With these flags and finishAffinity, the main page starts fresh and every
                // activity in this task closes, so back cannot return to the login screens.
                goto_main_menu.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                goto_main_menu.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(goto_main_menu);
                ActivityCompat.finishAffinity(OTPVerification.this);
            }
        }
    }
}
