/*
 * Shows the splash layout without a title bar, then after 4000 ms opens MainActivity and finishes
 * itself so it is not left on the back stack. onKeyDown consumes the back key's down event, so
 * back does not reach the default handling while the delay runs.
 */
package com.galvatec;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.view.animation.AnimationSet;
import android.widget.ImageButton;
import android.widget.ImageView;

public class Splash extends Activity {

    private String token;
    private Handler timeoutHandler = new Handler();


    ImageView xImg;
    AnimationSet animationSet;
    int disp_height = 0;
    int disp_width = 0;
    ImageButton btn_back;

    Runnable finalizer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.splash);

        timeoutHandler.postDelayed(finalizer = new Runnable() {

            @Override
            public void run() {
                startActivity(new Intent(Splash.this, MainActivity.class));
                finish();
            }

        }, 4000);


    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        else{
            return super.onKeyDown(keyCode, event);
        }
    }


}
