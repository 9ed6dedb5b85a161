/*
 * Receives the resolved URL for a dialog preview and preloads it into Glide's caches without any
 * target view. With no view to go stale, only the Activity check guards it; PreviewImageListener
 * then records the URL in PreviewCache and refreshes the matching row.
 */
package mobi.alriro.module_bgview.newbgview;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.bean.NewBannerBean;

import app.network.DownloadListener;

class PreviewUrlCallback extends DownloadListener {
    final BannerAdapter adapter;
    final NewBannerBean bean;
    final int position;

    PreviewUrlCallback(
            BannerAdapter adapter, NewBannerBean bannerBean, int position) {
        this.adapter = adapter;
        this.bean = bannerBean;
        this.position = position;
    }

    @Override
    public void onGetUrl(String url) {

        if (AppUtils.isActivityGone((Activity) adapter.context)) {
            return;
        }
        RequestBuilder<Drawable> load = Glide.with(adapter.context)
                .load(url);
        load.listener(new PreviewImageListener(this, url));
        load.centerCrop()
                .skipMemoryCache(false)
                .dontAnimate()
                .preload();
    }
}
