/*
 * Builds a cover image in one of four preset sizes chosen by Const.coverType: a background color,
 * the image in Const.arrbm passed through Const.bmShape with a chosen mask, and two centered lines
 * of text. Each picker only updates a field and calls onLoad: the background and text color lists,
 * the font list, the size seek bar, the shape buttons and the text dialogs. onLoad redraws the
 * whole cover through MyView into the shared Const.bmFinal and shows it. Picking a photo runs a
 * gallery pick, then a square crop dialog, then the AddEffect screen. Save and share use
 * getBitmap, which copies Const.bmFinal and stamps Const.CanvasText in a corner.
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


/**
 * Acts as the click listener for the back area, save, share, the six shape buttons, the photo
 * button and both text labels; onClick tells them apart by view id.
 */
public class SpecialCover1 extends Activity implements OnClickListener {

	/**
	 * Recreated on every onLoad; it is never added to the layout and only draws into a Canvas.
	 */
	MyView myView;

	ImageView imgShape1, imgShape2, imgShape3, imgShape4, imgShape5, imgShape6,
			imgDisplay, imgcategory,img1;
	RelativeLayout rlBack;
	LinearLayout lstColorBG, lstColorFont,lstStyleFont;
	SeekBar skTextSize;
	TextView txtSave, txtShare,txt1,txt2;
	EditText edtDialog;

	/**
	 * Back-press state: 0 means the next press only shows a toast, 1 means the next press
	 * finishes. It is reset on pause and resume.
	 */
	int back = 0;
	/**
	 * Index into Const.arrColor for the background; onCreate replaces the 2 with the last index
	 * before the first draw.
	 */
	int posColor = 2;
	/**
	 * Index into Const.arrColor used for both text lines and for the corner stamp in getBitmap.
	 */
	int posTextColor = 0;
	/**
	 * Size of the first text line in pixels; the second line starts at half. It stays equal to
	 * twice the seek bar progress.
	 */
	int txtSize = 90;
	/**
	 * Font index, 0 to 18, passed to Const.setFontStyle.
	 */
	int posFontStyle = 0;
	int posText = 0;

	Context mContext;

	/**
	 * Mask index, 0 to 5, set by the six shape buttons and passed to Const.bmShape.
	 */
	int posMask = 2;

	/**
	 * Widest a text line may measure before onDraw shrinks it; onCreate sets it per cover type.
	 */
	int txtW = 0;
	InterstitialAd interstitial;
	AdView adView;

