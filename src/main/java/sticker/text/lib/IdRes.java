/*
 * Gives the gallery and pointer_view ids names in this package.
 */
package sticker.text.lib;

public class IdRes {
    public static final int gallery = renrenex.collagemaker.photoeditor.R.id.gallery;
    public static final int pointer_view = renrenex.collagemaker.photoeditor.R.id.pointer_view;
}
