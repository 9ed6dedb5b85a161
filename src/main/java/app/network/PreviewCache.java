/*
 * Stores string values by key in the private SharedPreferences file preview_cache, through a
 * lazily created singleton shared by the whole process. The URL, path and plain put/get/remove
 * methods all use one key space, so a URL and a path under the same key overwrite each other. Call
 * init with a Context first; without it, every call falls back to the application context held by
 * AppUtils.
 */
package app.network;

import android.content.Context;
import android.content.SharedPreferences;

import midatix.github.com.base_libs.Utils.AppUtils;

/** Persistent map from a remote resource name to its resolved download URL (or cached path). */
public class PreviewCache {
    private static final String PREFS_NAME = "preview_cache";
    private static PreviewCache instance;
    private Context context;

    public static synchronized PreviewCache getInstance() {
        if (instance == null) {
            instance = new PreviewCache();
        }
        return instance;
    }

    public void init(Context context) {
        // Keeping only the application context stops the singleton from holding on to an Activity.
        this.context = context.getApplicationContext();
    }

    private SharedPreferences prefs() {
        // The preferences are looked up on every call. Writes use apply, so they reach disk in the
        // background, while reads in this process see them at once.
        return (context != null ? context : AppUtils.applicationContext)
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void put(String key, String url) {
        prefs().edit().putString(key, url).apply();
    }

    public String get(String key) {
        // Returns null for a key that was never stored or has been removed.
        return prefs().getString(key, null);
    }

    public void remove(String key) {
        prefs().edit().remove(key).apply();
    }

    public void putUrl(String key, String url) {
        put(key, url);
    }

    public String getCachedUrl(String key) {
        return get(key);
    }

    public void removeUrl(String key) {
        remove(key);
    }

    public void putCachedPath(String key, String path) {
        put(key, path);
    }

    public String getCachedPath(String key) {
        return get(key);
    }

    public void removeCachedPath(String key) {
        remove(key);
    }
}
