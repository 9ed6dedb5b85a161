/*
 * Glide listener for a preview preloaded from the dialog, with the same cache rules as the row
 * listener. Success records the URL under the bean's online layout key and rebinds the row at the
 * stored position, so its icon then loads from the cached path. Failure removes the entry so the
 * URL is resolved again later.
 */
package mobi.alriro.module_bgview.newbgview;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import app.network.PreviewCache;

class PreviewImageListener implements RequestListener<Drawable> {
    final PreviewUrlCallback callback;
    final String url;

    PreviewImageListener(PreviewUrlCallback callback, String url) {
        this.callback = callback;
        this.url = url;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        PreviewCache.getInstance().removeCachedPath(callback.bean.getLayoutBannerOnline());
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        PreviewCache.getInstance().putCachedPath(callback.bean.getLayoutBannerOnline(), url);
        callback.adapter.notifyItemChanged(callback.position);
        return false;
    }
}
