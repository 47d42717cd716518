/*
 * Shows, in a grid, the items listed under one chosen city of a district. The city comes from the
 * "cityName" intent extra and is saved under "city" in the "villageMap" preferences. The district
 * code that DisActivityNew saved under "dis" picks the asset file district/<code>.json. Each
 * string in the matching city's array becomes a LabeledText with an empty second text, and a
 * CountryAdapter binds the list to the grid. If the extra is missing or empty, or the asset cannot
 * be opened, the grid gets an empty list.
 */
package com.veltavel.villagemap.allvillagemap;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.veltavel.villagemap.R;

import app.main.core.BaseActivity;
import app.ui.adapter.CountryAdapter;
import app.model.LabeledText;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityActivityNew extends BaseActivity{

        public GridView cityGrid;
        public List<LabeledText> cities = new ArrayList<>();

        public ImageView backButton;
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.new_activity_city);
            backButton = findViewById(R.id.back4);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
            String cityName = getIntent().getStringExtra("cityName");
            if (cityName != null && !cityName.equals("")) {
                getSharedPreferences("villageMap", Context.MODE_PRIVATE).edit().putString("city", cityName).apply();
                // Reads the value DisActivityNew wrote just before starting this screen; for
                // shared district names it carries a "-" and a state suffix.
                String disCode = getSharedPreferences("villageMap", Context.MODE_PRIVATE).getString("dis", "");
                // The asset file keeps the full code, the JSON key only the part before "-"
                String disKey = disCode;
                if (disCode.contains("-")) {
                    // Only the part before the first "-" is kept, so a stored code "North" plus
                    // "-" plus a state value gives the key "North"; a code without "-" is used
                    // unchanged.
                    disKey = disCode.split("-")[0];
                }
                JSONObject obj = new JSONObject();
                try {
                    InputStream is = getAssets().open("district/" + disCode + ".json");
                    // The buffer is sized from available(), and a single read fills it before the
                    // bytes are decoded as UTF-8.
                    int size = is.available();
                    byte[] buffer = new byte[size];
                    is.read(buffer);
                    is.close();
                    try {
                        obj = new JSONObject(new String(buffer, "UTF-8"));
                        JSONArray jsonArray = obj.getJSONArray(disKey);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jo_inside = (JSONObject) jsonArray.get(i);
                            // Every district entry is scanned, not just the first match, so two
                            // entries with the same cityName both add their items.
                            if(jo_inside.getString("cityName").equals(cityName)){
                                // The inner array sits under a key equal to the city name itself.
                                JSONArray array = jo_inside.getJSONArray(cityName);
                                for (int j=0; j<array.length(); j++) {
                                    LabeledText data = new LabeledText(array.getString(j), "");
                                    cities.add(data);
                                }
                            }
                        }
                        System.out.print(cities.size());
                    } catch (JSONException e) {
                        // A JSON error keeps any items added before it. An IOException happens
                        // before any item is added, so it leaves the list empty.
                        e.printStackTrace();
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();

                }
            }
            // The adapter is set even when the list stayed empty, so the grid is wired in every
            // case.
            cityGrid = findViewById(R.id.city_list);
            CountryAdapter adapter = new CountryAdapter(CityActivityNew.this, cities);
            cityGrid.setAdapter(adapter);
        }
}
