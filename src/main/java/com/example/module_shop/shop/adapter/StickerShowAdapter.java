/*
 * Builds the preview grid of one downloaded pack, with items at positions 0..number-1 and the
 * footer at position number. itemPath maps an item index to a file in the folder of the pack's
 * group, and Glide loads that file into a square cell. The cell's side is the screen width divided
 * by columns.
 */
package com.example.module_shop.shop.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;

import app.download.BaseDownloader;
import app.download.DownloadManager;
import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.bean.NewBannerBean;

/**
 * Preview grid of one downloaded pack: its items 1..number from the pack folder, then a footer row
 * (the caller spans it over all columns) with the pack name, set in the pack's font for a font.
 */
public class StickerShowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type of the pack's image cells.
     */
    private static final int ITEM = 0;
    /**
     * View type of the single last row, which holds the pack name.
     */
    private static final int FOOTER = 1;
    private final Context context;
    private final NewBannerBean bean;
    /**
     * Divides the screen width to size each square cell; it must not be 0.
     */
    private final int columns;

    public StickerShowAdapter(Context context, NewBannerBean bean, int columns) {
        this.context = context;
        this.bean = bean;
        this.columns = columns;
    }

    /** The file of item i (0-based) in the folder the pack's group unpacks into. */
    public static String itemPath(NewBannerBean bean, int i) {
        // Item files are numbered from 1. For example, icon "pack", imgType ".png" and i=0 give
        // "pack" + separator + "1.png".
        String name = bean.getIcon() + File.separator + (i + 1) + bean.getImgType();
        // bg and pattern packs have their own folders, and every other group looks in the sticker
        // folder.
        if ("bg".equals(bean.getGroup())) return DownloadManager.findBackgroundPath(name);
        if ("pattern".equals(bean.getGroup())) return DownloadManager.findPatternPath(name);
        return DownloadManager.findStickerPath(name);
    }

    @Override
    public int getItemViewType(int position) {
        // With number 12, positions 0..11 are items and position 12 is the footer.
        return position == bean.getNumber() ? FOOTER : ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == FOOTER) {
            TextView footer = new TextView(context);
            footer.setGravity(Gravity.CENTER);
            footer.setTextColor(Color.DKGRAY);
            footer.setTextSize(20);
            footer.setPadding(0, AppUtils.dpToPx(16), 0, AppUtils.dpToPx(16));
            footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(footer) {
            };
        }
        ImageView image = new ImageView(context);
        // Integer division, e.g. 1080 px / 4 columns = 270 px per side; any remainder is dropped.
        int size = context.getResources().getDisplayMetrics().widthPixels / columns;
        int pad = AppUtils.dpToPx(8);
        image.setPadding(pad, pad, pad, pad);
        image.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        return new RecyclerView.ViewHolder(image) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == FOOTER) {
            TextView footer = (TextView) holder.itemView;
            footer.setText(bean.getItemName());
            // A font pack's font file is named by its icon in the ".font" storage folder. It is
            // applied only when the pack is a font and that file exists.
            File font = new File(BaseDownloader.getStorageDir("/.font/"), bean.getIcon());
            if ("font".equals(bean.getGroup()) && font.isFile()) {
                footer.setTypeface(Typeface.createFromFile(font));
            }
            // Returning here keeps the footer's TextView from being passed to Glide as an
            // ImageView.
            return;
        }
        Glide.with(context).load(new File(itemPath(bean, position))).into((ImageView) holder.itemView);
    }

    @Override
    public int getItemCount() {
        // The extra row is the footer.
        return bean.getNumber() + 1;
    }
}
