/*
 * History screen: onCreateView reads every row of the list_anh table, keeps those whose image file
 * still exists as HistoryItems, deletes the rows whose file is gone, and shows the kept items in a
 * three-column grid. The fragment acts as the adapter's click and delete listener, and
 * DeleteItemListener removes entries from this fragment's items.
 */
package app.map.fragment;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltavel.villagemap.R;

import app.list.adapter.ImageListAdapter;
import app.map.village.model.HistoryItem;

import java.io.File;
import java.util.ArrayList;

public class HistoryFragment extends BaseFragment implements ImageListAdapter.ImageClickListener, ImageListAdapter.ImageDeleteListener {

    public RecyclerView recyclerView;
    public View rootView;
    public ImageListAdapter adapter;
    public ArrayList<HistoryItem> items;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_history, container, false);
        rootView.findViewById(R.id.btnBack).setOnClickListener(new HistoryBackListener(this));

        items = new ArrayList<>();
        // Column 0 is read as the Id, column 1 as the image URI and column 2 as the third
        // HistoryItem value, so with SELECT * the table's column order matters.
        Cursor cursor = database.rawQuery("SELECT * FROM list_anh", null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    // The stored string is parsed as a URI and only its path part is checked on
                    // disk.
                    File file = new File(Uri.parse(cursor.getString(1)).getPath());
                    if (file.exists()) items.add(new HistoryItem(cursor.getInt(0), cursor.getString(1),
                            cursor.getString(2)));
                    else {
                        Integer Id = cursor.getInt(0);
                        // Rows whose file is missing are deleted while the cursor is still open,
                        // so stale rows are pruned each time the screen opens.
                        database.execSQL("DELETE FROM list_anh WHERE Id = '" + Id + "'");
                    }
                }
                while (cursor.moveToNext());
            }
            cursor.close();
        }
        recyclerView = rootView.findViewById(R.id.rcv);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        recyclerView.setHasFixedSize(true);
        adapter = new ImageListAdapter(items, activity);
        adapter.clickListener = this;
        adapter.deleteListener = this;
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        return rootView;
    }

    @Override
    public String getScreenName() {
        return HistoryFragment.class.getName();
    }
}
