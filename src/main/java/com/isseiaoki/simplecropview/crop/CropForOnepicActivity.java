package com.isseiaoki.simplecropview.crop;

import midatix.github.com.base_libs.Utils.BitmapCache;

/**
 * Crop screen of the one-picture editor: the cropped bitmap goes under BitmapCache.cropResultKey.
 * u: the last crop was a shape crop; i: the result keeps transparency (saved as PNG).
 */
public class CropForOnepicActivity extends CropActivity {
    public static boolean u;
    public static boolean i;

    @Override
    protected void done() {
        u = cropView.isOval();
        i = u;
        super.done();
    }

    @Override
    protected String resultKey() {
        return BitmapCache.cropResultKey;
    }
}
