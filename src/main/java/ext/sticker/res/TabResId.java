/*
 * Mirrors eight id constants of the app's R class under the same names, so sticker panel code can
 * use them without importing R; each value equals its R field.
 */
package ext.sticker.res;

import renrenex.collagemaker.photoeditor.R;

/** Resource ids (id) of the sticker panel. */
public class TabResId {
    public static final int firstView = R.id.firstView;
    public static final int mainView = R.id.mainView;
    public static final int secondView = R.id.secondView;
    public static final int shopButton = R.id.shopButton;
    public static final int tabLayout = R.id.tabLayout;
    public static final int titleText = R.id.titleText;
    public static final int touchBlocker = R.id.touchBlocker;
    public static final int viewPager = R.id.viewPager;
}
