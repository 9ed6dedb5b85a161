package collage.module.main;

import renrenex.collagemaker.photoeditor.R;

/** Resource ids (anim) used by the collage editor. */
public final class AnimRes {
    public static final int activityTransition = R.anim.activitytransition;
}
