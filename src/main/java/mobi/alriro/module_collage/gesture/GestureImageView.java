/*
 * Turns touch input on a collage cell into image transforms. onTouchEvent feeds every event to a
 * GestureDetector, whose listener handles taps, double-tap zoom, long press and one-finger
 * panning, while initView also builds pinch and rotate detectors that scale and rotate
 * displayMatrix. The shared flag transforming is set once a pinch or rotation is under way, and it
 * blocks panning and long press. The rotation angle is stored through setRotate/getRotate, wrapped
 * by rotateBy and copied into the rotate detector so the two agree, while zoomState alternates so
 * each double tap either zooms in or restores.
 */
package mobi.alriro.module_collage.gesture;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import midatix.github.com.base_libs.Utils.AppUtils;

import midatix.github.com.base_libs.Utils.Logger;

public class GestureImageView extends CollageState {

    /**
     * Called from onSingleTapConfirmed before the handleSingleTap hook runs.
     */
    public interface SingleTapListener {
        public void onTap();
    }

    public interface DoubleTapListener {
    }

    // 1：下次双击放大到2倍，-1：下次双击还原
    protected int zoomState;
    /**
     * Built in initView; onTouchEvent uses it without a null check, so initView must have run
     * before touches arrive.
     */
    protected GestureDetector gestureDetector;

    protected GestureDetector.OnGestureListener gestureListener;
    protected ScaleGestureDetector2 scaleDetector;
    /**
     * Its rotation and angle are reset whenever the stored rotate is forced to a fixed value, so
     * the detector's normalized rotation stays in step with the view.
     */
    public RotateGestureDetector rotateDetector;
    /**
     * Armed by snapRotation once the stored angle sits clearly between two right angles; the next
     * rotate callback clears it and may snap to a right angle within 5 degrees.
     */
    public boolean rotateSnapping = false;
    protected boolean doubleTapEnabled = true;
    protected boolean scaleEnabled = true;


    private SingleTapListener singleTapListener;

