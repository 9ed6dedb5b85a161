/*
 * Binds a list of NewBannerBean rows into a RecyclerView and opens a confirm dialog for a chosen
 * row. Row 0 is a header with no download or drag icon and a bottom margin. Other rows show a drag
 * handle that reports touch-down to a BannerActionListener, and a download icon when the bean is
 * not local. An icon comes from a non-zero resource id, else from a path held in PreviewCache,
 * else from a URL that DownloadManager resolves and hands to a callback. The dialog's confirm
 * button reports the bean and position to the same listener.
 */
package mobi.alriro.module_bgview.newbgview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.bean.NewBannerBean;

import midatix.github.com.base_libs.Utils.Logger;
import common.resources.bgview.LayoutIds;
import common.resources.bgview.ResId;
import common.resources.bgview.ThemeIds;
import app.download.DownloadManager;
import app.network.PreviewCache;

import java.util.List;

public class BannerAdapter extends RecyclerView.Adapter<BannerAdapter.BannerViewHolder> {

    /**
     * Held by reference, so getItemCount and binding read the caller's list directly.
     */
    private List<NewBannerBean> banners;
    /**
     * Package-private because the URL callbacks read it as adapter.context and cast it to
     * Activity, so it must be an Activity.
     */
    Context context;
    /**
     * Called without a null check on drag start and on confirm, so setListener must run before
     * either can happen.
     */
    private BannerActionListener listener;

    /**
     * The most recently created dialog; the cancel, confirm and back handlers dismiss whatever
     * this field holds when they run.
     */
    private AlertDialog dialog ;

    private ImageView dialogImage;

    public BannerAdapter(Context context, List<NewBannerBean> banners) {
        this.context = context;
        this.banners = banners;
    }

