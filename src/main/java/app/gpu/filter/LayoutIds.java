/*
 * Holds layout resource ids for the quick adjust filter activity, the filter view and panel, and
 * sticker items and pages.
 */
package app.gpu.filter;

import renrenex.collagemaker.photoeditor.R;

/** Resource ids (layout) used by the filter screens. */
public class LayoutIds {
    public static final int activity_quick_lite_adjust_filter = R.layout.activity_quick_lite_adjust_filter;
    public static final int view_filter = R.layout.view_filter;
    public static final int view_filter_panel = R.layout.view_filter_panel;
    public static final int stickerItem = R.layout.stickeritem;
    public static final int stickerPage = R.layout.stickerpage;
}
