package mobi.alriro.common.activity;

import android.app.FragmentManager;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.gpu.filter.AppConfig;
import app.collage.R;
import app.collage.base.BaseCollageActivity;
import app.collage.bean.UserFavoriteBean;
import app.collage.bitmap.AsyncBitmapLoader;
import app.collage.bitmap.BitmapDecoder;
import midatix.github.com.base_libs.Utils.BitmapLoader;
import midatix.github.com.base_libs.Utils.BitmapRecycler;
import lib.base.common.core.listener.ClickBeanHolder;
import d.a.a.a.b0.sticker.StickerView;
import app.collage.ui.StickerListView;
import app.gpu.filter.FilterUtils;
import app.gpu.filter.res.GPUFilterRes;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.FilterType;
import midatix.github.com.base_libs.Utils.ToolbarUtils;
import midatix.github.com.base_libs.Utils.display.DisplayUtils;
import midatix.github.com.base_libs.bean.history.HistoryDataBean;
import midatix.github.com.base_libs.sticker.OldSticker;
import midatix.github.com.base_libs.view.RulerView;
import midatix.github.com.base_libs.view.adjustbar.AdjustFilterLayout;
import com.example.module_gallery.GalleryActivity;
import com.google.gson.Gson;
import com.isseiaoki.simplecropview.CropImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import mobi.alriro.common.application.FotoCollageApplication;
import mobi.alriro.common.utils.StickerFitUtils;
import mobi.alriro.common.utils.UriBitmapItem;
import mobi.alriro.common.view.CollageOperationView;
import mobi.alriro.common.view.ImageSticker;
import mobi.alriro.module_collage.layout.LayoutImageView;
import mobi.alriro.module_collage.layout.puzzle.LayoutPuzzle;
import mobi.alriro.module_collage.view.CollageIconView;
import mobi.alriro.module_gpuimage.activity.AdjustFilterActivity;
import mobi.alriro.module_gpuimage.lib.filter.listener.OnPostFilteredListener;

/**
 * Editor screen for template collages. It handles diy, one-picture and collage modes, filters, and
 * the zoom ruler with its quick-fit buttons.
 */
public class TemplateCollageActivity extends BaseCollageActivity implements FragmentManager.OnBackStackChangedListener, ClickBeanHolder
{

    /**
     * Used in the preference file name read and written by removeRed.
     */
    public static String version;
    CollageOperationView collageOperationView;
    private LinearLayout mQuickButtonLayout;
    public float offect;

