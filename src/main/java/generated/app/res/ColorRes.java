/*
 * Mirrors the pointer_color colour id of R.
 */
package generated.app.res;

public class ColorRes {
    public static final int pointer_color = renrenex.collagemaker.photoeditor.R.color.pointer_color;
}
