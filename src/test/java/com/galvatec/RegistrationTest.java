/*
 * Covers the registration form's field checks and a registration attempt that the server turns
 * down. Before each test BackendStandIn.start() runs and Z_DB is opened over the application
 * context; after each test Z_DB.db is closed. The second test then reads Z_DB.CountSoft to show
 * nothing was stored.
 */
package com.galvatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.galvatec.A_Lead.Z_DB;
import com.galvatec.standin.BackendStandIn;
import com.google.android.material.textfield.TextInputEditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * ABC_Registration's form and its post to the licence server (the stand-in refuses every request).
 */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    @Before
    public void openLeadsDatabase() throws Exception {
        BackendStandIn.start();
        // Z_DB.CBI is set before Z_DB.DConnection runs, which opens Z_DB.db for the tests and for
        // closeLeadsDatabase.
        Z_DB.CBI = RuntimeEnvironment.getApplication();
        Z_DB.DConnection();
    }

    @After
    public void closeLeadsDatabase() {
        Z_DB.db.close();
    }

    @Test
    public void eachEmptyFieldGetsItsErrorInTurn() {
        ABC_Registration reg = Robolectric.buildActivity(ABC_Registration.class).setup().get();
        assertEquals(View.VISIBLE, reg.findViewById(R.id.registrationFormLayout).getVisibility());
        TextInputEditText[] fields = {reg.nameEditText, reg.mobileEditText, reg.emailEditText, reg.branchEditText};
        String[] errors = {"Please Enter Name", "Please Enter Mobile Number", "Please Enter Email ID", "Please Enter Branch"};
        // Each Register click flags only the first empty field; filling it lets the next click
        // reach the next field, in the order name, mobile, email, branch.
        for (int i = 0; i < fields.length; i++) {
            AccountTest.click(reg, "Register");
            assertEquals(errors[i], fields[i].getError().toString());
            fields[i].setText("filled " + i);
        }
    }

    @Test
    public void refusedRegistrationShowsServerMessageAndStoresNothing() throws Exception {
        // Read before the attempt, so the test can show that a refused registration leaves
        // X.xValidity as it was.
        String validity = X.xValidity;
        ABC_Registration reg = Robolectric.buildActivity(ABC_Registration.class).setup().get();
        reg.nameEditText.setText("Agent Name");
        reg.mobileEditText.setText("9000000470");
        reg.emailEditText.setText("agent@mail.example");
        reg.branchEditText.setText("Pune");
        AccountTest.click(reg, "Register");
        // The reply arrives asynchronously, so the test waits for any toast before checking its
        // text.
        AccountTest.await(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("Registration refused by the licence server", ShadowToast.getTextOfLatestToast());
        // After a refusal Z_DB.CountSoft reports 0 and no next screen starts.
        assertEquals(0, Z_DB.CountSoft(Z_DB.db));
        assertEquals(validity, X.xValidity);
        assertNull(shadowOf(reg).getNextStartedActivity());
    }
}
