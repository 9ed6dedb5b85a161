/*
 * Opens NewDiystickerActivity, which at setup starts a GET_CONTENT picker for a result. The test
 * answers that picker with a file Uri of a generated photo and then reads the activity's own
 * result. The result carries a list of paths under "data"; the first path is a PNG cut-out whose
 * surroundings are transparent, and a thumbnail must exist at a path derived from it.
 */
package midatix.github.com.diy_sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import midatix.github.com.base_libs.Utils.AppUtils;

/** A sticker made from a picked photo comes back as a cut-out file with its thumbnail. */
@RunWith(RobolectricTestRunner.class)
public class DiyStickerTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /** A blue photo with a red square in the middle. */
    private Uri photo() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        // The red square covers 30..69 on both axes, inside a blue 100x100 field.
        for (int x = 30; x < 70; x++) for (int y = 30; y < 70; y++) bitmap.setPixel(x, y, Color.RED);
        File file = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the exact colours survive for the later pixel checks.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    @Test
    public void pickedPhotoComesBackAsACutOutStickerFile() throws Exception {
        NewDiystickerActivity activity = Robolectric.buildActivity(NewDiystickerActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        // The picker is the first activity the screen starts for a result, so its intent is taken
        // before any other.
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

        // This delivers the picked photo back to the screen as if the picker had returned it.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo()));
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        ArrayList<String> paths = shadow.getResultIntent().getStringArrayListExtra("data");
        File sticker = new File(paths.get(0));
        // The thumbnail path swaps the sticker directory for the small one and ".png" for
        // "_small.png": <diyStickerDir>/x.png becomes <diyStickerSmallDir>/x_small.png.
        assertTrue(new File(sticker.getPath().replace(AppUtils.diyStickerDir, AppUtils.diyStickerSmallDir)
                .replace(".png", "_small.png")).exists());
        Bitmap result = BitmapFactory.decodeFile(sticker.getPath());
        // (5,5) lies in the blue surroundings, which the cut-out clears; (50,50) lies in the red
        // square, which is kept.
        assertEquals(Color.TRANSPARENT, result.getPixel(5, 5));
        assertEquals(Color.RED, result.getPixel(50, 50));
    }
}
