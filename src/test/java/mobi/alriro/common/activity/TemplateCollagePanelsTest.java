/*
 * Robolectric tests that open the template collage editor, drive each bottom-bar tool through its
 * panel or the screen it starts, and check the outcome in the saved picture, the rendered window,
 * the sticker list or the started intents. Each test gets the application from
 * EditorTestSupport.setUp before it runs, and EditorTestSupport.tearDown runs after it. Pictures
 * are compared by sampling pixels with differing or by counting one colour, so most checks are
 * thresholds such as more than 100 changed samples rather than exact images. Screens the editor
 * starts are taken from the shadow activity's started-intent queue, which many tests drain first
 * so that the next intent read belongs to the action under test.
 */
package mobi.alriro.common.activity;

import static app.collage.base.UserTaps.item;
import static mobi.alriro.common.activity.EditorTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.module_gallery.GalleryActivity;
import com.example.module_shop.shop.ShopTestSupport;
import com.example.module_shop.shop.activity.BannerTestActivity;
import com.example.module_shop.shop.activity.FontItemActivity;
import com.example.module_shop.shop.activity.ShopActivity;
import com.example.module_shop.shop.adapter.ShopItem;
import com.example.module_shop.shop.adapter.ShopItemNew;
import com.google.android.material.tabs.TabLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.collage.base.BaseCollageActivity;
import app.collage.tools.ColorAdapter;
import app.download.BaseDownloader;
import app.resource.BaseBitmapProvider;
import app.resource.BannerItem;
import baselib.app.core.common.sticker.StickerUtils;
import midatix.github.com.base_libs.Utils.BitmapCache;
import midatix.github.com.diy_sticker.NewCutoutActivity;
import mobi.alriro.common.view.MyStickerCanvasView_Framer;
import mobi.alriro.common.view.ShadowFrameSticker;
import mobi.alriro.module_bgview.newbgview.BgBannerCatalog;
import mobi.alriro.module_bgview.newbgview.BgSortActivity;
import mobi.alriro.newsticker.brushsticker.BrushStickerActivity2;
import app.collage.ui.StickerListView;
import lib.module.res.ResId;
import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.bean.NewBannerBean;
import midatix.github.com.base_libs.sticker.OldSticker;
import midatix.github.com.base_libs.view.pattern.PatternAdjustView;
import mobi.alriro.module_bgview.newbgview.BackgroundPanelView;
import mobi.alriro.module_collage.layout.LayoutImageView;
import mobi.alriro.module_gpuimage.view.FilterView;
import mobi.alriro.newsticker.frame.FrameSelectorView;
import mobi.alriro.newsticker.sticker.StickerHistory;
import mobi.alriro.newsticker.sticker.StickerSortActivity;
import mobi.alriro.newsticker.sticker.StickerTabView;
import mobi.alriro.textsticker.newText.AddTextActivity;
import mobi.alriro.textsticker.newText.view.StickerTextView;
import renrenex.collagemaker.photoeditor.R;

