/*
 * Draws a collage cell whose picture is cut to an arbitrary outline, both on screen through
 * drawContent and into a larger export canvas through draw. Each pass fills the outline into a
 * full-size bitmap inside a saved layer. It then draws the picture over that bitmap with SRC_IN,
 * so only pixels under the outline survive, and restoring the layer composites the result. The
 * path field, set by the constructor or setPath, is in the cell's view coordinates and drives
 * drawContent, the hit test in contains and the gate in createMaskedBitmap. draw instead rebuilds
 * its own outline from the layout's points or draw path, scaled to the export size.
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
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.Log;

import midatix.github.com.base_libs.Utils.AppUtils;

import midatix.github.com.base_libs.Utils.BitmapRecycler;

import midatix.github.com.base_libs.Utils.Logger;

import java.util.List;

import mobi.alriro.module_collage.layout.CollageLayoutUtils;
import mobi.alriro.module_collage.layout.ContainsLayoutDraw;
import mobi.alriro.module_collage.layout.LayoutDraw;
import mobi.alriro.module_collage.layout.IrregularLayout;
import mobi.alriro.module_collage.layout.LayoutImageView;
import mobi.alriro.module_collage.layout.PathImageLayout;
import mobi.alriro.module_collage.touch.drawable.BitmapWrapperDrawable;

/**
 * Path剪切绘制
 */
public class PathClipDraw implements ContainsLayoutDraw {

    /**
     * The cell being drawn; its bitmap, matrices, size and overlay flags are read on every pass,
     * and draw produces output only when it is a PathImageLayout or an IrregularLayout.
     */
    private LayoutImageView target;

    /**
     * Clip outline in the cell's own view coordinates. When it is null, drawContent draws no mask,
     * so nothing of the picture survives the SRC_IN step.
     */
    private Path path;

    public PathClipDraw(LayoutImageView target,Path path) {
        super();
        this.target = target;
        this.path = path;
    }

