/*
 * Holds drawable ids for the banner placeholder and the gradient icon.
 */
package app.bgview.res;

import renrenex.collagemaker.photoeditor.R;

public final class DrawableIds {
    public static final int banner_placeholder = R.drawable.banner_placeholder;
    public static final int gradient_icon = R.drawable.gradient_icon;
}
