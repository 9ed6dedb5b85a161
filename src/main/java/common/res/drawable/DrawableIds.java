/*
 * Constant aliases for drawable resource ids of the app's R class, so the icons can be referred to
 * through this class instead of R itself.
 */
package common.res.drawable;

import renrenex.collagemaker.photoeditor.R;

public final class DrawableIds {
    public static final int diyIcon = R.drawable.diy_icon;
    public static final int colorIcon = R.drawable.color_icon;
    public static final int goldenIcon = R.drawable.golden_icon;
    public static final int darkIcon = R.drawable.dark_icon;
    public static final int valentineIcon = R.drawable.valentine_icon;
    public static final int valentine2Icon = R.drawable.valentine2_icon;
    public static final int fotoIcon = R.drawable.foto_icon;
    public static final int hometimeIcon = R.drawable.hometime_icon;
    public static final int settingIcon = R.drawable.setting_icon;
}
