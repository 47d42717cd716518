/*
 * Binds a list of LabeledText rows into cards for a list view. Tapping a card opens
 * CityActivityNew with the row's title and position, and on even positions also starts loading an
 * interstitial ad. While the ad loads, a waiting dialog that cannot be cancelled is held in a
 * static field. CityAdListener later dismisses that dialog and shows the ad. Each qualifying click
 * replaces both the ad field and the dialog, so callbacks act on whatever the latest click stored.
 */
package app.ui.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.veltavel.villagemap.R;
import com.veltavel.villagemap.allvillagemap.CityActivityNew;

import app.model.LabeledText;

import java.util.List;

public class CityAdapter extends BaseAdapter {
	
	public final Context context;
    /**
     * Row data, indexed by list position in getCount, getItem and getView.
     */
    public final List<LabeledText> items;

    public InterstitialAd interstitialAd;
    /**
     * Static, so one dialog slot is shared by every CityAdapter. Each qualifying click overwrites
     * it, and the listener dismisses whichever dialog is stored when its callback runs.
     */
    public static Dialog adDialog;
	
	public CityAdapter(Context context, List<LabeledText> items) {
		this.context = context;
        this.items = items;
	}
	

	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, so ids run from 0 to getCount()-1 and follow the
		// list order.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
        CityViewHolder holder;
        View rowView = convertView;

        // A null convertView means no recycled row is offered, so a card is inflated and its
        // holder is stored as the tag. A recycled row reuses the tag and skips the findViewById
        // lookups.
        if (rowView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            rowView = inflater.inflate(R.layout.country_card, parent, false);

            holder = new CityViewHolder(rowView);
            rowView.setTag(holder);
        } else {
            holder = (CityViewHolder) rowView.getTag();
        }
		holder.nameView.setText(items.get(position).title);
		holder.countView.setText(items.get(position).text+" Villages");
		// The listener is set again on every bind; otherwise a recycled card would keep the
		// position captured for the row it showed before.
		holder.cardView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The title goes out as the cityName extra and the position as position. The next
				// screen is started before any ad load begins, so navigation never waits on the
				// ad.
				Intent intent = new Intent(context,CityActivityNew.class);
				intent.putExtra("cityName",items.get(position).title);
				intent.putExtra("position",position);
				context.startActivity(intent);

				// show an interstitial on every other row
				// Positions 0, 2 and 4 load an ad. Odd positions only open the next screen.
				if (position % 2 == 0) {
					showProgressDialog();
					// A new ad is made on each click. It replaces the field the listener reads
					// when loading finishes; the one it replaces is destroyed first.
					if (interstitialAd != null) interstitialAd.destroy();
					interstitialAd = new InterstitialAd(context, context.getResources().getString(R.string.fb_intersec));

					// The listener gets the adapter rather than the new ad, so it reads whatever
					// interstitialAd holds when loading ends.
					InterstitialAdListener adListener = new CityAdListener(CityAdapter.this);
					InterstitialAd.InterstitialLoadAdConfig config = (InterstitialAd.InterstitialLoadAdConfig) interstitialAd.buildLoadAdConfig()
							.withAdListener(adListener);
					interstitialAd.loadAd(config);
				}
			}
		});

		return rowView;
	}

    /**
     * Builds a title-less, transparent, wrap-content dialog from ads_dialog_layout. Neither back
     * nor an outside touch can close it, so only the listener's dismiss calls remove it.
     */
    private void showProgressDialog() {
        adDialog = new Dialog(context);
        adDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        adDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        adDialog.setContentView(R.layout.ads_dialog_layout);
        adDialog.setCancelable(false);
        adDialog.setCanceledOnTouchOutside(false);
        adDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        adDialog.show();
    }

    public class CityViewHolder {
        public TextView nameView;
        public TextView countView;
        public LinearLayout cardView;

        /**
         * Looks up the three views once per inflated card; all three ids come from the
         * country_card layout.
         */
        public CityViewHolder(View view) {
            this.nameView = view.findViewById(R.id.name);
            this.countView = view.findViewById(R.id.count);
            this.cardView = view.findViewById(R.id.country_card);
        }
    }

}
