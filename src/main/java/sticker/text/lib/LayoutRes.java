/*
 * Gives the texture_gallery_view layout id a name in this package.
 */
package sticker.text.lib;

public class LayoutRes {
    public static final int texture_gallery_view = renrenex.collagemaker.photoeditor.R.layout.texture_gallery_view;
}
