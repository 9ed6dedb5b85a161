/*
 * Feeds a RecyclerView of background pattern thumbnails, one row per item of a BannerSource built
 * from the given NewBannerBean. Each row picks its image by item kind: a flat colour when the
 * bean's icon is "color", an asset file through Glide for other offline items, and a downloaded
 * file for online ones. selectedPos marks one row with selectedMark. Clicks report to the listener
 * and then move the mark, while updateSelected sets the mark from outside and rebinds all rows.
 */
package mobi.alriro.module_bgview.newbgview;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import midatix.github.com.base_libs.bean.NewBannerBean;
import midatix.github.com.base_libs.Utils.BitmapRecycler;
import app.download.DownloadManager;
import app.resource.BannerItem;
import module.res.LayoutIds;
import module.res.ResId;

import java.util.ArrayList;
import java.util.List;

public class PatternAdapter extends RecyclerView.Adapter<PatternAdapter.PatternViewHolder> {
    private Context context;

    private BannerSource source;

    private PatternSelectListener listener;

    /**
     * Adapter position of the marked row, or -1 for none.
     */
    private int selectedPos = -1;
    private NewBannerBean bean;

    /**
     * Holders made by onCreateViewHolder that have not yet passed through onViewRecycled.
     */
    private List<PatternViewHolder> holders;

    public PatternAdapter(Context context, NewBannerBean bean) {
        this.context = context;
        this.bean = bean;
        holders = new ArrayList<>();
        // Passing selectedPos, which is -1 at this point, keeps the first selection empty while
        // the source is built.
        resetSource(selectedPos);
    }

    /**
     * Sets the selection and rebuilds the source without notifying, so callers must trigger a
     * rebind for either change to show.
     */
    public void resetSource(int defaultSelect) {
        if (selectedPos != defaultSelect) {
            selectedPos = defaultSelect;
        }
        source = new BannerSource(context, bean);
    }

    @Override
    public void onBindViewHolder(PatternViewHolder holder, int position) {
        final BannerItem item = (BannerItem) this.source.getItem(position);
        if (!item.isOnline()) {
            // bean.getIcon() must be non-null here, and in colour beans every value must parse
            // with Color.parseColor.
            if (bean.getIcon().equals("color")) {
                // Clearing the image keeps a thumbnail from an earlier bind from covering the
                // background colour on a reused row.
                holder.thumb.setImageResource(0);
                holder.thumb.setBackgroundColor(Color.parseColor(item.getValue()));
            } else {
                String imgPath = "file:///android_asset/" + item.getValue();
                Glide.with(holder.thumb.getContext())
                        .load(imgPath)
                        .into(holder.thumb);
            }
        } else {
            // Online items load from the local path that DownloadManager.findBackgroundPath returns.
            Glide.with(context)
                    .load(DownloadManager.findBackgroundPath(item.getValue()))
                    .into(holder.thumb);
        }
        // INVISIBLE rather than GONE keeps the mark's layout space, so rows keep the same size
        // whether selected or not.
        if (position == selectedPos) {
            holder.selectedMark.setVisibility(View.VISIBLE);
        } else {
            holder.selectedMark.setVisibility(View.INVISIBLE);
        }
        // The mark moves only when a listener is set, and the listener hears of the click before
        // the rebind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position, item);
                    select(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.source.getCount();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public PatternViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(LayoutIds.item_pattern_bg, parent, false);
        PatternViewHolder holder = new PatternViewHolder(view);
        // Each new holder is recorded until RecyclerView recycles it.
        holders.add(holder);
        return holder;
    }

    @Override
    public void onViewRecycled(PatternViewHolder holder) {
        // The holder is dropped from the list before its thumbnail is passed to BitmapRecycler.
        holders.remove(holder);
        BitmapRecycler.recycle(holder.thumb);
    }

    public class PatternViewHolder extends RecyclerView.ViewHolder {

        private ImageView thumb;
        private View selectedMark;

        public PatternViewHolder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(ResId.iv_thumb);
            selectedMark = itemView.findViewById(ResId.v_selected);
        }
    }

    public interface PatternSelectListener {
        void onItemClick(int position, BannerItem item);
    }

    /**
     * Rebinds the new and previous rows so one mark shows; with -1, selectedPos is cleared but no
     * row is redrawn.
     */
    public void select(int position) {
        int oldPos = selectedPos;
        selectedPos = position;
        if (position != -1) {
            notifyItemChanged(position);
            notifyItemChanged(oldPos);
        }
    }

    public void setListener(PatternSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Rebinds every row, so the old mark clears without knowing its position.
     */
    public void updateSelected(int position) {
        selectedPos = position;
        notifyDataSetChanged();
    }
}
