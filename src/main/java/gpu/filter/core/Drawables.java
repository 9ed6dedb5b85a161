/*
 * Mirrors drawable ids of R used by the filter screens: twenty-two tool icons and three seek bar
 * backgrounds, each constant equal to its R field.
 */
package gpu.filter.core;

import renrenex.collagemaker.photoeditor.R;

/** Resource ids (drawable) used by the filter screens. */
public class Drawables {
    /**
     * Icons come in pairs, name and name_selected, for eleven tools from blue to white_balance, so
     * each tool has a plain and a selected drawable; a new tool needs both entries.
     */
    public static final int ic_blue = R.drawable.ic_blue;
    public static final int ic_blue_selected = R.drawable.ic_blue_selected;
    public static final int ic_brightness = R.drawable.ic_brightness;
    public static final int ic_brightness_selected = R.drawable.ic_brightness_selected;
    public static final int ic_contrast = R.drawable.ic_contrast;
    public static final int ic_contrast_selected = R.drawable.ic_contrast_selected;
    public static final int ic_green = R.drawable.ic_green;
    public static final int ic_green_selected = R.drawable.ic_green_selected;
    public static final int ic_hue = R.drawable.ic_hue;
    public static final int ic_hue_selected = R.drawable.ic_hue_selected;
    public static final int ic_red = R.drawable.ic_red;
    public static final int ic_red_selected = R.drawable.ic_red_selected;
    public static final int ic_saturation = R.drawable.ic_saturation;
    public static final int ic_saturation_selected = R.drawable.ic_saturation_selected;
    public static final int ic_shadow = R.drawable.ic_shadow;
    public static final int ic_shadow_selected = R.drawable.ic_shadow_selected;
    public static final int ic_sharpen = R.drawable.ic_sharpen;
    public static final int ic_sharpen_selected = R.drawable.ic_sharpen_selected;
    public static final int ic_vignette = R.drawable.ic_vignette;
    public static final int ic_vignette_selected = R.drawable.ic_vignette_selected;
    public static final int ic_white_balance = R.drawable.ic_white_balance;
    public static final int ic_white_balance_selected = R.drawable.ic_white_balance_selected;
    /**
     * Three seek bar backgrounds: a gradient one and one each for hue and white balance, which
     * match two of the tool names above.
     */
    public static final int seek_bg_gradient = R.drawable.seek_bg_gradient;
    public static final int seek_bg_hue = R.drawable.seek_bg_hue;
    public static final int seek_bg_white_balance = R.drawable.seek_bg_white_balance;
}
