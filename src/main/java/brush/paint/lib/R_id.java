/*
 * Re-exports five app view ids as constants under this package, so its code can name them without
 * importing the app's R class.
 */
package brush.paint.lib;

import renrenex.collagemaker.photoeditor.R;

public final class R_id {
    public static final int IMAGE = R.id.image;
    public static final int SELECTED_MARK = R.id.selected_mark;
    public static final int PREMIUM_BADGE = R.id.premium_badge;
    public static final int EDIT_BADGE = R.id.edit_badge;
    public static final int COLOR_VIEW = R.id.color_view;
}
