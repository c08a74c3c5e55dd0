/*
 * Builds a social-media cover image from one picture, a background color and one line of text, and
 * lets the user save or share it. onLoad draws a detached MyView onto a bitmap sized from the
 * single ManageSize entry in Const.arrSize, stores it in Const.bmFinal and shows it. Each control
 * (background and text color swatches, font list, size seekbar, shape buttons, text dialog)
 * changes one field and then calls onLoad to redraw. Picking a picture opens the gallery and then
 * a square crop dialog, which passes the cropped bitmap through Const.bmTemp to AddEffect. Save
 * and share stamp Const.CanvasText onto a copy of Const.bmFinal through getBitmap.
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
 * Handles every fixed button in the one onClick below; swatch and font lists use their own
 * listeners.
 */
public class SpecialCover2 extends Activity implements OnClickListener{

	
	ImageView imgDisplay,imgShape1,imgShape2,imgShape3,imgShape4,imgShape5,imgShape6,img1,imgcategory;
	int back=0;
	MyView myView;
	LinearLayout lstColorBG,lstColorFont,lstStyleFont,llText2;
	Context mContext;
	/**
	 * posColor, posTextColor and posFontStyle are indexes: the first two into Const.arrColor, the
	 * third into the fonts from Const.setFontStyle. posColor is overwritten in onCreate. txtSize
	 * is the text size before any shrinking.
	 */
	int posColor=2,posTextColor=0,txtSize=90,posFontStyle=0,posText=0;
	SeekBar skTextSize;
	TextView txtSave,txtShare,txt1,txt2;
	EditText edtDialog;
	/**
	 * posMask picks the picture shape, 0 to 5, set by the six shape buttons. txtW is the widest
	 * the text may be, set per cover type in onCreate.
	 */
	int posMask=2,txtW=0;
	String strText1="Text1",strText2="Text2";
	InterstitialAd interstitial;
	 AdView adView;
	 RelativeLayout rlBack;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.special_cover1);
		
		// Counts screen openings across the app; the interstitial loads only on every sixth, for
		// example when the count reaches 6 or 12.
		Const.adCount++;
        if((Const.adCount%6)==0)
        {
			// -------------------- Admob Intrestial ----------------------------------------
			
			interstitial = new InterstitialAd(this);
			interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
			AdRequest adInter = new AdRequest.Builder().build();
			interstitial.loadAd(adInter);
			// The interstitial is shown from the load callback, so it appears only once loading
			// succeeds.
			interstitial.setAdListener(new AdListener() {
					public void onAdLoaded() {
						super.onAdLoaded();
						interstitial.show();
					}
				});
			}


			adView = (AdView) findViewById(R.id.adView);
			AdRequest adr = new AdRequest.Builder().build();
			adView.loadAd(adr);
			// The banner stays hidden until its ad has loaded, so a failed load leaves no empty
			// space.
			adView.setVisibility(View.GONE);
			adView.setAdListener(new AdListener() {
					public void onAdLoaded() {
						super.onAdLoaded();
						adView.setVisibility(View.VISIBLE);
					}
				});
		
		// Starts with the last color in Const.arrColor as the background.
		posColor=Const.arrColor.length-1;
		mContext=this;
		// Clears the shared lists and puts a null picture at index 0, so that Const.arrbm.get(0)
		// in onDraw works before any picture is chosen.
		Const.arrSize.clear();
		Const.arrbm.clear();
		Const.arrbm.add(null);
		// Each cover type adds one ManageSize and a text width. onLoad and onDraw read only index
		// 0 for the canvas size, crop size and picture position. For any coverType other than 0 to
		// 3 the list stays empty, and get(0) in onLoad throws.
		if(Const.coverType==0)
		{
			txtW=500;
			Const.arrSize.add(new ManageSize(851, 315,563,27,260,260));
		}
		else if(Const.coverType==1)
		{
			txtW=900;
			Const.arrSize.add(new ManageSize(1500, 500,993,42,414,414));
		}
		else if(Const.coverType==2)
		{
			txtW=491;
			Const.arrSize.add(new ManageSize(1080, 608,517,43,528,528));
		}
		else if(Const.coverType==3)
		{
			txtW=1000;
			Const.arrSize.add(new ManageSize(1546, 423,1144,34,353,353));
		}
		
		imgShape1=(ImageView) findViewById(R.id.imgShape1);
		imgShape2=(ImageView) findViewById(R.id.imgShape2);
		imgShape3=(ImageView) findViewById(R.id.imgShape3);
		imgShape4=(ImageView) findViewById(R.id.imgShape4);
		imgShape5=(ImageView) findViewById(R.id.imgShape5);
		imgShape6=(ImageView) findViewById(R.id.imgShape6);
		
		imgDisplay=(ImageView) findViewById(R.id.imgDisplay);
		imgcategory=(ImageView) findViewById(R.id.imgcategory);
		
		rlBack=(RelativeLayout) findViewById(R.id.rl_back);
		
		lstColorBG=(LinearLayout) findViewById(R.id.lst_color_bg);
		lstColorFont=(LinearLayout) findViewById(R.id.lst_color_text);
		lstStyleFont=(LinearLayout) findViewById(R.id.lst_style_font);
		llText2=(LinearLayout) findViewById(R.id.llText2);
		llText2.setVisibility(View.GONE);
		skTextSize=(SeekBar) findViewById(R.id.skTextSize);
		txtSave=(TextView) findViewById(R.id.txtSave);
		txtShare=(TextView) findViewById(R.id.txtShare);
		txt1=(TextView) findViewById(R.id.txt1);
		txt2=(TextView) findViewById(R.id.txt2);
		
		img1=(ImageView) findViewById(R.id.img1);
		
		if(Const.coverType==0)
			imgcategory.setImageResource(R.drawable.ic_fb);
		else if(Const.coverType==1)
			imgcategory.setImageResource(R.drawable.ic_twitter);
		else if(Const.coverType==2)
			imgcategory.setImageResource(R.drawable.ic_google);
		else if(Const.coverType==3)
			imgcategory.setImageResource(R.drawable.ic_youtube);
		
		// Progress 45 matches the starting txtSize of 90, because the listener doubles the
		// progress. Setting it before the listener is attached leaves txtSize unchanged.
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
				// Doubles the seekbar value, so progress 30 gives a text size of 60, and the image
				// redraws at once.
				txtSize=progress*2;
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
		img1.setOnClickListener(this);
		txt1.setOnClickListener(this);
		txt2.setOnClickListener(this);
		// The lists must be built before the first onLoad, because the lists and onDraw both read
		// Const.arrColor.
		setColorList();
		setFontColorList();
		setFontStyle();
		onLoad();
	}
	
	
