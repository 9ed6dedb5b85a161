package d.a.a.a.b0.sticker;

import midatix.github.com.base_libs.sticker.BaseSticker;

/** A sticker was under the finger when it lifted. */
public interface StickerSelectListener {
    void onSelected(BaseSticker sticker);
}
