/*
 * Builds and holds, in static state, the ordered list of background banners and a key-to-bean map
 * used to restore a saved order. getBannerItems lazily calls initBanners, which resets both
 * collections and fills the list from one of two fixed sets chosen by AppUtils.isScrolling. It
 * then merges beans from BaseCollageActivity.bgList. In the non-scrolling path, a comma-separated
 * sort string read from CameraErrorStore is resolved to beans through bannersByKey or
 * matchesBanner, and insertBanner moves or adds each one at index 2. Finally the first pattern
 * banner that is not "diy" is recorded as the default.
 */
package mobi.alriro.module_bgview.newbgview;

import android.content.Context;
import android.text.TextUtils;

import app.resource.BannerItem;
import app.resource.BaseBitmapProvider;
import app.resource.ResourceItem;
import app.collage.base.BaseCollageActivity;
import baselib.app.core.common.sticker.StickerUtils;
import com.example.module_shop.shop.utils.DownUtil;
import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.CameraErrorStore;
import midatix.github.com.base_libs.bean.LocalStickerBean;
import midatix.github.com.base_libs.bean.NewBannerBean;
import midatix.github.com.base_libs.Utils.Logger;
import common.res.drawable.DrawableIds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BgBannerCatalog {
    /**
     * Every element is created by createBannerItem, so the (BannerItem) casts in initBanners and
     * insertBanner hold. Stays null until initBanners runs, and insertBanner does nothing while it
     * is null.
     */
    public static List<BaseBitmapProvider> bannerItems;//添加资源

    /**
     * Set only at the end of the non-scrolling path of initBanners: the first banner in group
     * "pattern" whose icon is not "diy", with its list position. If no such banner exists, or the
     * scrolling path runs, both keep their earlier values.
     */
    public static String defaultPatternIcon;
    public static int defaultPatternIndex;

    /**
     * Keys are sort tokens. Background beans use their icon, and pattern beans use their icon plus
     * "pattern" (for example "hometimepattern"), the suffix that matchesBanner strips. Some beans
     * live only here and reach the list only through the saved sort.
     */
    public static Map<String, NewBannerBean> bannersByKey;//key对应的Bean
    /**
     * Icon names of the built-in local backgrounds; the scrolling path of initBanners adds one
     * bean per name.
     */
    public static String photoIcon = "photo";
    public static String blurIcon = "blur";
    public static String mosaicIcon = "mosaic";
    public static String doubleBlurIcon = "doubleblur";
    public static String whiteIcon = "white";
    public static String blackIcon = "black";
    public static String gradientIcon = "gradient";
    public static String colorIcon = "color";
    public static String pickerIcon = "picker";
    /**
     * Appends to the end, unlike insertBanner, which places beans at index 2; both file names and
     * the item name are left empty.
     */
    private static void addBanner(Context context,NewBannerBean bean){
        bannerItems.add(createBannerItem(context,"","",bean));
    }

    /**
     * Builds the list only on the first call. Later calls return the same list even if
     * AppUtils.isScrolling has changed, so call initBanners to rebuild.
     */
    public static List<BaseBitmapProvider> getBannerItems(Context context) {
        if (bannerItems == null) {
            initBanners(context);
        }
        return bannerItems;
    }

    /**
     * Replaces both collections, so a list reference held from an earlier call no longer sees
     * changes. The order matters: fixed items come first so that index 2 falls after the first
     * two, then the keyed beans, then bgList merging, then the saved sort, then the default
     * pattern scan.
     */
    public static void initBanners(Context context) {
        bannerItems = new ArrayList<>();
        bannersByKey = new HashMap<>();
        // 最后添加的Bean，其group用于下面的initBanner
        NewBannerBean headBean = new NewBannerBean();
        // Scrolling layout: nine local "bg" items in a fixed order, ending with color, whose group
        // "bg" is passed to initBanner below.
        if(AppUtils.isScrolling){
            NewBannerBean bgwhite = new NewBannerBean();
            bgwhite.setGroup("bg");
            bgwhite.setIcon(BgBannerCatalog.whiteIcon);
            bgwhite.initLanguage(BaseCollageActivity.languageMaps);
            bgwhite.setLocal(true);// 本地资源
            addBanner(context,bgwhite);

            NewBannerBean bgblack = new NewBannerBean();
            bgblack.setGroup("bg");
            bgblack.setIcon(BgBannerCatalog.blackIcon);
            bgblack.initLanguage(BaseCollageActivity.languageMaps);
            bgblack.setLocal(true);
            addBanner(context,bgblack);

            NewBannerBean bgpicker = new NewBannerBean();
            bgpicker.setGroup("bg");
            bgpicker.setIcon(BgBannerCatalog.pickerIcon);
            bgpicker.initLanguage(BaseCollageActivity.languageMaps);
            bgpicker.setLocal(true);
            addBanner(context,bgpicker);

            NewBannerBean bgblur = new NewBannerBean();
            bgblur.setGroup("bg");
            bgblur.setIcon(BgBannerCatalog.blurIcon);
            bgblur.initLanguage(BaseCollageActivity.languageMaps);
            bgblur.setLocal(true);
            addBanner(context,bgblur);

            NewBannerBean bgmosaic = new NewBannerBean();
            bgmosaic.setGroup("bg");
            bgmosaic.setIcon(BgBannerCatalog.mosaicIcon);
            bgmosaic.initLanguage(BaseCollageActivity.languageMaps);
            bgmosaic.setLocal(true);
            addBanner(context,bgmosaic);

            NewBannerBean bgdoubleblur = new NewBannerBean();
            bgdoubleblur.setGroup("bg");
            bgdoubleblur.setIcon(BgBannerCatalog.doubleBlurIcon);
            bgdoubleblur.initLanguage(BaseCollageActivity.languageMaps);
            bgdoubleblur.setLocal(true);
            addBanner(context,bgdoubleblur);

            NewBannerBean bggradient = new NewBannerBean();
            bggradient.setGroup("bg");
            bggradient.setIcon(BgBannerCatalog.gradientIcon);
            bggradient.initLanguage(BaseCollageActivity.languageMaps);
            bggradient.setLocal(true);
            addBanner(context,bggradient);

            NewBannerBean bgphoto = new NewBannerBean();
            bgphoto.setGroup("bg");
            bgphoto.setIcon(BgBannerCatalog.photoIcon);
            bgphoto.initLanguage(BaseCollageActivity.languageMaps);
            bgphoto.setLocal(true);
            addBanner(context,bgphoto);

            NewBannerBean bgcolor = new NewBannerBean();
            bgcolor.setGroup("bg");
            bgcolor.setIcon(BgBannerCatalog.colorIcon);
            bgcolor.initLanguage(BaseCollageActivity.languageMaps);
            bgcolor.setLocal(true);
            addBanner(context,bgcolor);
            // The group of headBean is passed to initBanner of each keyed bean below: "bg" here,
            // "pattern" in the other branch.
            headBean = bgcolor;
        }else {
        //DIY
        NewBannerBean patternDiyBean = new NewBannerBean();
        // Non-scrolling layout: diy and color take positions 0 and 1, which insertBanner's index 2
        // keeps in front; golden, dark, valentine, valentine2, foto and hometime follow.
        patternDiyBean.setGroup("pattern");
        patternDiyBean.setIcon("diy");
        patternDiyBean.setOnline(false);
        patternDiyBean.setLocal(true);
        patternDiyBean.setBgIcon(DrawableIds.diyIcon);
        addBanner(context,patternDiyBean);

        //Color
        NewBannerBean bgColor = new NewBannerBean();
        bgColor.setGroup("bg");
        bgColor.setIcon(BgBannerCatalog.colorIcon);
        bgColor.setLocal(true);
        bgColor.initLanguage(BaseCollageActivity.languageMaps);
        bgColor.setBgIcon(DrawableIds.colorIcon);
        addBanner(context,bgColor);

        //Golden
        NewBannerBean patternGolden = new NewBannerBean();
        patternGolden.setGroup("bg");
        patternGolden.setIcon("golden");
        patternGolden.setEn("Golden");
        patternGolden.setOnline(false);
        patternGolden.setLocal(true);
        patternGolden.setNumber(11);
        patternGolden.setImgType(".webp");
        patternGolden.initLanguage(BaseCollageActivity.languageMaps);
        patternGolden.setBgIcon(DrawableIds.goldenIcon);
        // Registered under its icon so that a saved sort token "golden" resolves without scanning
        // bgList.
        bannersByKey.put("golden", patternGolden);
        addBanner(context,patternGolden);

        //Dark
        NewBannerBean patternDark = new NewBannerBean();
        patternDark.setGroup("bg");
        patternDark.setIcon("dark");
        patternDark.setEn("Dark");
        patternDark.setOnline(false);
        patternDark.setLocal(true);
        patternDark.setNumber(14);
        patternDark.setImgType(".webp");
        patternDark.initLanguage(BaseCollageActivity.languageMaps);
        patternDark.setBgIcon(DrawableIds.darkIcon);
        bannersByKey.put("dark", patternDark);
        addBanner(context,patternDark);

        //Valentine
        NewBannerBean patternValentine = new NewBannerBean();
        patternValentine.setGroup("bg");
        patternValentine.setIcon("valentine");
        patternValentine.setEn("Valentine");
        patternValentine.setOnline(false);
        patternValentine.setLocal(true);
        patternValentine.setNumber(17);
        patternValentine.setImgType(".webp");
        patternValentine.initLanguage(BaseCollageActivity.languageMaps);
        patternValentine.setBgIcon(DrawableIds.valentineIcon);
        bannersByKey.put("valentine", patternValentine);
        addBanner(context,patternValentine);

        //Valentine2
        NewBannerBean patternValentine2 = new NewBannerBean();
        patternValentine2.setGroup("bg");
        patternValentine2.setIcon("valentine2");
        patternValentine2.setEn("Valentine2");
        patternValentine2.setOnline(false);
        patternValentine2.setLocal(true);
        patternValentine2.setNumber(10);
        patternValentine2.setImgType(".webp");
        patternValentine2.initLanguage(BaseCollageActivity.languageMaps);
        patternValentine2.setBgIcon(DrawableIds.valentine2Icon);
        bannersByKey.put("valentine2", patternValentine2);
        addBanner(context,patternValentine2);


        //Foto
        NewBannerBean patternFoto = new NewBannerBean();
        patternFoto.setGroup("pattern");
        patternFoto.setIcon("foto");
        patternFoto.setOnline(false);
        patternFoto.setLocal(true);
        patternFoto.initLanguage(BaseCollageActivity.languageMaps);
        patternFoto.setBgIcon(DrawableIds.fotoIcon);
        // A pattern-group key carries the "pattern" suffix, so the sort token is "fotopattern",
        // not "foto".
        bannersByKey.put("fotopattern", patternFoto);
        addBanner(context,patternFoto);


        //hometime
        NewBannerBean patternHomeTime = new NewBannerBean();
        patternHomeTime.setGroup("pattern");
        patternHomeTime.setIcon("hometime");
        patternHomeTime.setOnline(false);
        patternHomeTime.setLocal(true);
        patternHomeTime.initLanguage(BaseCollageActivity.languageMaps);
        patternHomeTime.setBgIcon(DrawableIds.hometimeIcon);
        bannersByKey.put("hometimepattern", patternHomeTime);
        addBanner(context, patternHomeTime);
        // In this branch headBean ends as a "pattern" bean, so the beans below get
        // initBanner("pattern").
        headBean = patternHomeTime;

        }
        //xmas2

        NewBannerBean newXms = new NewBannerBean();
        newXms.setGroup("bg");
        newXms.setIcon("xmas2");
        newXms.setAd(false);
        newXms.setPro(false);
        newXms.setFakepro(false);

        newXms.setBgCollage(true);
        newXms.setNumber(14);
        newXms.setBackColor("#000000");
        newXms.setColor("#ffffff");
        newXms.setEn("Marry\u00a0Christmas\u00a0II");
        newXms.setBanner("bg_xmas2.webp");
        newXms.setSample("bg_img_xmas2_online.webp");
        newXms.setImgType(".jpg");
        newXms.setColumn(4);
        newXms.setCover(false);
        newXms.initLanguage(BaseCollageActivity.languageMaps);
        // Runs after the setters and uses the group of the last fixed item, not this bean's own
        // group.
        newXms.initBanner(headBean.getGroup());
        newXms.initLayoutBanner();
        bannersByKey.put("xmas2",newXms);

        //口红
        NewBannerBean mouth = new NewBannerBean();
        mouth.setGroup("bg");
        mouth.setIcon("mouth");
        mouth.setAd(false);
        mouth.setPro(false);
        mouth.setFakepro(false);

        mouth.setBgCollage(true);
        mouth.setNumber(15);
        mouth.setBackColor("#000000");
        mouth.setColor("#ffffff");
        mouth.setEn("Queen's\u00a0kiss");
        mouth.setBanner("bg_mouth.webp");
        mouth.setSample("bg_img_mouth_online.webp");
        mouth.setImgType(".jpg");
        mouth.setColumn(4);
        mouth.setCover(false);
        mouth.initLanguage(BaseCollageActivity.languageMaps);
        mouth.initBanner(headBean.getGroup());
        mouth.initLayoutBanner();
        bannersByKey.put("mouth",mouth);
        //玩具
        NewBannerBean toy = new NewBannerBean();
        toy.setGroup("bg");
        toy.setIcon("toy");
        toy.setAd(false);
        toy.setPro(false);
        toy.setFakepro(false);

        toy.setBgCollage(true);
        toy.setNumber(20);
        toy.setBackColor("#000000");
        toy.setColor("#ffffff");
        toy.setEn("Fairy\u00a0Tales");
        toy.setBanner("bg_toy.webp");
        toy.setSample("bg_img_toy_online.webp");
        toy.setImgType(".jpg");
        toy.setColumn(4);
        toy.setCover(false);
        toy.initLanguage(BaseCollageActivity.languageMaps);
        toy.initBanner(headBean.getGroup());
        toy.initLayoutBanner();
        bannersByKey.put("toy",toy);

        //甜品
        NewBannerBean dessert = new NewBannerBean();
        dessert.setGroup("bg");
        dessert.setIcon("dessert");
        dessert.setAd(false);
        dessert.setPro(false);
        dessert.setFakepro(false);

        dessert.setBgCollage(true);
        dessert.setNumber(21);
        dessert.setBackColor("#000006");
        dessert.setColor("#ffffff");
        dessert.setEn("Dessert\u00a0Shop");
        dessert.setBanner("bg_dessert.webp");
        dessert.setSample("bg_img_dessert_online.jpg");
        dessert.setImgType(".jpg");
        dessert.setColumn(4);
        dessert.setCover(false);
        dessert.initLanguage(BaseCollageActivity.languageMaps);
        dessert.initBanner(headBean.getGroup());
        dessert.initLayoutBanner();
        bannersByKey.put("dessert",dessert);

        NewBannerBean kimo = new NewBannerBean();
        kimo.setGroup("bg");
        kimo.setIcon("kimo");
        kimo.setAd(false);
        kimo.setPro(false);
        kimo.setFakepro(false);

        kimo.setBgCollage(true);
        kimo.setNumber(15);
        kimo.setBackColor("#000000");
        kimo.setColor("#ffffff");
        kimo.setEn("Trip\u00a0to\u00a0Japan");
        kimo.setBanner("bg_kimo.webp");
        kimo.setSample("bg_img_kimo_online.jpg");
        kimo.setImgType(".jpg");
        kimo.setColumn(4);
        kimo.setCover(false);
        kimo.initLanguage(BaseCollageActivity.languageMaps);
        kimo.initBanner(headBean.getGroup());
        kimo.initLayoutBanner();
        bannersByKey.put("kimo",kimo);

        //new makeup
        NewBannerBean makeups = new NewBannerBean();
        makeups.setGroup("bg");
        makeups.setIcon("makeups");
        makeups.setAd(false);
        makeups.setPro(false);
        makeups.setFakepro(false);

        makeups.setBgCollage(true);
        makeups.setNumber(16);
        makeups.setBackColor("#000000");
        makeups.setColor("#ffffff");
        makeups.setEn("Girls\u00a0age");
        makeups.setBanner("bg_makeups.webp");
        makeups.setSample("bg_img_makeups_online.jpg");
        makeups.setImgType(".jpg");
        makeups.setColumn(4);
        makeups.setCover(false);
        makeups.initLanguage(BaseCollageActivity.languageMaps);
        makeups.initBanner(headBean.getGroup());
        makeups.initLayoutBanner();
        bannersByKey.put("makeups",makeups);


        // The scrolling path appends every bgList bean at the end and returns, so the settings
        // item, the saved sort and the default pattern scan are skipped.
        if(AppUtils.isScrolling){
            for (NewBannerBean bean : BaseCollageActivity.bgList) {
                if (bean.getIcon().equals("lovered")
                        || bean.getIcon().equals("love")
                        || bean.getIcon().equals("sweet_heart")
                        || bean.getIcon().equals("funny_heart")
                        || bean.getIcon().equals("valentine")
                        || bean.getIcon().equals("golden")) {
                  // These icons are flagged local before being appended. A later insertBanner call
                  // for the same icon and group then finds a local item and moves it, instead of
                  // being refused as pro, fake pro or ad.
                  bean.setLocal(true);//lovered love sweet_heart funny_heart valentine golden
                }
                addBanner(context, bean);
            }
            return;
        }
        //settings
        NewBannerBean hearted = new NewBannerBean();
        // Added without setLocal. As the last fixed item, it ends up behind every bean that bgList
        // merging and sorting insert at index 2.
        hearted.setGroup("bg");
        hearted.setIcon("setting");
        hearted.setBgIcon(DrawableIds.settingIcon);
        hearted.initLanguage(BaseCollageActivity.languageMaps);
        addBanner(context, hearted);
        // Shop packs the user added (downloaded or unlocked) go in before the saved sort, which
        // then orders them with the rest.
        for (NewBannerBean bean : BaseCollageActivity.bgList) {
            // Only beans that DownUtil.isAdded reports and that need no download go in, each at
            // index 2 (see insertBanner).
            if (DownUtil.isAdded(bean) && !StickerUtils.needsDownload(bean)) insertBanner(context, bean);
        }
        // Falls back to "" when nothing is stored. "".split(",") gives one empty token, which has
        // no map entry and which matchesBanner rejects, so no bean is collected and the order
        // stays as built.
        String sort = (String) CameraErrorStore.get(context, "Sort", "Sort_Bg", "");// 默认“”
        Logger.log("背景排序 " + sort);
        String[] sorts = sort.split(",");
        List<LocalStickerBean> beans = new ArrayList<>();
        for (int i = 0; i < sorts.length; i++) {
            // A token found in the map resolves to one bean. A missing token is tested against
            // every bgList bean through matchesBanner, and every match is collected, so one token
            // can add several beans.
            NewBannerBean banner = bannersByKey.get(sorts[i]);
           if (banner == null) {
                for (int j = 0; j < BaseCollageActivity.bgList.size(); j++) {
                    if (BaseCollageActivity.bgList.size() > 0) {
                        if (matchesBanner(j, sorts[i])) {
                            Logger.log("icon " + BaseCollageActivity.bgList.get(j).getIcon());
                            LocalStickerBean localStickerBean = new LocalStickerBean();
                            localStickerBean.setBean(BaseCollageActivity.bgList.get(j));
                            localStickerBean.setIcon(sorts[i]);
                            beans.add(localStickerBean);
                        }
                    }
                }
            } else {
                LocalStickerBean localStickerBean = new LocalStickerBean();
                localStickerBean.setBean(banner);
                localStickerBean.setIcon(sorts[i]);
                beans.add(localStickerBean);
            }
        }
        // Each bean goes to index 2 in turn, so later tokens end up ahead of earlier ones. For
        // "a,b", a goes to index 2, then b goes to index 2 and pushes a to 3, leaving [diy, color,
        // b, a, ...].
        for (int i = 0; i < beans.size(); i++) {
            insertBanner(context, beans.get(i).getBean());
        }
        // Scans from the front after sorting, so the default is whichever pattern now comes first;
        // non-pattern items are skipped.
        for (int i = 0; i < bannerItems.size(); i++) {
            if (!((BannerItem) bannerItems.get(i)).getBean().getGroup().equals("pattern")) {
                continue;
            }
            // "diy" is passed over, and the first other pattern sets both fields and ends
            // initBanners. In the fixed order this is foto, unless merged or sorted items put
            // another pattern ahead of it.
            if (!((BannerItem) bannerItems.get(i)).getBean().getIcon().equals("diy")) {
                defaultPatternIcon = ((BannerItem) bannerItems.get(i)).getBean().getIcon();
                defaultPatternIndex = i;
                return;
            }

        }

    }

    /**
     * Both icon sources are set to ASSERT, both the banner and icon file names come from
     * bannerFileName, and bgIconName becomes the item's name. Every caller here passes "" for both
     * strings, so items carry only the context and the bean.
     */
    private static BannerItem createBannerItem(Context context,
                                               String bgIconName,String bannerFileName,NewBannerBean bean) {
        BannerItem bannerItem = new BannerItem();
        bannerItem.setContext(context);
        bannerItem.setBannerIconSource(ResourceItem.IconSource.ASSERT);
        bannerItem.setIconSource(ResourceItem.IconSource.ASSERT);
        String bannerFileName1 = bannerFileName;
        bannerItem.setBannerFileName(bannerFileName1);
        bannerItem.setIconFileName(bannerFileName1);
        bannerItem.setName(bgIconName);
        bannerItem.setBannerBean(bean);
        return bannerItem;
    }
    //正则表达式筛选背景
    public static boolean matchesBanner(int position, String icon){
        // A pattern bean matches only tokens that contain "pattern": every occurrence is removed
        // and the rest is compared with the icon. So "hometimepattern" matches a pattern bean with
        // icon "hometime", while a plain "hometime" does not. Any other bean needs a non-empty
        // token equal to its icon.
        NewBannerBean bean = BaseCollageActivity.bgList.get(position);
        if (bean.getGroup().equals("pattern")) {//如果是pattern
            Logger.log("iconname " + icon);
            if (TextUtils.isEmpty(icon) || !icon.contains("pattern")) {
                return false;
            }
            // replaceAll treats its first argument as a regex, but "pattern" has no special
            // characters, so literal occurrences are removed.
            icon = icon.replaceAll("pattern", "");//把pattern替换成“”
            Logger.log("识别 "+ icon);
            return bean.getIcon().equals(icon);
        }
        if (!TextUtils.isEmpty(icon) && bean.getIcon().equals(icon)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Moves an existing item with the same icon and group to index 2, or adds a new item there,
     * which keeps the first two items in front. add(2, ...) throws IndexOutOfBoundsException if
     * the list holds fewer than two items at that moment.
     */
    public static void insertBanner(Context context, NewBannerBean bean){
        Logger.log("bean "+ bean);
        // Calls made before initBanners has run are ignored.
        if(bannerItems!=null){
            int index=-1;
            boolean isPro = false;

            // Without a break, index ends at the last match. A break keeps the first local match,
            // or stops when the match is not local and the incoming bean is pro, fake pro or ad.
            for(int i=0;i<bannerItems.size();i++){
                NewBannerBean tmp = ((BannerItem)bannerItems.get(i)).getBean();
                if(tmp.getIcon().equals(bean.getIcon())&&tmp.getGroup().equals(bean.getGroup())){
                    index= i;
                    if(((BannerItem)bannerItems.get(i)).getBean().isLocal()){
                        break;
                    }else {
                        // The check is on the incoming bean, not the listed item, so a pro, fake
                        // pro or ad bean never displaces a non-local item with the same icon and
                        // group.
                        if(StickerUtils.isPro(bean)||StickerUtils.isFakePro(bean)||StickerUtils.isAd(bean)){
                            isPro = true;
                            break;
                        }
                    }
                }
            }
            if(isPro)
                return;
            // index stays -1 when nothing matched.
            if(index==-1){ //没找到
                // A new local bean is always added; a new non-local bean is skipped when it is
                // pro, fake pro or ad.
                if(bean.isLocal()){//添加本地pic
                    bannerItems.add(2,createBannerItem(context, "","", bean));
                    return;
                }
                if(StickerUtils.isPro(bean)||StickerUtils.isFakePro(bean)||StickerUtils.isAd(bean))
                    return;
                bannerItems.add(2,createBannerItem(context, "","", bean));
                return;
            }
            // Example: [diy, color, golden, dark, ...] with a match at 3 becomes [diy, color,
            // dark, golden, ...]. A match at 0 or 1 also moves to 2, so the items behind it shift
            // forward.
            BaseBitmapProvider item = bannerItems.get(index);
            int i=0;

            // Removal goes through the iterator, whose counter i tracks the position, so only the
            // element at index is removed during the walk.
            Iterator it = bannerItems.iterator();
            while (it.hasNext()){
                it.next();
                if(i==index)
                    it.remove();
                i++;
            }

            // Re-adds the same item object, keeping its state, instead of building a new one from
            // bean.
            bannerItems.add(2,item);
        }
    }
}
