/*
 * Gives this package the ids of five drawable resources, each read from the app's generated R
 * class under its own name, so code here can use them without importing R.
 */
package app.module.res;

import renrenex.collagemaker.photoeditor.R;

public final class DrawableIds {
    public static final int color_custom = R.drawable.color_custom;
    public static final int color_transparent = R.drawable.color_transparent;
    public static final int diy_add = R.drawable.diy_add;
    public static final int tab_checked = R.drawable.tab_checked;
    public static final int tab_unchecked = R.drawable.tab_unchecked;
}