/** The editor's bottom-bar tools: each opens its panel or screen, and the pick lands in the collage. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TemplateCollagePanelsTest {
    /**
     * Application handed back by the shared setup and replaced before every test; tests use it to
     * build the editor intent, write coloured test photos, reach sticker groups and grant
     * permissions.
     */
    private Application app;

    @Before
    public void setUp() {
        app = EditorTestSupport.setUp();
    }

    @After
    public void tearDown() {
        EditorTestSupport.tearDown();
    }

    /**
     * Passes false for diy, so the editor opens in the template layout rather than the DIY one
     * that diyFrameColourAndWidthOutlineEveryPhoto asks for.
     */
    private TemplateCollageActivity openWithTwoPhotos() throws Exception {
        return open(false);
    }

    /**
     * Builds the editor intent with the diy flag through collageIntent and hands it to the shared
     * opener, which gives back the running TemplateCollageActivity.
     */
    private TemplateCollageActivity open(boolean diy) throws Exception {
        return EditorTestSupport.open(collageIntent(app, diy));
    }

    /**
     * Counts differing pixels on a grid of every second column and row over the area both bitmaps
     * share. A 100×100 pair is checked at 50×50 = 2500 points, so a threshold of 100 means about
     * 4% of the samples changed. Identical bitmaps give 0. Bitmaps of different sizes are compared
     * only in their common top-left area.
     */
    private static int differing(Bitmap a, Bitmap b) {
        int n = 0;
        // The loop bounds use the smaller height and width, so getPixel is never asked for a point
        // outside either bitmap.
        for (int y = 0; y < Math.min(a.getHeight(), b.getHeight()); y += 2)
            for (int x = 0; x < Math.min(a.getWidth(), b.getWidth()); x += 2)
                if (a.getPixel(x, y) != b.getPixel(x, y)) n++;
        return n;
    }

    /**
     * Opens the background panel with the labelLight tool, requires it to be visible, and selects
     * the tab at index 1. The colour, gradient and blur lists that the tests tap live on that
     * tab's page. The panel is returned so callers can reach its pages, tab layout and view pager.
     */
    private static BackgroundPanelView backgrounds(TemplateCollageActivity activity) throws Exception {
        tool(activity, StickerListView.labelLight);
        BackgroundPanelView panel = find(activity.getWindow().getDecorView(), BackgroundPanelView.class);
        assertEquals(View.VISIBLE, panel.getVisibility());
        panel.tabLayout.getTabAt(1).select();
        idle();
        return panel;
    }

    /**
     * Taps colour item 2 and saves, expecting more than 100 black pixels. It then taps gradient
     * item 4 and saves again, expecting fewer than a tenth as many black pixels: with 5000 black
     * before, fewer than 500 after.
     */
    @Test
    public void colourThenGradientBackgroundFillTheSavedCollage() throws Exception {
        TemplateCollageActivity activity = openWithTwoPhotos();
        BackgroundPanelView panel = backgrounds(activity);

        click(item(panel.pages.get(1).findViewById(R.id.color_list), 2)); // #000000
        Bitmap black = saved(activity);
        assertTrue(count(black, Color.BLACK) > 100);

        // The panel is opened again through the tool and tab 1 before the gradient pick instead of
        // reusing the earlier reference.
        panel = backgrounds(activity);
        click(item(panel.pages.get(1).findViewById(R.id.gradient_list), 4));
        Bitmap gradient = saved(activity);
        assertTrue(count(gradient, Color.BLACK) < count(black, Color.BLACK) / 10);
    }

    /**
     * Saves once as a baseline, then taps the blur list's item 5. The saved picture must then
     * differ from the baseline in more than 100 sampled points.
     */
    @Test
    public void blurThumbnailBlursThePhotoIntoTheBackground() throws Exception {
        TemplateCollageActivity activity = openWithTwoPhotos();
        Bitmap before = saved(activity);
        BackgroundPanelView panel = backgrounds(activity);

        click(item(panel.pages.get(1).findViewById(R.id.blur_list), 5)); // radius 20
        idle();

        assertTrue(differing(before, saved(activity)) > 100);
    }

    /**
     * Item 0 of the blur list starts an outside picker rather than applying a blur. Feeding that
     * request a green photo must add more than 100 green pixels to the saved picture.
     */
    @Test
    public void imageFromTheGalleryBecomesTheBackground() throws Exception {
        TemplateCollageActivity activity = openWithTwoPhotos();
        int green = count(saved(activity), Color.GREEN);
        BackgroundPanelView panel = backgrounds(activity);

        while (shadowOf(activity).getNextStartedActivity() != null) ;
        // The queue of started activities was emptied just before this tap, so the intent read
        // next is the one this tap started, and it must carry key_bg_add_blur set to true.
        click(item(panel.pages.get(1).findViewById(R.id.blur_list), 0));
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertTrue(gallery.getBooleanExtra("key_bg_add_blur", false));
        // The picker's answer is simulated with RESULT_OK and the new photo's uri as the intent
        // data.
        shadowOf(activity).receiveResult(gallery, android.app.Activity.RESULT_OK,
                new Intent().setData(photo(app, "c.png", Color.GREEN)));
        idle();

        assertTrue(count(saved(activity), Color.GREEN) > green + 100);
    }

    /**
     * The labelMedium tool opens the same background panel on whatever page its view pager shows.
     * Tapping pattern item 1 must change the save. After that pick the adjust control appears, and
     * moving its seek bar to the maximum must change the save again.
     */
    @Test
    public void patternAndItsAdjustChangeTheBackground() throws Exception {
        TemplateCollageActivity activity = openWithTwoPhotos();
        Bitmap before = saved(activity);
        tool(activity, StickerListView.labelMedium);
        BackgroundPanelView panel = find(activity.getWindow().getDecorView(), BackgroundPanelView.class);
        // The page is taken from the pager's current item, not a fixed index, and the same page
        // view is reused for the second tap after the tool is pressed again.
        View page = panel.pages.get(panel.viewPager.getCurrentItem());
        click(item(page.findViewById(R.id.pattern_list), 1));
        idle();
        Bitmap pattern = saved(activity);
        assertTrue(differing(before, pattern) > 100);

        tool(activity, StickerListView.labelMedium); // the adjust button comes with a pattern picked
        click(item(page.findViewById(R.id.pattern_list), 1));
        View adjust = activity.findViewById(R.id.lottie_adjust);
        assertEquals(View.VISIBLE, adjust.getVisibility());
        click(adjust);
        idle();
        // The seek bar is looked up inside the PatternAdjustView found within the panel, and it is
        // set to its maximum to give the largest adjustment.
        SeekBar bar = find(find(panel, PatternAdjustView.class), SeekBar.class);
        bar.setProgress(bar.getMax());
        idle();
        assertTrue(differing(pattern, saved(activity)) > 100);
    }

    /**
     * Colour item 0 switches the editor into eyedropper mode (isStrawSelect) and exposes the
     * picture it samples as colorSelectBit. The first red pixel of that picture is touched, and
     * the saved background must then gain more than 100 red pixels.
     */
    @Test
    public void eyedropperTakesTheTouchedColourForTheBackground() throws Exception {
        TemplateCollageActivity activity = openWithTwoPhotos();
        int red = count(saved(activity), Color.RED);
        BackgroundPanelView panel = backgrounds(activity);

        click(item(panel.pages.get(1).findViewById(R.id.color_list), 0));
        assertTrue(activity.isStrawSelect);
        Bitmap shown = activity.colorSelectBit;
        int x = 0, y = 0;
        // Scans row by row for the first pixel equal to Color.RED; the labelled break leaves both
        // loops at once, keeping x and y at the hit.
        search:
        for (y = 0; y < shown.getHeight(); y++)
            for (x = 0; x < shown.getWidth(); x++)
                if (shown.getPixel(x, y) == Color.RED) break search;
        // If no red pixel exists, the outer loop runs out with y equal to the height, so this
        // assertion separates a found colour from a missing one.
        assertTrue(y < shown.getHeight());
        // A single ACTION_DOWN goes straight to the surface view, using the bitmap coordinates as
        // they are.
        activity.collageOperationView.getSurfaceView().dispatchTouchEvent(
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        idle();

        assertTrue(count(saved(activity), Color.RED) > red + 100);
    }

    /**
     * The labelBold tool opens the sticker panel. Picking the first item of the love tab must add
     * one sticker to the surface, record one entry for the first sticker group, and change the
     * save. The new sticker is then dragged by its corner and checked on screen and in the save.
     */
    @Test
    public void stickerPickedFromThePanelIsOnTheCollageAndInHistory() throws Exception {
        TemplateCollageActivity activity = openWithTwoPhotos();
        Bitmap before = saved(activity);
        int stickers = activity.collageOperationView.getSurfaceView().getStickers().size();

        tool(activity, StickerListView.labelBold);
        StickerTabView panel = find(activity.getWindow().getDecorView(), StickerTabView.class);
        panel.selectTab("love");
        idle();
        // The grid comes from the page view at the pager's current index, which follows the love
        // tab just selected.
        RecyclerView grid = panel.pageViews.get(panel.viewPager.getCurrentItem()).findViewById(ResId.recyclerView);
        click(item(grid, 0).findViewById(ResId.itemImage));
        idle();

        MyStickerCanvasView_Framer surface = activity.collageOperationView.getSurfaceView();
        assertEquals(stickers + 1, surface.getStickers().size());
        // A fresh StickerDataSource built on the first sticker group's bean must report exactly
        // one entry after the single pick.
        assertEquals(1, new mobi.alriro.newsticker.sticker.StickerDataSource(app,
                ((app.resource.BannerItem) baselib.app.core.common.sticker.StickerUtils.getStickerGroups(app).get(0)).getBean()).getCount());
        assertTrue(differing(before, saved(activity)) > 100);

        // its corner icon, drawn on an arc about its centre, turns it with the finger (by 30°) and sizes it by the finger's distance
        OldSticker love = surface.getStickers().get(stickers);
        // Holds the sticker's top-left and bottom-right corners in its own coordinates. mapPoints
        // rewrites them in place through the sticker matrix into canvas coordinates.
        float[] box = {0, 0, love.getWidth(), love.getHeight()};
        love.getStickerMatrix().mapPoints(box);
        // The centre is the midpoint of the mapped diagonal, and reach is the distance from it to
        // the mapped bottom-right corner. An unturned 100×100 sticker at the origin gives cx = cy
        // = 50 and reach ≈ 70.7.
        float cx = (box[0] + box[2]) / 2, cy = (box[1] + box[3]) / 2, reach = (float) Math.hypot(box[2] - cx, box[3] - cy);
        float[] centre = onScreen(surface, cx, cy);
        // Reads the sticker's colour at its centre from the rendered window, to be looked for at
        // its corners after the drag.
        int pink = drawn(activity.getWindow().getDecorView()).getPixel((int) centre[0], (int) centre[1]);
        // Drags from 45° (bottom right, as y grows downward) at the corner's distance to 75° at
        // 1.5 times that distance, so the sticker should turn by 30° and grow by half.
        arc(activity, surface, cx, cy, 45, reach, 75, reach * 1.5f);
        turnedAndSized(activity, surface, cx, cy, reach * 1.5f, 30, pink);
    }

    /** A finger on the canvas point at `from` degrees and distance r0 about (cx, cy), drawn on an arc to `to` degrees and distance r1, through the window. */
    private static void arc(Activity screen, View canvas, float cx, float cy, float from, float r0, float to, float r1) {
        // Events go to the decor view, so they pass through the window's normal touch dispatch
        // before reaching the canvas.
        View window = screen.getWindow().getDecorView();
        // All events share one down time t; event i is stamped t + i, and the final lift is t +
        // 11.
        long t = SystemClock.uptimeMillis();
        float[] p = null;
        // Eleven points interpolate angle and radius linearly. Going from 45° to 75° with r0 = 100
        // and r1 = 150, i = 5 gives 60° at radius 125. Each canvas point is turned into a window
        // point with onScreen.
        for (int i = 0; i <= 10; i++) {
            double a = Math.toRadians(from + (to - from) * i / 10);
            float r = r0 + (r1 - r0) * i / 10;
            p = onScreen(canvas, cx + r * (float) Math.cos(a), cy + r * (float) Math.sin(a));
            // The first point is the ACTION_DOWN and every later one an ACTION_MOVE. p keeps the
            // last point for the ACTION_UP that follows.
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, p[0], p[1], 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 11, MotionEvent.ACTION_UP, p[0], p[1], 0));
        pass(700);
    }

    /**
     * The square sticker about (cx, cy), turned by `degrees` with its corners at `reach`, on the
     * screen and in the save: its two corners without an icon (top right, bottom left) are just
     * inside there and not beyond.
     */
    private static void turnedAndSized(TemplateCollageActivity activity, View canvas, float cx, float cy, float reach, float degrees, int colour) throws Exception {
        Bitmap shown = drawn(activity.getWindow().getDecorView()), saved = saved(activity);
        // On an unturned square in y-down coordinates, -45° is the top-right corner and 135° the
        // bottom-left one; adding degrees follows them as the sticker turns.
        for (float corner : new float[]{-45, 135}) {
            // k = 0.9 samples just inside the corner and k = 1.1 just outside. With reach 150,
            // degrees 30 and corner -45, the angle is -15° and the points lie 135 and 165 from the
            // centre.
            for (float k : new float[]{0.9f, 1.1f}) {
                double a = Math.toRadians(corner + degrees);
                float x = cx + k * reach * (float) Math.cos(a), y = cy + k * reach * (float) Math.sin(a);
                float[] p = onScreen(canvas, x, y);
                // The colour must match exactly when k < 1. The window capture is sampled at the
                // point onScreen maps to, and the saved bitmap at the canvas coordinates as they
                // are. The message names the corner and factor.
                assertEquals(corner + "° at " + k, k < 1, shown.getPixel((int) p[0], (int) p[1]) == colour);
                assertEquals(corner + "° at " + k, k < 1, saved.getPixel((int) x, (int) y) == colour);
            }
        }
    }

    /**
     * The labelHard tool shows the frame selector, whose parent must be visible. Tapping the first
     * frame and then the apply button must change the saved picture.
     */
    @Test
    public void frameTappedInThePanelShowsOverTheCollage() throws Exception {
        TemplateCollageActivity activity = openWithTwoPhotos();
        Bitmap before = saved(activity);

        tool(activity, StickerListView.labelHard);
        FrameSelectorView panel = find(activity.getWindow().getDecorView(), FrameSelectorView.class);
        assertEquals(View.VISIBLE, ((View) panel.getParent()).getVisibility());
        click(item(find(panel, RecyclerView.class), 0));
        click(panel.findViewById(R.id.apply_button));

        assertTrue(differing(before, saved(activity)) > 100);
    }

    /**
     * Picks filter item 4 from the labelStrike panel, then requires the centre pixel of every
     * cell's bitmap to have equal red, green and blue, the mark of a grey picture. The pixel's hex
     * value is the failure message.
     */
    @Test
    public void filterForAllPhotosChangesEveryCell() throws Exception {
        TemplateCollageActivity activity = openWithTwoPhotos();

        tool(activity, StickerListView.labelStrike);
        FilterView panel = find(activity.getWindow().getDecorView(), FilterView.class);
        click(item(panel.findViewById(R.id.recycler_view), 4)); // black and white
        idle();

        for (LayoutImageView cell : activity.collageOperationView.getPuzzle().getImageLayouts()) {
            Bitmap bitmap = cell.getmBitmap();
            int c = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
            assertTrue(Integer.toHexString(c), Color.red(c) == Color.green(c) && Color.green(c) == Color.blue(c));
        }
    }

    /**
     * The labelItalic tool must start AddTextActivity. Typing Hello adds exactly one sticker and
     * changes the save. A double tap on the text's changed area starts the editor again with
     * isEdit set, and typing Bye replaces the text without adding a sticker.
     */
    @Test
    public void typedTextLandsOnTheCollageAndCanBeEditedAgain() throws Exception {
        TemplateCollageActivity activity = openWithTwoPhotos();
        Bitmap before = saved(activity);
        // The surface's sticker list is held by reference, so the later size checks see additions
        // made through the text screen.
        List<OldSticker> stickers = activity.collageOperationView.getSurfaceView().getStickers();
        int count = stickers.size();

        while (shadowOf(activity).getNextStartedActivity() != null) ;
        tool(activity, StickerListView.labelItalic);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddTextActivity.class.getName(), open.getComponent().getClassName());
        typeIn(open, "Hello");
        assertEquals(count + 1, stickers.size());
        Bitmap withHello = saved(activity);
        // changedArea gives the box of pixels that differ between the two saves, which locates the
        // typed text for the taps below.
        Rect hello = changedArea(before, withHello);
        assertTrue(differing(before, withHello) > 50);

        while (shadowOf(activity).getNextStartedActivity() != null) ;
        tap(activity.collageOperationView, hello.exactCenterX(), hello.exactCenterY()); // a double tap on the text
        pass(100);
        tap(activity.collageOperationView, hello.exactCenterX(), hello.exactCenterY());
        Intent edit = shadowOf(activity).getNextStartedActivity();
        // The second start must be marked as an edit through the isEdit extra, unlike the first.
        assertTrue(edit.getBooleanExtra("isEdit", false));
        typeIn(edit, "Bye");
        // Still count + 1: editing replaces the text sticker instead of adding another.
        assertEquals(count + 1, stickers.size());
        Bitmap withBye = saved(activity);
        assertTrue(differing(withHello, withBye) > 50);
        Rect bye = changedArea(before, withBye); // the edited text keeps its place and size
        // The edited text's horizontal centre and top edge must match the first text's within 4
        // pixels.
        assertEquals(hello.centerX(), bye.centerX(), 4);
        assertEquals(hello.top, bye.top, 4);
        assertTrue(bye.height() < hello.height() * 1.5f); // "Bye" reaches below the line, "Hello" does not
    }

    /** The text screen that the Text tool opens. */
    private static ActivityController<AddTextActivity> textScreen(TemplateCollageActivity activity) throws Exception {
        while (shadowOf(activity).getNextStartedActivity() != null) ;
        // The queue was drained just before this, so the intent taken next is the one the Text
        // tool started.
        tool(activity, StickerListView.labelItalic);
        // Builds the text screen from that intent and runs it through setup. The caller owns the
        // controller and destroys it when done.
        ActivityController<AddTextActivity> text = Robolectric.buildActivity(AddTextActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        idle();
        return text;
    }

    @Test
    public void pinyonScriptFromTheFontStoreIsTheFontOfTheNextText() throws Exception {
        // Storage read permission is granted before the editor opens.
        shopOnThisMachine();
        TemplateCollageActivity activity = openWithTwoPhotos();
        ActivityController<AddTextActivity> text = textScreen(activity);
        // The font_size button comes before store_btn; the store screen is then built from the
        // intent the text screen started.
        click(text.get().findViewById(R.id.font_size));
        click(text.get().findViewById(R.id.store_btn));
        FontItemActivity store = Robolectric.buildActivity(FontItemActivity.class, shadowOf(text.get()).getNextStartedActivity()).setup().get();
        idle();
        click(item(store.findViewById(R.id.recycler_font), 1)); // PinyonScript
        // packPage requires that the row started BannerTestActivity for a result and waits for its
        // preview, and the page's action button then downloads the pack.
        click(packPage(shadowOf(store).getNextStartedActivityForResult()).findViewById(R.id.action_button)); // Download
        text.destroy(); // the user leaves that text screen

        // A new text screen is opened so its font list is built after the download.
        text = textScreen(activity);
        AddTextActivity next = text.get();
        click(next.findViewById(R.id.font_size));
        // Walks fontItems until the PinyonScript entry; if the font were absent, the walk would
        // run past the list's end and throw.
        int at = 0;
        while (!"PinyonScript".equals(next.fontItems.get(at).name)) at++;
        // The grid child at the same index must be on screen before the item click is performed on
        // it.
        View cell = next.fontGrid.getChildAt(at);
        assertTrue(cell.isShown());
        next.fontGrid.performItemClick(cell, at, at);
        StickerTextView sticker = find(next.getWindow().getDecorView(), StickerTextView.class);
        // A copy of the sticker's paint with the downloaded ttf file as its typeface. Equal widths
        // for Hello, within 0.01, show that the text sticker now draws with that font.
        Paint downloaded = new Paint(sticker.getPaint());
        downloaded.setTypeface(Typeface.createFromFile(new File(BaseDownloader.getStorageDir("/.font/"), "PinyonScript.ttf")));
        assertEquals(downloaded.measureText("Hello"), sticker.getPaint().measureText("Hello"), 0.01f);
        text.destroy();
    }

    /**
     * The add tile on the sticker panel's third page starts the gallery with key_sticker_add_diy.
     * The returned photo goes to NewCutoutActivity. The cut-out result must add one sticker and
     * more than 100 green pixels to the save.
     */
    @Test
    public void diyCutOutOfTheUsersOwnPhotoBecomesASticker() throws Exception {
        TemplateCollageActivity activity = openWithTwoPhotos();
        int stickers = activity.collageOperationView.getSurfaceView().getStickers().size();
        int green = count(saved(activity), Color.GREEN);
        tool(activity, StickerListView.labelBold);
        StickerTabView panel = find(activity.getWindow().getDecorView(), StickerTabView.class);

        while (shadowOf(activity).getNextStartedActivity() != null) ;
        click(item(find(panel.pageViews.get(2), RecyclerView.class), 0)); // the add tile
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertTrue(gallery.getBooleanExtra("key_sticker_add_diy", false));
        Uri own = photo(app, "own.png", Color.GREEN);
        // Answering the gallery with the green photo makes the editor start the cut-out screen,
        // which must receive the same uri as a string in the uri extra.
        shadowOf(activity).receiveResult(gallery, android.app.Activity.RESULT_OK, new Intent().setData(own));
        Intent cutout = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewCutoutActivity.class.getName(), cutout.getComponent().getClassName());
        assertEquals(own.toString(), cutout.getStringExtra("uri"));
        // The cut-out screen hands back the file of the cut-out picture.
        shadowOf(activity).receiveResult(cutout, android.app.Activity.RESULT_OK,
                new Intent().putExtra("data", own.getPath()));
        idle();

        assertEquals(stickers + 1, activity.collageOperationView.getSurfaceView().getStickers().size());
        assertTrue(count(saved(activity), Color.GREEN) > green + 100);
    }

    /**
     * Opens the editor in DIY mode and uses the labelSoft tool. The width seek bar is set to its
     * maximum, then colour item 4 is tapped. Every DIY photo sticker's frame must take
     * ColorAdapter.colors[4], and the save must gain more than 100 pixels of it.
     */
    @Test
    public void diyFrameColourAndWidthOutlineEveryPhoto() throws Exception {
        TemplateCollageActivity activity = open(true);
        // Index 4 matches the colour item tapped below, so the expected value comes from the same
        // array the adapter is named after.
        int colour = ColorAdapter.colors[4];
        int before = count(saved(activity), colour);

        tool(activity, StickerListView.labelSoft);
        SeekBar width = activity.findViewById(R.id.framer_color_seekbar_all_new);
        width.setProgress(width.getMax());
        click(item(activity.findViewById(R.id.colorrec_all_new), 4));
        idle();

        for (OldSticker photo : activity.collageOperationView.getSurfaceView().getDiyStickers())
            assertEquals(colour, ((ShadowFrameSticker) photo.getSticker()).getBorderColor());
        assertTrue(count(saved(activity), colour) > before + 100);
    }

    /**
     * Posts a map with type, value and icon keys on the default EventBus, then idles so the
     * editor's handlers have run before the caller asserts.
     */
    private static void shop(String type, BaseCollageActivity.ResourceCategory category, String icon) throws Exception {
        Map<String, Object> event = new HashMap<>();
        event.put("type", type);
        event.put("value", category);
        event.put("icon", icon);
        EventBus.getDefault().post(event);
        idle();
    }

    /**
     * skipMaterial for backgrounds moves the pager to defaultPatternIndex, and updateMaterial
     * returns it to page 1. addMaterial must replace the pages list object, which assertNotSame
     * checks by identity. skipMaterial for stickers must select the tab whose group icon is emoji.
     */
    @Test
    public void shopChangesReachTheEditorsPanels() throws Exception {
        TemplateCollageActivity activity = openWithTwoPhotos();
        BackgroundPanelView backgrounds = backgrounds(activity);
        shop("skipMaterial", BaseCollageActivity.ResourceCategory.Bg, BgBannerCatalog.defaultPatternIcon);
        assertEquals(BgBannerCatalog.defaultPatternIndex, backgrounds.viewPager.getCurrentItem());
        shop("updateMaterial", BaseCollageActivity.ResourceCategory.Bg, null);
        assertEquals(1, backgrounds.viewPager.getCurrentItem());
        List<ViewGroup> pages = backgrounds.pages;
        shop("addMaterial", BaseCollageActivity.ResourceCategory.Bg, null);
        assertNotSame(pages, backgrounds.pages);

        tool(activity, StickerListView.labelBold);
        StickerTabView stickers = find(activity.getWindow().getDecorView(), StickerTabView.class);
        shop("skipMaterial", BaseCollageActivity.ResourceCategory.Sticker, "emoji");
        assertEquals("emoji", ((BannerItem) StickerUtils.getStickerGroups(app)
                .get(stickers.viewPager.getCurrentItem())).getBannerBean().getIcon());
    }

    /**
     * Clears the bitmap cache and the gallery's selected uris, leaving only one red photo, and
     * opens the editor in one-picture mode. The labelTop tool must start BrushStickerActivity2
     * with the picture already stored under adjustImageName, its centre red.
     */
    @Test
    public void makeupGetsThePictureRightAfterOnePictureModeOpens() throws Exception {
        BitmapCache.clear();
        Uri picture = photo(app, "one.png", Color.RED);
        GalleryActivity.selectedUris.clear();
        GalleryActivity.selectedUris.add(picture);
        TemplateCollageActivity activity = EditorTestSupport.open(new Intent(app, TemplateCollageActivity.class)
                .putExtra(AppUtils.isOnePicKey, true).setData(picture));

        while (shadowOf(activity).getNextStartedActivity() != null) ;
        tool(activity, StickerListView.labelTop);
        Intent makeup = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrushStickerActivity2.class.getName(), makeup.getComponent().getClassName());
        Bitmap given = BitmapCache.get(AppUtils.adjustImageName);
        assertEquals(Color.RED, given.getPixel(given.getWidth() / 2, given.getHeight() / 2));
    }

    /** The user has let the app read the photos (the shop's packs come from stubs/storage). */
    private void shopOnThisMachine() {
        // Grants READ_EXTERNAL_STORAGE to the application.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** The pack page that the shop row opened, once the page has fetched the pack for its preview. */
    private static BannerTestActivity packPage(ShadowActivity.IntentForResult opened) throws Exception {
        // The row must have opened BannerTestActivity. The page is then built and waited on until
        // its sticker grid has an adapter, and pending work is run before returning.
        assertEquals(BannerTestActivity.class.getName(), opened.intent.getComponent().getClassName());
        BannerTestActivity page = Robolectric.buildActivity(BannerTestActivity.class, opened.intent).setup().get();
        RecyclerView grid = page.findViewById(R.id.cropview_sticker_list_view);
        ShopTestSupport.await(() -> grid.getAdapter() != null);
        idle();
        return page;
    }

    /**
     * Lists the icon of each sticker group's bean in group order. Every group is cast to
     * BannerItem, so any other kind would throw.
     */
    private static List<String> stickerTabs() {
        List<String> icons = new ArrayList<>();
        for (BaseBitmapProvider item : StickerUtils.getStickerGroups(AppUtils.applicationContext))
            icons.add(((BannerItem) item).getBean().getIcon());
        return icons;
    }

    /**
     * From the sticker panel's shop button the shop opens. Previewing the Emoji pack stores its
     * files but the user backs out; downloading the Cats pack rebuilds the panel. Afterwards the
     * groups must include cat but not emoji, with one tab per group.
     */
    @Test
    public void aPaidPackPreviewedUnpaidStaysOutOfTheStickerPanelWhileADownloadedFreeOneJoins() throws Exception {
        shopOnThisMachine();
        TemplateCollageActivity activity = openWithTwoPhotos();
        tool(activity, StickerListView.labelBold);
        StickerTabView panel = find(activity.getWindow().getDecorView(), StickerTabView.class);
        click(panel.findViewById(R.id.shopButton));
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        idle();
        // The pack list is the first child of the ShopItem view in the shop window.
        RecyclerView packs = (RecyclerView) find(shop.getWindow().getDecorView(), ShopItem.class).getChildAt(0);

        // the paid Emoji pack's page fetches its files for the preview; the user goes back
        click(item(packs, BaseCollageActivity.stickerList.indexOf(ShopTestSupport.pack("sticker_emoji"))));
        // The started-for-result record is kept, since its intent is needed to hand the page's
        // result back to the shop.
        ShadowActivity.IntentForResult opened = shadowOf(shop).getNextStartedActivityForResult();
        BannerTestActivity page = packPage(opened);
        // Opening the page alone has already saved the emoji pack's 16.png into its storage
        // folder.
        assertTrue(new File(BaseDownloader.getStorageDir("/.stickers/sticker_emoji"), "16.png").exists());
        click(page.findViewById(R.id.back_button));
        // The back button's result code and intent are delivered to the shop as if the page had
        // closed.
        shadowOf(shop).receiveResult(opened.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());

        // the free Cats pack is downloaded, and the panel is built again
        click(item(packs, BaseCollageActivity.stickerList.indexOf(ShopTestSupport.pack("sticker_cat"))));
        page = packPage(shadowOf(shop).getNextStartedActivityForResult());
        click(page.findViewById(R.id.action_button));

        assertTrue(stickerTabs().contains("sticker_cat"));
        assertFalse(stickerTabs().contains("sticker_emoji"));
        assertEquals(stickerTabs().size(), panel.tabLayout.getTabCount());
    }

    @Test
    public void downloadedSkyAndDotsBecomeBackgroundTabsWhoseItemsSetTheBackground() throws Exception {
        shopOnThisMachine();
        TemplateCollageActivity activity = openWithTwoPhotos();
        BackgroundPanelView panel = backgrounds(activity);
        // Each step opens the panel's shop, downloads and uses one pack, and requires the pager to
        // land on a tab for that pack. Tapping the named item must then set the saved background.
        String[][] uses = {{"bg_sky", "2"}, {"pattern_dots", "7"}}; // the pack and the item tapped in its tab
        for (String[] use : uses) {
            NewBannerBean pack = ShopTestSupport.pack(use[0]);
            if (!panel.isShown()) tool(activity, StickerListView.labelLight); // closed by the save before
            click(panel.findViewById(R.id.shopButton));
            // The pack list is the first child of the ShopItemNew view inside the panel.
            RecyclerView packs = (RecyclerView) find(panel, ShopItemNew.class).getChildAt(0);
            click(item(packs, BaseCollageActivity.bgList.indexOf(pack)));
            ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
            BannerTestActivity page = packPage(opened);
            click(page.findViewById(R.id.action_button)); // Download
            click(page.findViewById(R.id.action_button)); // Use
            // After Download then Use, the page's result code must be 1006. That code and intent
            // are passed to the editor.
            assertEquals(1006, shadowOf(page).getResultCode());
            shadowOf(activity).receiveResult(opened.intent, 1006, shadowOf(page).getResultIntent());
            idle();

            int tab = panel.viewPager.getCurrentItem();
            // The current tab must be the one whose banner item carries the pack's icon, with the
            // tab count equal to the catalog's banner items.
            assertEquals(pack.getIcon(), ((BannerItem) BgBannerCatalog.bannerItems.get(tab)).getBannerBean().getIcon());
            assertEquals(BgBannerCatalog.bannerItems.size(), panel.tabLayout.getTabCount());
            assertTrue(panel.tabLayout.getTabAt(tab).view.isShown());
            // The tapped position is the item number minus one: item 2 sits at position 1, item 7
            // at position 6. The file read below is named with the item number itself.
            View tapped = item(panel.pages.get(tab).findViewById(R.id.pattern_list), Integer.parseInt(use[1]) - 1);
            click(tapped);
            // Background packs are read from the newbackgroud folder and pattern packs from the
            // pattern folder, under the pack's icon with the item number and image type.
            Bitmap item = BitmapFactory.decodeFile(new File(BaseDownloader.getStorageDir("bg".equals(pack.getGroup())
                    ? "/.newbackgroud/" : "/.pattern/"), pack.getIcon() + "/" + use[1] + pack.getImgType()).getPath());
            int colour = item.getPixel(item.getWidth() / 2, item.getHeight() / 2);
            // the saved picture's background shows along its top edge: the tapped picture, or the
            // white card of a pattern made of the tapped tile
            Bitmap saved = saved(activity);
            // Only the top 8 rows of the save are checked, where the background shows.
            Bitmap edge = Bitmap.createBitmap(saved, 0, 0, saved.getWidth(), 8);
            if ("bg".equals(pack.getGroup())) {
                assertNotNull(((BitmapDrawable) ((ImageView) tapped.findViewById(R.id.item_icon)).getDrawable()).getBitmap()); // its thumbnail
                // A background pick needs a thumbnail drawable, and the strip must have exactly
                // width × 8 / 4 pixels of the file's centre colour; a 600-wide strip gives 1200.
                assertEquals(edge.getWidth() * edge.getHeight() / 4, count(edge, colour));
            } else {
                // A pattern pick must put the tile's centre colour into randomBitmap at the same
                // point, while the strip counts white instead.
                assertEquals(colour, activity.randomBitmap.getPixel(item.getWidth() / 2, item.getHeight() / 2));
                assertEquals(edge.getWidth() * edge.getHeight() / 4, count(edge, Color.WHITE));
            }
        }
    }

    /** The sort screen that the panel's last tab starts. */
    private static <T extends Activity> T sortScreen(TemplateCollageActivity activity, TabLayout tabs, Class<T> screen) throws Exception {
        while (shadowOf(activity).getNextStartedActivity() != null) ;
        // Tapping the last tab must start the given sort screen, which is built from the intent
        // and returned after setup and idling.
        click(tabs.getTabAt(tabs.getTabCount() - 1).view);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), open.getComponent().getClassName());
        T sort = Robolectric.buildActivity(screen, open).setup().get();
        idle();
        return sort;
    }

    /**
     * Opens the background sort screen from the panel's last tab and requires every row's title to
     * be non-empty.
     */
    @Test
    public void backgroundSortScreenNamesEachGroup() throws Exception {
        TemplateCollageActivity activity = openWithTwoPhotos();
        BgSortActivity sort = sortScreen(activity, backgrounds(activity).tabLayout, BgSortActivity.class);

        RecyclerView rows = sort.findViewById(R.id.sort_recycler);
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++)
            assertFalse("row " + i, ((TextView) item(rows, i).findViewById(R.id.titleId)).getText().toString().isEmpty());
    }

    @Test
    public void stickerSortScreenNamesEachGroup() throws Exception {
        TemplateCollageActivity activity = openWithTwoPhotos();
        tool(activity, StickerListView.labelBold);
        StickerTabView panel = find(activity.getWindow().getDecorView(), StickerTabView.class);
        StickerSortActivity sort = sortScreen(activity, panel.tabLayout, StickerSortActivity.class);

        // the bundled groups come first (shop packs the user added follow them); foto is named from the language list
        RecyclerView rows = sort.findViewById(R.id.sort_list);
        List<String> names = new ArrayList<>();
        // Reads the first three rows' titles and requires each to have an icon drawable; the
        // titles must be Foto, emoji and love in that order.
        for (int i = 0; i < 3; i++) {
            View row = item(rows, i);
            names.add(((TextView) row.findViewById(R.id.titleId)).getText().toString());
            assertNotNull(((ImageView) row.findViewById(R.id.iconId)).getDrawable());
        }
        assertEquals(Arrays.asList("Foto", "emoji", "love"), names);
    }
}
