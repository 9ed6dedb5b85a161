/*
 * Gives typed int and boolean access to CameraErrorStore, passing a file name and key straight
 * through.
 */
package midatix.github.com.base_libs.Utils;

import android.content.Context;

/**
 * Typed access to the same named-preferences store as {@link CameraErrorStore}.
 */
public class PrefsHelper {
    public static int getInt(Context context, String name, String key) {
        // 0 is passed as the fallback. The stored value is cast to Integer, so the key must hold
        // an int.
        return (Integer) CameraErrorStore.get(context, name, key, 0);
    }

    public static void putInt(Context context, String name, String key, int value) {
        CameraErrorStore.put(context, name, key, value);
    }

    public static void putBoolean(Context context, String name, String key, boolean value) {
        CameraErrorStore.put(context, name, key, value);
    }
}
