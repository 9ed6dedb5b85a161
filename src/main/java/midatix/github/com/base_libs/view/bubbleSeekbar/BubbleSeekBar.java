/*
 * SeekBar subclass that installs its own change listener and relays events to a single
 * OnProgressChangedListener. Every progress change, whether from the user or from code, fires
 * onProgressChanged and then getProgressOnFinally with the same values. Lifting the finger fires
 * getProgressOnActionUp with the current progress.
 */
package midatix.github.com.base_libs.view.bubbleSeekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/** Seek bar (0..max, default 100) that reports moves, the lift of the finger and the final value. */
public class BubbleSeekBar extends SeekBar {
    private OnProgressChangedListener listener;

    public interface OnProgressChangedListener {
        void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);

        void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);

        void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);
    }

    public BubbleSeekBar(Context context) {
        this(context, null);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (listener == null) return;
                // The integer progress is also passed as the float argument, so the two always
                // match.
                listener.onProgressChanged(BubbleSeekBar.this, progress, progress, fromUser);
                listener.getProgressOnFinally(BubbleSeekBar.this, progress, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Uses getProgress, the value at the moment the finger lifts.
                if (listener != null) listener.getProgressOnActionUp(BubbleSeekBar.this, getProgress(), getProgress());
            }
        });
    }

    public void setProgress(float progress) {
        // Rounds to the nearest integer, e.g. 12.5 becomes 13, then calls the int overload, which
        // clamps to the bar's range.
        setProgress(Math.round(progress));
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }
}
