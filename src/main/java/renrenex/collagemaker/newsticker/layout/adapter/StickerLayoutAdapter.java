/*
 * Shows the stickers of one category as a grid of square icons and reports taps on them. The
 * adapter has no items until initData supplies a StickerManager; from then on the item count and
 * each bound position come from that manager. Each row holds one image view, sized from the screen
 * width and the column setting when the row is created. When a row is bound, its icon bitmap is
 * fetched through the shared StickerBitmapPool, and a click listener is attached that passes that
 * position's resource to the registered OnItemClickListener.
 */
package renrenex.collagemaker.newsticker.layout.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import renrenex.collagemaker.lib.resource.WBRes;
import renrenex.collagemaker.lib.sysutillib.ScreenInfoUtil;
import midatix.github.com.base_libs.view.image.IgnoreRecycleImageView;
import renrenex.collagemaker.newsticker.R;
import renrenex.collagemaker.newsticker.resources.manager.StickerManager;
import renrenex.collagemaker.newsticker.resources.res.StickerRes;
import renrenex.collagemaker.newsticker.util.StickerBitmapPool;

public class StickerLayoutAdapter extends RecyclerView.Adapter<StickerLayoutAdapter.Holder> {
    /**
     * Stays null until initData, so getItemCount reports 0 and onBindViewHolder does nothing until
     * then.
     */
    private StickerManager assetsManager;
    private Context mContext;
    private OnItemClickListener listener;
    private StickerBitmapPool pool;
    /**
     * Picks the tile size in onCreateViewHolder: 3 gives larger tiles, and any other value gives
     * the smaller five-per-width size.
     */
    private int column;
    private List<Holder> holders = new ArrayList<>();

    public StickerLayoutAdapter(Context context, int column) {
        this.mContext = context;
        this.column = column;
        pool = StickerBitmapPool.getInstance();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_sticker_item, null, true);
        Holder holder = new Holder(convertView);
        // The tile is square. On a 1080 px wide screen, column 3 gives 1080/4 = 270 px, and any
        // other column gives 1080/5 - 20 = 196 px.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                column == 3 ? ScreenInfoUtil.screenWidth(parent.getContext()) / 4
                        : ScreenInfoUtil.screenWidth(parent.getContext()) / 5 - 20,
                column == 3 ? ScreenInfoUtil.screenWidth(parent.getContext()) / 4
                        : ScreenInfoUtil.screenWidth(parent.getContext()) / 5 - 20);
        params.gravity = Gravity.CENTER;
        params.topMargin = ScreenInfoUtil.dip2px(parent.getContext(), 10);
        // The size, centring and 10 dp top margin go on the sticker image view, not on the row's
        // root view.
        holder.item.get().setLayoutParams(params);
        holders.add(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        if (assetsManager == null) {
            return;
        }
        StickerRes res = (StickerRes) assetsManager.getRes(position);
        if (holder.item.get() != null) {
            // Clears the old bitmap first, so a reused row does not show the previous sticker
            // until the pool's callback sets the new one.
            holder.item.get().setImageBitmap(null);
            pool.getIconBitmap(mContext, res.getIconFileName(), new StickerBitmapPool.OnBitmapOperationListener() {
                @Override
                public void operation(Bitmap bitmap) {
                    holder.item.get().setImageBitmap(bitmap);
                }
            });

        }

        // The listener keeps the position it was bound with and looks the resource up again from
        // the manager when tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(assetsManager.getRes(position), position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if (assetsManager != null) {
            return assetsManager.getCount();
        }
        return 0;
    }

    /**
     * Replaces the data source and redraws the whole grid, so it can also switch a live grid to
     * another category.
     */
    public void initData(StickerManager assetsManager) {
        this.assetsManager = assetsManager;
        notifyDataSetChanged();
    }

    public void dispose() {
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    class Holder extends RecyclerView.ViewHolder {
        /**
         * Holds the sticker image view, found once by id, through a weak reference. Bind checks it
         * for null before loading.
         */
        private WeakReference<IgnoreRecycleImageView> item;

        public Holder(View itemView) {
            super(itemView);
            item = new WeakReference<IgnoreRecycleImageView>((IgnoreRecycleImageView)itemView.findViewById(R.id.sticker_item));
        }
    }

    public interface OnItemClickListener {
        void onItemClick(WBRes res, int position);
    }
}
