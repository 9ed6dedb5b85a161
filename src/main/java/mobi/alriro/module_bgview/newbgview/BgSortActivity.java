/*
 * Lets the user reorder and delete background categories and then commit the result. `onCreate`
 * fills `banners` from `BgBannerCatalog` and shows them in a vertical list through
 * `BannerAdapter`. An `ItemTouchHelper` reorders `banners` in place as rows are dragged, with the
 * first row pinned. A delete from the adapter removes entries from `banners` and queues them in
 * `removeBanner`. Only the done button applies those deletions, records the new order, posts an
 * update event and closes the screen.
 */
package mobi.alriro.module_bgview.newbgview;

import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.CameraErrorStore;
import midatix.github.com.base_libs.Utils.StatusBarUtils;
import midatix.github.com.base_libs.Utils.screen.NavigationBarUtils;
import midatix.github.com.base_libs.bean.NewBannerBean;

import app.resource.BannerItem;
import com.example.module_shop.shop.utils.DownUtil;

import app.text.AnimRes;
import app.collage.base.BaseCollageActivity;
import baselib.app.core.common.sticker.StickerUtils;
import midatix.github.com.base_libs.Utils.Logger;
import lib.module.res.LayoutIds;
import lib.module.res.ResId;
import lib.module.res.ResString;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class BgSortActivity extends BaseCollageActivity {

    private RecyclerView recyclerView;
    private ItemTouchHelper touchHelper;
    private BannerAdapter adapter;
    /**
     * The working order shown in the list; drags and deletions change this list directly, and the
     * adapter is given the same list.
     */
    private List<NewBannerBean> banners;
    /**
     * Entries deleted on this screen, applied through `DownUtil.removeBanner` only when the done
     * button commits.
     */
    private List<NewBannerBean> removeBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_bg_sort);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(Color.BLACK);
        }
        // The title bar is pushed below the status bar only on devices that report a navigation
        // bar.
        if (NavigationBarUtils.hasNavigationBar(this)) {
            findViewById(ResId.title_bar).setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        }

        findViewById(ResId.btn_sort_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a comma-separated record of the order by prepending, so it comes out
                // reversed and ends with a comma. For icons [color, a, b] where b is in group
                // `pattern`, the result is `bpattern,a,`. `color` entries are left out.
                String name = "";
                for (int j = 0; j < banners.size(); j++) {
                    if(!banners.get(j).getIcon().equals("color")) {
                        if(banners.get(j).getGroup().equals("pattern")){
                            name =banners.get(j).getIcon() + banners.get(j).getGroup() + "," + name;
                        } else{
                            name = banners.get(j).getIcon() + "," + name;
                        }
                    }
                }
                Logger.log("param " + name);
                // With an empty list, or only `color` entries left, the tap does nothing: no
                // deletions are applied and the screen stays open.
                if (TextUtils.isEmpty(name)) {
                    return;
                }
                //记录
                CameraErrorStore.recordEvent(AppUtils.applicationContext,"Sort","Sort_Bg",name);
                // Deletions are only carried out here, after the order has been recorded.
                for (NewBannerBean bean : removeBanner) {
                    DownUtil.removeBanner(bean);
                }
                // The map carries an `updateMaterial` type and the `Bg` category to whatever
                // EventBus subscribers listen for it.
                Map<String, Object> map = new HashMap<>();
                map.put("type", "updateMaterial");
                map.put("value", ResourceCategory.Bg);
                EventBus.getDefault().post(map);
                BgSortActivity.this.finish();
                // Must follow `finish` so the custom transition applies to this screen's exit.
                overridePendingTransition(AnimRes.enterAnim, AnimRes.exitAnim);
            }
        });
        TextView tv_sort = findViewById(ResId.tv_sort);
        tv_sort.setTypeface(AppUtils.bodyTypeface);
        tv_sort.setText(getResources().getString(ResString.bg_sort_title));

        recyclerView = findViewById(ResId.sort_recycler);
        // An entry is kept when it is local, or when it is neither VIP, limited nor online-only;
        // `brush` and `diy` icons are always left out. Both branches below add the bean the same
        // way.
        banners = new ArrayList<>();
        for (int i = 0; i < BgBannerCatalog.getBannerItems(this).size(); i++) {
            NewBannerBean bean = ((BannerItem) BgBannerCatalog.getBannerItems(this).get(i)).getBean();
            if ((bean.isLocal() || (!StickerUtils.isVip(bean) && !StickerUtils.isLimited(bean) && !StickerUtils.isOnlineOnly(bean))) && !bean.getIcon().equals("brush") && !bean.getIcon().equals("diy")) {
                if (bean.getIcon().equals("color")) {
                    banners.add(bean);
                } else {
                    banners.add(bean);
                }
            }
        }
        for (int i = 0; i < banners.size(); i++) {
            Logger.log("reList " + banners.get(i).getIcon());
        }
        Logger.log("bean " + banners.size());
        // The adapter holds the same `banners` list, so swaps and removals below only need a
        // notify call to show up.
        adapter = new BannerAdapter(this, banners);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

        // Created before the listener is set, so a delete callback always finds the list ready.
        removeBanner = new ArrayList<>();
        adapter.setListener(new BannerAdapter.BannerActionListener() {
            @Override
            public void onBannerSelected(int position, NewBannerBean item) {
                // Removes every entry whose icon matches the tapped item's icon, and queues the
                // tapped item once per match.
                Iterator<NewBannerBean> iterator = banners.iterator();
                while (iterator.hasNext()){
                    if (iterator.next().getIcon().equals(item.getIcon())){
                        iterator.remove();
                        removeBanner.add(item);
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onStartDrag(final RecyclerView.ViewHolder viewHolder) {
                // Lets the adapter start a drag directly from a row control, in addition to long
                // press.
                touchHelper.startDrag(viewHolder);
            }
        });

        if (null == touchHelper){
            touchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
                @Override
                public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                    //拖拽的标志
                    int dragFlags = 0;
                    // Row 0 gets no movement flags, so it can never be picked up.
                    if (viewHolder.getLayoutPosition() == 0 )
                        return ItemTouchHelper.Callback.makeMovementFlags(0, 0);
                    // `GridLayoutManager` extends `LinearLayoutManager`, so the grid test must
                    // come first; this screen uses a linear manager, so only up and down drags
                    // apply. Swipe flags are always 0, so `onSwiped` is never reached.
                    if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                        dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                    }else if (recyclerView.getLayoutManager() instanceof LinearLayoutManager){
                        dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                    }
                    return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, 0);
                }

                @Override
                public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                    // Refusing both a drop on row 0 and a drag from it keeps the first entry at
                    // the top.
                    if (target.getLayoutPosition() == 0 || viewHolder.getLayoutPosition() == 0)
                        return false;
                    int fromPosition = viewHolder.getAdapterPosition();
                    int toPosition = target.getAdapterPosition();
                    //数据交换
                    if (fromPosition < toPosition) {
                        for (int i = fromPosition; i < toPosition; i++) {
                            Logger.log("数据交换 " + i + "," + (i + 1));
                            Collections.swap(banners, i, i + 1);
                        }
                    } else {
                        for (int i = fromPosition; i > toPosition; i--) {
                            Logger.log("数据交换 " + i + "," + (i - 1));
                            Collections.swap(banners, i, i - 1);
                        }
                    }
                    adapter.notifyItemMoved(fromPosition, toPosition);
                    return true;
                }

                @Override
                public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

                }


                @Override
                public boolean isLongPressDragEnabled() {
                    // Keeps the default long-press drag, alongside the manual start in
                    // `onStartDrag`.
                    return super.isLongPressDragEnabled();
                }

                @Override
                public boolean isItemViewSwipeEnabled() {
                    return true;
                }

                /**
                 * 拖动选中时缩小条目
                 */
                @Override
                public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                    // On pickup the row shrinks to 92% around its centre over 200 ms; fill-after
                    // keeps it small while it is dragged.
                    if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                        float x = 1.0F;
                        float y = 0.92f;
                        ScaleAnimation animation=new ScaleAnimation(x,y,x,y, ScaleAnimation.RELATIVE_TO_SELF,0.5f, ScaleAnimation.RELATIVE_TO_SELF,0.5f);
                        animation.setDuration(200);
                        animation.setFillAfter(true);
                        viewHolder.itemView.setAnimation(animation);
                        animation.startNow();
                    }
                    // Called after the animation, so the helper still does its own selection
                    // handling.
                    super.onSelectedChanged(viewHolder, actionState);
                }

                /**
                 * 重置背景颜色
                 */

                @Override
                public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                    // On release the row returns from 92% to full size over 100 ms and its
                    // background is cleared.
                    super.clearView(recyclerView, viewHolder);
                    viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
                    float x=0.92f;
                    float y = 1.0F;
                    ScaleAnimation animation=new ScaleAnimation(x,y,x,y, ScaleAnimation.RELATIVE_TO_SELF,0.5f, ScaleAnimation.RELATIVE_TO_SELF,0.5f);
                    animation.setDuration(100);
                    animation.setFillAfter(true);
                    viewHolder.itemView.setAnimation(animation);
                    animation.startNow();
                    // Rebinds every row 200 ms later, after the 100 ms scale-back has finished, so
                    // rows show their final positions without cutting the animation short.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    },200);
                }

                @Override
                public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                }
            });
            // Attaching is what turns on drag handling for the list; the null check makes sure
            // this happens only once.
            touchHelper.attachToRecyclerView(recyclerView);
        }
    }
}
