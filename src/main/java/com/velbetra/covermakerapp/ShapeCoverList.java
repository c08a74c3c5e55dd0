/*
 * Lets the user choose how many images a shape cover holds, then a shape. The left list offers
 * counts 1 to 6. Tapping a count sets Const.numberOfImages and replaces the right list's adapter
 * with the matching Const.arrShape array. Tapping a shape row stores its position in Const.index
 * and opens MakeShapeCover. The screen also adds to the shared interstitial count and shows a
 * banner once one loads.
 */
package com.velbetra.covermakerapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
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

public class ShapeCoverList extends Activity implements View.OnClickListener {
	Context mContext;
	ImageView imgFbBorder, imgcategory;
	RelativeLayout rlBack;
	ListView lvNumberOfImages, lvShapeList;
	Drawable drawableRound;
	InterstitialAd interstitial;
	AdView adView;
	/**
	 * Labels for the count list. Its length of 6 is the row count, and each row's position plus
	 * one is the count it selects.
	 */
	String[] arrNumberOfImages = { "1", "2", "3", "4", "5", "6" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shape_cover_list);

		// The shared Const.adCount counter means an interstitial is requested whenever the count
		// reaches a multiple of six, and it is shown as soon as it loads.
		Const.adCount++;
		if (Const.adCount % 6 == 0) {
			interstitial = new InterstitialAd(this);
			// Insert Ad Unit id below
			interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
			AdRequest adRequest = new AdRequest.Builder().build();
			interstitial.loadAd(adRequest);
			interstitial.setAdListener(new AdListener() {
				public void onAdLoaded() {
					super.onAdLoaded();
					interstitial.show();
				}
			});
		}
		adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		adView.setVisibility(View.GONE);
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				adView.setVisibility(View.VISIBLE);
			}
		});
		mContext = this;
		// The count is reset to 1 so it matches arrShape1, which the shape list shows first, even
		// if an earlier visit left another value.
		Const.numberOfImages = 1;
		lvNumberOfImages = (ListView) findViewById(R.id.lvNumberOfImages);
		lvShapeList = (ListView) findViewById(R.id.lvShapeList);
		imgFbBorder = (ImageView) findViewById(R.id.imgFbBorder);
		imgcategory = (ImageView) findViewById(R.id.imgcategory);
		rlBack = (RelativeLayout) findViewById(R.id.rl_back);
		drawableRound = getResources().getDrawable(R.drawable.circle_fb);

		lvNumberOfImages.setAdapter(new ListNoOfImages());
		lvShapeList.setAdapter(new ListShapeImage(Const.arrShape1));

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
	 * Clicks are handled by listeners on the row views rather than by the ListView's item
	 * listener, so getItem and getItemId carry no data.
	 */
	public class ListNoOfImages extends BaseAdapter {

		@Override
		public int getCount() {
			return arrNumberOfImages.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A new row is inflated on every call, and convertView is not reused.
			View v = inflater.inflate(R.layout.item_number_of_image, parent,
					false);
			ImageView view = (ImageView) v.findViewById(R.id.img);
			TextView txt = (TextView) v.findViewById(R.id.txt);
			txt.setText(arrNumberOfImages[position]);
			v.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The count is the position plus one. For example, position 3 sets
					// numberOfImages to 4 and shows arrShape4. A fresh adapter replaces the whole
					// shape list with its new rows.
					if (position == 0) {
						Const.numberOfImages = 1;
						lvShapeList.setAdapter(new ListShapeImage(
								Const.arrShape1));
					} else if (position == 1) {
						Const.numberOfImages = 2;
						lvShapeList.setAdapter(new ListShapeImage(
								Const.arrShape2));
					} else if (position == 2) {
						Const.numberOfImages = 3;
						lvShapeList.setAdapter(new ListShapeImage(
								Const.arrShape3));
					} else if (position == 3) {
						Const.numberOfImages = 4;
						lvShapeList.setAdapter(new ListShapeImage(
								Const.arrShape4));
					} else if (position == 4) {
						Const.numberOfImages = 5;
						lvShapeList.setAdapter(new ListShapeImage(
								Const.arrShape5));
					} else if (position == 5) {
						Const.numberOfImages = 6;
						lvShapeList.setAdapter(new ListShapeImage(
								Const.arrShape6));
					}

				}
			});
			return v;
		}

	}

	public class ListShapeImage extends BaseAdapter {
		/**
		 * Drawable resource ids of the shapes for the selected count. The row count equals the
		 * array length.
		 */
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

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = inflater.inflate(R.layout.item_shape_lst, parent, false);
			ImageView img = (ImageView) v.findViewById(R.id.img);
			TextView txtCountCover = (TextView) v
					.findViewById(R.id.txt_count_cover);
			// Labels count from 1, so position 0 reads Cover 1.
			txtCountCover.setText("Cover " + (position + 1));
			img.setImageResource(arr[position]);
			v.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Const.index holds the row number, starting at 0, within the array now shown.
					// Const.numberOfImages still holds the count picked on the left.
					Const.index = position;
					Intent i = new Intent(mContext, MakeShapeCover.class);
					startActivity(i);
				}
			});
			return v;
		}

	}

}
