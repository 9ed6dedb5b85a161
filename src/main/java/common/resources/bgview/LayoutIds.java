/*
 * Aliases for two layout resource ids of the app's R.
 */
package common.resources.bgview;

import renrenex.collagemaker.photoeditor.R;

public final class LayoutIds {
    public static final int bannerDialog = R.layout.banner_dialog;
    public static final int bannerItem = R.layout.banner_item;
}
