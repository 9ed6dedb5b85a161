/*
 * Lists brush choices from a StickerSource in a RecyclerView and keeps one of them selected. The
 * constructor copies the source entries into items. onBindViewHolder draws each row according to
 * the brush type it finds. A tap stores the tapped item in selectedBrush, tells the listener,
 * shows or hides the pro hint, and then calls setSelectedIndex, which redraws only the old and the
 * new selected rows. A BrushView whose file is not yet on disk is downloaded first, and it is
 * selected only once that download succeeds.
 */
package mobi.alriro.brushcanvas.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.MyRoundView;
import midatix.github.com.base_libs.view.image.IgnoreRecycleImageView;

import app.download.BaseDownloader;
import app.download.DownloadManager;
import app.billing.SubscriptionManager;
import app.network.DownloadListener;
import app.resource.ResourceItem;
import app.resource.StickerSource;

import collage.lib.brush.BrushLayoutIds;
import collage.lib.brush.BrushViewIds;
import brush.path.BrushHost;
import brush.path.BrushView;
import brush.path.ColorBrush;
import collage.lib.brush.item.LocalBrush;
import collage.lib.brush.item.MarkerColorBrush;
import collage.lib.brush.item.PenColorBrush;

import java.util.ArrayList;

public class BrushMenuAdapter2 extends RecyclerView.Adapter<BrushMenuAdapter2.BrushViewHolder> {
    private StickerSource sourceItems;
    public ArrayList<ResourceItem> items;

    private OnBrushSelectedListener listener;

    private Context context;
    private StickerSource dataProvider;
    /**
     * Position of the highlighted row; it starts at 0 to match the selectedBrush picked in
     * initItems, and setSelectedIndex is the only place that changes it afterwards.
     */
    private int selectedIndex = 0;
    private ResourceItem selectedBrush;
    /**
     * Fixed at construction; it chooses the row layout and row width, and how a ColorBrush is
     * drawn.
     */
    private boolean isBigMode = false;

    public class BrushViewHolder extends RecyclerView.ViewHolder {

        private IgnoreRecycleImageView frameView;
        private ImageView imageView;
        private MyRoundView roundView;
        private View proBadge;

        public BrushViewHolder(View view) {
            super(view);
            roundView = (MyRoundView) view.findViewById(BrushViewIds.roundView);
            imageView = (ImageView) view.findViewById(BrushViewIds.brushImage);
            frameView = (IgnoreRecycleImageView) view.findViewById(BrushViewIds.selectFrame);
            proBadge = view.findViewById(BrushViewIds.proBadge);
        }
    }

    public interface OnBrushSelectedListener {
        void onItemSelected(int pos, ResourceItem item);

        void setProHintVisible(boolean visibility);
    }

    public BrushMenuAdapter2(Context context, StickerSource resourceLib) {
        this.context = context;
        this.dataProvider = resourceLib;
        this.initItems();
    }

    public BrushMenuAdapter2(Context context, StickerSource resourceLib, boolean isBigMode) {
        this.context = context;
        this.dataProvider = resourceLib;
        this.isBigMode = isBigMode;
        this.initItems();
    }

