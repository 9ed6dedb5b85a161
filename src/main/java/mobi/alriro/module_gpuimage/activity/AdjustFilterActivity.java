/*
 * Shows a source bitmap in a GPU-rendered view and lets the user pick a colour filter from a
 * strip, set that filter's intensity and tune eleven adjustment items. On apply it renders the
 * result off-screen, caches it and tells the caller. The static currentFilter chain carries the
 * base filter, adjustment items, filter type and intensity between visits: init restores from it,
 * while cancel, a failed load and back outside the picture flow clear it. onCreate maps views and
 * loads the bitmap, but the filter strip, adjustment list and canvas sizing wait for the first
 * onResume, and the canvas fit is posted 50 ms later so the layout has real sizes. One
 * AdjustBarView slot is shared by the intensity bar and the per-item bars; hidefor200 slides it
 * out and nulls it, and neither creator builds a bar while one exists.
 */
package mobi.alriro.module_gpuimage.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.FilterType;
import midatix.github.com.base_libs.Utils.ViewAnimUtils;
import midatix.github.com.base_libs.Utils.ViewUtils;
import midatix.github.com.base_libs.view.SmartRadioButton;
import midatix.github.com.base_libs.view.adjustbar.AdjustBarView;
import midatix.github.com.base_libs.view.adjustbar.AdjustItemAdapter;
import midatix.github.com.base_libs.view.adjustbar.AdjustListView;
import midatix.github.com.base_libs.view.adjustbar.SeekBarView;

import app.gpu.filter.AppConfig;
import midatix.github.com.base_libs.Utils.BitmapCache;
import midatix.github.com.base_libs.Utils.BitmapRecycler;
import app.resource.ResourceItem;
import app.network.EventLogger;
import app.billing.SubscriptionManager;
import app.collage.base.BaseCollageActivity;

import midatix.github.com.base_libs.Utils.Logger;

import gpu.filter.core.Drawables;
import app.gpu.filter.FilterChain;
import app.gpu.filter.FilterFactory;
import gpu.filter.core.Ids;
import gpu.filter.core.Layouts;
import gpu.filter.core.Strings;
import app.filter.FilteredBitmapProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mobi.alriro.module_gpuimage.lib.filter.gpu.GPUFilterFactory;
import mobi.alriro.module_gpuimage.lib.filter.gpu.GPUImageView;
import mobi.alriro.module_gpuimage.lib.filter.gpu.core.GPUImage;
import mobi.alriro.module_gpuimage.lib.filter.gpu.father.GPUImageFilter;
import mobi.alriro.module_gpuimage.lib.filter.gpu.father.GPUImageFilterGroup;
import mobi.alriro.module_gpuimage.view.FilterView;

import org.greenrobot.eventbus.EventBus;

/**
 * [滤镜预览与参数调整界面]
 * 该Activity负责接收外部图片，提供颜色滤镜选择、参数微调(亮度/对比度/饱和度等)，
 * 并将最终处理好的滤镜图回传给调用方。
 */
public class AdjustFilterActivity extends BaseCollageActivity {
    // GPUImage框架中的主滤镜链实例
    public static FilterChain currentFilter;

    // 底部栏切换标识：当前生效的页面下标
    private int currentTab = 0;
    /**
     * Tab ids compared against currentTab. currentTab starts at 0, equal to adjustTabIndex, whose
     * tab shows the filter strip, so switchTab ignores a first tap on that tab.
     */
    private int adjustTabIndex = 0;
    private int filterTabIndex = 1;

    /**
     * Holds both filterListView and colorAdjustList, which switchTab shows one at a time.
     */
    private RelativeLayout listContainer;
    private View toggleButton;
    /**
     * Taken from colorAdjustList in initrec. It is toggled together with bottomPanel, and back
     * closes it while it is visible.
     */
    private View colorChooserView;

    GPUImageView gpuImageView;

    // 状态标识：是否从picture页面跳过来的，决定退出页面时图片的透传逻辑
    public boolean openFromPicture;
    // 魔法特效模式标识
    private boolean isMagicMode;
    /**
     * Built in initrec from sourceBitmap and released in onDestroy.
     */
    private FilterView filterListView;

