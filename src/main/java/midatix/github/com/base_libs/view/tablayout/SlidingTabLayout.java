/*
 * The scroll view holds one horizontal LinearLayout, and that layout holds one TextView per
 * banner. updateTabs rebuilds these views and setCurrentTab recolours them, white for the selected
 * tab and grey for the rest. The selected index lives in currentTab and survives a rebuild.
 * setViewPager links the strip both ways: a page swipe recolours the matching tab, and a tap moves
 * the pager.
 */
package midatix.github.com.base_libs.view.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.List;

import app.resource.BannerItem;
import app.resource.BaseBitmapProvider;
import midatix.github.com.base_libs.bean.NewBannerBean;

/**
 * Scrollable strip of banner tabs bound to a ViewPager: a tap shows the tab's page, and a page
 * change marks its tab.
 */
public class SlidingTabLayout extends HorizontalScrollView {
    /** Marker for a host that listens to the strip; it has no callbacks of its own. */
    public interface OnTabLayoutClickListener {
    }

    /**
     * The only child of the scroll view; tab i is child i.
     */
    private final LinearLayout container;
    private ViewPager viewPager;
    /**
     * The last selected index, clamped again to the new list size on each rebuild.
     */
    private int currentTab;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        addView(container);
    }

    public void setTabLayoutClick(OnTabLayoutClickListener listener) {
    }

    public void setViewPager(Context context, ViewPager pager, List<BaseBitmapProvider> banners) {
        viewPager = pager;
        // When the user swipes to a page, the matching tab is marked.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setCurrentTab(position);
            }
        });
        updateTabs(banners);
    }

    public void updateTabs(List<BaseBitmapProvider> banners) {
        container.removeAllViews();
        for (int i = 0; i < banners.size(); i++) {
            // Every element must be a BannerItem, or this cast throws ClassCastException.
            NewBannerBean bean = ((BannerItem) banners.get(i)).getBean();
            TextView tab = new TextView(getContext());
            tab.setText(bean.getItemName() != null ? bean.getItemName() : bean.getEn());
            tab.setGravity(Gravity.CENTER);
            // 12dp turned into px; at density 2.0 the padding is 24px on each side.
            int pad = (int) (12 * getResources().getDisplayMetrics().density);
            tab.setPadding(pad, 0, pad, 0);
            // A final copy of i so each click listener keeps its own tab index.
            final int index = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a pager a tap only recolours. With a pager, setCurrentItem can also
                    // fire onPageSelected, which sets the same tab again.
                    if (viewPager != null) viewPager.setCurrentItem(index);
                    setCurrentTab(index);
                }
            });
            container.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // Keeps the old selection where it still exists. With currentTab 5 and 3 banners it
        // becomes 2; an empty list gives 0, and there are no tabs to colour.
        setCurrentTab(Math.min(currentTab, Math.max(0, banners.size() - 1)));
    }

    /**
     * No bounds check: an index out of range leaves every tab grey.
     */
    public void setCurrentTab(int position) {
        currentTab = position;
        for (int i = 0; i < container.getChildCount(); i++) {
            ((TextView) container.getChildAt(i)).setTextColor(i == position ? Color.WHITE : Color.GRAY);
        }
    }
}
