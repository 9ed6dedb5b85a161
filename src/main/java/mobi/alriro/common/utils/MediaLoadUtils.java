/*
 * Creates a MediaLoader for the given URIs and frame type, registers the caller's listener on it
 * and then starts it, keeping no reference to the loader afterwards.
 */
package mobi.alriro.common.utils;

import android.content.Context;
import android.net.Uri;

import java.util.List;

import lib.collage.base.util.media.loader.MediaLoader;

public class MediaLoadUtils {
    public static void loadMedia(Context context, List<Uri> uris,
                                 int frameType, MediaLoader.LoadListener loadListener) {
        MediaLoader mediaLoader = new MediaLoader(context, uris, frameType);
        mediaLoader.setListener(loadListener);
        mediaLoader.start();
    }
}
