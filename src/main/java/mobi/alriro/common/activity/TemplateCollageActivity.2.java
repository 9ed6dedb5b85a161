package mobi.alriro.common.activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.FilterType;
import midatix.github.com.base_libs.Utils.MenuAnimUtils;
import midatix.github.com.base_libs.bean.PatternChangeBean;
import midatix.github.com.base_libs.bean.history.HistoryDataBean;
import midatix.github.com.base_libs.sticker.StickerResource;
import midatix.github.com.base_libs.view.adjustbar.AdjustAdapter;
import midatix.github.com.base_libs.view.adjustbar.AdjustBarLayout;
import midatix.github.com.base_libs.view.tipsview.TipsView;

import com.airbnb.lottie.LottieAnimationView;
import com.example.module_gallery.GalleryActivity;

import collagemaker.app.main.StringIds;
import collagemaker.app.main.ViewIds;
import collagemaker.app.main.history.BackgroundRecord;
import midatix.github.com.base_libs.Utils.Logger;
import app.gpu.filter.AppConfig;
import app.collage.base.BaseCollageActivity;
import midatix.github.com.base_libs.Utils.BitmapRecycler;
import lib.base.common.core.listener.ClickBeanHolder;
import app.resource.BannerItem;
import app.resource.ResourceItem;

import java.util.ArrayList;
import java.util.List;
import mobi.alriro.common.view.CollageOperationView;
import mobi.alriro.module_bgview.newbgview.BackgroundPanelView;
import mobi.alriro.module_bgview.newbgview.BackgroundView;
import mobi.alriro.module_bgview.newbgview.BgBannerCatalog;
import mobi.alriro.module_collage.layout.LayoutImageView;
import mobi.alriro.module_collage.layout.puzzle.LayoutPuzzle;
import mobi.alriro.module_collage.view.AdjustBarView;
import mobi.alriro.module_collage.view.CollageIconView;
import mobi.alriro.module_gpuimage.view.FilterView;
import mobi.alriro.newsticker.frame.FrameSelectorView;
import mobi.alriro.newsticker.frame.FrameStub;
import mobi.alriro.newsticker.frame.listener.FrameNavListener;

