/*
 * Turns cutout entries into style items for a picker list. The list always starts with a fixed
 * "add your own background" entry, then the entry at currentPos, then every other entry in its
 * original order. For three entries and currentPos 1, the order is add, 1, 0, 2.
 */
package renrenex.collagemaker.photoeditor.activity.cutout.style;

import java.util.ArrayList;
import java.util.List;

import renrenex.collagemaker.photoeditor.activity.cutout.CutoutItem;
import renrenex.collagemaker.photoeditor.activity.cutout.StyleItem;

public class StyleListBuilder {

    private static StyleItem toStyleItem(CutoutItem item) {
        String name = item.getName();
        // The normal icon is a full asset URL, while the selected and preview paths stay relative
        // to a folder named after the item.
        String normalImagePath = "file:///android_asset/cutout/style_icon/" + item.getName() + ".webp";
        String selectedImagePath = item.getName() + "/" + item.getSecondIcon();
        boolean showAd = item.isShowAd();
        // The preview path stays empty unless the item shows an ad.
        String previewImagePath = "";
        if (showAd) {
            previewImagePath = item.getName() + "/" + item.getFirstIcon();
        }
        int bili = item.getBili();
        return new StyleItem(name, normalImagePath, selectedImagePath, previewImagePath, showAd, bili);
    }

    public static List<StyleItem> buildStyleList(List<CutoutItem> dataList, int currentPos) {
        List<StyleItem> resList = new ArrayList<>();
        resList.add(createAddItem());
        // currentPos must be a valid index, or get throws IndexOutOfBoundsException.
        resList.add(toStyleItem(dataList.get(currentPos)));
        for (int i = 0; i < dataList.size(); i++) {
            if (i == currentPos) {
                continue;
            }
            resList.add(toStyleItem(dataList.get(i)));
        }
        return resList;
    }

    private static StyleItem createAddItem() {
        return new StyleItem("-",
                "file:///android_asset/cutout/style_icon/add_self_bg.webp",
                "file:///android_asset/cutout/style_icon/add_self_bg_select.webp",
                "", false, 0);
    }

}
