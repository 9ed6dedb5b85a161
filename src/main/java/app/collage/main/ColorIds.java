/*
 * Maps color resource ids from the generated R class to constants, so editor code can reach them
 * through this class.
 */
package app.collage.main;

import renrenex.collagemaker.photoeditor.R;

/** Resource ids (color) used by the collage editor. */
public final class ColorIds {
    public static final int ic_pro_insquare = R.color.ic_pro_insquare;
    public static final int seekbar_color = R.color.seekbar_color;
    public static final int seekbar_temperature = R.color.seekbar_temperature;
    public static final int seekbar_touch_back = R.color.seekbar_touch_back;
}
