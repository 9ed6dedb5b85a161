/*
 * Frame layout that adds a 40 dp close image at its top end corner when constructed. A tap calls
 * the CloseListener given to setClick. The listener is read on each click, so it can be set or
 * replaced after the view is created.
 */
package midatix.github.com.base_libs.view.adpop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The house-ad card of the cutout feature: a close button in its top corner tells the host to
 * close.
 */
public class ADCutout extends FrameLayout {
    public interface CloseListener {
        void close();
    }

    private CloseListener closeListener;

    public ADCutout(Context context, AttributeSet attrs) {
        super(context, attrs);
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        ImageView closeButton = new ImageView(context);
        closeButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before setClick has been called is ignored.
                if (closeListener != null) {
                    closeListener.close();
                }
            }
        });
        addView(closeButton, new LayoutParams(size, size, Gravity.TOP | Gravity.END));
    }

    public void setClick(CloseListener listener) {
        this.closeListener = listener;
    }
}
