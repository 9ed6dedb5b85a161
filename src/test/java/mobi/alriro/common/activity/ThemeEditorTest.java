/*
 * Drives the theme editor screen under Robolectric with native graphics: each test opens it on a
 * theme index, fills photo slots through the gallery result path, and checks the saved picture by
 * sampling pixels at slot centres. The helpers share the application from EditorTestSupport and
 * the controller field, which tearDown uses to pause, stop and destroy the screen before the
 * support's own teardown. Every test calls open() before anything else. Screens the editor starts
 * are never run; their answers are played with receiveResult on the captured intents, in the order
 * the editor launches them.
 */
package mobi.alriro.common.activity;

import static app.collage.base.UserTaps.item;
import static mobi.alriro.common.activity.EditorTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.module_gallery.GalleryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import app.download.BaseDownloader;
import lib.module.res.ResId;
import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.BitmapCache;
import mobi.alriro.module_gpuimage.activity.AdjustFilterActivity;
import midatix.github.com.diy_sticker.NewCutoutActivity;
import mobi.alriro.newsticker.sticker.StickerTabView;
import mobi.alriro.textsticker.newText.AddTextActivity;
import renrenex.collagemaker.photoeditor.R;
import mobi.alriro.common.share.ShareActivity;
import mobi.alriro.common.view.MyStickerCanvasView_Framer;
import mobi.alriro.common.view.theme.ThemeDiyView;
import mobi.alriro.common.view.theme.ThemeTouchView;
import mobi.alriro.common.widget.choosetheme.ChooseThemeManger;

