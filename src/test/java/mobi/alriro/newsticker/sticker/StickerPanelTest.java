/*
 * Robolectric tests of the sticker panel and of the screen that sorts its groups, both working on
 * the static group list that setUp rebuilds. The pick test opens the emoji tab of a StickerTabView
 * and taps its third sticker. Its listener takes the sticker from the static StickerCache, saves
 * it to history and empties the cache, and the test then checks the sticker's id and bitmap, the
 * history file and the history page's count. The sort test drives StickerSortActivity's drag
 * callback through reflection, saves, and checks that a new panel shows the two swapped groups and
 * seven tabs.
 */
package mobi.alriro.newsticker.sticker;

import static app.collage.base.UserTaps.click;
import static app.collage.base.UserTaps.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.download.BaseDownloader;
import app.resource.BannerItem;
import app.resource.BaseBitmapProvider;
import baselib.app.core.common.sticker.StickerUtils;
import lib.module.res.ResId;
import midatix.github.com.base_libs.sticker.StickerItem;
import mobi.alriro.newsticker.HostActivity;
import stickers.module.res.R;

/** The sticker panel hands picks to its host and history; the sort screen reorders its groups. */
@RunWith(RobolectricTestRunner.class)
public class StickerPanelTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // as in a new process: the sticker groups are a static cache that an earlier test's packs and order would fill
        StickerUtils.prepareStickers(app);
    }

    /** The shown row at that position, the list scrolled to it in its real layout. */
    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // item() gives the row's view; onMove needs holders, so the view is mapped back to its
        // holder.
        return list.getChildViewHolder(item(list, position));
    }

    private static List<String> icons(List<BaseBitmapProvider> items) {
        List<String> icons = new ArrayList<>();
        // Assumes every group is a BannerItem, since the cast fails otherwise; the icon string
        // serves as the group's name in the checks.
        for (BaseBitmapProvider item : items) icons.add(((BannerItem) item).getBean().getIcon());
        return icons;
    }

    @Test
    public void pickedStickerGoesToTheHostAndIntoHistory() {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        final List<StickerItem> added = new ArrayList<>();
        StickerTabView panel = new StickerTabView(host);
        panel.setStickerClick(new StickerTabView.StickerListener() {
            @Override
            public void addSticker() {
                // what the editor's doSticker does with the hand-over cache
                for (String id : StickerCache.stickerIds) {
                    StickerItem item = StickerCache.stickerMap.get(id);
                    added.add(item);
                    StickerHistory.getInstance(host).saveToHistory(item);
                }
                // Emptied after use, so a later pick does not hand over this sticker again.
                StickerCache.stickerIds = null;
                StickerCache.stickerMap = null;
            }

            @Override
            public void addDiy() {
            }

            @Override
            public void close() {
            }

            @Override
            public void startShop() {
            }
        });
        host.setContentView(panel);
        panel.showPager();
        panel.selectTab("emoji");
        shadowOf(Looper.getMainLooper()).idle();
        // "emoji" is fifth in the default group order (history, online, diy, foto, emoji), so it
        // is page 4.
        assertEquals(4, panel.viewPager.getCurrentItem());

        // Pages are indexed like the pager, so page 4 holds the emoji grid.
        ViewGroup page = panel.pageViews.get(4);
        RecyclerView grid = page.findViewById(ResId.recyclerView);
        click(item(grid, 2).findViewById(ResId.itemImage));

        assertEquals(1, added.size());
        // Row 2, the third sticker, has the id ending in emoji_3.
        assertEquals("stickers/emoji_3.png", added.get(0).getId());
        assertTrue(added.get(0).getBitmap() != null);
        // The history copy's file name, "emoji3.png", differs from the sticker's id.
        assertTrue(new File(BaseDownloader.getDownloadDir("/.history/"), "emoji3.png").exists());
        // the history page now lists it
        StickerDataSource history = new StickerDataSource(app, ((BannerItem) StickerUtils.getStickerGroups(app).get(0)).getBean());
        assertEquals(1, history.getCount());
    }

    @Test
    public void sortScreenSavesAnOrderThatThePanelShows() throws Exception {
        // The default order of the seven groups, checked first so that the swap found later can
        // only come from the sort screen.
        assertEquals(Arrays.asList("history", "online", "diy", "foto", "emoji", "love", "sort"),
                icons(StickerUtils.getStickerGroups(app)));
        StickerSortActivity sort = Robolectric.buildActivity(StickerSortActivity.class,
                new Intent(app, StickerSortActivity.class).putExtra("type", "sticker")).setup().get();
        RecyclerView list = sort.findViewById(R.id.sort_list);
        shadowOf(Looper.getMainLooper()).idle();
        // The sort list has only 3 rows, against the panel's 7 groups.
        assertEquals(3, list.getAdapter().getItemCount());

        // drag "love" (row 2) above "emoji" (row 1); row 0 stays put
        Field helperField = StickerSortActivity.class.getDeclaredField("itemTouchHelper");
        helperField.setAccessible(true);
        // ItemTouchHelper has no public getter for its callback, so the private field is read;
        // this depends on that internal field name.
        Field callbackField = ItemTouchHelper.class.getDeclaredField("mCallback");
        callbackField.setAccessible(true);
        ItemTouchHelper.Callback callback = (ItemTouchHelper.Callback) callbackField.get(helperField.get(sort));
        // true means the move was accepted and the two rows swapped.
        assertTrue(callback.onMove(list, row(list, 2), row(list, 1)));
        // Row 0 refuses any move, so onMove returns false.
        assertEquals(false, callback.onMove(list, row(list, 1), row(list, 0)));
        // Done saves the new order and closes the sort screen.
        click(sort.findViewById(R.id.btn_done));
        assertTrue(sort.isFinishing());

        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        StickerTabView panel = new StickerTabView(host);
        host.setContentView(panel);
        panel.showPager();
        // The panel rereads the groups, so the saved order applies to it.
        panel.refreshTabs();
        // Only love and emoji trade places; the other five stay where they were.
        assertEquals(Arrays.asList("history", "online", "diy", "foto", "love", "emoji", "sort"),
                icons(StickerUtils.getStickerGroups(app)));
        // Still one tab for each of the seven groups.
        assertEquals(7, panel.tabLayout.getTabCount());
    }
}
