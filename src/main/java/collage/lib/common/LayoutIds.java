/*
 * Gives the common library a named alias for the theme-change activity's layout resource id.
 */
package collage.lib.common;

import renrenex.collagemaker.photoeditor.R;

public final class LayoutIds {
    public static final int activityChangeTheme = R.layout.activitychangetheme;
}
