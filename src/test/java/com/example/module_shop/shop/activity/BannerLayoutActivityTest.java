/*
 * Drives BannerLayoutActivity for the bg_sky pack. Opening the page downloads the pack. The first
 * tap on the buy button adds the pack, the label then changes to use, and a second tap reports the
 * pack as used and finishes the page. The test registers on the default EventBus and records every
 * Map posted, since those maps, keyed by type, are how the page reports a pack to the rest of the
 * app. ShopTestSupport loads the shop lists and supplies the waits between taps.
 */
package com.example.module_shop.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.module_shop.shop.ShopTestSupport;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.collage.base.UserTaps;
import app.download.BaseDownloader;
import midatix.github.com.base_libs.bean.NewBannerBean;
import renrenex.collagemaker.photoeditor.R;

/** The background picker's banner page: the pack panel downloads the pack, adds it, then closes on use. */
@RunWith(RobolectricTestRunner.class)
public class BannerLayoutActivityTest {
    /**
     * Every Map event in posting order; the test reads the first and the last.
     */
    private final List<Map<?, ?>> events = new ArrayList<>();
    private Application app;

    @Before
    public void setUp() {
        app = ShopTestSupport.setUp();
        // Makes EventBus deliver Map posts to onEvent. Unregistering in tearDown stops a finished
        // instance from receiving later events.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        ShopTestSupport.tearDown();
    }

    @Subscribe
    public void onEvent(Map<?, ?> event) {
        events.add(event);
    }

    @Test
    public void theBannerPageDownloadsABackgroundPackAddsItAndClosesOnUse() throws Exception {
        NewBannerBean bean = ShopTestSupport.pack("bg_sky");
        // isFinish is passed as true, and the test then expects the use tap to finish the
        // activity.
        Intent intent = new Intent(app, BannerLayoutActivity.class).putExtra("list", bean).putExtra("isFinish", true);
        BannerLayoutActivity activity = Robolectric.buildActivity(BannerLayoutActivity.class, intent).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recycler_pre);
        // Waits until the page has set the grid's adapter, then checks that the pack's last image
        // is on the device.
        ShopTestSupport.await(() -> grid.getAdapter() != null);
        assertTrue(new File(BaseDownloader.getStorageDir("/.newbackgroud/bg_sky"), "10.jpg").exists());
        // One cell more than the pack's image count: 10 images give 11 items.
        assertEquals(bean.getNumber() + 1, grid.getAdapter().getItemCount());
        TextView state = activity.findViewById(R.id.material_name);
        assertEquals(app.getString(R.string.download), state.getText().toString());

        // 600 ms of looper time reopens the 500 ms tap gate, so the click is not dropped.
        ShopTestSupport.pass(600);
        UserTaps.click(activity.findViewById(R.id.buy_button));
        assertEquals("addMaterial", events.get(0).get("type"));
        // 1100 ms lets the later label change to use run.
        ShopTestSupport.pass(1100);
        assertEquals(app.getString(R.string.use), state.getText().toString());

        UserTaps.click(activity.findViewById(R.id.buy_button));
        // The last event is read, because addMaterial stays at index 0.
        assertEquals("skipMaterial", events.get(events.size() - 1).get("type"));
        assertTrue(activity.isFinishing());
    }
}
