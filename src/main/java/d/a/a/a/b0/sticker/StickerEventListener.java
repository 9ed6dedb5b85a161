package d.a.a.a.b0.sticker;

import midatix.github.com.base_libs.sticker.BaseSticker;
import midatix.github.com.base_libs.sticker.OldSticker;

/** Callbacks of a sticker canvas to its host. */
public interface StickerEventListener {
    void onStickerSelected(BaseSticker sticker);

    /** The resize icon was pressed. */
    void onStickerAction(BaseSticker sticker);

    /** The delete icon was pressed; null when no DIY sticker is concerned. */
    void onDiyEdit(OldSticker sticker);

    void onFlip(BaseSticker sticker);

    void onDeselect();

    void onUpOrCancel();

    void onDown(BaseSticker sticker, int x, int y);

    void onMove(int x, int y);

    void onLongPress(BaseSticker sticker);

    void onDoubleTap(OldSticker sticker);
}
