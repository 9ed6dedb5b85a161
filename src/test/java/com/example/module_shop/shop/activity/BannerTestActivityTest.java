/*
 * Robolectric tests of BannerTestActivity, the pack page the shop opens with a NewBannerBean in
 * the list extra. They cover downloading and adding a pack, using one already added, the pro lock,
 * a purchase that lifts it, and the rewarded-ad path. open() builds the page, waits for its grid
 * and passes the tap gate. The tests then tap action_button and check the label, the result code,
 * DownUtil's record and the Map events caught from EventBus. Two tests follow a pack on to the
 * sticker and background sort screens, and to the catalogs that StickerUtils and BgBannerCatalog
 * rebuild.
 */
package com.example.module_shop.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.module_shop.shop.ShopTestSupport;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.example.module_shop.shop.utils.DownUtil;
import mobi.alriro.module_bgview.newbgview.BgBannerCatalog;
import mobi.alriro.module_bgview.newbgview.BgSortActivity;
import mobi.alriro.newsticker.sticker.StickerSortActivity;
import com.youplus.library.activity.RewardedActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.billing.BillingManager;
import app.collage.base.BaseCollageActivity;
import app.collage.base.UserTaps;
import app.download.BaseDownloader;
import app.resource.BannerItem;
import app.resource.BaseBitmapProvider;
import baselib.app.core.common.sticker.StickerUtils;
import lib.ads.reward.config.RewardAds;
import midatix.github.com.base_libs.bean.NewBannerBean;
import renrenex.collagemaker.photoeditor.R;

/** A pack's page as the shop opens it: download, use, pro lock and the rewarded unlock. */
@RunWith(RobolectricTestRunner.class)
public class BannerTestActivityTest {
    /**
     * Every Map posted on EventBus while the test runs, in order.
     */
    private final List<Map<?, ?>> events = new ArrayList<>();
    private Application app;

    @Before
    public void setUp() {
        app = ShopTestSupport.setUp();
        // Registration makes EventBus deliver Map posts to onEvent.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // ownedPurchases is static and is filled by the purchase test. Clearing it keeps that
        // purchase from unlocking packs in later tests.
        BillingClient.ownedPurchases.clear();
        EventBus.getDefault().unregister(this);
        ShopTestSupport.tearDown();
    }

    @Subscribe
    public void onEvent(Map<?, ?> event) {
        events.add(event);
    }

    /** Opens the page of bean and waits until the pack is on the device and its grid shows. */
    private BannerTestActivity open(NewBannerBean bean) throws InterruptedException {
        Intent intent = new Intent(app, BannerTestActivity.class).putExtra("list", bean).putExtra("position", 0);
        final BannerTestActivity activity = Robolectric.buildActivity(BannerTestActivity.class, intent).setup().get();
        final RecyclerView grid = activity.findViewById(R.id.cropview_sticker_list_view);
        ShopTestSupport.await(() -> grid.getAdapter() != null);
        // 600 ms moves the clock past the 500 ms tap gate, so the test's first tap counts.
        ShopTestSupport.pass(600);
        return activity;
    }

    /**
     * The action label's text; the tests compare it with string resources to read the page's
     * state.
     */
    private static String action(Activity activity) {
        return activity.<TextView>findViewById(R.id.cropview_sticker_show_action_text).getText().toString();
    }

    /**
     * sticker_cat is not on the device. Opening its page must download and unpack it, show the
     * download label, and on the tap post addMaterial and mark the pack downloaded.
     */
    @Test
    public void aStickerPackNotOnTheDeviceIsDownloadedUnpackedAndShown() throws Exception {
        NewBannerBean bean = ShopTestSupport.pack("sticker_cat");
        // 12 and .png would give .stickers/sticker_cat/12.png. The last image exists only after a
        // full unpack.
        File last = new File(BaseDownloader.getStorageDir("/.stickers/" + bean.getIcon()), bean.getNumber() + bean.getImgType());
        assertFalse(last.exists());

        BannerTestActivity activity = open(bean);
        assertTrue(last.exists());
        // The grid shows one item more than the image count.
        assertEquals(bean.getNumber() + 1, activity.<RecyclerView>findViewById(R.id.cropview_sticker_list_view).getAdapter().getItemCount());
        assertEquals(app.getString(R.string.downloadproalert), action(activity));

        UserTaps.click(activity.findViewById(R.id.action_button));
        assertEquals("addMaterial", events.get(0).get("type"));
        // The event carries the category as value, Sticker for this pack.
        assertEquals(BaseCollageActivity.ResourceCategory.Sticker, events.get(0).get("value"));
        // DownUtil's record is what the other tests set or read to tell an added pack from a new
        // one.
        assertTrue(DownUtil.isDownloaded(bean));
        ShopTestSupport.pass(1100);
        // After 1100 ms the label reads R.string.black, the same text the page shows for a pack
        // marked downloaded in useReturns1006AndPostsSkipMaterial.
        assertEquals(app.getString(R.string.black), action(activity));
    }

