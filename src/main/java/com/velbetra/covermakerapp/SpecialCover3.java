/*
 * Builds a social-media cover image in one of four layouts, chosen by Const.coverType, and lets
 * the user restyle it, save it or share it. Each control only changes a field of the activity and
 * then calls onLoad. onLoad draws an off-screen MyView into a new bitmap in Const.bmFinal and
 * shows it. MyView layers a background colour, the photo cut to a shape, a tinted hand icon, the
 * text and a red mask. A picked photo goes through a square crop dialog and is handed to
 * AddEffect. Screens share state through static Const fields, and onResume re-renders from them.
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
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.edmodo.cropper.CropImageView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;


/**
 * The activity is its own click listener for the back row, save, share, the six shape buttons and
 * the photo picker.
 */
public class SpecialCover3 extends Activity implements android.view.View.OnClickListener{
	/**
	 * Back-press state: 0 means the next press only shows a toast, 1 means the next press
	 * finishes; onPause and onResume both reset it to 0.
	 */
	int back=0;
	LinearLayout lstColorBG,lstColorFont,lstStyleFont;
	/**
	 * posColor and posTextColor index Const.arrColor, posFontStyle goes to Const.setFontStyle, and
	 * posMask goes to Const.bmShape; txtW is the widest the text may be, and sizeHand is the side
	 * of the square hand icon, both set per cover type.
	 */
	int posColor=2,posTextColor=0,txtSize=140,posFontStyle=0,posText=0,posMask=3,txtW=0,sizeHand=120;
	SeekBar skTextSize;
	RelativeLayout rlBack;
	Context mContext;
	MyView myView;
	TextView txtSave,txtShare;
	ImageView  img1;
	ImageView imgDisplay,imgShape1,imgShape2,imgShape3,imgShape4,imgShape5,imgShape6,imgcategory;
	EditText edtDialog;
	LinearLayout llText1,llText2;
	AdView adView;
	InterstitialAd interstitial;
	
	
	/**
	 * Const.arrSize and Const.arrbm must be refilled before the first onLoad, because onDraw reads
	 * index 0 of both.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.special_cover1);
		
		// show an interstitial on every sixth opening
		Const.adCount++;	
		if(Const.adCount%6==0){
			interstitial = new InterstitialAd(this);
			interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
			AdRequest adRequest = new AdRequest.Builder().build();
			interstitial.loadAd(adRequest);
			
			interstitial.setAdListener(new AdListener() {
			    @Override
			    public void onAdLoaded() {
			        super.onAdLoaded();
			        // Showing from onAdLoaded means the interstitial appears only once its ad is
			        // ready; if loading fails nothing is shown.
			        interstitial.show();
			    }
			});
		}
		
		adView=(AdView)findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		// The banner stays GONE, taking no space, until an ad arrives and onAdLoaded makes it
		// visible.
		adView.setVisibility(View.GONE);
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				adView.setVisibility(View.VISIBLE);
			}
		});
		
		// The starting background is the last colour in Const.arrColor, which replaces the initial
		// value of 2.
		posColor=Const.arrColor.length-1;
		
		
		mContext=this;
		
		Const.arrSize.clear();
		Const.arrbm.clear();
		
		// Slot 0 is the photo slot; until one is picked, onDraw hands this null to Const.bmShape.
		Const.arrbm.add(null);
		
		// Each cover type fixes the canvas size (getW/getH), where the photo goes and its crop
		// size, plus txtW and sizeHand; coverType must be 0 to 3, or arrSize stays empty and
		// get(0) in onLoad throws.
		if(Const.coverType==0){
			txtW=150;
			sizeHand=120;
			Const.arrSize.add(new ManageSize(851, 315, 537, 33, 260, 260));
		}
		else if(Const.coverType==1){
			txtW=275;
			sizeHand=240;
			Const.arrSize.add(new ManageSize(1500, 500, 944, 51, 397, 397));
		}
		else if(Const.coverType==2){
			txtW=201;
			sizeHand=180;
			Const.arrSize.add(new ManageSize(1080, 608, 680, 143, 322, 322));
		}
		else if(Const.coverType==3){
			txtW=212;
			sizeHand=210;
			Const.arrSize.add(new ManageSize(1546, 423, 1020, 34, 360, 360));
		}
		
		imgShape1= (ImageView) findViewById(R.id.imgShape1);
		imgShape2= (ImageView) findViewById(R.id.imgShape2);
		imgShape3= (ImageView) findViewById(R.id.imgShape3);
		imgShape4= (ImageView) findViewById(R.id.imgShape4);
		imgShape5= (ImageView) findViewById(R.id.imgShape5);
		imgShape6= (ImageView) findViewById(R.id.imgShape6);
		
		imgDisplay= (ImageView) findViewById(R.id.imgDisplay);
		imgcategory= (ImageView) findViewById(R.id.imgcategory);
		rlBack=(RelativeLayout)findViewById(R.id.rl_back);
		lstColorBG=(LinearLayout)findViewById(R.id.lst_color_bg);
		lstColorFont=(LinearLayout)findViewById(R.id.lst_color_text);
		lstStyleFont=(LinearLayout)findViewById(R.id.lst_style_font);
		llText2=(LinearLayout)findViewById(R.id.llText2);
		llText1=(LinearLayout)findViewById(R.id.llText1);
		
		llText1.setVisibility(View.GONE);
		llText2.setVisibility(View.GONE);
		
		skTextSize=(SeekBar)findViewById(R.id.skTextSize);
		txtSave=(TextView) findViewById(R.id.txtSave);
		txtShare=(TextView) findViewById(R.id.txtShare);
		
		img1=(ImageView) findViewById(R.id.img1);
		if(Const.coverType==0){
			imgcategory.setImageResource(R.drawable.ic_fb);
		}
		else if(Const.coverType==1){
			imgcategory.setImageResource(R.drawable.ic_twitter);
		}
		else if(Const.coverType==2){
			imgcategory.setImageResource(R.drawable.ic_google);
		}
		else if(Const.coverType==3){
			imgcategory.setImageResource(R.drawable.ic_youtube);
		}
	
		
		// The seek bar holds half the text size: 140 shows as progress 70 and is doubled back on
		// change, so only even sizes can be chosen. The listener is attached afterwards, so this
		// call does not trigger onLoad.
		skTextSize.setProgress(txtSize/2);
		skTextSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				txtSize=progress*2;
				// Every step of the drag re-renders the whole cover.
				onLoad();
			}
		});
	//---------- Click -----------------------
		rlBack.setOnClickListener(this);
		txtShare.setOnClickListener(this);
		txtSave.setOnClickListener(this);
		imgShape1.setOnClickListener(this);
		imgShape2.setOnClickListener(this);
		imgShape3.setOnClickListener(this);
		imgShape4.setOnClickListener(this);
		imgShape5.setOnClickListener(this);
		imgShape6.setOnClickListener(this);
		img1.setOnClickListener(this);
		
		// The three pickers are filled before the first render; they only set fields and re-render
		// when tapped.
		setColorList();
		setFontColorList();
		setFontStyle();
		
		onLoad();
	}

	/**
	 * Adds one 80px oval per Const.arrColor entry. Its index is stored as the view tag and parsed
	 * back on click, so the tapped position becomes posColor.
	 */
	public void setColorList(){
		for(int i=0;i<Const.arrColor.length;i++){
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            View subView = inflater.inflate(R.layout.item_bg_color_lst, null);
			ImageView imgColor=(ImageView)subView.findViewById(R.id.imgColor);
			
			ShapeDrawable oval = new ShapeDrawable(new OvalShape());
			oval.setIntrinsicHeight(80);
			oval.setIntrinsicWidth(80);
			oval.getPaint().setColor(Color.parseColor(Const.arrColor[i]));
			
			imgColor.setImageDrawable(oval);
			imgColor.setTag(i);
			imgColor.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					posColor=Integer.parseInt(v.getTag().toString());
					onLoad();
				}
			});
			lstColorBG.addView(subView);
		}
	}
	/**
	 * Adds 19 fixed entries, each previewed as the letter "A" in the typeface Const.setFontStyle
	 * returns for that index over a black oval; the tapped index becomes posFontStyle.
	 */
	public void setFontStyle(){
		for(int i=0;i<19;i++){
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            View subView = inflater.inflate(R.layout.item_color_lst, null);
            TextView txtColor= (TextView) subView.findViewById(R.id.txtColor);
			txtColor.setText("A");
			txtColor.setTypeface(Const.setFontStyle(mContext, i));
			ImageView imgColor=(ImageView)subView.findViewById(R.id.imgColor);
			
			ShapeDrawable oval = new ShapeDrawable(new OvalShape());
			oval.setIntrinsicHeight(80);
			oval.setIntrinsicWidth(80);
			oval.getPaint().setColor(Color.parseColor("#000000"));
			
			imgColor.setImageDrawable(oval);
			imgColor.setTag(i);
			imgColor.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					posFontStyle=Integer.parseInt(v.getTag().toString());
					onLoad();
				}
			});
			lstStyleFont.addView(subView);
			
		}
		
	}
	/**
	 * Uses the same colours as the background list, but sets posTextColor, which tints both the
	 * text and the hand icon.
	 */
	public void setFontColorList(){
		for(int i=0;i<Const.arrColor.length;i++){
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            View subView = inflater.inflate(R.layout.item_color_lst, null);
			ImageView imgColor=(ImageView)subView.findViewById(R.id.imgColor);
			
			ShapeDrawable oval = new ShapeDrawable(new OvalShape());
			oval.setIntrinsicHeight(80);
			oval.setIntrinsicWidth(80);
			oval.getPaint().setColor(Color.parseColor(Const.arrColor[i]));
			
			imgColor.setImageDrawable(oval);
			imgColor.setTag(i);
			imgColor.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					posTextColor=Integer.parseInt(v.getTag().toString());
					onLoad();
				}
			});
			lstColorFont.addView(subView);
		}
	}
	public void onLoad(){
		// render the cover into Const.bmFinal and show it
		myView=new MyView(getApplicationContext());
		// A fresh bitmap is made on every call, so the size always follows Const.arrSize.get(0).
		Const.bmFinal = Bitmap.createBitmap(Const.arrSize.get(0).getW(), Const.arrSize.get(0).getH(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(Const.bmFinal); 
		// MyView is never attached to a layout; View.draw calls its onDraw directly onto this
		// canvas, so the view's own measured size plays no part.
		myView.draw(canvas);
		imgDisplay.setImageBitmap(Const.bmFinal);
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.rl_back){
			finish();
		}
		else if(v.getId()==R.id.txtSave){
			try {
				// Saves the composite from getBitmap rather than bmFinal itself; any failure is
				// only printed.
				Const.Save(mContext,getBitmap());
			}
			catch (Exception e){
				e.printStackTrace();
			}
		}
		else if(v.getId()==R.id.txtShare){
			try {
				Const.shareImage(mContext,getBitmap());
				final Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
				// The body text rides along as an extra; the image itself goes as EXTRA_STREAM.
				sendIntent.putExtra("sms_body","Cover App");
				// The shared stream is whatever uri Const.sharePath holds after shareImage has run.
				sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(Const.sharePath));
				sendIntent.setType("image/*");
				startActivity(sendIntent);
			}
			catch (Exception e){
				e.printStackTrace();
			}
		}
		else if(v.getId()==R.id.imgShape1){
			// The six shape buttons map in order to posMask 0 to 5.
			posMask=0;
			onLoad();
		}
		else if(v.getId()==R.id.imgShape2){
			posMask=1;
			onLoad();
		}
		else if(v.getId()==R.id.imgShape3){
			posMask=2;
			onLoad();
		}
		else if(v.getId()==R.id.imgShape4){
			posMask=3;
			onLoad();
		}
		else if(v.getId()==R.id.imgShape5){
			posMask=4;
			onLoad();
		}
		else if(v.getId()==R.id.imgShape6){
			posMask=5;
			onLoad();
		}
		else if(v.getId()==R.id.img1){
			Intent pickIntent = new Intent(Intent.ACTION_PICK);
			pickIntent.setType("image/*");
			// Request code 1 is the one onActivityResult handles.
			startActivityForResult(pickIntent, 1);
		}
	}
	protected void onPause() {
		super.onPause();
		// Resetting here keeps a press made before leaving from counting toward a press made after
		// returning.
		back=0;
	}

	@Override
	public void onBackPressed() {
		if(back==0){
			back=1;
			Toast.makeText(mContext, "Press another time to back", Toast.LENGTH_SHORT).show();
			
		}
		else {
			finish();
		}

	}

	protected void onResume() {
		super.onResume();
		back=0;
		// Re-rendering on each return picks up any change to the shared Const fields made while
		// another screen was in front.
		onLoad();
	};

	
	/**
	 * A drawing-only view whose onDraw reads the enclosing activity's fields, so those must be set
	 * before onLoad.
	 */
	public class MyView extends View {
		public MyView(Context context) {
		super(context);
	}
	    	@SuppressLint("DrawAllocation")
			protected void onDraw(Canvas canvas) {
	            super.onDraw(canvas); 
	            Paint paint = new Paint();    		
	    		paint.setARGB(255, 255, 255, 255);
	    		paint.setColor(Color.parseColor(Const.arrColor[posColor]));
	    		paint.setTextAlign(Paint.Align.RIGHT);
	    		paint.setTextSize(50);
	    		// Fills the whole canvas with the chosen background colour before anything else is
	    		// drawn.
	    		canvas.drawRect(0,0,Const.arrSize.get(0).getW(),Const.arrSize.get(0).getH(),paint);
	    		
			 	Paint paintBm = new Paint();    		
			 	paintBm.setARGB(255, 255, 255, 255);
			 	paintBm.setColor(Color.parseColor(Const.arrColor[posColor]));
			    
		 	
			 	// The photo in slot 0 goes through Const.bmShape twice, first with posMask and
			 	// then with shape 0, both at the crop size; the result is drawn at getX/getY.
			 	Bitmap croppedImage=Const.bmShape(mContext,Const.bmShape(mContext,Const.arrbm.get(0), Const.arrSize.get(0).getCropX(),  Const.arrSize.get(0).getCropY(),posMask),  Const.arrSize.get(0).getCropX(),  Const.arrSize.get(0).getCropY(),0);
    			canvas.drawBitmap(croppedImage, Const.arrSize.get(0).getX(), Const.arrSize.get(0).getY(), paintBm);    		
    			
	            
    			// Centres the icon by integer maths: for coverType 0 it is 851/2-120/2 = 365
    			// across and 315/2-60 = 97 down.
    			canvas.drawBitmap(Const.getShapedColorBitmap(mContext, Const.arrColor[posTextColor], BitmapFactory.decodeResource(getResources(),R.drawable.ic_hand2), sizeHand, sizeHand), Const.arrSize.get(0).getW()/2-sizeHand/2,Const.arrSize.get(0).getH()/2-sizeHand/2, paintBm);
	            
	            Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG); 
	    		textPaint.setARGB(255, 255, 255, 255);
	    		textPaint.setTextAlign(Paint.Align.RIGHT);
	    		textPaint.setColor(Color.parseColor(Const.arrColor[posTextColor]));
	    		textPaint.setTextSize(txtSize);
	    		textPaint.setTypeface(Const.setFontStyle(mContext, posFontStyle));
	    		
    			// shrink the text until it fits into txtW
    			Rect r = new Rect(); 
			 	textPaint.getTextBounds(CanvasText1, 0, CanvasText1.length(), r);
			 	// If the text is too wide, adjustSize measures with a paint of the same size and
			 	// typeface, so its answer matches this paint. The bounds are measured again so
			 	// that r describes the size actually drawn.
			 	if(r.width()>txtW){
			 		int s=adjustSize(CanvasText1, txtSize, txtW);
			 		textPaint.setTextSize(s);
		    		textPaint.setARGB(255, 255, 255, 255);
		    		textPaint.setTextAlign(Paint.Align.RIGHT);
		    		textPaint.setColor(Color.parseColor(Const.arrColor[posTextColor]));	    		
		    		textPaint.setTypeface(Const.setFontStyle(mContext, posFontStyle));
		    		textPaint.getTextBounds(CanvasText1, 0, CanvasText1.length(), r);
		    	}
			 	
			 	// Because the text is right-aligned, x is its right end. With x = width/2 + 238,
			 	// the text is centred on x = 238. The baseline sits at a quarter of the height
			 	// plus half the text height: with H 315 and a height of 100, that is 78 + 50 =
			 	// 128.
			 	if(Const.coverType==0){
			 		canvas.drawText(CanvasText1,r.width()/2+238,Const.arrSize.get(0).getH()/4+r.height()/2,textPaint);
					
					// Draws the red Const.arrMask[2] shape at a fixed size and spot for this
					// layout; each branch below follows the same pattern with its own numbers.
					canvas.drawBitmap(Const.getShapedColorBitmap(mContext, "#ff0000", BitmapFactory.decodeResource(getResources(),Const.arrMask[2]), 120, 120), 169, 173, paintBm);
	            }
				else if(Const.coverType==1){
					// For this layout the text is centred on x = 422.
					canvas.drawText(CanvasText1,r.width()/2+422,Const.arrSize.get(0).getH()/4+r.height()/2,textPaint);
					
					canvas.drawBitmap(Const.getShapedColorBitmap(mContext, "#ff0000", BitmapFactory.decodeResource(getResources(),Const.arrMask[2]), 170, 170), 322, 290, paintBm);
	            }
				else if(Const.coverType==2){
					// For this layout the text is centred on x = 299.
					canvas.drawText(CanvasText1,r.width()/2+299,Const.arrSize.get(0).getH()/4+r.height()/2,textPaint);
					
					canvas.drawBitmap(Const.getShapedColorBitmap(mContext, "#ff0000", BitmapFactory.decodeResource(getResources(),Const.arrMask[2]), 180, 180), 205, 366, paintBm);
	            }
				else if(Const.coverType==3){
					// For this layout the text is centred on x = 432.
					canvas.drawText(CanvasText1,r.width()/2+432,Const.arrSize.get(0).getH()/4+r.height()/2,textPaint);
					
					canvas.drawBitmap(Const.getShapedColorBitmap(mContext, "#ff0000", BitmapFactory.decodeResource(getResources(),Const.arrMask[2]), 150, 150), 349, 243, paintBm);
	            }
			}
		}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		switch (requestCode) {
		case 1:
			if (data != null) {
				try 
				{
					Uri selectedImageUri = data.getData();
					String[] projection = { MediaStore.Images.Media.DATA };
					// Looks up the file path through the DATA column. The cursor is closed even if
					// reading fails, and any failure in this block, a null cursor included, ends
					// in the toast below.
					Cursor cursor = getContentResolver().query(selectedImageUri, projection, null, null, null);
					String selectedImagePath;
					try {
						cursor.moveToFirst();
						selectedImagePath = cursor.getString(cursor.getColumnIndex(projection[0]));
					} finally {
						cursor.close();
					}
					
					// large images are decoded at half resolution; only the size is read first,
					// and a file that is no picture has none
					BitmapFactory.Options size = Const.pictureSize(selectedImagePath);
					// Both sides must be 2000 or less for a full decode; a 3000x1500 picture gets
					// inSampleSize 2 and is decoded at about 1500x750.
					if(size.outWidth<=2000&&size.outHeight<=2000){
						BitmapFactory.Options opts = new BitmapFactory.Options();
						opts.inSampleSize = 1;
						Const.bmTemp = BitmapFactory.decodeFile(selectedImagePath, opts);
					}
					else{
						BitmapFactory.Options opts = new BitmapFactory.Options();
						opts.inSampleSize = 2;
						Const.bmTemp = BitmapFactory.decodeFile(selectedImagePath, opts);
					}
					
					final Dialog cropDialog = new Dialog(mContext);
					cropDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
					cropDialog.setContentView(getLayoutInflater().inflate(R.layout.layout_crop_img, null));
					Button btn_crop=(Button)cropDialog.findViewById(R.id.btn_crop);
					Button btn_rotate=(Button)cropDialog.findViewById(R.id.btn_rotate);
					
					final CropImageView Cropimageview=(CropImageView)cropDialog.findViewById(R.id.CropImageView);
					// The crop frame is locked to a square.
					Cropimageview.setAspectRatio(1, 1);
					Cropimageview.setFixedAspectRatio(true );
					Cropimageview.setImageBitmap(Const.bmTemp);
					
					btn_crop.setOnClickListener(new View.OnClickListener() {
	   					
	   					@Override
	   					public void onClick(View v) {
	   						try {
	   								// The cropped square replaces Const.bmTemp. AddEffect then
	   								// gets pos 0, the only Const.arrbm slot this screen draws.
	   								Const.bmTemp=Cropimageview.getCroppedImage();
	   								cropDialog.dismiss();
	   								
	   								Intent i=new Intent(mContext, AddEffect.class);
									i.putExtra("pos", 0);
									startActivity(i);
	   						}
	   						catch (Exception e) {
	   							e.printStackTrace();
	   						}
	   					}
	   				});
					
					btn_rotate.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							try {
								Matrix matrix = new Matrix();
								matrix.postRotate(90);
                   	     	    // Each press turns the image a quarter turn clockwise and swaps
                   	     	    // its width and height; four presses bring it back, and the crop
                   	     	    // view is reloaded with the result.
                   	     	    Const.bmTemp = Bitmap.createBitmap(Const.bmTemp, 0, 0,Const.bmTemp.getWidth(), Const.bmTemp.getHeight(), matrix, true);
                   				Cropimageview.setImageBitmap(Const.bmTemp);
							}
							catch (Exception e) {
	   							e.printStackTrace();
	   						}
						}
					});
					cropDialog.show();
				} 
				catch (Exception e) 
				{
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
	 * This lowers the size in steps of 2 until the text is no wider than width, e.g. 140, 138, 136
	 * and so on. It measures with a plain paint in the chosen typeface.
	 */
	public int adjustSize(String text, int textSize, int width){
	    // Each step is a recursive call. Starting at 140 and ending at 100 takes 20 nested calls
	    // before the size is returned.
	    Rect r = new Rect();
	    Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
	    p.setTextSize(textSize);
	    p.setTypeface(Const.setFontStyle(mContext, posFontStyle));
	    p.getTextBounds(text, 0, text.length(), r);
	    if (r.width() > width){
	        return adjustSize(text, textSize - 2, width);
	     }
	    else{
	        return textSize;
	    }
	}
	
	/**
	 * A pos of 0 edits CanvasText1 and any other value edits CanvasText2; the field is filled with
	 * the current text.
	 */
	public void setText(int pos){
		AlertDialog.Builder alert = new AlertDialog.Builder(mContext);

		alert.setTitle("Enter Your Text");
		final EditText input = new EditText(mContext);
		alert.setView(input);
		if(pos==0){
			input.setText(CanvasText1);
		}
		else{
			input.setText(CanvasText2);
		}
		
		alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int whichButton) {
			String value = input.getEditableText().toString();
			// Empty input only shows a toast and leaves the stored text as it was.
			if(value.equals("")){
				Toast.makeText(mContext, "please enter text", Toast.LENGTH_SHORT).show();
			}
			else{
				if(pos==0){
					CanvasText1=value;
				}
				else{
					CanvasText2=value;
				}
				
				onLoad();
			}
		  }
		});

		alert.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
		  public void onClick(DialogInterface dialog, int whichButton) {
		    dialog.cancel();
		  }
		});

		final AlertDialog alertDialog = alert.create();
		alertDialog.show();
	}
	/**
	 * Text shown by default: onDraw draws CanvasText1, starting as "I".
	 */
	String CanvasText1="I",CanvasText2="Text2";
	
	
	/**
	 * Makes a copy of bmFinal with the same size and config, then adds Const.CanvasText; bmFinal
	 * itself is left unchanged, so this label appears only in saved or shared images.
	 */
	public Bitmap getBitmap(){
		Bitmap bmOverlay = Bitmap.createBitmap(Const.bmFinal.getWidth(), Const.bmFinal.getHeight(), Const.bmFinal.getConfig());
		Canvas canvas = new Canvas(bmOverlay); 
		
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG); 
		paint.setColor(Color.WHITE);
		paint.setTextAlign(Paint.Align.RIGHT);
		paint.setTextSize(11);
		// The white fill under the copy turns any transparent area of bmFinal white.
		canvas.drawRect(0,0,Const.bmFinal.getWidth(),Const.bmFinal.getHeight(),paint);
		canvas.drawBitmap(Const.bmFinal, 0, 0, paint);

		Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG); 
		textPaint.setARGB(255, 255, 255, 255);
		textPaint.setTextAlign(Paint.Align.RIGHT);
		textPaint.setColor(Color.parseColor(Const.arrColor[posTextColor]));
		textPaint.setTextSize(12);
		
		Rect r = new Rect(); 
	 	textPaint.getTextBounds(Const.CanvasText, 0, Const.CanvasText.length(), r);
		
		// The 12px label is right-aligned near the bottom-right corner. With W 851 and a label 220
		// wide, its right end is at 851-10 = 841; with H 315 and a height of 10, its baseline is
		// at 315-5-1 = 309.
		canvas.drawText(Const.CanvasText,Const.arrSize.get(0).getW()-r.width()/22,Const.arrSize.get(0).getH()-r.height()/2-1,textPaint);
		
		return bmOverlay;
	}
}
