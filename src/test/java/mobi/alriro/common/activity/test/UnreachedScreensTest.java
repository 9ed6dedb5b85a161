/*
 * Opens screens by explicit intent, idles the main looper and checks each one stayed open. It then
 * drives their controls: resetting and querying billing, dragging a ruler, running filters on a
 * test picture, failing playback, drawing stars, and closing an ad with its animation. Native
 * graphics mode makes bitmaps hold real pixels, so the pixel and colour checks see actual drawing.
 * Shared static state in BillingManager is read before and after a tap to see it replaced.
 */
package mobi.alriro.common.activity.test;

import static app.collage.base.UserTaps.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.android.billingclient.api.BillingClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;

import app.billing.BillingManager;
import base.app.shared.core.view.stars.StarsView;
import midatix.github.com.base_libs.view.RulerView;
import mobi.alriro.common.activity.CutoutADActivity;
import mobi.alriro.common.activity.FotoPlayADActivity;
import renrenex.collagemaker.photoeditor.R;

/** The screens that no button reaches open by explicit intent and do what their buttons name. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UnreachedScreensTest {

    /**
     * Builds the activity through create, start and resume, with the component named by its class,
     * then runs posted main-looper work. It fails at once if the screen finished itself while
     * starting.
     */
    private static <T extends Activity> T open(Class<T> type) {
        T activity = Robolectric.buildActivity(type, new Intent().setClassName(
                "renrenex.collagemaker.photoeditor", type.getName())).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        return activity;
    }

    private static Bitmap shown(ImageView view) {
        // Requires the view to hold a BitmapDrawable; any other drawable makes the cast throw.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void billingTestResetsTheClientAndQueriesTheStore() {
        BillingManager.initBilling(RuntimeEnvironment.getApplication());
        // Kept so the check after the init tap can tell that a new client replaced this one.
        BillingClient old = BillingManager.billingClient;
        GoogleTestActivity activity = open(GoogleTestActivity.class);

        click(activity.findViewById(R.id.query_google_init));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(old, BillingManager.billingClient);
        assertTrue(BillingManager.billingClient.isReady());

        click(activity.findViewById(R.id.query_google));
        shadowOf(Looper.getMainLooper()).idle();
        // The query tap is only required to leave the screen open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void rulerPageLogsTheValueTheRulerIsDraggedTo() {
        HcTestPage activity = open(HcTestPage.class);
        RulerView ruler = activity.findViewById(R.id.rulerview);
        assertNotNull(activity.findViewById(R.id.cropview));
        // gap is 8 dp in pixels; the move drags three gaps to the left from x 200, so at density 1
        // the finger goes from 200 to 176.
        float gap = 8 * activity.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 10, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 200 - 3 * gap, 10, 0));
        // A delta of 0 requires the exact value the page logged after the drag.
        assertEquals(53f, activity.currentValue, 0f);
    }

    @Test
    public void filterPlaygroundRunsItsFiltersOnTheTestPicture() {
        Test2Activity activity = open(Test2Activity.class);
        ImageView image = activity.findViewById(R.id.image_view_test);
        Bitmap source = shown(image);
        assertNotNull(source);

        click(activity.findViewById(R.id.btn_levels_2));
        Bitmap result = shown(image);
        assertNotSame(source, result);
        // The filter must produce a new bitmap whose pixel at (10, 10) differs from the source.
        assertTrue(result.getPixel(10, 10) != source.getPixel(10, 10));

        click(activity.findViewById(R.id.btn_shadowtint));
        ((SeekBar) activity.findViewById(R.id.seekbar_shadowtint)).setProgress(60);
        Bitmap tinted = shown(image);
        // On the tinted picture the red channel at (5, 5) must rise above the source's value.
        assertTrue(Color.red(tinted.getPixel(5, 5)) > Color.red(source.getPixel(5, 5)));

        click(activity.findViewById(R.id.btn_original));
        // The original button must put the source picture back in the view.
        assertEquals(source, shown(image));
    }

    @Test
    public void canvasPageShowsItsLayout() {
        TestCanvasActivity activity = open(TestCanvasActivity.class);
        // A single child under the content frame shows that the page set one layout root.
        assertEquals(1, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
    }

    @Test
    public void musicPageFailsQuietlyWhenTheStreamHostIsNotReached() {
        TestMediaPlayActivity activity = open(TestMediaPlayActivity.class);
        // Each track of the page is registered to throw IOException when used as a data source, so
        // playback takes its failure path without any network access.
        for (String track : activity.trackUrls) {
            ShadowMediaPlayer.addException(DataSource.toDataSource("http://cloud.studio.example/" + track),
                    new IOException("host not reached"));
        }
        click(activity.findViewById(R.id.btn_play));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        // The player object must still exist after the failed load.
        assertNotNull(activity.mediaPlayer);
    }

    @Test
    public void starsPageDrawsStars() {
        TestStarsActivity activity = open(TestStarsActivity.class);
        LinearLayout layout = activity.findViewById(R.id.stars_layout);
        assertEquals(1, layout.getChildCount());
        View stars = layout.getChildAt(0);
        assertTrue(stars instanceof StarsView);
        // A width and height above zero show the stars view went through layout.
        assertTrue(stars.getWidth() > 0 && stars.getHeight() > 0);

        Bitmap bitmap = Bitmap.createBitmap(stars.getWidth(), stars.getHeight(), Bitmap.Config.ARGB_8888);
        // On a black background, any drawn star pushes a pixel's red channel above 40.
        bitmap.eraseColor(Color.BLACK);
        stars.draw(new Canvas(bitmap));
        int lit = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (Color.red(bitmap.getPixel(x, y)) > 40) lit++;
            }
        }
        // More than 20 lit pixels are required, so a few stray pixels do not pass.
        assertTrue(lit > 20);
    }

    @Test
    public void cutoutAdClosesWithItsAnimation() {
        CutoutADActivity activity = open(CutoutADActivity.class);
        ViewGroup ad = activity.findViewById(R.id.ad_cutout);
        // The first child of the ad container acts as its close control.
        click(ad.getChildAt(0));
        assertTrue(activity.isFinishing());
        // The enter animation recorded by the shadow is the one passed to
        // overridePendingTransition when the ad closed.
        assertEquals(R.anim.anim_close_in, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
    }

    @Test
    public void fotoPlayAdShowsItsLayout() {
        FotoPlayADActivity activity = open(FotoPlayADActivity.class);
        assertEquals(1, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
    }
}
