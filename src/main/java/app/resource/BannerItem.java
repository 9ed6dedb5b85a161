package app.resource;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

import midatix.github.com.base_libs.bean.NewBannerBean;

/**
 * A resource entry that stands for one banner (a material group: sticker pack, frame category,
 * background set) or for one value of it: a colour string or an image path (imagePath).
 */
public class BannerItem extends BaseBitmapProvider {
    private NewBannerBean bannerBean;

    public NewBannerBean getBannerBean() {
        return bannerBean;
    }

    public NewBannerBean getBean() {
        return bannerBean;
    }

    public void setBannerBean(NewBannerBean bannerBean) {
        this.bannerBean = bannerBean;
    }

    /** The banner picture of the group. */
    public void setBannerFileName(String fileName) {
        setImagePath(fileName);
    }

    public void setBannerIconSource(IconSource source) {
        setImageType(source);
    }

    /** The value: a "#rrggbb" colour or an image path. */
    public String getValue() {
        return imagePath;
    }

    public void setValue(String value) {
        setImagePath(value);
    }

    public String getColorValue() {
        return getValue();
    }

    public void setColor(String color) {
        setValue(color);
    }

    /** Values of downloaded banners are files; those of bundled banners are assets. */
    public boolean isFileBased() {
        return bannerBean != null && !bannerBean.isLocal();
    }

    /** The banner's group and icon, as "bg_blur". */
    public String getTag() {
        return bannerBean != null ? bannerBean.getGroup() + "_" + bannerBean.getIcon() : null;
    }

    public boolean isImage() {
        return imagePath != null && !imagePath.startsWith("#");
    }

    public Context getContext() {
        return context;
    }

    /** The picture of the value, for image values. */
    public Bitmap createDefaultBitmap() {
        return getOutputBitmap();
    }

    public Bitmap createBitmapFromFile(File file) {
        return BitmapFactory.decodeFile(file.getPath());
    }
}
