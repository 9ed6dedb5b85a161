/*
 * Wraps the platform ScaleGestureDetector and forwards its begin, scale and end callbacks to a
 * ScaleDetectorListener, passing this wrapper. Before each onScale2 call it stores that step's
 * scale factor, the span ratio since the last consumed step, so listeners read it through
 * getScaleFactor.
 */
package app.editor.photo.core.gesture;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/** Two-finger pinch detector reporting the scale change of each step. */
public class ScaleDetector {
    /** Callbacks of a pinch; override what is needed. */
    public static class ScaleDetectorListener {
        public boolean onScaleBegin(ScaleDetector detector) {
            return true;
        }

        /**
         * Return true to consume the step; false lets the platform detector keep measuring from
         * the last consumed span.
         */
        public boolean onScale2(ScaleDetector detector) {
            return false;
        }

        public void onScaleEnd(ScaleDetector detector) {
        }
    }

    private final ScaleGestureDetector detector;
    /**
     * Stays 1 until the first pinch step.
     */
    private float scaleFactor = 1f;

    public ScaleDetector(Context context, final ScaleDetectorListener listener) {
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                scaleFactor = d.getScaleFactor();
                return listener.onScale2(ScaleDetector.this);
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector d) {
                // Returning false here stops the platform detector from reporting this pinch.
                return listener.onScaleBegin(ScaleDetector.this);
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector d) {
                listener.onScaleEnd(ScaleDetector.this);
            }
        });
    }

    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    public float getScaleFactor() {
        return scaleFactor;
    }
}
