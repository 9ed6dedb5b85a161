package mobi.alriro.module_collage.layout;

import android.graphics.Canvas;

/**
 * Draws a cell in its own shape: draw(Canvas) on screen, draw(Canvas, dstW, dstH, coreW, coreH)
 * into an output canvas of dstW x dstH for a collage view of coreW x coreH. Implementers name
 * these drawContent / drawClipped or override them directly.
 */
public interface LayoutDraw {
    default void draw(Canvas canvas) {
        drawContent(canvas);
    }

    default void draw(Canvas canvas, int dstWidth, int dstHeight, int coreWidth, int coreHeight) {
        drawClipped(canvas, dstWidth, dstHeight, coreWidth, coreHeight);
    }

    default void drawContent(Canvas canvas) {
    }

    default void drawClipped(Canvas canvas, int dstWidth, int dstHeight, int coreWidth, int coreHeight) {
    }
}
