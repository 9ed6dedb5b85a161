/*
 * Holds layout ids for the background picker and pattern views.
 */
package app.bgview.res;

import renrenex.collagemaker.photoeditor.R;

public final class LayoutIds {
    public static final int bg_picker_view = R.layout.bg_picker_view;
    public static final int pattern_bg_view = R.layout.pattern_bg_view;
}
