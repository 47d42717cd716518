/*
 * Forwards a tap on the history screen's back button to the activity as a back press.
 */
package app.map.fragment;

import android.view.View;

public class HistoryBackListener implements View.OnClickListener {
    public final HistoryFragment fragment;

    public HistoryBackListener(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.activity.onBackPressed();
    }
}
