package mobi.alriro.common.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.FragmentManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import midatix.github.com.base_libs.Utils.AnimationUtils;
import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.display.DisplayUtils;
import midatix.github.com.base_libs.bean.PatternChangeBean;
import midatix.github.com.base_libs.view.SmartRadioButton;
import midatix.github.com.base_libs.view.tipsview.TipsView;

import com.airbnb.lottie.LottieAnimationView;

import app.gpu.filter.FilterChain;
import app.gpu.filter.FilterFactory;
import app.filter.FilteredBitmapProvider;
import app.editor.main.ViewIds;
import app.editor.main.bean.SaveClickBean;
import app.editor.main.tools.StrawBitmapHelper;
import app.collage.ui.DiyToolBar;
import app.collage.ui.ImageToolBar;
import app.collage.ui.StickerListView;
import app.collage.tools.ColorAdapter;
import app.editor.main.view.scale.ScaleLayout;
import app.editor.pattern.PatternView;
import java.util.ArrayList;
import java.util.List;
import app.gpu.filter.AppConfig;
import app.collage.base.BaseCollageActivity;
import lib.base.common.core.listener.ClickBeanHolder;
import app.network.EventLogger;
import app.billing.SubscriptionManager;
import mobi.alriro.common.utils.StickerFitUtils;
import mobi.alriro.common.view.CollageOperationView;
import mobi.alriro.module_bgview.newbgview.BackgroundPanelView;
import mobi.alriro.module_collage.CollageTemplateManager;
import mobi.alriro.module_collage.layout.CollageLayoutUtils;
import mobi.alriro.module_collage.layout.CollageTemplateItem;
import mobi.alriro.module_collage.layout.LayoutImageView;
import mobi.alriro.module_collage.gesture.CollageState;
import mobi.alriro.module_collage.view.AdjustBarView;
import mobi.alriro.module_collage.view.CollageIconView;
import mobi.alriro.module_gpuimage.lib.filter.gpu.GPUFilterFactory;
import mobi.alriro.module_gpuimage.lib.filter.gpu.father.GPUImageFilter;
import mobi.alriro.module_gpuimage.lib.filter.gpu.father.GPUImageFilterGroup;
import mobi.alriro.module_gpuimage.view.FilterSource;
import mobi.alriro.module_gpuimage.view.FilterView;
import mobi.alriro.newsticker.frame.FrameSelectorView;
import mobi.alriro.newsticker.sticker.StickerTabView;
import midatix.github.com.base_libs.Utils.Logger;

public class TemplateCollageActivity extends BaseCollageActivity implements FragmentManager.OnBackStackChangedListener, ClickBeanHolder {
    private View bottombt;
    private View bottombtPro;
    private LinearLayout menuparent;
    private LinearLayout adjustparent;
    private LinearLayout scaleparent;
    private RelativeLayout patternparent;
    private DiyToolBar singlePicBarView_diy;
    private BackgroundPanelView bgView;
    private RelativeLayout stickerparent;
    private RelativeLayout filterparent;
    private RelativeLayout bottomparent;
    private RelativeLayout bottommenu;
    private RelativeLayout adjustfiltermenu;
    private RelativeLayout filtermenu;
    private RelativeLayout square_top_bar;
    private LottieAnimationView lottie_adjust;
    private CollageIconView iconListView;
    private ImageToolBar singlePicBarView;
    private RelativeLayout singleparent;
    private FrameSelectorView framerlayout;
    private RelativeLayout frameparent;
    private LinearLayout mQuickButtonLayout;
    private AdjustBarView adjustBarView;
    private RelativeLayout secondaryMenu;
    private PatternView patternView;
    private StickerTabView stickerView;
    private FilterView filterView;
    private View filterbottombt;
    private View framercolorrl_all_new;
    private FilteredBitmapProvider gpuFilterRes;
    private LottieAnimationView lottie_collage_adjust_re;
    int scalepos;
    private boolean showPatternAdjust = true;
    private RelativeLayout adView;
    private boolean restore_template_adjust;
    private boolean restore_pattern_adjust;

    private View btn_template_pro;
    public ImageView btn_template_pro_iv;

