/*
 * Copies the fill, outline and set-color layout ids from the app's R into this package.
 */
package text.sticker.res;

public class LayoutRes {
    public static final int layout_fill = renrenex.collagemaker.photoeditor.R.layout.layout_fill;
    public static final int layout_outline = renrenex.collagemaker.photoeditor.R.layout.layout_outline;
    public static final int layout_set_color = renrenex.collagemaker.photoeditor.R.layout.layout_set_color;
}
