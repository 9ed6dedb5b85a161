/*
 * Gson fills the fields from the JSON keys of the same names. Each banner then needs its derived
 * values built before display. initLanguage picks the localized name. initBanner builds the
 * relative paths of the banner image and the resource pack. initLayoutBanner builds the path of
 * the shop preview. initBanner takes the group as an argument, but initLayoutBanner reads the
 * group field, so that field must be set by Gson or setGroup first. The class is Serializable, so
 * every field type it holds must be serializable too.
 */
package midatix.github.com.base_libs.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * One banner of the online catalogue (sticker, bg, pattern, brush_sticker or font pack, or a frame
 * group), parsed by Gson from the shop/frame JSON lists; the fields are the JSON keys.
 */
public class NewBannerBean implements Serializable {
    /**
     * Catalogue group such as "bg", "pattern" or "font". initBanner selects the resource path by
     * this value, but only when it is passed in as an argument.
     */
    private String group;
    /**
     * Used both as the key into the language map and as the base name of the resource pack.
     */
    private String icon;
    private int number;
    private String imgType;
    private String banner;
    private String sample;
    /** Font packs: JSON text of the fonts in the pack (each with icon and sample). */
    private String beans;
    private String en;
    private String backColor;
    private String color;
    private int column;
    private String size;
    private boolean ad;
    private boolean pro;
    private boolean fakepro;
    private boolean cover;
    private boolean local;
    private boolean online;
    private boolean bgCollage;
    private int bgIcon;
    /**
     * Filled only when the JSON has this key. Otherwise Gson leaves it null.
     */
    private List<NewFrameItemBean> frameBeans;

    // Filled by initLanguage / initBanner / initLayoutBanner and by the download screens.
    private String itemName;
    /**
     * This and the next fields are relative paths starting with "/". They stay null until their
     * init method runs.
     */
    private String bannerOnline;
    private String layoutBannerOnline;
    private String resPath;
    private String downPath;

    /** Display name in the app language, from the language list (English name when missing). */
    public void initLanguage(Map<String, LanguageBean> languageMaps) {
        // Keyed by icon. A null map or a missing entry falls back to the English name.
        LanguageBean language = languageMaps == null ? null : languageMaps.get(icon);
        // LanguageBean itself falls back to its own English text when the current language has no
        // translation.
        itemName = language != null ? language.getItemName() : en;
    }

    /** Storage paths of the banner image and of the resource pack (as DownloadManager fetches it). */
    public void initBanner(String group) {
        // For example, group "sticker" with banner "a.png" gives "/shop/sticker/banner/a.png". A
        // null banner becomes the text "null".
        bannerOnline = "/shop/" + group + "/banner/" + banner;
        if ("bg".equals(group)) {
            // For example, icon "x" gives "/fotocollage/bg/resource/x.zip".
            resPath = "/fotocollage/bg/resource/" + icon + ".zip";
        } else if ("pattern".equals(group)) {
            resPath = "/pattern/" + icon + ".zip";
        } else if ("font".equals(group)) {
            // Font packs have no ".zip" suffix, unlike the other groups.
            resPath = "/font/" + icon;
        } else {
            // Every other group, brush_sticker and frame groups included, shares the sticker
            // resource folder.
            resPath = "/sticker_2/sticker_resource/" + icon + ".zip";
        }
    }

    /** Storage path of the large preview shown in the shop layout. */
    public void initLayoutBanner() {
        // Uses the group field, not an argument. If group or sample is unset, the path contains
        // the text "null".
        layoutBannerOnline = "/shop/" + group + "/layout/" + sample;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getImgType() {
        return imgType;
    }

    public void setImgType(String imgType) {
        this.imgType = imgType;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getSample() {
        return sample;
    }

    public void setSample(String sample) {
        this.sample = sample;
    }

    public String getBeans() {
        return beans;
    }

    public String getEn() {
        return en;
    }

    public void setEn(String en) {
        this.en = en;
    }

    public String getBackColor() {
        return backColor;
    }

    public void setBackColor(String backColor) {
        this.backColor = backColor;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getColumn() {
        return column;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    public String getSize() {
        return size;
    }

    public boolean isAd() {
        return ad;
    }

    public boolean isPro() {
        return pro;
    }

    public boolean isFakepro() {
        return fakepro;
    }

    public void setAd(boolean ad) {
        this.ad = ad;
    }

    public void setPro(boolean pro) {
        this.pro = pro;
    }

    public void setFakepro(boolean fakepro) {
        this.fakepro = fakepro;
    }

    public boolean isCover() {
        return cover;
    }

    public void setCover(boolean cover) {
        this.cover = cover;
    }

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public boolean isBgCollage() {
        return bgCollage;
    }

    public void setBgCollage(boolean bgCollage) {
        this.bgCollage = bgCollage;
    }

    public int getBgIcon() {
        return bgIcon;
    }

    public void setBgIcon(int bgIcon) {
        this.bgIcon = bgIcon;
    }

    public List<NewFrameItemBean> getFrameBeans() {
        return frameBeans;
    }

    public String getItemName() {
        return itemName;
    }

    public String getBannerOnline() {
        return bannerOnline;
    }

    public String getLayoutBannerOnline() {
        return layoutBannerOnline;
    }

    public String getResPath() {
        return resPath;
    }

    public void setDownPath(String downPath) {
        this.downPath = downPath;
    }

    /**
     * Shows only the identifying fields and the local flag.
     */
    @Override
    public String toString() {
        return "NewBannerBean{group='" + group + "', icon='" + icon + "', number=" + number
                + ", imgType='" + imgType + "', local=" + local + "}";
    }
}
