/*
 * Renders a cover image from a solid background colour, two centred lines of text and a thin
 * horizontal oval across the middle. The user changes the picture through colour and font pickers,
 * a text-size seek bar and text dialogs. Each change updates one of the activity's position
 * fields, txtSize or the two strings, then calls onLoad. onLoad redraws the whole picture through
 * MyView into the shared Const.bmFinal bitmap and shows it. Save and share pass that bitmap
 * through getBitmap, which flattens it onto white and adds Const.CanvasText in the bottom-right
 * corner. Const.arrSize must hold the cover size before the first onLoad, so onCreate fills it
 * first.
 */
package com.velbetra.covermakerapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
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

/**
 * Handles its own back, save, share and text-label clicks through onClick; each picker swatch gets
 * its own listener.
 */
public class SpecialCover6 extends Activity implements View.OnClickListener {

    Context mContext;
    ImageView imgDisplay, imgcategory;
    RelativeLayout rlBack;
    LinearLayout lstColorBG, lstColorHeart;
    LinearLayout lstColorFont;
    LinearLayout lstStyleFont;
    LinearLayout llShape, llImage1;
    SeekBar skTextSize;
    InterstitialAd interstitial;

    TextView txtSave, txt1, txt2;
    TextView txtShare;
    View viewHeart;

    EditText edtDialog;
    MyView myView;
    AdView adView;

