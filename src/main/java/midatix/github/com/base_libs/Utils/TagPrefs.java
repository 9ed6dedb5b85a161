package midatix.github.com.base_libs.Utils;

import android.content.Context;

/**
 * String values of the CameraErrorStore preference files (the share screen's hashtags).
 */
public class TagPrefs extends CameraErrorStore {

    /** The stored string, or null when none is stored. */
    public static String getString(Context context, String name, String key) {
        return (String) get(context, name, key, null);
    }

    public static void putString(Context context, String name, String key, String value) {
        put(context, name, key, value);
    }
}
