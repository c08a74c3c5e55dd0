/*
 * Builds a social-media cover image from one photo. The photo is taken with the camera or picked
 * from the gallery, cropped and rotated in a dialog, then turned into a set of filtered copies by
 * a background task, one per slot in Const.arrSize. A private view paints a background in the
 * chosen colour, then each slot's copy, or a numbered placeholder where a slot has none, into the
 * shared Const.bmFinal, which is shown on screen. Save and share use a copy of that bitmap with
 * Const.CanvasText drawn in the corner. Const.arrSize, Const.arrbm, Const.bmTemp and Const.bmFinal
 * are the state all the steps share.
 */
package com.velbetra.covermakerapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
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
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.edmodo.cropper.CropImageView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MakeAutoCover extends Activity implements OnClickListener {
    Context mContext;
    TextView txtSave, txtShare;
    ImageView imgcategory;

    InterstitialAd interstitial;
    AdView adView;
    /**
     * Back-press counter: 0 means the next back press only warns, 1 means it closes the screen.
     */
    int back = 0;
    MyView myView;
    LinearLayout lstColor;
    /**
     * Index into Const.arrColor. It picks both the cover background and the colour of the corner
     * text in getBitmap.
     */
    int posColor = 0;
    ImageView imgDisplay;
    RelativeLayout rlBack;
    LinearLayout llFromGallery, llFromCamera;
    ProgressBar progress;
    /**
     * Output file handed to the camera app. It is fixed once per onCreate, so each capture during
     * this screen's life goes to the same path.
     */
    File destination;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.make_auto_cover);
        mContext = this;

        // Const.adCount goes up on each creation of this screen. With the modulo test below, only
        // every sixth creation (counts 6, 12, 18...) loads an interstitial.
        Const.adCount++;

        if (Const.adCount % 6 == 0) {

            interstitial = new InterstitialAd(this);
            interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitial.loadAd(adRequest);

            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // The interstitial is shown as soon as it finishes loading, not at a chosen
                    // moment.
                    interstitial.show();
                }
            });
        }
        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // The banner stays hidden until onAdLoaded makes it visible, so a failed load leaves no
        // empty space.
        adView.setVisibility(View.GONE);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });

        imgDisplay = (ImageView) findViewById(R.id.imgDisplay);
        txtSave = (TextView) findViewById(R.id.txtSave);
        txtShare = (TextView) findViewById(R.id.txtShare);
        imgcategory = (ImageView) findViewById(R.id.imgcategory);
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        lstColor = (LinearLayout) findViewById(R.id.lst_color);
        llFromGallery = (LinearLayout) findViewById(R.id.llFromGallery);
        llFromCamera = (LinearLayout) findViewById(R.id.llFromCamera);
        progress = (ProgressBar) findViewById(R.id.progress);

        // The pattern gives names such as 2024-01-05-03-04-05.jpg in the root of external storage.
        String timeStamp = dateToString(new Date(), "yyyy-MM-dd-hh-mm-ss");
        destination = new File(Environment.getExternalStorageDirectory(),
                timeStamp + ".jpg");

        // Both lists are cleared before Const.AutoCoverSize runs, so nothing from an earlier cover
        // is kept. onLoad then reads arrSize.get(0) and needs at least one entry.
        Const.arrSize.clear();
        Const.arrbm.clear();

        Const.AutoCoverSize();

        // A coverType outside 0 to 3 leaves the category icon as the layout sets it.
        if (Const.coverType == 0) {
            imgcategory.setImageResource(R.drawable.ic_fb);
        } else if (Const.coverType == 1) {
            imgcategory.setImageResource(R.drawable.ic_twitter);
        } else if (Const.coverType == 2) {
            imgcategory.setImageResource(R.drawable.ic_google);
        } else if (Const.coverType == 3) {
            imgcategory.setImageResource(R.drawable.ic_youtube);
        }

        // One null per slot keeps arrbm the same length as arrSize, so onDraw paints every slot as
        // a numbered placeholder until a photo is processed.
        for (int i = 0; i < Const.arrSize.size(); i++) {
            Const.arrbm.add(null);
        }

        // Adding Click Listener
        rlBack.setOnClickListener(this);
        txtShare.setOnClickListener(this);
        txtSave.setOnClickListener(this);
        llFromCamera.setOnClickListener(this);
        llFromGallery.setOnClickListener(this);

        // The colour list must be built before the first onLoad, and onLoad must run last, after
        // the lists are sized.
        setColorList();
        onLoad();

    }

    @Override
    public void onClick(View v) {

        // Click on Close
        if (v.getId() == R.id.rl_back) {
            // The close button exits at once, with none of the double-press check in
            // onBackPressed.
            finish();
        }

        // Click on Save
        else if (v.getId() == R.id.txtSave) {
            try {
                // Failures from building or saving the image are only printed; the user gets no
                // message.
                Const.Save(mContext, getBitmap());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Click on Share
        else if (v.getId() == R.id.txtShare) {
            try {
                // Const.sharePath is read only after Const.shareImage returns.
                Const.shareImage(mContext, getBitmap());

                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                // The sms_body extra gives a default message to apps that read it; other apps
                // ignore it.
                sendIntent.putExtra("sms_body", "Cover App");
                sendIntent.putExtra(Intent.EXTRA_STREAM,
                        Uri.parse(Const.sharePath));
                sendIntent.setType("image/*");
                startActivity(sendIntent);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Click on camera
        else if (v.getId() == R.id.llFromCamera) {
            Intent cameraIntent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera writes the full-size photo to destination, and case 2 of onActivityResult
            // reads it back from there.
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(destination));
            startActivityForResult(cameraIntent, 2);
        }

        // Click on Gallery
        else if (v.getId() == R.id.llFromGallery) {
            Intent galleryIntent = new Intent(Intent.ACTION_PICK);
            galleryIntent.setType("image/*");
            // Request code 1 is the gallery and 2 is the camera; onActivityResult tells the
            // results apart by these codes.
            startActivityForResult(galleryIntent, 1);
        }

    }

    @Override
    public void onBackPressed() {
        // The first press only shows a toast; a second press before the screen pauses or resumes
        // closes it.
        if (back == 0) {
            back = 1;
            Toast.makeText(mContext,
                    "Press another time to back",
                    Toast.LENGTH_SHORT).show();
        } else {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Resetting here means that after leaving and coming back, the user must press back twice
        // again.
        back = 0;
    }

    @Override
    protected void onResume() {
        super.onResume();
        back = 0;
    }

    public void onLoad() {
        myView = new MyView(getApplicationContext());
        // A new bitmap is made on every call, sized by slot 0's W and H, which double as the size
        // of the whole cover. Each redraw (colour change, new photo) replaces Const.bmFinal.
        Const.bmFinal = Bitmap.createBitmap(Const.arrSize.get(0).getW(), Const.arrSize.get(0).getH(), Config.ARGB_8888);

        Canvas canvas = new Canvas(Const.bmFinal);
        // MyView is never added to a layout; draw() paints it straight into the bitmap, which runs
        // onDraw with this canvas.
        myView.draw(canvas);
        imgDisplay.setImageBitmap(Const.bmFinal);

    }

    /**
     * Paints the cover: a full background in the chosen colour, then each slot either as its
     * filtered bitmap or as a black box numbered from 1.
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
            // Text size 50 and right alignment apply to the slot numbers drawn later with this
            // same paint.
            paint.setColor(Color.parseColor(Const.arrColor[posColor]));
            paint.setTextAlign(Paint.Align.RIGHT);
            paint.setTextSize(50);

            Log.d(Const.TAG, "width2:" + Const.arrSize.get(0).getW());
            Log.d(Const.TAG, "height2:" + Const.arrSize.get(0).getH());
            // The background fills the whole cover using slot 0's W and H, the same size onLoad
            // gives the bitmap.
            canvas.drawRect(0, 0, Const.arrSize.get(0).getW(), Const.arrSize.get(0).getH(), paint);

            for (int i = 0; i < Const.arrSize.size(); i++) {
                Bitmap b = null;
                // arrbm can be shorter than arrSize after effectImages, which fills at most ten
                // slots. The out-of-range read lands here and leaves b null, so that slot is drawn
                // as a placeholder.
                try {
                    b = Const.arrbm.get(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (b == null) {

                    Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    textPaint.setARGB(255, 255, 255, 255);
                    textPaint.setTextAlign(Paint.Align.RIGHT);
                    textPaint.setColor(Color.BLACK);
                    textPaint.setTextSize(35);

                    Log.d(Const.TAG, "X:" + Const.arrSize.get(i).getX());
                    Log.d(Const.TAG, "Y:" + Const.arrSize.get(i).getY());
                    Log.d(Const.TAG, "getCropX:" + Const.arrSize.get(i).getCropX());
                    Log.d(Const.TAG, "getCropY:" + Const.arrSize.get(i).getCropY());

                    float x1 = Const.arrSize.get(i).getX();
                    float y1 = Const.arrSize.get(i).getY();
                    float x2 = Const.arrSize.get(i).getX() + Const.arrSize.get(i).getCropX();
                    float y2 = Const.arrSize.get(i).getY() + Const.arrSize.get(i).getCropY();
                    // The box spans x to x+cropX and y to y+cropY. For x=100 and cropX=200, it
                    // runs from 100 to 300.
                    canvas.drawRect(x1, y1, x2, y2, textPaint);

                    Rect r = new Rect();
                    paint.getTextBounds(String.valueOf(i + 1), 0, String.valueOf(i + 1).length(), r);
                    // With right alignment, the x given is the text's right edge. For x=100,
                    // cropX=200 and a digit 28 wide, the right edge is 100+100+14=214, so the
                    // digit spans 186 to 214, centred on 200. The baseline is lowered by half the
                    // text height in the same way.
                    canvas.drawText(String.valueOf(i + 1), Const.arrSize.get(i).getX() + Const.arrSize.get(i).getCropX() / 2 + r.width() / 2, Const.arrSize.get(i)
                            .getY() + Const.arrSize.get(i).getCropY() / 2 + r.height() / 2, paint);
                } else {
                    // Every filtered bitmap has slot 0's crop size, because effectImages scales
                    // once for all slots. It is placed at this slot's top-left corner.
                    canvas.drawBitmap(Const.arrbm.get(i), Const.arrSize.get(i).getX(), Const.arrSize.get(i).getY(), paint);
                }

            }

        }
    }

    /**
     * Adds one round swatch per entry in Const.arrColor. Tapping a swatch repaints the whole cover
     * in that colour.
     */
    public void setColorList() {
        for (int i = 0; i < Const.arrColor.length; i++) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View view = inflater.inflate(R.layout.item_color_lst, null);

            ImageView imgColor = (ImageView) view.findViewById(R.id.imgColor);

            ShapeDrawable oval = new ShapeDrawable(new OvalShape());
            // An 80 by 80 intrinsic size gives the oval its size, since a ShapeDrawable has none
            // by default.
            oval.setIntrinsicHeight(80);
            oval.setIntrinsicWidth(80);
            oval.getPaint().setColor(Color.parseColor(Const.arrColor[i]));
            imgColor.setImageDrawable(oval);

            // The tag carries the swatch's index into arrColor; the click handler parses it back
            // into posColor.
            imgColor.setTag(i);
            imgColor.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // onLoad repaints at once with the new colour, keeping whatever filtered
                    // bitmaps are already in arrbm.
                    posColor = Integer.parseInt(v.getTag().toString());
                    onLoad();
                }
            });
            lstColor.addView(view);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {


            case 1:
                // The gallery branch checks only for returned data, not resultCode; a cancelled
                // pick returns no data and is skipped.
                if (data != null) {
                    try {
                        Uri selectedImage = data.getData();
                        String[] filePathColumn = new String[]{MediaStore.Images.Media.DATA};
                        // The file path is read from the MediaStore DATA column. Any failure, such
                        // as a null cursor or a missing path, falls to the outer catch, which
                        // shows the toast.
                        Cursor c = getContentResolver().query(selectedImage,
                                filePathColumn, null, null, null);
                        String picturePath;
                        try {
                            c.moveToFirst();
                            int columnIndex = c.getColumnIndex(filePathColumn[0]);
                            picturePath = c.getString(columnIndex);
                        } finally {
                            c.close();
                        }
                        // Only the size is read before the one decode; a file that is no picture
                        // has none.
                        BitmapFactory.Options size = Const.pictureSize(picturePath);
                        // Pictures over 2000 pixels on either side are decoded at half width and
                        // half height, a quarter of the pixels. For 3000 by 1800, this gives 1500
                        // by 900.
                        if (size.outWidth > 2000 || size.outHeight > 2000) {

                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inSampleSize = 2;
                            Const.bmTemp = BitmapFactory.decodeFile(picturePath,
                                    options);

                        } else {

                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inSampleSize = 1;
                            Const.bmTemp = BitmapFactory.decodeFile(picturePath,
                                    options);

                        }

                        final Dialog cropDialog = new Dialog(mContext);
                        cropDialog.getWindow().requestFeature(
                                Window.FEATURE_NO_TITLE);
                        cropDialog.setContentView(this.getLayoutInflater()
                                .inflate(R.layout.layout_crop_img, null));

                        Button btn_crop = (Button) cropDialog
                                .findViewById(R.id.btn_crop);

                        Button btn_rotate = (Button) cropDialog
                                .findViewById(R.id.btn_rotate);
                        final CropImageView cropImageView = (CropImageView) cropDialog
                                .findViewById(R.id.CropImageView);

                        // The crop box is locked to slot 0's crop ratio. effectImages later scales
                        // the crop to exactly that size, so a locked ratio keeps the image from
                        // stretching.
                        cropImageView.setAspectRatio(Const.arrSize.get(0).getCropX(), Const.arrSize.get(0).getCropY());
                        cropImageView.setFixedAspectRatio(true);
                        cropImageView.setImageBitmap(Const.bmTemp);

                        btn_crop.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                try {

                                    // The crop replaces Const.bmTemp, so the background task sees
                                    // only the cropped, and possibly rotated, region.
                                    Const.bmTemp = cropImageView.getCroppedImage();
                                    new effectImages().execute();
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
                                    // Each press turns Const.bmTemp a further 90 degrees and
                                    // reloads it into the crop view. The crop then comes from the
                                    // rotated image.
                                    Matrix matrix = new Matrix();
                                    matrix.postRotate(90);
                                    Const.bmTemp = Bitmap.createBitmap(Const.bmTemp, 0, 0,
                                            Const.bmTemp.getWidth(), Const.bmTemp.getHeight(),
                                            matrix, true);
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
            case 2:
                // Unlike the gallery branch, the camera branch checks resultCode, because no data
                // is returned; the photo is only in destination.
                if (resultCode == RESULT_OK) {
                    try {
                        BitmapFactory.Options size = new BitmapFactory.Options();
                        size.inJustDecodeBounds = true;

                        String picturePath = destination.getAbsolutePath();
                        // With inJustDecodeBounds set, this call only fills outWidth and outHeight
                        // and returns no bitmap.
                        BitmapFactory.decodeFile(picturePath, size);

                        // Only the size is read first. If the file is missing or no picture, it
                        // has none and nothing is done.
                        if (size.outWidth <= 0) break;
                        if (size.outWidth > 2000 || size.outHeight > 2000) {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inSampleSize = 2;
                            Const.bmTemp = BitmapFactory.decodeFile(picturePath,
                                    options);
                        } else {

                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inSampleSize = 1;
                            Const.bmTemp = BitmapFactory.decodeFile(picturePath,
                                    options);
                        }

                        // From here on, the dialog and its buttons repeat the gallery branch:
                        // fixed ratio from slot 0, crop starts effectImages, and rotate turns
                        // Const.bmTemp by 90 degrees.
                        final Dialog cropDialog = new Dialog(mContext);
                        cropDialog.getWindow().requestFeature(
                                Window.FEATURE_NO_TITLE);
                        cropDialog.setContentView(this.getLayoutInflater()
                                .inflate(R.layout.layout_crop_img, null));

                        Button btn_crop = (Button) cropDialog
                                .findViewById(R.id.btn_crop);
                        Button btn_rotate = (Button) cropDialog
                                .findViewById(R.id.btn_rotate);
                        final CropImageView cropImageView = (CropImageView) cropDialog
                                .findViewById(R.id.CropImageView);

                        cropImageView.setAspectRatio(Const.arrSize.get(0).getCropX(), Const.arrSize.get(0).getCropY());
                        cropImageView.setFixedAspectRatio(true);
                        cropImageView.setImageBitmap(Const.bmTemp);

                        btn_crop.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                try {
                                    Const.bmTemp = cropImageView.getCroppedImage();
                                    new effectImages().execute();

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
                                    matrix.postRotate(90);
                                    Const.bmTemp = Bitmap.createBitmap(Const.bmTemp, 0, 0,
                                            Const.bmTemp.getWidth(), Const.bmTemp.getHeight(),
                                            matrix, true);
                                    cropImageView.setImageBitmap(Const.bmTemp);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });


                        cropDialog.show();

                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }

                }
                break;

        }
    }

    /**
     * Formats with SimpleDateFormat in the device's default locale.
     */
    public String dateToString(Date date, String format) {
        SimpleDateFormat df = new SimpleDateFormat(format);
        return df.format(date);

    }

    /**
     * Turns the cropped photo into one filtered bitmap per slot, off the main thread, then
     * repaints the cover.
     */
    class effectImages extends AsyncTask<Void, Void, Void> {
        ProgressDialog pdia;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the main thread, so the progress bar can be shown here before
            // the work begins.
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // arrbm is emptied and refilled in slot order, so index i in arrbm lines up with
                // slot i in arrSize.
                Const.arrbm.clear();
                ImageFilters imgFilter = new ImageFilters();

                // The photo is scaled once to slot 0's crop size, ignoring its own ratio; the crop
                // dialog's fixed ratio keeps this from distorting. Every filter below starts from
                // this same bitmap.
                Bitmap b = Bitmap.createScaledBitmap(Const.bmTemp, Const.arrSize.get(0).getCropX(), Const.arrSize.get(0).getCropY(), false);

                // Only indexes 0 to 9 have a filter. Slots past the tenth get no bitmap and are
                // drawn as numbered placeholders.
                for (int i = 0; i < Const.arrSize.size(); i++) {

                    if (i == 0) {

                        Const.arrbm.add(imgFilter.applyGammaEffect(b, 1.8, 1.8,
                                1.8));
                        Log.d(Const.TAG, String.valueOf(i));

                    } else if (i == 1) {
                        Const.arrbm.add(imgFilter.applyGreyscaleEffect(b));
                        Log.d(Const.TAG, String.valueOf(i));

                    } else if (i == 2) {
                        Const.arrbm.add(imgFilter.applySepiaToningEffect(b, 10, 1.5,
                                0.6, 0.12));
                        Log.d(Const.TAG, String.valueOf(i));

                    } else if (i == 3) {
                        Const.arrbm.add(imgFilter.applySepiaToningEffect(b, 10,
                                1.2, 0.87, 2.1));
                        Log.d(Const.TAG, String.valueOf(i));

                    } else if (i == 4) {
                        Const.arrbm.add(imgFilter.applySepiaToningEffect(b, 10,
                                0.88, 2.45, 1.43));
                        Log.d(Const.TAG, String.valueOf(i));

                    } else if (i == 5) {
                        Const.arrbm.add(imgFilter.applyShadingFilter(b, Color.CYAN));
                        Log.d(Const.TAG, String.valueOf(i));

                    } else if (i == 6) {
                        Const.arrbm.add(imgFilter.applyTintEffect(b, 100));
                        Log.d(Const.TAG, String.valueOf(i));

                    } else if (i == 7) {
                        Const.arrbm.add(imgFilter.applyShadingFilter(b, Color.GREEN));
                        Log.d(Const.TAG, String.valueOf(i));

                    } else if (i == 8) {
                        Const.arrbm.add(imgFilter.applyShadingFilter(b, Color.YELLOW));
                        Log.d(Const.TAG, String.valueOf(i));

                    } else if (i == 9) {
                        Const.arrbm.add(imgFilter.applyBoostEffect(b, 3, 67.f));
                        Log.d(Const.TAG, String.valueOf(i));
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // An exception part way through leaves arrbm holding only the bitmaps made so far; the
            // rest show as placeholders.
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // onPostExecute runs on the main thread, so onLoad can redraw and set the ImageView
            // here.
            onLoad();
            progress.setVisibility(View.GONE);
        }

    }

    /**
     * Makes the bitmap to save or share: a copy of Const.bmFinal with Const.CanvasText in the
     * bottom-right corner. onLoad must have run first, or Const.bmFinal is not set.
     */
    public Bitmap getBitmap() {

        // The copy keeps Const.bmFinal's size and pixel config, so the text is drawn on a new
        // bitmap and the on-screen cover is left untouched.
        Bitmap bmOverlay = Bitmap.createBitmap(Const.bmFinal.getWidth(),
                Const.bmFinal.getHeight(), Const.bmFinal.getConfig());
        Canvas canvas = new Canvas(bmOverlay);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setTextSize(11);
        // The white fill shows only where Const.bmFinal has transparent pixels; the cover is drawn
        // over it at 0,0.
        canvas.drawRect(0, 0, Const.bmFinal.getWidth(), Const.bmFinal.getHeight(),
                paint);
        canvas.drawBitmap(Const.bmFinal, 0, 0, paint);

        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setARGB(255, 255, 255, 255);
        textPaint.setTextAlign(Paint.Align.RIGHT);
        textPaint.setColor(Color.parseColor(Const.arrColor[posColor]));
        textPaint.setTextSize(12);

        Rect bounds = new Rect();
        // The measured bounds of the corner text place it against the right and bottom edges.
        textPaint.getTextBounds(Const.CanvasText, 0, Const.CanvasText.length(), bounds);
        // Right-aligned, so x is the text's right edge. For a cover 850 wide and text 110 wide, x
        // = 850 - 5 = 845.
        int x = Const.arrSize.get(0).getW() - (bounds.width() / 22);
        // The baseline sits half the text height plus one pixel above the bottom. For height 9 and
        // H=315, integer division gives 315 - 4 - 1 = 310.
        int y = Const.arrSize.get(0).getH() - (bounds.height() / 2) - 1;
        canvas.drawText(Const.CanvasText, x, y,
                textPaint);

        return bmOverlay;
    }
}
