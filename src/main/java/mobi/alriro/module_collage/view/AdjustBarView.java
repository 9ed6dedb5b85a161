/*
 * Three seek bars, for outer margin, inner padding and corner rounding, inflated into this frame
 * and forwarded to one AdjustListener. While the user drags the padding or round bar,
 * LayoutImageView.dragging is true. Releasing clears it and resends the final value, so the
 * listener gets the last value once more with dragging false. The round bar also wraps its drag in
 * onDottedLine(true) and onDottedLine(false). The setSeek methods move the bars from code, which
 * Android's SeekBar reports as a change with fromUser false when the value differs.
 */
package mobi.alriro.module_collage.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import midatix.github.com.base_libs.Utils.Logger;

import mobi.alriro.module_collage.CollageLayoutIds;
import mobi.alriro.module_collage.R;
import mobi.alriro.module_collage.layout.LayoutImageView;

public class AdjustBarView extends FrameLayout {
    private View outerView;
    private View innerView;
    private SeekBar marginSeekBar;
    private SeekBar paddingSeekBar;
    private SeekBar roundSeekBar;
    private AdjustListener listener;
    /**
     * Static, so it is shared by every instance; it holds the last round value seen while a
     * listener was set.
     */
    public static int roundProgress = 0;

    public AdjustBarView(Context context) {
        super(context);
        initSeekBars();
    }

    private void initSeekBars() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attached to this view, so the ids below are found in the inflated tree.
        inflater.inflate(CollageLayoutIds.firstLayoutId, this, true);

        outerView = findViewById(R.id.outer);
        innerView = findViewById(R.id.inner);

        marginSeekBar = (SeekBar) findViewById(R.id.out_seekbar);
        marginSeekBar.setMax(50);
        marginSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The margin bar has no dragging flag and no release handling; every step is
                // forwarded as it happens.
                if(listener != null)
                    listener.onMarginChanged(progress);
            }
        });

        paddingSeekBar = (SeekBar) findViewById(R.id.in_seekbar);
        paddingSeekBar.setMax(50);
        paddingSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(listener != null) {
                    // Only user drags raise the flag; progress set from code leaves it as it is.
                    if (fromUser)
                        LayoutImageView.dragging = true;
                    listener.onPaddingChanged(progress);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if(listener != null) {
                    // The flag is cleared before the resend, so the listener's final update sees
                    // dragging false.
                    LayoutImageView.dragging = false;
                    listener.onPaddingChanged(seekBar.getProgress());
                }
            }
        });

        roundSeekBar = (SeekBar) findViewById(R.id.round_seekbar);
        roundSeekBar.setMax(100);
        roundSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.onDottedLine(true);
                }
                Logger.log("调节杆开始");
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(listener != null) {
                    // Recorded only when a listener is set.
                    roundProgress=progress;
                    if (fromUser)
                        LayoutImageView.dragging = true;
                    listener.onRoundChanged(progress);
                }
                Logger.log("调节杆滑动");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if(listener != null){
                    LayoutImageView.dragging = false;
                    listener.onRoundChanged(seekBar.getProgress());
                    // The final round value is sent before the dotted line is turned off.
                    listener.onDottedLine(false);
                }
                Logger.log("调节杆结束");
            }
        });
    }

    public void updateVisibility(boolean hideInner, boolean hideOuter) {
        // Both parts are shown first, undoing any earlier hide, and then the requested ones are
        // hidden. Example: updateVisibility(true, false) leaves only the outer part visible.
        innerView.setVisibility(View.VISIBLE);
        outerView.setVisibility(View.VISIBLE);
        if (hideInner && innerView != null) {
            innerView.setVisibility(View.GONE);
        }
        if (hideOuter && outerView != null) {
            outerView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Null is allowed; every callback checks for it.
     */
    public void setAdjustBarProgressListener(AdjustListener listener) {
        this.listener = listener;
    }

    public void setSeekBarInProgress(int progress) {
        if(paddingSeekBar != null)
            paddingSeekBar.setProgress(progress);

    }

    public void setSeekBarOutProgress(int progress){
        if(marginSeekBar != null)
            marginSeekBar.setProgress(progress);
    }

    public void setSeekRoundBarProgress(int progress){
        if(roundSeekBar != null)
            roundSeekBar.setProgress(progress);
    }



    public static interface AdjustListener{
        void onMarginChanged(int show);
        void onPaddingChanged(int show);
        void onRoundChanged(int show);
        void onDottedLine(boolean show);
    }

}
