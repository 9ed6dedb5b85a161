/*
 * A RecyclerView adapter that shows the sticker icons of one banner, read from a StickerDataSource
 * built for that banner. A tap on an item passes the holder's selection icon, that icon's
 * visibility and the position to an ItemClickListener. toggleItem flips a flag in the selection
 * states shared through BrushTabFragment. Counting and binding rely on the data source, which
 * exists only after loadStickers has run with a non-negative index, as the constructor does.
 */
package mobi.alriro.newsticker.brushsticker.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import midatix.github.com.base_libs.Utils.ViewUtils;
import midatix.github.com.base_libs.bean.NewBannerBean;
import midatix.github.com.base_libs.sticker.StickerItem;

import midatix.github.com.base_libs.Utils.Logger;

import sticker.module.res.Ids;
import sticker.module.res.Layouts;

import java.util.ArrayList;

import mobi.alriro.newsticker.brushsticker.BrushTabFragment;
import mobi.alriro.newsticker.sticker.StickerDataSource;
import mobi.alriro.newsticker.sticker.StickerTabView;

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder> {
    private Context context;
    /**
     * The last index given to the constructor, loadStickers or toggleItem.
     */
    private int selectedPosition ;
    private ItemClickListener itemClickListener;
    private StickerDataSource dataSource;

    private NewBannerBean banner;


    public interface ItemClickListener {
        void onItemClick(View view, int visibility, int position);
    }

    /**
     * index sets selectedPosition and loads the stickers at once. A negative index leaves
     * dataSource null.
     */
    public StickerAdapter(Context context, NewBannerBean banner, int index,int selectedIndex) {
        this.context = context;
        this.banner = banner;
        new ArrayList<>();
        this.selectedPosition = index;
        loadStickers(index);
    }


    /**
     * Returns the current data source, or null before any successful loadStickers.
     */
    public StickerDataSource getStickers(){
        if (dataSource != null) {
            return dataSource;
        }
        return null;
    }

    /**
     * Each call with index >= 0 builds a new StickerDataSource for the same banner, replacing the
     * old one. A negative index changes nothing.
     */
    public void loadStickers(int index){
        if(index >= 0){
            if(selectedPosition != index){
                selectedPosition = index;
            }
            dataSource = new StickerDataSource(context,banner);
            Logger.log("装扮 "+dataSource.getCount());
        }
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the stable id.
        return position;
    }

    @Override
    public int getItemCount() {
        return dataSource.getCount();
    }

    @Override
    public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StickerViewHolder(LayoutInflater.from(context).inflate(Layouts.stickerItem, parent, false));
    }

    @Override
    public void onBindViewHolder(final StickerViewHolder holder, final int position) {
        // Each entry of the data source must be a StickerItem.
        final StickerItem info = (StickerItem) dataSource.getItem(position);
        try {
            Bitmap bitmap;
            // Banners whose icon is "foto" treat the first two slots specially. Position 0 shows
            // the shared StickerTabView.dayIcon, position 1 loads its icon from
            // StickerTabView.weekIconPath, and the rest use their own icon. If loading fails, the
            // error is printed and the image view keeps whatever bitmap it last had.
            if(banner.getIcon().equals("foto")){
                if(position == 0) {
                    bitmap = StickerTabView.dayIcon;
                }else if(position == 1){
                    bitmap = info.loadIcon(StickerTabView.weekIconPath, 1);
                }else {
                    bitmap = info.getIcon();
                }
            }else {
                bitmap = info.getIcon();
            }
            holder.imageView.setImageBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // itemClickListener must be set before a tap. The view passed is the selection icon, not
        // the tapped image, along with the bound position.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(holder.iconView,holder.iconView.getVisibility ()
                        ,position);
            }
        });

        // Applied on every bind, after the bitmap is set.
        ViewUtils.applyStyle(holder.imageView,context);
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * position picks a boolean array from BrushTabFragment.getSelectionStates() and lastPosition
     * picks the flag inside it. For example, states.get(2)[5] goes from false to true. The icon is
     * hidden before the flip, so it stays hidden even if the index is out of range and the
     * exception is only printed. A negative position does nothing.
     */
    public void toggleItem(int position,int lastPosition, View iconView) {
        if(position >= 0) {
            try {
                iconView.setVisibility(View.GONE);
                BrushTabFragment.getSelectionStates().get(position)[lastPosition] =
                        !BrushTabFragment.getSelectionStates().get(position)[lastPosition];
                selectedPosition =position;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    class StickerViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private ImageView iconView;

        public StickerViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView)itemView.findViewById(Ids.stickerImage);
            iconView = (ImageView)itemView.findViewById(Ids.selectIcon);
            ImageView recommendIcon = (ImageView)itemView.findViewById(Ids.recommendIcon);
        }
    }

}
