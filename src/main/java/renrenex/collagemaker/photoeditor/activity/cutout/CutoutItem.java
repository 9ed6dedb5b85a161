/*
 * Describes one cutout entry: a file name that also forms its icon path, an aspect code bili, an
 * online flag and an ad flag, all set once by the public constructor.
 */
package renrenex.collagemaker.photoeditor.activity.cutout;

import midatix.github.com.base_libs.bean.ShopBean;

public class CutoutItem extends ShopBean {

    private String fileName;
    private int bili;
    private boolean online;

    public boolean isShowAd() {
        return showAd;
    }

    private boolean showAd;

    public int getBili() {
        return bili;
    }

    private CutoutItem() {
    }

    public String getImgsrc() {
        // For fileName "7" this gives cutout/icon/7.webp, which the adapter uses both as an asset
        // path and as the PreviewCache key.
        return "cutout/icon/" + fileName + ".webp";
    }

    public String getName() {
        return fileName;
    }

    public boolean isOnline(){
        return online;
    }

    /**
     * shopType and id are accepted but not stored by this class.
     */
    public CutoutItem(String shopType,int id, String fileName,int bili, boolean online,boolean showAd) {
        this.fileName = fileName;
        this.bili = bili;
        this.online = online;
        this.showAd=showAd;
    }

    public String getSecondIcon() {
        return "2.webp";
    }

    public String getFirstIcon() {
        return "1.webp";
    }



}
