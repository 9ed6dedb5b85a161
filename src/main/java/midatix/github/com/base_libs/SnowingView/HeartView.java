/*
 * Draws hearts that fall and drift down the view. startSnow sizes the arrays to the count and
 * places every heart at random. Each onDraw then draws each heart, moves it by its speed and
 * drift, and sends it back to the top once it leaves the view. It requests the next frame only
 * while running, so stopSnow ends the loop. startSnow must come before drawing is started, since
 * onDraw reads the arrays once running is true.
 */
package midatix.github.com.base_libs.SnowingView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * Hearts falling and drifting down the view while running.
 */
public class HeartView extends View {
    /**
     * ARGB colours, one picked at random per heart at each reset.
     */
    private static final int[] COLORS = {0xFFFF4D6D, 0xFFFF8FA3, 0xFFFFB3C1, 0xFFE5383B, Color.WHITE};

    /**
     * Read only by startSnow, so a change takes effect at the next start.
     */
    private int DEFAULT_SNOWFLAKE_COUNT = 30;
    private final Random random = new Random();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path heart = new Path();
    /**
     * Parallel arrays indexed by heart; all six have the count length set in startSnow.
     */
    private float[] x, y, size, speed, drift;
    private int[] color;
    private boolean running;

    public HeartView(Context context) {
        super(context);
    }

    public HeartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDEFAULT_SNOWFLAKE_COUNT(int count) {
        DEFAULT_SNOWFLAKE_COUNT = count;
    }

    public void startSnow() {
        int n = DEFAULT_SNOWFLAKE_COUNT;
        x = new float[n];
        y = new float[n];
        size = new float[n];
        speed = new float[n];
        drift = new float[n];
        color = new int[n];
        for (int i = 0; i < n; i++) {
            // At start each heart goes anywhere in the view rather than above it, so the screen is
            // not empty at first.
            reset(i, true);
        }
        running = true;
        invalidate();
    }

    public void stopSnow() {
        running = false;
        invalidate();
    }

    /** Puts heart i back at the top (or anywhere, at start) with a new size, speed and colour. */
    private void reset(int i, boolean anywhere) {
        float density = getResources().getDisplayMetrics().density;
        // Before layout the size is 0 and nextInt(0) would throw; with 1, each heart starts at x 0
        // and y 0.
        int w = Math.max(1, getWidth());
        int h = Math.max(1, getHeight());
        // nextInt(14) gives 0 to 13, so a size is 8 to 21 dp, for example 16 to 42 px at density
        // 2.
        size[i] = (8 + random.nextInt(14)) * density;
        x[i] = random.nextInt(w);
        // A recycled heart starts one size above the top, so it comes into view from outside.
        y[i] = anywhere ? random.nextInt(h) : -size[i];
        // Speed is 1.5 to 4.5 dp per frame; drift is -0.5 to 0.5 dp per frame, so a heart can lean
        // either way.
        speed[i] = (1.5f + random.nextFloat() * 3f) * density;
        drift[i] = (random.nextFloat() - 0.5f) * density;
        color[i] = COLORS[random.nextInt(COLORS.length)];
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // When stopped nothing is drawn and no new frame is posted, which ends the animation.
        if (!running) return;
        for (int i = 0; i < x.length; i++) {
            drawHeart(canvas, x[i], y[i], size[i], color[i]);
            y[i] += speed[i];
            x[i] += drift[i];
            // A heart is recycled only once it is a full size past the bottom or either side, so
            // it is out of sight before it jumps.
            if (y[i] - size[i] > getHeight() || x[i] < -size[i] || x[i] > getWidth() + size[i]) {
                reset(i, false);
            }
        }
        // Each frame asks for the next one, so movement is per frame, not per unit of time.
        postInvalidateOnAnimation();
    }

    /**
     * One Path and Paint are reused, since the path is reset and rebuilt for each heart.
     */
    private void drawHeart(Canvas canvas, float cx, float cy, float s, int c) {
        heart.reset();
        // The tip sits at cy + 0.35s and the two lobes meet at cy - 0.45s; for s = 20 that is 7 px
        // below and 9 px above the centre.
        heart.moveTo(cx, cy + s * 0.35f);
        heart.cubicTo(cx - s, cy - s * 0.4f, cx - s * 0.45f, cy - s, cx, cy - s * 0.45f);
        heart.cubicTo(cx + s * 0.45f, cy - s, cx + s, cy - s * 0.4f, cx, cy + s * 0.35f);
        heart.close();
        paint.setColor(c);
        canvas.drawPath(heart, paint);
    }
}
