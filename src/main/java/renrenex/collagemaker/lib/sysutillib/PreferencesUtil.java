package renrenex.collagemaker.lib.sysutillib;

import android.content.Context;

import midatix.github.com.base_libs.Utils.CameraErrorStore;

/**
 * Older entry to the named-preferences store of {@link CameraErrorStore}.
 */
public class PreferencesUtil {
    public static void save(Context context, String name, String key, boolean value) {
        CameraErrorStore.put(context, name, key, value);
    }

    public static void save(Context context, String name, String key, String value) {
        CameraErrorStore.put(context, name, key, value);
    }

    /** Returns the stored string, or null when none is stored. */
    public static String get(Context context, String name, String key) {
        return (String) CameraErrorStore.get(context, name, key, null);
    }
}
