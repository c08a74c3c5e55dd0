/*
 * Builds a cover image for cover types 0 to 3 from a solid background color, a tinted smiley image
 * and one line of text, and lets the user save or share it. onCreate stores the size set for the
 * chosen type as the only entry of Const.arrSize and builds the background color, text color, font
 * and smiley pickers. Each picker tap, seek bar move, accepted text edit or resume updates a field
 * and calls onLoad. onLoad draws a fresh MyView into a new Const.bmFinal, and MyView.onDraw reads
 * the current fields. Save and share go through getBitmap, which copies Const.bmFinal and stamps
 * Const.CanvasText on the copy.
 */
package com.velbetra.covermakerapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class SpecialCover11 extends Activity implements View.OnClickListener {

	ImageView img1;

	Context mContext;

	EditText edtDialog;

	LinearLayout llShape, llText2, llSmily, llImage1, llSmilyList;

	LinearLayout lstColorBG, lstColorFont, lstStyleFont;

	TextView txtSave, txtShare, txt1, txt2;

	ImageView imgDisplay, imgcategory;

	SeekBar skTextSize;

	/**
	 * back counts back presses, and the pos fields are indexes into the Const arrays used by
	 * MyView. txtSize starts at 90, which equals seek bar progress 45 doubled, and txtW is the
	 * pixel width strText1 may take before it is shrunk.
	 */
	int back = 0, posColor = 2, posSmily = 0, posTextColor = 0, txtSize = 90,
			posFontStyle = 0, posText = 0, txtW = 0;

	String strText1 = "Feeling", strText2 = "Feeling";

	RelativeLayout rlBack;

	MyView myView;

	AdView adView;

	/** The interstitial ad. */
	InterstitialAd interstitial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.special_cover1);

		// Const.adCount is shared, so the interstitial loads only on every sixth count, for
		// example the 6th and the 12th, and it shows as soon as it has loaded.
		Const.adCount++;
		if (Const.adCount % 6 == 0) {
			interstitial = new InterstitialAd(SpecialCover11.this);
			interstitial
					.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
			AdRequest adRequest = new AdRequest.Builder().build();
			interstitial.loadAd(adRequest);
			interstitial.setAdListener(new AdListener() {
				public void onAdLoaded() {
					super.onAdLoaded();
					interstitial.show();
				}
			});
		}

		adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		// The banner stays hidden until an ad has actually loaded, so an empty ad slot takes no
		// space.
		adView.setVisibility(View.GONE);
		adView.setAdListener(new AdListener() {
			public void onAdLoaded() {
				super.onAdLoaded();
				adView.setVisibility(View.VISIBLE);
			}
		});

		// Sets the starting background color to the last color in Const.arrColor, replacing the
		// field's initial value of 2.
		posColor = Const.arrColor.length - 1;

		mContext = this;

		// Clearing first keeps arrSize at one entry, because every drawing step reads get(0). If
		// coverType is outside 0 to 3, nothing is added and the get(0) call in onLoad throws.
		Const.arrSize.clear();
		Const.arrbm.clear();
		Const.arrbm.add(null);

		if (Const.coverType == 0) {
			txtW = 500;
			// Each cover type records one ManageSize. onLoad and MyView read its width, height, x,
			// y and crop values.
			Const.arrSize.add(new ManageSize(851, 315, 563, 27, 260, 260));
		} else if (Const.coverType == 1) {
			txtW = 900;
			Const.arrSize.add(new ManageSize(1500, 500, 993, 42, 414, 414));
		} else if (Const.coverType == 2) {
			txtW = 491;
			Const.arrSize.add(new ManageSize(1080, 608, 517, 43, 528, 528));
		} else if (Const.coverType == 3) {
			txtW = 1000;
			Const.arrSize.add(new ManageSize(1546, 423, 1144, 34, 353, 353));
		}

		imgDisplay = (ImageView) findViewById(R.id.imgDisplay);
		imgcategory = (ImageView) findViewById(R.id.imgcategory);
		rlBack = (RelativeLayout) findViewById(R.id.rl_back);
		lstColorBG = (LinearLayout) findViewById(R.id.lst_color_bg);
		lstColorFont = (LinearLayout) findViewById(R.id.lst_color_text);
		lstStyleFont = (LinearLayout) findViewById(R.id.lst_style_font);

		llShape = (LinearLayout) findViewById(R.id.llShape);
		llText2 = (LinearLayout) findViewById(R.id.llText2);
		llSmily = (LinearLayout) findViewById(R.id.llSmily);
		llImage1 = (LinearLayout) findViewById(R.id.llImage1);
		llSmilyList = (LinearLayout) findViewById(R.id.llSmilyList);

		llText2.setVisibility(View.GONE);
		llShape.setVisibility(View.GONE);
		llImage1.setVisibility(View.GONE);
		llSmily.setVisibility(View.VISIBLE);

		skTextSize = (SeekBar) findViewById(R.id.skTextSize);

		txtSave = (TextView) findViewById(R.id.txtSave);
		txtShare = (TextView) findViewById(R.id.txtShare);
		txt1 = (TextView) findViewById(R.id.txt1);
		txt2 = (TextView) findViewById(R.id.txt2);

		img1 = (ImageView) findViewById(R.id.img1);

		if (Const.coverType == 0) {
			imgcategory.setImageResource(R.drawable.ic_fb);
		} else if (Const.coverType == 1) {
			imgcategory.setImageResource(R.drawable.ic_twitter);
		} else if (Const.coverType == 2) {
			imgcategory.setImageResource(R.drawable.ic_google);
		} else if (Const.coverType == 3) {
			imgcategory.setImageResource(R.drawable.ic_youtube);
		}
		// Through the listener below, progress 45 gives a text size of 90.
		skTextSize.setProgress(45);
		skTextSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Progress is doubled, so a progress of 30 gives a size of 60 and a progress of 0
				// gives 0.
				txtSize = progress * 2;

				onLoad();
			}
		});

		rlBack.setOnClickListener(this);
		txtShare.setOnClickListener(this);
		txtSave.setOnClickListener(this);
		img1.setOnClickListener(this);
		txt1.setOnClickListener(this);
		txt2.setOnClickListener(this);

		setColorList();
		setFontColorList();
		setFontStyle();
		onLoad();
		setSmilyList();
	}

	public void setColorList() {

		// Adds one round swatch per Const.arrColor entry and stores the loop index as the view
		// tag, because the click handler has no other way to know which swatch was tapped.
		for (int i = 0; i < Const.arrColor.length; i++) {

			LayoutInflater mInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = mInflater.inflate(R.layout.item_bg_color_lst, null);

			ImageView imgColor = (ImageView) view.findViewById(R.id.imgColor);
			ShapeDrawable oval = new ShapeDrawable(new OvalShape());
			oval.setIntrinsicHeight(80);
			oval.setIntrinsicWidth(80);
			oval.getPaint().setColor(Color.parseColor(Const.arrColor[i]));
			imgColor.setImageDrawable(oval);
			imgColor.setTag(i);
			imgColor.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The tag holds the Integer index, so toString followed by parseInt recovers
					// it.
					posColor = Integer.parseInt(v.getTag().toString());
					onLoad();
				}
			});

			lstColorBG.addView(view);
		}

	}

	public void setFontStyle() {

		// Each of the 19 swatches is a black circle with an "A" drawn in font i, and i is the same
		// index Const.setFontStyle receives when text is drawn.
		for (int i = 0; i < 19; i++) {

			LayoutInflater mInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = mInflater.inflate(R.layout.item_color_lst, null);

			TextView txtColor = (TextView) view.findViewById(R.id.txtColor);
			txtColor.setText("A");
			txtColor.setTypeface(Const.setFontStyle(mContext, i));

			ImageView imgColor = (ImageView) view.findViewById(R.id.imgColor);
			ShapeDrawable oval = new ShapeDrawable(new OvalShape());
			oval.setIntrinsicHeight(80);
			oval.setIntrinsicWidth(80);

			oval.getPaint().setColor(Color.parseColor("#000000"));
			imgColor.setImageDrawable(oval);

			imgColor.setTag(i);
			imgColor.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					posFontStyle = Integer.parseInt(v.getTag().toString());
					onLoad();
				}
			});

			lstStyleFont.addView(view);
		}

	}

	public void setFontColorList() {

		for (int i = 0; i < Const.arrColor.length; i++) {

			LayoutInflater mInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = mInflater.inflate(R.layout.item_color_lst, null);

			ImageView imgColor = (ImageView) view.findViewById(R.id.imgColor);
			ShapeDrawable oval = new ShapeDrawable(new OvalShape());
			oval.setIntrinsicHeight(80);
			oval.setIntrinsicWidth(80);

			oval.getPaint().setColor(Color.parseColor(Const.arrColor[i]));
			imgColor.setImageDrawable(oval);

			imgColor.setTag(i);
			imgColor.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					posTextColor = Integer.parseInt(v.getTag().toString());
					onLoad();
				}
			});

			lstColorFont.addView(view);
		}
	}

	public void setSmilyList() {

		// Each Const.arrSmily resource is decoded and shown as a thumbnail, and its index is kept
		// in the tag for posSmily.
		for (int i = 0; i < Const.arrSmily.length; i++) {

			LayoutInflater mInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = mInflater.inflate(R.layout.item_bg_color_lst, null);

			ImageView imgColor = (ImageView) view.findViewById(R.id.imgColor);
			BitmapFactory.Options o1 = new BitmapFactory.Options();
			o1.inSampleSize = 3;
			Bitmap b = BitmapFactory.decodeResource(getResources(),
					Const.arrSmily[i]);
			imgColor.setImageBitmap(b);
			imgColor.setTag(i);
			imgColor.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					posSmily = Integer.parseInt(v.getTag().toString());
					onLoad();
				}
			});

			llSmilyList.addView(view);
		}

	}

	public void onLoad() {

		// The view is never attached to a window; calling draw directly runs onDraw into the
		// bitmap. Each call replaces Const.bmFinal, so getBitmap always works from the latest
		// preview.
		myView = new MyView(getApplicationContext());
		Const.bmFinal = Bitmap.createBitmap(Const.arrSize.get(0).getW(), Const.arrSize.get(0).getH(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(Const.bmFinal);
		myView.draw(canvas);
		imgDisplay.setImageBitmap(Const.bmFinal);

	}

	@Override
	public void onClick(View v) {
		// A single listener serves every clickable view, and the branch taken depends on the view
		// id.
		if (v.getId() == R.id.rl_back) {
			finish();
		} else if (v.getId() == R.id.txtSave) {
			try {
				// A failed save is only printed, and the user gets no message.
				Const.Save(mContext, getBitmap());
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (v.getId() == R.id.txtShare) {

			try {
				// shareImage runs before the intent is built, because the intent sends whatever
				// Const.sharePath points to.
				Const.shareImage(mContext, getBitmap());
				final Intent sendIntent = new Intent(Intent.ACTION_SEND);
				sendIntent.putExtra("sms_body", "Cover App");
				sendIntent.putExtra(Intent.EXTRA_STREAM,
						Uri.parse(Const.sharePath));
				sendIntent.setType("image/*");
				startActivity(sendIntent);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (v.getId() == R.id.img1) {
			Intent pickIntent = new Intent(Intent.ACTION_PICK);
			pickIntent.setType("image/*");
			startActivityForResult(pickIntent, 1);
		} else if (v.getId() == R.id.txt1) {
			setText(0);
		} else if (v.getId() == R.id.txt2) {
			setText(1);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Resetting the counter means both back presses must happen without leaving the screen in
		// between.
		back = 0;
	}

	@Override
	public void onBackPressed() {
		// The first press only arms the exit and shows a toast; a second press while back is 1
		// finishes the activity.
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
		back = 0;
		// Redraws on every return to the screen, so the preview reflects the current fields.
		onLoad();
	}

	/**
	 * The size drops by 2 per step until the text in the chosen font fits. For text 560 wide at
	 * size 90 and a width of 500, width scales roughly with size, so the result lands near 80.
	 */
	public int adjustSize(String text, int textSize, int width) {

		Rect r = new Rect();
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setTextSize(textSize);
		p.setTypeface(Const.setFontStyle(mContext, posFontStyle));
		// The text is measured with the font picked by posFontStyle, so the same text can need a
		// different size after the font changes.
		p.getTextBounds(text, 0, text.length(), r);

		// If the text is wider than the given width, reduce the size and
		// measure again recursively
		if (r.width() > width)
			return adjustSize(text, textSize - 2, width);

		// Otherwise the current size fits
		else {

			return textSize;
		}
	}

	public void setText(final int pos) {

		AlertDialog.Builder alert = new AlertDialog.Builder(mContext);

		alert.setTitle("Enter Your Text");

		final EditText input = new EditText(mContext);
		alert.setView(input);

		// pos 0 edits strText1 and any other value edits strText2, and the dialog opens with that
		// string's current text.
		if (pos == 0) {
			input.setText(strText1);
		} else {
			input.setText(strText2);
		}

		alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				String value = input.getEditableText().toString();
				// An empty entry is rejected with a toast and the old text is kept, while any
				// non-empty entry, even blank spaces, is accepted and redrawn.
				if (!value.equals("")) {
					if (pos == 0)
						strText1 = value;
					else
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

	// Copies the final cover onto a white background and stamps the canvas
	// text in the bottom right corner
	public Bitmap getBitmap() {

		Bitmap bmOverlay = Bitmap.createBitmap(Const.bmFinal.getWidth(), Const.bmFinal.getHeight(),
				Const.bmFinal.getConfig());
		Canvas canvas = new Canvas(bmOverlay);

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		paint.setTextAlign(Paint.Align.RIGHT);
		paint.setTextSize(11);
		// The white rectangle is painted first, so any transparent pixels in Const.bmFinal end up
		// white in the saved copy.
		canvas.drawRect(0, 0, Const.bmFinal.getWidth(), Const.bmFinal.getHeight(), paint);
		canvas.drawBitmap(Const.bmFinal, 0, 0, paint);

		Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setARGB(255, 255, 255, 255);
		textPaint.setTextAlign(Paint.Align.RIGHT);
		textPaint.setColor(Color.parseColor(Const.arrColor[posTextColor]));
		textPaint.setTextSize(12);
		Rect r = new Rect();
		textPaint.getTextBounds(Const.CanvasText, 0, Const.CanvasText.length(), r);
		// With right alignment, x is the text's right edge. A stamp 220 pixels wide on an 851
		// pixel cover ends at 851 - 10 = 841. A stamp 10 pixels high on a 315 pixel cover has its
		// baseline at 315 - 5 - 1 = 309.
		canvas.drawText(Const.CanvasText, Const.arrSize.get(0).getW() - (r.width() / 22),
				Const.arrSize.get(0).getH() - (r.height() / 2) - 1, textPaint);

		return bmOverlay;
	}

	/**
	 * A View used only as a drawing routine: onDraw paints the full cover from the outer
	 * activity's fields and never measures or lays out anything.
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
			paint.setColor(Color.parseColor(Const.arrColor[posColor]));
			paint.setTextAlign(Paint.Align.RIGHT);
			paint.setTextSize(50);
			// The background fills the whole cover size, so pixels the later steps leave untouched
			// keep the chosen background color.
			canvas.drawRect(0, 0, Const.arrSize.get(0).getW(), Const.arrSize.get(0).getH(), paint);

			Paint paintBm = new Paint();

			paintBm.setARGB(255, 255, 255, 255);
			paintBm.setColor(Color.parseColor(Const.arrColor[posColor]));

			// The smiley is decoded again on every draw and passed through
			// Const.getShapedColorBitmap with the text color and the two crop values, then drawn
			// at the size set's x and y.
			canvas.drawBitmap(Const.getShapedColorBitmap(mContext, Const.arrColor[posTextColor],
					BitmapFactory.decodeResource(getResources(), Const.arrSmily[posSmily]), Const.arrSize.get(0).getCropX(), Const.arrSize.get(0).getCropY()), Const.arrSize.get(0).getX(), Const.arrSize.get(0).getY(), paintBm);

			// text1
			Paint textPaint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
			textPaint1.setARGB(255, 255, 255, 255);
			textPaint1.setTextAlign(Paint.Align.RIGHT);
			textPaint1.setColor(Color.parseColor(Const.arrColor[posTextColor]));
			textPaint1.setTextSize(txtSize);
			textPaint1.setTypeface(Const.setFontStyle(mContext, posFontStyle));
			Rect r1 = new Rect();
			textPaint1.getTextBounds(strText1, 0, strText1.length(), r1);

			// Shrinking happens only when the text is wider than txtW. Measuring again afterwards
			// matters because the centering below uses r1, and stale bounds would shift the text.
			if (r1.width() > txtW) {
				int s = adjustSize(strText1, txtSize, txtW);
				textPaint1.setTextSize(s);
				textPaint1.setARGB(255, 255, 255, 255);
				textPaint1.setTextAlign(Paint.Align.RIGHT);
				textPaint1.setColor(Color
						.parseColor(Const.arrColor[posTextColor]));
				textPaint1.setTypeface(Const.setFontStyle(mContext, posFontStyle));
				textPaint1.getTextBounds(strText1, 0, strText1.length(), r1);
			}

			// Right alignment puts x at the text's right edge, so adding half the width centers
			// the text on (W - cropX - y) / 2. For example, if that span is 500 and the text is
			// 300 wide, x is 250 + 150 = 400, and the text covers 100 to 400. The baseline is H /
			// 2 plus half the text height, raised by 12. With H = 315 and a height of 60, that is
			// 157 + 30 - 12 = 175, since integer division drops the fraction.
			canvas.drawText(strText1,
					((Const.arrSize.get(0).getW() - Const.arrSize.get(0).getCropX() - Const.arrSize.get(0).getY()) / 2) + (r1.width() / 2)
					, (Const.arrSize.get(0).getH() / 2) + (r1.height() / 2) - 12, textPaint1);
		}
	}
}
