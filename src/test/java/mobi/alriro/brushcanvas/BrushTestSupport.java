/*
 * Helpers for the brush screen tests. open() puts a 200x300 snapshot in AppUtils.thumbBitmap,
 * builds the screen with an explicit component intent, and runs 600 ms of the paused main looper.
 * stroke() sends a down event, ten evenly spaced moves and an up event to a view, then idles 50 ms
 * so posted redraws land before pixels are read.
 */
package mobi.alriro.brushcanvas;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;

import java.time.Duration;

import midatix.github.com.base_libs.Utils.AppUtils;

/** Opens a brush screen with a canvas snapshot and draws on its brush view. */
public final class BrushTestSupport {

    public static <T extends Activity> T open(Class<T> screen) {
        Bitmap snapshot = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
        // This colour is the one the eyedropper test expects to sample.
        snapshot.eraseColor(Color.rgb(30, 120, 200));
        // It must be set before buildActivity, because the screen takes its snapshot from this
        // static.
        AppUtils.thumbBitmap = snapshot; // the editor's hand-over: the collage as it is
        T activity = Robolectric.buildActivity(screen,
                new Intent().setClassName("renrenex.collagemaker.photoeditor", screen.getName())).setup().get();
        // The 600 ms lets the screen's posted setup run before the caller looks up views.
        idle(600);
        return activity;
    }

    public static void idle(long ms) {
        // This advances Robolectric's main looper clock and runs every task that falls due within
        // that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A straight stroke from (x0,y0) to (x1,y1) in view coordinates. */
    public static void stroke(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            // f steps 0.1 to 1.0; from (40,100) to (160,100) the moves land at x = 52, 64, …, 160.
            float f = i / 10f;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * f, y0 + (y1 - y0) * f, 0));
        }
        // The up event comes at the end point, 1 ms after the last move.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 11, MotionEvent.ACTION_UP, x1, y1, 0));
        idle(50);
    }

    private BrushTestSupport() {
    }
}
