package baselib.app.core.common.banner;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.collage.base.BaseCollageActivity;
import app.resource.BaseBitmapProvider;
import baselib.app.core.common.sticker.StickerUtils;
import com.example.module_shop.shop.utils.DownUtil;
import midatix.github.com.base_libs.Utils.CameraErrorStore;
import midatix.github.com.base_libs.bean.NewBannerBean;

/**
 * The makeup (brush sticker) banners: the bundled ones (assets brushsticker/<icon>/<n>.png) and
 * the shop ones, in the order saved under Sort/Sort_Banner. One list serves the tabs and pages.
 */
public class BannerUtils {
    public static Object current;

    /** Bundled makeup groups: icon and sticker count. */
    private static final String[][] localBanners = {{"brush_blush", "4"}, {"brush_glasses", "4"}};

    private static List<BaseBitmapProvider> banners;

    public static List<BaseBitmapProvider> getBannerList(Context context) {
        if (banners == null) {
            List<BaseBitmapProvider> list = new ArrayList<>();
            for (String[] b : localBanners) {
                NewBannerBean bean = new NewBannerBean();
                bean.setGroup("brush_sticker");
                bean.setIcon(b[0]);
                bean.setEn(b[0]);
                bean.initLanguage(BaseCollageActivity.languageMaps);
                bean.setNumber(Integer.parseInt(b[1]));
                bean.setImgType(".png");
                bean.setColumn(3);
                bean.setLocal(true);
                list.add(StickerUtils.group(context, bean));
            }
            for (NewBannerBean bean : BaseCollageActivity.brushStickerList) {
                list.add(StickerUtils.group(context, bean));
            }
            StickerUtils.applySort(list, (String) CameraErrorStore.get(context, "Sort", "Sort_Banner", ""), 0);
            banners = list;
        }
        return banners;
    }

    public static List<BaseBitmapProvider> getBanners(Context context) {
        return getBannerList(context);
    }

    public static List<BaseBitmapProvider> getTabBanners(Context context) {
        return getBannerList(context);
    }

    /** Remembers a banner the user has taken (after an ad or the free add). */
    public static void saveBanner(Context context, NewBannerBean bean) {
        if (bean != null) DownUtil.addBanner(bean);
    }

    public static void reloadBanners(Context context) {
        banners = null;
    }
}
