/*
 * Shows a list of packs as a vertical RecyclerView built in code, with one row per NewBannerBean.
 * setData or update replaces the backing list and redraws it, and refresh redraws one row or all
 * of them. Each bound row asks DownloadManager for the banner url and loads it with Glide. It
 * fills in the name and a state label, fires ShopClick when row 0 is bound, and opens the pack or
 * font screen on a tap.
 */
package com.example.module_shop.shop.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.module_shop.shop.utils.DownUtil;

import java.util.ArrayList;
import java.util.List;

import app.collage.base.BaseCollageActivity;
import app.download.DownloadManager;
import app.network.DownloadListener;
import baselib.app.core.common.sticker.StickerUtils;
import lib.shop.res.R;
import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.bean.NewBannerBean;

/**
 * One page of the shop: a row per pack (banner, name, state). A pack opens its detail page
 * (BannerTestActivity), a font group the font store (FontItemActivity), both for request 1003.
 */
public class ShopItem extends FrameLayout {
    /**
     * Passed on unchanged as the "isFinish" extra of every screen this page opens.
     */
    private final Boolean isFinish;
    /**
     * The adapter's only data source; it is cleared and refilled in place, never replaced.
     */
    private final List<NewBannerBean> beans = new ArrayList<>();
    /**
     * Field initializers run before the constructor body, so the adapter already exists when the
     * list is given it.
     */
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new PackAdapter();
    /**
     * Optional; while null, binding row 0 notifies no one.
     */
    private ShopClick shopClick;

    public ShopItem(Context context, AttributeSet attrs, Boolean isFinish) {
        super(context, attrs);
        this.isFinish = isFinish;
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * A null list leaves the page empty; the caller's list is copied, so later changes to it are
     * not seen until the next call.
     */
    public void setData(List<NewBannerBean> list) {
        beans.clear();
        if (list != null) beans.addAll(list);
        adapter.notifyDataSetChanged();
    }

    public void update(List<NewBannerBean> list) {
        setData(list);
    }

    public void setShopClick(ShopClick shopClick) {
        this.shopClick = shopClick;
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    /** Redraws the row of a pack page's position, every row for -1. */
    public void refresh(int position) {
        // Any index outside 0..size-1 falls back to a full redraw, e.g. position 5 with 3 packs
        // redraws all rows.
        if (position < 0 || position >= beans.size()) adapter.notifyDataSetChanged();
        else adapter.notifyItemChanged(position);
    }

    /**
     * The checks run in this order, so a pack that needs pro shows buy_pro even if it is also
     * recorded as added. DownUtil.isDownloaded only reads the "added_banner" flag.
     */
    private String state(NewBannerBean bean) {
        if ("font".equals(bean.getGroup())) return "";
        if (StickerUtils.needsPro(bean)) return getResources().getString(R.string.buy_pro);
        if (StickerUtils.needsRewardedVideo(bean)) return getResources().getString(R.string.watchfreevideo);
        return getResources().getString(DownUtil.isDownloaded(bean) ? R.string.use : R.string.download);
    }

    /**
     * Fonts are passed by their index in BaseCollageActivity.fontList, which is -1 if the bean is
     * not in that list. Other packs carry the bean itself and its row index.
     */
    private void open(NewBannerBean bean, int position) {
        Intent intent = new Intent();
        if ("font".equals(bean.getGroup())) {
            intent.setClassName(getContext(), "com.example.module_shop.shop.activity.FontItemActivity");
            intent.putExtra("position", BaseCollageActivity.fontList.indexOf(bean));
        } else {
            intent.setClassName(getContext(), "com.example.module_shop.shop.activity.BannerTestActivity");
            intent.putExtra("list", bean);
            intent.putExtra("position", position);
            intent.putExtra("typeEnum", bean.getGroup());
        }
        // The context must be an Activity, or the cast before the start throws ClassCastException.
        intent.putExtra("isFinish", isFinish);
        ((Activity) getContext()).startActivityForResult(intent, 1003);
    }

    /**
     * Called from binding whenever row 0 is bound, so it can fire again after each refresh.
     */
    public interface ShopClick {
        void onShopClick();
    }

    /**
     * Rows are built in code with child 0 as the banner, 1 as the name and 2 as the state; binding
     * finds the views by these indexes.
     */
    private class PackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LinearLayout row = new LinearLayout(getContext());
            row.setGravity(Gravity.CENTER_VERTICAL);
            int pad = AppUtils.dpToPx(8);
            row.setPadding(pad, pad, pad, pad);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ImageView banner = new ImageView(getContext());
            banner.setScaleType(ImageView.ScaleType.CENTER_CROP);
            row.addView(banner, new LinearLayout.LayoutParams(AppUtils.dpToPx(120), AppUtils.dpToPx(56)));
            TextView name = new TextView(getContext());
            name.setTextColor(Color.BLACK);
            name.setPadding(pad, 0, pad, 0);
            // Zero width with weight 1 gives the name all the spare width and pushes the state
            // label to the right end.
            row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            TextView state = new TextView(getContext());
            state.setTextColor(Color.GRAY);
            row.addView(state);
            // ViewHolder is abstract, so an empty anonymous subclass is enough here.
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            final NewBannerBean bean = beans.get(position);
            LinearLayout row = (LinearLayout) holder.itemView;
            final ImageView banner = (ImageView) row.getChildAt(0);
            ((TextView) row.getChildAt(1)).setText(bean.getItemName());
            ((TextView) row.getChildAt(2)).setText(state(bean));
            // The color is parsed only when one is set; a string Color.parseColor cannot read
            // throws IllegalArgumentException.
            if (!TextUtils.isEmpty(bean.getBackColor())) {
                banner.setBackgroundColor(Color.parseColor(bean.getBackColor()));
            }
            // Clears the image a recycled row kept from its earlier pack while the new url is
            // resolved.
            banner.setImageDrawable(null);
            DownloadManager.getInstance(getContext()).setListener(new DownloadListener() {
                @Override
                public void onGetUrl(String url) {
                    // Skips the load once the activity is gone, since Glide refuses to start a
                    // load for a destroyed activity.
                    if (getContext() instanceof Activity && AppUtils.isActivityGone((Activity) getContext())) return;
                    Glide.with(getContext()).load(url).into(banner);
                }
            }).getUrl(bean.getBannerOnline());
            if (position == 0 && shopClick != null) shopClick.onShopClick();
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so the row opens its current pack.
                    // NO_POSITION (-1) means the row is being removed or the data is awaiting
                    // layout, and the click is ignored.
                    int pos = holder.getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION) open(beans.get(pos), pos);
                }
            });
        }

        @Override
        public int getItemCount() {
            return beans.size();
        }
    }
}
