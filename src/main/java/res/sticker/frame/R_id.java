/*
 * Copies twenty view ids from the app's generated R, each field named as the id it reads, so code
 * in this package can find views without importing R. The list is in name order, and an id that no
 * longer exists in R stops this class from compiling.
 */
package res.sticker.frame;

import renrenex.collagemaker.photoeditor.R;

/** Resource ids (id) of the frame and makeup screens. */
public class R_id {
    /**
     * A new id goes in by name order; its value comes straight from R.
     */
    public static final int apply_button = R.id.apply_button;
    public static final int back_button = R.id.back_button;
    public static final int background_image = R.id.background_image;
    public static final int cancel_button = R.id.cancel_button;
    public static final int clear_button = R.id.clear_button;
    public static final int content_view = R.id.content_view;
    public static final int frame_border = R.id.frame_border;
    public static final int hint_view = R.id.hint_view;
    public static final int loading_view = R.id.loading_view;
    public static final int preview_image = R.id.preview_image;
    public static final int pro_panel = R.id.pro_panel;
    public static final int recycler_view = R.id.recycler_view;
    public static final int root_layout = R.id.root_layout;
    public static final int selected_mark = R.id.selected_mark;
    public static final int sticker_recycler = R.id.sticker_recycler;
    public static final int tab_layout = R.id.tab_layout;
    public static final int thumb_image = R.id.thumb_image;
    public static final int title_text = R.id.title_text;
    public static final int top_bar = R.id.top_bar;
    public static final int view_pager = R.id.view_pager;
}
