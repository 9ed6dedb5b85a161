/*
 * Receives the URL DownloadManager resolves for a row with no cached preview and loads it into
 * that row's icon. It stops when the adapter's context, cast to Activity, is gone, or when the
 * holder now shows another position.
 */
package mobi.alriro.module_bgview.newbgview;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.bean.NewBannerBean;

import app.network.DownloadListener;

class BannerUrlCallback extends DownloadListener {
    final BannerAdapter adapter;
    final NewBannerBean bean;
    final int position;
    final BannerAdapter.BannerViewHolder holder;

    BannerUrlCallback(
            BannerAdapter adapter, NewBannerBean bannerBean, int position, BannerAdapter.BannerViewHolder holder) {
        this.adapter = adapter;
        this.bean = bannerBean;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onGetUrl(String url) {

        if (AppUtils.isActivityGone((Activity) adapter.context)) {
            return;
        }
        // Recycling during the wait can move the holder: requested for position 5 but rebound to
        // 12, the image is dropped rather than shown in the wrong row.
        if (holder.getAdapterPosition() != position) {
            return;
        }
        RequestBuilder<Drawable> load = Glide.with(adapter.context)
                .load(url);
        load.listener(new BannerImageListener(this, url));

        // Unlike the cached branch there is no 30 dp override here.
        load.centerCrop().skipMemoryCache(false)
                .dontAnimate()
                .into(holder.iconView);

    }
}
