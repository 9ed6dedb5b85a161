/*
 * A ScaleGestureDetector turns two-finger pinches into a total scale clamped to 1x–4x. The change
 * is applied to the zoom matrix around the pinch focus. One-finger moves pan the same matrix, but
 * only while zoomed and not pinching. The matrix is applied with setAnimationMatrix, on top of the
 * view's own image matrix.
 */
package mobi.alriro.common.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/** An image view that zooms with two fingers (1x to 4x) and pans the zoomed picture. */
public class PinchImageView extends AppCompatImageView {
    /**
     * Holds both zoom and pan; it goes back to identity at 1x.
     */
    private final Matrix zoom = new Matrix();
    private final ScaleGestureDetector detector;
    /**
     * The total zoom so far, kept between 1 and 4.
     */
    private float scale = 1f;
    private float lastX;
    private float lastY;

    public PinchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                // A clamped step, for example: scale 3.5 and factor 1.5 give 5.25, clamped to 4,
                // so the applied factor is 4 / 3.5 ≈ 1.14.
                float next = Math.max(1f, Math.min(4f, scale * d.getScaleFactor()));
                float factor = next / scale;
                scale = next;
                zoom.postScale(factor, factor, d.getFocusX(), d.getFocusY());
                // Back at 1x the leftover pan is dropped, so the image returns to its start
                // position.
                if (scale == 1f) zoom.reset();
                setAnimationMatrix(zoom);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastX = event.getX();
            lastY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
            // When a finger lifts, panning continues from a finger that stays down, so the image
            // does not jump.
            int keep = event.getActionIndex() == 0 ? 1 : 0;
            lastX = event.getX(keep);
            lastY = event.getY(keep);
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && scale > 1f && !detector.isInProgress()) {
            zoom.postTranslate(event.getX() - lastX, event.getY() - lastY);
            setAnimationMatrix(zoom);
            lastX = event.getX();
            lastY = event.getY();
        }
        // Consumes every event so the detector sees the whole gesture.
        return true;
    }
}
