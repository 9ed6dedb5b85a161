package midatix.github.com.base_libs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** The hand that hints "drag here"; AnimationUtils.startAnimation moves it up and down. */
public class DragAlertView extends ImageView {
    public DragAlertView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
