/*
 * cropBitmap hands a single image to BitmapCropper. cropMultiBitmap signals the start on the
 * calling thread, then decodes the URIs in order on one shared background thread. The outcome,
 * either the full list or a failure, is posted back to the main thread. All batches share the same
 * executor, so they run one after another in the order they were submitted.
 */
package mobi.alriro.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import midatix.github.com.base_libs.Utils.BitmapCropper;
import midatix.github.com.base_libs.Utils.BitmapLoader;
import midatix.github.com.base_libs.Utils.OnBitmapCropFinishListener;

/** Decodes picked images off the main thread, each downscaled so its longer side fits the size. */
public class BitmapCropUtils {
    /**
     * One worker for every call, so two batches never decode at the same time.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Posts results to the main looper so callbacks can touch views.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void cropBitmap(Context context, Uri uri, int size, OnBitmapCropFinishListener listener) {
        BitmapCropper.crop(context, uri, size, listener);
    }

    public static void cropMultiBitmap(Context context, final List<Uri> uris, final int size, final BitmapCropper.Callback callback) {
        // The task keeps the application context, not the caller's context.
        final Context app = context.getApplicationContext();
        // Called synchronously, before any decoding starts.
        callback.onMultiBitmapCropStart();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final List<Bitmap> list = new ArrayList<>();
                for (Uri uri : uris) {
                    Bitmap bitmap = BitmapLoader.loadBitmap(app, uri, size);
                    // The first failed decode ends the batch: bitmaps decoded so far are dropped
                    // and only the fail callback runs. With 3 URIs and the second failing, there
                    // is one fail callback and no success.
                    if (bitmap == null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onMultiBitmapCropFail();
                            }
                        });
                        return;
                    }
                    list.add(bitmap);
                }
                // An empty URI list posts success with an empty list.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onMultiBitmapCropSuccess(list);
                    }
                });
            }
        });
    }
}
