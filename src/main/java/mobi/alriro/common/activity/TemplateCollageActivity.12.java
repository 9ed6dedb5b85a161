package mobi.alriro.common.activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import b.h.k.b0;
import b.h.k.x;

import midatix.github.com.base_libs.Utils.AnimationHelper;
import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.CameraErrorStore;
import midatix.github.com.base_libs.view.SmartRadioButton;
import midatix.github.com.base_libs.view.adjustbar.AdjustBar;
import midatix.github.com.diy_sticker.NewCutoutActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.example.module_gallery.GalleryActivity;

import app.gpu.filter.AppConfig;
import midatix.github.com.base_libs.Utils.BitmapCache;
import midatix.github.com.base_libs.Utils.BitmapCropper;
import lib.base.common.core.listener.ClickBeanHolder;
import photo.base.lib.common.ui.activity.BaseEditActivity;

import photo.module.collage.DrawableIds;
import photo.module.collage.DrawableLoader;
import photo.module.collage.LayoutIds;
import photo.module.collage.StringIds;
import photo.module.collage.TemplateItem;
import photo.module.collage.ViewIds;
import app.collage.ui.DiyToolBar;
import app.collage.ui.ImageToolBar;
import app.collage.ui.StickerListView;
import photo.module.pattern.PatternView;

import midatix.github.com.base_libs.Utils.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import mobi.alriro.common.utils.BitmapCropUtils;
import mobi.alriro.common.view.CollageOperationView;
import mobi.alriro.module_bgview.newbgview.BackgroundPanelView;
import mobi.alriro.module_collage.CollageTemplateManager;
import mobi.alriro.module_collage.layout.CollageTemplateItem;
import mobi.alriro.module_collage.layout.puzzle.LayoutPuzzle;
import mobi.alriro.module_collage.layout.puzzle.PuzzleBuilder;
import mobi.alriro.module_collage.layout.puzzle.PuzzleLoader;
import mobi.alriro.module_collage.view.CollageIconView;
import mobi.alriro.module_collage.view.StickerAdapter;
import mobi.alriro.module_gpuimage.view.FilterView;
import mobi.alriro.newsticker.frame.FrameSelectorView;
import mobi.alriro.newsticker.sticker.StickerTabView;

/**
 * Collage editing screen. It listens for back stack changes and acts as a ClickBeanHolder.
 */
public class TemplateCollageActivity extends BaseEditActivity implements FragmentManager.OnBackStackChangedListener, ClickBeanHolder {
    public SmartRadioButton adjust;
    public SmartRadioButton filter;
    public boolean isShowSingleBar;
    private LottieAnimationView lottie_adjust;
    private LottieAnimationView lottie_collage_adjust_re;
    public NewCutoutActivity.DIY DiyType = null;
    /**
     * Default image quality, passed with the photo count to compute the crop size.
     */
    private int sys_img_quality = 2048;
    FrameLayout collageLl;
    CollageOperationView collageOperationView;
    private StickerListView bottomBarView;
    private CollageIconView iconListView;
    public ArrayList<AppConfig> list;
    public LinearLayout filtermenu_container;
    private StickerTabView stickerView;
    StickerAdapter.OnItemClickListener onSelectPositionListener;
    private PopupWindow mCropPop;
    private FilterView filterView;
    public AdjustBar adjustbar;
    private FrameSelectorView framerlayout;
    /**
     * 下方按钮栏
     */
    private RelativeLayout bottomparent;
    /**
     * 背景栏
     */
    private BackgroundPanelView bgView;

    private RelativeLayout toorBar;

    private boolean mUserClick;
    private View bottombtPro;
    private View bottombt;
    private ArrayList<Uri> uriList;
    boolean mirror = false;
    boolean flip = false;

    private LinearLayout scaleparent;
    private LinearLayout menuparent;

    private RelativeLayout bottommenu;

    private RelativeLayout framercolorrl;

    private View framercolorrl_all_new;

    private ArrayList<LayoutPuzzle> puzzles;
    private PatternView patternView;
    private int templateNumber;
    private String templateName = "";
    private RelativeLayout filterparent;
    private RelativeLayout stickerparent;
    private RelativeLayout patternparent;
    private RelativeLayout frameparent;
    private RelativeLayout singleparent;
    private ImageToolBar singlePicBarView;
    private DiyToolBar singlePicBarView_diy;


