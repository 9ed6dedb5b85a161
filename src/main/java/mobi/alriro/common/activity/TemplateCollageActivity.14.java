package mobi.alriro.common.activity;

import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.Toast;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.ToastUtils;
import midatix.github.com.base_libs.view.adjustbar.AdjustBarManager;
import midatix.github.com.base_libs.view.adjustbar.AdjustBarView;
import midatix.github.com.base_libs.view.adjustbar.SeekBarView;
import midatix.github.com.base_libs.view.scrollview.NoScrollViewPager;
import com.isseiaoki.simplecropview.CropImageView;
import com.isseiaoki.simplecropview.crop.CropForOnepicActivity;

import midatix.github.com.base_libs.Utils.Logger;
import app.gpu.filter.AppConfig;
import app.collage.base.BaseCollageActivity;
import app.billing.SubscriptionManager;
import midatix.github.com.base_libs.Utils.BitmapCache;
import midatix.github.com.base_libs.Utils.BitmapRecycler;
import photo.collage.base.core.dialog.exit.ExitDialog;
import photo.collage.base.core.dialog.exit.ExitWithDraftDialog;
import lib.base.common.core.listener.ClickBeanHolder;
import app.resource.IconSource;

import template.collage.res.AnimIds;
import template.collage.res.ColorIds;
import template.collage.res.StringIds;
import app.collage.ui.StickerListView;
import java.util.ArrayList;
import java.util.List;

import mobi.alriro.brushcanvas.activity.Tem_BrushActivity;
import mobi.alriro.brushcanvas.activity.Tem_BrushActivity_diy;
import mobi.alriro.common.utils.UriBitmapItem;
import mobi.alriro.common.view.CollageOperationView;
import mobi.alriro.common.view.ShadowFrameSticker;
import mobi.alriro.module_collage.layout.LayoutImageView;
import mobi.alriro.module_gpuimage.activity.AdjustFilterActivity;
import mobi.alriro.module_gpuimage.lib.filter.gpu.core.GPUImage;
import mobi.alriro.textsticker.newText.AddTextActivity;
import mobi.alriro.textsticker.newText.view.AddTextView;

public class TemplateCollageActivity extends BaseCollageActivity implements FragmentManager.OnBackStackChangedListener, ClickBeanHolder {
    /**
     * Suffix for the red-dot keys cleared on text and neon clicks, for example "text_" + version.
     */
    public static String version;

    private StickerListView bottomBarView;
    //设置边框类型
    private int bordertype = 0;
    //是否修改过，修改过需要提示保存
    private boolean isEdited = false;
    private boolean listshow = false;
    private boolean isShowShadow = true;
    boolean mirror = false;
    boolean flip = false;

    private ArrayList<Uri> uriList;

    public boolean mFromDraft = false;//是否是草稿打开的
    private boolean mIsTempDraft = false;
    private boolean mIsFromSend;
    private boolean mIsDiyCrop = false;

    private boolean mIsClickedBg = false;//是否点击了背景菜单
    private boolean mUserClick;
    private RelativeLayout filter_adjust_container;
    public AdjustBarView adjustBarLayout;
    public AdjustBarManager adjustbar;

    private View menu;
    public boolean isAnimation;

    public ArrayList<AppConfig> list;

    private View collage_filter_pro_button,
            filter_bottom_title;
    private boolean allFlag;

    CollageOperationView collageOperationView;
    public Bitmap mBitmap;
    Bitmap sewenBit, seektouchbackcolor, seektouchback;

    public int alpha;
    public int MaxAlpha;


