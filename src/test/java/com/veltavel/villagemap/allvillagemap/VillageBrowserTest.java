/*
 * Walks the village browser with Robolectric: each screen is built through setup() with an intent
 * carrying the previous choice, its list is compared as "title:text" pairs, and a card tap is
 * checked for the intent it starts. The state and district screens leave their choice in the
 * "villageMap" preferences, and the next screen's asset lookup depends on it, so when a name such
 * as Aurangabad occurs in two states the earlier screen is launched first.
 */
package com.veltavel.villagemap.allvillagemap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.veltavel.villagemap.R;
import com.veltavel.villagemap.TestApp;

import app.model.LabeledText;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The village browser, from the start screen through the state, district and sub-district lists
 * (read from the shipped assets) to the village's search in the Maps app.
 */
@RunWith(RobolectricTestRunner.class)
public class VillageBrowserTest {

    /**
     * setup() runs create, start and resume; idle() then lets work posted during them finish
     * before the caller reads the lists.
     */
    private static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        TestApp.idle();
        return activity;
    }

    /**
     * Taps the card at position, as a finger on the grid would, and returns the intent it started.
     */
    private static Intent tap(Activity activity, GridView grid, int position) {
        // Builds the card with no view to reuse, clicks it and lets the click's work run; the
        // result is null when the tap started nothing, and reading it consumes it from the
        // shadow's queue.
        grid.getAdapter().getView(position, null, grid).performClick();
        TestApp.idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * For Bihar with 10 and Maharashtra with 10 this gives "Bihar:10 Maharashtra:10"; trim drops
     * the last space, an empty list gives "", and villages with empty text come out as "Pishor:".
     */
    private static String titles(List<LabeledText> items) {
        StringBuilder text = new StringBuilder();
        for (LabeledText item : items) {
            text.append(item.title).append(':').append(item.text).append(' ');
        }
        return text.toString().trim();
    }

    private static String saved(String key) {
        // An unset key reads as "", so a screen that saved nothing fails an equality check instead
        // of throwing.
        return TestApp.app().getSharedPreferences("villageMap", Context.MODE_PRIVATE).getString(key, "");
    }

    @Test
    public void startScreenVillageMapLeadsToStatesAndLocationOpensMaps() {
        StartActivityNew start = launch(StartActivityNew.class, null);
        start.villageMapButton.performClick();
        TestApp.idle();
        assertEquals(HomeActivityNew.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());

        start.locationButton.performClick();
        Intent maps = shadowOf(start).getNextStartedActivity();
        // The location button opens the Maps app by package rather than through a chooser.
        assertEquals("http://maps.google.com/maps", maps.getDataString());
        assertEquals("com.google.android.apps.maps", maps.getPackage());
    }

    @Test
    public void statesListFromAssetAndTapOpensState() {
        HomeActivityNew home = launch(HomeActivityNew.class, null);
        assertEquals("Bihar:10 Maharashtra:10", titles(home.states));
        // Asks the adapter for the first card to read its count label as it would be shown.
        TextView count = home.homeGrid.getAdapter().getView(0, null, home.homeGrid).findViewById(R.id.count);
        assertEquals("10 Villages", count.getText().toString());

        Intent next = tap(home, home.homeGrid, 1);
        assertEquals(StateActivityNew.class.getName(), next.getComponent().getClassName());
        assertEquals("Maharashtra", next.getStringExtra("contactName"));
        // The tapped card's position goes along with its name, 1 here for Maharashtra.
        assertEquals(1, next.getIntExtra("position", -1));
    }

    @Test
    public void stateListsDistrictsAndSavesState() {
        StateActivityNew state = launch(StateActivityNew.class,
                new Intent(TestApp.app(), StateActivityNew.class).putExtra("contactName", "Bihar"));
        assertEquals("Aurangabad:5 Gaya:5", titles(state.states));
        // The state screen saves the name it received as "contactName" under the key "stateName".
        assertEquals("Bihar", saved("stateName"));

        Intent next = tap(state, state.stateGrid, 0);
        assertEquals(DisActivityNew.class.getName(), next.getComponent().getClassName());
        // The district's name travels in an extra named "stateName".
        assertEquals("Aurangabad", next.getStringExtra("stateName"));
    }

    @Test
    public void sharedDistrictNameOpensEachStatesFileAndSplitsBack() {
        String[] expected = {"Daudnagar:3 Obra:2", "Paithan:2 Kannad:3"};
        String[] states = {"Bihar", "Maharashtra"};
        for (int i = 0; i < 2; i++) {
            // Launching the state screen first saves its name, which decides which state's
            // Aurangabad file the district screen opens next.
            launch(StateActivityNew.class, new Intent(TestApp.app(), StateActivityNew.class).putExtra("contactName", states[i]));
            DisActivityNew district = launch(DisActivityNew.class,
                    new Intent(TestApp.app(), DisActivityNew.class).putExtra("stateName", "Aurangabad").putExtra("position", 1));
            assertEquals(expected[i], titles(district.districts));
            // The saved district key joins the shared name and the state with a hyphen, such as
            // "Aurangabad-Bihar".
            assertEquals("Aurangabad-" + states[i], saved("dis"));
        }
        // Kannad is read from district/Aurangabad-Maharashtra.json under the key "Aurangabad"
        CityActivityNew city = launch(CityActivityNew.class,
                new Intent(TestApp.app(), CityActivityNew.class).putExtra("cityName", "Kannad"));
        assertEquals("Pishor: Nachanvel: Chikalthan:", titles(city.cities));
    }

    @Test
    public void districtWithOwnNameListsSubDistrictsAndTapOpensVillages() {
        DisActivityNew district = launch(DisActivityNew.class,
                new Intent(TestApp.app(), DisActivityNew.class).putExtra("stateName", "Gaya").putExtra("position", 1));
        // A district name found in one state only is saved alone, with no state appended.
        assertEquals("Gaya", saved("dis"));
        assertEquals("Bodh Gaya:2 Sherghati:3", titles(district.districts));

        Intent next = tap(district, district.disGrid, 1);
        assertEquals(CityActivityNew.class.getName(), next.getComponent().getClassName());
        assertEquals("Sherghati", next.getStringExtra("cityName"));
    }

    @Test
    public void villageTapSearchesItInMaps() {
        // Runs the district screen first so that "dis" holds Gaya before the village list for
        // Sherghati is read.
        launch(DisActivityNew.class, new Intent(TestApp.app(), DisActivityNew.class).putExtra("stateName", "Gaya").putExtra("position", 1));
        CityActivityNew city = launch(CityActivityNew.class,
                new Intent(TestApp.app(), CityActivityNew.class).putExtra("cityName", "Sherghati"));
        assertEquals("Gopalpur: Hathiyar: Morhar:", titles(city.cities));

        Intent search = tap(city, city.cityGrid, 2);
        assertEquals(Intent.ACTION_VIEW, search.getAction());
        // The tapped village's name becomes the q parameter of the search URL, so the third card
        // gives q=Morhar.
        assertEquals("http://maps.google.co.in/maps?q=Morhar", search.getDataString());
        assertEquals("com.google.android.apps.maps", search.getComponent().getPackageName());
    }

    @Test
    public void missingAssetLeavesAnEmptyList() {
        // No asset is shipped for this state name, so both the parsed list and the grid's adapter
        // stay empty instead of failing.
        StateActivityNew state = launch(StateActivityNew.class,
                new Intent(TestApp.app(), StateActivityNew.class).putExtra("contactName", "Atlantis"));
        assertTrue(state.states.isEmpty());
        assertEquals(0, state.stateGrid.getAdapter().getCount());
    }
}
