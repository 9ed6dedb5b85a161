/*
 * Extends the platform SeekBar to draw the current progress as a number near the thumb while the
 * thumb is touched. The constructor reads text style and label position, then pads the bar so the
 * label fits above or below it. onTouchEvent lets a gesture start only inside an enlarged area
 * around the thumb. Once a gesture starts, handleTouchEvent follows it until release, showing the
 * label on down and hiding it on up or cancel, while onDraw places progress divided by offset over
 * the thumb.
 */
package midatix.github.com.base_libs.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

import midatix.github.com.base_libs.Utils.AppUtils;

import app.base.res.values.ColorPalette;
import app.base.res.values.LayoutEngine;

public class NumberSeekBar extends SeekBar {
    private Paint textPaint;
    private int textColor;
    private float textSize;
    private Bitmap thumbBitmap;
    private float bitmapWidth;
    private float bitmapHeight;
    private float textWidth;
    private float textBaseline;
    private String text;
    private boolean showText = false;
    /**
     * Margin added on each side of the thumb bounds to form the area where a gesture may start.
     */
    int touchPadding = AppUtils.dpToPx(10);
    /**
     * Set from touch down until up or cancel. While it is true, onTouchEvent accepts events
     * outside the thumb area, so a drag can leave it.
     */
    public boolean pressed;
    /**
     * Divisor for the label: progress 57 with offset 10 shows 5, because the quotient is truncated
     * to int.
     */
    public float offset = 1;
    /**
     * With 1 the label sits above the bar and with 2 it shifts below. With the default 0, the bar
     * gets bottom padding as it does for 2, but the label is drawn at the top as it is for 1.
     */
    private int textPosition;

    public NumberSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.getTheme().obtainStyledAttributes(
                attrs, LayoutEngine.numberSeekBar, defStyleAttr, 0);
        // Only attributes present in the layout are visited, so colour, size and position keep
        // their field default of 0 when absent.
        for (int i = 0; i < array.getIndexCount(); i++) {
            int attr = array.getIndex(i);
            if (attr == LayoutEngine.numberSeekBarTextColor) {
                textColor = array.getColor(attr, 0xFFFFFFFF);
            } else if (attr == LayoutEngine.numberSeekBarTextSize) {
                textSize = array.getDimension(attr, 15);
            } else if (attr == LayoutEngine.numberSeekBarThumb) {
                array.getResourceId(attr, ColorPalette.defaultThumb);
                if (thumbBitmap != null) {
                    bitmapWidth = thumbBitmap.getWidth();
                    bitmapHeight = thumbBitmap.getHeight();
                }
            }else if (attr==LayoutEngine.numberSeekBarTextPosition){
                textPosition = array.getInt(attr, 1);
            }
            // Runs on every pass, so the label box is 20 by 15 dp whenever at least one attribute
            // is set and stays 0 by 0 otherwise.
            bitmapWidth = AppUtils.dpToPx(20);
            bitmapHeight = AppUtils.dpToPx(15);
        }
        array.recycle();
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setTypeface(AppUtils.bodyTypeface);
        // Half the label box width on each side keeps the centred label inside the view at
        // progress 0 and at max. The box height plus 5 px is reserved on the label's side.
        if (textPosition==1){
            setPadding((int) Math.ceil(bitmapWidth) / 2, (int) Math.ceil(bitmapHeight)+5, (int) Math.ceil(bitmapWidth) / 2, 0);
        }else {
            setPadding((int) Math.ceil(bitmapWidth) / 2, 0, (int) Math.ceil(bitmapWidth) / 2, (int) Math.ceil(bitmapHeight)+5);
        }
    }

    public NumberSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        getTextLocation();
        float top = 0;
        if (textPosition == 2) {
            top = bitmapHeight + AppUtils.dpToPx(3);
        }
        //getProgressDrawable().getBounds()-获取progressDrawable的长度
        float value = (getProgressDrawable().getBounds().width() * getProgress()) / getMax();
        // The left padding is half the box width, so adding half the gap between box width and
        // text width centres the text over the thumb.
        if (showText) canvas.drawText(text, value + (bitmapWidth - textWidth) / 2, top + textBaseline - AppUtils.dpToPx(3), textPaint);
    }

    private void getTextLocation() {
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        text = String.valueOf((int) (getProgress()/offset));
        textWidth = textPaint.measureText(text);
        // Baseline that centres the text's ascent-to-descent height within the box height.
        textBaseline = -(fontMetrics.descent) + 0.5f * (fontMetrics.descent - fontMetrics.ascent) + (bitmapHeight / 2);
    }


    private boolean handleTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            pressed = true;
            showText = true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            showText = false;
            pressed = false;
        }
        // Redraws on every event so the label follows the thumb and appears or clears at once.
        invalidate();
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Rect drawableRect = getThumb().getBounds();
        //获取Thumb大小信息的同时将上下左右区域扩大
        Rect touchRect = new Rect(drawableRect.left - touchPadding, drawableRect.top - touchPadding, drawableRect.right + touchPadding, (int) (drawableRect.bottom + touchPadding + textBaseline));

        if (pressed) {
            return handleTouchEvent(event);
        } else if (touchRect.contains((int) event.getX(), (int) event.getY())) {
            return handleTouchEvent(event);
        }
        // Returning false leaves touches away from the thumb unconsumed, so tapping elsewhere on
        // the track does not move the thumb.
        return false;
    }

    public void setOffsetNum(float num) {
        this.offset = num;
    }
}