    /**
     * Adds sticker_cat, rebuilds the sticker groups, deletes the pack on StickerSortActivity, then
     * rebuilds again. The pack must be listed the first time and gone the second.
     */
    @Test
    public void aTakenPackDeletedOnTheSortScreenLeavesTheStickerPanel() throws Exception {
        NewBannerBean bean = ShopTestSupport.pack("sticker_cat");
        UserTaps.click(open(bean).findViewById(R.id.action_button));
        StickerUtils.prepareStickers(app); // as the editor's sticker panel does on addMaterial
        assertTrue(icons(StickerUtils.getStickerGroups(app)).contains("sticker_cat"));

        deleteOnSortScreen(Robolectric.buildActivity(StickerSortActivity.class,
                new Intent(app, StickerSortActivity.class).putExtra("type", "sticker")).setup().get(), R.id.sort_list, R.id.btn_done, bean);

        StickerUtils.prepareStickers(app);
        assertFalse(icons(StickerUtils.getStickerGroups(app)).contains("sticker_cat"));
    }

    @Test
    public void aTakenBackgroundDeletedOnTheSortScreenLeavesTheBackgroundPanel() throws Exception {
        NewBannerBean bean = ShopTestSupport.pack("bg_sky");
        UserTaps.click(open(bean).findViewById(R.id.action_button));
        BgBannerCatalog.initBanners(app); // as the background panel does on addMaterial
        assertTrue(icons(BgBannerCatalog.bannerItems).contains("bg_sky"));

        // BgSortActivity takes no extras and uses its own list and done ids, which is why
        // deleteOnSortScreen receives them as parameters.
        deleteOnSortScreen(Robolectric.buildActivity(BgSortActivity.class).setup().get(), R.id.sort_recycler, R.id.btn_sort_done, bean);

        BgBannerCatalog.initBanners(app);
        assertFalse(icons(BgBannerCatalog.bannerItems).contains("bg_sky"));
    }

