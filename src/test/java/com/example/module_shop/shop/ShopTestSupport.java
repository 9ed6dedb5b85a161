package com.example.module_shop.shop;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;


import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.collage.base.BaseCollageActivity;
import midatix.github.com.base_libs.bean.NewBannerBean;
import renrenex.collagemaker.photoeditor.activity.EditHomeActivity;

/** The shop's lists as the home screen loads them from the assets, and the storage stand-in serving the packs of stubs/storage. */
public final class ShopTestSupport {
    private static ActivityController<EditHomeActivity> home;

    private ShopTestSupport() {
    }

    public static Application setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // the user has let the app read the photos (the pack page asks before any action)
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        System.setProperty("storage.stub.dir", new File("stubs/storage").getAbsolutePath());
        home = Robolectric.buildActivity(EditHomeActivity.class).setup(); // the app's first screen loads the shop's lists
        return app;
    }

    public static void tearDown() {
        System.clearProperty("storage.stub.dir");
        pass(600); // the last tap's 500 ms gate reopens, as it does before a user's next tap
        home.destroy();
        BaseCollageActivity.allList.clear();
        BaseCollageActivity.stickerList.clear();
        BaseCollageActivity.bgList.clear();
        BaseCollageActivity.fontList.clear();
        BaseCollageActivity.brushStickerList.clear();
        BaseCollageActivity.homeList.clear();
        BaseCollageActivity.frameList.clear();
        BaseCollageActivity.fontMaps.clear();
        BaseCollageActivity.languageMaps.clear();
    }

    public static NewBannerBean pack(String icon) {
        for (NewBannerBean bean : BaseCollageActivity.allList) {
            if (icon.equals(bean.getIcon())) return bean;
        }
        throw new AssertionError("no pack " + icon);
    }

    /** Runs the main looper (and the storage stand-in's copy thread) until done holds. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        if (!done.getAsBoolean()) throw new AssertionError("timed out");
    }

    /** Lets the 500 ms tap gate (AppUtils.canProceed) and posted work run. */
    public static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
