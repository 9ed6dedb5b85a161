/*
 * Wraps a platform SeekBar whose raw progress starts at 0, and offsets it by min so callers read
 * and write in the shown range. In the default two-sided mode, raw 150 reads as 50. A centre mark
 * sits behind the bar in the frame. setProgress raises a flag while writing so the change callback
 * stays silent. The finish callback reports getProgress when the touch ends.
 */
package midatix.github.com.base_libs.view.adjustbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

/**
 * Slider of the adjust bar. By default two-sided, -100..100 with a centre mark; setMax(m) makes
 * it one-sided 0..m. The listener hears the user's moves, not values set by setProgress.
 */
public class SeekBarView extends FrameLayout {
    private final SeekBar seekBar;
    private final View centerMark;
    /**
     * Offset added to raw progress. -100 with raw max 200 gives -100..100; setMax sets it to 0.
     */
    private int min = -100;
    private OnSeekProgressListener listener;
    /**
     * True only during setProgress, so onProgressChanged skips changes made by code.
     */
    private boolean settingProgress;

    public interface OnSeekProgressListener {
        void onProgress(int progress);

        void onFinished(int progress);
    }

    public SeekBarView(Context context) {
        this(context, null);
    }

    public SeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        centerMark = new View(context);
        centerMark.setBackgroundColor(Color.WHITE);
        centerMark.setVisibility(GONE);
        // Added before the SeekBar, so it is drawn underneath it.
        addView(centerMark, new LayoutParams((int) (2 * density), (int) (12 * density), Gravity.CENTER));
        seekBar = new SeekBar(context);
        // Raw range 0..200, which pairs with min -100.
        seekBar.setMax(200);
        addView(seekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Converts raw progress back to the shown range. For example, raw 0 is reported as
                // -100.
                if (!settingProgress && listener != null) listener.onProgress(progress + min);
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                if (listener != null) listener.onFinished(getProgress());
            }
        });
    }

    public void setOnSeekProgressListener(OnSeekProgressListener listener) {
        this.listener = listener;
    }

    public void setMax(int max) {
        min = 0;
        seekBar.setMax(max);
        centerMark.setVisibility(GONE);
    }

    public void setProgress(int progress) {
        settingProgress = true;
        // Raw value is progress minus min. For example, 30 in two-sided mode becomes raw 130; the
        // SeekBar clamps anything outside its raw range.
        seekBar.setProgress(progress - min);
        settingProgress = false;
    }

    public int getProgress() {
        return seekBar.getProgress() + min;
    }

    /** Shows the mark at the centre of the track (the zero of a two-sided bar). */
    public void setCenterrect(boolean show) {
        // The mark can only show in two-sided mode. After setMax it stays hidden.
        centerMark.setVisibility(show && min < 0 ? VISIBLE : GONE);
    }

    /** With special set, the track shows bitmap (a colour scale) instead of the plain line. */
    public void setSpecialImage(boolean special, Bitmap bitmap) {
        seekBar.setProgressDrawable(special && bitmap != null
                ? new BitmapDrawable(getResources(), bitmap) : new ColorDrawable(Color.GRAY));
    }

    public void setSpecial(boolean special) {
        // Passing true changes nothing here; a bitmap track is set through setSpecialImage.
        if (!special) seekBar.setProgressDrawable(new ColorDrawable(Color.GRAY));
    }
}
