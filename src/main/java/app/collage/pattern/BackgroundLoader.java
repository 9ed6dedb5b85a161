package app.collage.pattern;

import android.content.Context;

import mobi.alriro.module_bgview.newbgview.BgBannerCatalog;

/** Loads the background and pattern catalogue once per editor session. */
public class BackgroundLoader {
    public static BackgroundLoader current;

    public static void init(Context context) {
        if (current == null) {
            current = new BackgroundLoader();
            BgBannerCatalog.initBanners(context);
        }
    }
}
