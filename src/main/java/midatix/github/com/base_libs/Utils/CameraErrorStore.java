/*
 * Reads and writes single values in named private SharedPreferences files, picking the typed
 * getter or putter from the runtime class of the value. get dispatches on the default value:
 * Boolean, Integer, Long and Float use their typed getters, and anything else, null included, is
 * read as a String. put dispatches the same way on the value and commits with apply. A key has to
 * be read with the type it was written with, because the typed SharedPreferences getters throw
 * ClassCastException on a mismatch. The other methods are aliases of get and put.
 */
package midatix.github.com.base_libs.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key/value store over named SharedPreferences files. A value is read back with the type of the
 * default passed in (Boolean, Integer, Long, Float or String).
 */
public class CameraErrorStore {
    /** Set once storage permission has been granted (read on the splash screen). */
    public static final String STORE_NAME = "permission";
    public static final String STORE_KEY = "is_grant";
    /** Marks that the bundled history stickers have been copied. */
    public static final String historyPrefName = "history";
    public static final String historyCopiedKey = "history_copied";

    public static Object get(Context context, String name, String key, Object defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        if (defaultValue instanceof Boolean) {
            // instanceof is false for null, so none of these casts unboxes a null.
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        // A non-null default of another type, such as a Double, is turned into a String with
        // toString, and a String comes back. A default of 1.5d returns "1.5" when the key is
        // absent.
        return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    public static void put(Context context, String name, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
        // A Double matches no branch and is stored as a string, so reading it back needs a String
        // default.
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // A null value goes to putString, which SharedPreferences treats as removing the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply updates memory at once and writes to disk in the background, so a later get in the
        // same process already sees the value.
        editor.apply();
    }

    public static boolean contains(Context context, String name, String key) {
        // True for a key of any stored type.
        return context.getSharedPreferences(name, Context.MODE_PRIVATE).contains(key);
    }

    public static Object getValue(Context context, String name, String key, Object defaultValue) {
        return get(context, name, key, defaultValue);
    }

    public static Object getParam(Context context, String name, String key, Object defaultValue) {
        return get(context, name, key, defaultValue);
    }

    public static Object getPreference(Context context, String name, String key, Object defaultValue) {
        return get(context, name, key, defaultValue);
    }

    public static void putValue(Context context, String name, String key, Object value) {
        put(context, name, key, value);
    }

    public static void setParam(Context context, String name, String key, Object value) {
        put(context, name, key, value);
    }

    /**
     * Accepts any Object; the stored type follows the value as in put.
     */
    public static void saveBoolean(Context context, String name, String key, Object value) {
        put(context, name, key, value);
    }

    public static void saveFlag(Context context, String name, String key, Object value) {
        put(context, name, key, value);
    }

    /**
     * Stores the value in the same way as put; nothing is written to a log.
     */
    public static void logEvent(Context context, String name, String key, Object value) {
        put(context, name, key, value);
    }

    public static void recordEvent(Context context, String name, String key, Object value) {
        put(context, name, key, value);
    }
}
