/*
 * Lets the user reorder and delete sticker groups when the "type" extra is "sticker", or banner
 * groups otherwise, in a vertical list. onCreate copies the groups from StickerUtils or
 * BannerUtils into the stickers list. BannerAdapter shows that list, and the drag and delete
 * callbacks change it in place. Row 0 is pinned: it can't be dragged and nothing can be dropped
 * onto it. The done button turns the final order into an icon string, logs it, removes the deleted
 * groups through DownUtil, posts an updateMaterial map on EventBus and closes; back closes without
 * any of these steps.
 */
package mobi.alriro.newsticker.sticker;

import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.text.AnimRes;
import baselib.app.core.common.banner.BannerUtils;
import app.collage.base.BaseCollageActivity;
import app.resource.BannerItem;
import baselib.app.core.common.sticker.StickerUtils;
import com.example.module_shop.shop.utils.DownUtil;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.CameraErrorStore;
import midatix.github.com.base_libs.Utils.StatusBarUtils;
import midatix.github.com.base_libs.Utils.screen.NavigationBarUtils;
import midatix.github.com.base_libs.bean.NewBannerBean;

import stickers.module.res.R;

import midatix.github.com.base_libs.Utils.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import mobi.alriro.module_bgview.newbgview.BannerAdapter;

import org.greenrobot.eventbus.EventBus;

