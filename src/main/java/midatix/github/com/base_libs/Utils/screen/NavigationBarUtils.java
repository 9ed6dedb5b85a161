package midatix.github.com.base_libs.Utils.screen;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;

/**
 * Tells whether the device shows an on-screen navigation bar.
 */
public class NavigationBarUtils {
    /** True when the usable display is smaller than the real one, the rest being the bar. */
    public static boolean hasNavigationBar(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics real = new DisplayMetrics();
        display.getRealMetrics(real);
        DisplayMetrics usable = new DisplayMetrics();
        display.getMetrics(usable);
        return real.heightPixels > usable.heightPixels || real.widthPixels > usable.widthPixels;
    }
}
