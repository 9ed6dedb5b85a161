/*
 * Returns the width and height of the display in pixels, read fresh from the current resources on
 * each call.
 */
package midatix.github.com.base_libs.Utils;

import android.content.Context;

/** Screen size in pixels. */
public class ScreenUtils {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
