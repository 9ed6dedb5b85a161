/*
 * Overlay view that draws a selection frame and handle icons around one StickerTextView and routes
 * touches on those handles to a TouchCallback. setSticker computes two sets of four points in the
 * sticker's local space, maps them through the sticker's matrix, and stores them through
 * updatePoints. draw then outlines the frame through cornerPoints, places the resize, edit and
 * rotate icons on its corners, and paints a circular move handle at the right-edge midpoint held
 * in controlPoints. onTouchEvent hit-tests the icon bounds set during the most recent draw, so
 * handles respond only after the frame has been drawn at least once.
 */
package mobi.alriro.textsticker.newText.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.display.DisplayUtils;

import com.blankj.utilcode.util.SizeUtils;

import midatix.github.com.base_libs.Utils.Logger;

import sticker.text.res.R_drawable;
import sticker.text.res.R_mipmap;

public class AddTextBoardShowView extends View {

    public Paint linePaint;
    public StickerTextView sticker;

    public Paint fillPaint;

    private Drawable rotateIcon;
    private Drawable editIcon;
    private Drawable moveIcon;
    private Drawable resizeIcon;

    /**
     * Base icon half-size; draw divides it by 1.5 on narrow screens and by 1.2 for the resize icon
     * otherwise. For example, if dpToPx gives 30 px, the resize icon spans 25 px on each side of
     * its corner, which is a 50 px square.
     */
    public float iconWidth;
    public float iconHeight;

    /**
     * Frame corners from computeIconPoints, in the order top-left, bottom-left, bottom-right,
     * top-right, as x,y pairs.
     */
    public float[] cornerPoints = new float[8];
    /**
     * Edge midpoints from computeBorderPoints, in the order left, top, right, bottom; only the
     * right one (indices 4 and 5) is used for the move handle.
     */
    public float[] controlPoints = new float[8];

    public boolean scaling;
    public boolean moving;
    public boolean brush;

    /**
     * Pushes the frame 1.5 dp outward beyond the computed edges so the outline does not sit on the
     * sticker's content.
     */
    private float strokeOffset = SizeUtils.dp2px(1.5f);
    private TouchCallback touchCallback;

    public boolean editButtonVisible = false;

    /**
     * Keeps the passed arrays by reference rather than copying them, so later writes by the caller
     * show up in the next draw; the first argument becomes controlPoints and the second becomes
     * cornerPoints.
     */
    public void updatePoints(float[] center, float[] new_corner_) {
        this.controlPoints = center;
        cornerPoints = new_corner_;
        if (center != null) {
            for (int i = 0; i < center.length; i++) {
                if (i % 2 == 0) {
                    float a = new_corner_[i] + 0;
                    new_corner_[i] = a;
                    center[i] = center[i] + 0;
                } else {
                    float a = new_corner_[i] + 0;
                    new_corner_[i] = a;
                    center[i] = center[i] + 0;
                }
            }
        }
        invalidate();
    }

