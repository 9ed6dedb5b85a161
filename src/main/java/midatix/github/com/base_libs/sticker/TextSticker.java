package midatix.github.com.base_libs.sticker;

import android.graphics.Rect;

import midatix.github.com.base_libs.Utils.StaticTextLayout;

/**
 * A sticker showing a text layout. Stretching its edge handle widens the text box instead of
 * scaling the letters.
 */
public class TextSticker extends BaseSticker {
    protected StaticTextLayout textItem;

    public TextSticker(int id) {
        super(id);
    }

    public StaticTextLayout getTextItem() {
        return textItem;
    }

    /** Lets go of the text layout once the sticker is removed. */
    public void dispose() {
        textItem = null;
    }

    public boolean isTextEditable() {
        return textItem != null;
    }

    /** Re-reads the text's size after an edit. */
    public void refreshTextBounds() {
        if (textItem == null) return;
        Rect bounds = textItem.getBounds();
        fixedWidth = bounds.width();
        fixedHeight = bounds.height();
    }

    /** The offsets of the text box when its width is stretched by the given factor. */
    public int[] getTextOffsets(float scale) {
        return new int[]{(int) (getWidth() * (scale - 1) / 2), 0};
    }
}
