/*
 * Draws the selection frame of a sticker as an overlay, centred over a StickerImageView.
 * setSticker computes two point sets. The edge handle points and the corner points both come from
 * the sticker's size pushed out by offset, mapped through the sticker's matrix and then the
 * surface view's matrix. updatePoints then shifts these points by half the size difference between
 * this view and the surface view. draw strokes the outline through the corners. Outside brush mode
 * it adds the delete icon and, when the panel allows touch icons, the other controls and the round
 * handles. setSurfaceView must be called before setSticker.
 */
package mobi.alriro.newsticker.brushsticker.brush.StickerImage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import midatix.github.com.base_libs.Utils.display.DisplayUtils;
import midatix.github.com.base_libs.sticker.BaseSticker;

import sticker.module.res.Drawables;
import sticker.lib.res.EditIcons;

import midatix.github.com.base_libs.sticker.StickerPanel;

import mobi.alriro.newsticker.brushsticker.brush.StickerImageView;

/**
 * 显示画布，用于绘制sticker
 */

public class BoardShowView extends View {

    /**
     * The sticker that is framed. When it is null, draw paints only a transparent colour.
     */
    public BaseSticker sticker;
    public StickerImageView surfaceView;
    /**
     * Half the side of each control icon, 15 dp converted to pixels.
     */
    public float iconHalfWidth;
    public float iconHalfHeight;
    /**
     * Four x,y pairs each. updatePoints replaces them with the arrays it receives.
     */
    public float[] cornerPoints;
    public float[] controlPoints;

    public void setSurfaceView(StickerImageView surfaceView){
        this.surfaceView = surfaceView;
    }

    public void setPanel(StickerPanel panel) {}


    private Drawable deleteIcon;
    private Drawable mirrorIcon;
    private Drawable rotateIcon;
    private Drawable resizeIcon;
    private Drawable bottomLeftIcon;
    private Drawable topLeftIcon;
    private Drawable bottomRightIcon;
    private Drawable topRightIcon;

    /*绘制边框和控制点*/
    public Paint borderPaint;
    public Paint handlePaint;
    /*sticker 偏移量*/
    private float offset = 5;

    public BoardShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        cornerPoints = new float[8];
        controlPoints = new float[8];
        borderPaint = new Paint();
        borderPaint.setColor(Color.parseColor("#ffffff"));
        borderPaint.setAntiAlias(true);
        borderPaint.setStrokeWidth(4);
        borderPaint.setStyle(Paint.Style.STROKE);

        handlePaint = new Paint();
        handlePaint.setAntiAlias(true);
        handlePaint.setStyle(Paint.Style.FILL);

        iconHalfWidth = DisplayUtils.toPx(context, 15);
        iconHalfHeight = DisplayUtils.toPx(context, 15);

        deleteIcon = context.getResources().getDrawable(EditIcons.delete);

