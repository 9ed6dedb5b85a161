package mobi.alriro.common.activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;

import midatix.github.com.base_libs.Utils.AdHelper;
import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.ScreenUtils;
import midatix.github.com.base_libs.Utils.UriUtils;
import midatix.github.com.base_libs.bean.PatternChangeBean;
import midatix.github.com.base_libs.bean.history.HistoryDataBean;
import midatix.github.com.base_libs.sticker.BaseSticker;
import midatix.github.com.base_libs.sticker.OldSticker;
import midatix.github.com.base_libs.sticker.StickerController;
import com.example.module_gallery.GalleryActivity;
import com.isseiaoki.simplecropview.CropImageView;
import com.isseiaoki.simplecropview.crop.CropForOnepicActivity;

import midatix.github.com.base_libs.Utils.BitmapCache;
import photo.editor.base.lib.material.StickerUtils;
import app.download.DownloadManager;
import app.download.RemoteConfigLoader;
import lib.base.common.core.listener.ClickBeanHolder;
import photo.editor.base.lib.ui.BannerUtils;
import app.collage.base.BaseCollageActivity;
import d.a.a.a.b0.sticker.StickerView;

import app.collage.main.R;
import app.collage.main.StringIds;
import app.collage.main.bean.BackgroundHolder;
import app.collage.main.bean.SaveClickBean;
import app.collage.main.view.BottomBarView;
import app.collage.ui.DiyToolBar;
import app.collage.ui.TextStickerItem;
import app.collage.main.view.scale.ScaleLayout;
import app.collage.pattern.BackgroundLoader;
import app.collage.pattern.BackgroundState;
import app.collage.pattern.PatternLayout;
import app.collage.pattern.PatternView;
import app.text.font.FontManager;

import midatix.github.com.base_libs.Utils.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import mobi.alriro.common.application.FotoCollageApplication;
import mobi.alriro.common.view.CollageOperationView;
import mobi.alriro.module_bgview.newbgview.BackgroundPanelView;
import mobi.alriro.module_collage.gesture.CollageState;
import mobi.alriro.module_collage.view.AdjustBarView;
import mobi.alriro.module_collage.view.CollageIconView;
import mobi.alriro.module_gpuimage.activity.AdjustFilterActivity;
import mobi.alriro.module_gpuimage.view.FilterView;
import mobi.alriro.newsticker.frame.FrameStickerView;
import mobi.alriro.newsticker.sticker.StickerHistory;
import mobi.alriro.newsticker.sticker.StickerTabView;
import mobi.alriro.textsticker.instatetext.color.SetColorView;
import mobi.alriro.textsticker.instatetext.textview.InstaTextView;
import mobi.alriro.textsticker.newText.view.StickerTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Editor screen for template collages, free-form (diy) layouts and single-picture editing. The
 * mode comes from intent extras, a share intent or the gallery selection, or from a saved history
 * file. The screen also reacts to material and sticker events posted on EventBus.
 */
public class TemplateCollageActivity extends BaseCollageActivity implements FragmentManager.OnBackStackChangedListener, ClickBeanHolder {
    /**
     * Static, so it survives this activity. onCreate sets it to false when restoring from history
     * and to true for every fresh edit.
     */
    public static boolean sNeedSaveImage = true;
    /**
     * True while the floating editor button is fading out. It stops onHidden from starting a
     * second fade before the first one ends.
     */
    private static boolean sNewEditorOnHidden;
    private RelativeLayout adView;
    private AdjustBarView adjustBarView;
    private BackgroundHolder backBg;
    private PatternChangeBean bean;
    private BackgroundPanelView bgView;
    private BottomBarView bottomBarView;
    CollageOperationView collageOperationView;
    private FilterView filterView;
    private FrameStickerView framerlayout;
    public HistoryDataBean historyDataBean;
    public String historyJsonPath;
    private CollageIconView iconListView;
    private InstaTextView instaTextView;
    private boolean mIsFromSend;
    private boolean mIsNotCloseSingleBar;
    private FrameLayout nativeView;
    PatternLayout patternLayout;
    private PatternView patternView;
    private SaveClickBean saveClickBean;
    ScaleLayout scaleLayout;
    private DiyToolBar singlePicBarView_diy;
    private RelativeLayout square_top_bar;
    private StickerTabView stickerView;
    private ArrayList<String> string_uris;
    private int templateNumber;
    private ArrayList<Uri> uriList;
    private String templateName = "";
    public Bitmap filterPreview = null;
    private boolean isInSquareCamera = false;
    private boolean mFromHistory = false;
    public boolean mFromDraft = false;
    private boolean mIsUserTemplate = false;
    /**
     * onCreate treats 400 as "no saved scale". Only a different value, outside draft mode, makes
     * doUserFavoriteScale run instead of initScale.
     */
    private int mUserScalePos = 400;
    Bitmap randomBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template_collage);
        AppUtils.showBanner = true;
        RemoteConfigLoader.initOnlineResources();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(Color.BLACK);
        }

        BottomBarView.loadStrings(this);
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

            backBg = new BackgroundHolder();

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


}
