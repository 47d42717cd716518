package app.map.fragment;

import android.content.DialogInterface;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;

public class DeleteItemListener implements DialogInterface.OnClickListener {
	public final HistoryFragment history;
	public final int position;

	public DeleteItemListener(HistoryFragment history, int position) {
		this.history = history;
		this.position = position;
	}

	/**
	 * position, the long-pressed cell, indexes history.items and is used for the file, the list and
	 * the adapter alike; which is the dialog button's id and is not used.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		File file = new File(Uri.parse(history.items.get(position).imageUri).getPath());
		boolean deleted = false;
		if (file.exists()) {
			deleted = file.delete();
		}
		Toast.makeText(history.activity, deleted ? "Done" : "Error", Toast.LENGTH_SHORT).show();

		// The item leaves the list even when the file was missing or not deleted. Removal and
		// notify must use the same index.
		history.items.remove(position);
		history.adapter.notifyItemRemoved(position);
	}
}
