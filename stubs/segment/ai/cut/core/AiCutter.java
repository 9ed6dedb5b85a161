// Stand-in for an on-device subject-segmentation engine (no served package does it). The mask is
// computed from the input bitmap itself: the border colour is the mean colour of the outermost
// pixels, and a pixel is foreground when its colour lies far from it. Work runs on a worker thread;
// callbacks come on the main thread.
package segment.ai.cut.core;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AiCutter {
    /** Squared RGB distance from the border colour above which a pixel is foreground. */
    private static final int THRESHOLD = 60 * 60;

    public interface Callback {
        void onSuccess(CutResult result);

        void onFailure(Throwable e);
    }

    public static class Builder {
        public AiCutter build() {
            return new AiCutter();
        }
    }

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean released;

    private AiCutter() {
    }

    public void process(Bitmap bitmap, Callback callback) {
        executor.execute(() -> {
            try {
                CutResult result = new CutResult(bitmap, cut(bitmap));
                post(() -> callback.onSuccess(result));
            } catch (Exception | OutOfMemoryError e) {
                post(() -> callback.onFailure(e));
            }
        });
    }

    public void release() {
        released = true;
        executor.shutdown();
    }

    private void post(Runnable r) {
        mainHandler.post(() -> {
            if (!released) r.run();
        });
    }

    /** The source's pixels where the mask is set, transparent elsewhere. */
    private static Bitmap cut(Bitmap source) {
        int w = source.getWidth(), h = source.getHeight();
        int[] px = new int[w * h];
        source.getPixels(px, 0, w, 0, 0, w, h);
        long r = 0, g = 0, b = 0, n = 0;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (y == 0 || y == h - 1 || x == 0 || x == w - 1) {
                    int c = px[y * w + x];
                    r += Color.red(c);
                    g += Color.green(c);
                    b += Color.blue(c);
                    n++;
                }
            }
        }
        int br = (int) (r / n), bg = (int) (g / n), bb = (int) (b / n);
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            int dr = Color.red(c) - br, dg = Color.green(c) - bg, db = Color.blue(c) - bb;
            if (dr * dr + dg * dg + db * db <= THRESHOLD) px[i] = Color.TRANSPARENT;
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(px, 0, w, 0, 0, w, h);
        return out;
    }

    /**
     * Crops the foreground to its non-transparent pixels and puts their bounds in the source into
     * outBounds. Returns null when nothing is foreground.
     */
    public static Bitmap cropToContent(Bitmap foreground, Rect outBounds) {
        if (foreground == null) return null;
        int w = foreground.getWidth(), h = foreground.getHeight();
        int[] px = new int[w * h];
        foreground.getPixels(px, 0, w, 0, 0, w, h);
        int left = w, top = h, right = -1, bottom = -1;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (Color.alpha(px[y * w + x]) != 0) {
                    if (x < left) left = x;
                    if (x > right) right = x;
                    if (y < top) top = y;
                    if (y > bottom) bottom = y;
                }
            }
        }
        if (right < 0) return null;
        outBounds.set(left, top, right + 1, bottom + 1);
        return Bitmap.createBitmap(foreground, left, top, right + 1 - left, bottom + 1 - top);
    }
}
