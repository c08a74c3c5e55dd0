/*
 * Builds a social-media cover image on screen and exports it. Const.coverType picks one size
 * preset, which is stored as the single entry in Const.arrSize. Each setting control (background,
 * text and line colour, font, mask shape, text size, text) writes its field and calls onLoad,
 * which renders a fresh MyView into Const.bmFinal and shows it. A picked gallery image is decoded,
 * cropped square in a dialog, left in Const.bmTemp and handed to AddEffect. Save and share go
 * through getBitmap, which copies bmFinal and stamps Const.CanvasText on the copy.
 */
package com.velbetra.covermakerapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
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


public class SpecialCover8 extends Activity implements OnClickListener {

	/**
	 * Created only on every sixth creation of this screen and null otherwise, so it must not be
	 * touched outside that branch.
	 */
	InterstitialAd interstitial;
	AdView adView;

	Context mContext;
	ImageView img1;
	RelativeLayout rlBack;
	LinearLayout lstColorBG, lstColorFont, lstStyleFont, lstColorHeart, llShape, llText2;
	HorizontalScrollView scrollHeart;
	TextView txtSave, txtShare, txt1;
	ImageView imgDisplay, imgShape1, imgShape2, imgShape3, imgShape4, imgShape5, imgShape6, imgcategory;
	SeekBar skTextSize;
	View viewHeart;
	/**
	 * Replaced with a new instance on every onLoad; it is never attached to the window and is only
	 * used to draw into a bitmap.
	 */
	MyView myView;
	EditText edtDialog;

	/**
	 * Two-press back state: 0 means the next back press only warns, 1 means the next press closes
	 * the screen.
	 */
	int back = 0;
	/**
	 * Overwritten in onCreate with the last index of Const.arrColor, so this initial value never
	 * reaches a drawing.
	 */
	int posColor = 2;
	int posTextColor = 0;
	int txtSize = 90;
	int posFontStyle = 0;
	int posText = 0;
	/**
	 * Mask index handed to Const.bmShape for the photo; the six shape buttons set it to 0 through
	 * 5.
	 */
	int posMask = 2;
	/**
	 * Widest the text may be before onDraw shrinks it; it is set only for cover types 0 to 3.
	 */
	int txtW = 0;
	int posHeart=0;
	/**
	 * The only text drawn on the cover; setText replaces it and rejects empty input.
	 */
	String strText2="Text1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.special_cover1);

		// The counter is incremented on every creation, so the interstitial loads on the 6th,
		// 12th, 18th creation and so on, and it shows itself as soon as it has loaded.
		Const.adCount++;

