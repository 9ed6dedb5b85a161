/*
 * Gives the tab_selected_bg drawable id a name in this package.
 */
package text.sticker.res;

public class DrawableRes {
    public static final int tab_selected_bg = renrenex.collagemaker.photoeditor.R.drawable.tab_selected_bg;
}
