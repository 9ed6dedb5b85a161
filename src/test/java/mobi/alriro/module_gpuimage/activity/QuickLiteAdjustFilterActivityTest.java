/*
 * Launches the quick-lite filter screen by explicit class name with a single-colour 50 x 30 photo
 * in AppUtils.overlayBitmap, and checks that after 600 ms it is still open, its preview's first
 * child shows a drawable and the effect tab is GONE.
 */
package mobi.alriro.module_gpuimage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import midatix.github.com.base_libs.Utils.AppUtils;
import mobi.alriro.module_gpuimage.lib.filter.gpu.GPUImageView;
import renrenex.collagemaker.photoeditor.R;

/** The quick-lite screen, which nothing starts, opens by explicit intent and shows the photo. */
@RunWith(RobolectricTestRunner.class)
public class QuickLiteAdjustFilterActivityTest {
    @Test
    public void opensWithThePhotoAndHidesTheEffectTabOutsideSquareQuick() {
        Bitmap photo = Bitmap.createBitmap(50, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(200, 120, 40));
        AppUtils.overlayBitmap = photo; // the photo the screen is handed, as the editor hands its filter screens
        QuickLiteAdjustFilterActivity activity = Robolectric.buildActivity(QuickLiteAdjustFilterActivity.class,
                new Intent().setClassName("renrenex.collagemaker.photoeditor",
                        QuickLiteAdjustFilterActivity.class.getName())).setup().get();
        // 600 ms of looper time lets delayed loading of the preview run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        assertFalse(activity.isFinishing());
        GPUImageView preview = activity.findViewById(R.id.preview_view);
        assertNotNull(((ImageView) preview.getChildAt(0)).getDrawable());
        // The intent carries only the class name and no extras, and with it the effect tab must
        // end GONE.
        assertEquals(View.GONE, activity.findViewById(R.id.effect_tab).getVisibility());
    }
}
