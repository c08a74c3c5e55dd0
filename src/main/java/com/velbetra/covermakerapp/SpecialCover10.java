/*
 * Builds one cover image in the size picked by Const.coverType: a solid background, an optional
 * cropped photo drawn with adjustable transparency, and one line of user text in a chosen color
 * and font. Every change from a slider, a color or font swatch, the text dialog or the crop dialog
 * calls onLoad, which draws a fresh MyView into a new Const.bmFinal and shows it in imgDisplay.
 * The screen shares state through Const: arrSize holds the cover's ManageSize and arrbm slot 0
 * holds the cropped photo or null. Save and share both go through getBitmap, which copies bmFinal
 * and stamps Const.CanvasText near the bottom-right corner.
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
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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
 * Editor screen for one cover. Its fields hold the current choices that MyView.onDraw reads on
 * every redraw.
 */
public class SpecialCover10 extends Activity  implements View.OnClickListener {

    MyView myView;
    ImageView imgDisplay,imgcategory;
    SeekBar skBlur,skTextSize;
    /**
     * back is the two-press exit flag. posColor and posTextColor index Const.arrColor. intBlur is
     * the photo's alpha from 0 to 255. txtW is the widest the text may be before it is shrunk.
     * txtSize is the text size in pixels. posFontStyle is the index passed to Const.setFontStyle.
     */
    int back = 0,posColor = 2,intBlur = 128,txtW = 0,posTextColor = 0,txtSize = 90,posFontStyle = 0;
    ImageView img2;
    TextView txt1,txtSave,txtShare;
    LinearLayout llBgColor, llImage1, llImage2, llShape, llText1, llText2,llTextColor,lstColorFont,lstStyleFont;
    View viewSeek;
    Context mContext;
    RelativeLayout rlBack;
    /**
     * The text drawn on the cover until the user enters another through setText.
     */
    String strText2 = "Text1";
    AdView adView;
    InterstitialAd interstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.special_cover1);
        // Const.adCount grows on every creation of this screen, so an interstitial is requested on
        // the 6th, 12th, 18th opening and so on, and it is shown as soon as it loads.
        Const.adCount++;
        if(Const.adCount%6 == 0)
        {
            interstitial = new InterstitialAd(SpecialCover10.this);
            interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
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
        // The banner stays hidden until an ad has actually loaded, so an empty ad area never takes
        // space.
        adView.setVisibility(View.GONE);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });

        // The background uses the last color in Const.arrColor, and nothing on this screen changes
        // it afterwards.
        posColor = Const.arrColor.length-1;
        mContext = this;


        // Both shared lists are emptied so entries left by another screen are not reused here.
        Const.arrSize.clear();
        Const.arrbm.clear();

        // Slot 0 must exist before the first onLoad, because onDraw reads arrbm.get(0); null there
        // means no photo has been cropped yet.
        Const.arrbm.add(null);

        // coverType is expected to be 0 to 3, since only those values add the ManageSize that
        // onLoad and onDraw read at index 0. Each txtW is smaller than the matching first size
        // value, which leaves a margin around the text.
        if (Const.coverType == 0) {
            txtW = 700;
            Const.arrSize.add(new ManageSize(851,315,0,0,851,315));
        }else if (Const.coverType == 1) {
            txtW = 1300;
            Const.arrSize.add(new ManageSize(1500,500,0,0,1500,500));
        }else if (Const.coverType == 2) {
            txtW = 800;
            Const.arrSize.add(new ManageSize(1080,608,0,0,1080,608));
        } else if (Const.coverType == 3) {
            txtW = 1350;
            Const.arrSize.add(new ManageSize(1546,423,0,0,1546,423));
        }

        imgDisplay = (ImageView) findViewById(R.id.imgDisplay);
        imgcategory = (ImageView) findViewById(R.id.imgcategory);
        skTextSize = (SeekBar) findViewById(R.id.skTextSize);
        skBlur = (SeekBar) findViewById(R.id.skBlur);
        img2 = (ImageView) findViewById(R.id.img2);
        txt1 = (TextView) findViewById(R.id.txt1);
        viewSeek = findViewById(R.id.viewSeek);
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        llTextColor = (LinearLayout) findViewById(R.id.llTextColor);
        lstColorFont = (LinearLayout) findViewById(R.id.lst_color_text);

        lstStyleFont = (LinearLayout) findViewById(R.id.lst_style_font);

        llBgColor = (LinearLayout) findViewById(R.id.llBgColor);
        llImage2 = (LinearLayout) findViewById(R.id.llImage2);
        llShape = (LinearLayout) findViewById(R.id.llShape);
        llText2 = (LinearLayout) findViewById(R.id.llText2);
        llText1 = (LinearLayout) findViewById(R.id.llText1);
        llImage1 = (LinearLayout) findViewById(R.id.llImage1);

        txtSave = (TextView) findViewById(R.id.txtSave);
        txtShare = (TextView) findViewById(R.id.txtShare);


        // Only the photo picker, the text entry and the transparency slider are offered on this
        // layout; the shape and first image sections are hidden.
        llShape.setVisibility(View.GONE);
        llImage2.setVisibility(View.VISIBLE);
        llImage1.setVisibility(View.GONE);
        llText2.setVisibility(View.GONE);
        viewSeek.setVisibility(View.VISIBLE);
        skBlur.setVisibility(View.VISIBLE);

        if(Const.coverType == 0)
            imgcategory.setImageResource(R.drawable.ic_fb);
        else if(Const.coverType == 1)
            imgcategory.setImageResource(R.drawable.ic_twitter);
        else if(Const.coverType == 2)
            imgcategory.setImageResource(R.drawable.ic_google);
        else if(Const.coverType == 3)
            imgcategory.setImageResource(R.drawable.ic_youtube);

        // The progress is set before the listener is attached, so no callback runs and intBlur
        // keeps its starting 128, although 50 on the slider would map to 127.
        skBlur.setProgress(50);
        skBlur.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {


            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // For a 0 to 100 slider this maps to alpha 0 to 255, for example 40 gives
                // 40*255/100 = 102.
                intBlur = (progress * 255)/100;
                onLoad();

            }
        });

        // Set before the listener, so no callback runs; txtSize keeps its starting 90, which
        // equals 45*2 anyway.
        skTextSize.setProgress(45);
        skTextSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 45 gives a 90 px size; onDraw may still shrink it to fit txtW.
                txtSize = progress*2;
                onLoad();
            }
        });

        rlBack.setOnClickListener(this);
        txtShare.setOnClickListener(this);
        txtSave.setOnClickListener(this);
        txt1.setOnClickListener(this);
        img2.setOnClickListener(this);

        // Draws the first preview, then fills the two swatch rows; the swatch callbacks only call
        // onLoad again.
        onLoad();
        setFontColorList();
        setFontStyle();
    }

    /**
     * Adds 19 swatches, each an "A" in one font over a black oval. The oval carries the font index
     * as its tag, and a tap parses that tag back into posFontStyle and redraws.
     */
    public void setFontStyle() {
        for(int i = 0;i<19;i++)
        {
            LayoutInflater vi = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v =  vi.inflate(R.layout.item_color_lst, null);
            TextView txtColor = (TextView) v.findViewById(R.id.txtColor);
            txtColor.setText("A");
            txtColor.setTypeface(Const.setFontStyle(mContext,i));

            ImageView imgColor = (ImageView) v.findViewById(R.id.imgColor);

            ShapeDrawable drawable = new ShapeDrawable(new OvalShape());
            drawable.setIntrinsicHeight(80);
            drawable.setIntrinsicWidth(80);
            drawable.getPaint().setColor(Color.parseColor("#000000"));
            imgColor.setImageDrawable(drawable);

            imgColor.setTag(i);

            imgColor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    posFontStyle = Integer.parseInt(v.getTag().toString());
                    onLoad();
                }
            });

            lstStyleFont.addView(v);
        }
    }

    public void setFontColorList() {
        // One oval swatch per entry of Const.arrColor, each tinted with that entry. Its tag is the
        // array index, which a tap stores in posTextColor before redrawing.
        for(int i = 0;i<Const.arrColor.length;i++)
        {
            LayoutInflater vi = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v =  vi.inflate(R.layout.item_color_lst, null);

            ImageView imgColor = (ImageView) v.findViewById(R.id.imgColor);

            ShapeDrawable drawable = new ShapeDrawable(new OvalShape());
            drawable.setIntrinsicHeight(80);
            drawable.setIntrinsicWidth(80);
            drawable.getPaint().setColor(Color.parseColor(Const.arrColor[i]));
            imgColor.setImageDrawable(drawable);
            imgColor.setTag(i);

            imgColor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    posTextColor = Integer.parseInt(v.getTag().toString());
                    onLoad();
                }
            });
            lstColorFont.addView(v);
        }
    }

    /**
     * Shrinks the size by 2 per recursive call until the text width in the chosen font is at
     * most TextWidth and returns that size. For example, starting at 45 and fitting at 39 takes
     * three extra calls.
     */
    public int adjustSize(String strText, int textsize,int TextWidth) {
        // Each call measures with a new Paint in the font chosen by posFontStyle, the same font
        // onDraw uses, so the size found here matches what is drawn.
        Rect bounds = new Rect();
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textsize);
        textPaint.setTypeface(Const.setFontStyle(mContext,posFontStyle));
        textPaint.getTextBounds(strText, 0, strText.length(), bounds);
        if(bounds.width() > TextWidth)
            return  adjustSize(strText, textsize - 2,TextWidth);
        else
            return  textsize;
    }

    /**
     * The MyView is never attached to a window: draw is called directly on a canvas over a new
     * bitmap. onDraw uses the sizes in arrSize.get(0), not the view's own size, so the result is a
     * full W by H image.
     */
    public void onLoad() {
        myView = new MyView(getApplicationContext());
        Const.bmFinal = Bitmap.createBitmap(Const.arrSize.get(0).getW(), Const.arrSize.get(0).getH(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(Const.bmFinal);
        myView.draw(canvas);
        imgDisplay.setImageBitmap(Const.bmFinal);
    }

    @Override
    public void onClick(View v) {
        // Save and share both work from getBitmap. Their exceptions are only printed, so a failure
        // gives the user no message.
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.txtSave:
                try {
                    Const.Save(mContext,getBitmap());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.txtShare:
                // Const.shareImage runs first because the stream URI below is read from
                // Const.sharePath.
                try {
                    Const.shareImage(mContext,getBitmap());
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.putExtra("sms_body", "Cover App");
                    // The stream URI is read from Const.sharePath after Const.shareImage has run.
                    sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(Const.sharePath));
                    sendIntent.setType("image/*");
                    startActivity(sendIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.img2:
                // Request code 1 is the one handled in onActivityResult.
                Intent pickIntent = new Intent(Intent.ACTION_PICK);
                pickIntent.setType("image/*");
                startActivityForResult(pickIntent, 1);
                break;
            case R.id.txt1:
                setText(1);
                break;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the flag when the screen is left means a first back press made before leaving
        // does not count as the first of two afterwards.
        back = 0;
    }

    @Override
    public void onBackPressed() {
        // The first press only shows a hint and arms the flag; a second press before the next
        // pause or resume closes the screen.
        if(back == 0) {
            back = 1;
            Toast.makeText(mContext,"Press another time to back", Toast.LENGTH_SHORT).show();
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        back = 0;
        // The preview is drawn again each time the screen returns to the front.
        onLoad();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // A cancelled picker returns no data, in which case nothing changes.
                if (data != null) {
                    try {
                        Uri targetUri = data.getData();
                        String[] filePathColumn = { MediaStore.Images.Media.DATA };
                        // Resolves the picked content URI to a file path through the MediaStore
                        // DATA column, and the cursor is closed even when reading the path fails.
                        Cursor cursor = getContentResolver().query(targetUri,filePathColumn, null, null, null);
                        String strImagePath;
                        try {
                            cursor.moveToFirst();
                            strImagePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
                        } finally {
                            cursor.close();
                        }

                        // Only the file's dimensions are read first; a file that is no picture has
                        // none. If either side is over 2000 px, it is decoded at half size, so
                        // 4000x3000 becomes 2000x1500.
                        BitmapFactory.Options size = Const.pictureSize(strImagePath);
                        if( size.outWidth > 2000 ||  size.outHeight > 2000) {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inSampleSize = 2;
                            Const.bmTemp = BitmapFactory.decodeFile(strImagePath,options);
                        } else {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inSampleSize = 1;
                            Const.bmTemp = BitmapFactory.decodeFile(strImagePath,options);
                        }
                        // The crop dialog works on Const.bmTemp. Nothing is placed on the cover
                        // until the crop button is pressed.
                        final Dialog cropDialog = new Dialog(mContext);
                        cropDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                        LayoutInflater factory = getLayoutInflater();
                        View mainView = factory.inflate(R.layout.layout_crop_img, null);
                        cropDialog.setContentView(mainView);
                        Button btn_crop = (Button) cropDialog.findViewById(R.id.btn_crop);
                        Button btn_rotate = (Button) cropDialog.findViewById(R.id.btn_rotate);

                        final CropImageView cropImageView = (CropImageView) cropDialog.findViewById(R.id.CropImageView);
                        // The crop frame is fixed to the crop width to height ratio of the cover,
                        // so the cropped photo keeps its shape when onDraw scales it to that area.
                        cropImageView.setAspectRatio(Const.arrSize.get(0).getCropX(), Const.arrSize.get(0).getCropY());
                        cropImageView.setFixedAspectRatio(true);
                        cropImageView.setImageBitmap(Const.bmTemp);

                        btn_crop.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    Const.bmTemp = cropImageView.getCroppedImage();
                                    cropDialog.dismiss();
                                    try {
                                        // Removing and then inserting at 0 replaces the photo
                                        // while keeping the list at one entry. If the list is
                                        // already empty, the removal fails quietly and the insert
                                        // still fills slot 0.
                                        Const.arrbm.remove(0);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    Const.arrbm.add(0, Const.bmTemp);
                                    onLoad();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                        btn_rotate.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    // Each press turns bmTemp a quarter turn and reloads it into
                                    // the crop view, so four presses give back the first
                                    // orientation.
                                    Matrix matrix = new Matrix();
                                    matrix.postRotate(90);
                                    Const.bmTemp = Bitmap.createBitmap(Const.bmTemp, 0, 0,
                                            Const.bmTemp.getWidth(),
                                            Const.bmTemp.getHeight(), matrix, true);
                                    cropImageView.setImageBitmap(Const.bmTemp);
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
     * Renders the cover from the activity's current fields and Const. It is only drawn through
     * onLoad and never shown on screen.
     */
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
            paint.setColor(Color.parseColor(Const.arrColor[posColor]));
            paint.setTextAlign(Paint.Align.RIGHT);
            paint.setTextSize(50);
            // Fills the whole cover area with the background color before the photo and text go on
            // top.
            canvas.drawRect(0, 0, Const.arrSize.get(0).getW(), Const.arrSize.get(0).getH(), paint);


            if(Const.arrbm.get(0)!= null ) {
                // The photo is stretched to the crop size and drawn from the top-left corner, with
                // alpha intBlur controlling how much of the background shows through.
                Bitmap bt = Bitmap.createScaledBitmap(Const.arrbm.get(0), Const.arrSize.get(0).getCropX(), Const.arrSize.get(0).getCropY(), false);
                Drawable dr = new BitmapDrawable(getResources(), bt);
                dr.setAlpha(intBlur);
                dr.setBounds(0, 0, Const.arrSize.get(0).getCropX(), Const.arrSize.get(0).getCropY());
                dr.draw(canvas);
            }

            Rect bounds = new Rect();
            Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setARGB(255, 255, 255, 255);
            textPaint.setTextAlign(Paint.Align.RIGHT);
            textPaint.setColor(Color.parseColor(Const.arrColor[posTextColor]));
            textPaint.setTextSize(txtSize);
            // Bounds are measured in the chosen font at the current txtSize before any shrinking.
            // The final bounds used for placement come from the second measurement when the text
            // overflowed.
            textPaint.setTypeface(Const.setFontStyle(mContext,posFontStyle));
            textPaint.getTextBounds(strText2, 0, strText2.length(), bounds);

            // Text wider than txtW is re-fitted starting from the slider size.
            if(bounds.width() > txtW) {
                int ptSize = adjustSize(strText2, txtSize, txtW);
                textPaint.setTextSize(ptSize);
                textPaint.setARGB(255, 255, 255, 255);
                textPaint.setTextAlign(Paint.Align.RIGHT);
                textPaint.setColor(Color.parseColor(Const.arrColor[posTextColor]));
                textPaint.setTypeface(Const.setFontStyle(mContext,posFontStyle));
                textPaint.getTextBounds(strText2, 0, strText2.length(), bounds);
            }

            // With right alignment x is where the text ends, so W/2 + width/2 centres it across
            // the cover. For example, at a width of 851 with text 400 wide, x = 425 + 200 = 625
            // and the text spans 225 to 625. The baseline sits three quarters down plus half the
            // text height: at a height of 315 that is 157 + 78 + height/2.
            canvas.drawText(strText2, (Const.arrSize.get(0).getW()/2 + bounds.width()/2)
                    ,(Const.arrSize.get(0).getH()/2 + Const.arrSize.get(0).getH()/4 + bounds.height()/2)
                    , textPaint);


        }
    }

    /**
     * Shows the current text in an editable dialog. OK with an empty field keeps the old text and
     * shows a hint; any other input replaces strText2 and redraws.
     */
    public void setText( int pos) {
        AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
        alert.setTitle("Enter Your Text");

        final EditText input = new EditText(mContext);
        alert.setView(input);
        input.setText(strText2);
        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                String name = input.getEditableText().toString();
                if(!name.equals("")) {
                    strText2 = name;
                    onLoad();
                }else {
                    Toast.makeText(mContext,"please enter text", Toast.LENGTH_SHORT).show();
                }

            }
        });
        alert.setNegativeButton("CANCEL",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });
        AlertDialog alertDialog = alert.create();
        alertDialog.show();
    }

    /**
     * Copies the current preview at full size and adds Const.CanvasText in the cover's text color.
     * The result is a new bitmap, so the on-screen bmFinal stays without the stamp.
     */
    public Bitmap getBitmap() {
        int width, height;
        height = Const.bmFinal.getHeight();
        width = Const.bmFinal.getWidth();
        Bitmap bmOverlay = Bitmap.createBitmap(width, height, Const.bmFinal.getConfig());
        Canvas canvas = new Canvas(bmOverlay);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setTextSize(11);
        // The white fill sits under the preview, so any pixels of bmFinal that are not opaque come
        // out over white rather than transparent.
        canvas.drawRect(0,0,width,height,paint);
        canvas.drawBitmap(Const.bmFinal, 0, 0, paint);

        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setARGB(255, 255, 255, 255);
        textPaint.setTextAlign(Paint.Align.RIGHT);
        textPaint.setColor(Color.parseColor(Const.arrColor[posTextColor]));
        textPaint.setTextSize(12);
        Rect textRect = new Rect();
        textPaint.getTextBounds(Const.CanvasText, 0, Const.CanvasText.length(), textRect);
        // Right-aligned at 12 px, so the text ends just left of the right edge. For example, text
        // 66 px wide ends 3 px from the edge, and its baseline is half the text height plus 1
        // above the bottom.
        canvas.drawText(Const.CanvasText
                ,Const.arrSize.get(0).getW() - textRect.width()/22
                , Const.arrSize.get(0).getH() - textRect.height()/2 - 1
                , textPaint);


        return bmOverlay;
    }
}
