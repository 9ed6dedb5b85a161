/*
 * Copies three mipmap ids from the app's R into this package.
 */
package sticker.text.res;

import renrenex.collagemaker.photoeditor.R;

public class R_mipmap {
    public static final int a = R.mipmap.a;
    public static final int b = R.mipmap.b;
    public static final int c = R.mipmap.c;
}
