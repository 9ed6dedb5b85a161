package core.lib.base.app.image.io.save;

import android.net.Uri;

/**
 * Result of an ImageSaver call, delivered on the main thread.
 */
public interface SaveCallback {
    void onSaved(String path, Uri uri);

    void onError(Exception error);
}
