/*
 * Collects string resource ids as constants so that filter screens can refer to them through this
 * class.
 */
package collage.base.lib.core;

import renrenex.collagemaker.photoeditor.R;

/** Resource ids (string) used by the filter screens. */
public class StringRes {
    /**
     * Labels for the eight image adjustments, one constant each.
     */
    public static final int adjust_brightness = R.string.adjust_brightness;
    public static final int adjust_contrast = R.string.adjust_contrast;
    public static final int adjust_highlight_shadow = R.string.adjust_highlight_shadow;
    public static final int adjust_natural_saturation = R.string.adjust_natural_saturation;
    public static final int adjust_saturation = R.string.adjust_saturation;
    public static final int adjust_sharpen = R.string.adjust_sharpen;
    public static final int adjust_vignette = R.string.adjust_vignette;
    public static final int adjust_white_balance = R.string.adjust_white_balance;
    /**
     * The last two ids are action labels rather than adjustments.
     */
    public static final int add_sticker = R.string.add_sticker;
    public static final int watch_ad = R.string.watch_ad;
}
