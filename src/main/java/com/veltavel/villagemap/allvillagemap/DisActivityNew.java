/*
 * Lists the cities of one district in a grid and, for even positions, shows a non-cancellable
 * dialog while an interstitial ad loads. The district name arrives in the "stateName" extra. Names
 * found in suffixDistrictNames get "-" plus the state saved under "stateName" in the "villageMap"
 * preferences appended. The result is saved under "dis" for CityActivityNew and names the asset
 * district/<dis>.json. Each entry of the array keyed by the plain district name yields a
 * LabeledText of cityName and cityCode for a CityAdapter. onDestroy dismisses the static dialog if
 * it is still showing.
 */
package com.veltavel.villagemap.allvillagemap;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;

import com.veltavel.villagemap.R;

import app.main.core.BaseActivity;
import app.ads.listener.DisActivityAdListener;
import app.ui.adapter.CityAdapter;
import app.model.LabeledText;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DisActivityNew extends BaseActivity{

        /**
         * Static, so it holds the dialog from the most recent even-position create; onDestroy acts
         * on whatever it holds at that moment.
         */
        public static Dialog adDialog = null;
        public GridView disGrid;
        public ImageView backButton;
        public List<LabeledText> districts = new ArrayList<>();

        /**
         * Created only on even positions; on odd positions it stays null.
         */
        public com.facebook.ads.InterstitialAd interstitialAd;
        /**
         * Matched exactly and case-sensitively against the extra; only these names get the state
         * suffix.
         */
        public String[] suffixDistrictNames = new String[]{"Aurangabad", "Bilaspur", "East", "Hamirpur", "North", "Raigarh", "South", "West"};
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.new_activity_dis);
            Intent intent = getIntent();
            // A missing extra defaults to 0, which counts as even, so the dialog shows. Positions
            // 0, 2 and 4 show it; 1 and 3 do not.
            int pos = intent.getIntExtra("position", 0);
            if(pos % 2 == 0){
                adDialog = new Dialog(DisActivityNew.this);
                adDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                adDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                adDialog.setContentView(R.layout.ads_dialog_layout);
                // The user cannot dismiss the dialog with back or an outside touch. This class
                // dismisses it only in onDestroy.
                adDialog.setCancelable(false);
                adDialog.setCanceledOnTouchOutside(false);
                adDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                adDialog.show();
                // The ad unit id comes from the fb_inter string resource, and
                // DisActivityAdListener receives this activity as its constructor argument.
                interstitialAd = new com.facebook.ads.InterstitialAd(DisActivityNew.this, DisActivityNew.this.getResources().getString(R.string.fb_inter));
                interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(new DisActivityAdListener(DisActivityNew.this)).build());
            }
            backButton = findViewById(R.id.back3);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
            String disName = getIntent().getStringExtra("stateName");
            if (disName != null && !disName.equals("")) {
                String stateCode = DisActivityNew.this.getSharedPreferences("villageMap", Context.MODE_PRIVATE).getString("stateName", "");
                String dis = disName;
                // District names shared by several states get the state appended
                for (String suffix : suffixDistrictNames) {
                    if (disName.equals(suffix)) {
                        // For "North" with a saved state value S, dis becomes "North-S"; a name
                        // not in the array is left unchanged.
                        dis = disName + "-" + stateCode;
                    }
                }
                // Saved before the file is read, so CityActivityNew sees the new value even if
                // loading here fails.
                getSharedPreferences("villageMap", Context.MODE_PRIVATE).edit().putString("dis", dis).apply();
                JSONObject obj = new JSONObject();
                try {
                    InputStream is = getAssets().open("district/" + dis + ".json");
                    int size = is.available();
                    byte[] buffer = new byte[size];
                    is.read(buffer);
                    is.close();
                    try {
                        obj = new JSONObject(new String(buffer, "UTF-8"));
                        // The key is the plain name without the suffix, so a file such as
                        // district/North-S.json is read under the key "North"; CityActivityNew
                        // strips the suffix the same way.
                        JSONArray jsonArray = obj.getJSONArray(disName);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jo_inside = (JSONObject) jsonArray.get(i);
                            // cityName becomes the label and cityCode the second text.
                            LabeledText data = new LabeledText(jo_inside.getString("cityName"), jo_inside.getString("cityCode"));
                            districts.add(data);
                        }
                        System.out.print(districts.size());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();

                }
            }
            disGrid = findViewById(R.id.dis_list);
            CityAdapter adapter = new CityAdapter(DisActivityNew.this, districts);
            disGrid.setAdapter(adapter);
        }

        @Override
        public void onDestroy() {
            // The dialog's window goes with the activity that showed it.
            if (adDialog != null && adDialog.isShowing()) adDialog.dismiss();
            // The dismiss runs before super.onDestroy, while the activity's window still exists.
            super.onDestroy();
        }

}
