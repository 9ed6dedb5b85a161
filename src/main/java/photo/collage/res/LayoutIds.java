/*
 * Re-exports three activity layout ids from the generated R class so code in this package can use
 * its own constants.
 */
package photo.collage.res;

import renrenex.collagemaker.photoeditor.R;

public final class LayoutIds {
    public static final int activity_choose_theme = R.layout.activity_choose_theme;
    public static final int activity_cutout_ad = R.layout.activity_cutout_ad;
    public static final int activity_foto_play_ad = R.layout.activity_foto_play_ad;
}
