/*
 * Mirrors nineteen view ids of R under their R names, for the bg sort and bg select screens.
 */
package lib.module.res;

import renrenex.collagemaker.photoeditor.R;

public final class ResId {
    /**
     * Each value is the same int as its R field.
     */
    public static final int btn_sort_done = R.id.btn_sort_done;
    public static final int check_mark = R.id.check_mark;
    public static final int color_grid = R.id.color_grid;
    public static final int color_swatch = R.id.color_swatch;
    public static final int lock_badge = R.id.lock_badge;
    public static final int round_layout = R.id.round_layout;
    public static final int select_badge = R.id.select_badge;
    public static final int sort_recycler = R.id.sort_recycler;
    public static final int thumb_frame = R.id.thumb_frame;
    public static final int thumb_image = R.id.thumb_image;
    public static final int title_bar = R.id.title_bar;
    public static final int tv_sort = R.id.tv_sort;
    /**
     * From here on the names are camelCase. titleText is also mirrored by TabResId in
     * ext.sticker.res, and both read the same R field, so both hold the same int.
     */
    public static final int emptyView = R.id.emptyView;
    public static final int itemBadge = R.id.itemBadge;
    public static final int itemImage = R.id.itemImage;
    public static final int itemPlace = R.id.itemPlace;
    public static final int loadingView = R.id.loadingView;
    public static final int recyclerView = R.id.recyclerView;
    public static final int titleText = R.id.titleText;
}
