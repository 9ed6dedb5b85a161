package mobi.alriro.common.activity;

import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import midatix.github.com.base_libs.Utils.AdViewUtils;
import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.CameraErrorStore;
import midatix.github.com.base_libs.bean.NewBannerBean;
import midatix.github.com.base_libs.bean.history.DraftBean;
import midatix.github.com.base_libs.bean.history.HistoryDataBean;
import midatix.github.com.base_libs.sticker.BaseSticker;
import midatix.github.com.base_libs.sticker.OldSticker;
import midatix.github.com.base_libs.view.adjustbar.AdjustFilterLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.youplus.library.activity.BaseAdActivity;
import app.collage.base.BaseCollageActivity;
import collage.lib.base.common.ad.AdaptiveAdListener;
import collage.lib.base.common.ad.AdaptiveAdView;
import lib.base.common.core.listener.ClickBeanHolder;
import collage.lib.base.common.listener.CollageLoadingListener;
import app.billing.SubscriptionManager;
import app.download.BaseDownloader;

import ads.helper.base.config.AdConfig;
import midatix.github.com.base_libs.Utils.Logger;
import module.collage.common.AnimIds;
import module.collage.common.StringIds;
import app.collage.ui.DiyToolBar;
import app.collage.ui.ImageToolBar;
import app.collage.ui.TextStickerItem;
import app.collage.tools.ColorAdapter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import mobi.alriro.common.view.CollageOperationView;
import mobi.alriro.common.view.ShadowFrameSticker;
import mobi.alriro.module_collage.CollageView;
import mobi.alriro.textsticker.newText.AddTextActivity;
import mobi.alriro.textsticker.newText.view.AddTextView;
import mobi.alriro.textsticker.newText.view.StickerTextView;

import org.greenrobot.eventbus.EventBus;

/**
 * Collage editing screen for template and DIY modes. It also listens for fragment back stack
 * changes.
 */
