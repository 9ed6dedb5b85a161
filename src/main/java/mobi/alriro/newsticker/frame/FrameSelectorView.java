/*
 * Frame picker panel made of tabs and a ViewPager with one FrameCategoryView per category. It also
 * has clear, apply and cancel buttons, and a pro panel that appears when a locked frame is picked.
 * The current pick is held as category and item indices, with -1 for none. A second pair keeps the
 * last applied pick, which cancel and confirm hand back to the FrameNavListener. initView runs
 * from the constructor and wires the tabs and buttons, while the pager and its pages are built
 * only on the first showView after construction or release.
 */
package mobi.alriro.newsticker.frame;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.collage.base.BaseCollageActivity;
import app.resource.BaseBitmapProvider;
import app.network.EventLogger;
import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.ViewUtils;
import midatix.github.com.base_libs.view.tablayout.MyTabLayout;

import com.google.android.material.tabs.TabLayout;

import midatix.github.com.base_libs.Utils.Logger;

import sticker.text.res.R_drawable;
import res.sticker.frame.R_id;
import res.sticker.frame.R_layout;
import res.sticker.frame.R_string;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.newsticker.frame.listener.FrameMenuListener;
import mobi.alriro.newsticker.frame.listener.FrameNavListener;

public class FrameSelectorView extends RelativeLayout {
    /**
     * Item clicks and the clear, apply and cancel buttons call it without a null check, so it must
     * be set first.
     */
    public FrameNavListener listener;
    ViewPager viewPager;
    private List<BaseBitmapProvider> tabs;
    Context context;
    private MyTabLayout tabLayout;
    private View clearButton;
    private TextView titleText;
    private ImageView previewImage;
    private View cancelButton;
    private View applyButton;
    private View panel;
    private View hintView;
    FramePagerAdapter pagerAdapter;
    /**
     * Ends up as the last page built; it is only read for the static selectedIcon.
     */
    FrameCategoryView currentView;
    private List<FrameCategoryView> categoryViews;
    /**
     * Current pick as category and item index, -1 when none.
     */
    private int selectedPosition = -1;
    private int selectedItem = -1;
    /**
     * Last applied pick, which cancel and confirm hand back through back.
     */
    private int savedPosition = -1;
    private int savedItem = -1;
    View frameBorder;

    public FrameSelectorView(Context context) {
        this(context, null);
        this.context = context;
    }


    public FrameSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public void setFrameListener(FrameNavListener listener) {
        this.listener = listener;
    }

