/*
 * Takes the user's mobile number and country, saves the country calling code for later number
 * formatting, and starts OTP verification with the full international number.
 */
package com.galvatec;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.hbb20.CountryCodePicker;

public class LoginActivity extends AppCompatActivity {

    public EditText mobileNumberEditText;
    public CountryCodePicker countryCodePicker;
    public Context context;
    public SharedPreferences preferences;
    public ProgressDialog pDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        preferences = getSharedPreferences("TuitionClassManagementSystem", Context.MODE_PRIVATE);
        mobileNumberEditText = (EditText) findViewById(R.id.mobileNumberET);
        countryCodePicker = (CountryCodePicker) findViewById(R.id.ccp);
        context = this;
    }

    public void sendOTPButton(View view){

        // Only an empty field is rejected; any non-empty text is accepted.
        if (mobileNumberEditText.getText().toString().length() == 0){

            mobileNumberEditText.setError("Please enter a valid mobile number");
            mobileNumberEditText.requestFocus();
        } else {
            SharedPreferences.Editor editor = preferences.edit();
            // The code is saved with a leading "+", such as "+91", and ImportTextFileActivity
            // prefixes imported numbers with it. commit writes synchronously, so the value is
            // stored before OTPVerification starts.
            editor.putString("country_calling_code", "+"+countryCodePicker.getSelectedCountryCode());
            editor.commit();

            //STRAT OTP VERIFICATION ACTIVITY
            Intent otpIntent = new Intent(LoginActivity.this, OTPVerification.class);
            // The full number joins "+", the country code and the entry, so code 91 with
            // "9876543210" gives "+919876543210".
            otpIntent.putExtra("MOBILE_NUMBER","+"+countryCodePicker.getSelectedCountryCode()+""+mobileNumberEditText.getText().toString());
            startActivity(otpIntent);
        }
    }
}
