/*
 * Builds a cover picture from two user photos cut to a chosen shape, a solid background and a
 * colored heart in the middle, then shows, saves or shares it. State is shared through statics in
 * Const: onCreate fills Const.arrSize for the current Const.coverType and gives Const.arrbm two
 * empty photo slots, and onLoad redraws everything through MyView into Const.bmFinal. Tapping a
 * color or shape swatch changes one index field and calls onLoad again. Picking a photo runs
 * through onActivityResult, a square crop dialog and the AddEffect screen, and onResume redraws on
 * return so the current contents of Const.arrbm appear.
 */
package com.velbetra.covermakerapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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
import android.widget.HorizontalScrollView;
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
 * Activity behind one cover layout; it handles its own clicks, and the index fields below pick
 * entries from the Const arrays at draw time.
 */
public class SpecialCover5 extends Activity implements View.OnClickListener {
    Context mContext;
    TextView txtSave, txtShare;
    RelativeLayout rlBack;
    ImageView imgDisplay;
    MyView myView;
    EditText edtDialog;
    InterstitialAd interstitial;
    AdView adView;
    /**
     * back drives the two-press exit; posColor and posHeart index Const.arrColor for background
     * and heart; posMask selects the photo shape; posImage names the photo slot, 0 or 1, that the
     * next pick fills; sizeHeart is the heart's side in pixels.
     */
    int back = 0,posColor = 2,posHeart = 15, sizeHeart = 0, posMask = 3, posImage = 0;
    SeekBar skTextSize;
    LinearLayout llText1, llText2, llImage1, llImage2, llShape, llTextColor, lstColorBG, lstColorHeart;
    View viewHeart;
    ImageView imgShape1, imgShape2, imgShape3, imgShape4, imgShape5, imgShape6, imgcategory;
    HorizontalScrollView scrollHeart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.special_cover1);

        //ads
        Const.adCount++;
        // Const.adCount is a static counter, so the full-screen ad is requested only on creations
        // where the count is a multiple of six, such as the 6th and 12th, and is shown as soon as
        // it loads.
        if ((Const.adCount % 6) == 0) {
            interstitial = new InterstitialAd(this);
            interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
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
        // The banner stays hidden until an ad has actually loaded, so a failed load leaves no
        // empty space.
        adView.setVisibility(View.GONE);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });
        //ads
        posColor = Const.arrColor.length - 1;
        // posColor was just moved to the last index of Const.arrColor, so the background starts
        // with that color rather than index 2.
        mContext = this;

        // Both static lists are rebuilt on every creation; arrbm gets two null slots, one per
        // photo, which onDraw reads by index before any photo has been picked.
        Const.arrSize.clear();
        Const.arrbm.clear();
        Const.arrbm.add(null);
        Const.arrbm.add(null);
        // Each cover type from 0 to 3 sets the heart size and two slot layouts; slot 0 and slot 1
        // differ only in their x offset, and entry 0's width and height size the whole picture.
        if (Const.coverType == 0) {
            sizeHeart = 80;
            Const.arrSize.add(new ManageSize(851, 315, 63, 27, 260, 260));
            Const.arrSize.add(new ManageSize(851, 315, 528, 27, 260, 260));
        } else if (Const.coverType == 1) {
            sizeHeart = 130;
            Const.arrSize.add(new ManageSize(1500, 500, 132, 40, 420, 420));
            Const.arrSize.add(new ManageSize(1500, 500, 947, 40, 420, 420));
        } else if (Const.coverType == 2) {
            sizeHeart = 150;
            Const.arrSize.add(new ManageSize(1080, 608, 42, 107, 380, 380));
            Const.arrSize.add(new ManageSize(1080, 608, 657, 107, 380, 380));
        } else if (Const.coverType == 3) {
            sizeHeart = 120;
            Const.arrSize.add(new ManageSize(1546, 423, 181, 36, 350, 350));
            Const.arrSize.add(new ManageSize(1546, 423, 1014, 36, 350, 350));

        }

        imgDisplay = (ImageView) findViewById(R.id.imgDisplay);
        imgcategory = (ImageView) findViewById(R.id.imgcategory);
        imgShape1 = (ImageView) findViewById(R.id.imgShape1);
        imgShape2 = (ImageView) findViewById(R.id.imgShape2);
        imgShape3 = (ImageView) findViewById(R.id.imgShape3);
        imgShape4 = (ImageView) findViewById(R.id.imgShape4);
        imgShape5 = (ImageView) findViewById(R.id.imgShape5);
        imgShape6 = (ImageView) findViewById(R.id.imgShape6);


        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        lstColorBG = (LinearLayout) findViewById(R.id.lst_color_bg);

        llText1 = (LinearLayout) findViewById(R.id.llText1);
        llText2 = (LinearLayout) findViewById(R.id.llText2);
        llImage1 = (LinearLayout) findViewById(R.id.llImage1);
        llImage2 = (LinearLayout) findViewById(R.id.llImage2);
        llShape = (LinearLayout) findViewById(R.id.llShape);
        llTextColor = (LinearLayout) findViewById(R.id.llTextColor);
        lstColorHeart = (LinearLayout) findViewById(R.id.lstColorHeart);
        skTextSize = (SeekBar) findViewById(R.id.skTextSize);

        txtSave = (TextView) findViewById(R.id.txtSave);
        txtShare = (TextView) findViewById(R.id.txtShare);
        viewHeart = (View) findViewById(R.id.viewHeart);

        scrollHeart = (HorizontalScrollView) findViewById(R.id.scrollHeart);

        // Only the photo buttons and the heart color strip are meant to show here; the text
        // controls of the shared layout stay hidden.
        llText1.setVisibility(View.GONE);
        llText2.setVisibility(View.GONE);
        llImage2.setVisibility(View.VISIBLE);
        viewHeart.setVisibility(View.GONE);
        skTextSize.setVisibility(View.GONE);
        llTextColor.setVisibility(View.GONE);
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
        rlBack.setOnClickListener(this);
        txtShare.setOnClickListener(this);
        txtSave.setOnClickListener(this);

        imgShape1.setOnClickListener(this);
        imgShape2.setOnClickListener(this);
        imgShape3.setOnClickListener(this);
        imgShape4.setOnClickListener(this);
        imgShape5.setOnClickListener(this);
        imgShape6.setOnClickListener(this);
        llImage1.setOnClickListener(this);
        llImage2.setOnClickListener(this);


        setColorList();
        setHeartColorList();
        onLoad();
    }

    /**
     * Fills the background strip with one 80x80 colored circle per entry of Const.arrColor; each
     * circle carries its index as a tag, and a tap parses it back into posColor and redraws.
     */
    public void setColorList() {
        for (int i = 0; i < Const.arrColor.length; i++) {
            View viewLayout = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_bg_color_lst, null);
            ImageView imgColor = (ImageView) viewLayout.findViewById(R.id.imgColor);
            ShapeDrawable oval = new ShapeDrawable(new OvalShape());
            //setting the height of the shape in pixels
            oval.setIntrinsicHeight(80);
            //setting the width of the shape in pixels
            oval.setIntrinsicWidth(80);
            //setting the paint color of the oval shape
            oval.getPaint().setColor(Color
                    .parseColor(Const.arrColor[i]));
            imgColor.setImageDrawable(oval);
            imgColor.setTag(i);

            imgColor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    posColor = Integer.parseInt(view.getTag().toString());
                    onLoad();
                }
            });
            lstColorBG.addView(viewLayout);

        }
    }

    /**
     * Same as setColorList, but for the heart strip: a tap sets posHeart instead of posColor.
     */
    public void setHeartColorList() {
        for (int i = 0; i < Const.arrColor.length; i++) {
            View viewLayout = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_color_lst, null);
            ImageView imgColor = (ImageView) viewLayout.findViewById(R.id.imgColor);
            ShapeDrawable oval = new ShapeDrawable(new OvalShape());
            //setting the height of the shape in pixels
            oval.setIntrinsicHeight(80);
            //setting the width of the shape in pixels
            oval.setIntrinsicWidth(80);
            //setting the paint color of the oval shape
            oval.getPaint().setColor(Color
                    .parseColor(Const.arrColor[i]));
            imgColor.setImageDrawable(oval);
            imgColor.setTag(i);

            imgColor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    posHeart = Integer.parseInt(view.getTag().toString());
                    onLoad();
                }
            });
            lstColorHeart.addView(viewLayout);

        }
    }

    /**
     * Creates a MyView that is never added to the layout and calls draw on it directly, which runs
     * onDraw into a fresh bitmap sized from entry 0 of Const.arrSize; the result replaces
     * Const.bmFinal, which getBitmap later copies.
     */
    public void onLoad() {
        myView = new MyView(getApplicationContext());
        Const.bmFinal = Bitmap.createBitmap(Const.arrSize.get(0).getW(), Const.arrSize.get(0).getH(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(Const.bmFinal);
        myView.draw(canvas);
        imgDisplay.setImageBitmap(Const.bmFinal);
    }

    /**
     * Save and share both export getBitmap rather than Const.bmFinal; a failure in either is only
     * printed, with no message to the user.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.rl_back) {
            finish();
        } else if (v.getId() == R.id.txtSave) {
            try {
                Const.Save(mContext, getBitmap());

            } catch (Exception e) {

                e.printStackTrace();
            }
        } else if (v.getId() == R.id.txtShare) {
            // Const.shareImage runs before the intent is built because the stream URI is read from
            // Const.sharePath afterwards.
            try {
                Const.shareImage(mContext, getBitmap());
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.putExtra("sms_body", "Cover App");
                sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(Const.sharePath));
                sendIntent.setType("image/*");
                startActivity(sendIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (v.getId() == R.id.imgShape1) {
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

        } else if (v.getId() == R.id.llImage1) {
            posImage = 0;
            Intent i = new Intent(Intent.ACTION_PICK);
            i.setType("image/*");
            startActivityForResult(i, 1);
        } else if (v.getId() == R.id.llImage2) {
            posImage = 1;
            Intent i = new Intent(Intent.ACTION_PICK);
            i.setType("image/*");
            startActivityForResult(i, 1);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Leaving the screen clears a pending first back press, so the two presses must happen in
        // one uninterrupted visit.
        back = 0;
    }

    /**
     * The first press only arms the exit and shows a hint; the second, with back still 1, closes
     * the screen.
     */
    public void onBackPressed() {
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
        // onLoad runs here as well as in onCreate, so the first display is drawn twice, and each
        // return from the photo steps redraws with whatever Const.arrbm now holds.
        back = 0;
        onLoad();
    }

    /**
     * Shrinks a text size in steps of 2 until the text's measured width fits scaleDispWidth; for
     * example, if size 50 is too wide and 48 fits, it returns 48, and a size that already fits
     * comes back unchanged.
     */
    public int adjustSize(String text, int size, int scaleDispWidth) {

        Rect result = new Rect();
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setTextSize(size);
        p.getTextBounds(text, 0, text.length(), result);
        if (result.width() > scaleDispWidth)
            return adjustSize(text, size - 2, scaleDispWidth);
        else
            return size;
    }

    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 1, the photo picker, is handled; a null data intent, as after
        // cancelling the picker, is ignored.
        switch (requestCode) {
            case 1:

                if (null != data) {
                    // Get the Image from data
                    try {
                        // The picked content URI is turned into a file path by reading the media
                        // DATA column; the cursor is closed in finally even if reading the path
                        // throws.
                        Uri selectedImage = data.getData();
                        String[] filePathColumn = { MediaStore.Images.Media.DATA };
                        Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                        String picturePath;
                        try {
                            cursor.moveToFirst();
                            picturePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
                        } finally {
                            cursor.close();
                        }

                        BitmapFactory.Options size = Const.pictureSize(picturePath);

                        // Only the image's size is read first; a file that is no picture has none.
                        // An image over 2000 px on either side is decoded at half width and
                        // height, a quarter of the pixels. For example, 4000x3000 becomes
                        // 2000x1500.
                        if (size.outWidth <= 2000 && size.outHeight <= 2000) {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inSampleSize = 1;
                            Const.bmTemp = BitmapFactory.decodeFile(picturePath, options);
                        } else {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inSampleSize = 2;
                            Const.bmTemp = BitmapFactory.decodeFile(picturePath, options);
                        }

                        // The decoded picture goes into a dialog with a cropper locked to a 1:1
                        // square, matching the square slots set up in onCreate.
                        final Dialog dialog = new Dialog(mContext);
                        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                        View dialogView = getLayoutInflater().inflate(R.layout.layout_crop_img, null);
                        dialog.setContentView(dialogView);
                        Button btn_crop = (Button) dialog.findViewById(R.id.btn_crop);
                        Button btn_rotate = (Button) dialog.findViewById(R.id.btn_rotate);
                        final CropImageView cropImageView = (CropImageView) dialog.findViewById(R.id.CropImageView);

                        cropImageView.setAspectRatio(1, 1);
                        cropImageView.setFixedAspectRatio(true);
                        cropImageView.setImageBitmap(Const.bmTemp);

                        btn_crop.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    // The cropped square replaces Const.bmTemp, and AddEffect is
                                    // told which slot it is for through the pos extra.
                                    Const.bmTemp = cropImageView.getCroppedImage();
                                    dialog.dismiss();
                                    Intent i = new Intent(mContext, AddEffect.class);
                                    i.putExtra("pos", posImage);
                                    startActivity(i);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        btn_rotate.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    // Rotates Const.bmTemp by 90 degrees and swaps its sides, so
                                    // 2000x1500 becomes 1500x2000, then reloads it in the cropper;
                                    // repeated taps keep turning it.
                                    Matrix m = new Matrix();
                                    m.postRotate(90);
                                    Const.bmTemp = Bitmap.createBitmap(Const.bmTemp, 0, 0, Const.bmTemp.getWidth(), Const.bmTemp.getHeight(), m, true);
                                    cropImageView.setImageBitmap(Const.bmTemp);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });


                        dialog.show();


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
     * Drawing surface used only by onLoad; it reads the index fields of the enclosing activity and
     * the statics in Const, so each redraw reflects the latest choices.
     */
    public class MyView extends View {

        public MyView(Context context) {
            super(context);
        }

        @SuppressLint("DrawAllocation")
        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            Paint p = new Paint();
            p.setARGB(255, 255, 255, 255);
            p.setColor(Color.parseColor(Const.arrColor[posColor]));
            p.setTextAlign(Paint.Align.RIGHT);
            p.setTextSize(50);
            // The background covers the full size of entry 0 in the color at posColor.
            canvas.drawRect(0, 0, Const.arrSize.get(0).getW(), Const.arrSize.get(0).getH(), p);

            Paint pShape = new Paint();
            pShape.setARGB(255, 255, 255, 255);
            pShape.setColor(Color.parseColor(Const.arrColor[posColor]));

            // The heart is mask index 2 tinted with the posHeart color and centered; for a cover
            // 851 wide and 315 high with sizeHeart 80, its top left lands at (385, 117), since
            // 851/2 - 40 = 385 and 315/2 - 40 = 117 in integer math.
            canvas.drawBitmap(Const.getShapedColorBitmap(mContext, Const.arrColor[posHeart], BitmapFactory.decodeResource(getResources(), Const.arrMask[2]), sizeHeart, sizeHeart), Const.arrSize.get(0).getW() / 2 - sizeHeart / 2, Const.arrSize.get(0).getH() / 2 - sizeHeart / 2, pShape);

            // The two photos are drawn last, so they sit above the background and the heart; both
            // go through the same posMask shape, each at its own slot position.
            canvas.drawBitmap(Const.bmShape(mContext, Const.arrbm.get(0), Const.arrSize.get(0).getCropX(), Const.arrSize.get(0).getCropY(), posMask), Const.arrSize.get(0).getX(), Const.arrSize.get(0).getY(), pShape);
            canvas.drawBitmap(Const.bmShape(mContext, Const.arrbm.get(1), Const.arrSize.get(1).getCropX(), Const.arrSize.get(1).getCropY(), posMask), Const.arrSize.get(1).getX(), Const.arrSize.get(1).getY(), pShape);

        }
    }

    /**
     * Copies Const.bmFinal onto a white base of the same size and config, then adds
     * Const.CanvasText in the heart color at the bottom right, leaving Const.bmFinal unchanged.
     */
    public Bitmap getBitmap() {
        Bitmap bmOverlay = Bitmap.createBitmap(Const.bmFinal.getWidth(), Const.bmFinal.getHeight(), Const.bmFinal.getConfig());
        Canvas canvas = new Canvas(bmOverlay);


        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setTextSize(11);
        canvas.drawRect(0, 0, Const.bmFinal.getWidth(), Const.bmFinal.getHeight(), paint);
        canvas.drawBitmap(Const.bmFinal, 0, 0, paint);

        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setARGB(255, 255, 255, 255);
        p.setColor(Color.parseColor(Const.arrColor[posHeart]));
        p.setTextAlign(Paint.Align.RIGHT);
        p.setTextSize(12);
        Rect bounds = new Rect();
        p.getTextBounds(Const.CanvasText, 0, Const.CanvasText.length(), bounds);
        // With right alignment the text ends at x; for a width of 851 and text bounds 110 wide and
        // 10 high, x is 851 - 110/22 = 846 and, for a height of 315, y is 315 - 5 - 1 = 309.
        int x = Const.arrSize.get(0).getW() - bounds.width() / 22;
        int y = Const.arrSize.get(0).getH() - bounds.height() / 2 - 1;
        canvas.drawText(Const.CanvasText, x, y, p);


        return bmOverlay;
    }

}
