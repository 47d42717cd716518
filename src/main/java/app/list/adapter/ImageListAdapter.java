/*
 * Binds a list of HistoryItem objects to image rows, loading each row's picture with Glide. A tap
 * opens the item at that position in an external viewer that the user picks, and a long press asks
 * whether to delete it. Both gestures act only when clickListener or deleteListener is non-null.
 * Each of these must be a HistoryFragment, because the row handlers cast to it and use its items
 * list and its methods for starting activities.
 */
package app.list.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.veltavel.villagemap.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import app.map.fragment.DeleteItemListener;
import app.map.fragment.HistoryFragment;

import app.map.village.model.HistoryItem;

import java.util.ArrayList;

public class ImageListAdapter extends RecyclerView.Adapter {
    /**
     * Stored as passed in, not copied, so changes made elsewhere appear only after the adapter is
     * notified.
     */
    public ArrayList<HistoryItem> items;
    /**
     * Must be a HistoryFragment when set, because the row handlers cast it to one.
     */
    public ImageClickListener clickListener;
    public ImageDeleteListener deleteListener;
    public LayoutInflater inflater;
    public Context context;

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
        // The stored string is parsed into a Uri for Glide. The request skips the memory cache and
        // keeps all disk cache variants, so rebinding a row reads from disk or the source rather
        // than from memory.
        Uri uri = Uri.parse(items.get(position).imageUri);
        // Glide picks the transformation from the view's scale type
        Glide.with(this.context).load(uri).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true)).into(imageViewHolder.imageView);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false, so RecyclerView attaches the row itself. There is a single view
        // type, so viewType is ignored.
        View v = this.inflater.inflate(R.layout.list_image_item, parent, false);
        return new ImageViewHolder(v);
    }

    public ImageListAdapter(ArrayList<HistoryItem> items, Context context) {
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            this.imageView = itemView.findViewById(R.id.imageload);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        // The index is applied to the fragment's items, not to this adapter's
                        // items, so both lists must keep the same order. The row shows imageUri,
                        // but fileUri is the one opened.
                        int position = getAdapterPosition();
                        HistoryFragment fragment = (HistoryFragment) clickListener;
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.parse(fragment.items.get(position).fileUri), "image/*");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        fragment.startActivity(Intent.createChooser(intent, "Open with.."));
                    }

                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (deleteListener == null) {
                        // Returning true consumes the long press even when no listener is set, so
                        // no regular click fires after it.
                        return true;
                    } else {
                        // The long-pressed position goes to DeleteItemListener, which deletes only
                        // when "Agree" is pressed.
                        int position = getAdapterPosition();
                        HistoryFragment fragment = (HistoryFragment) deleteListener;
                        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getContext());
                        builder.setMessage("Do you want to delete?");
                        DeleteItemListener agreeListener = new DeleteItemListener(fragment, position);
                        builder.setNegativeButton("Agree", agreeListener);
                        // The button labelled No has no listener, so pressing it just closes the
                        // dialog.
                        builder.setPositiveButton("No", null);
                        builder.show();
                        return true;
                    }
                }
            });

           // Each image is a third of the screen in each direction. For example, a 1080 by 1920
           // pixel screen gives 360 wide by 640 high, and integer division drops any remainder.
           this.imageView.getLayoutParams().height=context.getResources().getDisplayMetrics().heightPixels/3;
           this.imageView.getLayoutParams().width=context.getResources().getDisplayMetrics().widthPixels/3;
        }



    }

    /**
     * Empty interfaces that only mark which object may receive taps and long presses.
     */
    public interface ImageClickListener {
    }

    public interface ImageDeleteListener {
    }
}