/**
 * Adds one round swatch per entry in Const.arrColor. Each swatch's tag holds its index, and the
 * click handler reads the tag back as the new background color index.
 */
public void setColorList() {
		
		for(int i=0;i<Const.arrColor.length;i++)
		{
			LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
	        final View child = inflater.inflate(R.layout.item_bg_color_lst, null);
			ImageView imgColor=(ImageView)child.findViewById(R.id.imgColor);
			
			ShapeDrawable clr=new ShapeDrawable(new OvalShape());
			clr.setIntrinsicHeight(80);
			clr.setIntrinsicWidth(80);
			clr.getPaint().setColor(Color.parseColor(Const.arrColor[i]));
			imgColor.setImageDrawable(clr);
			imgColor.setTag(i);
			imgColor.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					posColor=Integer.parseInt(v.getTag().toString());
					onLoad();
				}
			});
			lstColorBG.addView(child);
		}
	}
	
	public void setFontStyle() {
		
		// Offers 19 fonts, indexes 0 to 18, each previewed as an "A" in that font over a black
		// circle. Clicking the circle stores the index in posFontStyle.
		for(int i=0;i<19;i++)
		{
			LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
	        final View child = inflater.inflate(R.layout.item_color_lst, null);
			TextView txtColor=(TextView)child.findViewById(R.id.txtColor);
			txtColor.setText("A");
			txtColor.setTypeface(Const.setFontStyle(mContext, i));
			ImageView imgColor=(ImageView)child.findViewById(R.id.imgColor);
			ShapeDrawable clr=new ShapeDrawable(new OvalShape());
			clr.setIntrinsicHeight(80);
			clr.setIntrinsicWidth(80);
			clr.getPaint().setColor(Color.parseColor("#000000"));
			imgColor.setImageDrawable(clr);
			imgColor.setTag(i);
			imgColor.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					posFontStyle=Integer.parseInt(v.getTag().toString());
					onLoad();					
				}
			});
			lstStyleFont.addView(child);
		}
	}
	
	/**
	 * Builds the same swatches as setColorList, but a click sets the text color index instead of
	 * the background.
	 */
	public void setFontColorList() {
		
		for(int i=0;i<Const.arrColor.length;i++)
		{
			LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
	        final View child = inflater.inflate(R.layout.item_color_lst, null);
			ImageView imgColor=(ImageView)child.findViewById(R.id.imgColor);
			
			ShapeDrawable drawable = new ShapeDrawable(new OvalShape());
			drawable.setIntrinsicHeight(80);
			drawable.setIntrinsicWidth(80);
			drawable.getPaint().setColor(Color.parseColor(Const.arrColor[i]));
			   
			imgColor.setImageDrawable(drawable);
			imgColor.setTag(i);
			imgColor.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					posTextColor=Integer.parseInt(v.getTag().toString());
					onLoad();					
				}
			});
			lstColorFont.addView(child);
		}
	}
	
	/**
	 * Redraws the whole cover. A new MyView is created but never added to a layout; draw() runs
	 * its onDraw straight into a bitmap the size of Const.arrSize entry 0. The bitmap is kept in
	 * Const.bmFinal, which getBitmap later copies.
	 */
	public void onLoad()
	{
		myView=new MyView(getApplicationContext());
		Const.bmFinal = Bitmap.createBitmap(Const.arrSize.get(0).getW(),Const.arrSize.get(0).getH(), Bitmap.Config.ARGB_8888);
    	Canvas canvas = new Canvas(Const.bmFinal);
    	myView.draw(canvas);
		imgDisplay.setImageBitmap(Const.bmFinal);		
	}

	@Override
	public void onClick(View v) {
		
		// The checks below are independent ifs, so a click is compared against every id. finish()
		// does not return, so later checks still run for this click.
		if(v.getId()==R.id.rl_back)
			finish();
		
		if(v.getId()==R.id.txtSave)
		{
			try
			{
				// Save gets the stamped copy from getBitmap, not Const.bmFinal itself. Any failure
				// is only printed.
				Const.Save(mContext,getBitmap());
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		
		if(v.getId()==R.id.txtShare)
		{
			try
			{
				// Const.sharePath is read only after Const.shareImage has run.
				Const.shareImage(mContext,getBitmap());
				Intent sendIntent = new Intent(Intent.ACTION_SEND);         
				sendIntent.putExtra("sms_body", "Cover App"); 
				sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(Const.sharePath));
				sendIntent.setType("image/*");
				startActivity(sendIntent);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		
		// Each shape button sets its mask index and redraws at once.
		if(v.getId()==R.id.imgShape1)
		{ posMask=0; onLoad(); }
		if(v.getId()==R.id.imgShape2)
		{ posMask=1; onLoad(); }
		if(v.getId()==R.id.imgShape3)
		{ posMask=2; onLoad(); }
		if(v.getId()==R.id.imgShape4)
		{ posMask=3; onLoad(); }
		if(v.getId()==R.id.imgShape5)
		{ posMask=4; onLoad(); }
		if(v.getId()==R.id.imgShape6)
		{ posMask=5; onLoad(); }
		
		if(v.getId()==R.id.img1)
		{
			Intent pickIntent=new Intent(Intent.ACTION_PICK);
			pickIntent.setType("image/*");
			// Request code 1 is the case onActivityResult handles.
			startActivityForResult(pickIntent, 1);
		}
		
		if(v.getId()==R.id.txt1)
			setText(0);
		if(v.getId()==R.id.txt2)
			setText(1);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Resets the double-press state, so leaving the screen and coming back needs two presses
		// again.
		back=0;
	}
	
	@Override
	public void onBackPressed() {
		// The first back press only warns; a second press without an onPause or onResume in
		// between closes the screen.
		if(back==0)
		{
			back=1;
			Toast.makeText(mContext, "Press another time to back", Toast.LENGTH_SHORT).show();
		}
		else
		{
			finish();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		back=0;
		// Redraws from the shared Const state, which may have changed while another screen, such
		// as AddEffect, was in front.
		onLoad();
	}
	
	// Shrinks the text size in steps of 2 until the text fits in the given width in the chosen font
	public int adjustSize(String text,int textSize,int shapeWidth) 
	{
	    // Measures the text's bounding box in the current font at the given size. If it is wider
	    // than shapeWidth, it tries again 2 smaller. For example, text 620 wide at size 90 with a
	    // limit of 500 tries 88, then 86, and so on, and returns the first size that fits.
	    Rect r = new Rect();
	    Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
	    p.setTextSize(textSize);
	    p.setTypeface(Const.setFontStyle(mContext, posFontStyle));
	    p.getTextBounds(text, 0, text.length(), r);
	    if (r.width() > shapeWidth) 
	    	return   adjustSize(text, textSize-2, shapeWidth);
	    else
	        return textSize;
	}
	
	public class MyView extends View {

		public MyView(Context context) {	
			super(context);
		}

		@SuppressLint("DrawAllocation")
		protected void onDraw(Canvas canvas) 
		{	
			super.onDraw(canvas);
			// The first paint fills the whole canvas with the background color. Its text settings
			// are not used by drawRect.
			Paint paint = new Paint();
            paint.setARGB(255, 255, 255, 255);
            paint.setColor(Color.parseColor(Const.arrColor[posColor]));
            paint.setTextAlign(Align.RIGHT);
            paint.setTextSize(50);
            canvas.drawRect(0, 0,Const.arrSize.get(0).getW(),Const.arrSize.get(0).getH(), paint);
            
            Paint paintBm = new Paint();
            paintBm.setARGB(255, 255, 255, 255);
            paintBm.setColor(Color.parseColor(Const.arrColor[posColor]));
            
            // Takes the picture at Const.arrbm index 0 and passes it through Const.bmShape twice:
            // first with the chosen mask, then with mask 0, both times at the crop size. The
            // result is drawn at the entry's x and y offset.
            canvas.drawBitmap(Const.bmShape(SpecialCover2.this.mContext, Const.bmShape(SpecialCover2.this.mContext, Const.arrbm.get(0),Const.arrSize.get(0).getCropX(),Const.arrSize.get(0).getCropY(),posMask),Const.arrSize.get(0).getCropX(),Const.arrSize.get(0).getCropY(),0), Const.arrSize.get(0).getX(),Const.arrSize.get(0).getY(),paintBm);
            
            Paint textPaint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
            textPaint1.setARGB(255, 255, 255, 255);
            textPaint1.setTextAlign(Align.RIGHT);
            textPaint1.setColor(Color.parseColor(Const.arrColor[posTextColor]));
            textPaint1.setTextSize(txtSize);
            
            textPaint1.setTypeface(Const.setFontStyle(SpecialCover2.this.mContext, posFontStyle));
	        Rect r1 = new Rect();
	        textPaint1.getTextBounds(strText1, 0, strText1.length(), r1);
	        
	        // Shrinks only when the text is wider than txtW. The paint is set up again and the
	        // bounds measured again, so r1 matches the smaller size used in drawText below.
	        if(r1.width()>txtW)
            {
            	int s=adjustSize(strText1, txtSize,txtW);	            	
            	textPaint1.setTextSize(s);
            	textPaint1.setARGB(255, 255, 255, 255);
                textPaint1.setTextAlign(Align.RIGHT);
                textPaint1.setColor(Color.parseColor(Const.arrColor[posTextColor]));
                textPaint1.setTypeface(Const.setFontStyle(SpecialCover2.this.mContext, posFontStyle));
    	        textPaint1.getTextBounds(strText1, 0, strText1.length(), r1);
            }
            
            // With right alignment, x is the right edge of the text. Adding half the width centers
            // the text on (W - cropX - Y) / 2: if that is 150 and r1 is 200 wide, x is 250 and the
            // text spans 50 to 250. Adding half the height to H / 2 drops the baseline so the text
            // box sits roughly on the vertical middle.
            canvas.drawText(strText1,((Const.arrSize.get(0).getW()-Const.arrSize.get(0).getCropX()-Const.arrSize.get(0).getY())/2)+(r1.width()/2),Const.arrSize.get(0).getH()/2+(r1.height()/2) ,textPaint1);
		}
	}
	
	@SuppressLint("ResourceAsColor")
	@SuppressWarnings("deprecation")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) 
		{
			case 1:
				// data is null when the user leaves the picker without choosing.
				if (data != null) 
				{
					try
					{
						Uri uri = data.getData();
						String[] projection = { MediaStore.Images.Media.DATA };

						// Converts the picked Uri to a file path by reading the MediaStore DATA
						// column of the first row. BitmapFactory decodes from that path.
						Cursor cursor = getContentResolver().query(uri,
								projection, null, null, null);
						String selectedImagePath;
						try
						{
							cursor.moveToFirst();

							selectedImagePath = cursor.getString(cursor
									.getColumnIndex(projection[0]));
						}
						finally
						{
							cursor.close();
						}

						BitmapFactory.Options size = Const.pictureSize(selectedImagePath);

						// A photo over 2000 px on either side is decoded at half size, so
						// 3000x2400 becomes 1500x1200. Only the dimensions are read first, for
						// this test; a file that is no picture has none.
						if (size.outWidth > 2000 || size.outHeight > 2000) 
						{
							BitmapFactory.Options options = new BitmapFactory.Options();
							options.inSampleSize = 2;
							Const.bmTemp = BitmapFactory.decodeFile(selectedImagePath, options);

						} 
						else 
						{
							BitmapFactory.Options options = new BitmapFactory.Options();
							options.inSampleSize = 1;
							Const.bmTemp = BitmapFactory.decodeFile(selectedImagePath, options);
						}

						// The crop dialog uses a fixed 1:1 frame, so the cropped picture is always
						// square.
						final Dialog cropDialog = new Dialog(mContext);
						cropDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
						cropDialog.setContentView(getLayoutInflater().inflate(R.layout.layout_crop_img, null));
						Button btn_crop = (Button)cropDialog.findViewById(R.id.btn_crop);
						Button btn_rotate = (Button)cropDialog.findViewById(R.id.btn_rotate);
						final CropImageView Cropimageview =(CropImageView)cropDialog.findViewById(R.id.CropImageView);

						Cropimageview.setAspectRatio(1, 1);
						Cropimageview.setFixedAspectRatio(true);
						Cropimageview.setImageBitmap(Const.bmTemp);
						
						btn_crop.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								try
								{
									// The crop replaces Const.bmTemp, and AddEffect is started
									// with pos 0 to continue from that shared bitmap.
									Const.bmTemp=Cropimageview.getCroppedImage();
									cropDialog.dismiss();
									Intent i=new Intent(mContext,AddEffect.class);
									i.putExtra("pos", 0);
									startActivity(i);
								}
								catch(Exception e)
								{
									e.printStackTrace();
								}
							}
						});
						
						btn_rotate.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								try
								{
									// Each press turns the current bitmap another 90 degrees and
									// shows it again, so four presses bring back the original
									// orientation.
									Matrix matrix = new Matrix();
									matrix.postRotate(90);
									Const.bmTemp=Bitmap.createBitmap( Const.bmTemp,0,0,Const.bmTemp.getWidth(),Const.bmTemp.getHeight(),matrix,true);
									Cropimageview.setImageBitmap(Const.bmTemp);	
								}
								catch(Exception e)
								{
									e.printStackTrace();
								}
							}
						});
						
						cropDialog.show();

					}
					catch(Exception e)
					{
						e.printStackTrace();
						// Any failure in reading the path, decoding or building the dialog ends
						// here with a short message.
						Toast.makeText(mContext, "Image could not be opened", Toast.LENGTH_SHORT).show();
					}
				}
				break;
		}
	}
	
	/**
	 * Edits one of the two text slots, 0 for strText1 and any other value for strText2, starting
	 * from the current text. Only strText1 is drawn by onDraw.
	 */
	public void setText(final int pos)
	{
		AlertDialog.Builder alert = new AlertDialog.Builder(mContext);

		alert.setTitle("Enter Your Text");

		final EditText input = new EditText(mContext);
		alert.setView(input);
		
		if(pos==0)
			input.setText(strText1);
		else
			input.setText(strText2);
		
		alert.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int whichButton) 
					{
						String value = input.getEditableText().toString();
						// Empty input keeps the previous text and shows a toast instead of
						// redrawing.
						if(!value.equals(""))
						{
							if(pos==0)
								strText1=value;
							else
								strText2=value;
							onLoad();
						}
						else
						{
							Toast.makeText(mContext, "please enter text", Toast.LENGTH_SHORT).show();
						}
					}
				});
		alert.setNegativeButton("CANCEL",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int whichButton) 
			{ dialog.cancel(); }
		});

		AlertDialog alertDialog = alert.create();
		alertDialog.show();
	}
	
	/**
	 * Copies Const.bmFinal onto a new bitmap of the same size and config, over a white fill, and
	 * adds Const.CanvasText at size 12 near the bottom-right corner. onLoad must have run first so
	 * Const.bmFinal exists.
	 */
	public Bitmap getBitmap() 
	{
		Bitmap bmOverlay = Bitmap.createBitmap(Const.bmFinal.getWidth(),Const.bmFinal.getHeight(), Const.bmFinal.getConfig());
		Canvas canvas = new Canvas(bmOverlay);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		paint.setTextAlign(Align.RIGHT);
		paint.setTextSize(11);
		canvas.drawRect(0, 0, Const.bmFinal.getWidth(), Const.bmFinal.getHeight(),paint);
		canvas.drawBitmap(Const.bmFinal, 0, 0, paint);

		Paint textPaint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint1.setARGB(255, 255, 255, 255);
		textPaint1.setTextAlign(Align.RIGHT);
		textPaint1.setColor(Color.parseColor(Const.arrColor[posTextColor]));

		textPaint1.setTextSize(12);
		Rect r = new Rect();
		textPaint1.getTextBounds(Const.CanvasText, 0, Const.CanvasText.length(), r);
		// With right alignment, x = W - width / 22 keeps the text close to the right edge: a 44 px
		// wide text ends at W - 2. y = H - height / 2 - 1 places the baseline just above the
		// bottom edge.
		canvas.drawText(Const.CanvasText,Const.arrSize.get(0).getW()- r.width()/22,Const.arrSize.get(0).getH()-r.height()/2-1,textPaint1);

		return bmOverlay;
	}

}
