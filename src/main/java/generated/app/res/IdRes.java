/*
 * Mirrors thirteen view ids of R under their R names.
 */
package generated.app.res;

public class IdRes {
    /**
     * Each value is the same int as its R field.
     */
    public static final int alpha_seek_bar = renrenex.collagemaker.photoeditor.R.id.alpha_seek_bar;
    public static final int color_gallery = renrenex.collagemaker.photoeditor.R.id.color_gallery;
    public static final int gallery = renrenex.collagemaker.photoeditor.R.id.gallery;
    public static final int gallery_pointer = renrenex.collagemaker.photoeditor.R.id.gallery_pointer;
    public static final int gradient_gallery = renrenex.collagemaker.photoeditor.R.id.gradient_gallery;
    public static final int none_button = renrenex.collagemaker.photoeditor.R.id.none_button;
    /**
     * The six shadow_ ids share their names with the drawables in this package's DrawableRes, but
     * id and drawable resources are separate types, so the ints differ.
     */
    public static final int shadow_bottom = renrenex.collagemaker.photoeditor.R.id.shadow_bottom;
    public static final int shadow_center = renrenex.collagemaker.photoeditor.R.id.shadow_center;
    public static final int shadow_left_bottom = renrenex.collagemaker.photoeditor.R.id.shadow_left_bottom;
    public static final int shadow_none = renrenex.collagemaker.photoeditor.R.id.shadow_none;
    public static final int shadow_right = renrenex.collagemaker.photoeditor.R.id.shadow_right;
    public static final int shadow_right_bottom = renrenex.collagemaker.photoeditor.R.id.shadow_right_bottom;
    public static final int title_text = renrenex.collagemaker.photoeditor.R.id.title_text;
}
