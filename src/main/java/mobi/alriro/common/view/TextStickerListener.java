/*
 * Single-method callback interface passing a StaticTextLayout for text sticker editing.
 */
package mobi.alriro.common.view;

import midatix.github.com.base_libs.Utils.StaticTextLayout;

public interface TextStickerListener {

    void editTextSticker(StaticTextLayout textLayout);
}
