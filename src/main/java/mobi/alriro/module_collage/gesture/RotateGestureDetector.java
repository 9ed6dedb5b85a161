/*
 * Turns two-finger touch sequences into a running rotation angle and a finger midpoint, and
 * reports them to a RotateListener. onTouchEvent is the only input. When a second pointer goes
 * down, it records the starting finger angle and fires onRotateBegin. Each move while two pointers
 * are down adds the change in angle and fires onRotate, and any pointer lifting ends the gesture
 * with onRotateEnd. Two accumulators are kept: angle covers the whole gesture and decides when
 * rotation may change, and rotation is the value callers read.
 */
package mobi.alriro.module_collage.gesture;

import android.content.Context;
import android.view.MotionEvent;

/**
 * 旋转手势监听器
 */
public class RotateGestureDetector {
    /**
     * Receives the begin, move and end callbacks; the booleans returned by onRotateBegin and
     * onRotate are not read here.
     */
    private final RotateListener listener;
    /**
     * 累计旋转角度
     */
    private float rotation;
    /**
     * 上次记录的两指角度
     */
    private float previousAngle;
    /**
     * 手势累计角度，用于判断是否超出旋转阈值
     */
    private float angle;
    /**
     * 当前角度变化
     */
    private float angleDelta;

    /**
     * Seeds the accumulated rotation, so the next gesture adds its deltas on top of this value.
     */
    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    /**
     * Resets the gate accumulator; with angle at 0 the fingers must turn more than 20 degrees
     * before rotation starts changing.
     */
    public void setAngle(float angle) {
        this.angle = angle;
    }

    private float centerX;
    private float centerY;

    /**
     * 0 means no finger, 1 one finger and 2 two fingers; only state 2 processes ACTION_MOVE.
     */
    private int pointerState;

    public RotateGestureDetector(Context context, RotateListener listener) {
        this.listener = listener;
    }

    /**
     * 获取两个点之间旋转角度
     *
     * @param event 触摸事件
     */
    private float angleBetween(MotionEvent event) {
        // Direction from pointer 1 to pointer 0 in degrees, from -180 to 180 as atan2 returns;
        // needs at least two pointers in the event.
        double x = event.getX(0) - event.getX(1);
        double y = event.getY(0) - event.getY(1);
        return (float) Math.toDegrees(Math.atan2(y, x));
    }

    public float getNormalizedRotation() {
        // Folds by a single step of 360, which is enough because onTouchEvent already keeps
        // rotation within 0..360 after each move.
        if (rotation > 360) {
            rotation -= 360;
        } else if (rotation < 0) {
            rotation += 360;
        }
        return rotation;
    }

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    /**
     * 是否在角度范围内
     *
     * @return
     */
    public boolean isAngleInRange() {
        // Strict bounds. Example: angle 15 gives false, 25 gives true, and 350 (a turn of 10
        // degrees the other way) gives false.
        return angle > 20 && angle < 340;
    }

    /**
     * 事件分发
     *
     * @param event 触摸时间
     */
    public void onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pointerState = 1;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                pointerState = 2;
                // Baseline so the first move's delta is measured from where the second finger
                // landed.
                previousAngle = angleBetween(event);
                listener.onRotateBegin(this);
                break;
            case MotionEvent.ACTION_MOVE:
                if (pointerState != 2) break;
                final float x0 = event.getX(0);
                final float y0 = event.getY(0);
                final float x1 = event.getX(1);
                final float y1 = event.getY(1);
                // Midpoint of the two fingers, exposed through getCenterX and getCenterY as the
                // pivot.
                centerX = (x1 + x0) / 2f;
                centerY = (y1 + y0) / 2f;
                angleDelta = angleBetween(event) - previousAngle;
                previousAngle = angleBetween(event);
                //如果换了象限
                if (angleDelta > 300) {
                    angleDelta = angleDelta - 360;
                }
                angle += angleDelta;
                // One step of 360 is enough because a single delta is always smaller than a full
                // turn.
                if (angle > 360) angle -= 360;
                if (angle < 0) angle += 360;

                // Rotation changes only once the gesture has passed the 20 degree dead zone; the
                // delta that carries angle over the edge is applied in full.
                if (isAngleInRange()) {
                    rotation += angleDelta;
                    if (rotation > 360) rotation -= 360;
                    if (rotation < 0) rotation += 360;
                }
                listener.onRotate(this);
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                // Lifting any finger ends the gesture, even if two fingers still remain; a new
                // ACTION_POINTER_DOWN starts another one. onRotateEnd also fires on a plain
                // one-finger ACTION_UP.
                pointerState = 0;
                listener.onRotateEnd(this);
                break;
        }
    }

    /**
     * 旋转监听器接口
     */
    public interface RotateListener {
        /**
         * 旋转开始（有两个手指）
         *
         * @param detector 旋转手势监听器
         * @return
         */
        boolean onRotateBegin(RotateGestureDetector detector);

        /**
         * 旋转中
         *
         * @param detector 旋转手势监听器
         * @return
         */
        boolean onRotate(RotateGestureDetector detector);

        /**
         * 旋转结束
         *
         * @param detector 旋转手势监听器
         */
        void onRotateEnd(RotateGestureDetector detector);
    }

    /**
     * 简单实现
     */
    public static class RotateListenerAdapter implements RotateListener {

        @Override
        public boolean onRotateBegin(RotateGestureDetector detector) {
            return false;
        }

        @Override
        public boolean onRotate(RotateGestureDetector detector) {
            return false;
        }

        @Override
        public void onRotateEnd(RotateGestureDetector detector) {
        }
    }
}
