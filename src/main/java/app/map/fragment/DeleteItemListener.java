package app.map.fragment;

import android.content.DialogInterface;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;

public class DeleteItemListener implements DialogInterface.OnClickListener {
	public final HistoryFragment history;

	public DeleteItemListener(HistoryFragment history) {
		this.history = history;
	}

	/**
	 * position indexes history.items and is used for the file, the list and the adapter alike.
	 */
	@Override
	public void onClick(DialogInterface dialog, int position) {
		File file = new File(Uri.parse(history.items.get(position).uri).getPath());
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
