package module.sticker.res;

import renrenex.collagemaker.photoeditor.R;

/** Resource ids (anim) of the makeup picker. */
public class R_anim {
    public static final int activity_exit = R.anim.activity_exit;
}
