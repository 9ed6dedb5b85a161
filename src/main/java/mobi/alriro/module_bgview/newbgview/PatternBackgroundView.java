/*
 * Shows one background group. loadItems chooses between an online banner and the local grid built
 * by showLocalPattern, based on the bean's local, download and version state. Grid picks go to the
 * BgClickListener and the ClickBeanHolder. Pattern picks carry an index that cycles from 1 to 5,
 * and cover picks first download the background and report it only on success. The banner URL
 * arrives through a DownloadManager listener, Glide loads it with rounded corners, and
 * PreviewCache keeps the URL only after a successful load.
 */
package mobi.alriro.module_bgview.newbgview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.bgview.res.DimenIds;
import app.bgview.res.DrawableIds;
import app.bgview.res.LayoutIds;
import app.bgview.res.ResId;
import app.bgview.res.ResString;
import midatix.github.com.base_libs.Utils.Logger;
import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.CameraErrorStore;
import midatix.github.com.base_libs.bean.NewBannerBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import app.network.DownloadListener;
import app.network.PreviewCache;
import app.download.DownloadManager;
import lib.base.common.core.listener.ClickBeanHolder;
import app.resource.BannerItem;
import baselib.app.core.common.sticker.StickerUtils;

/**
 * Shows one background group. An online group that is not yet usable gets a download banner, and a
 * usable group gets a 5-column grid of items. setBena must be called before loadItems.
 */
public class PatternBackgroundView extends RelativeLayout {

    private RecyclerView patternRecycler;
    private StickerAdapter patternAdapter;
    private Context context;
    private ImageView bgImage;
    private TextView titleText;
    private BackgroundView.BgClickListener bgClickListener;
    private View panel;
    private ClickBeanHolder clickItemListener;
    private NewBannerBean bean;
    private RequestOptions requestOptions;
    private RelativeLayout diyPanel;
    private ImageView addImage;
    private TextView labelText;
    public boolean fromCover = false;
    /**
     * Index sent with each pattern pick. It runs from 1 to 5 and then wraps back to 1.
     */
    private int patternIndex = 1;

    public PatternBackgroundView(Context context) {
        this(context, null);
    }

    public PatternBackgroundView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * fromCover is set after the chained constructors finish, so initViews runs while it is still
     * false. It is read only inside click handlers, which run later.
     */
    public PatternBackgroundView(Context context, boolean fromCover) {
        this(context, null);
        this.fromCover = fromCover;
    }

