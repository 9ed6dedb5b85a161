package mobi.alriro.common.activity;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import midatix.github.com.base_libs.Utils.AnimationUtils;
import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.StatusBarUtils;
import midatix.github.com.base_libs.view.DragAlertView;

import collage.maker.main.Dimens;
import collage.maker.main.ThemeColors;
import collage.maker.main.ViewIds;
import app.collage.ui.DiyToolBar;
import app.collage.ui.ImageToolBar;
import app.collage.ui.StickerListView;
import collage.maker.pattern.PatternView;

import midatix.github.com.base_libs.Utils.Logger;

import app.gpu.filter.AppConfig;
import midatix.github.com.base_libs.Utils.BitmapCropper;
import midatix.github.com.base_libs.Utils.OnBitmapCropFinishListener;
import lib.base.common.core.listener.ClickBeanHolder;
import app.billing.SubscriptionManager;
import app.download.BaseDownloader;
import app.download.DownloadManager;
import app.collage.base.BaseCollageActivity;
import d.a.a.a.b0.sticker.StickerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import mobi.alriro.common.application.FotoCollageApplication;
import mobi.alriro.common.view.CollageOperationView;
import mobi.alriro.common.view.ShadowFrameSticker;
import mobi.alriro.module_bgview.newbgview.BackgroundPanelView;
import mobi.alriro.module_collage.CollageTemplateManager;
import mobi.alriro.module_collage.CollageView;
import mobi.alriro.module_collage.layout.CollageTemplateItem;
import mobi.alriro.module_collage.model.TemplateSaver;
import mobi.alriro.module_collage.layout.LayoutImageView;
import mobi.alriro.module_collage.layout.puzzle.LayoutPuzzle;
import mobi.alriro.module_collage.model.puzzle.PuzzleCollector;
import mobi.alriro.module_collage.model.puzzle.PuzzleFactory;
import mobi.alriro.module_collage.view.CollageIconView;
import mobi.alriro.newsticker.frame.FrameSelectorView;
import mobi.alriro.newsticker.sticker.StickerTabView;
import mobi.alriro.textsticker.instatetext.edit.TextEditView;
import mobi.alriro.textsticker.instatetext.textview.InstaTextView;

/**
 * Collage editing screen. Back presses, lifecycle autosave and template switching all depend on
 * which mode is active: plain collage, isdiy or isonepic.
 */
public class TemplateCollageActivity extends BaseCollageActivity implements FragmentManager.OnBackStackChangedListener, ClickBeanHolder {
    private boolean mUserClick;
    CollageOperationView collageOperationView;
    private InstaTextView instaTextView;
    private ArrayList<LayoutPuzzle> puzzles;
    public ArrayList<AppConfig> list;
    public boolean isStrawSelect;
    public boolean isShowSingleBar;
    private ArrayList<Uri> uriList;
    private BackgroundPanelView bgView;
    private PatternView patternView;
    private StickerListView bottomBarView;
    private boolean listshow = false;
    private boolean isShowShadow = true;
    private CollageIconView iconListView;
    private ImageToolBar singlePicBarView;
    private DiyToolBar singlePicBarView_diy;
    private RelativeLayout bottommenu;
    private View mGuideLayout;
    private FrameSelectorView framerlayout;
    private int templateNumber;
    private boolean isCreate = true;
    private RelativeLayout adjustfiltermenu;
    private ShadowFrameSticker selectdiysticker;
    private RelativeLayout framercolorrl;
    public LinearLayout real_show_color_ll;
    private StickerTabView stickerView;
    private boolean canClickDiyEditor = true;
    public DragAlertView drag_alert_view;
    public View drag_alert_view_rl;
    public View question_mark;
    private LinearLayout shadow_lin;
    //单张图操作界面
    private RelativeLayout singleparent;
    private RelativeLayout square_top_bar;
    private boolean mIsNotCloseSingleBar;
    private boolean singleparentDone = true;
    private View cr;
    private boolean mFromHistory = false;
    public boolean mFromDraft = false;
    private boolean mLoadingDone = false;
    private boolean mPopIsShow;
    private boolean mIsTempDraft = false;
    private boolean mIsClickShare;
    private boolean mIsFromSend;
    private View bottombt;
    private View bottombtPro;
    private View hideTop;
    private View hideBottom;
    private String tempHistoryDir;

