/*
 * Draws a collage cell whose picture is clipped to a rounded rectangle, on screen through
 * drawContent and into a scaled export canvas through draw. Both passes fill the rounded rectangle
 * into a full-size mask bitmap inside a saved layer and draw the picture over it with SRC_IN, so
 * only the part inside the corners stays. The corner radius is roundBase times roundRatio,
 * converted by CollageLayoutUtils either for the export width or for the view. The bounds field is
 * shared by both passes and holds whatever the last one set.
 */
package mobi.alriro.module_collage.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import midatix.github.com.base_libs.Utils.AppUtils;

import midatix.github.com.base_libs.Utils.Logger;

import mobi.alriro.module_collage.layout.CollageLayoutUtils;
import mobi.alriro.module_collage.layout.LayoutDraw;
import mobi.alriro.module_collage.layout.LayoutImageView;
import mobi.alriro.module_collage.touch.drawable.BitmapWrapperDrawable;

/**
 * 圆角矩形绘制
 */
public class RoundRectDraw implements LayoutDraw {

    private LayoutImageView target;

    /**
     * Defaults to 0, which makes the radius 0 and the corners square until setRoundRatio is
     * called.
     */
    private float roundRatio = 0f;

    private float roundBase = CollageLayoutUtils.defaultRound;

    /**
     * Reused rectangle: the export-space cell box in draw, and the view's full area in
     * drawContent.
     */
    private RectF bounds;

    /**
     * Reused outline for the drag-time clip, reset and rebuilt on each such frame.
     */
    private Path roundPath;

    public RoundRectDraw(LayoutImageView target) {
        super();
        this.target = target;
        roundPath = new Path();
        bounds = new RectF();
    }


    /**
     * Scales the show rect from view size to export size to get the rounded box, fills the mask
     * there and composites the picture over it. Nothing is drawn without a live bitmap from the
     * drawable.
     */
    @Override
    public void draw(Canvas canvas, int dstWidth, int dstHeight, int coreWidth, int coreHeight) {

        Logger.log("drawInBitmap:RoundRectDraw");
        /**图层选择框在UI上实际显示位置，UI上实际尺寸*/
        RectF showRect = new RectF();
        target.copyShowRect(showRect);

        CollageLayoutUtils utils = CollageLayoutUtils.getInstance();
        RectF finalAddBoxRect = new RectF();
        finalAddBoxRect.set(utils.scaleByRatio(showRect.left,dstWidth,coreWidth),
                utils.scaleByRatio(showRect.top,dstHeight,coreHeight),
                utils.scaleByRatio(showRect.right,dstWidth,coreWidth),
                utils.scaleByRatio(showRect.bottom,dstHeight,coreHeight));


        BitmapWrapperDrawable drawable = (BitmapWrapperDrawable) target.getDrawable();
        if (drawable != null) {

            Bitmap bitmap = drawable.getBitmap();

            if (bitmap != null && !bitmap.isRecycled()) {

                /**获取图片的矩阵*/
                Matrix bitmapMatrix = target.getImageViewMatrix();

                /**复制副本*/
                Matrix matrix = new Matrix();
                matrix.set(bitmapMatrix);

                Paint paint = new Paint();
                paint.setColor(Color.BLUE);
                paint.setStyle(Paint.Style.FILL);
                paint.setAntiAlias(true);

                // Separate layer so SRC_IN keeps picture pixels only inside the rounded mask and
                // leaves the canvas below unaffected.
                int clipSaveCount = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null);

                bounds.set(finalAddBoxRect);

                // With roundBase 20 and roundRatio 0.5 the radius is 10 before scaleRoundForWidth
                // converts it for the export canvas width.
                float r = roundBase * roundRatio;

                r =  utils.scaleRoundForWidth(r, canvas.getWidth());

                Logger.log("圆角 "+r);

                Bitmap bit =  createRoundRectBitmap(canvas.getWidth(), canvas.getHeight(),bounds,r);


                // A null mask means both allocations in createRoundRectBitmap ran out of memory.
                // The picture is then drawn unmasked and unscaled at the show rect's top-left, and
                // a further OutOfMemoryError is caught so that draw still returns normally.
                if (bit==null){
                    try{
                        Logger.log("保存 "+target.getmBitmap().getWidth());

                        canvas.drawBitmap(target.getmBitmap(), showRect.left, showRect.top, paint);
                    }catch (OutOfMemoryError error){
                        error.printStackTrace();
                    }

                }else {
                    canvas.drawBitmap(bit, 0, 0, paint);

                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

                    float scaleX;
                    float scaleY;
                    scaleX = (float) dstWidth / coreWidth;
                    scaleY = (float) dstHeight / coreHeight;

                    /**重新绘制新的Bitmap，按较大的比例缩放*/
                    float scale = scaleX > scaleY ? scaleX : scaleY;

                    // The picture uses the larger of the two axis ratios; e.g. an export of
                    // 2160x1620 from 1080x720 gives 2.0 and 2.25, so 2.25. The translate comes
                    // before the scale, so the show offset is scaled as well.
                    matrix.postTranslate(showRect.left, showRect.top);
                    matrix.postScale(scale, scale);

                    Bitmap tBitmp = createMatrixBitmap(canvas.getWidth(), canvas.getHeight(), matrix);

                    // An identity matrix puts the canvas-sized picture bitmap at the origin,
                    // aligned with the mask.
                    canvas.drawBitmap(tBitmp, new Matrix(), paint);
                }


                canvas.restoreToCount(clipSaveCount);
            }
        }

