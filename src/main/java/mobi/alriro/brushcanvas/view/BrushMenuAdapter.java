/*
 * Builds the brush picker list for a RecyclerView and turns taps into brush selections reported
 * through OnBrushSelectedListener. The constructor fills items from two StickerSource objects,
 * with two fixed entries mixed in. onBindViewHolder styles each row from the item's runtime type,
 * the edit-mode flag and whether its position equals selectedPosition. A tap records the item in
 * selectedItem, notifies the listener, reports the premium state, and calls updateSelection so
 * only the old and new rows are rebound. Downloadable brushes that are not yet stored are fetched
 * first through the shared DownloadManager and are selected only after the download reports
 * success.
 */
package mobi.alriro.brushcanvas.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import midatix.github.com.base_libs.Utils.MyRoundView;
import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.view.image.IgnoreRecycleImageView;

import app.billing.SubscriptionManager;
import app.download.BaseDownloader;
import app.download.DownloadManager;
import app.network.DownloadListener;
import app.resource.StickerSource;
import app.resource.ResourceItem;

import brush.path.BrushHost;
import brush.path.ColorBrush;
import brush.path.TintBrush;
import brush.path.NoneBrush;
import brush.path.EmptyBrush;
import brush.path.PlainBrush;
import brush.path.BrushView;
import brush.path.ImageBrush;

import brush.paint.lib.ViewTypes;
import brush.paint.lib.R_drawable;
import brush.paint.lib.R_id;

import java.util.ArrayList;

public class BrushMenuAdapter extends RecyclerView.Adapter<BrushMenuAdapter.BrushViewHolder> {

    private final Context context;
    private final StickerSource primarySource;
    private final StickerSource secondarySource;
    /**
     * Built once by buildItems. selectedPosition, getItemViewType and the edit badge all refer to
     * positions in this list, so reordering it changes which rows get the first layout and the
     * badge.
     */
    public ArrayList<ResourceItem> items;
    /**
     * Index of the highlighted row. It starts at 0 to match selectedItem, which buildItems sets to
     * items.get(0).
     */
    private int selectedPosition = 0;
    private OnBrushSelectedListener listener;
    /**
     * Every selection path keeps this in step with selectedPosition. getSelectedItem returns it
     * cast to BrushHost.
     */
    private ResourceItem selectedItem;
    private boolean isEditMode = false;

    /**
     * Background for the edit-mode row at position 1. setPlaceholderColor replaces it and rebinds
     * only that row.
     */
    private int placeholderColor = 0xFF262727; // 默认占位色，可通过setPlaceholderColor动态设置

    /**
     * Builds items immediately, so both sources must already be readable. secondarySource may be
     * null, but primarySource must hold at least four entries.
     */
    public BrushMenuAdapter(Context context, StickerSource primarySource, StickerSource secondarySource, boolean isEditMode) {
        this.context = context;
        this.primarySource = primarySource;
        this.secondarySource = secondarySource;
        this.isEditMode = isEditMode;
        buildItems();
    }

    /**
     * Sets the listener on the shared DownloadManager, then starts downloadBrush for pkg. The
     * selection is applied only in onDownloaded, so a failed download leaves selectedItem,
     * selectedPosition and the listener untouched. This method is reached only from a click
     * handler, and click handlers exist only when listener was non-null, which is why listener is
     * used here without a check.
     */
    private void downloadThenSelect(String pkg, ResourceItem selectedItem, int position) {
        DownloadManager.getInstance(context).setListener(new DownloadListener() {
            @Override
            public void onDownloaded() {
                BrushMenuAdapter.this.selectedItem = selectedItem;
                // The listener receives the new item before updateSelection rebinds the rows.
                BrushMenuAdapter.this.listener.onBrushChanged(position, BrushMenuAdapter.this.selectedItem);
                updateSelection(position);
                if (((BrushView) selectedItem).isPremium()) {
                    BrushMenuAdapter.this.listener.onPremiumStateChanged(true);
                } else {
                    BrushMenuAdapter.this.listener.onPremiumStateChanged(false);
                }
            }

            @Override
            public void onDownloadError() {
                super.onDownloadError();
            }

        }).downloadBrush(pkg);
    }

