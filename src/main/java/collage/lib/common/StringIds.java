/*
 * Aliases the app's load-error string resource id for the common library.
 */
package collage.lib.common;

import renrenex.collagemaker.photoeditor.R;

public final class StringIds {
    public static final int loadError = R.string.loadError;
}
