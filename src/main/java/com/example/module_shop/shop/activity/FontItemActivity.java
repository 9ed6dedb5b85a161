/*
 * Shows a horizontal row of labels, one per fontList entry, above a vertical list of the fonts in
 * the selected entry. Tapping a label runs loadBeans for that index, which parses the entry's JSON
 * string into NewBannerBeans, records the entry as currentFont and hands the list to the
 * HomerecAdapter. The sample button opens a web page for currentFont. The back key returns result
 * 1005 with the incoming position and refreshNeeded, and a result 1005 for request 1003 makes the
 * list redraw one row or all of them.
 */
package com.example.module_shop.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.collage.base.BaseCollageActivity;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.StatusBarUtils;
import midatix.github.com.base_libs.Utils.screen.NavigationBarUtils;
import midatix.github.com.base_libs.bean.NewBannerBean;

import com.example.module_shop.shop.adapter.FontLabelAdapter;
import com.example.module_shop.shop.adapter.HomerecAdapter;
import com.google.gson.reflect.TypeToken;

import midatix.github.com.base_libs.Utils.Logger;
import lib.shop.res.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class FontItemActivity extends BaseCollageActivity {
    /**
     * 页面关闭返回为1005时则刷新列表
     */
    public static int resultCode = 1005;
    /**
     * Returned to the caller as the "refresh" extra when the back key closes this screen; it
     * starts false.
     */
    public  boolean refreshNeeded;
    /**
     * Read from the "position" extra (default 0) and echoed back unchanged in finishWithResult.
     */
    private int position;

    private Context context;
    private RecyclerView fontRecycler;
    private RecyclerView labelRecycler;
    private HomerecAdapter homeAdapter;
    private List<String> labelNames;
    /**
     * The fontList entry last passed to loadBeans; the sample button reads its sample URL.
     */
    private NewBannerBean  currentFont ;
    /**
     * Read from the "isFinish" extra and handed to HomerecAdapter.
     */
    private boolean finishOnExit;

    private RecyclerView contentRecycler;


    /**
     * Must run after labelNames is filled, since the label adapter takes that list; its clicks
     * reach homeAdapter, which onCreate builds right after this call.
     */
    private void initLabel() {
        labelRecycler = findViewById(R.id.recycler_label);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(FontItemActivity.this, LinearLayoutManager.HORIZONTAL, false);
        labelRecycler.setLayoutManager(linearLayoutManager);
        FontLabelAdapter labelAdapter = new FontLabelAdapter(labelNames, 0, new FontLabelAdapter.OnLabelClickListener() {
            @Override
            public void onClick(int position, String text) {
               Logger.log( "mLabelText " + position);
                // The label index is also the fontList index, because onCreate builds labelNames
                // in fontList order; a failed parse passes null to setBeans.
                homeAdapter.setBeans(loadBeans(position));
            }
        });
        labelRecycler.setAdapter(labelAdapter);
    }

    // 解析指定标签下的字体列表，解析失败时返回 null
    private List<NewBannerBean>  loadBeans(int labelsize){
        List<NewBannerBean> freeBeans = null;
        try {
            // currentFont is set before parsing, so it moves to the new entry even when the parse
            // then fails; an index outside fontList throws here and the method returns null with
            // currentFont unchanged.
            currentFont = fontList.get(labelsize);
            String   freeStrs  =  currentFont.getBeans();

            Type freeListType = new TypeToken<List<NewBannerBean>>() {}.getType();
             freeBeans = new ArrayList();
             List<NewBannerBean> freeBeansold = (List<NewBannerBean>) AppUtils.parseJson(freeStrs,freeListType);
             // get(0) throws on an empty list, so a JSON array with no items, such as "[]", lands
             // in the catch and the method returns null rather than an empty list.
             Logger.log( "jsonBean " + freeBeansold.get(0));
            // Each item gets the language table and its banner and layout banner fields built
            // before it reaches the adapter.
            for (NewBannerBean freeItem : freeBeansold) {
                freeItem.initLanguage(languageMaps);
                freeItem.initBanner(freeItem.getGroup());
                freeItem.initLayoutBanner();

                freeBeans.add(freeItem);
            }
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
        return  freeBeans;
    }

    /**
     * 子页面返回后按需刷新列表
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        回调数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1003) {
            // Inside this method the resultCode parameter hides the static field of the same name,
            // so the value is compared against the literal 1005.
            if (resultCode == 1005) {
                boolean refresh = data.getBooleanExtra("refresh", false);
                int pos = data.getIntExtra("position", -1);
                if (refresh && homeAdapter != null) {
                   Logger.log("pos:"+pos);
                    // A missing "position" extra gives -1, which redraws the whole list; any other
                    // value redraws only that row.
                    if (pos == -1)
                        homeAdapter.notifyDataSetChanged();
                    else
                        homeAdapter.notifyItemChanged(pos);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_font);


        // setNavigationBarColor exists from API 21, hence the version check.
        if(Build.VERSION.SDK_INT>20){
            getWindow().setNavigationBarColor(Color.parseColor("#ffffff"));
        }
        // Only when an on-screen navigation bar is present is the status bar set up and the top
        // bar padded down by the status bar height.
        if(NavigationBarUtils.hasNavigationBar(this)){
            StatusBarUtils.setupStatusBar(this,true,true);
            // 顶部留出状态栏高度的内边距
            View statusBar = findViewById(R.id.common_bar_iv);
            statusBar.setPadding(0,StatusBarUtils.getStatusBarHeight(this),0,0);
        }



        context = this;
        Intent intent = getIntent();
        position = intent.getIntExtra("position", 0);
        finishOnExit = intent.getBooleanExtra("isFinish", false);
        boolean isDetails = intent.getBooleanExtra("isDetails", false);

        fontRecycler = findViewById(R.id.recycler_font);
        TextView totorialTextView = findViewById(R.id.common_bar_iv1);
        totorialTextView.setTypeface(AppUtils.iconTypeface);
        // One label per fontList entry, in the same order, so label index i selects fontList entry
        // i in loadBeans.
        labelNames = new ArrayList();
        for (int i = 0; i < fontList.size(); i++) {
            labelNames.add(fontList.get(i).getEn());
        }


        initLabel();


        // loadBeans(0) shows the first entry at start and sets currentFont; it gives null when
        // fontList is empty or that entry fails to parse.
        homeAdapter = new HomerecAdapter(FontItemActivity.this, loadBeans( 0),finishOnExit);
        homeAdapter.setOnItemClickListener(new HomerecAdapter.onItemClickListener() {
        });
        findViewById(R.id.view_222).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The web screen is looked up by class name at run time, so this module needs
                    // no compile-time reference to it; a missing class is caught and the tap does
                    // nothing.
                    Class<?> web = Class.forName("com.example.module_setting.WebViewActivity");
                    Intent  mIntent = new Intent(FontItemActivity.this,web);
                    mIntent.putExtra("web_url",currentFont.getSample());
                    mIntent.putExtra("title_name","");
                    startActivityForResult(mIntent,AppUtils.requestCodeSub);

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        // The top bar button closes without setResult, unlike the back key, so the caller gets no
        // position or refresh extras.
        findViewById(R.id.common_bar_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        fontRecycler.setHasFixedSize(true);
        fontRecycler.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(context));
        fontRecycler.setAdapter(homeAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching the adapter lets the RecyclerView drop its reference to the adapter and its
        // item views.
        if (fontRecycler != null)
            fontRecycler.setAdapter(null);
        fontRecycler = null;
    }

    public void finishWithResult() {
        Intent data = new Intent();
        data.putExtra("position", position);
        data.putExtra("refresh", refreshNeeded);
        setResult(resultCode, data);
        finish();
        // Called after finish() so the exit uses a fade instead of the default transition.
        this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * 监听手机返回按键，更新主页信息
     *
     * @param keyCode 键值
     * @param event   事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here so it always goes through finishWithResult and returns the
        // result extras.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }



    @Override
    protected void onStart() {
        super.onStart();
    }
}
