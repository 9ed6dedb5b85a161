package d.a.a.a.b0.sticker;

import midatix.github.com.base_libs.sticker.OldSticker;

/** Extra callback of a sticker canvas host: the copy/edit icon of a text sticker was pressed. */
public interface TextStickerListener {
    default void onTextEdit(float x, float y, OldSticker sticker) {
    }
}