    private boolean restore_pattern_adjust;
    private boolean restore_template_adjust;


    int flipMirrorIndex;
    /**
     * flipMirrorIndex is reset before the five sources are processed in this fixed order, each
     * with the same mirror flag.
     */
    private void set_flip_mirror(boolean mirror){
        flipMirrorIndex=0;
        setMirror0rFilp(AppUtils.adjustImageName,mirror);
        setMirror0rFilp(BitmapCache.cutoutBitmap,mirror);
        setMirror0rFilp(BitmapCache.stickerBitmap,mirror);
        setMirror0rFilp(BitmapCache.frameBitmap,mirror);
        setMirror0rFilp(BitmapCache.patternBitmap,mirror);
    }


    private void setimgs(final boolean haschange) {


        // Without photos nothing is cropped, so no callback runs.
        if (uriList == null || uriList.size() == 0) return;
        // The crop size depends on both the quality setting and how many photos are in the
        // collage.
        int iconCollageCropSize = getIconCollageCropSize(sys_img_quality, uriList.size());
        BitmapCropUtils.cropMultiBitmap(
                this,
                (List) uriList.clone(),
                iconCollageCropSize,
                new BitmapCropper.Callback() {
                            @Override
                            public void onMultiBitmapCropSuccess(List<Bitmap> list) {
                                if (!haschange) {
                                    // The icon list is initialised before resetAdapter() because
                                    // it may still be null here.
                                    if (iconListView == null) initrec();
                                    iconListView.resetAdapter();
                                    // The item listener is created once and reused on later crops.
                                    if (onSelectPositionListener == null) {
                                        onSelectPositionListener = new StickerAdapter.OnItemClickListener() {
                                            @Override
                                            public void onClickPosition(View v, final int position) {
                                                // The clicked view's tag must be a Boolean. A true
                                                // tag shows the pro button row instead of the normal
                                                // one.
                                                if ((Boolean) v.getTag()) {
                                                    bottombtPro.setVisibility(View.VISIBLE);
                                                    bottombt.setVisibility(View.GONE);
                                                } else {
                                                    bottombtPro.setVisibility(View.GONE);
                                                    bottombt.setVisibility(View.VISIBLE);
                                                }

                                                setTemplateCollage(position);
                                            }
                                        };
                                    }
                                    // The stem keeps its trailing dot, so "a/b/heart.json" gives
                                    // "heart." and the contains() check below won't match a longer
                                    // name such as "heart2".
                                    String name = templateName.substring(templateName.lastIndexOf("/") + 1, templateName.lastIndexOf(".") + 1);
                                    Logger.log("选中的name " + name);
                                    // The first puzzle whose name contains the stem wins. If none
                                    // match, templateNumber keeps its previous value.
                                    for (int i = 0; i < puzzles.size(); i++) {

                                        String iconname = puzzles.get(i).getName();
                                        if (iconname.contains(name)) {
                                            templateNumber = i;
                                            break;
                                        }
                                    }
                                    iconListView.initData(uriList.size(), list, templateNumber, onSelectPositionListener, puzzles);

                                }else {
                                  // On a change, the puzzle list is rebuilt from the templates for
                                  // the current photo count. The icon list is refreshed only if it
                                  // already exists.
                                  List<CollageTemplateItem> diys =  CollageTemplateManager.getInstance(getApplication()).getTemplates(uriList.size());

                                    if(puzzles!=null){
                                        // The old list is emptied before a new one is assigned, so
                                        // anything still holding the old reference sees no
                                        // puzzles.
                                        puzzles.clear();
                                    }
                                    puzzles=new ArrayList<>();
                                    PuzzleLoader loader = new PuzzleLoader();
                                    for (CollageTemplateItem item : diys) {

                                        PuzzleBuilder builder = new PuzzleBuilder(getApplication(), getResources().getDimensionPixelOffset(TemplateItem.itemOffset));
                                        loader.parse(item.getLayoutData(), builder);
                                        LayoutPuzzle puzzle = builder.build();
                                        // The icon path is built from the photo count and the
                                        // template file's base name. For example, with 3 photos
                                        // and "templates/3/t05.json" it becomes
                                        // "collage_icon/3/t05.png".
                                        puzzle.setIconPath("collage_icon/" + uriList.size() + File.separator + item.getFilePath().substring(item.getFilePath().lastIndexOf("/") + 1, item.getFilePath().lastIndexOf(".")) + ".png");
                                        puzzles.add(puzzle);
                                    }
                                    if(iconListView!=null) {
                                        iconListView.setPreviewData(list, uriList.size(), puzzles);
                                    }
                                }
                            }


                            @Override
                            public void onMultiBitmapCropFail() {

                            }

                            @Override
                            public void onMultiBitmapCropStart() {

                            }
                        });
    }

