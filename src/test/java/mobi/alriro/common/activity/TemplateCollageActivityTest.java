package mobi.alriro.common.activity;

import static mobi.alriro.common.activity.EditorTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.example.module_gallery.GalleryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import midatix.github.com.base_libs.Utils.AppUtils;
import mobi.alriro.common.share.ShareActivity;

/** The collage editor as the gallery opens it: photos picked there are laid out in a template. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TemplateCollageActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = EditorTestSupport.setUp();
    }

    @Test
    public void opensWithThePickedPhotosLaidOut() throws Exception {
        TemplateCollageActivity activity = open(collageIntent(app, false));

        assertFalse(activity.isFinishing());
        assertNotNull(activity.collageOperationView.getPuzzle());
        assertEquals(2, activity.collageOperationView.getPuzzle().getImageLayouts().size());
    }

    @Test
    public void opensOneSharedPhotoAsOnePicture() throws Exception {
        Intent intent = new Intent(Intent.ACTION_SEND).setClass(app, TemplateCollageActivity.class)
                .setType("image/png").putExtra(Intent.EXTRA_STREAM, photo(app, "s.png", Color.GREEN));

        TemplateCollageActivity activity = open(intent);

        assertFalse(activity.isFinishing());
        assertTrue(activity.isonepic);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void opensOnePhotoPickedInTheGalleryWholeOnTheCanvas() throws Exception {
        Uri picture = photo(app, "one.png", Color.RED, Color.GREEN); // 4:3
        GalleryActivity.selectedUris.clear();
        GalleryActivity.selectedUris.add(picture);

        TemplateCollageActivity activity = open(new Intent(app, TemplateCollageActivity.class)
                .putExtra(AppUtils.isOnePicKey, true).setData(picture));

        Bitmap result = saved(activity);
        float samples = result.getWidth() * result.getHeight() / 4f;
        assertEquals(0.375f, count(result, Color.RED) / samples, 0.03f);
        assertEquals(0.375f, count(result, Color.GREEN) / samples, 0.03f);
    }

    @Test
    public void saveHandsTheCollagePictureToTheShareScreen() throws Exception {
        TemplateCollageActivity activity = open(collageIntent(app, false));

        Bitmap result = saved(activity);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(result.getWidth() > 0 && result.getHeight() > 0);
    }
}
