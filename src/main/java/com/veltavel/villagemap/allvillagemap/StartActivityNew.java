/*
 * Start screen with two buttons and ad loading. When the network check passes, loadAds adds a
 * banner, only while its container is empty, and starts loading a native ad whose listener
 * receives this activity. The village-map button calls showInterstitialAd, which shows a
 * non-cancellable dialog and starts loading an interstitial with StartInterstitialAdListener. The
 * location button hands off to the Google Maps app. The static activity and adDialog fields hold
 * the latest instance and dialog.
 */
package com.veltavel.villagemap.allvillagemap;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.veltavel.villagemap.R;

import app.main.core.BaseActivity;
import app.ads.listener.StartInterstitialAdListener;
import app.ads.listener.StartNativeAdListener;

public class StartActivityNew extends BaseActivity {

    public ImageView splashImage;
    public ImageView villageMapButton;
    public ImageView locationButton;
    public LinearLayout bannerContainer;
    public LinearLayout adLayout;
    public AdView bannerAdView;
    public com.facebook.ads.InterstitialAd interstitialAd;
    /**
     * Set to the newest instance in each onCreate.
     */
    public static Activity activity;
    /**
     * Replaced by each showInterstitialAd call; the user cannot cancel it with back or an outside
     * touch.
     */
    public static Dialog adDialog = null;
    public RelativeLayout nativeAdContainer;
    public NativeAdLayout nativeAdLayout;

    public NativeAd nativeAd;

    /**
     * Static, but it works on the instance passed in: each call builds a new dialog and a new
     * interstitial, and the ad is stored on that instance.
     */
    public static void showInterstitialAd(StartActivityNew ins){
        adDialog = new Dialog(ins);
        adDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        adDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        adDialog.setContentView(R.layout.ads_dialog_layout);
        adDialog.setCancelable(false);
        adDialog.setCanceledOnTouchOutside(false);
        adDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        adDialog.show();
        // Uses the fb_intersec resource, not the fb_inter resource that the state and district
        // screens use.
        ins.interstitialAd = new com.facebook.ads.InterstitialAd(ins, ins.getResources().getString(R.string.fb_intersec));
        ins.interstitialAd.loadAd(ins.interstitialAd.buildLoadAdConfig().withAdListener(new StartInterstitialAdListener(ins)).build());
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_start);
        activity = this;
        splashImage = findViewById(R.id.img);
        // loadAds repeats the network check. Exceptions from ad setup are caught here so the
        // button listeners below are still attached.
        if (isNetworkAvailable()) {
            try {
                loadAds();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        villageMapButton = findViewById(R.id.villagemap);
        locationButton = findViewById(R.id.clocation);
        villageMapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showInterstitialAd(StartActivityNew.this);
            }
        });
        locationButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                // setClassName names the Maps component directly, so the intent goes to that
                // activity and no chooser appears; setPackage names the same package again.
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                        Uri.parse("http://maps.google.com/maps"));
                // Starts Maps in a task of its own.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClassName("com.google.android.apps.maps","com.google.android.maps.MapsActivity");
                intent.setPackage("com.google.android.apps.maps");
                startActivity(intent);
            }
        });
    }
    public final void loadAds() {
        if (!isNetworkAvailable()) {
            return;
        }
        bannerContainer = findViewById(R.id.linearAdsgps);
        // The child-count check stops a second banner from being added if loadAds runs again on
        // the same layout.
        if (isNetworkAvailable() && bannerContainer.getChildCount() <= 0) {
            AdView adView = new AdView(StartActivityNew.this, getResources().getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
            bannerAdView = adView;
            bannerContainer.addView(adView);
            adView.loadAd();
        }
        nativeAdContainer = findViewById(R.id.ads);
        // A new native ad is created on each call, replacing the previous reference.
        nativeAd = new NativeAd(StartActivityNew.this, getResources().getString(R.string.fb_native));
        nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(new StartNativeAdListener(StartActivityNew.this)).build());
    }
    @SuppressLint({"WrongConstant", "MissingPermission"})
    public final boolean isNetworkAvailable() {
        // Starts true and turns false only when the active network reports neither connected nor
        // connecting. Any exception, including the one from a null active network, makes the
        // method return false.
        boolean isConnected = true;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (!activeNetworkInfo.isConnectedOrConnecting()) {
                isConnected = false;
            }
            return isConnected;
        } catch (Exception e) {
            return false;
        }
    }

}
