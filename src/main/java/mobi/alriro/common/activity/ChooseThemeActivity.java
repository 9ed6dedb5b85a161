/*
 * Shows a screen for choosing a collage theme: a horizontal row of group labels filters a
 * two-column staggered grid of themes, and tapping a theme opens the theme editor. onCreate builds
 * the label list and loads the full theme list first, and only then calls init, which wires the
 * views. A rewarded-ad option and a pro-upgrade panel sit above the grid. The ad option's
 * visibility comes from a timestamp under "tiem" in the themes preferences; onActivityResult
 * writes that timestamp after a rewarded ad succeeds. Back, from the button or the key, first
 * closes the pro panel if it is open and otherwise returns to the app's home screen.
 */
package mobi.alriro.common.activity;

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
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import midatix.github.com.base_libs.Utils.ViewAnimUtils;
import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.StatusBarUtils;
import midatix.github.com.base_libs.Utils.ViewUtils;
import midatix.github.com.base_libs.bean.LanguageBean;

import com.youplus.library.activity.RewardedActivity;

import base.lib.core.app.RecClickListener;

import app.collage.base.BaseCollageActivity;
import app.billing.SubscriptionManager;
import app.text.font.FontManager;

import ads.helper.base.config.AdConfig;
import midatix.github.com.base_libs.Utils.Logger;

import photo.collage.res.ViewIds;
import photo.collage.res.LayoutIds;
import photo.collage.res.StringIds;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.common.widget.choosetheme.ChooseThemeAdapter;
import mobi.alriro.common.widget.choosetheme.ChooseThemeManger;
import mobi.alriro.common.widget.choosetheme.ThemeBean;

/**
 * The static showAD flag is shared by every instance and is recomputed each time init runs.
 */
public class ChooseThemeActivity extends BaseCollageActivity {
    RecyclerView myrec;
    ChooseThemeAdapter adapter;
    ImageView bcimg;
    View btn_back;
    public static boolean showAD = true;
    public RelativeLayout theme_ad;
    public RelativeLayout theme_pro;
    public RelativeLayout theme_pro_root;
    private View btFree;
    private List<ThemeBean> mThemeBeanList;
    private RecyclerView mLabelRecyclerView;
    private final List<String> mGroupList = new ArrayList<>();
    private View mLoadingView;
    private View rl_ad;

