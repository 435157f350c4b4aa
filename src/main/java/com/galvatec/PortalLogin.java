/*
 * Shows a chosen web page in a WebView with back, forward and close buttons, or for one type hands
 * a download page to an external app. onCreate picks the start URL by comparing a static type
 * string in Common against fixed names; a value matching none of them loads nothing. A horizontal
 * progress dialog follows loading through the chrome client and is dismissed when a page finishes.
 * Both the close button and the device back key go through BackIntent, which tears down the
 * WebView before finishing.
 */
package com.galvatec;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

public class PortalLogin extends Activity {

    /**
     * Cancelable horizontal bar from 0 to 100, fed by onProgressChanged.
     */
    ProgressDialog progressBar;
    public static Button button1;
    WebView webView;
    /**
     * Static, and set to "" whenever the extra is absent.
     */
    public static String PageTypes="";

    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.portallogin);

        try{
            // getStringExtra returns null when the extra is missing; the check below turns that
            // into "".
            PageTypes= getIntent().getStringExtra("PageTypes");
        }catch(Exception wer){
            PageTypes="";
        }
        if(PageTypes==null){

            PageTypes="";
        }
        overridePendingTransition( R.anim.animation_in, R.anim.animation_out );

        setTitle("Perfect Mantra");
        progressBar = new ProgressDialog(this);
        progressBar.setCancelable(true);
        progressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressBar.setProgress(0);
        progressBar.setMax(100);
        // Hiding the number and percent text leaves only the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            progressBar.setProgressNumberFormat(null);
            progressBar.setProgressPercentFormat(null);
        }
        webView = (WebView)findViewById(R.id.webView1);
        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(false);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.setWebChromeClient(new WebChromeClient());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.getSettings().setAllowContentAccess(true);
        }
        webView.getSettings().setDomStorageEnabled(true);

        // This replaces the client set above, so only the progress-reporting chrome client is
        // active.
        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                progressBar.setProgress(progress);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // tel links open the dialer with the number; the method then returns true so the
                // WebView does not try to load them.
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(
                            Intent.ACTION_DIAL, Uri.parse(url));
                    startActivity(intent);
                } else if (url.startsWith("http:")
                        || url.startsWith("https:")) {
                    // Links and redirects of the portal stay in this WebView, with its back and
                    // forward buttons.
                    return false;
                } else if (url.startsWith("mailto:")) {
                    // Returning true stops the load and nothing else is started, so mailto links
                    // do nothing.
                    return true;
                } else {
                    // Other schemes return false, so the WebView tries to load them itself.
                    return false;
                }
                return true;
            }
            // Dismisses the dialog after the first finished page; this client does not show it
            // again for later loads.
            public void onPageFinished(WebView view, String url) {
                progressBar.dismiss();
            }

        });
        ((ImageButton) findViewById(R.id.button1)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                webView.goBack();
            }
        });
        ((ImageButton) findViewById(R.id.button2)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                webView.goForward();
            }
        });
        ((ImageButton) findViewById(R.id.button3)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BackIntent();
            }
        });
        // Shown before loadUrl so it covers the first load.
        progressBar.show();

        // Each name is checked separately with an exact, case-sensitive equals, and since the
        // names differ at most one matches.
        if(Common.LIC_Web_Type.equals("MITRA")){
            webView.loadUrl("https://licindia.in/Top-Links/About-Us");
        }
        if(Common.LIC_Web_Type.equals("CONTACT")){
            webView.loadUrl("https://customer.onlinelic.in/LICEPS/portlets/visitor/updateContact/UpdateContactController.jpf");
        }
        if(Common.LIC_Web_Type.equals("ENACH")){
            webView.loadUrl("https://enach.licindia.in/LICNACHClient/");
        }
        if(Common.LIC_Web_Type.equals("PANSTATUS")){
            webView.loadUrl("https://linkpan.licindia.in/UIDSeedingWebApp/getPolicyPANStatus");
        }
        if(Common.LIC_Web_Type.equals("PANREG")){
            webView.loadUrl("https://linkpan.licindia.in/UIDSeedingWebApp/");
        }
        if(Common.LIC_Web_Type.equals("PAYONLINE")){
            webView.loadUrl("https://ebiz.licindia.in/D2CPM/#DirectPay");
        }
        if(Common.LIC_Web_Type.equals("ADDRESS")){
            webView.loadUrl("https://ebiz.licindia.in/D2CPM/?_ga=2.198813295.1709021252.1653259925-701390890.1636360506#SelfAddressChange");
        }
        if(Common.LIC_Web_Type.equals("LIC PORTAL")){
            webView.loadUrl("https://ebiz.licindia.in/AgentPortal/#Login");
        }
        if(Common.LIC_Web_Type.equals("LIC WEB")){
            webView.loadUrl("https://www.licindia.in/");
        }
        if(Common.LIC_Web_Type.equals("AGENT REQ")){
            webView.loadUrl("https://agencycareer.licindia.in/agt_req/");
        }
        if(Common.LIC_Web_Type.equals("GROW MAX")){
            webView.loadUrl("https://growmax.licindia.in/bpts/growmax00.php");
        }
        // Both password types open the same page.
        if(Common.LIC_Web_Type.equals("Change Password")){
            webView.loadUrl("https://ebiz.licindia.in/AgentPortal/#ForgotPwdOrUserId");
        }
        if(Common.LIC_Web_Type.equals("Forgot Password")){
            webView.loadUrl("https://ebiz.licindia.in/AgentPortal/#ForgotPwdOrUserId");
        }
        // Hides the MSP layout, closes the dialog and sends the URL to an external app through
        // ACTION_VIEW; this screen stays open with an empty WebView.
        if(Common.LIC_Web_Type.equals("CWS")){
            LinearLayout layoutMSP=(LinearLayout)findViewById(R.id.MSP);
            layoutMSP.setVisibility(View.GONE);
            progressBar.dismiss();
            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            browserIntent.setData(Uri.parse("https://downloads.example/download.htm"));
            startActivity(browserIntent);
        }
    }

    /**
     * Stops loading and detaches both clients, so no callbacks reach the activity once the view is
     * destroyed.
     */
    public static void releaseWebView(WebView w) {
        w.stopLoading();
        w.setWebChromeClient(null);
        w.setWebViewClient(null);
        w.destroy();
        w.onFinishTemporaryDetach();
    }


    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            return false;
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setProgress(0);
            progressBar.dismiss();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            webView.loadDataWithBaseURL(null, Common.internetGone, "text/html", "utf-8", null);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, null);
            progressBar.setProgress(0);
            progressBar.show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back does not step through web history; it closes the screen like the close button,
            // and returning true consumes the key.
            case KeyEvent.KEYCODE_BACK:
                BackIntent();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Loading about:blank clears the shown page before release; the WebView is unusable
     * afterwards, so finish must follow.
     */
    public void BackIntent() {

            progressBar.dismiss();
            webView.loadUrl("about:blank");
            releaseWebView(webView);

        finish();
    }
}
