/*
 * Re-exports view ids from the app's R class into app.text.res, keeping each resource name
 * unchanged.
 */
package app.text.res;

import renrenex.collagemaker.photoeditor.R;

public class IdRes {
    public static final int fl_overlay = R.id.fl_overlay;
    public static final int iv_icon = R.id.iv_icon;
    public static final int ll_content = R.id.ll_content;
    public static final int ll_setting_panel = R.id.ll_setting_panel;
    public static final int rb_background = R.id.rb_background;
    public static final int rb_outline = R.id.rb_outline;
    public static final int rb_shadow = R.id.rb_shadow;
    public static final int rb_text_color = R.id.rb_text_color;
    public static final int rv_fonts = R.id.rv_fonts;
    public static final int rv_primary = R.id.rv_primary;
    public static final int rv_secondary = R.id.rv_secondary;
    public static final int sb_progress = R.id.sb_progress;
    /**
     * The five tab_seekbar_ ids share the suffixes alpha, angle, blur and spacing with strings in
     * R_string; opacity has no string of that name there.
     */
    public static final int tab_seekbar_alpha = R.id.tab_seekbar_alpha;
    public static final int tab_seekbar_angle = R.id.tab_seekbar_angle;
    public static final int tab_seekbar_blur = R.id.tab_seekbar_blur;
    public static final int tab_seekbar_opacity = R.id.tab_seekbar_opacity;
    public static final int tab_seekbar_spacing = R.id.tab_seekbar_spacing;
    public static final int tv_title = R.id.tv_title;
}
