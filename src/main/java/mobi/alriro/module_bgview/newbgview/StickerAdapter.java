/*
 * Fills a grid with the cells of one banner group and picks one of three layouts on each bind: the
 * user's DIY stickers when the banner icon is "diy", background colors or images when the item is
 * a BannerItem, and preset StickerItems otherwise. Each cell click reports through
 * StickerSelectListener and moves the selection with selectItem, which rebinds only the old and
 * new rows. A DIY grid has an add cell at position 0 and an edit mode, toggled by long press,
 * where every other cell shows a delete button that removes the sticker's files and rebuilds the
 * data.
 */
package mobi.alriro.module_bgview.newbgview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import midatix.github.com.base_libs.Utils.Logger;
import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.display.DisplayUtils;
import midatix.github.com.base_libs.bean.NewBannerBean;
import midatix.github.com.base_libs.sticker.StickerItem;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;

import java.io.File;

import midatix.github.com.base_libs.Utils.BitmapUtils;
import app.download.DownloadManager;
import app.resource.BannerItem;

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder> {
    private Context context;
    private BannerSource provider;
    private StickerSelectListener listener;    //选择的贴纸或渐变色
    /**
     * Position of the selected cell, or -1 for none; binding uses it to show the mark or the
     * animation on that row only.
     */
    private int selectedIndex = -1;
    private NewBannerBean bannerBean;       //group
    private boolean useCover = false;        //是否使用封面
    private boolean editMode;               //编辑模式（用于删除贴纸）
    /**
     * 70 dp in pixels, worked out on the first bind and used as the square size for Glide
     * thumbnail loads.
     */
    int iconSize = -1;

    public StickerAdapter(Context context, NewBannerBean banner) {
        this.context = context;
        this.bannerBean = banner;
        reload(-1);
    }

    /**
     * Each mask keeps one byte of c and the ORs join them again, so the value is unchanged and
     * printed as #aarrggbb in eight lowercase hex digits; e.g. 0xFF336699 gives "#ff336699", and a
     * negative int still prints as unsigned hex.
     */
    private String hexColor(int c) {
        return String.format("#%08x",
                0xFF000000 & c
                        | 0x00FF0000 & c
                        | 0x0000FF00 & c
                        | 0x000000FF & c);
    }

    @Override
    public int getItemCount() {
        return provider.getCount();
    }

    public void setStickerListener(StickerSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class StickerViewHolder extends RecyclerView.ViewHolder {
        private CardView cardView;
        private ImageView iconView;
        private View selectedMark;

        private ImageView thumbView;
        private LottieAnimationView animView;
        private RelativeLayout deleteLayout;
        private RelativeLayout diyLayout;
        private RelativeLayout colorLayout;

        public StickerViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(app.module.res.ResId.item_card);
            iconView = itemView.findViewById(app.module.res.ResId.item_icon);
            selectedMark = itemView.findViewById(app.module.res.ResId.item_selected);

            thumbView = itemView.findViewById(app.module.res.ResId.item_thumb);
            animView = itemView.findViewById(app.module.res.ResId.item_anim);
            deleteLayout = itemView.findViewById(app.module.res.ResId.item_delete);
            diyLayout = itemView.findViewById(app.module.res.ResId.item_diy_layout);
            colorLayout = itemView.findViewById(app.module.res.ResId.item_color_layout);
        }
    }

    @Override
    public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View localView = inflater.inflate(app.module.res.LayoutIds.item_sticker, null);
        localView.setLayoutParams(new RecyclerView.LayoutParams(
            context.getResources().getDimensionPixelOffset(app.module.res.DimenIds.sticker_item_size),
                context.getResources().getDimensionPixelOffset(app.module.res.DimenIds.sticker_item_size)));
        return new StickerViewHolder(localView);
    }

    /**
     * Leaves edit mode and rebinds every row so the delete buttons go away; does nothing when edit
     * mode is already off.
     */
    public void clearEditMode() {
        if (!editMode) return;

        editMode = false;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final StickerViewHolder holder, final int position) {
        if (iconSize == -1){
            iconSize = DisplayUtils.dpToPx(context,70);
        }

        //DIY加号自定义贴纸背景框
        if (bannerBean.getIcon().equals("diy")) {
            // DIY cells use diyLayout; the color layout is hidden because the holder may have
            // shown a color cell before.
            holder.colorLayout.setVisibility(View.GONE);
            holder.diyLayout.setVisibility(View.VISIBLE);

            // Every DIY cell uses this fixed dark card color, the same value that is passed along
            // with each picked DIY sticker.
            holder.cardView.setCardBackgroundColor(Color.parseColor("#202121"));
            // In a DIY grid, position 0 is the add button, not a sticker, so stickers start at 1;
            // its click reports an empty id, a null bitmap, color 0 and index 0.
            if (position == 0) {
                holder.thumbView.setImageBitmap(null);
                holder.thumbView.setBackgroundResource(app.module.res.DrawableIds.diy_add);
                // The plus is shown at 56 dp and stickers at 30 dp; both branches set the size
                // because the holder is reused between them.
                ViewGroup.LayoutParams iconParams = holder.thumbView.getLayoutParams();
                iconParams.width = AppUtils.dpToPx(56);
                iconParams.height = AppUtils.dpToPx(56);
                holder.thumbView.setLayoutParams(iconParams);
                holder.animView.setVisibility(View.GONE);

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearEditMode();
                        listener.onStickerPicked("", null, 0, position);
                    }
                });
            } else {
                //贴纸资源
                final StickerItem sticker = (StickerItem) provider.getItem(position);

                holder.thumbView.setBackgroundResource(0);
                // Glide loads the icon scaled to iconSize square pixels, 70 dp.
                Glide.with(context).load(sticker.getIconPath()).override(iconSize,iconSize).into(holder.thumbView);

                ViewGroup.LayoutParams iconParams = holder.thumbView.getLayoutParams();
                iconParams.width = AppUtils.dpToPx(30);
                iconParams.height = AppUtils.dpToPx(30);
                holder.thumbView.setLayoutParams(iconParams);

                if (position == selectedIndex) {
                    holder.animView.setVisibility(View.VISIBLE);
                } else {
                    holder.animView.setVisibility(View.INVISIBLE);
                }

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The animation plays on every tap, but the listener and the selection
                        // only run when loadBitmap returns a bitmap for the icon path.
                        holder.animView.playAnimation();

                        final String iconFileName = sticker.getIconPath();
                        Logger.debug("iconFileNameTest = " + iconFileName);
                        Bitmap tempB = BitmapUtils.loadBitmap(context, iconFileName);
                        if (tempB != null) {
                            Bitmap mPlayButtonBitmap = BitmapUtils.convertBitmap(tempB);
                            listener.onStickerPicked(sticker.getStickerId(), mPlayButtonBitmap, Color.parseColor("#202121"), position);
                            selectItem(position);
                        }
                    }
                });
                // A long press toggles edit mode for the whole grid, not just this cell, and
                // returns true to consume the event.
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        setEditMode(!editMode);
                        return true;
                    }
                });
            }

            //如果是删除是开始，下一个点击删除该贴纸 deleteLayout
            if (editMode && position != 0) {
                // While editing, the delete overlay replaces the selection animation; the add cell
                // at 0 never gets one.
                holder.deleteLayout.setVisibility(View.VISIBLE);
                holder.animView.setVisibility(View.GONE);
                holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtils.getEventLogger().logEvent("DiySticker - DIY delete");
                        // Reads the sticker at the bind-time position, which stays correct because
                        // each delete ends with a full rebind that replaces the click handlers.
                        final StickerItem info = provider.getStickerItem(position);
                        String path = info.getIconPath();
                        Logger.debug("path:" + path);
                        File file = new File(path);
                        file.delete();
                        if (file.length() == 0) {
                            file.delete();
                        }

                        // Also deletes the file at the icon path with "_small" removed; if the
                        // path has no "_small", this names the same file again.
                        String smalllogoPath = path.replace("_small", "");
                        File smallLogoFile = new File(smalllogoPath);
                        smallLogoFile.delete();
                        if (smallLogoFile.length() == 0) {
                            smallLogoFile.delete();
                        }

                        // Rebuilds the provider and moves the selected index with the deletion; the
                        // cell positions after the deleted one shift by one.
                        int newIndex = selectedIndex;
                        // E.g. with 4 selected: deleting 2 gives 3, deleting 4 gives -1, deleting
                        // 6 keeps 4.
                        if (position == selectedIndex) {
                            newIndex = -1;
                        } else if (position < selectedIndex) {
                            newIndex = selectedIndex - 1;
                        }
                        // reload swaps in a fresh BannerSource without notifying, so the full
                        // refresh after it is needed.
                        reload(newIndex);

                        notifyDataSetChanged();
                    }
                });
            } else {
                holder.deleteLayout.setVisibility(View.GONE);
            }

        }
        //背景色
        else if(provider.getItem(position) instanceof BannerItem){
            // Color and background cells use colorLayout and hide diyLayout.
            holder.colorLayout.setVisibility(View.VISIBLE);
            holder.diyLayout.setVisibility(View.GONE);

            final BannerItem item = (BannerItem)provider.getItem(position);
            // Items that are not images are either colors, in a "color" banner, or asset bitmaps
            // named by the item value.
            if (!item.isImage()) {
                if (bannerBean.getIcon().equals("color")) {
                    //透明
                    if (position == 0) {
                        // In a "color" banner, position 0 is the transparent choice, position 1 is
                        // the custom color whose value setCustomColor rewrites, and the rest are
                        // plain swatches.
                        holder.iconView.setBackgroundColor(0);
                        holder.iconView.setImageResource(app.module.res.DrawableIds.color_transparent);
                        holder.iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        //自定义
                    } else if (position == 1) {
                        holder.iconView.setBackgroundColor(Color.parseColor(item.getValue()));
                        holder.iconView.setImageResource(app.module.res.DrawableIds.color_custom);
                    } else {
                        // Clears any transparent or custom drawable that a reused holder may still
                        // show.
                        holder.iconView.setImageResource(0);
                        holder.iconView.setBackgroundColor(Color.parseColor(item.getValue()));
                    }
                } else {
                    final Bitmap b = BitmapUtils.getAssetBitmap(context.getResources(), item.getValue());
                    holder.iconView.setImageBitmap(b);
                }
            } else {                //背景图
                if (position == 0) {
                    try {
                        Logger.debug("背景路径 " );

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // Reads only the image size, without decoding pixels, to test the first
                        // background's width; when decoding fails, BitmapFactory sets outWidth to
                        // -1, which also counts as under 400.
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(DownloadManager.findBackgroundPath(item.getValue()), options);
                        int w = options.outWidth;
                        Logger.debug("背景路径 " + w);
                        // useCover is one flag for the whole adapter, set only when row 0 is bound
                        // and read by every cell's click; e.g. a first image 320 px wide makes
                        // clicks in cover mode go to onCoverPicked.
                        if (w < 400) {  //第一张尺寸如果小于400使用封面
                            useCover = true;
                        }else{
                            useCover = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        useCover = false;
                    }

                }
                holder.iconView.setBackgroundColor(Color.BLACK);
                // File-based items are first resolved to a downloaded path; other values go to
                // getBackgroundBitmap unchanged.
                final Bitmap b = BitmapUtils.getBackgroundBitmap(context.getResources(), item.isFileBased() ? DownloadManager.findBackgroundPath(item.getValue()) : item.getValue());
                holder.iconView.setImageBitmap(b);
            }

            //添加点击事件
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // A click goes to onCoverPicked only when the banner is in cover mode and
                        // useCover is set; every other case reports onBgPicked, and the cell
                        // becomes selected either way.
                        if (bannerBean.isCover()){             //封面模式
                            if (useCover) {                    //特殊处理
                                listener.onCoverPicked(position, item);
                                selectItem(position);
                            }else{                              //背景图模式
                                listener.onBgPicked(position, item);
                                selectItem(position);
                            }
                        }else{                                  //普通背景图模式
                            listener.onBgPicked(position, item);
                            selectItem(position);
                        }
                    }
                }
            });
            if (position == selectedIndex) {
                holder.selectedMark.setVisibility(View.VISIBLE);
            } else {
                holder.selectedMark.setVisibility(View.INVISIBLE);
            }
            //圆形贴纸填充色
        } else {
            // Preset sticker cells show a thumbnail on a card colored from the sticker's bgColor.
            holder.colorLayout.setVisibility(View.GONE);
            holder.diyLayout.setVisibility(View.VISIBLE);

            final StickerItem sticker = (StickerItem) provider.getItem(position);
            // For the "foto" and "hometime" banners the sticker id names an asset bitmap; other
            // banners decode through getBitmap(2), and a failure there is only printed, leaving
            // whatever thumbnail the holder had.
            if (bannerBean.getIcon().equals("foto") || bannerBean.getIcon().equals("hometime")) {
                final Bitmap b = BitmapUtils.getAssetBitmap(context.getResources(), sticker.getStickerId());
                holder.thumbView.setImageBitmap(b);
            }else{
                final StickerItem stickerItem = (StickerItem)provider.getItem(position);
                try {
                    Bitmap bitmap = stickerItem.getBitmap(2);
                    holder.thumbView.setImageBitmap(bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            holder.cardView.setCardBackgroundColor(Color.parseColor(sticker.getBgColor()));

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.animView.playAnimation();

                    // The listener gets getBitmap(1), a different argument from the getBitmap(2)
                    // used for the thumbnail, along with the parsed card color.
                    listener.onStickerPicked(sticker.getStickerId(), sticker.getBitmap(1), Color.parseColor(sticker.getBgColor()), position);
                    selectItem(position);
                }
            });

            if (position == selectedIndex) {
                holder.animView.setVisibility(View.VISIBLE);
            } else {
                holder.animView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onViewRecycled(StickerViewHolder holder) {
        // Only iconView is released here; images in thumbView are left alone.
        BitmapUtils.recycleImageView(holder.iconView);
    }

    /**
     * Rebinds the new and the old row, e.g. moving from 2 to 7 rebinds 7 and 2; -1 clears
     * selectedIndex but rebinds nothing.
     */
    public void selectItem(int position) {
        int old = selectedIndex;
        selectedIndex = position;

        if (position == -1) return;

        notifyItemChanged(position);
        notifyItemChanged(old);
    }

    public void setCustomColor(int color) {
        ((BannerItem) provider.getItem(1)).setValue(hexColor(color));
        notifyItemChanged(1);
    }

    public void setEditMode(boolean editMode) {
        // A repeated value returns early so an unchanged mode causes no full refresh.
        if (this.editMode == editMode) return;
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    public void setCover(boolean cover){
        // The cover flag decides between onCoverPicked and onBgPicked on click, so every row is
        // rebound to pick up the new handlers.
        bannerBean.setCover(cover);
        notifyDataSetChanged();
    }

    //初始化计算
    public void reload(int selectedIndex) {
        // selectedIndex always ends up equal to the argument, and provider is replaced with no
        // notify; the constructor calls this with -1 before any view exists, and other callers
        // must notify themselves.
        if (this.selectedIndex != selectedIndex) {
            this.selectedIndex = selectedIndex;
        }

        provider = new BannerSource(context, bannerBean);
    }

    //重新加载并选中第一个贴纸
    public void reloadWithFirstColor() {
        try {
            provider = new BannerSource(context, bannerBean);
            notifyDataSetChanged();

            // Row 1 is the first real sticker because row 0 is the add cell in a DIY grid; it is
            // reported as if it had been tapped, with the same dark color and index 1.
            final StickerItem sticker = (StickerItem)provider.getItem(1);
            final String iconFileName = sticker.getIconPath();
            Logger.debug("iconFileNameTest = " + iconFileName);
            Bitmap tempB = BitmapUtils.loadBitmap(context, iconFileName);
            Bitmap mPlayButtonBitmap = BitmapUtils.convertBitmap(tempB);
            listener.onStickerPicked(sticker.getStickerId(), mPlayButtonBitmap, Color.parseColor("#202121"), 1);
            selectItem(1);
        } catch (Exception e) {
            // Any failure, such as no StickerItem at row 1, is printed and swallowed; by then the
            // provider has already been replaced and the grid refreshed.
            e.printStackTrace();
        }
    }

    //重新加载数据
    public void reloadData() {
        try {
            provider = new BannerSource(context, bannerBean);
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the row index passed in rather than reading selectedIndex; a negative value changes
     * nothing, and only that one row is rebound.
     */
    public void clearSelection(int old) {
        if (old < 0) return;
        selectedIndex = -1;
        notifyItemChanged(old);
    }

    //选择贴纸 或者背景色接口
    public interface StickerSelectListener {
        /**
         * For the DIY add cell, stickerid is empty and bitmap is null; index is always the adapter
         * position of the cell.
         */
        void onStickerPicked(String stickerid, Bitmap bitmap, int defaultColor, int index);
        void onBgPicked(int index, BannerItem item);
        void onCoverPicked(int index, BannerItem item);        //选择封面模式
    }
}
