/*
 * Hands a made-up photo, a dark square on a light 200×300 ground, to the AI cut screen through
 * BitmapCache, waits for the cut to land in the container, then picks effects and confirms. One
 * test checks the returned bitmap keeps subject and background pixels and gains a band of one
 * fixed colour, with a single AddStickerFinish event; another writes a one-image zip into a
 * temporary storage folder so a second-tab effect can load it; the third calls AiCutter directly
 * on both contrast orders and on a plain photo. Every controller built is kept in opened so
 * tearDown can destroy it.
 */
package renrenex.collagemaker.photoeditor.activity.aicut;

import static app.collage.base.UserTaps.click;
import static app.collage.base.UserTaps.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.BitmapCache;
import renrenex.collagemaker.photoeditor.R;
import segment.ai.cut.core.AiCutter;
import segment.ai.cut.core.CutResult;

/** The AI cut segments the cached photo, puts a neon effect around the subject and hands it back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AiCutActivityTest {
    /**
     * Opaque colours used both to paint the photo and as exact expected pixels in the results.
     */
    private static final int DARK = 0xFF202020;
    private static final int LIGHT = 0xFFEEEEEE;
    /**
     * Filled by onEvent only while the test is registered around the OK tap.
     */
    private final List<Object> events = new ArrayList<>();
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final List<ActivityController<AiCutActivity>> opened = new ArrayList<>();

    /** The AI cut screens leave, as the system ends finished screens: they stop taking the app's events. */
    @After
    public void tearDown() {
        // Runs even when an assertion failed, so every controller built in a test is destroyed
        // before the next one starts.
        for (ActivityController<AiCutActivity> screen : opened) screen.destroy();
    }


    @Subscribe
    public void onEvent(Map<String, Object> event) {
        // Joins type and value, e.g. AddStickerFinish=true, so one list equals checks the whole
        // event.
        events.add(event.get("type") + "=" + event.get("value"));
    }

    /**
     * The square spans x 60 to 140 and y 100 to 200, so (100, 150) is its centre and (20, 20) or
     * (2, 2) lie on the background.
     */
    private static Bitmap square(int background, int square) {
        Bitmap photo = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(background);
        Paint p = new Paint();
        p.setColor(square);
        new Canvas(photo).drawRect(60, 100, 140, 200, p);
        return photo;
    }

    private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 50 ms looper time plus 10 ms real sleep: the sleep lets background
        // work post back, and the cap of about 25 s of looper time turns a condition that never
        // holds into the failing assert below instead of a hang.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private AiCutActivity openWithDarkSquare() throws InterruptedException {
        BitmapCache.put(AppUtils.bitmapKey, square(LIGHT, DARK)); // the editor's hand-over: the picture to cut
        ActivityController<AiCutActivity> screen = Robolectric.buildActivity(AiCutActivity.class).setup().visible();
        opened.add(screen);
        AiCutActivity activity = screen.get();
        FrameLayout container = activity.findViewById(R.id.container);
        // Both must hold: the cut view is the container's only child and the loading layout is
        // GONE.
        idleUntil(() -> container.getChildCount() == 1 && activity.findViewById(R.id.layout_loading).getVisibility() == View.GONE);
        return activity;
    }

    @Test
    public void neonEffectIsAddedAroundTheCutOutAndHandedBack() throws Exception {
        AiCutActivity activity = openWithDarkSquare();

        // first neon of the first tab
        RecyclerView effects = activity.findViewById(R.id.view_pager).findViewById(R.id.recycler_view);
        click(item(effects, 0));
        // Runs the work the tap posted, so the palette layout's visibility reflects the chosen
        // effect.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.palette_layout).getVisibility());

        // Registered only around the OK tap, so events posted while loading are not counted; the
        // finally unregisters even if the click throws.
        EventBus.getDefault().register(this);
        try {
            click(activity.findViewById(R.id.image_view_ok));
        } finally {
            EventBus.getDefault().unregister(this);
        }
        Bitmap result = BitmapCache.get(AppUtils.adjustImageName);
        assertEquals(200, result.getWidth());
        // The square's centre comes back as DARK and the corner (2, 2) as LIGHT, so the effect is
        // added around the subject without repainting it or the background.
        assertEquals(DARK, result.getPixel(100, 150));
        int neon = 0;
        // Sampling every second pixel covers 100 × 150 = 15000 points; more than 1000 exact
        // matches of that colour means a band around the subject, not stray pixels.
        for (int y = 0; y < 300; y += 2)
            for (int x = 0; x < 200; x += 2)
                if (result.getPixel(x, y) == 0xFF39FF14) neon++;
        assertTrue("neon glows around the subject: " + neon, neon > 1000);
        assertEquals(LIGHT, result.getPixel(2, 2));
        assertEquals(List.of("AddStickerFinish=true"), events);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void otherTabsDownloadTheirNeonAndAProTabShowsTheProButton() throws Exception {
        File storage = tmp.newFolder("storage");
        // The property redirects storage to the temporary folder; the second tab's first effect is
        // expected at neon/wings_1.zip there.
        System.setProperty("storage.stub.dir", storage.getPath());
        File zip = new File(storage, "neon/wings_1.zip");
        zip.getParentFile().mkdirs();
        // A 100×100 magenta image as the zip's only entry, 1.png, so its colour is easy to spot in
        // the output.
        Bitmap front = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        front.eraseColor(Color.MAGENTA);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("1.png"));
            front.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        AiCutActivity activity = openWithDarkSquare();
        // Hidden at first: it appears only once the effect from the second tab is chosen.
        assertEquals(View.GONE, activity.findViewById(R.id.image_view_pro).getVisibility());
        androidx.viewpager.widget.ViewPager pager = activity.findViewById(R.id.view_pager);
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        // The second fragment's root view is itself the RecyclerView, hence the cast.
        RecyclerView wings = (RecyclerView) ((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager()
                .getFragments().get(1).getView();
        click(item(wings, 0));
        View pro = activity.findViewById(R.id.image_view_pro);
        // Polled rather than idled once, since the button shows only after the effect has loaded
        // from the zip.
        idleUntil(() -> pro.getVisibility() == View.VISIBLE);

        click(activity.findViewById(R.id.image_view_ok));
        // MAGENTA at the subject's centre shows the zip image is drawn over the cut-out in the
        // handed-back bitmap.
        assertEquals(Color.MAGENTA, BitmapCache.get(AppUtils.adjustImageName).getPixel(100, 150));
        assertTrue(activity.isFinishing());
    }

    /**
     * Runs the cutter alone and turns its callback into a return value: onSuccess fills the
     * one-slot array, idleUntil polls for it, and release runs before the foreground is returned.
     * onFailure does nothing, so a failed cut shows up as idleUntil's assertion.
     */
    private static Bitmap segment(Bitmap photo) throws InterruptedException {
        AiCutter cutter = new AiCutter.Builder().build();
        CutResult[] out = new CutResult[1];
        cutter.process(photo, new AiCutter.Callback() {
            @Override
            public void onSuccess(CutResult result) {
                out[0] = result;
            }

            @Override
            public void onFailure(Throwable e) {
            }
        });
        idleUntil(() -> out[0] != null);
        cutter.release();
        return out[0].getForeground();
    }

    @Test
    public void maskKeepsWhatIsFarFromTheBorderColour() throws Exception {
        // Both contrast orders, so the mask has to follow the difference from the border colour,
        // not dark or light as such.
        for (Bitmap photo : List.of(square(LIGHT, DARK), square(DARK, LIGHT))) {
            Bitmap fg = segment(photo);
            assertEquals(photo.getPixel(100, 150), fg.getPixel(100, 150));
            assertEquals(Color.TRANSPARENT, fg.getPixel(20, 20));
            Rect bounds = new Rect();
            AiCutter.cropToContent(fg, bounds);
            // The content box must match the drawn square exactly, from 60, 100 to 140, 200.
            assertEquals(new Rect(60, 100, 140, 200), bounds);
        }
        // With every pixel equal to the border colour, cropToContent returns null.
        assertNull("a plain photo has no subject", AiCutter.cropToContent(segment(square(Color.BLUE, Color.BLUE)), new Rect()));
    }
}
