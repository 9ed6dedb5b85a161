package mobi.alriro.common.activity;

import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.collage.base.BaseCollageActivity;
import midatix.github.com.base_libs.Utils.BitmapCache;
import midatix.github.com.base_libs.Utils.BitmapCropper;
import midatix.github.com.base_libs.Utils.OnBitmapCropFinishListener;
import lib.base.common.core.listener.ClickBeanHolder;
import midatix.github.com.base_libs.Utils.AnimUtils;
import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.display.DisplayUtils;
import midatix.github.com.base_libs.bean.history.HistoryDataBean;
import midatix.github.com.base_libs.sticker.OldSticker;
import midatix.github.com.base_libs.sticker.StickerController;
import midatix.github.com.base_libs.view.SmartRadioButton;
import midatix.github.com.base_libs.view.tipsview.TipsView;
import midatix.github.com.diy_sticker.NewCutoutActivity;

import collage.editor.res.StringIds;
import app.collage.tools.ColorAdapter;
import collage.editor.res.bean.BackgroundBean;
import com.airbnb.lottie.LottieAnimationView;
import com.isseiaoki.simplecropview.crop.CropActivity;
import com.isseiaoki.simplecropview.crop.CropForOnepicActivity;
import midatix.github.com.base_libs.Utils.Logger;

import java.util.List;

import mobi.alriro.brushcanvas.activity.Tem_BrushActivity;
import mobi.alriro.brushcanvas.activity.Tem_BrushActivity_diy;
import mobi.alriro.common.view.CollageOperationView;
import mobi.alriro.common.view.ShadowFrameSticker;
import mobi.alriro.common.utils.UriBitmapItem;
import mobi.alriro.module_bgview.newbgview.BackgroundPanelView;
import mobi.alriro.module_bgview.newbgview.BackgroundView;
import mobi.alriro.module_collage.layout.LayoutImageView;
import mobi.alriro.module_gpuimage.activity.AdjustFilterActivity;
import mobi.alriro.newsticker.brushsticker.AddStickerActivity;
import mobi.alriro.newsticker.brushsticker.BrushStickerActivity2;
import mobi.alriro.newsticker.frame.FrameSelectorView;
import mobi.alriro.newsticker.sticker.StickerTabView;

/**
 * Collage editor screen. Each bottom tab opens a panel through showlistmenu, and each tool screen
 * is launched for a result. Bitmaps are handed to the next screen through static fields on
 * AppUtils rather than through the Intent.
 */
