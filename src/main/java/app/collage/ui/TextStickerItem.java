package app.collage.ui;

import midatix.github.com.base_libs.sticker.BaseSticker;

import mobi.alriro.textsticker.newText.view.StickerTextView;

/**
 * Sticker holding a text view; editable and selectable changes are ignored.
 */
public class TextStickerItem extends BaseSticker {
    public StickerTextView textView;

    public TextStickerItem(int i) {
        super(i);
    }

    public void setEditable2(boolean editable) {
    }

    public void setSelectable(boolean selectable) {
    }

    /** The width limit of the text, given as the id at construction. */
    public int getMaxWidth() {
        return getLayerId();
    }

    /** The height limit of the text, given as the id at construction. */
    public int getMaxHeight() {
        return getZOrder();
    }
}