    public PatternBackgroundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Shows the banner panel with a placeholder, then sets a listener on the DownloadManager
     * instance before calling getUrl for the bean's banner. The rounded-corner options are built
     * once per view from the dimension resource and reused after that.
     */
    private void loadOnlineBanner() {
        panel.setVisibility(VISIBLE);
        if (requestOptions == null) {
            float radius = context.getResources().getDimension(DimenIds.banner_corner_radius);
            requestOptions = RequestOptions.bitmapTransform(new RoundedCorners((int) radius));
        }
        bgImage.setImageResource(DrawableIds.banner_placeholder);
        DownloadManager.getInstance(context).setListener(new DownloadListener() {
            @Override
            public void onGetUrl(final String url) {
                // The URL can arrive after the activity has finished, and then nothing is loaded.
                // context is cast to Activity, so this view needs an Activity context.
                if (AppUtils.isActivityGone((Activity) context)) {
                    return;
                }

                // The target size is 160 by 64 units scaled by AppUtils.density. For example, a
                // density of 2.0 gives 320 by 128 pixels.
                BaseRequestOptions load = Glide.with(context).load(url)
                        .apply(requestOptions)
                        .override((int) (160 * AppUtils.density), (int) (64 * AppUtils.density));
                RequestBuilder loadStart = (RequestBuilder) load.placeholder(DrawableIds.banner_placeholder).error(DrawableIds.banner_placeholder);
                loadStart.listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable ignored, Object model, Target<Drawable> target,
                                                   DataSource ignore, boolean isFirstResource) {
                        Logger.log("缓存成功");
                        // 图片加载成功，记录到缓存
                        PreviewCache.getInstance().put(bean.getBannerOnline(), url);
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // A failed load drops any URL cached for this banner key. Returning false
                        // lets Glide go on and show the error drawable.
                        PreviewCache.getInstance().remove(bean.getBannerOnline());
                        return false;
                    }
                });
                ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) loadStart.centerCrop()).skipMemoryCache(false)).dontAnimate()).into(bgImage);
            }
        }).getUrl(bean.getBannerOnline());
    }

    public NewBannerBean getBean() {
        return bean;
    }

    /**
     * Local beans go straight to the grid. An online bean shows the banner if it needs a download,
     * has a newer version or has a download pending; otherwise it also gets the grid. The name
     * button listener is set in every case and only logs the icon when AppUtils.canProceed allows.
     */
    public void loadItems() {
        if (bean.isLocal()) {
            showLocalPattern();
        } else {
            if (StickerUtils.needsDownload(bean)) {
                loadOnlineBanner();
            } else if (StickerUtils.hasNewVersion(bean)) {
                loadOnlineBanner();
            } else if (StickerUtils.isDownloadPending(bean)) {
                loadOnlineBanner();
            } else {
                showLocalPattern();
            }
        }
        findViewById(ResId.name_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppUtils.canProceed()) return;
                Logger.log("name:" + bean.getIcon());
            }
        });
    }

    /**
     * The diy panel is shown only for the "diy" group when its BannerSource count is 0 or 1. For
     * example, a count of 1 shows it and 2 hides it. Each call creates a new StickerAdapter and
     * sets it on the grid.
     */
    public void showLocalPattern() {
        panel.setVisibility(GONE);
        if (bean.getIcon().equals("diy")) {
            BannerSource bs = new BannerSource(context, bean);
            int num = bs.getCount();
            Logger.log("裁剪数量 " + num);
            if (num > 1) {
                diyPanel.setVisibility(GONE);
            } else diyPanel.setVisibility(VISIBLE);
        } else diyPanel.setVisibility(GONE);

        Logger.log("初始化背景 " + bean.getIcon());
        patternAdapter = new StickerAdapter(context, bean);
        patternAdapter.setStickerListener(new StickerAdapter.StickerSelectListener() {
            @Override
            public void onStickerPicked(String path, Bitmap bitmap, int position, int pos) {
                try {
                    BackgroundView.eventLabel = "pattern_" + bean.getIcon();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A non-null bitmap is a pattern pick. The index resets to 1 once it has passed 5,
                // is sent, and is then incremented, so picks send 1, 2, 3, 4, 5, 1 and so on. A
                // null bitmap makes the listener's addImg get called.
                if (bitmap != null) {
                    if (patternIndex > 5) {
                        patternIndex = 1;
                    }
                    bgClickListener.setPatternBackground(path, bitmap, patternIndex, position);
                    patternIndex++;
                } else {
                    try {
                        if (fromCover) {
                            bgClickListener.addImg();
                        } else {
                            bgClickListener.addImg();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onBgPicked(int position, BannerItem localUri) {
                try {
                    BackgroundView.eventLabel = bean.getEn();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                clickItemListener.onItemClick(null, position);
                bgClickListener.setBackground(position, localUri);
            }

            @Override
            public void onCoverPicked(final int position, final BannerItem localUri) {
                try {

                    // The stored "Cover_Bg" flag defaults to true and triggers a single Glide
                    // cache clear. Memory is cleared on the calling thread and disk on a new
                    // thread, since Glide's clearDiskCache must not run on the main thread. The
                    // flag is then stored as false.
                    Object flag = CameraErrorStore.get(AppUtils.applicationContext, "Cover", "Cover_Bg", true);

                    if ((boolean) flag) {
                        try {
                            Glide.get(AppUtils.applicationContext).clearMemory();
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Glide.get(context).clearDiskCache();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        CameraErrorStore.put(AppUtils.applicationContext, "Cover", "Cover_Bg", false);
                    }

                    // Only a finished download reports the pick to both listeners. Success, a
                    // download error and an exception while starting all end with setCover(false)
                    // on the adapter.
                    DownloadManager.getInstance(getContext()).setListener(new DownloadListener() {
                        @Override
                        public void onDownloadError() {
                            Logger.log("下载失败");
                            patternAdapter.setCover(false);
                        }

                        @Override
                        public void onDownloaded() {
                            Logger.log("背景覆盖成功");

                            clickItemListener.onItemClick(null, position);
                            bgClickListener.setBackground(position, localUri);
                            patternAdapter.setCover(false);
                        }
                    }).downloadBackground(bean);
                } catch (Exception e) {
                    e.printStackTrace();
                    patternAdapter.setCover(false);
                }
            }
        });

        patternRecycler.setLayoutManager(new GridLayoutManager(context, 5));
        patternRecycler.setAdapter(patternAdapter);
        try {
            ((SimpleItemAnimator) patternRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    /**
     * Runs from the constructor, so the views and the add-image click handler exist before any
     * public call. bgClickListener is read only when the button is clicked, so setBgClick must
     * come before the first click.
     */
    public void initViews(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(LayoutIds.pattern_bg_view, this, true);
        patternRecycler = findViewById(ResId.pattern_list);
        bgImage = findViewById(ResId.banner_image);
        titleText = findViewById(ResId.pattern_title);
        titleText.setTypeface(AppUtils.iconTypeface);
        titleText.setText(AppUtils.baseContext.getString(ResString.bg_title));
        panel = findViewById(ResId.banner_panel);
        diyPanel = findViewById(ResId.diy_panel);
        addImage = findViewById(ResId.add_image);
        labelText = findViewById(ResId.add_label);
        addImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fromCover) {
                    bgClickListener.addImg();
                } else {
                    bgClickListener.addImg();
                }
            }
        });

        labelText.setTypeface(AppUtils.bodyTypeface);
    }

    /**
     * clearSelection, hidePatterns, showPatterns and setColor need showLocalPattern to have run first,
     * because it creates patternAdapter.
     */
    public void clearSelection(int index) {
        patternAdapter.clearSelection(index);
    }

    public void hidePatterns() {
        diyPanel.setVisibility(GONE);
        patternAdapter.reloadData();
    }

    public void showPatterns() {
        diyPanel.setVisibility(GONE);
        patternAdapter.reloadWithFirstColor();
    }

    public void setBena(NewBannerBean item) {
        this.bean = item;
    }

    public void setBgClick(BackgroundView.BgClickListener listener) {
        this.bgClickListener = listener;
    }

    public void setClickItemListener(ClickBeanHolder listener) {
        clickItemListener = listener;
    }

    public void setColor(int defaultColor) {
        patternAdapter.setCustomColor(defaultColor);
    }
}
