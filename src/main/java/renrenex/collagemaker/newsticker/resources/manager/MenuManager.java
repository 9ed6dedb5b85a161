/*
 * Builds the fixed, ordered list of sticker-category tabs. Each tab is a BannerRes that carries a
 * name, an icon resource id and the StickerTypeEnum its page loads. The constructor flags decide
 * whether a history tab and a DIY tab come before the thirteen built-in categories. Lookup is by
 * position only: the name-based methods never find anything.
 */
package renrenex.collagemaker.newsticker.resources.manager;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import renrenex.collagemaker.lib.resource.WBImageRes;
import renrenex.collagemaker.lib.resource.WBRes;
import renrenex.collagemaker.lib.resource.manager.WBManager;
import renrenex.collagemaker.newsticker.R;
import renrenex.collagemaker.newsticker.resources.res.BannerRes;
import renrenex.collagemaker.newsticker.resources.res.StickerRes;
import renrenex.collagemaker.newsticker.type.StickerTypeEnum;
import renrenex.collagemaker.newsticker.util.StickerHistory;

public class MenuManager implements WBManager {
    /**
     * Tab order here is page order for callers that index by position, such as the pager adapter.
     */
    private List<WBImageRes> resList = new ArrayList<>();

    public MenuManager(Context context, boolean haveDiy, boolean haveHis) {
        List<StickerRes> stickerResList = StickerHistory.getInstance(context).getStickerResHistory();
        // The history tab is added only when asked for and the saved history holds at least one
        // sticker. It goes to index 0 and shifts every later tab by one.
        if (haveHis) {
            if (stickerResList != null && stickerResList.size() > 0) {
                resList.add(0,initAesstsItem(context, "banner_history", R.mipmap.img_recent, StickerTypeEnum.HISTORY));
            }
        }
        // DIY, when enabled, comes right after history, or first when there is no history tab.
        if (haveDiy) {
            resList.add(initAesstsItem(context, "banner_diy", R.mipmap.img_diy_sticker, StickerTypeEnum.DIY));
        }
        // The built-in categories always follow in this fixed order. With history and without DIY,
        // emoji is at index 1 and amoji at index 13.
        resList.add(initAesstsItem(context, "banner_5", R.mipmap.img_emoji, StickerTypeEnum.EMOJI));
        resList.add(initAesstsItem(context, "banner_14", R.mipmap.img_popular, StickerTypeEnum.POPULAR));
        resList.add(initAesstsItem(context, "banner_22", R.mipmap.img_girl, StickerTypeEnum.GIRL));
        resList.add(initAesstsItem(context, "banner_3", R.mipmap.img_cute, StickerTypeEnum.CUTE));
        resList.add(initAesstsItem(context, "banner_6", R.mipmap.img_fresh, StickerTypeEnum.FRESH));
        resList.add(initAesstsItem(context, "banner_13", R.mipmap.img_queen, StickerTypeEnum.QUEEN));
        resList.add(initAesstsItem(context, "banner_21", R.mipmap.img_text, StickerTypeEnum.TEXT));
        resList.add(initAesstsItem(context, "banner_7", R.mipmap.img_giddy, StickerTypeEnum.GIDDY));
        resList.add(initAesstsItem(context, "banner_9", R.mipmap.img_golden, StickerTypeEnum.GOLDEN));
        resList.add(initAesstsItem(context, "banner_20", R.mipmap.img_deer, StickerTypeEnum.DEER));
        resList.add(initAesstsItem(context, "banner_2", R.mipmap.img_cartoon, StickerTypeEnum.CARTOON));
        resList.add(initAesstsItem(context, "banner_15", R.mipmap.img_sticky, StickerTypeEnum.STICKY));
        resList.add(initAesstsItem(context, "banner_1", R.mipmap.img_amoji, StickerTypeEnum.AMOJI));
    }


    /**
     * Marks both icon and image as asset-located. Only the icon id, name and category differ
     * between tabs.
     */
    private BannerRes initAesstsItem(Context context, String name, int iconPath, StickerTypeEnum type) {
        BannerRes res = new BannerRes();
        res.setContext(context);
        res.setImageType(WBRes.LocationType.ASSERT);
        res.setIconType(WBRes.LocationType.ASSERT);
        res.setIconID(iconPath);
        res.setName(name);
        res.setTypeEnum(type);

        return res;
    }

    @Override
    public int getCount() {
        return resList.size();
    }

    @Override
    public WBRes getRes(int pos) {
        return resList.get(pos);
    }

    @Override
    public WBRes getRes(String name) {
        return null;
    }

    @Override
    public boolean isRes(String name) {
        return false;
    }

}
