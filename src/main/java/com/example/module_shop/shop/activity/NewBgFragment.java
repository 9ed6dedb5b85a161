/*
 * Shows a preview panel for one downloadable material (a sticker, brush sticker, background,
 * pattern or font) that newInstance passes in the arguments. onViewCreated runs initView,
 * initButton and checkDownloaded in that order. checkDownloaded either redraws at once or resolves
 * a download URL, downloads the item and redraws when the download ends. updateButtonState sets at
 * most one of isLocked, isDownloading and isInUse, and the action button reads these flags to pick
 * a rewarded ad, an unlock-and-apply step or closing the panel. Unlocks and closes are announced
 * as maps posted on the default EventBus, and results from the rewarded and subscription screens
 * come back through onActivityResult.
 */
package com.example.module_shop.shop.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.collage.base.BaseCollageActivity;
import app.billing.SubscriptionManager;
import app.download.BaseDownloader;
import app.download.DownloadManager;
import app.network.DownloadListener;
import app.network.PreviewCache;
import baselib.app.core.common.sticker.StickerUtils;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.bean.NewBannerBean;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.example.module_shop.shop.adapter.StickerShowAdapter;
import com.example.module_shop.shop.utils.DownUtil;
import com.youplus.library.activity.RewardedActivity;

import midatix.github.com.base_libs.Utils.Logger;
import lib.shop.res.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class NewBgFragment extends Fragment {

    private NewBannerBean bean;

    private View fontPreviewView;
    private ImageView iconView;
    private TextView nameText;
    private TextView statusText;
    private ImageView statusIcon;
    private RelativeLayout actionContainer;
    private View applyView;
    private View progressView;
    private View normalView;
    private View errorView;
    private RecyclerView gridRecycler;
    private LottieAnimationView bannerAnimation;
    private LottieAnimationView downloadAnimation;
    private LottieAnimationView progressAnimation;
    private View panelView;
    private ImageView bannerImage;
    private RelativeLayout gridContainer;
    private View loadingView;
    private StickerShowAdapter stickerAdapter;
    private String lockedText;
    private String downloadText;
    private String useText;
    /**
     * Set only by newInstance and not stored in the arguments, so each use checks it for null.
     */
    private CloseListener closeListener;
    /**
     * Action flags written by updateButtonState and read by the action button's click handler.
     */
    private boolean isLocked;
    private boolean isDownloading;
    private boolean isInUse;
    private DownloadManager downloader;
    /**
     * Purchase state seen at attach time; onResume compares against it to redraw the buttons once
     * after a purchase.
     */
    private boolean wasUnlocked;
    /**
     * Written by a background thread 100 ms after the grid scrolls to the top and read on the UI
     * thread, hence volatile.
     */
    private volatile boolean atTop;

    public interface CloseListener {
        void onClose();
    }

    /**
     * All three flags are cleared first, so at most one is set afterwards. The order matters: pro
     * comes before locked, locked before not downloaded, and anything else counts as ready to use.
     * In the pro state no flag is set, so only the buy-pro view acts.
     */
    private void updateButtonState() {
        isLocked = false;
        isDownloading = false;
        isInUse = false;
        normalView.setVisibility(View.VISIBLE);
        actionContainer.setVisibility(View.VISIBLE);
        statusIcon.setVisibility(View.VISIBLE);
        statusText.setVisibility(View.VISIBLE);
        if (StickerUtils.needsPro(bean)) {
            normalView.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.GONE);
        } else if (StickerUtils.isLocked(bean)) {
            statusIcon.setVisibility(View.VISIBLE);
            statusIcon.setImageResource(R.drawable.crown_material);
            statusText.setText(lockedText);
            isLocked = true;
        } else if (!DownUtil.isAvailable(bean)) {
            normalView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            statusIcon.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.VISIBLE);
            statusIcon.setImageResource(R.drawable.material_download);
            statusText.setText(downloadText);
            // post queues the size and animation change to run later on the UI thread rather than
            // during this call.
            progressView.post(new Runnable() {
                @Override
                public void run() {
                    progressView.setLayoutParams(new RelativeLayout.LayoutParams(AppUtils.dpToPx(160), AppUtils.dpToPx(50)));
                    progressAnimation.setAnimation("animation_json/pro_add.json");
                }
            });

            isDownloading = true;
        } else {
            // Ready state: the progress view takes a fixed 160 by 50 dp size with the use
            // animation, and applyView, which startDownloadAndApply shows, is hidden again.
            progressView.setVisibility(View.VISIBLE);
            normalView.setVisibility(View.GONE);
            statusIcon.setVisibility(View.VISIBLE);
            statusIcon.setImageResource(R.drawable.material_use);
            statusText.setText(useText);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(AppUtils.dpToPx(160), AppUtils.dpToPx(50));
            progressView.setLayoutParams(layoutParams);
            progressAnimation.setAnimation("animation_json/pro_use.json");
            applyView.setVisibility(View.GONE);
            isInUse = true;
        }
    }

    private void showStickerGrid() {
        // The container is made invisible here, and the animation below then fades it out while
        // the sticker grid fades in.
        gridContainer.setVisibility(View.INVISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        GridLayoutManager layoutManager = new GridLayoutManager(requireContext(), 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The item at index getNumber() spans all three columns and the rest take one
                // each; with getNumber() 12, indexes 0 to 11 fill four rows and index 12 gets a
                // row of its own.
                if (position == bean.getNumber()) {
                    return 3;
                }
                return 1;
            }
        });
        // Returns before touching the grid when initView has not found the RecyclerView.
        if (gridRecycler == null) {
            return;
        }
        gridRecycler.setLayoutManager(layoutManager);
        stickerAdapter = new StickerShowAdapter(requireContext(), bean, 3);
        gridRecycler.setAdapter(stickerAdapter);
        final AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator gridContainerAnimator = ObjectAnimator.ofFloat(gridContainer, "alpha", 1f, 0f);
        ObjectAnimator contentRecyclerAnimator = ObjectAnimator.ofFloat(gridRecycler, "alpha", 0f, 1f);
        animatorSet.setDuration(300);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        // Both fades run together over 300 ms with a decelerating curve.
        animatorSet.play(gridContainerAnimator).with(contentRecyclerAnimator);
        animatorSet.start();
    }

    private void refreshUi() {
        // Button state is set before the grid is rebuilt; this runs on first display of an item
        // already on disk and again after each finished download.
        updateButtonState();
        showStickerGrid();
    }

    /**
     * The first item is expected at <dir>/<icon>/<number><imgType>. For example, number 12 checks
     * <icon>/12 plus imgType. Sticker and brush_sticker use "/.stickers/", bg "/.newbackgroud/",
     * pattern "/.pattern/"; a font is the file icon under "/.font/".
     */
    private void checkDownloaded(NewBannerBean bean) {
        // brush_sticker shares the sticker folder; a group other than the four checked here gets
        // neither a download nor a redraw.
        if (bean.getGroup().equals("sticker") || bean.getGroup().equals("brush_sticker")) {
            if ((!BaseDownloader.isFileExists("/.stickers/", bean.getIcon() + File.separator + bean.getNumber() + bean.getImgType()))) {
                downloadResource(bean);
            } else {
                refreshUi();
            }

        } else if (bean.getGroup().equals("bg")) {
            if ((!BaseDownloader.isFileExists("/.newbackgroud/", bean.getIcon() + File.separator + bean.getNumber() + bean.getImgType()))) {
                downloadResource(bean);
            } else {
                refreshUi();
            }

        } else if (bean.getGroup().equals("pattern")) {

            if ((!BaseDownloader.isFileExists("/.pattern/", bean.getIcon() + File.separator + bean.getNumber() + bean.getImgType()))) {
                downloadResource(bean);
            } else {
                refreshUi();
            }
        } else if (bean.getGroup().equals("font")) {
            if (!BaseDownloader.isFileExists("/.font/", bean.getIcon())) {
                downloadResource(bean);
            } else {
                refreshUi();
            }
        }
    }

    private void downloadResource(NewBannerBean bean) {
        DownloadManager shimmerDownloader = DownloadManager.getInstance(requireContext());
        // Two steps: getUrl resolves resPath into a download URL, which is cached in PreviewCache
        // under resPath and stored as the bean's downPath before startDownload reads the bean; any
        // exception from starting is printed and the panel stays as it was.
        shimmerDownloader.setListener(new DownloadListener() {
            @Override
            public void onGetUrl(String downUrl) {
                PreviewCache.getInstance().put(bean.getResPath(), downUrl);
                bean.setDownPath(downUrl);
                try {
                    startDownload();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).getUrl(bean.getResPath());
    }

    public static NewBgFragment newInstance(NewBannerBean bean, CloseListener closeListener) {
        NewBgFragment newBgFragment = new NewBgFragment();
        Bundle bundle = new Bundle();
        // The bean travels in the arguments under "key_bean" and onCreate reads it back.
        bundle.putSerializable("key_bean", bean);
        newBgFragment.setArguments(bundle);
        newBgFragment.closeListener = closeListener;
        return newBgFragment;
    }

    private void onCloseRequested() {
        // The skip event is posted before the listener closes the panel.
        postSkipMaterialEvent();
        if (closeListener != null) {
            closeListener.onClose();
        }
    }

    private void postSkipMaterialEvent() {
        NewBannerBean bean = this.bean;
        // No event is posted without a bean or an icon name.
        if (bean == null || TextUtils.isEmpty(bean.getIcon())) {
            return;
        }
        Map<String, Object> map = new HashMap();
        // Each of the four groups gets type "skipMaterial" and its own category; any other group,
        // brush_sticker included, posts a map holding only the icon.
        if (bean.getGroup().equals("sticker")) {
            map.put("type", "skipMaterial");
            map.put("value", BaseCollageActivity.ResourceCategory.Sticker);
        } else if (bean.getGroup().equals("bg")) {
            map.put("type", "skipMaterial");
            map.put("value", BaseCollageActivity.ResourceCategory.Bg);
        } else if (bean.getGroup().equals("font")) {
            map.put("type", "skipMaterial");
            map.put("value", BaseCollageActivity.ResourceCategory.Font);
        } else if (bean.getGroup().equals("pattern")) {
            map.put("type", "skipMaterial");
            map.put("value", BaseCollageActivity.ResourceCategory.Pattern);
        }
        map.put("icon", bean.getIcon());
        EventBus.getDefault().post(map);
    }

    private void postAddMaterialEvent() {
        Map<String, Object> map = new HashMap();
        if (bean.getGroup().equals("sticker")) {
            map.put("type", "addMaterial");
            map.put("value", BaseCollageActivity.ResourceCategory.Sticker);
        } else if (bean.getGroup().equals("bg") || bean.getGroup().equals("pattern")) {
            map.put("type", "addMaterial");
            map.put("value", BaseCollageActivity.ResourceCategory.Bg);
        } else if (bean.getGroup().equals("font")) {
            map.put("type", "addMaterial");
            map.put("value", BaseCollageActivity.ResourceCategory.Font);
        }
        EventBus.getDefault().post(map);
    }

    private void initButton() {

        actionContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppUtils.canProceed()) return;
                // Each flag leads somewhere different: locked opens the rewarded ad, downloading
                // unlocks and posts addMaterial, in use posts skipMaterial and closes.
                if (isLocked) {
                    showRewardedAd();
                } else if (isDownloading) {
                    startDownloadAndApply();
                } else if (isInUse) {
                    onCloseRequested();
                }
            }
        });
        normalView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.openBuyPro(requireActivity());
            }
        });
    }

    private void initView(View view) {
        gridRecycler = view.findViewById(R.id.recycler_pre);
        // Item clicks and long clicks are ignored; only the scroll callback acts.
        gridRecycler.addOnItemTouchListener(new RecyclerItemClickListener(requireContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }

            @Override
            public void onLongClick(View view, int position) {

            }

            // A touch on the grid closes the panel only while atTop is true. That
            // flag is set 100 ms after the grid reaches the top and cleared by any other
            // scroll event. So scrolling further at the top closes the panel.
            @Override
            public void onScroll(View childView, int state) {
                if (atTop) {
                    if (closeListener != null) {
                        closeListener.onClose();
                    }
                }
            }
        }));
        gridRecycler.addOnScrollListener(new OnVerticalScrollListener() {
            @Override
            public void onScrolledUp() {
                super.onScrolledUp();
                atTop = false;
            }

            @Override
            public void onScrolledDown() {
                super.onScrolledDown();
                atTop = false;
            }

            @Override
            public void onScrolledToTop() {
                super.onScrolledToTop();
                // The 100 ms wait runs on a new thread for each top event, so the UI thread is
                // never blocked by the sleep.
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            Thread.sleep(100);
                            atTop = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }

            @Override
            public void onScrolledToBottom() {
                super.onScrolledToBottom();
                atTop = false;
            }
        });
        panelView = view.findViewById(R.id.sticker_panel);
        downloadAnimation = view.findViewById(R.id.download_animation);
        loadingView = view.findViewById(R.id.loading_pro);
        bannerAnimation = view.findViewById(R.id.animation_banner);
        iconView = view.findViewById(R.id.sticker_imageView);
        fontPreviewView = view.findViewById(R.id.font_preview);
        actionContainer = view.findViewById(R.id.buy_button);
        statusText = view.findViewById(R.id.material_name);
        statusText.setTypeface(AppUtils.iconTypeface);
        statusIcon = view.findViewById(R.id.status);
        applyView = view.findViewById(R.id.material_apply);
        progressAnimation = view.findViewById(R.id.animation_progress);
        normalView = view.findViewById(R.id.material_normal);
        progressView = view.findViewById(R.id.apply_view);
        gridContainer = view.findViewById(R.id.pro_involve);
        errorView = view.findViewById(R.id.error_pro);

        try {
            // The banner animation is picked by AppUtils.appName, with a generic one for any other
            // app; a failure to load it is caught and printed.
            if (AppUtils.appName.equals( AppUtils.collageMakerAppName)) {
                bannerAnimation.setAnimation("animation_json/pro_youcollage_banner.json");
            } else if (AppUtils.appName.equals(AppUtils.photoEditorAppName)) {
                bannerAnimation.setAnimation("animation_json/pro_pohotoeditor_banner.json");
            } else if (AppUtils.appName.equals( AppUtils.inSquareAppName)) {
                bannerAnimation.setAnimation("animation_json/pro_insquare_banner.json");
            } else {
                bannerAnimation.setAnimation("animation_json/pro_banner.json");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        TextView itemName = view.findViewById(R.id.item_name);
        // The item name takes the bean's back color only when one is given.
        if (!TextUtils.isEmpty(bean.getBackColor())) {
            itemName.setTextColor(Color.parseColor(bean.getBackColor()));
        }
        itemName.setTypeface(AppUtils.bodyTypeface);
        TextView itemNumber = view.findViewById(R.id.item_number);
        itemNumber.setText(bean.getNumber() + " " + getResources().getString(R.string.number));
        TextView itemSize = view.findViewById(R.id.item_size);
        itemSize.setText(getResources().getString(R.string.size) + ":" + bean.getSize());
        // For fonts the title is the icon file name up to its last dot, so "abc.ttf" shows "abc";
        // the count and size row is hidden and the preview height becomes 50 dp.
        if (bean.getGroup().equals("font")) {
            ((TextView) view.findViewById(R.id.common_bar_iv1)).setText(bean.getIcon().substring(0, bean.getIcon().lastIndexOf(".")));
            itemNumber.setVisibility(View.GONE);
            view.findViewById(R.id.number_size).setVisibility(View.GONE);
            ViewGroup.LayoutParams layoutParams = fontPreviewView.getLayoutParams();
            layoutParams.height = (int) (50 * AppUtils.density);
            fontPreviewView.setLayoutParams(layoutParams);
        } else {

            ((TextView) view.findViewById(R.id.common_bar_iv1)).setText(bean.getItemName());
        }

        nameText = view.findViewById(R.id.sticker_name);
        nameText.setTypeface(AppUtils.iconTypeface);
        nameText.setText(bean.getItemName());
        Logger.log("返回颜色 " + bean.getBackColor());
        bannerImage = view.findViewById(R.id.imageview_banner);
        // A banner URL cached earlier under layoutBannerOnline is loaded directly; otherwise the
        // URL is resolved first.
        String cached = PreviewCache.getInstance().get(bean.getLayoutBannerOnline());
        if (!TextUtils.isEmpty(cached)) {
            RequestBuilder<Drawable> drawableTypeRequest = Glide.with(AppUtils.applicationContext).load(cached);
            drawableTypeRequest.listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // Returning false from both callbacks lets Glide update the target as usual.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            });
            drawableTypeRequest.into(bannerImage);
        } else {
            final DownloadManager downloader = DownloadManager.getInstance(AppUtils.applicationContext);
            downloader.setListener(new DownloadListener() {
                @Override
                public void onGetUrl(String downUrl) {
                    Logger.log( "缓存uri " + downUrl);
                    RequestBuilder<Drawable> drawableTypeRequest = Glide.with(AppUtils.applicationContext).load(downUrl);
                    drawableTypeRequest.listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // A failed load drops the cached URL and a successful one stores it,
                            // so later panels skip resolution only for URLs that loaded.
                            PreviewCache.getInstance().remove(bean.getLayoutBannerOnline());
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            PreviewCache.getInstance().put(bean.getLayoutBannerOnline(), downUrl);
                            return false;
                        }
                    });
                    drawableTypeRequest.into(bannerImage);
                }
            }).getUrl(bean.getLayoutBannerOnline());
        }
    }

    private void startDownloadAndApply() {
        // Unlocks the bean and posts addMaterial at once, shows applyView in place of the status
        // icon and text, then after one second recomputes the buttons so the panel moves to its
        // new state.
        DownUtil.unlock(bean);
        postAddMaterialEvent();
        statusIcon.setVisibility(View.GONE);
        statusText.setVisibility(View.GONE);
        applyView.setVisibility(View.VISIBLE);
        // The no-argument Handler binds to the calling thread's looper, here the UI thread of the
        // click.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                updateButtonState();
            }
        }, 1000);
    }

    private void startDownload() {
        downloader = DownloadManager.getInstance(requireContext());
        downloader.setListener(new DownloadListener() {
            @Override
            public void onDownloadError() {
                super.onDownloadError();
                Logger.log( "加载失败回调");
                downloadAnimation.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
                // Dropping the cached URL makes the next attempt resolve a fresh one.
                if (!TextUtils.isEmpty(bean.getResPath())) {
                    PreviewCache.getInstance().remove(bean.getResPath());
                }
            }

            @Override
            public void onDownloadFailure() {
            }

            @Override
            public void onPaused() {

            }

            @Override
            public void onDownloaded() {
                // A finished download redraws buttons and grid, the same path as an item already
                // on disk.
                refreshUi();
            }

            @Override
            public void onDownloadProgress(int process, int counter) {
                if (gridContainer != null) {
                    // Progress reports make the grid container visible.
                    gridContainer.setVisibility(View.VISIBLE);
                }
            }
        });
        // Groups outside these four start no download.
        if (bean.getGroup().equals("sticker") || bean.getGroup().equals("brush_sticker")) {
            downloader.downloadStickerItem(bean);
        } else if (bean.getGroup().equals("bg")) {
            downloader.downloadBackgroundItem(bean);
        } else if (bean.getGroup().equals("pattern")) {
            downloader.downloadPatternItem(bean);
        } else if (bean.getGroup().equals("font")) {
            downloader.downloadFont(bean, requireContext());
        }
    }

    private void showRewardedAd() {
        // A reward state of -1 shows an error toast instead of the ad screen.
        if (BaseDownloader.getRewardState() == -1) {
            Toast.makeText(requireContext(), R.string.error, Toast.LENGTH_SHORT).show();
        } else {
            try {
                Intent intent = new Intent(requireContext(), RewardedActivity.class);
                // The ad unit depends on the group; the result returns to onActivityResult with
                // request code 1001.
                intent.putExtra("unit", BannerTestActivity.getUnitType(bean.getGroup()));
                startActivityForResult(intent, 1001);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, so only a completed reward unlocks the item, marks it
        // unlocked, posts addMaterial and redraws the buttons.
        if (requestCode == 1001 && resultCode == -1) {
            DownUtil.unlock(bean);
            StickerUtils.markUnlocked(bean);
            postAddMaterialEvent();
            updateButtonState();
        } else if (requestCode == AppUtils.requestCodeSub && resultCode == AppUtils.requestCodeBuy) {
            SubscriptionManager.subscribed = true;
            updateButtonState();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Button texts are read here, before any view exists, because updateButtonState needs
        // them.
        lockedText = context.getString(R.string.buy_pro);
        downloadText = context.getString(R.string.download);
        useText = context.getString(R.string.use);
        wasUnlocked = SubscriptionManager.hasAnyPurchase(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            bean = (NewBannerBean) getArguments().getSerializable("key_bean");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.item_sticker_preview, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        boolean hasBuy = false;
        try {
            // A failure reading purchases leaves hasBuy false.
            hasBuy = SubscriptionManager.hasAnyPurchase(requireContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Redraws once when a purchase appears after attach, for example on returning from the
        // buy-pro screen; setting wasUnlocked stops repeats.
        if (hasBuy && !wasUnlocked) {
            updateButtonState();
            wasUnlocked = true;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views and listeners must exist before checkDownloaded, since it can call refreshUi at
        // once.
        initView(view);
        initButton();
        checkDownloaded(bean);
    }

}