    private void setupViewPager() {

        viewPager = findViewById(R_id.view_pager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab strip in step when the user swipes pages.
                TabLayout.Tab tab = tabLayout.getTabAt(position);
                tab.select();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        pagerAdapter = new FramePagerAdapter();

        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
    }

    public void confirm() {
        if (listener != null) {
            // Hands back the last applied pick, then closes, like the cancel button.
            listener.back(savedPosition, savedItem);

            listener.cancel();
        }
    }

    public void setClickPos(int pos){

    }
    public void release() {
        if (viewPager != null) {
            // Detaching and nulling the adapter makes the next showView build a new adapter with
            // fresh pages.
            viewPager.setAdapter(null);
        }
        pagerAdapter = null;
    }

    public void showView() {
        // Builds the pager only once per release; later calls do nothing. The pager fades in over
        // 500 ms.
        if (pagerAdapter == null) {
            setupViewPager();
            ObjectAnimator ab = ObjectAnimator.ofFloat(viewPager, "alpha", 0f, 1f);
            ab.setDuration(500);
            ab.start();
            viewPager.setVisibility(VISIBLE);
        }
    }

    public class FramePagerAdapter extends androidx.viewpager.widget.PagerAdapter {

        public FramePagerAdapter() {
            // All pages are built up front, one per category, and reused by instantiateItem.
            categoryViews = new ArrayList<>();
            for (int i = 0; i < BaseCollageActivity.frameList.size(); i++) {
                currentView = new FrameCategoryView(context, i);
                currentView.setFrameItemListener(new FrameMenuListener() {
                    @Override
                    public void onLockChanged(boolean isLock) {
                        // Shows the pro panel for a locked frame; apply then opens the purchase
                        // screen instead of applying.
                        if (isLock) {
                            panel.setVisibility(VISIBLE);
                        } else {
                            panel.setVisibility(GONE);
                        }
                    }

                    @Override
                    public void onSelectionChanged() {
                        // Runs before onItemClick, so selectedPosition and selectedItem still name
                        // the previous pick here.
                        clearPreviousSelection();
                    }

                    @Override
                    public void onItemClick(int position, int item) {


                        selectedPosition = position;
                        selectedItem = item;

                        listener.onItemClick(position, item);
                        // Dims the preview image while a frame is picked; clear restores full
                        // opacity.
                        previewImage.setAlpha(0.2f);
                    }
                });
                categoryViews.add(currentView);

            }
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // Pages are existing views, so each view is its own key, which isViewFromObject checks
            // by identity.
            container.addView(categoryViews.get(position));
            return categoryViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view stays in categoryViews for reuse.
            container.removeView(categoryViews.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return BaseCollageActivity.frameList.size();
        }

        public void resetSelected() {
            if (selectedPosition >= 0) {
                // Reads the current indices, so it must run before they are reset, as the clear
                // button does.
                FrameCategoryView view = categoryViews.get(selectedPosition);
                view.clearItemSelection(selectedItem);
            }
        }

        public void clearPreviousSelection() {
            if (categoryViews != null) {
                if (selectedPosition == -1 && selectedItem == -1)
                    return;
                // A previous pick on the current page is left alone, because that grid's
                // setSelected already rebinds its old cell. Example: pick (0,3), swipe to page 2
                // and pick (2,1): page 0 has item 3 cleared, then the pick becomes (2,1).
                if (selectedPosition == viewPager.getCurrentItem()) {//不要刷新点击的这个View
                    return;
                }

                FrameCategoryView view = categoryViews.get(selectedPosition);
                view.clearItemSelection(selectedItem);
            }
        }


    }


    public void initView() {


        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R_layout.frame_selector_view, this, true);
        // Also builds FrameRegistry's banner list if needed, so the tabs follow frameList's order.
        tabs = FrameRegistry.getBanners(AppUtils.applicationContext);
        tabLayout = findViewById(R_id.tab_layout);
        tabLayout.setTabs(tabs, BaseCollageActivity.ResourceCategory.Frame);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {


            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Logger.log("选择了 " + tab.getPosition());
                Logger.log("选择了 " + tabLayout.getTabCount());
                Logger.log("选择了 " + tabs.size());
                // Switches pages only once every tab exists and the pager is built; viewPager
                // stays null until showView runs.
                if (tabLayout.getTabCount() == tabs.size() && viewPager != null) {
                    viewPager.setCurrentItem(tab.getPosition(), false);
                }

            }
        });


        titleText = findViewById(R_id.title_text);
        titleText.setText(R_string.frame_title);
        previewImage = findViewById(R_id.preview_image);
        previewImage.setImageResource(R_drawable.frame_preview);
        clearButton = findViewById(R_id.clear_button);
        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // (-1, -1) tells the nav listener that no frame is picked. resetSelected reads the
                // old indices, so it runs before they are reset.
                listener.onItemClick(-1, -1);
                pagerAdapter.resetSelected();
                selectedPosition = -1;
                selectedItem = -1;
                previewImage.setAlpha(1f);
                panel.setVisibility(GONE);
            }
        });
        cancelButton = findViewById(R_id.cancel_button);
        applyButton = findViewById(R_id.apply_button);
        panel = findViewById(R_id.pro_panel);

        ViewUtils.addClickEffect(applyButton);
        applyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A visible pro panel means the pick is locked, so apply opens the purchase screen
                // instead. The cast needs an Activity context.
                if (panel.getVisibility() == VISIBLE) {
                    AppUtils.openBuyPro((Activity) context);
                } else {
                    // The current pick becomes the applied one that cancel will later restore.
                    savedPosition = selectedPosition;
                    savedItem = selectedItem;
                    listener.close();
                    Logger.log("点击边框 " + currentView.selectedIcon);
                    try {
                        // Logging errors are caught so they cannot stop the apply.
                        EventLogger.logEvent(EventLogger.EventParam.Event_Click.toString(), EventLogger.EventParam.Frame.toString(), currentView.selectedIcon);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


            }
        });
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // Reverts to the last applied pick, then closes without applying the current one.
                listener.back(savedPosition, savedItem);
                listener.cancel();
            }
        });

        frameBorder = findViewById(R_id.frame_border);
        hintView = findViewById(R_id.hint_view);
    }

    public void saveSelection() {
        // Marks the current pick as applied without closing the panel.
        savedPosition = selectedPosition;
        savedItem = selectedItem;
    }

    public void refreshCategories() {
        if (categoryViews != null) {
            for (int i = 0; i < categoryViews.size(); i++) {
                // Rebinds every page's grid, including pages not currently attached to the pager.
                categoryViews.get(i).refresh();
            }
        }
        if (hintView != null) {
            hintView.setVisibility(GONE);

        }
    }


}
