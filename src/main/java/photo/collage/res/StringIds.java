/*
 * Re-exports the load-error string id from the generated R class.
 */
package photo.collage.res;

import renrenex.collagemaker.photoeditor.R;

public final class StringIds {
    public static final int load_error = R.string.load_error;
}
