/*
 * Holds the banner corner radius dimen id for the background views.
 */
package app.bgview.res;

import renrenex.collagemaker.photoeditor.R;

public final class DimenIds {
    public static final int banner_corner_radius = R.dimen.banner_corner_radius;
}
