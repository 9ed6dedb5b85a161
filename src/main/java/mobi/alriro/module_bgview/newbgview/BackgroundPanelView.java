/*
 * Builds a background-picking panel from a tab strip, a view pager, a slide-in shop panel and two
 * overlay views that are added to the content layout. The tabs mirror the catalog's banner items,
 * and the pager holds one prebuilt page for every item except the last. Selecting a tab moves the
 * pager and a page change selects the matching tab, but the last tab opens a sort activity
 * instead. The pager and its adapter exist only after the first showPagesAnimated call, so every
 * method that touches pagerAdapter or viewPager depends on that call having happened. Item clicks
 * on any page record which page and item were chosen, so a later click on another page can clear
 * the earlier selection. Clicks, closes and pattern adjustments are passed on to the
 * BgClickListener given through setBgClick.
 */
package mobi.alriro.module_bgview.newbgview;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.CameraErrorStore;
import midatix.github.com.base_libs.Utils.ViewAnimUtils;
import midatix.github.com.base_libs.Utils.ViewUtils;
import midatix.github.com.base_libs.bean.NewBannerBean;
import midatix.github.com.base_libs.bean.PatternChangeBean;
import midatix.github.com.base_libs.view.pattern.PatternAdjustView;
import midatix.github.com.base_libs.view.scrollview.NoScrollViewPager;
import midatix.github.com.base_libs.view.tablayout.MyTabLayout;

import com.example.module_shop.shop.adapter.ShopItemNew;
import com.google.android.material.tabs.TabLayout;

import app.text.AnimRes;
import app.collage.base.BaseCollageActivity;
import app.network.EventLogger;
import lib.base.common.core.listener.ClickBeanHolder;
import app.resource.BaseBitmapProvider;
import app.resource.BannerItem;

