/*
 * Re-exports two app drawable ids as constants under this package.
 */
package brush.paint.lib;

import renrenex.collagemaker.photoeditor.R;

public final class R_drawable {
    public static final int ICON_NONE = R.drawable.icon_none;
    public static final int ICON_PLACEHOLDER = R.drawable.icon_placeholder;
}
