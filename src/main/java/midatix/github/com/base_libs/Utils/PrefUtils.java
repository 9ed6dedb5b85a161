package midatix.github.com.base_libs.Utils;

import android.content.Context;

/** Reads the int settings that {@link Prefs} writes (same settings file, same key names). */
public class PrefUtils {
    public enum Key {
        OUTSIZE_INT
    }

    public static int getInt(Context context, Key key, int defaultValue) {
        return context.getSharedPreferences("app_settings", Context.MODE_PRIVATE).getInt(key.name(), defaultValue);
    }
}
