package com.galvatec;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.galvatec.A_Lead.LeadsExtractorActivity;
import com.galvatec.A_Lead.LeadsListActivity;

/**
 * The main page: the user's card from ProfileFragment and a button for each screen.
 */
public class ABC_MainPage extends AppCompatActivity {

    public static final int EDIT_PROFILE_REQUEST_CODE = 1;
    /**
     * The page types PortalLogin knows.
     */
    public static final String[] LIC_LINKS = {"MITRA", "CONTACT", "ENACH", "PANSTATUS", "PANREG", "PAYONLINE",
            "ADDRESS", "LIC PORTAL", "LIC WEB", "AGENT REQ", "GROW MAX", "Change Password", "Forgot Password", "CWS"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_abc_main_page);
        setTitle(R.string.app_name);
        showProfile();
    }

    public void showProfile() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.profileContainer, new ProfileFragment())
                .commit();
    }

    public void OpenScreen(View view) {
        Class<?> screen = null;
        switch (view.getId()) {
            case R.id.loginButton: screen = LoginActivity.class; break;
            case R.id.importContactsButton: screen = ImportContactsActivity.class; break;
            case R.id.importTextFileButton: screen = ImportTextFileActivity.class; break;
            case R.id.importExcelFileButton: screen = ImportExcelFileActivity.class; break;
            case R.id.grabbedContactsButton: screen = GrabberContactsActivity.class; break;
            case R.id.sendMessageButton: screen = SelectContactsActivity.class; break;
            case R.id.leadsExtractorButton: screen = LeadsExtractorActivity.class; break;
            case R.id.extractedLeadsButton: screen = LeadsListActivity.class; break;
            case R.id.settingsButton: screen = SettingsActivity.class; break;
            case R.id.faqButton: screen = FAQActivity.class; break;
        }
        startActivity(new Intent(this, screen));
    }

    public void LicLinks(View view) {
        new AlertDialog.Builder(this)
                .setTitle("LIC Links")
                .setItems(LIC_LINKS, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Common.LIC_Web_Type = LIC_LINKS[which];
                        X.OnlyOpenUpdate(ABC_MainPage.this, PortalLogin.class, LIC_LINKS[which]);
                    }
                })
                .show();
    }

    public void EditProfile(View view) {
        startActivityForResult(new Intent(this, EditAccountActivity.class), EDIT_PROFILE_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The card is rebuilt from the profile EditAccountActivity stored.
        if (requestCode == EDIT_PROFILE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            showProfile();
        }
    }
}
