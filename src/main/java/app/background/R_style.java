package app.background;

import renrenex.collagemaker.photoeditor.R;

/** View ids of the banner page (ids, though the holder's name says style). */
public final class R_style {
    public static final int banner_image = R.id.banner_image;
    public static final int bc_close = R.id.bc_close;
    public static final int bc_diy = R.id.bc_diy;
    public static final int bc_mylist = R.id.bc_mylist;
    public static final int diy_hint = R.id.diy_hint;
    public static final int loading_view = R.id.loading_view;
    public static final int pick_button = R.id.pick_button;
    public static final int title_label = R.id.title_label;
    public static final int title_text = R.id.title_text;
}
