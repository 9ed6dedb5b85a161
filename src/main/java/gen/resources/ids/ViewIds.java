/*
 * Mirrors one view id of R under its R name.
 */
package gen.resources.ids;

import renrenex.collagemaker.photoeditor.R;

public final class ViewIds {
    public static final int theme_image = R.id.theme_image;
}
