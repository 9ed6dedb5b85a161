/*
 * Exposes four animation resource ids from the app's generated R class to this package.
 */
package app.text;

import renrenex.collagemaker.photoeditor.R;

public class AnimRes {
    public static final int enterAnim = R.anim.enter_anim;
    public static final int exitAnim = R.anim.exit_anim;
    public static final int close_enter = R.anim.close_enter;
    public static final int close_exit = R.anim.close_exit;
}
