/*
 * Horizontal hue slider drawn as a rounded gradient track with a round knob. Hue runs 0–360
 * linearly from the track's left edge to its right edge. Touches and trackball moves update it and
 * notify the OnColorChangedListener, while resetHue and setColor change it silently. Sizes start
 * in dp and init multiplies them by AppUtils.density. onSizeChanged must run before drawing or
 * touch, because it builds bounds and trackRect.
 */
package renrenex.collagemaker.photoeditor.activity.aicut;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import midatix.github.com.base_libs.Utils.AppUtils;

public class NeonPaletteView extends View {
    /**
     * Given in dp; init converts each of them to pixels once.
     */
    private float knobRadius = 7f;
    private float trackHeight = 4f;
    private float cornerRadius = 3f;
    private float density = 1;

    private float hue = 180f;
    private float saturation = 0.5f;
    private float brightness = 1.0f;

    /**
     * The only value ever assigned is 1, which trackball moves require.
     */
    private int mode = 1;

    /**
     * Keeps 1.5 knob radii on every side, so the knob is not clipped at the track ends.
     */
    private float inset;
    private RectF bounds, trackRect;

    private Shader shader;
    private Paint gradientPaint;
    private Paint knobPaint;

    private Point touchPoint = null;

    private OnColorChangedListener listener;

    public interface OnColorChangedListener {
        public void onColorChanged(float hue);
    }

    public NeonPaletteView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public NeonPaletteView(Context context, AttributeSet attributeSet, int defaultStyle) {
        super(context, attributeSet, defaultStyle);

        init();
    }

    /**
     * Five stops, spaced evenly because the gradient is given no positions.
     */
    private int[] hueColors() {
        return new int[]{
                0xFFFFFFFF,
                0xFF00FF00,
                0xFFFFFF00,
                0xFFFF0000,
                Color.parseColor("#D81DFF")
        };
    }

    private float computeInset() {
        float factor = 1.5f;
        return knobRadius * factor;
    }

    private void drawTrack(Canvas canvas) {
        RectF rect = trackRect;
        // Built lazily on the first draw, since trackRect exists only after onSizeChanged.
        if (shader == null) {
            shader = new LinearGradient(rect.left, rect.top, rect.right, rect.top,
                    hueColors(),
                    null,
                    Shader.TileMode.CLAMP);
            gradientPaint.setShader(shader);
        }

        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, gradientPaint);

