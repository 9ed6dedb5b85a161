/*
 * Shows a two-column grid of themes with a horizontal label bar that filters the grid by group.
 * Label 0 shows every theme, and label n shows group n-1. The static sSelectIndex keeps the chosen
 * label for the next time this screen opens. Choosing a theme maps it to its index in the full
 * list. If that index differs from ChooseThemeManger.choosenum, the new index is stored and an
 * EventBus map is posted. The screen finishes in either case.
 */
package mobi.alriro.common.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.StatusBarUtils;

import base.lib.core.app.RecClickListener;

import app.collage.base.BaseCollageActivity;
import app.text.font.FontManager;

import collage.lib.common.LayoutIds;
import collage.lib.common.StringIds;
import collage.lib.common.ViewIds;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.alriro.common.widget.choosetheme.ChooseThemeAdapter;
import mobi.alriro.common.widget.choosetheme.ChooseThemeManger;
import mobi.alriro.common.widget.choosetheme.ThemeBean;

import org.greenrobot.eventbus.EventBus;

public class ChangeThemeActivity extends BaseCollageActivity {

    ImageView bcimg;
    RecyclerView myrec;
    ChooseThemeAdapter adapter;
    View btn_back;
    private List<ThemeBean> mThemeBeanList;
    /**
     * Static, so it outlives this activity and later instances open on the same label; 0 means all
     * themes and n means group id n-1.
     */
    public static int sSelectIndex;
    private List<String> mGroupList;
    private RecyclerView mLabelRecyclerView;
    private View mLoadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityChangeTheme);
        FontManager.refreshTypefaces();
        // For example, with sSelectIndex 3 the grid is filled from group id 2.
        if (sSelectIndex == 0) {
            mThemeBeanList = ChooseThemeManger.getInstance().getList();
        } else {
            mThemeBeanList = ChooseThemeManger.getInstance().getListByGroupId(sSelectIndex - 1);
        }
        mGroupList = ChooseThemeManger.getInstance().getGroupList();
        // Without groups the screen shows an error toast and closes, and none of the views are set
        // up.
        if (mGroupList == null)
            onError();
        else
            init();
    }

    private void init() {
        mLoadingView = findViewById(ViewIds.loadingView);
        mLabelRecyclerView = findViewById(ViewIds.labelRecycler);
        TextView titletxt = findViewById(ViewIds.titleText);
        titletxt.setTypeface(AppUtils.bodyTypeface);
        bcimg = (ImageView) findViewById(ViewIds.backImage);
        btn_back = findViewById(ViewIds.backButton);
        bcimg.setColorFilter(Color.BLACK);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                starthomepage();
            }
        });
        initrec();
        initLabel();
    }

    private void initLabel() {
        mLabelRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        if (mGroupList == null) {
            onError();
            return;
        }
        // The current sSelectIndex is passed in so that the remembered label is highlighted.
        ThemeLabelAdapter themeLabelAdapter = new ThemeLabelAdapter(mGroupList, sSelectIndex, new ThemeLabelAdapter.OnLabelClickListener() {
            @Override
            public void onClick(int pos, String name) {
                if (pos == 0) { //第0个是全部，查询所有
                    mThemeBeanList = ChooseThemeManger.getInstance().getList();
                } else {
                    mThemeBeanList = ChooseThemeManger.getInstance().getListByGroupId(pos - 1);//根据分组id查询集合
                }
                // Stored before the grid is refreshed, so a later open starts from this label.
                sSelectIndex = pos;
                if (adapter != null) {
                    adapter.setNewList(mThemeBeanList);
                }
            }
        });
        mLabelRecyclerView.setAdapter(themeLabelAdapter);
    }

    private void initrec() {
        myrec = (RecyclerView) findViewById(ViewIds.themeRecycler);
        // Two columns that scroll vertically; a staggered layout lets items have different
        // heights.
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        myrec.setLayoutManager(gridLayoutManager);
        // The loading view is hidden when the adapter reports that loading is done, and only if it
        // is still visible.
        adapter = new ChooseThemeAdapter(this, new ChooseThemeAdapter.OnLoadingListener() {
            @Override
            public void onLoadDone() {
                if (mLoadingView != null && mLoadingView.getVisibility() == View.VISIBLE) {
                    mLoadingView.setVisibility(View.GONE);
                }

            }
        });
        adapter.setNewList(mThemeBeanList);
        // Both callbacks lead to the same selection, so either kind of tap picks the theme.
        adapter.setRecClick(new RecClickListener() {
            @Override
            public void Click(int postion, View v) {
                setartchoose(postion);
            }

            @Override
            public void updateAD(int postion, View v) {
                setartchoose(postion);
            }
        });
        myrec.setAdapter(adapter);
    }

    private void onError() {
        // The toast and finish are posted to the UI thread, so onError can be called from any
        // thread.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ChangeThemeActivity.this, StringIds.loadError, Toast.LENGTH_LONG).show();
                finish();
            }
        });
    }

    private void setartchoose(int pos) {
        // pos indexes the current filtered list, so it is converted to an index in the full list;
        // a theme at pos 0 of a group could be index 7 overall. indexOf matches with equals and
        // returns -1 when no entry matches.
        ThemeBean bean = mThemeBeanList.get(pos);
        int indexOf = ChooseThemeManger.getInstance().getList().indexOf(bean);//得到全集中的下标
        //当前选中的不是ChooseThemeManger中保存的
        if (indexOf != ChooseThemeManger.choosenum) {
            ChooseThemeManger.choosenum = indexOf;
            Map<String, String> mapnum = new HashMap<>();
            // Subscribers tell this event apart by its "type" entry; the new index is read from
            // ChooseThemeManger.choosenum, not from the map.
            mapnum.put("type", "choosenum");
            /*发事件*/
            EventBus.getDefault().post(mapnum);
            finish();
        } else {
            finish();
        }
    }

    private void starthomepage() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The back key finishes the screen here and is then still passed to the superclass.
            case KeyEvent.KEYCODE_BACK: //返回键
                starthomepage();
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void paddingRootView() {
        super.paddingRootView();
        StatusBarUtils.setStatusBar(this, true, true);
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
        // A height of 0 means it could not be read, so a 42dp top padding is used instead.
        if (statusBarHeight == 0) {
            statusBarHeight = AppUtils.dpToPx(42);
        }
        findViewById(ViewIds.rootLayout).setPadding(0, statusBarHeight, 0, 0);
    }

    @Override
    protected boolean isNeedGetHole() {
        return true;
    }
}
