/*
 * Static holder for the latest picked sticker ids and items, replaced with fresh copies on every
 * pick.
 */
package mobi.alriro.newsticker.sticker;

import midatix.github.com.base_libs.sticker.StickerItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StickerCache {
    public static List<String> stickerIds=new ArrayList<String>();
    public static Map<String,StickerItem> stickerMap=new HashMap<String,StickerItem>();
}
