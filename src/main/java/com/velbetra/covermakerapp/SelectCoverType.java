/*
 * A menu screen for one platform. It counts toward the shared interstitial rate, shows a banner
 * only once an ad has loaded, and shows the icon for Const.coverType. Taps go to the shape, auto,
 * special or online cover screens, or close the screen.
 */
package com.velbetra.covermakerapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class SelectCoverType extends Activity implements View.OnClickListener {
	Context mContext;
	ImageView imgFbBorder, imgcategory;
	TextView txtShapeCover, txtSpecialCover, txtAutoCover, txtOnlineCover;
	RelativeLayout rlBack;
	InterstitialAd interstitial;
	AdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.select_cover_type);

		// This screen uses the same Const.adCount counter as the other screens, so opening this
		// menu can be the sixth count that triggers an interstitial.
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
		// mContext is assigned after the ad setup, and in this class only onClick uses it.
		mContext = this;
		imgFbBorder = (ImageView) findViewById(R.id.imgFbBorder);
		imgcategory = (ImageView) findViewById(R.id.imgcategory);
		txtShapeCover = (TextView) findViewById(R.id.txtShapeCover);
		txtSpecialCover = (TextView) findViewById(R.id.txtSpecialCover);
		txtAutoCover = (TextView) findViewById(R.id.txtAutoCover);
		txtOnlineCover = (TextView) findViewById(R.id.txtOnlineCover);
		rlBack = (RelativeLayout) findViewById(R.id.rl_back);
		getResources().getDrawable(R.drawable.circle_fb);

		// No icon is set when Const.coverType is outside 0 to 3, so the view keeps whatever the
		// layout declares.
		if (Const.coverType == 0) {
			imgcategory.setImageResource(R.drawable.ic_fb);
		} else if (Const.coverType == 1) {
			imgcategory.setImageResource(R.drawable.ic_twitter);
		} else if (Const.coverType == 2) {
			imgcategory.setImageResource(R.drawable.ic_google);
		} else if (Const.coverType == 3) {
			imgcategory.setImageResource(R.drawable.ic_youtube);
		}

		txtShapeCover.setOnClickListener(this);
		txtAutoCover.setOnClickListener(this);
		txtOnlineCover.setOnClickListener(this);
		txtSpecialCover.setOnClickListener(this);
		rlBack.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// None of these Intents carries extras. Only rl_back closes this screen, and each of the
		// other four ids opens one screen on top of it.
		if (v.getId() == R.id.txtShapeCover) {
			Intent i = new Intent(mContext, ShapeCoverList.class);
			startActivity(i);
		} else if (v.getId() == R.id.rl_back) {
			finish();
		} else if (v.getId() == R.id.txtAutoCover) {
			Intent i = new Intent(mContext, SelectNumberOfImages.class);
			startActivity(i);
		} else if (v.getId() == R.id.txtSpecialCover) {
			Intent i = new Intent(mContext, SpecialCoverList.class);
			startActivity(i);
		} else if (v.getId() == R.id.txtOnlineCover) {
			Intent i = new Intent(mContext, OnlineCoverList.class);
			startActivity(i);
		}

	}

}