    FrameLayout collageLl;
    CollageOperationView collageOperationView;

    public FilterChain adjustInfo;

    private String templateName = "";
    public ArrayList<AppConfig> list;
    private int MaxShowWidth = 0;
    private int MaxShowHeight = 0;
    private SaveClickBean saveClickBean;
    private PatternChangeBean bean;
    private ArrayList<Uri> uriList;
    private boolean listshow = false;
    private String localvalue;
    private PopupWindow mCropPop;
    private boolean mPopIsShow;
    int transHeight;

    public int diff_w, diff_h;

    public Bitmap colorSelectBit;
    //是否选择了取色
    public boolean isStrawSelect;

    private boolean mIsFrameColorClosedAnime;

    private TipsView tips_material;

    private StickerListView bottomBarView;
    private int filterProgress;
    private View collage_tips;
    public LinearLayout real_show_color_ll;
    private int seladjustnum;
    ScaleLayout scaleLayout;
    private View adParent;
    public SmartRadioButton filter;

    private int mUserMaxShowWidth;

    private int mUserMaxShowHeight;

    private float mUserScaleW;

    private float mUserScaleH;

    private void doUserFavoriteBg() {
        // isdiy is checked first, so it wins over isonepic.
        if (isdiy) {
            mUserBgColorIndex = 14997696;
        } else {
            if (isonepic) {
                mUserBgColorIndex = 200;
            } else {
                mUserBgColorIndex = -1;
            }
        }
    }

    /**
     * Overwritten by doUserFavoriteBg in every branch.
     */
    private int mUserBgColorIndex = 400;

    private void doUserFavoriteScale() {
        MaxShowWidth = mUserMaxShowWidth;
        MaxShowHeight = mUserMaxShowHeight;
        scalepos = mUserScalePos;
        changesize(mUserScaleW, mUserScaleH);
    }

    /**
     * 400 is the starting value that doUserFavoriteScaleAfterLoading treats as no saved scale.
     */
    private int mUserScalePos = 400;

