/*
 * Copies three string ids from the app's R into this package.
 */
package sticker.text.res;

import renrenex.collagemaker.photoeditor.R;

public class R_string {
    public static final int d = R.string.d;
    public static final int e = R.string.e;
    public static final int g = R.string.g;
}
