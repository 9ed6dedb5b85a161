/*
 * Mirrors twelve drawable ids of R: six shadow_ options, each with a normal drawable and a
 * _pressed drawable, all under their R names.
 */
package generated.app.res;

public class DrawableRes {
    /**
     * Each option keeps the pattern name then name_pressed, so adding an option means adding both
     * entries here and both drawables in the resources.
     */
    public static final int shadow_bottom = renrenex.collagemaker.photoeditor.R.drawable.shadow_bottom;
    public static final int shadow_bottom_pressed = renrenex.collagemaker.photoeditor.R.drawable.shadow_bottom_pressed;
    public static final int shadow_center = renrenex.collagemaker.photoeditor.R.drawable.shadow_center;
    public static final int shadow_center_pressed = renrenex.collagemaker.photoeditor.R.drawable.shadow_center_pressed;
    public static final int shadow_left_bottom = renrenex.collagemaker.photoeditor.R.drawable.shadow_left_bottom;
    public static final int shadow_left_bottom_pressed = renrenex.collagemaker.photoeditor.R.drawable.shadow_left_bottom_pressed;
    /**
     * shadow_none also has a normal and a pressed drawable, like the other five options.
     */
    public static final int shadow_none = renrenex.collagemaker.photoeditor.R.drawable.shadow_none;
    public static final int shadow_none_pressed = renrenex.collagemaker.photoeditor.R.drawable.shadow_none_pressed;
    public static final int shadow_right = renrenex.collagemaker.photoeditor.R.drawable.shadow_right;
    public static final int shadow_right_pressed = renrenex.collagemaker.photoeditor.R.drawable.shadow_right_pressed;
    public static final int shadow_right_bottom = renrenex.collagemaker.photoeditor.R.drawable.shadow_right_bottom;
    public static final int shadow_right_bottom_pressed = renrenex.collagemaker.photoeditor.R.drawable.shadow_right_bottom_pressed;
}
