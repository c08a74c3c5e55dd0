/*
 * Holds the shared state of the cover maker and the helpers that work on it. coverType,
 * numberOfImages and index pick a cover size and a layout, and ShapeCoverSize or AutoCoverSize
 * turn them into frame rectangles appended to the shared arrSize list. Those three fields must
 * therefore be set before either method is called, and arrSize emptied first if only the new
 * layout is wanted. bmShape and getShapedColorBitmap clip a photo or a solid colour to a mask
 * drawable, while Save and shareImage write a finished bitmap as a JPEG to a folder on external
 * storage. The remaining methods look up fonts, picture sizes and the app's preferences file.
 */
package com.velbetra.covermakerapp;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Random;

/**
 * Every member is static, so no method here needs an instance, and every screen that reads these
 * fields sees the values last written by any other.
 */
public class Const {
    public static int adCount=0;
    public static String CanvasText="Cover Maker On Google Play";
    public static String TAG="Cover";
    public static ArrayList<Bitmap> arrbm = new ArrayList<Bitmap>();
    /**
     * Frame rectangles appended by ShapeCoverSize and AutoCoverSize. Neither method clears it, so
     * a caller that wants only the current layout must empty it before calling, or the new frames
     * land after the old ones.
     */
    public static ArrayList<ManageSize> arrSize = new ArrayList<ManageSize>();
    /**
     * Picks one layout among those ShapeCoverSize has for numberOfImages. Its range depends on the
     * count: only 0 for one image, 0 to 4 for two, 0 to 6 for three and five, 0 to 9 for four, and
     * 0 to 2 for six.
     */
    public static int index = 0;
    /**
     * Count of images per cover. ShapeCoverSize handles 1 to 6 and AutoCoverSize 1 to 10; any
     * other count adds no frame.
     */
    public static int numberOfImages = 1;
    /**
     * Selects the cover pixel size in both size methods: 0 is 851x315, 1 is 1500x500, 2 is
     * 1080x608 and 3 is 1546x423.
     */
    public static int coverType = 0;
    public static Bitmap bmTemp,bmFinal;
    /**
     * The rating dialog Save shows. Its button handlers dismiss it through this field, so the
     * field must hold the dialog before it is shown, as Save does.
     */
    public static AlertDialog alert;

    /**
     * Colours as #RRGGBB strings, the form Color.parseColor reads and getShapedColorBitmap needs
     * for its color argument.
     */
    public static String[] arrColor={"#FFFFFF","#F2F5A9","#F3F781","#F4FA58","#F7FE2E","#FFFF00","#F5D0A9","#F7BE81","#FAAC58","#FE9A2E",
            "#FF8000","#F5A9A9","#F78181","#FA5858","#FE2E2E","#FF0000","#D0F5A9","#BEF781","#ACFA58","#9AFE2E","#80FF00","#A9F5A9","#9FF781","#82FA58","#2EFE2E","#00FF00",
            "#A9F5D0","#81F7BE","#58FAAC","#2EFE9A","#00FF80","#A9F5F2","#81F7F3","#58FAF4","#2EFEF7","#00FFFF","#A9D0F5","#81BEF7","#58ACFA","#2E9AFE","#0080FF",
            "#A9A9F5","#8181F7","#5858FA","#2E2EFE","#0000FF","#D0A9F5","#BE81F7","#AC58FA","#9A2EFE","#8000FF","#F5A9F2","#F781F3","#FA58F4","#FE2EF7","#FF00FF",
            "#F5A9BC","#F7819F","#FA5882","#FE2E64","#FF0040","#E6E6E6","#D8D8D8","#BDBDBD","#A4A4A4","#000000","#848484"};

    /**
     * Mask drawables that bmShape picks by posMask, so posMask must be 0 to 5.
     */
    public static int[] arrMask = {R.drawable.img_shape1, R.drawable.img_shape2,
            R.drawable.img_shape3, R.drawable.img_shape4, R.drawable.img_shape5, R.drawable.img_shape6};

    public static int[] arrSmily = {R.drawable.img_smily1,R.drawable.img_smily2,
            R.drawable.img_smily3,R.drawable.img_smily4,R.drawable.img_smily5,R.drawable.img_smily6,
            R.drawable.img_smily7,R.drawable.img_smily8,R.drawable.img_smily9,R.drawable.img_smily10};

    public static int[] arrSpecialCover = {R.drawable.img_special_cover1,R.drawable.img_special_cover2,
            R.drawable.img_special_cover3,R.drawable.img_special_cover4,R.drawable.img_special_cover5,R.drawable.img_special_cover6,
            R.drawable.img_special_cover7,R.drawable.img_special_cover8,R.drawable.img_special_cover9,R.drawable.img_special_cover10,R.drawable.img_special_cover11};

    public static int[] arrShape1 = {R.drawable.no1_cover1};

    public static int[] arrShape2 = {R.drawable.no2_cover1,R.drawable.no2_cover2
            ,R.drawable.no2_cover3,R.drawable.no2_cover4};


    public static int[] arrShape3 = {R.drawable.no3_cover1,R.drawable.no3_cover2,R.drawable.no3_cover3,
            R.drawable.no3_cover4,R.drawable.no3_cover5,R.drawable.no3_cover6,R.drawable.no3_cover7};

    public static int[] arrShape4 = {R.drawable.no4_cover1,R.drawable.no4_cover2,R.drawable.no4_cover3,R.drawable.no4_cover4,
        R.drawable.no4_cover5,R.drawable.no4_cover6,R.drawable.no4_cover7,R.drawable.no4_cover8,R.drawable.no4_cover9,R.drawable.no4_cover10};

    public static int[] arrShape5 = {R.drawable.no5_cover1,R.drawable.no5_cover2,R.drawable.no5_cover3,R.drawable.no5_cover4,
            R.drawable.no5_cover5,R.drawable.no5_cover6,R.drawable.no5_cover7};

