/*
 * Home screen that sends the user into the collage or cutout flows, the settings screen or the
 * subscription screen, and offers a gift balloon that starts the HeartView animation and loads an
 * interstitial ad. onCreate inflates the layout, creates the shared AppOpenManager, starts the
 * online resource load, wires the buttons in initViews, and clears temp folders when permission is
 * already held. onStart reloads the logo and background at a size picked from the device's memory
 * class, and onResume hides the upsell views for buyers. Opening collage, cutout or settings
 * finishes this activity; the subscription screen stacks on top of it instead.
 */
package renrenex.collagemaker.photoeditor.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import midatix.github.com.base_libs.SnowingView.HeartView;
import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.StatusBarUtils;

import app.collage.base.BaseCollageActivity;
import midatix.github.com.base_libs.Utils.BitmapRecycler;
import app.billing.SubscriptionManager;
import app.download.RemoteConfigLoader;

import com.example.module_gallery.GalleryActivity;
import com.example.module_setting.SettingActivity;

import lib.ads.insert.config.InsertAdManager;

import mobi.alriro.common.application.FotoCollageApplication;
import mobi.alriro.common.utils.AppOpenManager;

import renrenex.collagemaker.photoeditor.R;
import renrenex.collagemaker.photoeditor.activity.cutout.ChooseCutoutActivity;

import uef.ueeuee.xx0;

public class EditHomeActivity extends BaseCollageActivity {

    private View editorButton;




    private TextView versionText;
    private HeartView snowView;



    private ImageView settingButton;




    private ImageView appLogImage;




    private View adBalloon;
    private ImageView proButton;


    private Handler handler = new Handler();

    private ImageView bgImage;

    /**
     * Drives the two-press exit in onKeyDown; this class only raises it from 0 to 1 and never
     * resets it, so after the first warning any later back press with the hearts hidden finishes
     * the activity.
     */
    private int backPressCount = 0;

    /**
     * Static, so it outlives this activity; onCreate creates it only while it is null, and a
     * recreated home screen reuses the first instance.
     */
    private static AppOpenManager appOpenManager;

