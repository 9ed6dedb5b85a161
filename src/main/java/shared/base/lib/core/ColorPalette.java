/*
 * Despite the class name, every field holds a drawable id, not a color: ten numbered confetti
 * drawables and five editing icons (delete, flip, mirror, resize, scale-rotate).
 */
package shared.base.lib.core;

import renrenex.collagemaker.photoeditor.R;

public class ColorPalette {
    /**
     * The confetti ids are separate fields; code that picks one by number has to map that number
     * to a field itself.
     */
    public static final int confetti1 = R.drawable.confetti1;
    public static final int confetti2 = R.drawable.confetti2;
    public static final int confetti3 = R.drawable.confetti3;
    public static final int confetti4 = R.drawable.confetti4;
    public static final int confetti5 = R.drawable.confetti5;
    public static final int confetti6 = R.drawable.confetti6;
    public static final int confetti7 = R.drawable.confetti7;
    public static final int confetti8 = R.drawable.confetti8;
    public static final int confetti9 = R.drawable.confetti9;
    public static final int confetti10 = R.drawable.confetti10;
    /**
     * The icon fields use camel case over lower-case resource names, e.g. deleteIcon reads
     * R.drawable.deleteicon.
     */
    public static final int deleteIcon = R.drawable.deleteicon;
    public static final int flipIcon = R.drawable.flipicon;
    public static final int mirrorIcon = R.drawable.mirroricon;
    public static final int resizeIcon = R.drawable.resizeicon;
    public static final int scaleRotateIcon = R.drawable.scalerotateicon;
}
