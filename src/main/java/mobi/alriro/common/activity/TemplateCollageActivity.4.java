package mobi.alriro.common.activity;

import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import app.collage.common.R;
import app.collage.ui.DiyToolBar;
import app.collage.ui.ImageToolBar;
import app.collage.ui.StickerListView;
import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.CameraErrorStore;
import midatix.github.com.base_libs.Utils.FilterType;
import midatix.github.com.base_libs.Utils.ScreenUtils;
import midatix.github.com.base_libs.Utils.display.DisplayUtils;
import midatix.github.com.base_libs.bean.PatternChangeBean;
import midatix.github.com.base_libs.bean.history.DraftBean;
import midatix.github.com.base_libs.bean.history.HistoryDataBean;
import midatix.github.com.base_libs.sticker.OldSticker;
import midatix.github.com.diy_sticker.NewCutoutActivity;
import com.example.module_gallery.GalleryState;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.isseiaoki.simplecropview.crop.CropForOnepicActivity;

import app.collage.base.BaseCollageActivity;
import midatix.github.com.base_libs.Utils.BitmapCache;
import midatix.github.com.base_libs.Utils.BitmapCropper;
import midatix.github.com.base_libs.Utils.OnBitmapCropFinishListener;
import lib.base.common.core.listener.ClickBeanHolder;
import app.billing.SubscriptionManager;
import app.download.BaseDownloader;
import d.a.a.a.b0.sticker.StickerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import mobi.alriro.common.share.ShareActivity;
import mobi.alriro.common.utils.UriBitmapItem;
import mobi.alriro.common.view.CollageOperationView;
import mobi.alriro.common.view.ShadowFrameSticker;
import mobi.alriro.module_bgview.newbgview.BackgroundPanelView;
import mobi.alriro.module_collage.CollageTemplateManager;
import mobi.alriro.module_collage.CollageView;
import mobi.alriro.module_collage.layout.CollageLayoutUtils;
import mobi.alriro.module_collage.layout.CollageTemplateItem;
import mobi.alriro.module_collage.layout.LayoutImageView;
import mobi.alriro.module_collage.view.CollageIconView;
import mobi.alriro.newsticker.frame.FrameSelectorView;
import mobi.alriro.newsticker.sticker.StickerTabView;
import midatix.github.com.base_libs.Utils.Logger;

/**
 * 拼接页面
 */

