/*
 * Applies filters from GPUFilterFactory to a generated 40 x 30 gradient photo through
 * GPUImage.applyFilter and compares pixels or channel means with the source. It walks both
 * FilterSource strips, normal and effects, and checks that each entry builds a filter group that
 * changes at least 40 pixels, except NOFILTER, which must change none. Other tests check grey
 * output for four types, colour shifts against the source means, inversion at one pixel, and that
 * a parameter on the merged filters blends the result toward the original.
 */
package mobi.alriro.module_gpuimage.lib.filter.gpu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.filter.FilteredBitmapProvider;
import midatix.github.com.base_libs.Utils.FilterType;
import mobi.alriro.module_gpuimage.lib.filter.gpu.core.GPUImage;
import mobi.alriro.module_gpuimage.lib.filter.gpu.father.GPUImageFilter;
import mobi.alriro.module_gpuimage.lib.filter.gpu.father.GPUImageFilterGroup;
import mobi.alriro.module_gpuimage.view.FilterSource;

/** The FilterType → filter mapping: every filter of both strips acts, in the direction its name says. */
@RunWith(RobolectricTestRunner.class)
public class GPUFilterFactoryTest {
    private Context context;
    private Bitmap photo;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 30; y++) {
            for (int x = 0; x < 40; x++) {
                // Channels vary with x and y, e.g. (39, 0) gives rgb(235, 30, 83) and (7, 9) gives
                // rgb(75, 84, 170).
                photo.setPixel(x, y, Color.rgb(40 + x * 5, 30 + y * 6, 200 - x * 3 - y));
            }
        }
    }

    private Bitmap apply(FilterType type) {
        return GPUImage.applyFilter(photo, GPUFilterFactory.createFilter(context, type));
    }

    /**
     * Counts pixels whose packed ARGB values differ, reading b at the same coordinates as a, so b
     * must be at least as large.
     */
    private static int changedPixels(Bitmap a, Bitmap b) {
        int n = 0;
        for (int y = 0; y < a.getHeight(); y++) {
            for (int x = 0; x < a.getWidth(); x++) {
                if (a.getPixel(x, y) != b.getPixel(x, y)) n++;
            }
        }
        return n;
    }

    /** Mean of red, green and blue over the picture. */
    private static double[] means(Bitmap b) {
        double[] m = new double[3];
        for (int y = 0; y < b.getHeight(); y++) {
            for (int x = 0; x < b.getWidth(); x++) {
                int c = b.getPixel(x, y);
                m[0] += Color.red(c);
                m[1] += Color.green(c);
                m[2] += Color.blue(c);
            }
        }
        // Each sum is divided by the pixel count, 40 x 30 = 1200 for the source.
        for (int i = 0; i < 3; i++) m[i] /= b.getWidth() * b.getHeight();
        return m;
    }

    @Test
    public void everyFilterAndEffectOfTheStripsChangesThePicture() {
        for (boolean effects : new boolean[]{false, true}) {
            // false and true select the two strips, and each item gives its FilterType through
            // FilteredBitmapProvider.
            FilterSource source = FilterSource.getInstanceMode(context, effects);
            for (int i = 0; i < source.getCount(); i++) {
                FilterType type = ((FilteredBitmapProvider) source.getRes(i)).getFilterType();
                GPUImageFilter filter = GPUFilterFactory.createFilter(context, type);
                assertTrue(type + " is a group", filter instanceof GPUImageFilterGroup);
                int changed = changedPixels(photo, GPUImage.applyFilter(photo, filter));
                if (type == FilterType.NOFILTER) {
                    assertEquals(0, changed);
                } else {
                    // At least 40 of the 1200 pixels must change; the message names the type and
                    // the count.
                    assertTrue(type + " changed only " + changed + " pixels", changed >= 40);
                }
            }
        }
    }

    @Test
    public void blackAndWhiteFiltersLeaveOnlyGreyPixels() {
        for (FilterType type : new FilterType[]{FilterType.ALONE, FilterType.PIXEL_P17, FilterType.PIXEL_P1, FilterType.Sobel}) {
            Bitmap out = apply(type);
            for (int y = 0; y < 30; y++) {
                for (int x = 0; x < 40; x++) {
                    int c = out.getPixel(x, y);
                    assertTrue(type + " pixel " + Integer.toHexString(c),
                            Math.abs(Color.red(c) - Color.green(c)) <= 1 && Math.abs(Color.green(c) - Color.blue(c)) <= 1);
                }
            }
        }
    }

    @Test
    public void colourFiltersMoveTheColoursTheirNamesSay() {
        double[] src = means(photo);
        double[] warm = means(apply(FilterType.TONE_WARM));
        assertTrue("warm: more red, less blue", warm[0] > src[0] && warm[2] < src[2]);
        double[] cool = means(apply(FilterType.LOOKUP_03));
        assertTrue("cool: less red, more blue", cool[0] < src[0] && cool[2] > src[2]);
        assertTrue("blue", means(apply(FilterType.TONE_BLUE))[2] > src[2]);
        assertTrue("hulk green", means(apply(FilterType.TONE_HULK))[1] > src[1]);
        assertTrue("cherry red", means(apply(FilterType.TONE_CHERRY))[0] > src[0]);
        double[] yellow = means(apply(FilterType.TONE_YELLOW));
        // Yellowness as r + g - 2b: more red and green against blue raises it.
        assertTrue("yellow", yellow[0] + yellow[1] - 2 * yellow[2] > src[0] + src[1] - 2 * src[2]);
        double[] blowout = means(apply(FilterType.test));
        assertTrue("blowout is brighter", blowout[0] + blowout[1] + blowout[2] > src[0] + src[1] + src[2]);
        Bitmap inverted = apply(FilterType.INVERT);
        // Inversion is checked at (7, 9) only, for red and blue within 1 of 255 minus the source,
        // e.g. 75 becomes 180 and 170 becomes 85.
        int c = photo.getPixel(7, 9), i = inverted.getPixel(7, 9);
        assertEquals(255 - Color.red(c), Color.red(i), 1);
        assertEquals(255 - Color.blue(c), Color.blue(i), 1);
    }

    @Test
    public void intensityMixesTheFilterWithTheOriginal() {
        GPUImageFilterGroup group = (GPUImageFilterGroup) GPUFilterFactory.createFilter(context, FilterType.ALONE);
        // Parameter 0 on every merged filter must leave the photo unchanged; the second argument,
        // 5, is passed as it stands.
        for (GPUImageFilter f : group.getMergedFilters()) f.setParam(0f, 5);
        assertEquals(0, changedPixels(photo, GPUImage.applyFilter(photo, group)));
        for (GPUImageFilter f : group.getMergedFilters()) f.setParam(0.5f, 5);
        // (39, 0) has red 235 in the source, and at half intensity its red must lie between the
        // full filter's red and 235.
        int half = GPUImage.applyFilter(photo, group).getPixel(39, 0);
        int full = apply(FilterType.ALONE).getPixel(39, 0);
        int orig = photo.getPixel(39, 0);
        assertTrue(Color.red(half) < Color.red(orig) && Color.red(half) > Color.red(full));
    }
}