    public static int[] arrShape6 = {R.drawable.no6_cover1,R.drawable.no6_cover2,R.drawable.no6_cover3};

    /**
     * sharePath is the file URI of the single file that shareImage writes.
     */
    public static String shareDirectory="/sdcard/Cover Maker/",shareImageName="Cover.jpg",sharePath="file://"+shareDirectory+shareImageName;

    /**
     * Folder that Save writes each cover into; it is the same path as shareDirectory.
     */
    public static String directory="/sdcard/Cover Maker/";

    /**
     * The photo list that OnlineCoverList loads first; runs and tests point it at the stand-in
     * (stubs/photoserver/PhotoServer.java).
     */
    public static String photoListUrl="http://graph.facebook.com/YOUR_PAGE_ID/photos/uploaded?limit=1000";

    // Appends the frame rectangles of the selected layout (numberOfImages, index) for the current cover size.
    public static ArrayList<ManageSize> ShapeCoverSize() {
        // w and h are the cover size in pixels, and s is the 2-pixel border each layout keeps at
        // the left and top. A coverType outside 0 to 3 leaves w and h at 0, which gives zero or
        // negative frame sizes.
        int w = 0, h = 0, s = 2;
        if (coverType == 0) {
            w = 851;
            h = 315;
        } else if (coverType == 1) {
            w = 1500;
            h = 500;
        } else if (coverType == 2) {
            w = 1080;
            h = 608;
        } else if (coverType == 3) {
            w = 1546;
            h = 423;
        }
        // In every call the first two arguments are the cover size, the next two the frame's left
        // and top offsets, and the last two its width and height, with 2-pixel gaps between
        // frames. For one image the frame covers all but the border: 847x311 at (2,2) for
        // coverType 0.
        if (numberOfImages == 1) {
                  if (index == 0) {
                    arrSize.add(new ManageSize(w, h, s, s, w-4, h-4));
                  }
        } else if (numberOfImages == 2) {
            if(index==0)
            {
                // Two side-by-side halves. For w=851 the width is (851-6)/2=422 by integer
                // division, so the frames span 2 to 424 and 426 to 848, and the 3 leftover pixels
                // land on the right edge.
                arrSize.add(new ManageSize(w,h,s,s,(w-6)/2,h-4));
                arrSize.add(new ManageSize(w,h,((w-6)/2)+4,s,(w-6)/2,h-4));
            }
            else if(index==1)
            {
                // The same split across the height: (315-6)/2=154, with the second row at
                // y=154+4=158.
                arrSize.add(new ManageSize(w,h,s,s,w-4,(h-6)/2));
                arrSize.add(new ManageSize(w,h,s,((h-6)/2)+4,w-4,(h-6)/2));
            }
            else if(index==2)
            {
                // A square of side h-4 on the left, then the rest of the width. For 851x315 the
                // square is 311x311, and the second frame starts at x=315 with width 851-317=534,
                // ending at 849.
                arrSize.add(new ManageSize(w,h,s,s,h-4,h-4));
                arrSize.add(new ManageSize(w,h,h,s,w-(h+s),h-4));
            }
            else if(index==3)
            {
                arrSize.add(new ManageSize(w,h,s,s,w-(h+s),h-4));
                arrSize.add(new ManageSize(w,h,w-(h-s),s,h-4,h-4));
            }
            else if(index==4)
            {
                // Two frames each three quarters of the width, one top-left and one bottom-right,
                // the second shifted by w/4 minus the border. For w=851 each is 851-212=639 wide
                // and the second starts at x=210.
                arrSize.add(new ManageSize(w,h,s,s,w-(w/4),(h-6)/2));
                arrSize.add(new ManageSize(w,h,(w/4)-s,((h-6)/2)+4,w-(w/4),(h-6)/2));
            }


        } else if (numberOfImages == 3) {
            // Three equal columns: (851-8)/3=281, at x=2, 285 and 568, so the last ends at 849.
            if (index == 0) {
                arrSize.add(new ManageSize(w, h, s, s, (w-8)/3, h-4));
                arrSize.add(new ManageSize(w, h, ((w-8)/3)+4, s, (w-8)/3, h-4));
                arrSize.add(new ManageSize(w, h, (((w-8)/3)*2)+6, s, (w-8)/3, h-4));

            }
            else if(index==1)
            {
                // A full-width top row over two half-width frames. The bottom row starts at h/2+1,
                // which is 158 for h=315 and matches 2+154+2.
                arrSize.add(new ManageSize(w,h,s,s,w-4,(h-6)/2));
                arrSize.add(new ManageSize(w,h,s,(h/2)+1,(w-6)/2,(h-6)/2));
                arrSize.add(new ManageSize(w,h,(w/2)+1,(h/2)+1,(w-6)/2,(h-6)/2));
            }
            else if(index==2)
            {
                // Mirror of the layout above: two halves on top and one full-width frame below.
                arrSize.add(new ManageSize(w,h,s,s,(w-6)/2,(h-6)/2));
                arrSize.add(new ManageSize(w,h,(w/2)+1,s,(w-6)/2,(h-6)/2));
                arrSize.add(new ManageSize(w,h,s,(h/2)+1,w-4,(h-6)/2));
            }
            else if(index==3)
            {
                // One tall left half beside two stacked right quarters. The right column starts at
                // w/2+1, which is 426 for w=851, the same as in the two-column split.
                arrSize.add(new ManageSize(w,h,s,s,(w-6)/2,h-4));
                arrSize.add(new ManageSize(w,h,(w/2)+1,s,(w-6)/2,(h-6)/2));
                arrSize.add(new ManageSize(w,h,((w)/2)+1,(h/2)+1,(w-6)/2,(h-6)/2));
            }
            else if(index==4)
            {
                // Mirror of the layout above: two stacked frames on the left and one tall frame on
                // the right.
                arrSize.add(new ManageSize(w,h,s,s,(w-6)/2,(h-6)/2));
                arrSize.add(new ManageSize(w,h,s,(h/2)+1,(w-6)/2,(h-6)/2));
                arrSize.add(new ManageSize(w,h,((w)/2)+1,s,(w-6)/2,h-4));
            }
            else if(index==5)
            {
                // A centre square of side h-4 between two equal side frames of (w-(h+4))/2. For
                // 851x315 the sides are 266 wide, the square starts at 270 and the right frame at
                // 266+315+2=583, ending at 849.
                arrSize.add(new ManageSize(w,h,s,s,(w-(h+4))/2,h-4));
                arrSize.add(new ManageSize(w,h,((w-(h+4))/2)+4,s,h-4,h-4));
                arrSize.add(new ManageSize(w,h,((w-(h+4))/2)+h+s,s,(w-(h+4))/2,h-4));
            }
            else if(index==6)
            {
                // A wide left frame beside a column of two squares of side (h-6)/2, which is 154
                // for h=315. The column starts at 851-154-2=695 and the left frame is 691 wide.
                arrSize.add(new ManageSize(w,h,s,s,w-((h-6)/2)-6,h-4));
                arrSize.add(new ManageSize(w,h,w-((h-6)/2)-s,s,(h-6)/2,(h-6)/2));
                arrSize.add(new ManageSize(w,h,w-((h-6)/2)-s,(h/2)+1,(h-6)/2,(h-6)/2));
            }

        }
        else if(numberOfImages==4) {

            if (index == 0) {
                // Four equal columns: (851-10)/4=210, at x=2, 214, 426 and 638, so the last ends
                // at 848.
                arrSize.add(new ManageSize(w,h,s,s,(w-10)/4,h-4));
                arrSize.add(new ManageSize(w,h,((w-10)/4)+4,s,(w-10)/4,h-4));
                arrSize.add(new ManageSize(w,h,(((w-10)/4))*2+6,s,(w-10)/4,h-4));
                arrSize.add(new ManageSize(w,h,(((w-10)/4))*3+8,s,(w-10)/4,h-4));
            }
            else if(index==1)
            {
                    // A 2x2 grid using the same half sizes and offsets as the two-row and
                    // two-column layouts.
                    arrSize.add(new ManageSize(w,h,s,s,(w-6)/2,(h-6)/2));
                    arrSize.add(new ManageSize(w,h,s,(h/2)+1,(w-6)/2,(h-6)/2));
                    arrSize.add(new ManageSize(w,h,(w/2)+1,s,(w-6)/2,(h-6)/2));
                    arrSize.add(new ManageSize(w,h,(w/2)+1,(h/2)+1,(w-6)/2,(h-6)/2));
            }
            else if(index==2)
            {

                // Two tall frames on the left and a column of two squares on the right edge at
                // x=w-(h/2-1). For 851x315 the column starts at 695, and the left frames are 344
                // and 345 wide, starting at x=2 and x=348.
                arrSize.add(new ManageSize(w,h,s,s,((w-(h/2)-1-4)/2),h-4));
                arrSize.add(new ManageSize(w,h,(((w-(h/2)-1-4))/2)+4,s,((w-(h/2)-4))/2,h-4));
                arrSize.add(new ManageSize(w,h,(w-((h/2)-1)),s,(h-6)/2,(h-6)/2));
                arrSize.add(new ManageSize(w,h,(w-((h/2)-1)),(h/2)+1,(h-6)/2,(h-6)/2));
            }
            else if(index==3)
            {

                // Mirror of the layout above: the squares on the left and the two tall frames from
                // x=h/2+1.
                arrSize.add(new ManageSize(w,h,s,s,(h-6)/2,(h-6)/2));
                arrSize.add(new ManageSize(w,h,s,(h/2)+1,(h-6)/2,(h-6)/2));
                arrSize.add(new ManageSize(w,h,(h/2)+1,s,((w-(h/2)-1-4))/2,h-4));
                arrSize.add(new ManageSize(w,h,(h/2)+((w-(h/2)-4))/2+s,s,((w-(h/2)-4))/2,h-4));
            }
            else if(index==4)
            {
                // Two stacked wide frames beside a column of two squares on the right edge. For
                // 851x315 the wide frames are 851-156-4=691 wide and 157-4+1=154 tall.
                arrSize.add(new ManageSize(w,h,s,s,(w-((h/2)-1)-4),((h/2)-4)+1));
                arrSize.add(new ManageSize(w,h,s,(h/2)+1,(w-((h/2)-1)-4),((h/2)-4)+1));
                arrSize.add(new ManageSize(w,h,(w-((h/2)-1)),s,(h-6)/2,(h-6)/2));
                arrSize.add(new ManageSize(w,h,(w-((h/2)-1)),(h/2)+1,(h-6)/2,(h-6)/2));
            }
            else if(index==5)
            {
                // Mirror of the layout above: the squares on the left and the wide frames from
                // x=h/2+1.
                arrSize.add(new ManageSize(w,h,s,s,(h-6)/2,(h-6)/2));
                arrSize.add(new ManageSize(w,h,s,(h/2)+1,(h-6)/2,(h-6)/2));
                arrSize.add(new ManageSize(w,h,(h/2)+1,s,(w-((h/2)-1)-4),((h/2)-4)+1));
                arrSize.add(new ManageSize(w,h,(h/2)+1,(h/2)+1,(w-((h/2)-1)-4),((h/2)-4)+1));
            }
            else if(index==6)
            {
                // A checkerboard of the same pieces: a wide frame and a square on top, then a
                // square and a wide frame below.
                arrSize.add(new ManageSize(w,h,s,s,(w-((h/2)-1)-4),((h/2)-4)+1));
                arrSize.add(new ManageSize(w,h,(w-((h/2)-1)),s,(h-6)/2,(h-6)/2));
                arrSize.add(new ManageSize(w,h,s,(h/2)+1,(h-6)/2,(h-6)/2));
                arrSize.add(new ManageSize(w,h,(h/2)+1,(h/2)+1,(w-((h/2)-1)-4),((h/2)-4)+1));

            }
            else if(index==7)
            {
                // Three columns (w-8)/3 wide, as in the three-column layout. The middle column is
                // split into two stacked frames of half the height.
                arrSize.add(new ManageSize(w,h,s,s,(w-8)/3,h-4));
                arrSize.add(new ManageSize(w,h,((w-8)/3)+4,s,(w-8)/3,(h-6)/2));
                arrSize.add(new ManageSize(w,h,((w-8)/3)+4,((h/2))+1,((w-8)/3),(h-6)/2));
                arrSize.add(new ManageSize(w,h,(((w-8)/3)*2)+6,s,(w-8)/3,h-4));
            }
            else if(index==8)
            {
                // A wide frame beside a column of three squares of side (h-8)/3, which is 102 for
                // h=315, at y=2, 106 and 210.
                arrSize.add(new ManageSize(w,h,s,s,w-((h-8)/3)-6,h-4));
                arrSize.add(new ManageSize(w,h,w-((h-8)/3)-s,s,(h-8)/3,(h-8)/3));
                arrSize.add(new ManageSize(w,h,w-((h-8)/3)-s,((h-8)/3)+4,(h-8)/3,(h-8)/3));
                arrSize.add(new ManageSize(w,h,w-((h-8)/3)-s,(((h-8)/3)*2)+6,(h-8)/3,(h-8)/3));

            }
            else if(index==9)
            {
                // Mirror of the layout above: the three squares on the left and the wide frame
                // from x=(h-8)/3+4.
                arrSize.add(new ManageSize(w,h,s,s,(h-8)/3,(h-8)/3));
                arrSize.add(new ManageSize(w,h,s,((h-8)/3)+4,(h-8)/3,(h-8)/3));
                arrSize.add(new ManageSize(w,h,s,(((h-8)/3)*2)+6,(h-8)/3,(h-8)/3));
                arrSize.add(new ManageSize(w,h,((h-8)/3)+4,s,w-((h-8)/3)-6,h-4));

            }
        }
        else if(numberOfImages==5) {
            if (index==0)
            {
                // Five equal columns: (851-12)/5=167, with x stepping by 171 from 2. The last ends
                // at 845, so 6 pixels stay free at the right.
                arrSize.add(new ManageSize(w,h,s,s,((w-12)/5),h-4));
                arrSize.add(new ManageSize(w,h,((w-12)/5)+4,s,((w-12)/5),h-4));
                arrSize.add(new ManageSize(w,h,((w-12)/5)*2+6,s,((w-12)/5),h-4));
                arrSize.add(new ManageSize(w,h,((w-12)/5)*3+8,s,((w-12)/5),h-4));
                arrSize.add(new ManageSize(w,h,((w-12)/5)*4+10,s,((w-12)/5),h-4));
            }
            else if(index==1)
            {
                // Three equal columns share the width left of a two-square column on the right
                // edge. For 851x315 each is (851-154-10)/3=229 wide.
                arrSize.add(new ManageSize(w,h,s,s,((w-(h-6)/2)-10)/3,h-4));
                arrSize.add(new ManageSize(w,h,(((w-(h-6)/2)-10)/3)+4,s,(((w-(h-6)/2)-10)/3),h-4));
                arrSize.add(new ManageSize(w,h,(((w-(h-6)/2)-10)/3)*2+6,s,(((w-(h-6)/2)-10)/3),h-4));
                arrSize.add(new ManageSize(w,h,w-((h/2)-1),s,(h-6)/2,(h-6)/2));
                arrSize.add(new ManageSize(w,h,w-((h/2)-1),(h/2)+1,(h-6)/2,(h-6)/2));
            } else if (index==2)
            {
                // Mirror of the layout above: two squares on the left and the three columns
                // shifted right by h/2-1.
                arrSize.add(new ManageSize(w,h,s,s,(h-6)/2,(h-6)/2));
                arrSize.add(new ManageSize(w,h,s,(h/2)+1,(h-6)/2,(h-6)/2));
                arrSize.add(new ManageSize(w,h,s+(h/2)-1,s,(((w-(h-6)/2)-10)/3),h-4));
                arrSize.add(new ManageSize(w,h,(((w-(h-6)/2)-10)/3)+4+(h/2)-1,s,(((w-(h-6)/2)-10)/3),h-4));
                arrSize.add(new ManageSize(w,h,(((w-(h-6)/2)-10)/3)*2+6+(h/2)-1,s,(((w-(h-6)/2)-10)/3),h-4));
            }
            else if (index==3)
            {
                // Two equal frames beside a three-square column on the right edge. For 851x315
                // each frame is (851-102-8)/2=370 wide.
                arrSize.add(new ManageSize(w,h,s,s,(w-((h-8)/3)-8)/2,h-4));
                arrSize.add(new ManageSize(w,h,(((w-((h-8)/3)-8))/2)+4,s,(((w-((h-8)/3)-8))/2),h-4));
                arrSize.add(new ManageSize(w,h,w-((h-8)/3)-s,s,(h-8)/3,(h-8)/3));
                arrSize.add(new ManageSize(w,h,w-((h-8)/3)-s,((h-8)/3)+4,(h-8)/3,(h-8)/3));
                arrSize.add(new ManageSize(w,h,w-((h-8)/3)-s,(((h-8)/3)*2)+6,(h-8)/3,(h-8)/3));
            }
            else if (index ==4)
            {
                // Mirror of the layout above: three squares on the left and the two frames shifted
                // right by the square side plus 4.
                arrSize.add(new ManageSize(w,h,s,s,(h-8)/3,(h-8)/3));
                arrSize.add(new ManageSize(w,h,s,((h-8)/3)+4,(h-8)/3,(h-8)/3));
                arrSize.add(new ManageSize(w,h,s,(((h-8)/3)*2)+6,(h-8)/3,(h-8)/3));

                arrSize.add(new ManageSize(w,h,s+((h-8)/3)+s,s,(((w-((h-8)/3)-8))/2),h-4));
                arrSize.add(new ManageSize(w,h,(((w-((h-8)/3)-8))/2)+4+((h-8)/3)+s,s,(((w-((h-8)/3)-8))/2),h-4));
            }
            else if(index==5)
            {
                // The three-square column sits in the middle, between two frames of the same width
                // as in the layout above.
                arrSize.add(new ManageSize(w,h,s,s,(w-((h-8)/3)-8)/2,h-4));
                arrSize.add(new ManageSize(w,h,(((w-((h-8)/3)-8))/2)+4,s,(h-8)/3,(h-8)/3));
                arrSize.add(new ManageSize(w,h,(((w-((h-8)/3)-8))/2)+4,((h-8)/3)+4,(h-8)/3,(h-8)/3));
                arrSize.add(new ManageSize(w,h,(((w-((h-8)/3)-8))/2)+4,(((h-8)/3)*2)+6,(h-8)/3,(h-8)/3));
                arrSize.add(new ManageSize(w,h,w-((w-((h-8)/3)-8)/2)-s,s,(w-((h-8)/3)-8)/2,h-4));
            }
            else if(index==6)
            {
                // A centre frame of width w-h-2 between two columns of two squares each, one
                // column at each edge.
                arrSize.add(new ManageSize(w,h,s,s,(h-6)/2,(h-6)/2));
                arrSize.add(new ManageSize(w,h,s,(h/2)+1,(h-6)/2,(h-6)/2));
                arrSize.add(new ManageSize(w,h,(h/2)+1,s,w-h-s,h-4));
                arrSize.add(new ManageSize(w,h,w-((h/2)-1),s,(h-6)/2,(h-6)/2));
                arrSize.add(new ManageSize(w,h,w-((h/2)-1),(h/2)+1,(h-6)/2,(h-6)/2));
            }

        }
        else if (numberOfImages==6)
        {
            if(index==0)
            {
                // Six equal columns: (851-14)/6=139, with x stepping by 141 from 2.
                arrSize.add(new ManageSize(w,h,s,s,((w-14)/6),h-4));
                arrSize.add(new ManageSize(w,h,((w-14)/6)+4,s,((w-14)/6),h-4));
                arrSize.add(new ManageSize(w,h,(((w-14)/6)*2)+6,s,((w-14)/6),h-4));
                arrSize.add(new ManageSize(w,h,(((w-14)/6)*3)+8,s,((w-14)/6),h-4));
                arrSize.add(new ManageSize(w,h,(((w-14)/6)*4)+10,s,((w-14)/6),h-4));
                arrSize.add(new ManageSize(w,h,(((w-14)/6)*5)+12,s,((w-14)/6),h-4));
            }
            else if(index==1)
            {
                // A 3x2 grid using the three-column widths and the half height, with rows at y=2
                // and y=h/2+1.
                arrSize.add(new ManageSize(w,h,s,s,((w-8)/3),(h-6)/2));
                arrSize.add(new ManageSize(w,h,((w-8)/3)+4,s,((w-8)/3),(h-6)/2));
                arrSize.add(new ManageSize(w,h,(((w-8)/3)*2)+6,s,((w-8)/3),(h-6)/2));
                arrSize.add(new ManageSize(w,h,s,(h/2)+1,((w-8)/3),(h-6)/2));
                arrSize.add(new ManageSize(w,h,((w-8)/3)+4,(h/2)+1,((w-8)/3),(h-6)/2));
                arrSize.add(new ManageSize(w,h,(((w-8)/3)*2)+6,(h/2)+1,((w-8)/3),(h-6)/2));
            }
            else if(index==2)
            {
                // Narrow columns of (w-12-(h/2-1))/4 around a middle column of two squares. For
                // 851x315 that width is (851-12-156)/4=170.
                arrSize.add(new ManageSize(w,h,s,s,((w-12-((h/2)-1))/4),h-4));
                arrSize.add(new ManageSize(w,h,((w-12-((h/2)-1))/4)+4,s,((w-12-((h/2)-1))/4),h-4));
                arrSize.add(new ManageSize(w,h,(((w-12-((h/2)-1))/4)*2)+6,s,((h-6)/2),(h-6)/2));
                arrSize.add(new ManageSize(w,h,(((w-12-((h/2)-1))/4)*2)+6,(h/2)+1,((h-6)/2),(h-6)/2));
                arrSize.add(new ManageSize(w,h,w-((((w-12-((h/2)-1))/4)*2)+6),s,(((w-12-((h/2)-1))/4)),h-4));
                arrSize.add(new ManageSize(w,h,w-(((w-12-((h/2)-1))/4))-4,s,(((w-12-((h/2)-1))/4))+s,h-4));

            }
        }

        // Returns the same shared list it appended to. A numberOfImages and index pair with no
        // layout above adds nothing.
        return arrSize;
    }

