/*
 * Drives the login, sign-up and profile-edit screens end to end under Robolectric, with
 * BackendStandIn started before each test to answer user and backup requests. Each test seeds or
 * deletes a user record, then enters a number on LoginActivity and reads the six-digit code from
 * the PhoneAuthProvider log. It types that code into OTPVerification, and the next started
 * activity shows which path the app took. Results are checked in the
 * "TuitionClassManagementSystem" preferences, in the app database through DatabaseHelper, in
 * toasts and in the server-side user record. Background work is awaited by idling the main looper
 * in a loop until a condition holds.
 */
package com.galvatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;


import com.galvatec.db.DatabaseHelper;
import com.galvatec.standin.BackendStandIn;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Login by OTP, sign-up and profile edit, against the users server of BackendStandIn.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        // Runs before every test, so users saved through BackendStandIn.saveUser can be looked up
        // by the screens.
        BackendStandIn.start();
    }

    /** Finds the button with this text on the activity's screen and clicks it. */
    static void click(Activity activity, String text) {
        // The search starts at the decor view, so a button in any nested layout of the window is
        // found. The looper is idled after the click so that work posted by the click runs before
        // the caller asserts.
        Button button = findButton(activity.getWindow().getDecorView(), text);
        assertNotNull("no button " + text, button);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Button findButton(View view, String text) {
        // Matching is depth-first in child order and returns the first button whose text equals
        // the label exactly; a difference in case or spacing finds nothing.
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = findButton(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Idles the main looper until the background work has led to done, or fails after 20 s. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // Each pass idles the looper first, so results posted back to the main thread are
        // delivered before done is checked. It sleeps 50 ms between passes so background threads
        // can advance, and fails with "timed out" once 20000 ms have passed.
        long deadline = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(50);
        }
    }

    private SharedPreferences prefs() {
        // Every session and profile assertion reads this preferences file, through the same file
        // name and private mode.
        return app.getSharedPreferences("TuitionClassManagementSystem", Context.MODE_PRIVATE);
    }

    /** Types the number on LoginActivity (India picked) and opens the OTP screen it starts. */
    private OTPVerification openOtp(String digits) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Picking IN gives the +91 calling code. The test expects it in front of the digits in the
        // MOBILE_NUMBER extra, and stored under country_calling_code.
        login.countryCodePicker.setCountryForNameCode("IN");
        login.mobileNumberEditText.setText(digits);
        click(login, "Send OTP");
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(OTPVerification.class.getName(), next.getComponent().getClassName());
        assertEquals("+91" + digits, next.getStringExtra("MOBILE_NUMBER"));
        assertEquals("+91", prefs().getString("country_calling_code", ""));
        // OTPVerification is built from the intent that Login started, so it receives
        // MOBILE_NUMBER. Idling afterwards lets work posted during setup run before sentCode reads
        // the log.
        OTPVerification otp = Robolectric.buildActivity(OTPVerification.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return otp;
    }

    /** The code the Firebase stand-in logged for the last verification. */
    private static String sentCode() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("PhoneAuthProvider");
        // This takes the newest PhoneAuthProvider entry and its last six characters; for example,
        // a message ending in "482913" gives "482913". It throws if nothing was logged under that
        // tag.
        String msg = logs.get(logs.size() - 1).msg;
        return msg.substring(msg.length() - 6);
    }

    private static Intent enterCode(OTPVerification otp, String code) throws InterruptedException {
        otp.otpEditText.setText(code);
        click(otp, "Verify OTP");
        // Verification completes in background work, so this waits until some activity start is
        // queued, then takes that intent off the queue.
        await(() -> shadowOf(otp).peekNextStartedActivity() != null);
        return shadowOf(otp).getNextStartedActivity();
    }

    @Test
    public void loginRejectsEmptyNumberAndWrongCode() {
        // With no number typed, Send OTP sets an error on the number field and starts nothing.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, "Send OTP");
        assertEquals("Please enter a valid mobile number", login.mobileNumberEditText.getError().toString());
        assertNull(shadowOf(login).getNextStartedActivity());

        OTPVerification otp = openOtp("9000000460");
        // The chosen code always differs from the sent one: "111111" when the sent code is
        // "000000", and "000000" otherwise.
        String wrong = sentCode().equals("000000") ? "111111" : "000000";
        otp.otpEditText.setText(wrong);
        click(otp, "Verify OTP");
        EditText codeField = otp.findViewById(R.id.otp1EditText);
        assertEquals("Invalid code entered", codeField.getError().toString());
        assertNull(shadowOf(otp).getNextStartedActivity());
        // After a rejected code, the session flag is still false.
        assertFalse(prefs().getBoolean("my_account_session", false));
    }

    @Test
    public void knownNumberStoresAccountRestoresBackupAndOpensMainPage() throws Exception {
        String number = "+919000000461";
        // The server record maps to differently named preference keys. user_email becomes
        // use_mail, user_location becomes user_academy_address, and user_sms_balance becomes
        // daily_message_limits, as the assertions below check.
        BackendStandIn.saveUser(new JSONObject().put("user_code", "WPACC461")
                .put("user_name", "Known Agent").put("user_email", "known@mail.example").put("user_mobile", number)
                .put("user_academy_name", "Known Agency").put("user_location", "Pune")
                .put("user_plan_name", "Trial").put("user_sms_balance", "25").put("user_login_counter", "3"));
        // The backup: a database made by the app's own helper, holding a marker group.
        DatabaseHelper helper = new DatabaseHelper(app);
        // The marker row is written with the app's own helper, so the copied file has the app's
        // schema. The row can only reappear later through the restore.
        helper.getWritableDatabase().execSQL("INSERT INTO group_details (group_name) VALUES ('Restored marker')");
        helper.close();
        File backup = new File(BackendStandIn.BACKUPS, "WPACC461/whatspromo.db");
        backup.getParentFile().mkdirs();
        Files.copy(app.getDatabasePath(DatabaseHelper.DB_NAME).toPath(), backup.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // deleteDatabase must return true, which proves the local file existed and is now gone
        // before login begins.
        assertTrue(app.deleteDatabase(DatabaseHelper.DB_NAME));

        OTPVerification otp = openOtp("9000000461");
        Intent next = enterCode(otp, sentCode());

        assertEquals(ABC_MainPage.class.getName(), next.getComponent().getClassName());
        SharedPreferences prefs = prefs();
        assertTrue(prefs.getBoolean("my_account_session", false));
        assertEquals("Known Agent", prefs.getString("user_name", ""));
        assertEquals("WPACC461", prefs.getString("user_code", ""));
        assertEquals("known@mail.example", prefs.getString("use_mail", ""));
        assertEquals(number, prefs.getString("user_mobile", ""));
        assertEquals("Pune", prefs.getString("user_academy_address", ""));
        assertEquals("3", prefs.getString("user_login_counter", ""));
        assertEquals("25", prefs.getString("daily_message_limits", ""));
        // A count of exactly 1 shows the restored file replaced the local database, with the
        // marker present once.
        assertEquals(1, groupsNamed("Restored marker"));
    }

    @Test
    public void knownNumberWithoutBackupKeepsLocalDataAndOpensMainPage() throws Exception {
        BackendStandIn.saveUser(new JSONObject().put("user_code", "WPACC464")
                .put("user_name", "No Backup").put("user_mobile", "+919000000464").put("user_plan_name", "Trial"));
        // With this user's backup file removed there is nothing to restore. The test expects login
        // to succeed anyway and the local marker to survive.
        new File(BackendStandIn.BACKUPS, "WPACC464/whatspromo.db").delete();
        DatabaseHelper helper = new DatabaseHelper(app);
        helper.getWritableDatabase().execSQL("INSERT INTO group_details (group_name) VALUES ('Local marker')");
        helper.close();

        Intent next = enterCode(openOtp("9000000464"), sentCode());

        assertEquals(ABC_MainPage.class.getName(), next.getComponent().getClassName());
        assertEquals("WPACC464", prefs().getString("user_code", ""));
        assertEquals(1, groupsNamed("Local marker"));
    }

    @Test
    public void backupDroppedMidwayKeepsLocalDataAndIsReported() throws Exception {
        BackendStandIn.saveUser(new JSONObject().put("user_code", "WPACC465")
                .put("user_name", "Dropped").put("user_mobile", "+919000000465").put("user_plan_name", "Trial"));
        // The stand-in's server loses the connection partway through this user's backup.
        Field server = BackendStandIn.class.getDeclaredField("server");
        // Reflection reaches the private static server so a more specific context can be added for
        // WPACC465. That context sends status 200 with length 0 (chunked, no fixed length), writes
        // 100 zero bytes, then throws, which breaks the download partway through.
        server.setAccessible(true);
        ((HttpServer) server.get(null)).createContext("/API/WHATSPROMO_API/WP_BACKUP/WPACC465/", exchange -> {
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(new byte[100]);
            exchange.getResponseBody().flush();
            throw new IOException("connection lost");
        });
        DatabaseHelper helper = new DatabaseHelper(app);
        helper.getWritableDatabase().execSQL("INSERT INTO group_details (group_name) VALUES ('Local marker')");
        helper.close();

        Intent next = enterCode(openOtp("9000000465"), sentCode());

        assertEquals(ABC_MainPage.class.getName(), next.getComponent().getClassName());
        assertEquals(1, groupsNamed("Local marker"));
        // The toast text is also the assertion message, so a failure shows what was actually
        // displayed.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("IOException"));
    }

    private int groupsNamed(String name) {
        // A new helper is opened on each call so the query sees the file on disk as it now stands,
        // including one replaced by a restore. The connection is closed in finally even if the
        // query throws.
        SQLiteDatabase db = new DatabaseHelper(app).getReadableDatabase();
        try (Cursor c = db.rawQuery("SELECT count(*) FROM group_details WHERE group_name = ?", new String[]{name})) {
            c.moveToFirst();
            return c.getInt(0);
        } finally {
            db.close();
        }
    }

    @Test
    public void unknownNumberSignsUpAndOpensMainPage() throws Exception {
        String number = "+919000000462";
        // Deleting the file named after the number without its "+" leaves this number unknown to
        // the server.
        new File(BackendStandIn.USERS, "919000000462.json").delete();

        OTPVerification otp = openOtp("9000000462");
        Intent next = enterCode(otp, sentCode());
        // An unknown number leads to SignUpActivity, and no session is opened yet.
        assertEquals(SignUpActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(prefs().getBoolean("my_account_session", false));

        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class, next).setup().get();
        assertEquals(number, signUp.mobileEditText.getText().toString());
        // Saving with an empty name sets "Please Enter Name" and starts nothing.
        click(signUp, "Save");
        assertEquals("Please Enter Name", signUp.usernameEditText.getError().toString());
        assertNull(shadowOf(signUp).getNextStartedActivity());

        signUp.usernameEditText.setText("New Agent");
        signUp.businessEditText.setText("New Agency");
        signUp.emailEditText.setText("new@mail.example");
        click(signUp, "Save");
        await(() -> shadowOf(signUp).peekNextStartedActivity() != null);
        assertEquals(ABC_MainPage.class.getName(), shadowOf(signUp).getNextStartedActivity().getComponent().getClassName());

        // The server now holds the new user, and its user_code must match the one stored locally.
        // The test also expects plan Trial and limit 25, even though only name, business and email
        // were entered.
        JSONObject user = BackendStandIn.findUser(number);
        assertEquals("New Agent", user.getString("user_name"));
        SharedPreferences prefs = prefs();
        assertTrue(prefs.getBoolean("my_account_session", false));
        assertEquals("New Agent", prefs.getString("user_name", ""));
        assertEquals("New Agency", prefs.getString("user_academy_name", ""));
        assertEquals("new@mail.example", prefs.getString("use_mail", ""));
        assertEquals(number, prefs.getString("user_mobile", ""));
        assertEquals(user.getString("user_code"), prefs.getString("user_code", ""));
        assertEquals("Trial", prefs.getString("user_plan_name", ""));
        assertEquals("25", prefs.getString("daily_message_limits", ""));
    }

    @Test
    public void editAccountShowsTheServersRefusal() throws Exception {
        // The profile exists only locally. The server's "User not found" is shown as a toast and
        // the screen stays open.
        new File(BackendStandIn.USERS, "919000000466.json").delete();
        prefs().edit().putString("user_name", "Gone").putString("use_mail", "gone@mail.example").putString("user_academy_name", "Gone Agency")
                .putString("user_mobile", "+919000000466").commit();

        EditAccountActivity edit = Robolectric.buildActivity(EditAccountActivity.class).setup().get();
        click(edit, "Save");
        await(() -> "User not found".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.isFinishing());
    }

    @Test
    public void editAccountChecksEmailAndRewritesProfile() throws Exception {
        String number = "+919000000463";
        BackendStandIn.saveUser(new JSONObject().put("user_code", "WPACC463")
                .put("user_name", "Old Name").put("user_email", "old@mail.example").put("user_mobile", number)
                .put("user_academy_name", "Old Agency").put("user_plan_name", "Trial"));
        prefs().edit().putString("user_name", "Old Name").putString("use_mail", "old@mail.example")
                .putString("user_academy_name", "Old Agency").putString("user_mobile", number).commit();

        EditAccountActivity edit = Robolectric.buildActivity(EditAccountActivity.class).setup().get();
        // The edit screen fills its fields from preferences. An emptied email is refused on the
        // screen itself before anything is sent.
        assertEquals("old@mail.example", edit.emailEditText.getText().toString());
        edit.emailEditText.setText("");
        click(edit, "Save");
        assertEquals("Please Enter Email ID", edit.emailEditText.getError().toString());
        assertFalse(edit.isFinishing());

        edit.nameEditText.setText("New Name");
        edit.emailEditText.setText("new463@mail.example");
        edit.addressEditText.setText("Nagpur");
        click(edit, "Save");
        // On success the screen finishes with RESULT_OK. The address lands in
        // user_academy_address, user_code is filled from the server record without being typed,
        // and the server's email is updated.
        await(edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        SharedPreferences prefs = prefs();
        assertEquals("New Name", prefs.getString("user_name", ""));
        assertEquals("new463@mail.example", prefs.getString("use_mail", ""));
        assertEquals("Nagpur", prefs.getString("user_academy_address", ""));
        assertEquals("WPACC463", prefs.getString("user_code", ""));
        assertEquals("new463@mail.example", BackendStandIn.findUser(number).getString("user_email"));
    }
}