    /**
     * Applies only in one-picture mode: 0 switches to free mode and resets scaling, 400, the
     * initial mUserScalePos, leaves things as they are, and any other position refits the
     * stickers. Errors are only printed.
     */
    private void doUserFavoriteScaleAfterLoading() {
        try {
            if (isonepic) {
                if (scalepos == 0) {
                    changesize(0, 0);
                    collageOperationView.resetScale();
                    bottomBarView.resetScaleItem();
                    collageOperationView.setFreeMode(true);
                } else if (scalepos != 400) {
                    StickerFitUtils.fitInView(collageOperationView);
                    setStickerMoved(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private CollageTemplateItem doUserTemplate(CollageTemplateManager ctmi) {
        return ctmi.findTemplate(uriList.size(), templateName);
    }

    /**
     * 获取当前选中的图片布局
     *
     * @return 该布局
     */
    private LayoutImageView getselectlayout() {
        LayoutImageView layoutview;
        // Falls back to the layout at seladjustnum when nothing is selected; an out-of-range index
        // or missing puzzle yields null, so callers must check.
        if (collageOperationView.getSelectedLayout() != null) {
            layoutview = collageOperationView.getSelectedLayout().getSelectedImageLayout();
        } else {
            try {
                layoutview = (LayoutImageView) collageOperationView.getPuzzle().getImageLayouts().get(seladjustnum);
            } catch (Exception e) {
                e.printStackTrace();
                layoutview = null;
            }
        }
        return layoutview;
    }

    private int getlocalvalue() {
        // localvalue names the preferences file and the key is the photo count as text, "0" for a
        // null list; -1 means nothing was stored for that count.
        return getSharedPreferences(localvalue, Activity.MODE_PRIVATE)
                .getInt(uriList == null ? "0" : String.valueOf(uriList.size()), -1);
    }

    private int getdefultnum() {
        if (uriList == null) {
            return 0;
        }
        int templateposition = 0;
        // Photo counts without a case, such as 1, 13 to 16 and 20 or more, fall through to
        // position 0, as does a null list.
        switch (uriList.size()) {
            case 2:
                templateposition = 47;
                break;
            case 3:
                templateposition = 38;
                break;
            case 4:
                templateposition = 29;
                break;
            case 5:
                templateposition = 27;
                break;
            case 6:
                templateposition = 15;
                break;
            case 7:
                templateposition = 13;
                break;
            case 8:
            case 9:
                templateposition = 8;
                break;
            case 10:
            case 17:
                templateposition = 7;
                break;
            case 11:
                templateposition = 6;
                break;
            case 12:
            case 18:
                templateposition = 1;
                break;
            case 19:
                templateposition = 4;
                break;
        }
        return templateposition;
    }

    private int getFrameColorPosition(int color) {
        int pos = 0;
        // Returns the last matching index, and 0 when no colour matches, which cannot be told
        // apart from a match at index 0.
        for (int i = 0; i < ColorAdapter.colors.length; i++) {
            if (ColorAdapter.colors[i] == color) {
                pos = i;
            }
        }
        return pos;
    }

    private void hideAd() {
        // Each animation is cleared before GONE, because a view with a running animation can keep
        // drawing after it is set to GONE.
        adParent.clearAnimation();
        adParent.setVisibility(View.GONE);
        btn_template_pro_iv.clearAnimation();
        btn_template_pro_iv.setVisibility(View.GONE);
        btn_template_pro.clearAnimation();
        btn_template_pro.setVisibility(View.GONE);
    }

    private void hideAllBar() {
        // The bars are detached but still referenced, so they can be added back without being
        // rebuilt.
        if (adjustBarView != null) {
            secondaryMenu.removeView(adjustBarView);
        }
        if (scaleLayout != null) {
            secondaryMenu.removeView(scaleLayout);
        }
    }

    private void hideAllView(View view, final int type, final BaseCollageActivity.ViewReadyListener listener) {
        // The listener is posted, so it runs after the view has become visible and gone through
        // layout, when its size can be read.
        view.setVisibility(View.VISIBLE);
        view.post(new Runnable() {
            @Override
            public void run() {
                // 视图布局完成后回调
                listener.onViewReady(type);
            }
        });
    }

    private void hideCropPop() {
        // The shown flag is cleared even when no popup exists; restoreItems runs only when there
        // is one to dismiss.
        mPopIsShow = false;
        if (mCropPop != null) {
            mCropPop.dismiss();
            bottomBarView.restoreItems();
        }
    }

    private int getNavigationBarHeight() {
        return DisplayUtils.getNavigationBarHeight(this);
    }

    private void hiddenframecolor() {
        mIsFrameColorClosedAnime = true;
        AnimationUtils.hideView(framercolorrl_all_new, handler);
        hidebgview(framercolorrl_all_new, framercolorrl_all_new);
    }

    private void getFilterGroup() {
        Logger.log("111111 = getFilterGroup");
        if (list == null) return;
        // Each call builds a new FilterChain, so earlier adjustments are dropped and rebuilt from
        // list. Indexes map as 0 brightness, 1 contrast, 2 white balance, 3 saturation, 4 hue, 5
        // highlight/shadow, 6 sharpen, 7 vignette, so list needs at least eight entries or get()
        // throws.
        adjustInfo = new FilterChain();
        adjustInfo.getBrightnessFilter().z(FilterFactory.mapBrightness(list.get(0).getValue()));
        adjustInfo.getContrastFilter().z(FilterFactory.mapContrast(list.get(1).getValue()));
        adjustInfo.getWhiteBalanceFilter().z(FilterFactory.mapWhiteBalance(list.get(2).getValue()));
        adjustInfo.getSaturationFilter().z(FilterFactory.mapSaturation(list.get(3).getValue()));
        // Hue is the only value passed through without a FilterFactory mapping.
        adjustInfo.getHueFilter().z(list.get(4).getValue());
        adjustInfo.getSharpenFilter().z(FilterFactory.mapSharpen(list.get(6).getValue()), 0);
        FilterFactory.applyHighlightShadow(adjustInfo.getHighlightShadowFilter(), list.get(5).getValue());

        FilterFactory.applyVignette(adjustInfo.getVignetteFilter(), list.get(7).getValue());

        if (gpuFilterRes != null) {
            GPUImageFilter w = GPUFilterFactory.createFilter(this, gpuFilterRes.getFilterType());
            if (w instanceof GPUImageFilterGroup) {
                Logger.log("filterProgress  = " + filterProgress);
                List<GPUImageFilter> filters = ((GPUImageFilterGroup) w).D();
                Logger.log("filters.size " + filters.size());
                Logger.log("group.size " + adjustInfo.getFilterGroup().D().size());
                // Every sub-filter of the chosen group filter is appended to the chain's filter
                // group with the same intensity taken from filterProgress.
                for (GPUImageFilter filter : filters) {
                    float intensity = range(filterProgress, 0, 1.0f);
                    filter.u(intensity, 1);
                    adjustInfo.getFilterGroup().z(filter);
                }

            }
        }
    }

    private void doStrawSelect() {
        // The result bitmap is scaled to the surface view size so that a point in the surface view
        // indexes the bitmap directly; diff_w and diff_h keep the offset between the container and
        // the collage view.
        colorSelectBit = collageOperationView.getResultBitmap();
        colorSelectBit = StrawBitmapHelper.scaleBitmap(colorSelectBit, collageOperationView.getSurfaceView().getWidth(), collageOperationView.getSurfaceView().getHeight());
        real_show_color_ll.setVisibility(View.VISIBLE);
        isStrawSelect = true;
        diff_w = collageLl.getWidth() - collageOperationView.getWidth();
        diff_h = collageLl.getHeight() - collageOperationView.getHeight();
    }

    private void hideadjustfilter() {
        // Already hidden means nothing to do, which also keeps the single picture bar from being
        // hidden twice.
        if (adjustfiltermenu.getVisibility() == View.GONE) return;
        hideSinglePicBar();
        AnimationUtils.hideView(adjustfiltermenu, handler);
        square_top_bar.setVisibility(View.VISIBLE);
        // Children are removed 300 ms later rather than at once, so the menu keeps its content
        // while it is being hidden.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                adjustfiltermenu.removeAllViews();
            }
        }, 300);

    }

    private void hidebgview(final View view, final View vb) {
        // With a null vb nothing is reset, not even the straw or scale state.
        if (vb == null) return;
        collageOperationView.refreshLayout();
        lottie_collage_adjust_re.setVisibility(View.GONE);
        square_top_bar.setVisibility(View.VISIBLE);
        lottie_adjust.setVisibility(View.GONE);
        listshow = false;
        tips_material.setVisibility(View.GONE);
        collageOperationView.setVisibility(View.VISIBLE);

        // Slides the collage back from -transHeight to 0 while the scale returns to 1, undoing the
        // lift applied when a panel opened.
        ObjectAnimator oa1 = ObjectAnimator.ofFloat(collageLl, "translationY", -transHeight, 0, 0);

        ObjectAnimator oa2 = ObjectAnimator.ofFloat(collageOperationView, "scaleX", collageOperationView.getScaleX(), 1f);
        ObjectAnimator oa3 = ObjectAnimator.ofFloat(collageOperationView, "scaleY", collageOperationView.getScaleX(), 1f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(300);
        animatorSet.setInterpolator(new DecelerateInterpolator());

        //三个动画同时播放
        animatorSet.play(oa1).with(oa2).with(oa3);
        animatorSet.start();

        // Colour picking is ended before the visibility check, so it is cleared even when the
        // panel is already gone.
        real_show_color_ll.setVisibility(View.GONE);
        isStrawSelect = false;
        if (view.getVisibility() == View.GONE) return;

        if (!SubscriptionManager.hasAnyPurchase(AppUtils.applicationContext) && !AppUtils.isLowResolution()) {
            adView.getChildCount();
        }
        square_top_bar.setVisibility(View.VISIBLE);
        // In diy mode the frame colour panel is not hidden here; hiddenframecolor hides it itself
        // before calling this.
        if (isdiy && view.equals(framercolorrl_all_new)) {
            return;
        }
        AnimationUtils.hideView(view, handler);
    }

    private void hidelistmenu() {
        // Closes only the first visible panel in this order and returns, so each call backs out
        // exactly one level.
        try {
            if (collageOperationView != null) {
                collageOperationView.setSelectMode(false);
            }
            if (adjustparent.getVisibility() == View.VISIBLE) {
                AnimationUtils.hideView(secondaryMenu, handler);
                listshow = false;
                return;
            }
            if (scaleparent.getVisibility() == View.VISIBLE) {
                listshow = false;
                if (isdiy || isonepic) {
                    hidebgview(scaleparent, scaleparent);
                    listshow = false;
                    return;
                } else {
                    AnimationUtils.hideView(secondaryMenu, handler);
                    listshow = false;
                    return;
                }
            }
            if (patternparent != null && patternView != null && patternparent.getVisibility() == View.VISIBLE) {
                // While an adjust sub-panel is open, only that sub-panel closes and the panel
                // stays; the negative speed plays the lottie animation backwards.
                if (patternView.isAdjustShowing()) {
                    lottie_adjust.setSpeed(-1.5f);
                    lottie_adjust.C();
                    showPatternAdjust = true;
                    patternView.removeAdjustView();
                } else {
                    hidebgview(patternparent, patternView);
                    lottie_adjust.setVisibility(View.GONE);
                    listshow = false;
                    return;
                }
                return;
            }
            if (stickerparent != null && stickerView != null && stickerparent.getVisibility() == View.VISIBLE) {
                hidebgview(stickerparent, stickerView);
                listshow = false;
                return;
            }

            if (bottomparent != null && bgView != null && bottomparent.getVisibility() == View.VISIBLE) {
                if (bgView.isAdjustShowing()) {
                    lottie_adjust.setSpeed(-1.5f);
                    lottie_adjust.C();
                    showPatternAdjust = true;
                    bgView.removeAdjustView();
                } else {
                    // When the background view is still showing its banner, closing it uses up
                    // this call and the panel stays open.
                    if (bgView.hideBannerView()) {
                        return;
                    }
                    lottie_adjust.setVisibility(View.GONE);
                    hidebgview(bottomparent, bgView);
                    listshow = false;
                    return;
                }
                return;
            }

            if (frameparent.getVisibility() == View.VISIBLE) {
                framerlayout.confirm();
                listshow = false;
                return;
            }


            if (filterparent.getVisibility() == View.VISIBLE) {
                removeAdjustLayout();
                // Without a purchase, a pro filter still selected when the menu closes is replaced
                // by the filter at index 0 and the pro badge is swapped back for the normal
                // button.
                if (!SubscriptionManager.hasAnyPurchase(this)) {
                    // 未购买时关闭滤镜菜单会还原为默认滤镜
                    if (findViewById(ViewIds.filter_top_pro).getVisibility() == View.VISIBLE) {
                        doFilter(FilterSource.getInstance(this).getRes(0), 0);
                        findViewById(ViewIds.filter_top_pro).setVisibility(View.GONE);
                        findViewById(ViewIds.filter_top_bt).setVisibility(View.VISIBLE);
                    }
                    if (findViewById(ViewIds.filter_bottom_pro).getVisibility() == View.VISIBLE) {
                        doFilter(FilterSource.getInstance(this).getRes(0), 0);
                        findViewById(ViewIds.filter_bottom_pro).setVisibility(View.GONE);
                        filterbottombt.setVisibility(View.VISIBLE);
                    }
                }
                // The filter view is detached and dropped 300 ms later rather than at once, so it
                // still has content while the menu hides; a new one must be created on the next
                // open.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        filtermenu.removeView(filterView);
                        filterView = null;
                    }
                }, 300);
                hidebgview(filterparent, filterparent);

                EventLogger.logEvent(EventLogger.EventParam.Event_Click.toString(),
                        EventLogger.EventParam.Filter.toString(), FilterView.lastSelectedTag);
                listshow = false;
                return;
            }

            if (adjustfiltermenu.getVisibility() == View.VISIBLE) {
                hideadjustfilter();
                listshow = false;
                return;
            }

            // Nothing else was open, so this closes the template menu and reapplies the saved
            // template number, dropping an unsaved template choice.
            setTemplateCollage(iconListView.getSaveTemplateNumber());
            iconListView.scrollToItem(iconListView.getSaveTemplateNumber());

            bottombt.setVisibility(View.VISIBLE);
            bottombtPro.setVisibility(View.GONE);
            collage_tips.setVisibility(View.GONE);
            hidebgview(menuparent, menuparent);

            AnimationUtils.hideView(menuparent, handler);

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (secondaryMenu.getChildCount() > 0) {
                        for (int i = 0; i < secondaryMenu.getChildCount(); i++) {
                            secondaryMenu.getChildAt(i).setVisibility(View.GONE);
                        }
                    }


                }
            }, 300);
            listshow = false;
        } catch (Exception e) {
            e.printStackTrace();
            listshow = false;
        } finally {
            // Runs on every exit, including the early returns and after a caught exception, so
            // one-picture mode always ends with the quick buttons hidden.
            if (isonepic) hiddenQuickButtonLayout();
        }

    }

    private void hiddenQuickButtonLayout() {
        // Looked up once and then reused; INVISIBLE keeps the space it takes in the layout.
        if (mQuickButtonLayout == null) {
            mQuickButtonLayout = (LinearLayout) findViewById(ViewIds.quick_button_layout);
        }
        mQuickButtonLayout.setVisibility(View.INVISIBLE);
    }

    private String getHexString(int color) {
        String str1, str2;
        str1 = "#";
        // Integer.toHexString does not pad, so 0xFF00FF00 gives "#ff00ff00" but 0x0000FF00 gives
        // "#ff00", which is not an eight-digit colour.
        str2 = Integer.toHexString(color);

        return str1 + str2;
    }

    private void hidepatternview() {
        if (patternparent != null) {
            if (patternparent.getVisibility() == View.GONE) return;
            hidebgview(patternparent, patternView);
            AnimationUtils.hideView(patternparent, handler);
            lottie_adjust.setVisibility(View.GONE);
        }
    }

    public static CollageLayoutUtils getCollage() {
        return CollageLayoutUtils.getInstance();
    }


    private PatternChangeBean getPatternBean() {
        // Created once and reused, so later callers share and change the same instance.
        if (bean == null) {
            bean = new PatternChangeBean();
        }

        Logger.log("\u7ed3\u679c\u662f " + bean);
        return bean;
    }


    private SaveClickBean getSaveClickBean() {
        // Created once and reused across save clicks.
        if (saveClickBean == null) {
            saveClickBean = new SaveClickBean();
        }
        return saveClickBean;
    }

    private void hideSinglePicBar() {
        // Each restore flag is used once: the adjust button it names is shown again and the flag
        // cleared.
        if (restore_template_adjust) {
            AnimationUtils.showView(lottie_collage_adjust_re, handler);
            lottie_collage_adjust_re.setVisibility(View.VISIBLE);
            restore_template_adjust = false;
        }

        if (restore_pattern_adjust) {
            AnimationUtils.showView(lottie_adjust, handler);
            lottie_adjust.setVisibility(View.VISIBLE);
            restore_pattern_adjust = false;
        }

        if (singlePicBarView != null && singlePicBarView.isMenuShowing()) {
            singlePicBarView.hideMenu();
            CollageState.singleBarShowing = false;

        }
        if (bottommenu.getVisibility() != View.VISIBLE)
            AnimationUtils.showFromBottom(bottommenu, handler);

        if (singlePicBarView != null || singlePicBarView_diy != null) {
            AnimationUtils.hideToBottom(singleparent, handler);
            // Removal waits 150 ms so the bar can slide out first; only one of the two bars is
            // removed, the plain one first, but both references are cleared.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (singlePicBarView != null) singleparent.removeView(singlePicBarView);
                    else singleparent.removeView(singlePicBarView_diy);
                    singlePicBarView = null;
                    singlePicBarView_diy = null;
                }
            }, 150);
        }

        // In diy mode the current selection is kept when the bar closes.
        if (!isdiy) {
            if (collageOperationView != null) {
                collageOperationView.cancelSelection();
            }
        }
    }
}