        // Logs the aspect ratio of bounds; when no bitmap was drawn, it reports whatever bounds
        // last held.
        Logger.log((bounds.right - bounds.left) / (bounds.bottom - bounds.top));
    }

    /**
     * The radius is converted with scaleRoundForView, and bounds are set to the whole view before
     * the zero-size check.
     */
    @Override
    public void drawContent(Canvas canvas) {
        float r = roundBase * roundRatio;

        r = CollageLayoutUtils.getInstance().scaleRoundForView(r);

        bounds.set(0,0,target.getWidth(),target.getHeight());

        // A zero width or height returns before anything is drawn, overlays included.
        if (target.getWidth() == 0 || target.getHeight() == 0) {
            return;
        }

        if (target.getmBitmap() != null && !target.getmBitmap().isRecycled()) {
            /**拖动时直接按圆角路径裁剪绘制*/
            if (AppUtils.showBanner && LayoutImageView.dragging) {
                // While dragging with the banner flag set, the rounded outline is clipped
                // directly, which skips allocating the mask and picture bitmaps.
                roundPath.reset();
                roundPath.addRoundRect(bounds, r, r, Path.Direction.CCW);
                canvas.save();
                canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                        Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
                canvas.clipPath(roundPath);
                canvas.drawBitmap(target.getmBitmap(), target.getImageViewMatrix(), null);
                canvas.restore();
            }else {

                // The layer spans the view's width and height, the same size as the mask and
                // picture bitmaps made below.
                int clipSaveCount = canvas.saveLayer(0, 0, target.getWidth(),
                        target.getHeight(),
                        null);

                Paint paint = new Paint();
                paint.setColor(0xFFFFFFFF);
                paint.setStyle(Paint.Style.FILL);
                paint.setAntiAlias(true);

                bounds.set(0,0,target.getWidth(),target.getHeight());

                // The mask colour is opaque and SRC_IN uses only its alpha, so the grey itself
                // never shows.
                canvas.drawBitmap(createRoundMask(target.getWidth(), target.getHeight(), bounds, r), 0, 0, paint);

                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

                Bitmap bitmap = target.getmBitmap();
                if (bitmap != null && !bitmap.isRecycled() && canvas != null) {
                    // createImageBitmap uses getImageMatrix, while the drag branch uses
                    // getImageViewMatrix.
                    canvas.drawBitmap(createImageBitmap(target.getWidth(), target.getHeight()), 0, 0, paint);
                }
                paint.setXfermode(null);

                canvas.restoreToCount(clipSaveCount);
            }
        }


        // The avoid tint covers the whole canvas, including the corners outside the rounded shape.
        if (target.isAvoid() ) {
            canvas.drawColor(Color.parseColor("#99000000"));
        }

        if (target.isMaskColorEnabled()) {
            canvas.drawColor(target.getMaskColor());
        }

        if (target.getDottedLine()) {
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(6);
            paint.setAntiAlias(true);
            paint.setColor(Color.parseColor("#f65469"));
            paint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));

            paint.setAlpha(target.getDottedLineAlpha());
            RectF insetRectF = new RectF();
            // Inset by 3, half of the 6-pixel stroke width, so the stroke centred on the
            // rectangle's edge stays inside the view.
            insetRectF.set(bounds.left + 3, bounds.top + 3, bounds.right - 3, bounds.bottom - 3);
            canvas.drawRoundRect(insetRectF, r, r, paint);
        }
    }

    /**
     * Fills the rounded box in a canvas-sized bitmap. On OutOfMemoryError it retries with
     * ARGB_4444, which uses half the bytes per pixel, and returns null if that fails too; draw
     * handles null by skipping the mask.
     */
    Bitmap createRoundRectBitmap(int canvasWidth, int canvasHeight, RectF bounds, float r) {
        Bitmap resultBitmap = null;
        try {
            resultBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight,
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(resultBitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

            paint.setColor(Color.parseColor("#666666"));

            canvas.drawRoundRect(bounds, r,r,paint);

        }catch (OutOfMemoryError e){
            try{
                e.printStackTrace();
                resultBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight,
                        Bitmap.Config.ARGB_4444);
                Canvas canvas = new Canvas(resultBitmap);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

                paint.setColor(Color.parseColor("#666666"));

                canvas.drawRoundRect(bounds, r,r,paint);
            }catch (OutOfMemoryError error){
                return null;
            }

        }
        return resultBitmap;
    }

    /**
     * Canvas-sized bitmap of the target's picture drawn through the given matrix; it stays
     * transparent when the bitmap is missing or recycled.
     */
    Bitmap createMatrixBitmap(int canvasWidth, int canvasHeight, Matrix matrix) {
        Bitmap resultBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resultBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Bitmap src = target.getmBitmap();
        if (src != null && !src.isRecycled()) {
            canvas.drawBitmap(target.getmBitmap(), matrix, paint);
        }
        return resultBitmap;
    }

    /**
     * Like createMatrixBitmap, but uses the view's getImageMatrix.
     */
    Bitmap createImageBitmap(int canvasWidth, int canvasHeight) {
        Bitmap resultBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resultBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Bitmap src = target.getmBitmap();
        if (src != null && !src.isRecycled()) {
            canvas.drawBitmap(target.getmBitmap(), target.getImageMatrix(), paint);
        }
        return resultBitmap;
    }

    /**
     * Same rounded fill as createRoundRectBitmap, without the low-memory fallback.
     */
    Bitmap createRoundMask(int canvasWidth, int canvasHeight, RectF bounds, float r) {
        Bitmap resultBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resultBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        paint.setColor(Color.parseColor("#666666"));

        canvas.drawRoundRect(bounds, r,r,paint);
        return resultBitmap;
    }

    /**
     * Read on the next draw or drawContent, where the radius is computed from it.
     */
    public void setRoundRatio (float roundRatio){
        this.roundRatio = roundRatio;
    }

    public void setRoundBase(float roundBase) {
        this.roundBase = roundBase;
    }
}