    private View framercolorrl_all_new;


    /**
     * Replaces the image in the selected cell with uri. One- and two-image collages update the
     * lists, rebuild through iniPuzzle and return before any cropping. Larger collages update the
     * lists only when the template's cell count matches, then crop asynchronously to the cell
     * size.
     */
    public void onHasSelected(final Uri uri) {
        BitmapCropper bitmapCropper = new BitmapCropper();
        // With no selected cell this returns before any list is touched.
        if (collageOperationView == null || collageOperationView.getSelectedLayout() == null || collageOperationView.getSelectedLayout().getSelectedImageLayout() == null)
            return;
        final LayoutImageView imageView = collageOperationView.getSelectedLayout().getSelectedImageLayout();

        if (uriList == null) return;
        if (uriList.size() == 1) {

            try {
                hideSinglePicBar();
                uriList.set(0, uri);
                if (collageOperationView.imageUris != null && collageOperationView.imageUris.size() == 1) {
                    collageOperationView.imageUris.set(0, uri);
                }
                setimgs(true);
                collageOperationView.lastLayout = null;
                recyAppUriList(uriList);
                iniPuzzle(61);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        } else if (uriList.size() == 2) {
            try {
                hideSinglePicBar();
                // If the cell's original uri is not in uriList, indexOf gives -1 and set throws.
                // The catch below absorbs it, so no list is changed, but the single bar has
                // already been hidden.
                int flag = uriList.indexOf(imageView.getOriImageUri());
                uriList.set(flag, uri);
                if (collageOperationView.imageUris != null && collageOperationView.imageUris.size() == 2) {

                    collageOperationView.imageUris.set(flag, uri);
                }
                setimgs(true);
                collageOperationView.lastLayout = null;
                recyAppUriList(uriList);
                iniPuzzle(62);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;

        } else if (puzzles.get(templateNumber).getImageLayouts().size() == uriList.size()) {
            if (uriList.size() == 1) {
                uriList.set(0, uri);
            } else {
                for (int i = 0; i < uriList.size(); i++) {
                    // This compares by reference, so only the same Uri instance is replaced. An
                    // equal but distinct Uri leaves both lists unchanged.
                    if (uriList.get(i) == imageView.getOriImageUri()) {
                        uriList.set(i, uri);
                        if (collageOperationView.imageUris != null && collageOperationView.imageUris.size() > i) {
                            collageOperationView.imageUris.set(i, uri);
                        }
                        break;
                    }
                }
            }

            setimgs(false);
            recyAppUriList(uriList);

        }
        // Reached only with three or more images. The crop runs even when the template's cell
        // count differs from the list size.
        if (uri == null || imageView == null) return;
        bitmapCropper.setSource(this, uri, imageView.getImageSize());
        bitmapCropper.setOnFinishListener(new OnBitmapCropFinishListener() {
            @Override
            public void onBitmapCropFinish(Bitmap bitmap) {
                // The bitmap may be null or already recycled by the time the callback runs. In
                // that case the cell keeps its old image.
                if (bitmap != null && !bitmap.isRecycled()) {
                    collageOperationView.replaceSelectedImage(bitmap, uri);
                }
            }
        });
        bitmapCropper.start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is ignored while singleparentDone is false.
            if (singleparentDone == false) {
                return false;
            }
            if (mGuideLayout != null && mGuideLayout.getVisibility() == View.VISIBLE) {
                mGuideLayout.setVisibility(View.GONE);
                return false;
            }
            if (real_show_color_ll != null) {
                isStrawSelect = false;
                real_show_color_ll.setVisibility(View.GONE);
            }
            Logger.log("返回监听");

            // This tests for the bars existing, not for them being visible. Once either bar has
            // been created, this branch wins and the panels below are not reached by this press.
            if (singlePicBarView != null || singlePicBarView_diy != null) {

                hideSinglePicBar();
                if (!isdiy) {
                    isShowSingleBar = false;
                    collageOperationView.restoreCollage();  //退回整拼
                }
            } else if (listshow) {
                hidelistmenu();
            } else if (adjustfiltermenu.getVisibility() == View.VISIBLE) {
                hideadjustfilter();
            } else if (instaTextView != null) {
                // A text sticker with no text sends the user back to the picture chooser.
                if (!instaTextView.hasText()) {
                    startchoosepic(true);
                } else {
                    hidelistmenu();
                    instaTextView = null;
                }
            }else if(framercolorrl_all_new!=null&&isdiy&&framercolorrl_all_new.getVisibility()== View.VISIBLE){
                hiddenframecolor();
            } else if (framercolorrl.getVisibility() == View.VISIBLE) {
                restoreColorFramer();
            }else if(mPopIsShow){
                hideCropPop();
            } else {
                dialogCancel();
            }

            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The cache path is saved here and restored in onResume. A change made elsewhere while
        // paused is undone on return, unless mIsFromSend is set.
        if (!mIsFromSend) {
            tempHistoryDir = AppUtils.cachePath;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        System.gc();
        System.runFinalization();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!mIsFromSend && tempHistoryDir != null) {
            AppUtils.cachePath = tempHistoryDir;
        }
        mIsClickShare = false;
        mUserClick = false;
        // isCollage is true only when neither isdiy nor isonepic is set.
        if (isdiy || isonepic) {
            isCollage = false;
        } else isCollage = true;
        if (bottomBarView != null)
            bottomBarView.refresh();
        DownloadManager.context=this;
        hideBottom.setVisibility(View.GONE);
        hideTop.setVisibility(View.GONE);
        if (SubscriptionManager.hasAnyPurchase(this)) {
            hideAd();
            bottombt.setVisibility(View.VISIBLE);
            bottombtPro.setVisibility(View.GONE);
            if (iconListView != null)
                iconListView.notifyDataChanged();
        }
        doSticker();

        // One-time setup. isCreate is cleared only after the uriList check passes, so a null list
        // makes a later resume retry the setup.
        if (isCreate) {
            if (uriList == null) return;
            iniPuzzle(0);
            if (!mFromDraft)
                doUserFavoriteBg();

            collageOperationView.setClickDiyEditor(new CollageOperationView.DiyEditorListener() {
                @Override
                public void ClickEditor(ShadowFrameSticker diySticker) {
                    if (canClickDiyEditor) {
                        //如果值岁0，表示当前是关闭、、如果不为空，则判断赋值
                        if (singlePicBarView_diy == null || singleparent.getVisibility() == View.GONE) {
                            Logger.logAction();
                            if (!isonepic) showSinglePicBar(true);
                        } else if (singlePicBarView_diy != null && singleparent.getVisibility() != View.GONE) {
                            if (selectdiysticker == diySticker) {
                                if (!isonepic) hideSinglePicBar();
                            }
                        }
                        // Debounce: further editor clicks are ignored for 500 ms, and
                        // selectdiysticker records the sticker for the hide-on-reselect check
                        // above.
                        canClickDiyEditor = false;
                        selectdiysticker = diySticker;
                        handler.postDelayed(new java.lang.Runnable() {
                            @Override
                            public void run() {
                                canClickDiyEditor = true;
                            }
                        }, 500);
                    }
                }

                @Override
                public void endloaddiy() {

                }

                @Override
                public void delimg(ArrayList<Uri> files) {
                    if (collageOperationView != null) {
                        StickerView view = collageOperationView.transformPanel;
                        if (view != null) {
                            // mIsNotCloseSingleBar stays true for 500 ms after a delete.
                            mIsNotCloseSingleBar = true;
                            view.setDeleteVisible(false);
                            collageOperationView.postDelayed(new java.lang.Runnable() {
                                @Override
                                public void run() {
                                    mIsNotCloseSingleBar = false;
                                }
                            }, 500);
                        }
                    }
                    // A null list clears uriList. Otherwise uriList becomes the caller's list
                    // object itself.
                    if (files == null) {
                        uriList.clear();
                    } else {
                        uriList = files;
                    }
                    // A list shorter than padding - 1 marks the sticker list as not full. For
                    // example, with padding 10 a list of 8 reopens it and a list of 9 is full.
                    if (uriList != null && uriList.size() < AppUtils.padding - 1 && bottomBarView != null) {
                        bottomBarView.setisfull(false);
                    }
                }


                @Override
                public void updatesingle() {
                    if (singlePicBarView_diy != null && singleparent.getVisibility() == View.VISIBLE) {
                        if (collageOperationView.getSelectdiysticker() != null) {
                            boolean hasFilter = collageOperationView.getSelectdiysticker().hasOpaqueCorners();
                            singlePicBarView_diy.setFilterVisible(hasFilter);
                        }
                    }
                }

                @Override
                public void hidesingle() {
                    if (singlePicBarView_diy != null && singleparent.getVisibility() != View.GONE) {
                        hideSinglePicBar();
                    }
                }

                public void onlogtouch() {
                    showSinglePicBar(true);
                }

                @Override
                public void swapcollage(ArrayList<Uri> files) {
                    // Swapping has no effect on a single-image collage.
                    if (uriList.size() != 1) {
                        uriList = files;
                        setimgs(false);
                    }
                }

            });
            isCreate = false;
            collageOperationView.sethidesingle(new CollageView.FeedbackListener() {
                public void hidesinglemenu() {

                }

                @Override
                public void toMailFeedback() {
                    toFeedback(TemplateCollageActivity.this);
                }

                @Override
                public void unknownError() {
                    startchoosepic(false);
                }
            });
            // The bar is sized from the image count known at creation time.
            bottomBarView = new StickerListView(this, this, isdiy, isonepic, uriList.size(),false);
            if (uriList != null && isdiy && uriList.size() == AppUtils.padding - 1) {
                bottomBarView.setisfull(true);
            }
            // The shadow option is offered only for a single image with a template number below
            // 17.
            if ((getlocalvalue() < 17) && uriList.size() == 1) {
                if (!isdiy && !isonepic) {
                    collageOperationView.setShadow(isShowShadow);
                    bottomBarView.setShadowImage(isShowShadow);
                    bottomBarView.setShadowShow(true);
                }
            } else {
                if (!isdiy && !isonepic) {
                    collageOperationView.setShadow(false);
                    bottomBarView.setShadowShow(false);
                }
            }
            if (uriList.size() == AppUtils.padding - 1) {
                bottomBarView.setisfull(true);
            }
            bottommenu.addView(bottomBarView);
            checkDiyCutGuide();
        }
        shadow_lin.setVisibility(View.GONE);
        // The text editor's full size is read 500 ms later so that cr has been laid out. Before
        // layout its width and height are 0.
        handler.postDelayed(new java.lang.Runnable() {
            @Override
            public void run() {
                TextEditView.fullHeight = cr.getHeight();
                TextEditView.fullWidth = cr.getWidth();
            }
        }, 500);
        if (bgView != null) bgView.refreshShopItem();

    }


    @Override
    public void onItemClick(View view, int position) {

        // The clicked item is identified by the label of its first TextView child. The view must
        // be a ViewGroup, or the cast throws.
        if (!AppUtils.canProceed())
            return;
        if (collageOperationView != null)
            collageOperationView.clearSelection();
        if (view != null) {
            ViewGroup vg = (ViewGroup) view;
            for (int i = 0; i < vg.getChildCount(); i++) {
                View childView = vg.getChildAt(i);
                if (childView instanceof TextView) {
                    dobottomclick(((TextView) childView).getText().toString());
                    break;
                }
            }
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // The template list is built only on the first start and only in plain collage mode. An
        // empty or null image list sends the user back to the chooser instead.
        if (isCreate && !isdiy && !isonepic) {
            if (uriList == null || uriList.size() == 0) {
                startchoosepic(false);
                return;
            }
            List<CollageTemplateItem> items = CollageTemplateManager.getInstance(getApplication()).getTemplates(uriList.size());
            puzzles = new ArrayList<>();
            PuzzleCollector collector = new PuzzleCollector();
            for (CollageTemplateItem item : items) {
                // Each template gets its own factory, since build() produces one puzzle per
                // factory.
                PuzzleFactory factory = new PuzzleFactory(getApplication(), this.getResources().getDimensionPixelOffset(Dimens.itemSpacing));
                collector.addLayout(item.getLayoutData(), factory);
                LayoutPuzzle puzzle = factory.build();
                // Icon path from the template file name. With 3 images and path "x/t5.json", it
                // becomes "collage_icon/3/t5.png".
                puzzle.setIconPath("collage_icon/" + uriList.size() + File.separator
                        + item.getPath().substring(item.getPath().lastIndexOf("/") + 1, item.getPath().lastIndexOf(".")) + ".png");
                puzzles.add(puzzle);
            }
            if (iconListView == null) {
                initrec();
            }
            setimgs(false);
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Autosave runs only after loading has finished and when the stop was not caused by an
        // in-app action that set mUserClick. onResume resets that flag.
        if (mLoadingDone && !mUserClick) {
            saveHistory(collageOperationView.getResultBitmap());
            saveDraft();
            mIsTempDraft = true;
        }
        if (!mIsClickShare) {
            System.gc();
            System.runFinalization();
        }
    }

    @Override
    protected void paddingRootView() {
        super.paddingRootView();
        StatusBarUtils.setStatusBarStyle(this, false, true);
        StatusBarUtils.setStatusBarColor(this, ThemeColors.statusBarColor);
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
        // Some devices report a status bar height of 0, so 42 dp is used instead.
        if (statusBarHeight == 0) {
            statusBarHeight = AppUtils.dpToPx(42.0F);
        }
        View statusPaddingView = findViewById(ViewIds.statusPaddingView);
        statusPaddingView.setPadding(0, statusBarHeight, 0, 0);
    }

    /**
     * Reselecting the current template does nothing. A new choice is saved per image count before
     * it is applied.
     */
    public void setTemplateCollage(int templateNumber) {
        if (this.templateNumber == templateNumber)
            return;
        TemplateSaver.save(getApplicationContext(), uriList.size(), templateNumber);
        if ((templateNumber < 17) && uriList.size() == 1) {
            if (!isdiy && !isonepic) {
                bottomBarView.setShadowShow(true);
                collageOperationView.setShadow(true);
            }
        } else {
            if (!isdiy && !isonepic) {
                bottomBarView.setShadowShow(false);
                collageOperationView.setShadow(false);
            }
        }
        iconListView.setSelected(templateNumber);
        mFromHistory = false;
        // This tests the previous templateNumber, before it is overwritten. Leaving a two-image
        // template above 42 clears lastLayout and rebuilds with mode 62.
        if (uriList.size() == 2 && this.templateNumber > 42) {
            this.templateNumber = templateNumber;
            collageOperationView.lastLayout = null;
            iniPuzzle(62);

        } else {
            this.templateNumber = templateNumber;
            iniPuzzle(2);
        }
        // This marks the save state as changed so that the new template is taken into account when
        // saving.
        getSaveClickBean().setTemplateChanged(true);
    }


    public void showViewPager(ResourceCategory resourceCategory) {
        square_top_bar.setVisibility(View.INVISIBLE);
        if (resourceCategory == ResourceCategory.Frame) {
            if (framerlayout != null)
                framerlayout.showView();
        } else if (resourceCategory == ResourceCategory.Bg) {
            if (bgView != null)
                bgView.showPagesAnimated();
        } else if (resourceCategory == ResourceCategory.Sticker) {
            if (stickerView != null)
                stickerView.showPager();
        } else if (resourceCategory == ResourceCategory.Pattern) {
            if (patternView != null)
                patternView.show();

        }

    }


    /**
     * Opens a mail intent with the crash log attached. Any failure is swallowed, so nothing is
     * sent and the user stays on this screen.
     */
    public void toFeedback(Activity activity) {
        try {
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("application/octet-stream");
            String[] sendToMail;
            if (AppUtils.appName.equals("YouCollage")) {
                sendToMail = new String[]{"feedback.one@mail.example"};
            } else {
                sendToMail = new String[]{"feedback.two@mail.example"};
            }
            String[] sendCCMail = new String[]{};
            i.putExtra(Intent.EXTRA_EMAIL, sendToMail);
            i.putExtra(Intent.EXTRA_CC, sendCCMail);
            if (AppUtils.appName.equals(AppUtils.collageMakerAppName)) {
                i.putExtra(Intent.EXTRA_SUBJECT, "Feedback to CollageMaker" + FotoCollageApplication.appVersionName);
            } else if (AppUtils.appName.equals(AppUtils.fotoCollageAppName)) {
                i.putExtra(Intent.EXTRA_SUBJECT, "Feedback to FotoCollage" + FotoCollageApplication.appVersionName);
            } else if (AppUtils.appName.equals(AppUtils.inSquareAppName)) {
                i.putExtra(Intent.EXTRA_SUBJECT, "Feedback to InSquare" + FotoCollageApplication.appVersionName);
            } else if (AppUtils.appName.equals(AppUtils.photoEditorAppName)) {
                i.putExtra(Intent.EXTRA_SUBJECT, "Feedback to PhotoEditor" + FotoCollageApplication.appVersionName);
            } else if (AppUtils.appName.equals("YouCollage")) {
                i.putExtra(Intent.EXTRA_SUBJECT, "Feedback to YouCollage" + FotoCollageApplication.appVersionName);
            }
            i.putExtra(Intent.EXTRA_TEXT, "");
            File file = new File(BaseDownloader.getDownloadDir("").getAbsolutePath() + "/photocollage/log/crash.log");
            // The authority is the package name, so a FileProvider must be declared under that
            // authority. A file outside its configured paths throws, and the catch below handles
            // it.
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName(), file);
            i.putExtra(Intent.EXTRA_STREAM, uri);
            Intent chooser = Intent.createChooser(i, "Choose Email Client");
            // Setting mUserClick keeps onStop from autosaving while the mail app is open.
            mUserClick = true;
            startActivityForResult(i, 1033);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startCollageAnimation() {

        if (null != drag_alert_view_rl) {
            AnimationUtils.startAnimation(drag_alert_view);
            drag_alert_view_rl.setVisibility(View.VISIBLE);
            question_mark.setVisibility(View.GONE);
        }
    }

    /**
     * Reapplies padding, margin and corner rounding to the current puzzle after an adjustment, and
     * marks the adjustment as changed for saving.
     */
    public void updateAdjust() {
        if (collageOperationView != null) {
            getSaveClickBean().setAdjustChanged(true);
            // Puzzles with fixed padding get -1 instead of the current padding value.
            if (collageOperationView.getPuzzle().getInfo().hasFixedPadding()) {
                collageOperationView.setAllpadding2(-1.0F);
                collageOperationView.setLayoutScale(collageOperationView.getMarginLayout(),false);
            } else {
                collageOperationView.setAllpadding2(collageOperationView.getPaddingLayout());
                collageOperationView.setLayoutScale(collageOperationView.getMarginLayout(),false);
            }
            // A round value of exactly 0 is not reapplied. Round-enabled puzzles get 0.0009f
            // rather than the current value.
            if (collageOperationView.getLayoutRound() != 0.0F) {
                if (collageOperationView.getPuzzle().getInfo().isRoundEnabled()) {
                    collageOperationView.setLayoutRound(0.0009f);
                } else {
                    collageOperationView.setLayoutRound(collageOperationView.getLayoutRound());
                }
            }
        }
    }
}
