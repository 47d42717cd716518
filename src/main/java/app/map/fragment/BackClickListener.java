/*
 * Click handler for the address screen's back button that hands the press to the hosting
 * activity's back handling.
 */
package app.map.fragment;

import android.view.View;

public class BackClickListener implements View.OnClickListener {

    public final AddressFinderFragment fragment;

    public BackClickListener(AddressFinderFragment addressFinderFragment) {
        fragment = addressFinderFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.activity.onBackPressed();
    }

}
