// Stand-in for the SimpleCropView library's crop view (not served by the registry): a small
// working crop view, plus the static crop hand-off and helpers that the editor screens call.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a bitmap fitted in the view with a crop frame the user drags: a corner moves that corner,
 * anywhere else inside moves the frame. The crop result handed from the crop screens to the editor
 * is D0 (crop rect) and E0 (shape path), both in source-bitmap pixels.
 */
public class CropImageView extends View {
    public static Rect D0;
    public static Path E0;

    private static final float MIN_SIZE = 16;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();
    private Bitmap bitmap;
    /** The frame in bitmap pixels. */
    private final RectF frame = new RectF();
    private boolean oval;
    private int corner = -1;
    private float lastX, lastY;

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the bitmap with the frame over all of it. */
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        frame.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        invalidate();
    }

    /** An oval frame crops to the oval inscribed in the frame rectangle. */
    public void setOval(boolean oval) {
        this.oval = oval;
        invalidate();
    }

    public boolean isOval() {
        return oval;
    }

    public Rect getCropRect() {
        Rect r = new Rect();
        frame.round(r);
        return r;
    }

    /** The oval of an oval frame in bitmap pixels, or null for a plain rectangle. */
    public Path getCropPath() {
        if (!oval) {
            return null;
        }
        Path path = new Path();
        path.addOval(new RectF(getCropRect()), Path.Direction.CW);
        return path;
    }

    private void fit() {
        matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        fit();
        canvas.drawBitmap(bitmap, matrix, null);
        RectF shown = new RectF();
        matrix.mapRect(shown, frame);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(3);
        if (oval) {
            canvas.drawOval(shown, paint);
        }
        canvas.drawRect(shown, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        fit();
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] p = {event.getX(), event.getY()};
        inverse.mapPoints(p);
        float x = p[0], y = p[1];
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch within a tenth of the shorter bitmap side of a corner grabs that corner.
                float reach = Math.min(bitmap.getWidth(), bitmap.getHeight()) / 10f;
                float[][] corners = {{frame.left, frame.top}, {frame.right, frame.top},
                        {frame.left, frame.bottom}, {frame.right, frame.bottom}};
                corner = -1;
                for (int i = 0; i < 4; i++) {
                    if (Math.abs(x - corners[i][0]) < reach && Math.abs(y - corners[i][1]) < reach) {
                        corner = i;
                    }
                }
                if (corner == -1 && !frame.contains(x, y)) {
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (corner == -1) {
                    float dx = Math.max(-frame.left, Math.min(bitmap.getWidth() - frame.right, x - lastX));
                    float dy = Math.max(-frame.top, Math.min(bitmap.getHeight() - frame.bottom, y - lastY));
                    frame.offset(dx, dy);
                } else {
                    x = Math.max(0, Math.min(bitmap.getWidth(), x));
                    y = Math.max(0, Math.min(bitmap.getHeight(), y));
                    if (corner % 2 == 0) frame.left = Math.min(x, frame.right - MIN_SIZE);
                    else frame.right = Math.max(x, frame.left + MIN_SIZE);
                    if (corner < 2) frame.top = Math.min(y, frame.bottom - MIN_SIZE);
                    else frame.bottom = Math.max(y, frame.top + MIN_SIZE);
                }
                invalidate();
                break;
            default:
                corner = -1;
                break;
        }
        lastX = x;
        lastY = y;
        return true;
    }

    /** The part of the bitmap inside rect. */
    public static Bitmap X(Bitmap bitmap, Context context, Rect rect) {
        if (bitmap == null || rect == null) {
            return bitmap;
        }
        Rect r = new Rect(rect);
        if (!r.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight()) || r.isEmpty()) {
            return bitmap;
        }
        return Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
    }

    /** The part of the bitmap inside rect; with a path, pixels outside the path become transparent. */
    public static Bitmap Y(Bitmap bitmap, Context context, Rect rect, Path path) {
        Bitmap cropped = X(bitmap, context, rect);
        if (cropped == null || path == null) {
            return cropped;
        }
        Bitmap out = Bitmap.createBitmap(cropped.getWidth(), cropped.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Path shape = new Path(path);
        if (rect != null) {
            shape.offset(-rect.left, -rect.top);
        }
        canvas.drawPath(shape, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(cropped, 0, 0, paint);
        return out;
    }
}
