package mobi.alriro.module_collage.gesture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import mobi.alriro.module_collage.touch.drawable.BitmapWrapperDrawable;

/**
 * Zoomable image view of a collage cell. The drawn matrix is the base matrix (the bitmap filling
 * the view, centre-cropped) followed by the display matrix (the user's pan, zoom and rotation).
 * The statics hold the touch state shared by all cells of a collage.
 */
public class CollageState extends ImageView {

    public enum DisplayType {
        NONE, FIT_TO_SCREEN
    }

    /** Cell that receives the current gesture, -1 when none. */
    public static int touchIndex = -1;
    /** Index of the selected cell, -1 when none. */
    public static int pressedIndex = -1;
    /** Cell that owns the current gesture; other cells ignore it. */
    public static int touchingIndex = -1;
    /** Swap mode: the next tap on another cell swaps it with swapSourceIndex. */
    public static boolean swapMode = false;
    public static int swapSourceIndex = -1;
    /** Set by the editor while a "change photo" tap is awaited. */
    public static boolean changeImage = false;
    public static boolean singleBarShowing = false;
    public static boolean mixMode = false;
    public static PointF dragPoint;
    public static float dragOffsetX;
    public static float dragOffsetY;

    public int imageLayoutIndex;
    protected float currentScale = 1f;
    protected boolean transforming;
    protected Matrix displayMatrix = new Matrix();
    protected Object tappedItem;
    protected Object downItem;
    protected Object layoutItem;
    protected boolean isMoved;
    protected RectF tempRect = new RectF();
    protected RectF scrollRect = new RectF();
    protected boolean showCenterLines;
    protected float touchStartX;
    protected float touchStartY;
    protected float touchLastX;
    protected float touchLastY;

    private final Matrix baseMatrix = new Matrix();
    private final Matrix resultMatrix = new Matrix();
    private float rotate;
    private float maxScale = 4f;
    private boolean centerOnLayout;
    private DisplayType displayType = DisplayType.NONE;