	/**
	 * Default texts, drawn until setText replaces them.
	 */
	String strText1 = "Text1";
	String strText2 = "Text2";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.special_cover1);
		
		// The counter is static, so it keeps counting across instances. Every sixth time this
		// screen is created (counts 6, 12, 18...), an interstitial is requested and shown as soon
		// as it loads.
		Const.adCount++;
		if (Const.adCount % 6 == 0) {
			// Create the interstitial.
			interstitial = new InterstitialAd(this);
			interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

			// Create ad request.
			AdRequest adRequest = new AdRequest.Builder().build();

			// Begin loading your interstitial.
			interstitial.loadAd(adRequest);

			interstitial.setAdListener(new AdListener() {

				public void onAdLoaded() {
					super.onAdLoaded();
					interstitial.show();
				}
			});
		}
	 
		adView=(AdView)findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		// The banner stays hidden until onAdLoaded shows it, so it takes no space while no ad has
		// loaded.
		adView.setVisibility(View.GONE);
		adView.setAdListener(new AdListener() {

			public void onAdLoaded() {
				super.onAdLoaded();
				adView.setVisibility(View.VISIBLE);
			}
		});
		
		
		posColor = Const.arrColor.length - 1;
		mContext = this;
		
		// These Const lists are shared statics, so they are emptied first. arrbm gets one null
		// entry so that index 0, which onDraw reads, exists before any photo is chosen.
		Const.arrSize.clear();
		Const.arrbm.clear();
		Const.arrbm.add(null);

		// Each cover type sets txtW and adds one ManageSize, the only entry, which is read as
		// index 0 everywhere. Const.coverType must be 0 to 3; otherwise arrSize stays empty and
		// get(0) in onLoad throws.
		if (Const.coverType == 0) {
			txtW = 500;
			Const.arrSize.add(new ManageSize(851, 315, 563, 27, 260, 260)); // facebook
		} else if (Const.coverType == 1) {
			txtW = 900;
			Const.arrSize.add(new ManageSize(1500, 500, 993, 42, 414, 414));// twitter
		} else if (Const.coverType == 2) {
			txtW = 491;
			Const.arrSize.add(new ManageSize(1080, 608, 517, 43, 528, 528));// google
		} else if (Const.coverType == 3) {
			txtW = 1000;
			Const.arrSize.add(new ManageSize(1546, 423, 1144, 34, 353, 353)); // youtube
		}

		imgShape1 = (ImageView) findViewById(R.id.imgShape1);
		imgShape2 = (ImageView) findViewById(R.id.imgShape2);
		imgShape3 = (ImageView) findViewById(R.id.imgShape3);
		imgShape4 = (ImageView) findViewById(R.id.imgShape4);
		imgShape5 = (ImageView) findViewById(R.id.imgShape5);
		imgShape6 = (ImageView) findViewById(R.id.imgShape6);
		imgDisplay = (ImageView) findViewById(R.id.imgDisplay);
		imgcategory = (ImageView) findViewById(R.id.imgcategory);

		rlBack = (RelativeLayout) findViewById(R.id.rl_back);
		lstColorBG = (LinearLayout) findViewById(R.id.lst_color_bg);
		lstColorFont = (LinearLayout) findViewById(R.id.lst_color_text);
		lstStyleFont = (LinearLayout) findViewById(R.id.lst_style_font);
		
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

		// This is set before the listener is attached, so it triggers no redraw; 45 * 2 = 90
		// matches the default txtSize.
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
				// Progress is doubled, so a progress of 30 draws the first line at 60 px.
				txtSize = progress * 2;
				onLoad();
			}
		});

		rlBack.setOnClickListener(this);
		txtShare.setOnClickListener(this);
		txtSave.setOnClickListener(this);

		imgShape1.setOnClickListener(this);
		imgShape2.setOnClickListener(this);
		imgShape3.setOnClickListener(this);
		imgShape4.setOnClickListener(this);
		imgShape5.setOnClickListener(this);
		imgShape6.setOnClickListener(this);
		img1 .setOnClickListener(this);
		txt1.setOnClickListener(this);
		txt2.setOnClickListener(this);
		
		// Builds the pickers, then draws the first cover with the default settings.
		setColorList();
		setFontColorList();
		setFontStyle();
		onLoad();
	}

	
	/**
	 * Adds one round swatch per Const.arrColor entry. Each swatch's tag holds its index, which its
	 * click parses back into posColor before redrawing.
	 */
	public void setColorList() {
		for (int i = 0; i < Const.arrColor.length; i++) {
			final View row = ((LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.item_bg_color_lst, null);
			ImageView imgColor = (ImageView) row.findViewById(R.id.imgColor);

			ShapeDrawable sd = new ShapeDrawable(new OvalShape());
			sd.setIntrinsicHeight(80);
			sd.setIntrinsicWidth(80);
			sd.getPaint().setColor(Color.parseColor(Const.arrColor[i]));

			imgColor.setImageDrawable(sd);
			imgColor.setTag(i);
			imgColor.setOnClickListener(new OnClickListener() {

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
		// Adds nineteen rows, one for each font index from 0 to 18. Each row shows an "A" in that
		// font over a black circle, and the circle's tag carries the index into posFontStyle.
		for (int i = 0; i <19; i++) {
			final View row = ((LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.item_color_lst, null);
			TextView txtColor= (TextView) row.findViewById(R.id.txtColor);
			txtColor.setText("A");
			txtColor.setTypeface(Const.setFontStyle(mContext, i));
			
			ImageView imgColor = (ImageView) row.findViewById(R.id.imgColor);
			ShapeDrawable sd = new ShapeDrawable(new OvalShape());
			sd.setIntrinsicHeight(80);
			sd.setIntrinsicWidth(80);
			sd.getPaint().setColor(Color.parseColor("#000000"));
			imgColor.setImageDrawable(sd);
			imgColor.setTag(i);
			imgColor.setOnClickListener(new OnClickListener() {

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
	 * Works like setColorList, but a click sets posTextColor and the rows use the text-list
	 * layout.
	 */
	public void setFontColorList() {
		for (int i = 0; i < Const.arrColor.length; i++) {
			final View row = ((LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.item_color_lst, null);
			ImageView imgColor = (ImageView) row.findViewById(R.id.imgColor);
			ShapeDrawable sd = new ShapeDrawable(new OvalShape());
			sd.setIntrinsicHeight(80);
			sd.setIntrinsicWidth(80);
			sd.getPaint().setColor(Color.parseColor(Const.arrColor[i]));

			imgColor.setImageDrawable(sd);
			imgColor.setTag(i);
			imgColor.setOnClickListener(new OnClickListener() {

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
	  * Redraws from scratch into a fresh bitmap sized by the width and height of arrSize entry 0.
	  * MyView.draw paints into it through onDraw. The bitmap becomes Const.bmFinal, which
	  * getBitmap later copies. Every setting change, and onResume, comes through here.
	  */
	 public void onLoad() {
		myView = new MyView(getApplicationContext());
		Const.bmFinal = Bitmap.createBitmap(Const.arrSize.get(0).getW(),
				Const.arrSize.get(0).getH(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(Const.bmFinal);
		myView.draw(canvas);
		imgDisplay.setImageBitmap(Const.bmFinal);
	}

	public class MyView extends View {
		public MyView(Context context) {
			super(context);
		}

		@Override
		@SuppressLint("DrawAllocation")
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);

			Paint paint = new Paint();		
			paint.setARGB(255, 255, 255, 255);
			// setColor overrides the white set just above; the alignment and text size on this
			// paint play no part in the rectangle.
			paint.setColor(Color.parseColor(Const.arrColor[posColor]));
			paint.setTextAlign(Paint.Align.RIGHT);
			paint.setTextSize(50);
			canvas.drawRect(0, 0, Const.arrSize.get(0).getW(), Const.arrSize
					.get(0).getH(), paint);


			Paint paintBm = new Paint();
			paintBm.setARGB(255, 255, 255, 255);
			paintBm.setColor(Color.parseColor(Const.arrColor[posColor]));

			// The image in Const.arrbm slot 0 goes through Const.bmShape twice at the crop size,
			// first with posMask and then with index 0. The result is drawn with its top-left
			// corner at the X and Y of the size entry.
			canvas.drawBitmap(
					Const.bmShape(
							mContext,
							Const.bmShape(mContext, Const.arrbm.get(0),
									Const.arrSize.get(0).getCropX(), Const.arrSize
											.get(0).getCropY(), posMask),
							Const.arrSize.get(0).getCropX(), Const.arrSize.get(0).getCropY(), 0),
					Const.arrSize.get(0).getX(), Const.arrSize.get(0).getY(), paintBm);
			
			   
			   Paint textPaint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
			   textPaint1.setARGB(255, 255, 255, 255);
			   textPaint1.setTextAlign(Align.RIGHT);	
			   textPaint1.setColor(Color.parseColor(Const.arrColor[posTextColor]));
			   textPaint1.setTextSize(txtSize);	
			    textPaint1.setTypeface(Const.setFontStyle(mContext, posFontStyle));	
			
				Rect r1 = new Rect();	
				textPaint1.getTextBounds(strText1, 0, strText1.length(), r1);

				// If the line is too wide, adjustSize picks a smaller size and the bounds are
				// measured again, because the x position below uses r1's width.
				if (r1.width() > txtW) {
					int s = adjustSize(strText1, txtSize, txtW);
					textPaint1.setTextSize(s);	
					textPaint1.setARGB(255, 255, 255, 255);
					textPaint1.setTextAlign(Align.RIGHT);
					textPaint1.setColor(Color
							.parseColor(Const.arrColor[posTextColor]));
					textPaint1.setTypeface(Const.setFontStyle(mContext,
							posFontStyle));
					textPaint1.getTextBounds(strText1, 0, strText1.length(), r1);
				}
				
				// Align.RIGHT makes x the right end of the text, so adding half the width centers
				// the line on (W - cropX - Y) / 2. With W 1000, cropX 300 and Y 100, the center is
				// 300, and a 200-wide line spans 200 to 400. The baseline sits at half the height.
				canvas.drawText(strText1,(Const.arrSize.get(0).getW()
						- Const.arrSize.get(0).getCropX()
						- Const.arrSize.get(0).getY()) / 2 + r1.width() / 2,
						Const.arrSize.get(0).getH() / 2, textPaint1);

				Rect r2 = new Rect();
				
				Paint textPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
				textPaint2.setARGB(255, 255, 255, 255);
				textPaint2.setTextAlign(Align.RIGHT);	
				textPaint2.setColor(Color.parseColor(Const.arrColor[posTextColor]));
				// The second line starts at half of txtSize (90 gives 45) and shrinks against the
				// same txtW.
				textPaint2.setTextSize(txtSize / 2);
				textPaint2.setTypeface(Const.setFontStyle(mContext,
						posFontStyle));
				textPaint2.getTextBounds(strText2, 0, strText2.length(), r2);
			
				if (r2.width() > txtW) {
					int s = adjustSize(strText2, txtSize / 2, txtW);
					textPaint2.setTextSize(s);	
					textPaint2.setARGB(255, 255, 255, 255);
					textPaint2.setTextAlign(Align.RIGHT);
					textPaint2.setColor(Color
							.parseColor(Const.arrColor[posTextColor]));
					textPaint2.setTypeface(Const.setFontStyle(mContext,
							posFontStyle));
					textPaint2.getTextBounds(strText2, 0, strText2.length(), r2);
				}
				
				
				// The second line shares the first line's horizontal center. Its baseline is half
				// the height plus its own height plus 20; with H 500 and 40 px tall text, that is
				// 250 + 40 + 20 = 310.
				canvas.drawText(strText2,(Const.arrSize.get(0).getW()
						- Const.arrSize.get(0).getCropX()
						- Const.arrSize.get(0).getY()) / 2 + r2.width() / 2,
						Const.arrSize.get(0).getH() / 2 + r2.height() + 20,
						textPaint2);
		}
	}


	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.rl_back) {
			finish();
		} else if (v.getId() == R.id.txtSave) {
			try {
				// Saves the stamped cover from getBitmap; any exception is only printed.
				Const.Save(mContext, getBitmap());
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (v.getId() == R.id.txtShare) {
			try {
				// The stream URI comes from Const.sharePath, read after Const.shareImage has run
				// on the stamped bitmap. Exceptions are only printed.
				Const.shareImage(mContext, getBitmap());
				final Intent sendIntent = new Intent(Intent.ACTION_SEND);
				sendIntent.putExtra("sms_body", "Cover App"); // body
				sendIntent.putExtra(Intent.EXTRA_STREAM,
						Uri.parse(Const.sharePath)); // path
				sendIntent.setType("image/*");
				startActivity(sendIntent);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (v.getId() == R.id.imgShape1) {
			// Each shape button stores its mask index, 0 to 5, and redraws.
			posMask = 0;
			onLoad();
		} else if (v.getId() == R.id.imgShape2) {
			posMask = 1;
			onLoad();
		} else if (v.getId() == R.id.imgShape3) {
			posMask = 2;
			onLoad();
		}  else if (v.getId() == R.id.imgShape4) {
			posMask = 3;
			onLoad();
		}  else if (v.getId() == R.id.imgShape5) {
			posMask = 4;
			onLoad();
		}  else if (v.getId() == R.id.imgShape6) {
			posMask = 5;
			onLoad();
		}else if (v.getId() == R.id.img1) {
			// Request code 1 is the case onActivityResult handles; the picked image arrives there.
			Intent pickIntent = new Intent(Intent.ACTION_PICK);
			pickIntent.setType("image/*");
			startActivityForResult(pickIntent, 1);

		}else if (v.getId() == R.id.txt1) {
			setText(0);
		}else if (v.getId() == R.id.txt2) {
			setText(1);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the screen clears a pending first back press, so the next press warns again.
		back = 0;
	}

	@Override
	public void onBackPressed() {
		// The first press only warns and arms the flag; a second press before any pause or resume
		// finishes the screen.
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
		// Also redraws, so anything another screen left in the shared Const data shows up on
		// return.
		back = 0;
		onLoad();
	}

	
	/**
	 * Shrinks by 2 per recursive call until the measured width fits, so 90 tries 90, 88, 86 and so
	 * on. An odd start only yields odd sizes. It measures with a plain Paint in the chosen font.
	 */
	public int adjustSize(String text, int textSize, int width) {
		Rect r = new Rect();
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setTextSize(textSize);
		// Uses the same typeface as onDraw so the measured width matches the drawn one; only size
		// and typeface are set on this paint.
		p.setTypeface(Const.setFontStyle(mContext, posFontStyle));
		p.getTextBounds(text, 0, text.length(), r);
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

			// data is null when the picker returns nothing; the whole branch is then skipped.
			if (data != null) {
				try {
					Uri selectedImage = data.getData();
					// The file path is looked up through the MediaStore DATA column, because
					// decodeFile below needs a path.
					String[] projection = { MediaStore.Images.Media.DATA };
					Cursor c = getContentResolver().query(selectedImage,
							projection, null, null, null);

					// A null cursor, an empty result or a missing column also ends in the outer
					// catch, which says the image could not be opened.
					final String imgDecodableString;
					try {
						c.moveToFirst();

						int columnIndex = c.getColumnIndex(projection[0]);
						imgDecodableString = c
								.getString(columnIndex);
					} finally {
						// Closing in finally releases the cursor even when reading the path
						// throws.
						c.close();
					}

					// Only the image's dimensions are read first. If either side exceeds 2000 it
					// is decoded with inSampleSize 2, so 3000x4000 becomes 1500x2000. A file that
					// cannot be decoded has no dimensions; the exception thrown for it is caught
					// below, which says the image could not be opened.
					BitmapFactory.Options size = Const.pictureSize(imgDecodableString);
					if (size.outWidth > 2000 || size.outHeight > 2000) {
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inSampleSize = 2;
						Const.bmTemp = BitmapFactory.decodeFile(
								imgDecodableString, options);
					} else {
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inSampleSize = 1;
						Const.bmTemp = BitmapFactory.decodeFile(
								imgDecodableString, options);
					}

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

					// The crop frame is locked to a square.
					Cropimageview.setAspectRatio(1, 1);
					Cropimageview.setFixedAspectRatio(true);
					Cropimageview.setImageBitmap(Const.bmTemp);

					btn_crop.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							try {
								// The cropped square replaces Const.bmTemp before AddEffect is
								// started with pos 0.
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
								// Each tap turns the current bitmap 90 degrees clockwise and swaps
								// its sides, so 1500x2000 becomes 2000x1500. The crop view gets
								// the new bitmap, so later crops use the turned image.
								matrix.postRotate(90);
								Const.bmTemp = Bitmap.createBitmap(Const.bmTemp,
										0, 0, Const.bmTemp.getWidth(),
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
		default:
			break;
		}
	}

	
	/**
	 * pos 0 edits strText1 and any other value edits strText2. The dialog opens filled with the
	 * current text.
	 */
	public void setText(final int pos) {

		AlertDialog.Builder alert = new AlertDialog.Builder(mContext);

		alert.setTitle("Enter Your Text");

		
		final EditText  input = new EditText(mContext);
		alert.setView(input);
		if (pos == 0) {
			input.setText(strText1);
		} else {
			input.setText(strText2);
		}

		alert.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int whichButton) {
						String value = input.getEditableText().toString();
						// Only an exactly empty entry is refused, and the old text is kept; spaces
						// alone are accepted.
						if (!value.equals("")) {
							if (pos == 0) {
								strText1 = value;
							} else {
								strText2 = value;
							}
							onLoad();
						} else {
							Toast.makeText(mContext, "please enter text",
									Toast.LENGTH_SHORT).show();
						}
					}
				});

		alert.setNegativeButton("CANCEL",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int whichButton) {
						dialog.cancel();
					}
				});

		AlertDialog alertDialog = alert.create();

		alertDialog.show();

	}
	/**
	 * Builds the image for saving and sharing: a new bitmap with bmFinal's size and config, filled
	 * white, with bmFinal drawn over it. Const.CanvasText is then stamped at 12 px in the text
	 * color near the bottom-right corner. Const.bmFinal must already exist, which the onLoad call
	 * in onCreate ensures.
	 */
	public Bitmap getBitmap() {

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

		Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setARGB(255, 255, 255, 255);
		textPaint.setTextAlign(Align.RIGHT);

		textPaint.setColor(Color.parseColor(Const.arrColor[posTextColor]));
		textPaint.setTextSize(12);

		Rect r = new Rect();

		textPaint.getTextBounds(Const.CanvasText, 0, Const.CanvasText.length(), r);
		// With right alignment, x is the text's right end: W minus a 22nd of the text width, so a
		// 110-wide text gives W - 5. The baseline is H minus half the text height minus 1, so a
		// 12-tall text gives H - 7. W and H come from the same size entry onLoad used for bmFinal.
		canvas.drawText(Const.CanvasText, Const.arrSize.get(0).getW() - (r.width() / 22),
				Const.arrSize.get(0).getH() - (r.height() / 2) - 1, textPaint);

		return bmOverlay;
	}
	
	
}
