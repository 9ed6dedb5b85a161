/*
 * Opens the filter and adjust screen with a generated 60 x 40 gradient photo in
 * AppUtils.overlayBitmap, then drives it with clicks on the filter strip, a tab and the apply and
 * cancel buttons. The shown picture is read from the first child of the GPUImageView. The static
 * currentFilter is cleared before each launch and after each test, since the screen restores it
 * across openings. Tests check the shown photo, grey output from a black-and-white filter, the
 * intensity bar, brightness, and what apply and cancel leave in BitmapCache and currentFilter.
 */
package mobi.alriro.module_gpuimage.activity;

import static app.collage.base.UserTaps.click;
import static app.collage.base.UserTaps.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.BitmapCache;
import midatix.github.com.base_libs.view.adjustbar.AdjustBarView;
import midatix.github.com.base_libs.view.adjustbar.AdjustListView;
import midatix.github.com.base_libs.view.adjustbar.SeekBarView;
import mobi.alriro.module_gpuimage.lib.filter.gpu.GPUImageView;
import renrenex.collagemaker.photoeditor.R;

/** The filter + adjust screen as the collage editor starts it: photo in AppUtils.overlayBitmap. */
@RunWith(RobolectricTestRunner.class)
public class AdjustFilterActivityTest {
    private static final int ALONE = 4; // "N4", a black-and-white filter of the strip
    private Bitmap photo;
    private AdjustFilterActivity activity;

    @Before
    public void open() {
        photo = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 40; y++) {
            for (int x = 0; x < 60; x++) {
                // Each channel follows x or y, so pixels differ and none is grey, e.g. (30, 20)
                // gives rgb(140, 120, 150).
                photo.setPixel(x, y, Color.rgb(50 + x * 3, 40 + y * 4, 180 - x));
            }
        }
        AppUtils.overlayBitmap = photo; // the editor's hand-over
        // a new process: the screen keeps its last chain in a static across openings, and restores it
        AdjustFilterActivity.currentFilter = null;
        // Explicit component in the app's package, taken through setup to a resumed, visible
        // activity.
        activity = Robolectric.buildActivity(AdjustFilterActivity.class,
                new Intent(Intent.ACTION_MAIN).setClassName("renrenex.collagemaker.photoeditor",
                        AdjustFilterActivity.class.getName())).setup().get();
        // 600 ms of looper time runs delayed loading before any test reads the views.
        idle(600);
    }

    @After
    public void close() {
        AdjustFilterActivity.currentFilter = null;
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private Bitmap shown() {
        GPUImageView view = activity.findViewById(R.id.gpu_image_view);
        // The preview's first child is cast to ImageView and its drawable to BitmapDrawable to get
        // the shown bitmap.
        return ((BitmapDrawable) ((ImageView) view.getChildAt(0)).getDrawable()).getBitmap();
    }

    private RecyclerView filterStrip() {
        return activity.findViewById(R.id.recycler_view);
    }

    /**
     * A brightness measure, red + green + blue, from 0 to 765.
     */
    private static int sum(int c) {
        return Color.red(c) + Color.green(c) + Color.blue(c);
    }

    /**
     * True when every pixel's red-green and green-blue gaps are at most 1, which allows rounding
     * in a grey filter.
     */
    private static boolean grey(Bitmap b) {
        for (int y = 0; y < b.getHeight(); y++) {
            for (int x = 0; x < b.getWidth(); x++) {
                int c = b.getPixel(x, y);
                if (Math.abs(Color.red(c) - Color.green(c)) > 1 || Math.abs(Color.green(c) - Color.blue(c)) > 1) return false;
            }
        }
        return true;
    }

    @Test
    public void showsThePhotoAndABlackAndWhiteFilterMakesItGrey() {
        Bitmap before = shown();
        // Same pixel count as the source and an unchanged pixel at (30, 20): nothing is filtered
        // before the first click.
        assertEquals(60 * 40, before.getWidth() * before.getHeight());
        assertEquals(photo.getPixel(30, 20), before.getPixel(30, 20));

        click(item(filterStrip(), ALONE));
        assertTrue(grey(shown()));
    }

    @Test
    public void tappingTheChosenFilterAgainOpensTheIntensityBar() {
        ViewGroup barContainer = activity.findViewById(R.id.adjust_bar_container);
        click(item(filterStrip(), ALONE));
        // The first click only selects the filter; the bar container stays empty until the same
        // item is clicked again.
        assertEquals(0, barContainer.getChildCount());
        click(item(filterStrip(), ALONE));
        assertTrue(barContainer.getChildAt(0) instanceof AdjustBarView);

        // Intensity 0 brings the original colours back.
        SeekBar slider = (SeekBar) ((SeekBarView) ((AdjustBarView) barContainer.getChildAt(0)).getAdjust_seek_bar()).getChildAt(1);
        slider.setProgress(100); // value 0 of the two-sided bar
        // The pixel matches the source exactly once the filter is at zero.
        assertEquals(photo.getPixel(30, 20), shown().getPixel(30, 20));
    }

    @Test
    public void movingBrightnessUpBrightensThePicture() {
        click(activity.findViewById(R.id.filter_tab)); // the tab that shows the adjust list
        AdjustListView adjustList = null;
        ViewGroup listContainer = activity.findViewById(R.id.list_container);
        // The adjust list is found by type among the container's children; if there are several,
        // the last one wins.
        for (int i = 0; i < listContainer.getChildCount(); i++) {
            if (listContainer.getChildAt(i) instanceof AdjustListView) adjustList = (AdjustListView) listContainer.getChildAt(i);
        }
        assertNotNull(adjustList);
        assertEquals(View.VISIBLE, adjustList.getVisibility());
        // Clicking item 0 opens its bar in the same container that the intensity bar uses.
        click(item((RecyclerView) adjustList.getChildAt(0), 0));

        ViewGroup barContainer = activity.findViewById(R.id.adjust_bar_container);
        SeekBarView seekBar = ((AdjustBarView) barContainer.getChildAt(0)).getAdjust_seek_bar();
        int before = sum(shown().getPixel(30, 20));
        ((SeekBar) seekBar.getChildAt(1)).setProgress(200); // brightness +100
        // The sum at (30, 20) must rise by more than 30 of its 765 range.
        assertTrue(sum(shown().getPixel(30, 20)) > before + 30);
    }

    @Test
    public void confirmPutsTheFilteredPictureInTheCacheWithResultOk() {
        click(item(filterStrip(), ALONE));
        // Apply must finish with RESULT_OK, store the filtered bitmap under adjustImageName and
        // keep the chain in currentFilter.
        click(activity.findViewById(R.id.apply_button));

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Bitmap result = BitmapCache.get(AppUtils.adjustImageName);
        // Width 60 shows the stored result keeps the photo's size.
        assertEquals(60, result.getWidth());
        assertTrue(grey(result));
        assertNotNull(AdjustFilterActivity.currentFilter);
    }

    @Test
    public void cancelLeavesTheCacheUntouched() {
        click(item(filterStrip(), ALONE));
        click(activity.findViewById(R.id.cancel_button));

        assertTrue(activity.isFinishing());
        assertFalse(shadowOf(activity).getResultCode() == Activity.RESULT_OK);
        // An identity check: the entry under adjustImageName is still the photo object itself, not
        // a filtered copy.
        assertSame(photo, BitmapCache.get(AppUtils.adjustImageName));
        // currentFilter stays null, so a cancelled chain is not restored on the next opening.
        assertNull(AdjustFilterActivity.currentFilter);
    }
}
