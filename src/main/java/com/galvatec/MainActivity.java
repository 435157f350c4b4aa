/*
 * Works as the launch splash screen. onCreate stores the application context in the static context
 * field, which GetCount and showAgency both need, so it must be set before either one runs. It
 * then gives this activity to Z_DB before DConnection is called, shows the version text and
 * queries another app's content provider for logging. After two seconds it opens ABC_MainPage. All
 * the provider URIs share one authority and differ only in their path.
 */
package com.galvatec;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galvatec.A_Lead.Z_DB;

public class MainActivity extends AppCompatActivity {

    public SharedPreferences preferences;
    /**
     * Static reference to the application context; GetCount and showAgency read it to get a
     * ContentResolver.
     */
    public static Context context;
    public static final String AUTHORITY_NAME = "com.perfectandroidappforagents";
    public static final Uri CONTENT_URI_POLICY = Uri.parse("content://" + AUTHORITY_NAME + "/NewPolMaster");
    public static final Uri CONTENT_URI_LEAD = Uri.parse("content://" + AUTHORITY_NAME + "/LeadNumber");
    public static final Uri CONTENT_URI_Query = Uri.parse("content://" + AUTHORITY_NAME + "/Query");
    public static final Uri CONTENT_URI_String = Uri.parse("content://" + AUTHORITY_NAME + "/GetString");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        preferences = getSharedPreferences("TuitionClassManagementSystem", Context.MODE_PRIVATE);

        // This must be set before showAgency below, which reads it.
        context = getApplicationContext();
        // Z_DB is given this activity before DConnection is called.
        Z_DB.CBI=this;
        Z_DB.DConnection();


        TextView tv = (TextView)findViewById(R.id.servionDate);
        // If the string or the view is missing, the version text is left unset and the splash
        // continues.
        try {
            tv.setText(getString(R.string.soft_version));
        }catch (Exception e){

        }


        showAgency();

        // The wait runs on its own thread, so onCreate returns and the splash gets drawn. After
        // 2000 ms, ABC_MainPage is started and this activity finishes, whichever value the session
        // flag holds.
        Thread timerThread = new Thread() {
            public void run() {
                try {
                    sleep(2000);
                    if (preferences.getBoolean("my_account_session", false) ) {

                        Intent intent = new Intent(MainActivity.this, ABC_MainPage.class);
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(MainActivity.this, ABC_MainPage.class);
                        startActivity(intent);
                        finish();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Intent intent=null;
                    if(preferences.getBoolean("my_account_session", false)){
                        intent = new Intent(MainActivity.this, ABC_MainPage.class);
                    }else {
                        intent = new Intent(MainActivity.this, ABC_MainPage.class);
                    }

                } catch (Throwable e) {
                    // On any other error, ABC_MainPage is still opened before the error is
                    // rethrown.
                    if(preferences.getBoolean("my_account_session", false)){
                        Intent intent = new Intent(MainActivity.this, ABC_MainPage.class);
                        startActivity(intent);
                        finish();
                    }else {
                        Intent intent = new Intent(MainActivity.this, ABC_MainPage.class);
                        startActivity(intent);
                        finish();
                    }
                    throw e;
                }
            }
        };
        timerThread.start();
    }

    public int GetCount(){
        int count=0;
        ContentResolver resolver = context.getContentResolver();
        Log.d("MYPROVIDER", "GetCount: "+CONTENT_URI_POLICY);
        // The first column of the first row is read as the count; it stays 0 if the cursor has no
        // rows or the agents' app is not installed (no cursor).
        Cursor allRow = resolver.query(CONTENT_URI_POLICY, new String[]{}, null, null, null);
        if (allRow != null && allRow.moveToFirst()) {

            count = allRow.getInt(0);
        }
        if (allRow != null)
            allRow.close();

        Log.d("MYPROVIDER", "GetCount: "+count);

        return  count;
    }

    public void showAgency(){


        ContentResolver resolver = context.getContentResolver();


        // The provider's getType answer is treated as a plain string and is only logged.
        String   name = resolver.getType(CONTENT_URI_String);
        Log.d("MYPROVIDER", "showAgency: "+name);



        // Raw SQL is passed as the selection argument; the provider decides how it is run. Each
        // row's column 0 is read for logging only, with total taken from getCount. Without the
        // agents' app there is no cursor and nothing is logged.
        Cursor allRow = resolver.query(CONTENT_URI_Query, new String[]{}, "Select Acode FROM AgentMaster", null, null);
        if(allRow != null && allRow.moveToFirst()){

            int total =  allRow.getCount();
            Log.d("MYPROVIDER", "total: "+total);

            // The loop is bounded by getCount, so no row past the last one is read after
            // moveToNext.
            for(int i=0;i<total; i++){
                String rec_id  = allRow.getString(0);

                Log.d("MYPROVIDER", i+"showAgency: "+rec_id);
                allRow.moveToNext();
            }
        }
        if (allRow != null)
            allRow.close();

    }
}