    private void setlocalvalue() {
        if (!isdiy&&!isonepic) {
            SharedPreferences.Editor editor = getSharedPreferences(
                    localvalue, MODE_PRIVATE).edit();

            // The key is the photo count as a string and the value is the chosen template index.
            // Nothing is written in diy or single-picture mode.
            editor.putInt(String.valueOf(uriList.size()), templateNumber);

            // commit() writes synchronously on the calling thread.
            editor.commit();
        }

    }

    private boolean isGuideNext = false;
    private View mGuideLayout;
    private LottieAnimationView mGuideLottie;
    private TextView mGuideText1;
    private TextView mGuideText2;
    private TextView mGuideTextNext;
    private View mGuideButton;
    private void showCollageGuide() {
        if (mGuideLayout == null) {
            mGuideLayout = findViewById(ViewIds.guideLayout);
            mGuideLottie = findViewById(ViewIds.guideLottie);
            mGuideText1 = findViewById(ViewIds.guideText1);
            mGuideText2 = findViewById(ViewIds.guideText2);
            mGuideTextNext = findViewById(ViewIds.guideTextNext);
            mGuideButton = findViewById(ViewIds.guideButton);
            mGuideText1.setTypeface(AppUtils.iconTypeface);
            mGuideText2.setTypeface(AppUtils.titleTypeface);
            mGuideTextNext.setTypeface(AppUtils.bodyTypeface);
            mGuideButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The button steps through two pages. The first tap switches to the reset
                    // page; the second fades the guide out and stores the shown flag.
                    if (isGuideNext) {
                        b0 animator = x.d(mGuideLayout);
                        animator.a(0f);
                        animator.d(100);
                        animator.l(new Runnable() {
                            @Override
                            public void run() {
                                mGuideLayout.setVisibility(View.GONE);
                            }
                        });
                        // The flag is stored only after both pages have been passed.
                        CameraErrorStore.putValue(TemplateCollageActivity.this, "show_collage_guide", "show_collage_guide", true);
                    } else {
                        mGuideText1.setText(StringIds.resetTitle);
                        mGuideText2.setText(StringIds.resetBody);
                        mGuideLottie.setAnimation("lottie/guide_reset.json");
                        mGuideLottie.C();
                        isGuideNext = true;
                    }
                }
            });
        }
        // This resets on every call, so reopening the guide always starts on the swap page. The
        // click listener is bound only once, when the views are first looked up.
        isGuideNext = false;
        mGuideText1.setText(StringIds.swapTitle);
        mGuideText2.setText(StringIds.swapBody);
        mGuideLottie.setAnimation("lottie/guide_swap.json");
        mGuideLottie.C();
        mGuideLayout.setAlpha(1);
        mGuideLayout.setVisibility(View.VISIBLE);
    }

    private void showFilterLayout() { // 显示滤镜界面.
        // The adjust list is built on first open; otherwise it is hidden, so the filter page
        // always shows first.
        if (adjustbar == null) {
            initadjustlist();
        } else {
            adjustbar.setVisibility(View.GONE);
        }
        addFilterView();
        filter = (SmartRadioButton) findViewById(ViewIds.filterTab);
        adjust = (SmartRadioButton) findViewById(ViewIds.adjustTab);
        adjust.setCheck(false);
        filter.setCheck(true);

        filtermenu_container.setVisibility(View.VISIBLE);
        toorBar.setVisibility(View.GONE);
        // The tab and button listeners are rebound each time the filter layout is shown.
        filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adjust.setCheck(false);
                filter.setCheck(true);
                if (adjustbar != null) adjustbar.setVisibility(View.GONE);
                addFilterView();
            }
        });
        adjust.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toorBar.setVisibility(View.GONE);
                adjust.setCheck(true);
                filter.setCheck(false);
                if (filterView != null) filterView.setVisibility(View.GONE);
                addFilterAdjustView();
            }
        });
        findViewById(ViewIds.listMenuClose)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hidelistmenu();
                    }
                });
        findViewById(ViewIds.proButton)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flag is set before leaving for the purchase screen, just as before
                        // opening the gallery.
                        mUserClick = true;
                        AppUtils.openBuyPro(TemplateCollageActivity.this);
                    }
                });
    }

    private LinearLayout mQuickButtonLayout;
    private void showQuickButtonLayout() {
        if (mQuickButtonLayout == null) {
            mQuickButtonLayout = findViewById(ViewIds.quickButtonLayout);
        }
        mQuickButtonLayout.setVisibility(View.VISIBLE);
    }
    private static final int REQUEST_SELECT_PHOTO_QUICK = 3;
    private void showSelectPhotoFragment() { // 显示选择照片界面.
        Intent intent = new Intent(this, GalleryActivity.class);
        // The result comes back to onActivityResult under REQUEST_SELECT_PHOTO_QUICK.
        intent.putExtra("start_activity_key", 3);
        intent.putExtra("start_activity_from_other", true);
        intent.putExtra("AD", false);
        mUserClick = true;
        startActivityForResult(intent, REQUEST_SELECT_PHOTO_QUICK);
    }

    private boolean mPopIsShow;

    private void showCropDialog() {


        mPopIsShow = true;

        // The first child of the content view serves as the anchor for showAtLocation.
        View decorView = ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
        // The popup and its option listeners are created only on the first call. Later calls just
        // show it again at the same offset.
        if (mCropPop == null) {

            int mWidth = getResources().getDisplayMetrics().widthPixels;

            // The popup spans the full screen width and is 60dp tall; at density 3 that is 180 px.
            mCropPop = new PopupWindow(mWidth, (int) ((60f) * AppUtils.density));
            View view = View.inflate(this, LayoutIds.cropPopLayout, null);
            ImageView mCrop = view.findViewById(ViewIds.cropOptionCrop);
            ImageView mShape = view.findViewById(ViewIds.cropOptionShape);
            ImageView mMirr = view.findViewById(ViewIds.cropOptionMirror);
            ImageView mFlip = view.findViewById(ViewIds.cropOptionFlip);

            mCropPop.setContentView(view);
            mCropPop.setOutsideTouchable(false);
            mCropPop.setFocusable(false);
            mCropPop.setBackgroundDrawable(getResources().getDrawable(DrawableIds.popupBackground));
            mCropPop.setAnimationStyle(DrawableLoader.popupAnimStyle);
            // The y offset lifts the popup above both the bottom menu and the navigation bar.
            mCropPop.showAtLocation(decorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, bottommenu.getHeight() + getNavigationBarHeight());

            mCrop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setFirebase("Crop Crop");
                    hideCropPop();
                    croppic(false);
                }
            });

            mShape.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setFirebase("Crop Shape");
                    hideCropPop();
                    croppic(true);
                    // DiyType is set after croppic(true) has been called, not before.
                    DiyType = NewCutoutActivity.DIY.ONEPIC;
                }
            });
            mMirr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setFirebase("Mirror");

                    // Mirror and flip each toggle their own flag. selectstickerchange gets true
                    // for mirror and false for flip.
                    mirror=!mirror;
                    selectstickerchange(true);
                }
            });
            mFlip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setFirebase("Flip");
                    flip=!flip;
                    selectstickerchange(false);
                }
            });
        } else {
            // Only the position is logged on re-show. Its offset is recomputed from the current
            // menu height.
            mCropPop.showAtLocation(decorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, bottommenu.getHeight() + getNavigationBarHeight());
            Logger.log("bottommenu.getHeight() + getNavigationBarHeight()  " + (bottommenu.getHeight() + getNavigationBarHeight()));
        }
        bottomBarView.scrollToEnd();
    }

    private void showSinglePicBar(boolean isDiy) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) singleparent.getLayoutParams();
        // The bar takes the size of whichever bottom panel is currently visible.
        if (scaleparent != null && scaleparent.getVisibility() == View.VISIBLE) {
            layoutParams.width = scaleparent.getWidth();
            layoutParams.height = scaleparent.getHeight();
        } else if (bottomparent != null && bottomparent.getVisibility() == View.VISIBLE) {
            layoutParams.width = bgView.getWidth();
            layoutParams.height = bgView.getHeight();
        } else if (patternparent != null && patternparent.getVisibility() == View.VISIBLE) {
            layoutParams.width = patternView.getWidth();
            layoutParams.height = patternView.getHeight();
        } else if (frameparent != null && frameparent.getVisibility() == View.VISIBLE) {
            layoutParams.width = framerlayout.getWidth();
            layoutParams.height = framerlayout.getHeight();
        } else if (stickerparent != null && stickerparent.getVisibility() == View.VISIBLE) {
            layoutParams.width = stickerView.getWidth();
            layoutParams.height = stickerView.getHeight();
        } else if (menuparent != null && menuparent.getVisibility() == View.VISIBLE) {
            layoutParams.width = menuparent.getWidth();
            layoutParams.height = menuparent.getHeight();
        } else if (filterparent != null && filterparent.getVisibility() == View.VISIBLE) {
            layoutParams.width = filterparent.getWidth();
            // The filter panel uses a fixed 150dp height instead of its measured height.
            layoutParams.height = AppUtils.dip2px(150f);
        } else if (framercolorrl_all_new != null && framercolorrl_all_new.getVisibility() == View.VISIBLE) {
            layoutParams.width = framercolorrl_all_new.getWidth();
            layoutParams.height = framercolorrl_all_new.getHeight();
        } else {
            // When no panel is visible, the bar spans the full width at 60dp.
            layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = AppUtils.dip2px(60f);
        }
        // These flags record that a hint animation was visible when the single-picture bar opened.
        if (lottie_adjust.getVisibility() == View.VISIBLE) {
            lottie_adjust.setVisibility(View.GONE);
            restore_pattern_adjust = true;
            AnimationHelper.hideAnimated(lottie_adjust, handler);
        }
        if (lottie_collage_adjust_re.getVisibility() == View.VISIBLE) {
            lottie_collage_adjust_re.setVisibility(View.GONE);
            restore_template_adjust = true;
            AnimationHelper.hideAnimated(lottie_adjust, handler);
        }
        singleparent.setLayoutParams(layoutParams);
        isShowSingleBar = true;
        // The bar's size is updated even when returning early. The early return only skips
        // rebuilding a bar that is already present and visible.
        if (isDiy) {
            if (singlePicBarView_diy != null && singleparent.getVisibility() == View.VISIBLE) {
                return;
            }
        } else if (singlePicBarView != null && singleparent.getVisibility() == View.VISIBLE) {
            return;
        }
        // Bars of either kind are removed first, so singleparent holds at most one bar child.
        if (singlePicBarView != null) {
            singleparent.removeView(singlePicBarView);
            singlePicBarView = null;
            singlePicBarView = null;
        }
        if (singlePicBarView_diy != null) {
            singleparent.removeView(singlePicBarView_diy);
            singlePicBarView_diy = null;
        }
        if (framercolorrl.getVisibility() == View.VISIBLE) {
            showframercolorOne();
        }
        if (isDiy) {
            try {
                createSinglePicBardiy();
                // Editing defaults to true when there is no operation view or no selected diy
                // sticker.
                boolean editable = collageOperationView != null && collageOperationView.getSelectdiysticker() != null
                        ? collageOperationView.getSelectdiysticker().isEditable() : true;
                singlePicBarView_diy.setEditable(editable);
            } catch (Exception e) {
                AppUtils.getCrashLog().record("CREATE SINGLEPIC BAR " + e);
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            singleparent.addView(singlePicBarView_diy, params);
        } else {
            createSinglePicBar();
            if (collageOperationView != null) {
                collageOperationView.onShowSinglePicBar();
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            singleparent.addView(singlePicBarView, params);
        }
        AnimationHelper.showAnimated(singleparent, handler);
        if (!isDiy) {
            // This listener is attached only for the non-diy bar. The selection is cleared and the
            // bar hidden only while it is shown, but setChangeImage(false) runs on every tap.
            collageLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.log("isShowSingleBar  =" + isShowSingleBar);
                    if (isShowSingleBar) {
                        isShowSingleBar = false;
                        collageOperationView.cancelSelected();
                        hideSinglePicBar();
                    }
                    collageOperationView.getCollageView().setChangeImage(false);
                }
            });
        }
    }

    private void showframercolor() {
        initFrameColorAll();
        // The frame colour panel opens at a height of 140dp.
        hideAllView(framercolorrl_all_new, AppUtils.dip2px(140f), BaseEditActivity.MenuType.Border);
        AnimationHelper.showSlideUp(framercolorrl_all_new, handler);
    }

    private String localvalue;

}