    private SmartRadioButton filterTab,adjustTab;
    private View applyButton, cancelButton;
    /**
     * Bound to adjustItems. onFilterSelected rebinds it with setList when a fresh list replaces
     * the old one.
     */
    private AdjustListView colorAdjustList;

    public ImageView helpButton;
    ImageView previewImage;
    // 底部具体调节项列表，如饱和度、锐化等
    public ArrayList<AppConfig> adjustItems;
    /**
     * Null means no bar is shown. addAdjustLayout and AdjustClick only build a bar while this is
     * null, and hidefor200 removes the bar and nulls it again.
     */
    private AdjustBarView adjustBar;
    public RelativeLayout adjustBarContainer;
    // 选中的滤镜下标，如果二次点开同一个滤镜会直接进入调节项模式
    public int selectedIndex;
    /**
     * Base filter strength on a 0–100 scale. It is restored from the chain's intensity in init and
     * set to 100 whenever a new filter is applied.
     */
    private int adjustProgress;
    private Bitmap sourceBitmap;
    /**
     * True only while hidefor200's slide-out runs. The per-item enter and cancel buttons ignore
     * taps during that time.
     */
    private boolean animating = false;
    /**
     * Passed to ViewAnimUtils.toggle for the colour chooser animation.
     */
    private Handler handler = new Handler();
    // 默认状态加载为无滤镜
    public FilterType filterType = FilterType.NOFILTER;
    /**
     * -1 means unset. It is taken from the first bitmap that loads and is not overwritten
     * afterwards.
     */
    private int sourceWidth = -1; //原图宽度
    private RelativeLayout canvasLayout, bottomPanel;
    boolean firstResume = true;//仅在首次onResume时初始化列表与画布

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AppUtils.requestCodeSub && resultCode == AppUtils.requestCodeBuy) {
            SubscriptionManager.subscribed = true;
            if (SubscriptionManager.hasAnyPurchase(this)) {
                helpButton.setVisibility(View.GONE);
                applyButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layouts.activity_adjust_filter);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(Color.BLACK);  // 底部导航栏设为黑色
        }
        // Both flags are read before init and initImage, because loadSourceBitmap and onKeyDown
        // branch on openFromPicture. Both default to false.
        openFromPicture = getIntent().getBooleanExtra("isOpenpic", false);
        isMagicMode = getIntent().getBooleanExtra("key_magic", false);
        // 组装UI与核心过滤器
        init(); //映射视图,恢复之前的阶段变量
        // 加载基础原图
        initImage();
    }

    /**
     * [滤镜列表项点击回调]
     * 点击列表中的某个滤镜。若再次点击同一个（非第一个）滤镜，则展开强度调节条；
     * 否则重置调节参数并应用新滤镜
     */
    private void onFilterSelected(FilteredBitmapProvider filterProvider, int index) {
        // The previous index is kept so a repeat tap can be told apart. For example, tapping index
        // 3 and then 3 again opens the intensity bar on the second tap. Index 0 always takes the
        // reset path.
        int lastIndex = selectedIndex;
        selectedIndex = index;
        FilterType newFilterType = filterProvider.getFilterType();
        // Filters whose type name contains "TwoColorbit" need a purchase. Without one, the pro
        // button replaces apply so the result can't be saved. Picking any other filter brings
        // apply back.
        if (newFilterType.toString().contains("TwoColorbit") && !SubscriptionManager.hasAnyPurchase(this)) {
            helpButton.setVisibility(View.VISIBLE);
            applyButton.setVisibility(View.GONE);
        } else {
            helpButton.setVisibility(View.GONE);
            applyButton.setVisibility(View.VISIBLE);
        }
        if (index == 0 || selectedIndex != lastIndex) {
            // 重置调节参数
            adjustItems = null;
            initadjustlist();
            if (currentFilter == null) {
                currentFilter = new FilterChain();
            }
            // The chain is reset and then given the new base filter, type and full intensity. Only
            // after that is its group handed to the view, so the view renders the completed group.
            currentFilter.resetFilters();
            colorAdjustList.setList(adjustItems); // 数据写回，通知下方调节滑块显示归零
            // Matches the intensity of 100 set on the chain, so a later intensity bar opens at
            // full strength.
            adjustProgress = 100;
            // 按所选滤镜类型创建基础滤镜
            currentFilter.setBaseFilter(GPUFilterFactory.createFilter(AppUtils.applicationContext, newFilterType));
            currentFilter.setFilterType(newFilterType);
            currentFilter.setIntensity(100);
            gpuImageView.setFilter(currentFilter.getFilterGroup());
        } else {
            // 第二次选中：进入微调阶段
            addAdjustLayout();
        }
    }

    /**
     * [保存最终滤镜图]
     * 将带滤镜的渲染结果生成Bitmap并缓存，然后通知调用方
     */
    private void saveResult() {
        // Renders sourceBitmap through a fresh GPUImage with the chain's group, instead of reading
        // pixels back from the on-screen view.
        try {
            if (gpuImageView.getFilter() != null) {
                GPUImage gpuImage = new GPUImage(getApplicationContext());
                gpuImage.setImage(sourceBitmap);
                gpuImage.setFilter(currentFilter.getFilterGroup());
                Bitmap adjustBitmap = gpuImage.getBitmapWithFilterApplied();
                previewImage.setImageBitmap(adjustBitmap);//预览图显示
                previewImage.setVisibility(View.VISIBLE);
                //缓存结果图
                BitmapCache.save(AppUtils.adjustImageName,adjustBitmap);
                if (isMagicMode) { //魔法模式通过事件通知
                    HashMap<String, Object> devent = new HashMap<>();
                    devent.put("type", "magic_single_bar_filter");
                    EventBus.getDefault().post(devent);
                } else {
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                }
                //保存当前的调节状态
                currentFilter.setFilterItems(adjustItems);
            } else {
                // No filter on the view means there is nothing to keep, so the shared state is
                // dropped.
                currentFilter = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The picture flow gets "AddFilterFinish" whether or not the render above succeeded.
        if (openFromPicture) {
            HashMap<String, Object> devent = new HashMap<>();
            devent.put("type", "AddFilterFinish");
            EventBus.getDefault().post(devent);
        }
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * In the picture flow, the original comes from the cache, with overlayBitmap as fallback, and
     * the previous result is shown as the preview. Otherwise overlayBitmap is used directly.
     */
    private void loadSourceBitmap() {
        listContainer = (RelativeLayout) findViewById(Ids.list_container);
        Bitmap fbmp = null;
        if (openFromPicture) {
            fbmp = BitmapCache.load(BitmapCache.originalImageName);
            if(fbmp==null)fbmp=AppUtils.overlayBitmap;
            previewImage.setImageBitmap(BitmapCache.load(AppUtils.adjustImageName)); //预览图
        } else
            fbmp = AppUtils.overlayBitmap;
        // A null or recycled bitmap can't be rendered. The user gets a toast, the shared state is
        // cleared and the screen closes. The return stops the code below from touching the bitmap.
        if (fbmp == null || fbmp.isRecycled()) {
            Toast.makeText(this, getString(Strings.load_image_failed), Toast.LENGTH_SHORT).show();
            currentFilter = null;
            finish();
            overridePendingTransition(0, 0);
            return;
        } else {
            sourceBitmap = fbmp;  //接收待处理的原图
            if (sourceWidth == -1) sourceWidth = sourceBitmap.getWidth();
        }
        // Outside the picture flow, the unfiltered input is written under the result name, so that
        // cache entry exists even before apply is pressed.
        if (!openFromPicture) {
            BitmapCache.save(AppUtils.adjustImageName, fbmp);
        }
    }

    private void initImage() {
        loadSourceBitmap();
    }

    /**
     * Called from init after every view is looked up, so none of the listener targets is null.
     */
    private void bindListeners() {
        ViewUtils.addClickEffect(applyButton);
        ViewUtils.addClickEffect(cancelButton);

        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveResult(); //保存最终的滤镜图
            }
        });
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.openBuyPro(AdjustFilterActivity.this);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                currentFilter = null;
                overridePendingTransition(0, 0);
            }
        });
        filterTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTab(filterTabIndex); // 显示调节项列表
            }
        });
        adjustTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTab(adjustTabIndex); // 显示滤镜列表
            }
        });
        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleColorChooser(); // 颜色选择板块出现与消失
            }
        });
    }

    /**
     * Letterboxes the GL view inside canvasLayout while keeping the image's aspect ratio. An image
     * of 2000x1000 (ratio 2.0) in a 1080x1440 canvas (0.75) is wider, so it gets width 1080 and
     * height 540. A 1000x2000 image (0.5) gets height 1440 and width 720. Equal ratios keep the
     * canvas size. It needs measured canvas sizes, which is why onResume posts it.
     */
    private void fitImageToCanvas() {
        if (sourceBitmap != null) {
            float imageRatio = sourceBitmap.getWidth() / (float) sourceBitmap.getHeight();
            float screenRatio = canvasLayout.getWidth() / (float) canvasLayout.getHeight();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) gpuImageView.getLayoutParams();
            layoutParams.width = canvasLayout.getWidth();
            layoutParams.height = canvasLayout.getHeight();
            if (imageRatio > screenRatio) {
                layoutParams.height = (int) (layoutParams.width / imageRatio);
            } else if (imageRatio < screenRatio) {
                layoutParams.width = (int) (layoutParams.height * imageRatio);
            }
            gpuImageView.setLayoutParams(layoutParams);
            gpuImageView.setImage(sourceBitmap);
            // Re-applies a chain restored by init, so a returning visit shows the earlier filter
            // at once.
            if (currentFilter != null) gpuImageView.setFilter(currentFilter.getFilterGroup());
            gpuImageView.setVisibility(View.VISIBLE);
            // The preview image stays visible for 500 ms after the GL view appears and is then
            // hidden.
            gpuImageView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    previewImage.setVisibility(View.GONE);
                }
            }, 500);
        }
    }

    /**
     * Index 0 shows the filter strip and index 1 shows the adjustment list, with the radio buttons
     * checked to match. Asking for the current tab does nothing.
     */
    private void switchTab(int tabIndex) {
        Logger.log(tabIndex);
        if (tabIndex == currentTab) return;
        if (tabIndex == adjustTabIndex) {
            filterListView.setVisibility(View.VISIBLE);
            colorAdjustList.setVisibility(View.GONE);
            adjustTab.setCheck(true);
            filterTab.setCheck(false);
        } else {
            colorAdjustList.setVisibility(View.VISIBLE);
            filterListView.setVisibility(View.GONE);
            adjustTab.setCheck(false);
            filterTab.setCheck(true);
        }
        currentTab = tabIndex;
    }

    private void addAdjustLayout() {
        // The value is captured when the bar opens, so cancel can restore it. For example, opening
        // at 100, dragging to 40 and cancelling re-applies 100.
        final int cura = adjustProgress; //滤镜参数程度
        if (adjustBar == null) {
            adjustBar = new AdjustBarView(getApplicationContext());
            ViewUtils.prepareView(adjustBar);
            adjustBar.setVisibility(View.INVISIBLE);
            adjustBarContainer.addView(adjustBar);
            // The bar is added invisible and shown 10 ms later, so getHeight returns a measured
            // value to use as the start offset of the slide-up.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (adjustBar != null) {
                        adjustBar.setVisibility(View.VISIBLE);
                        adjustBar.clearAnimation();
                        TranslateAnimation ia = new TranslateAnimation(0, 0, adjustBar.getHeight(), 0);
                        ia.setDuration(300);
                        adjustBar.startAnimation(ia);
                    }
                }
            }, 10);

            adjustBar.showValue(adjustProgress);
            adjustBar.setProgress(adjustProgress);
            adjustBar.setCentertv(getResources().getString(Strings.filter_intensity));
            // Every progress step re-renders at once through applyProgress; onFinished does
            // nothing.
            adjustBar.setAdjust_seek_bar(new SeekBarView.OnSeekProgressListener() {
                @Override
                public void onProgress(int progress) {
                    adjustProgress = progress;
                    adjustBar.showValue(adjustProgress);
                    applyProgress(adjustProgress);//应用滤镜重新渲染
                }

                @Override
                public void onFinished(int progress) {
                }
            });
            adjustBar.setBtn_adjust_cancel(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adjustBar == null) return;
                    adjustProgress = cura;
                    adjustBar.showValue(cura);
                    applyProgress(cura);
                    hidefor200(); //恢复原强度并动画隐藏调节条
                }
            });
            adjustBar.setBtn_adjust_enter(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hidefor200(); //确认当前强度并隐藏调节条
                }
            });
        }
    }

    /**
     * 按强度更新滤镜组中各滤镜的参数
     * @param i 0到100之量化数
     */
    private void applyProgress(int i) {
        // Sets parameter slot 5 of each filter merged into the first group of the chain's list to
        // i mapped onto 0.0–1.0. For example, 40 becomes 0.4. The chain must exist and its first
        // entry must be a GPUImageFilterGroup for the cast to hold.
        FilterChain currentFilter = AdjustFilterActivity.currentFilter;
        List<GPUImageFilter> list = ((GPUImageFilterGroup) currentFilter.getFilterList().get(0)).getMergedFilters();
        for (GPUImageFilter item : list) {
            item.setParam(range(i, 0.0f, (float) 1), 5);
        }
        gpuImageView.requestRender();//重绘界面图像
        //保存强度进度
        currentFilter.setIntensity(adjustProgress);
    }

    private void init() {
        filterTab = (SmartRadioButton) findViewById(Ids.filter_tab);
        adjustTab = (SmartRadioButton) findViewById(Ids.adjust_tab);
        applyButton = findViewById(Ids.apply_button);
        helpButton = (ImageView) findViewById(Ids.pro_button);
        cancelButton = findViewById(Ids.cancel_button);
        adjustBarContainer = (RelativeLayout) findViewById(Ids.adjust_bar_container);
        bottomPanel = (RelativeLayout) findViewById(Ids.bottom_panel);
        canvasLayout = (RelativeLayout) findViewById(Ids.canvas_layout);
        toggleButton = findViewById(Ids.toggle_button);
        previewImage = (ImageView) findViewById(Ids.preview_image);
        gpuImageView = (GPUImageView) findViewById(Ids.gpu_image_view);
        // Views are looked up before the state restore and bindListeners, because bindListeners
        // attaches listeners to them.
        Logger.log(currentFilter == null);
        // currentFilter is static and outlives this activity. When it exists, the previous
        // adjustments, filter type and intensity are restored from it. Cancel, a failed image
        // load, and back outside the picture flow set it to null to discard them.
        if (currentFilter == null) {
            currentFilter = new FilterChain();
        } else {
            adjustItems = currentFilter.getFilterItems();
            filterType = currentFilter.getFilterType();
            adjustProgress = currentFilter.getIntensity();
        }
        // Checking the adjust tab matches currentTab's starting value of 0.
        adjustTab.setCheck(true);
        filterTab.setCheck(false);
        bindListeners();
    }

    /**
     * When no list exists, builds eleven items. When a restored list exists, pushes its values
     * into the chain through setFilter. setFilter reads positions 0 to 8 and the colour callbacks
     * read 8 to 10, so the order of the items here carries meaning.
     */
    private List<AppConfig> initadjustlist() {
        if (adjustItems == null) {
            adjustItems = new ArrayList<>();
            adjustItems.add(new AppConfig(false, Drawables.ic_brightness, AppConfig.BRIGHTNESS, 200, 0, 0, Drawables.ic_brightness_selected));
            adjustItems.add(new AppConfig(false, Drawables.ic_contrast, AppConfig.CONTRAST, 200, 0, 0, Drawables.ic_contrast_selected));
            adjustItems.add(new AppConfig(false, Drawables.ic_white_balance, AppConfig.WHITE_BALANCE, 200, 0, 0, Drawables.ic_white_balance_selected));
            adjustItems.add(new AppConfig(false, Drawables.ic_saturation, AppConfig.SATURATION, 200, 0, 0, Drawables.ic_saturation_selected));
            adjustItems.add(new AppConfig(false, Drawables.ic_hue, AppConfig.HUE, 360, 0, 0, Drawables.ic_hue_selected));
            adjustItems.add(new AppConfig(false, Drawables.ic_shadow, AppConfig.SHADOW, 200, 100, 100, Drawables.ic_shadow_selected));
            adjustItems.add(new AppConfig(false, Drawables.ic_sharpen, AppConfig.SHARPEN, 100, 0, 0, Drawables.ic_sharpen_selected));
            adjustItems.add(new AppConfig(false, Drawables.ic_vignette, AppConfig.VIGNETTE, 100, 0, 0, Drawables.ic_vignette_selected));
            adjustItems.add(new AppConfig(false, Drawables.ic_red, AppConfig.HUE, 360, 0, 0, Drawables.ic_red_selected));
            adjustItems.add(new AppConfig(false, Drawables.ic_green, AppConfig.HUE, 100, 0, 0, Drawables.ic_green_selected));
            adjustItems.add(new AppConfig(false, Drawables.ic_blue, AppConfig.HUE, 100, 0, 0, Drawables.ic_blue_selected));
        }else
        setFilter();
        return adjustItems;
    }

    private void initrec() {
        // Needs sourceBitmap, so it runs from onResume after onCreate has loaded it.
        filterListView = new FilterView(getApplicationContext(), sourceBitmap);
        FilterView.FilterChangeListener mListener = new ResourceChangeListener();
        filterListView.setmListener(mListener);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, (int) (AppUtils.density * 96.0f));
        filterListView.setLayoutParams(layoutParams);
        filterListView.setPadding(0, (int) (AppUtils.density * 12.0f), 0, 0);
        Logger.log(filterType.name());

        if (listContainer == null) listContainer = (RelativeLayout) findViewById(Ids.list_container);
        listContainer.addView(filterListView);

        // The list must exist before colorAdjustList is bound to it just below.
        initadjustlist();

        colorAdjustList = new AdjustListView(getApplicationContext());
        colorAdjustList.setData(new AdjustClickListener(), adjustItems);
        colorAdjustList.setChoosecolor(new AdjustListView.OnChooseColorListener() {
            @Override
            public void choosered() {
                // Red, green and blue in the colour chooser open the bars for items 8, 9 and 10.
                AdjustClick(8, adjustItems.get(8));
            }

            @Override
            public void choosegreen() {
                AdjustClick(9, adjustItems.get(9));
            }

            @Override
            public void chooseblue() {
                AdjustClick(10, adjustItems.get(10));
            }
        });

        // The strip and the adjustment list both take full width and 96 dp of height, for example
        // 288 px at density 3.
        colorAdjustList.setLayoutParams(new RelativeLayout.LayoutParams(-1, (int) (AppUtils.density * 96.0f)));

        // Starts hidden because the filter strip is the tab shown first.
        colorAdjustList.setVisibility(View.GONE);
        colorChooserView = colorAdjustList.getChoosecolorview();
        listContainer.addView(colorAdjustList);
    }

    /**
     * Pushes every adjustment value through its FilterFactory mapping into the chain and redraws.
     * Hue is passed raw. The overlay uses item 8 scaled by 0.01, so 50 becomes 0.5, and only when
     * FilterChain.useOverlay is set.
     */
    private void setFilter() {
        if(adjustItems==null)return;
        if(currentFilter==null){
            currentFilter=new FilterChain();
        }
        currentFilter.getBrightnessFilter().setLevel(FilterFactory.mapBrightness(adjustItems.get(0).getValue()));
        currentFilter.getContrastFilter().setLevel(FilterFactory.mapContrast(adjustItems.get(1).getValue()));
        currentFilter.getWhiteBalanceFilter().setLevel(FilterFactory.mapWhiteBalance(adjustItems.get(2).getValue()));
        currentFilter.getSaturationFilter().setLevel(FilterFactory.mapSaturation(adjustItems.get(3).getValue()));
        currentFilter.getHueFilter().setLevel(adjustItems.get(4).getValue());
        currentFilter.getSharpenFilter().setSharpness(FilterFactory.mapSharpen(adjustItems.get(6).getValue())
                , 2);
        // 暗部增强
        FilterFactory.applyHighlightShadow(currentFilter.getHighlightShadowFilter(), adjustItems.get(5).getValue());
        // 角落效果淡化
        FilterFactory.applyVignette(currentFilter.getVignetteFilter(), adjustItems.get(7).getValue());
        if (FilterChain.useOverlay) {
            currentFilter.getOverlayFilter().setParam(adjustItems.get(8).getValue() * 0.01f, 6);// 模式透明度
        }
        gpuImageView.requestRender(); //显示变动效果
    }

    /**
     * Builds a bar for one adjustment item. The track image depends on position: 2 uses white
     * balance, 4 uses hue, and 6 to 8 use a gradient. Each decoded bitmap is kept in a field and
     * reused by later bars.
     */
    public void AdjustClick(int position, AppConfig item) {
        if (adjustBar == null) {
            adjustBar = new AdjustBarView(AppUtils.applicationContext);
            adjustBar.setVisibility(View.INVISIBLE);
            adjustBarContainer.addView(adjustBar);
            adjustBar.getAdjust_seek_bar().setCenterrect(true);
            if (position == 2) {
                if (colorBitmap == null) {
                    colorBitmap = BitmapRecycler.decodeResource(getResources(),
                            Drawables.seek_bg_white_balance);
                }
                adjustBar.getAdjust_seek_bar().setSpecialImage(true, colorBitmap);
            } else if (position == 4) {
                if (mapBitmap == null) {
                    mapBitmap = BitmapRecycler.decodeResource(getResources(),
                            Drawables.seek_bg_hue);
                }
                adjustBar.getAdjust_seek_bar().setSpecialImage(true, mapBitmap);
            } else if (position == 6 || position == 7 || position == 8) {
                if (gradientBitmap == null) {
                    gradientBitmap = BitmapRecycler.decodeResource(getResources(),
                            Drawables.seek_bg_gradient);
                }
                adjustBar.getAdjust_seek_bar().setSpecialImage(true, gradientBitmap);
            } else {
                adjustBar.getAdjust_seek_bar().setSpecial(false);
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (adjustBar != null) {
                        adjustBar.setVisibility(View.VISIBLE);
                        adjustBar.clearAnimation();
                        TranslateAnimation ia = new TranslateAnimation(0, 0,
                                adjustBar.getHeight(), 0);
                        ia.setDuration(300);
                        adjustBar.startAnimation(ia);
                    }
                }
            }, 10);
            // Items with a maximum of 200 are displayed at half their value. A progress of 150
            // shows 75.
            if (item.getMax() == 200) {
                adjustBar.setRightdian(true);
            } else {
                adjustBar.setRightdian(false);
            }
            // A value of -1 means the item was never set, so the bar starts at the item's default
            // and shows 0.
            if (item.getValue() == -1) {
                adjustBar.setProgress(item.getDefaultValue());//新建调整条的默认要求
                adjustBar.showValue(0);
            } else if (item.getMax() == 200) {
                adjustBar.showValue(item.getValue() / 2);
                adjustBar.setProgress(item.getValue());
            } else {
                adjustBar.setmax(item.getMax());
                adjustBar.showValue(item.getValue());
                adjustBar.setProgress(item.getValue());
            }
            adjustBar.setCentertv(item.getName());
            adjustBar.setAdjust_seek_bar(new SeekBarView.OnSeekProgressListener() {
                @Override
                public void onProgress(int progress) {
                    if (item.getMax() == 200) {
                        // For items with a maximum of 200, progress within ±2 snaps to 0, so a
                        // drag to 2 becomes 0 while 3 is kept.
                        if (-3 < progress && progress < 3) {
                            adjustBar.setProgress(0);
                            progress = 0;
                        }
                        adjustBar.showValue(progress / 2);
                    } else {
                        adjustBar.showValue(progress);
                    }
                    if (progress != item.getDefaultValue()) {
                        item.setChanged(true);
                    } else {
                        item.setChanged(false);
                    }
                    // The new value is stored first, because setFilter rebuilds every filter level
                    // from all items.
                    item.setValue(progress);
                    setFilter();
                }

                @Override
                public void onFinished(int progress) {
                }
            });
            adjustBar.setBtn_adjust_enter(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (animating) return;
                    // Enter commits the value as savedValue, which a later cancel returns to.
                    item.setSavedValue(item.getValue());
                    if (item.getValue() != item.getDefaultValue()) {
                        if (item.getValue() != -1) {
                            item.setChanged(true);
                            try {
                                colorAdjustList.refresh();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        item.setChanged(false);
                        try {
                            colorAdjustList.refresh();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    hidefor200();
                }
            });
            adjustBar.setBtn_adjust_cancel(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (animating) return;
                    // Cancel recomputes the changed flag from savedValue, restores that value and
                    // re-renders only when the live value differs from it.
                    if (item.getSavedValue() != item.getDefaultValue()) {
                        if (item.getSavedValue() != -1) {
                            adjustItems.get(position).setChanged(true);
                            try {
                                colorAdjustList.refresh();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        adjustItems.get(position).setChanged(false);
                        try {
                            colorAdjustList.refresh();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (item.getValue() != item.getSavedValue()) {
                        adjustItems.get(position).setValue(item.getSavedValue());
                        setFilter();
                    } else {
                        adjustItems.get(position)
                                .setValue(item.getSavedValue());
                    }
                    hidefor200();
                }
            });
        }
    }

    /**
     * Maps i linearly from 0–100 onto f–f2. range(40, 0, 1) is 0.4 and range(50, -1, 1) is 0.
     * Values outside 0–100 extrapolate past the ends.
     */
    public static float range(int i, float f, float f2) {
        return ((f2 - f) * ((float) i)) / 100.0f + f;
    }

    /**
     * Both views toggle together, so the colour chooser takes the bottom panel's place and back
     * restores it.
     */
    public void toggleColorChooser() {
        ViewAnimUtils.toggle(bottomPanel, handler);
        ViewAnimUtils.toggle(colorChooserView, handler);
    }

    /**
     * Track images decoded once in AdjustClick and shared by every later bar.
     */
    Bitmap gradientBitmap, colorBitmap, mapBitmap;

    /**
     * Slides the bar down by its own height over 300 ms, then removes it from its container and
     * nulls the slot so a new bar can be built. If starting the animation throws, the bar is
     * removed at once instead.
     */
    public void hidefor200() {
        if (adjustBar == null) return;
        try {
            TranslateAnimation ia = new TranslateAnimation(0, 0,
                    0, adjustBar.getHeight());
            ia.setDuration(300);
            ia.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    animating = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    animating = false;
                    if (adjustBar != null) {
                        adjustBar.setVisibility(View.GONE);
                        adjustBarContainer.removeView(adjustBar);
                        adjustBar = null;
                    }

                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            adjustBar.startAnimation(ia);
        } catch (Exception ex) {
            ex.printStackTrace();
            animating = false;
            if (adjustBar == null) return;
            adjustBar.setVisibility(View.GONE);
            adjustBarContainer.removeView(adjustBar);
            adjustBar = null;
        }

    }

    /**
     * Forwards taps from the adjustment list adapter to AdjustClick.
     */
    public class AdjustClickListener implements AdjustItemAdapter.OnAdjustClickListener {
        @Override
        public void onClick(int position, AppConfig item) {
            AdjustClick(position, item);
        }

    }

    /**
     * Passes the tapped item and its index to onFilterSelected; the item must be a
     * FilteredBitmapProvider for the cast to hold.
     */
    public class ResourceChangeListener implements FilterView.FilterChangeListener{
        @Override
        public void resourceFilterChanged(ResourceItem item, String name, int from, int index) {
            onFilterSelected((FilteredBitmapProvider) item, index); //不只清除上个特效数据,同时加载新特效实例
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            sourceBitmap=null;
            filterListView.release();
            filterListView = null;
            adjustBar = null;
            colorAdjustList = null;

            EventLogger.logEvent(EventLogger.EventParam.Event_Click.toString(), EventLogger.EventParam.Filter.toString(),
                    FilterView.lastSelectedTag);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes the adjustment bar, then the colour chooser, and only then leaves. It
        // returns true for back, so only the back key is consumed here.
        if (keyCode != KeyEvent.KEYCODE_BACK) return super.onKeyDown(keyCode, event);
        if (adjustBar != null && adjustBar.getVisibility() == View.VISIBLE) {
            hidefor200();
        } else if (colorChooserView != null && colorChooserView.getVisibility() == View.VISIBLE) {
            toggleColorChooser();
        } else {
            //非picture入口时清除滤镜状态
            if(!openFromPicture) { currentFilter = null;  adjustItems=null; filterType=FilterType.NOFILTER;}
            finish();
            overridePendingTransition(0, 0);
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(firstResume) {
            initrec();
            canvasLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    fitImageToCanvas();
                    firstResume = false;
                }
            }, 50);
        }
    }
}
