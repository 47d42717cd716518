/*
 * Turns each click into a back press on the area fragment's activity, the same call the system
 * back key makes.
 */
package app.map.fragment;

import android.view.View;

public class AreaBackClickListener implements View.OnClickListener {

    public final AreaFragment fragment;

    public AreaBackClickListener(AreaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.activity.onBackPressed();
    }
}