        Point p = hueToPoint(hue);
        knobPaint.setColor(0xFFFFFFFF);
        // Centres the knob on the track's vertical middle.
        canvas.drawCircle(p.x, p.y + trackHeight / 2, knobRadius, knobPaint);
    }

    /**
     * For a track from 10.5 to 310.5 (width 300), hue 180 gives x = 160.
     */
    private Point hueToPoint(float hue) {
        RectF rect = trackRect;
        float width = rect.width();
        Point p = new Point();
        p.x = (int) (hue * width / 360 + rect.left);
        p.y = (int) rect.top;
        return p;
    }

    private void init() {
        density = AppUtils.density;

        trackHeight *= density;
        knobRadius *= density;
        cornerRadius *= density;
        inset = computeInset();

        initPaints();

        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    private void initPaints() {
        gradientPaint = new Paint();
        gradientPaint.setAntiAlias(true);

        knobPaint = new Paint();
        knobPaint.setStyle(Paint.Style.FILL);
        knobPaint.setAntiAlias(true);
    }

    /**
     * The zone test uses the ACTION_DOWN point, so a drag that started on the track keeps working
     * after the finger leaves it, while the hue follows the current x.
     */
    private boolean handleTouch(MotionEvent event) {
        boolean valid = false;
        if (touchPoint == null) {
            return false;
        }

        int x = touchPoint.x;
        int y = touchPoint.y;

        RectF rect = trackRect;
        if (x > rect.left && y < rect.bottom + knobRadius) {
            mode = 1;
            hue = xToHue(event.getX());
            valid = true;
        }
        return valid;
    }

    private int getWantedHeight() {
        return (int) (trackHeight + knobRadius);
    }

    private int getWantedWidth() {
        return (int) (200f * density);
    }

    /**
     * Clamps x to the track: for a 300-wide track starting at 10.5, x = 500 gives 360 and x =
     * 160.5 gives 180.
     */
    private float xToHue(float x) {
        RectF rect = trackRect;
        float width = rect.width();
        float xx = 0;
        if (x < rect.left) {
            xx = 0;
        } else if (x > rect.right) {
            xx = width;
        } else {
            xx = x - rect.left;
        }
        return xx * 360 / width;
    }

    private void updateTrackRect() {
        RectF bar = bounds;
        float factor = 2;
        float left = bar.left;
        float right = bar.right;
        // Centres the track vertically in bounds: a bounds top of 10.5 and height of 30 give a
        // middle of 25.5, so the track spans 25.5 − trackHeight/2 to 25.5 + trackHeight/2.
        float bott = bar.top + bar.height() / factor;
        float top = bott - trackHeight / factor;

        trackRect = new RectF(left, top, right, top + trackHeight);
    }

    public int getColor() {
        return Color.HSVToColor(new float[]{hue, saturation, brightness});
    }

    /**
     * The listener receives the new hue; saturation and brightness are kept only for getColor.
     */
    public void applyColor(int color, boolean notify) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);

        final float oldHue = hsv[0];
        hue = hsv[0];
        saturation = hsv[1];
        brightness = hsv[2];

        if (notify && listener != null) {
            listener.onColorChanged(oldHue);
        }

        invalidate();
    }

    /**
     * Does not notify the listener; the activity calls it together with the colour matrix reset in
     * CutoutView2.
     */
    public void resetHue() {
        hue = 0f;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bounds.width() <= 0 || bounds.height() <= 0) {
            return;
        }

        drawTrack(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int width = resolveSize(getWantedWidth(), widthMeasureSpec);
        final int height = resolveSize(getWantedHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Rebuilt on each size change; the inset plus padding keeps the knob inside the view.
        bounds = new RectF();

        bounds.left = inset + getPaddingLeft();
        bounds.right = w - inset - getPaddingRight();
        bounds.top = inset + getPaddingTop();
        bounds.bottom = h - inset - getPaddingBottom();

        updateTrackRect();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        boolean valid = false;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchPoint = new Point((int) event.getX(), (int) event.getY());
                valid = handleTouch(event);
                break;
            // touchPoint is cleared before handleTouch, so the up event never counts as valid and
            // goes to super.
            case MotionEvent.ACTION_UP:
                touchPoint = null;
                valid = handleTouch(event);
                break;
            case MotionEvent.ACTION_MOVE:
                valid = handleTouch(event);
                break;
        }

        if (valid) {
            if (listener != null) {
                listener.onColorChanged(hue);
            }
            invalidate();
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onTrackballEvent(MotionEvent event) {
        final float x = event.getX();
        final float y = event.getY();

        final int action = event.getAction();

        boolean valid = false;
        if (action == MotionEvent.ACTION_MOVE) {
            if (mode == 1) {
                float unit = 10f;
                // Moving the trackball up, with negative y, raises the hue by 10 per unit, clamped
                // to 0–360.
                hue -= y * unit;
                if (hue < 0f) {
                    hue = 0f;
                } else if (hue > 360f) {
                    hue = 360f;
                }
                valid = true;
            }
        }

        if (valid) {
            if (listener != null) {
                listener.onColorChanged(hue);
            }
            invalidate();
            return true;
        }
        return super.onTrackballEvent(event);
    }

    public void setColor(int color) {
        applyColor(color, false);
    }

    public void setOnColorChangedListener(OnColorChangedListener l) {
        listener = l;
    }
}
