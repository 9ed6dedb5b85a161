/*
 * Builds a picture from the theme chosen in ChooseThemeManger. The activity makes sure the theme's
 * online assets and frame assets are on disk, downloading them behind a progress view when needed,
 * and only then fills ThemeDiyView with the background, photo slots, frame and theme stickers. A
 * theme with a touch list runs in slot mode, where each ThemeTouchBean holds one photo; a theme
 * without one runs in diy mode, where photos are appended as ShadowFrameStickers. Picking,
 * replacing, cropping and adjusting photos go out through startActivityForResult and return in
 * onActivityResult, often passing bitmaps through static fields rather than the result Intent.
 * EventBus messages drive text-sticker refreshes, material updates and theme switches, and saving
 * renders the result into AppUtils.previewBitmap for ShareActivity.
 */
package mobi.alriro.common.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import midatix.github.com.base_libs.Utils.AnimationUtils;
import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.FileUtils;
import midatix.github.com.base_libs.Utils.StaticTextLayout;
import midatix.github.com.base_libs.Utils.StatusBarUtils;
import midatix.github.com.base_libs.Utils.ViewUtils;
import midatix.github.com.base_libs.Utils.WindowUtils;
import midatix.github.com.base_libs.Utils.display.DisplayUtils;
import midatix.github.com.base_libs.sticker.BaseSticker;
import midatix.github.com.base_libs.sticker.OldSticker;
import midatix.github.com.base_libs.sticker.StickerItem;
import midatix.github.com.base_libs.sticker.TextSticker;
import midatix.github.com.base_libs.view.scrollview.NoScrollViewPager;
import midatix.github.com.base_libs.view.tipsview.TipsView;
import midatix.github.com.diy_sticker.NewCutoutActivity;

import com.bumptech.glide.Glide;
import com.example.module_gallery.GalleryActivity;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.isseiaoki.simplecropview.CropImageView;
import com.isseiaoki.simplecropview.crop.CropActivity;
import com.youplus.library.activity.BaseAdActivity;

import app.collage.base.BaseCollageActivity;
import midatix.github.com.base_libs.Utils.BitmapCache;
import midatix.github.com.base_libs.Utils.BitmapCropper;
import midatix.github.com.base_libs.Utils.BitmapLoader;
import midatix.github.com.base_libs.Utils.OnBitmapCropFinishListener;
import photo.collage.base.core.dialog.exit.ExitDialog;
import app.billing.SubscriptionManager;
import app.download.BaseDownloader;
import app.download.DownloadManager;
import app.network.DownloadListener;
import app.network.EventLogger;

import collage.module.common.R;
import app.collage.ui.PulseView;
import app.collage.ui.TextStickerItem;
import app.text.font.FontManager;

