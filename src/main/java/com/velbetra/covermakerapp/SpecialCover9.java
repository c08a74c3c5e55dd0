/*
 * Builds one cover image for the network chosen in Const.coverType: a solid colour fill, an
 * optional background picture faded by a slider, and a masked square picture placed at a fixed
 * spot. onCreate fills the shared Const.arrSize and Const.arrbm lists. onLoad then re-renders the
 * whole cover into Const.bmFinal through the off-screen MyView after every change of mask, alpha
 * or picture. Gallery picks arrive in onActivityResult and pass through a crop dialog, then land
 * in background slot 1 or go to AddEffect for slot 0. Save and share both go through getBitmap,
 * which reads Const.bmFinal, so onLoad must have run first.
 */
package com.velbetra.covermakerapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.edmodo.cropper.CropImageView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;


public class SpecialCover9 extends Activity implements OnClickListener {

	RelativeLayout rlBack;
	ImageView img1, imgShape1, imgShape2, imgShape3, imgShape4, imgShape5,
			imgShape6, imgDisplay, img2, imgcategory;
	TextView txtSave, txtShare;
	/**
	 * Counts back presses: 0 means the next press only shows a warning, and 1 means the next press
	 * closes the screen. Pausing or resuming resets it to 0.
	 */
	int back = 0;

	/**
	 * Index into Const.arrColor for the fill colour; onCreate moves it to the last entry.
	 */
	int posColor = 2;
	/**
	 * Mask index passed to Const.bmShape for the square picture; the six shape buttons set it to 0
	 * through 5.
	 */
	int posMask = 2;
	/**
	 * Which slot a gallery pick is for: 0 for the square picture, 1 for the background. It decides
	 * the crop ratio and where the cropped bitmap goes.
	 */
	int posImage = 0;
	MyView myView;
	Context mContext;

	LinearLayout llShape, llImage2, llText1, llText2, llBgColor, llTextColor;
	SeekBar skTextSize;

	/**
	 * Alpha, 0 to 255, for the background picture. It starts at 128 and changes only when the
	 * slider moves, because the listener is attached after setProgress(50).
	 */
	int intBlur = 128;

