package mobi.alriro.module_collage.model;

import android.content.Context;

/** Remembers the template chosen for each photo count (prefs "usepicnum", key = photo count). */
public class TemplateSaver {
    public static void save(Context context, int photoCount, int templateNumber) {
        context.getSharedPreferences("usepicnum", Context.MODE_PRIVATE).edit()
                .putInt(String.valueOf(photoCount), templateNumber).apply();
    }
}
