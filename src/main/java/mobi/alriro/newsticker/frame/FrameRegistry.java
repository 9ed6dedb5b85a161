/*
 * Keeps a static, lazily built list of banner items, one per entry of
 * BaseCollageActivity.frameList and in the same order, so tab and category indices match. Lookups
 * of a frame's draw beans go through this list and give null instead of throwing.
 */
package mobi.alriro.newsticker.frame;

import android.content.Context;

import app.collage.base.BaseCollageActivity;
import app.resource.BaseBitmapProvider;
import app.resource.BannerItem;
import app.resource.ResourceItem;
import midatix.github.com.base_libs.bean.Frambean;
import midatix.github.com.base_libs.bean.NewBannerBean;

import java.util.ArrayList;
import java.util.List;

public class FrameRegistry {
    public static List<BaseBitmapProvider> banners;


    private static void addBanner(Context ctx, NewBannerBean bannerBean) {
        // Name and file name are empty; the banner bean carries the data.
        BannerItem br = createBanner(ctx, "", "", bannerBean);
        banners.add(br);
    }

    public static ArrayList<Frambean> getDrawBeans(int categoryId, int id) {
        try {
            if (banners != null) {
                // Example: getDrawBeans(1, 3) takes the second banner's fourth frame bean. An
                // index out of range or an entry that is not a BannerItem ends in the catch and
                // returns null.
                return ((BannerItem) (banners.get(categoryId))).getBannerBean().getFrameBeans().get(id).getDrawbeans();
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static List<BaseBitmapProvider> getBanners(Context ctx) {
        if (banners == null) {
            init(ctx);
        }
        return banners;
    }

    /**
     * Replaces any earlier list, so calling it again rebuilds the list from the current frameList.
     */
    public static void init(Context context) {
        banners = new ArrayList<>();
        for (NewBannerBean banner : BaseCollageActivity.frameList) {
            FrameRegistry.addBanner(context, banner);
        }
    }

    private static BannerItem createBanner(Context ctx, String name, String fileName, NewBannerBean bannerBean) {
        BannerItem br = new BannerItem();
        br.setContext(ctx);
        br.setImageType(ResourceItem.IconSource.ASSERT);
        br.setIconType(ResourceItem.IconSource.ASSERT);
        br.setImagePath(fileName);
        br.setIconFileName(fileName);
        br.setName(name);
        br.setBannerBean(bannerBean);

        return br;
    }
}
