package mobi.alriro.common.activity;

import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import midatix.github.com.base_libs.Utils.FilterType;
import midatix.github.com.base_libs.Utils.ViewUtils;
import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.bean.PatternChangeBean;
import midatix.github.com.base_libs.bean.history.DraftBean;
import midatix.github.com.base_libs.bean.history.HistoryDataBean;
import midatix.github.com.base_libs.bean.history.HistoryTemplateBean;
import midatix.github.com.base_libs.view.RulerView;
import midatix.github.com.base_libs.view.SmartRadioButton;
import midatix.github.com.base_libs.view.DragAlertView;
import midatix.github.com.base_libs.view.adjustbar.AdjustLayout;
import midatix.github.com.base_libs.view.bubbleSeekbar.BubbleSeekBar;
import midatix.github.com.base_libs.view.tipsview.TipsView;
import midatix.github.com.diy_sticker.NewCutoutActivity;
import midatix.github.com.diy_sticker.NewDiystickerActivity;
import com.airbnb.lottie.LottieAnimationView;
import app.gpu.filter.AppConfig;
import lib.base.common.core.ad.LocalAdView;
import midatix.github.com.base_libs.Utils.BitmapRecycler;
import lib.base.common.core.listener.ClickBeanHolder;
import app.resource.ResourceItem;
import app.collage.base.BaseCollageActivity;
import collage.module.main.AnimRes;
import collage.module.main.bean.SaveClickBean;
import app.collage.ui.StickerListView;
import app.collage.ui.ImageToolBar;
import app.collage.ui.DiyToolBar;
import app.collage.tools.ColorAdapter;
import collage.module.main.bar.scale.ScaleLayout;
import app.gpu.filter.FilterChain;
import collage.module.pattern.PatternLayout;
import collage.module.pattern.PatternView;
import java.util.ArrayList;
import java.util.List;
import mobi.alriro.common.view.CollageOperationView;
import mobi.alriro.common.view.ShadowFrameSticker;
import mobi.alriro.module_bgview.newbgview.BackgroundPanelView;
import mobi.alriro.module_collage.layout.puzzle.LayoutPuzzle;
import mobi.alriro.module_collage.view.AdjustBarView;
import mobi.alriro.module_collage.view.CollageAdapter;
import mobi.alriro.module_collage.view.CollageIconView;
import mobi.alriro.module_gpuimage.view.FilterView;
import mobi.alriro.module_gpuimage.lib.filter.gpu.father.GPUImageFilter;
import mobi.alriro.newsticker.frame.FrameSelectorView;
import mobi.alriro.newsticker.sticker.StickerTabView;
import mobi.alriro.textsticker.instatetext.textview.InstaTextView;
import android.graphics.Color;
import midatix.github.com.base_libs.Utils.MenuAnimUtils;
import midatix.github.com.base_libs.sticker.StickerResource;
import com.example.module_gallery.GalleryActivity;
import collagemaker.app.main.StringIds;
import collagemaker.app.main.ViewIds;
import midatix.github.com.base_libs.Utils.Logger;
import app.resource.BannerItem;
import mobi.alriro.module_bgview.newbgview.BackgroundView;
import mobi.alriro.module_bgview.newbgview.BgBannerCatalog;
import mobi.alriro.module_collage.layout.LayoutImageView;
import mobi.alriro.newsticker.frame.FrameStub;
import mobi.alriro.newsticker.frame.listener.FrameNavListener;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import app.network.EventLogger;
import app.network.EventLogger.EventParam;
import midatix.github.com.base_libs.Utils.BitmapCache;
import midatix.github.com.base_libs.Utils.BlurUtils;
import app.base.lib.core.sticker.StickerGroup;
import midatix.github.com.base_libs.sticker.StickerItem;
import com.isseiaoki.simplecropview.CropImageView;
import com.isseiaoki.simplecropview.crop.CropForOnepicActivity;
import java.util.Random;
import mobi.alriro.common.utils.StickerFitUtils;
import mobi.alriro.common.utils.UriBitmapItem;
import mobi.alriro.module_collage.layout.CollageLayoutUtils;
import mobi.alriro.module_gpuimage.activity.AdjustFilterActivity;
import mobi.alriro.module_gpuimage.lib.filter.listener.OnPostFilteredListener;
import mobi.alriro.textsticker.newText.view.StickerTextView;
import app.gpu.filter.FilterUtils;
import app.filter.FilteredBitmapProvider;
import app.collage.sizes.SizeAdapter;

import app.collage.common.R;
import midatix.github.com.base_libs.Utils.CameraErrorStore;
import midatix.github.com.base_libs.Utils.ScreenUtils;
import midatix.github.com.base_libs.Utils.display.DisplayUtils;
import midatix.github.com.base_libs.sticker.OldSticker;
import com.example.module_gallery.GalleryState;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import midatix.github.com.base_libs.Utils.BitmapCropper;
import midatix.github.com.base_libs.Utils.OnBitmapCropFinishListener;
import app.billing.SubscriptionManager;
import app.download.BaseDownloader;
import d.a.a.a.b0.sticker.StickerView;
import java.util.Iterator;
import mobi.alriro.common.share.ShareActivity;
import mobi.alriro.module_collage.CollageTemplateManager;
import mobi.alriro.module_collage.CollageView;
import mobi.alriro.module_collage.layout.CollageTemplateItem;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.text.TextUtils;
import midatix.github.com.base_libs.bean.history.HistoryStickeBean;
import midatix.github.com.base_libs.bean.history.HistoryTextStickeBean;
import midatix.github.com.base_libs.bean.history.ImageBean;
import midatix.github.com.base_libs.sticker.BaseSticker;
import app.collage.ui.TextStickerItem;
import collage.module.pattern.PatternState;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;
import mobi.alriro.newsticker.frame.FrameRegistry;
import mobi.alriro.newsticker.sticker.StickerCache;
import mobi.alriro.newsticker.sticker.StickerHistory;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.animation.DecelerateInterpolator;
import midatix.github.com.base_libs.Utils.AnimationUtils;
import app.gpu.filter.FilterFactory;
import app.editor.main.tools.StrawBitmapHelper;
import mobi.alriro.module_collage.gesture.CollageState;
import mobi.alriro.module_gpuimage.lib.filter.gpu.GPUFilterFactory;
import mobi.alriro.module_gpuimage.lib.filter.gpu.father.GPUImageFilterGroup;
import mobi.alriro.module_gpuimage.view.FilterSource;
import android.view.MotionEvent;
import midatix.github.com.base_libs.Utils.ToastUtils;
import app.collage.main.ColorIds;

import mobi.alriro.common.utils.GridCell;
import mobi.alriro.module_bgview.newbgview.BackgroundPickerView;
import mobi.alriro.module_collage.template.CollageAdjust;
import mobi.alriro.module_collage.layout.puzzle.PuzzleBuilder;
import android.widget.Toast;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import midatix.github.com.base_libs.bean.NewBannerBean;
import com.youplus.library.activity.BaseAdActivity;
import collage.lib.base.common.ad.AdaptiveAdListener;
import collage.lib.base.common.ad.AdaptiveAdView;
import collage.lib.base.common.listener.CollageLoadingListener;
import ads.helper.base.config.AdConfig;
import module.collage.common.AnimIds;
import java.util.HashMap;
import java.util.Map;
import mobi.alriro.textsticker.newText.AddTextActivity;
import mobi.alriro.textsticker.newText.view.AddTextView;
import org.greenrobot.eventbus.EventBus;
import android.content.SharedPreferences;
import android.view.GestureDetector;
import app.collage.bean.UserFavoriteBean;
import app.collage.bitmap.AsyncBitmapLoader;
import app.collage.bitmap.BitmapDecoder;
import midatix.github.com.base_libs.Utils.BitmapLoader;
import midatix.github.com.base_libs.Utils.ToolbarUtils;
import java.text.DecimalFormat;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import mobi.alriro.common.application.FotoCollageApplication;

import midatix.github.com.base_libs.sticker.StickerMatrices;
import com.google.gson.GsonBuilder;
import app.resource.ResourceItem.IconSource;
import editor.module.pattern.PatternDefaults;
import java.util.Arrays;
import mobi.alriro.module_collage.layout.BorderLayout;
import mobi.alriro.module_collage.layout.SliderLayout;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.os.Bundle;
import com.google.firebase.analytics.FirebaseAnalytics;
import mobi.alriro.common.utils.BitmapCropUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewCompat;
import midatix.github.com.base_libs.Utils.AnimationHelper;
import photo.module.collage.DrawableIds;
import photo.module.collage.DrawableLoader;
import photo.module.collage.LayoutIds;
import photo.module.collage.TemplateItem;
import mobi.alriro.module_collage.layout.puzzle.PuzzleLoader;
import androidx.recyclerview.widget.LinearLayoutManager;
import midatix.github.com.base_libs.Utils.AnimUtils;
import midatix.github.com.base_libs.sticker.StickerController;
import com.isseiaoki.simplecropview.crop.CropActivity;
import mobi.alriro.brushcanvas.activity.Tem_BrushActivity;
import mobi.alriro.brushcanvas.activity.Tem_BrushActivity_diy;
import mobi.alriro.newsticker.brushsticker.AddStickerActivity;
import mobi.alriro.newsticker.brushsticker.BrushStickerActivity2;
import android.view.View.OnClickListener;
import android.view.animation.TranslateAnimation;
import midatix.github.com.base_libs.view.adjustbar.SeekBarView;
import midatix.github.com.base_libs.view.scrollview.NoScrollViewPager;
import photo.collage.base.core.dialog.exit.ExitDialog;
import photo.collage.base.core.dialog.exit.ExitWithDraftDialog;
import mobi.alriro.module_gpuimage.lib.filter.gpu.core.GPUImage;
import android.view.animation.Animation;
import android.graphics.Path;
import android.graphics.Rect;
import com.example.module_gallery.MediaCache;
import brush.path.BrushBase;
import photo.edit.brush.path.SimpleBrush;
import photo.edit.brush.path.PatternBrush;
import photo.edit.brush.path.PreparedBrush;
import photo.edit.brush.path.PixelBrush;
import photo.edit.brush.path.FullWidthBrush;
import brush.path.BrushHost;
import brush.path.BrushStroke;
import brush.path.Pager;
import java.util.HashSet;
import android.content.Context;
import android.os.Build;
import midatix.github.com.base_libs.Utils.AdHelper;
import midatix.github.com.base_libs.Utils.UriUtils;
import baselib.app.core.common.sticker.StickerUtils;
import app.download.DownloadManager;
import app.download.RemoteConfigLoader;
import baselib.app.core.common.banner.BannerUtils;
import app.collage.pattern.BackgroundLoader;
import app.collage.pattern.BackgroundState;
import app.text.font.FontManager;
import mobi.alriro.textsticker.instatetext.color.SetColorView;
import org.greenrobot.eventbus.Subscribe;
import android.view.KeyEvent;
import androidx.core.content.FileProvider;
import midatix.github.com.base_libs.Utils.StatusBarUtils;
import collage.maker.main.Dimens;
import collage.maker.main.ThemeColors;
import mobi.alriro.module_collage.model.TemplateSaver;
import mobi.alriro.textsticker.instatetext.edit.TextEditView;
import app.bitmap.BitmapLoadUtils;

import midatix.github.com.base_libs.view.adjustbar.AdjustListView;
import midatix.github.com.base_libs.view.adjustbar.AdjustItemAdapter;
import collage.editor.res.bean.BackgroundBean;
/**
 * Collage editor screen that also listens for fragment back-stack changes. Most state lives in
 * fields, so the panels keep their values between openings for the life of the activity.
 */
