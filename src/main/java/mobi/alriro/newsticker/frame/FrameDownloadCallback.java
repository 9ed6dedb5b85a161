/*
 * Receives the preview URL that DownloadManager resolves for a remote frame and has Glide preload
 * it. The result goes to FrameGlideListener, together with the adapter, bean and item position
 * kept here.
 */
package mobi.alriro.newsticker.frame;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import app.network.DownloadListener;
import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.bean.NewFrameItemBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

class FrameDownloadCallback extends DownloadListener {
    final FrameItemAdapter adapter;
    final NewFrameItemBean bean;
    final int position;

    FrameDownloadCallback(FrameItemAdapter adapter, NewFrameItemBean bean, int position) {
        this.adapter = adapter;
        this.bean = bean;
        this.position = position;
    }

    @Override
    public void onGetUrl(String url) {
        // Skips the preload once the adapter's activity is gone; the cast needs the adapter's
        // context to be an Activity.
        if (AppUtils.isActivityGone((Activity) adapter.context)) {
            return;
        }
        RequestBuilder<Drawable> h = Glide.with(adapter.context).load(url);
        h.listener(new FrameGlideListener(this, url));
        h.preload();

    }


}
