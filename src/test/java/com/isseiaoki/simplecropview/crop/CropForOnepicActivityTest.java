/*
 * A Robolectric test of the one-picture crop screen in shape-crop mode. A 120x80 red bitmap is
 * placed in AppUtils.overlayBitmap before the activity is built, because the screen reads that
 * static at setup. The test then taps done and reads the outcome in four places: the activity's
 * finish state and result code, static fields of CropImageView, static fields of
 * CropForOnepicActivity, and the bitmap stored in BitmapCache under cropResultKey.
 */
package com.isseiaoki.simplecropview.crop;

import static app.collage.base.UserTaps.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;

import com.isseiaoki.simplecropview.CropImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.BitmapCache;
import renrenex.collagemaker.photoeditor.R;

/** The one-picture crop screen: a shape crop hands back the oval and a picture clear outside it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropForOnepicActivityTest {

    @Test
    public void shapeCropReturnsTheOvalAndATransparentOutside() {
        // The size 120x80 sets the expected crop rectangle, and its centre (60,40) is the pixel
        // that must stay red.
        Bitmap photo = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        AppUtils.overlayBitmap = photo; // the editor's hand-over to its crop screen
        // The isShapeCrop extra picks the shape path, and visible() attaches the window so the
        // done button can take a tap.
        CropForOnepicActivity crop = Robolectric.buildActivity(CropForOnepicActivity.class,
                new Intent().putExtra("isShapeCrop", true)).setup().visible().get();

        click(crop.findViewById(R.id.crop_done));

        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // The expected rectangle covers the whole photo.
        assertEquals(new Rect(0, 0, 120, 80), CropImageView.D0);
        assertNotNull(CropImageView.E0);
        assertTrue(CropForOnepicActivity.u && CropForOnepicActivity.i);
        Bitmap result = BitmapCache.get(BitmapCache.cropResultKey);
        // (60,40) is the centre, so it lies inside any oval centred in the frame.
        assertEquals(Color.RED, result.getPixel(60, 40));
        // For an oval filling the 120x80 frame, the corner pixel (1,1) gives (59/60)^2 + (39/40)^2
        // ≈ 1.92 > 1, so it lies outside and must be fully transparent.
        assertEquals(0, Color.alpha(result.getPixel(1, 1)));
    }
}
