/*
 * Sets up the status bar of an activity. Most callers go through setStatusBar, which can make the
 * bar transparent with the page drawn beneath it and picks light or dark icons. The
 * setStatusBarStyle, setStatusBarMode, setBarStyle, setTransparent, setTranslucent and
 * setupStatusBar methods only forward to it. initStatusBar and initNotchStatusBar build on it, and
 * the height getters read platform dimension resources by name.
 */
package midatix.github.com.base_libs.Utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

/**
 * Status bar look: icon colour, drawing under the bar, bar colour and system bar heights.
 */
public class StatusBarUtils {

    /**
     * @param lightContent true for white status bar icons (dark page), false for dark icons
     * @param transparent  true to lay the page out under a transparent status bar
     */
    public static void setStatusBar(Activity activity, boolean lightContent, boolean transparent) {
        Window window = activity.getWindow();
        View decor = window.getDecorView();
        // Starts from the current flags so that bits set elsewhere survive. All changes are
        // written back once, at the end.
        int flags = decor.getSystemUiVisibility();
        if (transparent) {
            // The bar colour set below does not apply while the translucent-status flag is on, so
            // that flag is cleared first.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // The window has to draw the system bar background itself for setStatusBarColor to
            // take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            // LAYOUT_FULLSCREEN lets content extend under the bar, and LAYOUT_STABLE keeps the
            // layout insets fixed. With transparent false, layout flags set by an earlier call are
            // left as they are.
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        }
        // The light-status-bar flag exists from API 23 on. On older devices the icon colour is
        // left to the system.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (lightContent) {
                // Without the light flag the system draws white icons, meant for a dark page.
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
        }
        decor.setSystemUiVisibility(flags);
    }

    public static void setStatusBarStyle(Activity activity, boolean lightContent, boolean transparent) {
        setStatusBar(activity, lightContent, transparent);
    }

    public static void setStatusBarMode(Activity activity, boolean lightContent, boolean transparent) {
        setStatusBar(activity, lightContent, transparent);
    }

    public static void setBarStyle(Activity activity, boolean lightContent, boolean transparent) {
        setStatusBar(activity, lightContent, transparent);
    }

    public static void setTransparent(Activity activity, boolean lightContent, boolean transparent) {
        setStatusBar(activity, lightContent, transparent);
    }

    public static void setTranslucent(Activity activity, boolean lightContent, boolean transparent) {
        setStatusBar(activity, lightContent, transparent);
    }

    public static void setupStatusBar(Activity activity, boolean lightContent, boolean transparent) {
        setStatusBar(activity, lightContent, transparent);
    }

    /**
     * colorRes is a colour resource id, resolved for the activity's theme. Layout and icon flags
     * are not touched.
     */
    public static void setStatusBarColor(Activity activity, int colorRes) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(activity, colorRes));
    }

    /** Page with a navigation bar: keep the status bar, page lies under it with white icons. */
    public static void initStatusBar(Activity activity) {
        // Clearing the window's fullscreen flag brings the status bar back before it is made
        // transparent.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setStatusBar(activity, true, true);
    }

    /** Notch or full-screen display: also use the cutout area. */
    public static void initNotchStatusBar(Activity activity) {
        // Cutout modes exist from API 28 on. SHORT_EDGES lets the window extend into the notch on
        // the short edges of the screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(lp);
        }
        // The cutout attributes are applied first, then the transparent bar with white icons.
        initStatusBar(activity);
    }

    public static int getStatusBarHeight(Context context) {
        return dimen(context, "status_bar_height");
    }

    public static int getTopInset(Context context) {
        return getStatusBarHeight(context);
    }

    public static int getNavigationBarHeight(Context context) {
        return dimen(context, "navigation_bar_height");
    }

    private static int dimen(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "dimen", "android");
        // An id of 0 means the platform has no such dimension, so the height is reported as 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