    /**
     * Reads versionName for this app's own package; if the lookup throws NameNotFoundException,
     * the version label becomes an empty string.
     */
    private String getVersionName(Context ctx) {
        try {
            PackageInfo pinfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            String versionName = pinfo.versionName;
            return versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Must run after setContentView, since every findViewById here assumes activity_home is
     * inflated; it also has to finish before onStart and onResume touch bgImage, appLogImage,
     * snowView, proButton and adBalloon.
     */
    private void initViews(){
        ((TextView)findViewById(R.id.text_view_editor)).setTypeface(AppUtils.titleTypeface);
        ((TextView)findViewById(R.id.text_cutout)).setTypeface(AppUtils.titleTypeface);

        snowView = findViewById(R.id.snowview);
        // The view is given 40 items but stopped at once, so the animation only runs after a
        // balloon tap.
        snowView.setDEFAULT_SNOWFLAKE_COUNT(40);
        snowView.stopSnow();
        settingButton = findViewById(R.id.setting);
        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(EditHomeActivity.this, SettingActivity.class));
                // Finishing takes the home screen off the back stack while settings is shown.
                finish();
            }
        });

        appLogImage = findViewById(R.id.app_log_img);

        adBalloon =  findViewById(R.id.ad_balloon);

        proButton = findViewById(R.id.home_pro);
        bgImage = findViewById(R.id.bg_image);


        proButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike settings, home is not finished here, so closing the subscription screen
                // returns here and onResume checks purchases again; the zero transition leaves the
                // slide-in to SubActivity2 itself.
                startActivity(new Intent(EditHomeActivity.this, SubActivity2.class));
                overridePendingTransition(0, 0);
            }
        });


        adBalloon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When canProceed returns false, the tap is dropped and neither the hearts nor the
                // ad start.
                if(!AppUtils.canProceed()){
                    return;
                }
                // 加载插屏广告
                snowView.startSnow();
                snowView.setVisibility(View.VISIBLE);
                // The hearts keep running while the ad loads; a result with request code 111, a
                // back press or the next onResume stops or hides them.
                initInsertAd(InsertAdManager.AdSource.Gift);
            }
        });

        editorButton = findViewById(R.id.button_editor);
        editorButton.setOnClickListener(v -> onCollageClick(v));

        findViewById(R.id.opentest).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });



        versionText = findViewById(R.id.versiontv);
        versionText.setTypeface(FotoCollageApplication.textTypeface);
        versionText.setText(getVersionName(this));

        findViewById(R.id.button_cutout).setOnClickListener(v -> onCutoutClick(v));

    }

    /**
     * editType is set before opencollage, so the choice is recorded even when opencollage stops at
     * requestPermission.
     */
    private void onCollageClick(View view) {
        editType = EditType.Collage;
        opencollage();
    }

    private void onCutoutClick(View view) {
        editType = EditType.Cutout;
        openCutout();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // onResume runs after this callback, so stopping the animation here is enough; onResume
        // then hides the view.
        if (requestCode == 111) {
            snowView.stopSnow();
            return;
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        xx0.b(this);
        initKeyManager("renrenex.collagemaker.photoeditor");
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_home);

        // setNavigationBarColor exists only from API 21, hence the version check.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(Color.BLACK);
        }

        // One manager for the process: it registers itself with the application and the process lifecycle.
        if (appOpenManager == null) appOpenManager = new AppOpenManager(getApplication());

        RemoteConfigLoader.initOnlineResources();
        initViews();
        findViewById(R.id.opentest).setVisibility(View.GONE);
        // isPermission only checks the permission and does not ask for it, unlike
        // requestPermission in openCutout and opencollage; without the permission, the temp
        // folders are left alone.
        if(isPermission()) {
            delTempFile(".temp/");
            delTempFile(AppUtils.tempSaveDir);
        }


    }

    @Override
    protected boolean isNeedGetHole() {
                return true;
    }

    @Override
    protected void paddingRootView() {
        super.paddingRootView();

            StatusBarUtils.setStatusBar(this, false, true);
            StatusBarUtils.setStatusBarColor(this, R.color.base_of_color);
            int statusbarHeight = StatusBarUtils.getStatusBarHeight(this);
            // If the reported status bar height is 0, a 42 dp fallback converted to pixels is used
            // as the top padding instead.
            if(statusbarHeight == 0) statusbarHeight = AppUtils.dpToPx(42.0F);
            findViewById(R.id.root_pe_home).setPadding(0, statusbarHeight, 0, 0);

    }

    /**
     * Picks the decode path by memory class: low-memory devices load both assets with
     * loadAssetBitmap, mid-memory devices scale only the logo by factor 2, and all others scale
     * both. A null bitmap leaves that view's current image in place.
     */
    public void loadHomeImages(){
        Bitmap logo = null;
        Bitmap bg = null;

        if(FotoCollageApplication.lowMemoryDevice){
            logo = BitmapRecycler.loadAssetBitmap(getResources(), "home/PhotoEditor.png");
            bg = BitmapRecycler.loadAssetBitmap(getResources(), "home/home.webp");
        }else if(FotoCollageApplication.midMemoryDevice){
            logo = BitmapRecycler.loadAssetBitmapScaled(getResources(), "home/PhotoEditor.png", 2);
            bg = BitmapRecycler.loadAssetBitmap(getResources(), "home/home.webp");
        }else {
            logo = BitmapRecycler.loadAssetBitmapScaled(getResources(), "home/PhotoEditor.png", 2);
            bg = BitmapRecycler.loadAssetBitmapScaled(getResources(), "home/home.webp", 2);
        }

        if(logo != null){
            appLogImage.setImageBitmap(logo);
        }

        if(bg != null){
            bgImage.setImageBitmap(bg);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if(handler != null) {
            // A null token removes every pending callback and message, so none run after destroy;
            // nulling the field makes a repeated call do nothing.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For back, super.onKeyDown is skipped, so default back handling never runs. Trace with
        // the hearts hidden: first press, count 0 becomes 1 and a toast shows; second press,
        // finish. If the hearts are visible, a press only stops and hides them and does not count.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            if(snowView.getVisibility() == View.VISIBLE){
                snowView.stopSnow();
                snowView.setVisibility(View.GONE);
               return false;
            }else
            if(backPressCount == 0){
                backPressCount ++;
                Toast.makeText(this, R.string.home_back_first, Toast.LENGTH_SHORT).show();
            }else {
                AppUtils.getInstance().log("[exit]");
                finish();
            }
            return false;
        }else
            return super.onKeyDown(keyCode, event);

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs just before onStart, so this collection pass comes before loadHomeImages
        // decodes the bitmaps again.
        System.gc();
        System.runFinalization();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Buyers lose both the pro button and the balloon; for non-buyers, offline mode still
        // hides the balloon.
        if (SubscriptionManager.hasAnyPurchase(this)) {
            proButton.setVisibility(View.GONE);
            adBalloon.setVisibility(View.GONE);
        } else {
            if(AppUtils.isOfflineMode){
                adBalloon.setVisibility(View.GONE);
            }
        }
        // Any heart animation left visible is hidden each time the screen resumes.
        if(snowView != null) snowView.setVisibility(View.GONE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The gallery's static selection is emptied each time home becomes visible, so a new
        // collage starts with no picks.
        GalleryActivity.selectedUris.clear();
        loadHomeImages();
    }



    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    public void openCutout(){
        // If requestPermission returns false, nothing starts and home stays open. Otherwise the
        // base openCutout runs first, then the cutout picker replaces this activity.
        if (requestPermission()) {
            super.openCutout();
            startActivity(new Intent(this, ChooseCutoutActivity.class));
            finish();
        }

    }

    @Override
    public void opencollage(){
        // Uses the same permission gate as openCutout; the gallery gets start_activity_key 1 and
        // the collage flag set to true before home finishes.
        if (requestPermission()) {
            super.opencollage();
            Intent intent = new Intent(this, GalleryActivity.class);
            intent.putExtra("start_activity_key", 1);
            intent.putExtra(AppUtils.isCollageKey, true);
            startActivity(intent);
            AppUtils.getInstance().log("[Home] click collage");
            finish();
        }

    }

}
