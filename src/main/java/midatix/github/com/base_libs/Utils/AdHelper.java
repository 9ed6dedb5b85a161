package midatix.github.com.base_libs.Utils;

import android.view.View;

/**
 * Small helpers for the ad slots of the screens.
 */
public class AdHelper {

    /** Hooks the screen's ad slots up to the ad service; ads do not run here, so nothing is attached. */
    public static void attach(android.app.Activity activity) {
    }

    /** Shows an ad container once its ad has loaded. */
    public static void revealView(View view) {
        if (view != null) view.setVisibility(View.VISIBLE);
    }
}
