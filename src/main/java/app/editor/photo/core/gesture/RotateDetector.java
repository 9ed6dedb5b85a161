/*
 * Turns two-finger touch events into rotation steps. A second finger going down starts a gesture
 * and fixes the start angle. Each move computes the angle change and calls onRotate, which decides
 * whether that change is consumed. Lifting any finger ends the gesture.
 */
package app.editor.photo.core.gesture;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Two-finger rotation detector. getRotationDelta() is the previous angle of the line between the
 * fingers minus the current one, in degrees.
 */
public class RotateDetector {
    /** Callbacks of a rotation; override what is needed. */
    public static class RotateDetectorListener {
        public void onRotateBegin(RotateDetector detector) {
        }

        /**
         * Returning false keeps the gesture inactive, so moves are ignored until the next
         * second-finger down.
         */
        public boolean onRotateStart(RotateDetector detector) {
            return true;
        }

        public boolean onRotate(RotateDetector detector) {
            return false;
        }
    }

    private final RotateDetectorListener listener;
    private boolean active;
    private float lastAngle;
    private float delta;

    public RotateDetector(Context context, RotateDetectorListener listener) {
        this.listener = listener;
    }

    /**
     * Angle of the line from pointer 0 to pointer 1, from -180 to 180 degrees.
     */
    private static float angle(MotionEvent e) {
        return (float) Math.toDegrees(Math.atan2(e.getY(1) - e.getY(0), e.getX(1) - e.getX(0)));
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    listener.onRotateBegin(this);
                    lastAngle = angle(event);
                    active = listener.onRotateStart(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (active && event.getPointerCount() >= 2) {
                    float current = angle(event);
                    delta = lastAngle - current;
                    // Wraps across the ±180 seam: going from 170 to -170 the raw delta is 340,
                    // which becomes -20.
                    if (delta > 180) delta -= 360;
                    if (delta < -180) delta += 360;
                    // lastAngle only advances when the listener consumes the step; otherwise the
                    // delta keeps growing from the old angle.
                    if (listener.onRotate(this)) lastAngle = current;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                active = false;
                break;
        }
        return active;
    }

    public float getRotationDelta() {
        return delta;
    }
}
