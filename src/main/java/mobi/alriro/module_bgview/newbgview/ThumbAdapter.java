/*
 * Shows six fixed thumbnails of `BackgroundView.scaledBitmap` and tracks one selected row. Each
 * bind resets the shared views, draws the row's image and shows the select badge only on the row
 * at `selectedIndex`. Taps are ignored until `BackgroundView.originalBitmap` exists. Row 0 then
 * only notifies the listener, while rows 1 to 5 move the selection first.
 */
package mobi.alriro.module_bgview.newbgview;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import midatix.github.com.base_libs.Utils.BitmapUtils;

import midatix.github.com.base_libs.Utils.BitmapRecycler;
import lib.module.res.LayoutIds;
import lib.module.res.ResId;

/**
 * 六个缩略图按钮
 */
public class ThumbAdapter extends RecyclerView.Adapter<ThumbAdapter.ThumbViewHolder> {
    /**
     * Six fixed thumbnails of BackgroundView.scaledBitmap. Row 0 shows the lock badge, row 1 is
     * unblurred, and rows 2 to 5 are blurred with strength 1, 5, 10 and 20.
     */
    private ThumbSelectListener listener;
    /**
     * Used only to get a layout inflater in `onCreateViewHolder`.
     */
    private Context context;
    /**
     * -1 means no row is selected; any other value is the row showing the select badge.
     */
    public int selectedIndex = -1;

    public ThumbAdapter(Context context) {
        this.context = context;
    }

    public interface ThumbSelectListener {
        void onThumbSelected(Uri uri, int position);
    }

    /**
     * Rebinds only the rows whose badge changes. For example, going from 2 to 4 redraws rows 4 and
     * 2, and tapping the selected row again does nothing.
     */
    private void updateSelection(int position) {
        int previous = selectedIndex;
        if (previous == position) {
            return;
        }
        selectedIndex = position;
        notifyItemChanged(position);
        notifyItemChanged(previous);
    }

    @Override
    public void onBindViewHolder(ThumbViewHolder holder, final int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener must be set beforehand, since it is called without a check, and the
                // URI passed is always null.
                if (BackgroundView.originalBitmap != null) {
                    if (position != 0) updateSelection(position);
                    listener.onThumbSelected(null, position);
                }

            }
        });
        // Holders are reused, so the frame and lock badge are reset on every bind before the row's
        // own case changes them.
        holder.thumbFrame.setVisibility(View.VISIBLE);
        holder.lockBadge.setVisibility(View.GONE);
        switch (position) {
            case 0:
                //原图取消模糊效果
                holder.thumbFrame.setVisibility(View.VISIBLE);
                // Row 0 keeps the lock badge visible and never becomes selected, because its taps
                // skip `updateSelection`.
                holder.thumbImage.setImageBitmap(BackgroundView.scaledBitmap);
                holder.lockBadge.setVisibility(View.VISIBLE);
                break;
            case 1:
                holder.thumbFrame.setVisibility(View.VISIBLE);
                holder.lockBadge.setVisibility(View.GONE);
                holder.thumbImage.setImageBitmap(BackgroundView.scaledBitmap);
                break;
            case 2:
                //1
                holder.thumbImage.setImageBitmap(BitmapUtils.blur(BackgroundView.scaledBitmap, 1, false));
                break;
            case 3:
                //5
                holder.thumbImage.setImageBitmap(BitmapUtils.blur(BackgroundView.scaledBitmap, 5, false));
                break;
            case 4:
                holder.thumbImage.setImageBitmap(BitmapUtils.blur(BackgroundView.scaledBitmap, 10, false));
                break;
            case 5:
                holder.thumbImage.setImageBitmap(BitmapUtils.blur(BackgroundView.scaledBitmap, 20, false));
                break;
            default:
                break;
        }

        // The select badge follows `selectedIndex` on each bind, so a reused holder never shows a
        // stale badge.
        if (position == selectedIndex)
            holder.selectBadge.setVisibility(View.VISIBLE);
        else holder.selectBadge.setVisibility(View.GONE);
    }

    @Override
    public ThumbViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inf.inflate(LayoutIds.item_bg_thumb, parent, false);
        return new ThumbViewHolder(itemView);
    }

    public class ThumbViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumbImage;
        private ImageView selectBadge;
        private View lockBadge;
        private View thumbFrame;

        public ThumbViewHolder(View itemView) {
            super(itemView);
            thumbImage = itemView.findViewById(ResId.thumb_image);
            selectBadge = itemView.findViewById(ResId.select_badge);
            lockBadge = itemView.findViewById(ResId.lock_badge);
            thumbFrame = itemView.findViewById(ResId.thumb_frame);
        }
    }

    @Override
    public void onViewRecycled(ThumbViewHolder holder) {
        // Passes the holder's image view to `BitmapRecycler` when the row leaves the list; the
        // next bind sets a new image.
        BitmapRecycler.recycle(holder.thumbImage);
    }

    public void setThumbSelectListener(ThumbSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Rebinds all six rows, which runs all four blurs again.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    /**
     * Clears the selection but redraws only the given row, so callers should pass the currently
     * selected position; a negative value changes nothing.
     */
    public void resetSelection(int position) {//清除选中位置
        if (position >= 0) {
            selectedIndex = -1;
            notifyItemChanged(position);
        }
    }

    @Override
    public int getItemCount() {
        // Fixed at six, matching switch cases 0 to 5 in `onBindViewHolder`.
        return 6;
    }
}
