package midatix.github.com.base_libs.Utils;

import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * Draws the characters of a StaticTextLayout at the places its last refresh() measured: the
 * shadow pass, the stroke pass when stroke is on, then the text itself.
 */
public class TextDrawer {
    private final StaticTextLayout textLayout;

    public TextDrawer(StaticTextLayout textLayout) {
        this.textLayout = textLayout;
    }

    /**
     * left/top place the measured block; charDx/charDy shift every character once more.
     */
    public void draw(Canvas canvas, int left, int top, int charDx, int charDy) {
        Rect[] placed = textLayout.getLineRects();
        Rect[] glyphs = textLayout.getCharRects();
        String text = textLayout.getText();
        if (placed == null || glyphs == null || text == null) {
            return;
        }
        // Split (per-line) measuring leaves the newlines out of the rects.
        String chars = placed.length == text.length() ? text : text.replace("\n", "");
        int count = Math.min(chars.length(), Math.min(placed.length, glyphs.length));
        drawPass(canvas, chars, count, placed, glyphs, left + charDx, top + charDy, textLayout.getShadowPaint());
        if (textLayout.isStrokeEnabled()) {
            drawPass(canvas, chars, count, placed, glyphs, left + charDx, top + charDy, textLayout.getStrokePaint());
        }
        drawPass(canvas, chars, count, placed, glyphs, left + charDx, top + charDy, textLayout.getTextPaint());
    }

    /**
     * A glyph's ink rect is relative to its pen origin, so origin = placed rect minus ink offset.
     */
    private void drawPass(Canvas canvas, String chars, int count, Rect[] placed, Rect[] glyphs,
                          int dx, int dy, android.graphics.Paint paint) {
        for (int i = 0; i < count; i++) {
            char c = chars.charAt(i);
            if (c == '\n') {
                continue;
            }
            float x = dx + placed[i].left - glyphs[i].left;
            float y = dy + placed[i].top - glyphs[i].top;
            canvas.drawText(String.valueOf(c), x, y, paint);
        }
    }
}
