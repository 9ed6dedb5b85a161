/*
 * The constructor picks a branch from the bean's icon and group and fills items once. After that,
 * getCount and getItem only read the list. The items can be BannerItem, StickerItem or
 * TiledBackgroundRenderer objects. bannerItem and patternTile set up the two common item kinds,
 * and diyStickers lists the thumbnail files the DIY branch turns into tiles.
 */
package mobi.alriro.module_bgview.newbgview;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.download.BaseDownloader;
import app.download.DownloadManager;
import app.resource.BannerItem;
import app.resource.ResourceItem;
import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.CameraErrorStore;
import midatix.github.com.base_libs.bean.NewBannerBean;
import midatix.github.com.base_libs.sticker.StickerItem;

/**
 * The items of one background group:
 * "diy": an empty add cell at 0, then the user's DIY stickers (newest first) as pattern tiles;
 * "color" / "color_select": one of three palettes ("color" follows the saved COLOR_STATUS tab,
 * "color1".."color3" name theirs); "foto" / "hometime": bundled pattern tiles with a card colour;
 * any other group: its numbered images, bundled under assets bg/&lt;icon&gt;/ when local, downloaded
 * under .newbackgroud/&lt;icon&gt;/ otherwise (those are drawn by TiledBackgroundRenderer); a
 * downloaded pattern pack's images (.pattern/&lt;icon&gt;/) are pattern tiles on a white card.
 */
public class BannerSource {
    /**
     * Three palettes of 21, 20 and 18 colours; a palette index must be 0, 1 or 2.
     */
    private static final String[][] palettes = {
            {"#ffffff", "#000000", "#9e9e9e", "#607d8b", "#795548", "#f44336", "#e91e63", "#9c27b0",
                    "#673ab7", "#3f51b5", "#2196f3", "#03a9f4", "#00bcd4", "#009688", "#4caf50",
                    "#8bc34a", "#cddc39", "#ffeb3b", "#ffc107", "#ff9800", "#ff5722"},
            {"#fce4ec", "#f8bbd0", "#f48fb1", "#e1bee7", "#d1c4e9", "#c5cae9", "#bbdefb", "#b3e5fc",
                    "#b2ebf2", "#b2dfdb", "#c8e6c9", "#dcedc8", "#f0f4c3", "#fff9c4", "#ffecb3",
                    "#ffe0b2", "#ffccbc", "#d7ccc8", "#f5f5f5", "#cfd8dc"},
            {"#ff1744", "#f50057", "#d500f9", "#651fff", "#3d5afe", "#2979ff", "#00b0ff", "#00e5ff",
                    "#1de9b6", "#00e676", "#76ff03", "#c6ff00", "#ffea00", "#ffc400", "#ff9100",
                    "#ff3d00", "#212121", "#263238"}};
    /** Card colours of the bundled pattern tiles, one per tile. */
    private static final String[] tileColors = {"#ffffff", "#fde2e4", "#e2ece9", "#fff1e6",
            "#dfe7fd", "#202121", "#f0efeb", "#cddafd"};
    /**
     * Must not exceed the length of tileColors, which is read at i - 1.
     */
    static final int tileCount = 8;

    private final List<ResourceItem> items = new ArrayList<>();

    public BannerSource(Context context, NewBannerBean bean) {
        String icon = bean.getIcon();
        if ("diy".equals(icon)) {
            // The add cell is a bare StickerItem with no image.
            items.add(new StickerItem());
            for (File small : diyStickers()) {
                // The thumbnail is the icon, and the image is the path with "_small" removed; each
                // tile gets the dark card colour.
                items.add(patternTile(context, small.getPath(), small.getPath().replace("_small", ""), "#202121"));
            }
        } else if ("color".equals(icon) || "color_select".equals(bean.getGroup())) {
            // "color" reads the saved palette index, defaulting to 0. Other names parse the digits
            // after "color", so "color2" gives 1. A stored value outside 0–2 or a name without
            // digits makes the next lines throw.
            int palette = "color".equals(icon)
                    ? (Integer) CameraErrorStore.get(context, "COLOR_STATUS", "COLOR_STATUS", 0)
                    : Integer.parseInt(icon.substring("color".length())) - 1;
            for (String color : palettes[palette]) {
                items.add(bannerItem(context, bean, color));
            }
        } else if ("foto".equals(icon) || "hometime".equals(icon)) {
            for (int i = 1; i <= tileCount; i++) {
                // Asset path such as pattern/foto/3.png, used as both icon and image.
                String path = "pattern/" + icon + "/" + i + ".png";
                items.add(patternTile(context, path, path, tileColors[i - 1]));
            }
        } else {
            for (int i = 1; i <= bean.getNumber(); i++) {
                // For example icon "wood", type ".jpg" and i = 3 give "wood/3.jpg".
                String name = icon + "/" + i + bean.getImgType();
                if (bean.isLocal()) {
                    // Local images are read from the assets bg folder, such as bg/wood/3.jpg.
                    items.add(bannerItem(context, bean, "bg/" + name));
                } else if ("pattern".equals(bean.getGroup())) {
                    String path = DownloadManager.findPatternPath(name);
                    // A downloaded pattern uses the same file as icon and image, on a white card.
                    items.add(patternTile(context, path, path, tileColors[0]));
                } else {
                    // Other downloaded images get a renderer whose value is the relative name.
                    TiledBackgroundRenderer item = new TiledBackgroundRenderer();
                    item.setContext(context);
                    item.setBannerBean(bean);
                    item.setValue(name);
                    items.add(item);
                }
            }
        }
    }

    private static BannerItem bannerItem(Context context, NewBannerBean bean, String value) {
        BannerItem item = new BannerItem();
        item.setContext(context);
        item.setBannerBean(bean);
        item.setValue(value);
        // Only image values get asset icon settings; other values, such as colour strings, are
        // stored as they are.
        if (item.isImage()) {
            item.setImageType(ResourceItem.IconSource.ASSERT);
            item.setIconType(ResourceItem.IconSource.ASSERT);
            item.setIconFileName(value);
        }
        return item;
    }

    private static StickerItem patternTile(Context context, String icon, String image, String color) {
        StickerItem item = new StickerItem();
        item.setContext(context);
        item.setName(image);
        item.setIconFileName(icon);
        item.setImagePath(image);
        // A path starting with "/" is treated as a file on disk (CACHE); any other path is read
        // from assets.
        item.setImageType(image.startsWith("/") ? ResourceItem.IconSource.CACHE : ResourceItem.IconSource.ASSERT);
        item.setBgColor(color);
        return item;
    }

    /** Thumbnails of the DIY stickers ("..._small" files), newest first. */
    private static List<File> diyStickers() {
        File[] files = BaseDownloader.getStorageDir(AppUtils.diyStickerSmallDir).listFiles();
        // A missing or unreadable folder gives an empty list.
        if (files == null) return new ArrayList<>();
        List<File> list = new ArrayList<>(Arrays.asList(files));
        Collections.sort(list, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Compares b to a, so the newest file comes first.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        return list;
    }

    public int getCount() {
        return items.size();
    }

    public ResourceItem getItem(int position) {
        return items.get(position);
    }

    public StickerItem getStickerItem(int position) {
        // The caller must know the position holds a StickerItem; in the palette or local-image
        // groups this cast throws ClassCastException.
        return (StickerItem) items.get(position);
    }
}
