/*
 * Draws 80 anti-aliased white dots as a twinkling star field. Each star's position, radius and
 * alpha sit in parallel arrays indexed by star; onSizeChanged fills them and onDraw paints them.
 * While the view is attached, a posted runnable gives one random star a new alpha every 120 ms and
 * reposts itself, and detaching removes it.
 */
package base.app.shared.core.view.stars;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.Random;

/**
 * A night sky: white stars of random place, size and brightness, spread over the view once its
 * size is known, twinkling while the view is shown.
 */
public class StarsView extends View {
    private static final int STAR_COUNT = 80;
    private static final long TWINKLE_MS = 120;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();
    private final float[] xs = new float[STAR_COUNT];
    private final float[] ys = new float[STAR_COUNT];
    private final float[] radii = new float[STAR_COUNT];
    private final int[] alphas = new int[STAR_COUNT];
    private final Runnable twinkle = new Runnable() {
        @Override
        public void run() {
            int i = random.nextInt(STAR_COUNT);
            // 80 + nextInt(176) gives an alpha from 80 to 255, so no star ever fades out
            // completely.
            alphas[i] = 80 + random.nextInt(176);
            invalidate();
            // Reposting from inside run keeps the loop going until onDetachedFromWindow removes
            // the callback.
            postDelayed(this, TWINKLE_MS);
        }
    };

    public StarsView(Context context) {
        super(context);
        // Only the white colour set here is kept; onDraw overrides the alpha for each star.
        paint.setColor(0xFFFFFFFF);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Radii run from 0.5 to 2 dp scaled by density: at density 3 a star is 1.5 to 6 px across
        // its radius.
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < STAR_COUNT; i++) {
            // Every size change scatters all stars again. Until the first one, the arrays hold
            // zeros, so each star sits at 0,0 with radius 0.
            xs[i] = random.nextFloat() * w;
            ys[i] = random.nextFloat() * h;
            radii[i] = (0.5f + random.nextFloat() * 1.5f) * density;
            alphas[i] = 80 + random.nextInt(176);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        postDelayed(twinkle, TWINKLE_MS);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(twinkle);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < STAR_COUNT; i++) {
            paint.setAlpha(alphas[i]);
            canvas.drawCircle(xs[i], ys[i], radii[i], paint);
        }
    }
}
