/*
 * Fills the state list screen once in onCreate. It reads the whole states.json asset into memory,
 * parses its "states" array into LabeledText name/code pairs, and hands the list to a StateAdapter
 * on the home_list grid. The back icon calls onBackPressed.
 */
package com.veltavel.villagemap.allvillagemap;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.veltavel.villagemap.R;

import app.main.core.BaseActivity;
import app.ui.adapter.StateAdapter;
import app.model.LabeledText;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * State list screen, opened from the start screen. It lists the "stateName"/"stateCode" entries of
 * the "states.json" asset; a tap opens StateActivityNew for that state.
 */
public class HomeActivityNew extends BaseActivity {

    public GridView homeGrid;
    /**
     * Filled only in onCreate, before the adapter receives it, with the name first and the code
     * second.
     */
    public List<LabeledText> states = new ArrayList<>();

    public ImageView backButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_home);
        backButton = findViewById(R.id.back1);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        try {
            InputStream is = getAssets().open("states.json");
            // The asset's full length is taken from available(), and a single read fills a buffer
            // of that size.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            try {
                // Malformed JSON or a missing top-level "states" key leaves states empty.
                JSONArray jsonArray = new JSONObject(new String(buffer, "UTF-8")).getJSONArray("states");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jo_inside = (JSONObject) jsonArray.get(i);
                    // A missing field ends the loop through JSONException; earlier entries stay.
                    states.add(new LabeledText(jo_inside.getString("stateName"), jo_inside.getString("stateCode")));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (IOException ex) {
            // An asset that cannot be opened also leaves the list empty, and the screen still
            // opens.
            ex.printStackTrace();
        }
        homeGrid = findViewById(R.id.home_list);
        // The adapter is attached even after a failed parse, in which case the grid simply shows
        // no entries.
        homeGrid.setAdapter(new StateAdapter(HomeActivityNew.this, states));
    }
}
