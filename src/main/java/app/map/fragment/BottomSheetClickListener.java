/*
 * Toggles the area fragment's bottom sheet. The clicked view's selected flag records whether the
 * sheet is raised; opening moves the sheet up by the list's height, closing returns it to zero,
 * and the detail arrow flips vertically.
 */
package app.map.fragment;

import android.view.View;

public class BottomSheetClickListener implements View.OnClickListener {

    public final AreaFragment fragment;

    public BottomSheetClickListener(AreaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (view.isSelected()) {
            this.fragment.bottomSheet.animate().translationY(0);
            view.setSelected(false);
        } else {
            this.fragment.bottomSheet.animate().translationY(
                    -this.fragment.recyclerView.getHeight());
            view.setSelected(true);
        }
        this.fragment.detailButton.setScaleY(-this.fragment.detailButton.getScaleY());
    }

}
