/*
 * Holds drawable resource ids for the normal and selected theme label backgrounds.
 */
package app.collage.res;

import renrenex.collagemaker.photoeditor.R;

public final class ColorIds {
    public static final int theme_label_normal_bg = R.drawable.theme_label_normal_bg;
    public static final int theme_label_selected_bg = R.drawable.theme_label_selected_bg;
}
