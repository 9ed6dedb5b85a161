package mobi.alriro.common.activity;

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
import android.os.Looper;

import com.example.module_gallery.GalleryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import midatix.github.com.base_libs.Utils.AppUtils;
import mobi.alriro.common.share.ShareActivity;

/** The collage editor as the gallery opens it: photos picked there are laid out in a template. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TemplateCollageActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppUtils.applicationContext = app;
        AppUtils.baseContext = app;
        AppUtils.density = app.getResources().getDisplayMetrics().density;
        AppUtils.cachePath = app.getCacheDir().getAbsolutePath();
    }

    private Uri photo(String name, int color) throws Exception {
        File file = new File(app.getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    private void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private TemplateCollageActivity openWithTwoPhotos() throws Exception {
        GalleryActivity.selectedUris.clear();
        GalleryActivity.selectedUris.add(photo("a.png", Color.RED));
        GalleryActivity.selectedUris.add(photo("b.png", Color.BLUE));
        ArrayList<String> uris = new ArrayList<>();
        for (Uri uri : GalleryActivity.selectedUris) uris.add(uri.toString());
        Intent intent = new Intent(app, TemplateCollageActivity.class)
                .putStringArrayListExtra("uris", uris)
                .putExtra(AppUtils.isCollageKey, true);
        TemplateCollageActivity activity = Robolectric.buildActivity(TemplateCollageActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    @Test
    public void opensWithThePickedPhotosLaidOut() throws Exception {
        TemplateCollageActivity activity = openWithTwoPhotos();

        assertFalse(activity.isFinishing());
        assertNotNull(activity.collageOperationView.getPuzzle());
        assertEquals(2, activity.collageOperationView.getPuzzle().getImageLayouts().size());
    }

    @Test
    public void opensOneSharedPhotoAsOnePicture() throws Exception {
        Intent intent = new Intent(Intent.ACTION_SEND).setClass(app, TemplateCollageActivity.class)
                .setType("image/png").putExtra(Intent.EXTRA_STREAM, photo("s.png", Color.GREEN));

        TemplateCollageActivity activity = Robolectric.buildActivity(TemplateCollageActivity.class, intent).setup().get();
        idle();

        assertFalse(activity.isFinishing());
        assertTrue(activity.isonepic);
    }

    @Test
    public void saveHandsTheCollagePictureToTheShareScreen() throws Exception {
        TemplateCollageActivity activity = openWithTwoPhotos();

        activity.findViewById(collagemaker.app.main.ViewIds.btn_share).performClick();
        idle();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());
        Bitmap result = AppUtils.previewBitmap;
        assertNotNull(result);
        assertTrue(result.getWidth() > 0 && result.getHeight() > 0);
    }
}
