/*
 * Lists one material list's packs as rows of banner and name in a RecyclerView built in code.
 * setData copies the list in, and refresh redraws it. Binding fetches each banner url through
 * DownloadManager's listener and loads it with Glide. A tap starts the pack page for result 1003
 * with the bean, its bound position and isFinish.
 */
package com.example.module_shop.shop.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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

import java.util.ArrayList;
import java.util.List;

import app.download.DownloadManager;
import app.network.DownloadListener;
import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.bean.NewBannerBean;

/**
 * Shop page of one material list (the background panel shows the background packs): one row per
 * pack with its banner and name; a tap opens the pack page (BannerTestActivity, request 1003).
 */
public class ShopItemNew extends FrameLayout {
    private final boolean isFinish;
    private final List<NewBannerBean> beans = new ArrayList<>();
    /**
     * Final but set in the constructor, which creates it before handing it to the list.
     */
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    public ShopItemNew(Context context, AttributeSet attrs, boolean isFinish) {
        super(context, attrs);
        this.isFinish = isFinish;
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        adapter = new PackAdapter();
        list.setAdapter(adapter);
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * A null list empties the page; the given list is copied, not kept.
     */
    public void setData(List<NewBannerBean> list) {
        beans.clear();
        if (list != null) beans.addAll(list);
        adapter.notifyDataSetChanged();
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Each row holds the banner as child 0 and the name as child 1, and binding casts by these
     * indexes.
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
            // The dark gray shows behind the banner until, or unless, its image loads.
            banner.setBackgroundColor(Color.DKGRAY);
            row.addView(banner, new LinearLayout.LayoutParams(AppUtils.dpToPx(120), AppUtils.dpToPx(48)));
            TextView name = new TextView(getContext());
            name.setTextColor(Color.WHITE);
            name.setPadding(pad, 0, 0, 0);
            row.addView(name);
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final NewBannerBean bean = beans.get(position);
            LinearLayout row = (LinearLayout) holder.itemView;
            final ImageView banner = (ImageView) row.getChildAt(0);
            ((TextView) row.getChildAt(1)).setText(bean.getItemName());
            // Clears a recycled row's old banner before the new url arrives.
            banner.setImageDrawable(null);
            DownloadManager.getInstance(getContext()).setListener(new DownloadListener() {
                @Override
                public void onGetUrl(String url) {
                    // No Glide load is started for an activity that is finishing or destroyed.
                    if (getContext() instanceof Activity && AppUtils.isActivityGone((Activity) getContext())) return;
                    Glide.with(getContext()).load(url).into(banner);
                }
            }).getUrl(bean.getBannerOnline());
            // Unlike the font-aware shop page, every tap here opens the pack page, and no
            // "typeEnum" extra is sent.
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClassName(getContext(), "com.example.module_shop.shop.activity.BannerTestActivity");
                    intent.putExtra("list", bean);
                    intent.putExtra("position", position);
                    intent.putExtra("isFinish", isFinish);
                    ((Activity) getContext()).startActivityForResult(intent, 1003);
                }
            });
        }

        @Override
        public int getItemCount() {
            return beans.size();
        }
    }
}