    // Appends equal-width vertical strips, one per image, for the current cover size.
    public static ArrayList<ManageSize> AutoCoverSize() {
        // Same cover sizes as ShapeCoverSize. Here index is ignored, and every count from 1 to 10
        // gives equal columns.
        int w = 0, h = 0, s = 2;
        if (coverType == 0) {
            w = 851;
            h = 315;
        } else if (coverType == 1) {
            w = 1500;
            h = 500;
        } else if (coverType == 2) {
            w = 1080;
            h = 608;
        } else if (coverType == 3) {
            w = 1546;
            h = 423;
        }

        // For n images each column is (w-2(n+1))/n wide, and the k-th, counting from 0, starts at
        // k times that width plus 2k+2. For n=10 and w=851 the width is (851-22)/10=82 and the
        // last column starts at 82*9+20=758.
        if (numberOfImages == 1) {
            arrSize.add(new ManageSize(w, h, s, s, w-4, h-4));

        } else if (numberOfImages == 2) {
            arrSize.add(new ManageSize(w,h,s,s,(w-6)/2,h-4));
            arrSize.add(new ManageSize(w,h,((w-6)/2)+4,s,(w-6)/2,h-4));
        } else if (numberOfImages == 3) {
            arrSize.add(new ManageSize(w, h, s, s, (w-8)/3, h-4));
            arrSize.add(new ManageSize(w, h, ((w-8)/3)+4, s, (w-8)/3, h-4));
            arrSize.add(new ManageSize(w, h, (((w-8)/3)*2)+6, s, (w-8)/3, h-4));
        }
        else if(numberOfImages==4) {
            arrSize.add(new ManageSize(w,h,s,s,(w-10)/4,h-4));
            arrSize.add(new ManageSize(w,h,((w-10)/4)+4,s,(w-10)/4,h-4));
            arrSize.add(new ManageSize(w,h,(((w-10)/4))*2+6,s,(w-10)/4,h-4));
            arrSize.add(new ManageSize(w,h,(((w-10)/4))*3+8,s,(w-10)/4,h-4));
        }
        else if(numberOfImages==5) {
            arrSize.add(new ManageSize(w,h,s,s,((w-12)/5),h-4));
            arrSize.add(new ManageSize(w,h,((w-12)/5)+4,s,((w-12)/5),h-4));
            arrSize.add(new ManageSize(w,h,((w-12)/5)*2+6,s,((w-12)/5),h-4));
            arrSize.add(new ManageSize(w,h,((w-12)/5)*3+8,s,((w-12)/5),h-4));
            arrSize.add(new ManageSize(w,h,((w-12)/5)*4+10,s,((w-12)/5),h-4));

        }
        else if (numberOfImages==6)
        {
            arrSize.add(new ManageSize(w,h,s,s,((w-14)/6),h-4));
            arrSize.add(new ManageSize(w,h,((w-14)/6)+4,s,((w-14)/6),h-4));
            arrSize.add(new ManageSize(w,h,(((w-14)/6)*2)+6,s,((w-14)/6),h-4));
            arrSize.add(new ManageSize(w,h,(((w-14)/6)*3)+8,s,((w-14)/6),h-4));
            arrSize.add(new ManageSize(w,h,(((w-14)/6)*4)+10,s,((w-14)/6),h-4));
            arrSize.add(new ManageSize(w,h,(((w-14)/6)*5)+12,s,((w-14)/6),h-4));

        }
        else if (numberOfImages==7)
        {
            arrSize.add(new ManageSize(w,h,s,s,((w-16)/7),h-4));
            arrSize.add(new ManageSize(w,h,((w-16)/7)+4,s,((w-16)/7),h-4));
            arrSize.add(new ManageSize(w,h,(((w-16)/7)*2)+6,s,((w-16)/7),h-4));
            arrSize.add(new ManageSize(w,h,(((w-16)/7)*3)+8,s,((w-16)/7),h-4));
            arrSize.add(new ManageSize(w,h,(((w-16)/7)*4)+10,s,((w-16)/7),h-4));
            arrSize.add(new ManageSize(w,h,(((w-16)/7)*5)+12,s,((w-16)/7),h-4));
            arrSize.add(new ManageSize(w,h,(((w-16)/7)*6)+14,s,((w-16)/7),h-4));

        }
        else if(numberOfImages==8)
        {
            arrSize.add(new ManageSize(w,h,s,s,((w-18)/8),h-4));
            arrSize.add(new ManageSize(w,h,((w-18)/8)+4,s,((w-18)/8),h-4));
            arrSize.add(new ManageSize(w,h,(((w-18)/8)*2)+6,s,((w-18)/8),h-4));
            arrSize.add(new ManageSize(w,h,(((w-18)/8)*3)+8,s,((w-18)/8),h-4));
            arrSize.add(new ManageSize(w,h,(((w-18)/8)*4)+10,s,((w-18)/8),h-4));
            arrSize.add(new ManageSize(w,h,(((w-18)/8)*5)+12,s,((w-18)/8),h-4));
            arrSize.add(new ManageSize(w,h,(((w-18)/8)*6)+14,s,((w-18)/8),h-4));
            arrSize.add(new ManageSize(w,h,(((w-18)/8)*7)+16,s,((w-18)/8),h-4));
        }
        else if(numberOfImages==9)
        {
            arrSize.add(new ManageSize(w,h,s,s,((w-20)/9),h-4));
            arrSize.add(new ManageSize(w,h,((w-20)/9)+4,s,((w-20)/9),h-4));
            arrSize.add(new ManageSize(w,h,(((w-20)/9)*2)+6,s,((w-20)/9),h-4));
            arrSize.add(new ManageSize(w,h,(((w-20)/9)*3)+8,s,((w-20)/9),h-4));
            arrSize.add(new ManageSize(w,h,(((w-20)/9)*4)+10,s,((w-20)/9),h-4));
            arrSize.add(new ManageSize(w,h,(((w-20)/9)*5)+12,s,((w-20)/9),h-4));
            arrSize.add(new ManageSize(w,h,(((w-20)/9)*6)+14,s,((w-20)/9),h-4));
            arrSize.add(new ManageSize(w,h,(((w-20)/9)*7)+16,s,((w-20)/9),h-4));
            arrSize.add(new ManageSize(w,h,(((w-20)/9)*8)+18,s,((w-20)/9),h-4));
        } else if(numberOfImages==10)
        {
            arrSize.add(new ManageSize(w,h,s,s,((w-22)/10),h-4));
            arrSize.add(new ManageSize(w,h,((w-22)/10)+4,s,((w-22)/10),h-4));
            arrSize.add(new ManageSize(w,h,(((w-22)/10)*2)+6,s,((w-22)/10),h-4));
            arrSize.add(new ManageSize(w,h,(((w-22)/10)*3)+8,s,((w-22)/10),h-4));
            arrSize.add(new ManageSize(w,h,(((w-22)/10)*4)+10,s,((w-22)/10),h-4));
            arrSize.add(new ManageSize(w,h,(((w-22)/10)*5)+12,s,((w-22)/10),h-4));
            arrSize.add(new ManageSize(w,h,(((w-22)/10)*6)+14,s,((w-22)/10),h-4));
            arrSize.add(new ManageSize(w,h,(((w-22)/10)*7)+16,s,((w-22)/10),h-4));
            arrSize.add(new ManageSize(w,h,(((w-22)/10)*8)+18,s,((w-22)/10),h-4));
            arrSize.add(new ManageSize(w,h,(((w-22)/10)*9)+20,s,((w-22)/10),h-4));
        }
        // Returns the shared list, with the new strips after whatever it already held.
        return arrSize;
    }

