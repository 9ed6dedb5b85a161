/*
 * Re-exports the background panel layout id from the generated R class.
 */
package module.bgview.res;

import renrenex.collagemaker.photoeditor.R;

public final class LayoutIds {
    public static final int bgPanel = R.layout.bg_panel;
}
