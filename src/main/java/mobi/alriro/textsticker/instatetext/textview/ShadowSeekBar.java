/*
 * Draws a ruler-style horizontal bar with 37 ticks and a thumb that snaps to one of ten positions
 * as the finger moves. Dimensions are declared in dp and converted to pixels once, in the
 * constructor. A move near a position updates position, reports it to the listener on a later
 * handler pass and slides the thumb there over 80 ms with an eased animation. Moves are ignored
 * while a slide runs. Above the thumb it draws the thumbBitmaps entry at index position, when that
 * array holds a usable bitmap. setNowPosition places the thumb with no animation and no callback.
 */
package mobi.alriro.textsticker.instatetext.textview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import anim.tween.base.core.easing.Easing;

import midatix.github.com.base_libs.Utils.display.DisplayUtils;

import lib.text.sticker.R;

public class ShadowSeekBar extends View {

    private PointF startPoint;
    private PointF endPoint;
    private RectF thumbRect;
    private RectF bitmapRect;

    private Handler handler = new Handler();
    private Easing easing = new Easing();

    /**
     * Sizes are in dp until applyDensity converts them to pixels. 37 ticks make 36 gaps, so every
     * fourth tick lands on one of the ten snap positions.
     */
    private int stepCount = 37,
                thumbWidth = 3,
                thumbHeight = 30,
                majorTickLength = 15,
                minorTickLength = 8,
                tickWidth = 1,
                barStrokeWidth = 2,
                barHeight = 30,
                thumbBoxWidth = 30,
                bitmapHeight = 23,
                topPadding = 30;

    /**
     * Indexed by position, so once non-empty it needs at least position + 1 entries.
     */
    private Bitmap[] thumbBitmaps;

    private Paint barPaint = new Paint(), thumbPaint = new Paint();

    private boolean animating, touching;

    private int hitIndex = 0;
    private int position = 0;
    /**
     * Thumb center in bar coordinates, where 0 is half a thumb box in from the left edge.
     */
    private int thumbX = 0;
    private int touchX;

    /**
     * Leaves half a thumb box on each side so a thumb at either end stays inside the view.
     */
    private int getBarWidth() {
        return getWidth() - thumbBoxWidth;
    }

    private OnPositionChangeListener positionListener;

