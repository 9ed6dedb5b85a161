/*
 * Full-screen host for the brush sticker pages: a ViewPager of banner fragments with a sliding tab
 * strip built from the saved tab banners. When any page reports a selection change, it copies the
 * shared selection into StickerCache, clears it, and then opens AddStickerActivity or just closes.
 * It also receives the rewarded-ad and subscription results. On either result it saves the
 * unlocked banner named by BrushBannerFragment.pendingBanner and rebuilds the tabs and pages on
 * the page that was open.
 */
package mobi.alriro.newsticker.brushsticker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.StatusBarUtils;
import midatix.github.com.base_libs.Utils.screen.NavigationBarUtils;
import midatix.github.com.base_libs.view.tablayout.SlidingTabLayout;

import com.example.module_shop.shop.utils.DownUtil;

import app.collage.base.BaseCollageActivity;

import module.sticker.res.R_color;
import module.sticker.res.R_anim;
import res.sticker.frame.R_layout;
import res.sticker.frame.R_id;

import java.util.ArrayList;
import java.util.HashMap;

import baselib.app.core.common.banner.BannerUtils;
import baselib.app.core.common.sticker.StickerUtils;
import midatix.github.com.base_libs.Utils.Logger;
import mobi.alriro.newsticker.brushsticker.adapter.BrushPagerAdapter;
import mobi.alriro.newsticker.sticker.StickerCache;
import mobi.alriro.newsticker.sticker.StickerTabView;

public class BrushStickerActivity2 extends BaseCollageActivity {
    /**
     * Static, so it outlives this activity; onPageSelected updates it, and onCreate and
     * refreshAfterReward return to it.
     */
    public static int currentPosition = 0;
    private ViewPager viewPager;
    private BrushPagerAdapter viewPagerAdapter;
    private SlidingTabLayout tabLayout;
    /**
     * Read once from the launching intent; true makes a finished selection just close this screen
     * instead of starting AddStickerActivity.
     */
    public boolean openForAdd = false;


    @SuppressLint("MissingInflatedId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R_layout.activity_brush_sticker);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(Color.BLACK);
        }

        openForAdd = getIntent().getBooleanExtra("open_for_AddStickerActivity", false);
        viewPager = (ViewPager) this.findViewById(R_id.view_pager);
        // The pager needs its adapter before the tab strip binds to it; only then can the saved
        // page be restored.
        setupViewPager();
        initTabLayout();
        viewPager.setCurrentItem(currentPosition);

        // Pads the top bar by the status bar height only when a navigation bar is present.
        if (NavigationBarUtils.hasNavigationBar(this)) {
            StatusBarUtils.setStatusBarStyle(BrushStickerActivity2.this, false, true);
            View top = findViewById(R_id.top_bar);
            top.setPadding(0, StatusBarUtils.getStatusBarHeight(BrushStickerActivity2.this), 0, 0);
        }

        findViewById(R_id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initTabLayout() {
        tabLayout = findViewById(R_id.tab_layout);
        tabLayout.setTabLayoutClick(new SlidingTabLayout.OnTabLayoutClickListener() {
        });

        tabLayout.setViewPager(this, viewPager, BannerUtils.getTabBanners(AppUtils.applicationContext));
        tabLayout.setCurrentTab(0);
    }

    private void setupViewPager() {
        viewPagerAdapter = new BrushPagerAdapter(getSupportFragmentManager(), BrushStickerActivity2.this);
        viewPagerAdapter.setListener(new BrushBannerFragment.OnStickersChangedListener() {
            @Override
            public void onStickersChanged() {
                // Copies are made first because clearStickers empties the StickerTabView
                // collections; sharing them would leave the cache empty too.
                StickerCache.stickerIds = new ArrayList<>(StickerTabView.stickerIds);
                StickerCache.stickerMap = new HashMap<>(StickerTabView.stickerMap);

                clearStickers();

                openAddStickerOrFinish();
            }
        });
        viewPagerAdapter.initFragments();
        viewPagerAdapter.setOnExtraListener(new BrushBannerFragment.OnSelectListener() {
        });
        viewPagerAdapter.loadFragments(this);

        viewPager.setAdapter(viewPagerAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Logger.log("奖励广告的回到 ");
        // 1001: result of the rewarded ad screen
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            Logger.log("result activity " + BrushBannerFragment.pendingBanner.getIcon());
            StickerUtils.unlockBanner(BrushBannerFragment.pendingBanner);
            DownUtil.addBanner(BrushBannerFragment.pendingBanner);
            BannerUtils.saveBanner(AppUtils.applicationContext, BrushBannerFragment.pendingBanner);

            refreshAfterReward();
        } else if (requestCode == AppUtils.requestCodeSub && resultCode == AppUtils.requestCodeBuy) {
            Logger.logTag("订阅", "装扮订阅回调");
            refreshAfterReward();
        }
    }

    /**
     * Unlike BrushTabFragment.clearSelections, this leaves selectionStates in place, so
     * getSelectionStates returns the existing arrays and builds new ones only when none exist.
     */
    public void clearStickers() {
        StickerTabView.stickerIds.clear();
        StickerTabView.stickerMap.clear();

        BrushTabFragment.getSelectionStates();
    }

    /**
     * If starting AddStickerActivity throws, the error is printed and this activity stays open,
     * but the exit transition is still applied.
     */
    public void openAddStickerOrFinish() {
        if (openForAdd) {
            finish();
        } else {
            Intent intent = null;
            try {
                intent = new Intent(this, AddStickerActivity.class);
                startActivity(intent);

                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        overridePendingTransition(0, R_anim.activity_exit);
    }

    /**
     * Moves the tab strip and the pager together so the highlighted tab matches the shown page.
     */
    public void selectTab(int position) {
        tabLayout.setCurrentTab(position);
        viewPager.setCurrentItem(position);
    }

    /**
     * Reached from onActivityResult and directly from BrushBannerFragment.finishReward. It saves
     * pendingBanner, clears the selection, reloads banners, rebuilds tabs and pages, then shows
     * the page that was open.
     */
    public void refreshAfterReward() {
        Logger.log("更新");
        DownUtil.addBanner(BrushBannerFragment.pendingBanner);
        BannerUtils.saveBanner(AppUtils.applicationContext, BrushBannerFragment.pendingBanner);

        clearStickers();
        // Banners are reloaded before the tabs and pages are rebuilt, so the unlocked banner
        // appears in its new state.
        BannerUtils.reloadBanners(AppUtils.applicationContext);
        tabLayout.updateTabs(BannerUtils.getTabBanners(AppUtils.applicationContext));
        viewPagerAdapter.loadFragments(this);
        selectTab(currentPosition);
    }

    @Override
    protected boolean isNeedGetHole() {
        return true;
    }

    @Override
    protected void paddingRootView() {
        super.paddingRootView();
        StatusBarUtils.setStatusBarStyle(BrushStickerActivity2.this, false, true);
        StatusBarUtils.setStatusBarColor(this, R_color.status_bar);

        int statusBarHeight = StatusBarUtils.getTopInset(this);
        // Falls back to 42 dp, converted to pixels, when no top inset is reported.
        if (statusBarHeight == 0) statusBarHeight = AppUtils.dpToPx(42);
        View top = findViewById(R_id.root_layout);
        top.setPadding(0, statusBarHeight, 0, 0);
    }
}