		if (Const.adCount % 6 == 0) {
			interstitial = new InterstitialAd(SpecialCover8.this);
			interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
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
		// The banner stays hidden until an ad has actually loaded, and the listener then reveals
		// it.
		adView.setVisibility(View.GONE);
		adView.setAdListener(new AdListener() {
			public void onAdLoaded() {
				super.onAdLoaded();
				adView.setVisibility(View.VISIBLE);
			}
		});

		// The default background is the last colour in Const.arrColor.
		posColor = Const.arrColor.length - 1;
		mContext = this;

		// Both shared lists are reset so that entries from an earlier screen are not reused;
		// onDraw always reads index 0 of each.
		Const.arrSize.clear();
		Const.arrbm.clear();
		// Slot 0 stands for the user's photo and is null until one is supplied.
		Const.arrbm.add(null);

		if (Const.coverType == 0) {
			txtW = 700;
			Const.arrSize.add(new ManageSize(851, 315, 365, 18, 120, 120));
		} else if (Const.coverType == 1) {
			txtW = 1300;
			Const.arrSize.add(new ManageSize(1500, 500, 677, 28, 194, 194));
		} else if (Const.coverType == 2) {
			txtW = 800;
			Const.arrSize.add(new ManageSize(1080, 608, 431, 32, 240, 240));
		} else if (Const.coverType == 3) {
			txtW = 1350;
			Const.arrSize.add(new ManageSize(1546, 423, 692, 23, 164, 164));
		}

		imgDisplay = (ImageView) findViewById(R.id.imgDisplay);
		imgcategory = (ImageView) findViewById(R.id.imgcategory);
		imgShape1 = (ImageView) findViewById(R.id.imgShape1);
		imgShape2 = (ImageView) findViewById(R.id.imgShape2);
		imgShape3 = (ImageView) findViewById(R.id.imgShape3);
		imgShape4 = (ImageView) findViewById(R.id.imgShape4);
		imgShape5 = (ImageView) findViewById(R.id.imgShape5);
		imgShape6 = (ImageView) findViewById(R.id.imgShape6);
		img1 = (ImageView) findViewById(R.id.img1);

		rlBack = (RelativeLayout) findViewById(R.id.rl_back);

		lstColorBG = (LinearLayout) findViewById(R.id.lst_color_bg);
		lstColorFont = (LinearLayout) findViewById(R.id.lst_color_text);
		lstStyleFont = (LinearLayout) findViewById(R.id.lst_style_font);
		lstColorHeart = (LinearLayout) findViewById(R.id.lstColorHeart);
		llShape = (LinearLayout) findViewById(R.id.llShape);
		llText2 = (LinearLayout) findViewById(R.id.llText2);

		skTextSize = (SeekBar) findViewById(R.id.skTextSize);

		txtSave = (TextView) findViewById(R.id.txtSave);
		txtShare = (TextView) findViewById(R.id.txtShare);
		txt1 = (TextView) findViewById(R.id.txt1);
		scrollHeart = (HorizontalScrollView) findViewById(R.id.scrollHeart);
		viewHeart = (View) findViewById(R.id.viewHeart);
		
		viewHeart.setVisibility(View.VISIBLE);
		scrollHeart.setVisibility(View.VISIBLE);
		llText2.setVisibility(View.GONE);

		if (Const.coverType == 0)
			imgcategory.setImageResource(R.drawable.ic_fb);
		else if (Const.coverType == 1)
			imgcategory.setImageResource(R.drawable.ic_twitter);
		else if (Const.coverType == 2)
			imgcategory.setImageResource(R.drawable.ic_google);
		else if (Const.coverType == 3)
			imgcategory.setImageResource(R.drawable.ic_youtube);

		// A progress of 45 gives txtSize 90, the field's starting value, so the slider and the
		// text agree at start.
		skTextSize.setProgress(45);
		skTextSize.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// The text size is twice the slider value, for example 30 gives 60, and every
				// movement redraws the whole cover.
				txtSize = progress * 2;
				onLoad();
			}
		});

		rlBack.setOnClickListener(this);
		txtShare.setOnClickListener(this);
		txtSave.setOnClickListener(this);
		txt1.setOnClickListener(this);
		img1.setOnClickListener(this);
		imgShape1.setOnClickListener(this);
		imgShape2.setOnClickListener(this);
		imgShape3.setOnClickListener(this);
		imgShape4.setOnClickListener(this);
		imgShape5.setOnClickListener(this);
		imgShape6.setOnClickListener(this);

		// The swatch lists are built before the first render; every swatch click later calls
		// onLoad itself.
		setColorList();
		setFontColorList();
		setFontStyle();
		onLoad();
		setHeartColorList();
	}

	/**
	 * Adds one round swatch per Const.arrColor entry; each swatch's tag holds its index, which a
	 * click parses back into posColor before redrawing.
	 */
	public void setColorList() {
		for (int i = 0; i < Const.arrColor.length; i++) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View row = inflater.inflate(R.layout.item_bg_color_lst, null);
			ImageView imgColor = (ImageView) row.findViewById(R.id.imgColor);

			ShapeDrawable sd = new ShapeDrawable(new OvalShape());
			sd.setIntrinsicHeight(80);
			sd.setIntrinsicWidth(80);
			sd.getPaint().setColor(Color.parseColor(Const.arrColor[i]));

			imgColor.setImageDrawable(sd);
			imgColor.setTag(i);
			imgColor.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					posColor = Integer.parseInt(v.getTag().toString());
					onLoad();

				}
			});
			lstColorBG.addView(row);
		}
	}

	public void setFontStyle() {
		// Offers font indices 0 to 18 to Const.setFontStyle; each row shows the letter A in that
		// font over a black oval.
		for (int i = 0; i < 19; i++) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View row = inflater.inflate(R.layout.item_color_lst, null);
			TextView txtColor = (TextView) row.findViewById(R.id.txtColor);
			txtColor.setText("A");
			Typeface font = Const.setFontStyle(mContext, i);
			txtColor.setTypeface(font);
			ImageView imgColor = (ImageView) row.findViewById(R.id.imgColor);

			ShapeDrawable sd = new ShapeDrawable(new OvalShape());
			sd.setIntrinsicHeight(80);
			sd.setIntrinsicWidth(80);
			sd.getPaint().setColor(Color.parseColor("#000000"));
			imgColor.setImageDrawable(sd);
			imgColor.setTag(i);
			imgColor.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					posFontStyle = Integer.parseInt(v.getTag().toString());
					onLoad();

				}
			});
			lstStyleFont.addView(row);
		}
	}

	/**
	 * Same as the background list, but a click stores the index in posTextColor.
	 */
	public void setFontColorList() {
		for (int i = 0; i < Const.arrColor.length; i++) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View row = inflater.inflate(R.layout.item_color_lst, null);
			ImageView imgColor = (ImageView) row.findViewById(R.id.imgColor);

			ShapeDrawable sd = new ShapeDrawable(new OvalShape());
			sd.setIntrinsicHeight(80);
			sd.setIntrinsicWidth(80);
			sd.getPaint().setColor(Color.parseColor(Const.arrColor[i]));

			imgColor.setImageDrawable(sd);
			imgColor.setTag(i);
			imgColor.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					posTextColor = Integer.parseInt(v.getTag().toString());
					onLoad();

				}
			});
			lstColorFont.addView(row);
		}
	}
	/**
	 * Same swatch list again, driving posHeart, the colour of the horizontal line drawn across the
	 * middle.
	 */
	public void setHeartColorList() {
		for (int i = 0; i < Const.arrColor.length; i++) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View row = inflater.inflate(R.layout.item_color_lst, null);
			ImageView imgColor = (ImageView) row.findViewById(R.id.imgColor);

			ShapeDrawable sd = new ShapeDrawable(new OvalShape());
			sd.setIntrinsicHeight(80);
			sd.setIntrinsicWidth(80);
			sd.getPaint().setColor(Color.parseColor(Const.arrColor[i]));

			imgColor.setImageDrawable(sd);
			imgColor.setTag(i);
			imgColor.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					posHeart = Integer.parseInt(v.getTag().toString());
					onLoad();
				}
			});
			lstColorHeart.addView(row);
		}
	}

	/**
	 * Allocates a new bitmap of the preset size on every call and has MyView paint into it through
	 * draw, which runs onDraw without any layout pass. The result replaces Const.bmFinal, the
	 * bitmap that getBitmap later exports.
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
				// Saves the stamped copy from getBitmap, not bmFinal itself; any failure is only
				// printed.
				Const.Save(mContext, getBitmap());
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (v.getId() == R.id.txtShare) {

			try {
				Const.shareImage(mContext, getBitmap());
				Intent sendIntent = new Intent(Intent.ACTION_SEND);
				sendIntent.putExtra("sms_body", "Cover App");
				// The stream Uri is read from Const.sharePath right after Const.shareImage has run
				// with the export bitmap.
				sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(Const.sharePath));
				sendIntent.setType("image/*");
				startActivity(sendIntent);

			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (v.getId() == R.id.txt1) {
			setText(0);
		} else if (v.getId() == R.id.txt2) {
			setText(1);
		} else if (v.getId() == R.id.imgShape1) {
			// Each shape button picks a mask index and redraws at once.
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
			// Request code 1 is the case that onActivityResult handles.
			Intent pickIntent = new Intent(Intent.ACTION_PICK);
			pickIntent.setType("image/*");
			startActivityForResult(pickIntent, 1);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the screen disarms the pending second back press.
		back = 0;
	}

	@Override
	public void onBackPressed() {
		// The first press shows a toast and arms back; a second press while it is armed closes the
		// screen.
		if (back == 0) {
			back = 1;
			Toast.makeText(mContext, "Press another time to back",
					Toast.LENGTH_SHORT).show();
		} else
			finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		back = 0;
		// Redrawing on return makes the preview pick up the current shared state in Const.
		onLoad();
	}

	/**
	 * Paints the whole cover in this order: background, photo, text, then the middle line. Sizes
	 * come from Const.arrSize.get(0) and colours from the activity's index fields.
	 */
	public class MyView extends View {

		public MyView(Context context) {
			super(context);

		}

		@SuppressLint("DrawAllocation")
		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);

			Paint paint = new Paint();
			paint.setARGB(255, 255, 255, 255);
			// setColor replaces the white set on the line above, so the fill uses the chosen
			// background colour.
			paint.setColor(Color.parseColor(Const.arrColor[posColor]));
			paint.setTextAlign(Align.RIGHT);
			paint.setTextSize(50);

			// The background fills the full preset area, so no transparent pixels remain under the
			// later layers.
			canvas.drawRect(0, 0, Const.arrSize.get(0).getW(),
					Const.arrSize.get(0).getH(), paint);
			Paint textPaint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
			textPaint1.setARGB(255, 255, 255, 255);
			textPaint1.setTextAlign(Align.RIGHT);
			textPaint1.setColor(Color.parseColor(Const.arrColor[posTextColor]));
			textPaint1.setTextSize(txtSize);
			Typeface font1 = Const.setFontStyle(mContext, posFontStyle);
			textPaint1.setTypeface(font1);

			Rect r2 = new Rect();

			Paint textPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
			textPaint2.setARGB(255, 255, 255, 255);
			textPaint2.setTextAlign(Align.RIGHT);
			textPaint2.setColor(Color.parseColor(Const.arrColor[posTextColor]));
			textPaint2.setTextSize(txtSize);
			Typeface font2 = Const.setFontStyle(mContext, posFontStyle);
			textPaint2.setTypeface(font2);
			// The text is measured at the current size first, so the shrink step below runs only
			// when it is too wide.
			textPaint2.getTextBounds(strText2, 0, strText2.length(), r2);

			

			// Text wider than txtW is shrunk. The search starts at the current size, so txtSize
			// 90 tries 88, 86, 84 and so on.
			if (r2.width() > txtW) {

				int s = adjustSize(strText2, txtSize, txtW);
				textPaint2.setTextSize(s);

				textPaint2.setARGB(255, 255, 255, 255);
				textPaint2.setTextAlign(Align.RIGHT);
				textPaint2.setColor(Color.parseColor(Const.arrColor[posTextColor]));
				textPaint1.setTypeface(Const.setFontStyle(mContext,
						posFontStyle));
				textPaint2
						.getTextBounds(strText2, 0, strText2.length(), r2);
			}

			// The photo in arrbm slot 0 goes through Const.bmShape twice at the preset's crop
			// size, first with posMask and then with 0. The result is placed at the preset's x and
			// y.
			canvas.drawBitmap(Const.bmShape(
					mContext,
					Const.bmShape(mContext,
							Const.arrbm.get(0),
							Const.arrSize.get(0).getCropX(),
							Const.arrSize.get(0).getCropY(), posMask),
					Const.arrSize.get(0).getCropX(),
					Const.arrSize.get(0).getCropY(), 0),
					Const.arrSize.get(0).getX(), Const.arrSize.get(0).getY(),
					paint);

			Paint paintOval = new Paint(Paint.ANTI_ALIAS_FLAG);
			paintOval.setARGB(255, 255, 255, 255);
			paintOval.setTextAlign(Align.RIGHT);
			paintOval.setColor(Color.parseColor(Const.arrColor[posHeart]));
			
			// With right alignment, x is the right edge. W/2 + width/2 therefore centres the text
			// horizontally, and the baseline sits at three quarters of the height plus half the
			// text height. For the 851×315 preset this gives x = 425 + w/2 and y = 157 + 78 + h/2
			// (integer division).
			canvas.drawText(
					strText2,
					Const.arrSize.get(0).getW() / 2 + r2.width() / 2,
					Const.arrSize.get(0).getH() / 2 + Const.arrSize.get(0).getH() / 4 + r2.height() / 2,
					textPaint2);

			// The line is a flat oval across the middle, with a side inset and thickness chosen
			// per cover type. For type 0 on 851×315 it spans x 110 to 741 and y 155 to 159.
			if (Const.coverType == 0) {
				RectF oval = new RectF(110, Const.arrSize.get(0).getH() / 2 - 2, Const.arrSize
						.get(0).getW() - 110, Const.arrSize
						.get(0).getH() / 2 + 2);
				canvas.drawOval(oval, paintOval);
			} else if (Const.coverType == 1) {
				RectF oval = new RectF(180, Const.arrSize.get(0).getH() / 2 - 4, Const.arrSize
						.get(0).getW() - 180, Const.arrSize
						.get(0).getH() / 2 + 4);
				canvas.drawOval(oval, paintOval);
			} else if (Const.coverType == 2) {
				RectF oval = new RectF(120, Const.arrSize.get(0).getH() / 2 - 4, Const.arrSize
						.get(0).getW() - 120, Const.arrSize
						.get(0).getH() / 2 + 4);
				canvas.drawOval(oval, paintOval);
			} else if (Const.coverType == 3) {
				RectF oval = new RectF(160, Const.arrSize.get(0).getH() / 2 - 3, Const.arrSize
						.get(0).getW() - 160, Const.arrSize
						.get(0).getH() / 2 + 3);
				canvas.drawOval(oval, paintOval);
			}

		}
	}

	// Shrinks the text size in steps of 2 until the text in the chosen font fits the given width.
	public int adjustSize(String text, int textSize, int width) {
		Rect r = new Rect();
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setTextSize(textSize);
		p.setTypeface(Const.setFontStyle(mContext, posFontStyle));
		p.getTextBounds(text, 0, text.length(), r);

		// Each 2-point step is one recursive call, for example 15 calls when the text first fits
		// at 60, starting from 90.
		if (r.width() > width) {
			return adjustSize(text, textSize - 2, width);
		}
		return textSize;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			// data is null when the picker is cancelled, and then nothing changes.
			if (data != null) {

				try {
					Uri uri = data.getData();
					String[] filePath = { MediaStore.Images.Media.DATA };
					// The picked Uri is turned into a file path via the DATA column, and the
					// finally block closes the cursor even when reading the path throws.
					Cursor cursor = getContentResolver().query(uri, filePath,
							null, null, null);
					String picturePath;
					try {
						cursor.moveToFirst();
						picturePath = cursor.getString(cursor
								.getColumnIndex(filePath[0]));
					} finally {
						cursor.close();
					}

					// Only the image's size is read first; a file that is no picture has none. If
					// either side exceeds 2000, it is decoded at half resolution, for example
					// 4000×3000 becomes 2000×1500.
					BitmapFactory.Options size = Const.pictureSize(picturePath);

					if (size.outWidth > 2000 || size.outHeight > 2000) {
						BitmapFactory.Options option = new BitmapFactory.Options();
						option.inSampleSize = 2;
						Const.bmTemp = BitmapFactory.decodeFile(picturePath,
								option);
					} else {
						BitmapFactory.Options option = new BitmapFactory.Options();
						option.inSampleSize = 1;
						Const.bmTemp = BitmapFactory.decodeFile(picturePath,
								option);
					}

					// The crop frame is fixed to a 1:1 ratio, so the result is always square.
					final Dialog cropDialog = new Dialog(mContext);
					cropDialog.getWindow().requestFeature(
							Window.FEATURE_NO_TITLE);
					cropDialog.setContentView(getLayoutInflater().inflate(
							R.layout.layout_crop_img, null));
					Button btn_crop = (Button) cropDialog
							.findViewById(R.id.btn_crop);
					Button btn_rotate = (Button) cropDialog
							.findViewById(R.id.btn_rotate);
					final CropImageView Cropimageview = (CropImageView) cropDialog
							.findViewById(R.id.CropImageView);
					Cropimageview.setAspectRatio(1, 1);
					Cropimageview.setFixedAspectRatio(true);
					Cropimageview.setImageBitmap(Const.bmTemp);
					btn_crop.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							try {

								// The crop replaces bmTemp, and AddEffect is started with extra
								// pos 0 to continue from there.
								Const.bmTemp = Cropimageview.getCroppedImage();
								cropDialog.dismiss();

								Intent i = new Intent(mContext, AddEffect.class);
								i.putExtra("pos", 0);
								startActivity(i);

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

								// Each press rotates a further 90 degrees, because bmTemp itself
								// is replaced and later presses build on it.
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
	/**
	 * Opens a dialog pre-filled with the current text. OK with non-empty input stores it and
	 * redraws; empty input keeps the old text and shows a toast.
	 */
	public void setText(final int pos) {
		AlertDialog.Builder alert = new AlertDialog.Builder(mContext);

		alert.setTitle("Enter Your Text");

		final EditText input = new EditText(mContext);
		alert.setView(input);
		input.setText(strText2);
		alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

				String value = input.getEditableText().toString();
				if (!value.equals("")) {
					strText2 = value;
					onLoad();
				} else {
					Toast.makeText(mContext, "please enter text",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		alert.setNegativeButton("CANCEL",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.cancel();
					}
				});

		AlertDialog alertDialog = alert.create();
		alertDialog.show();
	}

	/**
	 * Builds the exported image as a new bitmap with bmFinal's size and config: a white fill,
	 * bmFinal drawn on top, then Const.CanvasText at size 12 in the text colour. It depends on
	 * onLoad having already filled bmFinal.
	 */
	public Bitmap getBitmap() {
		Bitmap bmOverlay = Bitmap.createBitmap(Const.bmFinal.getWidth(),
				Const.bmFinal.getHeight(), Const.bmFinal.getConfig());
		Canvas canvas = new Canvas(bmOverlay);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		paint.setTextAlign(Align.RIGHT);
		paint.setTextSize(11);
		canvas.drawRect(0, 0, Const.bmFinal.getWidth(),
				Const.bmFinal.getHeight(), paint);

		canvas.drawBitmap(Const.bmFinal, 0, 0, paint);

		Paint textPaint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint1.setARGB(255, 255, 255, 255);
		textPaint1.setTextAlign(Align.RIGHT);
		textPaint1.setColor(Color.parseColor(Const.arrColor[posTextColor]));
		textPaint1.setTextSize(12);

		Rect r = new Rect();
		textPaint1.getTextBounds(Const.CanvasText, 0, Const.CanvasText.length(), r);

		// Right alignment puts the text's right edge at W minus a 22nd of its width, so a
		// 220-pixel-wide stamp ends 10 pixels from the edge. The baseline sits half a text height
		// plus one pixel above the bottom.
		canvas.drawText(Const.CanvasText,
				Const.arrSize.get(0).getW() - r.width() / 22,
				Const.arrSize.get(0).getH() - r.height() / 2 - 1, textPaint1);

		return bmOverlay;

	}
}
