package app.background;

import android.content.Context;

import app.resource.BannerData;
import mobi.alriro.module_bgview.newbgview.BannerSource;

/** Counts the user's own (DIY) items of a banner: its items less the add cell. */
public class StickerTextView {
    private final int count;

    public StickerTextView(Context context, BannerData bannerData) {
        count = Math.max(0, new BannerSource(context, bannerData.getBanner()).getCount() - 1);
    }

    public int getCount() {
        return count;
    }
}
