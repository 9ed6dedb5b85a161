/*
 * Re-exports the large and small brush item layout ids under this package.
 */
package collage.lib.brush;

import renrenex.collagemaker.photoeditor.R;

public final class BrushLayoutIds {
    public static final int brushItemLarge = R.layout.brush_item_large;
    public static final int brushItemSmall = R.layout.brush_item_small;
}