    public CollageState(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs, defStyle);
    }

    protected void initView(Context context, AttributeSet attrs, int defStyle) {
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean down = ev.getActionMasked() == MotionEvent.ACTION_DOWN;
        if (down) {
            transforming = false;
            if (changeImage) {
                swapMode = true;
                swapSourceIndex = pressedIndex;
            }
        }
        boolean handled = super.dispatchTouchEvent(ev);
        // The cell that takes a down owns the gesture until its up.
        if (down && handled && !swapMode && touchingIndex == -1) {
            touchingIndex = imageLayoutIndex;
            touchIndex = imageLayoutIndex;
        }
        return handled;
    }

    public void setImageBitmap(Bitmap bitmap, Matrix matrix, float minScale, float maxScale) {
        this.maxScale = maxScale;
        displayMatrix.reset();
        if (matrix != null) {
            displayMatrix.set(matrix);
        }
        Drawable drawable = bitmap == null ? null : new BitmapWrapperDrawable(bitmap);
        super.setImageDrawable(drawable);
        updateBaseMatrix();
        currentScale = getScale();
        if (drawable != null) {
            onDrawableSet(drawable, displayMatrix, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        applyMatrix();
    }

    protected void onDrawableSet(Drawable drawable, Matrix matrix, float imageWidth, float imageHeight) {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed || centerOnLayout) {
            updateBaseMatrix();
            if (centerOnLayout) {
                centerOnLayout = false;
                center(true, true);
            }
            applyMatrix();
        }
    }

    /** The bitmap fills the view, centre-cropped. */
    private void updateBaseMatrix() {
        baseMatrix.reset();
        Drawable d = getDrawable();
        int w = getWidth();
        int h = getHeight();
        if (d == null || w <= 0 || h <= 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        float bw = d.getIntrinsicWidth();
        float bh = d.getIntrinsicHeight();
        float s = Math.max(w / bw, h / bh);
        baseMatrix.postScale(s, s);
        baseMatrix.postTranslate((w - bw * s) / 2f, (h - bh * s) / 2f);
    }

    private void applyMatrix() {
        setImageMatrix(getImageViewMatrix());
        invalidate();
    }

    public Matrix getImageViewMatrix() {
        resultMatrix.set(baseMatrix);
        resultMatrix.postConcat(displayMatrix);
        return resultMatrix;
    }

    public Matrix getDisplayMatrix() {
        return new Matrix(displayMatrix);
    }

    public Matrix getmSuppMatrix() {
        return displayMatrix;
    }

    public void setmSuppMatrix(Matrix matrix) {
        displayMatrix.set(matrix);
        currentScale = getScale();
        applyMatrix();
    }

    public void setDisplayType(DisplayType type) {
        displayType = type;
    }

    /** Centres the image again at the next layout pass (after a swap puts a new bitmap here). */
    public void setCenter(boolean center) {
        centerOnLayout = center;
        if (center && getWidth() > 0) {
            requestLayout();
        }
    }

    public float getScale() {
        float[] v = new float[9];
        displayMatrix.getValues(v);
        return (float) Math.hypot(v[Matrix.MSCALE_X], v[Matrix.MSKEW_Y]);
    }

    public float getMaxScale() {
        return maxScale;
    }

    public float getRotate() {
        return rotate;
    }

    public void setRotate(float rotate) {
        this.rotate = rotate;
    }

    public PointF getCenter() {
        return new PointF(getWidth() / 2f, getHeight() / 2f);
    }

    public void scaleImage(float factor, float cx, float cy) {
        displayMatrix.postScale(factor, factor, cx, cy);
        currentScale = getScale();
        applyMatrix();
    }

    /** Flips (negative factors) or stretches the image about the view centre. */
    public void scaleImage(float sx, float sy) {
        displayMatrix.postScale(sx, sy, getWidth() / 2f, getHeight() / 2f);
        applyMatrix();
    }

    public void zoomTo(float scale, float cx, float cy, float durationMs) {
        float current = getScale();
        if (current > 0) {
            scaleImage(scale / current, cx, cy);
        }
        center(true, true);
    }

    public void zoomTo(float scale) {
        PointF c = getCenter();
        zoomTo(scale, c.x, c.y, 0f);
    }

    public void animateScale(float scale, long durationMs) {
        zoomTo(scale);
    }

    public void translateImage(float dx, float dy) {
        panBy(dx, dy);
    }

    public void translate(float dx, float dy) {
        postTranslate(dx, dy);
    }

    protected void panBy(double dx, double dy) {
        moveTo(dx, dy);
    }

    protected void moveTo(double dx, double dy) {
        setTranslation((float) dx, (float) dy);
    }

    public void setTranslation(float dx, float dy) {
        postTranslate(dx, dy);
    }

    public void postTranslate(float dx, float dy) {
        displayMatrix.postTranslate(dx, dy);
        applyMatrix();
    }

    /** The bitmap's bounds as drawn in this view, or null without a bitmap. */
    public RectF getBitmapRect() {
        Drawable d = getDrawable();
        if (d == null) {
            return null;
        }
        RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        getImageViewMatrix().mapRect(r);
        return r;
    }

    /**
     * Adjusts the move (delta.left, delta.top) so the moved bitmap still covers the view, or stays
     * centred on an axis where it is smaller than the view.
     */
    public void clampRect(RectF bitmapRect, RectF delta) {
        if (bitmapRect == null) {
            return;
        }
        delta.left = clampAxis(bitmapRect.left, bitmapRect.right, delta.left, getWidth());
        delta.top = clampAxis(bitmapRect.top, bitmapRect.bottom, delta.top, getHeight());
    }

    private static float clampAxis(float start, float end, float d, float size) {
        if (end - start < size) {
            return (size - (end - start)) / 2f - start;
        }
        if (start + d > 0) {
            return -start;
        }
        if (end + d < size) {
            return size - end;
        }
        return d;
    }

    public void center(boolean horizontal, boolean vertical) {
        RectF r = getBitmapRect();
        if (r == null) {
            return;
        }
        tempRect.set(0, 0, 0, 0);
        clampRect(r, tempRect);
        postTranslate(horizontal ? tempRect.left : 0, vertical ? tempRect.top : 0);
    }

    public void resetTransform() {
    }

    public void resetImageMatrix() {
        displayMatrix.reset();
        rotate = 0;
        currentScale = 1f;
        resetTransform();
        applyMatrix();
    }

    public void clearSelection() {
        setPressed(false);
        showCenterLines = false;
        invalidate();
    }
}
