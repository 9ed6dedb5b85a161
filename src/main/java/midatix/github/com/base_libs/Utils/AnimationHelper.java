package midatix.github.com.base_libs.Utils;

import android.os.Handler;
import android.view.View;

/** Panel animations of the single-picture bar and frame colour panel. */
public class AnimationHelper {
    public static void hideAnimated(View view, Handler handler) {
        AnimationUtils.hideView(view, handler);
    }

    public static void showAnimated(View view, Handler handler) {
        AnimationUtils.showFromBottom(view, handler);
    }

    public static void showSlideUp(View view, Handler handler) {
        AnimationUtils.showFromBottom(view, handler);
    }

    /** Fades the view out, then hides it at full alpha so that it shows again when made visible (brush screen size label). */
    public static void fadeOut(final View view) {
        view.animate().alpha(0f).withEndAction(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.GONE);
                view.setAlpha(1f);
            }
        });
    }
}