    public AddTextBoardShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        SizeUtils.dp2px(60.0f);
        initPaints(context);
        editButtonVisible = false;
    }

    private void initPaints(Context context) {
        Matrix inverseOriginMatrix = new Matrix();
        Matrix inverseInitialMatrix = new Matrix();

        linePaint = new Paint();
        linePaint.setColor(
                Color.parseColor("#4285F4"));
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(2.0f);
        linePaint.setStyle(Paint.Style.STROKE);

        fillPaint  = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);

        iconWidth = DisplayUtils.dpToPx(context, 15.0f);
        iconHeight = DisplayUtils.dpToPx(context, 15.0f);
        resizeIcon = context.getResources().getDrawable(R_mipmap.c);
        rotateIcon = context.getResources().getDrawable(R_mipmap.a);
        editIcon = context.getResources().getDrawable(R_mipmap.b);
        Resources resources = context.getResources();
        int moveIconRes = R_drawable.P;
        resources.getDrawable(moveIconRes);
        context.getResources().getDrawable(moveIconRes);
        moveIcon = context.getResources().getDrawable(moveIconRes);
        context.getResources().getDrawable(moveIconRes);
    }

    /**
     * Edge midpoints in local space: left (-strokeOffset, h/2), top (w/2, -strokeOffset), right
     * and bottom, then mapped through sticker.getMatrix() so the sticker's rotation and scale
     * carry over. The right x is w - (paddingLeft - 3 * backgroundPadding) + strokeOffset; with w
     * 300, paddingLeft 40 and backgroundPadding 10 it is 290 + strokeOffset. The halves use int
     * division, so a height of 101 gives 50.
     */
    public float[] computeBorderPoints() {
        float offset = 3 * sticker.backgroundPadding;

        float[] points = new float[8];
        points[0] = 0 - strokeOffset;
        points[1] = sticker.getHeight() / 2;
        points[2] = sticker.getWidth() / 2;
        points[3] = 0 - strokeOffset;
        points[4] = sticker.getWidth() - (sticker.getPaddingLeft() - offset) + strokeOffset;
        points[5] = sticker.getHeight() / 2;
        points[6] = sticker.getWidth() / 2;
        points[7] = sticker.getHeight() + strokeOffset;

        sticker.getMatrix().mapPoints(points);
        return points;
    }

    /**
     * Corners inset from the sticker edges by left = paddingLeft - 3 * backgroundPadding and top =
     * paddingTop - 2 * backgroundPadding, then grown by strokeOffset, in the order draw expects.
     * For example, paddingTop 30, backgroundPadding 10 and height 200 give y values from 10 -
     * strokeOffset to 190 + strokeOffset.
     */
    public float[] computeIconPoints() {
        float top = sticker.getPaddingTop() - 2 * sticker.backgroundPadding;
        float left = sticker.getPaddingLeft() - 3 * sticker.backgroundPadding;
        float[] points = new float[8];
        points[0] = (left - strokeOffset + 0);
        points[1] = (top - strokeOffset + 0);
        points[2] = (left - strokeOffset + 0);
        points[3] = (sticker.getHeight() - top + strokeOffset + 0);
        points[4] = (sticker.getWidth() - left + strokeOffset + 0);
        points[5] = (sticker.getHeight() - top + strokeOffset + 0);
        points[6] = (sticker.getWidth() - left + strokeOffset + 0);
        points[7] = ((top - strokeOffset) + 0);
        sticker.getMatrix().mapPoints(points);
        return points;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        // With no sticker nothing is drawn, and no icon bounds are updated.
        if(sticker != null) {
            Path path = new Path();
            path.moveTo(cornerPoints[0], cornerPoints[1]);
            path.lineTo(cornerPoints[2], cornerPoints[3]);
            path.lineTo(cornerPoints[4], cornerPoints[5]);
            path.lineTo(cornerPoints[6], cornerPoints[7]);
            // Returns to the first corner to close the four-sided outline.
            path.lineTo(cornerPoints[0], cornerPoints[1]);
            canvas.drawPath(path, linePaint);

            // Narrow screens use smaller icons; the resize icon sits on the bottom-right corner.
            if (AppUtils.isNarrowScreen()) {
                resizeIcon.setBounds((int) (cornerPoints[4] - iconWidth / 1.5f), (int) (cornerPoints[5] - iconHeight / 1.5f),
                        (int) (cornerPoints[4] +iconWidth / 1.5f), (int) (cornerPoints[5] + iconHeight / 1.5f));
            }else{
                resizeIcon.setBounds((int) (cornerPoints[4] - iconWidth / 1.2f), (int) (cornerPoints[5] - iconHeight / 1.2f),
                        (int) (cornerPoints[4] +iconWidth / 1.2f), (int) (cornerPoints[5] + iconHeight / 1.2f));
            }

            resizeIcon.draw(canvas);
            // The edit icon on the top-right corner appears only after setShowEditButton(true).
            if(editButtonVisible) {
                if (AppUtils.isNarrowScreen()) {
                    editIcon.setBounds((int) (cornerPoints[6] - iconWidth / 1.5f), (int) (cornerPoints[7] - iconHeight / 1.5f),
                            (int) (cornerPoints[6] + iconWidth / 1.5f), (int) (cornerPoints[7] + iconHeight / 1.5f));
                }else{
                    editIcon.setBounds((int) (cornerPoints[6] - iconWidth), (int) (cornerPoints[7] - iconHeight),
                            (int) (cornerPoints[6] + iconWidth), (int) (cornerPoints[7] + iconHeight));
                }
                editIcon.draw(canvas);
            }

            // The rotate icon on the top-left corner is drawn only for this app name, and
            // onTouchEvent applies the same condition before accepting a rotate touch.
            if (AppUtils.appName.equals(AppUtils.squareQuickAppName)){
                if (AppUtils.isNarrowScreen()) {
                    rotateIcon.setBounds((int) (cornerPoints[0] - iconWidth / 1.5f), (int) (cornerPoints[1] - iconHeight / 1.5f),
                            (int) (cornerPoints[0] + iconWidth / 1.5f), (int) (cornerPoints[1] + iconHeight / 1.5f));
                }else{
                    rotateIcon.setBounds((int) (cornerPoints[0] - iconWidth), (int) (cornerPoints[1] - iconHeight),
                            (int) (cornerPoints[0] + iconWidth), (int) (cornerPoints[1] + iconHeight));
                }
                rotateIcon.draw(canvas);
            }

            // The move handle is a blue disc with a white center, with radii in raw pixels (16 and
            // 12 on narrow screens, 20 and 16 otherwise).
            if (AppUtils.isNarrowScreen()) {
                fillPaint.setColor(
                        Color.parseColor("#4285F4"));
                canvas.drawCircle(controlPoints[4], controlPoints[5], 16, fillPaint);
                fillPaint.setColor(Color.WHITE);
                canvas.drawCircle(controlPoints[4], controlPoints[5], 12, fillPaint);
            } else {
                fillPaint.setColor(
                        Color.parseColor("#4285F4"));
                canvas.drawCircle(controlPoints[4], controlPoints[5], 20, fillPaint);
                fillPaint.setColor(Color.WHITE);
                canvas.drawCircle(controlPoints[4], controlPoints[5], 16, fillPaint);
            }
            // moveIcon is never drawn; its bounds, 1.2 icon sizes on each side of the circle, only
            // give the move handle its touch area.
            moveIcon.setBounds((int)(controlPoints[4] - 1.2 * iconWidth), (int)(controlPoints[5] - 1.2 * iconHeight),
                    (int)(controlPoints[4] + 1.2 * iconWidth), (int)(controlPoints[5] + 1.2 * iconHeight));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // In brush mode every event returns false, so this view consumes nothing.
        if (brush)
            return false;

        if(sticker != null) {
            // On DOWN the first icon whose bounds hold the point wins, in the order resize, edit,
            // move, rotate, so overlapping icons resolve in that order. touchCallback must be set
            // before any handle is touched.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (resizeIcon.getBounds().contains((int)event.getX(), (int)event.getY())){
                    scaling = true;
                }else if(editIcon.getBounds().contains((int)event.getX(), (int)event.getY())) {
                    // Edit and rotate receive only the DOWN event; no flag is set, so the rest of
                    // the gesture is not forwarded.
                    touchCallback.onEditTouch(event);
                    return true;
                }else if(moveIcon.getBounds().contains((int)event.getX(), (int)event.getY())){
                    moving = true;
                }else if(rotateIcon.getBounds().contains((int)event.getX(), (int)event.getY()) && AppUtils.appName.equals(AppUtils.squareQuickAppName)) {
                    touchCallback.onRotateTouch(event);
                    return true;
                }
            }else if (event.getAction() == MotionEvent.ACTION_MOVE){
            }else if(event.getAction() == MotionEvent.ACTION_UP) {
                // UP clears both flags before the checks below, so the UP event itself is not
                // forwarded and the method returns false.
                scaling = false;
                moving = false;
            }

            // While a flag is set, the DOWN event and every MOVE event go to the matching callback
            // and are consumed.
            if(scaling) {
                touchCallback.onResizeTouch(event);
                return true;
            } else if (moving) {
                touchCallback.onMoveTouch(event);
                return true;
            }
        }

        return false;
    }



    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }

    public void setIsBrush(boolean isBrush) {
        this.brush=isBrush;
    }

    /**
     * Each method receives the raw MotionEvent, with coordinates in this view's space.
     */
    interface TouchCallback {
        void onEditTouch(MotionEvent event);
        void onMoveTouch(MotionEvent event);
        void onResizeTouch(MotionEvent event);
        void onRotateTouch(MotionEvent event);
    }

    public void setOnTouchCallBack(TouchCallback touchCallback) {
        this.touchCallback = touchCallback;
    }

    /**
     * invalidate makes the change to the edit icon visible at once.
     */
    public void setShowEditButton(boolean visible) {
        editButtonVisible = visible;
        invalidate();
    }

    /**
     * A sticker in compact layout is dropped (the field goes back to null), so it gets no frame
     * and no handles. For any other sticker the points are recomputed from its current size,
     * padding and matrix, so this must be called again after the sticker moves or resizes to
     * refresh the frame.
     */
    public void setSticker(StickerTextView sticker) {
        this.sticker = sticker;
        if(sticker != null) {
            if(sticker.isCompactLayout()) {
                this.sticker = null;
                return;
            }
            updatePoints(computeBorderPoints(), computeIconPoints());
        } else {
            Logger.log("取消文字选中");
            invalidate();
        }
    }
}
