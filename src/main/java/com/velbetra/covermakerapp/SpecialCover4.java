/*
 * Builds a cover image with two text lines and a coloured centre shape, sized by Const.coverType,
 * and lets the user restyle it. onCreate sets the cover size in Const.arrSize and the maximum line
 * width in txtW, fills the colour and font pickers, and renders once. Each picker, the seek bar,
 * the text dialog and onResume change a field and then call onLoad, which draws a fresh MyView
 * into the shared Const.bmFinal and shows it. Save and share pass getBitmap, a copy of
 * Const.bmFinal with Const.CanvasText stamped in the bottom-right corner, to Const helpers.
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
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class SpecialCover4 extends Activity implements OnClickListener {
    ImageView imgDisplay, imgcategory;
    TextView txtSave, txtShare, txt1, txt2;
    RelativeLayout rlBack;
    LinearLayout lstColorFont, lstColorBG, llImage1,llShape, lstColorHeart;
    EditText edtDialog;
    LinearLayout lstStyleFont;
    HorizontalScrollView scrollHeart;
    View viewHeart;
    Context mContext;
    SeekBar skTextSize;
    MyView myView;
    /**
     * Back-press state: 0 means the next press only warns, 1 means it finishes; onPause and
     * onResume reset it to 0.
     */
    int back = 0;
    /**
     * Indexes into Const.arrColor for the background, text and shape colours, the text size in
     * pixels, the font index for Const.setFontStyle, and txtW, the widest a text line may be
     * before it is shrunk; posColor is replaced in onCreate.
     */
    int posColor = 2, posTextColor = 0, txtSize = 60,posFontStyle=0,posText=0, posHeart=15,txtW=0;
    String strText1 = "I", strText2 = "Text2";
    AdView adView;
    InterstitialAd interstitial;
    /**
     * Never laid out or attached; onLoad calls draw on it with a bitmap canvas, so onDraw reads
     * the activity's fields directly and paints in cover-size coordinates.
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
            // Fills the whole cover, whose size comes from Const.arrSize.get(0), with the
            // background colour.
            canvas.drawRect(0, 0, Const.arrSize.get(0).getW(), Const.arrSize.get(0).getH(), paint);

            Paint paintBm=new Paint();
            paintBm.setARGB(255, 255, 255, 255);
            paintBm.setColor(Color.parseColor(Const.arrColor[posColor]));

            Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setARGB(255, 255, 255, 255);
            textPaint.setTextAlign(Paint.Align.RIGHT);
            textPaint.setColor( Color.parseColor(Const.arrColor[posTextColor]));
            textPaint.setTextSize(txtSize);
            textPaint.setTypeface(Const.setFontStyle(mContext, posFontStyle));

            // r1 holds the first line's bounds at the current size, and the draw position below
            // uses its width and height.
            Rect r1 = new Rect();
            textPaint.getTextBounds(strText1, 0, strText1.length(), r1);

            // When the line is wider than txtW, adjustSize finds a smaller size and the bounds are
            // measured again, so the centring below uses the size actually drawn.
            if(r1.width() > txtW)
            {
                int s=adjustSize(strText1,txtSize,txtW);
                textPaint.setTextSize(s);
                textPaint.setARGB(255, 255, 255, 255);
                textPaint.setTextAlign(Paint.Align.RIGHT);
                textPaint.setColor( Color.parseColor(Const.arrColor[posTextColor]));
                textPaint.setTypeface(Const.setFontStyle(mContext, posFontStyle));
                textPaint.getTextBounds(strText1, 0, strText1.length(), r1);
            }

            // With right alignment, x = W/2 + width/2 is the right edge, which centres the text
            // horizontally. The baseline is H/6 plus half the text height; for coverType 0 (H 315)
            // that is 315/3/2 = 52 in integer division, plus half the height.
            canvas.drawText(strText1, Const.arrSize.get(0).getW() / 2 + r1.width() / 2, Const.arrSize.get(0).getH() / 3 / 2 + r1.height() / 2, textPaint);
            Rect r2 = new Rect();

            Paint textPaint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
            textPaint1.setARGB(255, 255, 255, 255);
            textPaint1.setTextAlign(Paint.Align.RIGHT);
            textPaint1.setColor( Color.parseColor(Const.arrColor[posTextColor]));
            textPaint1.setTextSize(txtSize);

            textPaint1.setTypeface(Const.setFontStyle(mContext, posFontStyle));
            textPaint1.getTextBounds(strText2, 0, strText2.length(), r2);
            if (r2.width() > txtW )
            {
                // The second line's shrink starts from txtSize, the size it is drawn at.
                int s=adjustSize(strText2, txtSize, txtW);
                textPaint1.setTextSize(s);
                textPaint1.setARGB(255, 255, 255, 255);
                textPaint1.setTextAlign(Paint.Align.RIGHT);
                textPaint1.setColor( Color.parseColor(Const.arrColor[posTextColor]));
                textPaint1.setTypeface(Const.setFontStyle(mContext, posFontStyle));
                textPaint1.getTextBounds(strText2, 0, strText2.length(), r2);
            }

            // The second line sits the same distance above the bottom, raised 20 more: for H 315
            // the baseline is 315 - 52 + height/2 - 20, that is 243 + height/2.
            canvas.drawText(strText2, Const.arrSize.get(0).getW() / 2 + r2.width() / 2, Const.arrSize.get(0).getH() - Const.arrSize.get(0).getH() / 3 / 2 + r2.height() / 2-20, textPaint1);
            // Const.getShapedColorBitmap colours mask Const.arrMask[2] with the shape colour at
            // cropX by cropY; drawing at the cover centre minus half of those values centres a
            // bitmap of that size between the two lines.
            canvas.drawBitmap(Const.getShapedColorBitmap(mContext,Const.arrColor[posHeart],BitmapFactory.decodeResource(getResources(), Const.arrMask[2]),Const.arrSize.get(0).getCropX(),Const.arrSize.get(0).getCropY()),Const.arrSize.get(0).getW()/2-Const.arrSize.get(0).getCropX()/2,Const.arrSize.get(0).getH()/2-Const.arrSize.get(0).getCropY()/2,paintBm);
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.special_cover1);

        // Const.adCount is a shared counter; on each sixth count, such as 6, 12 or 18, an
        // interstitial is requested and shown as soon as it loads.
        Const.adCount++;
        if (Const.adCount % 6 == 0) {
            interstitial = new InterstitialAd(this);
            interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

            AdRequest adRequest = new AdRequest.Builder().build();

            interstitial.loadAd(adRequest);

            interstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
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
        // The banner stays gone, taking no space, until its ad has loaded.
        adView.setVisibility(View.GONE);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });


        // Starts with the last colour in Const.arrColor as the background, replacing the field's
        // initial 2.
        posColor = Const.arrColor.length - 1;
        mContext = this;

        // Const.arrSize and Const.arrbm are shared static lists; clearing them first leaves
        // exactly one size entry for get(0), and arrbm with a single null entry.
        Const.arrSize.clear();

        Const.arrbm.clear();
        Const.arrbm.add(null);

        // Each cover type sets txtW and one ManageSize, width and height first. For coverType 1
        // the cover is 1500 wide and txtW 1300, leaving 100 pixels each side of a centred
        // full-width line. onLoad and onDraw need that entry, so coverType must be 0 to 3.
        if (Const.coverType == 0)
        {
            txtW= 700;
            Const.arrSize.add(new ManageSize(851, 315, 563, 27, 80, 80));

        }
        else if (Const.coverType == 1) {
            txtW= 1300;
            Const.arrSize.add(new ManageSize(1500, 500, 993, 42, 130, 130));

        } else if (Const.coverType == 2) {
            txtW= 800;
            Const.arrSize.add(new ManageSize(1080, 608, 517, 43, 150, 150));

        } else if (Const.coverType == 3) {
            txtW= 1350;
            Const.arrSize.add(new ManageSize(1546, 423, 1144, 34, 100, 100));

        }

        imgDisplay = (ImageView) findViewById(R.id.imgDisplay);
        imgcategory = (ImageView) findViewById(R.id.imgcategory);
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        lstColorBG = (LinearLayout) findViewById(R.id.lst_color_bg);
        lstColorFont = (LinearLayout) findViewById(R.id.lst_color_text);
        lstStyleFont = (LinearLayout) findViewById(R.id.lst_style_font);
        llImage1=(LinearLayout)findViewById(R.id.llImage1);
        llShape=(LinearLayout)findViewById(R.id.llShape);
        lstColorHeart = (LinearLayout) findViewById(R.id.lstColorHeart);
        skTextSize = (SeekBar) findViewById(R.id.skTextSize);
        txtSave = (TextView) findViewById(R.id.txtSave);
        txtShare = (TextView) findViewById(R.id.txtShare);
        txt1 = (TextView) findViewById(R.id.txt1);
        txt2 = (TextView) findViewById(R.id.txt2);
        viewHeart=findViewById(R.id.viewHeart);
        scrollHeart=(HorizontalScrollView)findViewById(R.id.scrollHeart);

        // On this screen the image and shape pickers are hidden and the shape colour row is shown.
        llImage1.setVisibility(View.GONE);
        llShape.setVisibility(View.GONE);
        viewHeart.setVisibility(View.VISIBLE);
        scrollHeart.setVisibility(View.VISIBLE);

        /** category icon set here **/

        if (Const.coverType == 0) {
            imgcategory.setImageResource(R.drawable.ic_fb);
        } else if (Const.coverType == 1) {
            imgcategory.setImageResource(R.drawable.ic_twitter);

        } else if (Const.coverType == 2) {
            imgcategory.setImageResource(R.drawable.ic_google);

        } else if (Const.coverType == 3) {
            imgcategory.setImageResource(R.drawable.ic_youtube);

        }
        // The listener is attached after this call, so txtSize stays 60 until the user moves the
        // bar; any move sets txtSize to twice the progress, so 45 gives 90.
        skTextSize.setProgress(45);
        skTextSize.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                txtSize = progress * 2;
                onLoad();
            }
        });
        rlBack.setOnClickListener(this);
        txtShare.setOnClickListener(this);
        txtSave.setOnClickListener(this);
        txt1.setOnClickListener(this);
        txt2.setOnClickListener(this);

        setColorList();
        setFontColorList();
        setHeartColorList();
        setFontStyle();
        onLoad();
    }

    /**
     * One oval swatch per Const.arrColor entry; each tag stores its index, which the click handler
     * parses back to pick the background colour and redraw.
     */
    public void setColorList() {
        for (int i = 0; i < Const.arrColor.length; i++) {
            View view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_bg_color_lst, null);
            ImageView imgColor = (ImageView) view.findViewById(R.id.imgColor);
            ShapeDrawable mDrawable = new ShapeDrawable(new OvalShape());
            mDrawable.setIntrinsicHeight(80);
            mDrawable.setIntrinsicWidth(80);
            mDrawable.getPaint().setColor(Color.parseColor(Const.arrColor[i]));
            imgColor.setImageDrawable(mDrawable);
            imgColor.setTag(i);
            imgColor.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    posColor = Integer.parseInt(v.getTag().toString());
                    onLoad();
                }
            });
            lstColorBG.addView(view);
        }
    }
    /**
     * Same swatch pattern as setColorList, but a click sets posHeart, the colour of the centre
     * shape.
     */
    public void setHeartColorList() {
        for (int i = 0; i < Const.arrColor.length; i++) {
            View view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_color_lst, null);
            ImageView imgColor = (ImageView) view.findViewById(R.id.imgColor);
            ShapeDrawable mDrawable = new ShapeDrawable(new OvalShape());
            mDrawable.setIntrinsicHeight(80);
            mDrawable.setIntrinsicWidth(80);
            mDrawable.getPaint().setColor(Color.parseColor(Const.arrColor[i]));
            imgColor.setImageDrawable(mDrawable);
            imgColor.setTag(i);
            imgColor.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    posHeart = Integer.parseInt(v.getTag().toString());
                    onLoad();
                }
            });
            lstColorHeart.addView(view);
        }
    }

    /**
     * Builds 19 black circles, each showing an "A" in font i, so indexes 0 to 18 must be valid for
     * Const.setFontStyle; a click sets posFontStyle, which onDraw and adjustSize both use.
     */
    public void setFontStyle() {
        for (int i = 0; i < 19; i++) {
            View view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_color_lst, null);
            TextView txtColor=(TextView)view.findViewById(R.id.txtColor);
            txtColor.setText("A");
            txtColor.setTypeface(Const.setFontStyle(mContext,i));
            ImageView imgColor = (ImageView) view.findViewById(R.id.imgColor);
            ShapeDrawable mDrawable = new ShapeDrawable(new OvalShape());
            mDrawable.setIntrinsicHeight(80);
            mDrawable.setIntrinsicWidth(80);
            mDrawable.getPaint().setColor(Color.parseColor("#000000"));
            imgColor.setImageDrawable(mDrawable);
            imgColor.setTag(i);
            imgColor.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    posFontStyle = Integer.parseInt(v.getTag().toString());
                    onLoad();
                }
            });
            lstStyleFont.addView(view);
        }
    }

    /**
     * Same swatch pattern again; a click sets posTextColor, used for both text lines and for the
     * label in getBitmap.
     */
    public void setFontColorList() {
        for (int i = 0; i < Const.arrColor.length; i++) {
            View view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_color_lst, null);
            ImageView imgColor = (ImageView) view.findViewById(R.id.imgColor);
            ShapeDrawable mDrawable = new ShapeDrawable(new OvalShape());
            mDrawable.setIntrinsicHeight(80);
            mDrawable.setIntrinsicWidth(80);
            mDrawable.getPaint().setColor(Color.parseColor(Const.arrColor[i]));
            imgColor.setImageDrawable(mDrawable);
            imgColor.setTag(i);
            imgColor.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    posTextColor = Integer.parseInt(v.getTag().toString());
                    onLoad();
                }
            });
            lstColorFont.addView(view);
        }
    }

    /**
     * Redraws the whole cover on each call: a new MyView is drawn into a new cover-size ARGB_8888
     * bitmap, which is stored in Const.bmFinal for getBitmap and shown in imgDisplay. The view
     * gets the application context, while onDraw takes fonts through mContext.
     */
    public void onLoad() {
        myView = new MyView(getApplicationContext());
        Const.bmFinal = Bitmap.createBitmap(Const.arrSize.get(0).getW(), Const.arrSize.get(0).getH(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(Const.bmFinal);
        myView.draw(canvas);
        imgDisplay.setImageBitmap(Const.bmFinal);
    }

    /**
     * Save and share both use getBitmap rather than Const.bmFinal itself; any exception is printed
     * and dropped, so the screen stays open.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.rl_back) {
            finish();
        } else if (v.getId() == R.id.txtSave) {
            try {
                Const.Save(mContext,getBitmap());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v.getId() == R.id.txtShare) {
            try
            {
                Const.shareImage(mContext,getBitmap());
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.putExtra("sms_body", "Cover App");
                // The shared stream URI comes from Const.sharePath, read after Const.shareImage has
                // run.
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
        }

    }

    protected void onPause() {
        super.onPause();
        // Resetting here and in onResume means a warning shown before leaving does not make the
        // next press finish.
        back = 0;
    }

    /**
     * The first press only shows a toast; a second press, with no pause or resume in between,
     * finishes.
     */
    public void onBackPressed() {
        if (back == 0) {
            back = 1;
            Toast.makeText(mContext, "Press another time to back", Toast.LENGTH_SHORT).show();
        } else {
            finish();
        }
    }

    protected void onResume() {
        super.onResume();
        back = 0;
        // Re-renders on every return, rebuilding Const.bmFinal from the current fields.
        onLoad();
    }

    // Shrinks the text size in steps of 2 until the text fits the given width
    public int adjustSize(String sentence, int textSize, int width) {
        // Returns the size unchanged if the text already fits. Otherwise it steps down by 2 per
        // call. Measuring uses a fresh paint in the chosen font.
        Rect r = new Rect();
        Paint p=new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setTextSize(textSize);
        p.setTypeface(Const.setFontStyle(mContext, posFontStyle));
        p.getTextBounds(sentence, 0, sentence.length(), r);
        // If the text is 760 wide at size 60 and width is 700, the next call tries 58, then 56,
        // and so on; the first size whose measure is at most 700 is returned.
        if (r.width() > width) {
            return adjustSize(sentence, textSize - 2, width);
        }
        return textSize;
    }

    /**
     * pos 0 edits strText1 and any other value edits strText2; the dialog starts with the current
     * text.
     */
    public void setText(final int pos) {
        AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
        alert.setTitle("Enter Your Text");
        final EditText input = new EditText(mContext);
        alert.setView(input);
        if (pos == 0) {
            input.setText(strText1);
        } else {
            input.setText(strText2);
        }
        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                String value = input.getEditableText().toString();
                // An empty entry keeps the old text and only shows a toast, though the dialog
                // still closes.
                if (!value.equals("")) {
                    if (pos == 0) {
                        strText1 = value;
                    } else {
                        strText2 = value;
                    }
                    onLoad();
                } else {
                    Toast.makeText(mContext, "please enter text", Toast.LENGTH_SHORT).show();
                }
            }
        });
        alert.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });
        AlertDialog alertDialog = alert.create();
        alertDialog.show();
    }
    /**
     * Returns a new bitmap with Const.bmFinal's size and config: white fill, the rendered cover
     * over it, then Const.CanvasText in the text colour at size 12. Const.bmFinal must already
     * hold a render from onLoad.
     */
    public Bitmap getBitmap() {
        Bitmap bmOverlay = Bitmap.createBitmap(Const.bmFinal.getWidth(), Const.bmFinal.getHeight(),Const.bmFinal.getConfig());
        Canvas canvas = new Canvas(bmOverlay);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setTextSize(11);
        canvas.drawRect(0, 0, Const.bmFinal.getWidth(), Const.bmFinal.getHeight(), paint);
        canvas.drawBitmap(Const.bmFinal, 0, 0, paint);

        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setARGB(255, 255, 255, 255);
        textPaint.setTextAlign(Paint.Align.RIGHT);
        textPaint.setColor(Color.parseColor(Const.arrColor[posTextColor]));
        textPaint.setTextSize(12);
        Rect r1 = new Rect();
        textPaint.getTextBounds(Const.CanvasText, 0, Const.CanvasText.length(), r1);
        // Right-aligned at W minus a twenty-second of its width, the label's right edge sits
        // almost at the border; its baseline is half the label height plus 1 above the bottom.
        canvas.drawText(Const.CanvasText, Const.arrSize.get(0).getW()-r1.width()/22, (Const.arrSize.get(0).getH() - r1.height()/2)-1, textPaint);
        return bmOverlay;
    }
}
