/*
 * Gives one layout id of the app's R a name in this package.
 */
package sticker.text.res;

import renrenex.collagemaker.photoeditor.R;

public class R_layout {
    public static final int w = R.layout.w;
}
