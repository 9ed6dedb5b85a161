package lib.collage.base.util.media.loader;

import android.content.Context;
import android.net.Uri;

import java.util.List;

import midatix.github.com.base_libs.Utils.BitmapCropper;
import mobi.alriro.common.utils.BitmapCropUtils;

/**
 * Loads the picked photos for a collage frame: each uri is decoded off the main thread with its
 * longer side fitting the frame size, and the listener gets the bitmaps on the main thread.
 */
public class MediaLoader {
    /** Told when loading starts, and of the bitmaps or the failure. */
    public interface LoadListener extends BitmapCropper.Callback {
    }

    private final Context context;
    private final List<Uri> uris;
    private final int frameSize;
    private LoadListener listener;

    public MediaLoader(Context context, List<Uri> uris, int frameSize) {
        this.context = context;
        this.uris = uris;
        this.frameSize = frameSize;
    }

    public void setListener(LoadListener listener) {
        this.listener = listener;
    }

    public void start() {
        BitmapCropUtils.cropMultiBitmap(context, uris, frameSize, listener);
    }
}
