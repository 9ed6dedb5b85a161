/*
 * Builds its whole layout in code. A top row holds cancel, the item name, the value text, a small
 * dot and confirm. Below it a frame stacks two sliders of the same height. The host wires clicks
 * and slider listeners through the setters and pushes values with setProgress, setmax,
 * setProgress200 and showValue. It picks the active slider by visibility. The value text changes
 * only through showValue; neither slider updates it.
 */
package midatix.github.com.base_libs.view.adjustbar;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import midatix.github.com.base_libs.view.bubbleSeekbar.BubbleSeekBar;

/**
 * Bottom bar for one adjustment: cancel and confirm buttons around the item name and its value,
 * above either the slider (SeekBarView) or, after initBubbleMode, a 0..200 BubbleSeekBar.
 */
public class AdjustBarView extends LinearLayout {
    /**
     * Public so callers can hide the standard slider when switching modes. It is the same object
     * as seekBarView.
     */
    public final View normalSeekBarLayout;
    private final SeekBarView seekBarView;
    private final BubbleSeekBar bubbleSeekBar;
    private final ImageView cancelButton;
    private final ImageView enterButton;
    private final TextView nameText;
    private final TextView valueText;
    private final View rightDot;

    public AdjustBarView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.parseColor("#ff1d1d1d"));
        // 12 dp of horizontal padding and half that vertically.
        int pad = dp(12);
        setPadding(pad, pad / 2, pad, pad / 2);

        LinearLayout top = new LinearLayout(context);
        top.setGravity(Gravity.CENTER_VERTICAL);
        cancelButton = button(context, android.R.drawable.ic_menu_close_clear_cancel);
        enterButton = button(context, android.R.drawable.ic_menu_save);
        nameText = text(context);
        valueText = text(context);
        rightDot = new View(context);
        rightDot.setBackgroundColor(Color.WHITE);
        rightDot.setVisibility(GONE);
        top.addView(cancelButton, new LayoutParams(dp(40), dp(40)));
        // Zero width with weight 1 lets the name take whatever space the fixed-size buttons and
        // the value text leave.
        top.addView(nameText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        top.addView(valueText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        top.addView(rightDot, new LayoutParams(dp(4), dp(4)));
        top.addView(enterButton, new LayoutParams(dp(40), dp(40)));
        addView(top, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        FrameLayout bars = new FrameLayout(context);
        seekBarView = new SeekBarView(context);
        normalSeekBarLayout = seekBarView;
        bars.addView(seekBarView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp(40)));
        bubbleSeekBar = new BubbleSeekBar(context);
        // The bubble slider's range is fixed at 0..200 here.
        bubbleSeekBar.setMax(200);
        // Both sliders overlap in the FrameLayout, so only one should be visible at a time.
        bubbleSeekBar.setVisibility(GONE);
        bars.addView(bubbleSeekBar, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp(40)));
        addView(bars, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private int dp(float v) {
        // Truncates toward zero. For example, 12 dp at density 2.75 gives 33 px.
        return (int) (v * getResources().getDisplayMetrics().density);
    }

    private ImageView button(Context context, int icon) {
        ImageView view = new ImageView(context);
        view.setImageResource(icon);
        view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        return view;
    }

    private TextView text(Context context) {
        TextView view = new TextView(context);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    /** Switches to the 0..200 bubble slider (the caller hides normalSeekBarLayout). */
    public void initBubbleMode() {
        bubbleSeekBar.setVisibility(VISIBLE);
    }

    /**
     * Writes to the bubble slider; setProgress writes to the standard one.
     */
    public void setProgress200(int progress) {
        bubbleSeekBar.setProgress(progress);
    }

    public void setAdjust_seek_bar200(BubbleSeekBar.OnProgressChangedListener listener) {
        bubbleSeekBar.setOnProgressChangedListener(listener);
    }

    public void setAdjust_seek_bar(SeekBarView.OnSeekProgressListener listener) {
        seekBarView.setOnSeekProgressListener(listener);
    }

    public SeekBarView getAdjust_seek_bar() {
        return seekBarView;
    }

    public void setBtn_adjust_enter(OnClickListener listener) {
        enterButton.setOnClickListener(listener);
    }

    public void setBtn_adjust_cancel(OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }

    public void setCentertv(String name) {
        nameText.setText(name);
    }

    public void showValue(int value) {
        valueText.setText(String.valueOf(value));
    }

    public void setProgress(int progress) {
        // Progress is in the SeekBarView's own range: -100..100 unless setmax has been called.
        seekBarView.setProgress(progress);
    }

    public void setmax(int max) {
        // Switches the standard slider to a one-sided 0..max range.
        seekBarView.setMax(max);
    }

    /** Marks a two-sided item (value shown as half the progress). */
    public void setRightdian(boolean show) {
        rightDot.setVisibility(show ? VISIBLE : GONE);
    }
}
