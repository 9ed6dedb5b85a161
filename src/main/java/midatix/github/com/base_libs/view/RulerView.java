/*
 * Horizontal drag ruler that draws one tick per step between min and max, placed relative to the
 * current value so that value stays under the fixed centre line. The constructor derives the tick
 * spacing from screen density. init and setValue clamp the value and redraw. onTouchEvent turns
 * horizontal finger travel into whole steps, applies them through setValue and notifies the value
 * listener. The show-text listener hears true on press and false on release or cancel.
 */
package midatix.github.com.base_libs.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal ruler for the zoom value: ticks every step, the value under the centre line. Dragging
 * moves the ruler; the listener gets the value and value / 100 as the scale.
 */
public class RulerView extends View {
    public interface OnValueChangeListener {
        void onValueChange(float value, float scale);
    }

    public interface OnShowTextChangeListener {
        void onShowTextChange(boolean showText);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float value = 100f;
    private float min = 0f;
    private float max = 200f;
    private float step = 1f;
    /**
     * Pixels between adjacent ticks (8 dp). It is also the distance a drag must cover to move the
     * value by one step.
     */
    private float tickGap;
    /**
     * X of the press point or of the last move that changed the value, so partial drags build up
     * until a full tick gap is crossed.
     */
    private float lastX;
    private OnValueChangeListener valueListener;
    private OnShowTextChangeListener showTextListener;

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tickGap = 8 * context.getResources().getDisplayMetrics().density;
        paint.setColor(0xFF9E9E9E);
        // Line width is a sixth of the tick gap. For example, 8 dp at density 2 gives a 16 px gap
        // and lines about 2.7 px wide.
        paint.setStrokeWidth(tickGap / 6);
    }

    public void init(int value, int min, int max, int step) {
        this.min = min;
        this.max = max;
        this.step = step;
        setValue(value);
    }

    public void setValue(float value) {
        // init sets the new bounds before calling this, so its starting value is clamped against
        // the new range.
        this.value = Math.max(min, Math.min(max, value));
        invalidate();
    }

    public void setOnValueChangeListener(OnValueChangeListener listener) {
        this.valueListener = listener;
    }

    public void setOnShowTextChangeListener(OnShowTextChangeListener listener) {
        this.showTextListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        int h = getHeight();
        for (float v = min; v <= max; v += step) {
            // Each step away from the current value shifts the tick by one tickGap. For example,
            // value 100, v 103 and step 1 put the tick three gaps right of centre.
            float x = cx + (v - value) / step * tickGap;
            // Ticks that fall outside the view's width are not drawn.
            if (x < 0 || x > getWidth()) continue;
            // Every fifth tick counted from min is major. It reaches up to 40% of the height
            // instead of 70%, so it is drawn longer.
            boolean major = Math.round((v - min) / step) % 5 == 0;
            canvas.drawLine(x, h, x, major ? h * 0.4f : h * 0.7f, paint);
        }
        canvas.drawLine(cx, 0, cx, h, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                if (showTextListener != null) showTextListener.onShowTextChange(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging the finger left gives positive steps and raises the value.
                float steps = (lastX - event.getX()) / tickGap;
                // Moves under one tick gap keep the old lastX, so slow drags still add up. For
                // example, a 16 px gap and 24 px of travel give 1.5, which rounds to 2 steps.
                if (Math.abs(steps) >= 1) {
                    lastX = event.getX();
                    setValue(value + Math.round(steps) * step);
                    // Reports the value after clamping, so a drag at either end can report the
                    // same value again.
                    if (valueListener != null) valueListener.onValueChange(value, value / 100f);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (showTextListener != null) showTextListener.onShowTextChange(false);
                return true;
        }
        return super.onTouchEvent(event);
    }
}
