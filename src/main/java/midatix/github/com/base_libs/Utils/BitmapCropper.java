/*
 * Decodes a content Uri, or shrinks a bitmap already in memory, so that its longer side fits a
 * size limit, and does this off the main thread. The result goes to a listener on the main thread.
 * A caller fills an instance with init, load or setSource (for a Uri) or with loadFromBitmap (for
 * a bitmap), sets a listener, then calls start or one of its aliases; the static crop does all
 * three for a Uri. Every instance shares one single-thread executor, so jobs run one after another
 * in the order they were submitted. Uri decoding is handed to BitmapLoader.loadBitmap.
 */
package midatix.github.com.base_libs.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background task that decodes a Uri (or scales a bitmap) to at most N px and hands the result to
 * the listener on the main thread.
 */
public class BitmapCropper {
    /**
     * Shared by every instance: one worker thread, so queued jobs never run in parallel.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Bound to the main looper, so listener calls land on the UI thread whichever thread called
     * start.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Result of cropping several images at once. */
    public interface Callback {
        void onMultiBitmapCropSuccess(List<Bitmap> list);

        default void onMultiBitmapCropFail() {
        }

        default void onMultiBitmapCropStart() {
        }
    }

    /**
     * The job's inputs are read by the worker when it runs, not when start is called.
     */
    private Context context;
    private Uri uri;
    private Bitmap source;
    private int size;
    private OnBitmapCropFinishListener listener;

    public static void crop(Context context, Uri uri, int size, OnBitmapCropFinishListener listener) {
        BitmapCropper cropper = new BitmapCropper();
        cropper.init(context, uri, size);
        cropper.setListener(listener);
        cropper.start();
    }

    public void init(Context context, Uri uri, int size) {
        this.context = context.getApplicationContext();
        this.uri = uri;
        // Clearing source matters: start takes the bitmap path whenever source is non-null, so a
        // bitmap left from an earlier call would win over the new Uri.
        this.source = null;
        this.size = size;
    }

    public void setSource(Context context, Uri uri, int size) {
        init(context, uri, size);
    }

    public void load(Context context, Uri uri, int size) {
        init(context, uri, size);
    }

    public void loadFromBitmap(Context context, Bitmap bitmap, int size) {
        this.context = context.getApplicationContext();
        this.uri = null;
        this.source = bitmap;
        this.size = size;
    }

    public void setListener(OnBitmapCropFinishListener listener) {
        this.listener = listener;
    }

    public void setOnBitmapCropFinishListener(OnBitmapCropFinishListener listener) {
        setListener(listener);
    }

    public void setOnFinishListener(OnBitmapCropFinishListener listener) {
        setListener(listener);
    }

    public void start() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // A set bitmap takes precedence over the Uri. The Uri branch returns null when the
                // image cannot be read, and that null reaches the listener unchanged.
                final Bitmap result = source != null ? scaleDown(source, size) : BitmapLoader.loadBitmap(context, uri, size);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The listener field is read at delivery time on the main thread, so a
                        // listener set after start still gets the result; with none set, the
                        // bitmap is not handed anywhere.
                        if (listener != null) listener.onBitmapCropFinish(result);
                    }
                });
            }
        });
    }

    public void execute() {
        start();
    }

    public void crop() {
        start();
    }

    /** A copy whose longer side is at most {@code max} px. */
    private static Bitmap scaleDown(Bitmap bitmap, int max) {
        // Scale is capped at 1 so images never grow. A 4000x3000 bitmap with max 1000 gets
        // 1000/4000 = 0.25, which gives 1000x750.
        float scale = Math.min(1f, (float) max / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        // Already small enough: a mutable ARGB_8888 copy is returned, so the caller never receives
        // the source object itself.
        if (scale >= 1f) return bitmap.copy(Bitmap.Config.ARGB_8888, true);
        // Each side is rounded and kept at 1 px or more, because createScaledBitmap rejects zero
        // sizes. A 5000x2 strip at max 100 scales by 0.02 to 100x1, not 100x0.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }
}
