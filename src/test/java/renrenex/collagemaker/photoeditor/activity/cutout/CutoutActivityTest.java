/*
 * Runs the cutout flow end to end. pickTheFirstStyleFromHome walks home, the style picker and an
 * OK reward result until the gallery starts; the cutout screen is then built separately with a PNG
 * the test writes, waits for loading, and its rendered result is checked by aspect ratio and
 * sample pixels for two styles before OK hands a preview bitmap to the share screen. setUp points
 * storage.stub.dir at stubs/storage, where the style packs are read from, and tearDown clears it
 * so later tests see no override.
 */
package renrenex.collagemaker.photoeditor.activity.cutout;

import static app.collage.base.UserTaps.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.startup.InitializationProvider;

import com.example.module_gallery.GalleryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.io.File;
import java.io.FileOutputStream;

import midatix.github.com.base_libs.Utils.AppUtils;
import mobi.alriro.common.share.ShareActivity;
import renrenex.collagemaker.photoeditor.R;
import renrenex.collagemaker.photoeditor.activity.EditHomeActivity;
import renrenex.collagemaker.photoeditor.activity.cutout.paint.CutoutView;

/** From home, unpaid: a style picked, a photo cut out and set on the style's pack from the storage stand-in, restyled, and handed to the share screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CutoutActivityTest {
    /**
     * The square's colour: it must stay unchanged at the result's centre through every restyle.
     */
    private static final int DARK = 0xFF202020;
    // the packs cutout/1.zip and cutout/2.zip of stubs/storage: backgrounds, and style 1's overlay band at the foot
    private static final int STYLE_1 = 0xFFF29D9D, BAND_1 = 0xFF720B0B, STYLE_2 = 0xFFF2B09D;
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() {
        // Made absolute from the working directory at setup, so the path does not depend on where
        // it is later resolved.
        System.setProperty("storage.stub.dir", new File("stubs/storage").getAbsolutePath());
    }

    @After
    public void tearDown() {
        System.clearProperty("storage.stub.dir");
    }

    /** Home → Cutout → the style picker, opened by a watched rewarded ad → its first style: the gallery opens. */
    private static void pickTheFirstStyleFromHome() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(InitializationProvider.class, app.getPackageName() + ".androidx-startup");
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The same setup as the home screen test: startup provider and storage permissions come
        // first, so home can be built.
        EditHomeActivity home = Robolectric.buildActivity(EditHomeActivity.class).setup().visible().get();
        click(home.findViewById(R.id.button_cutout));
        ChooseCutoutActivity picker = Robolectric.buildActivity(ChooseCutoutActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().visible().get();
        click(picker.findViewById(R.id.bt_free));
        click(picker.findViewById(R.id.theme_ad));
        ShadowActivity shadow = shadowOf(picker);
        // the ad watched to the end (the ads stand-in never fills, so only a test can answer so)
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        RecyclerView grid = picker.findViewById(R.id.myrec);
        // Laid out by hand at 1080×1920 so a view holder exists at position 0; without layout
        // findViewHolderForAdapterPosition returns null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        click(grid.findViewHolderForAdapterPosition(0).itemView);
        assertEquals(GalleryActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    private Uri darkSquarePhoto() throws Exception {
        // A light 200×300 ground with the dark square from 60, 100 to 140, 200, so its centre is
        // the photo's centre.
        Bitmap photo = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFFEEEEEE);
        Paint p = new Paint();
        p.setColor(DARK);
        new Canvas(photo).drawRect(60, 100, 140, 200, p);
        File f = tmp.newFile("photo.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The file sits in the JUnit temporary folder, which is removed after the test.
        return Uri.fromFile(f);
    }

    private static void waitForLoading(CutoutActivity activity) throws InterruptedException {
        View loading = activity.findViewById(R.id.layout_loading);
        // Up to 500 rounds of 50 ms looper time and 20 ms real sleep, then the assert, so a load
        // that never ends fails instead of hanging.
        for (int i = 0; i < 500 && loading.getVisibility() != View.GONE; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertEquals(View.GONE, loading.getVisibility());
    }

    private static int at(Bitmap b, float fx, float fy) {
        // Samples by fraction of the size, so one check works for any output size; on a 900×1600
        // result, (0.1, 0.5) reads pixel (90, 800), the int cast dropping fractions.
        return b.getPixel((int) (b.getWidth() * fx), (int) (b.getHeight() * fy));
    }

    @Test
    public void cutsOutTheSquareOverTheStyleRestylesAndSharesIt() throws Exception {
        pickTheFirstStyleFromHome();
        // the photo picked there, as the gallery hands it on
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CutoutActivity.class)
                .putExtra("cutout_arg_uri", darkSquarePhoto());
        CutoutActivity activity = Robolectric.buildActivity(CutoutActivity.class, intent).setup().visible().get();
        waitForLoading(activity);
        CutoutView view = activity.findViewById(R.id.cutout_view);

        Bitmap result = view.getResultBitmap();
        // Width over height within 0.02 of 9:16, the first style's canvas shape.
        assertEquals(9f / 16, (float) result.getWidth() / result.getHeight(), 0.02f);
        assertEquals(DARK, at(result, 0.5f, 0.5f));
        // the light photo around the square is cut away: the style's background shows there
        assertEquals(STYLE_1, at(result, 0.1f, 0.5f));
        // At 0.98 of the height the sample falls in style 1's overlay band at the foot.
        assertEquals(BAND_1, at(result, 0.5f, 0.98f));

        // the third style slot holds style "2": a 2:3 canvas on its colour
        RecyclerView styles = activity.findViewById(R.id.recycler_view);
        // A wide 2000×200 layout gives position 2 a view holder to click.
        styles.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        styles.layout(0, 0, 2000, 200);
        click(styles.findViewHolderForAdapterPosition(2).itemView);
        waitForLoading(activity);
        result = view.getResultBitmap();
        // After the restyle the canvas is 2:3, yet the square's centre is still DARK and the side
        // shows style 2's colour.
        assertEquals(2f / 3, (float) result.getWidth() / result.getHeight(), 0.02f);
        assertEquals(DARK, at(result, 0.5f, 0.5f));
        assertEquals(STYLE_2, at(result, 0.1f, 0.5f));

        click(activity.findViewById(R.id.image_view_ok));
        assertEquals(ShareActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The preview handed to the share screen has the width of the last rendered result, and
        // its centre is the square's colour.
        assertEquals(result.getWidth(), AppUtils.previewBitmap.getWidth());
        assertEquals(DARK, at(AppUtils.previewBitmap, 0.5f, 0.5f));
    }
}
