/*
 * Mirrors the R.id values of the collage editor's buttons and views in one place, so other
 * packages can refer to them without the app's R class. Each field is the id of the same name.
 */
package app.collage.common;

import renrenex.collagemaker.photoeditor.R;

/** Resource ids (id) used by the collage editor. */
public final class ViewIds {
    public static final int btn_bottom = R.id.btn_bottom;
    /**
     * Ids ending in _diy are separate ids from their plain counterparts, such as btn_bottom and
     * btn_bottom_diy.
     */
    public static final int btn_bottom_diy = R.id.btn_bottom_diy;
    public static final int btn_change = R.id.btn_change;
    public static final int btn_crop = R.id.btn_crop;
    public static final int btn_del = R.id.btn_del;
    public static final int btn_delete_diy = R.id.btn_delete_diy;
    public static final int btn_diy_crop = R.id.btn_diy_crop;
    public static final int btn_filter = R.id.btn_filter;
    public static final int btn_flip = R.id.btn_flip;
    public static final int btn_frame_diy = R.id.btn_frame_diy;
    public static final int btn_left = R.id.btn_left;
    public static final int btn_mirror = R.id.btn_mirror;
    public static final int btn_replace = R.id.btn_replace;
    public static final int btn_right = R.id.btn_right;
    public static final int btn_rotate = R.id.btn_rotate;
    public static final int btn_top = R.id.btn_top;
    public static final int btn_zoom_in = R.id.btn_zoom_in;
    public static final int btn_zoom_out = R.id.btn_zoom_out;
    public static final int hint_text = R.id.hint_text;
    /**
     * img_flip and img_mirror are distinct from btn_flip and btn_mirror.
     */
    public static final int img_flip = R.id.img_flip;
    public static final int img_mirror = R.id.img_mirror;
    public static final int scroll_content = R.id.scroll_content;
    public static final int scroll_view = R.id.scroll_view;
}