    @Override
    public void onBindViewHolder(final BannerViewHolder holder, final int position) {
        final NewBannerBean bannerBean = banners.get(position);

        // Row 0 is the header; it shows only the resource icon and title, never a remote image.
        if (position <= 0) {
            if (bannerBean.getBgIcon() != 0) {
                holder.iconView.setImageResource(bannerBean.getBgIcon());
            }
            holder.downloadIcon.setVisibility(View.GONE);
            holder.moveIcon.setVisibility(View.GONE);
            holder.titleView.setText(bannerBean.getItemName());
            holder.container.setLayoutParams(new FrameLayout.LayoutParams(-1, (int) (46 * AppUtils.density)));

            // Replaces the params set just above with the same 46 dp height plus a 20 dp bottom
            // margin; at density 2.0 that is 92 px high with a 40 px gap.
            if (position == 0) {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, (int) (46 * AppUtils.density));
                layoutParams.bottomMargin = (int) (AppUtils.density * 20);
                holder.container.setLayoutParams(layoutParams);
            }
        } else {
            if (bannerBean.isLocal()) {
                holder.downloadIcon.setVisibility(View.GONE);
            } else {
                holder.downloadIcon.setVisibility(View.VISIBLE);
            }
            holder.moveIcon.setVisibility(View.VISIBLE);
            // A fresh params object with zero margin stops a recycled holder that last showed the
            // header from keeping its 20 dp gap.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, (int) (46 * AppUtils.density));
            layoutParams.bottomMargin = 0;
            holder.container.setLayoutParams(layoutParams);
            holder.titleView.setText(bannerBean.getItemName());
            if (bannerBean.getBgIcon() != 0) {
                holder.iconView.setImageResource(bannerBean.getBgIcon());
            } else {
                // Keyed by the bean's online layout value; the image listeners write an entry
                // after a successful load and remove it after a failure.
                String cachedPath = PreviewCache.getInstance().getCachedPath(bannerBean.getLayoutBannerOnline());
                if (TextUtils.isEmpty(cachedPath)) {
                    // No cached preview yet: resolve its URL first, the callback loads it
                    DownloadManager.getInstance(context).setListener(new BannerUrlCallback(this, bannerBean, position, holder)).getUrl(bannerBean.getLayoutBannerOnline());
                } else {
                    // Loads at a fixed 30 dp square, e.g. 60 by 60 px at density 2.0,
                    // centre-cropped with no fade.
                    RequestBuilder<Drawable> load = Glide.with(context)
                            .load(cachedPath)
                            .override((int) (30 * AppUtils.density), (int) (30 * AppUtils.density))
                            .centerCrop()
                            .skipMemoryCache(false)
                            .dontAnimate();
                    load.into(holder.iconView);
                }
            }

            // Listeners are reattached on every bind so they capture this bean and position, not
            // those of a row the holder showed before recycling.
            holder.downloadIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDialog(bannerBean, position);
                }
            });

            holder.moveIcon.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Returning false leaves the touch unconsumed, so the click listener below
                    // still gets it.
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        listener.onStartDrag(holder);
                    }
                    return false;
                }
            });

            holder.moveIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Logger.log("点击移动");
                }
            });
        }
    }

    /**
     * Child views are looked up once here, so binding does no id searches.
     */
    class BannerViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        private TextView titleView;
        private FrameLayout container;
        private ImageView downloadIcon;
        private ImageView moveIcon;

        public BannerViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(ResId.titleId);
            container = (FrameLayout) itemView.findViewById(ResId.containerId);
            iconView = (ImageView) itemView.findViewById(ResId.iconId);
            downloadIcon = (ImageView) itemView.findViewById(ResId.downloadId);
            moveIcon = (ImageView) itemView.findViewById(ResId.moveId);
        }
    }

    @Override
    public BannerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached, as RecyclerView
        // attaches the view itself.
        final View view = LayoutInflater.from(context).inflate(LayoutIds.bannerItem, parent, false);
        return new BannerViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return banners.size();
    }

    public interface BannerActionListener {
        void onStartDrag(RecyclerView.ViewHolder holder);
        void onBannerSelected(int position, NewBannerBean bean);
    }

    public void setListener(BannerActionListener listener) {
        this.listener = listener;
    }

    /**
     * Builds a themed dialog whose content is a custom view showing the bean's name and icon, with
     * cancel and confirm buttons.
     */
    public void showDialog(final NewBannerBean bannerBean, final int position) {

        try {
            AlertDialog.Builder builder = null;
            if (Build.VERSION.SDK_INT >= 11) {
                builder = new AlertDialog.Builder(context, ThemeIds.dialogTheme);
            }

            // Inflated without a root because it becomes the window's content rather than a child
            // of another view.
            final View view = LayoutInflater.from(context).inflate(LayoutIds.bannerDialog, null);

            ((TextView) view.findViewById(ResId.dialogTitleId)).setText(bannerBean.getItemName());

            dialogImage = (ImageView) view.findViewById(ResId.iconId);
            // Same three-way icon choice as a row, except that with no cached path
            // PreviewUrlCallback only preloads the image and does not set dialogImage.
            if(bannerBean.getBgIcon() != 0) {
                dialogImage.setImageResource(bannerBean.getBgIcon());
            }else {
                String cachedPath = PreviewCache.getInstance().getCachedPath(bannerBean.getLayoutBannerOnline());
                if(TextUtils.isEmpty(cachedPath)) {
                    DownloadManager.getInstance(context).setListener(new PreviewUrlCallback(this, bannerBean, position)).getUrl(bannerBean.getLayoutBannerOnline());
                }else {
                    RequestBuilder<Drawable> load = Glide.with(context)
                            .load(cachedPath)
                            .override((int) (30 * AppUtils.density), (int) (30 * AppUtils.density))
                            .centerCrop()
                            .skipMemoryCache(false)
                            .dontAnimate();
                    load.into(dialogImage);
                }
            }


            view.findViewById(ResId.cancelId).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(dialog != null) {
                        dialog.dismiss();
                    }
                }
            });

            // Dismisses first, then reports the position and bean the dialog was opened for.
            view.findViewById(ResId.confirmId).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(dialog != null) {
                        dialog.dismiss();
                    }
                    listener.onBannerSelected(position, bannerBean);
                }
            });


            // Cancelable is false, so back does not close the dialog by itself; this closes it on
            // the first press only, when repeat count is 0, and returns false so the event still
            // passes on.
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if(keyCode==KeyEvent.KEYCODE_BACK&&event.getRepeatCount()==0){
                        Logger.log("event:"+event.getRepeatCount());
                        BannerAdapter.this.dialog.dismiss();
                    }
                    return false;
                }
            });
            builder.setCancelable(false);
            dialog = builder.create();
            dialog.show();
            // Set after show because showing installs the alert's own layout into the window,
            // which would replace this view if it were set earlier.
            dialog.getWindow().setContentView(view);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