        mirrorIcon = context.getResources().getDrawable(EditIcons.mirror);
        rotateIcon = context.getResources().getDrawable(EditIcons.rotate);
        resizeIcon = context.getResources().getDrawable(EditIcons.resize);
        // All four handle drawables use the same resource.
        topRightIcon = context.getResources().getDrawable(Drawables.controlHandle);
        bottomRightIcon = context.getResources().getDrawable(Drawables.controlHandle);
        bottomLeftIcon = context.getResources().getDrawable(Drawables.controlHandle);
        topLeftIcon = context.getResources().getDrawable(Drawables.controlHandle);
    }

    /**
     * The sticker's matrix on its canvas, then the pan and zoom of the view that carries the canvas.
     */
    public Matrix buildMatrix(BaseSticker sticker){
        // The matrix is copied first, so postConcat never changes the sticker's own matrix.
        Matrix matrix = new Matrix(sticker.getMatrix());
        matrix.postConcat(surfaceView.getMatrix());
        return matrix;
    }

    /**
     * Shifts the given arrays in place and keeps references to them. Even indexes are x and odd
     * indexes are y. Example: this view is 1200x1000 and the surface is 1000x800, so dx=100 and
     * dy=100, and a corner at (50,60) becomes (150,160). The loop runs over controlPoints, so
     * cornerPoints must be at least as long.
     */
    public void updatePoints(float[] controlPoints, float[] cornerPoints) {
        // 把坐标从 surfaceView 平移到本视图居中后的坐标系
        int dx = (getWidth() - surfaceView.getWidth()) /2;
        int dy = (getHeight() - surfaceView.getHeight()) /2;
        this.controlPoints = controlPoints;
        this.cornerPoints = cornerPoints;
        if (controlPoints != null) {
            for (int i = 0; i < controlPoints.length; i++) {
                if (i % 2 == 0) {
                    cornerPoints[i] += dx;
                    controlPoints[i] += dx;
                }else {
                    cornerPoints[i] += dy;
                    controlPoints[i] += dy;
                }
            }
        }
        invalidate();
    }

    /**
     * 根据sticker值计算控制箭头位置
     * @return float[8] point[0]-point[7]
     */
    public float[] getHandlePoints(){

        float[] handlePoints = new float[8];

        // Midpoints of the left, top, right and bottom edges, each pushed out by offset. For a
        // 200x100 sticker they are (-5,50), (100,-5), (205,50) and (100,105) before mapping.
        handlePoints[0] = 0- offset; handlePoints[1] = sticker.getHeight() /2;
        handlePoints[2] = sticker.getWidth() /2; handlePoints[3] = 0 - offset;
        handlePoints[4] = sticker.getWidth() + offset; handlePoints[5] = sticker.getHeight() /2;
        handlePoints[6] = sticker.getWidth() /2; handlePoints[7] = sticker.getHeight() + offset;

        buildMatrix(sticker).mapPoints(handlePoints);
        return handlePoints;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if(sticker != null) {
            Path stickerPath = new Path();
            stickerPath.moveTo(cornerPoints[0], cornerPoints[1]);
            stickerPath.lineTo(cornerPoints[2], cornerPoints[3]);
            stickerPath.lineTo(cornerPoints[4], cornerPoints[5]);
            stickerPath.lineTo(cornerPoints[6], cornerPoints[7]);
            // The path is closed by returning to the first corner.
            stickerPath.lineTo(cornerPoints[0], cornerPoints[1]);
            canvas.drawPath(stickerPath, borderPaint);

            // In brush mode only the outline is drawn. Delete sits on corner 4,5, the bottom-right
            // in the sticker's frame; the other controls also need the panel's touch icons.
            if (!surfaceView.isBrush) {
                deleteIcon.setBounds((int) (cornerPoints[4] - iconHalfWidth),
                        (int) (cornerPoints[5] - iconHalfHeight),
                        (int) (cornerPoints[4] + iconHalfWidth),
                        (int) (cornerPoints[5] + iconHalfHeight));
                deleteIcon.draw(canvas);
                // Mapped from the corner order in getDefaultCorners: resize sits on the top-right
                // corner (6,7), mirror on the top-left (0,1) and rotate on the bottom-left (2,3).
                if (surfaceView.getSurfaceView().getImageTransformPanel().isTouchIconsEnabled()) {
                    resizeIcon.setBounds((int) (cornerPoints[6] - iconHalfWidth),
                            (int) (cornerPoints[7] - iconHalfHeight),
                            (int) (cornerPoints[6] + iconHalfWidth),
                            (int) (cornerPoints[7] + iconHalfHeight));
                    resizeIcon.draw(canvas);

                    mirrorIcon.setBounds((int) (cornerPoints[0] - iconHalfWidth),
                            (int) (cornerPoints[1] - iconHalfHeight),
                            (int) (cornerPoints[0] + iconHalfWidth),
                            (int) (cornerPoints[1] + iconHalfHeight));
                    mirrorIcon.draw(canvas);

                    rotateIcon.setBounds((int) (cornerPoints[2] - iconHalfWidth),
                            (int) (cornerPoints[3] - iconHalfHeight),
                            (int) (cornerPoints[2] + iconHalfWidth),
                            (int) (cornerPoints[3] + iconHalfHeight));
                    rotateIcon.draw(canvas);

                    // Blue circles of radius 20 are drawn first and white circles of radius 16 go
                    // on top, leaving a 4-pixel blue ring. The order matters. The circles sit on
                    // the edge midpoints from getHandlePoints.
                    handlePaint.setColor(Color.parseColor("#4285f4"));
                    canvas.drawCircle(controlPoints[0], controlPoints[1], 20, handlePaint);
                    canvas.drawCircle(controlPoints[2], controlPoints[3], 20, handlePaint);
                    canvas.drawCircle(controlPoints[4], controlPoints[5], 20, handlePaint);
                    canvas.drawCircle(controlPoints[6], controlPoints[7], 20, handlePaint);

                    handlePaint.setColor(Color.WHITE);
                    canvas.drawCircle(controlPoints[0], controlPoints[1], 16, handlePaint);
                    canvas.drawCircle(controlPoints[2], controlPoints[3], 16, handlePaint);
                    canvas.drawCircle(controlPoints[4], controlPoints[5], 16, handlePaint);
                    canvas.drawCircle(controlPoints[6], controlPoints[7], 16, handlePaint);

                    // The handle drawables get boxes 1.2 times the icon size, so a half-size of 15
                    // dp gives a half-side of 18 dp.
                    topLeftIcon.setBounds((int) (controlPoints[0] - (iconHalfWidth * 1.2)),
                            (int) (controlPoints[1] - (iconHalfHeight * 1.2)),
                            (int) (controlPoints[0] + (iconHalfWidth * 1.2)),
                            (int) (controlPoints[1] + (iconHalfHeight * 1.2)));

                    topRightIcon.setBounds((int) (controlPoints[2] - (iconHalfWidth * 1.2)),
                            (int) (controlPoints[3] - (iconHalfHeight * 1.2)),
                            (int) (controlPoints[2] + (iconHalfWidth * 1.2)),
                            (int) (controlPoints[3] + (iconHalfHeight * 1.2)));

                    bottomLeftIcon.setBounds((int) (controlPoints[4] - (iconHalfWidth * 1.2)),
                            (int) (controlPoints[5] - (iconHalfHeight * 1.2)),
                            (int) (controlPoints[4] + (iconHalfWidth * 1.2)),
                            (int) (controlPoints[5] + (iconHalfHeight * 1.2)));

                    bottomRightIcon.setBounds((int) (controlPoints[6] - (iconHalfWidth * 1.2)),
                            (int) (controlPoints[7] - (iconHalfHeight * 1.2)),
                            (int) (controlPoints[6] + (iconHalfWidth * 1.2)),
                            (int) (controlPoints[7] + (iconHalfHeight * 1.2)));
                }
            }
        }else {
            canvas.drawColor(Color.TRANSPARENT);
        }
    }

    /**
     * 为刚生成的sticker计算出默认的贴图边界
     * @return float[8] corner[0]-corner[7]
     */
    public float[] getDefaultCorners() {
        // The sticker rectangle grown by offset on each side, in the order top-left, bottom-left,
        // bottom-right, top-right. For a 200x100 sticker that is (-5,-5), (-5,105), (205,105) and
        // (205,-5) before mapping.
        float[] cornerPoints = new float[8];

        cornerPoints[0] = 0 - offset; cornerPoints[1] = 0 - offset;
        cornerPoints[2] = 0 - offset; cornerPoints[3] = sticker.getHeight() + offset;
        cornerPoints[4] = sticker.getWidth() + offset; cornerPoints[5] = sticker.getHeight() + offset;
        cornerPoints[6] = sticker.getWidth() + offset; cornerPoints[7] = 0 - offset;

        buildMatrix(sticker).mapPoints(cornerPoints);

        return cornerPoints;
    }

    public void setSticker(BaseSticker sticker) {
        this.sticker = sticker;
        if(sticker != null ) {
            // Handle points become controlPoints and corners become cornerPoints. Both are new
            // arrays on each call and are then centred by updatePoints.
            updatePoints(getHandlePoints(), getDefaultCorners());
        }else {
            invalidate();
        }
    }



}
