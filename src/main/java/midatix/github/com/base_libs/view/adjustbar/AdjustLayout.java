/*
 * A single row with a weighted BubbleSeekBar filling the width beside a square close button, both
 * 40 dp tall. The constructor sets the range and starting progress before any listener exists, so
 * that first value reaches no listener. Callers then attach the progress and close listeners.
 */
package midatix.github.com.base_libs.view.adjustbar;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import midatix.github.com.base_libs.view.bubbleSeekbar.BubbleSeekBar;

/** Filter strength bar of the collage editor: a 0..100 slider starting at progress, and a close button. */
public class AdjustLayout extends LinearLayout {
    private final BubbleSeekBar seekBar;
    private final ImageView closeButton;

    public AdjustLayout(Context context, int progress) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.parseColor("#ff1d1d1d"));
        // 40 dp in pixels, used for both the bar height and the square close button.
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        seekBar = new BubbleSeekBar(context);
        seekBar.setMax(100);
        seekBar.setProgress(progress);
        addView(seekBar, new LayoutParams(0, size, 1));
        closeButton = new ImageView(context);
        closeButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        addView(closeButton, new LayoutParams(size, size));
    }

    public void setOnProgressChangeListener(BubbleSeekBar.OnProgressChangedListener listener) {
        seekBar.setOnProgressChangedListener(listener);
    }

    public void setOnCloseClickListener(OnClickListener listener) {
        closeButton.setOnClickListener(listener);
    }
}
