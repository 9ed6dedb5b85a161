package com.isseiaoki.simplecropview.crop;

import android.app.Activity;

/**
 * Crop screen of the one-picture editor. u: the last crop was a shape crop; i: the result keeps
 * transparency (saved as PNG).
 */
public class CropForOnepicActivity extends Activity {
    public static boolean u;
    public static boolean i;
}
