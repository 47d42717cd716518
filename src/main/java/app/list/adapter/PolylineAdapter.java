/*
 * Binds a list of AreaRow entries to rows with two text views, showing each entry's label and
 * distance. The list is held by reference and its size is read on every call, so it must not be
 * null.
 */
package app.list.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veltavel.villagemap.R;

import app.map.model.AreaRow;

import java.util.ArrayList;

public class PolylineAdapter extends RecyclerView.Adapter {

    /**
     * Shared with the caller, not copied. After the list changes, the adapter must be notified for
     * the rows to refresh.
     */
    public ArrayList<AreaRow> items;
    public Context context;

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PolylineViewHolder polylineViewHolder = (PolylineViewHolder) holder;
        // The distance field goes into areaView (tvArea) and label goes into nameView (tvName).
        polylineViewHolder.areaView.setText(items.get(position).distance);
        polylineViewHolder.nameView.setText(items.get(position).label);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent supplies layout params but the row is not attached here, because RecyclerView
        // attaches it.
        return new PolylineViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_list_polyline,parent,false));
    }

    public PolylineAdapter(ArrayList<AreaRow> areaRowList, Context context) {
        this.items = areaRowList;
        this.context = context;
    }

    public class PolylineViewHolder extends RecyclerView.ViewHolder{
        public TextView nameView;
        public TextView areaView;

        public PolylineViewHolder(View itemView) {
            super(itemView);
            this.nameView = itemView.findViewById(R.id.tvName);
            this.areaView = itemView.findViewById(R.id.tvArea);

        }
    }
}
