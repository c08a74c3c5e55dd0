/*
 * Builds a cover picture from a layout of image slots over a chosen background color, and lets the
 * user fill, save and share it. onCreate empties the static lists in Const and calls
 * Const.ShapeCoverSize. It then pads Const.arrbm with one null for each entry of Const.arrSize,
 * and onLoad renders MyView into Const.bmFinal for display. Tapping a list row records its slot in
 * listPos and opens a gallery pick; onActivityResult decodes the picture into Const.bmTemp, crops
 * it to that slot's ratio and starts AddEffect. Save and share both use getBitmap, which copies
 * Const.bmFinal and adds Const.CanvasText near the bottom-right corner.
 */
package com.velbetra.covermakerapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.edmodo.cropper.CropImageView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class MakeShapeCover extends Activity implements OnClickListener {

	Context mContext;
	MyView myView;
	/**
	 * Index of the slot being filled; set on a row tap before the picker starts and read in
	 * onActivityResult, so the crop ratio and the "pos" extra refer to the same slot.
	 */
	int listPos = 0;
	ImageView imgDisplay;
	ListView lv_Images;
	ListSelectImages adapter;
	TextView txtSave, txtShare;
	/**
	 * 1 means back was pressed once since the last resume or pause; otherwise 0.
	 */
	int back = 0;
	RelativeLayout rlBack;
	ImageView imgcategory;
	LinearLayout lstColor;

	/**
	 * Index into Const.arrColor; MyView paints the background with it and getBitmap colors the
	 * overlay text with it.
	 */
	int posColor = 0;

	AdView adView;

	InterstitialAd interstitial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.make_cover);
		mContext = this;

		// show an interstitial on every sixth opening
		Const.adCount++;
		// Const.adCount is static, so the count carries across openings of this screen; the ad
		// loads only when the incremented count is a multiple of six.
		if (Const.adCount % 6 == 0) {
			interstitial = new InterstitialAd(this);
			interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
			AdRequest adRequest = new AdRequest.Builder().build();
			interstitial.loadAd(adRequest);
			// The interstitial is shown from the listener as soon as it finishes loading.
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

		// Hidden until an ad actually loads, so a failed request leaves no empty banner space.
		adView.setVisibility(View.GONE);
		adView.setAdListener(new AdListener() {
			public void onAdLoaded() {
				super.onAdLoaded();
				adView.setVisibility(View.VISIBLE);
			}
		});

		lv_Images = (ListView) findViewById(R.id.lv_Images);
		imgDisplay = (ImageView) findViewById(R.id.imgDisplay);
		// The adapter keeps this same list object, so the clear and the padding below reach it
		// without a new adapter.
		adapter = new ListSelectImages(this, Const.arrbm);

		txtSave = (TextView) findViewById(R.id.txtSave);
		txtShare = (TextView) findViewById(R.id.txtShare);
		imgcategory = (ImageView) findViewById(R.id.imgcategory);

		rlBack = (RelativeLayout) findViewById(R.id.rl_back);
		lstColor = (LinearLayout) findViewById(R.id.lst_color);

		// Both lists are static and may still hold an earlier cover's slots, so they are emptied
		// before the layout is rebuilt.
		Const.arrSize.clear();
		Const.arrbm.clear();

		// 0 - Facebook cover
		// 1 - Twitter cover
		// 2 - Google plus cover
		// 3 - Youtube cover

		Const.ShapeCoverSize();

		if (Const.coverType == 0) {
			imgcategory.setImageResource(R.drawable.ic_fb);
		} else if (Const.coverType == 1) {
			imgcategory.setImageResource(R.drawable.ic_twitter);
		} else if (Const.coverType == 2) {
			imgcategory.setImageResource(R.drawable.ic_google);
		} else if (Const.coverType == 3) {
			imgcategory.setImageResource(R.drawable.ic_youtube);
		}

		// A null entry marks an empty slot: MyView draws a numbered box for it and its list row
		// keeps the default picture.
		for (int i = 0; i < Const.arrSize.size(); i++) {
			Const.arrbm.add(null);
		}

		lv_Images.setAdapter(adapter);

		rlBack.setOnClickListener(this);
		txtShare.setOnClickListener(this);
		txtSave.setOnClickListener(this);

		setColorList();
		// onLoad reads Const.arrSize.get(0), so it must run after ShapeCoverSize.
		onLoad();
	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		Uri imageUri;
		switch (requestCode) {
		// Request code 1 is the gallery pick started from a list row.
		case 1:
			if (data != null) {
				try {
					imageUri = data.getData();

					String[] filePathColumn = {
							MediaStore.Images.Media.DATA
					};
					// The picked Uri is resolved to a file path through the DATA column so
					// BitmapFactory.decodeFile can read it.
					Cursor cursor = getContentResolver().query(imageUri,
							filePathColumn, null, null, null);
					String filePath;
					try {
						cursor.moveToFirst();
						int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
						filePath = cursor.getString(columnIndex);
					} finally {
						cursor.close();
					}

					// only the size is read first; a file that is no picture has none
					BitmapFactory.Options size = Const.pictureSize(filePath);

					// downsample large pictures
					if (size.outWidth > 2000 || size.outHeight > 2000) {
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inSampleSize = 2;
						Const.bmTemp = BitmapFactory.decodeFile(filePath,
								options);
					} else {
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inSampleSize = 1;
						Const.bmTemp = BitmapFactory.decodeFile(filePath,
								options);
					}

					final Dialog cropDialog = new Dialog(MakeShapeCover.this);
					cropDialog.getWindow().requestFeature(
							Window.FEATURE_NO_TITLE);

					cropDialog.setContentView(getLayoutInflater().inflate(
							R.layout.layout_crop_img, null));

					Button btn_crop = (Button) cropDialog
							.findViewById(R.id.btn_crop);
					Button btn_rotate = (Button) cropDialog
							.findViewById(R.id.btn_rotate);
					final CropImageView cropImageView = (CropImageView) cropDialog
							.findViewById(R.id.CropImageView);
					// Fixing the crop ratio to this slot's cropX:cropY makes the result match the
					// rectangle MyView reserves for the slot.
					cropImageView.setAspectRatio(
							Const.arrSize.get(listPos).getCropX(),
							Const.arrSize.get(listPos).getCropY());
					cropImageView.setFixedAspectRatio(true);
					cropImageView.setImageBitmap(Const.bmTemp);

					btn_crop.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							try {
								// The cropped picture replaces Const.bmTemp before AddEffect
								// starts; the slot index travels as the "pos" extra.
								Const.bmTemp = cropImageView
										.getCroppedImage();

								Intent i = new Intent(mContext,
										AddEffect.class);
								i.putExtra("pos", listPos);
								startActivity(i);
								cropDialog.dismiss();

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
								// Each tap turns the current picture a further 90 degrees
								// clockwise, swapping width and height, so four taps restore it.
								matrix.postRotate(90);

								Const.bmTemp = Bitmap.createBitmap(
										Const.bmTemp,
										0,
										0,
										Const.bmTemp.getWidth(),
										Const.bmTemp.getHeight(),
										matrix,
										true);

								cropImageView
										.setImageBitmap(Const.bmTemp);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
					cropDialog.show();
				} catch (Exception e) {
					// Any exception while resolving, decoding or building the dialog ends here
					// with a short message.
					e.printStackTrace();
					Toast.makeText(mContext, "Image could not be opened", Toast.LENGTH_SHORT).show();
				}

			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Coming back clears a pending back press, so the next press only warns again.
		back = 0;
		// Re-renders the cover and rebinds the rows so slot pictures changed while away appear.
		onLoad();
		adapter.notifyDataSetChanged();
	}

	/**
	 * Renders a fresh MyView into a new bitmap whose size is the first Const.arrSize entry's width
	 * and height, and shows it; Const.bmFinal is replaced on every call, including each color tap.
	 */
	public void onLoad() {
		myView = new MyView(getApplicationContext());

		Log.d(Const.TAG, "width:" + Const.arrSize.get(0).getW());
		Log.d(Const.TAG, "height:" + Const.arrSize.get(0).getH());

		// creating the bitmap
		Const.bmFinal = Bitmap.createBitmap(Const.arrSize.get(0).getW(),
				Const.arrSize.get(0).getH(), Config.ARGB_8888);

		Canvas canvas = new Canvas(Const.bmFinal);
		// The view is never attached or laid out; calling draw directly runs onDraw onto this
		// canvas.
		myView.draw(canvas);

		Log.d(Const.TAG, "Const.bmFinal width:" + Const.bmFinal.getWidth());
		Log.d(Const.TAG, "Const.bmFinal height:" + Const.bmFinal.getHeight());

		imgDisplay.setImageBitmap(Const.bmFinal);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.rl_back) {
			finish();
		} else if (v.getId() == R.id.txtSave) {

			try {
				// Saves the composed copy from getBitmap rather than the displayed bitmap, so the
				// overlay text is included.
				Const.Save(mContext, getBitmap());
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (v.getId() == R.id.txtShare) {

			try {
				// Const.sharePath is read right after this call, so it must point at the shared file
				// by then.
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

		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		back = 0;
	}

	@Override
	public void onBackPressed() {
		// The first press only warns and sets the flag; a second press before the next pause or
		// resume finishes the screen.
		if (back == 0) {
			back = 1;
			Toast.makeText(mContext, "Press another time to back",
					Toast.LENGTH_SHORT).show();
		} else {
			finish();
		}
	};

	public void setColorList() {

		// One round swatch per entry of Const.arrColor; its tag holds the index that the tap
		// handler reads back.
		for (int i = 0; i < Const.arrColor.length; i++) {

			View row = ((LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.item_color_lst, null);

			ImageView imgColor = (ImageView) row.findViewById(R.id.imgColor);

			ShapeDrawable oval = new ShapeDrawable(new OvalShape());
			oval.setIntrinsicHeight(80);
			oval.setIntrinsicWidth(80);

			oval.getPaint().setColor(Color.parseColor(Const.arrColor[i]));

			imgColor.setImageDrawable(oval);

			imgColor.setTag(i);

			imgColor.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// Switches the background color and re-renders at once; slot pictures stay
					// because they live in Const.arrbm.
					posColor = Integer.parseInt(v.getTag().toString());
					onLoad();
				}
			});

			lstColor.addView(row);

		}
	}

	/**
	 * Lists the image slots of the cover; tapping one picks an image for it.
	 */
	public class ListSelectImages extends BaseAdapter {

		/**
		 * After construction this is the Const.arrbm list itself, read by position in getView.
		 */
		ArrayList<Bitmap> arrBitmap = new ArrayList<Bitmap>();
		Activity activity;

		public ListSelectImages(Activity act, ArrayList<Bitmap> arrBitmap) {
			this.arrBitmap = arrBitmap;
			activity = act;
		}

		@Override
		public int getCount() {
			// Row count comes from Const.numberOfImages, not from arrBitmap; a position beyond the
			// list throws in get, is caught, and the row keeps the default picture.
			return Const.numberOfImages;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressLint("ViewHolder")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// A new row is inflated on every call; convertView is not reused.
			View v = ((LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.item_number_of_image, parent, false);

			ImageView img = (ImageView) v.findViewById(R.id.img);
			TextView txt = (TextView) v.findViewById(R.id.txt);

			img.setImageResource(R.drawable.corner);

			try {
				if (arrBitmap.get(position) != null) {
					img.setImageBitmap(arrBitmap.get(position));
				}

			} catch (Exception e) {

			}

			txt.setText(String.valueOf(position + 1));

			v.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					listPos = position;
					Intent pickIntent = new Intent(
							Intent.ACTION_PICK);
					pickIntent.setType("image/*");
					startActivityForResult(pickIntent,
							1);
				}
			});

			return v;
		}

	}

	/**
	 * Draws the background color and the slot images (or numbered
	 * placeholders) onto one canvas.
	 */
	public class MyView extends View {

		public MyView(Context context) {
			super(context);
		}

		@SuppressLint("DrawAllocation")
		@Override
		protected void onDraw(Canvas canvas) {
			// The background covers the whole cover rectangle, then slots are painted in
			// Const.arrSize order, so a later slot covers an earlier one where they overlap.
			super.onDraw(canvas);

			Paint paint = new Paint();
			paint.setARGB(255, 255, 255, 255);

			paint.setColor(Color.parseColor(Const.arrColor[posColor]));

			paint.setTextAlign(Paint.Align.RIGHT);
			paint.setTextSize(50);

			canvas.drawRect(0, 0, Const.arrSize.get(0).getW(),
					Const.arrSize.get(0).getH(), paint);

			for (int i = 0; i < Const.arrSize.size(); i++) {

				Bitmap b = null;
				try {
					// get throws when Const.arrbm is shorter than Const.arrSize; b stays null and
					// the slot draws as empty.
					b = Const.arrbm.get(i);
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (b == null) {
					Paint myPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
					myPaint.setARGB(255, 255, 255, 255);
					myPaint.setTextAlign(Paint.Align.RIGHT);
					myPaint.setColor(Color.BLACK);
					myPaint.setTextSize(35);

					// An empty slot is a black box cropX wide and cropY high with its top-left at
					// (x, y).
					canvas.drawRect(
							Const.arrSize.get(i).getX(),
							Const.arrSize.get(i).getY(),
							Const.arrSize.get(i).getX()
							+ Const.arrSize.get(i).getCropX(),
							Const.arrSize.get(i).getY()
							+ Const.arrSize.get(i).getCropY(),
							myPaint);

					Rect bounds = new Rect();
					// The digit is measured and drawn with the 50px background paint, so it shows
					// in the background color on the black box.
					paint.getTextBounds(String.valueOf(i + 1), 0,
							String.valueOf(i + 1).length(), bounds);

					// With right alignment, x = left + cropX/2 + width/2 puts the right edge half
					// a text width past the centre, centring the digit; e.g. x=100, cropX=400,
					// digit 30 wide gives 315.
					canvas.drawText(
							String.valueOf(i + 1),
							Const.arrSize.get(i).getX()
									+ (Const.arrSize.get(i).getCropX() / 2)
									+ (bounds.width() / 2),
							Const.arrSize.get(i).getY()
									+ (Const.arrSize.get(i).getCropY() / 2)
									+ (bounds.height() / 2), paint);

				} else {
					Log.d(Const.TAG, "cropx:" + Const.arrSize.get(i).getCropX());
					Log.d(Const.TAG, "cropy:" + Const.arrSize.get(i).getCropY());
					Log.d(Const.TAG, "x:" + Const.arrSize.get(i).getX());
					Log.d(Const.TAG, "y:" + Const.arrSize.get(i).getY());

					// A filled slot's picture is drawn at its own size with its top-left at (x,
					// y).
					canvas.drawBitmap(Const.arrbm.get(i),
							Const.arrSize.get(i).getX(), Const.arrSize.get(i)
							.getY(), paint);
				}

			}

		}
	}

	/**
	 * Composes a copy of Const.bmFinal at the same size and config: a white fill first, so
	 * transparent pixels come out white, then the cover, then Const.CanvasText.
	 */
	public Bitmap getBitmap() {
		Bitmap bmpOverlay = Bitmap.createBitmap(
				Const.bmFinal.getWidth(), Const.bmFinal.getHeight(),
				Const.bmFinal.getConfig());
		Canvas canvas = new Canvas(bmpOverlay);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		paint.setTextAlign(Paint.Align.RIGHT);
		paint.setTextSize(11);

		canvas.drawRect(0, 0, Const.bmFinal.getWidth(),
				Const.bmFinal.getHeight(), paint);
		canvas.drawBitmap(Const.bmFinal, 0, 0, paint);

		Paint myPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		myPaint.setARGB(255, 255, 255, 255);
		myPaint.setTextAlign(Paint.Align.RIGHT);
		myPaint.setColor(Color.parseColor(Const.arrColor[posColor]));
		myPaint.setTextSize(12);

		Rect bounds = new Rect();
		myPaint.getTextBounds(Const.CanvasText, 0, Const.CanvasText.length(),
				bounds);

		// Right alignment makes x the text's right edge: W minus width/22 sits almost flush right,
		// e.g. W=820 and text 88 wide gives 816; y = H - height/2 - 1 puts the baseline just above
		// the bottom.
		canvas.drawText(
				Const.CanvasText,
				Const.arrSize.get(0).getW()
				- (bounds.width() / 22),
				Const.arrSize.get(0).getH()
				- (bounds.height() / 2) - 1,
				myPaint);

		return bmpOverlay;
	}

}
