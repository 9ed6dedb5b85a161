package baselib.app.core.common.sticker;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.billing.SubscriptionManager;
import app.collage.base.BaseCollageActivity;
import app.download.BaseDownloader;
import app.download.DownloadConfig;
import app.download.DownloadManager;
import app.resource.BannerItem;
import app.resource.BaseBitmapProvider;
import app.resource.ResourceItem;
import com.example.module_shop.shop.utils.DownUtil;
import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.CameraErrorStore;
import midatix.github.com.base_libs.bean.NewBannerBean;

/**
 * Lock and download state of material banners, and the catalogue of sticker groups shown by the
 * sticker panel: history, online, diy, then the sortable groups (foto, the bundled asset groups,
 * the shop packs the user added and may use) in the order saved by the sort screen, and the sort
 * tab last.
 */
public class StickerUtils {
    public static Object current;

    /**
     * Built-in groups and their sticker counts: history, online and diy fill themselves, foto
     * holds the day and week cards, the others are assets stickers/<icon>/1.png .. <number>.png.
     */
    private static final String[][] localGroups = {{"history", "0"}, {"online", "0"}, {"diy", "0"},
            {"foto", "2"}, {"emoji", "8"}, {"love", "6"}};
    private static final int sortIndex = 3;

    private static List<BaseBitmapProvider> groups;

    // <editor-fold desc="lock state">

    /** A Pro banner and no purchase. */
    public static boolean isPro(NewBannerBean bean) {
        return bean.isPro() && !SubscriptionManager.hasAnyPurchase(AppUtils.applicationContext);
    }

    public static boolean needsPro(NewBannerBean bean) {
        return isPro(bean);
    }

    public static boolean isVip(NewBannerBean bean) {
        return isPro(bean);
    }

    public static boolean isFakePro(NewBannerBean bean) {
        return bean.isFakepro() && !isUnlocked(bean);
    }

    /** A banner unlocked by watching an ad, not yet unlocked. */
    public static boolean isAd(NewBannerBean bean) {
        return bean.isAd() && !isUnlocked(bean);
    }

    public static boolean isLocked(NewBannerBean bean) {
        return isAd(bean) || isFakePro(bean);
    }

    public static boolean needsRewardedVideo(NewBannerBean bean) {
        return isLocked(bean);
    }

    public static boolean isLimited(NewBannerBean bean) {
        return isLocked(bean);
    }

    public static boolean isFree(NewBannerBean bean) {
        return !isPro(bean) && !isLocked(bean);
    }

    private static boolean isUnlocked(NewBannerBean bean) {
        return (Boolean) CameraErrorStore.get(AppUtils.applicationContext, "unlocked_banner", bean.getIcon(), Boolean.FALSE);
    }

    public static void unlockBanner(NewBannerBean bean) {
        CameraErrorStore.put(AppUtils.applicationContext, "unlocked_banner", bean.getIcon(), Boolean.TRUE);
    }

    public static void markUnlocked(NewBannerBean bean) {
        unlockBanner(bean);
    }

    public static void saveUnlocked(NewBannerBean bean) {
        unlockBanner(bean);
    }
    // </editor-fold>

    // <editor-fold desc="download state">

    /** A shop pack whose files are not in its download folder yet. */
    public static boolean needsDownload(NewBannerBean bean) {
        return !bean.isLocal() && !BaseDownloader.k(packDir(bean), bean.getIcon());
    }

    /** A downloaded pack that lacks its last item (number + imgType): the shop has a newer version. */
    public static boolean hasNewVersion(NewBannerBean bean) {
        return !BaseDownloader.k(packDir(bean), bean.getIcon() + File.separator + bean.getNumber() + bean.getImgType());
    }

    /** A pack whose download left its temp file behind. */
    public static boolean isDownloadPending(NewBannerBean bean) {
        return BaseDownloader.k(packDir(bean), bean.getIcon() + File.separator + bean.getIcon() + DownloadConfig.ZIP_EXTENSION + DownloadConfig.TEMP_EXTENSION);
    }

    /** The folder downloads of the bean's group go to. */
    private static String packDir(NewBannerBean bean) {
        if ("bg".equals(bean.getGroup())) {
            return "/.newbackgroud/";
        }
        return "pattern".equals(bean.getGroup()) ? "/.pattern/" : "/.stickers/";
    }

