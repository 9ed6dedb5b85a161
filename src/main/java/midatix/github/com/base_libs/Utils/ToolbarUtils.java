package midatix.github.com.base_libs.Utils;

import android.os.Handler;
import android.view.View;

/** Hides the top tool bar with a fade. */
public class ToolbarUtils {
    public static void hideToolbar(View view, Handler handler) {
        AnimationUtils.hideView(view, handler);
    }
}
