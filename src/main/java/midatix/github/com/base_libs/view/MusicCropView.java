/*
 * Draws a horizontal tick ruler that the user drags or flings to pick a time value, shown as an
 * mm:ss label above a fixed marker at one quarter of the width. setRange or setValue must run
 * first: they compute lineCount, the scroll limit and the starting scrollOffset, and no ticks are
 * drawn while lineCount is 0. Touch moves and Scroller fling frames both feed scrollDelta into
 * updateScrollPosition, which clamps scrollOffset to [minScrollOffset, 0], derives value from it
 * and notifies the listener. A release or the end of a fling goes through snapToNearestValue,
 * which lands the ruler exactly on a tick. setProgress and setPlay drive an optional red playback
 * fill between the two end markers.
 */
package midatix.github.com.base_libs.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import midatix.github.com.base_libs.Utils.AppUtils;

import app.base.res.values.LayoutEngine;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class MusicCropView extends View {
    private float value = 0;
    private float maxValue = 0;
    private float minValue = 100;
    /**
     * Stored as the configured step times ten, truncated to a whole number, so a step of 0.1
     * becomes 1 and a step of 1 becomes 10; every value-to-pixel conversion divides by 10 again.
     */
    private float step = 1;
    private float unitWidth = 5;
    private float lineWidth = 4;
    private float maxOffset = 420;
    private float paddingX = 30;
    /**
     * 设置刻度与文字距离
     */
    private float labelPadding = 17;
    private float labelOffset = 10;
    private Paint linePaint;
    private Paint textPaint;
    private int lineCount = 0;
    /**
     * Pixel shift of the first tick from the quarter-width origin; it is kept between
     * minScrollOffset and 0, so ticks only move left of their resting place.
     */
    private float scrollOffset;
    private Scroller scroller;
    private int minScrollOffset;
    private VelocityTracker velocityTracker;
    private int minFlingVelocity;
    private OnValueChangeListener valueChangeListener;
    private int lastTouchX;
    /**
     * Pixels to subtract from scrollOffset in the next update: last x minus current x, so a finger
     * moving right gives a negative delta and raises the offset toward 0.
     */
    private int scrollDelta;
    private int viewWidth;
    private float textHeight;
    private float textSize = 30;
    private int textColor = Color.BLACK;
    private boolean playing;
    /**
     * Playback position, compared against 12000 in onDraw to size the red fill.
     */
    private int progress;
    private boolean highlightEnabled=false;
    public MusicCropView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MusicCropView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    protected void initView(Context context, AttributeSet attrs) {
        scroller = new Scroller(context);
        unitWidth = dpToPx(25);
        lineWidth = dpToPx(2);
        maxOffset = dpToPx(100);
        paddingX = dpToPx(60);
        labelPadding = dpToPx(40);
        textHeight = dpToPx(40);
        // The dimensions above are only the fallbacks passed to the TypedArray getters, so layout
        // attributes override them; dpToPx here just rounds the number to pixels.
        TypedArray array = context.obtainStyledAttributes(attrs, LayoutEngine.musicCropView);
        highlightEnabled=array.getBoolean(LayoutEngine.musicCropViewHighlightEnabled,highlightEnabled);
        unitWidth = array.getDimension(LayoutEngine.musicCropViewUnitWidth, unitWidth);
        lineWidth = array.getDimension(LayoutEngine.musicCropViewLineWidth, lineWidth);
        maxOffset = array.getDimension(LayoutEngine.musicCropViewMaxOffset, maxOffset);
        paddingX = array.getDimension(LayoutEngine.musicCropViewPaddingX, paddingX);
        labelPadding = array.getDimension(LayoutEngine.musicCropViewLabelPadding, labelPadding);
        // lineColor and decimalScale are declared further down, but field initializers run before
        // the constructor body, so Color.GRAY is already set when it is read here as the fallback.
        lineColor = array.getColor(LayoutEngine.musicCropViewLineColor, lineColor);
        textSize = array.getDimension(LayoutEngine.musicCropViewTextSize, textSize);
        textColor = array.getColor(LayoutEngine.musicCropViewTextColor, textColor);
        labelOffset = array.getDimension(LayoutEngine.musicCropViewLabelOffset, labelOffset);
        value = array.getFloat(LayoutEngine.musicCropViewValue, 0);
        minValue = array.getFloat(LayoutEngine.musicCropViewMinValue, 0f);
        maxValue = array.getFloat(LayoutEngine.musicCropViewMaxValue, 100.0f);
        // Same times-ten scaling as setRange; the 0.1 default stores 1.
        step = (int) (array.getFloat(LayoutEngine.musicCropViewStep, 0.1f) * 10);
        array.recycle();
        minFlingVelocity = ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity();
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        textPaint.setAntiAlias(true);
        // Replaces the dp-based textHeight with the real ascent-to-descent height at the chosen
        // text size, which onDraw uses to place the tick row.
        textHeight = getTextHeight(textPaint);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setColor(lineColor);
    }

    private int decimalScale = 1;

    public float getmMaxValue() {
        return maxValue;
    }

    /**
     * Example: min 0, max 60, step 1 gives this.step 10 and lineCount 600/10+1 = 61 ticks. dindex
     * is 120/10 = 12, so minScrollOffset is -48 unitWidths and the largest reachable value is 48,
     * twelve steps below max. A starting value of 5 gives scrollOffset -5 unitWidths.
     */
    public void setRange(float mValue, float min, float max, float step) {
        value = mValue;
        maxValue = max * decimalScale;
        minValue = min;
        this.step = (int) (step * 10);
        lineCount = (int) ((maxValue * 10 - minValue * 10) / this.step);
        lineCount += 1;
        int dindex = (int) (10 * 12 / this.step);
        minScrollOffset = (int) (-(lineCount - dindex - 1) * unitWidth);
        scrollOffset = (minValue - mValue) / this.step * unitWidth * 10;
        invalidate();
        setVisibility(VISIBLE);
    }

    private int lineColor = Color.GRAY;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        linePaint.setColor(Color.parseColor("#252626")); //线条颜色
        RectF rectF = new RectF(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rectF, 10, 10, linePaint);//第二个参数是x半径，第三个参数是y半径

        // Ticks start at a quarter of the width, where the label and the left red marker also sit,
        // so the tick resting under that marker is the selected value.
        int left = viewWidth / 4; // 坐标
        // value is treated as seconds: 75 becomes 75000 ms, and formatTime renders it as 01:15.
        Float indexValue = value * 1000; // 计算刻度代表的值
        for (int i = 0; i < lineCount; i++) {
            float x = left + scrollOffset + i * unitWidth;
            if (x < 0 || x > viewWidth) { // 过滤出现在显示范围外的刻度，提升刷新速度
                continue;
            }
            linePaint.setColor(lineColor);
            // With highlighting on, ticks outside the middle half between the two red markers are
            // dimmed. Inside it, ticks left of the playback fill turn red while playing.
            if (highlightEnabled){
                if (x<getWidth()/4||x>(getWidth()/4)*3){
                    linePaint.setColor(Color.parseColor("#343535")); //线条颜色
                }else {
                    // The fill covers progress/12000 of the middle half: on a 400 px view the band
                    // runs from 100 to 300, and progress 6000 colours ticks below x = 200.
                    if ((x<getWidth()/4+((((float)progress/12000f)*(getWidth()/4*3-getWidth()/4))))&&playing){
                        linePaint.setColor(Color.parseColor("#F63A4B"));
                    }
                }
            }

            // Short tick centred 0.75 text heights below the vertical middle, extending 3 density
            // units above and below.
            canvas.drawLine(x, getHeight()/2+(textHeight*0.75f)-AppUtils.density*3, x, getHeight()/2+(textHeight*0.75f)+AppUtils.density*3, linePaint);
        }
        String indexStr = "";
        indexStr = formatTime(indexValue.intValue());
        if (!TextUtils.isEmpty(indexStr)) {
            canvas.drawText(indexStr, getWidth() / 4 - textPaint.measureText(indexStr) / 2, 0 + textSize * 2, textPaint);
        }
        // Two taller end markers at one quarter and three quarters of the width frame the band
        // that the highlight uses.
        linePaint.setColor(Color.parseColor("#F95655"));
        canvas.drawLine(getWidth() / 4, getHeight() / 2 + (textHeight * 0.75f)-AppUtils.density*9, getWidth() / 4, getHeight() / 2 + (textHeight * 0.75f)+AppUtils.density*9, linePaint);
        canvas.drawLine(getWidth() / 4 * 3, getHeight() / 2 + (textHeight * 0.75f)-AppUtils.density*9, getWidth() / 4 * 3, getHeight() / 2 + (textHeight * 0.75f)+AppUtils.density*9, linePaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            // A zero-size pass keeps the previous width. Until a positive size arrives viewWidth
            // is 0, so onDraw culls every tick with x above 0.
            viewWidth = w;
        }
    }

    /**
     * Called for each move event and each fling frame. Hitting either limit stops any running
     * fling, so the Scroller does not keep pushing past the end.
     */
    private void updateScrollPosition() {
        scrollOffset = scrollOffset - scrollDelta;
        if (scrollOffset <= minScrollOffset) {
            scrollOffset = minScrollOffset;
            scrollDelta = 0;
            scroller.forceFinished(true);
        } else if (scrollOffset >= 0) {
            scrollOffset = 0;
            scrollDelta = 0;
            scroller.forceFinished(true);
        }
        // Value from the tick index: offset -137 with unitWidth 25 rounds to 5 ticks, giving
        // minValue + 5*step/10.
        value = minValue + Math.round(Math.abs(scrollOffset) * 1.0f / unitWidth) * step / 10f / decimalScale;
        scrollDelta = 0;
        notifyValueChanged();
        // postInvalidate leads to another computeScroll call, which keeps a fling advancing frame
        // by frame.
        postInvalidate();
    }

    /**
     * Used on release, on cancel and at the end of a fling. lastTouchX resets to 0 because the
     * fling started by startFling begins at x 0, so computeScroll measures its deltas from that
     * start.
     */
    private void snapToNearestValue() {
        scrollOffset = scrollOffset - scrollDelta;
        if (scrollOffset <= minScrollOffset) {
            scrollOffset = minScrollOffset;
        } else if (scrollOffset >= 0) {
            scrollOffset = 0;
        }
        lastTouchX = 0;
        scrollDelta = 0;
        value = minValue + Math.round(Math.abs(scrollOffset) * 1.0f / unitWidth) * step / 10f / decimalScale;
        // Rewrites scrollOffset from the rounded value so the ruler rests exactly on a tick: with
        // step 10, the -137 example becomes -125.
        scrollOffset = (minValue - value * decimalScale) * 10 / step * unitWidth;
        notifyValueChanged();
        postInvalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final int curTouchX = (int) event.getX();
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                scroller.forceFinished(true);
                lastTouchX = curTouchX;
                scrollDelta = 0;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                scrollDelta = lastTouchX - curTouchX;
                updateScrollPosition();
                break;
            }
            // Snap first, then fling from the snapped position. Returning false skips the
            // lastTouchX update below, which would otherwise overwrite the 0 that the fling deltas
            // rely on.
            case MotionEvent.ACTION_UP: {
                snapToNearestValue();
                startFling();
                return false;
            }
            case MotionEvent.ACTION_CANCEL: {
                snapToNearestValue();
                startFling();
                return false;
            }
        }
        // Only DOWN and MOVE reach this point, so the next MOVE measures its delta from this
        // event.
        lastTouchX = curTouchX;
        return true;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // The fling runs with unbounded x limits. The real limits come from the clamping in
        // updateScrollPosition, which force-finishes the scroller at either end.
        if (scroller.computeScrollOffset()) {
            if (scroller.getCurrX() == scroller.getFinalX()) {
                snapToNearestValue();
            } else {
                int curTouchX = scroller.getCurrX();
                scrollDelta = lastTouchX - curTouchX;
                updateScrollPosition();
                lastTouchX = curTouchX;
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Keeps parent views from intercepting the gesture, so horizontal drags stay with this
        // view.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }

    private float getTextHeight(Paint textPaint) {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    private void startFling() {
        // Velocity in pixels per second. A slower release leaves the snapped position as the final
        // one.
        velocityTracker.computeCurrentVelocity(1000);
        float currentVeloctiyX = velocityTracker.getXVelocity();
        if (Math.abs(currentVeloctiyX) > minFlingVelocity) {
            scroller.fling(0, 0, (int) currentVeloctiyX, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
        }
    }

    /**
     * 时间格式化
     */
    public static String formatTime(int millis) {
        // UTC keeps the device time zone from shifting the elapsed time. The pattern has no hour
        // field, so 3,725,000 ms shows as 02:05 with the hour dropped, followed by a trailing
        // space.
        SimpleDateFormat sdf = new SimpleDateFormat("mm:ss ", Locale.SIMPLIFIED_CHINESE);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.format(new Date(millis));
    }

    /**
     * 将dp数值四舍五入为整数（比例为1）
     */
    public static int dpToPx(float dpVal) {
        return (int) (dpVal * 1 + 0.5f);
    }

    public void setOnValueChangeListener(OnValueChangeListener listener) {
        this.valueChangeListener = listener;
    }

    /**
     * Fires on every scroll update, including when value has not changed.
     */
    private void notifyValueChanged() {
        if (valueChangeListener != null) {
            valueChangeListener.onValueChanged(value);
        }
    }

    /**
     * Only stores the flag; the red fill appears or clears on the next redraw, such as the one
     * setProgress requests.
     */
    public void setPlay(boolean playing) {
        this.playing=playing;
    }

    public interface OnValueChangeListener {
        void onValueChanged(float value);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    /**
     * Unlike setRange, this scroll limit keeps no twelve-tick margin, so every tick up to maxValue
     * can reach the origin.
     */
    public void setValue(float mValue) {
        value = mValue;
        float max = maxValue * 10;
        float mmin = minValue;
        lineCount = (int) ((max - mmin * 10) / this.step);
        lineCount += 1;
        minScrollOffset = (int) (-(lineCount - 1) * unitWidth);
        scrollOffset = (minValue - mValue) / this.step * unitWidth * 10;
        invalidate();
    }
}
