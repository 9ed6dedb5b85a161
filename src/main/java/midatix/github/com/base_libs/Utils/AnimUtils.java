/*
 * Shows a bottom panel with a slide-up, either right away from a given offset or by posting
 * AnimationUtils.showFromBottom to a handler.
 */
package midatix.github.com.base_libs.Utils;

import android.os.Handler;
import android.view.View;
import android.view.animation.TranslateAnimation;

/** Slides a bottom panel up into view. */
public class AnimUtils {
    public static void slideUp(View view, int height) {
        view.setVisibility(View.VISIBLE);
        // Starts height px below and ends at the view's place, with the duration from
        // AnimationUtils.DURATION.
        TranslateAnimation a = new TranslateAnimation(0f, 0f, height, 0f);
        a.setDuration(AnimationUtils.DURATION);
        view.startAnimation(a);
    }

    public static void slideUpDelayed(final View view, Handler handler) {
        // The post makes showFromBottom run on the handler's thread after the caller returns.
        handler.post(new Runnable() {
            @Override
            public void run() {
                AnimationUtils.showFromBottom(view, null);
            }
        });
    }
}