    /**
     * back counts presses for the two-press exit; posColor indexes Const.arrColor for the
     * background and is reset to the last colour in onCreate.
     */
    int back = 0, posColor = 2;
    int posTextColor = 0;
    /**
     * Font size for the top line; the bottom line uses half of it, so the default 90 gives 45.
     */
    int txtSize = 90;
    int posFontStyle = 0;
    /**
     * txtW is the widest a text line may measure before MyView shrinks it, set per cover type in
     * onCreate; posHeart picks the oval's colour.
     */
    int posText = 0, posMask = 2, txtW = 0, posHeart = 0;
    String strText1 = "Text1", strText2 = "Text2";
    HorizontalScrollView scrollHeart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.special_cover1);

        // Const.adCount is static, so the interstitial loads on every sixth count across
        // activities that increment it, and it shows as soon as it has loaded.
        Const.adCount++;
        if (Const.adCount % 6 == 0) {
            interstitial = new InterstitialAd(SpecialCover6.this);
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

        // The banner stays hidden until an ad actually loads, so a failed load leaves no empty
        // space.
        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setVisibility(View.GONE);
        adView.setAdListener(new AdListener() {
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });

        posColor = Const.arrColor.length - 1;

        mContext = SpecialCover6.this;

        // arrSize is cleared and then given exactly one entry, which onLoad, MyView and getBitmap
        // read as index 0. coverType must be 0 to 3 for that entry to exist.
        Const.arrSize.clear();
        if (Const.coverType == 0) {
            txtW = 700;
            Const.arrSize.add(new ManageSize(851, 315, 0, 0, 0, 0));
        } else if (Const.coverType == 1) {
            txtW = 1300;
            Const.arrSize.add(new ManageSize(1500, 500, 0, 0, 0, 0));
        } else if (Const.coverType == 2) {
            txtW = 800;
            Const.arrSize.add(new ManageSize(1080, 608, 0, 0, 0, 0));
        } else if (Const.coverType == 3) {
            txtW = 1350;
            Const.arrSize.add(new ManageSize(1546, 423, 0, 0, 0, 0));
        }


        imgDisplay = (ImageView) findViewById(R.id.imgDisplay);

        imgcategory = (ImageView) findViewById(R.id.imgcategory);

        rlBack = (RelativeLayout) findViewById(R.id.rl_back);

        lstColorBG = (LinearLayout) findViewById(R.id.lst_color_bg);
        lstColorFont = (LinearLayout) findViewById(R.id.lst_color_text);
        lstStyleFont = (LinearLayout) findViewById(R.id.lst_style_font);
        lstColorHeart = (LinearLayout) findViewById(R.id.lstColorHeart);

        llImage1 = (LinearLayout) findViewById(R.id.llImage1);
        llShape = (LinearLayout) findViewById(R.id.llShape);

        skTextSize = (SeekBar) findViewById(R.id.skTextSize);

        txtSave = (TextView) findViewById(R.id.txtSave);
        txtShare = (TextView) findViewById(R.id.txtShare);

        txt1 = (TextView) findViewById(R.id.txt1);
        txt2 = (TextView) findViewById(R.id.txt2);
        scrollHeart = (HorizontalScrollView) findViewById(R.id.scrollHeart);
        viewHeart = (View) findViewById(R.id.viewHeart);

        llImage1.setVisibility(View.GONE);
        llShape.setVisibility(View.GONE);
        viewHeart.setVisibility(View.VISIBLE);
        scrollHeart.setVisibility(View.VISIBLE);

        if (Const.coverType == 0) {
            imgcategory.setImageResource(R.drawable.ic_fb);
        } else if (Const.coverType == 1) {
            imgcategory.setImageResource(R.drawable.ic_twitter);
        } else if (Const.coverType == 2) {
            imgcategory.setImageResource(R.drawable.ic_google);
        } else if (Const.coverType == 3) {
            imgcategory.setImageResource(R.drawable.ic_youtube);
        }

        // Progress is set before the listener is attached, so no redraw fires here; 45 × 2 matches
        // the default txtSize of 90.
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
                // Progress maps to font size at twice its value, so progress 30 gives a 60 px top
                // line and a 30 px bottom line.
                txtSize = progress * 2;
                onLoad();
            }
        });


        rlBack.setOnClickListener(this);
        txtShare.setOnClickListener(this);
        txtSave.setOnClickListener(this);

        txt1.setOnClickListener(this);
        txt2.setOnClickListener(this);

        // The pickers only build swatches; onLoad draws the first picture using the default
        // positions.
        setColorList();
        setFontColorList();
        setFontStyle();
        onLoad();

        setHeartColorList();
    }

    public void setColorList() {
        // Each swatch stores its own index i as its tag, and the click handler parses it back to
        // select that entry of Const.arrColor.
        for (int i = 0; i < Const.arrColor.length; i++) {
            LayoutInflater li = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = li.inflate(R.layout.item_bg_color_lst, null);

            ImageView imgColor = (ImageView) view.findViewById(R.id.imgColor);

            ShapeDrawable sd = new ShapeDrawable(new OvalShape());
            sd.setIntrinsicHeight(80);
            sd.setIntrinsicWidth(80);
            sd.getPaint().setColor(Color.parseColor(Const.arrColor[i]));

            imgColor.setImageDrawable(sd);
            imgColor.setTag(i);
            imgColor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tapped background colour takes effect at once because onLoad redraws the
                    // whole image.
                    posColor = Integer.parseInt(v.getTag().toString());
                    onLoad();
                }
            });

            lstColorBG.addView(view);
        }
    }

    public void setFontStyle() {
        // Builds 19 font swatches, indices 0 to 18, each showing "A" in the typeface that
        // Const.setFontStyle returns for that index.
        for (int i = 0; i < 19; i++) {
            LayoutInflater li = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = li.inflate(R.layout.item_color_lst, null);

            TextView txtColor = (TextView) view.findViewById(R.id.txtColor);
            txtColor.setText("A");
            txtColor.setTypeface(Const.setFontStyle(mContext, i));

            ImageView imgColor = (ImageView) view.findViewById(R.id.imgColor);

            ShapeDrawable sd = new ShapeDrawable(new OvalShape());
            sd.setIntrinsicHeight(80);
            sd.setIntrinsicWidth(80);
            sd.getPaint().setColor(Color.parseColor("#000000"));

            imgColor.setImageDrawable(sd);
            imgColor.setTag(i);
            imgColor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The chosen index is used by MyView for both text lines and by adjustSize
                    // when it measures text.
                    posFontStyle = Integer.parseInt(v.getTag().toString());

                    onLoad();
                }
            });

            lstStyleFont.addView(view);
        }
    }

    public void setFontColorList() {
        for (int i = 0; i < Const.arrColor.length; i++) {
            LayoutInflater li = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = li.inflate(R.layout.item_color_lst, null);

            ImageView imgColor = (ImageView) view.findViewById(R.id.imgColor);

            ShapeDrawable sd = new ShapeDrawable(new OvalShape());
            sd.setIntrinsicHeight(80);
            sd.setIntrinsicWidth(80);
            sd.getPaint().setColor(Color.parseColor(Const.arrColor[i]));

            imgColor.setImageDrawable(sd);
            imgColor.setTag(i);
            imgColor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same colour index is used for both text lines and for the watermark
                    // added in getBitmap.
                    posTextColor = Integer.parseInt(v.getTag().toString());
                    onLoad();
                }
            });

            lstColorFont.addView(view);
        }
    }

    public void setHeartColorList() {
        for (int i = 0; i < Const.arrColor.length; i++) {
            LayoutInflater li = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = li.inflate(R.layout.item_color_lst, null);

            ImageView imgColor = (ImageView) view.findViewById(R.id.imgColor);

            ShapeDrawable sd = new ShapeDrawable(new OvalShape());
            sd.setIntrinsicHeight(80);
            sd.setIntrinsicWidth(80);
            sd.getPaint().setColor(Color.parseColor(Const.arrColor[i]));

            imgColor.setImageDrawable(sd);
            imgColor.setTag(i);
            imgColor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the oval in the middle of the cover uses this colour.
                    posHeart = Integer.parseInt(v.getTag().toString());
                    onLoad();
                }
            });

            lstColorHeart.addView(view);
        }
    }

    /**
     * Rebuilds the picture from scratch on every change; nothing is drawn on top of a previous
     * result.
     */
    public void onLoad() {
        // This view is never added to a layout, so it is used only as a drawing routine.
        myView = new MyView(getApplicationContext());
        // The bitmap takes the cover's exact pixel size, for example 851 × 315 for type 0,
        // independent of the screen.
        Const.bmFinal = Bitmap.createBitmap(Const.arrSize.get(0).getW(), Const.arrSize.get(0).getH(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(Const.bmFinal);
        // draw runs MyView.onDraw straight onto this bitmap's canvas; Const.bmFinal is then the
        // image that save and share start from.
        myView.draw(canvas);

        imgDisplay.setImageBitmap(Const.bmFinal);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_back) {
            finish();
        } else if (v.getId() == R.id.txtSave) {
            try {
                // Save works on a flattened copy, so Const.bmFinal itself is left unchanged; any
                // exception is only logged.
                Bitmap bmToSave = getBitmap();
                Const.Save(mContext, bmToSave);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v.getId() == R.id.txtShare) {
            try {
                Bitmap bmToShare = getBitmap();
                // The share intent reads its stream from Const.sharePath after Const.shareImage has
                // handled this bitmap.
                Const.shareImage(mContext, bmToShare);

                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.putExtra("sms_body", "Cover App");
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

        // Leaving the screen cancels a pending first back press, so a later single press only
        // shows the toast again.
        back = 0;
    }

    /**
     * The first press only warns; the activity finishes on the second press, as long as no pause
     * has reset back in between.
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
        // Redraws on every return to the screen, so the first display is drawn twice, once in
        // onCreate and once here.
        onLoad();
    }

    /**
     * Draws every element in absolute cover pixels read from Const.arrSize, using the activity's
     * current selections.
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
            // Fills the whole cover with the selected background colour before any text is drawn.
            canvas.drawRect(0, 0, Const.arrSize.get(0).getW(), Const.arrSize.get(0).getH(), paint);

            Paint textPaint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
            textPaint1.setARGB(255, 255, 255, 255);
            textPaint1.setTextAlign(Paint.Align.RIGHT);
            textPaint1.setColor(Color.parseColor(Const.arrColor[posTextColor]));
            textPaint1.setTextSize(txtSize);
            textPaint1.setTypeface(Const.setFontStyle(mContext, posFontStyle));

            Rect r1 = new Rect();
            textPaint1.getTextBounds(strText1, 0, strText1.length(), r1);
            // If the text is too wide at txtSize, the size is stepped down until it fits, and the
            // bounds are measured again so the centring below uses the new width.
            if (r1.width() > txtW) {
                int s = adjustSize(strText1, txtSize, txtW);

                textPaint1.setTextSize(s);
                textPaint1.setARGB(255, 255, 255, 255);
                textPaint1.setTextAlign(Paint.Align.RIGHT);
                textPaint1.setColor(Color.parseColor(Const.arrColor[posTextColor]));
                textPaint1.setTypeface(Const.setFontStyle(mContext, posFontStyle));

                textPaint1.getTextBounds(strText1, 0, strText1.length(), r1);
            }

            // With right alignment, x is the text's right edge, so W/2 + width/2 centres it. For
            // example, with W = 851 and a width of 300, x = 575 and the text spans 275 to 575. The
            // baseline H/4 + height/2 places the line around the upper quarter.
            canvas.drawText(strText1, (Const.arrSize.get(0).getW() / 2) + (r1.width() / 2), (Const.arrSize.get(0).getH() / 4) + (r1.height() / 2), textPaint1);

            Rect r2 = new Rect();
            Paint tp2 = new Paint(Paint.ANTI_ALIAS_FLAG);
            tp2.setARGB(255, 255, 255, 255);
            tp2.setTextAlign(Paint.Align.RIGHT);
            tp2.setColor(Color.parseColor(Const.arrColor[posTextColor]));
            // Integer division halves the size, so an odd txtSize such as 91 gives 45.
            tp2.setTextSize(txtSize / 2);
            tp2.setTypeface(Const.setFontStyle(mContext, posFontStyle));
            tp2.getTextBounds(strText2, 0, strText2.length(), r2);

            // The bottom line is fitted to the same maximum width as the top line, starting from
            // its half size.
            if (r2.width() > txtW) {
                int s = adjustSize(strText2, txtSize / 2, txtW);

                tp2.setTextSize(s);
                tp2.setARGB(255, 255, 255, 255);
                tp2.setTextAlign(Paint.Align.RIGHT);
                tp2.setColor(Color.parseColor(Const.arrColor[posTextColor]));
                tp2.setTypeface(Const.setFontStyle(mContext, posFontStyle));

                tp2.getTextBounds(strText2, 0, strText2.length(), r2);
            }

            Paint paintOval = new Paint(Paint.ANTI_ALIAS_FLAG);
            paintOval.setARGB(255, 255, 255, 255);
            paintOval.setTextAlign(Paint.Align.RIGHT);
            paintOval.setColor(Color.parseColor(Const.arrColor[posHeart]));

            // Centred horizontally like the top line, with its baseline near three quarters of the
            // height. For type 0, H = 315 gives 157 + 78 + height/2.
            canvas.drawText(strText2, (Const.arrSize.get(0).getW() / 2) + (r2.width() / 2), (Const.arrSize.get(0).getH() / 2) + (Const.arrSize.get(0).getH() / 4) + (r2.height() / 2), tp2);

            // The oval is a thin bar across the vertical centre, inset from both sides by a margin
            // per cover type. For type 0 it spans x 110 to 741 and y 154 to 160.
            if (Const.coverType == 0) {
                RectF oval = new RectF(110, Const.arrSize.get(0).getH() / 2 - 3, Const.arrSize.get(0).getW() - 110, Const.arrSize.get(0).getH() / 2 + 3);
                canvas.drawOval(oval, paintOval);
            } else if (Const.coverType == 1) {
                RectF oval = new RectF(180, Const.arrSize.get(0).getH() / 2 - 5, Const.arrSize.get(0).getW() - 180, Const.arrSize.get(0).getH() / 2 + 5);
                canvas.drawOval(oval, paintOval);
            } else if (Const.coverType == 2) {
                RectF oval = new RectF(120, Const.arrSize.get(0).getH() / 2 - 5, Const.arrSize.get(0).getW() - 120, Const.arrSize.get(0).getH() / 2 + 5);
                canvas.drawOval(oval, paintOval);
            } else if (Const.coverType == 3) {
                RectF oval = new RectF(160, Const.arrSize.get(0).getH() / 2 - 4, Const.arrSize.get(0).getW() - 160, Const.arrSize.get(0).getH() / 2 + 4);
                canvas.drawOval(oval, paintOval);
            }
        }
    }

    /**
     * Returns the largest size, stepping down by 2 from textSize, at which text measures no wider
     * than width in the chosen font. Example: 90 too wide, then 88 too wide, then 86 fits, so 86
     * is returned.
     */
    public int adjustSize(String text, int textSize, int width) {
        Rect r = new Rect();
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setTextSize(textSize);
        // Measures with the same typeface the text will be drawn in, so the fitted size matches
        // the rendered width.
        p.setTypeface(Const.setFontStyle(mContext, posFontStyle));
        p.getTextBounds(text, 0, text.length(), r);

        if (r.width() > width) {
            return adjustSize(text, textSize - 2, width);
        } else {
            return textSize;
        }
    }

    /**
     * pos 0 edits the top line and any other value edits the bottom line; the dialog opens with
     * the current text filled in.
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

                // An empty entry is rejected with a toast and the old text is kept; the button
                // still closes the dialog.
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

    public Bitmap getBitmap() {
        // Creates a new bitmap with the same size and config as Const.bmFinal; each call returns a
        // fresh image.
        Bitmap bmOverlay = Bitmap.createBitmap(Const.bmFinal.getWidth(), Const.bmFinal.getHeight(), Const.bmFinal.getConfig());
        Canvas canvas = new Canvas(bmOverlay);

        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(Color.WHITE);
        p.setTextAlign(Paint.Align.RIGHT);
        p.setTextSize(11);
        // White is painted first, so any transparent pixels in the picture come out white in the
        // saved or shared image.
        canvas.drawRect(0, 0, Const.bmFinal.getWidth(), Const.bmFinal.getHeight(), p);

        canvas.drawBitmap(Const.bmFinal, 0, 0, p);

        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setARGB(255, 255, 255, 255);
        textPaint.setTextAlign(Paint.Align.RIGHT);
        textPaint.setColor(Color.parseColor(Const.arrColor[posTextColor]));
        textPaint.setTextSize(12);

        Rect r = new Rect();
        textPaint.getTextBounds(Const.CanvasText, 0, Const.CanvasText.length(), r);
        // Const.CanvasText is drawn at 12 px, right-aligned just inside the right edge and just
        // above the bottom. For example, W = 851 and a text width of 220 give x = 851 − 10 = 841.
        canvas.drawText(Const.CanvasText, Const.arrSize.get(0).getW() - (r.width() / 22), Const.arrSize.get(0).getH() - (r.height() / 2) - 1, textPaint);

        return bmOverlay;
    }


}
