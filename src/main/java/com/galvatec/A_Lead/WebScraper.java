package com.galvatec.A_Lead;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.galvatec.R;
import com.galvatec.X;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class WebScraper extends Activity {
    public WebView webView;
    /**
     * Volatile because stop, the dialog and sourceReceived set it on the UI thread while
     * extractThread reads it in its loop.
     */
    public volatile boolean stopRequested=false;
    public String searchQuery="";
    /**
     * Normalised numbers already stored in this run. contains scans the list linearly on every
     * parsed page.
     */
    public ArrayList<String> seenNumbers=new ArrayList<String>();
    private PowerManager.WakeLock wl;
    /**
     * Static and cleared in onCreate. contactCount starts at 0 and rises by one with each add, so
     * each stored lead's ID equals its index here, which the list adapter relies on.
     */
    public static ArrayList<LeadsNumbersListModel> contactsData= new ArrayList<>();
    public int contactCount=0;
    public SharedPreferences preferences;
    public TextView progressText,statusText,resultText;
    public boolean firstPageLoad=true;
    public String name="";
    public String number="";
    public String detail="";

    /**
     * Set to false only when the demo limit is reached. After that, sourceReceived stores and
     * shows nothing more.
     */
    public boolean keepExtracting=true;
    /**
     * A Thread can be started once. firstPageLoad makes sure start is called only after the first
     * finished page.
     */
    public final Thread extractThread = new Thread(new Runnable() {
        @Override
        public void run() {
            while(!stopRequested) {
                for(int i = 0; i < 20; i++) {
                    if (stopRequested) {
                        break;
                    }
                    final int finalI = i;
                    // WebView calls must run on the UI thread, so each script load is posted. Any
                    // exception from loadUrl is ignored.
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                webView.loadUrl(ChromeHelper.HeaderClick(finalI));
                            } catch (Exception e) {

                            }
                        }
                    });

                    try {
                        // The source request below is only queued after this fixed delay. Its
                        // result arrives later through shouldOverrideUrlLoading.
                        Thread.sleep(4500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            requestPageSource();
                        }
                    });

                    // After the twentieth position, the next-page script runs and the cache is
                    // cleared before the loop starts again at 0.
                    if (i >= 19) {
                        webView.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    webView.loadUrl(ChromeHelper.NextClicker);
                                    webView.clearCache(true);
                                } catch (Exception e) {

                                }
                            }
                        });

                        try {
                            Thread.sleep(4000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                }
            }deleteCache(getApplicationContext());
            startActivity(new Intent(WebScraper.this,LeadsContactsActivity.class));
            finish();
        }
    });

/**
 * Has the same effect as stop, plus a non-cancelable dialog that must be dismissed with OK.
 */
