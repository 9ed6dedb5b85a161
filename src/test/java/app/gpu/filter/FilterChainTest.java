/*
 * Checks that FilterFactory turns slider positions into the numbers its filters take, and that a
 * FilterChain leaves a test photo unchanged until a filter is set and then moves its pixels the
 * expected way. Each render runs the chain's filter group through GPUImage.applyFilter on the same
 * gradient bitmap, so the untouched photo is the reference for every comparison. The tests also
 * expect resetFilters to bring the chain back to that neutral state.
 */
package app.gpu.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mobi.alriro.module_gpuimage.lib.filter.gpu.core.GPUImage;

/** Slider value → filter parameter maps, and the adjust chain they drive. */
@RunWith(RobolectricTestRunner.class)
public class FilterChainTest {
    /**
     * Rebuilt before every test, so each render starts from the same untouched source.
     */
    private Bitmap photo;

    @Before
    public void setUp() {
        photo = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 20; y++) {
            for (int x = 0; x < 20; x++) {
                // Red grows with x and green with y while blue stays at 120, so neighbouring
                // pixels differ; for example (0,0) is (60,90,120) and (19,19) is (174,166,120).
                photo.setPixel(x, y, Color.rgb(60 + x * 6, 90 + y * 4, 120));
            }
        }
    }

    /**
     * Channel sum in 0..765, used as a rough brightness for the brighter and darker checks.
     */
    private static int lum(int c) {
        return Color.red(c) + Color.green(c) + Color.blue(c);
    }

    @Test
    public void slidersMapToFilterParameters() {
        assertEquals(0.1f, FilterFactory.mapBrightness(150), 1e-6);
        assertEquals(1.25f, FilterFactory.mapContrast(100), 1e-6);
        // An input far past the slider range is expected to bottom out at 0 rather than go
        // negative.
        assertEquals(0f, FilterFactory.mapContrast(-400), 1e-6);
        assertEquals(1.7f, FilterFactory.mapSaturation(100), 1e-6);
        assertEquals(0f, FilterFactory.mapSaturation(-100), 1e-6);
        // Both ends of the white-balance slider map to colour temperatures in the thousands, hence
        // the looser tolerance.
        assertEquals(7000f, FilterFactory.mapWhiteBalance(100), 1e-3);
        assertEquals(4750f, FilterFactory.mapWhiteBalance(-100), 1e-3);
        assertEquals(0.5f, FilterFactory.mapSharpen(50), 1e-6);
        assertEquals(0.75f, FilterFactory.mapVignette(100), 1e-6);
    }

    @Test
    public void chainStartsNeutralFollowsTheSlidersAndResets() {
        FilterChain chain = new FilterChain();
        Bitmap neutral = GPUImage.applyFilter(photo, chain.getFilterGroup());
        // A fresh chain must leave pixels exactly equal, which requires every filter to start at
        // its identity setting.
        assertEquals(photo.getPixel(5, 5), neutral.getPixel(5, 5));
        assertEquals(photo.getPixel(0, 19), neutral.getPixel(0, 19));

        chain.getBrightnessFilter().setLevel(FilterFactory.mapBrightness(100));
        assertTrue(lum(GPUImage.applyFilter(photo, chain.getFilterGroup()).getPixel(5, 5)) > lum(photo.getPixel(5, 5)));
        chain.getBrightnessFilter().setLevel(FilterFactory.mapBrightness(-100));
        assertTrue(lum(GPUImage.applyFilter(photo, chain.getFilterGroup()).getPixel(5, 5)) < lum(photo.getPixel(5, 5)));

        FilterFactory.applyVignette(chain.getVignetteFilter(), 100);
        Bitmap vignetted = GPUImage.applyFilter(photo, chain.getFilterGroup());
        // The corner's channel sum, 270 in the source, must drop by more than 30 so that a real
        // vignette passes and rounding noise does not.
        assertTrue("corner darker", lum(vignetted.getPixel(0, 0)) < lum(photo.getPixel(0, 0)) - 30);

        // Brightness is still at its -100 setting here along with the vignette, so the exact match
        // that follows shows resetFilters clears both.
        chain.resetFilters();
        assertEquals(photo.getPixel(5, 5), GPUImage.applyFilter(photo, chain.getFilterGroup()).getPixel(5, 5));
    }

    @Test
    public void warmWhiteBalanceAndLowSaturation() {
        FilterChain chain = new FilterChain();
        chain.getWhiteBalanceFilter().setLevel(FilterFactory.mapWhiteBalance(100));
        int warm = GPUImage.applyFilter(photo, chain.getFilterGroup()).getPixel(10, 10);
        int src = photo.getPixel(10, 10);
        // The warmer setting should raise red and lower blue at the centre pixel.
        assertTrue(Color.red(warm) > Color.red(src) && Color.blue(warm) < Color.blue(src));
        // Reset first so the warm white balance does not affect the saturation check.
        chain.resetFilters();
        chain.getSaturationFilter().setLevel(FilterFactory.mapSaturation(-100));
        int grey = GPUImage.applyFilter(photo, chain.getFilterGroup()).getPixel(10, 10);
        // Full desaturation should give a grey pixel, so red and blue must agree within 1.
        assertEquals(Color.red(grey), Color.blue(grey), 1);
    }
}