import module.bgview.res.LayoutIds;
import module.bgview.res.ResId;
import midatix.github.com.base_libs.Utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class BackgroundPanelView extends RelativeLayout {
    ShopItemNew shopItemView;
    private ViewGroup shopContainer;
    Context context;
    private List<BaseBitmapProvider> beanList;
    public MyTabLayout tabLayout;
    public NoScrollViewPager viewPager;
    public List<ViewGroup> pages;
    /**
     * The picker page at pager index 1, kept from the last loadPages run.
     */
    private BackgroundPickerView bannerPage;
    public BackgroundPagerAdapter pagerAdapter;
    private View shopTip;
    private RelativeLayout containerLayout;
    private BgPickerView bannerView;
    public boolean useDefaultPattern = false;
    private PatternAdjustView adjustView;
    /**
     * Page and item of the last item click, or -1 before any click; loadPages resets both because
     * it discards the old pages, and applyPendingSelection reads them.
     */
    private int savedPageIndex = -1;
    private int selectedItemIndex = -1;

    /**
     * When true, showPagesAnimated opens on tab 1; otherwise it opens on the catalog's default
     * pattern index.
     */
    private boolean openType;

    /**
     * True while bannerView is attached to containerLayout, which lets hideBannerView report
     * whether it closed anything.
     */
    private boolean bannerShown;
    private boolean compactMode;

    public BackgroundPanelView(Context context, boolean compact) {
        this(context, null, compact);
    }

    /**
     * The compact flag is stored before initViews runs, because initViews reads it to hide the
     * close button.
     */
    public BackgroundPanelView(Context context, AttributeSet attrs, boolean compact) {
        super(context, attrs);
        this.context = context;
        compactMode = compact;
        initViews();
    }

    View closeButton;
    private View toolbarView;
    private View progressView;
    BackgroundView.BgClickListener bgClickListener;

    public void setBgClick(BackgroundView.BgClickListener ac) {
        bgClickListener = ac;
    }

    public void setOpenType(boolean openType) {
        this.openType = openType;
    }

    /**
     * Inflates the panel layout into this view, fills the shop item view from the shared bg list
     * and wires the tabs and buttons. The view pager is not built here but in showPagesAnimated,
     * which is why the tab listener checks viewPager for null.
     */
    public void initViews() {
        context = getContext();
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(LayoutIds.bgPanel, this, true);
        shopContainer = (ViewGroup) findViewById(ResId.shopLayout);
        shopItemView = new ShopItemNew(getContext(), null, false);
        shopItemView.setData(BaseCollageActivity.bgList);
        shopContainer.addView(shopItemView);

        containerLayout = (RelativeLayout) findViewById(ResId.contentLayout);

        tabLayout = (MyTabLayout) findViewById(ResId.tabLayout);

        // beanList is the catalog's banner list; its last entry has no pager page and serves as
        // the tab that opens the sort screen.
        beanList = BgBannerCatalog.getBannerItems(AppUtils.applicationContext);
        tabLayout.setTabData(beanList, BaseCollageActivity.ResourceCategory.Bg);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselecting a tab only closes the shop panel and does not move the pager.
                hideShopPanel();
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                hideShopPanel();
                // Tab positions are mapped onto the pager only while the tab count matches the
                // catalog list. With 6 items, tabs 0 to 4 move the pager without animation and tab
                // 5 opens the sort activity.
                if (tabLayout.getTabCount() == beanList.size()) {
                    if (tab.getPosition() < tabLayout.getTabCount() - 1) {
                        if (viewPager != null) {
                            viewPager.setCurrentItem(tab.getPosition(), false);
                        }
                    } else {
                        getContext().startActivity(new Intent(getContext(), BgSortActivity.class));
                        ((Activity) getContext()).overridePendingTransition(AnimRes.enterAnim, AnimRes.exitAnim);
                        // After the sort screen opens, the second-to-last tab is selected again
                        // 300 ms later, so the sort tab does not stay selected; with 6 tabs that
                        // is tab 4.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                tabLayout.getTabAt(tabLayout.getTabCount() - 2).select();
                            }
                        }, 300);
                    }
                }
            }
        });


        closeButton = findViewById(ResId.closeButton);
        toolbarView = findViewById(ResId.toolbar);
        toolbarView.setVisibility(VISIBLE);
        progressView = findViewById(ResId.progressLayout);
        progressView.setVisibility(GONE);
        if (compactMode) {
            closeButton.setVisibility(GONE);
        }
        ViewUtils.addTouchEffect(closeButton);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click does nothing when AppUtils.canProceed returns false. Otherwise it logs
                // the stored event label once, clears it so a later close does not log it again,
                // and asks the listener to close.
                if (!AppUtils.canProceed()) return;
                if (!TextUtils.isEmpty(BackgroundView.eventLabel)) {
                    EventLogger.logEvent(EventLogger.EventParam.Event_Click.toString(), EventLogger.EventParam.Background.toString(), BackgroundView.eventLabel);
                    BackgroundView.eventLabel = "";
                }
                BackgroundView.BgClickListener bgClickListener1 = bgClickListener;
                if (bgClickListener1 != null) {
                    bgClickListener1.close();
                }
            }
        });
        // Opening the shop writes FALSE under the ShowBgPro key, slides the shop panel in and logs
        // a Shop click.
        findViewById(ResId.shopButton).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭温馨提示
                CameraErrorStore.put(context, "Show_Pro", "ShowBgPro", Boolean.FALSE);
                showShopPanel();
                EventLogger.logEvent(EventLogger.EventParam.Event_Click.toString(), EventLogger.EventParam.Background.toString(), "Shop");
            }
        });

        shopTip = findViewById(ResId.shopTip);
    }

    public void showShopPanel() {
        // It only slides in while hidden (GONE at first, INVISIBLE after hideShopPanel), so calling
        // it again while the panel is shown does not replay the animation.
        if (shopContainer != null && shopContainer.getVisibility() != VISIBLE) {
            ViewAnimUtils.slideIn(shopContainer);
        }
    }

    /**
     * Finds the pager, links page changes back to the tabs and creates the adapter, whose
     * constructor builds every page at once. Only showPagesAnimated calls this, and only when no
     * adapter exists yet.
     */
    private void setupViewPager() {
        viewPager = (NoScrollViewPager) findViewById(ResId.viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                if (arg0 == 0) {
                    NoScrollViewPager.scrollLocked = false;
                } else {
                    NoScrollViewPager.scrollLocked = false;
                }

                // While pages exist, the adjust control is shown only when the scrolled position
                // is above 1 and that page's bean group is "pattern"; positions 0 and 1 always
                // hide it. bgClickListener is called here without a null check, so it must be set
                // first.
                if (pages != null) {
                    if (arg0 > 1) {
                        if ("pattern".equals(((PatternBackgroundView) pages.get(arg0)).getBean().getGroup())) {
                            bgClickListener.showOrHideAdjust(true);
                        } else {
                            bgClickListener.showOrHideAdjust(false);
                        }
                    } else {
                        bgClickListener.showOrHideAdjust(false);
                    }
                }
            }

            @Override
            public void onPageSelected(int arg0) {
                // Keeps the tab strip in step with swipes; selecting the tab runs onTabSelected,
                // which sets the same pager item again without animation.
                tabLayout.getTabAt(arg0).select();
            }
        });
        pagerAdapter = new BackgroundPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
    }

    /**
     * Slides the shop panel out only if it is visible; every tab select and reselect calls this.
     */
    public void hideShopPanel() {
        if (shopContainer != null && shopContainer.getVisibility() == VISIBLE) {
            ViewAnimUtils.slideOut(shopContainer);
        }
    }

    /**
     * No-op when the shop item view is absent.
     */
    public void refreshShopItem() {
        if (shopItemView != null) {
            shopItemView.refresh();
        }
    }

    /**
     * Creates the picker overlay once and reuses it, then adds it to the content layout and fades
     * it in; a long click on an item of page 1 calls this. On confirm, the banner page starts and
     * the overlay is removed 100 ms later; on close, it is removed at once.
     */
    private void showBannerView() {
        if (!AppUtils.canProceed()) return;
        if (bannerView == null) {
            bannerView = new BgPickerView(context);
            bannerView.setResultListener(new BgPickerView.ResultListener() {
                @Override
                public void onConfirm() {
                    startBannerPage();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ViewAnimUtils.hideWithAnim(bannerView, new Handler());
                            removeBannerView();
                        }
                    }, 100);
                }

                @Override
                public void closeView() {
                    if (!AppUtils.canProceed()) return;
                    ViewAnimUtils.hideWithAnim(bannerView, new Handler());
                    removeBannerView();
                }
            });
        }
        // Each exit path through the listener calls removeBannerView, which detaches the reused
        // instance so it can be added again on the next show.
        containerLayout.addView(bannerView);
        ViewAnimUtils.showWithAnim(bannerView, new Handler());
        bannerShown = true;
    }

    /**
     * Creates the pattern adjust view on first use and forwards each adjustment, with its
     * position, to the listener. It then attaches the view and sets adjustShowing;
     * removeAdjustView undoes both.
     */
    public void showAdjustView() {
        if (adjustView == null) {
            adjustView = new PatternAdjustView(context);
            adjustView.setAdjustListener(new PatternAdjustView.PatternAdjustListener() {
                @Override
                public void onPatternAdjusted(int posin, PatternChangeBean bean) {
                    Logger.log("结果是d " + bean);
                    bgClickListener.setPatternAdjustBean(posin, bean);
                }
            });
        }
        containerLayout.addView(adjustView);
        adjustShowing = true;

    }

    public boolean isAdjustShowing() {
        return adjustShowing;
    }

    private void startBannerPage() {
        pagerAdapter.startBannerPage();
    }

    /**
     * Rebuilds the catalog, the tab list and every pager page, then selects tab 1. Any exception,
     * such as a call made while pagerAdapter is still null, is printed, and the remaining steps
     * are skipped.
     */
    public void reloadBackgrounds() {
        try {
            Logger.log("更新素材");
            BgBannerCatalog.initBanners(context);
            beanList = BgBannerCatalog.getBannerItems(AppUtils.applicationContext);
            // loadPages replaces the page list and sets needsRemoveAll. Because getItemPosition
            // returns POSITION_NONE, notifyDataSetChanged then makes the pager destroy every page
            // and instantiate it again from the new list.
            pagerAdapter.loadPages();
            pagerAdapter.notifyDataSetChanged();
            tabLayout.setTabData(beanList, BaseCollageActivity.ResourceCategory.Bg);
            NoScrollViewPager.scrollLocked = false;
            tabLayout.getTabAt(1).select();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Performs the same rebuild as reloadBackgrounds, but it has no exception catch, no scroll
     * unlock and no tab selection.
     */
    public void updateBannerBean() {
        BgBannerCatalog.initBanners(context);

        beanList = BgBannerCatalog.getBannerItems(AppUtils.applicationContext);
        // the added pack is a new tab, so the tabs are set again from the catalog
        tabLayout.setTabData(beanList, BaseCollageActivity.ResourceCategory.Bg);
        pagerAdapter.loadPages();
        pagerAdapter.notifyDataSetChanged();

    }

    /**
     * Scales the bitmap to 100 pixels wide with its aspect ratio kept, so 400x300 becomes 100x75,
     * and stores the result as BackgroundView's thumbnail. Unlike BackgroundView.setBitmap, it
     * leaves the original unstored, and a null bitmap changes nothing.
     */
    public static void setBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            float scal = 0f;
            if (bitmap.getWidth() != 0) {
                scal = 100f / bitmap.getWidth();
            }
            BackgroundView.scaledBitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * scal), (int) (bitmap.getHeight() * scal), true);
        }
    }

    public void removeAdjustView() {
        containerLayout.removeView(adjustView);
        adjustShowing = false;
    }

    /**
     * Returns whether there was a banner overlay to close; when there was, it is faded out and
     * detached.
     */
    public boolean hideBannerView() {
        if (bannerShown) {
            ViewAnimUtils.hideWithAnim(bannerView, new Handler());
            removeBannerView();
            return true;
        }
        return false;
    }

    public void removeBannerView() {
        containerLayout.removeView(bannerView);
        bannerShown = false;
    }

    /**
     * Detaches the adapter and drops the listener and adapter references. After this,
     * showPagesAnimated sees a null adapter and builds the pager again.
     */
    public void releaseAdapter() {
        if (viewPager != null) {
            viewPager.setAdapter(null);
        }
        bgClickListener = null;
        pagerAdapter = null;
    }

    /**
     * Selects the tab of the first catalog item whose banner icon equals the given one. Only
     * indices above 0 are used, so a match at index 0, or no match at all (-1), selects nothing.
     * Any exception, such as one from an item with a null icon, is printed and ignored.
     */
    public void selectTabByIcon(String icon) {
        try {
            int selectincon = -1;
            for (int i = 0; i < beanList.size(); i++) {
                if (((BannerItem) beanList.get(i)).getBannerBean().getIcon().equals(icon)) {
                    selectincon = i;
                    break;
                }
            }
            Logger.log("当前的选择式 "+selectincon);
            if(selectincon>0) {
                tabLayout.getTabAt(selectincon).select();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Serves prebuilt views from the outer pages list instead of creating a view for each
     * position. Each view acts as its own key, compared by identity in isViewFromObject.
     */
    public class BackgroundPagerAdapter extends PagerAdapter {
        /**
         * Set after each rebuild so that the next instantiateItem removes every child of the pager
         * once before it adds the new pages.
         */
        private boolean needsRemoveAll = false;

        public BackgroundPagerAdapter() {
            loadPages();
        }

        /**
         * Builds one page for every catalog item except the last. Page 0 is a
         * PatternBackgroundView that applies useDefaultPattern, page 1 is the picker page whose
         * long click opens the banner overlay, and the remaining pages are plain
         * PatternBackgroundViews. Every item click first clears the earlier selection through
         * applyPendingSelection, then records the current page and the clicked position.
         */
        public void loadPages() {
            long timestart = System.currentTimeMillis();
            pages = new ArrayList<>();
            savedPageIndex = -1;
            selectedItemIndex = -1;
            List<BaseBitmapProvider> items = BgBannerCatalog.getBannerItems(context);
            // 6 catalog items give 5 pages, at indices 0 to 4.
            for (int i = 0; i < items.size() - 1; i++) {
                NewBannerBean beans = ((BannerItem) BgBannerCatalog.getBannerItems(context).get(i)).getBannerBean();
                if (i == 0) {
                    //draw pattern bg
                    PatternBackgroundView inner = new PatternBackgroundView(context, useDefaultPattern);
                    inner.setBena(beans);
                    inner.loadItems();
                    inner.setBgClick(bgClickListener);
                    inner.setClickItemListener(new ClickBeanHolder() {
                        @Override
                        public void onItemClick(View view, int position) {
                            applyPendingSelection();
                            savedPageIndex = viewPager.getCurrentItem();
                            selectedItemIndex = position;
                        }

                        @Override
                        public void onItemLongClick(View view, int position) {
                        }
                    });
                    pages.add(inner);
                } else if (i == 1) {
                    //draw pick and pick view
                    BackgroundPickerView inner = new BackgroundPickerView(context);
                    inner.setBena(beans);
                    inner.setBgClick(bgClickListener);
                    inner.setClickItemListener(new ClickBeanHolder() {
                        @Override
                        public void onItemClick(View view, int position) {
                            applyPendingSelection();
                            savedPageIndex = viewPager.getCurrentItem();
                            selectedItemIndex = position;
                        }

                        @Override
                        public void onItemLongClick(View view, int position) {
                            showBannerView();
                        }
                    });
                    pages.add(inner);
                    bannerPage = inner;
                } else {
                    //draw other patterns
                    PatternBackgroundView inner = new PatternBackgroundView(context);
                    inner.setBena(beans);
                    inner.loadItems();
                    inner.setBgClick(bgClickListener);
                    inner.setClickItemListener(new ClickBeanHolder() {
                        @Override
                        public void onItemClick(View view, int position) {
                            applyPendingSelection();
                            savedPageIndex = viewPager.getCurrentItem();
                            selectedItemIndex = position;
                        }

                        @Override
                        public void onItemLongClick(View view, int position) {
                        }
                    });
                    pages.add(inner);
                }
            }
            needsRemoveAll = true;
            Logger.log("use time " + (System.currentTimeMillis() - timestart));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            try {
                container.removeView(pages.get(position));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // On the first instantiation after a rebuild, every existing child is removed so that
            // views from the previous page list do not stay in the pager beside the new ones.
            if (needsRemoveAll) {
                needsRemoveAll = false;
                container.removeAllViews();
            }
            container.addView(pages.get(position));
            return pages.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public int getCount() {
            // Counts the catalog afresh on every call, one less than its item total, which matches
            // the pages built by loadPages as long as the catalog has not changed since then.
            return BgBannerCatalog.getBannerItems(context).size() - 1;
        }

        /**
         * Clears the selection on the page clicked before, once a click lands on a different page.
         * It does nothing before the first click or when the earlier click was on the current
         * page. Index 1 is cast to the picker view and every other index to a pattern view,
         * matching loadPages.
         */
        public void applyPendingSelection() {
            if (pages != null) {
                if (savedPageIndex == -1 && selectedItemIndex == -1) return;
                if (savedPageIndex == viewPager.getCurrentItem()) return;
                if (savedPageIndex == 1) {
                    ((BackgroundPickerView) pages.get(savedPageIndex)).clearSelection(selectedItemIndex);
                } else {
                    ((PatternBackgroundView) pages.get(savedPageIndex)).clearSelection(selectedItemIndex);
                }
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes each notifyDataSetChanged rebuild all pages, which is needed
            // because loadPages replaces every view.
            return POSITION_NONE;
        }

        /**
         * Page 1 is always the picker page in loadPages, so it is cast directly.
         */
        public void stopBannerPage() {
            if (pages.get(1) != null) {
                ((BackgroundPickerView) pages.get(1)).stopBanner();
            }
        }

        public void startBannerPage() {
            if (pages.get(1) != null) {
                ((BackgroundPickerView) pages.get(1)).startBanner();
            }
        }

        /**
         * Only page 0, always a PatternBackgroundView in loadPages, has its patterns hidden or
         * shown.
         */
        public void hidePatternPageAt() {
            if (pages != null) {
                ((PatternBackgroundView) pages.get(0)).hidePatterns();
            }
        }

        public void revealPatternPage() {
            if (pages != null) {
                ((PatternBackgroundView) pages.get(0)).showPatterns();
            }
        }
    }

    /**
     * Requires the pager to exist, since pagerAdapter is null before showPagesAnimated and after
     * releaseAdapter.
     */
    public void stopBannerPage() {
        pagerAdapter.stopBannerPage();
    }

    public void onSelectionCleared() {
    }

    /**
     * Builds the pager on the first call, or on the first call after releaseAdapter, and fades it
     * in over 500 ms; later calls do nothing. The starting tab is 1 when openType is set and the
     * catalog's default pattern index otherwise, and selecting it moves the pager through the tab
     * listener.
     */
    public void showPagesAnimated() {
        if (pagerAdapter == null) {
            setupViewPager();
            viewPager.setVisibility(View.INVISIBLE);
            ObjectAnimator fader = ObjectAnimator.ofFloat(viewPager, "alpha", 0f, 1f);
            fader.setDuration(500);
            fader.start();
            viewPager.setVisibility(View.VISIBLE);
            if (openType) {
                tabLayout.getTabAt(1).select();
            } else {
                tabLayout.getTabAt(BgBannerCatalog.defaultPatternIndex).select();
            }
        }

    }

    /**
     * No-op until the pager has been built.
     */
    public void showPatternPage() {
        if (pagerAdapter != null) {
            pagerAdapter.revealPatternPage();
        }
    }

    public void hidePatternPage() {
        if (pagerAdapter != null) {
            pagerAdapter.hidePatternPageAt();
        }
    }

    /**
     * True between showAdjustView and removeAdjustView.
     */
    private boolean adjustShowing = false;

}
