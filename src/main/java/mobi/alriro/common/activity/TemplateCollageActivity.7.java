package mobi.alriro.common.activity;

import android.app.FragmentManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.CameraErrorStore;
import midatix.github.com.base_libs.Utils.ToastUtils;
import midatix.github.com.base_libs.Utils.ViewUtils;
import midatix.github.com.base_libs.bean.history.HistoryDataBean;
import midatix.github.com.base_libs.view.SmartRadioButton;
import midatix.github.com.base_libs.view.tipsview.TipsView;

import com.airbnb.lottie.LottieAnimationView;

import app.collage.main.ColorIds;
import app.collage.main.StringIds;
import app.collage.main.ViewIds;
import app.collage.main.background.BackgroundHelper;
import app.collage.main.bottombar.BottomBarView;
import java.util.ArrayList;
import app.collage.base.BaseCollageActivity;
import app.network.EventLogger;
import app.network.EventLogger.EventParam;
import lib.base.common.core.listener.ClickBeanHolder;
import midatix.github.com.base_libs.Utils.Logger;
import mobi.alriro.common.utils.GridCell;
import mobi.alriro.common.view.CollageOperationView;
import mobi.alriro.common.view.ShadowFrameSticker;
import mobi.alriro.module_bgview.newbgview.BackgroundPanelView;
import mobi.alriro.module_bgview.newbgview.BackgroundPickerView;
import mobi.alriro.module_collage.CollageTemplateManager;
import mobi.alriro.module_collage.template.CollageAdjust;
import mobi.alriro.module_collage.layout.CollageTemplateItem;
import mobi.alriro.module_collage.layout.puzzle.LayoutPuzzle;
import mobi.alriro.module_collage.layout.puzzle.PuzzleBuilder;
import mobi.alriro.module_collage.template.parser.TemplateLoader;
import mobi.alriro.module_collage.view.CollageIconView;

// Collage template screen: binds its views, wires their click and touch handlers and loads puzzle templates.
public class TemplateCollageActivity extends BaseCollageActivity implements android.app.FragmentManager.OnBackStackChangedListener, ClickBeanHolder {
    CollageOperationView collageOperationView;
    private BackgroundHelper backBg;
    private BackgroundPanelView bgView;
    private BottomBarView bottomBarView;
    /**
     * Set to true in iniPuzzle when the default white background is applied with no enabled
     * adjust.
     */
    private boolean isopen = false;
    public boolean mFromDraft = false;
    private CollageIconView iconListView;
    FrameLayout collageParent;
    FrameLayout collageLl;
    private FrameLayout nativeView;
    private View adParent;
    private RelativeLayout adView;

    //框架颜色
    public SeekBar framer_color_seekbar;
    private RelativeLayout framercolorrl;
    private View framercolorbt;
    private View framercolorbt_close;

    private int choosecolortype_bg = 0;
    private TextView filterTv;

    private RelativeLayout square_top_bar;

    //new 的框架颜色
    private View framercolorrl_all_new;
    private View framercolorbt_all_new;
    private SeekBar framer_color_seekbar_all_new;
    private RecyclerView colorrec_all_new;
    private LinearLayout shadow_lin;

    private View collage_filter_pro_button;
    private View filter_bottom_title;

    public boolean isStrawSelect = false;
    public int diff_h, diff_w;
    public Bitmap colorSelectBit;
    public ImageView top_round, bottom_round;
    public LinearLayout real_show_color_ll;
    private RecyclerView colorrec;
    private String ratioName;
    private RelativeLayout toorBar;
    public ImageView btn_template_pro_iv;
    private View btn_template_pro;
    public LinearLayout filtermenu_container;
    private TipsView tips_material;
    private LottieAnimationView lottie_collage_adjust_re;
    private LottieAnimationView lottie_adjust;
    private RelativeLayout bottommenu;
    private RelativeLayout bottomparent;
    private RelativeLayout secondaryMenu;
    private RelativeLayout textparents;
    private RelativeLayout stickerparent;
    private RelativeLayout frameparent;
    private RelativeLayout filterparent;
    private RelativeLayout filter_adjust_container;
    private RelativeLayout patternparent;
    public SmartRadioButton bottom_template;
    public SmartRadioButton bottom_ratio;
    public SmartRadioButton bottom_board;
    private View collage_tips;
    public HistoryDataBean historyDataBean;

    public boolean isShowSingleBar;

    private RelativeLayout adjustfiltermenu;
    private View bottombt, bottombtPro, adjustbottombt, filterbottombt, scalebottombt;

    private ShadowFrameSticker selectdiysticker = null;
    private RelativeLayout singleparent, scalemenu;
    private LinearLayout adjustparent, scaleparent;
    private View hideTop, hideBottom;

    private LinearLayout menuparent;
    private RelativeLayout filtermenu;
    private View menu;

    private boolean mUserClick;

    private View cr;

    private ArrayList<Uri> uriList;

    private int templateNumber;
    private boolean isCreate = true;

    private boolean isShowShadow = true;
    private boolean isChangeBlur = false;

    private int bgprogress = 30;
    Bitmap randomBitmap;

    /**
     * -1 until the confirm button copies margin, round and padding from historyDataBean.
     */
    private int init_margin = -1;
    private int init_round = -1;
    private int init_padding = -1;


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
                            collageOperationView.setBackgroundBean(null);
                            backBg.setImageUri(uriList.get(0));
                            backBg.setProgress(bgprogress);
                            backBg.setBackgroundType(4);
                        } else {

                            collageOperationView.setBackgroundBean(null);
                            backBg.setImageUri(uriList.get(0));
                            backBg.setProgress(bgprogress);
                            backBg.setBackgroundType(4);
                        }

                    } else {
                        collageOperationView.hideDiyViews();
                        collageOperationView.refresh();
                        return;
                    }
                }
            }

            collageOperationView.hideDiyViews();
            collageOperationView.refresh();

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

            TemplateLoader templateLoader = new TemplateLoader();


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

    private boolean mIsUserTemplate = false;
    /**
     * This starts at 400, so the mUserBgColorIndex >= 0 test in iniPuzzle passes until it is set
     * negative.
     */
    private int mUserBgColorIndex = 400;


    private String templateName = "";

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
}
