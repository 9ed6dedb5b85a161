/*
 * Runs a resource shop screen: a ViewPager of ShopItem pages with a horizontal tab bar that
 * selects pages. A positive "status" intent extra switches to a single page for one category and
 * hides the bar; otherwise four pages show all items, stickers, backgrounds and fonts from lists
 * inherited from BaseCollageActivity. onCreate checks the download state and builds the bar, then
 * setUpViewPager attaches MyPagerAdapter, which creates pages lazily and caches them in shopItems.
 * onActivityResult and onResume reach those cached pages to refresh or replace their data, and the
 * back key returns a result before closing.
 */
package com.example.module_shop.shop.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.CameraErrorStore;
import midatix.github.com.base_libs.Utils.StatusBarUtils;
import midatix.github.com.base_libs.Utils.ViewUtils;
import midatix.github.com.base_libs.bean.NewBannerBean;
import midatix.github.com.base_libs.view.tipsview.TipsView;

import com.airbnb.lottie.LottieAnimationView;
import com.example.module_shop.shop.adapter.ShopBarAdapter;
import com.example.module_shop.shop.adapter.ShopItem;

import app.collage.base.BaseCollageActivity;
import app.download.BaseDownloader;

import shared.shop.res.R;
import midatix.github.com.base_libs.Utils.Logger;

import java.util.List;

public class ShopActivity extends BaseCollageActivity {
    private ViewPager viewPager;
    /**
     * Page cache, allocated with length 1 or 4 by MyPagerAdapter's constructor and cleared in
     * onDestroy; slot 0 is the page refreshed in onResume and updated by updateData.
     */
    private ShopItem[] shopItems;
    private MyPagerAdapter pagerAdapter;
    /**
     * Kept equal to the selected page by the page change listener; refreshItem uses it to choose
     * which page to refresh.
     */
    private int currentPage;
    private TextView titleView;
    /**
     * Read from the "isFinish" extra and handed to every ShopItem the adapter creates.
     */
    private Boolean isFinish;
    /**
     * From the "status" extra: 0 selects the four-tab layout, while 1 to 4 select stickers,
     * backgrounds, fonts or patterns as a single page.
     */
    private int status;
    private Handler handler = new Handler();
    private boolean hasChanged = false;
    private RecyclerView barRecyclerView;
    private ShopBarAdapter barAdapter;
    /**
     * requestShop is compared with the request code, but requestDetail is compared with the result
     * code in onActivityResult.
     */
    private int requestShop = 1003;
    private int requestDetail = 1006;
    private LottieAnimationView loadingView;
    /**
     * Stays true until the first shop click fades the loading view; the delayed show in onCreate
     * also checks it.
     */
    private boolean firstShow = true;

