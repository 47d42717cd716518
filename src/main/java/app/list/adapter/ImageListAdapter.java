package app.list.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AlertController;
import androidx.recyclerview.widget.RecyclerView;

import com.veltavel.villagemap.R;

import d.b.k.g_2;

import e.b.a.h_2;
import e.b.a.i_2;
import e.b.a.m.u.k_2;
import e.b.a.m.w.c.l;
import e.b.a.m.w.c.q;
import e.b.a.q.e_2;
import e.b.a.s.j_2;

import app.map.fragment.DeleteItemListener;
import app.map.fragment.HistoryFragment;

import app.map.core.model.HistoryItem;

import java.util.ArrayList;

/**
 * Grid of history images. Click and long-click listeners are cast to HistoryFragment, so any other
 * implementation of these interfaces fails with ClassCastException.
 */
public class ImageListAdapter extends RecyclerView.Adapter {
    public ArrayList<HistoryItem> items;
    public ImageListAdapter.ImageClickListener clickListener;
    public ImageListAdapter.ImageDeleteListener deleteListener;
    public LayoutInflater inflater;
    public Context context;

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageListAdapter.ImageViewHolder imageViewHolder=(ImageListAdapter.ImageViewHolder)holder;
        i_2 requestManager = e.b.a.b.d(this.context);
        String s=items.get(position).imageUri;
        Uri uri = Uri.parse(s);
        h_2 request = new h_2(requestManager.c, requestManager, Drawable.class, requestManager.d_4);
        request.H = uri;
        request.K = true;
        h_2 optionsRequest = request.a(new e_2().e(k_2.a).n(true));
        ImageView imageView = imageViewHolder.imageView;
        j_2.a();
        d.b.k.k_2.i_2.M(imageView, "Argument must not be null");

        // Pick the transformation from the view's scale type
        e.b.a.q.a_2 options = optionsRequest;
        // A transformation is chosen only when both option checks pass and the view has a scale
        // type. Otherwise options stays equal to optionsRequest.
        if (!e.b.a.q.a_2.f(optionsRequest.c, 2048) && optionsRequest.p && imageView.getScaleType() != null) {
            switch (imageView.getScaleType()) {
                case CENTER_CROP:
                    options = optionsRequest.b_5().g(l.c, new e.b.a.m.w.c.i_2());
                    break;
                case CENTER_INSIDE:
                    options = optionsRequest.b_5().g(l.b, new e.b.a.m.w.c.j_2());
                    options.A = true;
                    break;
                case FIT_CENTER:
                case FIT_START:
                case FIT_END:
                    options = optionsRequest.b_5().g(l.a, new q());
                    options.A = true;
                    break;
                // FIT_XY uses the same pair as CENTER_INSIDE.
                case FIT_XY:
                    options = optionsRequest.b_5().g(l.b, new e.b.a.m.w.c.j_2());
                    options.A = true;
                    break;
                default:
                    break;
            }
        }

        Class transcodeClass = optionsRequest.E;
        e.b.a.q.h.e_2 target;
        // A Bitmap transcode class gets one target type and any Drawable subclass gets the other.
        // Any other class throws before the load starts.
        if (Bitmap.class.equals(transcodeClass)) {
            target = new e.b.a.q.h.b(imageView);
        } else {
            if (!Drawable.class.isAssignableFrom(transcodeClass)) {
                throw new IllegalArgumentException("Unhandled class: " + transcodeClass
                        + ", try .as*(Class).transcode(ResourceTranscoder)");
            }
            target = new e.b.a.q.h.d_2(imageView);
        }
        // This passes options, which may differ from optionsRequest after the scale-type switch.
        optionsRequest.t(target, null, options, e.b.a.s.e_2.a);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = this.inflater.inflate(R.layout.list_image_item, parent, false);
        return new ImageListAdapter.ImageViewHolder(v);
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
            this.imageView = (ImageView) itemView.findViewById(R.id.imageload);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImageListAdapter.ImageClickListener clickListener = ImageListAdapter.this.clickListener;
                    if (clickListener != null) {
                        // The index is applied to the fragment's imageList, not to this adapter's
                        // items, so both lists must keep the same order. The row shows imageUri,
                        // but fileUri is the one opened.
                        int position = ImageListAdapter.ImageViewHolder.this.e();
                        HistoryFragment fragment = (HistoryFragment) clickListener;
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setDataAndType(Uri.parse(fragment.imageList.get(position).fileUri), "image/*");
                        fragment.startActivity(Intent.createChooser(intent, "Open with.."));
                    }

                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ImageListAdapter.ImageDeleteListener deleteListener = ImageListAdapter.this.deleteListener;
                    // A long click is always consumed, even with no delete listener, so no plain
                    // click follows it.
                    if (deleteListener == null) {
                        return true;
                    } else {
                        // The result is discarded. Deletion runs only through DeleteItemListener
                        // when "Agree" is pressed.
                        ImageListAdapter.ImageViewHolder.this.e();
                        HistoryFragment fragment = (HistoryFragment) deleteListener;
                        g_2.a_2 builder = new g_2.a_2(fragment.context);
                        builder.a.h = "Do you want to delete?";
                        DeleteItemListener agreeListener = new DeleteItemListener(fragment);
                        AlertController.b params = builder.a;
                        params.k = "Agree";
                        params.l = agreeListener;
                        params.i = "No";
                        params.j = null;
                        builder.b();
                        return true;
                    }
                }
            });

           // Each cell is a third of the screen in each dimension. For example, a 1920x1080 screen
           // gives 640x360 px cells.
           this.imageView.getLayoutParams().height=context.getResources().getDisplayMetrics().heightPixels/3;
           this.imageView.getLayoutParams().width=context.getResources().getDisplayMetrics().widthPixels/3;
        }



    }

    public interface ImageClickListener {
    }

    public interface ImageDeleteListener {
    }
}
