/*
 * Holds the single layout id activity_add_text, read from the app's R class.
 */
package app.text;

import renrenex.collagemaker.photoeditor.R;

public class LayoutRes {
    public static final int activity_add_text = R.layout.activity_add_text;
}