    private void setUpViewPager() {
        viewPager = (ViewPager) findViewById(R.id.shop_viewpager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                // Keeps the tab highlight in step with swipes; the bar's click listener handles
                // the reverse direction.
                barAdapter.selectItem(position);
            }
        });
        // The listener is registered before these checks, but the adapter is attached only if
        // backgrounds, stickers and fonts are all non-empty; otherwise the screen closes with no
        // pages.
        if (bgList.size() == 0) {
            finish();
            return;
        }
        if (stickerList.size() == 0) {
            finish();
            return;
        }
        if (fontList.size() == 0) {
            finish();
            return;
        }
        pagerAdapter = new MyPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
    }

    private void initView() {
        // Tapping the top area closes the screen without setting a result.
        View topView = findViewById(R.id.shop_top);
        topView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ViewUtils.bindCloseButton(topView, findViewById(R.id.shop_back));
        titleView = (TextView) findViewById(R.id.shop_title);
        titleView.setTypeface(AppUtils.iconTypeface);
        // loadingView must be bound here, before onCreate hides it or schedules it to appear.
        loadingView = (LottieAnimationView) findViewById(R.id.shop_loading);
    }

    public void fadeOutLoading() {
        // Runs its body once: a 300 ms alpha fade from 1 to 0. The view keeps its visibility and
        // only becomes transparent.
        if (firstShow) {
            firstShow = false;
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator oan = ObjectAnimator.ofFloat(loadingView, "alpha", 1f, 0f);
            animatorSet.setDuration(300);
            animatorSet.setInterpolator(new DecelerateInterpolator());
            animatorSet.play(oan);
            animatorSet.start();
        }
    }

    public void finishWithResult() {
        Intent rIntent = new Intent();
        // Result code 1101 with the hasChanged flag under "re"; only the back key reaches this
        // path.
        rIntent.putExtra("re", hasChanged);
        setResult(1101, rIntent);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A 1005 result refreshes the current page; "position" defaults to -1 when absent. The
        // null check covers the case where onCreate returned before creating the adapter.
        if (requestCode == requestShop && resultCode == 1005) {
            boolean refresh = data.getBooleanExtra("refresh", false);
            int pos = data.getIntExtra("position", -1);
            if (refresh && pagerAdapter != null) {
                Logger.log("pos:" + pos);
                pagerAdapter.refreshItem(pos);
            }
        } else if (requestCode == requestShop && resultCode == requestDetail) {
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else if (requestCode == AppUtils.requestCodeSub && resultCode == AppUtils.requestCodeBuy) {
            // This is the shared static list itself, so removing the leading "sub" banner changes
            // it for every reader before the first page receives it.
            List<NewBannerBean> list = BaseCollageActivity.allList;
            if (pagerAdapter != null && !list.isEmpty() && "sub".equals(list.get(0).getGroup())) {
                list.remove(0);
                pagerAdapter.updateData(list);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);
        // Navigation bar colour can only be set on API 21 and later.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setNavigationBarColor(Color.WHITE);
        }
        initView();
        // With state -1 the loading view is hidden and the no-network view is shown. The return
        // skips the bar and pager, leaving viewPager and pagerAdapter null, which is why onDestroy
        // and onActivityResult check them.
        if (BaseDownloader.getState() == -1) {
            loadingView.setVisibility(View.GONE);
            findViewById(R.id.shop_net_def).setVisibility(View.VISIBLE);
            return;
        } else {
            // Loading appears only if no shop click happened within 300 ms; a click at 200 ms
            // clears firstShow, so the view is never made visible.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (firstShow)
                        if (loadingView != null) {
                            loadingView.setVisibility(View.VISIBLE);
                        }
                }
            }, 300);
        }
        CameraErrorStore.saveBoolean(AppUtils.applicationContext, "Show_Pro", "CollageHomeShowPro", false);
        isFinish = getIntent().getBooleanExtra("isFinish", false);
        status = getIntent().getIntExtra("status", 0);
        barRecyclerView = (RecyclerView) findViewById(R.id.shop_bar_recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        barRecyclerView.setLayoutManager(manager);
        // The order of these four titles matches page positions 0 to 3 in instantiateItem, so a
        // tapped index maps directly to setCurrentItem.
        barAdapter = new ShopBarAdapter(this, new String[]{getResources().getString(R.string.shop_pro),
                getResources().getString(R.string.collage_stickers), getResources().getString(R.string.collage_bg),
                getResources().getString(R.string.collage_font)});
        barAdapter.setOnItemClickListener(new ShopBarAdapter.onItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                viewPager.setCurrentItem(pos);
            }
        });
        barRecyclerView.setAdapter(barAdapter);
        // In single-category mode the bar is hidden and the pager holds one page.
        if (status > 0) {
            barRecyclerView.setVisibility(View.GONE);
        }
        setUpViewPager();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the adapter and drops the cached pages once the activity is gone.
        try {
            if (viewPager != null) {
                viewPager.setAdapter(null);
            }
            pagerAdapter = null;
            shopItems = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through finishWithResult so the caller receives the "re" flag; the
        // other exits finish without a result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // shopItems is null before the adapter exists or after onDestroy, and slot 0 stays null
        // until the pager first builds that page.
        if (shopItems != null && shopItems[0] != null) {
            shopItems[0].refresh();
        }
    }

    @Override
    protected void paddingRootView() {
        super.paddingRootView();
        StatusBarUtils.setTranslucent(this, true, true);
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
        // Falls back to 42 dp when the status bar height reads as 0, so the content still clears
        // the translucent bar.
        if (statusBarHeight == 0) statusBarHeight = AppUtils.dpToPx(42.0F);
        findViewById(R.id.shop_root).setPadding(0, statusBarHeight, 0, 0);
    }

    @Override
    protected boolean isNeedGetHole() {
        return true;
    }

    /**
     * Pages are created on first request and then reused. destroyItem only removes the view, so
     * each ShopItem keeps its state when scrolled away and back.
     */
    class MyPagerAdapter extends PagerAdapter {
        public MyPagerAdapter() {
            // The array length matches getCount: 1 slot in single-category mode, 4 otherwise.
            if (status > 0) {
                shopItems = new ShopItem[1];
            } else {
                shopItems = new ShopItem[4];
            }
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(shopItems[position]);
        }

        @Override
        public int getCount() {
            if (status > 0) {
                return 1;
            }
            return 4;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A cached page is re-added to the container rather than rebuilt.
            if (shopItems[position] != null) {
                container.addView(shopItems[position]);
                return shopItems[position];
            } else {
                ShopItem item = new ShopItem(ShopActivity.this, null, isFinish);
                // In single mode the category comes from status, not position. Each case shows its
                // tip, saves its tip flag as false, and sets the title before loading that
                // category's list.
                if (status > 0) {
                    if (status == 1) {
                        TipsView.show(BaseCollageActivity.ResourceCategory.Sticker);
                        CameraErrorStore.saveBoolean(AppUtils.applicationContext, "tips", "tips_shop_sticker", false);
                        titleView.setText(R.string.collage_stickers);
                        item.setData(stickerList);
                    } else if (status == 2) {
                        TipsView.show(BaseCollageActivity.ResourceCategory.Bg);
                        CameraErrorStore.saveBoolean(AppUtils.applicationContext, "tips", "tips_shop_bg", false);
                        titleView.setText(R.string.collage_bg);
                        item.setData(bgList);
                    } else if (status == 3) {
                        TipsView.show(BaseCollageActivity.ResourceCategory.Font);
                        CameraErrorStore.saveBoolean(AppUtils.applicationContext, "tips", "tips_shop_text", false);
                        titleView.setText(R.string.collage_text);
                        item.setData(fontList);
                    } else if (status == 4) {
                        TipsView.show(BaseCollageActivity.ResourceCategory.Pattern);
                        CameraErrorStore.saveBoolean(AppUtils.applicationContext, "tips", "tips_shop_pattern", false);
                        titleView.setText(R.string.collage_pattern);
                        item.setData(patternList);
                    }
                } else {
                    // Tab mode maps position 0 to allList, 1 to stickers, 2 to backgrounds and 3
                    // to fonts, matching the bar titles.
                    if (position == 0) {
                        item.setData(allList);
                    } else if (position == 1) {
                        item.setData(stickerList);
                    } else if (position == 2) {
                        item.setData(bgList);
                    } else if (position == 3) {
                        item.setData(fontList);
                    } else if (position == 4) {
                        item.setData(fontList);
                    }
                }
                // A shop click on any page starts the one-time loading fade.
                item.setShopClick(new ShopItem.ShopClick() {
                    @Override
                    public void onShopClick() {
                        fadeOutLoading();
                    }
                });
                shopItems[position] = item;
                container.addView(shopItems[position]);
                return item;
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's view is the ShopItem itself, so identity comparison is enough.
            return view == object;
        }

        public void refreshItem(int pos) {
            // Refreshes the page currently shown, passing pos through to that page rather than
            // using it as a page index.
            if (shopItems[currentPage] != null) {
                shopItems[currentPage].refresh(pos);
            }
        }

        public void updateData(List<NewBannerBean> list) {
            // Replaces the data of slot 0, which in four-tab mode is the allList page.
            shopItems[0].update(list);
        }

    }

}