public class TemplateCollageActivity extends BaseCollageActivity implements
        FragmentManager.OnBackStackChangedListener
        , ClickBeanHolder {


    public SmartRadioButton bottom_template, bottom_board, bottom_ratio;
    private LinearLayout menuparent, scaleparent;
    private RelativeLayout bottomparent;
    private RelativeLayout filterparent;
    private RelativeLayout frameparent;
    private RelativeLayout framercolorrl;
    private RelativeLayout stickerparent;
    private RelativeLayout square_top_bar;

    private RecyclerView colorrec;
    private ColorAdapter coloradapter;

    private boolean listshow = false;

    private BackgroundBean backBg;

    private BackgroundPanelView bgView;    //背景

    private StickerTabView stickerView;

    private FrameSelectorView framerlayout;

    private ShadowFrameSticker selectdiysticker;

    public Bitmap mBitmap;
    public Bitmap blurBit;
    private LottieAnimationView lottie_collage_adjust_re;

    private int bgprogress = 30;

    CollageOperationView collageOperationView;

    private boolean isInSquareCamera = false;

    private TipsView tips_material;

    public boolean mFromDraft = false;

    public HistoryDataBean historyDataBean;

    private boolean mIsRandomBg = false;

    private boolean isNoRatioMode = false;

    private int mDiySelectIndexTemp = -1;

    private boolean mIsFavorite = false;

    //选中的背景颜色
    private int mUserBgColorIndex = 400;
    private int mOnePicClickRatioNum = 0;
    private boolean cangobrush = true;

    private boolean mUserClick;

    private int seladjustnum;

    private int mBgBackProgress;

    /**
     * type is one of the StringIds tab ids. When isshowlist is true the panel is already on
     * screen, so only the tab check states change and hideAllView is skipped. listshow is always
     * true on return, including for unknown types.
     */
    private void showlistmenu(int type, boolean isshowlist) {
        if (framercolorrl.getVisibility() == View.VISIBLE) {
            framercolorrl.setVisibility(View.GONE);
        }
        lottie_collage_adjust_re.setVisibility(View.GONE);

        if (type == StringIds.template) {

            bottom_board.setCheck(false);
            bottom_ratio.setCheck(false);
            bottom_template.setCheck(true);
            if (!isshowlist) {
                showCollageTips();
                hideAllView(menuparent, AppUtils.dpToPx(134), ResourceCategory.Layout);
            }
            setFirebase("Template");
        } else if (type == StringIds.adjust) {

            Logger.log("外边距 " + historyDataBean.outerMargin);
            Logger.log("外边距 " + historyDataBean.outerMarginHorizontal);
            Logger.log("外边距 " + historyDataBean.outerMarginVertical);

            bottom_board.setCheck(true);
            bottom_ratio.setCheck(false);
            bottom_template.setCheck(false);
            if (!isshowlist) {
                hideAllView(menuparent, AppUtils.dpToPx(196), ResourceCategory.Border);
            }
            setFirebase("Adjust");
        } else if (type == StringIds.ratio) {

            bottom_board.setCheck(false);
            bottom_ratio.setCheck(true);
            bottom_template.setCheck(false);
            if (!isshowlist) {
                if (isdiy || isonepic) {
                    hideAllView(scaleparent, AppUtils.dpToPx(134), ResourceCategory.Ratio);
                } else {
                    hideAllView(menuparent, AppUtils.dpToPx(134), ResourceCategory.Ratio);
                }
            }

            // The counter is bumped before the checks below, so the first ratio click on a single
            // picture is seen there as 1.
            if (isonepic) {
                mOnePicClickRatioNum++;
            }

            // A favorite single picture in no-ratio mode hides the quick center view only on its
            // first ratio click. Later clicks leave it alone.
            if (isonepic && !isNoRatioMode) {
                setQuickCenterVisibility(false);
                setQuickButtonVisibility();
                showQuickButtonLayout();
            } else if (isonepic && mIsFavorite && mOnePicClickRatioNum == 1) {
                setQuickCenterVisibility(false);
            }

            setFirebase("Ratio");
        } else if (type == StringIds.frame) {

            AnimUtils.slideUp(frameparent, AppUtils.scaleToScreen(0.33f));
            hideAllView(framerlayout, AppUtils.scaleToScreen(0.33f), ResourceCategory.Frame);
            setFirebase("Frame");
        } else if (type == StringIds.sticker) {
            tips_material.setTips(ResourceCategory.Sticker);
            AnimUtils.slideUp(stickerparent, AppUtils.scaleToScreen(0.4f));
            hideAllView(stickerView, AppUtils.scaleToScreen(0.4f), ResourceCategory.Sticker);
            setFirebase("Sticker");
            if (!isdiy)
                collageOperationView.showOverlay();
        } else if (type == StringIds.background) {
            AnimUtils.slideUp(bottomparent, AppUtils.scaleToScreen(0.4f));
            hideAllView(bgView, AppUtils.scaleToScreen(0.4f), ResourceCategory.Bg);
            setFirebase("Background");
        } else if (type == StringIds.pattern) {
            tips_material.setTips(ResourceCategory.Pattern);
            AnimUtils.slideUp(bottomparent, AppUtils.scaleToScreen(0.4f));
            hideAllView(bgView, AppUtils.scaleToScreen(0.4f), ResourceCategory.Bg);
            setFirebase("Pattern");
        } else if (type == StringIds.filter) {
            AnimUtils.slideUpDelayed(filterparent, handler);
            hideAllView(filterparent, AppUtils.dpToPx(150), ResourceCategory.Filter);
        } else {
            showCollageTips();
            AnimUtils.slideUpDelayed(menuparent, handler);
        }
        listshow = true;

    }

    /**
     * This toggles the frame color strip. Hiding it brings back the top bar, and showing it hides
     * the bar.
     */
    private void showframercolorOne() {
        if (framercolorrl.getVisibility() == View.VISIBLE) {
            framercolorrl.setVisibility(View.GONE);
            square_top_bar.setVisibility(View.VISIBLE);
        } else {
            OldSticker sticker = collageOperationView.getSurfaceView().getStickersRenderer().getActiveSticker();
            if (sticker != null) {
                // indexOf gives -1 when the active sticker is not a diy sticker, and then no
                // reselection is posted below.
                mDiySelectIndexTemp = collageOperationView.getSurfaceView().getDiyStickers().indexOf(sticker);
            }

            // The adapter and layout manager are built once, on the first open, and reused after
            // that.
            if (coloradapter == null) {
                coloradapter = new ColorAdapter(this);
                coloradapter.setColorChangeListener(new ColorAdapter.ColorChangeListener() {
                    @Override
                    public void change(int color) {
                        ShadowFrameSticker s = collageOperationView.getSelectdiysticker();
                        // Picking a color with no diy sticker selected does nothing and does not
                        // mark the frame color as changed.
                        if (s == null) return;
                        collageOperationView.applyDiyStyle(color, s);
                        getSaveClickBean().setFrameColorChanged(true);
                    }
                });
                colorrec.setAdapter(coloradapter);
                LinearLayoutManager layoutManager1 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
                colorrec.setLayoutManager(layoutManager1);
            }

            square_top_bar.setVisibility(View.GONE);
            framercolorrl.setVisibility(View.VISIBLE);
            if (mDiySelectIndexTemp >= 0) {
                // This is posted so the reselection runs after the view has handled the visibility
                // change. The index is reset to -1 so a later open does not reselect a stale
                // sticker.
                collageOperationView.post(new Runnable() {
                    @Override
                    public void run() {
                        OldSticker sticker = (OldSticker) collageOperationView.getSurfaceView().getDiyStickers().get(mDiySelectIndexTemp);
                        collageOperationView.setSelectdiysticker((ShadowFrameSticker) sticker.getSticker());
                        collageOperationView.getSurfaceView().setStickerRenderable(sticker);
                        collageOperationView.getSurfaceView().getStickersRenderer().showSelectionPanel();
                        collageOperationView.getSurfaceView().invalidate();
                        mDiySelectIndexTemp = -1;
                    }
                });
            }
        }

    }


    /**
     * Every path that gets here with an image ends by putting the source bitmap in
     * AppUtils.overlayBitmap and starting the filter screen with request code 113. With no
     * selection it only shows a toast.
     */
    private void singfilter() {
        Logger.log("singfilter");
        if (!AppUtils.canProceed()) return;
        Intent intent = new Intent(TemplateCollageActivity.this.getApplicationContext(), AdjustFilterActivity.class);

        if (isdiy || isonepic) {              //选择的是 DIY
            ShadowFrameSticker selectdiysticker = null;
            // The sticker selected in the view wins over the one kept on this activity.
            if (collageOperationView.getSelectdiysticker() != null) {
                selectdiysticker = collageOperationView.getSelectdiysticker();
            } else if (this.selectdiysticker != null) {
                selectdiysticker = this.selectdiysticker;
            }
            if (selectdiysticker == null) {
                String alert = getString(StringIds.no_image_selected);
                Toast.makeText(getApplicationContext(), alert, Toast.LENGTH_SHORT).show();
                return;
            }
            if (selectdiysticker.getBitmapItem() != null) {
                AdjustFilterActivity.currentFilter = selectdiysticker.getBitmapItem().getFilterType();
            }
            if (isonepic) {
                AppUtils.overlayBitmap = BitmapCache.getBitmap(AppUtils.onePicCacheName);
                mUserClick = true;
                startActivityForResult(intent, 113);
            } else {

                if (selectdiysticker == null) {

                    String alert = getString(StringIds.no_image_selected);
                    Toast.makeText(getApplicationContext(), alert, Toast.LENGTH_SHORT).show();

                    return;
                }
                // A draft sticker is read back from BitmapCache by its key. If that entry is gone,
                // the filter screen is not opened and no message is shown.
                if (mFromDraft && selectdiysticker.isCached()) {
                    AppUtils.overlayBitmap = BitmapCache.getBitmap(selectdiysticker.getCacheKey());
                    if (AppUtils.overlayBitmap == null) {
                        return;
                    }
                    mUserClick = true;
                    startActivityForResult(intent, 113);
                } else {
                    // The crop runs asynchronously, so the filter screen starts only from the
                    // callback, once overlayBitmap holds the cropped image.
                    BitmapCropper bitmapCropper = new BitmapCropper();
                    bitmapCropper.init(getApplicationContext(), selectdiysticker.getUri(), selectdiysticker.getBitmapItem().getImageSize());
                    bitmapCropper.setListener(new OnBitmapCropFinishListener() {
                        @Override
                        public void onBitmapCropFinish(Bitmap overlayBitmap) {
                            AppUtils.overlayBitmap = overlayBitmap;
                            mUserClick = true;
                            startActivityForResult(intent, 113);
                        }
                    });
                    bitmapCropper.start();
                }
            }

        } else {
            LayoutImageView image = null;
            if (collageOperationView.getSelectedLayout() != null)
                image = collageOperationView.getSelectedLayout().getSelectedImageLayout();
            if (image != null && image.getBitwithuri() != null) {
                //裁剪图片
                seladjustnum = image.getOrder();
                UriBitmapItem item = (UriBitmapItem) image.getBitwithuri();
                AdjustFilterActivity.currentFilter = item.getFilterType();
                BitmapCropper bitmapCropper = new BitmapCropper();
                bitmapCropper.init(getApplicationContext(), item.getUri(), image.getImageSize());
                bitmapCropper.setListener(new OnBitmapCropFinishListener() {
                    @Override
                    public void onBitmapCropFinish(Bitmap croppedImage) {
                        AppUtils.overlayBitmap = croppedImage;

                        mUserClick = true;
                        startActivityForResult(intent, 113);
                    }
                });
                bitmapCropper.start();
            } else {
                String alert = getString(StringIds.no_image_selected);
                Toast.makeText(getApplicationContext(), alert, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Every crop variant returns with request code 114. A diy collage without shape crop goes to
     * the cutout screen instead of the crop screen.
     */
    private void startcrop(boolean shapecrop) {
        Intent intent = null;
        if (isonepic) {
            intent = new Intent(getApplicationContext(), CropForOnepicActivity.class);
            intent.putExtra("isShapeCrop", shapecrop);
        } else if (isdiy) {
            if (shapecrop) {
                intent = new Intent(getApplicationContext(), CropActivity.class);
            } else {          //diy裁剪
                intent = new Intent(getApplicationContext(), NewCutoutActivity.class);
                intent.putExtra("type", NewCutoutActivity.DIY.DIY_COLLAGE.name());
            }
        } else {
            intent = new Intent(getApplicationContext(), CropActivity.class);
        }
        mUserClick = true;
        startActivityForResult(intent, 114);
    }

    /**
     * Inside the square camera flow this only finishes. Otherwise, when leaving by back, the local
     * values are saved before finishing.
     */
    private void startchoosepic(boolean isback) {
        if (isInSquareCamera) {
            Intent intent2 = new Intent();
            intent2.setAction("insquare_index").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            finish();
        } else {
            if (isback) {
                setlocalvalue();
            }
            AppUtils.getInstance().logEvent("[Edit] Exit GalleryActivity");
            mUserClick = true;
            finish();
        }
    }


    //更新背景
    private void updateBg() {
        try {
            switch (backBg.getType()) {
                // An already-blurred bitmap in blurBit is reused at bgprogress, which defaults to
                // 30. Otherwise the view blurs from the URI at the bean's own progress.
                case 4: {    //模糊背景
                    if (backBg.getBlurUri() != null) {
                        if (blurBit != null) {
                            collageOperationView.applyBlurBitmap(blurBit, bgprogress);
                        } else {
                            collageOperationView.setBlurBackgroundUri(backBg.getBlurUri(), backBg.getBlurProgress());
                        }
                    }
                }
                break;
                case 2:    //背景选择 图片
                    if (backBg.getPatternUri() != null) {
                        collageOperationView.applyPattern(backBg.getPatternUri(), backBg.getPatternWidth(), backBg.getPatternHeight(), backBg.getPatternScale());
                        // Only a pattern background sets mIsRandomBg. Colors, images and the
                        // default clear it, while blur and types 5 and 6 leave it unchanged.
                        mIsRandomBg = true;
                    }
                    break;
                case 1:    //纯色背景
                    if (backBg.getColorDrawable() != null) {
                        collageOperationView.setBackground(backBg.getColorDrawable());
                        mIsRandomBg = false;
                    }
                    break;
                case 3:
                    if (backBg.getImageDrawable() != null) {
                        collageOperationView.setBackground(backBg.getImageDrawable());
                        mIsRandomBg = false;
                    }
                    break;
                case 0: {    //默认背景颜色
                    if (isdiy) {
                        collageOperationView.setbgcolor(Color.parseColor("#e4d8c0"));
                    } else {
                        collageOperationView.setbgcolor(Color.WHITE);
                    }
                    mIsRandomBg = false;
                    break;
                }
                case 6:    //回到默认的背景图片
                    if (BackgroundView.originalBitmap != null) {
                        // Progress 0 restores the plain original, and 1 to 20 restores it blurred
                        // by that amount. Any other progress, or no original bitmap, changes
                        // nothing.
                        if (mBgBackProgress == 0) {   //设置原图
                            collageOperationView.setBackground(BackgroundView.originalBitmap);
                        } else if (mBgBackProgress > 0 && mBgBackProgress <= 20) {    //设置原图的模糊图片
                            collageOperationView.applyBlurBitmap(BackgroundView.originalBitmap, mBgBackProgress);
                        }
                    }
                    break;
                case 5: {  //设置上一次设置的纯色背景
                    if (mUserBgColorIndex < 0)
                        collageOperationView.setbgcolor(mUserBgColorIndex);
                }
                break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every sticker tagged "brush" is written to both brush screens' static field. The loop does
     * not stop, so the last match is the one they receive.
     */
    private void startActivityBrush() {
        List<OldSticker> list = collageOperationView.getSurfaceView().getStickers();
        if (list.size() > 0)
            for (OldSticker s : list) {
                if (s.getSticker().tag.equals("brush")) {
                    Tem_BrushActivity.brushSticker = s;
                    Tem_BrushActivity_diy.brushSticker = s;
                    if (mFromDraft) {
                        OldSticker.restored = true;
                    }
                }
            }
        Intent intent = new Intent(TemplateCollageActivity.this.getApplicationContext(), Tem_BrushActivity.class);
        // A diy collage whose ratio is -1 by -1 opens the diy brush screen.
        if (isdiy && historyDataBean.ratioWidth == -1 && historyDataBean.ratioHeight == -1) {
            intent = new Intent(TemplateCollageActivity.this.getApplicationContext(), Tem_BrushActivity_diy.class);
        }

        if (!cangobrush) return;

        if (AppUtils.thumbBitmap != null) {
            AppUtils.thumbBitmap = null;
        }
        // restored is set only for the snapshot call when mBitmap exists, and is cleared right
        // after, so later sticker drawing is not affected.
        collageOperationView.prepareSnapshot();
        if (mBitmap != null) {
            OldSticker.restored = true;
        }
        intent.putExtra("type", isCollage);
        AppUtils.thumbBitmap = collageOperationView.getResultBitmapInternal(collageOperationView.getWidth(), false);
        OldSticker.restored = false;
        mUserClick = true;
        startActivityForResult(intent, 1111);

        // 防止重复进入画笔界面
        cangobrush = false;
        // The brush screen cannot be reopened for 2000 ms after a launch. Taps in that window
        // return after the sticker scan above.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                cangobrush = true;
            }
        }, 2000);
    }

    /**
     * This needs the single-picture bitmap in the cache. A missing or recycled bitmap only gets a
     * toast.
     */
    private void startActivityMakeup() {
        AppUtils.overlayBitmap = BitmapCache.getBitmap(AppUtils.onePicCacheName);
        if (AppUtils.overlayBitmap == null || AppUtils.overlayBitmap.isRecycled()) {
            String alert = getString(StringIds.no_image_selected);
            Toast.makeText(getApplicationContext(), alert, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, BrushStickerActivity2.class);
        intent.putExtra("open_for_makeup", true);
        mUserClick = true;
        startActivityForResult(intent, AddStickerActivity.requestCode);
    }

    private void startAiCut() {
        try {
            // This only runs in the photo editor app. The activity is looked up by name, so a
            // build without that class just logs the ClassNotFoundException.
            if (!AppUtils.appName.equals(AppUtils.photoEditorAppName)) return;
            AppUtils.overlayBitmap = BitmapCache.getBitmap(AppUtils.onePicCacheName);
            if (AppUtils.overlayBitmap == null || AppUtils.overlayBitmap.isRecycled()) {
                String alert = getString(StringIds.no_image_selected);
                Toast.makeText(getApplicationContext(), alert, Toast.LENGTH_SHORT).show();
                return;
            }
            Class<?> aiCut = Class.forName("renrenex.collagemaker.photoeditor.activity.aicut.AiCutActivity");
            Intent intent = new Intent(this, aiCut);
            // This is a plain start and not for a result, and mUserClick is not set here.
            startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Index 0 in the sticker list is the bottom-most layer, so an active sticker already there is
     * left in place.
     */
    private void toBottomDiy() {
        StickerController stickersRenderer = collageOperationView.getSurfaceView().getStickersRenderer();
        if (stickersRenderer == null) return;
        OldSticker sticker = stickersRenderer.getActiveSticker();
        // 已经在最底层
        if (stickersRenderer.getStickerList().indexOf(sticker) == 0) return;
        collageOperationView.getSurfaceView().moveStickerToBottom(sticker);
    }

    /**
     * The offset is a fraction of the screen width. On a 1080 px wide screen, i of 1 or 3 gives
     * 270, i of 2 gives 135 only when templatenum is 3 or less, and anything else gives 0.
     */
    private int xOffset(int i, int templatenum) {
        int xoffset = 0;
        switch (i) {
            case 0:
                break;
            case 1:
                xoffset = DisplayUtils.getScreenWidth(this) / 4;
                break;
            case 2:
                if (templatenum <= 3) {
                    xoffset = DisplayUtils.getScreenWidth(this) / 8;
                }
                break;
            case 3:
                xoffset = DisplayUtils.getScreenWidth(this) / 4;
                break;
        }
        return xoffset;
    }

    /**
     * This is also taken from the screen width, not the height. On a 1080 px wide screen, i of 2
     * or 3 gives 180, and all other values give 0.
     */
    private int yOffset(int i, int templatenum) {
        int yoffset = 0;

        switch (i) {
            case 0:
                break;
            case 1:
                break;
            case 2:
                yoffset = DisplayUtils.getScreenWidth(this) / 6;
                break;
            case 3:
                yoffset = DisplayUtils.getScreenWidth(this) / 6;
                break;

        }
        return yoffset;
    }

}
