/*
 * Draws one collage cell's bitmap clipped to a path shape. The path is filled into a full-canvas
 * mask bitmap, which is drawn into a saved layer; the image, pre-rendered through its matrix into
 * another full-canvas bitmap, is then drawn with SRC_IN, so only pixels inside the mask survive,
 * and the layer is restored. draw renders the live view from clipPath and the item's own matrix,
 * while drawClipped renders at another output size by scaling the item's draw path and matrix by
 * width / originCanvasWidth. After compositing, draw adds the dashed outline, dimming overlay and
 * mask color. Bitmap allocation failures retry with ARGB_4444.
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
import midatix.github.com.base_libs.Utils.ScreenUtils;

import midatix.github.com.base_libs.Utils.Logger;

import mobi.alriro.module_collage.layout.CollageLayoutUtils;
import mobi.alriro.module_collage.layout.LayoutDraw;
import mobi.alriro.module_collage.core.RenderListener;
import mobi.alriro.module_collage.layout.ClipCollageItem;
import mobi.alriro.module_collage.layout.LayoutImageView;
import mobi.alriro.module_collage.touch.drawable.BitmapWrapperDrawable;

/**
 * bitmap绘制者，在Canvas上绘制Bitmap
 */
public class PathMaskRenderer implements LayoutDraw {
    /**
     * The cell being drawn; its bitmap and matrix are read fresh on every call.
     */
    private LayoutImageView item;

    /**
     * Stroke width erased from the mask edge in createPathMask's low-memory fallback.
     */
    private float strokeWidth = 6;

    /**
     * White anti-aliased paint that fills masks and, in draw, carries SRC_IN while compositing;
     * draw clears the xfermode before returning so the next mask fill is opaque.
     */
    private Paint paint;

    /**
     * Path in view coordinates used as-is by draw; drawClipped uses the item's draw path instead.
     */
    private Path clipPath;

    private RenderListener renderListener;

    public PathMaskRenderer(LayoutImageView item, Path clipPath) {
        this.clipPath = clipPath;

        this.item = item;
        initPaint();
    }