    /**
     * Copies the provider entries in order and inserts every sourceItems entry right after
     * provider index 1; with 4 provider entries and 2 extra entries the order is p0, p1, s0, s1,
     * p2, p3.
     */
    private void initItems() {
        items = new ArrayList<>();
        for (int i = 0; i < dataProvider.getCount(); i++) {
            items.add(dataProvider.getRes(i));
            if (i == 1 && sourceItems != null) {
                for (int j = 0; j < sourceItems.getCount(); j++) {
                    items.add(sourceItems.getRes(j));
                }
            }
        }
        // Needs at least one entry; an empty source makes get(0) throw IndexOutOfBoundsException.
        selectedBrush = items.get(0);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * The stored item is cast without a check, so callers get a BrushHost only when the selected
     * entry implements it.
     */
    public BrushHost getSelectedBrush (){
        return (BrushHost) selectedBrush;
    }

    @Override
    public void onBindViewHolder(BrushViewHolder holder, final int position) {
        final ResourceItem item = items.get(position);
        // The first matching type wins, so ColorBrush is tested before the other types; an item
        // that matches none of them gets no view updates here.
        if (item instanceof ColorBrush) {
            // In big mode the colour fills the image background and no round view is used; the
            // bitmap is cleared so that a recycled holder does not keep a thumbnail from an
            // earlier row.
            if (isBigMode) {
                holder.imageView.setBackgroundColor(((ColorBrush) item).getColor());
                holder.imageView.setImageBitmap(null);
                holder.proBadge.setVisibility(View.GONE);
                if (position == selectedIndex) {
                    holder.frameView.setVisibility(View.VISIBLE);
                } else {
                    holder.frameView.setVisibility(View.GONE);
                }
            } else {
                // In small mode the round view shows the colour and its outline marks the selected
                // row, so the image view is hidden.
                holder.roundView.setVisibility(View.VISIBLE);
                holder.imageView.setVisibility(View.GONE);
                holder.roundView.setColor(((ColorBrush) item).getColor());
                if (position == selectedIndex) {
                    holder.roundView.setIshasside(true);
                } else {
                    holder.roundView.setIshasside(false);
                }
            }
        } else if (item instanceof MarkerColorBrush) {
            holder.roundView.setVisibility(View.VISIBLE);
            holder.imageView.setVisibility(View.GONE);
            holder.roundView.setColor(((MarkerColorBrush) item).getColor());
            if (position == selectedIndex) {
                holder.roundView.setIshasside(true);
            } else {
                holder.roundView.setIshasside(false);
            }
        } else if (item instanceof PenColorBrush) {
            holder.roundView.setVisibility(View.VISIBLE);
            holder.imageView.setVisibility(View.GONE);
            holder.roundView.setColor(((PenColorBrush) item).getColor());
            if (position == selectedIndex) {
                holder.roundView.setIshasside(true);
            } else {
                holder.roundView.setIshasside(false);
            }
        } else if (item instanceof LocalBrush) {
            // The badge is reset to GONE before the check because holders are reused and might
            // still show a badge from another row.
            holder.proBadge.setVisibility(View.GONE);
            if (((LocalBrush) item).isPro() && !SubscriptionManager.hasAnyPurchase(context)) {
                holder.proBadge.setVisibility(View.VISIBLE);
            }
            holder.imageView.setVisibility(View.VISIBLE);
            holder.imageView.setImageBitmap(item.getBitmap());
            if (position == selectedIndex) {
                holder.frameView.setVisibility(View.VISIBLE);
            } else {
                holder.frameView.setVisibility(View.GONE);
            }
        } else if (item instanceof BrushView) {
            holder.proBadge.setVisibility(View.GONE);
            if (((BrushView) item).isPro() && !SubscriptionManager.hasAnyPurchase(context)) {
                holder.proBadge.setVisibility(View.VISIBLE);
            }
            holder.imageView.setVisibility(View.VISIBLE);
            holder.imageView.setImageBitmap(item.getBitmap());
            if (position == selectedIndex) {
                holder.frameView.setVisibility(View.VISIBLE);
            } else {
                holder.frameView.setVisibility(View.GONE);
            }
        }

        // A click handler is attached only if a listener was already set when the row was bound;
        // rows bound earlier stay without a handler until they are rebound.
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item instanceof BrushView) {
                        // The file counts as present only when it exists under the .brush path
                        // with the expected size; otherwise selection is deferred to the download
                        // callback.
                        if (!BaseDownloader.isDownloaded("/.brush/" + item.getName(), ((BrushView) item).getFileSize())) {
                            downloadAndSelect(item.getName(), item, position);
                        } else {
                            // The log prints the name of the previously selected brush, because
                            // selectedBrush is reassigned only on the next line.
                            AppUtils.getInstance().log("[Edit Menu Brush] click " + selectedBrush.getName() + " " + position);
                            selectedBrush = item;
                            listener.onItemSelected(position, selectedBrush);
                            if (((BrushView) item).isPro() && !SubscriptionManager.hasAnyPurchase(context)) {
                                listener.setProHintVisible(true);
                            } else {
                                listener.setProHintVisible(false);
                            }
                            // Called last, so the listener has already seen the new item before
                            // the two affected rows are redrawn.
                            setSelectedIndex(position);
                        }
                    } else if (item instanceof LocalBrush) {
                        AppUtils.getInstance().log("[Edit Menu Brush] click " + selectedBrush.getName() + " " + position);
                        selectedBrush = item;
                        listener.onItemSelected(position, selectedBrush);
                        if (((LocalBrush) item).isPro() && !SubscriptionManager.hasAnyPurchase(context)) {
                            listener.setProHintVisible(true);
                        } else {
                            listener.setProHintVisible(false);

                        }
                        setSelectedIndex(position);
                    } else {
                        AppUtils.getInstance().log("[Edit Menu Brush] click " + selectedBrush.getName() + " " + position);
                        selectedBrush = item;
                        listener.onItemSelected(position, selectedBrush);
                        listener.setProHintVisible(false);
                        setSelectedIndex(position);
                    }
                }
            });
        }
    }

    @Override
    public BrushViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The width 0 is only a placeholder and is replaced below; the height is 68dp, so with
        // density 2 rows are 136px high and 112px (big) or 84px (small) wide.
        RecyclerView.LayoutParams p = new RecyclerView.LayoutParams(0, (int) (AppUtils.density * 68));
        View view = null;
        if (isBigMode) {
            // The view is inflated with no parent, so its layout params are set here by hand.
            view = LayoutInflater.from(context).inflate(BrushLayoutIds.brushItemLarge, null);
            p.width = (int) (AppUtils.density * 56);
        } else {
            view = LayoutInflater.from(context).inflate(BrushLayoutIds.brushItemSmall, null);
            p.width = (int) (AppUtils.density * 42);
        }
        view.setLayoutParams(p);
        BrushViewHolder viewHolder = new BrushViewHolder(view);
        return viewHolder;
    }

    public void setOnBrushSelectedListener(OnBrushSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Setting the current index again does nothing; going from 0 to 3 redraws row 3 and then row
     * 0, so only the highlight moves.
     */
    public void setSelectedIndex(int index) {
        if (selectedIndex == index) return;
        int last = selectedIndex;
        selectedIndex = index;
        notifyItemChanged(index);
        notifyItemChanged(last);
    }

    /**
     * Registers a listener on the shared DownloadManager instance before starting downloadBrush.
     * The item is cast to BrushView because only the BrushView branch calls this method. Nothing
     * is selected until onDownloaded runs.
     */
    private void downloadAndSelect(String pakName, final ResourceItem item, final int position) {

        DownloadManager.getInstance(context).setListener(new DownloadListener() {
            @Override
            public void onDownloaded() {
                //下载成功
                selectedBrush = item;
                // Same order as a tap on a brush that is already downloaded, except that
                // setSelectedIndex runs before the pro hint is updated.
                listener.onItemSelected(position, selectedBrush);
                setSelectedIndex(position);
                if (((BrushView) item).isPro() && !SubscriptionManager.hasAnyPurchase(context)) {
                    listener.setProHintVisible(true);
                } else {
                    listener.setProHintVisible(false);
                }

            }

            @Override
            public void onDownloadError() {
                super.onDownloadError();
            }
        }).downloadBrush(pakName);
    }
}
