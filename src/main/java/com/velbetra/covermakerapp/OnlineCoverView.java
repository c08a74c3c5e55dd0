/*
 * Loads one large online cover by its grid position, shows it unscaled and offers back, save and
 * share. The picture arrives asynchronously through the shared ImageLoader and is kept in bmCover,
 * which both the save and the share button hand to Const.
 */
package com.velbetra.covermakerapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Shows the large image of grid cell "pos" (OnlineCoverList.imgUrlsLarge) at its own size, to be
 * saved or shared as a cover.
 */
public class OnlineCoverView extends Activity implements View.OnClickListener {

	ImageView imgDisplay;
	/**
	 * Set only by the loading listener, so it is null until the download has finished.
	 */
	Bitmap bmCover;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.online_cover_view);

		imgDisplay = (ImageView) findViewById(R.id.imgDisplay);
		findViewById(R.id.rl_back).setOnClickListener(this);
		findViewById(R.id.txtSave).setOnClickListener(this);
		findViewById(R.id.txtShare).setOnClickListener(this);

		// With no "pos" extra the position defaults to 0, the first large URL.
		String url = OnlineCoverList.imgUrlsLarge.get(getIntent().getIntExtra(
				"pos", 0));
		// No scaling, so the cover keeps the size it was published at.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.NONE).build();
		ImageLoader.getInstance().loadImage(url, options,
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						bmCover = loadedImage;
						imgDisplay.setImageBitmap(bmCover);
					}
				});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.rl_back) {
			finish();
		} else if (v.getId() == R.id.txtSave) {
			Const.Save(this, bmCover);
		} else if (v.getId() == R.id.txtShare) {
			Const.shareImage(this, bmCover);
			// The send intent carries no bitmap, only the Uri parsed from Const.sharePath, so it
			// is built after Const.shareImage has been given bmCover; "sms_body" adds the caption
			// text.
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.putExtra("sms_body", "Cover App");
			sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(Const.sharePath));
			sendIntent.setType("image/*");
			startActivity(sendIntent);
		}
	}
}
