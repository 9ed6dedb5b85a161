/*
 * Turns two-finger touch sequences into a cumulative scale factor and a per-move ratio, and
 * reports them to a ScaleListener. When a second pointer goes down, it records the starting finger
 * distance and calls onScale. Each move with two pointers down divides the new distance by the
 * previous one, multiplies that into scale and calls onScaleBegin. Any pointer lifting calls
 * onScaleEnd. scale is public and is never reset here, so it carries over between gestures.
 */
package mobi.alriro.module_collage.gesture;

import android.content.Context;
import android.view.MotionEvent;

/**
 * 缩放手势监听器
 */
public class ScaleGestureDetector2 {
    private final ScaleListener listener;

    /**
     * Product of every move's ratio since construction, or since a caller last assigned it.
     */
    public float scale = 1;


    private float centerX;
    private float centerY;

    /**
     * Ratio of the latest finger distance to the one before, for callers that apply scaling step
     * by step.
     */
    private float scaleDelta;

    private float lastSpan;
    private int pointerState;

    public ScaleGestureDetector2(Context context, ScaleListener listener) {
        this.listener = listener;
    }

    /**
     * 计算两点间距离
     *
     * @param event 触摸事件
     * @return
     */
    private float spanBetween(MotionEvent event) {
        final float x = event.getX(0) - event.getX(1);
        final float y = event.getY(0) - event.getY(1);
        // Straight-line distance between pointer 0 and pointer 1.
        return (float) Math.sqrt(x * x + y * y);
    }

    public float getScaleDelta() {
        return scaleDelta;
    }

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public void onTouchEvent(MotionEvent event) {
        //获取触摸事件的类型的通用方法，不限于单点和多点事件。
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pointerState = 1;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                pointerState = 2;
                lastSpan = spanBetween(event);
                listener.onScale(this);
                break;
            case MotionEvent.ACTION_MOVE:
                if (pointerState != 2) break;
                float x0 = event.getX(0);
                float y0 = event.getY(0);
                float x1 = event.getX(1);
                float y1 = event.getY(1);
                centerX = (x1 + x0) / 2;
                centerY = (y1 + y0) / 2;

                // Example: lastSpan 200 and a new span of 220 give 1.1, so scale goes from 1.5 to
                // 1.65 and scaleDelta is 1.1. If both fingers sit on one point, lastSpan is 0 and
                // float division gives infinity or NaN.
                float deltaScale = spanBetween(event) / lastSpan;
                float newScale = scale * deltaScale;
                scaleDelta = newScale / scale;
                scale = newScale;
                // Becomes the new baseline, so each move reports only the change since the
                // previous move.
                lastSpan = spanBetween(event);
                listener.onScaleBegin(this);
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                // Any finger lifting ends the gesture; a later ACTION_POINTER_DOWN takes a fresh
                // lastSpan.
                pointerState = 0;
                listener.onScaleEnd(this);
                break;
        }
    }

    public interface ScaleListener {
        /**
         * 两指移动缩放时回调（需要两个触摸点，否则无监听）
         *
         * @param detector 缩放监听
         * @return
         */
        boolean onScaleBegin(ScaleGestureDetector2 detector);

        /**
         * 第二个触摸点按下时回调
         *
         * @param detector 缩放监听
         * @return
         */
        boolean onScale(ScaleGestureDetector2 detector);

        /**
         * 缩放结束
         *
         * @param detector 缩放监听
         */
        void onScaleEnd(ScaleGestureDetector2 detector);
    }

}
