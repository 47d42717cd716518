/*
 * Copies the address text that AddressFinderFragment is showing to the system clipboard, confirms
 * it with a short toast, and marks the copy button as selected.
 */
package app.map.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

public class CopyAddressClickListener implements View.OnClickListener {

    public final AddressFinderFragment fragment;

    public CopyAddressClickListener(AddressFinderFragment addressFinderFragment) {
        fragment = addressFinderFragment;
    }

    @Override
    public void onClick(View v) {
        ClipboardManager myClipboard = (ClipboardManager) fragment.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies whatever the view holds, so before any lookup succeeds this is the view's initial
        // text. The clip has no label.
        ClipData myClip = ClipData.newPlainText(null, fragment.addressText.getText().toString());
        myClipboard.setPrimaryClip(myClip);
        Toast.makeText(fragment.activity, "Copy " + fragment.addressText.getText().toString(), Toast.LENGTH_SHORT).show();
        // The selected state stays until the next marked position clears it.
        fragment.copyButton.setSelected(true);
        fragment.copyButton.requestLayout();
    }

}
