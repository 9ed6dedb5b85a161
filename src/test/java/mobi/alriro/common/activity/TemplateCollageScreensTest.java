/*
 * Robolectric tests that drive the template collage editor through each tool that opens another
 * screen, and check by counting colours in bitmaps that the screen's result comes back into the
 * collage. Most tests follow the same path. A helper opens the editor with coloured test photos,
 * and a tool tap must start the next activity with an expected request code. That screen is then
 * built by Robolectric from the request's intent and worked with synthetic taps and touch events.
 * Its result is handed back through receiveResult, and the bitmap from saved is examined. Static
 * state shared between screens is reset in setUp and tearDown, so each test begins as a new
 * process would.
 */
package mobi.alriro.common.activity;

import static app.collage.base.UserTaps.item;
import static mobi.alriro.common.activity.EditorTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.module_gallery.FakeMediaStore;
import com.example.module_gallery.GalleryActivity;
import com.isseiaoki.simplecropview.CropImageView;
import com.isseiaoki.simplecropview.crop.CropActivity;
import com.isseiaoki.simplecropview.crop.CropForOnepicActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.collage.common.ViewIds;
import app.collage.ui.StickerListView;
import app.resource.ResourceItem;
import baselib.app.core.common.banner.BannerUtils;
import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.sticker.MyStickerCanvasView;
import midatix.github.com.base_libs.sticker.OldSticker;
import mobi.alriro.brushcanvas.activity.Tem_BrushActivity;
import mobi.alriro.module_collage.layout.LayoutImageView;
import mobi.alriro.module_gpuimage.activity.AdjustFilterActivity;
import mobi.alriro.newsticker.brushsticker.AddStickerActivity;
import mobi.alriro.newsticker.brushsticker.BrushStickerActivity2;
import mobi.alriro.newsticker.brushsticker.adapter.BrushPagerAdapter;
import mobi.alriro.newsticker.brushsticker.brush.StickerImageView;
import mobi.alriro.newsticker.sticker.StickerCache;
import midatix.github.com.base_libs.sticker.StickerItem;
import renrenex.collagemaker.photoeditor.R;
import renrenex.collagemaker.photoeditor.activity.aicut.AiCutActivity;

