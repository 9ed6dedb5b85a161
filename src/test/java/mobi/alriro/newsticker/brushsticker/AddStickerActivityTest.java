/*
 * Robolectric tests of the makeup hand-over between two screens, which pass data only through
 * static caches. The picker test taps sticker row 1 in BrushStickerActivity2 and checks that
 * StickerCache then holds exactly that sticker, that AddStickerActivity was started and that the
 * picker closes. The editor test fills BitmapCache with a white photo and StickerCache with one
 * blush sticker, opens AddStickerActivity and finds one sticker on its canvas. It then taps done
 * while registered on the default EventBus and checks that the cached photo now has blush pixels,
 * that one finish event was posted and that the screen closes.
 */
package mobi.alriro.newsticker.brushsticker;

import static app.collage.base.UserTaps.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.resource.ResourceItem;
import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.BitmapCache;
import midatix.github.com.base_libs.sticker.StickerItem;
import mobi.alriro.newsticker.brushsticker.brush.StickerImageView;
import mobi.alriro.newsticker.sticker.StickerCache;
import res.sticker.frame.R_id;
import sticker.brush.res.R;
import sticker.module.res.Ids;

/** The makeup editor merges a picked makeup sticker into the cached photo and tells the editor. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddStickerActivityTest {
    /**
     * Gets the "type" entry of each map event posted on the default bus while this test is
     * registered; the editor test expects exactly one.
     */
    private final List<Object> events = new ArrayList<>();
    /**
     * Set only by the editor test; the picker test leaves it null, which is why tearDown checks
     * it.
     */
    private ActivityController<AddStickerActivity> editor;

    /** The makeup editor leaves, as the system ends a finished screen: it stops taking the app's events. */
    @After
    public void tearDown() {
        if (editor != null) editor.destroy();
    }

    /**
     * EventBus delivers to this method only events that are Maps.
     */
    @Subscribe
    public void onEvent(Map<String, Object> event) {
        events.add(event.get("type"));
    }

    @Test
    public void pickerHandsTheTappedMakeupStickerToTheEditor() {
        // visible() attaches the window, so the grid lays out and has rows to find.
        BrushStickerActivity2 picker = Robolectric.buildActivity(BrushStickerActivity2.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = picker.findViewById(R_id.sticker_recycler);
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so the
        // scroll and the idle must come before the lookup.
        grid.scrollToPosition(1);
        shadowOf(Looper.getMainLooper()).idle();
        click(grid.findViewHolderForAdapterPosition(1).itemView.findViewById(Ids.stickerImage));

        // The picker leaves exactly one id in the hand-over list; the id and the asset path are
        // different strings, and the map is keyed by the id.
        assertEquals(List.of("brushsticker/brush_blush_2.png"), StickerCache.stickerIds);
        assertEquals("brushsticker/brush_blush/2.png", StickerCache.stickerMap.get(StickerCache.stickerIds.get(0)).getPath());
        // Robolectric keeps the intents an activity started; this reads the one the picker sent.
        assertEquals(AddStickerActivity.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
        assertTrue(picker.isFinishing());
    }

    @Test
    public void doneMergesThePickedStickerIntoTheCachedPhotoAndPostsTheEvent() {
        // a first start without a photo just closes, after setting the app's cache names as the
        // editor does
        assertTrue(Robolectric.buildActivity(AddStickerActivity.class).create().get().isFinishing());
        // White, so the pink count below can only come from the merged sticker.
        Bitmap photo = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.WHITE);
        // Stored under the same key that the done step writes the merged photo back to.
        BitmapCache.put(AppUtils.adjustImageName, photo);
        // what the makeup picker leaves in the hand-over cache
        StickerItem blush = new StickerItem();
        blush.setContext(RuntimeEnvironment.getApplication());
        blush.setName("brushsticker/brush_blush_1.png");
        blush.setIconFileName("brushsticker/brush_blush/1.png");
        blush.setImagePath("brushsticker/brush_blush/1.png");
        blush.setImageType(ResourceItem.IconSource.ASSERT);
        // List.of and Map.of reject any change, so they are copied into ordinary mutable
        // collections.
        StickerCache.stickerIds = new ArrayList<>(List.of(blush.getId()));
        StickerCache.stickerMap = new HashMap<>(Map.of(blush.getId(), blush));

        // Kept in the field so tearDown destroys the editor even when an assertion fails.
        editor = Robolectric.buildActivity(AddStickerActivity.class).setup().visible();
        AddStickerActivity activity = editor.get();
        shadowOf(Looper.getMainLooper()).idle();
        StickerImageView canvas = activity.findViewById(R.id.sticker_image_view);
        // Exactly one sticker from the hand-over cache is placed on the canvas.
        assertEquals(1, canvas.getSurfaceView().getStickers().size());

        // Registered only around the tap, so events from setup are not counted; the finally
        // unregisters this test from the process-wide bus even if the tap throws.
        EventBus.getDefault().register(this);
        try {
            click(activity.findViewById(R.id.btn_done));
        } finally {
            EventBus.getDefault().unregister(this);
        }
        // Read back under the same key: done replaces the cached photo with the merged one.
        Bitmap merged = BitmapCache.get(AppUtils.adjustImageName);
        assertEquals(400, merged.getWidth());
        // One int per pixel, 400 × 400 = 160000, read with a row stride of 400.
        int[] pixels = new int[400 * 400];
        merged.getPixels(pixels, 0, 400, 0, 0, 400, 400);
        int pink = 0;
        // Only exact matches count, so blended edge pixels are left out; 100 is a small share of
        // the 160000 pixels.
        for (int p : pixels) if (p == Color.parseColor("#f48fb1")) pink++;
        assertTrue("the blush shows on the photo", pink > 100);
        // One entry only: any second event of any type fails here.
        assertEquals(List.of("AddStickerFinish"), events);
        assertTrue(activity.isFinishing());
    }
}
