/*
 * Mirrors one animation id of R under its R name.
 */
package lib.shop.res;

import renrenex.collagemaker.photoeditor.R;

public final class AnimRes {
    public static final int one_to_one = R.anim.one_to_one;
}
