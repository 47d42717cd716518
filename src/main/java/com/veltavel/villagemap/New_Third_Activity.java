/*
 * Home screen. When a network is available, it fills a banner slot and starts a native ad load. It
 * then wires four controls: the star shows a loading dialog and requests an interstitial, the
 * village button opens StartActivityNew, the blinking rate icon opens the Play Store page, and the
 * menu icon shows a popup. On Android M and later it asks at start for any storage permission not
 * yet granted. Back replaces this screen with the exit confirmation screen.
 */
package com.veltavel.villagemap;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.veltavel.villagemap.allvillagemap.StartActivityNew;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;

import app.map.main.InterstitialAdLoadListener;
import app.map.main.NativeAdLoadListener;

import java.util.ArrayList;
import java.util.List;

public class New_Third_Activity extends AppCompatActivity {

    /**
     * Static, so each star tap replaces the single dialog reference shared by every instance of
     * this class.
     */
    public static Dialog adDialog;
    public static Activity instance;
    public InterstitialAd interstitialAd;
    public NativeAd nativeAd;
    public AdView bannerAdView;
    public NativeAdLayout nativeAdLayout;
    public LinearLayout contentLayout;

    public Animation blinkAnimation;
    public ImageView btn_star;
    public ImageView btn_village;
    public ImageView img;
    public ImageView ivmenu;
    public ImageView rateus;
    public RelativeLayout adsThirdLayout;
    public LinearLayout linearlayout;

    public static void showInterstitialAd(New_Third_Activity activity) {
        // The dialog opens before the ad load starts. Cancel and outside-touch dismissal are off,
        // so back and taps outside cannot close it; it stays until code holding adDialog dismisses
        // it.
        adDialog = new Dialog(activity);
        adDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        adDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        adDialog.setContentView(R.layout.ads_dialog_layout);
        adDialog.setCancelable(false);
        adDialog.setCanceledOnTouchOutside(false);
        adDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        adDialog.show();
        // Each call builds a new interstitial, replacing the field, and passes the activity to the
        // listener so that load callbacks can reach its fields.
        activity.interstitialAd = new InterstitialAd(activity, activity.getResources().getString(R.string.fb_intersec));
        activity.interstitialAd.loadAd((InterstitialAd.InterstitialLoadAdConfig) activity.interstitialAd.buildLoadAdConfig().withAdListener(new InterstitialAdLoadListener(activity)));
    }

    public static void openMarketApp(New_Third_Activity activity) {
        // The market URI names this app's own package. With no store app installed, startActivity
        // throws and only a toast appears.
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        try {
            activity.startActivity(marketIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, " unable to find market app", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.new_activity_third);


        // Set on every creation, so instance always points to the most recently created home
        // screen.
        instance = this;
        img = findViewById(R.id.img);

        // Ads load only when online. Exceptions from ad setup are printed and swallowed, so the
        // rest of onCreate still wires the buttons.
        if (isNetworkAvailable()) {
            try {
                loadAds();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        btn_star = findViewById(R.id.btn_star);
        btn_village = findViewById(R.id.btn_village);
        blinkAnimation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.blink);
        ivmenu = findViewById(R.id.ivmenu);
        rateus = findViewById(R.id.rateus);
        rateus.setAnimation(blinkAnimation);
        btn_star.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                New_Third_Activity.showInterstitialAd(New_Third_Activity.this);
            }
        });
        btn_village.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(New_Third_Activity.this, StartActivityNew.class));
            }
        });
        rateus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                New_Third_Activity.openMarketApp(New_Third_Activity.this);
            }
        });
        ivmenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopup(v);
            }
        });

        // Storage permissions are runtime permissions from Android M onward. Below M they are
        // granted at install, so nothing is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            List<String> mPermissionList = new ArrayList<>();
            List<String> permissionNames = new ArrayList<>();
            // collectMissingPermission adds each ungranted permission to mPermissionList whatever
            // it returns. A name goes into permissionNames only when the permission is missing and
            // no rationale is due.
            if (!collectMissingPermission(mPermissionList, permissions[0])) {
                permissionNames.add("Read Storage");
            }
            if (!collectMissingPermission(mPermissionList, permissions[1])) {
                permissionNames.add("Write Storage");
            }
            // The request runs only when at least one permission is missing, and it uses request
            // code 111.
            if (mPermissionList.size() > 0) {
                requestPermissions(mPermissionList.toArray(new String[mPermissionList.size()]), 111);
            }
        }

    }

    /**
     * The banner is added only while the container has no children, so repeated calls do not stack
     * banners. A new native ad object is built and loaded on every call, and the activity is
     * handed to its listener.
     */
    public final void loadAds() {
        if (isNetworkAvailable()) {
            this.linearlayout = findViewById(R.id.linearAds);
            if (isNetworkAvailable()) {
                if (linearlayout.getChildCount() <= 0) {
                    AdSize adSize = AdSize.BANNER_HEIGHT_50;
                    bannerAdView = new AdView(this, getResources().getString(R.string.fb_banner), adSize);
                    linearlayout.addView(bannerAdView);
                    bannerAdView.loadAd();
                }
            }
            adsThirdLayout = findViewById(R.id.adsthird);
            nativeAd = new NativeAd(this, getResources().getString(R.string.fb_native));
            nativeAd.loadAd((NativeAdBase.NativeLoadAdConfig) nativeAd.buildLoadAdConfig().withAdListener(new NativeAdLoadListener(this)));
        }
    }

    public void showPopup(View v) {
        // show() throws unless the anchor check passes. Every menu item click is consumed and
        // does nothing else.
        PopupMenu popup = new PopupMenu(this, v);
        popup.getMenuInflater().inflate(R.menu.menu, popup.getMenu());
        popup.show();
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                item.getItemId();
                return true;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 3 with RESULT_OK is acted on. The OK result is passed back to this
        // activity's caller and the screen closes; any other result gets only the default
        // handling.
        if (resultCode == RESULT_OK && requestCode == 3) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Finishing here means the exit screen's No and back paths must start a new home screen,
        // and both do.
        startActivity(new Intent(this, New_ExitActivity.class));
        finish();
    }

    // Adds a permission that is not yet granted to the list; returns false when no rationale should be shown for it.
    public final boolean collectMissingPermission(List<String> list, String permission) {
        // Below M, or when the permission is already granted, the method returns true and leaves
        // the list untouched. A permission denied earlier without "don't ask again" also returns
        // true, because its rationale check is true, but it is added to the list.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        list.add(permission);
        return shouldShowRequestPermissionRationale(permission);
    }

    @SuppressLint("MissingPermission")
    public final boolean isNetworkAvailable() {
        try {
            // getActiveNetworkInfo returns null when there is no active network. The resulting
            // NullPointerException, like any other failure here, lands in the catch and reads as
            // offline.
            return ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo().isConnectedOrConnecting();
        } catch (Exception e) {
            return false;
        }
    }
}
