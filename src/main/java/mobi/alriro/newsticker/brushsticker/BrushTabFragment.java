/*
 * Embeddable version of the brush sticker screen: it inflates the same layout, fills a ViewPager
 * with banner fragments through the child fragment manager, and binds the tab strip to it. A
 * selection change copies the shared sticker selection into StickerCache, clears it, and notifies
 * OnResetListener. It also owns the static per-banner selection flags used across the sticker
 * pages and resets them on clear and on destroy.
 */
package mobi.alriro.newsticker.brushsticker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.view.tablayout.SlidingTabLayout;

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

@SuppressLint("ValidFragment")
public class BrushTabFragment extends Fragment {
    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;

    private BrushPagerAdapter pagerAdapter;
    /**
     * Static, so the last page viewed is restored the next time a view is created.
     */
    public static int currentPageIndex = 0;
    public Context context;

    private OnResetListener resetListener;
    private boolean releaseOnDestroy = true;

    /**
     * One flag array per sticker banner plus one extra, each holding 200 flags; null until
     * getSelectionStates first runs.
     */
    public static ArrayList<boolean[]> selectionStates;

    PopupWindow popupWindow;
    View popupView;

    public BrushTabFragment() {
    }

    /**
     * Builds the list only when it is null; with 4 sticker banners it holds 5 arrays of 200 false
     * values, and later calls return the same list.
     */
    public static ArrayList<boolean[]> getSelectionStates() {
        if (selectionStates == null) {
            selectionStates = new ArrayList<>(StickerUtils.getStickerBanners(AppUtils.applicationContext).size() + 1);
            Logger.log(selectionStates.size());
            for (int i = 0; i < StickerUtils.getStickerBanners(AppUtils.applicationContext).size() + 1; i++) {
                if (i < 5) {
                    selectionStates.add(i, new boolean[200]);
                } else {
                    selectionStates.add(i, new boolean[200]);
                }
            }
        }
        return selectionStates;
    }

    private void initViewPager() {
        pagerAdapter = new BrushPagerAdapter(getChildFragmentManager(), context);
        // Copies before clearing, because clearSelections empties the collections the cache would
        // otherwise share.
        pagerAdapter.setListener(new BrushBannerFragment.OnStickersChangedListener() {
            @Override
            public void onStickersChanged() {
                StickerCache.stickerIds = new ArrayList<>(StickerTabView.stickerIds);
                StickerCache.stickerMap = new HashMap<>(StickerTabView.stickerMap);

                clearSelections();
                if (resetListener != null) {
                    resetListener.onReset();
                }
            }
        });
        pagerAdapter.initFragments();
        pagerAdapter.setOnExtraListener(new BrushBannerFragment.OnSelectListener() {
        });
        pagerAdapter.loadFragments(getActivity());

        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPageIndex = position;
            }
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initTabLayout(View v) {
        tabLayout = v.findViewById(R_id.tab_layout);
        tabLayout.setTabLayoutClick(new SlidingTabLayout.OnTabLayoutClickListener() {
        });

        // Uses the public context field, which nothing in this class assigns, for both the adapter
        // and the tab strip.
        tabLayout.setViewPager(context, viewPager, BannerUtils.getTabBanners(AppUtils.applicationContext));
        tabLayout.setCurrentTab(0);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Nulls selectionStates before rebuilding it, so every flag comes back false, unlike
     * BrushStickerActivity2.clearStickers.
     */
    public void clearSelections() {
        StickerTabView.stickerIds.clear();
        StickerTabView.stickerMap.clear();

        BrushTabFragment.selectionStates = null;
        getSelectionStates();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The pager must be found before initViewPager; the tab strip needs the adapter already
        // set, and the saved page is restored last.
        View v = View.inflate(getContext(), R_layout.activity_brush_sticker, null);
        viewPager = (ViewPager) v.findViewById(R_id.view_pager);
        initViewPager();
        initTabLayout(v);
        viewPager.setCurrentItem(currentPageIndex);

        return v;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onDestroy() {
        // Clears the shared selection and releases the adapter only while releaseOnDestroy is
        // true; the popup fields are released only when a popup exists.
        super.onDestroy();

        if (releaseOnDestroy) {
            clearSelections();
            pagerAdapter.refresh();
            pagerAdapter = null;
            if (popupWindow != null) {
                if (popupView != null) {
                    popupView.destroyDrawingCache();
                }
                popupView = null;
                popupWindow = null;
            }
        }
    }

    /**
     * Called after a finished selection has been moved into StickerCache and the shared selection
     * cleared.
     */
    public interface OnResetListener {
        void onReset();

    }

}
