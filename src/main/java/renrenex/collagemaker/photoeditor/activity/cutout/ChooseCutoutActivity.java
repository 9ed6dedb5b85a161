/*
 * Shows a two-column staggered grid of cutout styles; picking one records its position and opens
 * the gallery in single-photo cutout mode. The screen also handles a rewarded-ad offer. The ad
 * banner appears only for users with no purchase who are not in offline mode, and only when more
 * than a day has passed since an ad last completed, a time kept in the "key_cutout_ad"
 * preferences. The free button slides in a panel that offers either the rewarded ad or a pro
 * purchase. A successful ad result stores the time and hides both the banner and the panel.
 * Leaving the screen reopens the home screen that matches AppUtils.appName.
 */
package renrenex.collagemaker.photoeditor.activity.cutout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.ViewAnimUtils;
import midatix.github.com.base_libs.Utils.StatusBarUtils;
import midatix.github.com.base_libs.Utils.ViewUtils;
import midatix.github.com.base_libs.Utils.screen.NavigationBarUtils;

import com.bumptech.glide.Glide;
import com.example.module_gallery.GalleryActivity;
import com.youplus.library.activity.RewardedActivity;

import lib.base.common.app.ItemClickListener;

import app.billing.SubscriptionManager;
import app.collage.base.BaseCollageActivity;
import app.text.font.FontManager;

import ads.helper.base.config.AdConfig;

import renrenex.collagemaker.photoeditor.R;

public class ChooseCutoutActivity extends BaseCollageActivity {

