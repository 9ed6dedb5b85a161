/*
 * Re-exposes, under this package, the view ids of five buttons (replace, adjust, crop, mirror,
 * flip) and of their five text labels.
 */
package res.app.ids;

import renrenex.collagemaker.photoeditor.R;

public final class ViewIds {
    public static final int btn_replace = R.id.btn_replace;
    public static final int btn_adjust = R.id.btn_adjust;
    public static final int btn_crop = R.id.btn_crop;
    public static final int btn_mirror = R.id.btn_mirror;
    public static final int btn_flip = R.id.btn_flip;
    /**
     * The labels follow the same order as the buttons above, one per button.
     */
    public static final int txt_replace = R.id.txt_replace;
    public static final int txt_adjust = R.id.txt_adjust;
    public static final int txt_crop = R.id.txt_crop;
    public static final int txt_mirror = R.id.txt_mirror;
    public static final int txt_flip = R.id.txt_flip;
}
