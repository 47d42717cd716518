/*
 * Full-screen splash. It registers a test device with the Facebook ad settings, then after two
 * seconds opens the home screen and finishes itself.
 */
package com.veltavel.villagemap;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.facebook.ads.AdSettings;

public class New_SplashActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView; requesting them after the
        // content is added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.new_splash_screen);
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
        // Handler() binds to the main looper because onCreate runs on it. Finishing after the
        // start keeps back from returning to the splash.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(getApplicationContext(), New_Third_Activity.class));
                finish();
            }
        }, 2000);
    }
}