public class TemplateCollageActivity extends BaseCollageActivity
        implements FragmentManager.OnBackStackChangedListener, ClickBeanHolder {
    public ArrayList<AppConfig> list;
    private AdjustBarView adjustBarView;
    public AdjustBarLayout adjustbar;
    OnFilterAllListener filterAllListener;
    private boolean bgUriFlag;
    private FilterView filterView;
    private FrameSelectorView framerlayout;
    private BackgroundPanelView bgView;
    private boolean mUserClick;
    private ArrayList<LayoutPuzzle> puzzles;
    private PatternChangeBean bean;
    private TipsView tips_material;
    Bitmap randomBitmap;
    int randomLayout, randomColor, oldcolor;
    public HistoryDataBean historyDataBean;
    private ArrayList<Uri> uriList;
    private CollageIconView iconListView;
    private RelativeLayout secondaryMenu;
    private int templateNumber;
    public int alpha;
    public int MaxAlpha;
    private boolean showPatternAdjust = true;
    private Uri bguri;
    private int choosecolortype_bg;
    public Bitmap filterPreview = null;

    private int framePageIndexTemp = -1;
    private int framePositionTemp = -1;

    public static String BG_FREE;
    public static String BG_TEXT;
    private int mUserBgColorIndex = 400;
    private int init_margin = -1;
    private int init_round = -1;
    private int init_padding = -1;
    boolean flag;
    private boolean OneOpenPattern;
    private boolean OneOpenBg;

    private RelativeLayout frameparent;
    private RelativeLayout bottomparent;
    private RelativeLayout toorBar;
    private RelativeLayout filtermenu;
    public View question_mark;
    private LottieAnimationView lottie_adjust;
    private LottieAnimationView lottie_collage_adjust_re;

    /**
     * Only the item and the position in the full filter list reach doFilter. The filter name and
     * type are not used.
     */
    private class OnFilterAllListener implements FilterView.FilterChangeListener {
        @Override
        public void resourceFilterChanged(ResourceItem item, String filterName, int filterTypeInt, int allFilterPos) {
            doFilter(item, allFilterPos);
        }

        public void onFilterBarDisappear() {
        }
    }

    /**
     * 调整，调整的类
     */
    public class AdjustClickListner implements AdjustAdapter.OnAdjustClickListener {
        @Override
        public void onClick(int v, AppConfig config) {
            AdjustClick(v, config);
        }
    }
    /**
     * 背景的
     */
    private BackgroundRecord backBg;
    private boolean mIsRandomBg = false;
    /**
     * 真正显示颜色的线性
     */
    public LinearLayout real_show_color_ll;
    CollageOperationView collageOperationView;
    private boolean isChangeBlur = false;
    private boolean isopen = false;
    public boolean isStrawSelect;
    private FilterType allSeletType = FilterType.NOFILTER;

    /**
     * Shows the margin, padding and round bars for the current template inside the secondary menu.
     * The view and its listener are created once and reused.
     */
    private void addCollageAdjustView() {
        hideAllBar();
        if (adjustBarView == null) {
            adjustBarView = new AdjustBarView(this);
            adjustBarView.setAdjustBarProgressListener(new AdjustBarView.AdjustBarProgressListener() {
                @Override
                public void onDottedLine(boolean show) {
                    if (show) {
                        flag = true;
                        // Showing the guides resets alpha to MaxAlpha and redraws every image
                        // cell. Hiding them is left to closeDottedLine.
                        alpha = MaxAlpha;
                        List<LayoutImageView> layouts = collageOperationView.getPuzzle().getImageLayouts();
                        for (int i = 0; i < layouts.size(); i++) {
                            layouts.get(i).setDottedLine(true);
                            layouts.get(i).setDottedLineAlpha(alpha);
                            layouts.get(i).invalidate();
                        }
                    } else {
                        flag = false;
                        closeDottedLine();
                    }
                }

                @Override
                public void onMarginChanged(int margin) {
                    setMarginChange(margin);
                    Logger.c("调整-外 " + margin);
                    Logger.c("调整-外 " + init_margin);
                    // The reset animation appears once a value differs from its initial one.
                    // Nothing here hides it again when the value returns to the initial one.
                    if (margin != init_margin) {
                        lottie_collage_adjust_re.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onPaddingChanged(int padding) {
                    setPaddingChange(padding);
                    Logger.c("调整-内 " + padding);
                    if (padding != init_padding) {
                        lottie_collage_adjust_re.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onRoundChanged(int round) {
                    setRoundChange(round);
                    Logger.c("调整-圆 " + round);
                    if (round != init_round) {
                        lottie_collage_adjust_re.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
        boolean roundDisabled;
        boolean paddingDisabled;
        try {
            // If templateNumber is out of range for puzzles, the catch resets it to 0 and reads
            // the flags from the first template. The field keeps that 0 afterwards, so later calls
            // also use the first template.
            roundDisabled = puzzles.get(templateNumber).getLayoutInfo().isRoundDisabled();
            paddingDisabled = puzzles.get(templateNumber).getLayoutInfo().isPaddingDisabled();
        } catch (Exception e) {
            e.printStackTrace();
            // fall back to the first template when the index is out of range
            templateNumber = 0;
            roundDisabled = puzzles.get(0).getLayoutInfo().isRoundDisabled();
            paddingDisabled = puzzles.get(templateNumber).getLayoutInfo().isPaddingDisabled();
        }
        // Disabled bars are set first, and progress is pushed only to the bars this template
        // allows. The outer margin bar is always filled.
        adjustBarView.setDisabledBars(roundDisabled, paddingDisabled);
        if (!paddingDisabled) {
            adjustBarView.setSeekBarInProgress((int) collageOperationView.getPaddingLayout());
        }
        if (!roundDisabled) {
            // The layout round is kept as a fraction and the seek bar works in steps of 1/200. For
            // example, a round of 0.25 shows as progress 50. The int cast truncates any remainder.
            adjustBarView.setSeekRoundBarProgress((int) (collageOperationView.getLayoutRound() * 200.0F));
        }
        adjustBarView.setSeekBarOutProgress((int) collageOperationView.getMarginLayout());
        puzzles.get(templateNumber).getLayoutInfo();
        adjustBarView.setVisibility(View.VISIBLE);
        // The adjust bar needs a 136 high secondary menu, while the icon list uses 80.
        changSecondMenuHeight(136);
        secondaryMenu.addView(adjustBarView);
    }

    /**
     * DIY layout mode is turned on before the icon list is shown. The list itself is built only on
     * the first call.
     */
    private void addCollageView() {
        collageOperationView.setDiyLayoutMode(true);

        if (iconListView == null) {
            initrec();
            setimgs(true);
        }

        iconListView.setVisibility(View.VISIBLE);
        changSecondMenuHeight(80);
        refreshIcoList(false);
    }


    private void addDiySticker(ArrayList<String> diyListPath) {
        StickerResource sticker = new StickerResource();
        // A null or empty list adds nothing. Each path serves as name, icon and image, all read as
        // cache sources.
        if (diyListPath != null && diyListPath.size() > 0) {
            for (String path : diyListPath) {
                sticker.setContext(getApplicationContext());
                sticker.setName(path);
                sticker.setIconFileName(path);
                sticker.setImageFileName(path);
                sticker.setIconType(ResourceItem.IconSource.CACHE);
                sticker.setImageType(ResourceItem.IconSource.CACHE);
                addSticker(sticker);
            }
        }
    }

    private void addFilterAdjustView() {
        if (adjustbar == null) {
            // hideAllBar runs only when the bar is first built. Later opens leave the other bars
            // as they are.
            hideAllBar();
            adjustbar = new AdjustBarLayout(getApplicationContext());
            filtermenu.addView(adjustbar);
            adjustbar.setAdjustList(new AdjustClickListner(), list);
            adjustbar.setChoosecolor(new AdjustBarLayout.ChooseColorListener() {
                @Override
                public void chooseblue() {
                    // The colour shortcuts map to fixed indices 10, 9 and 8 of list, so list must
                    // hold at least 11 entries before these buttons are pressed.
                    AdjustClick(10, list.get(10));
                }

                @Override
                public void choosegreen() {
                    AdjustClick(9, list.get(9));
                }

                @Override
                public void choosered() {
                    AdjustClick(8, list.get(8));
                }
            });
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            adjustbar.setLayoutParams(params);
        }
        // Returning early when the bar is already visible keeps repeated opens from touching the
        // toolbar again. The toolbar is hidden only on the transition to visible.
        if (adjustbar.getVisibility() == View.VISIBLE) {
            return;
        }
        adjustbar.setVisibility(View.VISIBLE);
        toorBar.setVisibility(View.GONE);
    }

    /**
     * Builds the filter panel once with its preview bitmap. Each call reattaches the listener and
     * reselects the current filter when the panel is shown.
     */
    private void addFilterView() {
        if (filterView == null) {
            hideAllBar();
            if (filterPreview == null) {
                // A sample image is used unless this is a single-photo collage with at least one
                // uri. Otherwise the first bitmap is scaled so its longer side is 400 px, keeping
                // the aspect ratio. For example, 1200x800 becomes 400x266 and 600x900 becomes
                // 266x400, with the short side truncated.
                if (!isonepic || uriList == null || uriList.size() <= 0) {

                    filterPreview = BitmapRecycler.g(getResources(), "filter/filter.jpg");

                } else {
                    try {
                        Bitmap bitmapOne = collageOperationView.getBitmaps().get(0).getBitmap();
                        if (bitmapOne.getWidth() == bitmapOne.getHeight()) {
                            filterPreview = Bitmap.createScaledBitmap(bitmapOne, 400, 400, true);
                        } else if (bitmapOne.getWidth() > bitmapOne.getHeight()) {
                            float wh = 400f / bitmapOne.getWidth();
                            filterPreview = Bitmap.createScaledBitmap(bitmapOne, 400, (int) (bitmapOne.getHeight() * wh), true);
                        } else {
                            float wh = 400f / bitmapOne.getHeight();
                            filterPreview = Bitmap.createScaledBitmap(bitmapOne, (int) (bitmapOne.getWidth() * wh), 400, true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        filterPreview = BitmapRecycler.g(getResources(), "filter/filter.jpg");
                    }
                }
            }
            filterView = new FilterView(this, filterPreview);
            filtermenu.addView(filterView);
        }

        // The listener is created once and set again on every call.
        if (filterAllListener == null) {
            filterAllListener = new OnFilterAllListener();
        }
        filterView.setmListener(filterAllListener);

        if (filterView.getVisibility() == View.VISIBLE) {
            return;
        }
        filterView.setVisibility(View.VISIBLE);
        // Reselecting allSeletType makes the list match the filter already applied.
        filterView.selectFilter(allSeletType);
        toorBar.setVisibility(View.GONE);
    }

    /**
     * The frame panel is built only once. Later calls leave it unchanged.
     */
    private void addFramerLayout() {

        if (framerlayout == null) {
            Logger.c("初始化边框");
            framerlayout = new FrameSelectorView(TemplateCollageActivity.this);
            // The selector starts from the currently selected image cell.
            framerlayout.setClickPos(collageOperationView.selectedIndex);

            framerlayout.setFrameListener(new FrameNavListener() {

                @Override
                public void back(int pageIndex, int position) {
                    // This path writes straight into the history and applies the frame through
                    // setFrameInner, not setFrame.
                    historyDataBean.framePageIndex = pageIndex;
                    historyDataBean.framePosition = position;
                    collageOperationView.setFrameInner(pageIndex, position);
                    getSaveClickBean().setFrameChanged(true);

                }

                @Override
                public void close() {
                    AppUtils.getInstance().logEvent("[Edit Menu Frame] Click Yes");
                    // Confirming commits the last clicked page and position. If nothing was
                    // clicked since creation, these are still -1.
                    historyDataBean.framePageIndex = framePageIndexTemp;
                    historyDataBean.framePosition = framePositionTemp;
                    framerlayout.saveSelection();
                    MenuAnimUtils.hideMenu(frameparent, handler);
                    hidebgview(frameparent, framerlayout);

                }

                @Override
                public void cancel() {
                    // Cancelling stores -1 for both page and position in the history.
                    historyDataBean.framePageIndex = -1;
                    historyDataBean.framePosition = -1;
                    AppUtils.getInstance().logEvent("[Edit Menu Frame] Click No");
                    MenuAnimUtils.hideMenu(frameparent, handler);
                    hidebgview(frameparent, framerlayout);
                }


                public void Update(FrameStub entity) {
                    entity.isAvailable();
                    throw null;
                }

                @Override
                public void onItemClick(int pageIndex, int position) {

                    // A grid click only previews the frame and remembers it in the temp fields.
                    // History is written when the panel is confirmed or cancelled.
                    framePageIndexTemp = pageIndex;
                    framePositionTemp = position;
                    collageOperationView.setFrame(pageIndex, position);
                    getSaveClickBean().setFrameChanged(true);

                }

            });

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.FILL_PARENT, AppUtils.heightByRatio(0.33F));
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            frameparent.addView(framerlayout, params);

        }
    }

    private void addLongAragAlertView() {
        // The guide icon is offered only for collages with more than one uri that are neither DIY
        // nor single-photo.
        if (uriList != null && uriList.size() > 1 && !isdiy) {
            if (!isonepic) {
                AppUtils.isTablet = true;

                question_mark = findViewById(ViewIds.img_collage_guide);
                question_mark.setVisibility(View.VISIBLE);
                question_mark.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showCollageGuide();
                    }
                });
            }

        }
    }

    /**
     * openBg tells whether the panel opens on the colour side or on the pattern side.
     */
    private void addBackgroundView(boolean openBg) {

        if (bgView == null) {

            // The first build clears the one-shot flag for whichever tab opened the panel. Later
            // opens switch to the colour or default pattern tab only while the matching flag is
            // still set, then clear it.
            if (openBg) {
                OneOpenBg = false;
            } else {
                OneOpenPattern = false;
            }
            Logger.c("初始化背景");
            // These static labels are refreshed from resources each time the panel is built.
            BG_FREE = this.getResources().getString(StringIds.cutout_background);
            BG_TEXT = this.getResources().getString(StringIds.textphoto_main_bg);
            bgView = new BackgroundPanelView(TemplateCollageActivity.this, false);
            bgView.setOpenType(openBg);

            bgView.setBgClick(new BackgroundView.BgClickListener() {
                @Override
                public void chooseimg() {
                    // The pattern bitmap is cleared before the gallery opens. The result comes
                    // back under request code 3569, which is distinct from 3568 used by addImg.
                    randomBitmap = null;
                    AppUtils.getInstance().logEvent("[Edit Menu Bg] Select Image");
                    Logger.c("chooseimg  ");
                    try {
                        Intent intent = new Intent(TemplateCollageActivity.this, GalleryActivity.class);
                        intent.putExtra("start_activity_key", 3);
                        intent.putExtra("start_activity_from_other", true);
                        intent.putExtra("AD", false);
                        intent.putExtra("key_bg_add_blur", true);
                        mUserClick = true;
                        startActivityForResult(intent, 3569);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void setPatternBackground(String folder, Bitmap bitmap, int layout, int color) {
                    if (bitmap != null) {
                        lottie_adjust.setVisibility(View.VISIBLE);
                        randomBitmap = bitmap;
                        randomLayout = layout;
                        randomColor = color;
                        collageOperationView.applyPattern(randomBitmap, randomLayout, randomColor, getPatternBean());
                        backBg.setBgType(2);
                    }
                }

                @Override
                public void setPatternAdjustBean(int color, PatternChangeBean margin) {
                    // A colour of 0 keeps the previous pattern colour. The pattern is reapplied
                    // with the current bitmap and layout either way.
                    if (color != 0) {
                        randomColor = color;
                    }
                    bean = margin;
                    collageOperationView.applyPattern(randomBitmap, randomLayout, randomColor, getPatternBean());
                }

                @Override
                public void setbgblur(int progress) {
                    randomBitmap = null;
                    setBlurBg(progress);
                    // mUserBgColorIndex uses the markers 200 after a blur and 400 after a
                    // non-colour background. After a colour background at position 2 or later, it
                    // holds the parsed colour.
                    mUserBgColorIndex = 200;
                    getSaveClickBean().setBgChanged(true);
                }

                @Override
                public void setColorPicker() {
                    setSingleColor(Color.parseColor("#333333"), choosecolortype_bg);
                    doStrawSelect();
                }

                @Override
                public void close() {
                    hidebgview(bottomparent, bgView);
                }

                @Override
                public void showOrHideAdjust(boolean show) {
                    // The adjust button is shown only when a pattern bitmap is currently applied.
                    if (show) {
                        if (randomBitmap != null) {
                            lottie_adjust.setVisibility(View.VISIBLE);
                        } else {
                            lottie_adjust.setVisibility(View.GONE);
                        }
                    } else {
                        lottie_adjust.setVisibility(View.GONE);
                    }
                }

                public void startShop() {
                    tips_material.setVisibility(View.GONE);
                    AppUtils.openShop(TemplateCollageActivity.this, 2);
                }

                public void changeMenu() {
                    isStrawSelect = false;
                    real_show_color_ll.setVisibility(View.GONE);
                }

                public void hideadjust() {
                }

                @Override
                public void addImg() {
                    Intent intent = new Intent(TemplateCollageActivity.this, GalleryActivity.class);
                    intent.putExtra("start_activity_key", 3);
                    intent.putExtra("start_activity_from_other", true);
                    intent.putExtra("AD", false);
                    intent.putExtra("key_bg_add_diy", true);
                    startActivityForResult(intent, 3568);
                }

                public void setbgblur(Uri img, int progress, String filter, List<Uri> mutyList) {
                }

                public void showadjust(List<Uri> uriList, Uri imgUri, boolean isAllColor) {
                }

                @Override
                public void setBackground(int position, final BannerItem i) {
                    // Picking a banner drops any pattern bitmap, so the pattern-adjust button
                    // stays hidden for this background.
                    randomBitmap = null;
                    isStrawSelect = false;

                    real_show_color_ll.setVisibility(View.GONE);
                    oldcolor = 0;

                    collageOperationView.setBackground(i);
                    mIsRandomBg = false;

                    backBg.setBg(i);
                    getSaveClickBean().setBgChanged(true);
                    isChangeBlur = false;
                    bguri = null;
                    bgUriFlag = true;
                    isopen = false;
                    // Colour banners at positions 0 and 1 leave mUserBgColorIndex unchanged.
                    if (i.getValue().startsWith("#") && position > 1) {
                        mUserBgColorIndex = Color.parseColor(i.getValue());
                    } else if (!i.getValue().startsWith("#")) {
                        mUserBgColorIndex = 400;
                    }

                }
            });
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, AppUtils.heightByRatio(0.4F));
            params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            RelativeLayout.LayoutParams paramsFloat = new RelativeLayout.LayoutParams(AppUtils.dpToPx(28), AppUtils.dpToPx(28));
            // The 28dp button sits 10dp from the left and 10dp above a panel whose height uses the
            // same 0.4 ratio as params1.
            paramsFloat.setMargins(AppUtils.dpToPx(10), 0, 0, AppUtils.heightByRatio(0.4F) + AppUtils.dpToPx(10));
            paramsFloat.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            lottie_adjust.setLayoutParams(paramsFloat);
            lottie_adjust.setVisibility(View.GONE);

            lottie_adjust = findViewById(ViewIds.lottie_adjust);

            lottie_adjust.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps are ignored whenever AppUtils.canProceed() returns false.
                    if (!AppUtils.canProceed()) {
                        return;
                    }

                    // Each tap toggles the adjust view. A negative speed plays the Lottie
                    // animation backwards, so closing reverses the opening animation.
                    if (showPatternAdjust) {
                        lottie_adjust.setSpeed(1.5f);
                        lottie_adjust.C();
                        showPatternAdjust = false;
                        bgView.showAdjustView();
                    } else {
                        lottie_adjust.setSpeed(-1.5f);
                        lottie_adjust.C();
                        showPatternAdjust = true;

                        bgView.removeAdjustView();
                    }
                    setFirebase("Pattern Adjust");
                }
            });
            bottomparent.addView(bgView, params1);
        } else {
            if (openBg) {
                if (OneOpenBg) {
                    bgView.selectTabByIcon("color");
                    OneOpenBg = false;
                }
            } else {
                if (OneOpenPattern) {
                    bgView.selectTabByIcon(BgBannerCatalog.defaultPatternIcon);
                    OneOpenPattern = false;
                }
            }
        }


    }
}
