/*
 * Draws four bitmap layers, each through a Matrix: the source fitted to the view, the cutout
 * placed over the source at its crop offset, and a back and a front effect that share one matrix.
 * Touch gestures move, scale and rotate only that shared effect matrix, and a hue-derived
 * ColorMatrix tints only the effect layers. setImages and setEffectBitmaps defer their work with
 * post so measured sizes are known. getResultBitmap redraws the same layers at the source's own
 * resolution.
 */
package renrenex.collagemaker.photoeditor.activity.aicut;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

public class CutoutView2 extends View {
    /**
     * Shared by the back effect (item1) and the front effect (item4), so the two stay aligned
     * under gestures.
     */
    private final Matrix item1Matrix = new Matrix();
    private final Matrix item2Matrix = new Matrix();
    private final Matrix item3Matrix = new Matrix();
    private final ColorMatrix colorMatrix = new ColorMatrix();

    /**
     * item3 is the source, item2 the cutout, item1 the back effect and item4 the front effect.
     */
    private Bitmap item1, item2, item3, item4;

    private Paint paint;
    private CutoutGestureListener gestureHelper;

    // Layer order: source image, back effect, cut-out, front effect; both effects are tinted
    private void drawLayers(Canvas canvas) {
        ColorMatrixColorFilter cf = new ColorMatrixColorFilter(colorMatrix);

        paint.setColorFilter(null);
        if (item3 != null) {
            canvas.save();
            canvas.concat(item3Matrix);
            canvas.clipRect(0, 0, item3.getWidth(), item3.getHeight());
            canvas.drawBitmap(item3, 0, 0, paint);
            canvas.restore();
        }

        paint.setColorFilter(cf);
        if (item1 != null) {
            canvas.save();
            canvas.concat(item1Matrix);
            canvas.clipRect(0, 0, item1.getWidth(), item1.getHeight());
            canvas.drawBitmap(item1, 0, 0, paint);
            canvas.restore();
        }

        paint.setColorFilter(null);
        if (item2 != null) {
            canvas.save();
            canvas.concat(item2Matrix);
            canvas.clipRect(0, 0, item2.getWidth(), item2.getHeight());
            canvas.drawBitmap(item2, 0, 0, paint);
            canvas.restore();
        }

        paint.setColorFilter(cf);
        if (item4 != null) {
            canvas.save();
            // The front layer reuses item1Matrix, so it is placed exactly like the back layer.
            canvas.concat(item1Matrix);
            canvas.clipRect(0, 0, item4.getWidth(), item4.getHeight());
            canvas.drawBitmap(item4, 0, 0, paint);
            canvas.restore();
        }
    }

    private void initGestures() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setFilterBitmap(true);

        gestureHelper = new CutoutGestureListener(getContext()) {
            @Override
            public void onRotate(float sx, float sy, float angle) {
                // Turns the effect layers about the view centre by angle minus sy.
                item1Matrix.postRotate(angle - sy, getMeasuredWidth() / 2f, getMeasuredHeight() / 2f);
                invalidate();
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (detector == null) {
                    return false;
                }
                item1Matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                        detector.getFocusX(), detector.getFocusY());
                invalidate();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                item1Matrix.postTranslate(-distanceX, -distanceY);
                invalidate();
                return true;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }
        };
    }

    private void setupImages(Bitmap b1, Bitmap b2, int offsetX, int offsetY) {
        item3 = b1;
        item2 = b2;

        // Fit scale: a 1080×540 view and a 2000×1000 source give se = min(0.54, 0.54) = 0.54 and
        // no offset; a taller view leaves vertical space that the translate splits evenly above
        // and below.
        float se = Math.min(1.0f * getMeasuredWidth() / item3.getWidth(), 1.0f * getMeasuredHeight() / item3.getHeight());
        item3Matrix.postScale(se, se);
        item3Matrix.postTranslate((getMeasuredWidth() - item3.getWidth() * se) / 2f, (getMeasuredHeight() - item3.getHeight() * se) / 2f);

        // Translating first in bitmap pixels and then applying the source matrix puts the cutout
        // exactly where it was cropped from.
        item2Matrix.postTranslate(offsetX, offsetY);
        item2Matrix.postConcat(item3Matrix);

        colorMatrix.reset();
        invalidate();
    }

    public CutoutView2(Context context) {
        super(context);

        initGestures();
    }

    /**
     * Renders at the source's pixel size. Concatenating the inverse of item3Matrix undoes the view
     * fit, so the source lands at identity and the other layers keep their positions relative to
     * it. Returns null if the images were never set or memory runs out.
     */
    public Bitmap getResultBitmap() {
        Bitmap output = null;
        try {
            output = Bitmap.createBitmap(item3.getWidth(), item3.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);

            Matrix inverse = new Matrix();
            item3Matrix.invert(inverse);
            canvas.concat(inverse);
            drawLayers(canvas);
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
        }
        return output;
    }

    public void setImages(Bitmap cutout, Bitmap source, int offsetX, int offsetY) {
        // The order is swapped here: the source becomes item3 and the cutout becomes item2.
        post(() -> setupImages(source, cutout, offsetX, offsetY));
    }

    public void setEffectBitmaps(Bitmap b1, Bitmap b2, boolean cover) {
        post(new Runnable() {
            @Override
            public void run() {
                item4 = b1;
                item1 = b2;

                // The front bitmap decides the scale, else the back one; with neither, the old
                // matrix stays.
                Bitmap bitmap = item4 != null ? item4 : item1 != null ? item1 : null;
                if (bitmap == null) {
                    return;
                }

                float sx = 1.0f * getMeasuredWidth() / bitmap.getWidth();
                float sy = 1.0f * getMeasuredHeight() / bitmap.getHeight();
                // For a 1080×540 view and a 1000×1000 effect, sx = 1.08 and sy = 0.54. Cover picks
                // 1.08, giving 1080×1080 shifted up 270; otherwise 0.54 gives 540×540 shifted
                // right 270.
                float scale = cover ? Math.max(sx, sy) : Math.min(sx, sy);
                // setScale discards any earlier gestures on the effect layers.
                item1Matrix.setScale(scale, scale);
                item1Matrix.postTranslate((getMeasuredWidth() - bitmap.getWidth() * scale) / 2f, (getMeasuredHeight() - bitmap.getHeight() * scale) / 2f);

                colorMatrix.reset();
                invalidate();
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawLayers(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event == null) {
            return false;
        }

        return gestureHelper.handleTouchEvent(event);
    }

    // Maps the palette hue to a hue rotation of the effect layers
    public void setFilterColor(float hue) {
        if (hue < 160) {
            colorMatrix.setRotate(1, hue / 180f * 300);
        } else if (hue < 200) {
            colorMatrix.setRotate(1, 100 * 8f / 3f);
        } else if (hue < 270) {
            colorMatrix.setRotate(0, hue - 110);
        } else {
            colorMatrix.setRotate(0, hue - 80);
        }
        invalidate();
    }
}
