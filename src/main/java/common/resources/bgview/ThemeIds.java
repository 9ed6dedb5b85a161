/*
 * Alias for the dialogTheme style id of the app's R.
 */
package common.resources.bgview;

import renrenex.collagemaker.photoeditor.R;

public final class ThemeIds {
    public static final int dialogTheme = R.style.dialogTheme;
}
