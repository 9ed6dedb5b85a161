/*
 * Builds each row in code as a horizontal pair of text views, name then state, and binds a
 * NewBannerBean to it. The name is drawn in the downloaded font file when that file exists, and
 * the state reads use or download according to DownUtil. A row tap starts the font page activity
 * by class name for a result, passing the bean, its position, its group and the finish flag.
 * setBeans swaps the list and redraws all rows.
 */
package com.example.module_shop.shop.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.module_shop.shop.utils.DownUtil;

import java.io.File;
import java.util.List;

import app.download.BaseDownloader;
import lib.shop.res.R;
import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.bean.NewBannerBean;

/**
 * The font store's list: one row per font of the selected label (name, set in the font once it
 * is on the device, and its state); a row opens the font's page (BannerTestActivity, request 1003).
 */
public class HomerecAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private List<NewBannerBean> beans;
    /**
     * This value is passed to the font page as "isFinish".
     */
    private final boolean finishOnExit;
    private onItemClickListener listener;

    public HomerecAdapter(Context context, List<NewBannerBean> beans, boolean finishOnExit) {
        this.context = context;
        this.beans = beans;
        this.finishOnExit = finishOnExit;
    }

    public void setBeans(List<NewBannerBean> beans) {
        this.beans = beans;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        // Applies 16 dp of padding on every side, converted to pixels.
        int pad = AppUtils.dpToPx(16);
        row.setPadding(pad, pad, pad, pad);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView name = new TextView(context);
        name.setTextColor(Color.BLACK);
        name.setTextSize(20);
        // A width of 0 with weight 1 lets the name take all the space the state text leaves.
        row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView state = new TextView(context);
        state.setTextColor(Color.GRAY);
        row.addView(state);
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        NewBannerBean bean = beans.get(position);
        LinearLayout row = (LinearLayout) holder.itemView;
        // Child 0 is the name and child 1 is the state, the order in which onCreateViewHolder adds
        // them.
        TextView name = (TextView) row.getChildAt(0);
        name.setText(bean.getItemName());
        // The font file is looked up under the ".font" storage folder by the bean's icon field;
        // without it the default typeface is used.
        File font = new File(BaseDownloader.getStorageDir("/.font/"), bean.getIcon());
        name.setTypeface(font.isFile() ? Typeface.createFromFile(font) : Typeface.DEFAULT);
        ((TextView) row.getChildAt(1)).setText(DownUtil.isDownloaded(bean) ? R.string.use : R.string.download);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, since the row may have moved since it was
                // bound; a row being removed gives NO_POSITION and is ignored.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) return;
                // The launch casts the context, so it must be an Activity; the result comes back
                // to the caller with request code 1003.
                Intent intent = new Intent();
                intent.setClassName(context, "com.example.module_shop.shop.activity.BannerTestActivity");
                intent.putExtra("list", beans.get(pos));
                intent.putExtra("position", pos);
                intent.putExtra("typeEnum", beans.get(pos).getGroup());
                intent.putExtra("isFinish", finishOnExit);
                ((Activity) context).startActivityForResult(intent, 1003);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty.
        return beans == null ? 0 : beans.size();
    }

    public interface onItemClickListener {
    }
}
