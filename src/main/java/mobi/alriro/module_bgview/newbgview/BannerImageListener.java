/*
 * Glide listener for a row icon loaded from a freshly resolved URL, keeping PreviewCache in step
 * with the result. Success stores the URL under the bean's online layout key and rebinds that row,
 * so the next bind takes the cached-path branch with no listener and no new lookup. Failure drops
 * the entry, so the next bind resolves the URL again.
 */
package mobi.alriro.module_bgview.newbgview;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import app.network.PreviewCache;

class BannerImageListener implements RequestListener<Drawable> {
    final BannerUrlCallback callback;
    final String url;

    BannerImageListener(BannerUrlCallback callback, String url) {
        this.callback = callback;
        this.url = url;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        PreviewCache.getInstance().removeCachedPath(callback.bean.getLayoutBannerOnline());
        // Returning false lets Glide go on with its usual handling of the target.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        PreviewCache.getInstance().putCachedPath(callback.bean.getLayoutBannerOnline(), url);
        callback.adapter.notifyItemChanged(callback.position);
        return false;
    }
}