public class StickerSortActivity extends BaseCollageActivity {
    private RecyclerView recyclerView;
    /**
     * Shared with the adapter; onMove reorders it and onBannerSelected shrinks it, so its order at
     * done time is the order that gets logged.
     */
    private List<NewBannerBean> stickers;
    /**
     * Deleted groups wait here and are only removed through DownUtil when done gets past the empty
     * check.
     */
    private List<NewBannerBean> removedStickers;
    private BannerAdapter adapter;
    private ItemTouchHelper itemTouchHelper;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_sort);

        // setNavigationBarColor exists from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(Color.BLACK);
        }
        boolean hasNavigationBar = NavigationBarUtils.hasNavigationBar(this);
        // The top bar is padded by the status bar height only on devices with a navigation bar.
        if (hasNavigationBar) {
            View View_content_root = findViewById(R.id.top_bar);
            View_content_root.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        }

        // Picks the data source and the event label: "sticker" selects stickers and Sort_Sticker,
        // while any other value, or a missing extra, selects banners and Sort_Banner.
        type = getIntent().getStringExtra("type");
        // 保存按钮
        findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                StringBuilder strb = new StringBuilder();
                String param = "";
                // Each non-"color" icon is inserted at the front, so the string comes out reversed
                // with a trailing comma: icons a, b, c give "c,b,a,".
                for (int i = 0; i < stickers.size(); i++) {
                    if (!stickers.get(i).getIcon().equals("color")) {
                        strb.insert(0, stickers.get(i).getIcon() + ",");
                        param = strb.toString();

                    }
                }
                Logger.debug("param " + param);
                // If every group is "color" or the list is empty, param stays empty and the tap
                // does nothing: no log, no removal, no event, and the screen stays open.
                if (TextUtils.isEmpty(param)) return;
                CameraErrorStore.logEvent(AppUtils.applicationContext, "Sort", "sticker".equals(type) ? "Sort_Sticker" : "Sort_Banner", param);
                // Deletions take effect only here, after the log call.
                for (NewBannerBean bean : removedStickers) {
                    DownUtil.removeBanner(bean);
                }

                // eventBus通知，更新主页面的Material
                Map<String, Object> map = new HashMap<>();
                // Listeners receive this map; the same type and value are posted in both sticker
                // and banner mode.
                map.put("type", "updateMaterial");
                map.put("value", ResourceCategory.Sticker);
                EventBus.getDefault().post(map);

                finish();
                overridePendingTransition(AnimRes.close_enter, AnimRes.close_exit);
            }
        });

        TextView textTitle = (TextView) findViewById(R.id.tv_title);
        textTitle.setText(getResources().getString(R.string.sticker_sort));

        recyclerView = (RecyclerView) findViewById(R.id.sort_list);

        stickers = new ArrayList<>();

        if ("sticker".equals(type)) {
            // Skips non-local online, history and DIY groups and any group with icon history,
            // online or diy; every other group is added in source order.
            for (int i = 0; i < StickerUtils.getStickers(this).size(); i++) {
                NewBannerBean bean = ((BannerItem) StickerUtils.getStickers(this).get(i)).getBean();
                if (!bean.isLocal()) {
                    if (StickerUtils.isOnlineGroup(bean) || StickerUtils.isHistoryGroup(bean) || StickerUtils.isDiyGroup(bean)) {
                        continue;
                    }
                }
                if (bean.getIcon().equals("history") || bean.getIcon().equals("online") || bean.getIcon().equals("diy")) {
                    continue;
                }
                if (bean.getIcon().equals("foto")) {
                    stickers.add(bean);
                } else {
                    stickers.add(bean);
                }
            }
        } else {
            // Banners use the same group filter but have no icon-based skip.
            for (int i = 0; i < BannerUtils.getBanners(this).size(); i++) {
                NewBannerBean bean = ((BannerItem) BannerUtils.getBanners(this).get(i)).getBean();
                if (!bean.isLocal()) {
                    if (StickerUtils.isOnlineGroup(bean) || StickerUtils.isHistoryGroup(bean) || StickerUtils.isDiyGroup(bean)) {
                        continue;
                    }
                }
                if (bean.getIcon().equals("brush_light")) {
                    stickers.add(bean);
                } else {
                    stickers.add(bean);
                }
            }
        }

        for (int i = 0; i < stickers.size(); i++) {
            Logger.debug("reList " + stickers.get(i).getIcon());
        }
        Logger.debug("bean " + stickers.size());
        // The adapter gets the same list object, so in-place changes show up after each notify
        // call.
        adapter = new BannerAdapter(this, stickers);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setAdapter(adapter);

        removedStickers = new ArrayList<>();
        adapter.setListener(new BannerAdapter.BannerActionListener() {
            @Override
            public void onBannerSelected(int position, NewBannerBean bean) {
                // Removes every bean whose icon matches the tapped one and adds the tapped bean
                // once per match, so two groups sharing an icon put it in removedStickers twice.
                for (Iterator<NewBannerBean> it = stickers.iterator(); it.hasNext(); ) {
                    if (it.next().getIcon().equals(bean.getIcon())) {
                        it.remove();
                        removedStickers.add(bean);
                    }
                }

                // A full refresh is needed because a removal shifts every later position.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
                // itemTouchHelper is assigned later in onCreate, and drags only start once it is
                // attached.
                itemTouchHelper.startDrag(viewHolder);
            }
        });

        if (itemTouchHelper == null) {
            itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {

                @Override
                public boolean isLongPressDragEnabled() {
                    return super.isLongPressDragEnabled();
                }

                @Override
                public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                    // Row 0 stays fixed: it is neither moved nor displaced.
                    if (target.getLayoutPosition() == 0) {
                        return false;
                    }
                    if (viewHolder.getLayoutPosition() == 0) {
                        return false;
                    }
                    // Moving by adjacent swaps shifts the rows in between: src 1 and dst 4 swap
                    // 1-2, 2-3, 3-4, so the item lands at 4 and the old rows 2 to 4 move up one.
                    int src = viewHolder.getAdapterPosition();
                    int dst = target.getAdapterPosition();
                    //移动逻辑
                    if (src < dst) {
                        int i = src;
                        while (i < dst) {
                            Logger.debug("数据交换 " + i + "," + (i + 1));
                            Collections.swap(stickers, i, i + 1);
                            i++;
                        }
                    } else {
                        int i = src;
                        while (i > dst) {
                            Logger.debug("数据交换 " + i + "," + (i - 1));
                            Collections.swap(stickers, i, i - 1);
                            i--;
                        }
                    }
                    // One move notification matches the list, because the swaps amount to a single
                    // remove and insert.
                    adapter.notifyItemMoved(src, dst);
                    return true;
                }

                @Override
                public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                    //do nothing
                }

                @Override
                public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                    // Row 0 gets no flags; every other row may be dragged but never swiped.
                    if (viewHolder.getLayoutPosition() <= 0) {
                        return makeMovementFlags(0, 0);
                    }
                    return makeMovementFlags(getDragFlags(recyclerView), 0);
                }

                private int getDragFlags(RecyclerView recyclerView) {
                    int dragFlag = 0;
                    // This screen uses a LinearLayoutManager, so rows drag only up and down.
                    if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                        dragFlag = ItemTouchHelper.LEFT | ItemTouchHelper.UP | ItemTouchHelper.RIGHT | ItemTouchHelper.DOWN;
                    } else if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                        dragFlag = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                    }
                    return dragFlag;
                }

                @Override
                public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                    Logger.debug("走吗？");
                    // Shrinks the picked row to 92% around its centre over 200 ms and keeps that
                    // size until clearView.
                    if (actionState!=ItemTouchHelper.ACTION_STATE_IDLE) {
                        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.92f, 1.0f, 0.92f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        scaleAnimation.setDuration(200);
                        scaleAnimation.setFillAfter(true);
                        ((View) viewHolder.itemView).setAnimation(scaleAnimation);
                        scaleAnimation.startNow();
                    }
                    super.onSelectedChanged(viewHolder, actionState);
                }

                @Override
                public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                }

                @Override
                public boolean isItemViewSwipeEnabled() {
                    return super.isItemViewSwipeEnabled();
                }

                @Override
                public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                    super.clearView(recyclerView, viewHolder);
                    // Restores the row to full size over 100 ms, then rebinds all rows 200 ms
                    // later, after that animation has ended.
                    viewHolder.itemView.setBackgroundColor(0);
                    ScaleAnimation scaleAnimation = new ScaleAnimation(0.92f, 1.0f, 0.92f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    scaleAnimation.setDuration(100);
                    scaleAnimation.setFillAfter(true);
                    ((View) viewHolder.itemView).setAnimation(scaleAnimation);
                    scaleAnimation.startNow();
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    }, 200);
                }
            });
            itemTouchHelper.attachToRecyclerView(recyclerView);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes with the close animation and returns false without calling super, so none of
        // the done steps run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();//关闭当前的activity
            overridePendingTransition(AnimRes.close_enter, AnimRes.close_exit);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

}
