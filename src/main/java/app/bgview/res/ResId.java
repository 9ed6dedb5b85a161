/*
 * Collects the view ids used by the background picker views, so they can be referenced without
 * importing the app's R class. Each field is the id of the same name.
 */
package app.bgview.res;

import renrenex.collagemaker.photoeditor.R;

public final class ResId {
    public static final int add_image = R.id.add_image;
    public static final int add_label = R.id.add_label;
    /**
     * The same R.id.banner_image as R_style.banner_image; both fields name one id.
     */
    public static final int banner_image = R.id.banner_image;
    public static final int banner_panel = R.id.banner_panel;
    public static final int blur_list = R.id.blur_list;
    public static final int color_list = R.id.color_list;
    public static final int diy_panel = R.id.diy_panel;
    public static final int gradient_list = R.id.gradient_list;
    public static final int hint_text = R.id.hint_text;
    public static final int name_button = R.id.name_button;
    public static final int pattern_list = R.id.pattern_list;
    public static final int pattern_title = R.id.pattern_title;
    public static final int rl_color = R.id.rl_color;
    public static final int rl_gradient = R.id.rl_gradient;
    public static final int subtitle_text = R.id.subtitle_text;
    public static final int title_text = R.id.title_text;
}