    @NonNull
    ActivityResultLauncher<Intent> resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> onAdResult(result));

    /**
     * Because the field is static, its value is shared by every instance and outlives the
     * activity; init and onAdResult overwrite it.
     */
    public static boolean showAd = true;
    RecyclerView recyclerView;
    CutoutChooseAdapter adapter;
    ImageView backgroundImage;
    View backButton;
    private View freeButton;

    public RelativeLayout themeAdLayout;
    public RelativeLayout themeProLayout;

    private View adLayout;

    public RelativeLayout themeProRootLayout;

    private View loadingView;

    /**
     * Must run after setContentView, since every lookup here reads views from
     * activity_choose_cutout.
     */
    private void init() {
        loadingView = findViewById(R.id.loading);
        TextView text_name = findViewById(R.id.tv_name);
        text_name.setTypeface(AppUtils.iconTypeface);
        text_name.setSelected(true);

        TextView text_title = findViewById(R.id.text_title);
        text_title.setTypeface(AppUtils.bodyTypeface);

        TextView tv_size = findViewById(R.id.tv_size);
        tv_size.setTypeface(AppUtils.titleTypeface);
        tv_size.setSelected(true);

        backgroundImage = findViewById(R.id.bcimg);
        backButton = findViewById(R.id.btn_back);

        // ImageView.setColorFilter with a single colour uses SRC_ATOP, so every opaque pixel of
        // the background image is painted black.
        backgroundImage.setColorFilter(Color.BLACK);

        backButton.setOnClickListener(this::onBackClicked);

        freeButton = findViewById(R.id.bt_free);
        adLayout = findViewById(R.id.rl_ad);

        TextView themeTvTitle = findViewById(R.id.theme_tv_title);
        TextView themeTvContent = findViewById(R.id.theme_tv_content);
        TextView themeProTv = findViewById(R.id.theme_pro_tv);
        themeTvTitle.setTypeface(AppUtils.iconTypeface);
        themeTvContent.setTypeface(AppUtils.titleTypeface);
        themeProTv.setTypeface(AppUtils.titleTypeface);

        themeAdLayout = findViewById(R.id.theme_ad);
        themeProLayout = findViewById(R.id.theme_pro);
        themeProRootLayout = findViewById(R.id.theme_pro_root);
        // The pro panel starts hidden; only the free button reveals it.
        themeProRootLayout.setVisibility(View.GONE);
        SharedPreferences sharedPref = getSharedPreferences("key_cutout_ad", Context.MODE_PRIVATE);

        // The default of 0 means a user who never completed an ad is always more than a day past
        // the last one.
        long time = sharedPref.getLong("time", 0);
        if (SubscriptionManager.hasAnyPurchase(this) || AppUtils.isOfflineMode) {
            showAd = false;
            adLayout.setVisibility(View.GONE);
        } else {
            long currentTimeMillis = System.currentTimeMillis();
            // The window is 24 × 60 × 60 × 1000 = 86,400,000 ms. An ad completed at T shows the
            // banner again at T + 90,000,000 but not at T + 3,600,000.
            if (currentTimeMillis - time > (long) 24 * 60 * 60 * 1000) {
                showAd = true;
            } else {
                showAd = false;
            }

            if (showAd) {
                adLayout.setVisibility(View.VISIBLE);
            } else {
                adLayout.setVisibility(View.GONE);
            }
        }

        ViewUtils.setupView(freeButton, this);

        themeAdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The reward activity is launched through resultLauncher for the cutout reward
                // unit, so only its result reaches onAdResult.
                Intent intent = new Intent(ChooseCutoutActivity.this, RewardedActivity.class);
                intent.putExtra("unit", AdConfig.RewardUnit.Cutout);
                resultLauncher.launch(intent);
            }
        });

        themeProLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.openBuyPro(ChooseCutoutActivity.this);
            }
        });
        freeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel starts its slide-in, becomes visible, and replaces the free button
                // until a tap on the panel or the Back key restores the button.
                ViewAnimUtils.slideIn(themeProRootLayout);
                themeProRootLayout.setVisibility(View.VISIBLE);
                freeButton.setVisibility(View.GONE);
            }
        });
        // A tap on the panel root outside the ad and pro layouts, which have their own handlers,
        // closes the panel.
        themeProRootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                freeButton.setVisibility(View.VISIBLE);
                themeProRootLayout.setVisibility(View.GONE);
            }
        });
        initrec();

    }

    private void initrec() {
        recyclerView = findViewById(R.id.myrec);
        // Two spans laid out vertically give the two-column scrolling grid.
        StaggeredGridLayoutManager managerHori2 = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(managerHori2);
        // The adapter is given a callback that hides the loading view.
        adapter = new CutoutChooseAdapter(this, () -> hideLoading());
        adapter.setRecClick(new ItemClickListener() {
            @Override
            public void Click(int position, View v) {
                // A normal item tap starts the gallery for that style, while updateAD only
                // refreshes the free button.
                setartchoose(position);
            }

            @Override
            public void updateAD(int position, View v) {
                setUpdate();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void onBackClicked(View view) {
        // The matching home screen is started before this activity finishes.
        starthomepage();
        finish();

    }

    private void setartchoose(int position) {
        // CutoutRepository.count is static and is read later by CutoutActivity to choose the
        // cutout item and its style list, so it must be set before the gallery starts.
        CutoutRepository.count = position;
        Intent i = new Intent(ChooseCutoutActivity.this, GalleryActivity.class);
        // These extras put the gallery in single-picture cutout mode with both ad flags turned
        // off.
        i.putExtra("start_activity_key", 3);
        i.putExtra(AppUtils.isOnePicKey, true);
        i.putExtra("cutout", true);
        i.putExtra("AD", false);
        i.putExtra("EDIT_AD", false);
        startActivity(i);
    }

    private void starthomepage() {
        // The home screen is chosen by comparing AppUtils.appName with each known app name and is
        // started by its fully qualified class name. If no name matches, nothing is started.
        if (AppUtils.appName.equals(AppUtils.collageMakerAppName)) {
            AppUtils.startActivityByName(this, "xyz.youworkshop.collagemaker.CollageHomeActivity");
        } else if (AppUtils.appName.equals(AppUtils.photoEditorAppName)) {
            AppUtils.startActivityByName(this, "renrenex.collagemaker.photoeditor.activity.EditHomeActivity");
        } else if (AppUtils.appName.equals(AppUtils.fotoCollageAppName)) {
            AppUtils.startActivityByName(this, "mobi.alriro.fotocollage.NewHomeActivity");
        } else if (AppUtils.appName.equals(AppUtils.inSquareAppName)) {
            AppUtils.startActivityByName(this, "mobi.alriro.quicksquarenew.InsquareActivity");
        }
    }

    private void hideLoading() {
        // Nothing happens when the view is missing or already hidden, so repeated callbacks are
        // harmless.
        if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.GONE);
        }
    }

    private void onAdResult(ActivityResult result) {
        // Only RESULT_OK counts as a completed ad; any other code leaves the offer in place.
        if (result.getResultCode() == Activity.RESULT_OK) {
            showAd = false;
            adLayout.setVisibility(View.GONE);
            themeProRootLayout.setVisibility(View.GONE);
            SharedPreferences sharedPref = getSharedPreferences("key_cutout_ad", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            // Storing the current time starts the 24-hour window that init checks, so the banner
            // stays hidden on later visits until the window expires.
            editor.putLong("time", System.currentTimeMillis());
            editor.apply();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_cutout);
        // When a navigation bar exists, the status bar is made transparent and the root is padded
        // by its height so that content starts below it.
        if (NavigationBarUtils.hasNavigationBar(this)) {
            StatusBarUtils.setTransparent(this,true, true);
            findViewById(R.id.choose_theme_rootview).setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        }
        // Typefaces are refreshed before init, which assigns the AppUtils typefaces to the text
        // views.
        FontManager.refreshTypefaces();
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The grid references are dropped and Glide's memory cache is cleared to release the
        // images held for the grid.
        recyclerView = null;
        adapter = null;
        Glide.get(this).clearMemory();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // When the pro panel is open, Back only closes it and skips the superclass handling,
            // so the activity stays open.
            if (themeProRootLayout.getVisibility() == View.VISIBLE) {
                freeButton.setVisibility(View.VISIBLE);
                themeProRootLayout.setVisibility(View.GONE);
                return false;
            }
            // Otherwise the home screen is started and the superclass then handles Back as usual.
            starthomepage();
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The purchase check runs again on resume, so a purchase made in the pro flow hides the
        // offer when the user returns.
        if (SubscriptionManager.hasAnyPurchase(this) || AppUtils.isOfflineMode) {
            themeProRootLayout.setVisibility(View.GONE);
            freeButton.setVisibility(View.GONE);
        }
    }

    public void setUpdate() {
        // A zero-delay post runs the refresh on a later pass of the current thread's looper rather
        // than inside the adapter callback.
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            public void run() {
                ViewUtils.refreshView(freeButton);
            }
        }, 0);
    }
}
