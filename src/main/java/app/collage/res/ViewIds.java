/*
 * Holds view resource ids for the theme label and its first and last holders.
 */
package app.collage.res;

import renrenex.collagemaker.photoeditor.R;

public final class ViewIds {
    public static final int first_holder = R.id.first_holder;
    public static final int last_holder = R.id.last_holder;
    public static final int theme_label = R.id.theme_label;
}