    /**
     * Renders into an export canvas of dstWidth by dstHeight from a view laid out at coreWidth by
     * coreHeight, scaling geometry by the ratio of those sizes. The early returns for a missing
     * drawable or a missing or recycled bitmap all happen before saveLayer, so no layer is left
     * open.
     */
    @Override
    public void draw(Canvas canvas, int dstWidth, int dstHeight, int coreWidth, int coreHeight) {
        if (target instanceof PathImageLayout) {

            PathImageLayout pathLayout = (PathImageLayout) target;

            /**图层选择框在UI上实际显示位置，UI上实际尺寸*/
            RectF showRect = new RectF();
            pathLayout.copyShowRect(showRect);

            CollageLayoutUtils utils = CollageLayoutUtils.getInstance();

            BitmapWrapperDrawable drawable = (BitmapWrapperDrawable) pathLayout.getDrawable();

            if (drawable == null) {
                return;
            }

            Bitmap bitmap = pathLayout.getmBitmap();
            if (bitmap == null || bitmap.isRecycled()) {
                return;
            }

            /**获取图片的矩阵*/
            Matrix bitmapMatrix = pathLayout.getImageViewMatrix();

            /**复制副本*/
            Matrix matrix3 = new Matrix();
            matrix3.set(bitmapMatrix);

            Paint paint = new Paint();

            paint.setStyle(Paint.Style.FILL);

            // Isolated layer so SRC_IN below keeps picture pixels only where this layer's mask has
            // alpha, without touching what is already on the canvas; restoreToCount composites it
            // back.
            int clipSaveCount = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null);

            Path pathLayoutPath = new Path();

            float round = pathLayout.getLayoutRound();

            // A non-zero corner round switches to the curved outline built from the Bezier point
            // list; zero uses straight edges between the vertex points.
            if (round != 0.0f) {
                List<PointF> list = pathLayout.getBezierPointList();
                PointF firstPointF = new PointF();
                PointF secondPointF = new PointF();
                PointF thirdPointF = new PointF();
                boolean first = true;
                // Points are read in triples: the path lines to the first point, then a quadratic
                // curve uses the second as its control point and ends at the third, so the list
                // size must be a multiple of three. Each coordinate goes through scaleByRatio with
                // the export and view size of its own axis.
                for (int i = 0; i < list.size(); i = i + 3) {
                    firstPointF.set(utils.scaleByRatio(list.get(i).x, dstWidth, coreWidth), utils.scaleByRatio(list.get(i).y, dstHeight, coreHeight));
                    secondPointF.set(utils.scaleByRatio(list.get(i + 1).x, dstWidth, coreWidth), utils.scaleByRatio(list.get(i + 1).y, dstHeight, coreHeight));
                    thirdPointF.set(utils.scaleByRatio(list.get(i + 2).x, dstWidth, coreWidth), utils.scaleByRatio(list.get(i + 2).y, dstHeight, coreHeight));

                    // The first point starts the contour, so the lineTo right after it is a
                    // zero-length segment.
                    if (first) {
                        pathLayoutPath.moveTo(firstPointF.x, firstPointF.y);
                        first = false;
                    }
                    pathLayoutPath.lineTo(firstPointF.x, firstPointF.y);
                    pathLayoutPath.quadTo(secondPointF.x, secondPointF.y, thirdPointF.x, thirdPointF.y);
                }
            } else {
                boolean first = true;
                List<PointF> list = pathLayout.getVertexPointList();
                for (int i = 0; i < list.size(); i++) {
                    float x = utils.scaleByRatio(list.get(i).x, dstWidth, coreWidth);
                    float y = utils.scaleByRatio(list.get(i).y, dstHeight, coreHeight);
                    if (first) {
                        pathLayoutPath.moveTo(x, y);
                        first = false;
                    }
                    Log.i("MyData", "name " + pathLayout.getName() + " x " + x + " y " + y);
                    pathLayoutPath.lineTo(x, y);
                }
            }

            // Closing joins the last point back to the first so the fill covers the whole shape.
            pathLayoutPath.close();

            /**重新绘制新的Bitmap*/
            float scale = dstWidth / (coreWidth + 0.0f);

            // scale is dstWidth over coreWidth as a float, e.g. 1620 / 1080 = 1.5; the + 0.0f
            // avoids integer division, which would give 1. The matrix is moved to the show
            // position in view pixels first and scaled afterwards, so the offset scales too: a
            // left of 100 becomes 150.
            matrix3.postTranslate(showRect.left, showRect.top);
            matrix3.postScale(scale, scale);

            // The mask goes down first: the closed outline filled opaque in a canvas-sized bitmap.
            canvas.drawBitmap(createPathBitmap(canvas.getWidth(), canvas.getHeight(), pathLayoutPath), 0, 0, paint);

            // From here on, drawing keeps the destination's coverage and takes its colour from the
            // source.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

            // The picture is rendered through the adjusted matrix into its own canvas-sized
            // bitmap, then composited at the origin so it lines up with the mask.
            Bitmap tBitmp = createMaskedBitmap(canvas.getWidth(), canvas.getHeight(), bitmap, matrix3);

            canvas.drawBitmap(tBitmp, 0, 0, paint);

            canvas.restoreToCount(clipSaveCount);

        }else if (target instanceof IrregularLayout){


            IrregularLayout polygonLayout = (IrregularLayout) target;

            /**图层选择框在UI上实际显示位置，UI上实际尺寸*/
            RectF showRect = new RectF();
            polygonLayout.copyShowRect(showRect);

            CollageLayoutUtils utils = CollageLayoutUtils.getInstance();

            BitmapWrapperDrawable drawable = (BitmapWrapperDrawable) polygonLayout.getDrawable();

            if (drawable == null) {
                return;
            }

            Bitmap bitmap = drawable.getBitmap();

            // Mirroring is applied to the bitmap itself before the null and recycled check, so
            // that check covers the mirrored result.
            if (polygonLayout.getMirrorH()) {
                bitmap = BitmapRecycler.mirrorHorizontal(bitmap);
            }

            if (polygonLayout.getMirrorV()) {
                bitmap = BitmapRecycler.mirrorVertical(bitmap);
            }

            if (bitmap == null || bitmap.isRecycled()) {
                return;
            }


            /**获取图片的矩阵*/
            Matrix bitmapMatrix = polygonLayout.getImageViewMatrix();

            /**复制副本*/
            Matrix matrix3 = new Matrix();
            matrix3.set(bitmapMatrix);

            Paint paint = new Paint();
            paint.setColor(Color.BLUE);
            paint.setStyle(Paint.Style.FILL);

            int clipSaveCount = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null);