/** The editor's tools that open a screen: each result comes back into the collage. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TemplateCollageScreensTest {
    /**
     * Set in setUp for every test; the photo and intent helpers use it as their context.
     */
    private Application app;

    @After
    public void tearDown() {
        // The shared support class resets its own state first; the makeup screen's static page is
        // then cleared on the next line.
        EditorTestSupport.tearDown();
        BrushStickerActivity2.currentPosition = 0; // the makeup screen's last page, kept in a static: a new process starts at 0
    }

    @Before
    public void setUp() {
        app = EditorTestSupport.setUp();
        // A static field keeps its value between tests in the same class loader, so the filter
        // chosen in one test would otherwise carry into the next.
        AdjustFilterActivity.currentFilter = null;
        BannerUtils.reloadBanners(app); // a new process: no makeup banner list kept in the static yet
    }

    /** Cell "a" is red on the left and green on the right, cell "b" is blue. */
    private TemplateCollageActivity openWithTwoPhotos() throws Exception {
        // selectCell finds cells by these file-name suffixes, so the names must stay distinct.
        return open(collageIntent(app, false, photo(app, "a.png", Color.RED, Color.GREEN), photo(app, "b.png", Color.BLUE)));
    }

    /** One-picture mode as the gallery opens it for the one photo picked there. */
    private TemplateCollageActivity openOnePicture(Uri picture) throws Exception {
        // Clearing first leaves the static list holding only this picture, whatever an earlier
        // test put there.
        GalleryActivity.selectedUris.clear();
        GalleryActivity.selectedUris.add(picture);
        // The one-picture flag and the data URI together match what the gallery sends for a single
        // pick.
        return open(new Intent(app, TemplateCollageActivity.class).putExtra(AppUtils.isOnePicKey, true).setData(picture));
    }

    /** Taps the cell that shows the photo of that name, which opens the cell toolbar. */
    private static void selectCell(TemplateCollageActivity activity, String name) throws Exception {
        // The match is by URI suffix and the first match wins, so "a.png" would also pick a cell
        // named "ba.png". Every cell's item is cast to UriBitmapItem; any other type throws
        // ClassCastException.
        for (LayoutImageView cell : activity.collageOperationView.getPuzzle().getImageLayouts()) {
            if (((mobi.alriro.common.utils.UriBitmapItem) cell.getBitwithuri()).getUri().toString().endsWith(name)) {
                // idle runs the work the tap posts, so the cell toolbar is showing when this
                // returns.
                cell.onTap();
                idle();
                return;
            }
        }
        // Reached only when no cell's URI ends with the name, which fails the test with that name.
        throw new AssertionError("no cell " + name);
    }

    /**
     * getNextStartedActivityForResult takes the launch off the shadow's queue, so each call checks
     * a new launch. A second call with no new start returns null and fails the assertNotNull.
     */
    private static ShadowActivity.IntentForResult started(Activity activity, int requestCode) {
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(next);
        assertEquals(requestCode, next.requestCode);
        return next;
    }

    /** Hands the finished screen's result back to the editor. */
    private static void returnResult(TemplateCollageActivity editor, ShadowActivity.IntentForResult request, Activity screen) throws Exception {
        // Only a finishing screen has set its final result code and intent, so the result is read
        // only after that is asserted.
        assertTrue(screen.isFinishing());
        // Robolectric matches the result to the editor's request by the original intent, which
        // then reaches the editor's onActivityResult.
        shadowOf(editor).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle();
    }

    /**
     * Sends DOWN, ten evenly spaced MOVEs and an UP, each one millisecond apart. For a drag from x
     * 0 to 100, the moves land at 10, 20 and so on up to 100, and the UP repeats the end point.
     */
    private static void drag(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 11, MotionEvent.ACTION_UP, x1, y1, 0));
        // Lets callbacks the gesture posted with a short delay run before the caller checks
        // anything.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    @Test
    public void tapInsideEachTriangleOfTheDiagonalTemplateSelectsThePhotoDrawnThere() throws Exception {
        // Opened with no photos named, so the collageIntent helper's default photos fill the
        // default template.
        TemplateCollageActivity activity = open(collageIntent(app, false));
        View collage = activity.collageOperationView.getCollageView();
        // Taken once before any tap, so every selection is compared with the same picture.
        Bitmap shown = drawn(collage);

        // the default two-photo template splits the square along the diagonal from bottom left to top right
        for (float[] at : new float[][]{{0.25f, 0.25f}, {0.75f, 0.75f}}) {
            // A point at 25% of each side and one at 75% fall on opposite sides of that diagonal,
            // one in each triangle.
            float x = collage.getWidth() * at[0], y = collage.getHeight() * at[1];
            tap(collage, x, y);
            idle();
            // The centre pixel of the selected cell's bitmap must equal the pixel drawn under the
            // tap. This holds only while each test photo is one colour at its centre.
            Bitmap photo = activity.collageOperationView.getSelectedLayout().getSelectedImageLayout().getmBitmap();
            assertEquals(shown.getPixel((int) x, (int) y), photo.getPixel(photo.getWidth() / 2, photo.getHeight() / 2));
        }
    }

    /** Taps the collage at that fraction of its size, then the toolbar's replace, and picks a photo of that colour. */
    private void replaceTapped(TemplateCollageActivity activity, float at, int color) throws Exception {
        // Used with 0.25 to hit the top-left photo and with 0.5 to hit the middle of a single
        // remaining photo.
        View collage = activity.collageOperationView.getCollageView();
        tap(collage, collage.getWidth() * at, collage.getHeight() * at);
        idle();
        click(activity.findViewById(ViewIds.btn_replace));
        // The test expects the replace tool to start the gallery with request code 3.
        ShadowActivity.IntentForResult pick = started(activity, 3);
        assertEquals(GalleryActivity.class.getName(), pick.intent.getComponent().getClassName());
        // Stands in for the gallery's answer: the extra "select_single_result_key" carries the new
        // photo's URI as a string. The file is named by the colour's int, so Color.GREEN gives
        // "-16711936.png".
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra("select_single_result_key", photo(app, color + ".png", color).toString()));
        idle();
    }

    @Test
    public void replaceInATwoAndThenAOnePhotoCollageShowsTheNewPhoto() throws Exception {
        // The default photos are red and blue, which the assertions below rely on.
        TemplateCollageActivity activity = open(collageIntent(app, false));

        replaceTapped(activity, 0.25f, Color.GREEN); // the red photo
        Bitmap two = saved(activity);
        // No red left means the red photo was replaced whole, not just drawn over in part.
        assertEquals(0, count(two, Color.RED));
        assertTrue(count(two, Color.GREEN) > 1000);
        assertTrue(count(two, Color.BLUE) > 1000);

        View collage = activity.collageOperationView.getCollageView();
        tap(collage, collage.getWidth() * 0.75f, collage.getHeight() * 0.75f); // the blue photo
        idle();
        // Deletes the blue cell, so the layout falls back to one photo and a tap at 0.5 then
        // selects it.
        click(activity.findViewById(ViewIds.btn_del));
        idle();
        replaceTapped(activity, 0.5f, Color.YELLOW);
        Bitmap one = saved(activity);
        assertEquals(0, count(one, Color.GREEN));
        assertTrue(count(one, Color.YELLOW) > 1000);
    }

    @Test
    public void cropOfOneCellChangesWhatThatCellShows() throws Exception {
        TemplateCollageActivity activity = openWithTwoPhotos();
        // The baseline proves the red half shows before the crop, so the zero count afterwards
        // means something.
        Bitmap before = saved(activity);
        assertTrue(count(before, Color.RED) > 100);

        selectCell(activity, "a.png");
        click(activity.findViewById(ViewIds.btn_crop));
        idle();
        // The crop tool is expected to start its screen with request code 114.
        ShadowActivity.IntentForResult request = started(activity, 114);
        assertEquals(CropActivity.class.getName(), request.intent.getComponent().getClassName());

        CropActivity crop = Robolectric.buildActivity(CropActivity.class, request.intent).setup().visible().get();
        CropImageView view = crop.findViewById(R.id.crop_view);
        // The crop screen's source size is taken from this static bitmap to work out where the
        // picture sits inside the view.
        Bitmap source = AppUtils.overlayBitmap;
        // A fit-centre scale: a 1080 by 1600 view and a 400 by 400 source give s = min(2.7, 4) =
        // 2.7. Then left is 0 and top is (1600 - 1080) / 2 = 260.
        float s = Math.min(view.getWidth() / (float) source.getWidth(), view.getHeight() / (float) source.getHeight());
        float left = (view.getWidth() - source.getWidth() * s) / 2, top = (view.getHeight() - source.getHeight() * s) / 2;
        // the top-left corner of the frame to 60% of the width: only the green half is left
        drag(view, left + 1, top + 1, left + source.getWidth() * s * 0.6f, top + 1);
        click(crop.findViewById(R.id.crop_done));
        // The crop screen finishes on done, and its result goes back to the editor.
        returnResult(activity, request, crop);

        Bitmap after = saved(activity);
        // Red gone while green and blue remain shows that only cell "a" changed, and to its right
        // half.
        assertEquals(0, count(after, Color.RED));
        assertTrue(count(after, Color.GREEN) > 100);
        assertTrue(count(after, Color.BLUE) > 100);
    }

    /** Leftmost and rightmost x of that colour on the middle row. */
    private static int[] span(Bitmap b, int color) {
        // Stays -1 when no pixel on the middle row has exactly that colour. The match has no
        // tolerance, so a smoothed edge pixel is left out.
        int left = -1, right = -1;
        for (int x = 0; x < b.getWidth(); x++) {
            if (b.getPixel(x, b.getHeight() / 2) != color) continue;
            if (left < 0) left = x;
            right = x;
        }
        return new int[]{left, right};
    }

    /** From the launcher: after a one-photo collage with its shadow, the one photo lies straight; a crop to its right half is centred on no card, and black and white then greys that half alone. */
    @Test
    public void onePictureLiesStraightAndItsCropStaysCentredThroughAFilter() throws Exception {
        File file = new File(app.getCacheDir(), "DCIM/one.png");
        FakeMediaStore store = FakeMediaStore.install();
        // Two images in the fake store; the launcher's pick of two and then of one photo draws on
        // them.
        store.addImage(new File(app.getCacheDir(), "DCIM/two.png"), 400, 400, 1);
        store.addImage(file, 400, 400, 2);
        // Writes the 400 by 400 red-left, green-right picture into the file the store points to.
        photo(file, 400, 400, Color.RED, Color.GREEN);
        TemplateCollageActivity collage = fromLauncher(app, 2);
        View cells = collage.collageOperationView.getCollageView();
        tap(cells, cells.getWidth() * 0.75f, cells.getHeight() * 0.75f); // the other photo
        idle();
        click(collage.findViewById(ViewIds.btn_del)); // one photo is left, with the shadow on
        // The grey count checks that the one-photo layout drew a shadow, before the one-picture
        // editor is opened.
        assertTrue(grey(saved(collage)) > 100); // its shadow
        back(collage);
        // Reached from the launcher with one photo, the editor must be in one-picture mode, as the
        // next line asserts.
        TemplateCollageActivity activity = fromLauncher(app, 1);
        assertTrue(activity.isonepic);
        Bitmap straight = saved(activity);
        int w = straight.getWidth(), h = straight.getHeight();
        // Red at both left corners and green at both right corners, one pixel in from each edge,
        // show the photo is not rotated or tilted.
        assertEquals(Color.RED, straight.getPixel(1, 1));
        assertEquals(Color.GREEN, straight.getPixel(w - 2, 1));
        assertEquals(Color.RED, straight.getPixel(1, h - 2));
        assertEquals(Color.GREEN, straight.getPixel(w - 2, h - 2));

        tool(activity, StickerListView.labelBottom);
        // The crop options popup is kept in a private field, so it is read by reflection.
        PopupWindow options = ReflectionHelpers.getField(activity, "mCropPop");
        click(options.getContentView().findViewById(R.id.cropOptionCrop));
        ShadowActivity.IntentForResult request = started(activity, 114);
        assertEquals(CropForOnepicActivity.class.getName(), request.intent.getComponent().getClassName());
        CropForOnepicActivity crop = Robolectric.buildActivity(CropForOnepicActivity.class, request.intent).setup().visible().get();
        CropImageView view = crop.findViewById(R.id.crop_view);
        Bitmap shown = drawn(view);
        assertTrue(count(shown, Color.RED) > 100 && count(shown, Color.GREEN) > 100);
        // The source is the 400 by 400 photo, so the fit scale is the view's shorter side over
        // 400.
        float s = Math.min(view.getWidth(), view.getHeight()) / 400f;
        float left = (view.getWidth() - 400 * s) / 2, top = (view.getHeight() - 400 * s) / 2;
        drag(view, left + 1, top + 1, left + 200 * s, top + 1); // the frame's left edge to the middle: the green half
        click(crop.findViewById(R.id.crop_done));
        returnResult(activity, request, crop);

        Bitmap cropped = saved(activity);
        assertEquals(0, count(cropped, Color.RED));
        // A white count of zero shows nothing is drawn behind the cropped half.
        assertEquals(0, count(cropped, Color.WHITE)); // no card behind the green half
        int[] half = span(cropped, Color.GREEN);
        // The green span's midpoint on the middle row must lie within 2% of the width of the
        // centre. With a width of 1000, it has to fall between 490 and 510.
        assertEquals(w / 2f, (half[0] + half[1]) / 2f, w * 0.02f);

        tool(activity, StickerListView.labelStrike);
        // The strike tool is expected to open the filter screen with request code 20000.
        applyBlackAndWhite(activity, started(activity, 20000));
        Bitmap grey = saved(activity);
        int middle = grey.getPixel(w / 2, h / 2);
        // Equal red and blue channels at the centre show the kept half turned grey.
        assertEquals(Color.red(middle), Color.blue(middle));
        assertEquals(0, count(grey, Color.GREEN));
        // The grey span must start and end where the green one did, within 2% of the width, so the
        // filter kept the crop's size and place.
        assertEquals(half[0], span(grey, middle)[0], w * 0.02f);
        assertEquals(half[1], span(grey, middle)[1], w * 0.02f);
    }

    /** Picks black and white on the filter screen that request opened, applies it and hands the result back. */
    private static void applyBlackAndWhite(TemplateCollageActivity editor, ShadowActivity.IntentForResult request) throws Exception {
        // Not made visible; the list is still tapped after the delayed work below has run.
        AdjustFilterActivity filter = Robolectric.buildActivity(AdjustFilterActivity.class, request.intent).setup().get();
        // 600 ms lets work posted while the screen was set up finish before the list is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        click(item(filter.findViewById(R.id.recycler_view), 4)); // black and white
        click(filter.findViewById(R.id.apply_button));
        returnResult(editor, request, filter);
    }

    @Test
    public void filterOfOneCellChangesOnlyThatCell() throws Exception {
        TemplateCollageActivity activity = openWithTwoPhotos();
        // The red count before the change; it must come out exactly the same, which proves cell
        // "a" was left alone.
        int red = count(saved(activity), Color.RED);

        selectCell(activity, "b.png");
        click(activity.findViewById(ViewIds.btn_filter));
        idle();
        // The cell filter button is expected to start the filter with request code 113.
        ShadowActivity.IntentForResult request = started(activity, 113);

        applyBlackAndWhite(activity, request);

        Bitmap after = saved(activity);
        // No blue left shows that the filter reached every pixel of cell "b".
        assertEquals(0, count(after, Color.BLUE));
        assertEquals(red, count(after, Color.RED));
    }

    @Test
    public void onePictureFilterChangesTheSavedPicture() throws Exception {
        TemplateCollageActivity activity = openOnePicture(photo(app, "one.png", Color.RED, Color.GREEN));
        assertTrue(count(saved(activity), Color.RED) > 100);

        tool(activity, StickerListView.labelStrike);
        // The one-picture strike tool uses request code 20000, as in the test above.
        ShadowActivity.IntentForResult request = started(activity, 20000);
        applyBlackAndWhite(activity, request);

        Bitmap after = saved(activity);
        assertEquals(0, count(after, Color.RED));
        // Both colours are gone, so the filter covered the whole picture and not one half.
        assertEquals(0, count(after, Color.GREEN));
    }

    @Test
    public void brushStrokeComesBackOntoTheCollage() throws Exception {
        TemplateCollageActivity activity = openWithTwoPhotos();
        // Zero at the start means any of this colour after the stroke came from the brush.
        assertEquals(0, count(saved(activity), 0xFFFFD400));

        tool(activity, StickerListView.labelShadow);
        // The shadow tool is expected to start this brush screen with request code 1111.
        ShadowActivity.IntentForResult request = started(activity, 1111);

        Tem_BrushActivity brush = Robolectric.buildActivity(Tem_BrushActivity.class, request.intent).setup().get();
        // Lets delayed setup work finish before the brush tab is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        click(brush.findViewById(R.id.tab_brush_b)); // the yellow colour brush
        // A horizontal stroke along y 100, from x 40 to 160, in the brush view's own coordinates.
        drag(brush.findViewById(R.id.brush_view), 40, 100, 160, 100);
        click(brush.findViewById(R.id.top_confirm));
        returnResult(activity, request, brush);

        // More than ten pixels of the brush colour in the save show the stroke came back.
        assertTrue(count(saved(activity), 0xFFFFD400) > 10);
    }

    @Test
    public void makeupStickerComesBackOntoTheSavedPicture() throws Exception {
        // A white photo leaves the blush colour as the only coloured pixels to count.
        TemplateCollageActivity activity = openOnePicture(photo(app, "one.png", Color.WHITE));

        tool(activity, StickerListView.labelTop);
        // The tool must start BrushStickerActivity2 under AddStickerActivity's request code.
        ShadowActivity.IntentForResult request = started(activity, AddStickerActivity.requestCode);
        assertEquals(BrushStickerActivity2.class.getName(), request.intent.getComponent().getClassName());

        // the sticker that the makeup picker hands over
        StickerItem blush = new StickerItem();
        blush.setContext(app);
        blush.setName("brushsticker/brush_blush_1.png");
        blush.setIconFileName("brushsticker/brush_blush/1.png");
        blush.setImagePath("brushsticker/brush_blush/1.png");
        blush.setImageType(ResourceItem.IconSource.ASSERT);
        // The static list and map hold just this one item, keyed by its id. Both are set before
        // the sticker screen below is built, so that screen starts with this cache.
        StickerCache.stickerIds = new ArrayList<>(List.of(blush.getId()));
        StickerCache.stickerMap = new HashMap<>(Map.of(blush.getId(), blush));
        // Built without an intent, so nothing from the request's intent reaches this screen.
        AddStickerActivity makeup = Robolectric.buildActivity(AddStickerActivity.class).setup().visible().get();
        idle();
        click(makeup.findViewById(R.id.btn_done));
        idle();

        // More than 25 pixels of the blush colour prove the sticker reached the saved picture.
        assertTrue("the blush shows on the saved picture", count(saved(activity), Color.parseColor("#f48fb1")) > 25);
    }

    /** From the launcher: the makeup tabs read their packs' names and open them; the Hearts pack downloads and its heart comes onto the picture. */
    @Test
    public void heartsDownloadedOnTheMakeupScreenComeOntoTheSavedPicture() throws Exception {
        File file = new File(app.getCacheDir(), "DCIM/one.png");
        FakeMediaStore.install().addImage(file, 400, 400, 1);
        // For i from 0 to 3, i % 2 picks the column and i / 2 the row. That gives red at
        // (0,0)-(200,200), green at (200,0)-(400,200), blue at (0,200)-(200,400) and yellow at
        // (200,200)-(400,400).
        Bitmap quadrants = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        Canvas paint = new Canvas(quadrants);
        int[] colours = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
        for (int i = 0; i < 4; i++) {
            Paint p = new Paint();
            p.setColor(colours[i]);
            paint.drawRect(i % 2 * 200, i / 2 * 200, i % 2 * 200 + 200, i / 2 * 200 + 200, p);
        }
        // Written over the store's file, so the launcher's pick loads these quadrants.
        try (FileOutputStream out = new FileOutputStream(file)) {
            quadrants.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        TemplateCollageActivity activity = fromLauncher(app, 1);
        tool(activity, StickerListView.labelTop);
        BrushStickerActivity2 makeup = Robolectric.buildActivity(BrushStickerActivity2.class, started(activity, AddStickerActivity.requestCode).intent).setup().visible().get();
        idle();
        // The tab layout's first child is the strip that holds one view per tab, in page order.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) makeup.findViewById(R.id.tab_layout)).getChildAt(0);
        BrushPagerAdapter pages = (BrushPagerAdapter) ((ViewPager) makeup.findViewById(R.id.view_pager)).getAdapter();
        String[] names = {"Blush", "Glasses"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((TextView) tabs.getChildAt(i)).getText().toString());
            click(tabs.getChildAt(i));
            // Item index 3 being shown checks that each of these two packs lists at least four
            // stickers.
            assertTrue(item(pages.getItem(i).getView().findViewById(R.id.sticker_recycler), 3).isShown()); // its four stickers
        }
        assertEquals("Hearts", ((TextView) tabs.getChildAt(2)).getText().toString());
        click(tabs.getChildAt(2)); // the page downloads the pack
        click(pages.getItem(2).getView().findViewById(R.id.banner_layout)); // Add
        click(item(pages.getItem(2).getView().findViewById(R.id.sticker_recycler), 0).findViewById(R.id.stickerImage)); // the first heart
        // The heart opens the sticker screen with a plain start, not for a result.
        AddStickerActivity add = Robolectric.buildActivity(AddStickerActivity.class, shadowOf(makeup).getNextStartedActivity()).setup().visible().get();
        idle();
        MyStickerCanvasView canvas = ((StickerImageView) add.findViewById(R.id.sticker_image_view)).getSurfaceView();

        // the whole photo shows, no corner masked
        Bitmap shown = drawn(add.getWindow().getDecorView());
        // Canvas points 10 units in from each corner of the 720-unit photo land on the quadrant
        // with the same index. For example, i = 3 gives (710, 710), which is yellow.
        for (int i = 0; i < 4; i++) {
            float[] corner = onScreen(canvas, i % 2 * 700 + 10, i / 2 * 700 + 10);
            assertEquals(colours[i], shown.getPixel((int) corner[0], (int) corner[1]));
        }
        // The returned box is the photo's place in the save, used below to map canvas points into
        // it.
        Rect picture = movedSizedAndErasedAsTheScreenShowed(activity, add, colours);

        // a second visit: heart 4 at opacity 40 comes blended into the save
        tool(activity, StickerListView.labelTop);
        makeup = Robolectric.buildActivity(BrushStickerActivity2.class, started(activity, AddStickerActivity.requestCode).intent).setup().visible().get();
        idle();
        pages = (BrushPagerAdapter) ((ViewPager) makeup.findViewById(R.id.view_pager)).getAdapter();
        click(item(pages.getItem(2).getView().findViewById(R.id.sticker_recycler), 3).findViewById(R.id.stickerImage));
        add = Robolectric.buildActivity(AddStickerActivity.class, shadowOf(makeup).getNextStartedActivity()).setup().visible().get();
        idle();
        canvas = ((StickerImageView) add.findViewById(R.id.sticker_image_view)).getSurfaceView();
        // The sticker's centre in canvas coordinates, taken before it is selected.
        float[] at = sticker(canvas);
        at[0] += 30; // inside the green quarter
        // The sticker's fully opaque colour at that point, before the opacity is lowered.
        int opaque = canvas.getResultBitmap().getPixel((int) at[0], (int) at[1]);
        float[] heart = heartOnScreen(canvas);
        // A drag with no distance is a tap, which selects the sticker and brings the tool list.
        fingerDrag(add, heart[0], heart[1], heart[0], heart[1]);
        click(item((RecyclerView) add.findViewById(R.id.brush_menu_list), 0)); // Opacity
        SeekBar slider = add.findViewById(R.id.opacity_seek_bar);
        assertTrue(slider.isShown());
        // Progress 40 is taken as 40% opacity, which gives the 0.4 and 0.6 weights below.
        slider.setProgress(40);
        click(add.findViewById(R.id.btn_done));
        Bitmap saved = saved(activity);
        // Canvas units run 0 to 720 across the photo, so x / 720 is a fraction of the photo's
        // width in the save.
        int blended = saved.getPixel(picture.left + (int) (at[0] / 720 * picture.width()), picture.top + (int) (at[1] / 720 * picture.height()));
        // The red channel must be 0.4 of the sticker's plus 0.6 of the photo's, within 8. Dividing
        // by 1.8 (720 / 400) maps the canvas point onto the source photo. A red of 255 over the
        // green quarter, whose red is 0, gives about 102.
        assertEquals(0.4f * Color.red(opaque) + 0.6f * Color.red(quadrants.getPixel((int) (at[0] / 1.8f), (int) (at[1] / 1.8f))), Color.red(blended), 8);

        // a third visit: a blush goes the same way
        tool(activity, StickerListView.labelTop);
        makeup = Robolectric.buildActivity(BrushStickerActivity2.class, started(activity, AddStickerActivity.requestCode).intent).setup().visible().get();
        idle();
        pages = (BrushPagerAdapter) ((ViewPager) makeup.findViewById(R.id.view_pager)).getAdapter();
        // The blush tab is the first view in the tab strip, reached the same way as on the first
        // visit.
        click(((ViewGroup) ((ViewGroup) makeup.findViewById(R.id.tab_layout)).getChildAt(0)).getChildAt(0)); // Blush
        click(item(pages.getItem(0).getView().findViewById(R.id.sticker_recycler), 0).findViewById(R.id.stickerImage));
        add = Robolectric.buildActivity(AddStickerActivity.class, shadowOf(makeup).getNextStartedActivity()).setup().visible().get();
        idle();
        movedSizedAndErasedAsTheScreenShowed(activity, add, colours);
    }

    /**
     * The jobs of the sticker screen on a sticker just placed, by finger: move, pan, size by its
     * corner icon (the only one it shows), zoom, erase with undo and redo, and a shrink to its
     * smallest; the save then has it where the screen showed it, erased line and all. Gives the
     * photo's box in the save.
     */
    private static Rect movedSizedAndErasedAsTheScreenShowed(TemplateCollageActivity activity, AddStickerActivity add, int[] colours) throws Exception {
        // Repeats for any sticker just placed: the heart on the first visit and the blush on the
        // third.
        MyStickerCanvasView canvas = ((StickerImageView) add.findViewById(R.id.sticker_image_view)).getSurfaceView();
        RecyclerView tools = add.findViewById(R.id.brush_menu_list);
        View screen = add.getWindow().getDecorView();
        float[] at = sticker(canvas);
        // The sticker's colour at its centre, which is later counted to measure how much of it is
        // left.
        int colour = canvas.getResultBitmap().getPixel((int) at[0], (int) at[1]);
        // a finger drags it by its distance, the screen drawn as it goes; the drag's end hands the bar with Add back
        float[] heart = heartOnScreen(canvas);
        long t = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, heart[0], heart[1], 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 1, MotionEvent.ACTION_MOVE, heart[0] + 160, heart[1], 0));
        // Drawing between the move and the release makes the screen lay out the moved sticker as a
        // real frame would.
        drawn(screen);
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 2, MotionEvent.ACTION_UP, heart[0] + 160, heart[1], 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        // The centre must have moved the full 160 px, within 1 px.
        assertEquals(heart[0] + 160, heartOnScreen(canvas)[0], 1);
        assertTrue(add.findViewById(R.id.btn_secondary_tool).isShown());
        // a drag from just outside its corner pans the photo and leaves its size
        heart = heartOnScreen(canvas);
        // The photo's screen origin and a point 10% past the sticker's box on both axes.
        float[] photo = onScreen(canvas, 0, 0), outside = around(canvas, 1.1f, 1.1f);
        fingerDrag(add, outside[0], outside[1], outside[0] - 60, outside[1]);
        assertEquals(photo[0] - 60, onScreen(canvas, 0, 0)[0], 1);
        // The half width is unchanged, so the drag panned the photo and did not size the sticker.
        assertEquals(heart[2], heartOnScreen(canvas)[2], 0.5);
        // a tap brings the tools and one icon, at its bottom right corner, which sizes it and leaves the photo
        Bitmap bare = drawn(screen);
        heart = heartOnScreen(canvas);
        fingerDrag(add, heart[0], heart[1], heart[0], heart[1]);
        assertTrue(tools.isShown());
        Bitmap shown = drawn(screen);
        // Seven points just outside the box, at the sides and corners other than the bottom right,
        // must look the same as before. This shows no icon is drawn there.
        for (float[] side : new float[][]{{-0.1f, -0.1f}, {0.5f, -0.1f}, {1.1f, -0.1f}, {-0.1f, 0.5f}, {1.1f, 0.5f}, {-0.1f, 1.1f}, {0.5f, 1.1f}}) {
            float[] p = around(canvas, side[0], side[1]);
            assertEquals(bare.getPixel((int) p[0], (int) p[1]), shown.getPixel((int) p[0], (int) p[1]));
        }
        float[] p = around(canvas, 1.1f, 1.1f);
        // Only the bottom-right point changed, which is where the one icon is drawn.
        assertTrue(bare.getPixel((int) p[0], (int) p[1]) != shown.getPixel((int) p[0], (int) p[1]));
        float[] corners = canvas.getImageTransformPanel().cornerPoints;
        // The fifth and sixth values of cornerPoints are read as an x,y pair in canvas units, then
        // mapped to the screen.
        float[] handle = onScreen(canvas, corners[4], corners[5]);
        photo = onScreen(canvas, 0, 0);
        fingerDrag(add, handle[0], handle[1], handle[0] + 60, handle[1] + 60);
        assertTrue(heartOnScreen(canvas)[2] > heart[2] + 30);
        // Within half a pixel the photo stays put while the sticker grows.
        assertEquals(photo[0], onScreen(canvas, 0, 0)[0], 0.5);
        // a drag on the photo beside it moves both
        heart = heartOnScreen(canvas);
        // Starts at canvas point (100, 600) of the photo, clear of the sticker, and moves 100 px
        // left and 60 px up.
        fingerDrag(add, photo[0] + 100, photo[1] + 600, photo[0], photo[1] + 540);
        assertEquals(heart[0] - 100, heartOnScreen(canvas)[0], 1);
        assertEquals(photo[0] - 100, onScreen(canvas, 0, 0)[0], 1);
        // two fingers spread on the photo zoom photo and sticker alike; a drag then moves it by the finger
        heart = heartOnScreen(canvas);
        // The photo's on-screen width, from canvas x 0 to 720, taken before the pinch.
        float wide = onScreen(canvas, 720, 0)[0] - onScreen(canvas, 0, 0)[0];
        photo = onScreen(canvas, 0, 600);
        pinch(add, photo[0] + 250, photo[0] + 350, photo[1], 100);
        // The ratio of the widths after and before, so 1.2 means the photo grew by 20%.
        float zoom = (onScreen(canvas, 720, 0)[0] - onScreen(canvas, 0, 0)[0]) / wide;
        assertTrue(zoom > 1.1f);
        // The sticker's half width must scale by the same factor as the photo, within 1 px.
        assertEquals(heart[2] * zoom, heartOnScreen(canvas)[2], 1);
        heart = heartOnScreen(canvas);
        fingerDrag(add, heart[0], heart[1], heart[0] + 40, heart[1]);
        assertEquals(heart[0] + 40, heartOnScreen(canvas)[0], 2);
        // the first Erase stroke across it takes it away along the stroke, Restore brings it back
        heart = heartOnScreen(canvas);
        fingerDrag(add, heart[0], heart[1], heart[0], heart[1]);
        // The sticker's full count of its colour, before any erasing.
        int whole = count(canvas.getResultBitmap(), colour);
        click(item(tools, 1));
        // A stroke through the centre spanning the sticker's whole width on screen.
        fingerDrag(add, heart[0] - heart[2], heart[1], heart[0] + heart[2], heart[1]);
        // More than 20% of the colour gone shows the stroke erased part of it.
        assertTrue(count(canvas.getResultBitmap(), colour) < whole * 0.8);
        click(item(tools, 2));
        fingerDrag(add, heart[0] - heart[2], heart[1], heart[0] + heart[2], heart[1]);
        // Above 97% allows for edge pixels that restore does not bring back exactly.
        assertTrue(count(canvas.getResultBitmap(), colour) > whole * 0.97);
        // Undo takes an Erase stroke back, and Redo, which it enables, brings it again
        click(item(tools, 1));
        fingerDrag(add, heart[0] - heart[2], heart[1], heart[0] + heart[2], heart[1]);
        int erased = count(canvas.getResultBitmap(), colour);
        // Undo must take back the second erase stroke.
        click(add.findViewById(R.id.btn_undo));
        assertTrue(count(canvas.getResultBitmap(), colour) > whole * 0.97);
        View redo = add.findViewById(R.id.btn_redo);
        // A clickable button at full alpha is how redo shows it is enabled.
        assertTrue(redo.isClickable());
        assertEquals(1f, redo.getAlpha(), 0);
        click(redo);
        // Redo must give back exactly the count the stroke left.
        assertEquals(erased, count(canvas.getResultBitmap(), colour));
        // its corner icon drawn to its middle leaves it small, not back at its first size
        click(item(tools, 0));
        // The screen is drawn again before the corner points are read, once item 0 is chosen.
        drawn(screen);
        heart = heartOnScreen(canvas);
        corners = canvas.getImageTransformPanel().cornerPoints;
        handle = onScreen(canvas, corners[4], corners[5]);
        fingerDrag(add, handle[0], handle[1], heart[0], heart[1]);
        // Below a quarter of its size shows the shrink held and did not snap back.
        assertTrue(heartOnScreen(canvas)[2] < heart[2] * 0.25);
        // the sticker lands in the save where, and as large as, the screen showed it on the photo
        photo = onScreen(canvas, 0, 600);
        // A tap on the photo away from the sticker deselects it, so no frame or icon is drawn in
        // the capture below.
        fingerDrag(add, photo[0] + 20, photo[1] + 20, photo[0] + 20, photo[1] + 20); // lets it go
        heart = heartOnScreen(canvas);
        // The sticker's on-screen box, found by its colour.
        Rect onPhoto = box(drawn(screen), colour);
        photo = onScreen(canvas, 0, 0);
        float width = onScreen(canvas, 720, 0)[0] - photo[0];
        click(add.findViewById(R.id.btn_done));
        Bitmap saved = saved(activity);
        Rect picture = box(saved, colours), inSave = box(saved, colour);
        // Left, top and width as fractions of the photo must match in the save within 0.02. The
        // top is divided by the on-screen width, which equals the height only because the photo is
        // square.
        assertEquals((onPhoto.left - photo[0]) / width, (inSave.left - picture.left) / (float) picture.width(), 0.02);
        assertEquals((onPhoto.top - photo[1]) / width, (inSave.top - picture.top) / (float) picture.height(), 0.02);
        assertEquals(onPhoto.width() / width, inSave.width() / (float) picture.width(), 0.02);
        // The sticker's centre mapped into the save the same way; the erase line runs through it.
        int middle = saved.getPixel(picture.left + (int) ((heart[0] - photo[0]) / width * picture.width()), picture.top + (int) ((heart[1] - photo[1]) / width * picture.height()));
        assertEquals(colours[1], middle); // the erased line shows the photo's green
        return picture;
    }

    /** The screen point at (fx, fy) of the last placed sticker's own box (0..1 across it). */
    private static float[] around(MyStickerCanvasView canvas, float fx, float fy) {
        // The last sticker in the list is taken as the one most recently placed; an empty list
        // throws.
        OldSticker sticker = canvas.getStickers().get(canvas.getStickers().size() - 1);
        // Scales the sticker's own size by fx and fy, so 1.1 lands 10% past its right or bottom
        // edge. The sticker matrix then carries the point into canvas coordinates.
        float[] p = {sticker.getWidth() * fx, sticker.getHeight() * fy};
        sticker.getStickerMatrix().mapPoints(p);
        return onScreen(canvas, p[0], p[1]);
    }

    /** The last placed sticker's centre and half width on its canvas. */
    private static float[] sticker(MyStickerCanvasView canvas) {
        OldSticker sticker = canvas.getStickers().get(canvas.getStickers().size() - 1);
        // Maps the centre and the midpoint of the right edge together. Their distance is the half
        // width whatever the rotation.
        float[] p = {sticker.getWidth() / 2f, sticker.getHeight() / 2f, sticker.getWidth(), sticker.getHeight() / 2f};
        sticker.getStickerMatrix().mapPoints(p);
        return new float[]{p[0], p[1], (float) Math.hypot(p[2] - p[0], p[3] - p[1])};
    }

    private static float[] heartOnScreen(MyStickerCanvasView canvas) {
        float[] c = sticker(canvas);
        float[] centre = onScreen(canvas, c[0], c[1]);
        // The screen half width is the x distance after mapping the centre and a point one half
        // width to its right.
        return new float[]{centre[0], centre[1], onScreen(canvas, c[0] + c[2], c[1])[0] - centre[0]};
    }

    /** A finger's drag between two screen points, through the window; the next touch comes 0.7 s later. */
    private static void fingerDrag(Activity screen, float x0, float y0, float x1, float y1) {
        // Sent to the decor view, so the touch goes through the window as a real finger's would.
        drag(screen.getWindow().getDecorView(), x0, y0, x1, y1);
        // 700 ms passes before the next touch, so it is not read as part of this gesture.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
    }

    /** Two fingers at (x0, y) and (x1, y) of the screen spread apart by `spread` px each, through the window. */
    private static void pinch(Activity screen, float x0, float x1, float y, float spread) {
        View window = screen.getWindow().getDecorView();
        // The two pointer ids, 0 and 1, stay the same in every event of the gesture.
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[0].id = 0;
        ids[1].id = 1;
        long t = SystemClock.uptimeMillis();
        // The first finger goes down alone, as on a real screen.
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y, 0));
        // Puts pointer index 1 into the action, so POINTER_DOWN and POINTER_UP refer to the second
        // finger.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        // Step 0 puts the second finger down, steps 1 to 10 spread both fingers, and step 11 lifts
        // the second. Math.min holds step 11 at full spread. With a spread of 100, step 5 has a.x
        // = x0 - 50 and b.x = x1 + 50.
        for (int i = 0; i <= 11; i++) {
            MotionEvent.PointerCoords a = new MotionEvent.PointerCoords(), b = new MotionEvent.PointerCoords();
            a.x = x0 - spread * Math.min(i, 10) / 10;
            b.x = x1 + spread * Math.min(i, 10) / 10;
            a.y = b.y = y;
            int action = i == 0 ? MotionEvent.ACTION_POINTER_DOWN | second : i == 11 ? MotionEvent.ACTION_POINTER_UP | second : MotionEvent.ACTION_MOVE;
            // Two pointers with their ids and coordinates; the remaining arguments are meta state,
            // buttons, unit precision, device, edge flags, source and flags.
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, 2, ids, new MotionEvent.PointerCoords[]{a, b}, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        // The first finger lifts last, at its fully spread point.
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 12, MotionEvent.ACTION_UP, x0 - spread, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
    }

    /** The box around the pixels of those colours, or within 24 of them in each channel (a small sticker's smoothed pixels). */
    private static Rect box(Bitmap b, int... colours) {
        // Starts as an inverted box and grows by union for each matching pixel. If nothing
        // matches, it stays inverted.
        Rect box = new Rect(b.getWidth(), b.getHeight(), -1, -1);
        for (int y = 0; y < b.getHeight(); y++)
            for (int x = 0; x < b.getWidth(); x++)
                for (int colour : colours)
                    if (Math.abs(Color.red(b.getPixel(x, y)) - Color.red(colour)) < 24 && Math.abs(Color.green(b.getPixel(x, y)) - Color.green(colour)) < 24
                            && Math.abs(Color.blue(b.getPixel(x, y)) - Color.blue(colour)) < 24) box.union(x, y);
        return box;
    }

    @Test
    public void aiCutNeonComesBackOntoTheSavedPicture() throws Exception {
        // A light picture with one dark 80 by 100 rectangle at (60, 100), giving the cut one clear
        // subject.
        Bitmap picture = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFFEEEEEE);
        Paint paint = new Paint();
        paint.setColor(0xFF202020);
        new Canvas(picture).drawRect(60, 100, 140, 200, paint);
        File file = new File(app.getCacheDir(), "subject.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        TemplateCollageActivity activity = openOnePicture(Uri.fromFile(file));

        tool(activity, StickerListView.labelExtra);
        // The AI cut screen is started with a plain start, not for a result.
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(AiCutActivity.class.getName(), open.getComponent().getClassName());

        AiCutActivity cut = Robolectric.buildActivity(AiCutActivity.class, open).setup().visible().get();
        FrameLayout container = cut.findViewById(R.id.container);
        // Idles up to 200 times until the container gets a child, since its content arrives after
        // setup.
        for (int i = 0; i < 200 && container.getChildCount() == 0; i++) idle();
        RecyclerView effects = cut.findViewById(R.id.view_pager).findViewById(R.id.recycler_view);
        click(item(effects, 0)); // the first neon
        click(cut.findViewById(R.id.image_view_ok));
        idle();

        // More than 100 pixels of the neon colour show the effect came back onto the saved
        // picture.
        assertTrue(count(saved(activity), 0xFF39FF14) > 100);
    }
}
