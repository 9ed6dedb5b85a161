package midatix.github.com.base_libs.sticker;

import android.graphics.Matrix;

/**
 * Copies of a sticker's current move, rotate and scale matrices, the three that
 * MyStickerCanvasView.addSticker(sticker, rotate, move, scale, angle) takes back.
 */
public class StickerMatrices {
    public final Matrix mainMatrix;
    public final Matrix boundsMatrix;
    public final Matrix viewMatrix;

    public StickerMatrices(OldSticker sticker) {
        mainMatrix = new Matrix(sticker.getTranslateMatrix());
        boundsMatrix = new Matrix(sticker.getRotateMatrix());
        viewMatrix = new Matrix(sticker.getScaleMatrix());
    }
}