            /**复制绘制路径*/
            Path pathLayoutPath = new Path(polygonLayout.getDrawPath());

            float scale = (float) dstWidth / coreWidth;

            Matrix mTransformationMatrix = new Matrix();
            // Scaling is set first and the translation is posted after it, so the offset is
            // applied in export pixels; that is why the show rect's left and top go through
            // scaleByRatio rather than being scaled by this matrix.
            mTransformationMatrix.setScale(scale, scale);

            RectF shapePathShowRect = new RectF();
            polygonLayout.copyShowRect(shapePathShowRect);

            float dx = utils.scaleByRatio(shapePathShowRect.left,dstWidth,coreWidth);
            float dy = utils.scaleByRatio(shapePathShowRect.top,dstHeight,coreHeight);

            mTransformationMatrix.postTranslate(dx,dy);

            // The copy is transformed, so the layout's own draw path keeps its view coordinates.
            pathLayoutPath.transform(mTransformationMatrix);

            pathLayoutPath.close();

            canvas.drawBitmap(createPathBitmap(canvas.getWidth(), canvas.getHeight(), pathLayoutPath), 0, 0, paint);

            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));


            /**重新绘制新的Bitmap*/
            scale = (float) dstWidth / coreWidth;

            // Same translate-then-scale order as in the PathImageLayout branch; scale is
            // recomputed to the same value as above.
            matrix3.postTranslate(showRect.left, showRect.top);
            matrix3.postScale(scale, scale);


            Bitmap tBitmp = createMaskedBitmap(canvas.getWidth(), canvas.getHeight(), bitmap, matrix3);

            canvas.drawBitmap(tBitmp, 0, 0, paint);

            canvas.restoreToCount(clipSaveCount);
        }
    }

    /**
     * On-screen drawing at the cell's own size: first the picture clipped to path, then the
     * optional avoid tint, mask colour and dashed outline, in that order so later ones sit on top.
     */
    @Override
    public void  drawContent(Canvas canvas) {

        // A missing or recycled bitmap skips the picture and every overlay.
        if (target.getmBitmap() == null || target.getmBitmap().isRecycled()) {
            return;
        }

        if (canvas.getWidth() <= 0 || canvas.getHeight() <= 0) {
            return;
        }

        /**拖动时直接按路径裁剪绘制*/
        if (AppUtils.showBanner && LayoutImageView.dragging) {
            Logger.log(canvas.getWidth() + "  " + canvas.getHeight());
            // While dragging with the banner flag set, a plain clipPath draw replaces the two
            // canvas-sized mask bitmaps that the other branch allocates on every call.
            canvas.save();
            canvas.clipPath(path);
            canvas.drawBitmap(target.getmBitmap(), target.getImageViewMatrix(), null);
            canvas.restore();
        }else {

            if (canvas.getWidth() <= 0 || canvas.getHeight() <= 0) {
                return;
            }
            // The layer covers the view's width and height, while the mask and picture bitmaps use
            // the canvas size.
            int clipSaveCount
                    = canvas.saveLayer(0, 0, target.getWidth(), target.getHeight(), null);

            // Turns on anti-aliasing and bitmap filtering for everything drawn on this canvas
            // afterwards.
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                    Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

            Paint paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(100);
            paint.setAntiAlias(true);

            Bitmap tSrcBitmap = target.getmBitmap();
            if (path != null && tSrcBitmap != null && !tSrcBitmap.isRecycled()) {
                canvas.drawBitmap(createPathBitmap(canvas.getWidth(), canvas.getHeight(), path), 0, 0, paint);
            }

            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

            if (tSrcBitmap != null && !tSrcBitmap.isRecycled()) {
                // createImageBitmap draws with getImageMatrix, not the getImageViewMatrix used by
                // the drag branch.
                canvas.drawBitmap(createImageBitmap(canvas.getWidth(), canvas.getHeight()), 0, 0, paint);
            }

            paint.setXfermode(null);
            canvas.restoreToCount(clipSaveCount);
        }

        if (target.isAvoid()) {
            // && binds tighter than ||, so the null check on path applies only to IrregularLayout;
            // any other target, or an IrregularLayout with no path, tints the whole canvas.
            if (target instanceof PathImageLayout || target instanceof IrregularLayout && path != null) {
                Paint paint = new Paint();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.parseColor("#99000000"));
                canvas.drawPath(path, paint);
            } else {
                canvas.drawColor(Color.parseColor("#99000000"));
            }
        }

        // Drawn after the avoid tint over the whole canvas, so the two can stack.
        if (target.isMaskColorEnabled()) {
            canvas.drawColor(target.getMaskColor());
        }

        if (target.getDottedLine()) {
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(6);
            paint.setAntiAlias(true);
            paint.setColor(Color.parseColor("#f65469"));
            // Dashes are 10 pixels on and 10 off, starting at phase 0.
            paint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));

            // Alpha is set after the colour because setColor would replace it.
            paint.setAlpha(target.getDottedLineAlpha());

            Path insetPath = new Path();

            Matrix m3 = new Matrix();
            // The outline is shrunk to 99.5% about the view centre so the 6-pixel stroke, centred
            // on the path, falls mostly inside the cell; on a 1000-pixel-wide cell the right edge
            // moves from 1000 to 997.5.
            m3.setScale(0.995f, 0.995f, target.getWidth()/2, target.getHeight()/2);
            insetPath.addPath(path, m3);

            canvas.drawPath(insetPath, paint);
        }
    }

    /**
     * Returns a new canvas-sized transparent bitmap with src drawn through matrix. The picture is
     * drawn only when the path field is non-null; otherwise the bitmap stays empty.
     */
    Bitmap createMaskedBitmap(int canvasWidth, int canvasHeight, Bitmap src, Matrix matrix) {
        Bitmap resultBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resultBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (path != null) {
            canvas.drawBitmap(src, matrix, paint);
        }
        return resultBitmap;
    }

    /**
     * Canvas-sized bitmap with the path filled by a default anti-aliased paint. Only its alpha
     * matters to the SRC_IN step that follows, and a null path yields a fully transparent mask.
     */
    Bitmap createPathBitmap(int canvasWidth, int canvasHeight, Path path) {
        Bitmap resultBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resultBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (path != null) {
            canvas.drawPath(path, paint);
        }
        return resultBitmap;
    }

    /**
     * Canvas-sized bitmap of the target's picture under getImageMatrix, left transparent when that
     * bitmap is missing or recycled.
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
     * Replaces the outline read by drawContent, contains and createMaskedBitmap; draw takes none
     * of its geometry from this field.
     */
    public void setPath(Path path) {
        this.path = path;
    }

    /** Whether the point, in the cell's own coordinates, lies inside the path the cell is clipped to. */
    @Override
    public boolean contains(float x, float y) {
        // The clip region limits the rasterised path to the view's bounds, so points outside
        // 0..width and 0..height never match. Coordinates are truncated, so 10.9 is tested as 10.
        Region region = new Region();
        region.setPath(path, new Region(0, 0, target.getWidth(), target.getHeight()));
        return region.contains((int) x, (int) y);
    }
}
