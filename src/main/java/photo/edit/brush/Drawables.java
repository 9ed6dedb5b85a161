/*
 * Re-exports the brush pattern drawable id from the generated R class.
 */
package photo.edit.brush;

import renrenex.collagemaker.photoeditor.R;

public final class Drawables {
    public static final int pattern = R.drawable.pattern;
}