    private void init() {
        mLoadingView = findViewById(ViewIds.loading_view);
        mLabelRecyclerView = findViewById(ViewIds.label_recycler_view);
        TextView iconFreeTag = findViewById(ViewIds.icon_free_tag);
        iconFreeTag.setTypeface(AppUtils.iconTypeface);
        iconFreeTag.setSelected(true);
        TextView tvFreeTag = (TextView) findViewById(ViewIds.tv_free_tag);
        tvFreeTag.setTypeface(AppUtils.bodyTypeface);
        TextView tag_Suber = (TextView) findViewById(ViewIds.tag_suber);
        tag_Suber.setTypeface(AppUtils.titleTypeface);
        tag_Suber.setSelected(true);
        bcimg = findViewById(ViewIds.bc_img);
        btn_back = findViewById(ViewIds.btn_back);
        bcimg.setColorFilter(Color.BLACK);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                starthomepage();
            }
        });

        btFree = findViewById(ViewIds.bt_free);
        rl_ad = findViewById(ViewIds.rl_ad);

        TextView t1 = (TextView) findViewById(ViewIds.pro_title);
        TextView t2 = (TextView) findViewById(ViewIds.pro_subtitle);
        TextView t3 = (TextView) findViewById(ViewIds.pro_desc);
        t1.setTypeface(AppUtils.iconTypeface);
        t2.setTypeface(AppUtils.titleTypeface);
        t3.setTypeface(AppUtils.titleTypeface);
        theme_ad = (RelativeLayout) findViewById(ViewIds.theme_ad);
        theme_pro = (RelativeLayout) findViewById(ViewIds.theme_pro);
        theme_pro_root = (RelativeLayout) findViewById(ViewIds.theme_pro_root);

        theme_pro_root.setVisibility(View.GONE);


        // A missing "tiem" value reads as 0, so the ad option shows on first use.
        SharedPreferences sharedPreferences = getSharedPreferences(ChooseThemeManger.Themespkey, Context.MODE_PRIVATE);
        long a_tiem = sharedPreferences.getLong("tiem", 0);
        // Buyers and offline mode never see the rewarded-ad option, whatever the stored time.
        if (SubscriptionManager.hasAnyPurchase(this) || AppUtils.isOfflineMode) {
            showAD = false;
            rl_ad.setVisibility(View.GONE);
        } else {
            // the rewarded-ad option comes back one day after it was last used
            if (System.currentTimeMillis() - a_tiem > 24 * 60 * 60 * 1000) {
                showAD = true;
            } else {
                showAD = false;
            }
            if (showAD) {
                rl_ad.setVisibility(View.VISIBLE);
            } else {
                rl_ad.setVisibility(View.GONE);
            }
        }
        ViewUtils.init(btFree, this);
        theme_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("奖励广告");
                Intent intent = new Intent(ChooseThemeActivity.this, RewardedActivity.class);
                intent.putExtra("unit", AdConfig.AdUnit.Theme);//广告位id
                // Request code 1001 is what onActivityResult checks to record the reward.
                startActivityForResult(intent, 1001);
            }
        });
        theme_pro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.openBuyPro(ChooseThemeActivity.this);

            }
        });
        // The free button and the pro panel swap visibility. Opening the panel hides the button,
        // and tapping the panel or pressing back brings the button back.
        btFree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewAnimUtils.slideIn(theme_pro_root);
                theme_pro_root.setVisibility(View.VISIBLE);
                btFree.setVisibility(View.GONE);
            }
        });
        theme_pro_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btFree.setVisibility(View.VISIBLE);
                theme_pro_root.setVisibility(View.GONE);
            }
        });

        initrec();
        initLabel();
    }

    private void initLabel() {
        mLabelRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // Labels line up with positions only because onCreate put "All" first and then the group
        // names in getNames order.
        if (mGroupList == null) {
            onError();
            return;
        }
        ThemeLabelAdapter labelAdapter = new ThemeLabelAdapter(mGroupList, 0, new ThemeLabelAdapter.OnLabelClickListener() {
            @Override
            public void onClick(int position, String group) {

                // label 0 is "All"; the others map to group ids shifted by one
                if (position == 0) {
                    mThemeBeanList = ChooseThemeManger.getInstance().getList();
                } else {
                    // For example, tapping label 3 loads group id 2. The adapter is then given the
                    // filtered list, which setartchoose later indexes.
                    mThemeBeanList = ChooseThemeManger.getInstance().getListByGroupId(position - 1);
                }
                if (adapter != null) {
                    adapter.setNewList(mThemeBeanList);
                }
            }
        });

        mLabelRecyclerView.setAdapter(labelAdapter);
    }

    private void initrec() {
        myrec = (RecyclerView) findViewById(ViewIds.myrec);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        myrec.setLayoutManager(staggeredGridLayoutManager);
        // The loading view stays up until the adapter reports its first load done, and it is
        // hidden only while it is still visible.
        adapter = new ChooseThemeAdapter(ChooseThemeActivity.this, new ChooseThemeAdapter.OnLoadingListener() {
            @Override
            public void onLoadDone() {
                if (mLoadingView != null && mLoadingView.getVisibility() == View.VISIBLE) {
                    mLoadingView.setVisibility(View.GONE);
                }
            }
        });
        adapter.setRecClick(new RecClickListener() {
            @Override
            public void Click(int p, View v) {
                setartchoose(p);
            }

            @Override
            public void updateAD(int p, View v) {//开始更新广告
                setUpdate();
            }
        });
        myrec.setAdapter(adapter);
    }

    private void onError() {
        // Posted to the UI thread so the toast and finish run there even when called during
        // onCreate, which returns without calling init.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ChooseThemeActivity.this, StringIds.load_error, Toast.LENGTH_LONG).show();
                finish();
            }
        });
    }

    private void setartchoose(int p) {
        // The index is looked up in the full list because mThemeBeanList may be a filtered group.
        // For example, if the filtered list is [B, D] and the user taps position 1, choosenum
        // becomes D's index in the full list.
        ChooseThemeManger.choosenum = ChooseThemeManger.getInstance().getList().indexOf(mThemeBeanList.get(p));
        Intent intent;
        // Both branches open the same editor, and only DIY themes add the "isDiy" extra.
        if (mThemeBeanList.get(p).isIsdiy()) {
            intent = new Intent(ChooseThemeActivity.this, ThemediyActivity.class);
            intent.putExtra("isDiy", true);
        } else {
            intent = new Intent(ChooseThemeActivity.this, ThemediyActivity.class);
        }
        ChooseThemeActivity.this.startActivity(intent);
    }

    @Override
    protected boolean isNeedGetHole() {
        return true;
    }

    @Override
    protected void paddingRootView() {
        super.paddingRootView();
        StatusBarUtils.setStatusBar(this, true, true);
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
        // If the status bar height reads as 0, 42dp is used so the title bar still clears the top
        // of the screen.
        if (statusBarHeight == 0)
            statusBarHeight = AppUtils.dpToPx(42);
        findViewById(ViewIds.title_bar).setPadding(0, statusBarHeight, 0, 0);

    }

    private void starthomepage() {
        // The home screen is chosen by the running app's name. If no name matches, the activity
        // just finishes.
        if (AppUtils.appName.equals(AppUtils.collageMakerAppName)) {
            AppUtils.startActivityByName(this, "xyz.youworkshop.collagemaker.CollageHomeActivity");
        } else if (AppUtils.appName.equals(AppUtils.photoEditorAppName)) {
            AppUtils.startActivityByName(this, "renrenex.collagemaker.photoeditor.activity.EditHomeActivity");
        } else if (AppUtils.appName.equals(AppUtils.fotoCollageAppName)) {
            AppUtils.startActivityByName(this, "mobi.alriro.fotocollage.NewHomeActivity");
        } else if (AppUtils.appName.equals(AppUtils.inSquareAppName)) {
            AppUtils.startActivityByName(this, "mobi.alriro.quicksquarenew.InsquareActivity");
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK. Only a completed rewarded ad hides the ad option and pro panel
        // and restarts the one-day wait by storing the current time.
        if (requestCode == 1001 && resultCode == -1) {
            showAD = false;
            rl_ad.setVisibility(View.GONE);
            theme_pro_root.setVisibility(View.GONE);
            SharedPreferences sharedPreferences = getSharedPreferences(ChooseThemeManger.Themespkey, Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putLong("tiem", System.currentTimeMillis());
            edit.apply();

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init looks up its views.
        setContentView(LayoutIds.activity_choose_theme);
        FontManager.refreshTypefaces();
        mThemeBeanList = ChooseThemeManger.getInstance().getList();
        LanguageBean languageBean = languageMaps.get("all");
        if (languageBean != null) {
            mGroupList.add(languageBean.getItemName());
        } else {
            mGroupList.add("All");
        }

        List<String> names = ChooseThemeManger.getInstance().getNames();
        for (String group : names) {
            LanguageBean bean = languageMaps.get(group);

            if (bean == null) {
                mGroupList.add(group);
            } else {
                mGroupList.add(bean.getItemName());
            }

        }

        // An empty theme list ends the screen with an error toast before init runs.
        if (mThemeBeanList.isEmpty()) {
            onError();
            return;
        }
        // The manager is given the same label list that initLabel shows.
        ChooseThemeManger.getInstance().setGroupList(mGroupList);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        myrec = null;
        adapter = null;
        // Drops the grid references and clears Glide's in-memory image cache, since the grid loads
        // many theme images.
        com.bumptech.glide.Glide.get(this).clearMemory();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // If the pro panel is open, back only closes it and restores the free button.
            // Otherwise it goes to the home screen.
            if (theme_pro_root.getVisibility() == View.VISIBLE) {
                btFree.setVisibility(View.VISIBLE);
                theme_pro_root.setVisibility(View.GONE);
                return false;
            }
            starthomepage();

        }
        return super.onKeyDown(keyCode, event);
    }

    public void setUpdate() {
        // The Handler is bound to the calling thread's looper. A delay of 0 defers
        // ViewUtils.update to a later turn of that message loop, not the current call.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewUtils.update(btFree);
            }
        }, 0);
    }
}