/** The theme editor as the picker opens it (theme 0: two slots, a frame and a sticker, packs from the stand-in storage). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemeEditorTest {
    private Application app;
    /**
     * Kept so tearDown can close the screen; it stays null in a test that fails before open(), and
     * the null check skips it.
     */
    private ActivityController<ThemediyActivity> controller;

    @Before
    public void setUp() {
        app = EditorTestSupport.setUp();
        // Theme 0 is the default for every test; a test that wants another theme must set
        // choosenum before calling open().
        ChooseThemeManger.choosenum = 0;
    }

    @After
    public void tearDown() {
        // the slots belong to the theme list, which outlives the screen: closing it empties them
        if (controller != null) controller.pause().stop().destroy();
        EditorTestSupport.tearDown();
    }

    private ThemediyActivity open() throws Exception {
        // setup() runs create, start and resume; the idle() that follows runs queued work, and the
        // first test relies on it for the pack files being present once open() returns.
        controller = Robolectric.buildActivity(ThemediyActivity.class, new Intent(app, ThemediyActivity.class)).setup();
        ThemediyActivity activity = controller.get();
        idle();
        // the theme's own sticker comes selected: a tap on the frame's edge lets it go
        tapOnScreen(activity.findViewById(R.id.fl_collage_main), 5, 5);
        // Lets 400 ms pass before the test's own taps begin.
        pass(400);
        return activity;
    }

    /**
     * The touch layer of the main ThemeDiyView holds the slot list that the tests index by slot
     * number.
     */
    private ThemeTouchView slots(Activity activity) {
        ThemeDiyView view = activity.findViewById(R.id.fl_collage_main);
        return view.getTouchview();
    }

    /** A finger tap on the empty slot's add icon (through the window) and answers the gallery's single pick with a photo. */
    private void fill(ThemediyActivity activity, int slot, Uri photo) throws Exception {
        ThemeTouchView touch = slots(activity);
        // getPointRect is the add icon of an empty slot; its centre is tapped in view coordinates,
        // and tapOnScreen turns them into window coordinates.
        RectF add = touch.getList().get(slot).getPointRect();
        tapOnScreen(touch, add.centerX(), add.centerY());
        // getNextStartedActivity takes the next captured intent off the queue; if the tap started
        // nothing it is null and the next line fails.
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), pick.getComponent().getClassName());
        assertTrue(pick.getBooleanExtra("key_theme_add_pic", false));
        // The photo travels only as the result intent's data; idle() lets the editor load it into
        // the slot before fill returns.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        idle();
    }

    @Test
    public void downloadsThePackFillsTwoSlotsAndSavesThem() throws Exception {
        ThemediyActivity activity = open();

        // the theme pack (its sticker) and the frame pack came from the storage stand-in
        assertTrue(new File(BaseDownloader.getStorageDir("/.theme/1"), "sticker/heart.png").isFile());
        assertTrue(new File(BaseDownloader.getStorageDir("/.framer/frame_love"), "1.png").isFile());
        ThemeDiyView view = activity.findViewById(R.id.fl_collage_main);
        // Theme 0 brings exactly one sticker, and the deselecting tap in open() does not remove
        // it.
        assertEquals(1, view.getSurfaceView().getStickers().size());

        fill(activity, 0, photo(app, "red.png", Color.RED));
        fill(activity, 1, photo(app, "blue.png", Color.BLUE));

        Bitmap result = saved(activity);
        // The save click both sets previewBitmap and starts the share screen, so the share intent
        // is waiting in the queue after saved() returns.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());
        // k maps view coordinates to pixels of the saved picture; for example a 1080-wide picture
        // from a 540-wide view gives k = 2, so a slot centre at (100, 200) is sampled at (200,
        // 400).
        float k = (float) result.getWidth() / view.getWidth();
        RectF first = slots(activity).getList().get(0).getRect();
        RectF second = slots(activity).getList().get(1).getRect();
        // The test photos are single colours, so any interior point of a slot shows that colour;
        // the centre keeps clear of the slot's edges.
        assertEquals(Color.RED, result.getPixel((int) (first.centerX() * k), (int) (first.centerY() * k)));
        assertEquals(Color.BLUE, result.getPixel((int) (second.centerX() * k), (int) (second.centerY() * k)));
    }

    /** The picture that the save button hands to the share screen. */
    private static Bitmap saved(ThemediyActivity activity) throws Exception {
        // Clearing first makes the assertNotNull prove that this click produced the picture, not
        // an earlier save.
        AppUtils.previewBitmap = null;
        click(activity.findViewById(R.id.iv_diy_save));
        idle();
        assertNotNull(AppUtils.previewBitmap);
        // The copy stays unchanged when a later save sets the shared field again, as the text test
        // does between its two saves.
        return AppUtils.previewBitmap.copy(Bitmap.Config.ARGB_8888, false);
    }

    /** Share of red among the pixels the slot shows on screen. */
    private float red(ThemeTouchView touch, int slot) {
        // Samples a grid with a 4 px step that starts 2 px in from the slot's edges; for a slot
        // spanning x 0 to 100, x runs 2, 6, ..., 94, which is 24 columns. A slot with no sample
        // points gives 0 / 0f, which is NaN.
        Bitmap shown = drawn(touch);
        RectF r = touch.getList().get(slot).getRect();
        int red = 0, all = 0;
        for (int y = (int) r.top + 2; y < r.bottom - 2; y += 4) {
            for (int x = (int) r.left + 2; x < r.right - 2; x += 4) {
                all++;
                if (shown.getPixel(x, y) == Color.RED) red++;
            }
        }
        return red / (float) all;
    }

    /**
     * Sends one event straight to the view, not through the window, with down time and event time
     * both now; recycle returns the event to the pool once dispatch is done.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void slotBarReplacesMirrorsAndAdjustsThePhoto() throws Exception {
        ThemediyActivity activity = open();
        fill(activity, 0, photo(app, "green.png", Color.GREEN));
        ThemeTouchView touch = slots(activity);
        RectF slot = touch.getList().get(0).getRect();

        // a finger tap on a filled slot opens the photo bar
        tapOnScreen(touch, slot.left + 10, slot.top + 10);
        pass(400);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.single_pic_edit_bar).getVisibility());
        click(activity.findViewById(R.id.btn_replace));
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), pick.getComponent().getClassName());
        // halves.png has two colours; the checks below treat its left side as red and its right
        // side as blue.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo(app, "halves.png", Color.RED, Color.BLUE)));
        idle();
        Bitmap photo = touch.getList().get(0).getBitmap();
        // x = 2 at mid-height is in the left half, so the photo reads red before mirroring.
        assertEquals(Color.RED, photo.getPixel(2, photo.getHeight() / 2));

        click(activity.findViewById(R.id.btn_mirror));
        photo = touch.getList().get(0).getBitmap();
        // Mirroring flips the photo horizontally, so the same pixel now reads blue, and the holder
        // records the flip in isMirrorW.
        assertEquals(Color.BLUE, photo.getPixel(2, photo.getHeight() / 2));
        assertTrue(touch.getList().get(0).getImageHolder().isMirrorW());

        // adjust: the screen gets the photo and answers with no data, the picture in the cache
        click(activity.findViewById(R.id.btn_adjust));
        idle();
        Intent adjust = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdjustFilterActivity.class.getName(), adjust.getComponent().getClassName());
        assertNotNull(AppUtils.overlayBitmap);
        Bitmap adjusted = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        adjusted.eraseColor(Color.YELLOW);
        // Plays the adjust screen: the yellow 200x150 picture goes into BitmapCache under
        // adjustImageName, where the editor reads it back, which is why the result intent can be
        // null.
        BitmapCache.save(AppUtils.adjustImageName, adjusted);
        shadowOf(activity).receiveResult(adjust, Activity.RESULT_OK, null);
        photo = touch.getList().get(0).getBitmap();
        assertEquals(Color.YELLOW, photo.getPixel(2, photo.getHeight() / 2));
        assertEquals(null, AppUtils.overlayBitmap);
        Bitmap result = saved(activity);
        // The slot rect read before the replace, mirror and adjust steps is still used, so those
        // steps must keep the slot in its place.
        float k = (float) result.getWidth() / touch.getWidth();
        assertEquals(Color.YELLOW, result.getPixel((int) (slot.centerX() * k), (int) (slot.centerY() * k)));
    }

    /** Two taps 50 ms apart (the slot view times taps by the wall clock). */
    private static void doubleTap(View view, float x, float y) throws InterruptedException {
        // Both clocks move: Thread.sleep covers the wall clock, and pass(50) moves the test clock,
        // so both see about 50 ms between the two taps.
        tap(view, x, y);
        Thread.sleep(50);
        pass(50);
        tap(view, x, y);
    }

    @Test
    public void dragPansInsideASlotAndDoubleTapZooms() throws Exception {
        ThemediyActivity activity = open();
        fill(activity, 0, photo(app, "halves.png", Color.RED, Color.BLUE));
        ThemeTouchView touch = slots(activity);
        RectF slot = touch.getList().get(0).getRect();
        // The red share of the freshly filled slot is the baseline for the pan.
        float before = red(touch, 0);

        // dragging the finger to the right brings more of the photo's left (red) side in
        touch(touch, MotionEvent.ACTION_DOWN, slot.centerX(), slot.centerY());
        // Four moves of 5 px each make 20 px to the right, ending where ACTION_UP is sent; these
        // events go to the slot view itself, not through the window.
        for (int i = 1; i <= 4; i++) touch(touch, MotionEvent.ACTION_MOVE, slot.centerX() + 5 * i, slot.centerY());
        touch(touch, MotionEvent.ACTION_UP, slot.centerX() + 20, slot.centerY());
        pass(400);
        float panned = red(touch, 0);
        assertTrue(before + " -> " + panned, panned > before);

        // a double tap zooms in, the next one back out
        doubleTap(touch, slot.centerX(), slot.centerY());
        float zoomed = red(touch, 0);
        // A change in red share of more than 5 points in either direction counts as a zoom.
        assertTrue(panned + " -> " + zoomed, Math.abs(zoomed - panned) > 0.05f);
        pass(400);
        doubleTap(touch, slot.centerX(), slot.centerY());
        // The second double tap must bring back the panned picture to within 2 points of its red
        // share, so zooming out keeps the pan.
        assertEquals(panned, red(touch, 0), 0.02f);
        // Unlike the single tap in the test above, double taps leave the photo bar hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.single_pic_edit_bar).getVisibility());
    }

    @Test
    public void stickerPickedFromThePanelIsOnTheTheme() throws Exception {
        ThemediyActivity activity = open();
        ThemeDiyView view = activity.findViewById(R.id.fl_collage_main);
        // Counting first keeps the check independent of how many stickers the theme brought.
        int stickers = view.getSurfaceView().getStickers().size();

        click(activity.findViewById(R.id.sticker_rl));
        idle();
        StickerTabView panel = find(activity.getWindow().getDecorView(), StickerTabView.class);
        panel.selectTab("emoji");
        idle();
        // The grid is taken from the page the pager shows after the emoji tab is selected; its
        // third item is picked.
        RecyclerView grid = panel.pageViews.get(panel.viewPager.getCurrentItem()).findViewById(ResId.recyclerView);
        click(item(grid, 2).findViewById(ResId.itemImage));
        idle();

        assertEquals(stickers + 1, view.getSurfaceView().getStickers().size());
    }

    @Test
    public void diyStickerCutFromAPhotoIsOnTheTheme() throws Exception {
        ThemediyActivity activity = open();
        ThemeDiyView view = activity.findViewById(R.id.fl_collage_main);
        int stickers = view.getSurfaceView().getStickers().size();

        click(activity.findViewById(R.id.sticker_rl));
        idle();
        StickerTabView panel = find(activity.getWindow().getDecorView(), StickerTabView.class);
        // Page 2 of the panel holds the diy list, and its first item starts a gallery pick flagged
        // with key_sticker_add_diy.
        RecyclerView diy = find(panel.pageViews.get(2), RecyclerView.class);
        click(item(diy, 0));
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), pick.getComponent().getClassName());
        assertTrue(pick.getBooleanExtra("key_sticker_add_diy", false));
        Uri photo = photo(app, "diy_source.png", Color.GREEN);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        Intent cut = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewCutoutActivity.class.getName(), cut.getComponent().getClassName());
        assertEquals(photo.toString(), cut.getStringExtra("uri"));
        // the cutout screen answers with the file it cut
        String cutFile = new File(photo.getPath()).getPath();
        shadowOf(activity).receiveResult(cut, Activity.RESULT_OK, new Intent().putExtra("data", cutFile));
        idle();

        assertEquals(stickers + 1, view.getSurfaceView().getStickers().size());
    }

    /** Adds a photo to the free canvas of the diy theme through the add button and the gallery. */
    private void add(ThemediyActivity activity, Uri photo) throws Exception {
        click(activity.findViewById(R.id.add_rl));
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        idle();
    }

    /** Draws the screen as a device does; the corners of the selection the canvas then shows. */
    private static float[] shown(MyStickerCanvasView_Framer canvas) {
        drawn(canvas.getRootView());
        // cornerPoints holds x, y pairs; the test reads pairs 0 and 2 as opposite corners and pair
        // 3 as the edit icon's corner. The clone keeps the returned values fixed when later draws
        // change the panel.
        return canvas.getImageTransformPanel().cornerPoints.clone();
    }

    /** A tap at (x, y) of the view, sent through the window as a finger's. */
    private static void tapOnScreen(View view, float x, float y) {
        // Adds the view's top-left in the window to the view coordinates; for example a view at
        // (0, 120) tapped at (5, 5) sends the tap to (5, 125) on the root view.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        tap(view.getRootView(), at[0] + x, at[1] + y);
    }

    @Test
    public void diyThemeTakesPhotosOnItsCanvasAndReplacesTheSelectedOne() throws Exception {
        ChooseThemeManger.choosenum = 4; // the theme without slots
        ThemediyActivity activity = open();
        ThemeDiyView view = activity.findViewById(R.id.fl_collage_main);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.add_rl).getVisibility());

        add(activity, photo(app, "red.png", Color.RED));
        add(activity, photo(app, "blue.png", Color.BLUE));
        // On this theme each added photo becomes a diy sticker on the canvas rather than filling a
        // slot.
        assertEquals(2, view.getSurfaceView().getDiyStickers().size());

        // the photo added last is the selected one: a tap on it shows the edit icon at its
        // corner, a tap on the icon opens its bar, and replace swaps its picture in place
        float[] corners = shown(view.getSurfaceView());
        // The mean of the two opposite corners is the centre of the selected photo.
        tapOnScreen(view.getSurfaceView(), (corners[0] + corners[4]) / 2, (corners[1] + corners[5]) / 2);
        pass(400);
        // The corners are read again after the tap has been drawn, before aiming at the edit icon.
        corners = shown(view.getSurfaceView());
        tapOnScreen(view.getSurfaceView(), corners[6], corners[7]); // where the edit icon is drawn
        pass(400);
        click(activity.findViewById(R.id.btn_replace));
        Intent pick = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo(app, "green.png", Color.GREEN)));
        idle();

        // The count stays at 2, so replace swapped the picture rather than adding a third photo.
        assertEquals(2, view.getSurfaceView().getDiyStickers().size());
        Bitmap selected = view.getSelectdiysticker().getBitmap();
        assertEquals(Color.GREEN, selected.getPixel(selected.getWidth() / 2, selected.getHeight() / 2));
    }

    @Test
    public void typedTextLandsOnTheTheme() throws Exception {
        ThemediyActivity activity = open();
        ThemeDiyView view = activity.findViewById(R.id.fl_collage_main);
        int stickers = view.getSurfaceView().getStickers().size();

        click(activity.findViewById(R.id.text_rl));
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddTextActivity.class.getName(), open.getComponent().getClassName());
        // The text screen is given the frame's width in the "width" extra.
        assertEquals(view.getSurfaceFramer().getWidth(), open.getIntExtra("width", 0));
        typeIn(open, "Hello");

        assertEquals(stickers + 1, view.getSurfaceView().getStickers().size());
    }

    @Test
    public void anEditedTextKeepsItsPlaceAndSize() throws Exception {
        ThemediyActivity activity = open();
        ThemeDiyView view = activity.findViewById(R.id.fl_collage_main);
        fill(activity, 0, photo(app, "red.png", Color.RED));
        fill(activity, 1, photo(app, "blue.png", Color.BLUE));
        Bitmap before = saved(activity);
        click(activity.findViewById(R.id.text_rl));
        typeIn(shadowOf(activity).getNextStartedActivity(), "Hello dear friends");
        // changedArea bounds the pixels the text altered between the two saves, measured in
        // saved-picture pixels.
        Rect hello = changedArea(before, saved(activity));

        // a finger's double tap on the text opens it on the text screen
        while (shadowOf(activity).getNextStartedActivity() != null) ;
        // Dividing by k maps the area back to view coordinates; with k = 2, a text centre at (400,
        // 300) is tapped at (200, 150).
        float k = (float) before.getWidth() / view.getWidth();
        tapOnScreen(view, hello.exactCenterX() / k, hello.exactCenterY() / k);
        // 100 ms between the two taps keeps them close enough to count as one double tap.
        pass(100);
        tapOnScreen(view, hello.exactCenterX() / k, hello.exactCenterY() / k);
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertTrue(edit.getBooleanExtra("isEdit", false));
        typeIn(edit, "Bye");
        Rect bye = changedArea(before, saved(activity));
        // Up to 4 saved-picture pixels of drift is allowed for the centre and the top edge.
        assertEquals(hello.centerX(), bye.centerX(), 4);
        assertEquals(hello.top, bye.top, 4);
        assertTrue(bye.height() < hello.height() * 1.5f); // "Bye" reaches below the line, "Hello dear friends" does not
    }

    @Test
    public void switchingThemeMovesThePhotosIntoTheNewSlots() throws Exception {
        ThemediyActivity activity = open();
        fill(activity, 0, photo(app, "red.png", Color.RED));

        click(activity.findViewById(R.id.template_rl));
        Intent change = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChangeThemeActivity.class.getName(), change.getComponent().getClassName());
        // what the switcher does on a tap on the third theme
        ChooseThemeManger.choosenum = 2;
        Map<String, String> event = new HashMap<>();
        event.put("type", "choosenum");
        // A map whose "type" is "choosenum" is the event the editor acts on; idle() lets it
        // rebuild for the new theme.
        EventBus.getDefault().post(event);
        idle();

        ThemeTouchView touch = slots(activity);
        // Theme 2 has three slots: the red photo moves into the first, and the second has no
        // bitmap.
        assertEquals(3, touch.getList().size());
        assertEquals(Color.RED, touch.getList().get(0).getBitmap().getPixel(10, 10));
        assertEquals(null, touch.getList().get(1).getBitmap());
    }

    @Test
    public void freeThemeSwitchedToOneWithSlotsShowsIt() throws Exception {
        // the picker stores the label list the switcher shows
        Robolectric.buildActivity(ChooseThemeActivity.class, new Intent(app, ChooseThemeActivity.class)).setup();
        ChooseThemeManger.choosenum = 4; // the theme without slots
        ThemediyActivity activity = open();
        ThemeDiyView view = activity.findViewById(R.id.fl_collage_main);
        // The slotless theme brings no stickers, so the single sticker checked after the switch
        // comes from the new theme.
        assertEquals(0, view.getSurfaceView().getStickers().size());

        click(activity.findViewById(R.id.template_rl));
        ChangeThemeActivity change = Robolectric.buildActivity(ChangeThemeActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        click(item(change.findViewById(R.id.themeRecycler), 0)); // the first theme: two slots, a frame and a sticker
        // Picking a theme closes the switcher itself.
        assertTrue(change.isFinishing());

        assertEquals(1, view.getSurfaceView().getStickers().size()); // the new theme's sticker
    }
}
