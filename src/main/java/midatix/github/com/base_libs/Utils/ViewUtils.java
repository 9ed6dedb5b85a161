/*
 * Adds press feedback and attention animations to views. linkTouchEffect installs a touch listener
 * that shrinks a target view while a finger is down. addTouchEffect and its many aliases
 * (applyButtonStyle, addClickEffect, prepareView, applyStyle and the rest) apply that listener to
 * a view itself. init starts an endless gentle pulse, update restarts it, and highlight plays a
 * short burst. Because a view runs one view animation at a time, starting any of these replaces
 * the one running. The scale constants below are shared by every method.
 */
package midatix.github.com.base_libs.Utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * Touch feedback and small animations for buttons and list items.
 */
public class ViewUtils {
    /**
     * 0.9 shrinks the view to 90% of its size while it is pressed. It grows back over
     * PRESS_DURATION.
     */
    private static final float PRESSED_SCALE = 0.9f;
    private static final long PRESS_DURATION = 100;
    /**
     * 3000 ms, the delay scheduleHide waits before hiding.
     */
    private static final long HIDE_DELAY = 3000;

    /** While a finger is down on the view, the view shrinks slightly; clicks still go through. */
    public static void addTouchEffect(View view) {
        // The view serves as both touch source and scaled target.
        linkTouchEffect(view, view);
    }

    /** Touches on {@code source} press {@code target} (for example a button and its icon). */
    @SuppressLint("ClickableViewAccessibility")
    public static void linkTouchEffect(View source, final View target) {
        // A null view on either side leaves everything unchanged, without an error.
        if (source == null || target == null) return;
        // Replaces any touch listener already set on source. Callers that set their own touch
        // listener must not call this afterwards.
        source.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        // ViewPropertyAnimator scales around the view's pivot, which is its centre
                        // by default. A new press restarts from the current scale.
                        target.animate().scaleX(PRESSED_SCALE).scaleY(PRESSED_SCALE).setDuration(PRESS_DURATION).start();
                        break;
                    case MotionEvent.ACTION_UP:
                    // CANCEL restores the size too, so a touch taken over by a scrolling parent
                    // does not leave the target shrunk.
                    case MotionEvent.ACTION_CANCEL:
                        target.animate().scaleX(1f).scaleY(1f).setDuration(PRESS_DURATION).start();
                        break;
                }
                // Returning false leaves the event unconsumed, so the view still gets its own
                // touch handling, including clicks and pressed state.
                return false;
            }
        });
    }

    public static void bindCloseButton(View source, View target) {
        linkTouchEffect(source, target);
    }

    public static void applyButtonStyle(View view) {
        addTouchEffect(view);
    }

    public static void addClickEffect(View view) {
        addTouchEffect(view);
    }

    public static void addClickEffect(View view, Context context) {
        addTouchEffect(view);
    }

    public static void addPressEffect(View view) {
        addTouchEffect(view);
    }

    public static void applyTouchEffect(View view) {
        addTouchEffect(view);
    }

    public static void applyRipple(View view) {
        addTouchEffect(view);
    }

    public static void prepareView(View view) {
        addTouchEffect(view);
    }

    public static void adjustView(View view) {
        addTouchEffect(view);
    }

    public static void adjustView(View view, Context context) {
        addTouchEffect(view);
    }

    public static void applyTextStyle(View view, Context context) {
        addTouchEffect(view);
    }

    public static void applyPressEffect(View view, Context context) {
        addTouchEffect(view);
    }

    public static void applyStyle(View view, Context context) {
        addTouchEffect(view);
    }

    public static void setClickFeedback(View view, Context context) {
        addTouchEffect(view);
    }

    public static void applyButtonEffect(View view, Context context) {
        addTouchEffect(view);
    }

    public static void applyItemEffect(View view, Context context) {
        addTouchEffect(view);
    }

    public static void decorateItem(View view, Context context) {
        addTouchEffect(view);
    }

    /** Starts a slow repeating pulse that draws the eye to the view (the "free" button). */
    public static void init(View view, Context context) {
        if (view == null) return;
        // Also installs the press listener, so calling init replaces any touch listener the view
        // had.
        addTouchEffect(view);
        // The pulse scales from 100% to 108% around the view's centre, since the pivots are 0.5 of
        // the view's own size.
        ScaleAnimation pulse = new ScaleAnimation(1f, 1.08f, 1f, 1.08f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        pulse.setDuration(700);
        pulse.setRepeatMode(Animation.REVERSE);
        // With REVERSE and INFINITE, each cycle grows for 700 ms and shrinks for 700 ms, and it
        // runs until clearAnimation is called.
        pulse.setRepeatCount(Animation.INFINITE);
        view.startAnimation(pulse);
    }

    public static void setupView(View view, Context context) {
        init(view, context);
    }

    /** Restarts the pulse, e.g. after the list behind the view changed. */
    public static void update(View view) {
        if (view == null) return;
        // The running pulse is cleared before init starts a new one. init then also sets the touch
        // listener again.
        view.clearAnimation();
        init(view, view.getContext());
    }

    public static void refreshView(View view) {
        update(view);
    }

    /** One short pulse to point at the view. */
    public static void highlight(View view) {
        // Scales to 115% around the centre. It replaces any running pulse, which does not come
        // back on its own.
        ScaleAnimation pulse = new ScaleAnimation(1f, 1.15f, 1f, 1.15f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        pulse.setDuration(150);
        pulse.setRepeatMode(Animation.REVERSE);
        // With three repeats and REVERSE, the animation runs four times for 150 ms each (grow,
        // shrink, grow, shrink), 600 ms in all, and ends at normal size.
        pulse.setRepeatCount(3);
        view.startAnimation(pulse);
    }

    public static void resetAnimation(View view) {
        view.clearAnimation();
    }

    public static void hideWithAnim(View view) {
        // Fades from opaque to clear over 200 ms. No fill-after and no visibility change are set,
        // so once the fade ends the view is drawn at full alpha again.
        AlphaAnimation fade = new AlphaAnimation(1f, 0f);
        fade.setDuration(200);
        view.startAnimation(fade);
    }

    /** Hides the view a few seconds later. */
    public static void scheduleHide(final View view, Handler handler) {
        // The handler must not be null. The posted runnable is never removed, so the view becomes
        // GONE even if it was shown again within the 3 seconds.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.GONE);
            }
        }, HIDE_DELAY);
    }
}