    /** A frame whose first piece is not in the frame folder yet (the download's own check). */
    public static boolean needsDownload(String frameId) {
        return !BaseDownloader.k("/.framer/", frameId + File.separator + "1.png");
    }

    public static boolean isOnlineOnly(NewBannerBean bean) {
        return bean.isOnline();
    }

    public static boolean isOnlineGroup(NewBannerBean bean) {
        return "online".equals(bean.getIcon());
    }

    public static boolean isHistoryGroup(NewBannerBean bean) {
        return "history".equals(bean.getIcon());
    }

    public static boolean isDiyGroup(NewBannerBean bean) {
        return "diy".equals(bean.getIcon());
    }
    // </editor-fold>

    // <editor-fold desc="catalogue">

    /** The makeup (brush sticker) banners of the shop list. */
    public static List<NewBannerBean> getStickerBanners(Context context) {
        return BaseCollageActivity.brushStickerList;
    }

    public static boolean isStickerSortEnabled() {
        return true;
    }

    public static List<BaseBitmapProvider> getStickerGroups(Context context) {
        if (groups == null) prepareStickers(context);
        return groups;
    }

    /** The sticker groups without the sort tab. */
    public static List<BaseBitmapProvider> getStickers(Context context) {
        List<BaseBitmapProvider> list = getStickerGroups(context);
        return isStickerSortEnabled() ? list.subList(0, list.size() - 1) : list;
    }

    public static int getStickerCount(Context context) {
        return getStickerGroups(context).size();
    }

    /** Rebuilds the groups and applies the order saved under Sort/Sort_Sticker. */
    public static void prepareStickers(Context context) {
        List<BaseBitmapProvider> list = new ArrayList<>();
        for (String[] g : localGroups) {
            list.add(group(context, local(context, g[0], Integer.parseInt(g[1]))));
        }
        for (NewBannerBean bean : BaseCollageActivity.stickerList) {
            if (!needsDownload(bean) && DownUtil.isAdded(bean) && !isPro(bean) && !isLocked(bean)) list.add(group(context, bean));
        }
        applySort(list, (String) CameraErrorStore.get(context, "Sort", "Sort_Sticker", ""), sortIndex);
        if (isStickerSortEnabled()) list.add(group(context, local(context, "sort", 0)));
        groups = list;
    }

    /**
     * Moves each saved icon to the fixed index in turn; the saved list is reversed, so the groups
     * end up in the order the user chose.
     */
    public static void applySort(List<BaseBitmapProvider> list, String saved, int index) {
        for (String icon : saved.split(",")) {
            for (int i = 0; i < list.size(); i++) {
                BannerItem item = (BannerItem) list.get(i);
                if (!icon.isEmpty() && icon.equals(item.getBean().getIcon()) && i >= index) {
                    list.add(index, list.remove(i));
                    break;
                }
            }
        }
    }

    private static NewBannerBean local(Context context, String icon, int number) {
        NewBannerBean bean = new NewBannerBean();
        bean.setGroup("sticker");
        bean.setIcon(icon);
        bean.setEn(icon);
        bean.setNumber(number);
        bean.setImgType(".png");
        bean.setColumn(4);
        bean.setLocal(true);
        bean.initLanguage(BaseCollageActivity.languageMaps);
        // the sort screen's icon: the drawable copy of the tab icon, where the group has one
        bean.setBgIcon(context.getResources().getIdentifier("sticker_tab_" + icon, "drawable", context.getPackageName()));
        return bean;
    }

    /** A tab entry for a group; its icon is the asset <folder>/tab/<icon>.png or a pack's first file. */
    public static BannerItem group(Context context, NewBannerBean bean) {
        BannerItem item = new BannerItem();
        item.setContext(context);
        item.setName(bean.getIcon());
        if (bean.isLocal()) {
            item.setIconType(ResourceItem.IconSource.ASSERT);
            item.setIconFileName(("brush_sticker".equals(bean.getGroup()) ? "brushsticker" : "stickers") + "/tab/" + bean.getIcon() + ".png");
        } else {
            item.setIconType(ResourceItem.IconSource.CACHE);
            item.setIconFileName(DownloadManager.findStickerPath(bean.getIcon() + "/1" + bean.getImgType()));
        }
        item.setBannerBean(bean);
        return item;
    }
    // </editor-fold>
}
