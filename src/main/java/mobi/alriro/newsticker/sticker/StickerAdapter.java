/*
 * Binds the stickers of one group into a RecyclerView grid and picks one of three ways to load
 * each image from the group's icon value. "online" groups fetch each sticker by id through Glide.
 * "foto" groups use bitmaps held in StickerTabView statics for positions 0 and 1. Every other
 * group loads a local file or an app asset. Items come from a StickerDataSource that initData
 * rebuilds, and taps are reported through ItemClickListener; an online tap first writes the shown
 * drawable to disk.
 */
package mobi.alriro.newsticker.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import midatix.github.com.base_libs.Utils.BitmapCache;
import app.download.BaseDownloader;
import midatix.github.com.base_libs.Utils.ViewUtils;
import midatix.github.com.base_libs.bean.NewBannerBean;
import midatix.github.com.base_libs.sticker.StickerItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import midatix.github.com.base_libs.Utils.Logger;
import ext.sticker.res.ResDimen;
import app.gpu.filter.LayoutIds;
import lib.module.res.ResId;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder> {

    /**
     * Replaced on every initData call, so a reference obtained earlier through getDataSource goes
     * stale.
     */
    private StickerDataSource dataSource;

    private Context context;
    private NewBannerBean bean;
    /**
     * May stay null for local taps and bind notices, which check it, but it must be set before an
     * online sticker is tapped.
     */
    ItemClickListener itemClickListener;

    private int startIndex;

    /**
     * onItemBound fires at the start of every bind, before the image is loaded; onItemClick
     * receives the badge view, its visibility constant and the adapter position.
     */
    public interface ItemClickListener{
        public void onItemClick(View view, int badgeVisible, int position);
        public void onItemBound();
    }

    /**
     * Builds the data source at the end, so getItemCount works as soon as the adapter exists.
     */
    public StickerAdapter(Context context, NewBannerBean bean, int startIndex, int column, StickerTabView.StickerType type){
        Logger.log("type  = "+type);
        this.context=context;
        this.bean=bean;
        List<String> icons=new ArrayList<>();


        this.startIndex=startIndex;

        initData(startIndex);
    }

    /**
     * Renders the drawable at its intrinsic size and writes it as PNG into the online sticker
     * download folder, named by the sticker id. The drawable needs a positive intrinsic width and
     * height, since Bitmap.createBitmap rejects zero or negative sizes. Non-opaque drawables get
     * ARGB_8888 to keep alpha, while opaque ones use RGB_565 at 2 bytes per pixel, so a 300 by 300
     * sticker takes 180000 bytes instead of 360000.
     */
    public Bitmap saveStickerBitmap(Drawable drawable, StickerItem sticker){
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // Bounds are set before drawing so the drawable fills the whole new bitmap rather than
        // whatever bounds it had.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);



        String dest = BaseDownloader.getDownloadDir("/.online_sticker").getAbsolutePath() + File.separator;
        String path = dest + sticker.getId();
        Logger.log("save path "+path);
        // PNG is lossless, so the quality value 90 has no effect on the written file.
        BitmapCache.saveBitmap(path,bitmap,Bitmap.CompressFormat.PNG,90);
        return bitmap;
    }

    public StickerDataSource getDataSource() {
        if(dataSource!=null){
            return dataSource;
        }
        return  null;
    }

    /**
     * Callers must call notifyDataSetChanged afterwards, as StickerPageView.reload does, for the
     * grid to show the new data.
     */
    public void initData(int index){

        dataSource=new StickerDataSource(context,bean);

    }

    @Override
    public void onBindViewHolder(final StickerViewHolder holder, final int position) {

        final StickerItem sticker=(StickerItem) dataSource.getItem(position);
        if(itemClickListener!=null)itemClickListener.onItemBound();
        if("online".equals(bean.getIcon())){
            // The holder is kept out of recycling, so its click listener and loading view stay
            // tied to this position.
            holder.setIsRecyclable(false);
            final String fileName = sticker.getIconFileName();
            holder.loadingView.setVisibility(View.VISIBLE);

            RequestBuilder<Drawable> request = Glide.with(context)
                    .load("http://assets.example/stickers/single_sticker/" + sticker.getId())
                    .override(300,300);

            // Online stickers become clickable once loaded; a tap saves them locally first
            request.listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object o, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object o, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                    holder.image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Logger.log("点击的坐标是 "+position);
                            Drawable drawable=holder.image.getDrawable();
                            saveStickerBitmap(drawable,sticker);

                            // The pick is forwarded only if a file exists at the sticker's icon
                            // file name; otherwise the tap saves the bitmap and stops.
                            if(new File(fileName).exists()){
                                itemClickListener.onItemClick(holder.badge,holder.badge.getVisibility(),position);
                            }

                        }
                    });

                    holder.loadingView.setVisibility(View.GONE);
                    // False lets Glide go on to set the drawable into the ImageView.
                    return false;
                }
            });
            request.into(holder.image);
        }else {

            try{

                if(bean.getIcon().equals("foto")){
                    Bitmap bitmap=null;

                    // Positions 0 and 1 read statics set by StickerTabView.drawDayIcon, so that
                    // method must have run before this group is bound: 0 shows the drawn date
                    // tile, 1 the weekday asset.
                    if(position==0){
                        bitmap=StickerTabView.dayIcon;
                    }
                    else if(position==1){
                        bitmap=sticker.loadIcon(StickerTabView.weekIconPath, 1);
                    }else {
                        bitmap=sticker.getIcon();
                    }

                    holder.image.setImageBitmap(bitmap);
                }else {

                    RequestBuilder<Drawable> request = Glide.with(context)
                            .load(sticker.getImagePath().startsWith("/") ? sticker.getImagePath() : "file:///android_asset/" + sticker.getImagePath())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .skipMemoryCache(true);

                    request.into(holder.image);
                }

            }catch (Exception e){
                // A loading failure is only logged; the click listener below is still attached.
                e.printStackTrace();
            }

            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(itemClickListener!=null) {
                        itemClickListener.onItemClick(holder.badge,holder.badge.getVisibility(),position);
                    }


                }
            });



            ViewUtils.applyPressEffect(holder.image,context);
        }


    }

    @Override
    public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(LayoutIds.stickerItem,parent,false);
        StickerViewHolder holder=new StickerViewHolder(view);
        // Each cell is forced to a square of the itemSize dimension, whatever the layout file
        // declares.
        view.setLayoutParams(new RecyclerView.LayoutParams(context.getResources().getDimensionPixelOffset(ResDimen.itemSize), context.getResources().getDimensionPixelOffset(ResDimen.itemSize)));
        return holder;
    }

    public void setItemClickListener(ItemClickListener itemClickListener){
        this.itemClickListener=itemClickListener;
    }

    @Override
    public int getItemCount() {
        return dataSource.getCount();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Using the position as view type gives every position its own type, so a holder is only ever
     * reused for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    class StickerViewHolder extends RecyclerView.ViewHolder{
        ImageView image;
        ImageView badge;
        RelativeLayout loadingView;

        public StickerViewHolder(View itemView) {
            super(itemView);
            image=(ImageView)itemView.findViewById(ResId.itemImage);
            badge=(ImageView)itemView.findViewById(ResId.itemBadge);
            ImageView place=(ImageView)itemView.findViewById(ResId.itemPlace);
            loadingView=(RelativeLayout)itemView.findViewById(ResId.loadingView);
        }
    }
}
