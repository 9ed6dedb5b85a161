/*
 * Routes touch events by pointer count. The scale detector sees every event. Events with two or
 * more pointers feed the rotation tracking. Other events go to the gesture detector, whose
 * callbacks subclasses override. Subclasses must implement onRotate. Pinches are detected, but
 * onScale does nothing with them.
 */
package renrenex.collagemaker.photoeditor.activity.aicut;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Drag, pinch and two-finger rotation in one listener. onRotate gets the angle between the two
 * fingers (degrees) when the second one landed, at the previous move and now.
 */
public abstract class CutoutGestureListener extends GestureDetector.SimpleOnGestureListener
        implements ScaleGestureDetector.OnScaleGestureListener {
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private float startAngle;
    /**
     * Both angles are reset each time another finger lands.
     */
    private float previousAngle;

    public CutoutGestureListener(Context context) {
        gestureDetector = new GestureDetector(context, this);
        scaleDetector = new ScaleGestureDetector(context, this);
    }

    public abstract void onRotate(float startAngle, float previousAngle, float angle);

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // Returning false makes the detector keep measuring the scale factor from the gesture
        // start rather than from the last event.
        return false;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    public boolean handleTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (event.getPointerCount() >= 2) {
            float angle = angleOf(event);
            if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
                // Starting both angles at the landing angle makes the first move measure from
                // there. For example, fingers at 30° and then a move to 45° give onRotate(30, 30,
                // 45).
                startAngle = previousAngle = angle;
            } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                onRotate(startAngle, previousAngle, angle);
                previousAngle = angle;
            }
        } else {
            // Single-pointer events reach the GestureDetector only while fewer than two pointers
            // are down, so drags are not tracked during a two-finger gesture.
            gestureDetector.onTouchEvent(event);
        }
        // Every event is reported as consumed.
        return true;
    }

    private static float angleOf(MotionEvent event) {
        // atan2 of the vector from pointer 0 to pointer 1, in degrees between -180 and 180.
        // Crossing ±180 makes consecutive angles jump by about 360.
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }
}
