/*
 * Animates editor panel visibility with the 200 ms DURATION. The show methods make the view
 * VISIBLE at once and then fade or slide it in. The hide methods animate it out and use the passed
 * Handler to clear the animation and set GONE once DURATION has passed. startAnimation instead
 * loops a small vertical bob on a DragAlertView.
 */
package midatix.github.com.base_libs.Utils;

import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import midatix.github.com.base_libs.view.DragAlertView;

/** Shows and hides editor panels with a short slide or fade; the handler ends hides after the animation. */
public class AnimationUtils {
    public static final long DURATION = 200L;

    public static void showView(final View view, Handler handler) {
        view.setVisibility(View.VISIBLE);
        AlphaAnimation a = new AlphaAnimation(0f, 1f);
        a.setDuration(DURATION);
        view.startAnimation(a);
    }

    public static void hideView(final View view, Handler handler) {
        AlphaAnimation a = new AlphaAnimation(1f, 0f);
        a.setDuration(DURATION);
        view.startAnimation(a);
        // A view animation only changes how the view is drawn, not its real state. Without this
        // delayed step, the view would snap back to full opacity when the fade ends. The delay
        // equals DURATION, so GONE lands as the fade finishes.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.clearAnimation();
                view.setVisibility(View.GONE);
            }
        }, DURATION);
    }

    public static void showFromBottom(final View view, Handler handler) {
        view.setVisibility(View.VISIBLE);
        // Y runs from 1 to 0 times the view's own height. For example, a 300 px panel starts 300
        // px below its place and slides up into it.
        TranslateAnimation a = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        a.setDuration(DURATION);
        view.startAnimation(a);
    }

    public static void hideToBottom(final View view, Handler handler) {
        TranslateAnimation a = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
        a.setDuration(DURATION);
        view.startAnimation(a);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.clearAnimation();
                view.setVisibility(View.GONE);
            }
        }, DURATION);
    }

    public static void startAnimation(DragAlertView view) {
        view.setVisibility(View.VISIBLE);
        // The view rises 20 px over 600 ms and comes back. REVERSE with INFINITE repeats this
        // until the view's animation is cleared or replaced.
        TranslateAnimation a = new TranslateAnimation(0f, 0f, 0f, -20f);
        a.setDuration(600L);
        a.setRepeatMode(Animation.REVERSE);
        a.setRepeatCount(Animation.INFINITE);
        view.startAnimation(a);
    }
}
