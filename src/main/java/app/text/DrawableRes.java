/*
 * Gives the app.text package the ids of five icon drawables, each read from the app's generated R
 * class under the same name.
 */
package app.text;

import renrenex.collagemaker.photoeditor.R;

public class DrawableRes {
    public static final int ic_font_size = R.drawable.ic_font_size;
    public static final int ic_text_adjust = R.drawable.ic_text_adjust;
    public static final int ic_text_color = R.drawable.ic_text_color;
    public static final int ic_text_done = R.drawable.ic_text_done;
    public static final int ic_text_edit = R.drawable.ic_text_edit;
}
