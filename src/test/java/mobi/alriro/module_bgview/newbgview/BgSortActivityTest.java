/*
 * Checks that BgBannerCatalog.initBanners builds the background list in its default order and
 * reorders it from the string saved under "Sort"/"Sort_Bg". It also checks that the sort screen's
 * drag and done button save an order that a later initBanners reads back, and that the done button
 * posts one Bg event. The static catalogue list is cleared before each test.
 */
package mobi.alriro.module_bgview.newbgview;

import static app.collage.base.UserTaps.click;
import static app.collage.base.UserTaps.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.collage.base.BaseCollageActivity;
import app.resource.BannerItem;
import app.resource.BaseBitmapProvider;
import midatix.github.com.base_libs.Utils.CameraErrorStore;
import renrenex.collagemaker.photoeditor.R;

/** The background sort screen and the catalogue that reads its saved order back. */
@RunWith(RobolectricTestRunner.class)
public class BgSortActivityTest {
    private Application app;
    /**
     * Holds the "value" of each map event received while this instance is registered.
     */
    private final List<Object> events = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // a newly opened editor has no catalogue: the last one dropped it on closing (TemplateCollageActivity.onDestroy);
        // unavoidable here, where no editor closes and the catalogue of an earlier test's order would stay
        BgBannerCatalog.bannerItems = null;
    }

    /**
     * Maps the catalogue's items to their icon names; initBanners must have filled bannerItems
     * first.
     */
    private static List<String> icons() {
        List<String> icons = new ArrayList<>();
        for (BaseBitmapProvider item : BgBannerCatalog.bannerItems) {
            icons.add(((BannerItem) item).getBean().getIcon());
        }
        return icons;
    }

    @Test
    public void savedSortPutsGroupsAfterDiyAndColourInReverseAndPicksTheFirstPattern() {
        BgBannerCatalog.initBanners(app);
        assertEquals(Arrays.asList("diy", "color", "golden", "dark", "valentine", "valentine2", "foto", "hometime", "setting"), icons());
        assertEquals("foto", BgBannerCatalog.defaultPatternIcon);

        // Read in reverse, the saved names give golden, dark and then hometime. The unknown name
        // adds nothing, and "hometimepattern" matches the hometime group. Unnamed groups keep
        // their default order after these, while diy and color stay first and setting stays last.
        CameraErrorStore.put(app, "Sort", "Sort_Bg", "hometimepattern,dark,unknown,golden,");
        BgBannerCatalog.initBanners(app);
        assertEquals(Arrays.asList("diy", "color", "golden", "dark", "hometime", "valentine", "valentine2", "foto", "setting"), icons());
        assertEquals("hometime", BgBannerCatalog.defaultPatternIcon);
        // The default pattern becomes hometime, at index 4 of the new list: diy 0, color 1, golden
        // 2, dark 3.
        assertEquals(4, BgBannerCatalog.defaultPatternIndex);
    }

    /** The shown row at that position, the list scrolled to it in its real layout. */
    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        return list.getChildViewHolder(item(list, position));
    }

    @Subscribe
    public void onEvent(Map<String, Object> event) {
        events.add(event.get("value"));
    }

    @Test
    public void sortScreenSavesTheDraggedOrderThatTheCatalogueReturns() throws Exception {
        BgSortActivity activity = Robolectric.buildActivity(BgSortActivity.class,
                new Intent(app, BgSortActivity.class)).setup().get();
        RecyclerView list = activity.findViewById(R.id.sort_recycler);
        shadowOf(Looper.getMainLooper()).idle();
        // The list has 8 rows and starts at color, so diy is not among them.
        assertEquals(8, list.getAdapter().getItemCount());

        // drag "dark" (row 2) above "golden" (row 1); row 0 ("color") never moves
        Field helperField = BgSortActivity.class.getDeclaredField("touchHelper");
        helperField.setAccessible(true);
        Field callbackField = ItemTouchHelper.class.getDeclaredField("mCallback");
        callbackField.setAccessible(true);
        ItemTouchHelper.Callback callback = (ItemTouchHelper.Callback) callbackField.get(helperField.get(activity));
        assertTrue(callback.onMove(list, row(list, 2), row(list, 1)));
        // A move into row 0 is refused, which keeps color first.
        assertFalse(callback.onMove(list, row(list, 1), row(list, 0)));

        // Registering only around the click captures just the done event; finally removes the
        // subscription even if the click throws.
        EventBus.getDefault().register(this);
        try {
            click(activity.findViewById(R.id.btn_sort_done));
        } finally {
            EventBus.getDefault().unregister(this);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        // Exactly one event was posted, with value ResourceCategory.Bg.
        assertEquals(Arrays.asList((Object) BaseCollageActivity.ResourceCategory.Bg), events);

        BgBannerCatalog.initBanners(app);
        // Reloaded from the saved order, dark now comes before golden and the other groups are
        // unchanged.
        assertEquals(Arrays.asList("diy", "color", "dark", "golden", "valentine", "valentine2", "foto", "hometime", "setting"), icons());
    }
}
