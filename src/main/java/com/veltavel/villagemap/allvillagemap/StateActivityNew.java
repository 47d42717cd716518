/*
 * Lists the districts of one state in a grid and, for odd positions, shows a non-cancellable
 * dialog while an interstitial ad loads. The state name arrives in the "contactName" extra and is
 * saved under "stateName" in the "villageMap" preferences for DisActivityNew. It also names both
 * the asset file <name>.json and the array key inside it. Each array entry becomes a LabeledText
 * of disName and disCode, and a DisAdapter binds the list to the grid.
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
import app.ads.listener.StateInterstitialAdListener;
import app.ui.adapter.DisAdapter;
import app.model.LabeledText;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StateActivityNew extends BaseActivity{

    /**
     * This is a separate field from DisActivityNew's dialog, even though the name is the same;
     * each odd-position create replaces it.
     */
    public static Dialog adDialog = null;
    public GridView stateGrid;
    public List<LabeledText> states = new ArrayList<>();

    public ImageView backButton;
    public com.facebook.ads.InterstitialAd interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_state);
        Intent intent = getIntent();
        // A missing extra defaults to 0.
        int pos = intent.getIntExtra("position", 0);
        // This is the opposite parity from DisActivityNew: positions 1 and 3 show the dialog,
        // while 0 and 2 do not.
        if(pos % 2 != 0){
            adDialog = new Dialog(StateActivityNew.this);
            adDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            adDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            adDialog.setContentView(R.layout.ads_dialog_layout);
            adDialog.setCancelable(false);
            adDialog.setCanceledOnTouchOutside(false);
            adDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            adDialog.show();
            interstitialAd = new com.facebook.ads.InterstitialAd(StateActivityNew.this, getResources().getString(R.string.fb_inter));
            interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(new StateInterstitialAdListener(StateActivityNew.this)).build());
        }
        backButton = findViewById(R.id.back2);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        String stateName = getIntent().getStringExtra("contactName");
        if (stateName != null && !stateName.equals("")) {
            // Saved before loading; DisActivityNew later reads it as the suffix for shared
            // district names.
            getSharedPreferences("villageMap", Context.MODE_PRIVATE).edit().putString("stateName", stateName).apply();
            JSONObject obj = new JSONObject();
            try {
                // State files sit at the asset root, while district files sit under district/.
                InputStream is = getAssets().open(stateName + ".json");
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();
                try {
                    obj = new JSONObject(new String(buffer, "UTF-8"));
                    // The array key equals the file name, so a file named Kerala.json must hold
                    // its list under the key "Kerala".
                    JSONArray jsonArray = obj.getJSONArray(stateName);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jo_inside = (JSONObject) jsonArray.get(i);
                        // disName becomes the label and disCode the second text.
                        LabeledText data = new LabeledText(jo_inside.getString("disName"), jo_inside.getString("disCode"));
                        states.add(data);
                    }
                    System.out.print(states.size());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (IOException ex) {
                ex.printStackTrace();

            }
        }
        stateGrid = findViewById(R.id.state_list);
        DisAdapter adapter = new DisAdapter(StateActivityNew.this, states);
        // The adapter is set even with an empty list, for example when the extra is missing or the
        // asset cannot be opened.
        stateGrid.setAdapter(adapter);
    }
}