    public ShadowSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyDensity();
    }

    private void applyDensity() {
        thumbWidth = DisplayUtils.toPx(getContext(), thumbWidth);
        thumbHeight = DisplayUtils.toPx(getContext(), thumbHeight);
        majorTickLength = DisplayUtils.toPx(getContext(), majorTickLength);
        minorTickLength = DisplayUtils.toPx(getContext(), minorTickLength);
        tickWidth = DisplayUtils.toPx(getContext(), tickWidth);
        barStrokeWidth = DisplayUtils.toPx(getContext(), barStrokeWidth);
        barHeight = DisplayUtils.toPx(getContext(), barHeight);
        thumbBoxWidth = DisplayUtils.toPx(getContext(), thumbBoxWidth);
        bitmapHeight = DisplayUtils.toPx(getContext(), bitmapHeight);
        topPadding = DisplayUtils.toPx(getContext(), topPadding);
        barPaint.setStyle(Paint.Style.FILL);
        barPaint.setColor(getContext().getResources().getColor(R.color.midatix_appbar_check_normal));
        thumbPaint.setStyle(Paint.Style.FILL);
        thumbPaint.setColor(getContext().getResources().getColor(R.color.midatix_appbar_check_select));
        startPoint = new PointF();
        endPoint = new PointF();
        thumbRect = new RectF();
        bitmapRect = new RectF();

    }

    /**
     * Adds dx to an int, dropping the fraction each frame; that is why animateTo sets the exact
     * target at the end. dy is not used.
     */
    private void moveThumb(double dx, double dy) {
        thumbX += dx;
        invalidate();
    }

    /**
     * Each frame reads the clock, computes the eased offset for the elapsed time and moves the
     * thumb by the change since the previous frame. It then reposts itself until the duration is
     * reached.
     */
    protected void animateTo(float dx, float dy, final double duration, final int targetX) {
        final double distanceX = dx;
        final double distanceY = dy;
        final long startTime = System.currentTimeMillis();
        animating = true;
        handler.post(new Runnable() {
            double lastX = 0.0;
            double lastY = 0.0;

            @Override
            public void run() {
                long currentTimeMillis = System.currentTimeMillis();
                // Clamping elapsed to the duration makes the last frame cover the full distance.
                double elapsed = Math.min(duration, currentTimeMillis - startTime);
                double easedX = easing.ease(elapsed, 0.0, distanceX, duration);
                double easedY = easing.ease(elapsed, 0.0, distanceY, duration);
                moveThumb(easedX - lastX, easedY - lastY);
                lastX = easedX;
                lastY = easedY;
                if (elapsed < duration) {
                    handler.post(this);
                } else {
                    animating = false;
                    // Snaps to the exact target so the truncated per-frame steps cannot leave the
                    // thumb short.
                    thumbX = targetX;
                    invalidate();
                }
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        {
            // Shifts the origin by half a thumb box so the bar, from 0 to getBarWidth(), is drawn
            // inside the view.
            canvas.translate((float) thumbBoxWidth / 2, 0);

            startPoint.x = 0;
            startPoint.y = topPadding + (float) barHeight / 2;
            endPoint.x = getBarWidth();
            endPoint.y = topPadding + (float) barHeight / 2;
            float ticks;
            barPaint.setStrokeWidth(barStrokeWidth);
            canvas.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y, barPaint);
            barPaint.setStrokeWidth(tickWidth);
            for (int i = 0; i < stepCount; i++) {
                // Tick i sits at barWidth * i / 36. On a 900 px bar, tick 4 is at 100, the same
                // place as snap position 1.
                ticks = (float) getBarWidth() / (float) (stepCount - 1) * (float) i;

                // Ticks 0, 4, and so on up to 36 are the long ones, ten in all, one per snap
                // position.
                if (i % 4 ==  0) {
                    startPoint.y = topPadding + (barHeight - majorTickLength) / 2f;
                    endPoint.y = startPoint.y + majorTickLength;
                } else {
                    startPoint.y = topPadding + (barHeight - minorTickLength) / 2f;
                    endPoint.y = startPoint.y + minorTickLength;
                }

                startPoint.x = ticks;
                endPoint.x = ticks;

                canvas.drawLine(startPoint.x, startPoint.y, ticks, endPoint.y, barPaint);
            }

            thumbRect.set(thumbX - (float) thumbWidth / 2,
                    topPadding,
                    thumbX + (float) thumbWidth / 2,
                    topPadding + thumbHeight);

            canvas.drawRoundRect(thumbRect, (float) thumbWidth / 2, (float) thumbWidth / 2, thumbPaint);

            // The bitmap box sits in the top padding, centered on the thumb and one thumb box
            // wide.
            bitmapRect.set(thumbX - (float) thumbBoxWidth / 2, 0,
                    thumbX + (float) thumbBoxWidth / 2, bitmapHeight);

            // The bar and thumb are drawn before these checks, so without a bitmap only the image
            // above the thumb is skipped.
            if (thumbBitmaps == null || thumbBitmaps.length == 0) {
                return;
            }

            Bitmap out = thumbBitmaps[position];

            if (out == null || out.isRecycled()) {
                return;
            }

            Rect rect = new Rect(0, 0, out.getWidth(), out.getHeight());
            canvas.drawBitmap(out, rect, bitmapRect, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Returning true after ACTION_DOWN keeps the later move and up events coming to this view.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touching = true;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            touching = false;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Converts to bar coordinates by removing the half box that the drawing is shifted by.
            touchX = Math.round(event.getX() - (float) thumbBoxWidth / 2);
            // Snap to the nearest of the ten positions, -1 when none is close enough
            float x = -1;
            // On a 900 px bar the spacing is 100 and the catch radius is 50. touchX 230 is 30 from
            // 200 and picks position 2, while touchX 250 is exactly 50 from two positions and
            // picks none. When nothing matches, the loop ends with x at -1.
            for (hitIndex = 0; hitIndex < 10; hitIndex++) {
                x = ((float) (getBarWidth() / 9.0f) * (float) hitIndex);
                if (Math.abs((float)touchX - x) < (getBarWidth() / 9.0f / 2.0)) {
                    break;
                } else {
                    x = -1;
                }
            }
            // Skips the snap while an animation runs, or when the finger is still at the current
            // position.
            if (x != -1 && !animating && hitIndex != position) {
                position = hitIndex;
                final int reported = hitIndex;
                // Posting defers the listener call until this touch event has been handled.
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        if (positionListener != null) {
                            positionListener.onPositionChanged(reported);
                        }
                    }
                });
                animateTo((float)x - thumbX, 0, 80, Math.round(x));
            }
        }

        return touching;
    }

    public void setListener(OnPositionChangeListener listener) {
        positionListener = listener;
    }

    /**
     * Places the thumb from the current width with no animation and no listener call. For example,
     * position 3 on a 900 px bar puts thumbX at 300.
     */
    public void setNowPosition(int position) {
        this.position = position;
        float x = (getBarWidth() / 9.0f) * position;
        thumbX = Math.round(x);
        invalidate();
    }

    public interface OnPositionChangeListener {

        public abstract void onPositionChanged(int position);

    }

}