	AdView adView;
	InterstitialAd interstitial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.special_cover1);

		// Const.adCount counts openings of every screen that increments it, so the full-screen ad
		// is requested on every sixth opening across those screens, not every sixth opening of
		// this one.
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
		// The banner takes no space until an ad has loaded.
		adView.setVisibility(View.GONE);
		adView.setAdListener(new AdListener() {

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				adView.setVisibility(View.VISIBLE);
			}
		});
		posColor = Const.arrColor.length - 1;
		mContext = this;

		// Both shared lists are rebuilt on each creation. arrbm gets two empty slots so get(0) and
		// get(1) are in range from the start, and a null entry means no picture has been chosen
		// yet.
		Const.arrSize.clear();
		Const.arrbm.clear();
		Const.arrbm.add(null);
		Const.arrbm.add(null);

		// Index 0 of arrSize supplies the canvas size and, through getX/getY and
		// getCropX/getCropY, the place and size of the square picture. Index 1 supplies the
		// background size, which is also its crop ratio. With a coverType outside 0 to 3 the list
		// stays empty and the first onLoad fails at get(0).
		if (Const.coverType == 0) {
			Const.arrSize.add(new ManageSize(851, 315, 684, 150, 157, 157));
			Const.arrSize.add(new ManageSize(851, 315, 0, 0, 851, 315));
		} else if (Const.coverType == 1) {
			Const.arrSize.add(new ManageSize(1500, 500, 1233, 236, 250, 250));
			Const.arrSize.add(new ManageSize(1500, 500, 0, 0, 1500, 500));
		} else if (Const.coverType == 2) {
			Const.arrSize.add(new ManageSize(1080, 608, 760, 288, 304, 304));
			Const.arrSize.add(new ManageSize(1080, 608, 0, 0, 1080, 608));
		} else if (Const.coverType == 3) {
			Const.arrSize.add(new ManageSize(1546, 423, 1316, 199, 212, 212));
			Const.arrSize.add(new ManageSize(1546, 423, 0, 0, 1546, 423));
		}

		imgDisplay = (ImageView) findViewById(R.id.imgDisplay);

		imgcategory = (ImageView) findViewById(R.id.imgcategory);

		imgShape1 = (ImageView) findViewById(R.id.imgShape1);
		imgShape2 = (ImageView) findViewById(R.id.imgShape2);
		imgShape3 = (ImageView) findViewById(R.id.imgShape3);
		imgShape4 = (ImageView) findViewById(R.id.imgShape4);
		imgShape5 = (ImageView) findViewById(R.id.imgShape5);
		imgShape6 = (ImageView) findViewById(R.id.imgShape6);

		skTextSize = (SeekBar) findViewById(R.id.skTextSize);
		img1 = (ImageView) findViewById(R.id.img1);
		img2 = (ImageView) findViewById(R.id.img2);

		rlBack = (RelativeLayout) findViewById(R.id.rl_back);
		llTextColor = (LinearLayout) findViewById(R.id.llTextColor);
		llBgColor = (LinearLayout) findViewById(R.id.llBgColor);
		llImage2 = (LinearLayout) findViewById(R.id.llImage2);
		llShape = (LinearLayout) findViewById(R.id.llShape);
		llText2 = (LinearLayout) findViewById(R.id.llText2);
		llText1 = (LinearLayout) findViewById(R.id.llText1);

		txtSave = (TextView) findViewById(R.id.txtSave);
		txtShare = (TextView) findViewById(R.id.txtShare);

		// Only the picture panel starts visible; the text and colour panels stay hidden on this
		// screen.
		llText1.setVisibility(View.GONE);
		llImage2.setVisibility(View.VISIBLE);
		llText2.setVisibility(View.GONE);
		llTextColor.setVisibility(View.GONE);
		llBgColor.setVisibility(View.GONE);

		if (Const.coverType == 0) {
			imgcategory.setImageResource(R.drawable.ic_fb);
		} else if (Const.coverType == 1) {
			imgcategory.setImageResource(R.drawable.ic_twitter);
		} else if (Const.coverType == 2) {
			imgcategory.setImageResource(R.drawable.ic_google);
		} else if (Const.coverType == 3) {
			imgcategory.setImageResource(R.drawable.ic_youtube);
		}

		skTextSize.setProgress(50);

		skTextSize
				.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {

						// Maps the 0 to 100 slider onto alpha with integer division: 50 gives
						// 12750 / 100 = 127, and 100 gives 255.
						intBlur = progress * 255 / 100;
						onLoad();
					}
				});

		rlBack.setOnClickListener(this);
		txtShare.setOnClickListener(this);
		txtSave.setOnClickListener(this);
		img1.setOnClickListener(this);
		img2.setOnClickListener(this);

		imgShape1.setOnClickListener(this);
		imgShape2.setOnClickListener(this);
		imgShape3.setOnClickListener(this);
		imgShape4.setOnClickListener(this);
		imgShape5.setOnClickListener(this);
		imgShape6.setOnClickListener(this);

		onLoad();
	}

	/**
	 * Renders into a new ARGB_8888 bitmap of the canvas size, for example 851 by 315 for coverType
	 * 0, and shows it. MyView is never attached to a window; calling draw on it runs its onDraw
	 * directly onto this canvas, so the view serves only as a drawing routine.
	 */
	public void onLoad() {

		myView = new MyView(getApplicationContext());
		Const.bmFinal = Bitmap.createBitmap(Const.arrSize.get(0).getW(),
				Const.arrSize.get(0).getH(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(Const.bmFinal);

		myView.draw(canvas);

		imgDisplay.setImageBitmap(Const.bmFinal);

	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.rl_back) {
			finish();
		} else if (v.getId() == R.id.txtSave) {

			try {
				// The bitmap with the caption added is what gets saved; a failure is only logged.
				Const.Save(mContext, getBitmap());
			} catch (Exception e) {
				e.printStackTrace();
				
			}
		} else if (v.getId() == R.id.txtShare) {
			try {

				// Const.sharePath is read only after Const.shareImage has run.
				Const.shareImage(mContext, getBitmap());
				Intent sendIntent = new Intent(Intent.ACTION_SEND);
				sendIntent.putExtra("sms_body", "Cover App");
				sendIntent.putExtra(Intent.EXTRA_STREAM,
						Uri.parse(Const.sharePath));
				sendIntent.setType("image/*");
				startActivity(sendIntent);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (v.getId() == R.id.imgShape1) {
			// Each shape button only changes the mask index and redraws; the chosen pictures stay
			// as they are.
			posMask = 0;
			onLoad();
		} else if (v.getId() == R.id.imgShape2) {
			posMask = 1;
			onLoad();
		} else if (v.getId() == R.id.imgShape3) {
			posMask = 2;
			onLoad();
		} else if (v.getId() == R.id.imgShape4) {
			posMask = 3;
			onLoad();
		} else if (v.getId() == R.id.imgShape5) {
			posMask = 4;
			onLoad();
		} else if (v.getId() == R.id.imgShape6) {
			posMask = 5;
			onLoad();
		} else if (v.getId() == R.id.img1) {
			// Both picture buttons use request code 1, so posImage, set just before, is what tells
			// onActivityResult which slot the result belongs to.
			posImage = 0;
			Intent pickIntent = new Intent(Intent.ACTION_PICK);
			pickIntent.setType("image/*");
			startActivityForResult(pickIntent, 1);
		} else if (v.getId() == R.id.img2) {
			posImage = 1;
			Intent pickIntent = new Intent(Intent.ACTION_PICK);
			pickIntent.setType("image/*");
			startActivityForResult(pickIntent, 1);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		back = 0;
	}

	@Override
	public void onBackPressed() {
		if (back == 0) {
			back = 1;
			Toast.makeText(mContext, "Press another time to back",
					Toast.LENGTH_SHORT).show();
		} else {
			finish();
		}
	}

	@Override
	protected void onResume() {

		super.onResume();
		// Redraws on return from another screen, so changes made to the shared Const state while
		// that screen was in front show up.
		back = 0;
		onLoad();
	}

	@Override
	protected void onActivityResult(final int requestCode,
			int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		switch (requestCode) {
		case 1:
			// A null intent, as when the picker returns nothing, skips the whole step.
			if (null != intent) {

				try {

					// The picked content URI is resolved to a file path through the MediaStore
					// DATA column, because the decoding below works on paths.
					Uri selectedImage = intent.getData();
					String[] filePathColumn = {MediaStore.Images.Media.DATA};

					Cursor cursor = getContentResolver().query(selectedImage,
							filePathColumn, null, null, null);
					String imgDecodableString;
					try {
						cursor.moveToFirst();

						int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
						imgDecodableString = cursor.getString(columnIndex);
					} finally {
						// The cursor is closed even when reading the path throws; the outer catch
						// then shows the toast.
						cursor.close();
					}

					// Only the image's size is read first; a file that is no picture has none.
					BitmapFactory.Options size = Const.pictureSize(imgDecodableString);

					// Pictures larger than 2000 pixels on either side are decoded at half width
					// and half height, for example 4000 by 3000 becomes 2000 by 1500.
					if (size.outWidth <= 2000 && size.outHeight <= 2000) {
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inSampleSize = 1;
						Const.bmTemp = BitmapFactory.decodeFile(
								imgDecodableString, options);
					} else {
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inSampleSize = 2;
						Const.bmTemp = BitmapFactory.decodeFile(
								imgDecodableString, options);
					}

					final Dialog cropDialog = new Dialog(mContext);
					cropDialog.getWindow().requestFeature(
							Window.FEATURE_NO_TITLE);

					LayoutInflater mInflater = getLayoutInflater();
					cropDialog.setContentView(mInflater.inflate(
							R.layout.layout_crop_img, null));

					Button btn_crop = (Button) cropDialog
							.findViewById(R.id.btn_crop);
					Button btn_rotate = (Button) cropDialog
							.findViewById(R.id.btn_rotate);

					final CropImageView Cropimageview = (CropImageView) cropDialog
							.findViewById(R.id.CropImageView);

					// The square slot is cropped 1:1. The background is cropped to its own size
					// ratio, for example 851:315 for coverType 0, so the later scaling to exactly
					// that size keeps its proportions.
					if (posImage == 0) {
						Cropimageview.setAspectRatio(1, 1);
					} else {
						Cropimageview.setAspectRatio(Const.arrSize.get(1)
								.getCropX(), Const.arrSize.get(1).getCropY());
					}

					Cropimageview.setFixedAspectRatio(true);
					Cropimageview.setImageBitmap(Const.bmTemp);

					btn_crop.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							try {
								// Slot 0 is handed to AddEffect with pos 0 instead of being stored
								// here; onResume redraws when that screen returns.
								Const.bmTemp = Cropimageview.getCroppedImage();
								cropDialog.dismiss();

								if (posImage == 0) {
									Intent i = new Intent(mContext,
											AddEffect.class);
									i.putExtra("pos", 0);
									startActivity(i);
								} else {

									try {
										// Removing and then inserting at 1 replaces the background
										// while keeping the list at two entries.
										Const.arrbm.remove(1);
									} catch (Exception e) {
										e.printStackTrace();
									}
									Const.arrbm.add(1, Const.bmTemp);
									onLoad();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					});

					btn_rotate.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							try {
								Matrix matrix = new Matrix();
								// Rotates by 90 degrees and keeps the result in Const.bmTemp, so
								// repeated taps add up and the crop works on the rotated picture;
								// width and height swap on each tap.
								matrix.postRotate(90);
								Const.bmTemp = Bitmap.createBitmap(
										Const.bmTemp, 0, 0,
										Const.bmTemp.getWidth(),
										Const.bmTemp.getHeight(), matrix, true);
								Cropimageview.setImageBitmap(Const.bmTemp);
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					});

					cropDialog.show();

				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(mContext, "Image could not be opened", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		}
	}

	public class MyView extends View {

		public MyView(Context context) {
			super(context);
		}

		@SuppressLint("DrawAllocation")
		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);

			@SuppressWarnings("static-access")
			Paint paint = new Paint();
			paint.setARGB(255, 255, 255, 255);
			paint.setColor(Color.parseColor(Const.arrColor[posColor]));
			paint.setTextAlign(Align.RIGHT);
			paint.setTextSize(50);

			// The fill covers the whole canvas in the chosen colour, which shows wherever the
			// pictures leave gaps or are transparent.
			canvas.drawRect(0, 0, Const.arrSize.get(0).getW(),
					Const.arrSize.get(0).getH(), paint);

			if (Const.arrbm.get(1) != null) {
				// The background is scaled without filtering to exactly the slot-1 size and drawn
				// at the top left with alpha intBlur, so more of the fill colour shows through as
				// the alpha falls.
				Drawable d = new BitmapDrawable(getResources(),
						Bitmap.createScaledBitmap(Const.arrbm.get(1), Const.arrSize.get(1)
								.getCropX(), Const.arrSize.get(1).getCropY(), false));
				d.setAlpha(intBlur);
				d.setBounds(0, 0, Const.arrSize.get(1).getCropX(),
						Const.arrSize.get(1).getCropY());
				d.draw(canvas);
			}
			
			// The square picture passes through Const.bmShape twice, first with posMask and then
			// with 0, each time at the slot-0 crop size. The result is drawn at slot 0's x and y,
			// last, so it sits on top of the background. Slot 0 is passed as it is, even while
			// still null.
			canvas.drawBitmap(Const.bmShape(SpecialCover9.this.mContext,
					Const.bmShape(SpecialCover9.this.mContext, Const.arrbm.get(0),
							Const.arrSize.get(0).getCropX(), Const.arrSize.get(0)
									.getCropY(), posMask), Const.arrSize.get(0)
							.getCropX(), Const.arrSize.get(0).getCropY(), 0),
					Const.arrSize.get(0).getX(), Const.arrSize.get(0).getY(),
					paint);

		}
	}

	/****
	 * Draws the rendered cover over a white background and adds the canvas
	 * text in the top right corner.
	 * 
	 * @return
	 ****/

	public Bitmap getBitmap() {

		// Takes the size and config of Const.bmFinal, so onLoad must have produced that bitmap
		// first.
		Bitmap bmOverlay = Bitmap.createBitmap(Const.bmFinal.getWidth(),
				Const.bmFinal.getHeight(), Const.bmFinal.getConfig());
		Canvas canvas = new Canvas(bmOverlay);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		paint.setTextAlign(Paint.Align.RIGHT);
		paint.setTextSize(11);
		canvas.drawRect(0, 0, Const.bmFinal.getWidth(), Const.bmFinal.getHeight(),
				paint);
		canvas.drawBitmap(Const.bmFinal, 0, 0, paint);

		Paint paint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint1.setARGB(255, 255, 255, 255);
		paint1.setTextAlign(Paint.Align.RIGHT);
		paint1.setColor(Color.WHITE);
		paint1.setTextSize(12);

		Rect r = new Rect();
		paint1.getTextBounds(Const.CanvasText, 0, Const.CanvasText.length(), r);
		// With right alignment, x is the right edge of the text: the canvas width minus one
		// twenty-second of the text width, for example 851 - 110 / 22 = 846 for text 110 pixels
		// wide. y puts the baseline two pixels below the text height.
		canvas.drawText(Const.CanvasText, Const.arrSize.get(0).getW()
				- (r.width() / 22), r.height() + 2, paint1);

		return bmOverlay;

	}

}
