/*
 * Builds a one-line text cover image with a solid background colour and one string in a chosen
 * colour, font and size. The image is drawn into a bitmap sized for the current cover type.
 * onCreate sizes the canvas from Const.coverType and builds the colour and font pickers and the
 * size seek bar. Every picker, the seek bar, the text dialog and onResume call onLoad, which
 * redraws the shared Const.bmFinal through an off-screen MyView. Save and share hand Const the
 * copy that getBitmap makes, with Const.CanvasText stamped in the bottom-right corner;
 * interstitial and banner ads load alongside.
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
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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

public class SpecialCover7 extends Activity implements OnClickListener {

    ImageView imgDisplay, imgcategory;
    Context mContext;
    MyView myView;
    LinearLayout lstColorBG, lstColorFont, lstStyleFont, llImage1, llShape, llText2;
    RelativeLayout rlBack;
    TextView txtSave, txtShare, txt1;
    InterstitialAd interstitial;
    int back = 0;
    /**
     * posColor, posTextColor and posFontStyle are indexes: the first two into Const.arrColor, the
     * last into Const.setFontStyle. txtSize is the text size in pixels, set to twice the seek bar
     * progress. txtW is the widest the text may be drawn, chosen per cover type in onCreate.
     */
    int posColor = 2, posTextColor = 0, txtSize = 90, posFontStyle = 0, posText = 0, posMask = 2, txtW = 0;
    String strText1 = "Text1", strText2 = "Text2";
    SeekBar skTextSize;
    EditText edtDialog;


    AdView adView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.special_cover1);

        // Const.adCount is static, so the count carries across activity instances. An interstitial
        // is requested only when the count reaches a multiple of 6, for example on the 6th and
        // 12th creation.
        Const.adCount = Const.adCount + 1;
        if((Const.adCount)%6 == 0){

            interstitial = new InterstitialAd(this);

            interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

            AdRequest adRequest = new AdRequest.Builder().build();
            interstitial.loadAd(adRequest);
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // The interstitial is shown as soon as it finishes loading, so it can appear
                    // over this screen some time after it opens.
                    interstitial.show();
                }
            });

        }


        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);
        // The banner stays hidden until an ad has actually loaded.
        adView.setVisibility(View.GONE);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });

        // The editor starts on the last background colour in Const.arrColor.
        posColor = Const.arrColor.length - 1;

        mContext = this;

        // arrSize is cleared and then holds one entry for the current cover type. onLoad, MyView
        // and getBitmap read only entry 0, so it must be filled before the onLoad call at the end
        // of this method.
        Const.arrSize.clear();
        if (Const.coverType == 0) {
            txtW = 700;
            // For example, type 0 gives an 851 by 315 canvas with the text capped at 700 px wide,
            // which leaves a margin on both sides.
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
        llImage1 = (LinearLayout) findViewById(R.id.llImage1);
        llShape = (LinearLayout) findViewById(R.id.llShape);
        llText2 = (LinearLayout) findViewById(R.id.llText2);
        skTextSize = (SeekBar) findViewById(R.id.skTextSize);
        txtSave = (TextView) findViewById(R.id.txtSave);
        txtShare = (TextView) findViewById(R.id.txtShare);
        txt1 = (TextView) findViewById(R.id.txt1);
        // These layout sections are hidden because this screen draws only strText1.
        llImage1.setVisibility(View.GONE);
        llShape.setVisibility(View.GONE);
        llText2.setVisibility(View.GONE);

        // The category icon matches the cover type that set the canvas size above.
        if (Const.coverType == 0) {
            imgcategory.setImageResource(R.drawable.ic_fb);
        } else if (Const.coverType == 1) {
            imgcategory.setImageResource(R.drawable.ic_twitter);
        } else if (Const.coverType == 2) {
            imgcategory.setImageResource(R.drawable.ic_google);
        } else if (Const.coverType == 3) {
            imgcategory.setImageResource(R.drawable.ic_youtube);
        }


        // Progress 45 matches the starting txtSize of 90 (45 × 2). It is set before the listener
        // is attached, so it triggers no redraw.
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
                // Every change redraws the whole cover. For example, progress 30 gives 60 px text,
                // which onDraw may still shrink to fit txtW.
                txtSize = progress * 2;

                onLoad();


            }
        });


        rlBack.setOnClickListener(this);
        txtShare.setOnClickListener(this);
        txtSave.setOnClickListener(this);
        txt1.setOnClickListener(this);


        // Each picker is built once. Its click handlers only change one index field and then call
        // onLoad.
        setColorList();
        setFontColorList();
        setFontStyle();

        onLoad();

    }

    public void setColorList() {
        for (int i = 0; i < Const.arrColor.length; i++) {
            LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = vi.inflate(R.layout.item_bg_color_lst, null);
            ImageView imgColor = (ImageView) v.findViewById(R.id.imgColor);
            ShapeDrawable oval = new ShapeDrawable(new OvalShape());
            oval.setIntrinsicHeight(80);
            oval.setIntrinsicWidth(80);
            oval.getPaint().setColor(Color.parseColor(Const.arrColor[i]));
            imgColor.setImageDrawable(oval);
            // The tag holds the list index. The click handler parses it back from its string form,
            // so each circle selects the colour at its own position.
            imgColor.setTag(i);
            imgColor.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    posColor = Integer.parseInt(view.getTag() + "");
                    onLoad();
                }
            });
            lstColorBG.addView(v);
        }
    }

    public void setFontStyle() {
        // Font indexes 0 to 18 go to Const.setFontStyle. Each sample shows "A" in that font over a
        // black circle.
        for (int i = 0; i < 19; i++) {
            LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = vi.inflate(R.layout.item_color_lst, null);
            TextView txtColor = (TextView) v.findViewById(R.id.txtColor);
            txtColor.setText("A");
            txtColor.setTypeface(Const.setFontStyle(mContext, i));
            ImageView imgColor = (ImageView) v.findViewById(R.id.imgColor);
            ShapeDrawable oval = new ShapeDrawable(new OvalShape());
            oval.setIntrinsicHeight(80);
            oval.setIntrinsicWidth(80);
            oval.getPaint().setColor(Color.parseColor("#000000"));
            imgColor.setImageDrawable(oval);
            imgColor.setTag(i);
            imgColor.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    posFontStyle = Integer.parseInt(view.getTag() + "");
                    onLoad();
                }
            });
            lstStyleFont.addView(v);
        }
    }


    public void setFontColorList() {
        for (int i = 0; i < Const.arrColor.length; i++) {
            LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = vi.inflate(R.layout.item_color_lst, null);
            ImageView imgColor = (ImageView) v.findViewById(R.id.imgColor);
            ShapeDrawable oval = new ShapeDrawable(new OvalShape());
            oval.setIntrinsicHeight(80);
            oval.setIntrinsicWidth(80);
            oval.getPaint().setColor(Color.parseColor(Const.arrColor[i]));
            imgColor.setImageDrawable(oval);
            imgColor.setTag(i);
            imgColor.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    posTextColor = Integer.parseInt(view.getTag() + "");
                    onLoad();
                }
            });
            lstColorFont.addView(v);
        }
    }


    public void onLoad() {

        // The view is never attached to a layout. draw calls onDraw directly on a canvas backed by
        // a new bitmap of entry 0's width and height. That bitmap replaces the static
        // Const.bmFinal, so save and share always use the result of the last onLoad.
        myView = new MyView(getApplicationContext());
        Const.bmFinal = Bitmap.createBitmap(Const.arrSize.get(0).getW(), Const.arrSize.get(0).getH(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(Const.bmFinal);
        myView.draw(c);
        imgDisplay.setImageBitmap(Const.bmFinal);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_back) {
            finish();
        } else if (v.getId() == R.id.txtSave) {
            try {
                // A save failure is only printed, and the user sees no message from this screen.
                Const.Save(mContext, getBitmap());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v.getId() == R.id.txtShare) {
            try {
                Const.shareImage(mContext, getBitmap());
                // The stream Uri is parsed from Const.sharePath, which is read after Const.shareImage
                // has run.
                Intent sendIntent = new Intent(
                        android.content.Intent.ACTION_SEND);
                sendIntent.putExtra("sms_body", "Cover App");
                sendIntent.putExtra(android.content.Intent.EXTRA_STREAM,
                        Uri.parse(Const.sharePath));
                sendIntent.setType("image/*");
                startActivity(sendIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }


        } else if (v.getId() == R.id.txt1) {
            // Slot 0 is the only text slot that can be edited from this screen.
            setText(0);
        }

    }


    public class MyView extends View {

        public MyView(Context ctx) {
            super(ctx);
        }

        @Override
        @SuppressLint("DrawAllocation")
        protected void onDraw(Canvas c) {
            super.onDraw(c);
            Paint paint = new Paint();
            paint.setARGB(255, 255, 255, 255);
            // The background is filled across the full cover size. The setARGB call above is
            // overridden by setColor.
            paint.setColor(Color.parseColor(Const.arrColor[posColor]));
            paint.setTextAlign(Paint.Align.RIGHT);
            paint.setTextSize(50);
            c.drawRect(0, 0, Const.arrSize.get(0).getW(), Const.arrSize.get(0).getH(), paint);


            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setARGB(255, 255, 255, 255);
            paint.setTextAlign(Paint.Align.RIGHT);
            paint.setColor(Color.parseColor(Const.arrColor[posTextColor]));
            paint.setTextSize(txtSize);
            paint.setTypeface(Const.setFontStyle(mContext, posFontStyle));

            Rect r = new Rect();
            paint.getTextBounds(strText1, 0, strText1.length(), r);

            // shrink the text until it fits the cover width
            if (r.width() > txtW) {
                // The full paint is rebuilt and re-measured at the size adjustSize found, so
                // centring uses the bounds of the text as actually drawn.
                int s = adjustSize(strText1, txtSize, txtW);
                paint.setTextSize(s);
                paint.setARGB(255, 255, 255, 255);
                paint.setTextAlign(Paint.Align.RIGHT);
                paint.setColor(Color.parseColor(Const.arrColor[posTextColor]));
                paint.setTypeface(Const.setFontStyle(mContext, posFontStyle));
                paint.getTextBounds(strText1, 0, strText1.length(), r);
            }

            // With right alignment, x is the text's right edge. For W 851 and a text width of 300,
            // x = 425 + 150 = 575, so the text spans 275 to 575 and is centred. A baseline at H/2
            // plus half the bounds height roughly centres it vertically: for H 315 and height 60,
            // the baseline is 157 + 30 = 187.
            c.drawText(strText1, Const.arrSize.get(0).getW() / 2 + r.width() / 2, Const.arrSize.get(0).getH() / 2 + r.height() / 2, paint);

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Resetting the flag stops a press made before leaving from combining with one made after
        // returning and closing the screen.
        back = 0;
    }

    @Override
    public void onBackPressed() {

        // The first press arms the flag and shows a hint. A second press while the flag is armed
        // finishes the activity.
        if (back == 0) {
            back = 1;
            Toast.makeText(mContext, "Press another time to back", Toast.LENGTH_SHORT).show();
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        back = 0;
        // Const.bmFinal is static, so it is rebuilt here from this screen's fields each time the
        // screen returns to the foreground.
        onLoad();
    }


    /**
     * Steps the size down by 2 per recursive call and returns the first size whose bound width in
     * the chosen font is at most width. For example, 90, 88, 86 and so on until it fits. Text that
     * already fits comes back unchanged.
     */
    public int adjustSize(String text, int textSize, int width) {
        Rect r = new Rect();
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setTextSize(textSize);
        // The font comes from posFontStyle, as in onDraw, so the measured width matches the text
        // as drawn.
        p.setTypeface(Const.setFontStyle(mContext, posFontStyle));
        p.getTextBounds(text, 0, text.length(), r);
        if (r.width() > width) {
            return adjustSize(text, textSize - 2, width);
        }
        return textSize;
    }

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
                // Empty input keeps the current text and shows a toast, and the dialog still
                // closes.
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

    public Bitmap getBitmap() {
        // The copy matches bmFinal's size and config. Painting it white first means any
        // transparent pixels in the cover come out white in the saved or shared image.
        Bitmap bmOverlay = Bitmap.createBitmap(Const.bmFinal.getWidth(), Const.bmFinal.getHeight(), Const.bmFinal.getConfig());
        Canvas canvas = new Canvas(bmOverlay);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(Color.WHITE);
        p.setTextAlign(Paint.Align.RIGHT);
        p.setTextSize(11);
        canvas.drawRect(0, 0, Const.bmFinal.getWidth(), Const.bmFinal.getHeight(), p);
        canvas.drawBitmap(Const.bmFinal, 0, 0, p);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setARGB(255, 255, 255, 255);
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setColor(Color.parseColor(Const.arrColor[posTextColor]));
        paint.setTextSize(12);
        Rect r1 = new Rect();
        paint.getTextBounds(Const.CanvasText, 0, Const.CanvasText.length(), r1);
        // With right alignment, x is the right edge, inset by only a twenty-second of the text
        // width; for a width of 110, that is 5 px. The baseline sits half the text height plus 1
        // px above the bottom. These arrSize values equal bmFinal's dimensions because onLoad
        // created it from them.
        canvas.drawText(Const.CanvasText, Const.arrSize.get(0).getW() - (r1.width() / 22), Const.arrSize.get(0).getH() - (r1.height() / 2) - 1, paint);
        return bmOverlay;
    }

}
