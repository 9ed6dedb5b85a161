/*
 * Binds frame items to square grid cells. Local samples are shown as decoded bitmaps, and remote
 * ones through a URL cache filled by FrameDownloadCallback and FrameGlideListener. A click reports
 * through FrameItemListener whether the item is locked (pro with no purchase) and which item was
 * picked. Remote frames that still need their files are downloaded first and reported when done.
 * The selected cell is kept as one index, with -1 for none, and its mark moves by rebinding the
 * old and new cells.
 */
package mobi.alriro.newsticker.frame;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import midatix.github.com.base_libs.Utils.BitmapRecycler;
import app.billing.SubscriptionManager;
import app.download.DownloadManager;
import app.network.DownloadListener;
import app.network.PreviewCache;
import baselib.app.core.common.sticker.StickerUtils;
import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.bean.NewFrameItemBean;

import com.bumptech.glide.Glide;

import midatix.github.com.base_libs.Utils.Logger;
import util.ui.dimens.R_dimen;

import res.sticker.frame.R_id;
import res.sticker.frame.R_layout;
import res.sticker.frame.R_string;

import java.util.List;

import mobi.alriro.newsticker.frame.listener.FrameItemListener;

public class FrameItemAdapter extends RecyclerView.Adapter<FrameItemAdapter.FrameViewHolder> {
    public Context context;
    private final List<NewFrameItemBean> items;
    public FrameItemListener itemListener;
    /**
     * -1 means no cell carries the selection mark.
     */
    private int selectedPosition = -1;

    public FrameItemAdapter(Context context, List<NewFrameItemBean> items) {
        this.context = context;
        this.items = items;
    }

    class FrameViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumb;
        private View selectedMark;

        public FrameViewHolder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R_id.thumb_image);
            selectedMark = itemView.findViewById(R_id.selected_mark);
        }
    }

    @Override
    public void onBindViewHolder(final FrameViewHolder holder, final int position) {
        final NewFrameItemBean bean = items.get(position);
        String url = "";
        // Cancels any Glide load still bound to this recycled cell, so an older image cannot land
        // over the new one.
        Glide.with(context).clear(holder.thumb);
        if (bean.isLocal()) {
            Bitmap bitmap = BitmapRecycler.decodeBitmap(context.getResources(),bean.getSample());
            holder.thumb.setImageBitmap(bitmap);
        } else {

            // The sample is the cache key; an empty result means no preview URL is known yet.
            url = PreviewCache.getInstance().get(bean.getSample());
            if (TextUtils.isEmpty(url)) {
                // Blanks the cell and asks for the URL. Once Glide has preloaded it, the item is
                // rebound and the URL comes from the cache.
                holder.thumb.setImageDrawable(null);
                DownloadListener downloadListener = new FrameDownloadCallback(this, bean, position);
                DownloadManager.getInstance(context).setListener(downloadListener).getUrl(bean.getSample());
            } else {
                Logger.log("加载缓存");
                Glide.with(context).load(url).centerCrop().dontAnimate().into(holder.thumb);
            }
        }
        if (position == selectedPosition) {
            holder.selectedMark.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the mark's space, so the cell layout does not
            // shift.
            holder.selectedMark.setVisibility(View.INVISIBLE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.isLocal()) {
                    if (bean.isPro()&&!SubscriptionManager.hasAnyPurchase(AppUtils.applicationContext)) {
                        itemListener.onLockChanged(true);
                    } else {
                        itemListener.onLockChanged(false);
                    }
                    itemListener.onItemSelected(bean, position);
                } else {
                    // A remote frame is selected only after downloadFrame has fetched its files;
                    // otherwise it is handled like a local one.
                    if (StickerUtils.needsDownload(bean.getId())) {
                        downloadFrame(bean, position);
                    } else {
                        if (bean.isPro()&&!SubscriptionManager.hasAnyPurchase(AppUtils.applicationContext)) {
                            itemListener.onLockChanged(true);
                        } else {
                            itemListener.onLockChanged(false);
                        }
                        itemListener.onItemSelected(bean, position);
                    }

                }


            }
        });
    }

    public void downloadFrame(final NewFrameItemBean bean, final int position) {
        DownloadListener downloadListener = new DownloadListener() {
            @Override
            public void onDownloaded() {
                // Unlike the click path, this path reports selection before lock state.
                itemListener.onItemSelected(bean, position);
                if(bean.isPro()&&!SubscriptionManager.hasAnyPurchase(AppUtils.applicationContext)){
                    itemListener.onLockChanged(true);
                }else {
                    itemListener.onLockChanged(false);
                }
            }

            @Override
            public void onDownloadError() {
                Toast.makeText(context, context.getText(R_string.download_failed), Toast.LENGTH_SHORT).show();

            }
        };
        // The id is turned into a string for the download call.
        DownloadManager.getInstance(context).setListener(downloadListener).downloadFramer(bean.getId() + "");
    }

    @Override
    public FrameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the cell's size comes only from the square layout params
        // set below, with both sides frame_item_size in pixels.
        View itemView = inflater.inflate(R_layout.frame_item, null);
        int pad = R_dimen.frame_item_size;
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(context.getResources().getDimensionPixelOffset(pad),
                context.getResources().getDimensionPixelOffset(pad));
        itemView.setLayoutParams(lp);
        return new FrameViewHolder(itemView);
    }


    public void setItemListener(FrameItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public void setSelected(int position) {
        int lastSelected = selectedPosition;
        selectedPosition = position;
        // For -1 only the field changes and no cell is rebound. Example: moving from 2 to 5
        // rebinds cells 5 and 2, so the mark leaves 2.
        if (position != -1) {
            notifyItemChanged(position);
            notifyItemChanged(lastSelected);
        }

    }

    public void clearSelected(int position) {

        // A negative index leaves the selection untouched. Otherwise the selection is cleared and
        // only the given cell is rebound, so callers pass the index that carried the mark.
        if (position >= 0) {
            selectedPosition = -1;
            notifyItemChanged(position);
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