public void PremiumPlan() {
    new AlertDialog.Builder(this)
            .setTitle("Premium Feature")
            .setMessage("You can extract only five leads in Trial Plan for unlimited leads please purchase premium")
            .setCancelable(false)
            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    stopRequested = true;
                    statusText.setText("Stopping Please Wait...");
                    statusText.setTextColor(getResources().getColor(R.color.main_red));
                    resultText.setText("");
                }
            })
            .show();
}
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        final PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
        // The full wake lock keeps the screen on for the whole run. It is acquired with no timeout
        // at the end of onCreate and released in onDestroy.
        this.wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "WHATSPROMO:SCREEN_LOCK");
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            searchQuery = extras.getString("SEARCH");
        }
        setContentView(R.layout.activity_web_scraper);
        // Clearing the static list here lets IDs restart at 0 to match the new contactCount.
        contactsData.clear();
        this.setTitle("");

        // Used only to read "country_calling_code" when a number starts with 0.
        preferences = getSharedPreferences("TuitionClassManagementSystem", Context.MODE_PRIVATE);
        progressText=(TextView)findViewById(R.id.progressTV);
        statusText=(TextView)findViewById(R.id.tv);

        resultText=(TextView)findViewById(R.id.tv2);
        webView = (WebView) findViewById(R.id.wv);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(new WebChromeClient());

        webView.getSettings().setUserAgentString("Mozilla/5.0 (Windows NT 6.1; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/85.0.4183.102 Safari/537.36");
        webView.loadUrl("https://www.google.com/search?tbm=lcl&q="+searchQuery);

       Log.i("ALEX","https://www.google.com/search?tbm=lcl&q="+searchQuery);
        progressText.setText("Please Wait\nLoading Search...");
        wl.acquire();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        wl.release();
    }

    public class MyWebViewClient extends WebViewClient { // Webkit Class

        /**
         * Counts page loads in progress. onPageStarted raises it to at least 1, each intercepted
         * URL adds 1, and each finished page subtracts 1. Extraction is scheduled only when it
         * falls to 0 while firstPageLoad is still true. For example, start gives 1 and finish
         * gives 0, which triggers the schedule.
         */
        private int running = 0;
        public void onPageFinished(WebView view, String url) {
            if (--running == 0)
            {
                if (firstPageLoad) {
                    firstPageLoad = false;
                    // The Handler is created on the UI thread, so extractThread starts one second
                    // later from that thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                                extractThread.start();
                        }
                    }, 1000L);
                    progressText.setText("Extracting Leads...");

                }

            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            running = Math.max(running, 1);
        }
        public boolean shouldOverrideUrlLoading(final WebView view, String url)
        {
            running++;
            if (!url.startsWith("source://")) {
                return false;
            }
            String charset = "UTF-8";
            try {
                sourceReceived(URLDecoder.decode(url, charset).substring("source://".length()));

            } catch (UnsupportedEncodingException e) {
            }

            return true;
        }


    }
    /**
     * Wraps viewSource so that a failure shows a long Toast instead of propagating into the
     * runOnUiThread task.
     */
    public void requestPageSource(){

try {
    viewSource();
} catch (final Exception e) {
    Toast.makeText(this, "Error:" + e, Toast.LENGTH_LONG).show();
}
    }

    public void sourceReceived(final String result)

    {
       // Pages that arrive after a stop request are ignored, so no lead is added while the thread
       // winds down.
       if (!stopRequested ){
        name = "";
        try {
            Document doc = Jsoup.parse(result);


            try {
                // first() returns null when nothing matches, so text() throws and the fallback
                // selector is tried. If that selector fails too, the outer catch handles the page.
                Element nameElement = doc.select(ChromeHelper.GoogleWebScript2).first();
                name += nameElement.text();
            } catch (Exception e) {
                Element nameElement = doc.select(ChromeHelper.GoogleWebScript2a).first();
                name += nameElement.text();

            }
            Element numberElement = doc.select(ChromeHelper.GoogleWebScript1).first();
            number="";
            try {
                number+= numberElement.text();

            }catch (Exception e){

            }
            Element detailElement = doc.select(ChromeHelper.GoogleWebScript3).first();
            detail="";
            try {
                detail+= detailElement.text();

            }catch (Exception e){
            }

            // Numbers of two characters or fewer count as missing. Example: "098765 43210" loses
            // its spaces to give "09876543210", then the leading 0 is replaced by the stored
            // calling code (default "+91"), giving "+919876543210". "44 20" becomes "+4420".
            if (number.length() > 2) {

                number = number.replace(" ","");
                number = number.replace("-","");
                number = number.replace("_","");

                if (number.substring(0, 1).equals("0")) {

                    number = number.substring(1, number.length());
                    number = "" + preferences.getString("country_calling_code", "+91") + number;
                } else if (!number.startsWith("+")) {

                    number = "+" + number;
                }

                // Duplicates are found by the normalised number, so the same listing reached twice
                // is stored once.
                if (!seenNumbers.contains(number)&&keepExtracting) {
                    seenNumbers.add(number);
                    Z_DB.AddTemp(Z_DB.db,""+name,number,""+detail);
                    contactsData.add(new LeadsNumbersListModel("" + contactCount, "" + name, number, "" + detail, true));

                    contactCount++;
                }
                // When X.xValidity is "D", the third stored lead stops the run. The thread then
                // exits its loop after finishing the step it is in.
                if (X.xValidity.equals("D")&&contactsData.size()==3&&keepExtracting) {
                    keepExtracting=false;
                    stopRequested = true;
                    statusText.setText("This is Demo 3 Contacts Limit...");
                    statusText.setTextColor(getResources().getColor(R.color.main_red));
                    resultText.setText("");
                    return;
                }


                if (!keepExtracting){
                    return;
                }
                statusText.setText(""+contactsData.size()+" leads extracted");
                resultText.setText(name+" added successfully");
                resultText.setTextColor(getResources().getColor(R.color.main_green));

            } else {
// With no number, only names longer than two characters are reported, which skips empty or failed
// name lookups.
if (name.length()>2) {
    resultText.setText(name + " has no contact number");
    resultText.setTextColor(getResources().getColor(R.color.main_red));
}
            }
        } catch (Exception e) {

            // Reached when neither name selector matches or parsing throws. name keeps whatever
            // was appended before the failure.
            e.printStackTrace();
            Log.i("ALEX","Exception");
if (name.length()>2) {
    resultText.setText(name + " has no contact number");
    resultText.setTextColor(getResources().getColor(R.color.main_red));
}

        }

}

    }

    /**
     * Takes a View, as an XML onClick handler needs. It only sets the flag, so the thread may
     * finish its current sleep, up to 8.5 s, before leaving.
     */
    public void stop(View v){
        stopRequested = true;
        statusText.setText("Stopping Please Wait...");
        statusText.setTextColor(getResources().getColor(R.color.main_red));
        resultText.setText("");
    }

    public void viewSource()
    {

        webView.loadUrl(ChromeHelper.OuterScript);

    }
    public static void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {e.printStackTrace();}
    }
    /**
     * Deletes depth-first: each child first, then the directory itself. It stops and returns false
     * at the first failure. A null path, or one that is neither file nor directory, returns false.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (String str : children) {
                boolean isSuccess = deleteDir(new File(dir, str));
                if (!isSuccess) {return false;}
            }
            return dir.delete();
        } else if(dir!= null && dir.isFile()) {return dir.delete();}
        else {return false;}
    }

    /**
     * Back is ignored, so the screen is left only through stop, the demo limit or the dialog,
     * which all end the loop.
     */
    @Override
    public void onBackPressed() {

    }
}
