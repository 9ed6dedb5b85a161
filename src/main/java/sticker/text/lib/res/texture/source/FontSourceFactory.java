/*
 * Lists the text background textures as a StickerSource. One process-wide instance, built on the
 * first getInstance call, counts the entries in assets text/bg_texture and makes a TextureItem for
 * each of 1.jpg through N.jpg; getCount and getRes then read that fixed list.
 */
package sticker.text.lib.res.texture.source;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.resource.ResourceItem;
import app.resource.StickerSource;
import sticker.text.lib.res.texture.TextureItem;

/**
 * The text background textures: assets text/bg_texture/1.jpg .. N.jpg, one item each.
 */
public class FontSourceFactory implements StickerSource {
    private static FontSourceFactory instance;
    private final List<TextureItem> items = new ArrayList<>();

    public static FontSourceFactory getInstance(Context context) {
        if (instance == null) {
            // The application context is kept so the instance holds no screen's context; later
            // calls ignore their context argument.
            instance = new FontSourceFactory(context.getApplicationContext());
        }
        return instance;
    }

    private FontSourceFactory(Context context) {
        int count = 0;
        try {
            String[] files = context.getAssets().list("text/bg_texture");
            count = files == null ? 0 : files.length;
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Only the count of entries is used, not their names: three files of any names give 1.jpg,
        // 2.jpg and 3.jpg, and a failed listing gives none.
        for (int i = 1; i <= count; i++) {
            items.add(new TextureItem(context, "text/bg_texture/" + i + ".jpg"));
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ResourceItem getRes(int position) {
        // position must lie in 0 to getCount()-1; List.get throws otherwise.
        return items.get(position);
    }
}
