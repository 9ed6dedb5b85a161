/*
 * Gives app.text.res the two view_add_text_ layout ids, read from the app's R class.
 */
package app.text.res;

import renrenex.collagemaker.photoeditor.R;

public class LayoutRes {
    public static final int view_add_text_color = R.layout.view_add_text_color;
    public static final int view_add_text_seek_bar = R.layout.view_add_text_seek_bar;
}
