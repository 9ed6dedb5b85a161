package midatix.github.com.base_libs.Utils;

import android.app.Activity;

/** Window set-up of an editor page. */
public class WindowUtils {
    /** The page keeps the status bar and lies under it, with light icons. */
    public static void setupWindow(Activity activity) {
        StatusBarUtils.initStatusBar(activity);
    }
}
