/*
 * Reads and writes app settings in the "app_settings" file. Each PrefKey is stored under its enum
 * name, the same name PrefUtils reads.
 */
package midatix.github.com.base_libs.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Single-file app settings, keyed by {@link PrefKey}.
 */
public class Prefs {
    /**
     * PrefUtils opens this same file name, so the two must change together.
     */
    private static final String FILE = "app_settings";

    public enum PrefKey {
        /**
         * Stored keys are the constant names, so renaming a constant hides any value already saved
         * under the old name.
         */
        OUTSIZE, OUTSIZE_INT, ISBUY_AD
    }

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, PrefKey key, String defaultValue) {
        return sp(context).getString(key.name(), defaultValue);
    }

    public static void putString(Context context, PrefKey key, String value) {
        // apply makes the change visible to later reads at once, but writes it to disk in the
        // background.
        sp(context).edit().putString(key.name(), value).apply();
    }

    public static void putInt(Context context, PrefKey key, int value) {
        sp(context).edit().putInt(key.name(), value).apply();
    }

    public static boolean getBoolean(Context context, PrefKey key, boolean defaultValue) {
        return sp(context).getBoolean(key.name(), defaultValue);
    }
}
