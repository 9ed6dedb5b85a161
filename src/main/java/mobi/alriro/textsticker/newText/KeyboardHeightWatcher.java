/*
 * Shows a zero-width, full-height popup that resizes with the soft keyboard and listens to its own
 * layout passes. After start(), each layout pass compares the screen height with the bottom of the
 * visible frame and reports the gap when it differs from the last value. dismiss() detaches the
 * listener and drops the callback before closing the popup.
 */
package mobi.alriro.textsticker.newText;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Measures the soft keyboard with an invisible full-height popup: its visible frame shrinks by
 * the keyboard height. Reports 0 when the keyboard is closed.
 */
public class KeyboardHeightWatcher extends PopupWindow implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Height is in pixels, with 0 meaning no keyboard.
     */
    public interface KeyboardHeightListener {
        void onHeightChanged(int height);
    }

    private final Activity activity;
    private final View popupView;
    private KeyboardHeightListener heightListener;
    /**
     * Starts at -1 so the first measurement, even 0, is always reported.
     */
    private int lastHeight = -1;

    public KeyboardHeightWatcher(Activity activity) {
        super(activity);
        this.activity = activity;
        popupView = new View(activity);
        setContentView(popupView);
        // Resize mode makes the popup's window shrink when the keyboard opens, which is what the
        // measurement reads.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // The popup must take part in input method layout, or the keyboard would not shrink it.
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // Zero width keeps the popup from covering the screen, and the transparent background
        // keeps it invisible.
        setWidth(0);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(0));
        // Layout passes of the popup's view drive the measurement.
        popupView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setHeightListener(KeyboardHeightListener listener) {
        this.heightListener = listener;
    }

    /**
     * The popup needs the activity window's token, so it is shown once the decor view is attached.
     */
    public void start() {
        final View parent = activity.getWindow().getDecorView();
        parent.post(new Runnable() {
            @Override
            public void run() {
                // Checking isShowing avoids showing twice, and the token and finishing checks
                // prevent showing against a window that is absent or closing.
                if (!isShowing() && parent.getWindowToken() != null && !activity.isFinishing()) {
                    showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
                }
            }
        });
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        popupView.getWindowVisibleDisplayFrame(visible);
        int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
        // With heightPixels 2000 and a visible bottom of 1200 the height is 800; a bottom beyond
        // heightPixels is clamped to 0.
        int height = Math.max(0, screenHeight - visible.bottom);
        // lastHeight changes only while a listener is set, so a listener added later still gets
        // the current height on the next pass.
        if (height != lastHeight && heightListener != null) {
            lastHeight = height;
            heightListener.onHeightChanged(height);
        }
    }

    @Override
    public void dismiss() {
        // The listener is removed before closing so that the closing layout pass reports nothing.
        popupView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        heightListener = null;
        super.dismiss();
    }
}
