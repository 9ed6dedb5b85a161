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

    @Override
    public void setEditable2(boolean editable) {
    }

    @Override
    public void setSelectable(boolean selectable) {
    }
}
