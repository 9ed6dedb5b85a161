package mobi.alriro.module_gpuimage.lib.filter.listener;

import android.graphics.Bitmap;

/** Receives the filtered bitmap of an asynchronous filter run. */
public interface OnPostFilteredListener {
    void postFiltered(Bitmap bitmap);
}
