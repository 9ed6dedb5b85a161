/*
 * Draws a filled circle centred in the view, with a radius set as a fraction of the view's shorter
 * side that swings between minSize and maxSize. Each onDraw posts one delayed step that moves the
 * radius by speed in the current direction and then invalidates, which triggers the next draw. The
 * animation keeps running as long as the view is drawn, and stepPending stops extra draws from
 * stacking up steps.
 */
package app.collage.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.view.View;

import mobi.alriro.common.application.FotoCollageApplication;

/**
 * 选中圆圈效果
 */

public class PulseView extends View {

    private Paint paint;
    private Handler handler = new Handler();
    private boolean stepPending = false;
    float radius = 0.4f;
    private boolean growing = true;
    private float speed = 0.006f;
    private float maxSize = 0.45f;
    private float minSize = 0.35f;

    public PulseView(Context context) {
        super(context);
        initPaint();
    }

    private void initPaint() {
        if (paint == null) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(3.0f * FotoCollageApplication.dpSize);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The direction flips only after the radius passes a bound, so it can overshoot by up to
        // one step. For example, starting at 0.4 with maxSize 0.45, it reaches 0.454 before
        // shrinking.
        if (radius > maxSize) {
            growing = false;
        } else if (radius < minSize) {
            growing = true;
        }

        // Example: a 200 by 100 view with radius 0.4 draws a circle of radius 40 px centred at
        // (100, 50).
        canvas.drawCircle(getWidth()/2, getHeight()/2, Math.min(getWidth(), getHeight()) * radius, paint);

        // A draw schedules the next step 20 ms later unless one is already pending. At 0.006 per
        // step, one sweep from 0.35 to 0.45 takes about 17 frames, roughly 340 ms.
        if (stepPending) {
            return;
        }
        stepPending = true;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                stepPending = false;
                if (growing) {
                    radius += speed;
                } else {
                    radius -= speed;
                }

                invalidate();
            }
        }, 20);
    }

    public void setMaxsize(float maxSize) {
        this.maxSize = maxSize;
    }

    public void setMinsize(float minSize) {
        this.minSize = minSize;
    }

    /**
     * A new speed applies from the next step; a speed of 0 keeps the redraw loop running with a
     * constant radius.
     */
    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setcolor(int color) {
        this.paint.setColor(color);
    }

}