public class TemplateCollageActivity extends BaseCollageActivity
        implements FragmentManager.OnBackStackChangedListener,ClickBeanHolder {

    private LottieAnimationView lottie_collage_adjust_re;

    FrameLayout collageLl;

    private RelativeLayout square_top_bar;

    private ArrayList<Uri> uriList;

    private boolean allFlag;//对所有图片进行调节
    public SeekBar framer_color_seekbar;

    private boolean mFromHistory = false;//是否从history进来
    public boolean mFromDraft = false;//是否从草稿进来
    private boolean mLoadingDone = false;//是否加载完毕
    private boolean mShowDiyTopBarAnimation = false;
    private boolean mIsFavorite=false;

    int headHeight;//顶部区域高度
    private int bottomHeight;//底部操作栏高度

    private View adParent;
    private RelativeLayout adView;

    int scalepos;

    CollageOperationView collageOperationView;

    private AdjustFilterLayout adjustFilterLayout;

    private ImageToolBar singlePicBarView;
    private DiyToolBar singlePicBarView_diy;

    private View btn_template_pro;

    private DraftBean mDraft;//草稿箱

    private RelativeLayout framercolorrl;

    private ColorAdapter coloradapter;

    public HistoryDataBean historyDataBean;

    private boolean mUserClick;//代码控制或者用户点击控制

    /**
     * -1 marks the value as not yet read from historyDataBean.
     */
    private int init_margin = -1;//进来的初始值
    private int init_round = -1;
    private int init_padding = -1;


    //初始化广告
    private void initAd() {

        headHeight = AppUtils.dpToPx(45.0F);//45dp=top bar的高度
        bottomHeight = AppUtils.dpToPx(60.0F);//60dp=bottom bar的高度

        collageOperationView.getSurfaceView().setIsCollage(isCollage);

        if (!AppUtils.isLowResolution()) {

            // Ads are set up only on non-low-resolution devices, with no purchase and not offline.
            // Purchasers instead lose the pro button. On low-resolution devices neither happens.
            if (!SubscriptionManager.hasAnyPurchase(AppUtils.applicationContext) && !AppUtils.isOfflineMode) {
                if (!isdiy) {
                    // The top area grows from 45 dp to 100 dp to make room for the native ad. It
                    // is applied through the margins at the end of this method.
                    headHeight = AppUtils.dpToPx(100.0F);//显示广告时加高顶部
                    loadNativeAd(AdConfig.NativeAdType.Edit, adView, new BaseAdActivity.AfterLoad() {
                        @Override
                        public void loaded(RelativeLayout viewGroup) {
                            Logger.log("广告回调");
                            AdViewUtils.showView(adParent);
                        }

                        @Override
                        public void loadError() {
                            //广告加载失败,改用自适应广告
                            Logger.log("广告加载失败");
                            // If the native ad fails, an adaptive ad is requested and replaces
                            // whatever is in the ad container.
                            new AdaptiveAdView(getBaseContext()).setAdaptiveAdListener(new AdaptiveAdListener() {
                                @Override
                                public void loaded(View adView) {
                                    try {
                                        TemplateCollageActivity.this.adView.removeAllViews();
                                        TemplateCollageActivity.this.adView.addView(adView);
                                        AdViewUtils.showView(adParent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void loadError() {

                                }

                                @Override
                                public void closeAd() {
                                    Logger.log("closeAd");
                                    // Closing the ad puts the stored top height back to the 45 dp
                                    // bar height and hides both ad views.
                                    headHeight = AppUtils.dpToPx(45.0F);
                                    TemplateCollageActivity.this.adView.setAnimation(null);
                                    adParent.setAnimation(null);
                                    TemplateCollageActivity.this.adView.setVisibility(View.GONE);
                                    adParent.setVisibility(View.GONE);
                                }
                            });
                        }
                    });
                }
                //初始化插屏广告
                initInsertAd(AdConfig.InsertAdType.BackAndSave);
            } else {
                //pro 去掉按钮
                btn_template_pro.setVisibility(View.GONE);
            }
        }


        // DIY mode has no top or bottom bar, so both margins become 0. This overrides the heights
        // set above.
        if (isdiy)//diy模式没有顶部和底部栏
        {
            headHeight = 0;
            bottomHeight = 0;
        }

        collageLl.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) collageLl.getLayoutParams();
        // Margins are left, top, right, bottom. The collage sits between the top area and the
        // bottom bar.
        params.setMargins(0, headHeight, 0, bottomHeight);//四个参数按顺序分别是左上右下
        collageLl.setLayoutParams(params);
    }


    private void initCollageGuide() {
        boolean show_collage_guide = false;
        try {
            show_collage_guide = (boolean) CameraErrorStore.getValue(this, "show_collage_guide",
                    "show_collage_guide", false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (uriList == null) return;

        // The guide is shown only in template mode with more than one picture and only while the
        // stored flag is false. A null uriList skips it.
        if ((!isdiy && !isonepic && uriList.size() > 1 && !show_collage_guide)) {
            showCollageGuide();
        }

    }

    //通过调节按钮触发
    private void initButton() {

        if (historyDataBean != null) {
            // -1 means "not captured yet". Only the first call copies the history values, so the
            // reset button restores the values the screen opened with, not later edits.
            if (init_margin == -1) {
                init_margin = historyDataBean.margin;
            }
            if (init_round == -1) {
                init_round = historyDataBean.round;
            }
            if (init_padding == -1) {
                init_padding = historyDataBean.padding;
            }
        }

        lottie_collage_adjust_re.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks are ignored entirely while isVibrateEnabled returns false.
                if (!AppUtils.isVibrateEnabled()) return;
                try {
                    Toast.makeText(AppUtils.baseContext, StringIds.resetTip, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                lottie_collage_adjust_re.C();
                // The reset animation plays even without history data, but nothing is restored
                // then. Margin, round and padding are reset only in template mode with more than
                // one picture.
                if (TemplateCollageActivity.this.historyDataBean == null) return;
                if (!isdiy&&!isonepic) {

                    Logger.log("调节杆 " + init_margin);
                    setMarginChange(init_margin);
                    setRoundChange(init_round);
                    setPaddingChange(init_padding);

                }

                addCollageAdjustView();
            }
        });
    }


    private void initCollageListener() {

        //所有CollageView的触摸事件监听
        collageOperationView.setSelectedEditListener(new CollageView.EditListener() {
            @Override
            public void onSelectEdit(boolean editSelected) {

                if (AppUtils.isVibrateEnabled()) {
                    // When selection is enabled, a tap first closes an open single-picture bar.
                    // Otherwise it opens the bar for a selected picture or hides it. When
                    // selection is disabled, the tap re-enables it and restores the collage.
                    if (collageOperationView.collageView.selectEnabled) {//选中
                        if (singlePicBarView != null && singlePicBarView.isShowing())//singlePic编辑栏是否显示
                        {
                            //关闭弹窗
                            singlePicBarView.dismiss();
                        } else if (editSelected) {
                            // Editing one picture turns off "apply to all pictures".
                            allFlag = false;
                            showSinglePicBar(false);
                            if (adjustFilterLayout != null) {
                                removeAdjustLayout();
                            }
                        } else {
                            hideSinglePicBar();
                        }
                    } else {
                        collageOperationView.collageView.selectEnabled = true;
                        collageOperationView.restoreCollage();
                    }
                }


            }
        });

        collageOperationView.setCollageLoadingListener(new CollageLoadingListener() {
            @Override
            public void startLoading() {

            }

            @Override
            public void endLoading() {
                // mLoadingDone makes the history and favourite restores run only on the first
                // endLoading. Later reloads skip them. The favourite scale is never applied to
                // drafts.
                if (mFromHistory && !mLoadingDone) {
                    doHistoryAfterLoading();
                }

                if (!mFromDraft && mIsFavorite && !mLoadingDone) {
                    doUserFavoriteScaleAfterLoading();
                }

                mLoadingDone = true;
            }
        });

        //拼图模式文字编辑的双击
        collageOperationView.setOnTextStickerDoubleClick(new CollageOperationView.TextStickerDoubleClickListener() {

            @Override
            public void onTextStickerDoubleClick(OldSticker oldSticker, boolean clickEdit) {
                try {

                    BaseSticker sticker = oldSticker.getSticker();
                    // The sticker's visible flag is read here as the from-history marker. It is
                    // set to false only after the edit event is posted.
                    final boolean isFormHistory = sticker.visible;

                    StickerTextView strokeTextView = ((TextStickerItem) sticker).textView;

                    if (strokeTextView != null) {
                        // The background snapshot is taken before startActivity, while the sticker
                        // is still drawn on the collage.
                        AddTextView.backgroundBitmap = collageOperationView.getResultBitmapInternal(collageOperationView.getWidth(), true);

                        Intent intent = new Intent(TemplateCollageActivity.this, AddTextActivity.class);
                        intent.putExtra("width", collageOperationView.getWidth());
                        intent.putExtra("height", collageOperationView.getHeight());
                        intent.putExtra("isEdit", true);
                        intent.putExtra("isClickEdit", clickEdit);

                        if (isdiy) {
                            Logger.log("scalepos = " + scalepos);
                            intent.putExtra("scalepos", scalepos);
                        }
                        // Marks that the following change comes from the user, not from code.
                        mUserClick = true;
                        startActivity(intent);
                        overridePendingTransition(AnimIds.activityEnter, AnimIds.activityExit);

                        final Matrix originMatrix = oldSticker.getOriginMatrix();
                        float[] originMatrixValues = new float[9];
                        originMatrix.getValues(originMatrixValues);


                        Matrix imageMatrix = oldSticker.getTouchMatrix();// sticker的多点触摸矩阵
                        final float[] imageMatrixValues = new float[9];
                        imageMatrix.getValues(imageMatrixValues);

                        final StickerTextView mImageView = strokeTextView;
                        // The view is drawn at 0.8 of the sticker's touch scale. The translation
                        // below uses the same 0.8 factor, so the two must change together.
                        mImageView.setScaleX(imageMatrixValues[Matrix.MSCALE_X] * 0.8f);
                        mImageView.setScaleY(imageMatrixValues[Matrix.MSCALE_Y] * 0.8f);

                        int textWidth = 0, textHeight = 0;
                        // A view that has not been laid out yet reports 0, so the default size
                        // stands in. Otherwise the centring offset would be 0.
                        if (mImageView.getWidth() == 0) {
                            textWidth = mImageView.defaultWidth;
                        } else
                            textWidth = mImageView.getWidth();
                        if (mImageView.getHeight() == 0)
                        {
                            textHeight = mImageView.defaultHeight;
                        } else {

                            textHeight = mImageView.getHeight();
                        }

                        if (isFormHistory) {
                            // t + (m - t) reduces to the sticker's origin translation m.
                            // Subtracting (w - 0.8w) / 2 = 0.1w keeps the 0.8-scaled text centred
                            // where the full-size text was. Example: width 200 shifts left by 20
                            // px. Stickers from history use the stored text width instead of the
                            // view width.
                            mImageView.setTranslationX(
                                    mImageView.getTranslationX() + (originMatrixValues[Matrix.MTRANS_X] - mImageView.getTranslationX())
                                            - (sticker.historyBean.getTextWidth() - sticker.historyBean.getTextWidth() * 0.8f) / 2);
                        } else {
                            mImageView.setTranslationX(
                                    mImageView.getTranslationX() + (originMatrixValues[Matrix.MTRANS_X] - mImageView.getTranslationX())
                                            - (textWidth - textWidth * 0.8f) / 2);
                        }

                        mImageView.setTranslationY(
                                mImageView.getTranslationY() + (originMatrixValues[Matrix.MTRANS_Y] - mImageView.getTranslationY())
                                        - (textHeight - 0.8f * textHeight) / 2);

                        Matrix mRotate = oldSticker.getRotateMatrix();

                        float[] mRotateValues = new float[9];
                        mRotate.getValues(mRotateValues);

                        // For a rotation by θ, MSKEW_X holds -sin θ and MSCALE_X holds cos θ, so
                        // atan2 gives -θ and the sign is flipped back. Example: at 90°, atan2(-1,
                        // 0) is -90, and the view gets rotation 90.
                        float degrees = (float) (Math.atan2(mRotateValues[Matrix.MSKEW_X],
                                mRotateValues[Matrix.MSCALE_X]) * (180 / Math.PI));
                        mImageView.setRotation(-degrees);
                        final BaseSticker finalSticker = sticker;
                        // The event goes out 200 ms after the editor activity is started, and only
                        // then is the sticker hidden. The map keys must match what the receiver of
                        // the EventBus event reads.
                        collageOperationView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Map<String, Object> map = new HashMap<>();
                                map.put("type", "edit_text");
                                map.put("text_sticker", strokeTextView);
                                map.put("is_form_history",isFormHistory);
                                map.put("textStickeBean", finalSticker.historyBean);

                                EventBus.getDefault().post(map);
                                finalSticker.visible = false;
                            }
                        }, 200);
                    }
                } catch (Exception e) {
                    Logger.log(e);
                }
            }
        });

        collageOperationView.setOnBlurBgChangeListener(new CollageOperationView.BlurBgChangeListener() {
            @Override
            public void onBlurBgChange(Bitmap bitmap) {
                Logger.log("onBlurBgChange");
            }
        });

        if (isdiy) {
            //主动选中添加的View
            collageOperationView.setDiyStickerListener(new CollageOperationView.DiyStickerListener() {
                @Override
                public void selectDiySticker(ShadowFrameSticker shadowFrameSticker) {
                    if (coloradapter != null && framercolorrl.getVisibility() == View.VISIBLE && shadowFrameSticker!=null) {

                        coloradapter.setSelectedPosition(getFrameColorPosition(shadowFrameSticker.getFrameColor()));
                        // Converts frame width to seekbar progress: width / 1.5 / density * 20.
                        // Example: width 6 at density 2 gives 40.
                        int sbscale = (int) (shadowFrameSticker.getFrameWidth() / 1.5f / AppUtils.density * 20);
                        framer_color_seekbar.setProgress(sbscale);
                    }
                    if (collageOperationView!=null&&singlePicBarView_diy!=null)
                    singlePicBarView_diy.setPng(collageOperationView.getDiyPng());
                }

                @Override
                public void noSelect() {

                }
            });

            //控制diy模式顶部栏的渐隐
            collageOperationView.setDownUpListener(new CollageOperationView.DownUpListener() {
                @Override
                public void onImageDown(BaseSticker sticker) {
                    if (square_top_bar != null) {
                        mShowDiyTopBarAnimation = true;
                        // The bar fades only if the press is still held after 100 ms and no frame
                        // is set (frameNo == -1). A quick tap leaves it alone.
                        square_top_bar.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                //按压中且顶部编辑栏显示时才渐隐
                                if (mShowDiyTopBarAnimation && square_top_bar != null && square_top_bar.getVisibility() == View.VISIBLE
                                        && historyDataBean.frameNo == -1) {
                                    ViewPropertyAnimatorCompat animator = ViewCompat.animate(square_top_bar);
                                    animator.alpha(0f);
                                    animator.setDuration(300);

                                }

                            }
                        }, 100);
                    }
                }

                @Override
                public void onUpOrCancel() {
                    mShowDiyTopBarAnimation = false;

                    // Alpha is restored only when a fade actually happened.
                    if (square_top_bar != null && square_top_bar.getVisibility() == View.VISIBLE
                            && square_top_bar.getAlpha() != 1.0f && historyDataBean.frameNo == -1) {
                        ViewPropertyAnimatorCompat animator = ViewCompat.animate(square_top_bar);
                        animator.alpha(1.0f);
                        animator.setDuration(200);

                    }

                }
            });
        }

    }

    private void initDraft() {

        // Drafts exist only for the app named fotoCollageAppName. In other apps mDraft stays null
        // and the cache path is unchanged.
        if (!AppUtils.appName.equals(AppUtils.fotoCollageAppName)) return;

        mDraft = new DraftBean();

        mFromDraft = getIntent().getBooleanExtra("draft", false);

        // Opening from a draft also counts as opening from history, and AppUtils.isReady follows
        // the same flag.
        mFromHistory = mFromDraft;

        AppUtils.isReady = mFromHistory;


        if (mFromDraft)
            AppUtils.cachePath = getIntent().getStringExtra("history_dir_key");
        else {
            // A new draft gets its own random directory under .draft, so drafts never share files.
            String dirName = "/" + UUID.randomUUID().toString();
            AppUtils.cachePath = BaseDownloader.getStorageFile("/.draft" + dirName).getPath();
        }

        mDraft.setDirPath(AppUtils.cachePath);
    }

    private void initFrameLayoutIcon() {
        List<NewBannerBean> frameList = BaseCollageActivity.frameList;
        for (int i = 0; i < frameList.size(); i++) {
            NewBannerBean bean = frameList.get(i);
            bean.getLayoutBannerOnline();
        }
    }


}
