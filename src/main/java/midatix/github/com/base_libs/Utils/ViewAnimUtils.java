package midatix.github.com.base_libs.Utils;

import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Short show and hide animations of panels. A view is made visible before it animates in and
 * hidden (INVISIBLE) once it has animated out; the handler runs that last step.
 */
public class ViewAnimUtils {
    private static final long duration = 200;

    private static void run(View view, Animation animation, final Runnable end, Handler handler) {
        animation.setDuration(duration);
        view.startAnimation(animation);
        if (end != null) {
            (handler != null ? handler : new Handler()).postDelayed(end, duration);
        }
    }

    /** Slides the view up into place from below its bottom edge. */
    public static void slideIn(View view, Handler handler) {
        view.setVisibility(View.VISIBLE);
        run(view, new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0), null, handler);
    }

    public static void slideIn(View view) {
        slideIn(view, null);
    }

    /** Slides the view down out of sight, then hides it. */
    public static void slideOut(final View view, Handler handler) {
        run(view, new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1), () -> view.setVisibility(View.INVISIBLE), handler);
    }

    public static void slideOut(View view) {
        slideOut(view, null);
    }

    public static void fadeIn(View view, Handler handler) {
        view.setVisibility(View.VISIBLE);
        run(view, new AlphaAnimation(0, 1), null, handler);
    }

    public static void showWithAnim(View view, Handler handler) {
        fadeIn(view, handler);
    }

    public static void hideWithAnim(final View view, Handler handler) {
        run(view, new AlphaAnimation(1, 0), () -> view.setVisibility(View.INVISIBLE), handler);
    }

    /** Slides a shown view out, or a hidden one in. */
    public static void toggle(View view, Handler handler) {
        if (view.getVisibility() == View.VISIBLE) {
            slideOut(view, handler);
        } else {
            slideIn(view, handler);
        }
    }

    /** Blinks the view once to draw the eye to it. */
    public static void highlight(View view) {
        AlphaAnimation blink = new AlphaAnimation(1, 0.3f);
        blink.setRepeatMode(Animation.REVERSE);
        blink.setRepeatCount(1);
        run(view, blink, null, null);
    }
}