    private void initQuickButton() {
        mQuickButtonLayout = (LinearLayout) findViewById(R.id.top_quick_button_layout2);
        mButtonQuickLeft = (ImageView) findViewById(R.id.button_quick_left);
        mButtonQuickRight = (ImageView) findViewById(R.id.button_quick_right);
        mButtonQuickTop = (ImageView) findViewById(R.id.button_quick_top);
        mButtonQuickBottom = (ImageView) findViewById(R.id.button_quick_bottom);
        mButtonQuickCenter = (ImageView) findViewById(R.id.button_quick_center);
        mButtonQuickFill = (ImageView) findViewById(R.id.button_quick_fill);
        ruler_height = findViewById(R.id.recyview);
        mRuleText = (TextView) findViewById(R.id.id_tv_normal);

        collageOperationView.getSurfaceView().getImageTransformPanel().setScaleListener(new StickerView.ScaleListener() {
            @Override
            public void onScale(float scale) {
                // Adds the same offect used at setup, so the ruler value follows the adjusted
                // scale rather than the raw matrix scale.
                scale += offect;
                String s = new DecimalFormat("#.00").format(scale);
                if (ruler_height != null){
                    // DecimalFormat follows the default locale, so 1.25 can come out as "1,25",
                    // which Float.valueOf rejects. Swapping the comma turns it into 125 on the
                    // ruler. A scale below 1 formats as ".70", which still parses.
                    try { //这里是国际化之后的数字，逗号要变成点
                        String replace = s.replaceAll(",", ".");
                        ruler_height.setValue(Float.valueOf(replace) * 100.0F);
                    }catch (NumberFormatException e){
                        e.printStackTrace();
                    }
                }
            }
        });
        try {
            OldSticker oldSticker = collageOperationView.getSurfaceView().getDiyStickers().get(0);
            float[] v = new float[9];
            oldSticker.getMatrix().getValues(v);
            // The scale is taken from the first diy sticker's matrix as sqrt(v[0]² + v[3]²), which
            // ignores rotation. offect shifts it so the initial sticker reads 0.7. For example, a
            // matrix scale of 0.5 gives offect 0.2. If there are no diy stickers, get(0) throws,
            // the exception is caught and offect stays 0.
            offect = 0.7f - (float) Math.sqrt(v[0]* v[0] + v[3]* v[3]);
            collageOperationView.getSurfaceView().getImageTransformPanel().setInitialScale(offect);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The first argument, 70, equals the 0.7 baseline times 100 that onScale reports for the
        // unzoomed sticker.
        ruler_height.init(70,20,220,2);
        ruler_height.setOnValueChangeListener(new RulerView.OnValueChangeListener() {
            @Override
            public void onValueChange(float value, float scale){
                // Repeated callbacks with the same value are skipped, so the zoom is applied only
                // when the value changes.
                if (oldValue != value){
                    oldValue =value;
                    // This reverses the onScale mapping. With offect 0.2, a ruler value of 70
                    // gives a zoom of 70 - 20 = 50.
                    float zoom = value- offect*100;
                    StickerFitUtils.setStickerZoom(collageOperationView, zoom);

                    if (mRuleText != null){
                        mRuleText.setText(scale+"x");
                    }
                }
            }
        });
        ruler_height.setOnShowTextChangeListener((showText)->{
            if (mRuleText == null){
                return;
            }
            // Showing the text again within 500 ms sets the flag, which cancels a hide that is
            // already posted.
            if (showText){
                stopHiddenRuleText = true;
                mRuleText.setVisibility(View.VISIBLE);
            } else {
                stopHiddenRuleText = false;
                mRuleText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!stopHiddenRuleText){
                            mRuleText.setVisibility(View.INVISIBLE);
                        }
                    }
                }, 500);
            }
        });

        mButtonQuickLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StickerFitUtils.fitInViewOrigin(collageOperationView);
                // Left and top both call fitInViewOrigin, and right and bottom both call
                // fitInViewBottomRight. The distinct codes still record which button was pressed.
                mLastQuickType = 53;
                setStickerMoved(false);
                setRulerValue();
            }
        });

        mButtonQuickRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StickerFitUtils.fitInViewBottomRight(collageOperationView);
                mLastQuickType = 54;
                setStickerMoved(false);
                setRulerValue();
            }
        });

        mButtonQuickTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StickerFitUtils.fitInViewOrigin(collageOperationView);
                mLastQuickType = 55;
                setStickerMoved(false);
                setRulerValue();
            }
        });

        mButtonQuickBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StickerFitUtils.fitInViewBottomRight(collageOperationView);
                mLastQuickType = 57;
                setStickerMoved(false);
                setRulerValue();
            }
        });

        mButtonQuickCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StickerFitUtils.fitInView(collageOperationView);
                setQuickCenterVisibility(false);
                mLastQuickType = 58;
                setStickerMoved(false);
                setRulerValue();
            }
        });

        mButtonQuickFill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StickerFitUtils.fillView(collageOperationView);
                setQuickCenterVisibility(true);
                mLastQuickType = 59;
                setStickerMoved(false);
                setRulerValue();
            }
        });

        final GestureDetector gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A double tap on the background does nothing while the quick button layout is
                // visible.
                if (mQuickButtonLayout.getVisibility() == View.VISIBLE) {
                    return false;
                }

                StickerFitUtils.fitInView(collageOperationView);
                setStickerMoved(false);
                return super.onDoubleTap(e);
            }

            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }
        });
        collageOperationView.getBgImageView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
    }

    private int MaxShowWidth=0;
    private int MaxShowHeight=0;
    int scalepos;
    private int mUserMaxShowWidth;
    private int mUserMaxShowHeight;
    private boolean isShowShadow = true;
    private String CLICK_OPTIONS = "Click Options";
    public double oldValue;
    private String tongji = "tongji";

    private void initScale() {
        // The display area starts square, using the screen width for both sides.
        MaxShowHeight = MaxShowWidth = DisplayUtils.getScreenWidth(this);

        if (isdiy) {
            scalepos = 0;
            changesize(0 - 1, 0 - 1);
            CLICK_OPTIONS += "diy";
            tongji += "diy";
        } else {
            if (isonepic) {
                scalepos = 1;
                changesize(1, 1);
                CLICK_OPTIONS += "picone";
                tongji += "picone";
            } else {
                scalepos = 0;
                changesize(1, 1);
                tongji += "collage";
            }
        }
    }


    private RelativeLayout toorBar;
    private boolean mFromHistory = false;
    public boolean mFromDraft = false;
    private boolean isNoRatioMode = false;
    private int mLastQuickType = 0;
    private ImageView mButtonQuickLeft;
    private ImageView mButtonQuickRight;
    private ImageView mButtonQuickTop;
    private ImageView mButtonQuickBottom;
    private ImageView mButtonQuickCenter;
    private ImageView mButtonQuickFill;
    public RulerView ruler_height;
    private TextView mRuleText;
    private boolean stopHiddenRuleText;

    public HistoryDataBean historyDataBean;
    private ArrayList<Uri> uriList;
    /**
     * Kept so the icon list can reselect this template after a refresh.
     */
    private int templateNumber;//用于储存模板编号，还是在模板列表中滑动使用
    private ArrayList<LayoutPuzzle> puzzles;
    private CollageIconView iconListView;//模板图标列表
    private StickerListView bottomBarView;//底部栏
    public ArrayList<AppConfig> list;
    private AdjustFilterLayout adjustFilterLayout;
    private String templateName="";

    private int mFilterCount;

    /**
     * Holds 400 until loadUserFavorite replaces it with a saved value.
     */
    private int mUserBgColorIndex = 400;
    ///用户收藏，加载的画布背景色索引

    private int mUserScalePos = 400;
    //用户收藏，加载布局宽高比索引
    private float mUserScaleW;
    private float mUserScaleH;
    //用户收藏，加载布局宽高比
    private boolean mIsFavorite = false;
    private boolean mIsUserTemplate = false;

    /**
     * The list is built only on the first call. Later calls reapply the filter and return the same
     * list.
     */
    private List<AppConfig> initadjustlist() {
        if (list == null) {
            list = new ArrayList<>();
            list.add(new AppConfig(false, R.drawable.adjust_icon_1, AppConfig.ADJUST_TYPE_1, 200, 0, 0, R.drawable.adjust_icon_1_select));
            list.add(new AppConfig(false, R.drawable.adjust_icon_2, AppConfig.ADJUST_TYPE_2, 200, 0, 0, R.drawable.adjust_icon_2_select));
            list.add(new AppConfig(false, R.drawable.adjust_icon_3, AppConfig.ADJUST_TYPE_3, 200, 0, 0, R.drawable.adjust_icon_3_select));
            list.add(new AppConfig(false, R.drawable.adjust_icon_4, AppConfig.ADJUST_TYPE_4, 200, 0, 0, R.drawable.adjust_icon_4_select));
            list.add(new AppConfig(false, R.drawable.adjust_icon_5, AppConfig.ADJUST_TYPE_COMMON, 360, 0, 0, R.drawable.adjust_icon_5_select));
            list.add(new AppConfig(false, R.drawable.adjust_icon_6, AppConfig.ADJUST_TYPE_5, 200, 100, 100, R.drawable.adjust_icon_6_select));
            list.add(new AppConfig(false, R.drawable.adjust_icon_7, AppConfig.ADJUST_TYPE_6, 100, 0, 0, R.drawable.adjust_icon_7_select));
            list.add(new AppConfig(false, R.drawable.adjust_icon_8, AppConfig.ADJUST_TYPE_7, 100, 0, 0, R.drawable.adjust_icon_8_select));
            list.add(new AppConfig(false, R.drawable.adjust_icon_9, AppConfig.ADJUST_TYPE_COMMON, 360, 0, 0, R.drawable.adjust_icon_9_select));
            list.add(new AppConfig(false, R.drawable.adjust_icon_10, AppConfig.ADJUST_TYPE_COMMON, 100, 0, 0, R.drawable.adjust_icon_10_select));
            list.add(new AppConfig(false, R.drawable.adjust_icon_11, AppConfig.ADJUST_TYPE_COMMON, 100, 0, 0, R.drawable.adjust_icon_11_select));
        } else {
            setFilter();
        }
        return list;
    }

    private void initrec() {
        iconListView = (CollageIconView) findViewById(R.id.collage_icon_list);
    }

    private boolean isStickerMoved() {
        return collageOperationView.getSurfaceView().getImageTransformPanel().stickerMoved;
    }

    private void loadHistoryError() {
        Toast.makeText(this, R.string.history_load_failed, Toast.LENGTH_LONG).show();
        finish();
    }

    private void loadUserFavorite() {
        SharedPreferences sharedPreferences = getSharedPreferences("user_favorite", 0);
        // Each mode keeps its own favorite under a separate key. An empty string means nothing was
        // saved, and the method returns before any field changes.
        String string = sharedPreferences.getString(isdiy ? "key_favorite_diy"
                : isonepic ? "key_favorite_one_pic" : "key_favorite_collage", "");
        if ("".equals(string)) {
            return;
        }
        UserFavoriteBean favorite = new Gson().fromJson(string, UserFavoriteBean.class);
        if (favorite != null) {
            mUserBgColorIndex = favorite.getBgColorIndex();
            mUserScaleW = favorite.getScaleW();
            mUserScaleH = favorite.getScaleH();
            mUserMaxShowWidth = favorite.getMaxShowWidth();
            mUserMaxShowHeight = favorite.getMaxShowHeight();
            mUserScalePos = favorite.getScalePos();
            mIsFavorite = true;
            // A saved ratio index of 0 in one-picture mode turns on no-ratio mode.
            if (mUserScalePos == 0 && isonepic) {
                isNoRatioMode = true;
            }
        }
        // Without a uri list, the template name and shadow setting are not read, so isShowShadow
        // keeps its default of true.
        if (uriList == null) {
            return;
        }
        // Saved templates are keyed by photo count. For three photos the keys are "3_name" and
        // "3_index".
        templateName = sharedPreferences.getString(uriList.size() + "_name", "");
        if (!"".equals(templateName)) {
            templateNumber = sharedPreferences.getInt(uriList.size() + "_index", 0);
            mIsUserTemplate = true;
        }
        // A draft keeps its own shadow setting instead of the saved preference.
        if (!mFromDraft) {
            isShowShadow = sharedPreferences.getBoolean("key_collage_shadow", true);
        }
    }

    private void progressCollageFilter(List<LayoutImageView> list, FilterType gpuFilterType) {
        // Up to four images are decoded and filtered in parallel. The views are only updated
        // through runOnUiThread.
        ExecutorService service = Executors.newFixedThreadPool(4);
        mFilterCount = 0;
        final int totalNum = list.size();
        for (final LayoutImageView layout : list) {
            service.execute(new Runnable() {
                @Override
                public void run() {
                    int size = layout.getBitwithuri() == null ? layout.getImageSize() : layout.getBitwithuri().getSampleSize();
                    Bitmap bitmap = BitmapLoader.loadBitmap(AppUtils.applicationContext, layout.getOriImageUri(), size);
                    Bitmap filtered = FilterUtils.filter(TemplateCollageActivity.this, bitmap, gpuFilterType);
                    try {
                        if (layout != null) {
                            if (layout.getBitwithuri() != null && layout.getBitwithuri().getCropInfo() != null) {
                                filtered = CropImageView.Y(filtered, TemplateCollageActivity.this.getApplicationContext(),
                                        layout.getBitwithuri().getCropInfo(),
                                        ((UriBitmapItem) layout.getBitwithuri()).getCropMode());
                            }
                            if (layout.getMirrorH()) {
                                filtered = BitmapRecycler.flipHorizontal(filtered);
                            }
                            // The steps run in a fixed order: crop, horizontal flip, vertical
                            // flip, then rotate. Changing the order changes the result for
                            // mirrored or rotated cells.
                            final Bitmap finalResult = BitmapRecycler.rotate(layout.getMirrorV() ? BitmapRecycler.flipVertical(filtered) : filtered,
                                    layout.getDegrees());
                            layout.setSave(true);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    layout.setImage(finalResult, layout.getDisplayMatrix(), 1.0F, 4.0F);
                                    UriBitmapItem bitwithuri = (UriBitmapItem) layout.getBitwithuri();
                                    if (bitwithuri != null) {
                                        bitwithuri.setFilterConfig(AdjustFilterActivity.filterConfig);
                                    }
                                    // The counter is incremented on the UI thread once each image
                                    // is set. changefilterblurbc runs when it reaches the list
                                    // size. With an empty list no task runs, so it is never called
                                    // here.
                                    mFilterCount++;
                                    if (mFilterCount == totalNum) {
                                        changefilterblurbc(true, gpuFilterType, 100);
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mFilterCount++;
                    }
                }
            });
        }
    }

    /**
     * Images are filtered one at a time, and each load callback starts the next index. A null
     * list, an empty list or the end of the list goes straight to changefilterblurbc.
     */
    final void recursionFilter(List<LayoutImageView> list, int index, FilterType filterType) {
        historyDataBean.filterType = filterType;
        if (list != null && index < list.size()) {
            final LayoutImageView layout = list.get(index);
            layout.filtered = Boolean.FALSE;
            if (layout == null) {
                return;
            }
            int size = layout.getBitwithuri() == null ? layout.getImageSize() : layout.getBitwithuri().getSampleSize();
            AsyncBitmapLoader.loadBitmap(this, layout.getOriImageUri(), size, new AsyncBitmapLoader.OnBitmapLoadedListener() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap) {
                    Bitmap filtered = FilterUtils.filter(TemplateCollageActivity.this, bitmap, filterType);
                    layout.setImage(filtered, layout.getDisplayMatrix(), 1.0F, 4.0F);
                    recursionFilter(list, index + 1, filterType);
                }
            });
        } else {
            changefilterblurbc(true, filterType, 100);
        }
    }

    private void recursionFilter_bg(GPUFilterRes filterRes) {
        FilterUtils.asyncFilter(this, BitmapDecoder.decode(AppUtils.backgroundSource), filterRes.getFilterType(), new OnPostFilteredListener() {
            @Override
            public void postFiltered(Bitmap bitmap) {
                // In one-picture mode the selected sticker's crop is applied to the filtered
                // background before it is shown.
                if (isonepic) {
                    UriBitmapItem item = collageOperationView.getSelectdiysticker().getBitmapItem();
                    bitmap = CropImageView.Y(bitmap, FotoCollageApplication.context, item.getCropInfo(), item.getCropMode());
                }
                collageOperationView.setonepicshow(bitmap);
                dismissProcessDialog();
            }
        });
    }

    /**
     * Stickers are filtered one by one. The next step is posted 4 ms later on handler instead of
     * being called directly from the filter callback. The dialog is dismissed and the surface
     * redrawn only after the last sticker.
     */
    private void recursionFilter_diy(final List<OldSticker> imageLayoutList, final int index,
            final GPUFilterRes filterRes) {
        if (imageLayoutList != null && index < imageLayoutList.size()) {
            final ImageSticker layout = (ImageSticker) imageLayoutList.get(index).getContent();
            if (layout == null) {
                return;
            }
            FilterUtils.asyncFilter(this, layout.getBitmap(), filterRes.getFilterType(), new OnPostFilteredListener() {
                @Override
                public void postFiltered(Bitmap bitmap) {
                    layout.getBitmap();
                    layout.setBitmap(bitmap);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            recursionFilter_diy(imageLayoutList, index + 1, filterRes);
                        }
                    }, 4L);
                }
            });
        } else {
            dismissProcessDialog();
            collageOperationView.getSurfaceView().invalidate();
        }
    }

    private void recyAppUriList(ArrayList<Uri> list) {
        // clone makes a shallow copy, so later changes to the caller's list do not change
        // selectedUris.
        GalleryActivity.selectedUris = (ArrayList) list.clone();
    }

    private void refreshIcoList(Boolean needRefresh) {
        // Nothing happens until the puzzles, the uri list and the icon view are all set.
        if (puzzles != null && uriList != null && iconListView != null) {
            iconListView.setPuzzles(puzzles, uriList.size());
            if (needRefresh) {
                iconListView.refresh();
            }
            iconListView.setSelected(templateNumber);
        }
    }

    private void removeAdjustLayout() {
        if (adjustFilterLayout != null) {
            ToolbarUtils.hideToolbar(toorBar, handler);
            // The view is removed 300 ms after hideToolbar is called. The field is cleared only
            // inside this runnable, so a second call in that window posts another removal.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (adjustFilterLayout != null) {
                            adjustFilterLayout.setVisibility(View.GONE);
                        }
                        toorBar.removeView(adjustFilterLayout);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    adjustFilterLayout = null;
                }
            }, 300L);
        }
    }

    private void removeRed(String key) {
        // The preference file name includes version, so these flags are kept separately for each
        // value of version.
        SharedPreferences.Editor editor = getSharedPreferences("bottom_" + version, 0).edit();
        editor.putBoolean(key, false);
        // commit writes synchronously, so the key is already false before the bottom bar
        // refreshes.
        editor.commit();
        bottomBarView.refresh();
    }

    private void resetPuzzle() {
        mFromHistory = false;
    }

    private void restoreColorFramer() {
        showframercolorOne();
    }

}