import support.ads.base.type.AdTypes;
import midatix.github.com.base_libs.Utils.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import mobi.alriro.common.application.FotoCollageApplication;
import mobi.alriro.common.share.ShareActivity;
import mobi.alriro.common.utils.UriBitmapItem;
import mobi.alriro.common.view.CollageOperationView;
import mobi.alriro.common.view.ShadowFrameSticker;
import mobi.alriro.common.view.TextStickerListener;
import mobi.alriro.common.view.theme.ThemeButtonBar;
import mobi.alriro.common.view.theme.ThemeDiyView;
import mobi.alriro.common.view.theme.ThemeTouchBean;
import mobi.alriro.common.view.theme.ThemeTouchView;
import mobi.alriro.common.widget.choosetheme.ChooseThemeManger;
import mobi.alriro.common.widget.choosetheme.ThemeBean;
import mobi.alriro.common.widget.choosetheme.ThemeStickerinfo;
import mobi.alriro.module_collage.layout.CollageLayoutUtils;
import mobi.alriro.module_gpuimage.activity.AdjustFilterActivity;
import mobi.alriro.newsticker.sticker.StickerCache;
import mobi.alriro.newsticker.sticker.StickerHistory;
import mobi.alriro.newsticker.sticker.StickerTabView;
import mobi.alriro.textsticker.instatetext.edit.TextEditView;
import mobi.alriro.textsticker.instatetext.textview.InstaTextView;
import mobi.alriro.textsticker.newText.AddTextActivity;
import mobi.alriro.textsticker.newText.view.AddTextView;
import mobi.alriro.textsticker.newText.view.StickerTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ThemediyActivity extends BaseCollageActivity implements TextStickerListener{
    /**
     * Top bar that hideAllView hides while the sticker panel is open and hidebgview shows again.
     */
    private View square_top_bar;
    // 弹出单图片效果条
    private ThemeButtonBar singleView;
    /**
     * Card that holds singleView. Many methods test its visibility to tell whether the
     * single-picture menu is open, so it must only be shown or hidden through showsingmenu and
     * hidesingmenu.
     */
    public CardView single_pic_bar;
    private FrameLayout rootLayout;
    /**
     * Main bottom menu. It is swapped with single_pic_bar whenever the single-picture menu opens
     * or closes.
     */
    public LinearLayout theme_bottom_bar;


    /**
     * Container that receives the native ad. hidebgview reads its child count to decide whether
     * adParent may be shown again.
     */
    private RelativeLayout adView;
    private View adParent;

    private RelativeLayout addrl;
    private RelativeLayout stickerparent;
    private RelativeLayout menuparent;
    /**
     * Pulse animation behind the add button. It exists only until the first add tap is recorded in
     * preferences.
     */
    private PulseView waveView;


    private ImageView addiv;
    private ImageView stickeriv;
    private ImageView textiv;
    private ImageView templateiv;
    private TextView addtv;
    private TextView stickertv;
    private TextView texttv;
    private TextView templatetv;


    private View stickerll;
    private View textll;
    private View templatell;

    public View collage_ll;
    /**
     * Download progress overlay. While it is visible after a theme change, the back key cancels
     * the downloads instead of leaving.
     */
    private View rlProgress;

    private AnimationDrawable drawable;

    //    применение темы
    private ThemeBean bean;

    /**
     * Photo list. In slot mode it holds one entry per slot, with null for an empty slot; in diy
     * mode photos are appended. ThemeDiyView callbacks can swap in a new list.
     */
    private ArrayList<Uri> uriList;

    /**
     * Request code for the add path. choosepic maps it to 3570, so the value itself never reaches
     * onActivityResult.
     */
    final int SIZE_PICK_fordiy = 1;
    final int ChangePic = 2;

    private boolean addStascker = false;

    final Handler handler = new Handler();
    private TipsView tips_material;
    //    应该是选中的文件bean
    ThemeTouchBean usebean;


    InstaTextView instaTextView;

    /**
     * Download managers from downloadBean, kept so downloadCancel can stop them.
     */
    private DownloadManager mGoogleServiceUtils1;
    private DownloadManager mGoogleServiceUtils2;
    /**
     * Readiness flags for the theme part and the frame part. The view is built only once both are
     * true, whichever finishes last.
     */
    private boolean themeStatus = false,frameStatus = false;
    //    统计使用
    private String tongji = "theme";
    private ThemeDiyView themeDiyView;
    /**
     * Set by any edit or returned result. When it is set, leaving the screen asks for confirmation
     * through ExitDialog.
     */
    private boolean isEdited = false;
    private StickerTabView stickerView;

    /**
     * Starts true and is cleared in init when the theme has a touch list. setbottommenu and
     * initsingle read it, and changeTheme never changes it.
     */
    private boolean isdiy = true;
    /**
     * Scale passed to ThemeTouchBean.updateBounds before slots are shown. It stays 1 in the code
     * here.
     */
    private float scale = 1;



    /**
     * Set once the change-theme screen has been opened. It lets the back key cancel a running
     * theme download.
     */
    private boolean mIsClickChange = false;


    /**
     * Taken from the isDiy intent extra. When it is false, the sticker surface is hidden and
     * paused while the single-picture menu is open.
     */
    private boolean mIsDiy;

    /**
     * Used both as the SharedPreferences file name and as the boolean key inside it.
     */
    private String themeinfo="themeinfo";
    /**
     * Cached first-run flag. hastouch() refreshes it; while it is true, the first add tap clears
     * the pulse.
     */
    private boolean hastouch=true;

    /**
     * Guard that lets the body of initView run only once.
     */
    boolean nocreate=true;

    /**
     * Largest canvas size in pixels. Both values are reset to the screen width before each
     * setscale call.
     */
    private int MaxShowWidth,MaxShowHeight;


    @Override
    protected void paddingRootView() {
        super.paddingRootView();
        StatusBarUtils.setStatusBarMode(this, false, true);
        StatusBarUtils.setStatusBarColor(ThemediyActivity.this, R.color.theme_white);
        int statusHeight = StatusBarUtils.getStatusBarHeight(ThemediyActivity.this);
        if (statusHeight == 0) {
            statusHeight = AppUtils.dpToPx(42);
        }
        View root = findViewById(R.id.fl_main_root_layout);
        root.setPadding(0, statusHeight, 0, 0);
    }

    @Override
    protected boolean isNeedGetHole() {
        return true;
    }

    /**
     * Debounce flag for isCanclick.
     */
    boolean canclick=true;

    /**
     * The first call returns true and blocks further calls for 500 ms. For example, taps at 0 ms
     * and 200 ms give true then false, and a tap at 600 ms gives true again.
     */
    private boolean isCanclick() {

        if (canclick) {
            canclick = false;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    canclick = true;
                }
            }, 500);
            return true;
        } else

            return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters here: the layout must be set before init looks views up, init must run
        // before initAd because setbottommenu inside init binds adParent and adView, and start
        // needs the bean and labels that init prepares.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.themediy);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setNavigationBarColor(Color.BLACK);
        }

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Gives DownloadManager a current context. onResume sets it again and onDestroy clears it
        // only if it still points here.
        DownloadManager.context = this;

        mIsDiy = getIntent().getBooleanExtra("isDiy", false);


        WindowUtils.setupWindow(this);

        init();
        initAd();


        // Posted so that the height is read after the first layout pass; earlier it would be 0.
        collage_ll.post(new Runnable() {
            @Override
            public void run() {
                initHeight = collage_ll.getHeight();
                Logger.log("初始化的高度是 "+initHeight);
            }
        });

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if((FotoCollageApplication.lowMemoryDevice&&Build.VERSION.SDK_INT<19)||SubscriptionManager.hasAnyPurchase(ThemediyActivity.this)||AppUtils.isOfflineMode)
                    return ;
            }
        },1000);


        collage_ll.post(new Runnable() {
            @Override
            public void run() {

                int collageHeight=collage_ll.getHeight();
                int themediyHeight=themeDiyView.getHeight();
                Logger.log("布局高度 "+collageHeight);
                Logger.log("拼图高度 "+themediyHeight);
            }
        });


        start();
    }

    /**
     * Decides whether the theme needs downloading. For an online theme, the theme part is needed
     * only when it has sticker info or an online background, and the frame part only when a frame
     * name is set. Each part counts as present when its folder lists at least one file. A missing
     * part starts a download whose listener sets its flag and builds the view when both flags are
     * true. If nothing is missing, both flags are already true and initView runs at once.
     */
    public void start() {
        addtv.setText(R.string.add_ic_main);
        stickertv.setText(R.string.material);
        texttv.setText(R.string.diy_ic_main);
        templatetv.setText(R.string.change_theme_layout);

        if (bean.isOnline()) {
            if (bean.getStickerinfo()==null&&!bean.isBgOnline()) {
                themeStatus=true;
            } else {
                File diyFolder = BaseDownloader.getDirectory("/.theme/" + bean.getId());

                // File.listFiles returns null when the folder does not exist or is not a
                // directory, so both null and empty mean the part must be downloaded.
                if (diyFolder.listFiles() ==null||diyFolder.listFiles().length<=0) {
                    rlProgress.setVisibility(View.VISIBLE);

                    // An error marks the theme part done like a download does, so the screen is
                    // still built (with what is there) once both parts are done.
                    DownloadManager.getInstance(this).setListener(new DownloadListener() {
                        @Override
                        public void onDownloadError() {
                            onDownloaded();
                        }

                        @Override
                        public void onDownloaded() {
                            themeStatus = true;

                            if (themeStatus && frameStatus) {
                                if (drawable != null) {
                                    drawable.stop();
                                    drawable=null;
                                }
                                rlProgress.setVisibility(View.GONE);

                                initView();
                            }
                        }
                    }).downloadTheme(bean.getId());
                } else
                    themeStatus=true;
            }

            // A theme without a frame name needs no frame part, so the frame flag is set directly
            // in the else branch.
            if (bean.getFramerName() != null) {
                String framerName = bean.getFramerName();
                Logger.log("frameName "+framerName);
                File diyFolder = BaseDownloader.getDirectory("/.framer/" + framerName);

                if (diyFolder.listFiles() ==null||diyFolder.listFiles().length<=0) {
                    rlProgress.setVisibility(View.VISIBLE);

                    DownloadManager.getInstance(this).setListener(new DownloadListener() {
                        @Override
                        public void onDownloadError() {
                            onDownloaded();
                        }

                        @Override
                        public void onDownloaded() {
                            frameStatus = true;

                            if (themeStatus && frameStatus) {
                                if (drawable != null) {
                                    drawable.stop();
                                    drawable=null;
                                }
                                rlProgress.setVisibility(View.GONE);

                                initView();
                            }
                        }
                    }).downloadFrameTheme(framerName);
                } else
                    frameStatus=true;
            } else {
                frameStatus=true;
            }
        } else {
            themeStatus = true;
            frameStatus = true;
        }
        if (themeStatus && frameStatus) {
            initView();
        }

    }

    /**
     * Builds the canvas once; nocreate blocks a second run. The shared placeholder and texture
     * bitmaps are loaded only while the static texture is still null. Slot bounds are updated
     * before the touch list is handed to the view, and the background is applied before the frame
     * and theme stickers are layered on it.
     */
    public void initView() {
        if (nocreate) {

            if(ThemeTouchBean.textureBitmap == null){
                ThemeTouchBean.placeholderBitmap=BitmapLoader.loadFromAssets(getResources(),"theme/util/add.png");
                ThemeTouchBean.initTexture(BitmapLoader.loadFromAssets(getResources(),"theme/util/load.jpg"));
            }

            ArrayList<ThemeTouchBean> beanList = bean.getList();
            if (beanList != null) {
                for (ThemeTouchBean b : beanList) {
                    b.updateBounds(scale);
                }
            }

            themeDiyView.applyBackground(bean, bean.getRownum(),bean.getId());
            if (!isdiy) {
                themeDiyView.setTouchList(bean.getList());
                // Slot listener. A tap on an empty slot opens the picker for that slot. A tap on a
                // filled slot highlights only the slot at getNowSelect and opens the menu, or
                // closes the menu if it is already open.
                themeDiyView.getTouchview().setOntouch(new ThemeTouchView.ThemeActionListener() {
                    @Override
                    public void addpic(ThemeTouchBean tb) {

                        usebean = tb;

                        addimg();
                    }

                    @Override
                    public void showchoose(ThemeTouchBean tb) {
                        usebean = tb;
                        if (single_pic_bar.getVisibility() == View.GONE) {
                            int i=0;
                            for (ThemeTouchBean b : bean.getList()) {
                                Logger.log("当前选择 "+themeDiyView.getTouchview().getNowSelect());
                                // The mask index i follows the list order, so it matches
                                // getNowSelect only while the touch view keeps the same order as
                                // bean.getList().
                                if (themeDiyView.getTouchview().getNowSelect() == i) {
                                    b.setShowMask(true);
                                } else

                                    b.setShowMask(false);
                                i++;
                            }
                            themeDiyView.getTouchview().invalidate();
                            showsingmenu();
                        } else

                            hidesingmenu();
                    }
                });
            }
            nocreate=false;

            if (bean.getFramerName() != null) {
                themeDiyView.setbiankuang(bean);
            }

            if (!TextUtils.isEmpty(bean.getStickerinfo())) {
                addthemesticker(bean.isOnline());
            }
            addtv.setText(R.string.add_ic_main);
            stickertv.setText(R.string.material);
            texttv.setText(R.string.diy_ic_main);
            templatetv.setText(R.string.change_theme_layout);


            // A 9:16 theme also needs its touch items scaled to the measured width, which set16_9
            // does after layout.
            if (bean.getBili()==4) {
                set16_9();
            }
        }

    }

    // 防止还是选择中
    private void hidesingmenu() {

        // Clears every slot mask, so no slot stays highlighted once the menu is gone.
        ArrayList<ThemeTouchBean> templist = bean.getList();
        if (templist != null) {
            for (ThemeTouchBean themeTouchBean : templist){
                themeTouchBean.setShowMask(false);
            }
            themeDiyView.getTouchview().invalidate();
        }

        // The bars are swapped only when the menu is actually open, so a repeated call does not
        // animate the bottom bar a second time.
        if (single_pic_bar.getVisibility() == View.VISIBLE) {

            AnimationUtils.showFromBottom(theme_bottom_bar, handler);
            AnimationUtils.hideToBottom(single_pic_bar, handler);
            if (!mIsDiy) {
                // Undoes showsingmenu: the sticker surface is shown again and its drawing resumed.
                themeDiyView.getSurfaceView().setVisibility(View.VISIBLE);
                themeDiyView.getSurfaceView().resumeDraw();
                themeDiyView.getSurfaceView().invalidate();
            }

        }
    }


    /**
     * Opens the picker to add a photo unless the limit is reached. For example, a 10-slot list
     * with 7 null entries counts 3 photos and opens the picker, while 9 filled entries show the
     * toast.
     */
    private void addimg() {
        // Nine or more photos block the picker (empty slots hold null and do not count). The
        // shared "max pictures" message has its "20" rewritten to "9" to match this limit.
        if (uriList != null && uriList.size() - Collections.frequency(uriList, null) > 8) {
            String str = getResources().getString(R.string.pic_max_tip);
            if (str.contains("20")) {
                str = str.replace("20", "9");
            }
            Toast.makeText(ThemediyActivity.this, str, Toast.LENGTH_SHORT).show();
            return;
        }
        choosepic(SIZE_PICK_fordiy);
    }

    private void choosepic(int code) {
        // All gallery extras are the same for add and replace; only the request code tells the two
        // results apart.
        Intent picWall = new Intent(ThemediyActivity.this, GalleryActivity.class);
        picWall.putExtra("start_activity_key", 3);
        picWall.putExtra("start_activity_from_other", true);
        picWall.putExtra("AD",false);
        picWall.putExtra("key_theme_add_pic", true);
        // Replace results arrive under ChangePic. Add results arrive under 3570, where usebean
        // decides between filling a slot and appending a diy photo.
        startActivityForResult(picWall, code == ChangePic ? ChangePic : 3570);
    }


    //change pic
    private void replace() {

        choosepic(ChangePic);
    }


    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The crop (114) and adjust (113) results come back through static fields, not data.
        if (data == null && requestCode != 113 && requestCode != 114) {
            AppUtils.overlayBitmap = null;
            return;
        }
        // Set for any result that carries data, even a cancelled one, so the exit dialog then asks
        // for confirmation.
        isEdited = true;

        Uri mImageUri;
        if(requestCode==3570 ){
            if (resultCode != RESULT_OK) {
                return;
            }
            try {
                // A content Uri is turned into a file Uri through FileUtils. If that fails, the
                // error toast is shown and nothing changes.
                if (data.getData().toString().contains("content")) {
                    mImageUri = Uri.fromFile(FileUtils.getFileFromUri(this, data.getData()));
                } else {
                    mImageUri = data.getData();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, R.string.open_image_error, Toast.LENGTH_SHORT).show();
                return;
            }

            // An unreadable image is rejected before it touches uriList or any slot.
            boolean isReadable= GalleryActivity.isReadable(mImageUri);
            if (!isReadable){
                Toast.makeText(this, R.string.image_unreadable, Toast.LENGTH_SHORT).show();
                return;
            }


            if (mImageUri != null) {
                //替换图片

                if (usebean != null) {
                    try {

                        if(uriList == null) {
                            uriList = new ArrayList<Uri>();
                        }
                        Logger.log(usebean.getImageHolder().getOrder());
                        // List.set needs uriList to hold an entry at the slot's order, which init
                        // and changeTheme ensure by filling it with one null per slot. An order
                        // outside the list throws, and the catch shows the error toast.
                        uriList.set(usebean.getImageHolder().getOrder(),mImageUri);
                        usebean.getImageHolder().setUri(mImageUri);
                        usebean.getImageHolder().setSize(themeDiyView.getSize());

                        // The slot bitmap is set in the finish callback, so the slot is redrawn
                        // only after cropping ends. A null crop leaves the slot as it was and
                        // shows a load-error toast.
                        BitmapCropper bitmapCropper = new BitmapCropper();
                        bitmapCropper.setSource(this, mImageUri, themeDiyView.getSize());
                        bitmapCropper.setOnFinishListener(new OnBitmapCropFinishListener() {
                            @Override
                            public void onBitmapCropFinish(Bitmap croppedImage) {
                                if (croppedImage == null) {
                                    Toast.makeText(ThemediyActivity.this, R.string.image_load_error, Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                usebean.setBitmap(croppedImage, true);
                                themeDiyView.getTouchview().invalidate();
                            }
                        });

                        bitmapCropper.crop();

                    } catch (Exception e) {
                        e.printStackTrace();
                        showerror();

                    }
                    //加图片
                } else {

                    if(uriList == null){
                        uriList = new ArrayList<Uri>();
                    }
                    // In diy mode the photo is appended, and the whole list is handed to the view,
                    // which lays the photos out again.
                    uriList.add(mImageUri);
                    themeDiyView.setUriList(uriList);
                }

            } else {
                showerror();
            }

        }else if (requestCode == 236 && resultCode == RESULT_OK) {

            Logger.flush();
            // Font index from the font screen; it defaults to 1 when the extra is missing.
            int i = data.getIntExtra("num",1 );
            instaTextView.applyFontIndex(i);

        }
        // 替换选中的图片
        else if (requestCode == ChangePic && resultCode == RESULT_OK) {
            // Unlike the add path, this Uri is used as it arrives, without content-to-file
            // conversion or a readability check.
            mImageUri = data.getData();
            if (mImageUri != null) {

                BitmapCropper bitmapCropper = new BitmapCropper();
                bitmapCropper.setSource(this, mImageUri,themeDiyView.getSize());
                final Uri finalMImageUri = mImageUri;
                bitmapCropper.setOnFinishListener(new OnBitmapCropFinishListener() {
                    @Override
                    public void onBitmapCropFinish(Bitmap croppedImage) {
                        if (croppedImage == null) {
                            return;
                        }

                        if (isdiy) {
                            final ShadowFrameSticker showframe = themeDiyView.getSelectdiysticker();
                            if (showframe == null) {
                                showerror();
                                return;
                            }

                            // Half the size difference between the frame and the new bitmap. For
                            // example, a 400x300 frame and a 300x300 crop give scaleW 50 and
                            // scaleH 0, so setMoved(true, 50, 0) runs. When both are 0, the
                            // sticker is not moved and stays selected.
                            int scaleW = (showframe.getWidth() - croppedImage.getWidth()) / 2, scaleH = (showframe.getHeight() - croppedImage.getHeight()) / 2;

                            showframe.setBitmap(croppedImage);
                            showframe.getFilter().setUri(finalMImageUri);
                            if (0 != scaleW || 0 != scaleH) {
                                showframe.setMoved(true, scaleW, scaleH);

                                themeDiyView.removeSelectedDiySticker();
                            }

                            themeDiyView.getSurfaceView().invalidate();
                        } else {
                            if (usebean != null) {
                                usebean.setBitmap(croppedImage, true);
                                usebean.getImageHolder().setUri(finalMImageUri);
                                themeDiyView.getTouchview().invalidate();
                            }
                        }


                    }
                });
                bitmapCropper.crop();



            } else
            {
                showerror();
            }


        }
        else {
            if (requestCode == 114 && resultCode == RESULT_OK) {

                // The cropped bitmap comes back through BitmapCache under
                // AppUtils.adjustImageName, not through data.
                Bitmap bitmap=BitmapCache.getCachedBitmap(AppUtils.adjustImageName);
                if (isdiy) {
                    final ShadowFrameSticker showframe= themeDiyView.getSelectdiysticker();
                    if (showframe!=null){
                        int scaleW = (showframe.getWidth() - bitmap.getWidth()) / 2, scaleH = (showframe.getHeight() - bitmap.getHeight()) / 2;
                        showframe.setBitmap(bitmap);
                        if (0 != scaleW || 0 != scaleH) {
                            showframe.setMoved(true, scaleW, scaleH);

                            themeDiyView.removeSelectedDiySticker();
                        }

                        // The crop rect and path are copied out of CropImageView's static fields,
                        // so a later crop cannot change what this holder keeps. In diy mode a null
                        // path also clears any earlier crop path.
                        showframe.getFilter().setCropRect(new Rect(CropImageView.D0));
                        if (CropImageView.E0!=null)
                            showframe.getFilter().setCropPath(new Path(CropImageView.E0));
                        else
                            themeDiyView.getSelectdiysticker().getFilter().setCropPath(null);
						themeDiyView.getSurfaceView().invalidate();


                    }else
                        showerror();
                } else {
                    if (usebean != null) {
                        usebean.setBitmap(bitmap, true);
                        usebean.getImageHolder().setCropRect(new Rect(CropImageView.D0));
                        if (CropImageView.E0!=null)
                            usebean.getImageHolder().setCropPath(new Path(CropImageView.E0));
                        themeDiyView.getTouchview().invalidate();
                    }else
                        showerror();


                }

            } else if (requestCode == 113 && resultCode == RESULT_OK) {


                // The adjusted bitmap also comes through BitmapCache. It is then cropped and
                // mirrored again from the holder's stored settings, because adjust started from
                // the uncropped source.
                Bitmap bitmap = BitmapCache.getCachedBitmap(AppUtils.adjustImageName);

                bitmap = getOnepiccropandflip(bitmap);

                // The filter chosen on the adjust screen is saved on the holder, so the next
                // adjust starts from it. The static is cleared so it cannot leak into another
                // item.
                getBitwithuri().setEditInfo(AdjustFilterActivity.currentFilter);
                AdjustFilterActivity.currentFilter = null;

                if (isdiy) {

                    // In diy mode both the sticker and its filter holder get the new bitmap. In
                    // slot mode setBitmap is called with false, unlike the replace paths, which
                    // pass true.
                    themeDiyView.getSelectdiysticker().setBitmap(bitmap);
                    themeDiyView.getSelectdiysticker().getFilter().setBitmap(bitmap);
                    themeDiyView.getSurfaceView().invalidate();
                } else {
                    usebean.setBitmap(bitmap, false);
                    themeDiyView.getTouchview().invalidate();
                }


            }else if (requestCode == 3567 && resultCode == RESULT_OK) {

                Uri imageUri = data.getData();
                if (imageUri==null){
                    return;
                }
                // A diy-sticker image goes on to the cutout screen in DIY mode, and its result
                // returns under 1284.
                Intent intent=new Intent(ThemediyActivity.this, NewCutoutActivity.class);
                intent.putExtra("uri", imageUri.toString());
                intent.putExtra("type", NewCutoutActivity.DIY.DIY.name());
                startActivityForResult(intent,1284);

            }else if (requestCode == 1284) {
                // The early check already returned when data was null, so data is present here.
                // The cutout path is added only when the sticker panel exists.
                String path = data.getStringExtra("data");
                if (stickerView != null) {
                    stickerView.addSticker2(path,true);
                }

            }
        }
        AppUtils.overlayBitmap=null;
    }


    /**
     * Binds the views and decides the mode. bean and uriList must be set before setbottommenu and
     * initsingle, because both read isdiy. initthemeview and setbottommenu must also run before
     * setscale, which uses themeDiyView and adParent.
     */
    private void init() {
        stickerparent = (RelativeLayout) findViewById(R.id.sticker_rlt_home);
        zhanwei3 = findViewById(R.id.sticker_rlt_home_spaer);

        cr = findViewById(R.id.root_layout);


        // After 500 ms the root layout's height is recorded as the full height for text editing,
        // by which time the layout has been measured.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                final int conventHeight=cr.getHeight();
                TextEditView.fullHeight=conventHeight;
                Logger.log(TextEditView.fullHeight);
            }
        },500);


        // Reads the theme at ChooseThemeManger.choosenum; an index outside the list throws here.
        bean = ChooseThemeManger.getInstance().getList().get(ChooseThemeManger.choosenum);
        Logger.log("bean "+bean);

        // This icon leaves the screen through dialogCancel, so the unsaved-edit check applies to
        // it.
        findViewById(R.id.iv_diy_camera).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogCancel();
            }
        });
        findViewById(R.id.iv_diy_save).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dosave();
            }
        });


        rootLayout = (FrameLayout) findViewById(R.id.fl_main_root_layout);
        menuparent = (RelativeLayout) findViewById(R.id.menu_parent);
        collage_ll = findViewById(R.id.ll_collage_main_root_view);



        rlProgress = findViewById(R.id.rl_download_pre);
        square_top_bar = findViewById(R.id.top_square_collage);
        tips_material = (TipsView) findViewById(R.id.tv_theme_tips);


        tips_material.setCustomClickListener(new TipsView.OnCloseListener() {
            @Override
            public void closeView() {
                tips_material.setVisibility(View.GONE);
            }
        });


        // A theme without a touch list keeps diy mode with an empty list. Otherwise the list gets
        // one null placeholder per slot, so slot results can be placed with set at their order.
        if (bean.getList() == null) {
            uriList = new ArrayList<>(8);
        } else {
            isdiy = false;
            uriList = new ArrayList<>();
            for (int i = 0; i < bean.getList().size(); i++) {
                uriList.add(null);
            }
        }

        findViewById(R.id.iv_create_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 正在网络状态的下载重置
                if (mIsClickChange && rlProgress != null && rlProgress.getVisibility() == View.VISIBLE) {
                    downloadCancel();
                } else {
                    finish();
                }
            }
        });
        theme_bottom_bar = (LinearLayout) findViewById(R.id.menu2);
        single_pic_bar = (CardView) findViewById(R.id.single_pic_edit_bar);
        setbottommenu();

        initsingle();

        initthemeview();
        // 按主题比例设置画布大小
        MaxShowHeight = MaxShowWidth = DisplayUtils.getScreenWidth(ThemediyActivity.this);
        // getBili selects the canvas ratio: 2 gives 3:4, 3 gives 4:5, 4 gives 9:16, and anything
        // else gives 1:1.
        if (bean.getBili()==2) {
            setscale(3,4);
        } else if (bean.getBili()==3) {
            setscale(4,5);
        }else if (bean.getBili()==4) {
            setscale(9,16);
        }else {
            setscale(1,1);
        }

        // Tapping the area around the canvas closes the single-picture menu.
        collage_ll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (single_pic_bar.getVisibility()==View.VISIBLE) {
                    hidesingmenu();
                }
            }
        });

    }



    /**
     * Sizes the canvas for a w:h ratio. Portrait ratios (w < h) get a height limit of the screen
     * height minus 105 dp (136.5 dp on 1440-px-wide screens) minus the ad height; the ad height is
     * 0, with the ad hidden, on screens no taller than 1280 px. Whichever of width and height
     * binds decides the size; other ratios use the screen width for both sides. For example, on a
     * 720x1280 screen at density 2 the limit is 1280 - 210 = 1070: 9:16 gives about 602x1070, and
     * 3:4 would be 802.5 wide, so it becomes 720x960.
     */
    private void setscale(float w,float h) {
        if (w < h) {
            CollageLayoutUtils.setSize(MaxShowWidth, MaxShowWidth);

            int adHeight = (int) getResources().getDimension(R.dimen.kk_ad_height);
            if(DisplayUtils.getScreenHeight(AppUtils.applicationContext)<=1280){
                adHeight = 0;
                adParent.setVisibility(View.GONE);
            }
            if(DisplayUtils.getScreenWidth(AppUtils.applicationContext)==1440){
                MaxShowHeight=DisplayUtils.getScreenHeight(getBaseContext())-DisplayUtils.dpToPx(getBaseContext(),136.5f)-adHeight;
            } else {
                MaxShowHeight=DisplayUtils.getScreenHeight(getBaseContext())-DisplayUtils.dpToPx(getBaseContext(),105f)-adHeight;
            }

            if (MaxShowHeight*w/h>MaxShowWidth) {
                CollageLayoutUtils.setSize(MaxShowWidth, MaxShowWidth*h/w);
            }else {
                CollageLayoutUtils.setSize(MaxShowHeight*w/h, MaxShowHeight);
            }
            CollageLayoutUtils.apply(getApplication());

        } else {
            CollageLayoutUtils.setSize(MaxShowWidth, MaxShowWidth);  //按照最小的来 作为布局的边长
            CollageLayoutUtils.apply(getApplication());

        }

        // The view must pick up the sizes just written to CollageLayoutUtils.
        themeDiyView.updateLayoutSize();

    }

    /**
     * Height of the canvas area after the first layout; only logged.
     */
    private int initHeight;
    /**
     * zhanwei3 is a spacer whose height follows the open panel. cr is the root whose height is
     * given to the text editor.
     */
    private View zhanwei3,cr;

    /**
     * Restores the screen after the panel v closes: a 60 dp spacer, unscaled canvas, ad and top
     * bar. If v is already gone, only the spacer, tips and scale are reset. Ads stay hidden for
     * subscribers and on screens no taller than 1280 px, and reappear only once an ad has been
     * loaded.
     */
    private void hidebgview(View v,View pager) {
        if(v==null||pager==null)
            return ;

        zhanwei3.setLayoutParams(new LinearLayout.LayoutParams(-1,  (int)(AppUtils.density*60)));
        tips_material.setVisibility(View.GONE);
        themeDiyView.setScaleX(1f);
        themeDiyView.setScaleY(1f);

        if (v.getVisibility()==View.GONE) {
            return;
        }
        if(!SubscriptionManager.hasAnyPurchase(AppUtils.applicationContext)) {


            if (DisplayUtils.getScreenHeight(AppUtils.applicationContext) <= 1280) {
                adParent.setVisibility(View.GONE);
            } else if (adView.getChildCount() > 0) {
                adParent.setVisibility(View.VISIBLE);
            }
        }else
            adParent.setVisibility(View.GONE);

        square_top_bar.setVisibility(View.VISIBLE);

        if(pager != null)
            AnimationUtils.hideToBottom(v, handler);
    }

    /**
     * Hides the top bar and ad while panel v is open. The first post waits for v to be measured so
     * the spacer can take its height. The second waits for the canvas area to lay out again, then
     * shrinks the canvas evenly if it no longer fits; for example, 600 px free for an 800 px
     * canvas gives a scale of 0.75.
     */
    private void hideAllView(final View v) {
        square_top_bar.setVisibility(View.GONE);
        adParent.setVisibility(View.GONE);

        v.post(new Runnable() {
            @Override
            public void run() {
                zhanwei3.setLayoutParams(new LinearLayout.LayoutParams(-1,  v.getHeight()));


                collage_ll.post(new Runnable() {
                    @Override
                    public void run() {

                        final int freeHeight=collage_ll.getHeight();
                        final int layHeight=themeDiyView.getHeight();
                        if(layHeight>freeHeight) {


                            final float sizeScale=(float)freeHeight/layHeight;

                            float scaleX=themeDiyView.getScaleX();
                            themeDiyView.setScaleX(sizeScale);
                            themeDiyView.setScaleY(sizeScale);

                        }
                    }
                });


            }
        });
    }


    private void hideAd() {
        adParent.setVisibility(View.GONE);
    }

    /**
     * Subscribers and offline mode get no ads. Otherwise the interstitial is prepared, and the
     * native ad is loaded into adView unless the screen is no taller than 1280 px, in which case
     * the ad area is hidden.
     */
    private void initAd() {
        if (SubscriptionManager.hasAnyPurchase(AppUtils.applicationContext)||AppUtils.isOfflineMode) {
            hideAd();
        }else {

            if((Build.VERSION.SDK_INT >= 19 || !AppUtils.isLandscape)&&!SubscriptionManager.hasAnyPurchase(AppUtils.applicationContext)&&!AppUtils.isOfflineMode)
            initInsertAd(AdTypes.InsertAdPlace.Other);


            if(DisplayUtils.getScreenHeight(AppUtils.applicationContext)<=1280){
                hideAd();
            }else if(!SubscriptionManager.hasAnyPurchase(AppUtils.applicationContext)&&!AppUtils.isOfflineMode) {
                loadNativeAd(AdTypes.NativeAdPlace.Edit, adView, new BaseAdActivity.AfterLoad() {

                    @Override
                    public void loaded(RelativeLayout relativeLayout) {
                        Logger.log("主题的广告回调");
                    }

                    @Override
                    public void loadError() {

                    }
                });
            }
        }
    }






    private void starthomepage() {
        finish();
    }


    /**
     * Leaves at once when nothing was edited. Otherwise it asks through ExitDialog, whose confirm
     * button finishes the activity and shows the interstitial to non-subscribers.
     */
    protected void dialogCancel() {

        if (!isEdited) {
            starthomepage();
        } else {

            ExitDialog exitDialog = new ExitDialog(ThemediyActivity.this);
            exitDialog.show();


            exitDialog.setPositiveButton(R.string.exit_ok, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    starthomepage();
                    if (!SubscriptionManager.hasAnyPurchase(AppUtils.applicationContext)&&!AppUtils.isOfflineMode)
                        showInsertAd();

                    exitDialog.dismiss();
                }
            });
            exitDialog.setNegativeButton(R.string.exit_cancel, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitDialog.dismiss();
                }
            });
        }
    }


    @Override
    public void showerror(){
        String errorText = getString(R.string.no_image_selected);
        Toast.makeText(getApplicationContext(), errorText, Toast.LENGTH_SHORT).show();
    }

    /**
     * Binds the bottom menu. The add button exists only in diy mode, and there the pulse is shown
     * until the first add tap is stored in preferences. hastouch() also refreshes the cached flag
     * that the add click reads.
     */
    private void setbottommenu() {
        adParent = findViewById(R.id.ad_parent);
        adView = (RelativeLayout) findViewById(R.id.ad_view);

        addrl = (RelativeLayout) findViewById(R.id.add_rl);
        stickerll = findViewById(R.id.sticker_rl);
        textll = findViewById(R.id.text_rl);
        templatell = findViewById(R.id.template_rl);

        addiv = (ImageView) findViewById(R.id.addiv);
        stickeriv = (ImageView) findViewById(R.id.stickeriv);
        textiv = (ImageView) findViewById(R.id.textiv);
        templateiv = (ImageView) findViewById(R.id.templateiv);

        addtv = (TextView) findViewById(R.id.addtv);
        stickertv = (TextView) findViewById(R.id.stickertv);
        texttv = (TextView) findViewById(R.id.texttv);
        templatetv = (TextView) findViewById(R.id.templatetv);


        addrl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                isEdited = true;
                // Only the first add tap writes to preferences and removes the pulse; later taps
                // skip the write.
                if (hastouch) {

                    endtouch();
                }
                addimg();
            }
        });


        templatell.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {


                // Opening the theme list sets mIsClickChange, so back during a later download
                // cancels that download.
                Intent intent = new Intent(ThemediyActivity.this, ChangeThemeActivity.class);
                startActivity(intent);
                mIsClickChange = true;


            }
        });
        stickerll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isEdited = true;
                openSticker();

            }
        });


        textll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isEdited = true;
                addwatermark();
            }
        });


        Glide.with(this).load(R.drawable.getted1).into(stickeriv);
        Glide.with(this).load(R.drawable.getted5).into(textiv);
        Glide.with(this).load(R.drawable.getted7).into(templateiv);

        ViewUtils.applyRipple(stickerll);
        ViewUtils.applyRipple(textll);

        if (!isdiy) {
            addrl.setVisibility(View.GONE);
            addiv.setVisibility(View.GONE);
        } else {
            Glide.with(this).load(R.drawable.getted4).into(addiv);

            ViewUtils.applyRipple(addrl);
            if (hastouch()) {
                addwave();
            }
        }

    }

    private void addwatermark() {

        // The current canvas is rendered into a static background for the text screen before it
        // starts, along with the frame surface's size.
        AddTextView.backgroundBitmap=themeDiyView.createResultBitmap(true);
        Intent textScreen = new Intent(ThemediyActivity.this, AddTextActivity.class);
        textScreen.putExtra("width",themeDiyView.getSurfaceFramer().getWidth());
        textScreen.putExtra("height",themeDiyView.getSurfaceFramer().getHeight());
        textScreen.putExtra("isSnap",false);
        startActivity(textScreen);
        overridePendingTransition(R.anim.enter_anim,R.anim.exit_anim);
    }

    //		模板界面
    private void addthemesticker(boolean online) {
        Bitmap bit;
        Gson gson=new Gson();
        ArrayList<ThemeStickerinfo> infoArrayList= gson.fromJson(bean.getStickerinfo(), new TypeToken<ArrayList<ThemeStickerinfo>>() {
        }.getType());
        for (ThemeStickerinfo b:infoArrayList){

            if (online) {
                bit = BitmapLoader.loadFromStorage(getApplication(),
                        BaseDownloader.getDirectory("/.theme/") + File.separator + bean.getId() + "/"
                                + b.getPath());
            } else {
                bit = BitmapLoader.loadFromAssets(getResources(),b.getPath());
            }

            themeDiyView.addDiySticker(bit, b.getW(), b.getH(), b.getLeft(), b.getTop(), b.getRoate());
        }

        themeDiyView.getSurfaceView().refreshStickers();
    }

    /**
     * Reapplies the holder's stored crop, then its mirror flags, to a fresh bitmap. With both
     * flags set, scale(-1,-1) turns the image 180 degrees. When there is no holder, the input is
     * returned as it is.
     */
    public Bitmap getOnepiccropandflip(Bitmap sourceBitmap) {
        UriBitmapItem bitwithuri = getBitwithuri();
        if (bitwithuri==null) return sourceBitmap;
        if (bitwithuri.getCropRect()!=null)
            sourceBitmap=CropImageView.Y(sourceBitmap,getApplicationContext(),bitwithuri.getCropRect(),bitwithuri.getCropPath());
        boolean mirrorW = bitwithuri.isMirrorW();
        boolean mirrorH = bitwithuri.isMirrorH();
        if (mirrorW||mirrorH) {
            Matrix matrix = new Matrix();
            if (mirrorH&&mirrorW) {
                matrix.postScale(-1, -1);
            } else
            if (mirrorH) {
                matrix.postScale(1, -1);  //镜像垂直翻转
            } else
            if(mirrorW) {
                matrix.postScale(-1, 1);  //镜像水平翻转
            }
            // createBitmap with the mirror matrix returns a new bitmap, so the input bitmap is
            // left as it was.
            sourceBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, true);

        }

        return sourceBitmap;
    }

    /**
     * Returns the edit holder of the current selection: the selected diy sticker's filter, or the
     * tapped slot's image holder. When nothing is selected it shows the error toast and returns
     * null.
     */
    private UriBitmapItem getBitwithuri(){

        UriBitmapItem flip=null;
        if (isdiy) {

            final ShadowFrameSticker showframe = themeDiyView.getSelectdiysticker();
            if (showframe!=null){
                flip=showframe.getFilter();
            }else
                showerror();

        } else {
            if (usebean != null) {
                flip=usebean.getImageHolder();
            }else
                showerror();
        }
        return flip;
    }

    private void addwave() {

        // The pulse fills the add button and is inserted at index 0, so it draws behind the icon
        // and label.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        waveView = new PulseView(this);
        waveView.setLayoutParams(params);
        waveView.setcolor(Color.parseColor("#99ffffff"));
        addrl.addView(waveView, 0);

    }

    /**
     * Reads the first-run flag, which defaults to true when nothing is stored, and caches it in
     * the field.
     */
    private boolean hastouch() {
        return hastouch=getSharedPreferences(themeinfo,0).getBoolean(themeinfo,true);
    }

    private void endtouch() {
        SharedPreferences settings =getSharedPreferences(themeinfo,0);
        final SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(themeinfo,false);
        // commit writes synchronously, so the flag is stored before the pulse is removed.
        editor.commit();

        if (waveView != null) {
            addrl.removeView(waveView);
        }
        waveView = null;
    }

    /**
     * Wires the single-picture buttons. Crop is offered only in diy mode and is hidden in slot
     * mode.
     */
    private void initsingle() {
        singleView = new ThemeButtonBar(this);
        singleView.getBtn_replace().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                replace();
            }
        });
        singleView.getBtn_adjust().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                adjust();
            }
        });


        if (isdiy) {
            singleView.getBtn_crop().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    crop();
                }
            });
        } else
            singleView.getBtn_crop().setVisibility(View.GONE);



        singleView.getBtn_mirror().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                mirrororflip(true);

            }
        });
        singleView.getBtn_flip().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mirrororflip(false);

            }
        });

        single_pic_bar.addView(singleView);
    }

    /**
     * Mirrors or flips the displayed item, then toggles the matching flag on its holder. That flag
     * is how getOnepiccropandflip repeats the same flip when an adjusted bitmap returns.
     */
    private void mirrororflip(boolean ishorizotal) {

        Matrix m = new Matrix();
        if (ishorizotal) {
            m.setScale(-1, 1);  //镜像水平翻转
        } else {
            m.setScale(1, -1);  //镜像垂直翻转
        }


        if (isdiy) {

            final BaseSticker showframe = themeDiyView.getSelectdiysticker();
            if (showframe!=null){
                showframe.transform(m);
                themeDiyView.getSurfaceView().invalidate();
            }else
                showerror();

        } else {
            if (usebean != null) {
                usebean.applyMatrix(m);

                themeDiyView.getTouchview().invalidate();
            }else
                showerror();
        }

        UriBitmapItem flipinfo = getBitwithuri();

        if (flipinfo!=null) {

            if (ishorizotal) {
                flipinfo.toggleMirrorW();
            }else
                flipinfo.toggleMirrorH();
        }
    }

    private void initthemeview() {
        themeDiyView = (ThemeDiyView) findViewById(R.id.fl_collage_main);

        // ClickEditor toggles the single-picture menu, and hidesingle closes it only in diy mode.
        // delimg and swapcollage adopt the view's new photo list, so the count in addimg stays in
        // step.
        themeDiyView.setClickDiyEditor(new CollageOperationView.DiyEditorListener() {
			@Override
			public void ClickEditor(final ShadowFrameSticker frameSticker) {

			  		 Logger.flush();
						if (single_pic_bar.getVisibility()==View.GONE) {
							showsingmenu();
						}else
							hidesingmenu();

			}

			@Override
			public void hidesingle() {

				if (single_pic_bar.getVisibility()== View.VISIBLE&&isdiy) {
					hidesingmenu();
				}

			}

			@Override
			public void delimg(ArrayList<Uri> list) {
				uriList=list;

			}

			@Override
			public void updatesingle() {


			}

			@Override
			public void swapcollage(ArrayList<Uri> list) {
				uriList=list;
			}

			@Override
			public void endloaddiy() {

			}

			public void onlogtouch() {
			}


		});
        themeDiyView.setTextStickerInterface(this);
        themeDiyView.setOnTextStickerDoubleClick(new ThemeDiyView.OnTextStickerDoubleClickListener() {
            @Override
            public void onTextStickerDoubleClick(OldSticker oldSticker,boolean isClickEdit) {
                // The selected sticker is cast to TextStickerItem, so this listener expects text
                // stickers only.
                final BaseSticker sticker = oldSticker.getSticker();
                final StickerTextView strokeTextView = ((TextStickerItem)sticker).textView;

                // A snapshot of the canvas and the view's size go to the text screen, which opens
                // in edit mode with no transition.
                AddTextView.backgroundBitmap=themeDiyView.createResultBitmap(true);
                Intent textScreen = new Intent(ThemediyActivity.this, AddTextActivity.class);
                textScreen.putExtra("width",themeDiyView.getWidth());
                textScreen.putExtra("height",themeDiyView.getHeight());
                textScreen.putExtra("type",isCollage);
                textScreen.putExtra("isEdit",true);
                textScreen.putExtra("isClickEdit",isClickEdit);
                startActivity(textScreen);
                overridePendingTransition(0,0);

                Matrix m = oldSticker.getSourceMatrix();
                float[] values = new float[9];
                m.getValues(values);

                Matrix m1 = oldSticker.getSourceMatrix();
                float[] values1 = new float[9];
                m1.getValues(values1);

                // The text view is placed over the sticker at 80% of the sticker's scale.
                strokeTextView.setScaleX(values1[Matrix.MSCALE_X]*0.8f);
                strokeTextView.setScaleY(values1[Matrix.MSCALE_Y]*0.8f);


                int width = (strokeTextView.getWidth()==0) ? strokeTextView.fixedWidth : strokeTextView.getWidth();
                int height = (strokeTextView.getHeight()==0) ? strokeTextView.fixedHeight : strokeTextView.getHeight();

                // The expression reduces to the matrix translation minus half the size lost to the
                // 0.8 scale. For example, a 200-px-wide view moves 20 px right of values[2] minus
                // 40/2, so its centre stays put. When the view has not been measured, the fixed
                // sizes stand in.
                strokeTextView.setTranslationX(strokeTextView.getTranslationX()+((values[2] - strokeTextView.getTranslationX()))-((width - (width * 0.8f))/2));
                strokeTextView.setTranslationY(strokeTextView.getTranslationY()+((values[5] - strokeTextView.getTranslationY()))-((height - (height * 0.8f))/2));

                strokeTextView.setRotation(oldSticker.rotation);

                // After 200 ms the edit request is posted sticky and the original sticker is
                // hidden. A sticky post still reaches a subscriber that registers after the text
                // screen opens.
                themeDiyView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Map<String, Object> msg = new HashMap<String, Object>();
                        msg.put("type", "edit_text");
                        msg.put("text_sticker", strokeTextView);
                        msg.put("is_form_history",false);
                        EventBus.getDefault().postSticky(msg);
                        sticker.visible = false;
                    }
                },200);
            }
        });
    }

    @Subscribe
    public void onEventMainThread(Map<String,Object> msg){
        String type = (String) msg.get("type");
        if(type!=null){
            if(type.equals("refresh_text_bit")) {

                StickerTextView tv = (StickerTextView) msg.get("text_sticker_view");
                List<OldSticker> mStickerList = themeDiyView.getSurfaceView().getStickers();
                // Walks the list from the end, so removing index i does not shift the entries
                // still to be visited. Stickers tagged "fordiy" are skipped before the cast to
                // TextStickerItem.
                for(int i = mStickerList.size()-1 ; i >=0  ;i--) {

                    if (!"fordiy".equals(mStickerList.get(i).getSticker().tag)&&tv == ((TextStickerItem) mStickerList.get(i).getSticker()).textView) {
                        mStickerList.remove(i);
                        Logger.log(" i  = " + i);

                    }
                }
                Logger.log("view.getText() = "+tv.getText().toString());
                // Text that is empty after trimming is simply removed. Otherwise it is drawn again
                // as a new sticker, and any error from drawing is only logged.
                if (!TextUtils.isEmpty(tv.getText().toString().trim())) {

                    try {
                        addTextStick(tv);
                    } catch (Exception e) {
                        Logger.log(e);
                    }
                }
            }else if(type.equals("updateMaterial")){
                ResourceCategory category = (ResourceCategory) msg.get("value");
                Logger.log("eventbus "+category.toString());
                if(category == ResourceCategory.Sticker){
                    if(stickerView != null){
                        stickerView.refreshTabs();
                    }
                }else if(category == ResourceCategory.Font){
                    FontManager.refreshTypefaces();
                    if(instaTextView != null){
                        instaTextView.refresh();
                    }
                }
            }else if(type.equals("addMaterial")){
                ResourceCategory category = (ResourceCategory) msg.get("value");
                Logger.log("eventbus "+category.toString());
                if(category == ResourceCategory.Sticker){
                    if(stickerView != null){
                        stickerView.refresh();
                    }

                }else if(category == ResourceCategory.Font){
                    FontManager.refreshTypefaces();
                    if(instaTextView != null){
                        instaTextView.refresh();
                    }
                }
            }else if(type.equals("skipMaterial")){
                ResourceCategory category = (ResourceCategory) msg.get("value");
                String icon = (String) msg.get("icon");
                if(category == ResourceCategory.Sticker){
                    if(stickerView !=null){
                        stickerView.selectTab(icon);
                    }
                }else if(category == ResourceCategory.Font){

                }
            }else if (type.equals("choosenum")) {
                // The single-picture menu is closed first, so no slot selection survives the
                // switch.
                if (single_pic_bar.getVisibility() == View.VISIBLE) {
                    hidesingmenu();

                }
                downloadBean();
            }
        }
    }

    /**
     * Switches to the newly chosen theme, following the same download rules as start but ending in
     * changeTheme. Both flags are reset first, so values left from the previous theme cannot
     * trigger an early switch. The managers are kept so downloadCancel can stop them.
     */
    private void downloadBean() {
        final ThemeBean newb = ChooseThemeManger.getInstance().getList().get(ChooseThemeManger.choosenum);

        frameStatus = false;
        themeStatus = false;

        if (newb.isOnline()){
            if(newb.getStickerinfo()==null&&!newb.isBgOnline()){
                themeStatus=true;
            }else {
                //如果数组的大小大于0 则表示已经被下载了，
                File diyFolder = BaseDownloader.getDirectory("/.theme/" + newb.getId());
                if (diyFolder.listFiles() ==null||diyFolder.listFiles().length<=0) {
                    rlProgress.setVisibility(View.VISIBLE);
                    mGoogleServiceUtils1 = DownloadManager.getInstance(this).setListener(new DownloadListener() {
                        @Override
                        public void onDownloadError() {
                            onDownloaded();
                        }

                        @Override
                        public void onDownloaded() {
                            themeStatus = true;

                            if (themeStatus && frameStatus) {
                                if (drawable != null) {
                                    drawable.stop();
                                    drawable=null;
                                }
                                rlProgress.setVisibility(View.GONE);

                                changeTheme(newb);
                            }
                        }
                    }).downloadTheme(newb.getId());
                } else
                    themeStatus=true;
            }

            if (newb.getFramerName() != null) {
                String framerName = newb.getFramerName();
                Logger.log("frameName "+framerName);
                File diyFolder = BaseDownloader.getDirectory("/.framer/" + framerName);
                if (diyFolder.listFiles() ==null||diyFolder.listFiles().length<=0) {
                    rlProgress.setVisibility(View.VISIBLE);
                    mGoogleServiceUtils2 = DownloadManager.getInstance(this).setListener(new DownloadListener() {
                        @Override
                        public void onDownloadError() {
                            onDownloaded();
                        }

                        @Override
                        public void onDownloaded() {
                            frameStatus = true;

                            if (themeStatus && frameStatus) {
                                if (drawable != null) {
                                    drawable.stop();
                                    drawable=null;
                                }
                                rlProgress.setVisibility(View.GONE);

                                changeTheme(newb);
                            }
                        }
                    }).downloadFrameTheme(framerName);
                }else
                    frameStatus=true;
            } else
                frameStatus=true;
        } else {

            themeStatus = true;
            frameStatus = true;

        }
        if (themeStatus && frameStatus) {
            changeTheme(newb);
        }
    }

    /**
     * Stops both theme-change downloads if they exist and hides the progress view. The flags stay
     * false, so the switch does not happen.
     */
    private void downloadCancel() {
        if (mGoogleServiceUtils1!= null) {
            mGoogleServiceUtils1.cancel();
        }
        if (mGoogleServiceUtils2 != null) {
            mGoogleServiceUtils2.cancel();
        }
        if (rlProgress != null) {
            rlProgress.setVisibility(View.GONE);
        }

    }

    /**
     * Carries photos into the new theme by slot index. An old slot i with a bitmap fills new slot
     * i when that exists, and every filled old slot is cleared either way. For example, old slots
     * 0 and 3 filled with 3 new slots keeps slot 0 and drops slot 3. When the new theme has no
     * touch list, uriList is left as it was.
     */
    private void changeTheme(ThemeBean newb) {
        ArrayList<ThemeTouchBean> oldList = bean.getList();
        ArrayList<ThemeTouchBean> newList = newb.getList();
        if (newList != null) {
            uriList = new ArrayList<Uri>();
            for (int i = 0; i < newList.size(); i++) {
                uriList.add(null);
            }
            // 把之前已选的bitmap移到新主题对应的位置
            for (ThemeTouchBean b : newList) {
                b.updateBounds(scale);
            }
            for (int i = 0; oldList != null && i < oldList.size(); i++) {
                ThemeTouchBean tt = oldList.get(i);
                Bitmap bit = tt.getBitmap();
//                bit为空的直接不覆盖
                if (bit != null) {
                    if (newList.size() > i) {
                        Uri uri = tt.getImageHolder().getUri();
                        uriList.set(i, uri);
                        ThemeTouchBean newTb = newList.get(i);
                        newTb.getImageHolder().setUri(uri);
                        newTb.getImageHolder().setSize(themeDiyView.getSize());
                        newTb.setBitmap(bit, true);
                    }
                    tt.setBitmap(null, false);
                    tt.applyMatrix(null);
                }
            }
        }
        bean = newb;

        if(ThemeTouchBean.textureBitmap == null){
            ThemeTouchBean.placeholderBitmap=BitmapLoader.loadFromAssets(getResources(),"theme/util/add.png");
            ThemeTouchBean.initTexture(BitmapLoader.loadFromAssets(getResources(),"theme/util/load.jpg"));
        }


        themeDiyView.applyBackground(bean, bean.getRownum(),bean.getId());
        if (!isdiy) {
            themeDiyView.setTouchList(bean.getList());
        }
        if (bean.getFramerName() != null) {
            themeDiyView.setbiankuang(bean);
        }

        // All stickers are cleared, not only the theme's, before the new theme's stickers are
        // added.
        themeDiyView.clearAllStickers();

        if (!TextUtils.isEmpty(bean.getStickerinfo())) {
            addthemesticker(bean.isOnline());

        }

        // The canvas is sized again for the new ratio. Only the 9:16 branch also rescales the
        // touch items, because their bounds depend on the measured width.
        MaxShowHeight = MaxShowWidth = DisplayUtils.getScreenWidth(ThemediyActivity.this);
        if (bean.getBili()==2) {
            setscale(3,4);
        } else if (bean.getBili()==3) {
            setscale(4,5);
        }else if (bean.getBili()==4) {
            setscale(9,16);
            set16_9();
        }else {
            setscale(1,1);
        }
    }

    // 16:9 的主题需要按实际测量宽度调整触摸区域
    private void set16_9() {
        // Posted so the measured width is real when the touch items are scaled.
        themeDiyView.post(new Runnable() {
            @Override
            public void run() {
                int measuredWidth = themeDiyView.getMeasuredWidth();
                themeDiyView.getTouchview().scaleItems(measuredWidth);
            }
        });
    }


    /**
     * Adds every cached sticker and records each one in history. The static cache is then cleared,
     * so the next batch starts empty.
     */
    private void doSticker() {
        if (StickerCache.stickerIds!=null&&StickerCache.stickerIds.size()>0)
            for (String id : StickerCache.stickerIds) {
                addSticker(StickerCache.stickerMap.get(id));
                StickerHistory instance = StickerHistory.getInstance(this);
                instance.saveToHistory(StickerCache.stickerMap.get(id));
            }

        StickerCache.stickerIds = null;
        StickerCache.stickerMap = null;
        addStascker=false;
    }


    /**
     * Drops the sticker at a random position. x is 80 dp plus a random value below screen width
     * minus 200 dp: at 1080 px and density 3 that is 240 to 719 px. y starts at a top margin
     * chosen by screen width and adds a random value below the range height. nextInt needs a
     * positive bound, so the screen must be wider than 200 dp.
     */
    private void addSticker(StickerItem sticker) {
        if (sticker.getBitmap()!=null&&!sticker.getBitmap().isRecycled()) {
            Random random=new Random();
            float randomW=DisplayUtils.getScreenWidth(ThemediyActivity.this)-DisplayUtils.dpToPx(ThemediyActivity.this,200);
            float randomH;
            float maritimeTop;
            if (AppUtils.isNarrowScreen()) {
                maritimeTop = DisplayUtils.dpToPx(ThemediyActivity.this, 70 + 16);
                randomH = DisplayUtils.dpToPx(ThemediyActivity.this, 120 + 30);
            } else
            if (DisplayUtils.getScreenWidth(ThemediyActivity.this)>DisplayUtils.dpToPx(ThemediyActivity.this,730-140)) {
                maritimeTop = DisplayUtils.dpToPx(ThemediyActivity.this, 135);
                randomH=DisplayUtils.dpToPx(ThemediyActivity.this,160+8+32);
            }else {
                maritimeTop = DisplayUtils.dpToPx(ThemediyActivity.this, 95);
                randomH=DisplayUtils.dpToPx(ThemediyActivity.this,160+8+32);
            }
            addSticker(sticker,random.nextInt((int)randomW)+DisplayUtils.dpToPx(ThemediyActivity.this,80),random.nextInt((int)randomH)+maritimeTop);
        }
    }


    private void dosave() {

        // The menu is closed first, which clears the slot masks so they are not drawn into the
        // saved image.
        hidesingmenu();
        Intent prev1Intent = new Intent(ThemediyActivity.this,
                ShareActivity.class);


        Bitmap oldPreview = AppUtils.previewBitmap;
        if (oldPreview != null && !oldPreview.isRecycled()) {
            AppUtils.previewBitmap = null;

        }
        // The final render goes into a static for ShareActivity. A null render shows the
        // save-failed toast and finishes instead of sharing.
        Bitmap previewBitmap = themeDiyView.createResultBitmap(false);
        AppUtils.previewBitmap=previewBitmap;


        if (previewBitmap==null) {
            Toast.makeText(AppUtils.applicationContext,getText(R.string.save_failed),Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        startActivityForResult(prev1Intent, 1112);
    }

    /**
     * Builds the sticker panel once, at 40% of the screen height and aligned to the bottom; later
     * calls only slide it back in. Every call sets the sticker tips and shrinks the canvas to fit
     * above the panel.
     */
    private void openSticker() {
        if (stickerView == null) {
            stickerView = new StickerTabView(this);
            stickerView.showPager();
            stickerView.setStickerClick(new StickerTabView.StickerListener() {
                @Override
                public void addSticker() {
                    doSticker();

                }

                @Override
                public void startShop() {
                    tips_material.setVisibility(View.GONE);
                    AppUtils.openShop(ThemediyActivity.this,1);

                }

                @Override
                public void addDiy() {
                    try {
                        Intent picWall = new Intent(ThemediyActivity.this, GalleryActivity.class);
                        picWall.putExtra("start_activity_key", 3);
                        picWall.putExtra("start_activity_from_other", true);
                        picWall.putExtra("AD",false);
                        picWall.putExtra("key_sticker_add_diy", true);
                        startActivityForResult(picWall,3567);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void close() {
                    // Closing the panel restores the canvas and bars through hidebgview, then
                    // slides the panel's parent down.
                    hidebgview(stickerparent,stickerView);
                    AnimationUtils.hideToBottom(stickerparent, handler);
                }
            });
            int height = DisplayUtils.getScreenHeight(AppUtils.applicationContext);

            int nativeHeight;

            nativeHeight = (int) (height * 0.4f);
            RelativeLayout.LayoutParams stickerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, nativeHeight);
            stickerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            stickerparent.addView(stickerView, stickerParams);
            stickerparent.setVisibility(View.VISIBLE);
            AnimationUtils.showFromBottom(stickerparent, handler);
        }else
            AnimationUtils.showFromBottom(stickerparent, handler);
        tips_material.setTips(ResourceCategory.Sticker);
        hideAllView(stickerView);
    }



    /**
     * Crops the holder's original Uri back to its stored size and hands the result to the adjust
     * screen through AppUtils.overlayBitmap, along with the holder's previous filter. When nothing
     * is selected, it returns after the error toast.
     */
    private void adjust() {

        final UriBitmapItem tempbitwithuri = getBitwithuri();
        if (tempbitwithuri==null)
            return;
        BitmapCropper bitmapCropper = new BitmapCropper();
        bitmapCropper.setSource(getApplicationContext(),tempbitwithuri.getUri(),tempbitwithuri.getSize());

        bitmapCropper.setOnFinishListener(new OnBitmapCropFinishListener() {
            @Override
            public void onBitmapCropFinish(Bitmap croppedImage) {
                AppUtils.overlayBitmap=croppedImage;
                AdjustFilterActivity.currentFilter = tempbitwithuri.getEditInfo();

                Intent prev1Intent = new Intent(getApplicationContext(), AdjustFilterActivity.class);
                startActivityForResult(prev1Intent, 113);
                hidesingmenu();
            }
        });

        bitmapCropper.crop();


    }

    /**
     * Hands the currently displayed bitmap to CropActivity through AppUtils.overlayBitmap; the
     * crop result returns under 114. When nothing is selected, the error toast is shown and
     * nothing starts.
     */
    private void crop() {

        if (isdiy) {
            BaseSticker ds = themeDiyView.getSelectdiysticker();
            if (ds!=null) {
                AppUtils.overlayBitmap=ds.getBitmap();
                hidesingmenu();
            } else {
                showerror();
                return;
            }
        }else {
            if (usebean==null) {
                showerror();
                return;
            }
            AppUtils.overlayBitmap=usebean.getBitmap();
            hidesingmenu();
        }
        Intent cropIntent = new Intent(getApplicationContext(), CropActivity.class);
        startActivityForResult(cropIntent, 114);
    }

    /**
     * Closes the sticker panel first, then swaps the bars. When not in isDiy mode, drawing on the
     * sticker surface is paused while the menu is open.
     */
    private void showsingmenu() {
        hidebgview(stickerparent, stickerView);
        AnimationUtils.showFromBottom(single_pic_bar, handler);
        AnimationUtils.hideToBottom(theme_bottom_bar, handler);
        if (!mIsDiy) {
            themeDiyView.getSurfaceView().setVisibility(View.GONE);
            themeDiyView.getSurfaceView().pauseDraw();
            themeDiyView.getSurfaceView().invalidate();

        }
    }


    /**
     * Draws the text view at 0.8 scale into a full-size bitmap, then keeps only the rounded
     * top-left part. For example, 300x100 becomes 240x80. The new sticker is centred on the view's
     * rect. A view with zero width or height makes createBitmap throw, which the EventBus caller
     * catches.
     */
    private void addTextStick(StickerTextView view) {
        final int w =view.getWidth();
        final int h = view.getHeight();
        final Bitmap bit = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bit);
        Matrix matrix = new Matrix();
        matrix.setScale(0.8f,0.8f);
        canvas.setMatrix(matrix);
        view.draw(canvas);

        Bitmap bitmap = Bitmap.createBitmap(bit,0,0,(int)(w*0.8f + 0.5f),(int)(h*0.8f + 0.5f));
        bit.recycle();
        RectF rect = view.getRect();
        themeDiyView.addTextSticker(bitmap,rect.centerX(),rect.centerY(),false,1,"text_sticker",view);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only if the context still points here, so a newer instance's context is not
        // lost.
        if (DownloadManager.context == this) {
            DownloadManager.context = null;
        }

        destoryEditAd();

        AppUtils.overlayBitmap=null;

        // The slot beans belong to the shared theme list and outlive this activity, so their
        // bitmaps and matrices are dropped here.
        if(!isdiy && bean.getList() != null) {

            for(ThemeTouchBean themeTouchBean: bean.getList()){
                themeTouchBean.setBitmap(null,false);
                themeTouchBean.applyMatrix(null);
            }
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
       }
        // Resets the theme list's selection for the next visit.
        ChangeThemeActivity.sSelectIndex =0;

        if (adView!=null) {

            adView.removeAllViews();
            adView=null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Takes the download context back after another screen may have set it.
        DownloadManager.context = this;
    }


    @Override
    public void editTextSticker(final StaticTextLayout textDrawer) {



        Handler handler = new Handler();

        handler.post(new Runnable() {
            @Override
            public void run() {
                instaTextView = new InstaTextView(ThemediyActivity.this,true);
                instaTextView.setFinishEditTextCall(new InstaTextView.FinishEditListener() {
                    @Override
                    public void findshEditing() {
                        rootLayout.removeView(instaTextView);
                        themeDiyView.updateStickerBounds();
                        instaTextView =null;

                        TextSticker textSticker = themeDiyView.getselectsticker();
                        if (textSticker==null)return;
                        if(TextUtils.isEmpty(textSticker.getTextItem().getText())) {

                            themeDiyView.getSurfaceView().deleteSelectedSticker();
                        }
                    }

                    @Override
                    public void addfont() {
                        addfonts();
                    }

                    public void closeInstaTextView() {
                        rootLayout.removeView(instaTextView);
                    }

                    @Override
                    public void startEditing() {


                    }
                });

                rootLayout.addView(instaTextView);
                instaTextView.setTextDrawer(textDrawer);

                instaTextView.getShowTextView().setStickerCanvasView(themeDiyView.getSurfaceView());
                themeDiyView.getSurfaceView().setVisibility(View.INVISIBLE);

            }
        });
    }


    /**
     * Stickers whose path contains "diy" are added as they are. Others log an analytics event
     * named after the path part before the first "_", such as "stickers/abc_1.png" giving "abc"; a
     * path without "_" throws and only skips the event. Two fixed paths are replaced by dynamic
     * day and week icons.
     */
    private void addSticker(StickerItem sticker, float x, float y) {
        if (sticker.getPath().contains("diy")) {
            themeDiyView.addTextBitmap(sticker.getBitmap(), x, y);
        } else {
            try {
                String name = sticker.getPath().contains("stickers/")
                        ? sticker.getPath().substring(sticker.getPath().indexOf("/") + 1, sticker.getPath().indexOf("_"))
                        : sticker.getPath().substring(0, sticker.getPath().indexOf("_"));
                FirebaseAnalytics analytics = EventLogger.getAnalytics();
                Bundle bundle = new Bundle();
                bundle.putString("theme", name);
                analytics.logEvent(EventLogger.stickerEventName, bundle);
            } catch (Exception e) {
                e.printStackTrace();
            }
            AppUtils.getTracker().track("sticker - selected " + sticker.getPath());
            if (sticker.getPath().equals("stickers/foto_1.png")) {
                themeDiyView.addTextBitmap(StickerTabView.dayIcon, x, y);
            } else if (sticker.getPath().equals("stickers/foto_2.png")) {
                themeDiyView.addTextBitmap(sticker.loadIcon(StickerTabView.weekIconPath, 1), x, y);
            } else {
                themeDiyView.addTextBitmap(sticker.getBitmap(), x, y);
            }
        }
    }


    private void addfonts() {
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (single_pic_bar.getVisibility() == View.VISIBLE) {
            hidesingmenu();
            return false;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mIsClickChange && rlProgress != null && rlProgress.getVisibility() == View.VISIBLE) {
                downloadCancel();
                return false;
            } else {
                if (stickerparent!=null&&stickerparent.getVisibility()==View.VISIBLE){
                    hidebgview(stickerparent,stickerView);
                    AnimationUtils.hideToBottom(stickerparent, handler);
                    return false;
                }
                dialogCancel();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every finger lift turns off page scrolling on NoScrollViewPager before the event is
        // dispatched.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            NoScrollViewPager.allowPageScroll = false;
        }
        return super.dispatchTouchEvent(ev);
    }
}
