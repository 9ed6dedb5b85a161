package photo.edit.brush.path;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import brush.path.BrushHost;

/**
 * Stamps the square cells of the pattern sheet (a horizontal strip) in turn, starting at the
 * cell where the previous pattern stroke stopped.
 */
public class PatternBrush extends StampBrush {

    private final Bitmap pattern;
    private final int startIndex;
    /**
     * Where the next stroke should start its cell sequence; set after each full draw.
     */
    private int patternIndex;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public PatternBrush(BrushHost host, Bitmap pattern, int index) {
        super(host);
        this.pattern = pattern;
        this.startIndex = index;
        this.patternIndex = index;
    }

    public int getPatternIndex() {
        return patternIndex;
    }

    @Override
    protected void stamp(Canvas canvas, float x, float y, float stampSize, int index) {
        // Cells are squares as tall as the sheet, so the cell count is width / height, at least 1.
        // On a 600×100 sheet there are 6 cells; with start 4, stamp index 3 picks cell (4+3)%6 =
        // 1.
        int cell = pattern.getHeight();
        int cells = Math.max(1, pattern.getWidth() / cell);
        int c = (startIndex + index) % cells;
        float half = stampSize / 2;
        canvas.drawBitmap(pattern, new Rect(c * cell, 0, c * cell + cell, cell),
                new RectF(x - half, y - half, x + half, y + half), paint);
    }

    @Override
    protected void stamped(int count) {
        // draw repeats the whole stroke each time, so the index is computed from startIndex rather
        // than added up, and a redraw does not advance it twice. The value is not wrapped; stamp
        // reduces it modulo the cell count.
        patternIndex = startIndex + count;
    }
}
