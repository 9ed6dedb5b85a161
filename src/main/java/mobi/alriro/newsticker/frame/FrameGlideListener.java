/*
 * Handles the end of a preview preload. On success it stores the URL in PreviewCache under the
 * bean's sample key and rebinds the item, so the adapter's next bind takes its cached-URL branch.
 * On failure it removes that key.
 */
package mobi.alriro.newsticker.frame;

import android.graphics.drawable.Drawable;

import app.network.PreviewCache;

import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import midatix.github.com.base_libs.Utils.Logger;

 class FrameGlideListener implements RequestListener<Drawable> {
    final FrameDownloadCallback callback;
    final String url;

     FrameGlideListener(FrameDownloadCallback callback, String url) {
        this.callback = callback;
        this.url = url;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
        Logger.log("缓存成功" + callback.bean.getSample());
        PreviewCache.getInstance().put(callback.bean.getSample(), url);
        callback.adapter.notifyItemChanged(callback.position);
        // Returning false lets Glide carry on with its own handling of the result.
        return false;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        PreviewCache.getInstance().remove(callback.bean.getSample());
        return false;
    }
}
