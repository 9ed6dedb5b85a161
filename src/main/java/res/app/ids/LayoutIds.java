/*
 * Gives the theme button bar layout id a name in this package.
 */
package res.app.ids;

import renrenex.collagemaker.photoeditor.R;

public final class LayoutIds {
    public static final int theme_button_bar = R.layout.theme_button_bar;
}
