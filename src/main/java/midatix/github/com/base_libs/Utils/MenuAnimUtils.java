package midatix.github.com.base_libs.Utils;

import android.os.Handler;
import android.view.View;

/** Hides a bottom menu panel by sliding it down. */
public class MenuAnimUtils {
    public static void hideMenu(View view, Handler handler) {
        AnimationUtils.hideToBottom(view, handler);
    }
}