    @Override
    public void drawClipped(Canvas canvas, int width, int height, int originCanvasWidth, int originCanvasHeight) {
        // Items that are not ClipCollageItem draw nothing here.
        if (item instanceof ClipCollageItem) {
            ClipCollageItem clipItem = (ClipCollageItem) item;

            //获取显示区域
            RectF rectF = new RectF();
            clipItem.copyShowRect(rectF);

            // The drawable must be a BitmapWrapperDrawable or the cast throws; it only serves as a
            // presence check, since pixels come from getmBitmap.
            BitmapWrapperDrawable bitmapDrawable = (BitmapWrapperDrawable) ((ClipCollageItem) item).getDrawable();
            if (bitmapDrawable != null) {
                Bitmap b = clipItem.getmBitmap();
                if (b != null && !b.isRecycled()) {
                    Matrix matrix = clipItem.getImageViewMatrix();

                    Matrix matrix1 = new Matrix();
                    // Copied so the post-translate and post-scale below leave the item's own
                    // matrix unchanged.
                    matrix1.set(matrix);

                    // 创建画笔
                    Paint p = new Paint();
                    p.setColor(Color.BLUE);

                    // Porter Duff规则渲染
                    int sc = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null, Canvas.ALL_SAVE_FLAG);

                    //创建路径
                    Path path = new Path(clipItem.getDrawPath());

                    // Example: original width 1080 and output width 2160 give 2, doubling path
                    // coordinates. The path is scaled by this width ratio alone, while its offset
                    // converts left and top separately through scaleByRatio with the width and
                    // height sizes.
                    float scale = width / (float) originCanvasWidth;
                    //进行缩放
                    Matrix scaleMatrix = new Matrix();
                    scaleMatrix.setScale(scale, scale);

                    //获取显示矩形框
                    RectF showRect = new RectF();
                    clipItem.copyShowRect(showRect);


                    scaleMatrix.postTranslate(CollageLayoutUtils.getInstance().scaleByRatio(showRect.left, width, originCanvasWidth), CollageLayoutUtils.getInstance().scaleByRatio(showRect.top, height, originCanvasHeight));

                    //对路径缩放
                    path.transform(scaleMatrix);

                    path.close();

                    p.setStyle(Paint.Style.FILL);
                    Bitmap srcBmp = createPathMask(canvas.getWidth(), canvas.getHeight(), path);
                    // The layer is restored before returning so the canvas save stack stays
                    // balanced.
                    if (srcBmp == null) {
                        canvas.restoreToCount(sc);
                        return;
                    }
                    canvas.drawBitmap(srcBmp, 0, 0, p);

                    p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

                    // The show-rect offset is applied in original coordinates and then scaled with
                    // the image; e.g. left 100 at scale 2 lands at 200, matching the path's scaled
                    // offset.
                    matrix1.postTranslate(rectF.left, rectF.top);
                    matrix1.postScale(scale, scale);

                    // SRC_IN keeps image pixels only where the mask drawn just before has alpha.
                    canvas.drawBitmap(renderBitmap(canvas.getWidth(), canvas.getHeight(), b, matrix1), 0, 0, p);
                    p.setStrokeWidth(strokeWidth * 2);

                    canvas.restoreToCount(sc);
                }
            }
        }
    }

    /**
     * With the banner flag and LayoutImageView.dragging both set, the image is clipped directly by
     * clipPath. Otherwise it is composited through an anti-aliased mask bitmap in an offscreen
     * layer.
     */
    @Override
    public void draw(Canvas canvas) {
        // Without a usable bitmap nothing is drawn and neither listener callback fires.
        if (item.getmBitmap() == null || item.getmBitmap().isRecycled()) {
            return;
        }
        Logger.log("屏幕宽度 "+ScreenUtils.getScreenWidth(AppUtils.applicationContext));
        // This branch clips directly, giving a hard edge and skipping the two full-canvas bitmap
        // allocations.
        if (AppUtils.showBanner && LayoutImageView.dragging) {
            canvas.save();
            canvas.clipPath(clipPath);
            canvas.drawBitmap(item.getmBitmap(), item.getImageViewMatrix(), null);
            canvas.restore();
        }else {
            // The draw filter stays on the canvas after this method, adding anti-aliasing and
            // bitmap filtering to later draws as well.
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

            // The offscreen layer makes SRC_IN composite against the mask alone, not against what
            // is already on the canvas.
            int sc = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null, Canvas.ALL_SAVE_FLAG);

            if (renderListener != null) {
                renderListener.onDrawStart();
            }
            Bitmap srcBmp = createPathMask(canvas.getWidth(), canvas.getHeight(), clipPath);
            // If the mask could not be allocated the layer stays empty, so the SRC_IN draw shows
            // nothing.
            if (srcBmp != null) {
                canvas.drawBitmap(srcBmp, 0, 0, paint);
            }
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            paint.setStyle(Paint.Style.FILL);
            Bitmap bitmap = item.getmBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                Bitmap r = renderBitmap(canvas.getWidth(), canvas.getHeight(), bitmap, item.getImageViewMatrix());
                canvas.drawBitmap(r, 0, 0, paint);
            } else {
                canvas.drawBitmap(createBlankBitmap(canvas.getWidth(), canvas.getHeight()), 0, 0, paint);
            }

            // The outline uses its own paint with no xfermode, so it lands over the composited
            // image inside the layer.
            if (item.getDottedLine()) {
                Paint p = new Paint();
                p.setStyle(Paint.Style.STROKE);
                p.setStrokeWidth(6.0f);
                p.setAntiAlias(true);
                p.setColor(Color.parseColor("#f65469"));
                p.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));
                p.setAlpha(item.getDottedLineAlpha());
                canvas.drawPath(clipPath, p);
            }
            paint.setXfermode(null);
            canvas.restoreToCount(sc);
        }


        // This runs after the direct clip branch only, outside any layer, so these dashes are not
        // masked by SRC_IN.
        if (item.getDottedLine() && AppUtils.showBanner && LayoutImageView.dragging) {
            Paint p = new Paint();
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeWidth(6.0f);
            p.setAntiAlias(true);
            p.setColor(Color.parseColor("#f65469"));
            p.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));
            p.setAlpha(item.getDottedLineAlpha());
            canvas.drawPath(clipPath, p);
        }

        // The dimming covers only the path for clip items, and the whole canvas otherwise.
        if (item.isAvoid()) {
            if ((item instanceof ClipCollageItem) && clipPath != null) {
                //绘制一个灰色的图层
                Paint p = new Paint();
                p.setStyle(Paint.Style.FILL);
                p.setColor(Color.parseColor("#99000000"));
                canvas.drawPath(clipPath, p);
            } else {
                canvas.drawColor(Color.parseColor("#99000000"));
            }
        }
        // The mask color fills the entire canvas, not just the path.
        if (item.isMaskColorEnabled()) {
            canvas.drawColor(item.getMaskColor());
        }

        if (renderListener != null) {
            renderListener.onDrawEnd();
        }
    }

    /**
     * Draws bmp through imageMatrix into a transparent bitmap of the given size; on
     * OutOfMemoryError it retries once with ARGB_4444, and a second failure propagates. A null bmp
     * yields a fully transparent bitmap.
     */
    Bitmap renderBitmap(int w, int h, Bitmap bmp, Matrix imageMatrix) {
        Paint paint;
        try {
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);

            if (bmp != null)
                canvas.drawBitmap(bmp, imageMatrix, paint);

            return bitmap;
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(bitmap);
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);

            if (bmp != null)
                canvas.drawBitmap(bmp, imageMatrix, paint);

            return bitmap;
        }
    }

    Bitmap createBlankBitmap(int w, int h) {
        return Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    }

    /**
     * Returns the filled path as a mask bitmap, or null when both allocations fail. The ARGB_4444
     * fallback also erases a centred stroke of strokeWidth with DST_OUT, trimming half of it from
     * the edge; e.g. width 6 shrinks the mask by 3 pixels.
     */
    Bitmap createPathMask(int w, int h, Path path) {
        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

            canvas.drawPath(path, this.paint);
            if (path != null) {
                canvas.drawPath(path, paint);
            }

        } catch (OutOfMemoryError error) {
            try {
                error.printStackTrace();
                bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
                Canvas canvas = new Canvas(bitmap);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

                paint.setStyle(Paint.Style.FILL);

                canvas.drawPath(path, this.paint);

                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(strokeWidth);
                if (path != null) {
                    canvas.drawPath(path, paint);
                }

            } catch (OutOfMemoryError error2) {
                error2.printStackTrace();
            }

        }
        return bitmap;
    }

    /**
     * White keeps the mask fully opaque inside the path; the constructor calls this so paint is
     * set before any draw.
     */
    public void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setColor(Color.WHITE);
    }
}
