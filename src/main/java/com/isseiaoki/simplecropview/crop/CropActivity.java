package com.isseiaoki.simplecropview.crop;

import android.app.Activity;

/** Crop screen of a collage cell or DIY photo. */
public class CropActivity extends Activity {
}
