package mobi.alriro.common.utils;

import android.graphics.PointF;

import midatix.github.com.base_libs.Utils.AppUtils;

/**
 * Where a DIY photo lands in the 360-unit square: a cell centre, a scale (the photo's side in px,
 * three fifths of the cell's side in dp) and a small tilt. The photos fill a near-square grid row
 * by row; the variant picks one of a few tilt patterns.
 */
public class GridCell {
    private static final float SIZE = 360f;
    private final PointF center;
    private final float scale;
    private final float rotation;

    GridCell(PointF center, float scale, float rotation) {
        this.center = center;
        this.scale = scale;
        this.rotation = rotation;
    }

    public PointF getCenter() {
        return center;
    }

    public float getScale() {
        return scale;
    }

    public float getRotation() {
        return rotation;
    }

    /** Number of tilt patterns; lastIndex is the number of photos minus one. */
    public static int getRandomRange(int lastIndex) {
        return lastIndex < 1 ? 1 : 3;
    }

    /** One cell per photo; lastIndex is the number of photos minus one. */
    public static GridCell[] createGrid(int lastIndex, int variant) {
        int count = lastIndex + 1;
        GridCell[] cells = new GridCell[Math.max(count, 0)];
        int cols = (int) Math.ceil(Math.sqrt(Math.max(count, 1)));
        int rows = (int) Math.ceil(count / (float) cols);
        float cellW = SIZE / cols;
        float cellH = SIZE / Math.max(rows, 1);
        for (int i = 0; i < count; i++) {
            int row = i / cols;
            int col = i % cols;
            float tilt = variant == 0 ? 0f : (variant == 1 ? 8f : -8f) * ((i % 2 == 0) ? 1 : -1);
            cells[i] = new GridCell(new PointF(col * cellW + cellW / 2f, row * cellH + cellH / 2f),
                    Math.min(cellW, cellH) * AppUtils.density * 0.6f, tilt);
        }
        return cells;
    }

    /** The grid keeps nothing between editor sessions: a layout depends on its count and variant alone. */
    public static void reset() {
    }
}
