package module.collage.common;

import renrenex.collagemaker.photoeditor.R;

/** Resource ids (anim) used by the collage editor. */
public final class AnimIds {
    public static final int activityEnter = R.anim.activityenter;
    public static final int activityExit = R.anim.activityexit;
    public static final int enterAnim = R.anim.enteranim;
    public static final int exitAnim = R.anim.exitanim;
}
