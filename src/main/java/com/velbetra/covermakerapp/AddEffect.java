/*
 * Shows the shared source image `Const.bmTemp`, scaled to the crop size of entry `pos` in
 * `Const.arrSize`, and offers a list of 14 effects. A tapped effect runs on an `effectImages` task
 * that writes `bmfinal`; the task's UI-thread step then displays it. Every effect from 1 to 13
 * reads the unfiltered `bmtemp`, so effects replace each other rather than stacking. Tapping the
 * bottom bar stores `bmfinal` into `Const.arrbm` at index `pos` and closes the screen. A banner ad
 * is shown, plus an interstitial on some openings.
 */
package com.velbetra.covermakerapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AddEffect extends Activity {

	Context mContext;
	int pos = 0;
	ImageView imgDisplay, imgcategory;
	Bitmap bmtemp, bmfinal;
	ListView lv_Images;
	RelativeLayout rl_bottom;
	ProgressBar progress;

	AdView adView;

	InterstitialAd interstitial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.add_effect);

		// `Const.adCount` is shared and rises once per creation of this screen, so the
		// interstitial is requested only on the 6th, 12th, 18th and so on, and shown as soon as it
		// loads.
		Const.adCount++;

		if (Const.adCount % 6 == 0) {
			interstitial = new InterstitialAd(AddEffect.this);
			interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

			AdRequest adRequest = new AdRequest.Builder().build();

			interstitial.loadAd(adRequest);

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
		// The banner stays hidden until an ad has actually loaded, so no empty ad space is shown.
		adView.setVisibility(View.GONE);
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				adView.setVisibility(View.VISIBLE);
			}
		});

		rl_bottom = (RelativeLayout) findViewById(R.id.rl_bottom);
		lv_Images = (ListView) findViewById(R.id.lv_Images);

		imgDisplay = (ImageView) findViewById(R.id.imgDisplay);
		imgcategory = (ImageView) findViewById(R.id.imgcategory);

		progress = (ProgressBar) findViewById(R.id.progress);

		mContext = this;

		// With no "pos" extra this is 0; the same index selects the crop size in `Const.arrSize`
		// and the slot written in `Const.arrbm`.
		pos = getIntent().getIntExtra("pos", 0);

		// This needs `Const.bmTemp` to be set and `Const.arrSize` to hold `pos`. The last
		// argument, false, scales without bilinear filtering.
		bmtemp = Bitmap.createScaledBitmap(Const.bmTemp, Const.arrSize.get(pos)
				.getCropX(), Const.arrSize.get(pos).getCropY(), false);

		// Both fields point to one bitmap at first, so confirming before choosing an effect stores
		// the plain scaled image.
		bmfinal = bmtemp;

		imgDisplay.setImageBitmap(bmfinal);

		lv_Images.setAdapter(new ListSelectImages());

		// Values 0 to 3 pick a network icon; any other value leaves `imgcategory` as the layout
		// set it.
		if (Const.coverType == 0) {
			imgcategory.setImageResource(R.drawable.ic_fb);
		} else if (Const.coverType == 1) {
			imgcategory.setImageResource(R.drawable.ic_twitter);
		} else if (Const.coverType == 2) {
			imgcategory.setImageResource(R.drawable.ic_google);
		} else if (Const.coverType == 3) {
			imgcategory.setImageResource(R.drawable.ic_youtube);
		}

		rl_bottom.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Removing and then adding at `pos` replaces that slot. When `pos` equals the list
				// size, the remove throws and is swallowed, and the add appends instead.
				try {
					Const.arrbm.remove(pos);
				} catch (Exception e) {
					e.printStackTrace();
				}

				Const.arrbm.add(pos, bmfinal);
				finish();
			}
		});

	}

	/**
	 * The empty body ignores Back, so the bottom bar is the only way out and every exit writes a
	 * result.
	 */
	@Override
	public void onBackPressed() {
	};

	public class ListSelectImages extends BaseAdapter {

		@Override
		public int getCount() {
			// The 14 rows match positions 0 to 13 in `doInBackground`. A row beyond 13 would leave
			// `bmfinal` unchanged.
			return 14;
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

			LayoutInflater li = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = li.inflate(R.layout.item_number_of_image, parent, false);

			ImageView img = (ImageView) v.findViewById(R.id.img);
			TextView txt = (TextView) v.findViewById(R.id.txt);

			img.setImageResource(R.drawable.corner);

			// Row 0 restores the unfiltered image, so it is labelled "None". The other rows show
			// their index.
			if (position == 0) {
				txt.setText("None");
			} else {
				txt.setText(String.valueOf(position));
			}

			v.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Each tap starts a separate task, and all of them write the shared `bmfinal`.
					new effectImages(position).execute();
				}
			});

			return v;
		}

	}

	class effectImages extends AsyncTask<Void, Void, Void> {

		int position;
		ProgressDialog pdia;

		public effectImages(int position) {
			this.position = position;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progress.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				ImageFilters imgFilter = new ImageFilters();

				// This builds a fresh scaled copy of `Const.bmTemp` rather than pointing at
				// `bmtemp`.
				if (position == 0) {
					bmfinal = Bitmap.createScaledBitmap(Const.bmTemp, Const.arrSize.get(pos)
							.getCropX(), Const.arrSize.get(pos).getCropY(), false);
				} else if (position == 1) {
					bmfinal = imgFilter.applyBlackFilter(bmtemp);
				} else if (position == 2) {
					bmfinal = imgFilter.applyBoostEffect(bmtemp, 3, 67.0f);
				} else if (position == 3) {
					bmfinal = imgFilter.applyBrightnessEffect(bmtemp, 80);
				} else if (position == 4) {
					bmfinal = imgFilter.applyGammaEffect(bmtemp, 1.8, 1.8, 1.8);
				} else if (position == 5) {
					bmfinal = imgFilter.applyGreyscaleEffect(bmtemp);
				} else if (position == 6) {
					bmfinal = imgFilter.applyRoundCornerEffect(bmtemp, 45.0f);
				} else if (position == 7) {
					bmfinal = imgFilter.applySepiaToningEffect(bmtemp, 10,
							1.5, 0.6, 0.12);
				} else if (position == 8) {
					bmfinal = imgFilter.applySepiaToningEffect(bmtemp, 10,
							1.2, 0.87, 2.1);
				} else if (position == 9) {
					bmfinal = imgFilter.applySepiaToningEffect(bmtemp, 10,
							0.88, 2.45, 1.43);
				} else if (position == 10) {
					bmfinal = imgFilter.applyShadingFilter(bmtemp, Color.CYAN);
				} else if (position == 11) {
					bmfinal = imgFilter.applyShadingFilter(bmtemp, Color.GREEN);
				} else if (position == 12) {
					bmfinal = imgFilter.applyShadingFilter(bmtemp, Color.YELLOW);
				} else if (position == 13) {
					bmfinal = imgFilter.applyTintEffect(bmtemp, 100);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// This runs on the UI thread after `doInBackground` has set `bmfinal`.
			imgDisplay.setImageBitmap(bmfinal);
			progress.setVisibility(View.GONE);
		}

	}

}
