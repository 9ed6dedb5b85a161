/*
 * Shows one store item (a NewBannerBean passed in the "list" extra) with its preview banner, pack
 * details and a single action button whose meaning depends on the item's state. onCreate reads the
 * extras, then initView binds views and loads the banner image, initButton wires the clicks, and
 * loadBanner checks for the item's local file. When the file is missing, fetchDownloadUrl resolves
 * a URL, downloadResource fetches the item, and showLoadedContent shows it. refreshButtonState
 * sets three flags that the action button's click handler reads. The activity ends through
 * finishWithResult (code 1005 with position and refresh extras) or finishWithRemove (code 1006
 * after an EventBus skip event).
 */
package com.example.module_shop.shop.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.StatusBarUtils;
import midatix.github.com.base_libs.bean.NewBannerBean;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieFrameInfo;
import com.airbnb.lottie.value.SimpleLottieValueCallback;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.example.module_shop.shop.adapter.StickerShowAdapter;
import com.example.module_shop.shop.utils.DownUtil;
import com.youplus.library.activity.RewardedActivity;

import app.download.BaseDownloader;
import app.download.DownloadManager;
import app.billing.SubscriptionManager;
import app.network.DownloadListener;
import app.network.PreviewCache;
import baselib.app.core.common.sticker.StickerUtils;
import app.collage.base.BaseCollageActivity;
import lib.ads.reward.config.RewardAds;
import midatix.github.com.base_libs.Utils.Logger;
import lib.shop.res.AnimRes;
import lib.shop.res.DrawableRes;
import lib.shop.res.IdRes;
import lib.shop.res.LayoutRes;
import lib.shop.res.StringRes;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class BannerTestActivity extends BaseCollageActivity {

    private View backgroundView;
    private View loadingView;
    /**
     * Sent back as the "refresh" extra by finishWithResult; the shown code never sets it, so it
     * stays false unless another class assigns this public field.
     */
    public boolean refreshNeeded;
    private View backButton;
    private LottieAnimationView bannerAnimationView;
    private RecyclerView recyclerView;
    private View noNetworkView;
    private View permissionButton;
    private StickerShowAdapter stickerAdapter;
    private TextView statusText;
    private ImageView statusImageView;
    private View buyButton;
    private ImageView bannerImageView;
    private ImageView iconImageView;
    private View previewView;
    private Context context;
    /**
     * Index passed in the "position" extra (-1 when absent), returned unchanged to the caller so
     * it can tell which list entry this screen showed.
     */
    private int position;
    private int removeResultCode = 1006;
    /**
     * Public static, so other classes can compare against it; inside onActivityResult the
     * parameter of the same name hides it.
     */
    public static int resultCode = 1005;
    private LottieAnimationView proAnimationView;
    private RelativeLayout actionButton;
    /**
     * rewardRequired, needsDownload and readyToUse are all reset by refreshButtonState, which sets
     * at most one of them; the action click tests them in that order.
     */
    private boolean rewardRequired;
    private boolean needsDownload;
    private boolean readyToUse;
    private View downloadProgressView;
    private TextView itemNameText;
    /**
     * Set only in downloadResource and kept so onDestroy can detach the listener from the shared
     * manager.
     */
    private DownloadManager downloadManager;
    private LottieAnimationView downloadAnimationView;
    private RelativeLayout gridContainer;
    private NewBannerBean bannerBean;

    /**
     * Marks the item downloaded and posts the add event at once, showing only the progress view.
     * One second later refreshButtonState re-reads DownUtil.isDownloaded and redraws the button;
     * the Handler is created on the click thread, so the Runnable runs on that thread's looper.
     */
    private void startDownload() {
        DownUtil.markDownloaded(bannerBean);
        postAddMaterialEvent();
        statusImageView.setVisibility(View.GONE);
        statusText.setVisibility(View.GONE);
        downloadProgressView.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshButtonState();
            }
        }, 1000);
    }

    /**
     * Installs a listener on the DownloadManager singleton (replacing the one fetchDownloadUrl
     * set) and starts the fetch that matches the item's group. A group other than sticker,
     * brush_sticker, bg, pattern or font starts nothing.
     */
    private void downloadResource() {
        downloadManager = DownloadManager.getInstance(this);
        DownloadManager downloader = downloadManager.setListener(new DownloadListener() {
            @Override
            public void onDownloadProgress(int progress, int total) {
                // 下载进度回调
                if (gridContainer != null) {
                    gridContainer.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onDownloaded() {
                // Completion builds the button state and the sticker grid in one step.
                showLoadedContent();
            }

            @Override
            public void onDownloadFailure() {
            }

            @Override
            public void onDownloadError() {
                // On error the cached URL for resPath, stored by fetchDownloadUrl, is dropped so
                // it is not reused from PreviewCache.
                super.onDownloadError();
                Logger.log("加载失败回调");
                downloadAnimationView.setVisibility(View.GONE);
                noNetworkView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(bannerBean.getResPath())) {
                    PreviewCache.getInstance().remove(bannerBean.getResPath());
                }
            }

            @Override
            public void onPaused() {
            }

        });
        if (bannerBean.getGroup().equals("sticker") || bannerBean.getGroup().equals("brush_sticker")) {
            downloader.downloadStickerItem(bannerBean);
        } else if (bannerBean.getGroup().equals("bg")) {
            downloader.downloadBackgroundItem(bannerBean);
        } else if (bannerBean.getGroup().equals("pattern")) {
            downloader.downloadPatternItem(bannerBean);
        } else if (bannerBean.getGroup().equals("font")) {
            downloader.downloadFont(bannerBean, this);
        }
    }

    /**
     * A network type of -1 blocks the ad with a toast; otherwise RewardedActivity opens with
     * request code 1001, which onActivityResult checks before unlocking the item. The "unit" extra
     * comes from getUnitType.
     */
    private void openRewardedAd() {
        if (BaseDownloader.getNetworkType() == -1) {
            Toast.makeText(this, StringRes.cropview_no_internet, Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            Intent intent = new Intent(BannerTestActivity.this, RewardedActivity.class);
            intent.putExtra("unit", getUnitType(bannerBean.getGroup()));
            startActivityForResult(intent, 1001);
            overridePendingTransition(AnimRes.one_to_one, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chosen when the item is already usable: posts the skip event, then returns code 1006 with an
     * empty Intent.
     */
    private void finishWithRemove() {
        postSkipMaterialEvent();
        Intent intent = new Intent();
        setResult(removeResultCode, intent);
        finish();
    }

    /**
     * Groups map to ad units: "sticker" and "brush_sticker" give Sticker, "bg" and "pattern" give
     * Bg, anything else, null included, gives Other, because equals is called on the literal.
     */
    public static RewardAds.UnitType getUnitType(String group) {
        if ("sticker".equals(group) || "brush_sticker".equals(group)) {
            return RewardAds.UnitType.Sticker;
        } else if ("bg".equals(group) || "pattern".equals(group)) {
            return RewardAds.UnitType.Bg;
        } else {
            return RewardAds.UnitType.Other;
        }
    }

    /**
     * Makes every action view visible, then takes the first matching case. Pro items show the
     * permission button and hide the buy button without setting a flag, so the action button does
     * nothing and buying goes through the permission button. Reward items show the video prompt
     * and set rewardRequired. Items not yet downloaded show the download prompt and set
     * needsDownload. All other items show the check mark, hide the progress view and set
     * readyToUse.
     */
    private void refreshButtonState() {
        rewardRequired = false;
        needsDownload = false;
        readyToUse = false;
        permissionButton.setVisibility(View.VISIBLE);
        actionButton.setVisibility(View.VISIBLE);
        statusImageView.setVisibility(View.VISIBLE);
        statusText.setVisibility(View.VISIBLE);
        if (StickerUtils.needsPro(bannerBean)) {
            permissionButton.setVisibility(View.VISIBLE);
            buyButton.setVisibility(View.GONE);
        } else if (StickerUtils.needsRewardedVideo(bannerBean)) {
            statusImageView.setVisibility(View.VISIBLE);
            statusImageView.setImageResource(DrawableRes.gif);
            statusText.setText(getResources().getString(StringRes.watchfreevideo));
            rewardRequired = true;
        } else if (!DownUtil.isDownloaded(bannerBean)) {
            permissionButton.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            statusImageView.setVisibility(View.VISIBLE);
            buyButton.setVisibility(View.VISIBLE);
            statusImageView.setImageResource(DrawableRes.download_ic);
            statusText.setText(getResources().getString(StringRes.downloadproalert));
            // The resize and animation swap are posted so they run after the current layout pass,
            // while the ready case applies the same 160x50 dp size directly.
            buyButton.post(new Runnable() {
                @Override
                public void run() {
                    buyButton.setLayoutParams(new RelativeLayout.LayoutParams(AppUtils.dpToPx(160.0F), AppUtils.dpToPx(50.0F)));
                    proAnimationView.setAnimation("animation_json/pro_add.json");
                }
            });
            needsDownload = true;
        } else {
            permissionButton.setVisibility(View.GONE);
            statusImageView.setVisibility(View.VISIBLE);
            statusImageView.setImageResource(DrawableRes.cropview_rightchecked);
            statusText.setText(getResources().getString(StringRes.black));
            buyButton.setLayoutParams(new RelativeLayout.LayoutParams(AppUtils.dpToPx(160.0F), AppUtils.dpToPx(50.0F)));
            proAnimationView.setAnimation("animation_json/pro_use.json");
            downloadProgressView.setVisibility(View.GONE);
            readyToUse = true;

        }
    }

    /**
     * Builds a three-column grid for the item's previews and cross-fades from the container to the
     * list in 300 ms with deceleration. The fade-out of the container and the fade-in of the list
     * run together.
     */
    private void showStickerGrid() {
        gridContainer.setVisibility(View.INVISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        RecyclerView recyclerView1 = findViewById(IdRes.cropview_sticker_list_view);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {

                // The item at index getNumber() takes all three spans; with number 12, items 0 to
                // 11 fill four rows of three and item 12 gets a row to itself.
                if (position == bannerBean.getNumber()) {
                    return 3;
                }
                return 1;
            }
        });
        recyclerView1.setLayoutManager(layoutManager);
        stickerAdapter = new StickerShowAdapter(this, bannerBean, 3);
        recyclerView1.setAdapter(stickerAdapter);
        AnimatorSet gridTransitionSet = new AnimatorSet();
        // 设置动画持续时间和插值器
        gridTransitionSet.setDuration(300);
        gridTransitionSet.setInterpolator(new DecelerateInterpolator());

        // 创建渐变动画
// 在需要渐变的属性上创建动画，这里以透明度为例
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(gridContainer, "alpha", 1F, 0F);
// 在需要渐变的属性上创建动画，这里以透明度为例
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(recyclerView1, "alpha", 0f, 1f);

// 组合渐变动画
        gridTransitionSet.play(fadeOut).with(fadeIn);

// 开始渐变动画
        gridTransitionSet.start();
    }

    /**
     * Shared end point for both paths: a local file already present, or a finished download.
     */
    private void showLoadedContent() {
        refreshButtonState();
        showStickerGrid();
    }

    /**
     * The local file checked is folder + icon + "/" + number + imgType. For example, icon "pack",
     * number 12 and imgType ".png" give "pack/12.png" under "/.stickers/" ("sticker" and
     * "brush_sticker"); "bg" uses "/.newbackgroud/", "pattern" "/.pattern/"; a font is the file
     * icon under "/.font/".
     */
    private void loadBanner(NewBannerBean bean) {

        // Each group follows the same rule: a missing file goes through fetchDownloadUrl and then
        // downloadResource, a present file goes straight to showLoadedContent. Other groups do
        // neither, so no grid appears.
        if (bean.getGroup().equals("sticker") || bean.getGroup().equals("brush_sticker")) {
            boolean stickerExists = BaseDownloader.fileExists("/.stickers/", bean.getIcon() + File.separator + bean.getNumber() + bean.getImgType());
            if (!stickerExists) {
                fetchDownloadUrl(bean);
            } else {
                // 直接加载预览贴纸
                showLoadedContent();
            }
        } else if (bean.getGroup().equals("bg")) {
            boolean bgExists = BaseDownloader.fileExists("/.newbackgroud/", bean.getIcon() + File.separator + bean.getNumber() + bean.getImgType());
            if (!bgExists) {
                fetchDownloadUrl(bean);
            } else {
                // 直接加载预览贴纸
                showLoadedContent();
            }
        } else if (bean.getGroup().equals("pattern")) {
            boolean patternExists = BaseDownloader.fileExists("/.pattern/", bean.getIcon() + File.separator + bean.getNumber() + bean.getImgType());
            if (!patternExists) {
                fetchDownloadUrl(bean);
            } else {
                // 直接加载预览贴纸
                showLoadedContent();
            }
        } else if (bean.getGroup().equals("font")) {
            if (!BaseDownloader.fileExists("/.font/", bean.getIcon())) {
                fetchDownloadUrl(bean);
            } else {
                showLoadedContent();
            }
        }
    }

    /**
     * First step of the download: asks the manager for a URL for resPath. When it arrives, the URL
     * is cached under resPath, stored on the bean as its download path, and downloadResource
     * starts, which swaps in the download listener.
     */
    private void fetchDownloadUrl(NewBannerBean bean) {
        DownloadManager downloader = DownloadManager.getInstance(context);
        downloader.setListener(new DownloadListener() {
            @Override
            public void onGetUrl(String url) {
                PreviewCache.getInstance().put(bean.getResPath(), url);
                bean.setDownPath(url);
                downloadResource();// 立刻开始下载
            }
        }).getUrl(bean.getResPath());
    }

    /**
     * Posts a map on the default EventBus, only when the bean exists and has a non-empty icon. The
     * group picks the "value" category; for "brush_sticker" or an unknown group the map carries
     * only the "icon" key.
     */
    private void postSkipMaterialEvent() {

        if (bannerBean != null && (!TextUtils.isEmpty(bannerBean.getIcon()))) {

            Map map = new HashMap();
            if (bannerBean.getGroup().equals("sticker")) {
                map.put("type", "skipMaterial");
                map.put("value", ResourceCategory.Sticker);
            } else if (bannerBean.getGroup().equals("bg")) {
                map.put("type", "skipMaterial");
                map.put("value", ResourceCategory.Bg);
            } else if (bannerBean.getGroup().equals("font")) {
                map.put("type", "skipMaterial");
                map.put("value", ResourceCategory.Font);
            } else if (bannerBean.getGroup().equals("pattern")) {
                map.put("type", "skipMaterial");
                map.put("value", ResourceCategory.Pattern);
            }
            map.put("icon", bannerBean.getIcon());
            EventBus.getDefault().post(map);
        }
    }

    /**
     * Unlike the skip event, "pattern" is reported as Bg and no "icon" key is added. For
     * "brush_sticker" or other groups an empty map is posted.
     */
    private void postAddMaterialEvent() {
        Map map = new HashMap();
        if (bannerBean.getGroup().equals("sticker")) {
            map.put("type", "addMaterial");
            map.put("value", ResourceCategory.Sticker);
        } else if (bannerBean.getGroup().equals("bg") || bannerBean.getGroup().equals("pattern")) {
            map.put("type", "addMaterial");
            map.put("value", ResourceCategory.Bg);
        } else if (bannerBean.getGroup().equals("font")) {
            map.put("type", "addMaterial");
            map.put("value", ResourceCategory.Font);
        }
        EventBus.getDefault().post(map);
    }

    /**
     * The action click returns early when AppUtils.canProceed() is false, and acts only when
     * requestPermission() returns true. It then opens the ad, starts the download or finishes with
     * removal, following the flags set by refreshButtonState. Back goes through finishWithResult;
     * the permission button opens the purchase screen.
     */
    private void initButton() {
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!AppUtils.canProceed()) {
                    return;
                }
                if (requestPermission()) {
                    if (rewardRequired) {
                        openRewardedAd();
                    } else if (needsDownload) {
                        startDownload();
                    } else if (readyToUse) {
                        finishWithRemove();
                    }
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
        permissionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.openBuyPro(BannerTestActivity.this);
            }
        });
    }



    private void initView() {

        backgroundView = findViewById(IdRes.cropview_sticker_show_background);
        // Color.parseColor throws IllegalArgumentException on a malformed string, so the color
        // fields must be valid color strings such as "#RRGGBB" when not empty.
        if (!TextUtils.isEmpty(bannerBean.getColor())) {
            backgroundView.setBackgroundColor(Color.parseColor(bannerBean.getColor()));
        }

        downloadAnimationView = findViewById(IdRes.cropview_sticker_show_download_animation_view);
        loadingView = findViewById(IdRes.cropview_loading_view);
        backButton = findViewById(IdRes.back_button);
        bannerAnimationView = findViewById(IdRes.cropview_sticker_show_banner_animation_view);
        iconImageView = findViewById(IdRes.material_icon_image_view);
        previewView = findViewById(IdRes.cropview_sticker_show_preview_view);
        actionButton = findViewById(IdRes.action_button);
        statusText = findViewById(IdRes.cropview_sticker_show_action_text);
        statusText.setTypeface(AppUtils.iconTypeface);
        statusImageView = findViewById(IdRes.cropview_sticker_show_action_image_view);
        downloadProgressView = findViewById(IdRes.download_progress_view);
        proAnimationView = findViewById(IdRes.pro_animation_view);
        permissionButton = findViewById(IdRes.cropview_sticker_show_permission_button);
        buyButton = findViewById(IdRes.buy_button);
        gridContainer = findViewById(IdRes.cropview_sticker_show_grid_container_2);
        noNetworkView = findViewById(IdRes.cropview_no_network_view);
        // The banner animation asset is chosen by comparing AppUtils.appName with the known app
        // names. Any failure while setting it is caught and printed, leaving the view without that
        // animation.
        try {
            if (AppUtils.appName.equals(AppUtils.collageMakerAppName)) {
                bannerAnimationView.setAnimation("animation_json/pro_youcollage_banner.json");
            } else if (AppUtils.appName.equals(AppUtils.photoEditorAppName)) {
                bannerAnimationView.setAnimation("animation_json/pro_pohotoeditor_banner.json");
            } else if (AppUtils.appName.equals(AppUtils.inSquareAppName)) {
                bannerAnimationView.setAnimation("animation_json/pro_insquare_banner.json");
            } else {
                bannerAnimationView.setAnimation("animation_json/pro_banner.json");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        TextView fontView = findViewById(IdRes.cropview_sticker_show_font_view);
        if (!TextUtils.isEmpty(bannerBean.getBackColor())) {
            fontView.setTextColor(Color.parseColor(bannerBean.getBackColor()));
        }
        fontView.setTypeface(AppUtils.bodyTypeface);

        TextView detailView = findViewById(IdRes.cropview_sticker_show_detail_view);
        detailView.setText(bannerBean.getNumber() + " " + getResources().getString(StringRes.youcollage_packs));

        TextView sizeView = findViewById(IdRes.material_size_view);
        sizeView.setText(getResources().getString(StringRes.size) + ":" + bannerBean.getSize());

        TextView titleText = findViewById(IdRes.cropview_sticker_show_title_text);
        if (bannerBean.getGroup().equals("font")) {
            // Font titles use the icon file name up to its last dot, so "Lobster.ttf" shows as
            // "Lobster". Fonts also hide the pack count and divider and shrink the preview to 50
            // dp times the screen density.
            titleText.setText(bannerBean.getIcon().substring(0, bannerBean.getIcon().lastIndexOf(".")));
            detailView.setVisibility(View.GONE);
            final View splitView = findViewById(IdRes.cropview_sticker_show_split_view);
            splitView.setVisibility(View.GONE);

            ViewGroup.LayoutParams p = previewView.getLayoutParams();
            p.height = (int) (AppUtils.density * 50.0F);
            previewView.setLayoutParams(p);

        } else {
            titleText.setText(bannerBean.getItemName());
        }

        itemNameText = (TextView) findViewById(IdRes.material_name_view);
        itemNameText.setTypeface(AppUtils.iconTypeface);
        itemNameText.setText(bannerBean.getItemName());
        Logger.log("返回颜色 " + bannerBean.getBackColor());
        if (!TextUtils.isEmpty(bannerBean.getBackColor())) {
            itemNameText.setTextColor(Color.parseColor(bannerBean.getBackColor()));
        }
        bannerImageView = findViewById(IdRes.cropview_activity_sticker_collage_image_view);
        // A banner URL cached under getLayoutBannerOnline is loaded directly. Otherwise the URL is
        // resolved through the manager and loaded; it is cached only after Glide succeeds and
        // removed if Glide fails. Each listener returns false, so Glide still handles the target
        // normally.
        String savedUri = PreviewCache.getInstance().get(bannerBean.getLayoutBannerOnline());

        if (!TextUtils.isEmpty(savedUri)) {
            RequestBuilder<Drawable> requestBuilder = Glide.with(AppUtils.applicationContext)
                    .load(savedUri);
            requestBuilder.listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            });
            requestBuilder.into(bannerImageView);

        } else {
            final DownloadManager downloadManager1 = DownloadManager.getInstance(AppUtils.applicationContext);
            downloadManager1.setListener(new DownloadListener() {
                @Override
                public void onGetUrl(String uri) {
                    Logger.log("缓存uri " + uri);
                    RequestBuilder<Drawable> requestBuilder = Glide.with(AppUtils.applicationContext)
                            .load(uri);
                    requestBuilder.listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            PreviewCache.getInstance().remove(bannerBean.getLayoutBannerOnline());
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            PreviewCache.getInstance().put(bannerBean.getLayoutBannerOnline(), uri);
                            return false;
                        }
                    });
                    requestBuilder.into(bannerImageView);
                }

            }).getUrl(bannerBean.getLayoutBannerOnline());
        }

    }

    /**
     * Shared by the back button and the back key, so both return code 1005 with the same extras.
     */
    public void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("position", position);
        intent.putExtra("refresh", refreshNeeded);
        setResult(resultCode, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A completed reward (request 1001, RESULT_OK) marks the item downloaded and unlocked,
        // posts the add event and redraws the button. A purchase result sets the global subscribed
        // flag before redrawing, so StickerUtils can see the new state.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            DownUtil.markDownloaded(bannerBean);
            StickerUtils.saveUnlocked(bannerBean);
            postAddMaterialEvent();
            refreshButtonState();

        } else if (requestCode == AppUtils.requestCodeSub && resultCode == AppUtils.requestCodeBuy) {
            SubscriptionManager.subscribed = true;
            refreshButtonState();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(Color.BLACK);
        }
        setContentView(LayoutRes.cropview_activity_sticker_show);
        context = this;
        Intent intent = getIntent();
        position = intent.getIntExtra("position", -1);
        bannerBean = (NewBannerBean) intent.getSerializableExtra("list");
        String typeEnum = intent.getStringExtra("typeEnum");
        boolean isFinish = intent.getBooleanExtra("isFinish", false);
        // Without a bean nothing can be shown, so the activity finishes before any view is bound.
        if (bannerBean == null) {
            finish();
            return;
        }
        initView();
        initButton();
        LottieAnimationView downAnimationView = findViewById(IdRes.download_animation_view);
        // Lottie calls these callbacks while drawing, so each call re-reads the bean: layers under
        // "back" are tinted with backColor and those under "round" with color. Returning null when
        // a color is empty leaves the layer's own color.
        downAnimationView.addValueCallback(new KeyPath("back", "**"), LottieProperty.COLOR_FILTER,
                new SimpleLottieValueCallback<ColorFilter>() {
                    @Override
                    public ColorFilter getValue(LottieFrameInfo<ColorFilter> frameInfo) {
                        if (TextUtils.isEmpty(bannerBean.getBackColor())) {
                            return null;
                        }
                        return new PorterDuffColorFilter(Color.parseColor(bannerBean.getBackColor()), PorterDuff.Mode.SRC_ATOP);
                    }
                }
        );
        downAnimationView.addValueCallback(new KeyPath("round", "**"), LottieProperty.COLOR_FILTER,
                new SimpleLottieValueCallback<ColorFilter>() {
                    @Override
                    public ColorFilter getValue(LottieFrameInfo<ColorFilter> frameInfo) {
                        if (TextUtils.isEmpty(bannerBean.getColor())) {
                            return null;
                        }
                        return new PorterDuffColorFilter(Color.parseColor(bannerBean.getColor()), PorterDuff.Mode.SRC_ATOP);
                    }
                }
        );
        // Runs last because an item already on disk goes straight to showLoadedContent, which
        // needs the bound views and buttons.
        loadBanner(bannerBean);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The DownloadManager is a shared instance, so its listener is cleared to keep late
        // callbacks from touching this destroyed activity's views.
        if (downloadManager != null) {
            downloadManager.setListener(null);
        }
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
        }
        recyclerView = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed so the caller always receives code 1005 with position and
        // refresh, not a plain cancel.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Shows the no-network view whenever the activity becomes visible while the network type
        // is -1, and hides it otherwise.
        if (BaseDownloader.getNetworkType() == -1) {
            noNetworkView.setVisibility(View.VISIBLE);
        } else {
            noNetworkView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void paddingRootView() {
        super.paddingRootView();
        String colorStr = bannerBean.getBackColor();
        // Only the exact string "#000000" picks the first status bar mode; any other value,
        // including "#000" or null, picks the other.
        if ("#000000".equals(colorStr)) {
            StatusBarUtils.setStatusBarMode(this, true, true);
        } else {
            StatusBarUtils.setStatusBarMode(this, false, true);
        }
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
        // When the reported status bar height is 0, 42 dp is used instead, so the root view always
        // gets some top padding.
        statusBarHeight = (statusBarHeight == 0) ? AppUtils.dpToPx(42.0F) : statusBarHeight;
        View doneLayout = findViewById(IdRes.cropview_sticker_show_root_view);
        doneLayout.setPadding(0, statusBarHeight, 0, 0);
    }

    @Override
    protected boolean isNeedGetHole() {
        return true;
    }
}