    /**
     * Fades the dotted cell outlines. Every 20 ms alpha drops by 40 and each layout view is
     * redrawn, until alpha goes below zero. Starting from 200, the ticks give 160, 120, 80, 40, 0,
     * then -40 hides the outlines, and one more tick ends the chain: about 140 ms in all.
     */
    public void closeDottedLine() {
        // The handler binds to the calling thread's Looper, so this must run on a thread that has
        // one; the view updates here assume the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // This is the tick after the outlines were hidden. It stops the chain and restores
                // alpha to MaxAlpha, so the next fade starts from full strength.
                if (flag) {
                    alpha = MaxAlpha;
                    flag = false;
                    return;
                }
                // Without an operation view the chain just stops, leaving alpha and flag where
                // they were.
                if (collageOperationView != null) {
                    List<LayoutImageView> list = collageOperationView.getPuzzle().getLayoutViews();
                    alpha -= 40;
                    for (int i = 0; i < list.size(); i++) {
                        // Only a negative alpha turns the outline off. At exactly 0 it stays
                        // enabled but fully transparent.
                        if (alpha < 0) {
                            flag = true;
                            list.get(i).setDottedLine(false);
                            list.get(i).setDottedLineAlpha(alpha);
                            list.get(i).invalidate();
                        } else {
                            list.get(i).setDottedLine(true);
                            list.get(i).setDottedLineAlpha(alpha);
                            list.get(i).invalidate();
                        }
                    }
                    // This reschedules itself even on the tick that hid the outlines, so the flag
                    // check is the only thing that stops the loop. Calling closeDottedLine again
                    // while a chain is running starts a second chain, and each chain subtracts 40
                    // per tick.
                    closeDottedLine();
                }
            }
        }, 20);
    }


    /**
     * Order matters. Opening from send goes straight back to the picker. Opening from a draft
     * saves the draft and finishes without asking, even with no edits. Edited work asks first.
     * Anything else returns to the picker.
     */
    protected void dialogCancel() {
        if (mIsFromSend) {
            startchoosepic(true);
            mUserClick = true;
        } else if (mFromDraft) {
            mUserClick = true;
            saveHistory(collageOperationView.getResultBitmap());
            saveDraft();
            ToastUtils.show(getString(StringIds.saved_to_drafts));
            finish();
        } else if (isEdited) {
            // Only the app named fotoCollageAppName gets the three-button dialog with
            // save-to-drafts. Other apps get discard or cancel.
            if (AppUtils.appName.equals(AppUtils.fotoCollageAppName)) {
                final ExitWithDraftDialog exitDialog = new ExitWithDraftDialog(TemplateCollageActivity.this);
                exitDialog.show();
                exitDialog.setButton1(StringIds.exit_without_saving_to_drafts, new OnClickListener() {
                    @Override
                    public void onClick(View v) {//不保存草稿的退出
                        if (mIsTempDraft && AppUtils.appName.equals(AppUtils.fotoCollageAppName)) {
                            clickTempDraft();
                        }
                        mUserClick = true;
                        // The brush data is held in static fields that outlive this activity, so
                        // it is cleared here to keep it from reaching the next collage.
                        mBitmap = null;
                        Tem_BrushActivity.cachedBrush = null;
                        Tem_BrushActivity.brushPaths = null;
                        Tem_BrushActivity_diy.brushPathList = null;
                        Tem_BrushActivity_diy.brushSticker = null;
                        setResult(RESULT_CANCELED);
                        startchoosepic(true);
                        exitDialog.dismiss();
                        // The interstitial shows only for users with no purchase who are not in
                        // offline mode; the empty branch means pro users see nothing.
                        boolean isProUser = SubscriptionManager.hasAnyPurchase(AppUtils.applicationContext);
                        if (isProUser) {
                        } else {
                            if (!AppUtils.isOfflineMode) {
                                showInsertAd();
                            }
                        }

                    }
                });
                exitDialog.setButton2(StringIds.saved_to_drafts, new OnClickListener() {
                    @Override
                    public void onClick(View v) {//保存草稿的退出
                        mBitmap = null;
                        Tem_BrushActivity.cachedBrush = null;
                        Tem_BrushActivity.brushPaths = null;
                        Tem_BrushActivity_diy.brushPathList = null;
                        Tem_BrushActivity_diy.brushSticker = null;
                        mUserClick = true;
                        saveHistory(collageOperationView.getResultBitmap());
                        saveDraft();
                        Intent intent = new Intent();
                        try {
                            // NEW_TASK with CLEAR_TASK drops the current task, so the index screen
                            // opens fresh with the draft extra set.
                            intent.setAction("fotocollage_index").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        intent.putExtra("draft", true);
                        mUserClick = true;
                        startActivity(intent);
                        exitDialog.dismiss();
                        finish();

                        boolean isProUser = SubscriptionManager.hasAnyPurchase(TemplateCollageActivity.this);
                        if (isProUser) {
                        } else {
                            if (!AppUtils.isOfflineMode) {
                                showInsertAd();
                            }
                        }
                    }
                });
                exitDialog.setButton3(StringIds.dialog_cancel_button_text, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        exitDialog.dismiss();
                    }
                });


            } else {
                final ExitDialog exitDialog = new ExitDialog(TemplateCollageActivity.this);
                exitDialog.show();
                exitDialog.setButton1(StringIds.exit_without_saving_to_drafts, new OnClickListener() {
                    @Override
                    public void onClick(View v) {//不保存草稿的退出
                        mBitmap = null;
                        Tem_BrushActivity.cachedBrush = null;
                        Tem_BrushActivity.brushPaths = null;
                        Tem_BrushActivity_diy.brushPathList = null;
                        Tem_BrushActivity_diy.brushSticker = null;
                        setResult(RESULT_CANCELED);
                        startchoosepic(true);
                        exitDialog.dismiss();
                        boolean isProUser = SubscriptionManager.hasAnyPurchase(AppUtils.applicationContext);
                        if (isProUser) {
                        } else {
                            if (!AppUtils.isOfflineMode) {
                                showInsertAd();
                            }
                        }
                    }
                });


                exitDialog.setButton2(StringIds.dialog_cancel_button_text, new OnClickListener() {
                    @Override
                    public void onClick(View v) {//dialog退出
                        exitDialog.dismiss();
                    }
                });
            }

        } else {
            startchoosepic(true);
            mUserClick = true;
        }
    }


    /**
     * The activity sees every event before its children, so the global touching flag is cleared on
     * any finger lift, even one outside the pager.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                NoScrollViewPager.touching = false;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }


    public void AdjustClick(final int pos, final AppConfig bean) {
        // The bar is built only when none exists. While one is showing, a later call does nothing
        // and its pos and bean are ignored.
        if (adjustBarLayout == null) {
            adjustBarLayout = new AdjustBarView(AppUtils.applicationContext);
            adjustBarLayout.setVisibility(View.INVISIBLE);
            filter_adjust_container.addView(adjustBarLayout);
            filter_adjust_container.setVisibility(View.VISIBLE);
            adjustBarLayout.getAdjust_seek_bar().setCenterrect(true);
            // pos picks the thumb image: 2 gets temperature, 4 gets colour, 6 to 8 get touch-back.
            // The decoded bitmaps are kept in fields and reused on later calls.
            if (pos == 2) {
                if (sewenBit == null) {
                    sewenBit = BitmapRecycler.decodeResource(getResources(), ColorIds.seekbar_temperature);
                }
                adjustBarLayout.getAdjust_seek_bar().setThumb(true, sewenBit);
            } else if (pos == 4) {
                if (seektouchbackcolor == null) {
                    seektouchbackcolor = BitmapRecycler.decodeResource(getResources(), ColorIds.seekbar_color);
                }
                adjustBarLayout.getAdjust_seek_bar().setThumb(true, seektouchbackcolor);
            } else if (pos == 6 || pos == 7 || pos == 8) {
                if (seektouchback == null) {
                    seektouchback = BitmapRecycler.decodeResource(getResources(), ColorIds.seekbar_touch_back);
                }
                adjustBarLayout.getAdjust_seek_bar().setThumb(true, seektouchback);
            } else {
                adjustBarLayout.getAdjust_seek_bar().setSpecial(false);
            }
            // Deferred by 10 ms so the bar, added INVISIBLE rather than GONE, has been measured.
            // It then slides up from one bar-height below over 300 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (adjustBarLayout != null) {
                        adjustBarLayout.setVisibility(View.VISIBLE);
                        adjustBarLayout.clearAnimation();
                        final TranslateAnimation animation = new TranslateAnimation(
                                0, 0, adjustBarLayout.getHeight(), 0);
                        animation.setDuration(300);
                        adjustBarLayout.startAnimation(animation);
                    }
                }
            }, 10);


            // A max of 200 marks a range whose label shows half the progress, for example 150
            // shows 75. Only ranges with another max pass their max to setmax.
            if (bean.getMax() == 200) adjustBarLayout.setRightdian(true);
            else adjustBarLayout.setRightdian(false);
            // A progress of -1 means the value was never set. The bar sits at the default but the
            // label reads 0.
            if (bean.getProgress() == -1) {
                adjustBarLayout.setProgress(bean.getDefault());
                adjustBarLayout.setValueText(0);
            } else {
                if (bean.getMax() == 200) {
                    adjustBarLayout.setValueText(bean.getProgress() / 2);
                    adjustBarLayout.setProgress(bean.getProgress());
                } else {
                    adjustBarLayout.setmax(bean.getMax());
                    adjustBarLayout.setValueText(bean.getProgress());
                    adjustBarLayout.setProgress(bean.getProgress());
                }
            }
            adjustBarLayout.setCentertv(bean.getLabel());
            adjustBarLayout.setAdjust_seek_bar(new SeekBarView.ProgressListener() {
                @Override
                public void onProgress(int progress) {
                    if (adjustBarLayout != null) {
                        if (bean.getMax() == 200) {
                            // Values within ±2 snap to 0 so the centre is easy to hit. The label
                            // shows half the progress with integer division: 2 shows 0, 3 shows 1,
                            // -5 shows -2.
                            if (progress > -3 && progress < 3) {
                                progress = 0;
                                adjustBarLayout.setProgress(0);
                            }
                            adjustBarLayout.setValueText(progress / 2);
                        } else {
                            adjustBarLayout.setValueText(progress);
                        }
                    }
                }


                @Override
                public void onFinished(int progress) {
                    Logger.log("progress   = " + progress);
                    // On every release, modified is recomputed against the default and the filter
                    // is applied at once. Enter or cancel then decides whether the value sticks.
                    if (progress != bean.getDefault()) bean.setModified(true);
                    else bean.setModified(false);
                    bean.setProgress(progress);
                    setFilter();
                }
            });
            adjustBarLayout.setBtn_adjust_enter(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored while a panel animation runs.
                    if (isAnimation) return;
                    // Enter commits the value: the backup takes the current progress, so a later
                    // cancel returns here.
                    bean.setBackup(bean.getProgress());
                    if (bean.getProgress() != bean.getDefault()) {
                        // A -1 progress differs from the default but leaves the modified flag and
                        // the bar untouched.
                        if (bean.getProgress() != -1) {
                            bean.setModified(true);
                            try {
                                adjustbar.refresh();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        bean.setModified(false);
                        try {
                            adjustbar.refresh();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    hidefor200();
                }
            });
            adjustBarLayout.setBtn_adjust_cancel(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isAnimation) return;
                    // Cancel rolls back to the backup and re-applies the filter only if the
                    // progress actually changed. Writes go through list.get(pos), so pos must be
                    // bean's index in list.
                    if (bean.getBackup() != bean.getDefault()) {
                        if (bean.getBackup() != -1) {
                            list.get(pos).setModified(true);
                            try {
                                adjustbar.refresh();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        list.get(pos).setModified(false);
                        try {
                            adjustbar.refresh();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (bean.getProgress() != bean.getBackup()) {
                        list.get(pos).setProgress(bean.getBackup());
                        setFilter();
                    } else {
                        list.get(pos).setProgress(bean.getBackup());
                    }
                    hidefor200();
                }
            });
        }
    }


    int scalepos;
    boolean flag;

    /**
     * ASSERT reads from assets and CACHE treats iconName as a file path. Any other source returns
     * null, and decodeFile also returns null for an unreadable file.
     */
    public Bitmap getLocalImageBitmap(IconSource source, String iconName) {
        Logger.log("imageFileName = " + iconName);
        if (source == IconSource.ASSERT) {
            return BitmapRecycler.decodeAsset(getResources(), iconName, 1);
        } else if (source == IconSource.CACHE) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            options.inSampleSize = 1;
            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inJustDecodeBounds = false;
            Logger.log("11111");
            return BitmapFactory.decodeFile(iconName, options);

        }
        return null;

    }

    /**
     * 计算模版图标区域大小：sc 不小于 4 时取 dimen / sc 的三分之一，否则取五分之一
     *
     * @param dimen 总尺寸
     * @param sc    分割数
     * @return
     */
    public int getIconCollageCropSize(int dimen, int sc) {
        int n;
        if (sc >= 4) {
            n = 3;
        } else {
            n = 5;
        }
        // Both divisions are integer. With dimen 1080, sc 4 gives 1080/4/3 = 90 and sc 2 gives
        // 1080/2/5 = 108. sc 0 throws ArithmeticException.
        int size = (int) (dimen / sc / n);
        return size;
    }


    /**
     * Requires a selected diy sticker. The crop is applied first, then the flips: mirror negates
     * x, flip negates y, and both together turn the image 180°. With no crop rect and neither flag
     * set, the same bitmap is returned.
     */
    public Bitmap getOnepiccropandflip(Bitmap bitmap) {
        if (collageOperationView == null) return null;
        ShadowFrameSticker sticker = collageOperationView.getSelectdiysticker();
        Bitmap bit = bitmap;
        if (sticker.getFilter() != null && sticker.getFilter().getCropRect() != null)
            bit = CropImageView.Y(bitmap, getApplicationContext(), sticker.getFilter().getCropRect(), sticker.getFilter().getCropPath());
        if (mirror || flip) {
            Matrix matrix = new Matrix();
            if (flip && mirror) matrix.postScale(-1f, -1f);
            else if (flip) matrix.postScale(1f, -1f);
            else if (mirror) matrix.postScale(-1f, 1f);
            bit = Bitmap.createBitmap(bit, 0, 0, bit.getWidth(), bit.getHeight(), matrix, true);
        }
        return bit;
    }


    private boolean mPopIsShow;

    /**
     * Every label except labelBottom closes the crop popup first. Every click marks the collage
     * edited, even clicks that stop at a toast.
     */
    public void dobottomclick(String label) {
        if (!label.equals(StickerListView.labelBottom) && mPopIsShow) {
            hideCropPop();
        }
        isEdited = true;
        // On a single photo the diy-crop flag resets on every click. Only labelUnderline sets it
        // again.
        if (isonepic) {
            mIsDiyCrop = false;
        }
        if (label.equals(StickerListView.labelDefault)) {//模板
            // Templates need at least one picked photo.
            if (uriList == null || uriList.size() == 0) {
                Toast.makeText(AppUtils.applicationContext, StringIds.unselectpic, Toast.LENGTH_SHORT).show();
                return;
            }
            addCollageView();
            showlistmenu(StringIds.menu_template, false);
        } else if (label.equals(StickerListView.labelAll)) {//比例
            addScaleLayout();
            showlistmenu(StringIds.menu_scale, false);
        } else if (label.equals(StickerListView.labelSoft)) {//图框
            if (AppUtils.appName.equals(AppUtils.inSquareAppName) && isonepic) {
                if (CropForOnepicActivity.u) {
                    Toast.makeText(this, StringIds.crop_disable_tip, Toast.LENGTH_SHORT).show();
                    return;
                }
                changeonepicborder();
                // Each click moves the border type on, and the bar shows it modulo 4, so type 5
                // shows as 1.
                bottomBarView.setBordertype(bordertype % 4);
                return;
            }
            if (isdiy) {
                showframercolor();
                setFirebase("change_border_color");
            } else {
                addCollageAdjustView();
                showlistmenu(StringIds.menu_border, false);
            }
        } else if (label.equals(StickerListView.labelHard)) {//调整图框大小
            addFramerLayout();
            showlistmenu(StringIds.menu_frame, false);
        } else if (label.equals(StickerListView.labelLight)) {//背景
            // Background and adjust are refused on a single photo at scale index 0.
            if (isonepic && scalepos == 0) {
                Toast.makeText(this, StringIds.crop_disable_tip, Toast.LENGTH_SHORT).show();
                return;
            }
            mIsClickedBg = true;
            addBackgroundView(true);
            showlistmenu(StringIds.menu_background, false);
        } else if (label.equals(StickerListView.labelBold)) {//贴纸
            listshow = true;
            addStickerView();
            showlistmenu(StringIds.menu_sticker, false);
        } else if (label.equals(StickerListView.labelMedium)) {
            if (isonepic && scalepos == 0) {
                Toast.makeText(this, StringIds.crop_disable_tip, Toast.LENGTH_SHORT).show();
                return;
            }
            addBackgroundView(false);
            showlistmenu(StringIds.menu_adjust, false);
        } else if (label.equals(StickerListView.labelStrike)) {//滤镜
            // Plain collages filter in place with a pro button. Single-photo and diy modes open
            // AdjustFilterActivity, whose result comes back under request code 20000.
            if (!isonepic && !isdiy) {
                allFlag = true;
                filter_bottom_title.setVisibility(View.VISIBLE);
                addAllFliterView();
                showlistmenu(StringIds.menu_filter, false);
                menu.setVisibility(View.INVISIBLE);
                collage_filter_pro_button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mUserClick = true;
                        AppUtils.openBuyPro(TemplateCollageActivity.this);
                    }
                });


            } else {
                Intent intent = new Intent(this, AdjustFilterActivity.class);
                intent.putExtra("isOpenpic", isonepic);
                mUserClick = true;
                startActivityForResult(intent, 20000);
                overridePendingTransition(0, 0);
            }


            setFirebase("Filter");
        } else if (label.equals(StickerListView.labelItalic)) {//文字
            // The canvas snapshot goes over in a static field before the activity starts; only its
            // size travels in the intent.
            AddTextView.backgroundBitmap = collageOperationView.getResultBitmapInternal(collageOperationView.getWidth(), true);
            Intent intent = new Intent(this, AddTextActivity.class);
            intent.putExtra("width", collageOperationView.getWidth());
            intent.putExtra("height", collageOperationView.getHeight());
            intent.putExtra("type", isCollage);
            intent.putExtra("isSnap", false);
            if (isdiy) {
                Logger.log("scalepos = " + scalepos);
                intent.putExtra("scalepos", scalepos);
            }
            mUserClick = true;
            startActivity(intent);
            this.overridePendingTransition(AnimIds.enterAnim, AnimIds.exitAnim);
            setFirebase("Text");
            removeRed("text_" + version);
        } else if (label.equals(StickerListView.labelUnderline)) {
            if (isonepic) {
                // The adjusted bitmap is backed up before message 1 is sent. The diy-crop flag is
                // set only if such a bitmap exists.
                Bitmap adjustbitmap = BitmapCache.get(AppUtils.adjustImageName);
                if (adjustbitmap != null) {
                    BitmapCache.put(AppUtils.cacheBackupName, adjustbitmap);
                    mIsDiyCrop = true;
                }
            }
            setFirebase("DiySticker");
            handler.sendEmptyMessage(1);
        } else if (label.equals(StickerListView.labelOutline)) {
            getSaveClickBean().setShadow(true);
            isShowShadow = !isShowShadow;
            // The bar icon follows the view's shadow state, not isShowShadow.
            collageOperationView.setShadow(!collageOperationView.isShadow());
            bottomBarView.setShadowImage(collageOperationView.isShadow());
            setFirebase("Shadow");
        } else if (label.equals(StickerListView.labelShadow)) {//画笔


            startActivityBrush();
            setFirebase("Brush");
        } else if (label.equals(StickerListView.labelFade)) {//add


            if (isdiy) {
                if (uriList != null) {
                    // Diy collages allow at most 15 photos; a null list counts as empty.
                    if (uriList.size() < 15) {
                        addSelectPhotoFragment();
                    } else {
                        Toast.makeText(AppUtils.applicationContext, StringIds.image_max_tips, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    addSelectPhotoFragment();
                }
            } else {
                addSelectPhotoFragment();
            }


            setFirebase("CollageAdd");
        } else if (label.equals(StickerListView.labelBottom)) {//图片编辑
            // The photo-edit label toggles the crop popup.
            if (mPopIsShow) {
                hideCropPop();
            } else {
                showCropDialog();
            }
        } else if (label.equals(StickerListView.labelTop)) {//美妆Makeup
            startActivityMakeup();
            setFirebase("Makeup");
        } else if (label.equals(StickerListView.labelExtra)) {//发光Neon
            startAiCut();
            removeRed("neon_" + version);
        } else if (label.equals(StickerListView.labelCenter)) {


        } else if (label.equals(StickerListView.labelNone)) {


        }
    }


    public Bitmap getfilterbit(Bitmap s, UriBitmapItem u) {
        // Without an item or its edit info, the input bitmap comes back unchanged; otherwise the
        // item's filter type is applied.
        if (u == null || u.getEditInfo() == null) return s;
        GPUImage gpuImage = new GPUImage(getApplicationContext());
        gpuImage.s(s);
        gpuImage.o(u.getEditInfo().getFilterType());
        s = gpuImage.h();
        return s;
    }


}
