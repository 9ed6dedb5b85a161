package app.base.lib.core.sticker;

import java.util.ArrayList;
import java.util.List;

import midatix.github.com.base_libs.sticker.StickerItem;

/** A sticker made of several stickers that are added together. */
public class StickerGroup extends StickerItem {
    private final List<StickerItem> stickers = new ArrayList<>();

    public List<StickerItem> getStickers() {
        return stickers;
    }
}
