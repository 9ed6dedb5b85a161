/*
 * Aliases the theme_diy_view layout resource id for the core package.
 */
package collage.lib.core;

import renrenex.collagemaker.photoeditor.R;

public final class LayoutIds {
    public static final int theme_diy_view = R.layout.theme_diy_view;
}