public class TemplateCollageActivity extends BaseCollageActivity
        implements FragmentManager.OnBackStackChangedListener, ClickBeanHolder {
    public static String BG_TEXT;
    public static String BG_FREE;
    public static String BG_DOWNLOADING;
    /**
     * PNG can keep an alpha channel, while the JPEG used for the background file cannot.
     */
    public static final String HISTORY_BRUSH_NAME = "brush_history.png";
    public static final String HISTORY_BG_NAME = "bg_history.jpg";
    /**
     * Static, so the flag is shared by every instance of this activity and keeps its value across
     * activity recreation for as long as the process lives. The same holds for the other mutable
     * static fields here.
     */
    public static boolean sNeedSaveImage = true;
    public static int SIZE_PICK_IMAGE = 6;
    public static int SIZE_PICK_fordiy = 7;
    private RelativeLayout adView;
    public View question_mark;
    ScaleLayout scaleLayout;
    private static final String KEY_DRAFT_INDEX = "key_draft_index";
    private static final String SP_DRAFT_INDEX_NAME = "sp_draft_index_name";
    private static final String KEY_DRAFT_DATE = "key_draft_date";
    private static final int DIY_BOTTOM_MENU_COLOR = -1726671338;
    private static final String KEY_COLLAGE_SHADOW = "key_collage_shadow";
    private static final String KEY_FAVORITE_COLLAGE = "key_favorite_collage";
    private static final String KEY_FAVORITE_DIY = "key_favorite_diy";
    private static final String KEY_FAVORITE_ONE_PIC = "key_favorite_one_pic";
    private static final long NEW_EDITOR_ANIMATOR_TIME = 100L;
    private static final int QUICK_TYPE_BOTTOM = 57;
    private static final int QUICK_TYPE_CENTER = 58;
    private static final int QUICK_TYPE_FILL = 59;
    private static final int QUICK_TYPE_LEFT = 53;
    private static final int QUICK_TYPE_RIGHT = 54;
    private static final int QUICK_TYPE_TOP = 55;
    private static final String USER_FAVORITE = "user_favorite";
    private static boolean sNewEditorOnHidden;
    public static String version;
    FrameLayout collageLl;
    CollageOperationView collageOperationView;
    FrameLayout collageParent;

    public ImageView btn_template_pro_iv;
    public ArrayList<AppConfig> list;
    private RelativeLayout stickerparent;
    private StickerTabView stickerView;
    private RelativeLayout toorBar;
    public int alpha;
    public AdjustListView adjustbar;
    public midatix.github.com.base_libs.view.adjustbar.AdjustBarView adjustBarLayout;
    private int sys_img_quality = 2048;
    public SeekBar text_seekbarview;
    public RulerView ruler_height;
    private FrameSelectorView framerlayout;
    public SeekBar framer_color_seekbar;

    private ArrayList<Uri> uriList;

    private PatternChangeBean bean;
    public SmartRadioButton adjust;
    public SmartRadioButton filter;
    public SmartRadioButton bottom_ratio;
    public SmartRadioButton bottom_template, bottom_board;
    public int diff_w, diff_h;

    private String ratioName;

    public FilterChain adjustInfo;

    private ArrayList<LayoutPuzzle> puzzles;

    public Bitmap filterPreview = null;

    private ShadowFrameSticker selectdiysticker;

    public double oldValue;

    private boolean bgUriFlag;

    private Uri bguri;

    Bitmap seektouchback, seektouchbackcolor;

    private String tongji = "tongji";

    private int MaxShowWidth = 0, MaxShowHeight = 0, bordertype = 0;

    private boolean isEdited = false;

    private RecyclerView colorrec;

    public GPUImageFilter tempGPUImgeFilter;

    private ColorAdapter coloradapter;

    private boolean canClickDiyEditor = true;

    public List<Uri> mBgUrlList;

    private boolean listshow = false;

    private boolean isShowShadow = true;

    public View drag_alert_view_rl;

    public DragAlertView drag_alert_view;

    public Bitmap colorSelectBit;

    private View btn_template_pro;
    private StickerListView bottomBarView;
    private ImageToolBar singlePicBarView;

    int transHeight;

    private Bitmap mHistoryDateBitmap, mHistoryWeekBitmap;

    private String nowScale;

    public boolean isAnimation;

    private RelativeLayout adjustfiltermenu;

    private LocalAdView localAdView;

    private LinearLayout adjustparent;

    private RelativeLayout framercolorrl;

    private LinearLayout shadow_lin;

    private View framercolorbt, framercolorbt_close;

    private RelativeLayout singleparent,
            bottommenu;

    private LottieAnimationView lottie_collage_adjust_re;

    private RelativeLayout frameparent;

    public boolean isShowSingleBar;

    private DiyToolBar singlePicBarView_diy;

    private BackgroundPanelView bgView;

    private RelativeLayout patternparent;

    private PatternView patternView;

    private InstaTextView instaTextView;

    private RecyclerView colorrec_all_new;

    public LinearLayout real_show_color_ll;

    private ColorAdapter coloradapter_all_new;

    private SeekBar framer_color_seekbar_all_new;

    private View framercolorbt_all_new, filter_bottom_title, collage_tips;

    private RelativeLayout bottomparent,
            filter_adjust_container, secondaryMenu,
            textparents;

    private LinearLayout scaleparent;

    public Bitmap blurBit;

    private View hideTop, hideBottom;

    int scalepos = 0;

    private LinearLayout menuparent;

    public LinearLayout filtermenu_container;
    private View adParent;
    private AdjustLayout adjustPatternLayout;
    private AdjustLayout adjustFilterLayout;
    private FilterView filterView;
    private View collage_filter_pro_button;

    private View bottombtPro;

    private View filterbottombt;

    Bitmap sewenBit;

    private String SinglePicBar = "SinglePicBar";

    public boolean isStrawSelect;

    private int filterProgress;

    private RelativeLayout filtermenu;

    public FilteredBitmapProvider tempGPUFilterRes;

    private int filterPos;

    private FilteredBitmapProvider gpuFilterRes;

    private int allFilterPos;

    /**
     * The filter list opens with no filter selected until a filter is chosen for all pictures.
     */
    private FilterType allSeletType = FilterType.NOFILTER;

    private int mFilterCount = 0;

    private boolean allFlag;

    private String localvalue = "usepicnum";

    public Bitmap mBitmap;
    public ImageView bottom_round;
    public ImageView top_round;

    private AdjustBarView adjustBarView;
    private View adjustbottombt;
    private BackgroundBean backBg;
    private int bottomHeight;
    private View bottombt;
    private View cr;
    OnFilterAllListener filterAllListener;
    private TextView filterTv;
    private RelativeLayout filterparent;
    private TextView frameTv;
    private View framercolorrl_all_new;
    int headHeight;
    public HistoryDataBean historyDataBean;
    public String historyJsonPath;
    private CollageIconView iconListView;
    private LottieAnimationView lottie_adjust;
    private ImageView mButtonQuickBottom;
    private ImageView mButtonQuickCenter;
    private ImageView mButtonQuickFill;
    private ImageView mButtonQuickLeft;
    private ImageView mButtonQuickRight;
    private ImageView mButtonQuickTop;
    private PopupWindow mCropPop;
    private DraftBean mDraft;
    private int mFrameColorLayoutHeight;
    private View mGuideButton;
    private View mGuideLayout;
    private LottieAnimationView mGuideLottie;
    private TextView mGuideText1;
    private TextView mGuideText2;
    private TextView mGuideTextNext;
    private boolean mIsClickShare;
    private boolean mIsFrameColorClosedAnime;
    private boolean mIsFromSend;
    private boolean mIsNotCloseSingleBar;
    private int mPadding;
    private boolean mPopIsShow;
    private LinearLayout mQuickButtonLayout;
    private TextView mRuleText;
    private boolean mUserClick;
    private int mUserMaxShowHeight;
    private int mUserMaxShowWidth;
    private float mUserScaleH;
    private float mUserScaleW;
    private View menu;
    private FrameLayout nativeView;
    public float offect;
    CollageAdapter.OnItemClickListener onSelectPositionListener;
    PatternLayout patternLayout;
    private SaveClickBean saveClickBean;
    private View scalebottombt;
    private RelativeLayout scalemenu;
    private RelativeLayout square_top_bar;
    private ArrayList<String> string_uris;
    private String tempHistoryDir;
    private HistoryTemplateBean templateBeans;
    private int templateNumber;
    private TipsView tips_material;

    public NewCutoutActivity.DIY DiyType = null;
    private boolean showPatternAdjust = true;
    private boolean isCreate = true;
    private String templateName = "";

    // Message 1 opens the DIY sticker screen
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // Any other message.what value is ignored.
            if (message.what == 1) {
                shadow_lin.setVisibility(View.VISIBLE);
                Intent intent = new Intent(getApplicationContext(), NewDiystickerActivity.class);
                // This is set before the launch, so it already holds when this activity pauses for
                // the sticker screen.
                mUserClick = true;
                // The result comes back to this activity with request code 0.
                startActivityForResult(intent, 0);
                // The same animation resource is used for both the enter and the exit transition.
                TemplateCollageActivity.this.overridePendingTransition(AnimRes.activityTransition,
                        AnimRes.activityTransition);
            }
        }
    };

    private boolean isChangeBlur = false;
    boolean mirror = false;
    boolean flip = false;
    private String CLICK_OPTIONS = "Click Options";
    private String NEW_BACKGROUND = "Background New";
    private String CLICK_TOOL_BAR = "Click ToolBar";
    private Boolean addStascker = Boolean.FALSE;
    private String clicktag = "color";
    private int clicktagpos = 0;
    private int bgprogress = 30;
    private boolean isopen = false;
    private boolean isInSquareCamera = false;
    public int colorIndex = 1;
    public int oldColorPos = 1;
    public int oldColorWidth = 40;
    private boolean singleparentDone = true;
    private boolean mFromHistory = false;
    public boolean mFromDraft = false;
    private boolean mIsRandomBg = false;
    private boolean mLoadingDone = false;
    private boolean mShowDiyTopBarAnimation = false;
    private boolean mIsTempDraft = false;
    private boolean choose = false;
    private int choosecolortype_bg = 0;
    private int framePageIndexTemp = -1;
    private int framePositionTemp = -1;
    private boolean isGuideNext = false;
    private boolean isNoRatioMode = false;
    private int mLastQuickType = 0;
    private int mDiySelectIndexTemp = -1;
    private boolean mIsFavorite = false;
    private boolean mIsUserTemplate = false;
    private int mUserBgColorIndex = 400;
    private int mUserScalePos = 400;
    private boolean mIsDiyCrop = false;
    private boolean mIsClickedBg = false;
    private int mOnePicClickRatioNum = 0;
    private int init_margin = -1;
    private int init_round = -1;
    private int init_padding = -1;
    private boolean cangobrush = true;
    private final int tobrush = 1111;
    public int MaxAlpha = 255;
    boolean flag = false;
    private boolean OneOpenPattern = true;
    private boolean OneOpenBg = true;
    private boolean frameFlag = false;
    int oldcolor = 0;
    private int mBgBackProgress = 0;
    Bitmap randomBitmap = null;
    String randomFilePath = "";
    int randomLayout = 1;
    int randomColor = -1;
    private boolean restore_pattern_adjust = false;
    private boolean restore_template_adjust = false;
    int tempIndex = 0;
    private int seladjustnum = 0;
    private boolean stopHiddenRuleText = false;
    int flipMirrorIndex;
    private static final int REQUEST_SELECT_PHOTO_QUICK = 3;

    /**
     * The slider is built and attached only on the first call. Later calls just make toorBar
     * visible again. filterProgress is read as the starting value only at that first build, so
     * later changes to the field do not move an existing slider.
     */
    private void addAdjustLayout() {
        toorBar.setVisibility(View.VISIBLE);
        // A second addView of the same view would throw, because it already has a parent. The
        // listeners would also be registered twice.
        if (adjustFilterLayout == null) {
            adjustFilterLayout = new AdjustLayout(TemplateCollageActivity.this, filterProgress);
            adjustFilterLayout.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            adjustFilterLayout.setOnProgressChangeListener(new BubbleSeekBar.OnProgressChangedListener() {
                @Override
                public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {

                }

                @Override
                public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progresInt, float progressFloat) {
                    // The value is read back from the bar rather than from progresInt.
                    // filterProgress is then kept for later calls.
                    filterProgress = bubbleSeekBar.getProgress();
                    // With one picture only that picture's filter is refreshed. Otherwise the
                    // strength goes to every picture, scoped by allFlag.
                    if (isonepic) {
                        setFilter();
                    } else {
                        adjustAllFilter(filterProgress, allFlag);
                    }
                }

                @Override
                public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {

                }
            });

            adjustFilterLayout.setOnCloseClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When canProceed() is false the tap does nothing, and the layout stays open.
                    if(!AppUtils.canProceed()) {
                        return;
                    }
                    removeAdjustLayout();

                }
            });

            toorBar.addView(adjustFilterLayout, params);
            // This runs only on the first build, together with the addView above.
            ViewUtils.scheduleHide(toorBar, handler);
        }
    }

    /**
     * The view is created and attached to filtermenu once, then reused. Each call hides the adjust
     * bar and re-selects allSeletType, so the list always shows the filter last applied to all
     * pictures.
     */
    private void addAllFliterView() {
        if (filterView == null) {
            // The preview bitmap is decoded from assets only when nothing has been assigned yet.
            // Since the field is public, a bitmap set from outside is used instead of the asset.
            if (filterPreview == null) {
                filterPreview = BitmapRecycler.loadBitmap(getResources(), "filter/filter.jpg");
            }

            filterView = new FilterView(this, filterPreview);
            filterView.setmListener(new OnFilterAllListener());
            filtermenu.addView(filterView);
        }
        // The strength slider in toorBar is hidden so it does not show over the filter list.
        // addAdjustLayout makes it visible again.
        toorBar.setVisibility(View.GONE);
        filterView.selectFilter(allSeletType);
    }

    /**
     * Only the item and the position in the full filter list reach doFilter. The filter name and
     * type are not used.
     */
    private class OnFilterAllListener implements FilterView.FilterChangeListener {
        @Override
        public void resourceFilterChanged(ResourceItem item, String filterName, int filterTypeInt, int allFilterPos) {
            doFilter(item, allFilterPos);
        }

        public void onFilterBarDisappear() {
        }
    }

    /**
     * 调整，调整的类
     */
    public class AdjustClickListner implements AdjustItemAdapter.OnAdjustClickListener {
        @Override
        public void onClick(int v, AppConfig config) {
            AdjustClick(v, config);
        }
    }

    /**
     * Shows the margin, padding and round bars for the current template inside the secondary menu.
     * The view and its listener are created once and reused.
     */
    private void addCollageAdjustView() {
        hideAllBar();
        if (adjustBarView == null) {
            adjustBarView = new AdjustBarView(this);
            adjustBarView.setAdjustBarProgressListener(new AdjustBarView.AdjustListener() {
                @Override
                public void onDottedLine(boolean show) {
                    if (show) {
                        flag = true;
                        // Showing the guides resets alpha to MaxAlpha and redraws every image
                        // cell. Hiding them is left to closeDottedLine.
                        alpha = MaxAlpha;
                        List<LayoutImageView> layouts = collageOperationView.getPuzzle().getImageLayouts();
                        for (int i = 0; i < layouts.size(); i++) {
                            layouts.get(i).setDottedLine(true);
                            layouts.get(i).setDottedLineAlpha(alpha);
                            layouts.get(i).invalidate();
                        }
                    } else {
                        flag = false;
                        closeDottedLine();
                    }
                }

                @Override
                public void onMarginChanged(int margin) {
                    setMarginChange(margin);
                    Logger.c("调整-外 " + margin);
                    Logger.c("调整-外 " + init_margin);
                    // The reset animation appears once a value differs from its initial one.
                    // Nothing here hides it again when the value returns to the initial one.
                    if (margin != init_margin) {
                        lottie_collage_adjust_re.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onPaddingChanged(int padding) {
                    setPaddingChange(padding);
                    Logger.c("调整-内 " + padding);
                    if (padding != init_padding) {
                        lottie_collage_adjust_re.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onRoundChanged(int round) {
                    setRoundChange(round);
                    Logger.c("调整-圆 " + round);
                    if (round != init_round) {
                        lottie_collage_adjust_re.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
        boolean roundDisabled;
        boolean paddingDisabled;
        try {
            // If templateNumber is out of range for puzzles, the catch resets it to 0 and reads
            // the flags from the first template. The field keeps that 0 afterwards, so later calls
            // also use the first template.
            roundDisabled = puzzles.get(templateNumber).getLayoutInfo().isRoundDisabled();
            paddingDisabled = puzzles.get(templateNumber).getLayoutInfo().isPaddingDisabled();
        } catch (Exception e) {
            e.printStackTrace();
            // fall back to the first template when the index is out of range
            templateNumber = 0;
            roundDisabled = puzzles.get(0).getLayoutInfo().isRoundDisabled();
            paddingDisabled = puzzles.get(templateNumber).getLayoutInfo().isPaddingDisabled();
        }
        // Disabled bars are set first, and progress is pushed only to the bars this template
        // allows. The outer margin bar is always filled.
        adjustBarView.updateVisibility(roundDisabled, paddingDisabled);
        if (!paddingDisabled) {
            adjustBarView.setSeekBarInProgress((int) collageOperationView.getPaddingLayout());
        }
        if (!roundDisabled) {
            // The layout round is kept as a fraction and the seek bar works in steps of 1/200. For
            // example, a round of 0.25 shows as progress 50. The int cast truncates any remainder.
            adjustBarView.setSeekRoundBarProgress((int) (collageOperationView.getLayoutRound() * 200.0F));
        }
        adjustBarView.setSeekBarOutProgress((int) collageOperationView.getMarginLayout());
        puzzles.get(templateNumber).getLayoutInfo();
        adjustBarView.setVisibility(View.VISIBLE);
        // The adjust bar needs a 136 high secondary menu, while the icon list uses 80.
        changSecondMenuHeight(136);
        secondaryMenu.addView(adjustBarView);
    }

    /**
     * DIY layout mode is turned on before the icon list is shown. The list itself is built only on
     * the first call.
     */
    private void addCollageView() {
        collageOperationView.setDiyLayoutMode(true);

        if (iconListView == null) {
            initrec();
            setimgs(true);
        }

        iconListView.setVisibility(View.VISIBLE);
        changSecondMenuHeight(80);
        refreshIcoList(false);
    }


    private void addDiySticker(ArrayList<String> diyListPath) {
        StickerResource sticker = new StickerResource();
        // A null or empty list adds nothing. Each path serves as name, icon and image, all read as
        // cache sources.
        if (diyListPath != null && diyListPath.size() > 0) {
            for (String path : diyListPath) {
                sticker.setContext(getApplicationContext());
                sticker.setName(path);
                sticker.setIconFileName(path);
                sticker.setImageFileName(path);
                sticker.setIconType(ResourceItem.IconSource.CACHE);
                sticker.setImageType(ResourceItem.IconSource.CACHE);
                addSticker(sticker);
            }
        }
    }

    private void addFilterAdjustView() {
        if (adjustbar == null) {
            // hideAllBar runs only when the bar is first built. Later opens leave the other bars
            // as they are.
            hideAllBar();
            adjustbar = new AdjustListView(getApplicationContext());
            filtermenu.addView(adjustbar);
            adjustbar.setData(new AdjustClickListner(), list);
            adjustbar.setChoosecolor(new AdjustListView.OnChooseColorListener() {
                @Override
                public void chooseblue() {
                    // The colour shortcuts map to fixed indices 10, 9 and 8 of list, so list must
                    // hold at least 11 entries before these buttons are pressed.
                    AdjustClick(10, list.get(10));
                }

                @Override
                public void choosegreen() {
                    AdjustClick(9, list.get(9));
                }

                @Override
                public void choosered() {
                    AdjustClick(8, list.get(8));
                }
            });
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            adjustbar.setLayoutParams(params);
        }
        // Returning early when the bar is already visible keeps repeated opens from touching the
        // toolbar again. The toolbar is hidden only on the transition to visible.
        if (adjustbar.getVisibility() == View.VISIBLE) {
            return;
        }
        adjustbar.setVisibility(View.VISIBLE);
        toorBar.setVisibility(View.GONE);
    }

    /**
     * Builds the filter panel once with its preview bitmap. Each call reattaches the listener and
     * reselects the current filter when the panel is shown.
     */
    private void addFilterView() {
        if (filterView == null) {
            hideAllBar();
            if (filterPreview == null) {
                // A sample image is used unless this is a single-photo collage with at least one
                // uri. Otherwise the first bitmap is scaled so its longer side is 400 px, keeping
                // the aspect ratio. For example, 1200x800 becomes 400x266 and 600x900 becomes
                // 266x400, with the short side truncated.
                if (!isonepic || uriList == null || uriList.size() <= 0) {

                    filterPreview = BitmapRecycler.g(getResources(), "filter/filter.jpg");

                } else {
                    try {
                        Bitmap bitmapOne = collageOperationView.getBitmaps().get(0).getBitmap();
                        if (bitmapOne.getWidth() == bitmapOne.getHeight()) {
                            filterPreview = Bitmap.createScaledBitmap(bitmapOne, 400, 400, true);
                        } else if (bitmapOne.getWidth() > bitmapOne.getHeight()) {
                            float wh = 400f / bitmapOne.getWidth();
                            filterPreview = Bitmap.createScaledBitmap(bitmapOne, 400, (int) (bitmapOne.getHeight() * wh), true);
                        } else {
                            float wh = 400f / bitmapOne.getHeight();
                            filterPreview = Bitmap.createScaledBitmap(bitmapOne, (int) (bitmapOne.getWidth() * wh), 400, true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        filterPreview = BitmapRecycler.g(getResources(), "filter/filter.jpg");
                    }
                }
            }
            filterView = new FilterView(this, filterPreview);
            filtermenu.addView(filterView);
        }

        // The listener is created once and set again on every call.
        if (filterAllListener == null) {
            filterAllListener = new OnFilterAllListener();
        }
        filterView.setmListener(filterAllListener);

        if (filterView.getVisibility() == View.VISIBLE) {
            return;
        }
        filterView.setVisibility(View.VISIBLE);
        // Reselecting allSeletType makes the list match the filter already applied.
        filterView.selectFilter(allSeletType);
        toorBar.setVisibility(View.GONE);
    }

    /**
     * The frame panel is built only once. Later calls leave it unchanged.
     */
    private void addFramerLayout() {

        if (framerlayout == null) {
            Logger.c("初始化边框");
            framerlayout = new FrameSelectorView(TemplateCollageActivity.this);
            // The selector starts from the currently selected image cell.
            framerlayout.setClickPos(collageOperationView.selectedIndex);

            framerlayout.setFrameListener(new FrameNavListener() {

                @Override
                public void back(int pageIndex, int position) {
                    // This path writes straight into the history and applies the frame through
                    // setFrameInner, not setFrame.
                    historyDataBean.framePageIndex = pageIndex;
                    historyDataBean.framePosition = position;
                    collageOperationView.setFrameInner(pageIndex, position);
                    getSaveClickBean().setFrameChanged(true);

                }

                @Override
                public void close() {
                    AppUtils.getInstance().logEvent("[Edit Menu Frame] Click Yes");
                    // Confirming commits the last clicked page and position. If nothing was
                    // clicked since creation, these are still -1.
                    historyDataBean.framePageIndex = framePageIndexTemp;
                    historyDataBean.framePosition = framePositionTemp;
                    framerlayout.saveSelection();
                    MenuAnimUtils.hideMenu(frameparent, handler);
                    hidebgview(frameparent, framerlayout);

                }

                @Override
                public void cancel() {
                    // Cancelling stores -1 for both page and position in the history.
                    historyDataBean.framePageIndex = -1;
                    historyDataBean.framePosition = -1;
                    AppUtils.getInstance().logEvent("[Edit Menu Frame] Click No");
                    MenuAnimUtils.hideMenu(frameparent, handler);
                    hidebgview(frameparent, framerlayout);
                }


                public void Update(FrameStub entity) {
                    entity.isAvailable();
                    throw null;
                }

                @Override
                public void onItemClick(int pageIndex, int position) {

                    // A grid click only previews the frame and remembers it in the temp fields.
                    // History is written when the panel is confirmed or cancelled.
                    framePageIndexTemp = pageIndex;
                    framePositionTemp = position;
                    collageOperationView.setFrame(pageIndex, position);
                    getSaveClickBean().setFrameChanged(true);

                }

            });

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.FILL_PARENT, AppUtils.heightByRatio(0.33F));
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            frameparent.addView(framerlayout, params);

        }
    }

    private void addLongAragAlertView() {
        // The guide icon is offered only for collages with more than one uri that are neither DIY
        // nor single-photo.
        if (uriList != null && uriList.size() > 1 && !isdiy) {
            if (!isonepic) {
                AppUtils.isTablet = true;

                question_mark = findViewById(ViewIds.img_collage_guide);
                question_mark.setVisibility(View.VISIBLE);
                question_mark.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showCollageGuide();
                    }
                });
            }

        }
    }

    /**
     * openBg tells whether the panel opens on the colour side or on the pattern side.
     */
    private void addBackgroundView(boolean openBg) {

        if (bgView == null) {

            // The first build clears the one-shot flag for whichever tab opened the panel. Later
            // opens switch to the colour or default pattern tab only while the matching flag is
            // still set, then clear it.
            if (openBg) {
                OneOpenBg = false;
            } else {
                OneOpenPattern = false;
            }
            Logger.c("初始化背景");
            // These static labels are refreshed from resources each time the panel is built.
            BG_FREE = this.getResources().getString(StringIds.cutout_background);
            BG_TEXT = this.getResources().getString(StringIds.textphoto_main_bg);
            bgView = new BackgroundPanelView(TemplateCollageActivity.this, false);
            bgView.setOpenType(openBg);

            bgView.setBgClick(new BackgroundView.BgClickListener() {
                @Override
                public void chooseimg() {
                    // The pattern bitmap is cleared before the gallery opens. The result comes
                    // back under request code 3569, which is distinct from 3568 used by addImg.
                    randomBitmap = null;
                    AppUtils.getInstance().logEvent("[Edit Menu Bg] Select Image");
                    Logger.c("chooseimg  ");
                    try {
                        Intent intent = new Intent(TemplateCollageActivity.this, GalleryActivity.class);
                        intent.putExtra("start_activity_key", 3);
                        intent.putExtra("start_activity_from_other", true);
                        intent.putExtra("AD", false);
                        intent.putExtra("key_bg_add_blur", true);
                        mUserClick = true;
                        startActivityForResult(intent, 3569);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void setPatternBackground(String folder, Bitmap bitmap, int layout, int color) {
                    if (bitmap != null) {
                        lottie_adjust.setVisibility(View.VISIBLE);
                        randomBitmap = bitmap;
                        randomLayout = layout;
                        randomColor = color;
                        collageOperationView.applyPattern(randomBitmap, randomLayout, randomColor, getPatternBean());
                        backBg.setBgType(2);
                    }
                }

                @Override
                public void setPatternAdjustBean(int color, PatternChangeBean margin) {
                    // A colour of 0 keeps the previous pattern colour. The pattern is reapplied
                    // with the current bitmap and layout either way.
                    if (color != 0) {
                        randomColor = color;
                    }
                    bean = margin;
                    collageOperationView.applyPattern(randomBitmap, randomLayout, randomColor, getPatternBean());
                }

                @Override
                public void setbgblur(int progress) {
                    randomBitmap = null;
                    setBlurBg(progress);
                    // mUserBgColorIndex uses the markers 200 after a blur and 400 after a
                    // non-colour background. After a colour background at position 2 or later, it
                    // holds the parsed colour.
                    mUserBgColorIndex = 200;
                    getSaveClickBean().setBgChanged(true);
                }

                @Override
                public void setColorPicker() {
                    setSingleColor(Color.parseColor("#333333"), choosecolortype_bg);
                    doStrawSelect();
                }

                @Override
                public void close() {
                    hidebgview(bottomparent, bgView);
                }

                @Override
                public void showOrHideAdjust(boolean show) {
                    // The adjust button is shown only when a pattern bitmap is currently applied.
                    if (show) {
                        if (randomBitmap != null) {
                            lottie_adjust.setVisibility(View.VISIBLE);
                        } else {
                            lottie_adjust.setVisibility(View.GONE);
                        }
                    } else {
                        lottie_adjust.setVisibility(View.GONE);
                    }
                }

                public void startShop() {
                    tips_material.setVisibility(View.GONE);
                    AppUtils.openShop(TemplateCollageActivity.this, 2);
                }

                public void changeMenu() {
                    isStrawSelect = false;
                    real_show_color_ll.setVisibility(View.GONE);
                }

                public void hideadjust() {
                }

                @Override
                public void addImg() {
                    Intent intent = new Intent(TemplateCollageActivity.this, GalleryActivity.class);
                    intent.putExtra("start_activity_key", 3);
                    intent.putExtra("start_activity_from_other", true);
                    intent.putExtra("AD", false);
                    intent.putExtra("key_bg_add_diy", true);
                    startActivityForResult(intent, 3568);
                }

                public void setbgblur(Uri img, int progress, String filter, List<Uri> mutyList) {
                }

                public void showadjust(List<Uri> uriList, Uri imgUri, boolean isAllColor) {
                }

                @Override
                public void setBackground(int position, final BannerItem i) {
                    // Picking a banner drops any pattern bitmap, so the pattern-adjust button
                    // stays hidden for this background.
                    randomBitmap = null;
                    isStrawSelect = false;

                    real_show_color_ll.setVisibility(View.GONE);
                    oldcolor = 0;

                    collageOperationView.setBackground(i);
                    mIsRandomBg = false;

                    backBg.setBg(i);
                    getSaveClickBean().setBgChanged(true);
                    isChangeBlur = false;
                    bguri = null;
                    bgUriFlag = true;
                    isopen = false;
                    // Colour banners at positions 0 and 1 leave mUserBgColorIndex unchanged.
                    if (i.getValue().startsWith("#") && position > 1) {
                        mUserBgColorIndex = Color.parseColor(i.getValue());
                    } else if (!i.getValue().startsWith("#")) {
                        mUserBgColorIndex = 400;
                    }

                }
            });
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, AppUtils.heightByRatio(0.4F));
            params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            RelativeLayout.LayoutParams paramsFloat = new RelativeLayout.LayoutParams(AppUtils.dpToPx(28), AppUtils.dpToPx(28));
            // The 28dp button sits 10dp from the left and 10dp above a panel whose height uses the
            // same 0.4 ratio as params1.
            paramsFloat.setMargins(AppUtils.dpToPx(10), 0, 0, AppUtils.heightByRatio(0.4F) + AppUtils.dpToPx(10));
            paramsFloat.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            lottie_adjust.setLayoutParams(paramsFloat);
            lottie_adjust.setVisibility(View.GONE);

            lottie_adjust = findViewById(ViewIds.lottie_adjust);

            lottie_adjust.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps are ignored whenever AppUtils.canProceed() returns false.
                    if (!AppUtils.canProceed()) {
                        return;
                    }

                    // Each tap toggles the adjust view. A negative speed plays the Lottie
                    // animation backwards, so closing reverses the opening animation.
                    if (showPatternAdjust) {
                        lottie_adjust.setSpeed(1.5f);
                        lottie_adjust.playAnimation();
                        showPatternAdjust = false;
                        bgView.showAdjustView();
                    } else {
                        lottie_adjust.setSpeed(-1.5f);
                        lottie_adjust.playAnimation();
                        showPatternAdjust = true;

                        bgView.removeAdjustView();
                    }
                    setFirebase("Pattern Adjust");
                }
            });
            bottomparent.addView(bgView, params1);
        } else {
            if (openBg) {
                if (OneOpenBg) {
                    bgView.selectTabByIcon("color");
                    OneOpenBg = false;
                }
            } else {
                if (OneOpenPattern) {
                    bgView.selectTabByIcon(BgBannerCatalog.defaultPatternIcon);
                    OneOpenPattern = false;
                }
            }
        }


    }

    /**
     * Renders the text view into a bitmap at 80% size and adds it as a sticker at the centre of
     * the view's rect. The view must already be laid out, because a zero width or height makes
     * Bitmap.createBitmap throw.
     */
    private void addTextStick(StickerTextView view) {
        int width = view.getWidth();
        int height = view.getHeight();
        float scale = 0.8f;
        Bitmap screenshot = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(screenshot);
        Matrix m = new Matrix();
        m.setScale(scale, scale);
        c.setMatrix(m);
        view.draw(c);
        // Crops to the scaled area, rounding to nearest. For example, a 200x100 view becomes
        // 160x80.
        Bitmap scaled =
                Bitmap.createBitmap(screenshot, 0, 0, (int) (width * scale + 0.5f),
                        (int) (height * scale + 0.5f));
        // Only the scaled copy is kept past this point.
        screenshot.recycle();
        RectF rectF = view.getRect();
        collageOperationView.addTextStickerFromView(scaled,
                rectF.centerX(),
                rectF.centerY(),
                false, 1, "text_sticker",view);
    }

    /**
     * Creates the ratio picker once and reuses it on later calls. The listener returns false when
     * the already-selected position is picked again, so nothing is resized. It branches three
     * ways: diy, one-picture, and template puzzle.
     */
    private void addScaleLayout() {
        if (scaleLayout == null) {
            scaleLayout = new ScaleLayout(getApplicationContext(), scalepos, isonepic, isdiy);
            scaleLayout.setClick(new SizeAdapter.OnSizeSelectListener() {
                @Override
                public boolean onClick(app.collage.sizes.TemplateItem s, int position) {
                    ratioName = s.getRatioWidth() + ":" + s.getRatioHeight();
                    Logger.log("res " + ratioName);
                    mFromHistory = false;
                    AppUtils.getInstance().trackEvent("[Edit Menu Ratio] click " + position);
                    getSaveClickBean().setRatioClick(true);
                    // The history position is written before the same-position check, so it is
                    // updated even when the click is rejected.
                    historyDataBean.scalePosition = position;
                    if (isdiy) {
                        if (position == scalepos)
                            return false;
                        scalepos = position;
                        // Sizes are read before and after changesize so that stickers can be
                        // mapped from the old layout size to the new one.
                        float w = CollageLayoutUtils.layoutWidth;
                        float h = CollageLayoutUtils.layoutHeight;
                        changesize(s.getRatioWidth(), s.getRatioHeight());
                        float nw = CollageLayoutUtils.layoutWidth;
                        float nh = CollageLayoutUtils.layoutHeight;
                        collageOperationView.getSurfaceView().refreshStickers();
                        collageOperationView.setStickerTransformRect(w, h, nw, nh);
                    } else {
                        if (isonepic) {
                            int lastPos = scalepos;
                            if (position == lastPos)
                                return false;
                            scalepos = position;
                            // Position 0 in one-picture mode means no fixed ratio, and the quick
                            // layout buttons are hidden in that mode.
                            isNoRatioMode = position == 0;
                            if (isNoRatioMode)
                                hiddenQuickButtonLayout();
                            else
                                showQuickButtonLayout();
                            float w = CollageLayoutUtils.layoutWidth;
                            float h = CollageLayoutUtils.layoutHeight;
                            changesize(s.getRatioWidth(), s.getRatioHeight());
                            float nw = CollageLayoutUtils.layoutWidth;
                            float nh = CollageLayoutUtils.layoutHeight;
                            // Leaving the no-ratio position switches the view back into the diy
                            // editor for the selected sticker.
                            if (lastPos == 0) {
                                collageOperationView.syncSelectedDiy();
                                collageOperationView.setIsdiyeditor(true);
                            }
                            // The bottom bar is rebuilt only when entering or leaving position 0,
                            // because its contents depend on that mode.
                            if (scalepos == 0 || lastPos == 0) {
                                bottomBarView.resetAdapter();
                            }
                            // 在这里对贴子做自动布局处理
                            if (position == 0) {
                                StickerFitUtils.fitToSizeCentered(collageOperationView, (int) nw, (int) nh);
                                collageOperationView.setStickerBounds(w, h, nw, nh);
                            } else {
                                // Stickers the user has not moved are re-fitted using the last
                                // chosen quick layout type, and any unlisted type falls back to a
                                // centered fit. Moved stickers keep their placement and are only
                                // rescaled from the old size to the new one.
                                if (!isStickerMoved()) {
                                    switch (mLastQuickType) {
                                        case 53:
                                            StickerFitUtils.fitToSizeOriginWide(collageOperationView, (int) nw, (int) nh);
                                            break;
                                        case 54:
                                            StickerFitUtils.fitToSizeOriginTall(collageOperationView, (int) nw, (int) nh);
                                            break;
                                        case 55:
                                            StickerFitUtils.fitToSizeBottomRightWide(collageOperationView, (int) nw, (int) nh);
                                            break;
                                        case 57:
                                            StickerFitUtils.fitToSizeBottomRightTall(collageOperationView, (int) nw, (int) nh);
                                            break;
                                        case 58:
                                            StickerFitUtils.fitToSizeCentered(collageOperationView, (int) nw, (int) nh);
                                            break;
                                        case 59:
                                            StickerFitUtils.fillToSizeCentered(collageOperationView, (int) nw, (int) nh);
                                            break;
                                        default:
                                            StickerFitUtils.fitToSizeCentered(collageOperationView, (int) nw, (int) nh);
                                            break;
                                    }
                                    collageOperationView.setStickerBounds(w, h, nw, nh);
                                } else {
                                    collageOperationView.setStickerTransformRect(w, h, nw, nh);
                                }
                            }
                            collageOperationView.getSurfaceView().refreshStickers();
                            collageOperationView.setOnePicVisible(scalepos == 0);
                            setRulerValue();
                        } else {
                            // In template mode a ratio change rebuilds the whole puzzle layout for
                            // the current template.
                            if (position == scalepos)
                                return false;
                            String name = s.getRatioWidth() + ":" + s.getRatioHeight();
                            nowScale = name;
                            scalepos = position;
                            changesize(s.getRatioWidth(), s.getRatioHeight());
                            iconListView.setSelected(templateNumber);
                            iniPuzzle(3);
                            collageOperationView.requestLayout();
                            collageOperationView.applyLayoutSize();
                            // A logging failure is swallowed so the ratio change still completes.
                            try {
                                EventLogger.logEvent(EventLogger.EventParam.Event_Click.toString(),
                                        EventLogger.EventParam.Scale.toString(), name);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // The background is redrawn after every accepted ratio change.
                    updateBg();
                    if (isonepic) {
                        if (position != 0)
                            setQuickButtonVisibility();
                    }
                    return true;
                }
            });
        }
        scaleLayout.setVisibility(View.VISIBLE);
        // The picker is attached only once. Diy and one-picture modes host it in scalemenu, and
        // templates host it in the secondary menu.
        if (scaleLayout.getParent() == null) {
            if (isdiy || isonepic) {
                changSecondMenuHeight(80);
                scalemenu.addView(scaleLayout);
            } else {
                changSecondMenuHeight(80);
                secondaryMenu.addView(scaleLayout);
            }
        }

    }

    /**
     * Places a sticker near the centre of the view with one random offset in [-80, 79], applied to
     * both axes. For example, a 1080x1920 view with r = -30 gives (510, 930). Each member of a
     * group is spread around that point by its index.
     */
    private void addSticker(final StickerItem stickerItem) {
        // The click is recorded even if the sticker bitmap is unusable and nothing is added.
        getSaveClickBean().setStickerClick(true);
        if (stickerItem.getBitmap() == null || stickerItem.getBitmap().isRecycled())
            return;
        if (collageOperationView == null) {
            return;
        }

        int h = collageOperationView.getHeight();
        int w = collageOperationView.getWidth();
        int r = new Random().nextInt(160) - 80;
        float x = w / 2 + r;
        float y = h / 2 + r;
        if (stickerItem instanceof StickerGroup) {
            List<StickerItem> atomList = ((StickerGroup) stickerItem).getStickers();
            for (int i = 0; i < atomList.size(); i++) {
                StickerItem atomItem = atomList.get(i);
                addSticker(atomItem, x + xOffset(i, atomList.size()),
                        y + yOffset(i, atomList.size()));
            }
        } else {

            addSticker(stickerItem, x, y);
        }
    }


    /**
     * Applies the adjusted bitmap from the cache. With click set, one bitmap instance is stored
     * under every cache key and given to the selected diy sticker. Otherwise it is cropped,
     * flipped and rotated to match the selected sticker or layout.
     */
    private void changeselbit(boolean click) {
        Bitmap bitmap = BitmapCache.get(AppUtils.adjustImageName);
        if (bitmap == null)
            return;
        if (click) {
            if (collageOperationView.getSelectdiysticker() != null) {
                BitmapCache.put(AppUtils.onePicCacheName, bitmap);
                BitmapCache.put(BitmapCache.sourceKey, bitmap);
                BitmapCache.put(BitmapCache.mainKey, bitmap);
                BitmapCache.put(BitmapCache.cropKey, bitmap);
                BitmapCache.put(BitmapCache.blurKey, bitmap);

                AdjustFilterActivity.currentFilter = null;
                if (isonepic && scalepos == 0) {
                    collageOperationView.setonepicshow(bitmap);
                }
                ShadowFrameSticker select = collageOperationView.getSelectdiysticker();

                if (select == null) {
                    bitmap.recycle();
                    return;
                }
                Logger.flush();
                saveDiyStickerHistoryImage(select, bitmap);
                select.setBitmap(bitmap);
                collageOperationView.getSurfaceView().invalidate();
                collageOperationView.syncSelectedDiy();
            }
        } else {
            if (isdiy) {
                ShadowFrameSticker select = collageOperationView.getSelectdiysticker();
                if (select == null) {
                    AdjustFilterActivity.currentFilter = null;
                    return;
                }
                // The unflipped original is stored under the sticker's name before crop and flip
                // are applied.
                BitmapCache.put("diy_origin_bitmap_" + select.name, bitmap);
                Bitmap b = getOnepiccropandflip(bitmap);
                if (b == null) {
                    return;
                }
                // These are centering offsets of half the size difference. For example, a 400-wide
                // sticker and a 300-wide bitmap give 50. They are applied only when non-zero.
                int top = (select.getWidth() - b.getWidth()) / 2;
                int left = (select.getHeight() - b.getHeight()) / 2;
                Logger.flush();
                saveDiyStickerHistoryImage(select, b);
                select.setBitmap(b);
                // The filter must be stored on the sticker before the shared currentFilter is
                // cleared below.
                select.getFilter().setEditInfo(AdjustFilterActivity.currentFilter);
                AdjustFilterActivity.currentFilter = null;
                if (top != 0 || left != 0) {
                    select.setMoved(true, top, left);
                    collageOperationView.syncSelectedDiy();
                }

                collageOperationView.getSurfaceView().invalidate();
                collageOperationView.syncSelectedDiy();
                collageOperationView.setonepicshow(b);
            } else {
                LayoutImageView selVP = getselectlayout();
                if (selVP == null) {
                    AdjustFilterActivity.currentFilter = null;
                    return;
                }

                UriBitmapItem item = (UriBitmapItem) selVP.getBitwithuri();
                // crop geo
                Bitmap b = bitmap;
                if (item.getCropRect() != null) {
                    b = CropImageView.Y(bitmap,
                            getApplicationContext(), item.getCropRect(),item.getCropPath());
                }
                // mirror
                if (selVP.getMirrorH()) {
                    b = BitmapRecycler.mirrorHorizontal(b);
                }

                if (selVP.getMirrorV()) {
                    b = BitmapRecycler.mirrorVertical(b);
                }

                Bitmap bb = BitmapRecycler.rotateBitmap(b,selVP.getDegrees());

                selVP.setSave(true);
                selVP.setImageBitmap(bb, selVP.getDisplayMatrix(), 1.0f, 4.0f);

                item.setEditInfo(AdjustFilterActivity.currentFilter);
            }
            // The shared filter is cleared on every path that reaches here, so the next adjustment
            // starts fresh.
            AdjustFilterActivity.currentFilter = null;
        }
    }

    /**
     * Shows the adjusted bitmap on the selected diy sticker. AdjustFilterActivity.currentFilter
     * must be non-null here because its type is read.
     */
    private void changeOnepicFilter() {
        Logger.log("CropForOnepicActivity.isShapeCrop = " + CropForOnepicActivity.u);
        Bitmap bitmap = BitmapCache.get(AppUtils.adjustImageName);
        if (bitmap == null)
            return;
        if (isonepic && scalepos == 0) {
            collageOperationView.setonepicshow(bitmap);
        }
        ShadowFrameSticker select = collageOperationView.getSelectdiysticker();
        if (select == null) {
            bitmap.recycle();
            return;
        }
        saveDiyStickerHistoryImage(select, bitmap);
        select.setBitmap(bitmap);
        collageOperationView.getSurfaceView().invalidate();
        collageOperationView.syncSelectedDiy();
        // If the user has picked a background, it is left alone and the blurred background is not
        // regenerated.
        if (mIsClickedBg)
            return;
        // Re-filter the source image and use it as the blurred background
        FilterUtils.applyFilterAsync(this, BitmapCache.get(BitmapCache.sourceKey),
                AdjustFilterActivity.currentFilter.getFilterType(), new OnPostFilteredListener() {
            @Override
            public void postFiltered(Bitmap bm) {
                if (bm == null)
                    return;
                BitmapCache.put(BitmapCache.blurKey, bm);
                // Only background type 4 is refreshed, and only when there is no URL list or the
                // list has exactly two entries. A progress of 0 rebuilds through
                // setProgress0bitmap. Otherwise the blur is applied at the current progress.
                if (backBg.getBgType() == 4) {
                    List<Uri> bgUrlList = mBgUrlList;
                    if (bgUrlList == null) {
                        blurBit = bm;
                        if (bgprogress == 0) {
                            getFilterGroup();
                            setProgress0bitmap(bguri, mBgUrlList);
                        } else {
                            collageOperationView.applyBlurBitmap(bm, bgprogress);
                        }
                    } else if (bgUrlList.size() == 2) {
                        blurBit = bm;
                        if (bgprogress == 0) {
                            getFilterGroup();
                            setProgress0bitmap(bguri, mBgUrlList);
                        } else {
                            collageOperationView.applyBlurBitmap(bm, bgprogress);
                        }
                    }
                }
            }
        });
    }

    private void adjustAllFilter(int val,boolean isAll) {
        showProcessDialog();
        adjustAllFilter(val, collageOperationView.getPuzzle().getImageLayouts(), 0,isAll,gpuFilterRes.getFilterType());
    }

    /**
     * Blurs the chosen image into the collage background. Every early exit dismisses the progress
     * dialog shown by the caller.
     */
    private void changefilterblurbc(boolean puzzle, FilterType type, int index) {

        if(bgUriFlag){
            dismissProcessDialog();
            return;
        }
        getSaveClickBean().setBgClick(true);

        Uri uri = collageOperationView.getBguri();
        if(uri ==null) {
            dismissProcessDialog();
            return;
        }
        if(puzzle){
            if(!uriList.contains(uri)){
                dismissProcessDialog();
                return;
            }
        }else{
            if(isonepic) {
                // Uris are compared by reference here and below, not with equals.
                if(collageOperationView.getSelectdiysticker().getSourceUri() != uri){
                    dismissProcessDialog();
                    return;
                }
            }
            else if(collageOperationView.getSelectedLayout().getSelectedImageLayout().getOriImageUri()!=uri){
                dismissProcessDialog();
                return;
            }
        }
        Bitmap bitmap = null;
        if (isonepic) {

            bitmap = collageOperationView.getSelectdiysticker().getBitmap();

        } else if (!isdiy) {
            if (puzzle) {
                for (UriBitmapItem u : collageOperationView.getBitmaps()) {
                    if (u.getUri() == uri) {
                        bitmap = u.getBitmap();
                        break;
                    }
                }
            } else {
                if (getselectlayout() != null) {
                    Bitmap b = getselectlayout().getmBitmap();
                    if (b != null)
                        bitmap = b;

                }
            }
        }
        if (bitmap == null) {

            return;
        }
        try {
            // Blurring works on a mutable copy, so the sticker or layout bitmap itself is not
            // modified.
            bitmap = BlurUtils.blur(bitmap.copy(bitmap.getConfig(),
                            true), -1,
                    200);
            collageOperationView.setBlurBackground(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The dialog is dismissed whether the blur succeeds or throws.
            dismissProcessDialog();
        }
    }

    /**
     * If no diy sticker is selected, the first one is selected. The call is a no-op if there is
     * none.
     */
    private void changeonepicborder() {
        if (collageOperationView.getSelectdiysticker() == null) {
            collageOperationView.selectFirstDiySticker();
        }
        if (collageOperationView.getSelectdiysticker() == null) {
            return;
        }
        // Each call advances the fill mode through 1, 2, 3, 0 and repeats. The first call gives 1.
        collageOperationView.getSelectdiysticker().setFillMode(++bordertype%4);
        collageOperationView.getSurfaceView().invalidate();
        // The background image view is used only in no-ratio mode.
        if(scalepos == 0)
            collageOperationView.getBgImageView().setIsuse(true);
        else
            collageOperationView.getBgImageView().setIsuse(false);
        Logger.log("dobottom  "+bordertype%4);

        collageOperationView.getBgImageView().setBordertype(bordertype%4);
    }

    /**
     * Request code 4 separates this gallery result from the 3567 request used for adding diy
     * stickers.
     */
    private void addSelectPhotoFragment() {

        Intent intent = new Intent(this, GalleryActivity.class);
        intent.putExtra("start_activity_key", 3);
        intent.putExtra("start_activity_from_other", true);
        intent.putExtra("AD", false);
        mUserClick = true;
        startActivityForResult(intent, 4);

    }

    /**
     * The filtered result is handed to the crop step through AppUtils.overlayBitmap. The dialog is
     * closed in the callback, after the crop has started.
     */
    private void addgputype(Bitmap bitmap, FilterType type) {
        showProcessDialog();
        FilterUtils.applyFilterAsync(this,bitmap, type, new OnPostFilteredListener() {
            @Override
            public void postFiltered(Bitmap bm) {
                AppUtils.overlayBitmap = bm;
                startcrop(false);
                dismissProcessDialog();
            }
        });
    }

    private void addStickerView() {
        if (stickerView == null) {
            stickerView = new StickerTabView(this);
            stickerView.setStickerClick(new StickerTabView.StickerListener() {
                @Override
                public void addSticker() {
                    doSticker();
                }
                @Override
                public void addDiy() {
                    try {
                        Intent intent = new Intent(TemplateCollageActivity.this, GalleryActivity.class);
                        intent.putExtra("start_activity_key", 3);
                        intent.putExtra("start_activity_from_other", true);
                        intent.putExtra("AD", false);
                        intent.putExtra("key_sticker_add_diy", true);
                        startActivityForResult(intent, 3567);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void startShop() {
                    tips_material.setVisibility(View.GONE);
                    AppUtils.openShop(TemplateCollageActivity.this, 1);
                }
                @Override
                public void close() {
                    hidebgview(stickerparent, stickerView);
                }
            });

            // Adding the view is deferred to a later message on the handler. Its height is 40% of
            // the screen.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    RelativeLayout.LayoutParams sharelp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, AppUtils.scaleToScreen(0.4f));
                    sharelp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    stickerparent.addView(stickerView, sharelp);
                }
            });
        } else {
            stickerView.refreshDiy();
        }

    }
    /**
     * Converts dp to pixels. For example, 80 at a density of 2.75 gives 220 px.
     */
    private void changSecondMenuHeight(int size) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) secondaryMenu.getLayoutParams();
        int scale = (int) (size * AppUtils.density);

        layoutParams.height = scale;
        secondaryMenu.setLayoutParams(layoutParams);
    }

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
                Bitmap bitmap = frameSticker.getSticker().getBitmap();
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


        // diyScale is sqrt(width*height / width^2), which is sqrt(height/width). For example, a
        // 720x960 layout gives sqrt(960/720), about 1.155.
        float s = (float) (CollageLayoutUtils.width * CollageLayoutUtils.height);
        float s_1 = (float) (CollageLayoutUtils.width * CollageLayoutUtils.width);
        CollageOperationView.diyScale = (float) Math.sqrt(s / s_1);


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
                    bottomBarView.recyclerView.scrollToPosition(0);

                    CameraErrorStore.put(
                            TemplateCollageActivity.this, "show_diy_cut_guide",
                            "show_diy_cut_guide", false);
                }
            });

            if (isonepic) {
                bottomBarView.recyclerView
                        .smoothScrollToPosition(3);
            } else if (isdiy) {
                bottomBarView.recyclerView
                        .smoothScrollToPosition(1);
            } else {
                bottomBarView.recyclerView
                        .smoothScrollToPosition(2);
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
                        collageOperationView.getCollageView().rotateSelected();
                        flip = !flip;
                        if (singlePicBarView != null) {
                            singlePicBarView.setFlipSelected(flip);
                        }
                        break;
                    case 3:
                        mirror = !mirror;
                        collageOperationView.getCollageView().flipSelected();
                        singlePicBarView.setMirrorSelected(mirror);
                        break;
                    case 4:
                        collageOperationView.rotateSelected();
                        break;
                    case 5:
                        collageOperationView.saveCollage();
                        break;
                    case 6:
                        collageOperationView.resetCollageBorder();
                        break;
                    case 7:
                        collageOperationView.refreshCollage();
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
                collageOperationView.hasTransparentCorner());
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
            AppUtils.overlayBitmap = BitmapCache.getBitmap(AppUtils.onePicCacheName);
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


    /**
     * Applies the chosen filter. Position 0 never opens the adjust panel. Tapping the selected
     * filter again opens or shows the adjust panel instead of applying the filter again.
     */
    private void doFilter(ResourceItem resourceItem, int position) {
        if (position == 0 && adjustFilterLayout != null) {
            removeAdjustLayout();
        }
        final FilteredBitmapProvider filterRes = (FilteredBitmapProvider) resourceItem;
        FilterType filterType = filterRes.getFilterType();
        // Filters whose type name contains "TwoColorbit" need a purchase. Without any purchase,
        // the pro layout is shown in place of the confirm button.
        if (!filterType.toString().contains("TwoColorbit") || SubscriptionManager.hasAnyPurchase(this)) {
            findViewById(ViewIds.filterProLayout).setVisibility(View.GONE);
            findViewById(ViewIds.filterProButton).setVisibility(View.GONE);
            findViewById(ViewIds.filterConfirmButton).setVisibility(View.VISIBLE);
            filterbottombt.setVisibility(View.VISIBLE);

        }else {
            findViewById(ViewIds.filterProLayout).setVisibility(View.VISIBLE);
            findViewById(ViewIds.filterProButton).setVisibility(View.VISIBLE);
            findViewById(ViewIds.filterConfirmButton).setVisibility(View.GONE);
            filterbottombt.setVisibility(View.GONE);
        }

        if (resourceItem != null) {
            allSeletType = filterType;
        }

        this.gpuFilterRes = filterRes;

        // The previous selection is kept so that a second tap on the same filter can be detected.
        int tempPos = allFilterPos;
        allFilterPos = position;
        // 再次点击当前选中的滤镜
        if (allFilterPos != 0 && allFilterPos == tempPos) {
            // 如果滤镜调节布局为null，则新建
            if (adjustFilterLayout == null) {//新建一个滤镜调节
                addAdjustLayout();
            } else {//显示滤镜调节布局
                toorBar.setVisibility(View.VISIBLE);
                adjustFilterLayout.setVisibility(View.VISIBLE);
                // Showing the adjust panel again leaves the filter already applied untouched.
                return;
            }
        } else { //点击了其他滤镜
            // Switching to another filter resets its strength to full.
            filterProgress = 100;
            // 隐藏滤镜调节布局
            removeAdjustLayout();

            if (isdiy || isonepic) {//diy 以及一键多拼
                if (isonepic && scalepos == 0) {//一键多拼
                    recursionFilter_bg(filterRes);
                } else if (isdiy) {//diy
                    List<OldSticker> OldStickerList = collageOperationView.getSurfaceView().getDiyStickers();
                    if (OldStickerList != null && filterRes != null) {
                        showProcessDialog();
                        recursionFilter_diy(OldStickerList, 0, filterRes);
                    }
                } else {

                    // This branch is reached only in one-picture mode with a non-zero scale
                    // position. Custom adjustments are reset before the filter is applied.
                    if (adjustbar != null) {
                        list = null;
                        initadjustlist();
                        if (adjustInfo == null) {
                            adjustInfo = new FilterChain();
                        }
                        adjustInfo.resetFilters();
                        adjustbar.setList(list);
                    }
                    filterProgress = 100;

                    setFilter();
                }

            } else {
                // For a template collage, the filter is applied to every image cell.
                List<LayoutImageView> mList = collageOperationView.getPuzzle().getImageLayouts();
                Logger.log("list  = " + mList.size());
                if (mList != null && filterRes != null) {
                    showProcessDialog();
                    progressCollageFilter(mList, filterRes.getFilterType());
                }
            }
        }


    }

    /**
     * Reads the saved history JSON, checks that every image file exists and queues the image
     * matrices. The rest of the restore happens in doHistoryAfterLoading.
     */
    private void doHistory() {
        // History is restored only under this app name; any other returns at once.
        if (!AppUtils.appName.equals(AppUtils.fotoCollageAppName)){
            return;
        }
        isonepic = getIntent().getBooleanExtra(AppUtils.isOnePicKey, false);
        FrameRegistry.init(AppUtils.applicationContext);
        backBg = new BackgroundBean();
        String historyJson = AppUtils.readFileToString(historyJsonPath);
        try {
            historyDataBean = new Gson().fromJson(historyJson, HistoryDataBean.class);
        } catch (Exception e) {
            loadHistoryError();
        }
        // Gson returns null for empty or missing JSON, and a parse failure leaves the field null,
        // so every unreadable file ends here.
        if (historyDataBean == null) {
            loadHistoryError();
            return;
        }
        // The banner flag is restored only for template collages, not for one-picture or diy
        // collages.
        if (!isonepic) {//一键多拼还原不设置banner
            if (!isdiy) {
                HistoryTemplateBean templateHistory = historyDataBean.getTemplateBean();
                if (templateHistory != null) {
                    AppUtils.showBanner = templateHistory.isShowBanner();
                }
            }
        }
        uriList = new ArrayList<>();
        for (int i = 0; i < historyDataBean.imageUris.size(); i++) {
            Uri uri = Uri.parse(historyDataBean.imageUris.get(i));
            String imagePath = URI.create(uri.toString()).getPath();
            Logger.log("path:" + imagePath);
            File file = new File(imagePath);
            // Despite its name, this is true when the file is missing, and one missing image
            // aborts the whole restore.
            boolean exists = !file.exists();
            Logger.log("path:" + "!file.exists():" + exists);
            if (exists) {
                loadHistoryError();
                return;
            }
            uriList.add(uri);
        }


        recyAppUriList(uriList);

        MaxShowWidth = historyDataBean.maxShowWidth;
        MaxShowHeight = historyDataBean.maxShowHeight;
        scalepos = historyDataBean.scalePosition;
        // Size and scale are set from the saved state before any matrix is queued.
        changesize(historyDataBean.width, historyDataBean.height);

        tongji += "collage";

        // 还原图片操作矩阵，旋转角度信息
        for (HistoryStickeBean stickeBean : historyDataBean.diyStickerBeans) {
            // Entries saved without a matrix are skipped.
            if (stickeBean.hasMatrix()) {
                Matrix matrix = new Matrix();
                Matrix maskcMatrix = new Matrix();
                Matrix frameMatrix = new Matrix();
                matrix.setValues(stickeBean.getMatrixValues());
                maskcMatrix.setValues(stickeBean.getMaskMatrixValues());
                frameMatrix.setValues(stickeBean.getFrameMatrixValues());
                collageOperationView.addMatrices(frameMatrix, matrix, maskcMatrix, stickeBean.fileName, stickeBean.borderColor, stickeBean.borderWidth);
            }
        }
        // With nothing to load in diy mode, the after-loading restore runs at once.
        if (uriList.size() == 0 && isdiy) {
            doHistoryAfterLoading();
            mLoadingDone = true;
        }
    }

    /**
     * Restores frame, background, text, brushes, stickers and image matrices from historyDataBean,
     * and returns early when it is null.
     */
    private void doHistoryAfterLoading() {

        if (!AppUtils.appName.equals(AppUtils.fotoCollageAppName)){
            return;
        }
        if (collageOperationView == null) {
            loadHistoryError();
            return;
        }
        // One-picture mode at scale position 0 resets the size to 0, 0 and shows the one-picture
        // view.
        if (isonepic && scalepos == 0) {
            changesize(0, 0);
            bottomBarView.resetAdapter();
            collageOperationView.setOnePicVisible(true);
        }
        sNeedSaveImage = true;
        if (historyDataBean == null) {
            return;
        }
        // Margin, corner round and padding belong to template collages only.
        if (!isdiy && !isonepic) {//diy一键多拼进来不要还原模板数据
            setMarginChange(historyDataBean.margin);
            setRoundChange(historyDataBean.round);
            setPaddingChange(historyDataBean.padding);
        }
        //还原拼图 Frame 选中的边框
        collageOperationView.setFrame(historyDataBean.framePageIndex, historyDataBean.framePosition);
        // The restored frame selection is kept for later use.
        framePageIndexTemp = historyDataBean.framePageIndex;
        framePositionTemp = historyDataBean.framePosition;
        mIsRandomBg = historyDataBean.randomBg;

        // A non-random background is read from bg_history.jpg in the cache directory.
        if (!mIsRandomBg) {
            try {
                Bitmap bmp = BitmapFactory.decodeFile(AppUtils.cachePath + "/" + "bg_history.jpg");
                collageOperationView.setBackground(bmp);
                backBg.setBackgroundBitmap(bmp);
                backBg.setBgType(3);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            if (!TextUtils.isEmpty(historyDataBean.patternPath)) {
                // Patterns with these names are app resources; any other path is loaded as a file.
                if (historyDataBean.patternPath.contains("pattern_foto") || historyDataBean.patternPath.contains("pattern_hometime")) {
                    randomBitmap = BitmapRecycler.loadResBitmap(
                            getResources(), historyDataBean.patternPath);
                } else {
                    randomBitmap = BitmapRecycler.loadBitmap(
                            this, historyDataBean.patternPath);
                }
                randomFilePath = historyDataBean.patternPath;
                randomLayout = historyDataBean.patternLayoutId;
                // Saved channels run from 0 to 255; for example, (255, 128, 0) gives 0xFFFF8000.
                randomColor = Color.rgb(historyDataBean.patternRed, historyDataBean.patternGreen,
                        historyDataBean.patternBlue);
                bean = new PatternChangeBean();
                bean.setAlpha(historyDataBean.patternAlpha);
                bean.setMargin(historyDataBean.patternMargin);
                bean.setRotate(historyDataBean.patternRotate);
                bean.setSize(historyDataBean.patternSize);
                setRandomBg(randomBitmap, randomColor);
                // PatternState is static, so the restored pattern is seen by every reader of
                // PatternState.
                PatternState.bitmap = randomBitmap;
                PatternState.tileSize = historyDataBean.patternWidth;
                PatternState.tileGap = historyDataBean.patternHeight;
                AppUtils.getInstance().logEvent("[Edit Menu Pattern] Use layout " + patternLayout);

                if (backBg == null) {
                    backBg = new BackgroundBean();
                }
                backBg.setPatternBitmap(randomBitmap);
                backBg.setPatternLayout(randomLayout);
                backBg.setPatternColor(randomColor);
                backBg.setPatternBean(bean);
                backBg.setBgType(2);
            }
        }

        // doHistoryTextAndStick fills this with the saved indexes of "fordiy" entries, and the diy
        // reorder below reads them, so that call must come first.
        List<Integer> positionList = new ArrayList<>();
        try {
            // This must run before doHistoryTextAndStick, which uses the date and week bitmaps
            // built here. If it fails, they stay null and those two stickers are not restored.
            doHistoryDateAndWeekBitmap();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            doHistoryTextAndStick(positionList);
        } catch (Exception e) {
        }

        //开始diy的数据
        if (isdiy) {
            try {
                List<OldSticker> stickerList;
                stickerList = collageOperationView.getSurfaceView().getStickers();
                // The first positionList.size() stickers are taken to be the diy stickers. They
                // are pulled out and put back at the indexes they held in the saved list.
                // Positions are ascending, so each index already counts earlier inserts: saved
                // positions [1, 3] turn [D0, D1, T0, T1] into [T0, D0, T1, D1]. If there are fewer
                // stickers than positions, subList throws and the catch below skips the reorder.
                List<OldSticker> removeAllList = new ArrayList<>(stickerList.subList(0, positionList.size()));
                stickerList.removeAll(removeAllList);
                for (int i = 0; i < removeAllList.size(); i++) {
                    OldSticker oneSticker = removeAllList.get(i);
                    BaseSticker sticker = oneSticker.getSticker();
                    sticker.visible = true;
                    // Every sticker moved here must be a ShadowFrameSticker; any other type ends
                    // the reorder through the catch below.
                    ShadowFrameSticker sFS = (ShadowFrameSticker) sticker;
                    sFS.setFromHistory(true);
                    sFS.filterProgress = 100;
                    sFS.name = UUID.randomUUID().toString();
                    // A fresh UUID name gives each restored sticker its own cache key for its
                    // unfiltered bitmap.
                    BitmapCache.put("diy_origin_bitmap_" + sFS.name, sFS.getBitmap());
                    if (sFS.getText() == null) {
                        // The sticker text is also the cache key for its filtered bitmap, so a key
                        // is assigned when the saved sticker has no text.
                        String assigName = "history_filter_" + UUID.randomUUID();
                        sFS.setText(assigName);
                        BitmapCache.put(sFS.getText(), sticker.getBitmap());
                    }
                    // An index past the end of the list stops the loop, and the stickers not yet
                    // put back stay out of the list.
                    if (i < positionList.size() && positionList.get(i) <= stickerList.size()) {
                        stickerList.add(positionList.get(i), oneSticker);
                    } else {
                        break;
                    }
                }
                collageOperationView.invalidate();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Posted to run after the current work on this thread. Each ImageBean is applied to the
        // layout image view at the same index. More beans than views makes get throw, which the
        // catch below handles.
        new Handler().post(new Runnable() {

            @Override
            public void run() {
                try {
                    if (templateBeans == null || templateBeans.getImageBeans() == null)
                        return;

                    List<ImageBean> ibs = templateBeans.getImageBeans();

                    Logger.log("恢复的模板数量 " + ibs.size());
                    List<LayoutImageView> ls = collageOperationView.getCollageView().getLayoutPuzzle().getImageLayouts();
                    for (int i = 0; i < ibs.size(); i++) {
                        LayoutImageView temp_image_view = ls.get(i);
                        ImageBean ib = ibs.get(i);
                        float[] o = ib.getMatrixValues();
                        Matrix ma = new Matrix();
                        ma.setValues(o);

                        float[] do2 = ib.getSuppMatrixValues();
                        Matrix ma2 = new Matrix();
                        ma2.setValues(do2);

                        temp_image_view.setmSuppMatrix(ma2);
                        temp_image_view.setImageMatrix(ma);
                        Logger.log("旋转的角度 " + ib.getRotate());
                        temp_image_view.setRotate(ib.getRotate());
                        temp_image_view.setRotateTotal(ib.getRotate());
                        temp_image_view.setSave(false);
                        temp_image_view.invalidate();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        // Redraws the stickers once all restored ones are in place.
        collageOperationView.getSurfaceView().refreshStickers();
    }

    /**
     * 生成历史日期和星期的bitmap
     */
    private void doHistoryDateAndWeekBitmap() {
        // Reads draft.json from the .draft directory. Content that is missing or cannot be parsed
        // gives an empty list.
        String draftOrMemeJson = AppUtils.readFileToString(
                BaseDownloader.getFileDir(
                        "/.draft")
                        .getPath() + "/"
                        + "draft.json");
        List<DraftBean> draftList;
        try {
            draftList = new Gson()
                    .fromJson(
                            draftOrMemeJson,
                            new TypeToken<List<DraftBean>>() {
                            }.getType());

        } catch (Exception e) {
            draftList = new ArrayList<DraftBean>();
        }
        if (draftList == null) {
            draftList = new ArrayList<DraftBean>();
        }
        DraftBean tmpdraftBean = null;
        for (DraftBean oneDraft : draftList) {
            // mDraft must be set before restoring, and each draft in the list needs a non-null id.
            if (oneDraft.getId().equals(mDraft.getId())){
                tmpdraftBean = oneDraft;
                break;
            }
        }
        // If no draft matches mDraft's id, both bitmaps stay unset and the date and week stickers
        // are not restored.
        if (tmpdraftBean == null){
            return;
        }
        Date date = null;
        try {
            String dateStr = tmpdraftBean.getDate();
            if (dateStr == null){
                return;
            }
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            date = dateFormat.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // If the saved date could not be parsed, the calendar keeps the current time, so today's
        // day and weekday are drawn.
        Calendar calendar = Calendar.getInstance();
        if (date != null){
            calendar.setTime(date);
        }
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        String dayStr;
        // Pads the day to two digits: the 7th becomes "07", the 12th stays "12".
        if (day >9){
            dayStr = String.valueOf(day);
        }else {
            dayStr = "0" +day;
        }
        String weeks = "SUN";
        int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
        switch (weekDay) {
            case Calendar.MONDAY:
                weeks = "MON";
                break;
            case Calendar.TUESDAY:
                weeks = "TUES";
                break;
            case Calendar.WEDNESDAY:
                weeks = "WED";
                break;
            case Calendar.THURSDAY:
                weeks = "THUR";
                break;
            case Calendar.FRIDAY:
                weeks = "FRI";
                break;
            case Calendar.SATURDAY:
                weeks = "SAT";
                break;
            case Calendar.SUNDAY:
                weeks = "SUN";
                break;
        }
        // 星期图片从 00（周日）编号到 06（周六）
        String weekUrl = "stickers/week/0" + (weekDay - 1) + ".png";
        // Draws a 222 x 293 white card with 40 px corners. Text is centred at x = 111, half the
        // width, with the day baseline at 149 and the weekday baseline at 250.
        mHistoryDateBitmap = Bitmap.createBitmap(222,293, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mHistoryDateBitmap);
        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#ffffff"));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0, 0, 222, 293);
        canvas.drawRoundRect(rectF, 40, 40, paint);
        paint.reset();
        paint.setTypeface(AppUtils.bodyTypeface);
        paint.setColor(Color.parseColor("#fff22d5b"));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(120);
        paint.setAntiAlias(true);
        canvas.drawText(dayStr, 111, 149, paint);
        paint.setTextSize(52);
        paint.setColor(Color.parseColor("#ff000000"));
        canvas.drawText(weeks, 111, 250, paint);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        opts.inSampleSize = 1;
        opts.inPurgeable = true;
        opts.inInputShareable = true;
        opts.inJustDecodeBounds = false;
        try {
            InputStream ins = getResources().getAssets().open(weekUrl);
            Bitmap bmp = BitmapFactory.decodeStream(ins, null, opts);
            ins.close();
            mHistoryWeekBitmap = bmp;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 还原文字、画笔和贴纸
     * @param positionList 记录 fordiy 贴纸所在的位置
     */
    private void doHistoryTextAndStick(List<Integer> positionList) {
        for (int i = 0; i < historyDataBean.stickerBeans.size(); i++) {
            HistoryStickeBean stickeBean = historyDataBean.stickerBeans.get(i);
            // Diy stickers are not rebuilt here. Only their index in the saved list is recorded,
            // so the caller can put them back in order.
            if ("fordiy".equals(stickeBean.getType())) {
                positionList.add(i);
                continue;
            }
            Bitmap bit2 = getLocalImageBitmap(stickeBean.getLocationType(), stickeBean.getImagePath());
            // Stickers saved with these two paths get the date and week bitmaps built from the
            // draft date instead of the image loaded above.
            if (stickeBean.getImagePath().equals("stickers/foto_1.png")){//add_date
                bit2 = mHistoryDateBitmap;
            } else if (stickeBean.getImagePath().equals("stickers/foto_2.png")){//add_week
                bit2 = mHistoryWeekBitmap;
            }
            // Entries whose bitmap could not be obtained are dropped without notice.
            if (bit2 != null) {
                Matrix matrix = new Matrix();
                Matrix maskcMatrix = new Matrix();
                Matrix frameMatrix = new Matrix();
                matrix.setValues(stickeBean.getMatrixValues());
                maskcMatrix.setValues(stickeBean.getMaskMatrixValues());
                frameMatrix.setValues(stickeBean.getFrameMatrixValues());
                if ("brush".equals(stickeBean.getType())){
                    collageOperationView.addBrushWithMatrix(bit2,stickeBean.getBrushPoints(),stickeBean.getBrushSize()
                            ,stickeBean.getBrushColor(),stickeBean.getBrushAlpha(),frameMatrix,matrix,maskcMatrix);
                }else {

                    HistoryTextStickeBean tb = stickeBean.getTextBean();
                    StickerTextView stickerView = null;
                    // Stays -1 when the entry has no text bean.
                    int node = -1;
                    if (tb != null) {
                        node = tb.getStickerPosition();
                        stickerView = new StickerTextView(TemplateCollageActivity.this,tb.getStickerPosition());
                        stickerView.stickerPosition = node;
                        stickerView.normalText = tb.getNormalText();

                        stickerView.auxColorA = tb.getAuxColorA();
                        stickerView.textColorRes = tb.getTextColorRes();
                        stickerView.textColor = tb.getTextColor();
                        stickerView.auxColorB = tb.getAuxColorB();
                        stickerView.gradientColors = tb.getGradientColors();
                        stickerView.gradientMode = tb.getGradientMode();
                        stickerView.auxColorC = tb.getGradientMode();
                        stickerView.extraColors = tb.getExtraColors();
                        stickerView.auxColorC = tb.getAuxColorC();
                        stickerView.textAlpha = tb.getTextAlpha();

                        stickerView.useColorBackground = tb.getUseColorBackground();
                        stickerView.roundCorners = tb.getRoundCorners();

                        stickerView.auxColorE = tb.getAuxColorE();
                        stickerView.auxColorF = tb.getAuxColorF();
                        stickerView.tagText = tb.getTagText();
                        stickerView.bgAlpha = tb.getBgAlpha();
                        stickerView.auxAlpha = tb.getAuxAlpha();
                        stickerView.strokeColor = tb.getStrokeColor();
                        stickerView.auxColorD = tb.getAuxColorD();
                        stickerView.strokeWidthDp = tb.getStrokeWidthDp();
                        stickerView.alignmentMode = tb.getAlignmentMode();

                        stickerView.caseIndex = tb.getCaseIndex();
                        stickerView.lineSpacingMult = tb.getLineSpacingMult();
                        stickerView.lineSpacingExtra = tb.getLineSpacingExtra();
                        stickerView.letterSpacing = tb.getLetterSpacing();
                        stickerView.shadowAlphaMax = tb.getShadowAlphaMax();

                        stickerView.shadowDy = tb.getShadowDy();
                        stickerView.shadowRadius = tb.getShadowRadius();

                        stickerView.gradientEnabled =tb.getGradientEnabled();
                        stickerView.gradientAngle = tb.getGradientAngle();
                        stickerView.bgColorRes = tb.getBgColorRes();
                        stickerView.bgColor = tb.getBgColor();
                        stickerView.styleFlag = tb.getStyleFlag();
                        stickerView.effectFlag = tb.getEffectFlag();
                        stickerView.setWidth(tb.getFixedWidth());
                        stickerView.setHeight(tb.getFixedHeight());
                        stickerView.setRotation(tb.getRotation());
                        stickerView.shadowAngle = tb.getShadowAngle();
                        stickerView.shadowDistance = tb.getShadowDistance();
                        stickerView.auxIndex = tb.getAuxIndex();

                        stickerView.enableShadow = tb.getEnableShadow();
                        stickerView.shadowAlphaValue = tb.getShadowAlphaValue();
                        stickerView.shadowRed = tb.getShadowRed();
                        stickerView.shadowGreen = tb.getShadowGreen();
                        stickerView.shadowBlue = tb.getShadowBlue();


                        stickerView.secondaryText = tb.getSecondaryText();
                        stickerView.auxText = tb.getAuxText();
                    }
                    TextStickerItem textitem = collageOperationView.addTextSticker(stickeBean.getImagePath(), stickeBean.getLocationType(), stickeBean.getType(), bit2, frameMatrix, matrix, maskcMatrix,node,0f,tb);

                    // Swaps in the view rebuilt from the saved text settings for the one
                    // addTextSticker created.
                    if (stickerView !=null){//把textitem的对象替换
                        textitem.textView = stickerView;
                    }

                }

            }
        }
    }

    private void doSticker() {
        List<String> key = StickerCache.stickerIds;
        // Each pending sticker is added and written to sticker history once. The static cache is
        // cleared afterwards, so the stickers are not added again.
        if (key != null && key.size() > 0) {
            Logger.log("resMap:" + key);
            for (String resId : key) {
                addSticker(StickerCache.stickerMap.get(resId));
                StickerHistory.getInstance(this).saveToHistory(StickerCache.stickerMap.get(resId));
            }
        }
        StickerCache.stickerIds = null;
        StickerCache.stickerMap = null;
        addStascker = false;
    }

    private void doUserFavoriteBg() {
        // isdiy is checked first, so it wins over isonepic.
        if (isdiy) {
            mUserBgColorIndex = 14997696;
        } else {
            if (isonepic) {
                mUserBgColorIndex = 200;
            } else {
                mUserBgColorIndex = -1;
            }
        }
    }

    private void doUserFavoriteScale() {
        MaxShowWidth = mUserMaxShowWidth;
        MaxShowHeight = mUserMaxShowHeight;
        scalepos = mUserScalePos;
        changesize(mUserScaleW, mUserScaleH);
    }

    /**
     * Applies only in one-picture mode: 0 switches to free mode and resets scaling, 400, the
     * initial mUserScalePos, leaves things as they are, and any other position refits the
     * stickers. Errors are only printed.
     */
    private void doUserFavoriteScaleAfterLoading() {
        try {
            if (isonepic) {
                if (scalepos == 0) {
                    changesize(0, 0);
                    collageOperationView.resetScale();
                    bottomBarView.refresh();
                    collageOperationView.setDiyLayoutMode(false);
                } else if (scalepos != 400) {
                    StickerFitUtils.fitInView(collageOperationView);
                    setStickerMoved(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private CollageTemplateItem doUserTemplate(CollageTemplateManager ctmi) {
        return ctmi.findTemplate(uriList.size(), templateName);
    }

    /**
     * 获取当前选中的图片布局
     *
     * @return 该布局
     */
    private LayoutImageView getselectlayout() {
        LayoutImageView layoutview;
        // Falls back to the layout at seladjustnum when nothing is selected; an out-of-range index
        // or missing puzzle yields null, so callers must check.
        if (collageOperationView.getSelectedLayout() != null) {
            layoutview = collageOperationView.getSelectedLayout().getSelectedImageLayout();
        } else {
            try {
                layoutview = (LayoutImageView) collageOperationView.getPuzzle().getImageLayouts().get(seladjustnum);
            } catch (Exception e) {
                e.printStackTrace();
                layoutview = null;
            }
        }
        return layoutview;
    }

    private int getlocalvalue() {
        // localvalue names the preferences file and the key is the photo count as text, "0" for a
        // null list; -1 means nothing was stored for that count.
        return getSharedPreferences(localvalue, Activity.MODE_PRIVATE)
                .getInt(uriList == null ? "0" : String.valueOf(uriList.size()), -1);
    }

    private int getdefultnum() {
        if (uriList == null) {
            return 0;
        }
        int templateposition = 0;
        // Photo counts without a case, such as 1, 13 to 16 and 20 or more, fall through to
        // position 0, as does a null list.
        switch (uriList.size()) {
            case 2:
                templateposition = 47;
                break;
            case 3:
                templateposition = 38;
                break;
            case 4:
                templateposition = 29;
                break;
            case 5:
                templateposition = 27;
                break;
            case 6:
                templateposition = 15;
                break;
            case 7:
                templateposition = 13;
                break;
            case 8:
            case 9:
                templateposition = 8;
                break;
            case 10:
            case 17:
                templateposition = 7;
                break;
            case 11:
                templateposition = 6;
                break;
            case 12:
            case 18:
                templateposition = 1;
                break;
            case 19:
                templateposition = 4;
                break;
        }
        return templateposition;
    }

    private int getFrameColorPosition(int color) {
        int pos = 0;
        // Returns the last matching index, and 0 when no colour matches, which cannot be told
        // apart from a match at index 0.
        for (int i = 0; i < ColorAdapter.colors.length; i++) {
            if (ColorAdapter.colors[i] == color) {
                pos = i;
            }
        }
        return pos;
    }

    private void hideAd() {
        // Each animation is cleared before GONE, because a view with a running animation can keep
        // drawing after it is set to GONE.
        adParent.clearAnimation();
        adParent.setVisibility(View.GONE);
        btn_template_pro_iv.clearAnimation();
        btn_template_pro_iv.setVisibility(View.GONE);
        btn_template_pro.clearAnimation();
        btn_template_pro.setVisibility(View.GONE);
    }

    private void hideAllBar() {
        // The bars are detached but still referenced, so they can be added back without being
        // rebuilt.
        if (adjustBarView != null) {
            secondaryMenu.removeView(adjustBarView);
        }
        if (scaleLayout != null) {
            secondaryMenu.removeView(scaleLayout);
        }
    }

    private void hideAllView(View view, final int type, final BaseCollageActivity.ViewReadyListener listener) {
        // The listener is posted, so it runs after the view has become visible and gone through
        // layout, when its size can be read.
        view.setVisibility(View.VISIBLE);
        view.post(new Runnable() {
            @Override
            public void run() {
                // 视图布局完成后回调
                listener.onViewReady(type);
            }
        });
    }

    private void hideAllView(View view, final int showHeight, final BaseCollageActivity.ResourceCategory type) {
        view.setVisibility(View.VISIBLE);
        // Posting to the view defers reading the heights until layout already queued on the UI
        // thread has run.
        collageOperationView.post(new Runnable() {
            /**
             * Fits the collage into the screen width minus showHeight, lifting collageLl by headHeight
             * plus half the leftover height.
             */
            public void run() {

                int i = collageParent.getHeight();
                int j = collageOperationView.getHeight();
                Logger.log("实际高度-显示 " + showHeight);
                Logger.log("实际高度-实际 " + AppUtils.screenWidth);
                int k = AppUtils.screenWidth - showHeight;
                Logger.log("布局高度 " + i);
                Logger.log("拼图高度 " + j);
                Logger.log("显示高度 " + k);
                // The collage is taller than the visible area: scale it down while moving it up
                if (j > k) {
                    Logger.log("显示大比例");
                    // Example: i=1200 and k=680 give l=520 and transHeight=headHeight+260; l/2 truncates
                    // odd values.
                    int l = i - k;
                    transHeight = headHeight + l / 2;
                    // Example: k=680 and j=900 give f≈0.756, so the scaled collage height equals k.
                    float f = (float) k / j;
                    AnimatorSet animatorSet = new AnimatorSet();
                    ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(collageOperationView, "scaleX", new float[]{1.0F, f});
                    ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(collageOperationView, "scaleY", new float[]{1.0F, f});
                    // The three values are spread evenly over the 300 ms, so the lift holds at 0 for the
                    // first half.
                    ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(collageLl, "translationY", new float[]{0.0F, 0.0F, -transHeight});
                    animatorSet.setDuration(300L);
                    animatorSet.setInterpolator(new DecelerateInterpolator());
                    animatorSet.play(objectAnimator1).with(objectAnimator2).with(objectAnimator3);
                    animatorSet.start();
                    animatorSet.addListener(new AnimatorListenerAdapter() {
                        /**
                         * Opens the view pager for the captured category only after the shrink-and-lift animation
                         * ends.
                         */
                        public void onAnimationEnd(Animator animator) {

                            showViewPager(type);
                        }
                    });

                } else


                {

                    Logger.log("显示小比例");
                    int l = i - k;
                    transHeight = headHeight + l / 2;
                    AnimatorSet animatorSet = new AnimatorSet();
                    ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(collageLl, "translationY", new float[]{0.0F, 0.0F, -transHeight});
                    animatorSet.setDuration(300L);
                    animatorSet.setInterpolator(new DecelerateInterpolator());
                    animatorSet.play(objectAnimator3);
                    animatorSet.start();
                    animatorSet.addListener(new AnimatorListenerAdapter() {
                        /**
                         * Same as the scaling case: the view pager appears only once the lift animation has finished.
                         */
                        public void onAnimationEnd(Animator animator) {

                            showViewPager(type);
                        }
                    });


                }
            }
        });
    }

    private void hideCropPop() {
        // The shown flag is cleared even when no popup exists; restoreItems runs only when there
        // is one to dismiss.
        mPopIsShow = false;
        if (mCropPop != null) {
            mCropPop.dismiss();
            bottomBarView.refresh();
        }
    }

    private int getNavigationBarHeight() {
        return DisplayUtils.getNavigationBarHeight(this);
    }

    private void hiddenframecolor() {
        mIsFrameColorClosedAnime = true;
        AnimationUtils.hideView(framercolorrl_all_new, handler);
        hidebgview(framercolorrl_all_new, framercolorrl_all_new);
    }

    private void getFilterGroup() {
        Logger.log("111111 = getFilterGroup");
        if (list == null) return;
        // Each call builds a new FilterChain, so earlier adjustments are dropped and rebuilt from
        // list. Indexes map as 0 brightness, 1 contrast, 2 white balance, 3 saturation, 4 hue, 5
        // highlight/shadow, 6 sharpen, 7 vignette, so list needs at least eight entries or get()
        // throws.
        adjustInfo = new FilterChain();
        adjustInfo.getBrightnessFilter().setLevel(FilterFactory.mapBrightness(list.get(0).getValue()));
        adjustInfo.getContrastFilter().setLevel(FilterFactory.mapContrast(list.get(1).getValue()));
        adjustInfo.getWhiteBalanceFilter().setLevel(FilterFactory.mapWhiteBalance(list.get(2).getValue()));
        adjustInfo.getSaturationFilter().setLevel(FilterFactory.mapSaturation(list.get(3).getValue()));
        // Hue is the only value passed through without a FilterFactory mapping.
        adjustInfo.getHueFilter().setLevel(list.get(4).getValue());
        adjustInfo.getSharpenFilter().setSharpness(FilterFactory.mapSharpen(list.get(6).getValue()), 0);
        FilterFactory.applyHighlightShadow(adjustInfo.getHighlightShadowFilter(), list.get(5).getValue());

        FilterFactory.applyVignette(adjustInfo.getVignetteFilter(), list.get(7).getValue());

        if (gpuFilterRes != null) {
            GPUImageFilter w = GPUFilterFactory.createFilter(this, gpuFilterRes.getFilterType());
            if (w instanceof GPUImageFilterGroup) {
                Logger.log("filterProgress  = " + filterProgress);
                List<GPUImageFilter> filters = ((GPUImageFilterGroup) w).getFilters();
                Logger.log("filters.size " + filters.size());
                Logger.log("group.size " + adjustInfo.getFilterGroup().getFilters().size());
                // Every sub-filter of the chosen group filter is appended to the chain's filter
                // group with the same intensity taken from filterProgress.
                for (GPUImageFilter filter : filters) {
                    float intensity = range(filterProgress, 0, 1.0f);
                    filter.setProgress(intensity, 1);
                    adjustInfo.getFilterGroup().addFilter(filter);
                }

            }
        }
    }

    private void doStrawSelect() {
        // The result bitmap is scaled to the surface view size so that a point in the surface view
        // indexes the bitmap directly; diff_w and diff_h keep the offset between the container and
        // the collage view.
        colorSelectBit = collageOperationView.getResultBitmap();
        colorSelectBit = StrawBitmapHelper.scaleBitmap(colorSelectBit, collageOperationView.getSurfaceView().getWidth(), collageOperationView.getSurfaceView().getHeight());
        real_show_color_ll.setVisibility(View.VISIBLE);
        isStrawSelect = true;
        diff_w = collageLl.getWidth() - collageOperationView.getWidth();
        diff_h = collageLl.getHeight() - collageOperationView.getHeight();
    }

    private void hideadjustfilter() {
        // Already hidden means nothing to do, which also keeps the single picture bar from being
        // hidden twice.
        if (adjustfiltermenu.getVisibility() == View.GONE) return;
        hideSinglePicBar();
        AnimationUtils.hideView(adjustfiltermenu, handler);
        square_top_bar.setVisibility(View.VISIBLE);
        // Children are removed 300 ms later rather than at once, so the menu keeps its content
        // while it is being hidden.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                adjustfiltermenu.removeAllViews();
            }
        }, 300);

    }

    private void hidebgview(final View view, final View vb) {
        // With a null vb nothing is reset, not even the straw or scale state.
        if (vb == null) return;
        collageOperationView.applyLayoutSize();
        lottie_collage_adjust_re.setVisibility(View.GONE);
        square_top_bar.setVisibility(View.VISIBLE);
        lottie_adjust.setVisibility(View.GONE);
        listshow = false;
        tips_material.setVisibility(View.GONE);
        collageOperationView.setVisibility(View.VISIBLE);

        // Slides the collage back from -transHeight to 0 while the scale returns to 1, undoing the
        // lift applied when a panel opened.
        ObjectAnimator oa1 = ObjectAnimator.ofFloat(collageLl, "translationY", -transHeight, 0, 0);

        ObjectAnimator oa2 = ObjectAnimator.ofFloat(collageOperationView, "scaleX", collageOperationView.getScaleX(), 1f);
        ObjectAnimator oa3 = ObjectAnimator.ofFloat(collageOperationView, "scaleY", collageOperationView.getScaleX(), 1f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(300);
        animatorSet.setInterpolator(new DecelerateInterpolator());

        //三个动画同时播放
        animatorSet.play(oa1).with(oa2).with(oa3);
        animatorSet.start();

        // Colour picking is ended before the visibility check, so it is cleared even when the
        // panel is already gone.
        real_show_color_ll.setVisibility(View.GONE);
        isStrawSelect = false;
        if (view.getVisibility() == View.GONE) return;

        if (!SubscriptionManager.hasAnyPurchase(AppUtils.applicationContext) && !AppUtils.isLowResolution()) {
            adView.getChildCount();
        }
        square_top_bar.setVisibility(View.VISIBLE);
        // In diy mode the frame colour panel is not hidden here; hiddenframecolor hides it itself
        // before calling this.
        if (isdiy && view.equals(framercolorrl_all_new)) {
            return;
        }
        AnimationUtils.hideView(view, handler);
    }

    private void hidelistmenu() {
        // Closes only the first visible panel in this order and returns, so each call backs out
        // exactly one level.
        try {
            if (collageOperationView != null) {
                collageOperationView.restoreCollage();
            }
            if (adjustparent.getVisibility() == View.VISIBLE) {
                AnimationUtils.hideView(secondaryMenu, handler);
                listshow = false;
                return;
            }
            if (scaleparent.getVisibility() == View.VISIBLE) {
                listshow = false;
                if (isdiy || isonepic) {
                    hidebgview(scaleparent, scaleparent);
                    listshow = false;
                    return;
                } else {
                    AnimationUtils.hideView(secondaryMenu, handler);
                    listshow = false;
                    return;
                }
            }
            if (patternparent != null && patternView != null && patternparent.getVisibility() == View.VISIBLE) {
                // While an adjust sub-panel is open, only that sub-panel closes and the panel
                // stays; the negative speed plays the lottie animation backwards.
                if (patternView.isAdjustShowing()) {
                    lottie_adjust.setSpeed(-1.5f);
                    lottie_adjust.playAnimation();
                    showPatternAdjust = true;
                    patternView.removeAdjustView();
                } else {
                    hidebgview(patternparent, patternView);
                    lottie_adjust.setVisibility(View.GONE);
                    listshow = false;
                    return;
                }
                return;
            }
            if (stickerparent != null && stickerView != null && stickerparent.getVisibility() == View.VISIBLE) {
                hidebgview(stickerparent, stickerView);
                listshow = false;
                return;
            }

            if (bottomparent != null && bgView != null && bottomparent.getVisibility() == View.VISIBLE) {
                if (bgView.isAdjustShowing()) {
                    lottie_adjust.setSpeed(-1.5f);
                    lottie_adjust.playAnimation();
                    showPatternAdjust = true;
                    bgView.removeAdjustView();
                } else {
                    // When the background view is still showing its banner, closing it uses up
                    // this call and the panel stays open.
                    if (bgView.hideBannerView()) {
                        return;
                    }
                    lottie_adjust.setVisibility(View.GONE);
                    hidebgview(bottomparent, bgView);
                    listshow = false;
                    return;
                }
                return;
            }

            if (frameparent.getVisibility() == View.VISIBLE) {
                framerlayout.confirm();
                listshow = false;
                return;
            }


            if (filterparent.getVisibility() == View.VISIBLE) {
                removeAdjustLayout();
                // Without a purchase, a pro filter still selected when the menu closes is replaced
                // by the filter at index 0 and the pro badge is swapped back for the normal
                // button.
                if (!SubscriptionManager.hasAnyPurchase(this)) {
                    // 未购买时关闭滤镜菜单会还原为默认滤镜
                    if (findViewById(ViewIds.filter_top_pro).getVisibility() == View.VISIBLE) {
                        doFilter(FilterSource.getInstance(this).getRes(0), 0);
                        findViewById(ViewIds.filter_top_pro).setVisibility(View.GONE);
                        findViewById(ViewIds.filter_top_bt).setVisibility(View.VISIBLE);
                    }
                    if (findViewById(ViewIds.filter_bottom_pro).getVisibility() == View.VISIBLE) {
                        doFilter(FilterSource.getInstance(this).getRes(0), 0);
                        findViewById(ViewIds.filter_bottom_pro).setVisibility(View.GONE);
                        filterbottombt.setVisibility(View.VISIBLE);
                    }
                }
                // The filter view is detached and dropped 300 ms later rather than at once, so it
                // still has content while the menu hides; a new one must be created on the next
                // open.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        filtermenu.removeView(filterView);
                        filterView = null;
                    }
                }, 300);
                hidebgview(filterparent, filterparent);

                EventLogger.logEvent(EventLogger.EventParam.Event_Click.toString(),
                        EventLogger.EventParam.Filter.toString(), FilterView.lastSelectedTag);
                listshow = false;
                return;
            }

            if (adjustfiltermenu.getVisibility() == View.VISIBLE) {
                hideadjustfilter();
                listshow = false;
                return;
            }

            // Nothing else was open, so this closes the template menu and reapplies the saved
            // template number, dropping an unsaved template choice.
            setTemplateCollage(iconListView.getSaveTemplateNumber());
            iconListView.scrollToItem(iconListView.getSaveTemplateNumber());

            bottombt.setVisibility(View.VISIBLE);
            bottombtPro.setVisibility(View.GONE);
            collage_tips.setVisibility(View.GONE);
            hidebgview(menuparent, menuparent);

            AnimationUtils.hideView(menuparent, handler);

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (secondaryMenu.getChildCount() > 0) {
                        for (int i = 0; i < secondaryMenu.getChildCount(); i++) {
                            secondaryMenu.getChildAt(i).setVisibility(View.GONE);
                        }
                    }


                }
            }, 300);
            listshow = false;
        } catch (Exception e) {
            e.printStackTrace();
            listshow = false;
        } finally {
            // Runs on every exit, including the early returns and after a caught exception, so
            // one-picture mode always ends with the quick buttons hidden.
            if (isonepic) hiddenQuickButtonLayout();
        }

    }

    private void hiddenQuickButtonLayout() {
        // Looked up once and then reused; INVISIBLE keeps the space it takes in the layout.
        if (mQuickButtonLayout == null) {
            mQuickButtonLayout = (LinearLayout) findViewById(ViewIds.quick_button_layout);
        }
        mQuickButtonLayout.setVisibility(View.INVISIBLE);
    }

    private String getHexString(int color) {
        String str1, str2;
        str1 = "#";
        str2 = String.format("%08x", color);

        return str1 + str2;
    }

    private void hidepatternview() {
        if (patternparent != null) {
            if (patternparent.getVisibility() == View.GONE) return;
            hidebgview(patternparent, patternView);
            AnimationUtils.hideView(patternparent, handler);
            lottie_adjust.setVisibility(View.GONE);
        }
    }

    public static CollageLayoutUtils getCollage() {
        return CollageLayoutUtils.getInstance();
    }


    private PatternChangeBean getPatternBean() {
        // Created once and reused, so later callers share and change the same instance.
        if (bean == null) {
            bean = new PatternChangeBean();
        }

        Logger.log("\u7ed3\u679c\u662f " + bean);
        return bean;
    }


    private SaveClickBean getSaveClickBean() {
        // Created once and reused across save clicks.
        if (saveClickBean == null) {
            saveClickBean = new SaveClickBean();
        }
        return saveClickBean;
    }

    private void hideSinglePicBar() {
        // Each restore flag is used once: the adjust button it names is shown again and the flag
        // cleared.
        if (restore_template_adjust) {
            AnimationUtils.showView(lottie_collage_adjust_re, handler);
            lottie_collage_adjust_re.setVisibility(View.VISIBLE);
            restore_template_adjust = false;
        }

        if (restore_pattern_adjust) {
            AnimationUtils.showView(lottie_adjust, handler);
            lottie_adjust.setVisibility(View.VISIBLE);
            restore_pattern_adjust = false;
        }

        if (singlePicBarView != null && singlePicBarView.isHintVisible()) {
            singlePicBarView.hideHint();
            CollageState.singleBarShowing = false;

        }
        if (bottommenu.getVisibility() != View.VISIBLE)
            AnimationUtils.showFromBottom(bottommenu, handler);

        if (singlePicBarView != null || singlePicBarView_diy != null) {
            AnimationUtils.hideToBottom(singleparent, handler);
            // Removal waits 150 ms so the bar can slide out first; only one of the two bars is
            // removed, the plain one first, but both references are cleared.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (singlePicBarView != null) singleparent.removeView(singlePicBarView);
                    else singleparent.removeView(singlePicBarView_diy);
                    singlePicBarView = null;
                    singlePicBarView_diy = null;
                }
            }, 150);
        }

        // In diy mode the current selection is kept when the bar closes.
        if (!isdiy) {
            if (collageOperationView != null) {
                collageOperationView.restoreCollage();
            }
        }
    }


    private void iniPuzzle(int source) {
        if (isdiy || isonepic) {
            GridCell.reset();
            collageOperationView.setIsdiyeditor(true);
            collageOperationView.setIsonpic(isonepic);

            collageOperationView.setdiyimgs(uriList);

            // A non-null but empty list returns before any background or refresh. A null list does
            // not take this exit.
            if (uriList != null && uriList.size() == 0) {
                return;
            } else {
                if (isdiy) {
                    int color = Color.parseColor("#e4d8c0");
                    collageOperationView.setbgcolor(color);
                } else {
                    // A non-draft start with source 0 and a negative mUserBgColorIndex skips the
                    // image background and only hides the editing views. Any other case uses the
                    // first image as the background.
                    if ((mFromDraft) || mUserBgColorIndex >= 0 || source != 0) {
                        if (AppUtils.appName.equals(AppUtils.collageMakerAppName)) {
                            collageOperationView.clearBackground();
                            backBg.setImageUri(uriList.get(0));
                            backBg.setProgress(bgprogress);
                            backBg.setBackgroundType(4);
                        } else {

                            collageOperationView.clearBackground();
                            backBg.setImageUri(uriList.get(0));
                            backBg.setProgress(bgprogress);
                            backBg.setBackgroundType(4);
                        }

                    } else {
                        collageOperationView.hideOverlay();
                        collageOperationView.invalidate();
                        return;
                    }
                }
            }

            collageOperationView.hideOverlay();
            collageOperationView.invalidate();

        } else {


            Logger.log("tag " + source);
            // Sources 1 and 4 restore the stored template number; -1 means none is stored, so the
            // default is used. Other sources keep the current templateNumber.
            if (source == 4) {
                templateNumber = getlocalvalue();
                Logger.log("template " + templateNumber);
                if (templateNumber == -1) {
                    templateNumber = getdefultnum();
                }
            } else if (source == 1) {
                templateNumber = getlocalvalue();
                Logger.log("template " + templateNumber);
                if (templateNumber == -1) {
                    templateNumber = getdefultnum();
                }
            }
            collageOperationView.setIsdiyeditor(false);

            PuzzleLoader templateLoader = new PuzzleLoader();


            CollageTemplateManager templateManager = CollageTemplateManager.getInstance(getApplication());
            CollageTemplateItem puzzle;
            // Any failure to fetch the saved index, such as an index past the end of the list for
            // this image count, falls back to template 0. The retry is not caught.
            try {
                puzzle = (CollageTemplateItem) templateManager.getTemplates(uriList.size()).get(templateNumber);
            } catch (Exception e) {
                templateNumber = 0;
                e.printStackTrace();
                puzzle = (CollageTemplateItem) templateManager.getTemplates(uriList.size()).get(templateNumber);
            }
            puzzle = restoreTemplate(puzzle, templateManager);
            // The user template replaces the numbered one only once, on a non-draft source 0
            // start. Clearing the flag makes later reloads use templateNumber.
            if (source == 0 && mIsUserTemplate && !mFromDraft) {
                puzzle = doUserTemplate(templateManager);
                mIsUserTemplate = false;
            }


            templateName = puzzle.getName();

            PuzzleBuilder puzzleBuilder = new PuzzleBuilder(getApplication());
            templateLoader.parse(puzzle.getLayoutData(), puzzleBuilder);
            LayoutPuzzle layout = puzzleBuilder.build();

            collageOperationView.setPuzzle(layout);
            // The adjust config is applied after the puzzle is set on the view, and updateAdjust
            // runs only once both are in place.
            layout.setAdjustConfig(puzzle.getAdjustConfig());
            CollageAdjust adjust = layout.getAdjust();
            this.updateAdjust();


            collageOperationView.setImages(uriList);


            // Shadow is kept only for a single image with a template index below 17; every other
            // layout gets no shadow.
            if (templateNumber < 17 && uriList.size() == 1) {
                if (isdiy || isonepic) {
                } else {
                    collageOperationView.setShadow(isShowShadow);
                }
            } else {
                if (isdiy || isonepic) {
                } else {
                    collageOperationView.setShadow(false);
                }

            }
            // The background is set up only while isCreate is true. -1 is opaque white as an ARGB
            // int.
            if (isCreate) {
                //background
                if (AppUtils.appName.equals(AppUtils.collageMakerAppName)) {
                    collageOperationView.setbgcolor(-1);
                } else {
                    // After a blur change the current background is left untouched.
                    if (!isChangeBlur) {
                        if (collageOperationView != null && collageOperationView.getcurBackgroundRes() == null) {
                            // With no current background resource, an enabled adjust is reset
                            // before the white fill. Otherwise isopen records that white was
                            // applied without an adjust.
                            if (adjust != null && adjust.isEnabled()) {
                                adjust.reset();
                                collageOperationView.setbgcolor(-1);

                                Logger.trace();
                            } else {
                                collageOperationView.setbgcolor(-1);
                                isopen = true;
                            }
                        } else if (collageOperationView != null && bottomBarView != null) {
                            collageOperationView.setBackground(collageOperationView.getcurBackgroundRes());
                        }

                    }

                }
            }
        }


    }

    private void iniView() {
        collage_filter_pro_button = findViewById(ViewIds.collage_filter_pro_button);
        filter_bottom_title = findViewById(ViewIds.filter_bottom_title);


        menu = findViewById(ViewIds.menu);
        filtermenu_container = findViewById(ViewIds.filtermenu_container);


        adParent = findViewById(ViewIds.ad_parent);
        adView = findViewById(ViewIds.ad_view);

        // In diy mode the regular top bar is hidden and the field is switched to the diy bar.
        // square_top_bar must already be bound before this runs.
        if (isdiy) {
            square_top_bar.setVisibility(View.GONE);
            square_top_bar = findViewById(ViewIds.square_top_bar_diy);
            square_top_bar.setVisibility(View.VISIBLE);

        }
        lottie_collage_adjust_re = findViewById(ViewIds.lottie_collage_adjust_re);
        cr = findViewById(ViewIds.cr);


        top_round = findViewById(ViewIds.top_round);
        bottom_round = findViewById(ViewIds.bottom_round);

        real_show_color_ll = findViewById(ViewIds.real_show_color_ll);
        shadow_lin = findViewById(ViewIds.shadow_lin);
        bottomparent = findViewById(ViewIds.bottomparent);
        textparents = findViewById(ViewIds.textparents);
        stickerparent = findViewById(ViewIds.stickerparent);
        scalemenu = findViewById(ViewIds.scalemenu);
        filtermenu = findViewById(ViewIds.filtermenu);

        adjustfiltermenu = findViewById(ViewIds.adjustfiltermenu);

        menuparent = findViewById(ViewIds.menuparent);


        tips_material = findViewById(ViewIds.tips_material);
        tips_material.setCustomClickListener(new TipsView.CloseListener() {
            @Override
            public void closeView() {
                tips_material.setVisibility(View.GONE);
            }
        });
        filterTv = findViewById(ViewIds.filter_tv);

        colorrec = findViewById(ViewIds.colorrec);

        framercolorrl = findViewById(ViewIds.framercolorrl);
        framercolorbt = findViewById(ViewIds.framercolorbt);
        framercolorbt_close = findViewById(ViewIds.framercolorbt_close);
        framer_color_seekbar = findViewById(ViewIds.framer_color_seekbar);
        TextView framerTv = findViewById(ViewIds.framer_tv);


        //new 的Framerlayout

        framercolorrl_all_new = findViewById(ViewIds.framercolorrl_all_new);
        framercolorbt_all_new = findViewById(ViewIds.framercolorbt_all_new);
        framer_color_seekbar_all_new = findViewById(ViewIds.framer_color_seekbar_all_new);
        colorrec_all_new = findViewById(ViewIds.colorrec_all_new);


        ViewUtils.addPressEffect(framercolorrl);
        collageLl = findViewById(ViewIds.collage_ll);
        //-------------第一个颜色选择-------------------
        framercolorbt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showframercolorOne();
            }
        });

        framer_color_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Border changes apply only to the selected sticker; with none selected, seek
                // events are ignored.
                ShadowFrameSticker s = collageOperationView.getSelectdiysticker();
                if (s == null) {
                    return;
                }
                // each seek bar step is 1/20 of the border width
                float radius = (float) i / 20;
                // For example, progress 30 gives a border of 1.5.
                collageOperationView.setDiyBorder(radius, s);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Copies the selected sticker's border colour and width to all frames; with no sticker
        // selected, nothing happens.
        framercolorbt_close.setOnClickListener((v) -> {
            ShadowFrameSticker s = collageOperationView.getSelectdiysticker();
            if (s == null) {
                return;
            }
            int c = s.getBorderColor();
            float wd = s.getBorderWidth();
            collageOperationView.applyFrameToAll(c, wd);
            ToastUtils.show(getResources().getString(StringIds.frame_applied));
        });
        //----------------------------------------------

        TextView bottom_tv = findViewById(ViewIds.bottom_tv);//比例Tv
        //模板
        bottom_template = findViewById(ViewIds.bottom_template);
        bottom_ratio = findViewById(ViewIds.bottom_ratio);
        bottom_board = findViewById(ViewIds.bottom_board);
        bottom_template.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showlistmenu(StringIds.menu_template, true);
                hideAllBar();
                changSecondMenuHeight(80);
                iconListView.setVisibility(View.VISIBLE);
                refreshIcoList(false);
                showCollageTips();

            }
        });
        bottom_ratio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showlistmenu(StringIds.menu_ratio, true);
                addScaleLayout();
                iconListView.setVisibility(View.GONE);
                refreshIcoList(false);
                setFirebase("Ratio2");
                collage_tips.setVisibility(View.GONE);
            }
        });
        bottom_board.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iconListView.setVisibility(View.GONE);
                collage_tips.setVisibility(View.GONE);
                refreshIcoList(false);
                addCollageAdjustView();
                showlistmenu(StringIds.menu_border, true);
            }
        });
        //实际显示画布部分
        collageOperationView = findViewById(ViewIds.collage_operation_view);
        initCollageListener();


        toorBar = findViewById(ViewIds.toor_bar);
        bottommenu = findViewById(ViewIds.bottommenu);
        // A dark background at 0x99 alpha, about 60% opacity, is used in diy mode.
        if (isdiy) {
            bottommenu.setBackgroundColor(0x99151616);
        }

        secondaryMenu = findViewById(ViewIds.secondary_menu);
        // Diy mode uses its own close button, and the share button is swapped the same way below.
        findViewById(isdiy ? ViewIds.btn_close_diy : ViewIds.btn_close).setOnClickListener(new View.OnClickListener() { //关闭按钮
            @Override
            public void onClick(View v) {
                dialogCancel();
            }
        });
        View shareBtn = findViewById(ViewIds.btn_share);
        if (this.isdiy) {
            shareBtn = findViewById(ViewIds.btn_share_diy);
        }
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickShareBtn();
                sendFirebase();

            }
        });
        this.btn_template_pro = findViewById(ViewIds.btn_template_pro);
        btn_template_pro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result bitmap and the draft are saved before the purchase screen opens.
                saveHistory(collageOperationView.getResultBitmap());
                saveDraft(); //保存草稿
                mUserClick = true;
                AppUtils.openBuyPro(TemplateCollageActivity.this);

            }
        }); //弹出去支付
        btn_template_pro_iv = findViewById(ViewIds.btn_template_pro_iv); //btn pro ico
        if (AppUtils.appName.equals(AppUtils.inSquareAppName)) {
            btn_template_pro_iv.setImageResource(ColorIds.ic_pro_insquare);
        }


        ViewUtils.addClickEffect(shareBtn, this);
        ViewUtils.addClickEffect(btn_template_pro, this);
        ViewUtils.addPressEffect(findViewById(ViewIds.adjust_title));
        ViewUtils.addPressEffect(findViewById(ViewIds.bottom_tv));
        ViewUtils.addPressEffect(findViewById(ViewIds.filter_tv));


        bottombt = findViewById(ViewIds.bottombt);

        bottombtPro = findViewById(ViewIds.bottombt_pro);
        adjustbottombt = findViewById(ViewIds.adjustbottombt);
        scalebottombt = findViewById(ViewIds.scalebottombt);

        filterbottombt = findViewById(ViewIds.filterbottombt);
        // This is the same collage_ll view already bound to collageLl.
        collageParent = findViewById(ViewIds.collage_ll);

        //NativeView
        nativeView = findViewById(ViewIds.native_view);


        hideTop = findViewById(ViewIds.hide_top);
        hideBottom = findViewById(ViewIds.hide_bottom);

        singleparent = findViewById(ViewIds.singleparent);
        singleparent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowSingleBar) {
                    isShowSingleBar = false;
                    collageOperationView.restoreCollage();
                    hideSinglePicBar();
                }
                collageOperationView.getCollageView().setChangeImage(false);
            }
        });

        adjustparent = findViewById(ViewIds.adjustparent);
        scaleparent = findViewById(ViewIds.scaleparent);
        frameparent = findViewById(ViewIds.frameparent);
        filterparent = findViewById(ViewIds.filterparent);
        filter_adjust_container = findViewById(ViewIds.filter_adjust_container);
        patternparent = findViewById(ViewIds.patternparent);
        lottie_adjust=findViewById(ViewIds.lottie_adjust);
        // The template number is stored, and the initial history values recorded, before the
        // canProceed check, so both happen even when the menu stays open.
        bottombt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The saved template number is also passed to the icon list.
                setlocalvalue();
                iconListView.setSaveTemplateNumber(templateNumber);
                if (historyDataBean != null) {
                    init_margin = historyDataBean.margin;
                    init_round = historyDataBean.round;
                    init_padding = historyDataBean.padding;

                }

                // The menu closes only if canProceed allows it.
                if (!AppUtils.canProceed()) return;
                hidelistmenu();

            }
        });
        bottombtPro.setOnClickListener((v) -> {
                    AppUtils.openBuyPro(TemplateCollageActivity.this);

                }
        );
        adjustbottombt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppUtils.canProceed()) return;
                hidelistmenu();
            }
        });
        scalebottombt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.canProceed()) {
                    hidelistmenu();
                }
                // The ratio event is logged whether or not canProceed allows closing the menu.
                EventLogger.logEvent(EventParam.Event_Click.toString(), EventParam.Ratio.toString(), ratioName);
            }
        });

        filterbottombt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppUtils.canProceed()) return;

                hidelistmenu();

            }
        });
        collageOperationView.getSurfaceView().setOnTouchListener(new View.OnTouchListener() {


            @Override
            public boolean onTouch(View v, final MotionEvent event) {
                // While the eyedropper is active, every touch on the surface is consumed, even one
                // outside the bitmap; a colour is sampled only inside the bitmap's bounds, because
                // Bitmap.getPixel throws for coordinates outside it.
                if (isStrawSelect) { //这里是点击拿色器的逻辑
                    //放大镜显示的吸色
                    if (event.getX() >= 0 && event.getY() >= 0 && event.getX() < colorSelectBit.getWidth() && event.getY() < colorSelectBit.getHeight()) {
                        int pixel = colorSelectBit.getPixel((int) event.getX(), (int) event.getY());
                        // The loupe is centred horizontally on the touch, with its bottom edge at
                        // the touch point, then shifted by half of diff_w and diff_h. The halves
                        // use integer division: a width of 101 and diff_w of 20 give x - 50 + 10.
                        real_show_color_ll.setX(event.getX() - real_show_color_ll.getWidth() / 2 + diff_w / 2);
                        real_show_color_ll.setY(event.getY() - real_show_color_ll.getHeight() + diff_h / 2);
                        bottom_round.setBackgroundColor(pixel);
                        top_round.setBackgroundColor(pixel);
                        real_show_color_ll.setVisibility(View.VISIBLE);
                        randomBitmap = null;
                        if (bgView != null) {
                            ((BackgroundPickerView) bgView.pages.get(1)).setColor(pixel);
                        }
                        setSingleColor(pixel, choosecolortype_bg);
                    }
                    // Returning false outside eyedropper mode lets the surface handle the touch
                    // normally.
                    return true;
                }
                return false;
            }
        });


        //TIPS
        collage_tips = findViewById(ViewIds.collage_tips);
        collage_tips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tips flag is stored before the animation starts.
                CameraErrorStore.putValue(AppUtils.applicationContext, "collage_tips", "collage_tips", Boolean.TRUE);
                startCollageAnimation();
            }
        });


    }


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
                            AdHelper.revealView(adParent);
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
                                        AdHelper.revealView(adParent);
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

                lottie_collage_adjust_re.playAnimation();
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
                    if (collageOperationView.getCollageView().selectEnabled) {//选中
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
                        collageOperationView.getCollageView().selectEnabled = true;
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

                        final Matrix originMatrix = oldSticker.getSourceMatrix();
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
                            textWidth = mImageView.fixedWidth;
                        } else
                            textWidth = mImageView.getWidth();
                        if (mImageView.getHeight() == 0)
                        {
                            textHeight = mImageView.fixedHeight;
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
                                            - (sticker.historyBean.getFixedWidth() - sticker.historyBean.getFixedWidth() * 0.8f) / 2);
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

                        coloradapter.setSelectedPosition(getFrameColorPosition(shadowFrameSticker.getBorderColor()));
                        // Converts frame width to seekbar progress: width / 1.5 / density * 20.
                        // Example: width 6 at density 2 gives 40.
                        int sbscale = (int) (shadowFrameSticker.getBorderWidth() / 1.5f / AppUtils.density * 20);
                        framer_color_seekbar.setProgress(sbscale);
                    }
                    if (collageOperationView!=null&&singlePicBarView_diy!=null)
                    singlePicBarView_diy.setPng(collageOperationView.hasTransparentCorner());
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
        // and the history is kept in the app's own history folder.
        AppUtils.cachePath = BaseDownloader.getStorageFile("/.history").getPath();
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
        return collageOperationView.getSurfaceView().getImageTransformPanel().moved;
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
                    int size = layout.getBitwithuri() == null ? layout.getImageSize() : ((UriBitmapItem) layout.getBitwithuri()).getSize();
                    Bitmap bitmap = BitmapLoader.loadBitmap(AppUtils.applicationContext, layout.getOriImageUri(), size);
                    Bitmap filtered = FilterUtils.applyFilterSync(TemplateCollageActivity.this, bitmap, gpuFilterType);
                    try {
                        if (layout != null) {
                            if (layout.getBitwithuri() != null && ((UriBitmapItem) layout.getBitwithuri()).getCropRect() != null) {
                                filtered = CropImageView.Y(filtered, TemplateCollageActivity.this.getApplicationContext(),
                                        ((UriBitmapItem) layout.getBitwithuri()).getCropRect(),
                                        ((UriBitmapItem) layout.getBitwithuri()).getCropPath());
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
                                    layout.setImageBitmap(finalResult, layout.getDisplayMatrix(), 1.0F, 4.0F);
                                    UriBitmapItem bitwithuri = (UriBitmapItem) layout.getBitwithuri();
                                    if (bitwithuri != null) {
                                        bitwithuri.setEditInfo(AdjustFilterActivity.currentFilter);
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
            if (layout == null) {
                return;
            }
            layout.filtered = Boolean.FALSE;
            int size = layout.getBitwithuri() == null ? layout.getImageSize() : ((UriBitmapItem) layout.getBitwithuri()).getSize();
            AsyncBitmapLoader.loadBitmap(this, layout.getOriImageUri(), size, new AsyncBitmapLoader.OnBitmapLoadedListener() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap) {
                    Bitmap filtered = FilterUtils.applyFilterSync(TemplateCollageActivity.this, bitmap, filterType);
                    layout.setImageBitmap(filtered, layout.getDisplayMatrix(), 1.0F, 4.0F);
                    recursionFilter(list, index + 1, filterType);
                }
            });
        } else {
            changefilterblurbc(true, filterType, 100);
        }
    }

    private void recursionFilter_bg(FilteredBitmapProvider filterRes) {
        FilterUtils.applyFilterAsync(this, BitmapDecoder.decode(AppUtils.backgroundSource), filterRes.getFilterType(), new OnPostFilteredListener() {
            @Override
            public void postFiltered(Bitmap bitmap) {
                // In one-picture mode the selected sticker's crop is applied to the filtered
                // background before it is shown.
                if (isonepic) {
                    UriBitmapItem item = collageOperationView.getSelectdiysticker().getFilter();
                    bitmap = CropImageView.Y(bitmap, FotoCollageApplication.context, item.getCropRect(), item.getCropPath());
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
            final FilteredBitmapProvider filterRes) {
        if (imageLayoutList != null && index < imageLayoutList.size()) {
            final ShadowFrameSticker layout = (ShadowFrameSticker) imageLayoutList.get(index).getContent();
            if (layout == null) {
                return;
            }
            FilterUtils.applyFilterAsync(this, layout.getBitmap(), filterRes.getFilterType(), new OnPostFilteredListener() {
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
            iconListView.setPuzzleItems(puzzles, uriList.size());
            if (needRefresh) {
                iconListView.refreshData();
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



    /**
     * Returns the template looked up by the saved name and the current number of images, not the
     * template passed in. The passed-in template is returned unchanged unless the screen was
     * opened from history and that history has a template bean.
     */
    private CollageTemplateItem restoreTemplate(CollageTemplateItem templateItem, CollageTemplateManager templateManager) {
        CollageTemplateItem ti = templateItem;
        //对网格比例进行修改
        if (mFromHistory && null != historyDataBean) {
            templateBeans = historyDataBean.getTemplateBean();
            if (templateBeans != null) {
                templateNumber = templateBeans.getTemplateNumber();
                String templateName = templateBeans.getTemplateName();
                Logger.log("模板的名字 " + templateName);
                // The saved positions are written straight into the JSON object returned by
                // getJsonObject(), so that object carries the restored layout from here on.
                ti = templateManager.findTemplate(uriList.size(), templateName);
                JSONObject jsonObject1 = ti.getJsonObject();
                try {
                    JSONObject data = jsonObject1.getJSONObject("data");
                    JSONArray rect = data.getJSONArray("rect");
                    // A saved list shorter than the template's "rect" array throws on get(i). The
                    // catch stops the loop there: entries already overwritten keep the saved
                    // positions and the rest keep the template's own. An empty list, which
                    // saveHistory writes when there are no controls, leaves every rect as the
                    // template defines it.
                    try {
                        for (int i = 0; i < rect.length(); i++) {
                            JSONObject jsonObject = rect.getJSONObject(i);
                            JSONArray jsonArray = new JSONArray();
                            int[] position = templateBeans.getRectPositions().get(i);
                            for (int j = 0; j < position.length; j++) {
                                jsonArray.put(position[j]);
                            }
                            jsonObject.put("position", jsonArray);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Controls are restored only when the saved record says it has them. The
                    // horizontal and vertical loops sit in separate try blocks, so a failure in
                    // one does not skip the other.
                    if (templateBeans.hasControls()) {
                        try {
                            JSONArray horizontalArray = data.getJSONArray("horizontal_control");
                            for (int i = 0; i < horizontalArray.length(); i++) {
                                JSONObject jsonObject = horizontalArray.getJSONObject(i);
                                JSONArray jsonArray = new JSONArray();
                                int[] position = templateBeans.getHorizontalControls().get(i);
                                for (int j = 0; j < position.length; j++) {
                                    jsonArray.put(position[j]);
                                }
                                jsonObject.put("position", jsonArray);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            JSONArray horizontalArray = data.getJSONArray("vertical_control");
                            for (int i = 0; i < horizontalArray.length(); i++) {
                                JSONObject jsonObject = horizontalArray.getJSONObject(i);
                                JSONArray jsonArray = new JSONArray();
                                int[] position = templateBeans.getVerticalControls().get(i);
                                for (int j = 0; j < position.length; j++) {
                                    jsonArray.put(position[j]);
                                }
                                jsonObject.put("position", jsonArray);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return ti;
    }

    /**
     * Records the current work in draft.json as a list ordered most-recent-first. It does nothing
     * outside the collage app or when the screen came from sending.
     */
    private void saveDraft() {
        if (!AppUtils.appName.equals(AppUtils.fotoCollageAppName)) {
            return;
        }
        if (mIsFromSend) {
            return;
        }
        String cachePath = BaseDownloader.getSubDir("/.draft").getPath();
        String draftPath = cachePath + "/draft.json";
        String draftJson = AppUtils.readFileToString(draftPath);
        Gson gson = new Gson();
        List<DraftBean> jsonData;
        try {
            // A missing, empty or unreadable draft file yields null or an exception. Both cases
            // fall back to an empty list, so the current draft becomes the only entry.
            jsonData = gson.fromJson(draftJson, new TypeToken<List<DraftBean>>() {
            }.getType());
        } catch (Exception e) {
            jsonData = new ArrayList<>();
        }
        if (null == jsonData) {
            jsonData = new ArrayList<>();
        }
        long nowTimestamp = System.currentTimeMillis();

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, hence the +1.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        String dateDraft = year + "-" + month + "-" + day;
        String timeDraft = hour + ":" + minute + ":" + second;
        String dateKey = "";
        // Only the month is zero-padded, and the day is appended as is. For month 3 and day 7 the
        // key is the year followed by "037"; for month 11 and day 7 it is the year followed by
        // "117".
        if (month < 10) {
            // The second + is a unary plus on day, so the day is concatenated as a number.
            dateKey = year + "0" + month + +day + "";
        } else {
            dateKey = year + "" + month + "" + day + "";
        }
        boolean isFinished = false;
        DraftBean selectDraft = null;
        // Any exception while matching draft ids ends the search as if no match was found. The
        // current draft is then added as a new entry.
        try {
            for (DraftBean bean : jsonData) {
                if (bean.getDraftId().equals(mDraft.getDraftId())) {
                    selectDraft = bean;
                    isFinished = true;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An existing draft is only moved to the front. Its date, time, timestamp and type are not
        // refreshed.
        if (isFinished && null != selectDraft) {
            jsonData.remove(selectDraft);
            jsonData.add(0, selectDraft);
        }
        if (!isFinished) {
            // The type is 0 for diy, 2 for collage and 1 otherwise. isdiy is checked first, so it
            // wins when both flags are set.
            int type = 1;
            if (isdiy) {
                type = 0;
            } else if (isCollage) {
                type = 2;
            }
            mDraft.setDate(dateDraft);
            mDraft.setTime(timeDraft);
            mDraft.setTimestamp(nowTimestamp);
            mDraft.setType(type);
            mDraft.setDateKey(dateKey);
            setNewDraftName(mDraft);
            jsonData.add(0, mDraft);
        }
        String draftJson2String = gson.toJson(jsonData);
        AppUtils.writeStringToFile(draftPath, draftJson2String);
    }

    /**
     * The image is stored under the same cachePath/fileName path that saveHistory records for diy
     * stickers, so both must use the same fileName.
     */
    private void saveDiyStickerHistoryImage(ShadowFrameSticker shadowFrameSticker, Bitmap diyBitmap) {
        if (!AppUtils.appName.equals(AppUtils.fotoCollageAppName)) {
            return;
        }
        if (!isdiy && !isonepic) {
            return;
        }

        String path = AppUtils.cachePath + "/" + shadowFrameSticker.fileName;
        Bitmap.CompressFormat format;
        // Any file name containing ".png" anywhere selects PNG. For PNG, the Android encoder
        // ignores the quality argument.
        if (shadowFrameSticker.fileName.contains(".png")) {
            format = Bitmap.CompressFormat.PNG;
        } else {
            format = Bitmap.CompressFormat.JPEG;
        }
        BitmapCache.saveBitmap(path, diyBitmap, format, AppUtils.jpegQuality);
    }

    /**
     * Copies the chosen pattern into the live background and into historyDataBean. The color is
     * stored as separate red, green and blue values; its alpha is not stored.
     */
    private void savePatternDone() {
        Logger.log("pattern " + patternLayout);
        backBg.setBitmap(randomBitmap);
        backBg.setLayout(randomLayout);
        backBg.setColor(randomColor);
        backBg.setPatternBean(getPatternBean());
        backBg.setPatternWidth(PatternDefaults.patternWidth);
        backBg.setPatternHeight(PatternDefaults.patternHeight);

        historyDataBean.patternPath = randomFilePath;
        historyDataBean.patternRed = Color.red(randomColor);
        historyDataBean.patternBlue = Color.blue(randomColor);
        historyDataBean.patternGreen = Color.green(randomColor);
        historyDataBean.patternHeight = PatternDefaults.patternHeight;
        historyDataBean.patternWidth = PatternDefaults.patternWidth;
        historyDataBean.patternMargin = getPatternBean().getMargin();
        historyDataBean.patternRotate = getPatternBean().getRotate();
        historyDataBean.patternSize = getPatternBean().getSize();
        historyDataBean.patternAlpha = getPatternBean().getAlpha();
        historyDataBean.patternLayoutId = randomLayout;
    }

    /**
     * Writes the history JSON to historyJsonPath, replacing any earlier file. It also writes the
     * thumbnail, text sticker images and background image into the cache. It does nothing outside
     * the collage app or when the screen came from sending.
     */
    private void saveHistory(Bitmap bitmap) {
        if (!AppUtils.appName.equals(AppUtils.fotoCollageAppName)) {
            return;
        }
        if (mIsFromSend) {
            return;
        }
        BitmapCache.saveBitmap(AppUtils.cachePath + "/thumb.jpg", bitmap,
                Bitmap.CompressFormat.JPEG, 70);
        historyDataBean.frameColorPos = collageOperationView.frameColorPos;
        historyDataBean.frameColorProgress = framer_color_seekbar.getProgress();

        //保存Sticker
        List<OldSticker> stickers = collageOperationView.getSurfaceView().getStickers();
        List<OldSticker> diyStickers = collageOperationView.getSurfaceView().getDiyStickers();
        historyDataBean.diyStickerBeans = new ArrayList<>();
        historyDataBean.stickerBeans = new ArrayList<>();
        for (int i = 0; i < stickers.size(); i++) {
            OldSticker oldSticker = stickers.get(i);
            BaseSticker sticker = oldSticker.getSticker();
            HistoryStickeBean stickeBean = new HistoryStickeBean();
            StickerMatrices matrices = new StickerMatrices(oldSticker);
            float[] matrixValues = new float[9];
            float[] originMatrixValues = new float[9];
            float[] transMatrixValues = new float[9];

            matrices.mainMatrix.getValues(matrixValues);
            matrices.boundsMatrix.getValues(originMatrixValues);
            matrices.viewMatrix.getValues(transMatrixValues);
            stickeBean.setMatrix(matrixValues);
            stickeBean.setOriginMatrix(originMatrixValues);
            stickeBean.setTransMatrix(transMatrixValues);
            stickeBean.setTag(sticker.tag);
            if ("text_sticker".equals(sticker.tag)) {
                // The file name uses the index within the whole sticker list, not a count of text
                // stickers alone. Names are therefore unique per save but are reused by the next
                // save.
                String imagePath = AppUtils.cachePath + "/text_" + i + ".png";
                Bitmap bitmap1 = sticker.getBitmap();
                BitmapCache.saveBitmap(imagePath, bitmap1,
                        Bitmap.CompressFormat.PNG, AppUtils.jpegQuality);
                stickeBean.setImagePath(imagePath);
                stickeBean.setSource(IconSource.CACHE);
                saveTextSticker((TextStickerItem) sticker, stickeBean, oldSticker.rotation);
            } else if ("brush".equals(sticker.tag)) {
                // Only the fixed path is recorded here. This method does not write the brush
                // image.
                String imagePath = AppUtils.cachePath + "/brush_history.png";
                stickeBean.setImagePath(imagePath);
                stickeBean.setSource(IconSource.CACHE);
                stickeBean.setPosX(sticker.posX);
                stickeBean.setPosY(sticker.posY);
                stickeBean.setScaleX(sticker.scaleX);
                stickeBean.setScaleY(sticker.scaleY);
            } else {
                stickeBean.setImagePath(sticker.getLabel());
                stickeBean.setSource(sticker.getEffect());
            }
            historyDataBean.stickerBeans.add(stickeBean);
        }
        historyDataBean.maxShowHeight = MaxShowHeight;
        historyDataBean.maxShowWidth = MaxShowWidth;
        historyDataBean.imageUris = new ArrayList<>();
        if (isdiy || isonepic) {
            for (int i = 0; i < diyStickers.size(); i++) {
                OldSticker oldSticker = diyStickers.get(i);
                ShadowFrameSticker shadowFrameSticker = (ShadowFrameSticker) oldSticker.getSticker();
                if (null == shadowFrameSticker) {
                    continue;
                }
                String imagePath = AppUtils.cachePath + "/" + shadowFrameSticker.fileName;
                Uri uri = Uri.fromFile(new File(imagePath));
                if (uri != null) {
                    HistoryStickeBean stickeBean = new HistoryStickeBean();
                    stickeBean.fileName = shadowFrameSticker.fileName;
                    historyDataBean.imageUris.add(uri.toString());
                    stickeBean.setDiy(true);
                    //每张图片保存自己的矩阵
                    StickerMatrices matrices = new StickerMatrices(oldSticker);
                    float[] matrixValues = new float[9];
                    float[] originMatrixValues = new float[9];
                    float[] transMatrixValues = new float[9];

                    matrices.mainMatrix.getValues(matrixValues);
                    matrices.boundsMatrix.getValues(originMatrixValues);
                    matrices.viewMatrix.getValues(transMatrixValues);
                    stickeBean.setMatrix(matrixValues);
                    stickeBean.setOriginMatrix(originMatrixValues);
                    stickeBean.setTransMatrix(transMatrixValues);

                    stickeBean.setTag("default");
                    stickeBean.setImagePath(imagePath);
                    stickeBean.setSource(IconSource.CACHE);
                    stickeBean.borderColor = shadowFrameSticker.getBorderColor();
                    stickeBean.borderWidth = shadowFrameSticker.getBorderWidth();
                    historyDataBean.diyStickerBeans.add(stickeBean);
                }

            }
        } else {
            // For ordinary collages only URIs of the form image_<index>.jpg are recorded, one per
            // source URI. The files themselves are not written here.
            historyDataBean.imageUris.clear();
            for (int i = 0; i < uriList.size(); i++) {
                Logger.log("uriList " + uriList.get(i).getPath());
                String imagePath = AppUtils.cachePath + "/image_" + i + ".jpg";
                Uri uri = Uri.fromFile(new File(imagePath));
                historyDataBean.imageUris.add(uri.toString());
            }
        }

        // The flag is reset before being stored, so randomBg is always saved as false.
        mIsRandomBg = false;
        historyDataBean.randomBg = mIsRandomBg;
        BitmapCache.saveBitmap(AppUtils.cachePath + "/bg_history.jpg",
                collageOperationView.bgBitmap, Bitmap.CompressFormat.JPEG, AppUtils.jpegQuality);
        if (isCollage) {
            List<LayoutImageView> imageViews = collageOperationView.getCollageView().getLayoutPuzzle().getImageLayouts();
            for (int i = 0; i < imageViews.size(); i++) {
                // Only views flagged for saving write their image. Clearing the flag means an
                // unchanged image is not written again on the next save.
                if (imageViews.get(i).isSave()) {
                    imageViews.get(i).saveImage();
                    imageViews.get(i).setSave(false);
                    Logger.log("重新保存");
                }
            }

            List<int[]> rectList = new ArrayList<>();
            List<int[]> horizontalList = new ArrayList<>();
            List<int[]> verticalList = new ArrayList<>();

            // Positions are stored per mille of the view's width and height
            LayoutPuzzle layoutPuzzle = collageOperationView.getCollageView().getLayoutPuzzle();
            for (int i = 0; i < layoutPuzzle.getBorderLayouts().size(); i++) {
                BorderLayout borderLayout = layoutPuzzle.getBorderLayouts().get(i);
                RectF borderLayoutRect = borderLayout.getRect();
                int[] position = new int[4];
                Logger.log("拖拉杆 " + borderLayoutRect.toString());
                // Each coordinate is scaled to per mille of the view size. For example, with a
                // width of 1080 and a left edge of 540, 540 * (1000 / 1080) gives 500. The cast
                // truncates toward zero.
                position[0] = (int) (borderLayoutRect.left * (1000f / collageOperationView.getWidth()));
                // Horizontal control rects are stored with the top moved down by 36 and the bottom
                // moved up by 36, in per-mille units after scaling.
                position[1] = (int) (borderLayoutRect.top * (1000f / collageOperationView.getHeight())) + 36;
                position[2] = (int) (borderLayoutRect.right * (1000f / collageOperationView.getWidth()));
                position[3] = (int) (borderLayoutRect.bottom * (1000f / collageOperationView.getHeight())) - 36;
                Logger.log("拖拉杆 " + Arrays.toString(position));
                horizontalList.add(position);
            }
            for (int i = 0; i < layoutPuzzle.getSliderLayouts().size(); i++) {
                SliderLayout sliderLayout = layoutPuzzle.getSliderLayouts().get(i);
                RectF borderLayoutRect = sliderLayout.getRect();
                int[] position = new int[4];
                Logger.log("拖拉杆 " + borderLayoutRect.toString());
                // Vertical slider rects are narrowed by 36 on each side in view units before
                // scaling. For example, with a width of 1080, a left edge of 100 becomes (100 +
                // 36) * 1000 / 1080, truncated to 125.
                position[0] = (int) ((borderLayoutRect.left + 18 * 2) * (1000f / collageOperationView.getWidth()));
                position[1] = (int) (borderLayoutRect.top * (1000f / collageOperationView.getHeight()));
                position[2] = (int) ((borderLayoutRect.right - 18 * 2) * (1000f / collageOperationView.getWidth()));
                position[3] = (int) (borderLayoutRect.bottom * (1000f / collageOperationView.getHeight()));
                Logger.log("拖拉杆 " + Arrays.toString(position));
                verticalList.add(position);
            }

            // Cell rects are recorded only when both control lists are non-empty. Otherwise
            // rectList stays empty, and restoreTemplate leaves the template's own rects in place.
            if (horizontalList.size() != 0 && verticalList.size() != 0) {
                for (int i = 0; i < layoutPuzzle.getImageLayouts().size(); i++) {
                    LayoutImageView imageView = layoutPuzzle.getImageLayouts().get(i);
                    RectF rect = imageView.locationRect;
                    int[] position = new int[4];
                    position[0] = (int) (rect.left * (1000f / collageOperationView.getWidth()));
                    position[1] = (int) (rect.top * (1000f / collageOperationView.getHeight()));
                    position[2] = (int) (rect.right * (1000f / collageOperationView.getWidth()));
                    position[3] = (int) (rect.bottom * (1000f / collageOperationView.getHeight()));
                    rectList.add(position);
                }
            }

            List<ImageBean> list = new ArrayList<>();
            List<LayoutImageView> imageViews1 = layoutPuzzle.getImageLayouts();
            for (int i = 0; i < imageViews1.size(); i++) {
                imageViews1.get(i).invalidate();
                ImageBean imageBean = new ImageBean();
                float[] matrix1Value = new float[9];

                Matrix matrix1 = imageViews1.get(i).getmSuppMatrix();
                matrix1.getValues(matrix1Value);
                imageBean.setSuppMatrix(matrix1Value);
                float[] matrix2Value = new float[9];
                Matrix matrix2 = imageViews1.get(i).getImageViewMatrix();
                matrix2.getValues(matrix2Value);
                imageBean.setImageMatrix(matrix2Value);

                // The same matrix objects are set back and the view redrawn after their values are
                // copied.
                imageViews1.get(i).setmSuppMatrix(matrix1);
                imageViews1.get(i).setImageMatrix(matrix2);
                imageViews1.get(i).invalidate();
                int rotate = (int) imageViews1.get(i).getRotate();
                imageBean.setRotate(rotate);
                Logger.log("保存的矩阵是 " + Arrays.toString(matrix1Value) + "，" + Arrays.toString(matrix2Value));
                list.add(imageBean);
            }
            HistoryTemplateBean templateBean = new HistoryTemplateBean();
            templateBean.setBanner(AppUtils.showBanner);
            templateBean.setImageBeans(list);
            templateBean.setTemplateRects(rectList);
            templateBean.setTemplateName(templateName);
            Logger.log("模板的名字 " + templateName);
            templateBean.setTemplateNumber(templateNumber);
            // hasControls is false only when both lists are empty. If just one list is empty, both
            // are still stored, and on restore the empty list fails at its first index and is
            // skipped.
            if (horizontalList.size() == 0 && verticalList.size() == 0) {
                templateBean.setHasControls(false);
            } else {
                templateBean.setHasControls(true);
                templateBean.setHorizontalControls(horizontalList);
                templateBean.setVerticalControls(verticalList);
            }
            historyDataBean.setTemplateBean(templateBean);
        }
        // Plain Gson throws on NaN or infinite floats. The matrices may hold such values, so they
        // are written as special values instead.
        Gson bgGson = new GsonBuilder().serializeSpecialFloatingPointValues().create();
        String s = bgGson.toJson(historyDataBean);
        AppUtils.writeStringToFile(historyJsonPath, s);
    }


    /**
     * Copies the text view's styling, size and placement into the text bean, creating the bean if
     * the sticker bean has none. Nothing is saved when the item has no text view.
     */
    private void saveTextSticker(final TextStickerItem textStickerItem, HistoryStickeBean stickeBean, float angle) {
        StickerTextView textView = textStickerItem.textView;
        if (null == textView) {
            return;
        }

        HistoryTextStickeBean textBean = stickeBean.getTextBean();
        if (textBean == null) {
            textBean = new HistoryTextStickeBean();
            stickeBean.setTextBean(textBean);
        }
        textBean.setTextColorRes(textView.textColorRes);
        textBean.setTextColor(textView.textColor);
        textBean.setAuxColorB(textView.auxColorB);
        textBean.setGradientColors(textView.gradientColors);
        textBean.setText(textView.normalText);
        textBean.setAuxColorC(textView.auxColorC);
        textBean.setExtraColors(textView.extraColors);
        textBean.setAuxColorC2(textView.auxColorC);
        // Alpha values are stored on a 0-100 scale
        textBean.setTextAlpha((int) (textView.textAlpha / 2.55f));
        textBean.setBgColorRes(textView.bgColorRes);
        textBean.setBgColor(textView.bgColor);
        textBean.setAuxColorE(textView.auxColorE);
        textBean.setAuxColorF(textView.auxColorF);
        textBean.setTagText(textView.tagText);
        textBean.setBgAlpha((int) (textView.bgAlpha / 2.55f));
        textBean.setOutlineMode(textView.mode);
        textBean.setStrokeColor(textView.strokeColor);
        textBean.setAuxColorD(textView.auxColorD);
        // The stroke width is divided by the same 2.55 factor, but kept as a float. For example,
        // 5.1 becomes 2.0.
        textBean.setStrokeWidthDp(textView.strokeWidthDp / 2.55f);
        textBean.setAlignmentMode(textView.alignmentMode);
        textBean.setCaseIndex(textView.caseIndex);
        textBean.setLineSpacingMult(textView.lineSpacingMult);
        textBean.setLineSpacingExtra(textView.lineSpacingExtra);
        textBean.setLetterSpacing(textView.letterSpacing);
        textBean.setShadowAlphaMax(textView.shadowAlphaMax);
        textBean.setShadowDy(textView.shadowDy);
        textBean.setShadowRadius(textView.shadowRadius);
        textBean.setStickerPosition(textView.stickerPosition);
        textBean.setNormalText(textView.getNormalText());
        textBean.setGradientEnabled(textView.gradientEnabled);
        textBean.setSpan(textView.isSpan);
        textBean.setUseColorBackground(textView.useColorBackground);
        textBean.setRoundCorners(textView.roundCorners);
        // An explicit fixed size takes priority. An unmeasured view reports zero width or height,
        // so the size from the item's earlier history bean is reused. If there is no such bean,
        // the size fields are left untouched.
        if (textView.fixedWidth != 0) {
            //设置宽高
            textBean.setFixedHeight(textView.fixedHeight);
            textBean.setFixedWidth(textView.fixedWidth);
        } else if (textView.getWidth() == 0 || textView.getHeight() == 0) {
            if (textBean != null && null != textStickerItem.historyBean) {
                textBean.setFixedHeight(textStickerItem.historyBean.getFixedHeight());
                textBean.setFixedWidth(textStickerItem.historyBean.getFixedWidth());
            }
        } else {
            textBean.setFixedHeight(textView.getHeight());
            textBean.setFixedWidth(textView.getWidth());
        }
        textBean.setAlreadyDragged(textView.alreadyDragged);
        textBean.setCompactLayout(textView.compactLayout);
        textBean.setNeedsReposition(textView.needsReposition);
        // The rotation comes from the sticker's angle argument, not from the view.
        textBean.setRotation(angle);
        textBean.setShadowAngle(textView.shadowAngle);
        textBean.setShadowDistance(textView.shadowDistance);
        textBean.setAuxIndex(textView.auxIndex);
        textBean.setEnableShadow(textView.enableShadow);
        textBean.setShadowAlphaValue(textView.shadowAlphaValue);
        textBean.setShadowRed(textView.shadowRed);
        textBean.setShadowGreen(textView.shadowGreen);
        textBean.setShadowBlue(textView.shadowBlue);
        textBean.setSecondaryText(textView.secondaryText);
        textBean.setAuxText(textView.auxText);
        textBean.setTranslationX(textView.getTranslationX());
        textBean.setTranslationY(textView.getTranslationY());
        Logger.log("textStickeBean = " + textBean.toString());
    }


    private void saveUserFavorite(){//保存用户偏好设置
        String key;
        // A random pattern background is saved with index 400, the same value the field starts
        // with.
        if(mIsRandomBg) mUserBgColorIndex=400;
        // isdiy is tested before isonepic, so diy wins if both are set.
        if(isdiy){
            key="key_favorite_diy";
        }else if(isonepic){
            key="key_favorite_one_pic";
        }else{
            key="key_favorite_collage";
        }
        UserFavoriteBean userFavoriteBean =new UserFavoriteBean();
        userFavoriteBean.setBgColorIndex(mUserBgColorIndex);
        userFavoriteBean.setBgType(historyDataBean.bgType);
        userFavoriteBean.setBgValue(historyDataBean.bgValue);
        userFavoriteBean.setMaxShowWidth(MaxShowWidth);
        userFavoriteBean.setMaxShowHeight(MaxShowHeight);
        userFavoriteBean.setRatio(historyDataBean.ratio);
        userFavoriteBean.setScale(historyDataBean.width, historyDataBean.height, scalepos);
        //保存
        Gson gson=new Gson();
        String favoriteJson=gson.toJson(userFavoriteBean);
        SharedPreferences sp=getSharedPreferences("user_favorite", MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(key, favoriteJson);
        if(!(isdiy||isonepic)){//collage
            // Collage-only keys are prefixed with the photo count, so three photos store "3_name"
            // and "3_index". uriList must be non-null here.
            edit.putString(uriList.size()+"_name", templateName);
            edit.putInt(uriList.size()+"_index", templateNumber);
            edit.putBoolean("key_collage_shadow", isShowShadow);
        }
        edit.apply();
    }




    /**
     * 设置镜像
     */
    private void selectstickerchange(final boolean b) {
        try {
            // A one-pic at scalepos 0 flips the pixels into a new bitmap, which replaces both the
            // one-pic display and the sticker bitmap and is saved to history.
            if (isonepic&&scalepos==0){
                Matrix matrix = new Matrix();
                if (b) {
                    // true mirrors left to right; false flips top to bottom.
                    matrix.setScale(-1, 1);
                } else {
                        matrix.setScale(1,-1);
                }
                Bitmap diybitmap = collageOperationView.getSelectdiysticker().getBitmap();
                int height = diybitmap.getHeight();
                int width = diybitmap.getWidth();
                Bitmap flipped = Bitmap.createBitmap(diybitmap, 0, 0, width, height, matrix, true);
                collageOperationView.setonepicshow(flipped);
                collageOperationView.getSelectdiysticker().setBitmap(flipped);
                saveDiyStickerHistoryImage(collageOperationView.getSelectdiysticker(),flipped);
            }else {
                BaseSticker diy = collageOperationView.getSelectdiysticker();
                if (diy==null){
                    if (isonepic){
                        // With no selection, a one-pic falls back to its first diy sticker. Other
                        // modes do nothing. A failed cast ends in the catch below.
                        diy = (ShadowFrameSticker) ((OldSticker) collageOperationView.getSurfaceView().getDiyStickers().get(0)).getSticker();
                    }else {
                        return;
                    }
                }
                // setScale replaces every value in this matrix, so the transform applied is a pure
                // flip.
                Matrix matrix = diy.getMatrix();
                if (b) {
                    matrix.setScale(-1, 1);
                } else {
                    matrix.setScale(1,-1);
                }
                if(AppUtils.appName.equals(AppUtils.fotoCollageAppName)&&(isdiy||isonepic)){
                    diy.transformAndSave(matrix);
                }else {
                    diy.transform(matrix);
                }
                //刷新数据
                collageOperationView.getSurfaceView().invalidate();
            }
            if(isonepic){
                // Posted to the handler so set_flip_mirror runs after the current call has
                // finished.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        set_flip_mirror(b);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    private void setMarginChange(int m) {
        Logger.log("setMarginChange");
        //剪切后 边宽对应
        historyDataBean.margin=m;
        if (m<0){
            return;
        }else if (m==100){
            return;
        }
        getSaveClickBean().setBorderClicked(true);
        if (collageOperationView != null )
            collageOperationView.setLayoutScale(m, true);
        AppUtils.getInstance().addLog("[Edit Menu Border] Margin "+m);
    }
    private void setPaddingChange(int p) {
        Logger.log("setPaddingChange");
        //剪切后 边宽对应
        historyDataBean.padding=p;
        if (p<0){
            return;
        }else if (p==100){
            return;
        }
        getSaveClickBean().setBorderClicked(true);
        collageOperationView.setAllpadding2(p);
        AppUtils.getInstance().addLog("[Edit Menu Border] Padding "+p);
    }
    private void setRoundChange(int r) {
        Logger.log("setRoundChange");
        //圆角数据
        historyDataBean.round=r;
        getSaveClickBean().setBorderClicked(true);
        // Layouts with rounding disabled always get 0.0009f, whatever r is. Otherwise r of 0 or
        // less gives 0.001f, and r=50 gives 0.25f.
        if (collageOperationView.getPuzzle().getLayoutInfo().isRoundDisabled()) {
            collageOperationView.setLayoutRound(0.0009f);
        } else {
            if (r <= 0) {
                collageOperationView.setLayoutRound(0.001f);
            } else collageOperationView.setLayoutRound( r/200f);
            AppUtils.getInstance().addLog("[Edit Menu Border] Round "+r/200f);
        }
    }
    /**
     * 点击背景颜色落实
     *
     * @param bg     bg
     * @param select select
     */
    private void setSingleColor(int bg, int select) {
        String hexString = getHexString(bg);
        BannerItem bannerItem = new BannerItem();
        bannerItem.setColor(hexString);

        collageOperationView.setBackground(bannerItem);
        mIsRandomBg = false;
        backBg.setColorBean(bannerItem);

    }

    private void setRandomBg(Bitmap bitmap, int mLastSelectedColor) {
        getSaveClickBean().setPatternClicked(true);
        // These flags are set even when no pattern bitmap is available yet.
        bgUriFlag=true;
        randomColor =mLastSelectedColor;
        // A null bitmap keeps the previously stored pattern. Nothing is applied until some bitmap
        // has been stored.
        if (bitmap!=null){
            randomBitmap = bitmap;
        }
        if (randomBitmap!=null){
            choose=true;
            Logger.log("图案bean "+getPatternBean());
            collageOperationView.applyPattern(randomBitmap,randomLayout,randomColor, getPatternBean());
            mIsRandomBg = true;
        }
    }

    private void setBlurBg(int selectedPos) {
        // The type is set to 6 for every position. Positions other than 1 to 5 change nothing
        // else.
        backBg.setType(6);
        switch (selectedPos) {
            case 1:
                // Position 1 shows the original bitmap without blur; positions 2 to 5 blur with
                // radius 1, 5, 10 and 20. mBgBackProgress mirrors that radius.
                collageOperationView.setBackground(BackgroundView.originalBitmap);
                mBgBackProgress=0;
                break;
            case 2:
                collageOperationView.applyBlurBitmap(BackgroundView.originalBitmap, 1);
                mBgBackProgress=1;
                break;
            case 3:
                collageOperationView.applyBlurBitmap(BackgroundView.originalBitmap, 5);
                mBgBackProgress=5;
                break;
            case 4:
                collageOperationView.applyBlurBitmap(BackgroundView.originalBitmap, 10);
                mBgBackProgress=10;
                break;
            case 5:
                collageOperationView.applyBlurBitmap(BackgroundView.originalBitmap, 20);
                mBgBackProgress=20;
                break;
        }
    }

    // Draft names get a running "-NN" suffix per day
    private void setNewDraftName(DraftBean bean) {
        SharedPreferences sp = getSharedPreferences("sp_draft_index_name", MODE_PRIVATE);
        // Same stored date means another draft today, so the running index goes up; any other date
        // restarts at 1. Single digits are zero-padded, so the third draft of a day gets "-03" and
        // the twelfth "-12".
        if (sp.getString("key_draft_date", "default date").equals(bean.getDate())) {
            int index = sp.getInt("key_draft_index", 0) + 1;
            String suffix = (index < 10 ? "-0" : "-") + index;
            bean.setName(bean.getName() + suffix);
            sp.edit().putInt("key_draft_index", index).apply();
        } else {
            // The first draft of a new date stores index 1, so the next draft that day is named
            // "-02".
            bean.setName(bean.getName() + "-01");
            sp.edit().putString("key_draft_date", bean.getDate()).putInt("key_draft_index", 1).apply();
        }
    }

    private void setProgress0bitmap(Uri uri, final List<Uri> mBgUrlList) {
        this.mBgUrlList=mBgUrlList;
        BitmapCropUtils.cropBitmap(TemplateCollageActivity.this, uri, sys_img_quality,new OnBitmapCropFinishListener() {
            @Override
            public void onBitmapCropFinish(Bitmap bitmap) {
                Logger.log("mBgUrlList 2 = "+TemplateCollageActivity.this.mBgUrlList.size());
                // Reads the field, not the argument, so the crop callback sees whichever list was
                // stored last. The filter runs only with adjustInfo set and exactly two entries,
                // and only that path updates blurBit.
                if (adjustInfo!=null&&TemplateCollageActivity.this.mBgUrlList.size()==2){
                    FilterUtils.runAsyncFilter(bitmap, adjustInfo.getFilterGroup(), new OnPostFilteredListener() {
                        @Override
                        public void postFiltered(Bitmap b) {
                            Logger.log("setFilter");
                            isChangeBlur=true;
                            collageOperationView.setBackground(b);
                            mIsRandomBg = false;
                            dismissProcessDialog();
                            clicktag = "img-postion-0";
                            bgUriFlag = true;
                            blurBit = b;
                        }
                    });
                }else {
                    isChangeBlur=true;
                    collageOperationView.setBackground(bitmap);
                    mIsRandomBg = false;
                    dismissProcessDialog();
                    clicktag = "img-postion-0";
                    bgUriFlag = true;
                }
            }
        });
    }
    private void setRulerValue() {
        try {
            float[] value = new float[9];
            ((OldSticker) collageOperationView.getSurfaceView().getDiyStickers().get(0)).getMatrix().getValues(value);
            if (ruler_height!=null){
                DecimalFormat decimalFormat = new DecimalFormat("#.00");
                // Index 0 of Matrix.getValues is MSCALE_X of the first diy sticker. For example,
                // 1.234 plus an offect of 0 formats as "1.23" and sets the ruler to 123.
                String format = decimalFormat.format(value[0]+offect);
                try{
                    // Some locales format the decimal point as a comma, which Float.valueOf
                    // rejects, so commas are swapped for dots first.
                    String format1 = format.replaceAll(",", ".");
                    float a	= Float.valueOf(format1);
                    ruler_height.setValue(100f*a);
                }catch (NumberFormatException e){
                    e.printStackTrace();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    private void setQuickButtonVisibility() {
        // Posted so the view has been measured before its size is read.
        collageOperationView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    List<OldSticker> diyStickers = collageOperationView.getSurfaceView().getDiyStickers();
                    Bitmap bitmap = diyStickers.get(0).getSticker().getBitmap();
                    // True when the view is at least as wide, relative to its height, as the first
                    // sticker's bitmap. A 1080x1080 view with an 800x1200 bitmap shows left and
                    // right and hides top and bottom.
                    boolean b = ((float) collageOperationView.getMeasuredWidth() / collageOperationView.getMeasuredHeight())
                            >= ((float) bitmap.getWidth() / bitmap.getHeight());
                    mButtonQuickLeft.setVisibility(b ? View.VISIBLE : View.GONE);
                    mButtonQuickRight.setVisibility(b ? View.VISIBLE : View.GONE);
                    mButtonQuickTop.setVisibility(b ? View.GONE : View.VISIBLE);
                    mButtonQuickBottom.setVisibility(b ? View.GONE : View.VISIBLE);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Centre and fill are never shown together. Both views are looked up once and then reused.
     */
    private void setQuickCenterVisibility(boolean isfalse) {
        if (mButtonQuickCenter == null) {
            mButtonQuickCenter = findViewById(ViewIds.quick_center);
        }
        mButtonQuickCenter.setVisibility(isfalse ? View.VISIBLE : View.GONE);
        if (mButtonQuickFill == null) {
            mButtonQuickFill = findViewById(ViewIds.quick_fill);
        }
        mButtonQuickFill.setVisibility(isfalse ? View.GONE : View.VISIBLE);
    }
    private void setMirror0rFilp(String imgPath,boolean mirror) {
        Bitmap bitmap = BitmapCache.readBitmap(imgPath);
        // A bitmap missing from the cache is skipped silently.
        if (bitmap==null) return;
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Matrix m = new Matrix();
        if (mirror){
            Logger.log("222222");
            m.setScale(-1,1);
        }else {
            Logger.log("333333");
            m.setScale(1,-1);
        }
        Bitmap flipped = Bitmap.createBitmap(bitmap, 0, 0, w, h, m, true);//翻转
        // The flip overwrites the same cache path, and both bitmaps are recycled afterwards, so
        // neither can be drawn again.
        BitmapCache.overwriteBitmap(imgPath,flipped);
        bitmap.recycle();
        flipped.recycle();
        Logger.log("i = "+flipMirrorIndex++ + "   " +imgPath);
    }
    private void sendFirebase() {
        SaveClickBean saveClickBean = getSaveClickBean();
        try {
            // Items are numbered from 1 up to getItemCount inclusive, and empty slots are skipped.
            for (int i=1;i<=saveClickBean.getItemCount();i++){
                String s = saveClickBean.getItem(i);
                if (s!=null){
                    FirebaseAnalytics instance = EventLogger.getAnalytics();
                    Bundle bundle=new Bundle();
                    if (isdiy){
                        bundle.putString("save_diy", s);
                    }else if (isonepic){
                        bundle.putString("save_onepic", s);
                    }else {
                        bundle.putString("save_collage", s);
                    }
                    instance.logEvent(EventLogger.MTD_SAVE, bundle);
                }
            }
        } catch (Exception e) {
            puzzles.get(templateNumber).getLayoutInfo().isRoundDisabled();
            e.printStackTrace();
        }
    }
    private void setFirebase(String s) {
        try {
            Logger.log("clickName " + s);
            if (isdiy){
                EventLogger.logEvent(EventLogger.EventParam.Event_Click.toString(), EventLogger.EventParam.DiyCollage.toString(), s);
            }else if (isonepic){
                EventLogger.logEvent(EventLogger.EventParam.Event_Click.toString(), EventLogger.EventParam.OneRenreNex.toString(), s);
            }else {
                EventLogger.logEvent(EventLogger.EventParam.Event_Click.toString(), EventLogger.EventParam.Collage.toString(), s);
            }
            AppUtils.getInstance().addLog("[Edit Menu]"+s);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void setCrashLog(StickerItem sticker) {
        try {
            String sticker_file_name = "";
            if (sticker.getPath().contains("stickers/")){
                // The name is the path up to the first "_", after the first "/" when it contains
                // "stickers/". "stickers/heart_01.png" gives "heart". A path without "_" throws,
                // and no event is sent.
                sticker_file_name = sticker.getPath().substring(sticker.getPath().indexOf("/")+1,sticker.getPath().indexOf("_"));
            }else {
                sticker_file_name = sticker.getPath().substring(0,sticker.getPath().indexOf("_"));
            }
            FirebaseAnalytics instance = EventLogger.getAnalytics();
            Bundle bundle=new Bundle();
            if (isdiy){
                bundle.putString("diy", sticker_file_name);
            }else if (isonepic){
                bundle.putString("onepic", sticker_file_name);
            }else {
                bundle.putString("collage", sticker_file_name);
            }
            instance.logEvent(EventLogger.MTD_SELECT, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs outside the try, so this log is written even when the event fails.
        AppUtils.getInstance().addLog("[Edit Stciker] selected "+sticker.getPath());
    }
    private void setCropBit(Bitmap bitmap) {
        Bitmap cropped = getOnepiccropandflip(bitmap);
        if (cropped==null) return;
        if (scalepos==0){
            // Layout size is read before and after changesize so sticker rects are rescaled only
            // when the crop actually changed the layout.
            float old_width = CollageLayoutUtils.layoutWidth;
            float old_height = CollageLayoutUtils.layoutHeight;
            // changesize must run before the new layout size is read and before updateLayout.
            changesize(cropped.getWidth(),cropped.getHeight());
            float new_width = CollageLayoutUtils.layoutWidth;
            float new_height = CollageLayoutUtils.layoutHeight;
            collageOperationView.applyLayoutSize();
            collageOperationView.setonepicshow(cropped);
            collageOperationView.getSelectdiysticker().setBitmap(cropped);
            if ((old_height!=new_height)||(old_width!=new_width)){
                collageOperationView.setStickerTransformRect(old_width,old_height,new_width,new_height);
            }
        }else{
            ShadowFrameSticker cureentsticker = collageOperationView.getSelectdiysticker();
            if (cureentsticker==null){
                String string = getString(StringIds.no_sticker_selected);
                Toast.makeText(getApplicationContext(), string, Toast.LENGTH_SHORT).show();
                return;
            }
            if (cureentsticker == null || cropped == null){
                return;
            }
            // Half the size difference keeps the new bitmap centred in the old sticker. A 600 px
            // sticker with a 400 px crop gives dw 100. Integer division drops odd halves, and a
            // larger crop gives a negative offset.
            int dw = (cureentsticker.getWidth() - cropped.getWidth()) / 2;
            int dh = (cureentsticker.getHeight() - cropped.getHeight()) / 2;
            //重新赋值
            cureentsticker.setBitmap(cropped);
            // Equal sizes need no offset or refresh.
            if (dw != 0 || dh != 0) {
                cureentsticker.setMoved(true, dw, dh);
                collageOperationView.syncSelectedDiy();
            }
        }
        if (isonepic){
            setStickerMoved(true);
        }
        if(AppUtils.appName.equals(AppUtils.fotoCollageAppName)&&(isdiy||isonepic)){
            // Only the part before the first dot is kept, so "img.v2.jpg" becomes "img.png". The
            // sticker's fileName then points at the PNG just written.
            String fileNameNew = collageOperationView.getSelectdiysticker().fileName.split("\\.")[0]+".png";
            String cacheDirPath = AppUtils.cachePath;
            String saveImgPath = cacheDirPath + "/" + fileNameNew;
            BitmapCache.saveBitmap(saveImgPath,cropped, Bitmap.CompressFormat.PNG,AppUtils.jpegQuality);
            collageOperationView.getSelectdiysticker().fileName = fileNameNew;
        }
        collageOperationView.getSurfaceView().invalidate();
    }

    private void setFilter() {
        getFilterGroup();
        if (adjustInfo != null) {
            // The source is also kept in AppUtils.overlayBitmap.
            Bitmap srcBit = AppUtils.overlayBitmap = BitmapCache.readBitmap(AppUtils.onePicCacheName);
            FilterUtils.runAsyncFilter(srcBit, adjustInfo.getFilterGroup(), new OnPostFilteredListener() {
                @Override
                public void postFiltered(Bitmap bitmap1) {
                    Logger.log("setFilter");
                    if (bitmap1==null) return;
                    List<OldSticker> diyStickers = collageOperationView.getSurfaceView().getDiyStickers();
                    // The filtered bitmap is copied before crop and flip, so a blurred background
                    // is built from the whole filtered image.
                    Bitmap onepbit = bitmap1.copy(Bitmap.Config.ARGB_8888,true);
                    if (diyStickers.size() > 0) {
                        bitmap1=getOnepiccropandflip(bitmap1);

                        diyStickers.get(0).getSticker().setBitmap(bitmap1);
                        saveDiyStickerHistoryImage((ShadowFrameSticker) diyStickers.get(0).getSticker(),bitmap1);
                        if (scalepos==0){
                            collageOperationView.setonepicshow(bitmap1);
                        }
                        // Only background type 4 is re-blurred. A null list and a two-entry list
                        // are treated alike; any other list size leaves the background unchanged.
                        if (backBg.getType()==4){
                            if (mBgUrlList==null){
                                blurBit=onepbit;
                                // Progress 0 rebuilds the background from bguri instead of
                                // blurring the filtered photo.
                                if (bgprogress==0){
                                    getFilterGroup();
                                    setProgress0bitmap(bguri,mBgUrlList);
                                }else {
                                    collageOperationView.applyBlurBitmap(onepbit,bgprogress);
                                }
                            }else if (mBgUrlList!=null&&mBgUrlList.size()==2){
                                blurBit=onepbit;
                                if (bgprogress==0){
                                    getFilterGroup();
                                    setProgress0bitmap(bguri,mBgUrlList);
                                }else {
                                    collageOperationView.applyBlurBitmap(onepbit,bgprogress);
                                }
                            }
                        }
                        collageOperationView.getSurfaceView().invalidate();
                    }
                }
            });
        }
    }
    /**
     * Sets the moved flag on the surface view's transform panel.
     */
    private void setStickerMoved(boolean moved_grid){
        collageOperationView.getSurfaceView().getImageTransformPanel().moved=moved_grid;
    }
    /**
     * flipMirrorIndex is reset before the five sources are processed in this fixed order, each
     * with the same mirror flag.
     */
    private void set_flip_mirror(boolean mirror){
        flipMirrorIndex=0;
        setMirror0rFilp(AppUtils.adjustImageName,mirror);
        setMirror0rFilp(BitmapCache.cutoutBitmap,mirror);
        setMirror0rFilp(BitmapCache.stickerBitmap,mirror);
        setMirror0rFilp(BitmapCache.frameBitmap,mirror);
        setMirror0rFilp(BitmapCache.patternBitmap,mirror);
    }


    private void setimgs(final boolean haschange) {


        // Without photos nothing is cropped, so no callback runs.
        if (uriList == null || uriList.size() == 0) return;
        // The crop size depends on both the quality setting and how many photos are in the
        // collage.
        int iconCollageCropSize = getIconCollageCropSize(sys_img_quality, uriList.size());
        BitmapCropUtils.cropMultiBitmap(
                this,
                (List) uriList.clone(),
                iconCollageCropSize,
                new BitmapCropper.Callback() {
                            @Override
                            public void onMultiBitmapCropSuccess(List<Bitmap> list) {
                                if (!haschange) {
                                    // The icon list is initialised before resetAdapter() because
                                    // it may still be null here.
                                    if (iconListView == null) initrec();
                                    iconListView.resetAdapter();
                                    // The item listener is created once and reused on later crops.
                                    if (onSelectPositionListener == null) {
                                        onSelectPositionListener = new CollageAdapter.OnItemClickListener() {
                                            @Override
                                            public void onClickPosition(View v, final int position) {
                                                // The clicked view's tag must be a Boolean. A true
                                                // tag shows the pro button row instead of the normal
                                                // one.
                                                if ((Boolean) v.getTag()) {
                                                    bottombtPro.setVisibility(View.VISIBLE);
                                                    bottombt.setVisibility(View.GONE);
                                                } else {
                                                    bottombtPro.setVisibility(View.GONE);
                                                    bottombt.setVisibility(View.VISIBLE);
                                                }

                                                setTemplateCollage(position);
                                            }
                                        };
                                    }
                                    // The stem keeps its trailing dot, so "a/b/heart.json" gives
                                    // "heart." and the contains() check below won't match a longer
                                    // name such as "heart2". Puzzle names are template paths, so
                                    // the stem comes from the current template's path.
                                    String path = CollageTemplateManager.getInstance(getApplication()).getTemplates(uriList.size()).get(templateNumber).getFilePath();
                                    String name = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf(".") + 1);
                                    Logger.log("选中的name " + name);
                                    // The first puzzle whose name contains the stem wins. If none
                                    // match, templateNumber keeps its previous value.
                                    for (int i = 0; i < puzzles.size(); i++) {

                                        String iconname = puzzles.get(i).getName();
                                        if (iconname.contains(name)) {
                                            templateNumber = i;
                                            break;
                                        }
                                    }
                                    iconListView.initData(uriList.size(), list, templateNumber, onSelectPositionListener, puzzles);

                                }else {
                                  // On a change, the puzzle list is rebuilt from the templates for
                                  // the current photo count. The icon list is refreshed only if it
                                  // already exists.
                                  List<CollageTemplateItem> diys =  CollageTemplateManager.getInstance(getApplication()).getTemplates(uriList.size());

                                    if(puzzles!=null){
                                        // The old list is emptied before a new one is assigned, so
                                        // anything still holding the old reference sees no
                                        // puzzles.
                                        puzzles.clear();
                                    }
                                    puzzles=new ArrayList<>();
                                    PuzzleLoader loader = new PuzzleLoader();
                                    for (CollageTemplateItem item : diys) {

                                        PuzzleBuilder builder = new PuzzleBuilder(getApplication(), getResources().getDimensionPixelOffset(TemplateItem.itemOffset));
                                        loader.parse(item.getLayoutData(), builder);
                                        LayoutPuzzle puzzle = builder.build();
                                        // The icon path is built from the photo count and the
                                        // template file's base name. For example, with 3 photos
                                        // and "templates/3/t05.json" it becomes
                                        // "collage_icon/3/t05.png".
                                        puzzle.setIconPath("collage_icon/" + uriList.size() + File.separator + item.getFilePath().substring(item.getFilePath().lastIndexOf("/") + 1, item.getFilePath().lastIndexOf(".")) + ".png");
                                        puzzles.add(puzzle);
                                    }
                                    if(iconListView!=null) {
                                        iconListView.setPreviewData(list, uriList.size(), puzzles);
                                    }
                                }
                            }


                            @Override
                            public void onMultiBitmapCropFail() {

                            }

                            @Override
                            public void onMultiBitmapCropStart() {

                            }
                        });
    }

    private void setlocalvalue() {
        if (!isdiy&&!isonepic) {
            SharedPreferences.Editor editor = getSharedPreferences(
                    localvalue, MODE_PRIVATE).edit();

            // The key is the photo count as a string and the value is the chosen template index.
            // Nothing is written in diy or single-picture mode.
            editor.putInt(String.valueOf(uriList.size()), templateNumber);

            // commit() writes synchronously on the calling thread.
            editor.commit();
        }

    }
    private void showCollageGuide() {
        if (mGuideLayout == null) {
            mGuideLayout = findViewById(ViewIds.guideLayout);
            mGuideLottie = findViewById(ViewIds.guideLottie);
            mGuideText1 = findViewById(ViewIds.guideText1);
            mGuideText2 = findViewById(ViewIds.guideText2);
            mGuideTextNext = findViewById(ViewIds.guideTextNext);
            mGuideButton = findViewById(ViewIds.guideButton);
            mGuideText1.setTypeface(AppUtils.iconTypeface);
            mGuideText2.setTypeface(AppUtils.titleTypeface);
            mGuideTextNext.setTypeface(AppUtils.bodyTypeface);
            mGuideButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The button steps through two pages. The first tap switches to the reset
                    // page; the second fades the guide out and stores the shown flag.
                    if (isGuideNext) {
                        ViewPropertyAnimatorCompat animator = ViewCompat.animate(mGuideLayout);
                        animator.alpha(0f);
                        animator.setDuration(100);
                        animator.withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                mGuideLayout.setVisibility(View.GONE);
                            }
                        });
                        // The flag is stored only after both pages have been passed.
                        CameraErrorStore.putValue(TemplateCollageActivity.this, "show_collage_guide", "show_collage_guide", true);
                    } else {
                        mGuideText1.setText(StringIds.resetTitle);
                        mGuideText2.setText(StringIds.resetBody);
                        mGuideLottie.setAnimation("lottie/guide_reset.json");
                        mGuideLottie.playAnimation();
                        isGuideNext = true;
                    }
                }
            });
        }
        // This resets on every call, so reopening the guide always starts on the swap page. The
        // click listener is bound only once, when the views are first looked up.
        isGuideNext = false;
        mGuideText1.setText(StringIds.swapTitle);
        mGuideText2.setText(StringIds.swapBody);
        mGuideLottie.setAnimation("lottie/guide_swap.json");
        mGuideLottie.playAnimation();
        mGuideLayout.setAlpha(1);
        mGuideLayout.setVisibility(View.VISIBLE);
    }

    private void showFilterLayout() { // 显示滤镜界面.
        // The adjust list is built on first open; otherwise it is hidden, so the filter page
        // always shows first.
        if (adjustbar == null) {
            initadjustlist();
        } else {
            adjustbar.setVisibility(View.GONE);
        }
        addFilterView();
        filter = (SmartRadioButton) findViewById(ViewIds.filterTab);
        adjust = (SmartRadioButton) findViewById(ViewIds.adjustTab);
        adjust.setCheck(false);
        filter.setCheck(true);

        filtermenu_container.setVisibility(View.VISIBLE);
        toorBar.setVisibility(View.GONE);
        // The tab and button listeners are rebound each time the filter layout is shown.
        filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adjust.setCheck(false);
                filter.setCheck(true);
                if (adjustbar != null) adjustbar.setVisibility(View.GONE);
                addFilterView();
            }
        });
        adjust.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toorBar.setVisibility(View.GONE);
                adjust.setCheck(true);
                filter.setCheck(false);
                if (filterView != null) filterView.setVisibility(View.GONE);
                addFilterAdjustView();
            }
        });
        findViewById(ViewIds.listMenuClose)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hidelistmenu();
                    }
                });
        findViewById(ViewIds.proButton)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flag is set before leaving for the purchase screen, just as before
                        // opening the gallery.
                        mUserClick = true;
                        AppUtils.openBuyPro(TemplateCollageActivity.this);
                    }
                });
    }
    private void showQuickButtonLayout() {
        if (mQuickButtonLayout == null) {
            mQuickButtonLayout = findViewById(ViewIds.quickButtonLayout);
        }
        mQuickButtonLayout.setVisibility(View.VISIBLE);
    }
    private void showSelectPhotoFragment() { // 显示选择照片界面.
        Intent intent = new Intent(this, GalleryActivity.class);
        // The result comes back to onActivityResult under REQUEST_SELECT_PHOTO_QUICK.
        intent.putExtra("start_activity_key", 3);
        intent.putExtra("start_activity_from_other", true);
        intent.putExtra("AD", false);
        mUserClick = true;
        startActivityForResult(intent, REQUEST_SELECT_PHOTO_QUICK);
    }

    private void showCropDialog() {


        mPopIsShow = true;

        // The first child of the content view serves as the anchor for showAtLocation.
        View decorView = ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
        // The popup and its option listeners are created only on the first call. Later calls just
        // show it again at the same offset.
        if (mCropPop == null) {

            int mWidth = getResources().getDisplayMetrics().widthPixels;

            // The popup spans the full screen width and is 60dp tall; at density 3 that is 180 px.
            mCropPop = new PopupWindow(mWidth, (int) ((60f) * AppUtils.density));
            View view = View.inflate(this, LayoutIds.cropPopLayout, null);
            ImageView mCrop = view.findViewById(ViewIds.cropOptionCrop);
            ImageView mShape = view.findViewById(ViewIds.cropOptionShape);
            ImageView mMirr = view.findViewById(ViewIds.cropOptionMirror);
            ImageView mFlip = view.findViewById(ViewIds.cropOptionFlip);

            mCropPop.setContentView(view);
            mCropPop.setOutsideTouchable(false);
            mCropPop.setFocusable(false);
            mCropPop.setBackgroundDrawable(getResources().getDrawable(DrawableIds.popupBackground));
            mCropPop.setAnimationStyle(DrawableLoader.popupAnimStyle);
            // The y offset lifts the popup above both the bottom menu and the navigation bar.
            mCropPop.showAtLocation(decorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, bottommenu.getHeight() + getNavigationBarHeight());

            mCrop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setFirebase("Crop Crop");
                    hideCropPop();
                    croppic(false);
                }
            });

            mShape.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setFirebase("Crop Shape");
                    hideCropPop();
                    croppic(true);
                    // DiyType is set after croppic(true) has been called, not before.
                    DiyType = NewCutoutActivity.DIY.ONEPIC;
                }
            });
            mMirr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setFirebase("Mirror");

                    // Mirror and flip each toggle their own flag. selectstickerchange gets true
                    // for mirror and false for flip.
                    mirror=!mirror;
                    selectstickerchange(true);
                }
            });
            mFlip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setFirebase("Flip");
                    flip=!flip;
                    selectstickerchange(false);
                }
            });
        } else {
            // Only the position is logged on re-show. Its offset is recomputed from the current
            // menu height.
            mCropPop.showAtLocation(decorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, bottommenu.getHeight() + getNavigationBarHeight());
            Logger.log("bottommenu.getHeight() + getNavigationBarHeight()  " + (bottommenu.getHeight() + getNavigationBarHeight()));
        }
        bottomBarView.scrollToEnd();
    }

    private void showSinglePicBar(boolean isDiy) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) singleparent.getLayoutParams();
        // The bar takes the size of whichever bottom panel is currently visible.
        if (scaleparent != null && scaleparent.getVisibility() == View.VISIBLE) {
            layoutParams.width = scaleparent.getWidth();
            layoutParams.height = scaleparent.getHeight();
        } else if (bottomparent != null && bottomparent.getVisibility() == View.VISIBLE) {
            layoutParams.width = bgView.getWidth();
            layoutParams.height = bgView.getHeight();
        } else if (patternparent != null && patternparent.getVisibility() == View.VISIBLE) {
            layoutParams.width = patternView.getWidth();
            layoutParams.height = patternView.getHeight();
        } else if (frameparent != null && frameparent.getVisibility() == View.VISIBLE) {
            layoutParams.width = framerlayout.getWidth();
            layoutParams.height = framerlayout.getHeight();
        } else if (stickerparent != null && stickerparent.getVisibility() == View.VISIBLE) {
            layoutParams.width = stickerView.getWidth();
            layoutParams.height = stickerView.getHeight();
        } else if (menuparent != null && menuparent.getVisibility() == View.VISIBLE) {
            layoutParams.width = menuparent.getWidth();
            layoutParams.height = menuparent.getHeight();
        } else if (filterparent != null && filterparent.getVisibility() == View.VISIBLE) {
            layoutParams.width = filterparent.getWidth();
            // The filter panel uses a fixed 150dp height instead of its measured height.
            layoutParams.height = AppUtils.dip2px(150f);
        } else if (framercolorrl_all_new != null && framercolorrl_all_new.getVisibility() == View.VISIBLE) {
            layoutParams.width = framercolorrl_all_new.getWidth();
            layoutParams.height = framercolorrl_all_new.getHeight();
        } else {
            // When no panel is visible, the bar spans the full width at 60dp.
            layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = AppUtils.dip2px(60f);
        }
        // These flags record that a hint animation was visible when the single-picture bar opened.
        if (lottie_adjust.getVisibility() == View.VISIBLE) {
            lottie_adjust.setVisibility(View.GONE);
            restore_pattern_adjust = true;
            AnimationHelper.hideAnimated(lottie_adjust, handler);
        }
        if (lottie_collage_adjust_re.getVisibility() == View.VISIBLE) {
            lottie_collage_adjust_re.setVisibility(View.GONE);
            restore_template_adjust = true;
            AnimationHelper.hideAnimated(lottie_collage_adjust_re, handler);
        }
        singleparent.setLayoutParams(layoutParams);
        isShowSingleBar = true;
        // The bar's size is updated even when returning early. The early return only skips
        // rebuilding a bar that is already present and visible.
        if (isDiy) {
            if (singlePicBarView_diy != null && singleparent.getVisibility() == View.VISIBLE) {
                return;
            }
        } else if (singlePicBarView != null && singleparent.getVisibility() == View.VISIBLE) {
            return;
        }
        // Bars of either kind are removed first, so singleparent holds at most one bar child.
        if (singlePicBarView != null) {
            singleparent.removeView(singlePicBarView);
            singlePicBarView = null;
            singlePicBarView = null;
        }
        if (singlePicBarView_diy != null) {
            singleparent.removeView(singlePicBarView_diy);
            singlePicBarView_diy = null;
        }
        if (framercolorrl.getVisibility() == View.VISIBLE) {
            showframercolorOne();
        }
        if (isDiy) {
            try {
                createSinglePicBardiy();
                // Editing defaults to true when there is no operation view or no selected diy
                // sticker.
                boolean editable = collageOperationView != null && collageOperationView.getSelectdiysticker() != null
                        ? collageOperationView.getSelectdiysticker().isEditable() : true;
                singlePicBarView_diy.setFilterVisible(editable);
            } catch (Exception e) {
                AppUtils.getCrashLog().record("CREATE SINGLEPIC BAR " + e);
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            singleparent.addView(singlePicBarView_diy, params);
        } else {
            createSinglePicBar();
            if (collageOperationView != null) {
                collageOperationView.showOverlay();
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            singleparent.addView(singlePicBarView, params);
        }
        AnimationHelper.showAnimated(singleparent, handler);
        if (!isDiy) {
            // This listener is attached only for the non-diy bar. The selection is cleared and the
            // bar hidden only while it is shown, but setChangeImage(false) runs on every tap.
            collageLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.log("isShowSingleBar  =" + isShowSingleBar);
                    if (isShowSingleBar) {
                        isShowSingleBar = false;
                        collageOperationView.restoreCollage();
                        hideSinglePicBar();
                    }
                    collageOperationView.getCollageView().setChangeImage(false);
                }
            });
        }
    }

    private void showframercolor() {
        initFrameColorAll();
        // The frame colour panel opens at a height of 140dp.
        hideAllView(framercolorrl_all_new, AppUtils.dip2px(140f), ResourceCategory.Border);
        AnimationHelper.showSlideUp(framercolorrl_all_new, handler);
    }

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
            if (selectdiysticker.getFilter() != null) {
                AdjustFilterActivity.currentFilter = selectdiysticker.getFilter().getEditInfo();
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
                    bitmapCropper.init(getApplicationContext(), selectdiysticker.getSourceUri(), selectdiysticker.getFilter().getSize());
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
                AdjustFilterActivity.currentFilter = item.getEditInfo();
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
                    if (backBg.getPatternBitmap() != null) {
                        collageOperationView.applyPattern(backBg.getPatternBitmap(), backBg.getPatternWidth(), backBg.getPatternHeight(), backBg.getPatternScale());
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
                if ("brush".equals(s.getSticker().tag)) {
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
        collageOperationView.getSurfaceView().releaseSelection();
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
        // The sticker screen that the makeup picker opens reads its input under adjustImageName.
        BitmapCache.put(AppUtils.adjustImageName, AppUtils.overlayBitmap);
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
            // The AI cut screen reads its input under bitmapKey.
            BitmapCache.put(AppUtils.bitmapKey, AppUtils.overlayBitmap);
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
                    List<LayoutImageView> list = collageOperationView.getPuzzle().getImageLayouts();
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
                        Tem_BrushActivity.brushPathList = null;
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
                        Tem_BrushActivity.brushPathList = null;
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
                        Tem_BrushActivity.brushPathList = null;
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
            adjustBarLayout = new midatix.github.com.base_libs.view.adjustbar.AdjustBarView(AppUtils.applicationContext);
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
                adjustBarLayout.getAdjust_seek_bar().setSpecialImage(true, sewenBit);
            } else if (pos == 4) {
                if (seektouchbackcolor == null) {
                    seektouchbackcolor = BitmapRecycler.decodeResource(getResources(), ColorIds.seekbar_color);
                }
                adjustBarLayout.getAdjust_seek_bar().setSpecialImage(true, seektouchbackcolor);
            } else if (pos == 6 || pos == 7 || pos == 8) {
                if (seektouchback == null) {
                    seektouchback = BitmapRecycler.decodeResource(getResources(), ColorIds.seekbar_touch_back);
                }
                adjustBarLayout.getAdjust_seek_bar().setSpecialImage(true, seektouchback);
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
                adjustBarLayout.showValue(0);
            } else {
                if (bean.getMax() == 200) {
                    adjustBarLayout.showValue(bean.getProgress() / 2);
                    adjustBarLayout.setProgress(bean.getProgress());
                } else {
                    adjustBarLayout.setmax(bean.getMax());
                    adjustBarLayout.showValue(bean.getProgress());
                    adjustBarLayout.setProgress(bean.getProgress());
                }
            }
            adjustBarLayout.setCentertv(bean.getLabel());
            adjustBarLayout.setAdjust_seek_bar(new SeekBarView.OnSeekProgressListener() {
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
                            adjustBarLayout.showValue(progress / 2);
                        } else {
                            adjustBarLayout.showValue(progress);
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
                if (isonepic) {
                    AppUtils.overlayBitmap = BitmapCache.getBitmap(AppUtils.onePicCacheName);
                }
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
        gpuImage.setImage(s);
        gpuImage.setFilter(u.getEditInfo().getFilterGroup());
        s = gpuImage.getBitmapWithFilterApplied();
        return s;
    }

    /**
     * Slides the adjust bar down by its own height over 300 ms, then shows the filter menu again.
     * Does nothing when no bar is attached.
     */
    public void hidefor200() {
        if (adjustBarLayout == null) {
            return;
        }
        try {
            TranslateAnimation hiddenAction = new TranslateAnimation(0, 0,
                    0, adjustBarLayout.getHeight());
            hiddenAction.setDuration(300);
            hiddenAction.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                    // Stays true while the bar is sliding, so other code can tell that an
                    // animation is running.
                    isAnimation = true;

                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    isAnimation = false;
                    filtermenu_container.setVisibility(View.VISIBLE);
                    // A second call made before this one ends starts its own animation. Whichever
                    // ends first clears the field, so the later end finds it null and skips this
                    // block.
                    if (adjustBarLayout != null) {
                        adjustBarLayout.setVisibility(View.GONE);
                        filter_adjust_container.setVisibility(View.GONE);
                        // Clearing the field makes later calls return early until a new bar is
                        // assigned.
                        adjustBarLayout = null;
                    }

                }
            });
            adjustBarLayout.startAnimation(hiddenAction);
        } catch (Exception e) {
            e.printStackTrace();
            isAnimation = false;
            if (adjustBarLayout == null) {
                return;
            }
            adjustBarLayout.setVisibility(View.GONE);
            filter_adjust_container.setVisibility(View.GONE);
            adjustBarLayout = null;
            filtermenu_container.setVisibility(View.VISIBLE);
        }
    }
    public void initFrameColorAll() {
        framercolorbt_all_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(framercolorrl_all_new==null){
                    return;
                }
                // A click only hides the colour panel in diy mode while the panel is showing.
                if (isdiy && framercolorrl_all_new.getVisibility() == View.VISIBLE) {
                    hiddenframecolor();

                }
            }
        });
        framer_color_seekbar_all_new.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (coloradapter_all_new != null) {
                    int colorIndex = coloradapter_all_new.getSelectedColor();
                    // The width scales with progress, e.g. density 2 and progress 20 give 2 * 1.5
                    // * 20 / 20 = 3.
                    float width = AppUtils.density * 1.5f * framer_color_seekbar_all_new.getProgress() / 20.0f;
                    collageOperationView.applyFrameToAll(colorIndex, width);
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // The adapter and layout manager are set up only once. Repeat calls still replace the
        // click and seek listeners.
        if (coloradapter_all_new == null) {
            coloradapter_all_new = new ColorAdapter(this);
            coloradapter_all_new.setColorChangeListener(new ColorAdapter.ColorChangeListener() {
                @Override
                public void change(int index) {
                    if (framer_color_seekbar_all_new == null) {
                        return;
                    }
                    // A negative index means no colour is chosen, so the frame is left unchanged.
                    if (index >= 0) {
                        float width = AppUtils.density * 1.5f * framer_color_seekbar_all_new.getProgress() / 20.0f;
                        collageOperationView.applyFrameToAll(ColorAdapter.colors[index], width);
                        getSaveClickBean().setFrameClicked(true); //边框
                    }
                }
            });
            colorrec_all_new.setAdapter(coloradapter_all_new);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            colorrec_all_new.setLayoutManager(linearLayoutManager);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent pdata) {
        super.onActivityResult(requestCode, resultCode, pdata);
        Intent data = pdata;
        // Cleared for every result, before any request code is looked at.
        AppUtils.thumbBitmap = null;

        // Runs before the data check, so the preview reloads even when request 113 returns no
        // Intent.
        if (isCollage && requestCode == 113) {
            if (filterView != null) {
                filterView.reloadPreview();
            }
        }


        // Restores the adjusted image that branches 10 and 3568 backed up before opening the
        // cutout screen. This runs on every result while mIsDiyCrop is true, before the data
        // check.
        if (isonepic && mIsDiyCrop) {
            Bitmap bit = BitmapCache.get(AppUtils.cacheBackupName);
            if (bit != null) {
                BitmapCache.put(AppUtils.adjustImageName, bit);
            }

        }
        // Handled before the data check because a purchase result carries nothing in the Intent.
        if (requestCode == AppUtils.requestCodeSub && resultCode == AppUtils.requestCodeBuy) {
            SubscriptionManager.subscribed = true;
            if (SubscriptionManager.hasAnyPurchase(this)) {
                hideAd();
                btn_template_pro.setVisibility(View.GONE);
                findViewById(ViewIds.proBadge).setVisibility(View.GONE);
                findViewById(ViewIds.proHint).setVisibility(View.GONE);
                findViewById(ViewIds.proUnlockedView).setVisibility(View.VISIBLE);
                filterbottombt.setVisibility(View.VISIBLE);
                if (patternLayout != null) {
                    patternLayout.refreshPattern();
                }
                if (framerlayout != null) {
                    framerlayout.refreshCategories();
                }
                if (bgView != null) {
                    bgView.onSelectionCleared();
                }


            }
        }
        // Reopens the picker for any result of request 1033, cancelled or not, with or without
        // data.
        if (requestCode == 1033) {
            startchoosepic(false);
        }


        // Every branch below reads the Intent, so a missing one ends handling here.
        if (data == null) {
            return;
        }

        if (requestCode == 3) {
            Uri uri = Uri.parse(data.getStringExtra("select_single_result_key"));
            Logger.log("添加图片 " + uri.toString());

            onHasSelected(uri);


        } else if (requestCode == 4) {
            if (this.isdiy) {
                Uri uri = Uri.parse(data.getStringExtra("select_single_result_key"));
                if (uri != null) {
                    if (uriList == null) {
                        uriList = new ArrayList<>();
                    }
                    uriList.add(uri);
                    MediaCache.selectedUris.add(uri);
                    // The bar is marked full one image before the padding count: with padding 10
                    // it fills at the ninth image.
                    if (uriList.size() == AppUtils.padding - 1) {
                        if (bottomBarView != null)
                            bottomBarView.setisfull(true);
                    }

                    collageOperationView.setUriList(uriList);
                    recyAppUriList(uriList);
                    getSaveClickBean().setPhotoChanged(true);
                } else {
                    Toast.makeText(FotoCollageApplication.appContext,
                            "The image does not exist!", Toast.LENGTH_LONG).show();
                }
            } else {

                Uri uri = Uri.parse(data.getStringExtra("select_single_result_key"));
                Logger.log("添加图片 " + uri.toString());

                // Unlike the DIY branch, this one needs uriList to exist already.
                uriList.add(uri);
                if (uriList.size() > 1) {
                    AppUtils.isTablet = true;
                }
                MediaCache.selectedUris.add(uri);
                getSaveClickBean().setPhotoChanged(true);
                resetPuzzle();
                if (null != bottomBarView && null != uriList && 0 != uriList.size()) {
                    bottomBarView.updateMode(uriList.size(), templateNumber, true);


                    // The shadow is hidden only at exactly 20 images.
                    if (uriList.size() == 20) {
                        bottomBarView.showShadow = false;
                    } else {

                        bottomBarView.showShadow = true;
                    }

                    // -1 means no stored template number, so the default is used. The list must
                    // scroll and select only after the number is settled.
                    templateNumber = getlocalvalue();
                    if (templateNumber == -1) {
                        templateNumber = getdefultnum();
                    }
                    iconListView.scrollToItem(templateNumber);//列表移动到指定位置
                    iconListView.setSelected(templateNumber);

                    iniPuzzle(1);
                    setimgs(true);
                    refreshIcoList(true);
                    recyAppUriList(uriList);
                }
            }
        } else if (requestCode == 3569 && data != null) {
            final Uri uri = data.getData();
            if (uri != null) {
                showProcessDialog();
                BitmapLoader.load(TemplateCollageActivity.this, uri, sys_img_quality, new OnBitmapCropFinishListener() {
                    @Override
                    public void onBitmapCropFinish(Bitmap bitmap) {


                        // Runs when the load finishes; the progress dialog opened before the load
                        // is closed here.
                        isChangeBlur = true;

                        collageOperationView.setBackground(bitmap);
                        BackgroundView.setBitmap(bitmap);

                        bgprogress = 0;
                        dismissProcessDialog();

                        clicktag = "img-postion-" + 0;
                        bgUriFlag = true;
                        backBg.setBackgroundBitmap(bitmap);
                        bguri = uri;
                        getSaveClickBean().setBackgroundChanged(true);
                        try {
                            if (uri == null) {
                                return;
                            }

                            if (bgView != null) {
                                bgView.stopBannerPage();
                            }


                        } catch (Exception e) {

                            e.printStackTrace();
                        }
                    }
                });


            } else {
                Toast.makeText(FotoCollageApplication.appContext,
                        "The image does not exist!", Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == 0) {
            getSaveClickBean().setStickerChanged(true);
            ArrayList<String> list = data.getStringArrayListExtra("data");
            addDiySticker(list);
            if (bgView != null) {
                bgView.hidePatternPage();
            }
        } else if (requestCode == 1111 && resultCode == TemplateCollageActivity.RESULT_OK) {
            getSaveClickBean().setBrushChanged(true);
            // DIY results with both positions at -1 take the bitmap from the DIY brush screen
            // instead.
            mBitmap = Tem_BrushActivity.cachedBrush;
            if (isdiy && historyDataBean.posY == -1 && historyDataBean.posX == -1) {
                mBitmap = Tem_BrushActivity_diy.cachedBitmap;
            }

            if (mBitmap == null) {
                return;
            }

            float topx = data.getFloatExtra("topx", -1);
            float topy = data.getFloatExtra("topy", -1);
            float allx = data.getFloatExtra("allx", -1);
            float ally = data.getFloatExtra("ally", -1);

            // A missing "topx" extra reads as -1 and the bitmap goes in as a plain sticker;
            // otherwise it is placed with the given coordinates.
            if (topx == -1) {
                collageOperationView.addStickerImage(ResourceItem.IconSource.CACHE, "", mBitmap, topx, topy, false, 1, "");
            } else {
                collageOperationView.addBrushBitmap(mBitmap, topx, topy, allx, ally);
            }
            // The static handoff bitmaps are dropped once used, so the next result cannot add them
            // again.
            if (isdiy && historyDataBean.posY == -1 && historyDataBean.posX == -1) {
                Tem_BrushActivity_diy.cachedBitmap = null;
            }
            Tem_BrushActivity.brushSticker = null;

            List<BrushBase> paths;
            if (isdiy) {
                paths = Tem_BrushActivity_diy.brushPathList;
            } else {
                paths = Tem_BrushActivity.brushPathList;
            }

            if (paths != null) {

                // A set, so each brush type and host is logged once per result: five strokes from
                // one host give one event. The first matching type sets the prefix; anything else
                // is "other".
                HashSet<String> hashSet = new HashSet<>();
                for (BrushBase path : paths) {
                    String hostName = "other";
                    if (path instanceof BrushStroke) {
                        hostName = "shape_";
                    } else if (path instanceof SimpleBrush) {
                        hostName = "color_";
                    } else if (path instanceof PatternBrush) {
                        hostName = "bg_";
                    } else if (path instanceof PreparedBrush) {
                        hostName = "dotted_";
                    } else if (path instanceof Pager) {
                        hostName = "highlight_";
                    } else if (path instanceof PixelBrush) {
                        hostName = "mosaic_";
                    } else if (path instanceof FullWidthBrush) {
                        hostName = "colorful_";
                    }
                    BrushHost brushHost = path.getHost();
                    if (brushHost != null) {
                        hostName += brushHost.getHostName();
                    }
                    hashSet.add(hostName);
                }

                for (String hostName : hashSet) {
                    EventLogger.logEvent(EventLogger.EventParam.Event_Click.toString(), EventLogger.EventParam.Brush.toString(), hostName);
                }


            }

            // The static bitmap references were just dropped; the collection request is only a
            // hint to the runtime.
            Runtime.getRuntime().gc();
            Runtime.getRuntime().runFinalization();


        } else if (requestCode == 113) {
            if (resultCode == Activity.RESULT_OK) {
                changeselbit(false);
            }
        } else if (requestCode == 20000) {
            // The filter screen of the bottom bar; a one-picture result already came back through
            // the "AddFilterFinish" event.
            if (resultCode == Activity.RESULT_OK && !isonepic) {
                changeselbit(false);
            }


        } else if (requestCode == 114 && resultCode == Activity.RESULT_OK) {


            UriBitmapItem uribitm = null;
            try {
                if (isonepic) {


                    Bitmap bitmap = BitmapCache.get(BitmapCache.cropResultKey);

                    if (isonepic && scalepos == 0) {

                        collageOperationView.setonepicshow(bitmap);
                    }
                    ShadowFrameSticker selectdiysticker = collageOperationView.getSelectdiysticker();
                    if (selectdiysticker == null) {
                        // With no selected sticker the cropped bitmap is recycled at once, so
                        // nothing may keep a reference to it after this return.
                        bitmap.recycle();
                        return;
                    }
                    uribitm = collageOperationView.getSelectdiysticker().getFilter();
                    uribitm.setCropRect(new Rect(CropImageView.D0));
                    saveDiyStickerHistoryImage(selectdiysticker, bitmap);
                    selectdiysticker.setBitmap(bitmap);
                    BitmapCache.put(AppUtils.onePicCacheName, bitmap); // what the one-picture tools hand on
                    OldSticker first = collageOperationView.getSurfaceView().getDiyStickers().get(0);
                    float stickerwidth = first.getWidth();
                    float stickerheight = first.getHeight();
                    Matrix matrix = new Matrix();
                    // Centre the first DIY sticker in the layout: a 1000x800 layout and a 600x400
                    // sticker give a translation of (200, 200). get(0) needs at least one DIY
                    // sticker.
                    matrix.setTranslate((CollageLayoutUtils.layoutWidth - stickerwidth) / 2, (CollageLayoutUtils.layoutHeight - stickerheight) / 2);
                    first.setBaseMove(matrix);
                    first.applyMove(new Matrix());
                    collageOperationView.getSurfaceView().invalidate();

                    collageOperationView.syncSelectedDiy();
                    if (scalepos == 0) {

                        // Sizes are read before and after changesize so the sticker rects can be
                        // rescaled from the old layout to the new one; they are only moved when a
                        // side changed.
                        float oldWidth = CollageLayoutUtils.layoutWidth;
                        float oldHeight = CollageLayoutUtils.layoutHeight;
                        changesize(bitmap.getWidth(), bitmap.getHeight());
                        float newWidth = CollageLayoutUtils.layoutWidth;
                        float newHeight = CollageLayoutUtils.layoutHeight;
                        collageOperationView.applyLayoutSize();
                        collageOperationView.setonepicshow(bitmap);
                        collageOperationView.getSelectdiysticker().setBitmap(bitmap);
                        if (oldHeight != newHeight || oldWidth != newWidth) {
                            collageOperationView.setStickerTransformRect(oldWidth, oldHeight, newWidth, newHeight);
                        }

                        StickerFitUtils.fitToSizeCentered(collageOperationView, (int) newWidth, (int) newHeight);
                    }

                    // The path is copied and the static cleared, so a later crop result that
                    // leaves it null sets no path.
                    if (CropImageView.E0 != null) {
                        uribitm.setCropPath(new Path(CropImageView.E0));
                        CropImageView.E0 = null;
                    } else {
                        uribitm.setCropPath(null);
                    }


                    // The bottom bar keeps the border type in the range 0 to 3.
                    if (CropForOnepicActivity.u && AppUtils.appName.equals(AppUtils.inSquareAppName) && isonepic) {
                        Logger.log("crop " + CropForOnepicActivity.u);

                        changeonepicborder();
                        bottomBarView.setBordertype(bordertype % 4);
                        bottomBarView.refresh();
                    } else {
                        bottomBarView.refresh();
                    }
                    return;
                }
                if (isdiy) {//这里是添加diy贴纸的bitmap
                    if (collageOperationView.getSelectdiysticker() == null) {
                        return;
                    }
                    uribitm = collageOperationView.getSelectdiysticker().getFilter();

                    uribitm.setCropRect(new Rect(CropImageView.D0));
                    Logger.log(CropImageView.E0 == null);
                    if (CropImageView.E0 != null) {
                        uribitm.setCropPath(new Path(CropImageView.E0));
                        CropImageView.E0 = null;
                    } else {
                        uribitm.setCropPath(null);
                    }

                    if (CropForOnepicActivity.u && AppUtils.appName.equals(AppUtils.inSquareAppName) && isonepic) {
                        Logger.log("crop " + CropForOnepicActivity.u);
                        // changeonepicborder sees 3, and the stored value ends at 4, which the bar
                        // shows as 4 % 4 = 0.
                        bordertype = 4 - 1;
                        changeonepicborder();
                        bordertype = 4;
                        bottomBarView.setBordertype(bordertype % 4);
                        bottomBarView.refresh();
                    } else {
                        bottomBarView.refresh();
                    }

                } else {
                    if (collageOperationView != null && getselectlayout() != null) {
                        LayoutImageView selectlayout = getselectlayout();


                        if (selectlayout != null) {
                            uribitm = (UriBitmapItem) selectlayout.getBitwithuri();

                            uribitm.setCropRect(new Rect(CropImageView.D0));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            // uribitm stays null when no branch above found a target or one of them threw, and
            // then nothing is applied.
            if (uribitm == null) {
                return;
            }


            Bitmap getbit;
            if (NewCutoutActivity.DIY.DIY_COLLAGE == DiyType) {
                getbit = BitmapCache.get(AppUtils.adjustImageName);
            } else {
                getbit = BitmapCache.get(AppUtils.adjustImageName);
            }
            if (getbit == null) {
                return;
            }

            // Mirror and flip state start over for the newly applied bitmap.
            mirror = false;
            flip = false;


            Logger.log(getbit.getWidth() + "  " + getbit.getHeight());

            //这里分为以上图片和diy 图片处理
            if (isdiy) {
                ShadowFrameSticker selectdiysticker = collageOperationView.getSelectdiysticker();
                Bitmap returnbit = getbit;
                // Downscale only when the bitmap is more than twice the sticker in both sides. The
                // smaller ratio keeps the aspect: a 300x200 sticker and a 1200x1000 bitmap give
                // min(0.25, 0.2) = 0.2, so 240x200.
                if (getbit.getWidth() > selectdiysticker.getWidth() * 2 && getbit.getHeight() > selectdiysticker.getHeight() * 2) {

                    try {
                        int bitmapwidth = getbit.getWidth();
                        int bitmapheight = getbit.getHeight();


                        float scale = Math.min((selectdiysticker.getWidth()) / (float) (bitmapwidth),
                                (selectdiysticker.getHeight()) / (float) (bitmapheight));

                        Matrix matrix = new Matrix();
                        matrix.setScale(scale, scale);
                        returnbit = Bitmap.createBitmap(getbit, 0, 0, bitmapwidth, bitmapheight, matrix, true);

                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
                try {

                    List<OldSticker> stickers = collageOperationView.getSurfaceView().getDiyStickers();

                    for (OldSticker sticker : stickers) {
                        if (sticker.getContent() instanceof ShadowFrameSticker && sticker.getContent() == selectdiysticker) {
                            Matrix displayMatrix = sticker.getStickerMatrix();

                            float[] matrixValue = new float[9];
                            displayMatrix.getValues(matrixValue);
                            // matrixValue[0] is the X scale entry of the display matrix; with
                            // rotation it also carries the cosine, so a turned sticker can fall
                            // under 0.4 without being small. A sticker under the limit is enlarged
                            // by 1.6, e.g. 0.3 becomes 0.48.
                            if (matrixValue[0] < 0.4f) {        //当贴纸缩放过小，再替换图片时，自动调大为正常显示值
                                Matrix scalematrix = new Matrix();
                                scalematrix.setScale(1.6f, 1.6f);
                                sticker.applyScale(scalematrix);
                            }

                        }
                    }
                } catch (Exception e) {

                }

                // Only DIY collage stickers are drawn without a border.
                if (NewCutoutActivity.DIY.DIY_COLLAGE == DiyType) {
                    selectdiysticker.setDrawBorder(false);
                } else {
                    selectdiysticker.setDrawBorder(true);
                }

                ShadowFrameSticker shadowFrameSticker = selectdiysticker;
                if (shadowFrameSticker == null) {
                    String string = getString(StringIds.noStickerSelected);
                    Toast.makeText(getApplicationContext(), string, Toast.LENGTH_SHORT).show();
                    return;
                }

                // Integer half of the size gap centres the bitmap in the sticker: 300x200 with
                // 240x200 gives an offset of 30, 0. A zero offset skips setOffset below.
                int paddingX = (shadowFrameSticker.getWidth() - returnbit.getWidth()) / 2;
                int paddingY = (shadowFrameSticker.getHeight() - returnbit.getHeight()) / 2;
                shadowFrameSticker.setBitmap(returnbit);

                if (AppUtils.appName.equals(AppUtils.fotoCollageAppName) && (isdiy || isonepic)) {
                    // Only the part before the first dot is kept, so "a.jpg" becomes "a.png" and
                    // "a.b.jpg" becomes "a.png".
                    String[] split = shadowFrameSticker.fileName.split("\\.");
                    String fileName = split[0] + ".png";
                    BitmapCache.save(AppUtils.cachePath + "/" + fileName, returnbit, Bitmap.CompressFormat.PNG, AppUtils.jpegQuality);
                    shadowFrameSticker.fileName = fileName;
                }
                if (paddingX != 0 || paddingY != 0) {
                    shadowFrameSticker.setMoved(true, paddingX, paddingY);
                    collageOperationView.syncSelectedDiy();
                }
                collageOperationView.getSurfaceView().invalidate();
            } else {

                if (collageOperationView != null) {
                    try {
                        Bitmap returnbit = getfilterbit(getbit, uribitm);
                        LayoutImageView layout = getselectlayout();

                        // Flips are applied again so a mirrored cell keeps its orientation after
                        // the new bitmap replaces the old one.
                        if (layout.getMirrorH()) {
                            returnbit = BitmapRecycler.flipBitmapH(returnbit);
                        }

                        if (layout.getMirrorV()) {
                            returnbit = BitmapRecycler.flipBitmapV(returnbit);
                        }

                        if (layout != null) {
                            layout.setSave(true);
                            // Any failure in filtering, flipping or applying is logged and the
                            // cell keeps its old bitmap.
                            layout.applyBitmap(returnbit, layout.getDisplayMatrix());
                            uribitm.setCropRect(new Rect(CropImageView.D0));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        } else if (requestCode == SIZE_PICK_fordiy) {


            // Same handling as the DIY path of request 4, except the Uri comes from getData().
            Uri uri = data.getData();
            Logger.log("相册回调 " + uri);
            if (uri != null) {
                if (uriList == null) {
                    uriList = new ArrayList<>();
                }
                uriList.add(uri);
                if (uriList.size() == AppUtils.padding - 1) {
                    if (bottomBarView != null)
                        bottomBarView.setisfull(true);
                }

                collageOperationView.setUriList(uriList);
                recyAppUriList(uriList);
                getSaveClickBean().setPhotoChanged(true);
            } else {

                Toast.makeText(FotoCollageApplication.appContext,
                        "The image does not exist!", Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == 236 && resultCode == Activity.RESULT_OK) {
            // 1 is used when the result has no "num" extra.
            int number = data.getIntExtra("num", 1);
            Logger.log(number);
            instaTextView.applyFontIndex(number);
        } else if (data != null && requestCode == 10) {
            Logger.log("修剪回调");
            Uri uri = data.getData();

            // Before the cutout screen opens, the adjusted single image is backed up so it can be
            // restored when that screen returns.
            Intent intent = new Intent(getApplicationContext(), NewCutoutActivity.class);
            intent.putExtra("uri", uri.toString());
            intent.putExtra("type", NewCutoutActivity.DIY.DIY.name());

            if (isonepic) {
                Bitmap adjustImage = BitmapCache.get(AppUtils.adjustImageName);
                if (adjustImage != null) {
                    BitmapCache.put(AppUtils.cacheBackupName, adjustImage);
                    mIsDiyCrop = true;
                }

            }
            mUserClick = true;
            // The cutout result comes back as 4132, which opens the pattern page.
            startActivityForResult(intent, 4132);
        } else if (data != null && requestCode == 4132) {    //用户切割图案回来
            Logger.log("图案");
            if (bgView != null) {
                bgView.showPatternPage();
            }
        } else if (requestCode == 3568) {
            Uri uri = data.getData();
            if (uri == null) {
                return;
            }
            Intent intent = new Intent(getApplicationContext(), NewCutoutActivity.class);
            intent.putExtra("uri", uri.toString());
            intent.putExtra("type", NewCutoutActivity.DIY.DIY.name());
            if (isonepic) {

                Bitmap adjustImage = BitmapCache.get(AppUtils.adjustImageName);
                if (adjustImage != null) {
                    BitmapCache.put(AppUtils.cacheBackupName, adjustImage);
                    mIsDiyCrop = true;
                }

            }
            mUserClick = true;
            startActivityForResult(intent, 4132);
        } else if (requestCode == 1283) {
            Uri bgUri = data.getData();
            Intent intent = new Intent(TemplateCollageActivity.this, NewCutoutActivity.class);
            intent.putExtra("uri", bgUri.toString());
            intent.putExtra("type", NewCutoutActivity.DIY.DIY.name());
            // This cutout result comes back as 1284, whose path is added as a sticker.
            startActivityForResult(intent, 1284);
        } else if (requestCode == 3567) {
            Uri mUri = data.getData();

            if (mUri == null) {
                return;
            }
            Intent intent = new Intent(TemplateCollageActivity.this, NewCutoutActivity.class);
            intent.putExtra("uri", mUri.toString());
            intent.putExtra("type", NewCutoutActivity.DIY.DIY.name());
            startActivityForResult(intent, 1284);

        } else if (requestCode == 1284) {
            // stickerView may be null, and then the cutout path is not added.
            String path = data.getStringExtra("data");
            if (stickerView != null)
                stickerView.addSticker2(path, true);

        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template_collage);
        AppUtils.showBanner = true;
        RemoteConfigLoader.initOnlineResources();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(Color.BLACK);
        }

        StickerListView.loadStrings(this);
        square_top_bar = (RelativeLayout) findViewById(R.id.square_top_bar);

        AppUtils.getInstance().logEvent("[Edit] Start");
        FontManager.refreshTypefaces();
        FontManager.getInstance().loadDefaultFonts();
        EventBus.getDefault().register(this);
        StickerHistory.getInstance(this);
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        initDraft();
        // The key string must match the sender's extra exactly, or the square-camera path is never
        // taken.
        isInSquareCamera = intent.getBooleanExtra("isInSquaeCamera", false);

        isdiy = intent.getBooleanExtra(AppUtils.isDiyKey, false);
        isonepic = intent.getBooleanExtra(AppUtils.isOnePicKey, false);
        isCollage = intent.getBooleanExtra(AppUtils.isCollageKey, false);

        // These are static flags, so they are reset at the start of each editor session rather
        // than kept from a previous one.
        StickerController.diyEnabled = isdiy;
        StickerController.redrawPending = false;
        CollageState.changeImage = false;

        historyJsonPath = AppUtils.cachePath + "/history.txt";


        // The views must exist before either branch below, because later steps post to and search
        // inside collageOperationView.
        iniView();

        // A value of zero or less means the width has not been measured yet.
        if (AppUtils.screenWidth <= 0) {
            AppUtils.screenWidth = ScreenUtils.getScreenWidth(AppUtils.applicationContext);
        }


        // When restoring and the history file is missing, loadHistoryError runs and onCreate stops
        // here. The quick buttons, guide, ads and toolbar setup below are then skipped.
        if(mFromHistory){
            File jsonFile = new File(historyJsonPath);
            if (!jsonFile.exists()) {
                loadHistoryError();
                return;
            }
            sNeedSaveImage = false;
            doHistory();
        }else {
            sNeedSaveImage = true;
            historyDataBean = new HistoryDataBean();


            // -1 means no template or ratio has been chosen yet.
            historyDataBean.templateIndex = -1;
            historyDataBean.ratioIndex = -1;
            // && binds tighter than ||. The condition is true either for the photo-editor app with
            // exactly one selected picture, or for any square-camera launch.
            if (AppUtils.appName.equals(AppUtils.photoEditorAppName) && GalleryActivity.selectedUris.size() == 1
                    || isInSquareCamera) {
                isonepic = true;
            } else {
                isonepic = intent.getBooleanExtra(AppUtils.isOnePicKey, false);
            }
            if (isonepic) {
                historyDataBean.editMode = 1;
            }
            if (Intent.ACTION_SEND.equals(action) && type != null) {
                if (type.startsWith("image/")) {
                    Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                    if (uri == null) {
                        Toast.makeText(this, StringIds.loadImageFailed, Toast.LENGTH_LONG).show();
                        finish();
                        return;
                    }else {
                        string_uris = new ArrayList<String>();
                        string_uris.add(uri.toString());
                        uriList = new ArrayList<>();
                        for (int i = 0; i < string_uris.size(); i++) {
                            uriList.add(Uri.parse(string_uris.get(i)));
                        }
                        isonepic = true;

                        mIsFromSend = true;
                    }

                }
            } else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null) {
                ArrayList<Uri> uris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
                if (uris == null) {
                    Toast.makeText(this, StringIds.loadImageFailed, Toast.LENGTH_LONG).show();
                    finish();
                    return;
                }else {
                    string_uris = new ArrayList<>();
                    // At most 20 shared images are considered. For example, 25 shared items give
                    // 20 candidates, and fewer remain after the extension filter.
                    int maxValue = Math.min(20, uris.size());
                    for (int i = 0; i < maxValue; i++) {
                        Uri inUri = uris.get(i);
                        String realPath = UriUtils.getRealPath(this, inUri);
                        // The extension match is case-sensitive, so a path ending in ".JPG" is
                        // dropped. Items whose real path cannot be resolved are dropped too.
                        if (realPath != null &&
                                (realPath.endsWith(".jpg") || realPath.endsWith(".png")
                                        || realPath.endsWith(".jpeg") || realPath.endsWith(".gif"))) {
                            string_uris.add(inUri.toString());
                        }
                    }

                    if (string_uris.size() == 0) {
                        Toast.makeText(this, StringIds.loadImageFailed, Toast.LENGTH_LONG).show();
                        finish();
                        return;
                    }
                    uriList = new ArrayList<>();
                    for (String uri : string_uris) {
                        uriList.add(Uri.parse(uri));
                    }
                    mIsFromSend = true;
                }
            } else {
                ArrayList<String> srcUris;
                if (isonepic) {
                    uriList = new ArrayList<>();
                    Uri uri ;
                    // Source of the single picture: the photo-editor app uses the first gallery
                    // selection, the square camera passes it as a string extra, and any other
                    // caller uses the intent data.
                    if (AppUtils.appName.equals(AppUtils.photoEditorAppName)) {
                        uri = GalleryActivity.selectedUris.get(0);
                    } else if(isInSquareCamera) {
                        uri = Uri.parse(intent.getStringExtra("uri"));
                    } else{
                        uri = intent.getData();
                    }
                    Logger.log("uri:" + uri);
                    uriList.add(uri);
                    recyAppUriList(uriList);
                } else {
                    srcUris = intent.getStringArrayListExtra("uris");
                    string_uris = srcUris;
                    // The "uris" extra is only checked for being non-empty. The pictures
                    // themselves are taken from GalleryActivity.selectedUris.
                    if (string_uris == null || string_uris.size() == 0) {
                        finish();
                        return;
                    }
                    // This is a shallow copy, so changes to uriList do not alter the gallery's
                    // static list.
                    uriList = (ArrayList<Uri>) GalleryActivity.selectedUris.clone();
                    recyAppUriList(uriList);
                }
                if (uriList == null || uriList.size() == 0) {
                    //Parameters error, return to index
                    AppUtils.getInstance().logEvent("[Error] Template Load uri");
                    if (AppUtils.appName.equals(AppUtils.collageMakerAppName)) {
                        Intent intent1 = new Intent();
                        // NEW_TASK together with CLEAR_TASK empties the back stack, so Back from
                        // the index screen cannot return to this editor.
                        intent1.setAction("collagemaker_index").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent1);
                        finish();
                    } else if (AppUtils.appName.equals(AppUtils.photoEditorAppName)) {
                        Intent intent1 = new Intent();
                        intent1.setAction("photoeditor_index").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent1);
                        finish();
                    } else if (AppUtils.appName.equals(AppUtils.fotoCollageAppName)) {
                        Intent intent1 = new Intent();
                        intent1.setAction("fotocollage_index").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent1);
                        finish();
                    } else if (AppUtils.appName.equals(AppUtils.inSquareAppName)) {
                        Intent intent1 = new Intent();
                        intent1.setAction("insquare_index").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent1);
                        finish();
                    } else if (AppUtils.appName.equals("YouCollage")) {
                        Intent intent1 = new Intent();
                        intent1.setAction("youcollage_index").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent1);
                        finish();
                    } else if (AppUtils.appName.equals(AppUtils.squareQuickAppName)) {
                        Intent intent1 = new Intent();
                        intent1.setAction("squarelite_index").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent1);
                        finish();
                    }
                    return;
                }
            }

            loadUserFavorite();

            // A draft keeps its own scale, so the user's favorite scale applies only to new edits.
            if (!mFromDraft && mUserScalePos != 400) {
                doUserFavoriteScale();
            } else {
                initScale();
            }

            backBg = new BackgroundBean();

            if (!isdiy && !isonepic) {
                // -1 means no stored template; the default number is used instead.
                templateNumber = getlocalvalue();

                Logger.log("template " + templateNumber);
                if (templateNumber == -1) {
                    templateNumber = getdefultnum();
                }
                SharedPreferences sp = getSharedPreferences("user_favorite", Context.MODE_PRIVATE);
                // This is reached when a share intent carried a non-image type.
                if(uriList == null){
                    loadHistoryError();
                    return;
                }
                // Favorites are keyed by picture count. For example, 3 pictures read "3_name" and
                // "3_index". A non-empty name overrides templateNumber, with the index defaulting
                // to 0, and marks the template as the user's own.
                String fav_name = sp.getString(uriList.size() + "_name", "");
                templateName = fav_name;
                if (!"".equals(fav_name)) {
                    templateNumber = sp.getInt(uriList.size() + "_index", 0);
                    mIsUserTemplate = true;
                }
            }
        }

        // This static mirrors single-picture mode and is cleared again in onDestroy.
        StickerView.scaleLogEnabled = isonepic;

        if (StickerView.scaleLogEnabled) {
            // The quick buttons are set up half a second later on the UI thread, after onCreate
            // has returned.
            collageOperationView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    initQuickButton();
                }
            }, 500);
        }

        if (isdiy && !isonepic) {
            // The floating editor button starts fully transparent and gone. onShow places and
            // fades it in; onHidden fades it out.
            final View newEditorView = collageOperationView.findViewById(R.id.new_editor_layout);
            newEditorView.setAlpha(0.f);
            newEditorView.setVisibility(View.GONE);
            sNewEditorOnHidden = false;
            newEditorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickNewEditor();
                }
            });
            collageOperationView.transformPanel.setTouchListener(new StickerView.OnHelperListener() {

                @Override
                public void onHidden() {
                    // The start action sets the flag and the end action clears it. Any onHidden
                    // calls during the 100 ms fade are ignored.
                    if (sNewEditorOnHidden) {
                        return;
                    }
                    // An open single-picture bar is closed first, unless mIsNotCloseSingleBar asks
                    // to keep it.
                    if (null != singlePicBarView_diy && !mIsNotCloseSingleBar) {
                        clickNewEditor();
                    }
                    final ViewPropertyAnimatorCompat alphaAnim = ViewCompat.animate(newEditorView);
                    alphaAnim.alpha(0.f);
                    alphaAnim.setDuration(100);
                    alphaAnim.withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            newEditorView.setVisibility(View.GONE);
                            sNewEditorOnHidden = false;
                        }
                    });
                    alphaAnim.withStartAction(new Runnable() {
                        @Override
                        public void run() {
                            sNewEditorOnHidden = true;
                        }
                    });
                }

                @Override
                public void onShow(float x, float y, BaseSticker sticker) {
                    if (mIsNotCloseSingleBar) {
                        return;
                    }
                    if (null != singlePicBarView_diy) {
                        clickNewEditor();
                    }
                    // The button is placed 24dp up and left of the touch point. For example, at
                    // density 3 the offset is 72px, so a touch at (300, 500) puts it at (228,
                    // 428).
                    int padding = AppUtils.dpToPx(24.0f);
                    newEditorView.setTranslationX(x - padding);
                    newEditorView.setTranslationY(y - padding);
                    newEditorView.setVisibility(View.VISIBLE);

                    // A new show cancels the hidden state so a later onHidden can fade the button
                    // again.
                    sNewEditorOnHidden = false;
                    ViewPropertyAnimatorCompat alphaAnim = ViewCompat.animate(newEditorView);
                    alphaAnim.alpha(1.f);
                    alphaAnim.setDuration(100);
                }
            });
        }

        initCollageGuide();
        AdHelper.attach(this);
        initAd();
        // These statics are shared across screens, so each editor session resets them.
        AppUtils.isTablet=false;
        CollageState.mixMode = false;
        addLongAragAlertView();
        initFrameLayoutIcon();
        initButton();
    }


    @Override
    protected void onDestroy() {
        // Statics outlive the activity. Each one that can hold a bitmap, adapter, context or
        // listener is cleared here, so this screen's objects are not kept after destruction.
        StickerView.scaleLogEnabled = false;
        BitmapCache.clear();
        mobi.alriro.module_bgview.newbgview.BgBannerCatalog.bannerItems=null;
        BackgroundLoader.current=null;
        StickerUtils.current=null;
        BannerUtils.current=null;
        DownloadManager.context = null;
        filterPreview = null;
        CropForOnepicActivity.u = false;
        AdjustFilterActivity.currentFilter=null;
        mobi.alriro.module_bgview.newbgview.BackgroundView.originalBitmap=null;
        if (nativeView != null) {
            nativeView.removeAllViews();
            nativeView.destroyDrawingCache();
        }
        if (scaleLayout != null) {
            scaleLayout = null;
        }
        if (collageOperationView != null) {
            collageOperationView.releaseResources();
            collageOperationView.destroyDrawingCache();
        }
        if (bottomBarView != null) {
            bottomBarView.release();
            bottomBarView.destroyDrawingCache();
        }
        bottomBarView = null;
        iconListView = null;
        adjustBarView = null;
        if (filterView != null) {
            filterView.release();
            filterView.destroyDrawingCache();
        }
        filterView = null;
        if (framerlayout != null) {
            framerlayout.release();
            framerlayout.destroyDrawingCache();
        }
        framerlayout = null;
        if (bgView != null) {
            bgView.releaseAdapter();
            bgView.destroyDrawingCache();
        }
        bgView = null;

        if (patternLayout != null) {
            patternLayout.release();
            patternLayout = null;
        }

        if (instaTextView != null) {
            SetColorView.chooseListener = null;
            instaTextView.release();
            instaTextView.destroyDrawingCache();
        }

        instaTextView = null;
        AppUtils.thumbBitmap = null;

        if (backBg != null) {
            backBg.release();
        }
        backBg = null;
        randomBitmap = null;
        // d is the static array itself, so these writes reset BackgroundState.values[0] and [1].
        int[] d = BackgroundState.values;
        d[0] = 0;
        d[1] = 0;
        // Pending posts are removed so delayed work cannot touch views that are already released.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        CropImageView.D0 = null;
        saveClickBean = null;


        // The check makes unregistering a no-op when the subscriber is not registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // The shared base dimension is restored from this screen's resources.
        FotoCollageApplication.baseDimension = getResources().getDimension(R.dimen.baseDimen);

        if(adView != null){
            adView.removeAllViews();
            adView = null;
        }
        super.onDestroy();
        destoryEditAd();
    }

      @Subscribe
    public void onEventMainThread(Map<String, Object> mapData) {
        String type = (String) mapData.get("type");
        if (type != null) {
            if (type.equals("AddStickerFinish")) {
                // For "AddStickerFinish", "value" must hold a Boolean; only true triggers
                // changeselbit.
                boolean tools = (Boolean) mapData.get("value");

                if (tools) {
                    changeselbit(true);
                }
            } else if (type.equals("AddFilterFinish")) {
                changeOnepicFilter();
            } else if (type.equals("refresh_text_bit")) {
                StickerTextView view = (StickerTextView) mapData.get("text_sticker_view");
                List<OldSticker> list = collageOperationView.getSurfaceView().getStickers();
                // The loop walks backwards so remove(i) never shifts an element that has not been
                // checked yet. Every sticker that is not tagged "fordiy" is cast to
                // TextStickerItem, so those must all be text items.
                for (int i = list.size() - 1; i >= 0; i--) {
                    // The constant is on the left, so a null tag counts as "not fordiy" instead of
                    // throwing.
                    if (!"fordiy".equals(list.get(i).getData().tag) && view == ((TextStickerItem) list.get(i).getData()).textView) {
                        list.remove(i);
                        Logger.log(" i  = " + i);
                    }
                }
                Logger.log("view.getText() = " + view.getText().toString());
                // The edited text sticker is re-added only when its text is not blank. A blank
                // edit leaves it removed.
                if (!TextUtils.isEmpty(view.getText().toString().trim())) {
                    try {
                        addTextStick(view);
                    } catch (Exception e) {
                        Logger.log(e);
                    }
                }
            } else if (type.equals("addMaterial")) {
                ResourceCategory category = (ResourceCategory) mapData.get("value");

                if (category == ResourceCategory.Bg) {
                    if (bgView != null) {
                        bgView.updateBannerBean();
                    }
                } else if (category == ResourceCategory.Sticker) {
                    if (stickerView != null) {
                        stickerView.refresh();
                        // The cached banner is dropped after a sticker refresh.
                        BannerUtils.current = null;
                    }
                } else if (category == ResourceCategory.Font) {
                    FontManager.refreshTypefaces();
                    if (instaTextView != null) {
                        instaTextView.refresh();
                    }
                }
            } else if (type.equals("updateMaterial")) {
                ResourceCategory category = (ResourceCategory) mapData.get("value");
                if (category == ResourceCategory.Bg) {
                    if (bgView != null) {
                        bgView.reloadBackgrounds();
                    }
                } else if (category == ResourceCategory.Sticker) {
                    if (stickerView != null) {
                        stickerView.refreshTabs();
                    }
                } else if (category == ResourceCategory.Font) {
                    FontManager.refreshTypefaces();
                    if (instaTextView != null) {
                        instaTextView.refresh();
                    }
                }
            } else if (type.equals("skipMaterial")) {
                ResourceCategory category = (ResourceCategory) mapData.get("value");
                String iconData = (String) mapData.get("icon");
                if (category == ResourceCategory.Bg) {
                    if (bgView != null) {
                        bgView.selectTabByIcon(iconData);
                    }
                } else if (category == ResourceCategory.Sticker) {
                    if (stickerView != null) {
                        stickerView.selectTab(iconData);
                    }
                } else if (category == ResourceCategory.Pattern) {
                    // The background loader is initialised before a pattern is selected by its
                    // icon.
                    BackgroundLoader.init(AppUtils.applicationContext);
                    if (patternView != null) {
                        patternView.selectPattern(iconData);
                    }
                    if (bgView != null) {
                        bgView.selectTabByIcon(iconData);
                    }
                } else if (category == ResourceCategory.Font) {
                }
            } else if (type.equals("updateBottomButton")) {
                bottomBarView.reloadData();
            }
        }
    }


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
            collageOperationView.restoreCollage();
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
            PuzzleLoader collector = new PuzzleLoader();
            for (CollageTemplateItem item : items) {
                // Each template gets its own factory, since build() produces one puzzle per
                // factory.
                PuzzleBuilder factory = new PuzzleBuilder(getApplication(), this.getResources().getDimensionPixelOffset(Dimens.itemSpacing));
                collector.parse(item.getLayoutData(), factory);
                LayoutPuzzle puzzle = factory.build();
                // Icon path from the template file name. With 3 images and path "x/t5.json", it
                // becomes "collage_icon/3/t5.png".
                puzzle.setIconPath("collage_icon/" + uriList.size() + File.separator
                        + item.getFilePath().substring(item.getFilePath().lastIndexOf("/") + 1, item.getFilePath().lastIndexOf(".")) + ".png");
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
            if (collageOperationView.getPuzzle().getLayoutInfo().hasFixedPadding()) {
                collageOperationView.setAllpadding2(-1.0F);
                collageOperationView.setLayoutScale(collageOperationView.getMarginLayout(),false);
            } else {
                collageOperationView.setAllpadding2(collageOperationView.getPaddingLayout());
                collageOperationView.setLayoutScale(collageOperationView.getMarginLayout(),false);
            }
            // A round value of exactly 0 is not reapplied. Round-enabled puzzles get 0.0009f
            // rather than the current value.
            if (collageOperationView.getLayoutRound() != 0.0F) {
                if (collageOperationView.getPuzzle().getLayoutInfo().isRoundDisabled()) {
                    collageOperationView.setLayoutRound(0.0009f);
                } else {
                    collageOperationView.setLayoutRound(collageOperationView.getLayoutRound());
                }
            }
        }
    }


    @Override
    protected boolean isNeedGetHole() {
        return true;
    }

    /**
     * 页面跳转后回来
     */
    @Override
    public void onBackStackChanged() {
    }
    /**
     * 调节拖动
     * */
    final void adjustAllFilter(final int value, final List<LayoutImageView> displayImages, final int viewPos, final boolean isSave,  final FilterType type) {

        // Builds a fresh filter group on every call, so each image in a save pass gets its own
        // filter instances.
        GPUImageFilterGroup gpuImageFilterGroup = new GPUImageFilterGroup();

        GPUImageFilterGroup tempGroup= (GPUImageFilterGroup) GPUFilterFactory.createFilter(this, type);
        for (GPUImageFilter g : tempGroup.getFilters()) {
            // The slider value is a 0–100 percentage, mapped into 0.0–1.0 before it reaches each
            // sub-filter.
            g.setProgress(range(value, 0.0f, 1.0f), 3);
            gpuImageFilterGroup.addFilter(g);
        }
        // The save path walks displayImages one at a time: each finished image calls this method
        // again with viewPos + 1, so images are filtered in order, never in parallel.
        if (isSave) {
            if (displayImages != null && viewPos < displayImages.size()) {
                LayoutImageView layout = displayImages.get(viewPos);
                // A null entry ends the chain here, and changefilterblurbc is then not called.
                if (layout == null) {
                    return;
                }

                int maxSize=((UriBitmapItem) layout.getBitwithuri()).getSize();

                // Loads from the original image URI, so repeated adjustments start from the source
                // image and do not stack on earlier results.
                BitmapLoadUtils.loadBitmap(this, layout.getOriImageUri(), maxSize,new OnBitmapCropFinishListener() {
                    @Override
                    public void onBitmapCropFinish(Bitmap bitmap) {
                        FilterUtils.runAsyncFilter(bitmap, gpuImageFilterGroup, new OnPostFilteredListener() {
                            @Override
                            public void postFiltered(Bitmap bitmap2) {
                                // The stored crop is applied again after filtering so the image
                                // keeps its cropped framing.
                                if(((UriBitmapItem) layout.getBitwithuri()).getCropRect()!=null) {
                                    bitmap2=CropImageView.X(bitmap2,getApplicationContext(),((UriBitmapItem) layout.getBitwithuri()).getCropRect());
                                }
                                layout.setImageBitmap(null);
                                // Reuses the current display matrix so the image keeps its
                                // position and zoom.
                                layout.applyRotatedBitmap(bitmap2, layout.getDisplayMatrix());

                                // continue with the next image
                                adjustAllFilter(value, displayImages, viewPos + 1, isSave, type);
                            }
                        });
                    }
                });


            } else {
                // Reached once, after the last index or when the list is null, to finish the save
                // pass.
                changefilterblurbc(isSave, gpuFilterRes.getFilterType(),value);
            }
        }
        else {
            /**
             * 直接在原上修改
             * */
            LayoutImageView layout= collageOperationView.getSelectedLayout().getSelectedImageLayout();
            // Without a selected image nothing is changed and changefilterblurbc is not called.
            if (layout == null) {
                return;
            }
            int maxSize=((UriBitmapItem) layout.getBitwithuri()).getSize();

            BitmapLoadUtils.loadBitmap(this, layout.getOriImageUri(), maxSize,new OnBitmapCropFinishListener() {
                @Override
                public void onBitmapCropFinish(Bitmap bitmap) {
                    FilterUtils.runAsyncFilter(bitmap, gpuImageFilterGroup, new OnPostFilteredListener() {
                        @Override
                        public void postFiltered(Bitmap bitmap2) {
                            layout.getmBitmap();
                            layout.setImageBitmap(null);

                            if(((UriBitmapItem) layout.getBitwithuri()).getCropRect()!=null) {
                                bitmap2=CropImageView.X(bitmap2,getApplicationContext(),((UriBitmapItem) layout.getBitwithuri()).getCropRect());
                            }
                            layout.applyRotatedBitmap(bitmap2, layout.getDisplayMatrix());
                            changefilterblurbc(isSave, gpuFilterRes.getFilterType(),value);
                        }
                    });
                }
            });
        }
    }
    /**
     * Linear map from a 0–100 percentage to start..end; range(30, 0f, 1f) gives 0.3. Inputs
     * outside 0–100 are not clamped.
     */
    protected float range(int percentage, float start, float end) {
        return (end - start) * percentage / 100.0f + start;
    }


    private void addSticker(StickerItem entity, float x, float y) {
        String path = entity.getPath();
        // Paths containing "diy" use the local file and mode 3; all other stickers use mode 1.
        if (path.contains("diy")) {
            collageOperationView.addStickerImage(entity.getIconSource(), entity.getLocalPath(),  entity.getIcon(), x, y, false, 3,"");
        }else {
            setCrashLog(entity);
            // These two built-in stickers take their icons from StickerTabView instead of the
            // entity's own icon.
            if (entity.getPath().equals("stickers/foto_1.png")){
                collageOperationView.addStickerImage(entity.getIconSource(),entity.getPath(), StickerTabView.dayIcon, x, y, false, 1,"");

            } else if (entity.getPath().equals("stickers/foto_2.png")){
                collageOperationView.addStickerImage(entity.getIconSource(),entity.getPath(),entity.loadIcon(StickerTabView.weekIconPath,1), x, y, false, 1,"");

            }else {
                collageOperationView.addStickerImage(entity.getIconSource(), entity.getImagePath(), entity.getIcon(),x, y, false, 1,"");

            }
        }
    }



    public void showCollageTips() {

    }

    @Override
    public void onItemLongClick(View v, int pos) {

    }
}