    public GestureImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GestureImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView(Context context, AttributeSet attrs, int defStyle) {
        super.initView(context, attrs, defStyle);
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        configuration.getScaledTouchSlop();
        gestureListener = getGestureListener();
        scaleDetector = new ScaleGestureDetector2(context, new ScaleGestureDetector2.ScaleListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector2 detector) {
                // getScaleDelta is a multiplier applied to currentScale; a zero delta is ignored.
                float currentFactor = detector.getScaleDelta();

                if (scaleEnabled) {
                    if (currentFactor != 0) {

                        // On phones the resulting scale must stay strictly between 1 and 3; e.g.
                        // currentScale 2.5 with factor 1.3 gives 3.25, so the step is dropped
                        // rather than clamped.
                        if (!AppUtils.isTablet) {
                            if (currentScale * currentFactor > 1.0f && currentScale * currentFactor < 3.0f) {

                                float[] matrixValues = new float[9];
                                getImageViewMatrix().getValues(matrixValues);

                                float scaleW = getWidth() * currentScale;
                                float scaleH = getHeight() * currentScale;

                                float centerX = detector.getCenterX();
                                float centerY = detector.getCenterY();

                                // Values 2 and 5 are the x and y translation. When shrinking, the
                                // pivot moves to an edge that would otherwise pull inside the
                                // view: a positive x offset puts the left edge inside, so pivot at
                                // 0; scaled width plus offset below the view width puts the right
                                // edge inside, so pivot at the width.
                                if (matrixValues[2] > 0) {
                                    centerX = 0;
                                } else if ((scaleW - -matrixValues[2]) < getWidth()) {
                                    centerX = getWidth();

                                }
                                if (matrixValues[5] > 0) {
                                    centerY = 0;

                                } else if ((scaleH - -matrixValues[5]) < getHeight()) {
                                    centerY = getHeight();
                                }

                                // Zoom-in always pivots on the view center; only zoom-out uses the
                                // edge-adjusted pivot.
                                if (currentFactor >= 1.0f)
                                    scaleImage(currentFactor, getCenter().x, getCenter().y);
                                else
                                    scaleImage(currentFactor, centerX, centerY);

                            }
                        } else {
                            // On tablets both the current and resulting scale must lie strictly
                            // between 0.3 and 3, and the pivot is the gesture's focus point.
                            if (currentScale * currentFactor < 3.0f && currentScale * currentFactor > 0.3f) {
                                if (currentScale > 0.3f && currentScale < 3.0f) {
                                    scaleImage(currentFactor, detector.getCenterX(), detector.getCenterY());
                                }

                            }
                        }

                        // After any nonzero pinch step, the next double tap is set to zoom in
                        // again.
                        zoomState = 1;

                        invalidate();
                    }
                }
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector2 detector) {
                // The scaling itself happens in onScaleBegin; this callback only marks a transform
                // in progress.
                transforming = true;
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector2 detector) {

            }
        });
        rotateDetector = new RotateGestureDetector(context, new RotateGestureDetector.RotateListenerAdapter() {
            @Override
            public void onRotateEnd(RotateGestureDetector detector) {
                super.onRotateEnd(detector);
            }

            @Override
            public boolean onRotateBegin(RotateGestureDetector detector) {
                // Setting transforming makes onScroll and onLongPress stand down for the rest of
                // the rotation.
                transforming = true;
                return true;
            }

            @Override
            public boolean onRotate(RotateGestureDetector detector) {
                return snapRotation(detector);
            }
        });

        // A null handler makes the detector post on the current thread's looper, and because the
        // default listener extends SimpleOnGestureListener, double-tap callbacks are delivered
        // too.
        gestureDetector = new GestureDetector(getContext(), gestureListener,
                null, true);

        zoomState = 1;
    }

    /**
     * angleDelta is the detector's normalized angle minus the stored one, so applying it brings
     * the view to the detector's angle. Example: stored 80 arms snapping; on the next callback a
     * detector angle of 88 unwinds to 0, rotates by 90 and sets detector and stored angle to 90.
     */
    private boolean snapRotation(final RotateGestureDetector detector) {

        final float angleDelta = detector.getNormalizedRotation() - getRotate();

        if (rotateSnapping) {
            rotateSnapping = false;

            if (detector.getNormalizedRotation() > 85 && detector.getNormalizedRotation() < 95) {
                rotateBy(-getRotate(), detector.getCenterX(), detector.getCenterY());
                rotateBy(90.0f, detector.getCenterX(), detector.getCenterY());
                detector.setRotation(90.0f);
                detector.setAngle(0.0f);
                setRotate(90.0f);

                return true;
            }
            if (detector.getNormalizedRotation() > 175 && detector.getNormalizedRotation() < 185) {
                rotateBy(-getRotate(), detector.getCenterX(), detector.getCenterY());
                rotateBy(180.0f, detector.getCenterX(), detector.getCenterY());
                detector.setRotation(180.0f);
                detector.setAngle(0.0f);
                setRotate(180.0f);

                return true;
            }
            if (detector.getNormalizedRotation() > 265 && detector.getNormalizedRotation() < 275) {
                rotateBy(-getRotate(), detector.getCenterX(), detector.getCenterY());
                rotateBy(270.0f, detector.getCenterX(), detector.getCenterY());
                detector.setRotation(270.0f);
                detector.setAngle(0.0f);
                setRotate(270.0f);

                return true;
            }
            // The zero snap wraps around the circle, so it accepts angles above 355 or below 5 and
            // only needs to unwind.
            if (detector.getNormalizedRotation() > 355 || detector.getNormalizedRotation() < 5) {
                rotateBy(-getRotate(), detector.getCenterX(), detector.getCenterY());
                detector.setRotation(0.0f);
                detector.setAngle(0.0f);
                setRotate(0.0f);
                return true;
            }
        }
        // Arming is checked after the snap tests, so a snap always happens one callback later;
        // within 5 degrees of a right angle the flag stays off.
        if (getRotate() > 5 && getRotate() < 85)
            rotateSnapping = true;

        if (getRotate() > 95 && getRotate() < 175)
            rotateSnapping = true;

        if (getRotate() > 185 && getRotate() < 265)
            rotateSnapping = true;

        if (getRotate() > 275 && getRotate() < 355)
            rotateSnapping = true;


        // Angles the detector reports as out of range are not applied, but the event is still
        // consumed.
        if (detector.isAngleInRange()) {
            rotateBy(angleDelta, detector.getCenterX(), detector.getCenterY());
        }

        return true;
    }

    /**
     * Rotates back about the matrix origin rather than a pivot point, then zeroes the detector and
     * stored angle.
     */
    public void resetRotation() {
        displayMatrix.postRotate(-getRotate());
        setImageMatrix(getImageViewMatrix());

        rotateDetector.setRotation(0);
        rotateDetector.setAngle(0);
        setRotate(0);

        invalidate();
    }


    /**
     * Zooms to 2 only when the translation is exactly zero and zoomState is 1, then flips to -1 so
     * the following double tap returns 1; any offset returns 1 and resets zoomState to 1.
     */
    protected float nextZoomFactor() {
        float[] matrixValues = new float[9];
        displayMatrix.getValues(matrixValues);
        if (matrixValues[2] == 0 && matrixValues[5] == 0) {
            if (zoomState == 1) {
                zoomState = -1;
                return 2;
            } else {
                zoomState = 1;
                return 1;
            }
        } else {
            zoomState = 1;
            return 1;
        }
    }

    protected GestureDetector.OnGestureListener getGestureListener() {
        return new GestureListener();
    }

    public class GestureListener extends
            GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {

            float[] matrixValues = new float[9];
            displayMatrix.getValues(matrixValues);

            // Records this view's layoutItem as the tapped one before the listener and hook run.
            tappedItem = layoutItem;

            if (singleTapListener != null) {
                singleTapListener.onTap();
            }
            return handleSingleTap(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {

            if (doubleTapEnabled) {
                float doubleTapScale = nextZoomFactor();
                // Zooms about the tap point rather than the view center.
                zoomTo(doubleTapScale, e.getX(), e.getY(), 200f);
                invalidate();

            }
            // SimpleOnGestureListener returns false here, so the double tap is reported as not
            // consumed.
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onDown(MotionEvent e) {
            downItem = layoutItem;

            return handleDown(e);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            Logger.log("长按");
            if (isLongClickable()) {

                // Long press is ignored during a pinch or rotation; any throwable from the hook or
                // performLongClick is printed so gesture handling continues.
                if (!transforming) {
                    try {
                        handleLongPress(e);
                        // Static, so this flag is shared by every instance.
                        longPressed = true;
                        setPressed(true);
                        performLongClick();
                    } catch (Throwable ex) {
                        ex.printStackTrace();
                    }
                }


            }
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX, float distanceY) {

            if (transforming) {
                //正在旋转 那么久禁止移动
                return false;
            }

            if (e1 == null || e2 == null)
                return false;

            // Only one-pointer drags pan; scrollImage negates the distances because
            // GestureDetector reports previous minus current position.
            if (e1.getPointerCount() <= 1 && e2.getPointerCount() <= 1
                    && scrollImage(e1, e2, distanceX, distanceY)) {
                return true;
            }

            return false;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return handleSingleTapUp(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2,
                               float velocityX, float velocityY) {
            // Flings are not handled, so panning has no momentum.
            return false;
        }
    }

    public boolean scrollImage(MotionEvent e1, MotionEvent e2, float distanceX,
                               float distanceY) {
        translateImage(-distanceX, -distanceY);
        invalidate();
        return true;

    }


    /**
     * Finds the 45-degree sector containing the angle, f moves it back to that sector's lower
     * bound, and 45 is then added, stepping to the next multiple of 45. Example: 100 lies in
     * 90..135, f is -10, so it rotates 35 to 135; exact multiples keep f at 0, so 90 becomes 135.
     */
    public void snapRotationToGrid() {
        float v = getRotate();
        float f = 0;
        for (int i = 8; i > 0; i--) {
            if (v < i * 45 && v > (i - 1) * 45) {
                f = -(getRotate() - ((i - 1) * 45));
            }
        }
        rotateBy(45 + f, getCenter().x, getCenter().y);

        rotateDetector.setRotation(getRotate());

    }

    /**
     * Rotates about the pivot and folds the stored angle with a single 360 adjustment; e.g. 350
     * plus 20 gives 10, 5 minus 15 gives 350, and exactly 360 is kept.
     */
    public void rotateBy(float degrees, float px, float py) {
        displayMatrix.postRotate(degrees, px, py);
        setRotate(getRotate() + degrees);
        if (getRotate() > 360) {
            setRotate(getRotate() - 360);
        } else if (getRotate() < 0) {
            setRotate(getRotate() + 360);
        }
        setImageMatrix(getImageViewMatrix());
        invalidate();
    }

    public boolean handleDown(MotionEvent e) {
        return true;
    }

    public boolean handleSingleTap(MotionEvent e) {

        return true;
    }

    public boolean handleSingleTapUp(MotionEvent e) {
        return true;
    }

    public void handleLongPress(MotionEvent e) {
    }

    public void setScrollEnabled(boolean enabled) {

    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setSingleTapListener(SingleTapListener l) {
        singleTapListener = l;
    }

    public void setDoubleTapListener(DoubleTapListener l) {
    }

    public void setDoubleTapEnabled(boolean enable) {
        doubleTapEnabled = enable;
    }

    public boolean getDoubleTapEnabled() {
        return doubleTapEnabled;
    }

    @Override
    protected void onDrawableSet(Drawable drawable, Matrix matrix, float imageWidth, float imageHeight) {
        super.onDrawableSet(drawable, matrix, imageWidth, imageHeight);
        float max_scale = getMaxScale();
    }

    /**
     * Only the rotate detector's rotation and angle are zeroed; the matrix and stored angle are
     * left as they are.
     */
    @Override
    public void resetTransform() {
        rotateDetector.setRotation(0);
        rotateDetector.setAngle(0);

    }


    /**
     * Always returns true so the view keeps receiving the whole touch stream.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        gestureDetector.onTouchEvent(ev);
        return true;
    }

    /**
     * Updates the detector only; the null check allows calls before initView has built it.
     */
    public void setRotateTotal(float value) {
        if (rotateDetector != null) {
            rotateDetector.setRotation(value);
        }
    }

    public static boolean longPressed = false;
}
