/*
 * Lists the special cover templates as rows built from Const.arrSpecialCover and opens the editor
 * screen that matches the tapped row. Each row shows a template image and the label Cover n. A tap
 * stores the row's position in the shared Const.index before starting the matching SpecialCover
 * activity. Opening the screen also increments the shared Const.adCount and loads a banner that
 * stays hidden until an ad arrives. On every sixth count it requests a full-screen ad, which is
 * shown as soon as it loads.
 */
package com.velbetra.covermakerapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class SpecialCoverList extends Activity implements OnClickListener {

	RelativeLayout rlBack;

	ImageView imgcategory;

	ListView lvCoverList;
	Context mContext;
	Drawable drawableRound;
	AdView adView;
	InterstitialAd interstitial;

	String[] arrNumberOfImages = { "1", "2", "3", "4", "5", "6" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.special_cover_list);

		mContext = this;

		Const.adCount++;

		if ((Const.adCount % 6) == 0) {

			interstitial = new InterstitialAd(this);
			interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

			AdRequest adRequest1 = new AdRequest.Builder().build();

			interstitial.loadAd(adRequest1);

			interstitial.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					super.onAdLoaded();

					interstitial.show();
				}
			});
		}
		adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		// The banner appears only once an ad loads.
		adView.setVisibility(View.GONE);
		adView.setAdListener(new AdListener() {

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				adView.setVisibility(View.VISIBLE);
			}
		});

		lvCoverList = (ListView) findViewById(R.id.lvCoverList);
		imgcategory = (ImageView) findViewById(R.id.imgcategory);
		rlBack = (RelativeLayout) findViewById(R.id.rl_back);
		drawableRound = getResources().getDrawable(R.drawable.circle_fb);

		// Each entry of Const.arrSpecialCover is a drawable resource id and becomes one row, so
		// the row count follows that array's length.
		lvCoverList.setAdapter(new ListShapeImage(Const.arrSpecialCover));

		if (Const.coverType == 0) {
			imgcategory.setImageResource(R.drawable.ic_fb);
		} else if (Const.coverType == 1) {
			imgcategory.setImageResource(R.drawable.ic_twitter);
		} else if (Const.coverType == 2) {
			imgcategory.setImageResource(R.drawable.ic_google);
		} else if (Const.coverType == 3) {
			imgcategory.setImageResource(R.drawable.ic_youtube);
		}
		rlBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.rl_back) {
			finish();
		}

	}

	/**
	 * Adapter over an int array of drawable ids. Each row carries its own click listener, so
	 * getItem and getItemId return no real data.
	 */
	public class ListShapeImage extends BaseAdapter {
		int[] arr;

		public ListShapeImage(int[] arr) {
			this.arr = arr;

		}

		@Override
		public int getCount() {

			return arr.length;
		}

		@Override
		public Object getItem(int position) {

			return null;
		}

		@Override
		public long getItemId(int position) {

			return 0;
		}

		/**
		 * Builds a new row from item_shape_lst on every call. The position is final so the
		 * listener below can still read it when the row is tapped.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			LayoutInflater mInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			View v = mInflater.inflate(R.layout.item_shape_lst, parent, false);

			ImageView img = (ImageView) v.findViewById(R.id.img);

			TextView txtCountCover = (TextView) v
					.findViewById(R.id.txt_count_cover);

			// Labels count from 1: position 0 shows Cover 1.
			txtCountCover.setText("Cover " + (position + 1));

			img.setImageResource(arr[position]);

			v.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Position n opens SpecialCover(n+1) for 0 to 10, so position 8 opens
					// SpecialCover9. Rows beyond position 10 store the index but open nothing.
					Const.index = position;

					if (Const.index == 0) {
						Intent i = new Intent(mContext, SpecialCover1.class);
						startActivity(i);
					} else if (Const.index == 1) {
						Intent i = new Intent(mContext, SpecialCover2.class);
						startActivity(i);
					} else if (Const.index == 2) {
						Intent i = new Intent(mContext, SpecialCover3.class);
						startActivity(i);
					} else if (Const.index == 3) {
						Intent i = new Intent(mContext, SpecialCover4.class);
						startActivity(i);
					} else if (Const.index == 4) {
						Intent i = new Intent(mContext, SpecialCover5.class);
						startActivity(i);
					} else if (Const.index == 5) {
						Intent i = new Intent(mContext, SpecialCover6.class);
						startActivity(i);
					} else if (Const.index == 6) {
						Intent i = new Intent(mContext, SpecialCover7.class);
						startActivity(i);
					} else if (Const.index == 7) {
						Intent i = new Intent(mContext, SpecialCover8.class);
						startActivity(i);
					} else if (Const.index == 8) {
						Intent i = new Intent(mContext, SpecialCover9.class);
						startActivity(i);
					} else if (Const.index == 9) {
						Intent i = new Intent(mContext, SpecialCover10.class);
						startActivity(i);
					} else if (Const.index == 10) {
						Intent i = new Intent(mContext, SpecialCover11.class);
						startActivity(i);
					}
				}
			});

			return v;

		}

	}

}
