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
import midatix.github.com.base_libs.view.adjustbar.AdjustBar;
import midatix.github.com.base_libs.view.adjustbar.AdjustBarLayout;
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
import collage.module.main.bean.BackBgBean;
import collage.module.main.bean.SaveClickBean;
import app.collage.ui.StickerListView;
import app.collage.ui.ImageToolBar;
import app.collage.ui.DiyToolBar;
import app.collage.tools.ColorAdapter;
import collage.module.main.bar.scale.ScaleLayout;
import app.gpu.filter.FilterChain;
import collage.module.filter.gpu.GPUFilterRes;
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
    public AdjustBar adjustbar;
    public AdjustBarLayout adjustBarLayout;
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

    public GPUFilterRes tempGPUFilterRes;

    private int filterPos;

    private GPUFilterRes gpuFilterRes;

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
    private BackBgBean backBg;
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
    CollageAdapter.OnSelectPositionListener onSelectPositionListener;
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

    /**
     * Only the resource and pos2 reach doFilter. The type and pos1 values are dropped.
     */
    private class OnFilterAllListener implements FilterView.FilterChangeListener {

        @Override
        public void onFilterBarDisappear() {

        }

        @Override
        public void resourceFilterChanged(ResourceItem resourceItem, String type,
                                          int pos1, int pos2) {
            doFilter(resourceItem, pos2);
        }


    }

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

}
