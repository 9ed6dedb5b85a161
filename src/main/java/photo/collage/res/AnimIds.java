/*
 * Re-exports the close-in and close-out animation ids from the generated R class.
 */
package photo.collage.res;

import renrenex.collagemaker.photoeditor.R;

/** Animations of the house-ad screen. */
public final class AnimIds {
    public static final int anim_close_in = R.anim.anim_close_in;
    public static final int anim_close_out = R.anim.anim_close_out;
}