    /**
     * The order is fixed: primary 0 and 1 at positions 0 and 1, EmptyBrush at 2, primary 2 and 3
     * at positions 3 and 4, NoneBrush at 5, then every secondary entry from position 6 on. With a
     * secondary source of 10 items the list holds 16 rows.
     */
    private void buildItems() {
        items = new ArrayList<>();
        items.add(primarySource.get(0));
        items.add(primarySource.get(1));
        items.add(new EmptyBrush());
        items.add(primarySource.get(2));
        items.add(primarySource.get(3));
        items.add(new NoneBrush());
        if (secondarySource != null) {
            for (int i = 0; i < secondarySource.getCount(); i++) {
                items.add(secondarySource.get(i));
            }
        }
        selectedItem = items.get(0);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Positions 0 to 4 use LAYOUT_FIRST, and everything from the NoneBrush at 5 onward uses
     * LAYOUT_OTHER. onCreateViewHolder passes this value straight to inflate, so each view type is
     * also a layout resource id.
     */
    @Override
    public int getItemViewType(int position) {
        if (position <= 4) {
            return ViewTypes.LAYOUT_FIRST;
        } else {
            return ViewTypes.LAYOUT_OTHER;
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Throws ClassCastException if the selected item does not implement BrushHost.
     */
    public BrushHost getSelectedItem() {
        return (BrushHost) selectedItem;
    }

    @Override
    public void onBindViewHolder(BrushViewHolder holder, final int position) {

        // Only the row at position 4, which holds primarySource.get(3) in the order buildItems
        // makes, shows the edit badge.
        holder.editBadge.setVisibility(position == 4 ? View.VISIBLE : View.GONE);

        final ResourceItem item = items.get(position);
        // The instanceof checks run in order and only the first match styles the row, so an item
        // that matches several checks is drawn by the earliest one.
        if (item instanceof ColorBrush) {
            if (isEditMode) {
                // 在Edit模式下显示ColorBrush的背景色
                if (position == 0) {
                    holder.imageView.setImageResource(R_drawable.ICON_NONE);
                    holder.imageView.setBackgroundColor(((ColorBrush) item).getColor());
                } else if (position == 1) {
                    holder.imageView.setImageResource(R_drawable.ICON_PLACEHOLDER);
                    holder.imageView.setBackgroundColor(placeholderColor);
                } else {
                    holder.imageView.setImageBitmap(null);
                    holder.imageView.setBackgroundColor(((ColorBrush) item).getColor());
                }
                holder.premiumBadge.setVisibility(View.GONE);

                // 显示selected状态
                if (position == selectedPosition) {
                    holder.selectedBadge.setVisibility(View.VISIBLE);
                } else {
                    holder.selectedBadge.setVisibility(View.GONE);
                }
            } else {
                // 在Create模式下使用圆形颜色显示
                holder.colorView.setVisibility(View.VISIBLE);
                // Create mode replaces the image with the round color swatch. Selection shows as
                // the swatch's ring through setIshasside, not through selectedBadge.
                holder.imageView.setVisibility(View.GONE);
                holder.colorView.setColor(((ColorBrush) item).getColor());
                if (position == selectedPosition) {
                    holder.colorView.setIshasside(true);
                } else {
                    holder.colorView.setIshasside(false);
                }
            }
        } else if (item instanceof TintBrush) {
            holder.colorView.setVisibility(View.VISIBLE);
            holder.imageView.setVisibility(View.GONE);
            holder.colorView.setColor(((TintBrush) item).getColor());
            if (position == selectedPosition) {
                holder.colorView.setIshasside(true);
            } else {
                holder.colorView.setIshasside(false);
            }
        } else if (item instanceof PlainBrush) {
            holder.colorView.setVisibility(View.VISIBLE);
            holder.imageView.setVisibility(View.GONE);
            holder.colorView.setColor(((PlainBrush) item).getColor());
            if (position == selectedPosition) {
                holder.colorView.setIshasside(true);
            } else {
                holder.colorView.setIshasside(false);
            }
        } else if (item instanceof ImageBrush) {
            holder.premiumBadge.setVisibility(View.GONE);
            // The premium badge appears only for premium brushes when SubscriptionManager reports
            // no purchase at all. It is hidden first so a recycled holder does not keep the badge
            // from an earlier row.
            if (((ImageBrush) item).isPremium() && !SubscriptionManager.hasAnyPurchase(context)) {
                holder.premiumBadge.setVisibility(View.VISIBLE);
            }
            holder.imageView.setVisibility(View.VISIBLE);
            holder.imageView.setImageBitmap(item.getBitmap());

            // 显示selected状态
            if (position == selectedPosition) {
                holder.selectedBadge.setVisibility(View.VISIBLE);
            } else {
                holder.selectedBadge.setVisibility(View.GONE);
            }
        } else if (item instanceof BrushView) {
            holder.premiumBadge.setVisibility(View.GONE);
            if (((BrushView) item).isPremium() && !SubscriptionManager.hasAnyPurchase(context)) {
                holder.premiumBadge.setVisibility(View.VISIBLE);
            }
            holder.imageView.setVisibility(View.VISIBLE);
            holder.imageView.setImageBitmap(item.getBitmap());

            // 显示selected状态
            if (position == selectedPosition) {
                holder.selectedBadge.setVisibility(View.VISIBLE);
            } else {
                holder.selectedBadge.setVisibility(View.GONE);
            }
        } else if (item instanceof NoneBrush || item instanceof EmptyBrush) {
            holder.premiumBadge.setVisibility(View.GONE);
            holder.imageView.setVisibility(View.VISIBLE);
            // NoneBrush and EmptyBrush rows draw the icon from getIconDraw over a fixed background
            // color.
            holder.imageView.setBackgroundColor(Color.parseColor("#151616"));
            holder.imageView.setImageResource(item.getIconDraw());
            if (position == selectedPosition) {
                holder.selectedBadge.setVisibility(View.VISIBLE);
            } else {
                holder.selectedBadge.setVisibility(View.GONE);
            }
        }

        // Click handlers are attached only if a listener is already set at bind time, so setting
        // the listener later affects only rows bound afterwards. Each handler keeps the item and
        // position from this bind.
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (item instanceof BrushView) {
                        // The download check looks up the brush under "/.brush/" plus the item
                        // name, together with its file key. downloadThenSelect receives the bare
                        // name, not this path.
                        String pkg = "/.brush/" + item.getName();
                        if (!BaseDownloader.isDownloaded(pkg, ((BrushView) item).getFileKey())) {
                            downloadThenSelect(item.getName(), item, position);
                        } else {
                            // This logs the name of the previous selection, because selectedItem
                            // is replaced on the next line.
                            AppUtils.getInstance().log("[Edit Menu Brush] click " + selectedItem.getName() + " " + position);
                            BrushMenuAdapter.this.selectedItem = item;
                            listener.onBrushChanged(position, BrushMenuAdapter.this.selectedItem);
                            if (((BrushView) item).isPremium() && !SubscriptionManager.hasAnyPurchase(context)) {
                                listener.onPremiumStateChanged(true);
                            } else {
                                listener.onPremiumStateChanged(false);
                            }
                            updateSelection(position);
                        }
                    } else if (item instanceof ImageBrush) {
                        AppUtils.getInstance().log("[Edit Menu Brush] click " + selectedItem.getName() + " " + position);
                        BrushMenuAdapter.this.selectedItem = item;
                        listener.onBrushChanged(position, BrushMenuAdapter.this.selectedItem);
                        // Premium state is reported as true only when the brush is premium and no
                        // purchase exists, the same rule that shows the badge.
                        if (((ImageBrush) item).isPremium() && !SubscriptionManager.hasAnyPurchase(context)) {
                            listener.onPremiumStateChanged(true);
                        } else {
                            listener.onPremiumStateChanged(false);
                        }
                        updateSelection(position);
                    } else {
                        // Color, tint, plain, none and empty rows always report a premium state of
                        // false.
                        AppUtils.getInstance().log("[Edit Menu Brush] click " + selectedItem.getName() + " " + position);
                        BrushMenuAdapter.this.selectedItem = item;
                        listener.onBrushChanged(position, BrushMenuAdapter.this.selectedItem);
                        listener.onPremiumStateChanged(false);
                        updateSelection(position);
                    }
                }
            });
        }
    }

    @Override
    public BrushViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is a layout resource from getItemViewType. It is inflated without attaching so
        // that RecyclerView can add the view itself.
        View view = LayoutInflater.from(context).inflate(viewType, parent, false);
        BrushViewHolder holder = new BrushViewHolder(view);
        return holder;
    }

    public void setPlaceholderColor(int color) {
        this.placeholderColor = color;
        // Only row 1 shows placeholderColor, so only that row is rebound.
        notifyItemChanged(1);
    }

    public void setOnBrushSelectedListener(OnBrushSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing when the row is already selected. Otherwise it rebinds just the new and old
     * rows so their badges or rings switch; moving from 0 to 3 rebinds row 3 and then row 0.
     */
    public void updateSelection(int newPosition) {
        if (selectedPosition == newPosition) return;
        int oldPosition = selectedPosition;
        selectedPosition = newPosition;
        notifyItemChanged(selectedPosition);
        notifyItemChanged(oldPosition);
    }

    /**
     * Implemented by the host to receive selections. On every selection path onBrushChanged is
     * called before onPremiumStateChanged.
     */
    public interface OnBrushSelectedListener {
        void onPremiumStateChanged(boolean isPremium);

        void onBrushChanged(int position, ResourceItem item);
    }

    /**
     * Holds every child view the two layouts may contain. The lookups happen once here, and
     * onBindViewHolder only toggles these views.
     */
    public class BrushViewHolder extends RecyclerView.ViewHolder {
        public View editBadge;
        private MyRoundView colorView;
        private ImageView imageView;
        private IgnoreRecycleImageView selectedBadge;
        private View premiumBadge;

        public BrushViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R_id.IMAGE);
            selectedBadge = itemView.findViewById(R_id.SELECTED_MARK);
            premiumBadge = itemView.findViewById(R_id.PREMIUM_BADGE);
            colorView = itemView.findViewById(R_id.COLOR_VIEW);

            editBadge = itemView.findViewById(R_id.EDIT_BADGE);
        }
    }
}
