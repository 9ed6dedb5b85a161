/*
 * Holds the default thumbnail drawable id for code outside the app package.
 */
package app.base.res.values;

import renrenex.collagemaker.photoeditor.R;

public class ColorPalette {
    public static final int defaultThumb = R.drawable.default_thumb;
}