    /** Deletes the row of bean on a sort screen, confirms, and taps Done. */
    private static void deleteOnSortScreen(Activity sort, int listId, int doneId, NewBannerBean bean) {
        RecyclerView list = sort.findViewById(listId);
        // pass(0) runs queued work without moving the clock, so the list is filled before its rows
        // are read.
        ShopTestSupport.pass(0);
        View row = null;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View item = UserTaps.item(list, i);
            // Matches the title text against getItemName. When several rows match the last one
            // wins, and when none match, row stays null and the next line throws.
            if (bean.getItemName().equals(item.<TextView>findViewById(R.id.titleId).getText().toString())) row = item;
        }
        UserTaps.click(row.findViewById(R.id.downloadId));
        // The delete asks for confirmation in a dialog; the most recent dialog's confirm button is
        // tapped.
        UserTaps.click(ShadowDialog.getLatestDialog().findViewById(R.id.confirmId));
        // Done comes last; the caller rebuilds the catalog only after this.
        UserTaps.click(sort.findViewById(doneId));
    }

    /**
     * Casts each group to BannerItem, so a provider of another type throws ClassCastException. The
     * icons are what the contains checks compare.
     */
    private static List<String> icons(List<BaseBitmapProvider> groups) {
        List<String> icons = new ArrayList<>();
        for (BaseBitmapProvider group : groups) icons.add(((BannerItem) group).getBean().getIcon());
        return icons;
    }

    /**
     * With the pack already marked downloaded, the tap finishes the page with result 1006 and
     * posts skipMaterial naming the icon. ShopActivityTest feeds the same 1006 back to close the
     * shop.
     */
    @Test
    public void useReturns1006AndPostsSkipMaterial() throws Exception {
        NewBannerBean bean = ShopTestSupport.pack("sticker_cat");
        // Marked before open, so the page starts in its added state.
        DownUtil.markDownloaded(bean);
        BannerTestActivity activity = open(bean);
        assertEquals(app.getString(R.string.black), action(activity));

        UserTaps.click(activity.findViewById(R.id.action_button));
        assertTrue(activity.isFinishing());
        assertEquals(1006, shadowOf(activity).getResultCode());
        // The last event is read, in case earlier ones were posted.
        Map<?, ?> event = events.get(events.size() - 1);
        assertEquals("skipMaterial", event.get("type"));
        assertEquals("sticker_cat", event.get("icon"));
    }

    @Test
    public void aProPackAsksForProAndStaysLocked() throws Exception {
        NewBannerBean bean = ShopTestSupport.pack("sticker_cat");
        // This changes the bean shared through BaseCollageActivity.allList. tearDown clears that
        // list and the next setUp builds the home screen again, so the flag does not carry over.
        bean.setPro(true);
        BannerTestActivity activity = open(bean);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cropview_sticker_show_permission_button).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.buy_button).getVisibility());

        UserTaps.click(activity.findViewById(R.id.action_button));
        // The wait gives a download or a finish the chance to happen before the test asserts that
        // neither did.
        ShopTestSupport.pass(600);
        assertFalse(activity.isFinishing());
        assertFalse(DownUtil.isDownloaded(bean));

        // The permission button starts SubActivity2 with a plain start, read back through
        // getNextStartedActivity, and no event is posted.
        UserTaps.click(activity.findViewById(R.id.cropview_sticker_show_permission_button));
        assertEquals("renrenex.collagemaker.photoeditor.activity.SubActivity2",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(events.isEmpty());
    }

    @Test
    public void aBoughtProPackIsDownloadedAndJoinsTheStickerPanel() throws Exception {
        // paid, from the test alone: the store reports a yearly subscription, and the app asks it
        BillingClient.ownedPurchases.put(BillingClient.SkuType.SUBS, Collections.singletonList(
                new Purchase(Collections.singletonList("photoeditor_subscribe_year_599"), System.currentTimeMillis())));
        // initBilling and queryAllPurchases read the owned purchase. pass(0) then runs anything
        // they left on the main looper before the page opens.
        BillingManager.initBilling(app);
        BillingManager.queryAllPurchases(app, null);
        ShopTestSupport.pass(0);
        NewBannerBean bean = ShopTestSupport.pack("sticker_emoji");
        BannerTestActivity activity = open(bean);
        // The page shows the same download label as a free pack, so the purchase lifted the pro
        // lock.
        assertEquals(app.getString(R.string.downloadproalert), action(activity));

        UserTaps.click(activity.findViewById(R.id.action_button));
        StickerUtils.prepareStickers(app); // as the editor's sticker panel does on addMaterial
        // |= keeps listed true once any group's icon matches.
        boolean listed = false;
        for (BaseBitmapProvider group : StickerUtils.getStickerGroups(app)) {
            listed |= "sticker_emoji".equals(((BannerItem) group).getBean().getIcon());
        }
        assertTrue(listed);
    }

    @Test
    public void aRewardedPackOpensTheAdWhichHasNoFillSoThePackStaysLocked() throws Exception {
        NewBannerBean bean = ShopTestSupport.pack("sticker_cat");
        bean.setAd(true);
        BannerTestActivity activity = open(bean);
        assertEquals(app.getString(R.string.watchfreevideo), action(activity));

        UserTaps.click(activity.findViewById(R.id.action_button));
        // The ad is opened for result, with RewardAds.UnitType.Sticker in the unit extra.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RewardedActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(RewardAds.UnitType.Sticker, started.intent.getSerializableExtra("unit"));

        RewardedActivity ad = Robolectric.buildActivity(RewardedActivity.class, started.intent).setup().get();
        // Within 600 ms the ad screen finishes with RESULT_CANCELED, since it has no ad to show.
        ShopTestSupport.pass(600);
        assertTrue(ad.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(ad).getResultCode());

        // Hands the canceled result back to the pack page. The unchanged label, the unmarked pack
        // and the empty event list show that a canceled ad unlocks nothing.
        shadowOf(activity).receiveResult(started.intent, shadowOf(ad).getResultCode(), null);
        assertEquals(app.getString(R.string.watchfreevideo), action(activity));
        assertFalse(DownUtil.isDownloaded(bean));
        assertTrue(events.isEmpty());
    }
}
