/*
 * Gives the pointer_color color id a name in this package.
 */
package text.sticker.res;

public class ColorRes {
    public static final int pointer_color = renrenex.collagemaker.photoeditor.R.color.pointer_color;
}
