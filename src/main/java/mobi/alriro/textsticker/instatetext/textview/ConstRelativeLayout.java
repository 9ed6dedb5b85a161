/*
 * Pins its own height to the first non-zero height it is laid out with, so later size changes keep
 * the new width but the old height. The new layout params are posted to a handler, so they are
 * applied after the current layout pass rather than during it.
 */
package mobi.alriro.textsticker.instatetext.textview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class ConstRelativeLayout extends RelativeLayout {

    private Handler handler = new Handler();
    /**
     * Holds the first non-zero height seen; 0 means none has been recorded yet, so a first pass
     * with height 0 is passed over.
     */
    private int topView = 0;
    public ConstRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getTopView() {
        return topView;
    }

    // Keeps the first measured height and pins the layout to it
    @Override
    protected void onSizeChanged(final int width, int h, int oldw, int oldh) {
        if (topView == 0) {
            topView = h;
        }
        handler.post(new Runnable() {

            @Override
            public void run() {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, topView);
                setLayoutParams(params);
            }
        });
    }
}
