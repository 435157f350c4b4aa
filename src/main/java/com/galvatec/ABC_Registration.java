package com.galvatec;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.galvatec.A_Lead.Z_DB;
import com.galvatec.Server_Configuration.MultipartUtility;
import com.google.android.material.textfield.TextInputEditText;

import org.json.JSONObject;

/**
 * Shows the registered name, or a form that registers this device with the licence server. Only
 * a granted reply is stored; its keys are those of A_Lead.ReceiveResult.
 */
public class ABC_Registration extends AppCompatActivity {

    public TextInputEditText nameEditText, mobileEditText, emailEditText, branchEditText;
    public String name, mobile, email, branch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        setTitle("Registration");
        nameEditText = findViewById(R.id.name_edit_text);
        mobileEditText = findViewById(R.id.mobile_edit_text);
        emailEditText = findViewById(R.id.email_edit_text);
        branchEditText = findViewById(R.id.branch_edit_text);
        if (Z_DB.CountSoft(Z_DB.db) > 0) {
            TextView registeredText = findViewById(R.id.registeredTextView);
            registeredText.setText("Registered to " + Z_DB.GetName(Z_DB.db));
            registeredText.setVisibility(View.VISIBLE);
            findViewById(R.id.registrationFormLayout).setVisibility(View.GONE);
        }
    }

    public void RegisterButton(View view) {
        TextInputEditText[] fields = {nameEditText, mobileEditText, emailEditText, branchEditText};
        String[] errors = {"Please Enter Name", "Please Enter Mobile Number", "Please Enter Email ID", "Please Enter Branch"};
        for (int i = 0; i < fields.length; i++) {
            if (CommonVals.CheckET(fields[i], "")) {
                fields[i].setError(errors[i]);
                fields[i].requestFocus();
                return;
            }
        }
        name = nameEditText.getText().toString();
        mobile = mobileEditText.getText().toString();
        email = emailEditText.getText().toString();
        branch = branchEditText.getText().toString();
        new SendRegistration().execute(X.NewUrl("REG") + "NEW");
    }

    public class SendRegistration extends AsyncTask<String, Void, JSONObject> {

        public String deviceId;

        @Override
        public void onPreExecute() {
            deviceId = X.getGSFID(ABC_Registration.this);
        }

        @Override
        public JSONObject doInBackground(String... args) {
            try {
                MultipartUtility multipart = new MultipartUtility(args[0], "UTF-8");
                multipart.addFormField("name", name);
                multipart.addFormField("mobile", mobile);
                multipart.addFormField("email", email);
                multipart.addFormField("branch", branch);
                multipart.addFormField("device_id", deviceId);
                multipart.addFormField("application_id", X.APPLICATION_ID);
                String reply = "";
                // The last line of the reply holds the JSON
                for (String line : multipart.finish()) {
                    reply = line;
                }
                return new JSONObject(reply);
            } catch (Exception e) {
                Log.e("ABC_Registration", "" + e);
                return null;
            }
        }

        @Override
        public void onPostExecute(JSONObject json) {
            if (json == null) {
                CommonVals.Message(ABC_Registration.this, getString(R.string.connection_error_message), Toast.LENGTH_LONG);
            } else if (json.optBoolean("response", false)) {
                X.xValidity = json.optString("validity");
                Z_DB.AddReg(Z_DB.db, name, mobile, email, branch, deviceId, X.APPLICATION_ID,
                        json.optString("softdate"), X.xValidity, json.optString("dealer_code"),
                        json.optString("dealerName"), json.optString("dealerMob"), json.optString("soft_acction"));
                CommonVals.Message(ABC_Registration.this, json.optString("msg", "Registered"), Toast.LENGTH_LONG);
                recreate();
            } else {
                CommonVals.Message(ABC_Registration.this, json.optString("msg", "Registration refused"), Toast.LENGTH_LONG);
            }
        }
    }
}
