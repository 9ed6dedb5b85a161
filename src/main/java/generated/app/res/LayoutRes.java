/*
 * Mirrors two layout ids of R, color_gallery_view and text_color_picker, under their names.
 */
package generated.app.res;

public class LayoutRes {
    public static final int color_gallery_view = renrenex.collagemaker.photoeditor.R.layout.color_gallery_view;
    public static final int text_color_picker = renrenex.collagemaker.photoeditor.R.layout.text_color_picker;
}
