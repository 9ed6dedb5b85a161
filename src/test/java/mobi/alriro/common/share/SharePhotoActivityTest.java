/*
 * Writes two solid-colour PNGs to the cache and opens SharePhotoActivity with their file URIs
 * under "extra_uri_list". It checks that the pager has one page per URI and that the indicator
 * follows the selected page. It also checks that page 1's fragment receives its URI and eventually
 * shows an image, and that the back button finishes the screen.
 */
package mobi.alriro.common.share;

import static app.collage.base.UserTaps.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import renrenex.collagemaker.photoeditor.R;

/** The saved pictures, one page each, as the share screen opens them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SharePhotoActivityTest {

    /**
     * Writes a 120×80 PNG filled with the given colour into the cache directory and returns its
     * file URI.
     */
    private Uri saved(String name, int color) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    @Test
    public void pagesThroughTheSavedPicturesAndGoesBack() throws Exception {
        ArrayList<Uri> uris = new ArrayList<>();
        uris.add(saved("one.png", Color.RED));
        uris.add(saved("two.png", Color.BLUE));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SharePhotoActivity.class)
                .putParcelableArrayListExtra("extra_uri_list", uris);
        SharePhotoActivity activity = Robolectric.buildActivity(SharePhotoActivity.class, intent).setup().get();

        ViewPager pager = activity.findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        // With smoothScroll false the page changes at once; idling then delivers the page-change
        // callbacks to the indicator.
        pager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        // The indicator's selectionIndex field is read by reflection.
        assertEquals(1, (int) ReflectionHelpers.getField(activity.findViewById(R.id.pager_indicator), "selectionIndex"));

        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, 1);
        // finishUpdate commits the adapter's pending fragment transaction, which gives the
        // fragment a view to search.
        pager.getAdapter().finishUpdate(pager);
        assertEquals(uris.get(1), page.getArguments().getParcelable("uri"));
        ImageView shown = page.getView().findViewById(R.id.pinch_image_view);
        Drawable drawable = null;
        // Polls up to 100 times at 30 ms intervals, about 3 seconds, for the image to load and set
        // a drawable.
        for (int i = 0; i < 100 && drawable == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
            drawable = shown.getDrawable();
        }
        assertNotNull(drawable);

        click(activity.findViewById(R.id.btn_back));
        assertTrue(activity.isFinishing());
    }
}
