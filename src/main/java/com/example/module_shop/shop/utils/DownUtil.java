package com.example.module_shop.shop.utils;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.CameraErrorStore;
import midatix.github.com.base_libs.bean.NewBannerBean;

/**
 * Registry of the shop items the user has added (downloaded, or unlocked and taken), kept in the
 * preferences file "added_banner" by group and icon.
 */
public class DownUtil {
    private static String key(NewBannerBean bean) {
        return bean.getGroup() + "_" + bean.getIcon();
    }

    public static boolean isAdded(NewBannerBean bean) {
        return (Boolean) CameraErrorStore.get(AppUtils.applicationContext, "added_banner", key(bean), Boolean.FALSE);
    }

    public static boolean isAvailable(NewBannerBean bean) {
        return isAdded(bean);
    }

    public static boolean isDownloaded(NewBannerBean bean) {
        return isAdded(bean);
    }

    public static void addBanner(NewBannerBean bean) {
        CameraErrorStore.put(AppUtils.applicationContext, "added_banner", key(bean), Boolean.TRUE);
    }

    /** Takes back an added item, which the sort screens' delete drops from the panels. */
    public static void removeBanner(NewBannerBean bean) {
        CameraErrorStore.put(AppUtils.applicationContext, "added_banner", key(bean), Boolean.FALSE);
    }

    public static void markDownloaded(NewBannerBean bean) {
        addBanner(bean);
    }

    public static void unlock(NewBannerBean bean) {
        addBanner(bean);
    }
}