public class TemplateCollageActivity extends BaseCollageActivity
        implements FragmentManager.OnBackStackChangedListener, ClickBeanHolder {


    private int templateNumber;

    CollageOperationView collageOperationView;
    FrameLayout collageLl;



    /**
     * This width stays 0 unless it is set. Every branch of changesize scales from it, so a 0 value
     * gives a zero-sized layout.
     */
    private int MaxShowWidth = 0;//图片最大自适应宽度
    private int MaxShowHeight = 0;//初始图片最大自适应高度


    private StickerListView bottomBarView;//按钮列表
    private ImageToolBar singlePicBarView;//下部单个操作页面
    private DiyToolBar singlePicBarView_diy;

    private RelativeLayout singleparent;
    private BackgroundPanelView bgView;//背景背景框

    /**
     * This guards clickNewEditor. It is reset to true 500 ms after each handled click.
     */
    private boolean canClickDiyEditor = true;//防止连点

    private RelativeLayout bottomparent;
    private RelativeLayout frameparent;
    private RelativeLayout stickerparent;

    private FrameSelectorView framerlayout;



    private PatternChangeBean bean;

    public HistoryDataBean historyDataBean;

    public NewCutoutActivity.DIY DiyType = null;

    private StickerTabView stickerView;



    private DraftBean mDraft;
    private CollageIconView iconListView;//中部图标列表
    private boolean mIsFromSend;
    private boolean mIsClickShare;
    private boolean mUserClick;
    private ShadowFrameSticker selectdiysticker;

    private ArrayList<Uri> uriList;

    /**
     * Flip and mirror state is shared by both tool bars, so each new bar starts with the current
     * selection.
     */
    boolean mirror = false;
    boolean flip = false;



    public boolean mFromDraft = false;
    int scalepos;

    /**
     * 调整图片尺寸
     */
    private void changesize(float width, float height) {
        historyDataBean.width = width;
        historyDataBean.height = height;
        // Both values equal -1 only here. This branch recomputes MaxShowHeight from the screen
        // height minus 105dp and the banner height, and the banner height counts as 0 on
        // low-resolution devices. In diy mode the full real screen height is used instead.
        if (width == -1 && width == height) {
            int imgHeight = (int) getResources().getDimension(
                    R.dimen.banner_img_h);//布局的高度
            int bottombar = imgHeight;

            if (AppUtils.isLowResolution()) {
                bottombar = 0;
            }
            MaxShowHeight = DisplayUtils.getScreenHeight(getBaseContext())
                    - DisplayUtils.dp2px(getBaseContext(), 105) - bottombar;
            if (isdiy) {
                MaxShowHeight = DisplayUtils.getRealScreenHeight(getWindowManager());
            }
            CollageLayoutUtils.setSize(MaxShowWidth, MaxShowHeight);
            CollageLayoutUtils.apply(getApplication());

        } else if (width == height && width == 0) {//diy
            Bitmap getBitmap = null;
            try {
                OldSticker frameSticker = (OldSticker) collageOperationView.getSurfaceView().getDiyStickers().get(0);
                Bitmap bitmap = frameSticker.getBitmapHolder().getBitmap();
                getBitmap = bitmap;
                changesize(bitmap.getWidth(), bitmap.getHeight());
            } catch (Exception e_2) {
                e_2.printStackTrace();
            }
            collageOperationView.setIsdiyeditor(false);

            if (getBitmap != null && !getBitmap.isRecycled()) {
                collageOperationView.setonepicshow(getBitmap);
            }
        } else if (width == height) {//正方形
            CollageLayoutUtils.setSize(MaxShowWidth, MaxShowWidth);
            CollageLayoutUtils.apply(getApplication());
        } else if (width < height) {//竖的
            CollageLayoutUtils.setSize(MaxShowWidth, MaxShowWidth);
            int bottombar = (int) getResources().getDimension(
                    R.dimen.bottom_tool_h);
            // The bottom tool bar takes no height on low resolution, in diy mode or for
            // subscribers, so the canvas can grow by that much.
            if (AppUtils.isLowResolution() || isdiy || SubscriptionManager.isSubscribed(AppUtils.applicationContext)) {
                bottombar = 0;
            }

            MaxShowHeight = ScreenUtils.getScreenHeight(getBaseContext()) - AppUtils.dpToPx(45) - AppUtils.dpToPx(60)
                    - DisplayUtils.getStatusBarHeight(AppUtils.applicationContext) - bottombar;
            Logger.log("内布局的高度 " + MaxShowHeight);
            collageLl.post(new Runnable() {
                @Override
                public void run() {
                    int aHeight = collageLl.getHeight();
                    Logger.log("外布局的高度 " + MaxShowHeight);
                }
            });

            // This fits the ratio inside MaxShowWidth by MaxShowHeight. With a 720 max width, a
            // 1000 max height and a 3:4 ratio, 1000*3/4 = 750 exceeds 720, so the size becomes
            // 720x960. With 9:16, 1000*9/16 = 562.5 fits, so the size becomes 562.5x1000.
            if (MaxShowHeight * width / height > MaxShowWidth) {//适应最大宽
                CollageLayoutUtils.setSize(MaxShowWidth, MaxShowWidth * height / width);
                Logger.log("设置布局的高度 720," + 720f * height / width);
            } else {//适应最大高
                CollageLayoutUtils.setSize(MaxShowHeight * width / height, MaxShowHeight);
                Logger.log("设置布局的高度 " + MaxShowHeight * width / height + "," + MaxShowHeight);
            }
            CollageLayoutUtils.apply(getApplication());

        } else {//横的
            // In landscape the width is capped at MaxShowWidth and the height follows the ratio.
            // For example, 720 at 4:3 gives 720x540.
            CollageLayoutUtils.setSize(MaxShowWidth, MaxShowWidth * height / width);
            CollageLayoutUtils.apply(getApplication());
        }


        // aspectScale is sqrt(width*height / width^2), which is sqrt(height/width). For example, a
        // 720x960 layout gives sqrt(960/720), about 1.155.
        float s = (float) (CollageLayoutUtils.width * CollageLayoutUtils.height);
        float s_1 = (float) (CollageLayoutUtils.width * CollageLayoutUtils.width);
        CollageOperationView.aspectScale = (float) Math.sqrt(s / s_1);


        // The sticker view receives half the layout size, not the full size.
        StickerView.screenWidth = (int) CollageLayoutUtils.width / 2;
        StickerView.screenHeight = (int) CollageLayoutUtils.height / 2;


        if (collageOperationView != null && collageOperationView.getBgImageView() == null) {
        }


    }


    //isfirst 第一次进入
    private void checkDiyCutGuide() {
        // StartTimes defaults to 1 when absent. Up to the second start the guide is not shown, and
        // its flag is written as false, the value the read below then finds.
        boolean isfirst = (Integer) CameraErrorStore.get(
                TemplateCollageActivity.this, "StartTimes", "StartTimes", 1) <= 2 ? true : false;
        if (isfirst) {

            CameraErrorStore.put(this, "show_diy_cut_guide",
                    "show_diy_cut_guide", false);
            return;
        }
        if (mIsFromSend) {
            return;
        }
        boolean showDiyLineGuide = false;
        try {
            // If the stored value is missing the guide shows by default. If it is not a boolean
            // the cast throws and the guide stays hidden.
            showDiyLineGuide = (boolean) CameraErrorStore.get(
                    this, "show_diy_cut_guide", "show_diy_cut_guide", true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (showDiyLineGuide) {
            final View tipsView = findViewById(R.id.imageview_tips);
            final View tipsOutView = findViewById(R.id.tips_out);
            tipsView.setVisibility(View.VISIBLE);
            tipsOutView.setVisibility(View.VISIBLE);
            tipsOutView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tipsView.setVisibility(View.GONE);
                    tipsOutView.setVisibility(View.GONE);
                    bottomBarView.recyclerView.s1(0);

                    CameraErrorStore.put(
                            TemplateCollageActivity.this, "show_diy_cut_guide",
                            "show_diy_cut_guide", false);
                }
            });

            if (isonepic) {
                bottomBarView.recyclerView
                        .k1(3);
            } else if (isdiy) {
                bottomBarView.recyclerView
                        .k1(1);
            } else {
                bottomBarView.recyclerView
                        .k1(2);
            }
        }

    }



    private void clickNewEditor() {
        if (canClickDiyEditor) {
            if (singlePicBarView_diy != null && singleparent.getVisibility() != View.GONE) {
                if (!isonepic) {
                    hideSinglePicBar();
                }
            } else {
                Logger.trace();
                if (!isonepic) {
                    showSinglePicBar(true);
                }
            }

            // Clicks within 500 ms after a handled click are ignored. The timer also starts in
            // one-picture mode, where the bar is never toggled.
            canClickDiyEditor = false;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    canClickDiyEditor = true;
                }
            }, 500);
        }
    }

    private void clickShareBtn() {
        if (!AppUtils.canProceed()) {
            return;
        }

        android.content.Intent sendIntent = new android.content.Intent(TemplateCollageActivity.this, ShareActivity.class);

        //图片
        Bitmap share = AppUtils.previewBitmap;
        if (share != null && !share.isRecycled()) {
            AppUtils.previewBitmap = null;
        }
        sendIntent.putExtra("isCollage", isCollage);
        sendIntent.putExtra("isOnepic", isonepic);
        sendIntent.putExtra("isDiy", isdiy);
        // The fresh result bitmap must be assigned before saveHistory, which is handed this field.
        // The old preview is only dropped from the field, never recycled here.
        AppUtils.previewBitmap = collageOperationView.getResultBitmap();

        // This is true only for a single picture at scalepos 0, and then it takes
        // CropForOnepicActivity.i. Every other case resets it to false.
        AppUtils.isFirstRun = isonepic && scalepos == 0 ? CropForOnepicActivity.i : false;

        mUserClick = true;
        // A collage opened from a draft is not saved again as a favorite.
        if (!mFromDraft) {
            saveUserFavorite();
        }
        saveHistory(AppUtils.previewBitmap);
        saveDraft();
        mIsClickShare = true;

        // Request code 1112 identifies the share screen's result.
        startActivityForResult(sendIntent, 1112);
        setlocalvalue();

        AppUtils.getInstance().logEvent("[Edit] Click Share");

        try {
            List<CollageTemplateItem> templates = CollageTemplateManager.getInstance(getApplication())
                    .getTemplates(uriList.size());
            CollageTemplateItem collageTemplateItem = templates.get(templateNumber);

            if (uriList != null && uriList.size() != 0) {
                int SIZE = uriList.size();

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void clickTempDraft() {
        String mDraftPath = BaseDownloader.getDirectory("/.draft").getPath() + "/draft.json";
        String strJson = AppUtils.readFileToString(mDraftPath);
        List<DraftBean> mListDraft;
        Gson gson = new Gson();

        try {
            // An unreadable file, or an empty one for which Gson returns null, becomes an empty
            // list. The file is rewritten either way.
            mListDraft = gson.fromJson(strJson,
                    new TypeToken<List<DraftBean>>() {
                    }.getType());
        } catch (Exception e) {
            mListDraft = new ArrayList<DraftBean>();
        }
        if (mListDraft == null) {
            mListDraft = new ArrayList<DraftBean>();
        }
        Iterator<DraftBean> iter = mListDraft.iterator();
        while (iter.hasNext()) {
            DraftBean bean = iter.next();
            // Only the first draft with a matching id is removed. The break right after
            // List.remove is required, because advancing this iterator after a direct removal
            // throws ConcurrentModificationException. mDraft and every stored draft id must be
            // non-null here.
            if (bean.getDraftId().equals(mDraft.getDraftId())) {
                mListDraft.remove(bean);
                break;
            }
        }
        Gson gson2 = new Gson();
        AppUtils.writeStringToFile(mDraftPath, gson2.toJson(mListDraft));
    }

    private void delpic() {

        if (collageOperationView.getSelectedLayout().getSelectedImageLayout() == null) {
            return;
        }
        hideSinglePicBar();
        LayoutImageView mSelectedImageLayout = collageOperationView
                .getSelectedLayout().getSelectedImageLayout();
        Uri mSelectedut = mSelectedImageLayout.getOriImageUri();
        for (int i = 0; i < uriList.size(); i++) {

            // The Uri is matched by reference, so only the very instance held by the selected
            // image is removed, both here and from the gallery selection.
            if (uriList.get(i) == mSelectedut) {
                uriList.remove(mSelectedut);
            }
        }
        for (int i = 0; i < GalleryState.selectedUris.size(); i++) {
            if (GalleryState.selectedUris.get(i) == mSelectedut) {
                GalleryState.selectedUris.remove(mSelectedut);
            }
        }

        // The shadow is hidden only when exactly 20 images remain.
        if (uriList.size() == 20) {
            bottomBarView.showShadow = false;
        } else {
            bottomBarView.showShadow = true;
        }
        if (uriList != null && uriList.size() == 1) {
            AppUtils.isTablet = false;
        }
        // A saved template of -1 falls back to the default index before it is scrolled to and
        // selected.
        templateNumber = getlocalvalue();
        bottomBarView.updateMode(uriList.size(), templateNumber, true);
        if (templateNumber == -1) {
            templateNumber = getdefultnum();
        }
        iconListView.scrollToItem(templateNumber);
        iconListView.setSelected(templateNumber);
        // The puzzle is rebuilt, the images are set and the icons are refreshed before the new uri
        // list is handed on.
        iniPuzzle(4);
        setimgs(true);
        refreshIcoList(true);
        recyAppUriList(uriList);
    }


    private void createSinglePicBar() {
        singlePicBarView = new ImageToolBar(this);

        singlePicBarView.setFlipSelected(flip);
        singlePicBarView.setMirrorSelected(mirror);
        // With a single image, change and rotate are hidden, and the delete button depends on the
        // image count.
        if (uriList.size() == 1) {
            singlePicBarView.hideChangeAndRotate();
        }
        singlePicBarView.setDeleteVisible(uriList.size());
        singlePicBarView.setSinglePicListener(new ImageToolBar.Listener() {

            @Override
            public void onClick(ImageToolBar.Action action) {
                // cases follow the declaration order of ImageToolBar.Action
                switch (action.ordinal()) {
                    case 0:
                        collageOperationView.restoreCollage();
                        hideSinglePicBar();
                        break;
                    case 1:
                        showSelectPhotoFragment();
                        break;
                    case 2:
                        collageOperationView.refreshCollage();
                        flip = !flip;
                        if (singlePicBarView != null) {
                            singlePicBarView.setFlipSelected(flip);
                        }
                        break;
                    case 3:
                        mirror = !mirror;
                        collageOperationView.resetCollageBorder();
                        singlePicBarView.setMirrorSelected(mirror);
                        break;
                    case 4:
                        collageOperationView.resetCollageLayout();
                        break;
                    case 5:
                        collageOperationView.saveCollage();
                        break;
                    case 6:
                        collageOperationView.cancelCollage();
                        break;
                    case 7:
                        collageOperationView.clearCollageSelection();
                        break;
                    case 8:
                        collageOperationView.setImageMove(CollageView.Direction.TOP);
                        break;
                    case 9:
                        collageOperationView.setImageMove(CollageView.Direction.BOTTOM);
                        break;
                    case 10:
                        collageOperationView.setImageMove(CollageView.Direction.LEFT);
                        break;
                    case 11:
                        collageOperationView.setImageMove(CollageView.Direction.RIGHT);
                        break;
                    case 12:
                        singfilter();
                        break;
                    case 13:
                        croppic(false);
                        break;
                    case 15:
                        // The puzzle is reset before the selected image is removed.
                        resetPuzzle();
                        delpic();
                        break;
                    case 16:
                        collageOperationView.getCollageView().setChangeImage(true);
                        break;
                    default:
                        break;
                }
            }
        });

    }

    private void createSinglePicBardiy() {
        Logger.log("创建");
        singlePicBarView_diy = new DiyToolBar(this,
                collageOperationView.hasTransparentEdges());
        singlePicBarView_diy.setFlipSelected(flip);
        singlePicBarView_diy.setMirrorSelected(mirror);
        singlePicBarView_diy.setSinglePicListener(new ImageToolBar.Listener() {

            @Override
            public void onClick(ImageToolBar.Action action) {

                switch (action) {
                    case BREAK:
                        collageOperationView.restoreCollage();
                        hideSinglePicBar();
                        break;
                    case FILTER:
                        singfilter();
                        // The bar is hidden 1500 ms after the filter, crop and diy crop actions
                        // start, not right away.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                hideSinglePicBar();
                            }
                        }, 1500);
                        break;
                    case CROP:
                        croppic(true);
                        // A plain crop clears DiyType, and a diy crop sets it to DIY_COLLAGE after
                        // croppic has already started.
                        DiyType = null;
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                hideSinglePicBar();
                            }
                        }, 1500);
                        break;
                    case FLIP:
                        flip = !flip;
                        selectstickerchange(false);
                        if (singlePicBarView_diy != null) {
                            singlePicBarView_diy.setFlipSelected(flip);
                        }

                        break;
                    case MIRROR:
                        mirror = !mirror;
                        selectstickerchange(true);
                        if (singlePicBarView_diy != null) {
                            singlePicBarView_diy.setMirrorSelected(mirror);
                        }

                        break;
                    case BOTTOM_DIY:
                        hideSinglePicBar();
                        toBottomDiy();
                        break;
                    case FRAME_DIY:

                        // Any open sticker, background or frame panel is closed before the border
                        // color panel opens, so only one panel shows at a time.
                        if (stickerparent != null && stickerView != null) {
                            if (stickerparent.getVisibility() == View.VISIBLE) {
                                hidebgview(stickerparent, stickerView);
                            }

                        }

                        if (bottomparent != null && bgView != null) {
                            if (bottomparent.getVisibility() == View.VISIBLE) {
                                hidebgview(bottomparent, bgView);
                            }

                        }
                        if (frameparent != null && framerlayout != null) {
                            if (framerlayout.getVisibility() == View.VISIBLE) {
                                hidebgview(frameparent, framerlayout);
                            }

                        }

                        hideSinglePicBar();
                        showframercolorOne();
                        setFirebase("change_border_color");
                        break;
                    case DIYCROP:
                        croppic(false);
                        DiyType = NewCutoutActivity.DIY.DIY_COLLAGE;

                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                hideSinglePicBar();
                            }
                        }, 1500);
                        break;
                    case DELETE_DIY:
                        if (collageOperationView != null) {
                            if (uriList.size() == 1) {
                                collageOperationView.clearAll();
                            } else {
                                collageOperationView.removeDiySticker(collageOperationView.getSelectdiysticker());
                            }
                        }
                    // DELETE_DIY falls through into default, which only breaks. When a single
                    // image is left, everything is cleared instead of one sticker being removed.
                    default:
                        break;
                }
            }
        });

    }

    private void croppic(boolean isShapeCrop) {

        if (isdiy) {
            try {
                // 拿到当前正在编辑的diy生成bitmap 重新裁剪。
                ShadowFrameSticker selectedSticker = collageOperationView.getSelectdiysticker();
                if (selectedSticker != null) {
                    String currentEditorDIYBitmapPath = selectedSticker.name;
                    // The cached original bitmap under "diy_origin_bitmap_" plus the sticker name
                    // is preferred. The sticker's current bitmap is used only when nothing is
                    // cached. Any exception ends the crop silently.
                    Bitmap diybitmap = BitmapCache.get("diy_origin_bitmap_" + currentEditorDIYBitmapPath);
                    if (diybitmap == null) {
                        diybitmap = selectedSticker.getBitmap();
                    }
                    AppUtils.overlayBitmap = diybitmap;
                    startcrop(isShapeCrop);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (isonepic) {
            // In one-picture mode cropping starts without setting overlayBitmap here, so it keeps
            // whatever it held before.
            startcrop(isShapeCrop);
        } else {
            if (collageOperationView.getSelectedLayout() == null) {
                return;
            }

            if (collageOperationView.getSelectedLayout()
                    .getSelectedImageLayout() == null) {
                return;
            }

            LayoutImageView ss = collageOperationView.getSelectedLayout()
                    .getSelectedImageLayout();
            if (ss == null) {//空界面选中
                return;
            }

            UriBitmapItem bitmapItem = (UriBitmapItem) ss
                    .getBitwithuri();

            if (bitmapItem == null) {

                Bitmap initBitmap = ss.getInitBitmap();

                // Without a uri the initial bitmap is used. If that is null too, nothing happens.
                if (initBitmap != null) {

                    FilterType mfiltertype = collageOperationView.getSelectedLayout()
                            .getSelectedImageLayout().getGpuFilterType();
                    // An unfiltered image goes straight to cropping. A filtered one is passed to
                    // addgputype instead.
                    if (mfiltertype == FilterType.NOFILTER) {
                        AppUtils.overlayBitmap = initBitmap;
                        startcrop(isShapeCrop);
                    } else {
                        addgputype(initBitmap, mfiltertype);
                    }
                    return;
                }

            } else {
                BitmapCropper mBitmapCrop = new BitmapCropper();

                // The source is decoded at the view's image size, and the result arrives through
                // the listener.
                mBitmapCrop.setSource(getApplicationContext(), bitmapItem.getUri(),
                        ss.getImageSize());
                mBitmapCrop.setOnBitmapCropFinishListener(new OnBitmapCropFinishListener() {

                    @Override
                    public void onBitmapCropFinish(Bitmap bitmap) {
                        if (bitmap != null) {
                            // The filter type is read again when the callback runs, from whichever
                            // image is selected at that moment. A null result does nothing.
                            FilterType mfiltertype = collageOperationView.getSelectedLayout()
                                    .getSelectedImageLayout().getGpuFilterType();
                            if (mfiltertype == FilterType.NOFILTER) {
                                AppUtils.overlayBitmap = bitmap;
                                startcrop(isShapeCrop);
                            } else {
                                addgputype(bitmap, mfiltertype);
                            }

                        }
                    }
                });

                mBitmapCrop.start();

            }

        }

    }

}