    //*************************************************    Save     ************************************************************************//
    public static void Save(final Context mContext, Bitmap bm) {
        // Creates the folder tree on first use. If it cannot be made, opening the file below fails
        // and the method ends there.
        File wallpaperDirectory = new File(directory);
        if (!wallpaperDirectory.isDirectory()) {
            wallpaperDirectory.mkdirs();
        }
        Random r = new Random();
        Log.d("result", "" + r.nextInt(10000));
        // The name is Frame plus the time in milliseconds, so a new save never overwrites an
        // earlier one.
        String imageName = "Frame" + System.currentTimeMillis() + ".jpg";
        File outputFile = new File(wallpaperDirectory, imageName);
        OutputStream fout;
        try {
            fout = new FileOutputStream(outputFile);
        } catch (Exception e) {
            // If the file cannot be opened, the method says so and returns with no media scan.
            Toast.makeText(mContext, "Image could not be saved", Toast.LENGTH_SHORT).show();
            return;
        }
        // The inner finally closes the stream even when compress or flush throws, and the outer
        // catch then turns that error into the failure toast.
        try {
            try {
                // JPEG at quality 90 keeps no transparency from the bitmap.
                bm.compress(Bitmap.CompressFormat.JPEG, 90, fout);
                fout.flush();
            } finally {
                fout.close();
            }
            
           
                Random rand = new Random();
                // nextInt(5) returns 0 to 4, so about one save in five shows the rating dialog
                // instead of the saved toast.
                int result = rand.nextInt(5);
                if (result == 0) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(
                            mContext);
                    // setCancelable(false) keeps the dialog open until one of its two buttons is
                    // pressed.
                    builder.setMessage(
                            "Your cover is saved in gallery. If you like our app please take a minute to rate us. Thank you!")
                            .setCancelable(false)
                            .setNegativeButton("Cancel",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface dialog, int which) {
                                            alert.dismiss();
                                        }
                                    })
                            .setPositiveButton("Rate",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface dialog, int id) {
                                            
                                            // Tries the market: link first. If no app handles it,
                                            // startActivity throws ActivityNotFoundException and
                                            // the store's web page opens instead.
                                            try {
                                                mContext
                                                        .startActivity(new Intent(
                                                                        Intent.ACTION_VIEW,
                                                                        Uri.parse("market://details?id="
                                                                                + mContext.getPackageName())));
                                            } catch (ActivityNotFoundException e1) {
                                                mContext
                                                        .startActivity(new Intent(
                                                                        Intent.ACTION_VIEW,
                                                                        Uri.parse("http://play.google.com/store/apps/details?id="
                                                                                + mContext.getPackageName())));
                                            }
                                            alert.dismiss();
                                        }
                                    });
                    // Stored in the static alert so the button handlers, which dismiss through
                    // that field, reach this dialog.
                    alert = builder.create();
                    alert.show();
                } else {
                    Toast.makeText(mContext, "Image is saved in " + directory,
                            Toast.LENGTH_SHORT).show();
                }
            

            // Asks the media scanner to index the new file so it shows in the gallery. This runs
            // after the dialog or toast appears, and the callback only logs the path and content
            // URI.
            MediaScannerConnection.scanFile(mContext,
                    new String[]{outputFile.toString()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {

                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            Log.i("ExternalStorage", "Scanned " + path + ":");
                            Log.i("ExternalStorage", "-> uri=" + uri);

                        }
                    });


        } catch (Exception e) {
            // Reached if compress, flush, close or the dialog setup throws.
            Toast.makeText(mContext, "Image could not be saved", Toast.LENGTH_SHORT).show();
        }
    } //*************************************************   Save End   ************************************************************************//

    //************************************************    Share     ************************************************************************//
    public static void shareImage(Context mContext, Bitmap bm)
    {
        // Writes to the fixed name in shareDirectory, so each share overwrites the file left by
        // the last one; sharePath names this same file.
        File wallpaperDirectory = new File(shareDirectory);
        if (!wallpaperDirectory.isDirectory()) {
            wallpaperDirectory.mkdirs();
        }


        File outputFile = new File(wallpaperDirectory, shareImageName);
        OutputStream fout;
        try {
            fout = new FileOutputStream(outputFile);
            try {
                // Same JPEG settings as Save, so shared and saved covers match.
                bm.compress(Bitmap.CompressFormat.JPEG, 90, fout);
                fout.flush();
            } finally {
                fout.close();
            }

        } catch (Exception e) {
            // Nothing, rather than a part or an older cover, is left to share.
            outputFile.delete();
            Toast.makeText(mContext, "Image could not be shared", Toast.LENGTH_SHORT).show();
        }
    }//*************************************************   Share End   ************************************************************************//

    //**************************************************** Shape Bitmap  **********************************************************************//
    // Scales the selected mask to the given size and clips the original image to it.
    public static Bitmap bmShape(Context context, Bitmap original,int width,int height,int posMask) {
        // Scaling with filter false picks nearest pixels. The original and the mask end up the
        // same size, so they line up at (0,0).
        if(original !=null) {
            original = Bitmap.createScaledBitmap(original, width,
                    height, false);
        }
        // posMask indexes arrMask, and a value outside its range throws
        // ArrayIndexOutOfBoundsException before any drawing.
        Bitmap mask = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(),
                arrMask[posMask]), width, height, false);
        // The result is ARGB_8888 so the area outside the mask can stay transparent.
        Bitmap result = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if(original !=null) {
            // DST_IN keeps the pixels already drawn, the original, only where the mask has alpha,
            // scaling their alpha by the mask's. That is why the original has to be drawn first.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            mCanvas.drawBitmap(original, 0, 0, null);
        }
        // With no original the paint has no transfer mode, so the result is just the scaled mask.
        mCanvas.drawBitmap(mask, 0, 0, paint);
        if(original !=null) {
            paint.setXfermode(null);
        }

        return result;
    }//****************************************** End Bitmap Shape  *****************************************************************//

    /**
     * Reads only the size of the picture at path, with no pixels decoded. A file that is no
     * picture has no size and throws.
     */
    public static BitmapFactory.Options pictureSize(String path) throws IOException {
        BitmapFactory.Options size = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile returns no bitmap and only fills outWidth and
        // outHeight.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, size);
        if (size.outWidth <= 0) throw new IOException("not a picture: " + path);
        return size;
    }

    /**
     * Maps style 0 to the default typeface and 1 to 18 to fonts/fontN in the assets, each with its
     * own .otf or .ttf extension; any other style returns null. Each call loads the asset again,
     * and no earlier Typeface is kept for reuse.
     */
    public static Typeface setFontStyle(Context context,int style)
    {
        Typeface t = null;
        if(style==0)
            t = Typeface.DEFAULT;
        else if(style==1)
            t = Typeface.createFromAsset(context.getAssets(), "fonts/font1.otf");
        else if(style==2)
            t = Typeface.createFromAsset(context.getAssets(), "fonts/font2.otf");
        else if(style==3)
            t = Typeface.createFromAsset(context.getAssets(), "fonts/font3.ttf");
        else if(style==4)
            t = Typeface.createFromAsset(context.getAssets(), "fonts/font4.otf");
        else if(style==5)
            t = Typeface.createFromAsset(context.getAssets(), "fonts/font5.ttf");

        else if(style==6)
            t = Typeface.createFromAsset(context.getAssets(), "fonts/font6.ttf");
        else if(style==7)
            t = Typeface.createFromAsset(context.getAssets(), "fonts/font7.otf");
        else if(style==8)
            t = Typeface.createFromAsset(context.getAssets(), "fonts/font8.ttf");
        else if(style==9)
            t = Typeface.createFromAsset(context.getAssets(), "fonts/font9.otf");
        else if(style==10)
            t = Typeface.createFromAsset(context.getAssets(), "fonts/font10.ttf");
        else if(style==11)
            t = Typeface.createFromAsset(context.getAssets(), "fonts/font11.otf");
        else if(style==12)
            t = Typeface.createFromAsset(context.getAssets(), "fonts/font12.ttf");
        else if(style==13)
            t = Typeface.createFromAsset(context.getAssets(), "fonts/font13.ttf");
        else if(style==14)
            t = Typeface.createFromAsset(context.getAssets(), "fonts/font14.ttf");
        else if(style==15)
            t = Typeface.createFromAsset(context.getAssets(), "fonts/font15.ttf");
        else if(style==16)
            t = Typeface.createFromAsset(context.getAssets(), "fonts/font16.ttf");
        else if(style==17)
            t = Typeface.createFromAsset(context.getAssets(), "fonts/font17.ttf");
        else if(style==18)
            t = Typeface.createFromAsset(context.getAssets(), "fonts/font18.ttf");

        return t;
    }

    /**
     * Paints a solid colour in the shape of bm. It fills width x height with color, then draws bm
     * scaled to that size with DST_IN, so the colour keeps only bm's alpha. For #FF0000 over a
     * mask that is opaque only in its centre, the result is red there and transparent elsewhere.
     * color must be a form Color.parseColor reads, or it throws IllegalArgumentException.
     */
    public static Bitmap getShapedColorBitmap(Context context, String color,Bitmap bm,int width, int height) {
        Bitmap mask = Bitmap.createScaledBitmap(bm, width,
                height, false);
        Bitmap result = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        Paint p1 = new Paint();
        p1.setColor(Color.parseColor(color));

        mCanvas.drawRect(0, 0, width, height, p1);
        mCanvas.drawBitmap(mask, 0, 0, paint);
        paint.setXfermode(null);
        return result;
    }

    /**
     * Every caller gets the same private preferences file, named after the app's package.
     */
    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(context.getPackageName(),
                Context.MODE_PRIVATE);
    }
}
