/*
 * Re-exports the CircleMaskView attribute array, and the index of its color attribute within that
 * array, for reading styled attributes.
 */
package photo.edit.brush;

import renrenex.collagemaker.photoeditor.R;

public final class Styleables {
    public static final int[] CircleMaskView = R.styleable.CircleMaskView;
    public static final int CircleMaskView_color = R.styleable.CircleMaskView_color;
}
