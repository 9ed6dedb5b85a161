/*
 * Feeds the cutout picker grid by taking the shared list from CutoutRepository and binding each
 * entry to an ImageView sized from a fixed width and the entry's bili aspect code. For entries
 * marked online, it first looks up a cached remote url in PreviewCache. On a miss, DownloadManager
 * resolves the url and Glide preloads it; a successful load stores the url and rebinds the row so
 * the cached path shows the image. Other entries load straight from the app's assets. Row taps go
 * to the OnRecClickListener given through setRecClick, which gets updateAD or Click depending on
 * ChooseCutoutActivity.showAd.
 */
package renrenex.collagemaker.photoeditor.activity.cutout;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.ViewUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import lib.base.common.core.OnRecClickListener;
import app.network.DownloadListener;
import app.network.PreviewCache;
import app.download.DownloadManager;

import midatix.github.com.base_libs.Utils.Logger;

import java.util.List;

import mobi.alriro.common.application.FotoCollageApplication;

import renrenex.collagemaker.photoeditor.R;
import renrenex.collagemaker.photoeditor.activity.cutout.style.listener.VoidListener;

public class CutoutChooseAdapter extends RecyclerView.Adapter<CutoutChooseAdapter.CutoutViewHolder> {

    Context context;
    private OnRecClickListener clickListener;


    int viewType = 1;
    int itemWidth = 0;
    String assetPrefix = "file:///android_asset/";

    /**
     * Same list object the repository holds, so list order is row order; if it is null the adapter
     * shows no rows.
     */
    private List<CutoutItem> items;
    VoidListener listener;

    public CutoutChooseAdapter(Context context, VoidListener listener) {
        this.context = context;
        // Row width in pixels is 160 scaled by dpSize, so a dpSize of 3 gives 480.
        itemWidth = (int) (FotoCollageApplication.dpSize * 160);
        items = CutoutRepository.getInstance().getCutouts();
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView only reuses a holder for the same
        // position.
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull CutoutViewHolder holder, int position) {
        if (items == null) {
            return;
        }
        // Clears the previous drawable so a reused view shows nothing while the new image loads.
        holder.image.setImageBitmap(null);

        // bili 1 means a 2:3 preview, bili 0 a 9:16 preview
        int height = 0;
        // Worked sizes with itemWidth 480: bili 1 gives 3*480/2 = 720, and bili 0 gives 16*480/9 =
        // 853 after integer division; any other bili leaves height at 0.
        if (items.get(position).getBili() == 1) {
            height = 3 * itemWidth / 2;
        } else if (items.get(position).getBili() == 0) {
            height = 16 * itemWidth / 9;
        }

        ViewGroup.LayoutParams layoutParams = holder.image.getLayoutParams();
        layoutParams.width = itemWidth;
        layoutParams.height = height;
        holder.image.setLayoutParams(layoutParams);
        if (items.get(position).isOnline()) {
            // The cache is keyed by the relative image path; an empty or null answer means the
            // remote url has not yet been resolved and loaded.
            String src = PreviewCache.getInstance().getCachedUrl(items.get(position).getImgsrc());
            if (TextUtils.isEmpty(src)) {
                // No cached url yet: resolve it, preload the image and rebind the item once it is ready
                final String imgsrc = items.get(position).getImgsrc();
                DownloadManager.getInstance(AppUtils.applicationContext).setListener(new DownloadListener() {
                    @Override
                    public void onGetUrl(String videourl) {
                        Logger.log("获取url " + videourl);

                        // The url can arrive after the screen has closed, and Glide.with refuses a
                        // destroyed activity, so the load is dropped; the adapter's context must
                        // be an Activity for this cast.
                        if (AppUtils.isActivityGone((Activity) context)) {
                            return;
                        }

                        RequestBuilder<Drawable> builder =
                                Glide.with(context)
                                        .load(videourl);
                        builder.listener(
                                new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        // A failed url is removed so that a later bind resolves it
                                        // again instead of reusing it.
                                        PreviewCache.getInstance().removeUrl(imgsrc);
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(
                                            Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        // The rebind this requests runs on a later layout pass,
                                        // after putUrl below has cached the url, so it takes the
                                        // cached branch and shows the image; position is the
                                        // bind-time index captured by this callback.
                                        notifyItemChanged(position);
                                        if (listener != null) {
                                            listener.onDone();
                                        }
                                        PreviewCache.getInstance().putUrl(imgsrc, videourl);
                                        return false;
                                    }
                                }
                        );
                        // preload only fills Glide's cache without a target view; the cached
                        // branch then draws the image into the row.
                        builder.preload();

                    }
                }).getUrl(items.get(position).getImgsrc());
            } else {
                // centerCrop fills the already sized view, and dontAnimate skips the fade-in when
                // the preload has already cached the image.
                RequestBuilder builder = Glide.with(context).load(src).centerCrop().dontAnimate();
                // Returning false in both callbacks lets Glide go on to set the result or the
                // error on the target as usual.
                builder.addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (listener != null) {
                            listener.onDone();
                        }
                        return false;
                    }
                });
                builder.into(holder.image);
            }

        } else {
            ((RequestBuilder) Glide.with(context)
                    .load(assetPrefix + items.get(position).getImgsrc())
                    .override(itemWidth, height)).into(holder.image);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showAd is a static flag on the activity, read at click time rather than at bind
                // time; clickListener must be set through setRecClick before any tap.
                if (ChooseCutoutActivity.showAd){
                    clickListener.updateAD(position, v);
                }else {
                    clickListener.Click(position, v);
                }
            }
        });

        ViewUtils.decorateItem(holder.itemView, context);
    }

    @NonNull
    @Override
    public CutoutViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The viewType argument is replaced by the field and used no further; every row inflates
        // the same layout.
        viewType = this.viewType;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view;
        // Inflated with no parent, so layout_ attributes on the item's root are not applied and
        // RecyclerView supplies default params.
        view = inflater.inflate(R.layout.item_choose_cutout, null);

        return new CutoutViewHolder(view);
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemCount() {
        if (items == null) return 0;
        return items.size();
    }

    class CutoutViewHolder extends RecyclerView.ViewHolder {

        ImageView image;

        public CutoutViewHolder(@NonNull View itemView) {
            super(itemView);
            // itemimg is the only view the adapter touches; onBindViewHolder sizes it and fills
            // it.
            image = (ImageView) itemView.findViewById(R.id.itemimg);
        }
    }

    public void setRecClick(OnRecClickListener listener) {
        clickListener = listener;
    }
}
