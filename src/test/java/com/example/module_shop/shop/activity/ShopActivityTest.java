/*
 * Tests ShopActivity, which is opened with a status extra. Status 0 shows four pages starting with
 * every pack and a bar whose second item moves to the sticker page, and its packs open
 * BannerTestActivity for request 1003. Status 2 shows only the background page, with its title and
 * no bar. With no active network the offline view shows and the pager gets no adapter. open()
 * gives 400 ms of looper time after setup. page() finds a page by its position, because a
 * ViewPager's child order need not match page index.
 */
package com.example.module_shop.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.module_shop.shop.ShopTestSupport;
import com.example.module_shop.shop.adapter.ShopItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import app.collage.base.BaseCollageActivity;
import app.collage.base.UserTaps;
import midatix.github.com.base_libs.bean.NewBannerBean;
import renrenex.collagemaker.photoeditor.R;

@RunWith(RobolectricTestRunner.class)
public class ShopActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = ShopTestSupport.setUp();
    }

    @After
    public void tearDown() {
        ShopTestSupport.tearDown();
    }

    private ShopActivity open(int status) {
        Intent intent = new Intent(app, ShopActivity.class).putExtra("status", status);
        ShopActivity activity = Robolectric.buildActivity(ShopActivity.class, intent).setup().get();
        ShopTestSupport.pass(400);
        return activity;
    }

    /** The list of the page the pager shows at index. */
    private static RecyclerView page(ViewPager pager, int index) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            // Pages sit side by side, each one pager width wide, so page 1 starts at left equal to
            // the width, 480 for a 480 px pager. The list is the ShopItem's first child.
            if (child instanceof ShopItem && child.getLeft() == index * pager.getWidth()) {
                return (RecyclerView) ((ShopItem) child).getChildAt(0);
            }
        }
        throw new AssertionError("no page " + index);
    }

    @Test
    public void theShopPagesListThePacksAndAPackOpensItsPageUntilUseClosesTheShop() {
        ShopActivity activity = open(0);
        ViewPager pager = activity.findViewById(R.id.shop_viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        // Page 0 lists every pack in allList.
        assertEquals(BaseCollageActivity.allList.size(), page(pager, 0).getAdapter().getItemCount());

        UserTaps.click(UserTaps.item(activity.findViewById(R.id.shop_bar_recyclerView), 1));
        // Lets the pager finish moving before page(pager, 1) reads child positions.
        ShopTestSupport.pass(400);
        assertEquals(1, pager.getCurrentItem());
        RecyclerView stickers = page(pager, 1);
        assertEquals(BaseCollageActivity.stickerList.size(), stickers.getAdapter().getItemCount());

        UserTaps.click(UserTaps.item(stickers, 0));
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BannerTestActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1003, started.requestCode);
        // The first sticker tile opens the page of the first stickerList pack.
        assertEquals(BaseCollageActivity.stickerList.get(0).getIcon(),
                ((NewBannerBean) started.intent.getSerializableExtra("list")).getIcon());

        // Returning 1006, the code BannerTestActivity sets when a pack is used, makes the shop
        // finish.
        shadowOf(activity).receiveResult(started.intent, 1006, new Intent());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aSingleCategoryShowsOnlyItsPageWithoutTheBar() {
        ShopActivity activity = open(2);
        ViewPager pager = activity.findViewById(R.id.shop_viewpager);
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(BaseCollageActivity.bgList.size(), page(pager, 0).getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.shop_bar_recyclerView).getVisibility());
        // Status 2 also sets the title to R.string.collage_bg.
        assertEquals(app.getString(R.string.collage_bg), activity.<TextView>findViewById(R.id.shop_title).getText().toString());
    }

    @Test
    public void offlineShowsTheOfflinePageAndNoPacks() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is removed before the shop is built, so the shop's check at startup sees no
        // connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        ShopActivity activity = open(0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.shop_net_def).getVisibility());
        // No adapter at all, rather than an empty one.
        assertNull(activity.<ViewPager>findViewById(R.id.shop_viewpager).getAdapter());
    }
}
