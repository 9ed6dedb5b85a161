/*
 * Builds a full-size repeating pattern bitmap from one or two source images. createPattern first
 * shrinks both images by randomBean's image size factor and redraws them translucent, then picks a
 * layout by number: plain grid, column-staggered grid, an image alternating with its mirror, an
 * image alternating with a half-size copy of the second, or a checkerboard of two images. Each
 * layout rotates its tiles, centers them on 215-pixel squares, fills an RGB_565 canvas of
 * randomBean's width, height and color, and stamps tiles row by row, shifted left and up by the
 * two fixed offsets. The class keeps no other state, but createPattern writes margins and
 * sometimes rotation into the caller's randomBean.
 */
package mobi.alriro.common.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import midatix.github.com.base_libs.bean.PatternChangeBean;
import midatix.github.com.base_libs.bean.RandomBean;

import midatix.github.com.base_libs.Utils.Logger;
import mobi.alriro.common.application.FotoCollageApplication;

public class PatternTiler {
    /**
     * Every tile is drawn 60 dp higher and 80 dp further left (next field), so the pattern starts
     * beyond the top-left corner; both values read dpSize once at class initialization, so it must
     * be set before then.
     */
    private static float offsetY = 60 * FotoCollageApplication.dpSize;
    private static float offsetX = 80 * FotoCollageApplication.dpSize;
    /**
     * Draws the image centered on a new 215x215 ARGB_4444 bitmap and returns it; e.g. a 100x100
     * tile lands at (57.5, 57.5), and anything wider or taller than 215 is cropped evenly on both
     * sides. The layouts rely on this fixed 215 width for their starting counts.
     */
    private static Bitmap centerOnSquare(Bitmap original) {
        Logger.log("bitmap1:"+original.getWidth());
        int newSize = (int) Math.sqrt(original.getWidth() * original.getWidth() * 2);

        Bitmap output = Bitmap.createBitmap(215, 215, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(output);


        canvas.drawBitmap(original, (215 - original.getWidth()) / 2.0F, (215 - original.getHeight()) / 2.0F, new Paint());
        original = output;

        Logger.log("bitmap2:"+original.getWidth());
        return original;
    }

    //螺旋桨
    private static Bitmap drawStaggeredMirror(Bitmap bitmap, Bitmap bitmap1,RandomBean randomBean, PatternChangeBean patternChangeBean){
        // The tile is rotated by the stored angle plus the user's angle, and a left-right mirror
        // of it is made so the two can alternate along each row.
        Bitmap bitmap_l = rotateBitmap(bitmap, randomBean.getRotateValue(),patternChangeBean.getRotate());
        Bitmap bitmap_n = mirrorHorizontal(bitmap_l);
        Bitmap bitmapN = centerOnSquare(bitmap_l);
        Bitmap bitmapM = centerOnSquare(bitmap_n);
        // Starting counts: with 215-wide tiles a 1080-wide output gives 1080/215 + 3 = 8 columns;
        // both bounds then grow inside the loops.
        int countX = (int) (randomBean.getWidth() / bitmapN.getWidth()) + 3;
        int countY = (int) (randomBean.getHeight() / bitmapN.getHeight());
        Bitmap output = Bitmap.createBitmap(randomBean.getWidth(), randomBean.getHeight(),Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(output);
        canvas.drawColor(randomBean.getColor());
        int offset = 0;
        for (int y = 0; y < countY; y++) {
            int rowParity=y%2;
            // Even rows start with the mirrored tile and odd rows with the unmirrored one; flag
            // flips after each tile so neighbours alternate.
            boolean flag = (y % 2) != 0;
            // offset always equals y, so rows sit layoutSize plus marginH apart; e.g. layoutSize
            // 200 and marginH 25 put row 2 at 450 before the upward shift.
            float currentY = (int) (offset * randomBean.getLayoutSize()) + y * randomBean.getMarginH();
            for (int x = 0; x < countX; x++) {
                float mX = x * randomBean.getMarginW();
                if (rowParity == 0) {
                    Bitmap draw =bitmapM ;
                    if (flag) {
                        draw = bitmapN;
                    }
                    canvas.drawBitmap(draw, x * randomBean.getLayoutSize() + mX+(-randomBean.getX())- offsetX, currentY- offsetY, null);
                } else {
                    Bitmap draw =bitmapM ;
                    if (flag) {
                        draw = bitmapN;
                    }
                    // Odd rows are pushed left by layoutSize/size plus half of marginW, e.g. 200/2
                    // + 24/2 = 112, which staggers them against the even rows.
                    canvas.drawBitmap(draw, x * randomBean.getLayoutSize() + mX -randomBean.getLayoutSize()
                            / randomBean.getSize()
                            - randomBean.getMarginW()
                            / 2 - randomBean.getX()- offsetX, currentY- offsetY, null);
                }

                flag =!flag;
                // The column bound grows by one for each tile that still starts inside the width,
                // so the loop runs until tiles pass the right edge and then the starting count
                // more; the bound is not reset, so each later row starts from the previous row's
                // final count.
                if (x * randomBean.getLayoutSize() < randomBean.getWidth()) {
                    countX++;
                }
            }
            // In the same way, each row that starts above the bottom edge adds one more row to the
            // bound.
            if (currentY < randomBean.getHeight()) {
                countY++;
            }
            offset++;
        }
        return output;
    }

    //交叉颠倒
    private static Bitmap drawStaggeredPair(Bitmap bitmap, Bitmap bitmap1,RandomBean randomBean, PatternChangeBean patternChangeBean){

        // The second image is first redrawn at half size in the middle of a transparent frame of
        // its own size and then rotated, so it reads as a smaller tile between copies of the
        // first.
        Bitmap bitmap_left = rotateBitmap(bitmap, randomBean.getRotateValue(),patternChangeBean.getRotate());
        Bitmap bitmap_top = rotateBitmap(centerScaledCopy(bitmap1,patternChangeBean), randomBean.getRotateValue(),patternChangeBean.getRotate());
        Bitmap bitmapLeft = centerOnSquare(bitmap_left);
        Bitmap bitmapTop = centerOnSquare(bitmap_top);
        int row = (int) (randomBean.getWidth() / bitmapLeft.getWidth()) + 3;
        int column = (int) (randomBean.getHeight() / bitmapLeft.getHeight());
        Bitmap output = Bitmap.createBitmap(randomBean.getWidth(), randomBean.getHeight(),Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(output);
        canvas.drawColor(randomBean.getColor());
        int offset = 0;
        for (int y = 0; y < column; y++) {
            // Even rows begin with the half-size second image and odd rows with the first;
            // flipping flag per tile makes a checker of the two, with no horizontal stagger.
            boolean flag = (y % 2) != 0;
            float currentY = (int) (offset * randomBean.getLayoutSize()) + y * randomBean.getMarginH();
            for (int x = 0; x < row; x++) {
                Bitmap draw = bitmapTop;
                if (flag) {
                    draw = bitmapLeft;
                }
                flag = !flag;
                float mX = x * randomBean.getMarginW();
                canvas.drawBitmap(draw, x * randomBean.getLayoutSize() + mX- offsetX, currentY- offsetY, null);
                if (x * randomBean.getLayoutSize() < randomBean.getWidth()) {
                    row++;
                }

            }
            if (currentY < randomBean.getHeight()) {
                column++;
            }
            offset++;
        }
        return output;
    }

    //彩格贴拼图
    private static Bitmap drawTiled(Bitmap a4, RandomBean randomBean, PatternChangeBean patternChangeBean){
        // Single-image grid: each cell gets the same tile at x*(layoutSize+marginW) and
        // y*(layoutSize+marginH), minus the fixed offsets.
        Bitmap bm = rotateBitmap(a4, randomBean.getRotateValue(),patternChangeBean.getRotate());
        Bitmap a4_bm = centerOnSquare(bm);
        int row = (int) (randomBean.getWidth() / a4_bm.getWidth()) + 3;
        int column = (int) (randomBean.getHeight() / a4_bm.getHeight());
        Bitmap output = Bitmap.createBitmap(randomBean.getWidth(), randomBean.getHeight(),Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(output);
        canvas.drawColor(randomBean.getColor());
        int offset = 0;
        for (int y = 0; y < column; y++) {
            float currentY = (int) (offset * randomBean.getLayoutSize()) + y * randomBean.getMarginH();
            for (int x = 0; x < row; x++) {
                Bitmap draw = a4_bm;
                float mX = x * randomBean.getMarginW() ;
                canvas.drawBitmap(draw, x * randomBean.getLayoutSize() + mX- offsetX, currentY- offsetY, null);
                if (x * randomBean.getLayoutSize() < randomBean.getWidth()) {
                    row++;
                }
            }
            if (currentY < randomBean.getHeight()) {
                column++;
            }
            offset++;
        }
        return output;
    }

    //爬格贴
    private static Bitmap drawStaggered(Bitmap a4,RandomBean randomBean, PatternChangeBean patternChangeBean){
        Bitmap bm = rotateBitmap(a4, randomBean.getRotateValue(),patternChangeBean.getRotate());
        Bitmap a4_bm = centerOnSquare(bm);
        int row = (int) (randomBean.getWidth() / a4_bm.getWidth()) + 3;
        int column = (int) (randomBean.getHeight() / a4_bm.getHeight());
        Bitmap output = Bitmap.createBitmap(randomBean.getWidth(), randomBean.getHeight(),Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(output);
        canvas.drawColor(randomBean.getColor());
        int offset = 0;
        for (int y = 0; y < column; y++) {
            float currentY = (int) (offset * randomBean.getLayoutSize()) + y * randomBean.getMarginH();
            for (int x = 0; x < row; x++) {
                Bitmap draw = a4_bm;
                float mX = x * randomBean.getMarginW() ;
                // Even columns drop by half a layoutSize, e.g. 100 pixels for layoutSize 200, so
                // neighbouring columns sit half a cell apart vertically.
                if(x%2==0) {
                    canvas.drawBitmap(draw, x * randomBean.getLayoutSize() + mX- offsetX
                            , currentY + randomBean.getLayoutSize() / 2- offsetY , null);
                }else {
                    canvas.drawBitmap(draw, x * randomBean.getLayoutSize() + mX- offsetX, currentY- offsetY, null);
                }

                if (x * randomBean.getLayoutSize() < randomBean.getWidth()) {
                    row++;
                }
            }

            if (currentY < randomBean.getHeight()) {
                column++;
            }
            offset++;
        }
        return output;
    }


    //上下拼图
    private static Bitmap drawCheckerboard(Bitmap bitmap, Bitmap bitmap1,RandomBean randomBean, PatternChangeBean patternChangeBean){
        // The first image gets the stored angle plus the user's angle while the second gets only
        // the user's, so with the 180 set in case 5 the first appears upside down against the
        // second.
        Bitmap bitmap_left = rotateBitmap(bitmap, randomBean.getRotateValue(),patternChangeBean.getRotate());
        Bitmap bitmap_top = rotateBitmap(bitmap1, 0,patternChangeBean.getRotate());

        Bitmap bitmapLeft = centerOnSquare(bitmap_left);
        Bitmap bitmapTop = centerOnSquare(bitmap_top);

        int row = (int) (randomBean.getWidth() / bitmapLeft.getWidth()) + 3;
        int column = (int) (randomBean.getHeight() / bitmapLeft.getHeight());
        Bitmap output = Bitmap.createBitmap(randomBean.getWidth(), randomBean.getHeight(),Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(output);
        canvas.drawColor(randomBean.getColor());
        int offset = 0;
        for (int y = 0; y < column; y++) {
            float currentY = (int) (offset * randomBean.getLayoutSize()) + y * randomBean.getMarginH();
            for (int x = 0; x < row; x++) {
                float mX = x * randomBean.getMarginW();
                // Images swap by row and column parity: even rows put the first image in even
                // columns and the second in odd ones, odd rows the reverse; even columns also drop
                // by half a layoutSize.
                if (y % 2 == 0) {
                    if(x % 2 == 0) {
                        canvas.drawBitmap(bitmapLeft, x * randomBean.getLayoutSize() + mX- offsetX,
                                currentY + randomBean.getLayoutSize() / 2- offsetY, null);
                    }else{
                        canvas.drawBitmap(bitmapTop, x * randomBean.getLayoutSize() + mX- offsetX, currentY- offsetY, null);
                    }
                    if (x * randomBean.getLayoutSize() < randomBean.getWidth()) {
                        row++;
                    }
                } else {
                    if(x % 2 == 0) {
                        canvas.drawBitmap(bitmapTop, x * randomBean.getLayoutSize() + mX- offsetX,
                                currentY + randomBean.getLayoutSize() / 2- offsetY, null);
                    }else{
                        canvas.drawBitmap(bitmapLeft, x * randomBean.getLayoutSize() + mX- offsetX, currentY- offsetY, null);
                    }
                    if (x * randomBean.getLayoutSize() < randomBean.getWidth()) {
                        row++;
                    }
                }

            }

            if (currentY < randomBean.getHeight()) {
                column++;
            }
            offset++;
        }


        return output;
    }
    /**
     * Scaling x by -1 maps x to -x and translating by the width brings it back into 0..w, giving a
     * left-right flip; null input returns null.
     */
    private static Bitmap mirrorHorizontal(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        Matrix matrix = new Matrix();
        matrix.setScale(-1, 1); // 横向翻转（X轴翻转）
        matrix.postTranslate(bitmap.getWidth(), 0); // 平移回来，避免位置偏移

        Bitmap mirrored = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, false);

        if (!mirrored.equals(bitmap)) {
        }

        return mirrored;
    }
    /**
     * The primary image arrives as bitmap1 and the secondary as bitmap; both must be non-null
     * since their sizes are read before the switch, and any patternAsset outside 1 to 5 returns
     * null.
     */
    public static Bitmap createPattern(int patternAsset,Bitmap bitmap1, Bitmap bitmap,RandomBean randomBean, PatternChangeBean patternChangeBean) {

        Bitmap output;
        int size = 0;
        if (bitmap1.getWidth() >= bitmap1.getHeight()) {
            size = (int) Math.sqrt(bitmap1.getWidth() * bitmap1.getWidth() * 2);
        } else {
            size = (int) Math.sqrt(bitmap1.getHeight() * bitmap1.getHeight() * 2);
        }
        // Margins are 50 divided by dsize, e.g. 25 for a dsize of 2, stored in randomBean for the
        // layouts to read.
        randomBean.setMarginH(50.0F/randomBean.getDsize());
        randomBean.setMarginW(50.0F/randomBean.getDsize());
        // Both images are shrunk by sizeImg and made translucent before any layout; e.g. an
        // 800x600 image with sizeImg 4 becomes 200x150.
        bitmap = scaleWithAlpha(bitmap,bitmap.getWidth()/randomBean.getSizeImg()
                ,bitmap.getHeight()/randomBean.getSizeImg(),patternChangeBean);
        bitmap1 = scaleWithAlpha(bitmap1,bitmap1.getWidth()/randomBean.getSizeImg()
                ,bitmap1.getHeight()/randomBean.getSizeImg(),patternChangeBean);
        switch (patternAsset) {
            case 1:
                output = drawTiled(bitmap1, randomBean, patternChangeBean);
                break;
            case 2:
                output = drawStaggered(bitmap1, randomBean, patternChangeBean);
                break;
            // Cases 3 and 5 overwrite randomBean's rotation value, so the new angle stays on the
            // caller's object for later calls.
            case 3:
                //旋转角度

                randomBean.setRotateValue(15);
                //左右交错
                output = drawStaggeredMirror(bitmap1,bitmap,randomBean,patternChangeBean);
                break;
            case 4:
                //上下交错
                output = drawStaggeredPair(bitmap1,bitmap,randomBean,patternChangeBean);
                break;
            case 5:
                //上下逐格
                randomBean.setRotateValue(180);
                output = drawCheckerboard(bitmap1,bitmap,randomBean,patternChangeBean);
                break;
            default:
                output = null;
                break;
        }
        return output;
    }
    /**
     * Rotates about the center by the sum of both angles; one subtraction brings sums from 360 to
     * 719 below 360, e.g. 350 + 20 = 370 becomes 10, while negative sums pass unchanged. The
     * filtered result is sized to the rotated image's bounding box, so it can be larger than the
     * source; null input returns null.
     */
    private static Bitmap rotateBitmap(Bitmap bitmap, float rotateValue,float rotate) {
        if (bitmap == null) {
            return null;
        }

        // 将角度限制在0-360范围内
        float angle  = rotateValue+rotate;
        if (angle  >= 360) {
            angle  -= 360;
        }

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        Matrix matrix = new Matrix();
        matrix.setRotate(angle , bitmap.getWidth() / 2, bitmap.getHeight() / 2);

        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);

        if (!rotatedBitmap.equals(bitmap)) {
        }

        return rotatedBitmap;
    }
    /**
     * Returns a source-sized transparent ARGB_8888 bitmap with a half-size copy drawn a quarter of
     * the width and height in, which centers it; e.g. a 200x200 source gets a 100x100 copy at (50,
     * 50). The copy goes through scaleWithAlpha again, stacking a second alpha on the one
     * createPattern applied.
     */
    private static Bitmap centerScaledCopy(Bitmap src, PatternChangeBean patternChangeBean) {

        // 创建新位图，大小与源图相同
        Bitmap centeredBitmap = Bitmap.createBitmap(
                src.getWidth(),
                src.getHeight(),
                Bitmap.Config.ARGB_8888
        );

        Bitmap bitmapScale  = scaleWithAlpha(src,src.getWidth()/2,src.getHeight()/2,patternChangeBean);

        Canvas canvas = new Canvas(centeredBitmap);

        // 绘制缩小一半的副本
        canvas.drawBitmap(bitmapScale, centeredBitmap.getWidth()/4,centeredBitmap.getHeight()/4, null);

        centeredBitmap.isRecycled();

        return centeredBitmap;
    }
    /**
     * Scale factors are target size over source size, e.g. 200/800 = 0.25; the filtered, scaled
     * image is then painted onto a fresh ARGB_8888 bitmap with paint alpha 255 minus twice
     * patternChangeBean's alpha, e.g. 255 at alpha 0 and 155 at alpha 50.
     */
    public static Bitmap scaleWithAlpha(Bitmap source,double width, double height,PatternChangeBean patternChangeBean){
        float scaleW = source.getWidth();
        float scaleH = source.getHeight();
        Matrix m = new Matrix();
        float sW = (float) width/scaleW;
        float sH = (float) height/scaleH;
        m.postScale(sW, sH);
        int bW = source.getWidth()*source.getHeight();
        int[] mPixels = new int[bW];
        source.getPixels(mPixels, 0, source.getWidth(), 0, 0, source.getWidth(),
                source.getHeight());
        for (int i = 0; i < mPixels.length; i++) {
            mPixels[i] = (mPixels[i] & 0x00ffffff);
            mPixels[i] = (mPixels[i] | 0x7f000000);// 255/2--->半透明
        }
        Bitmap resizeBmp = Bitmap.createBitmap(source, 0, 0,(int)scaleW,(int)scaleH, m, true);
        //合并图片
        Bitmap bitmap = Bitmap.createBitmap(resizeBmp.getWidth(), resizeBmp.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        //STROKE - 描画图形轮廓。
        paint.setStyle(Paint.Style.STROKE);
        Logger.log("alpha:"+patternChangeBean.getAlpha());
        paint.setAlpha(255-(patternChangeBean.getAlpha()*2));
        canvas.drawBitmap(resizeBmp,0,0,paint); // 画上这个图片
        return bitmap;
    }


}
