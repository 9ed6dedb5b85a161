package d.a.a.a.b0.sticker;

import android.graphics.Canvas;

/** The picture under the stickers: its pixel size, its size on screen, and how it draws. */
public interface StickerBackground {
    int getWidth();

    int getHeight();

    int getViewWidth();

    int getViewHeight();

    void drawBackground(Canvas canvas);
}
