package mobi.alriro.common.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import java.io.File;
import java.io.FileOutputStream;

import midatix.github.com.base_libs.Utils.AppUtils;
import mobi.alriro.common.application.FotoCollageApplication;

/** The theme screens' shared state as the app sets it up, the storage stand-in on stubs/storage, photos and taps. */
final class ThemeTestSupport {
    private ThemeTestSupport() {
    }

    static Application setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtils.applicationContext = app;
        AppUtils.baseContext = app;
        AppUtils.density = app.getResources().getDisplayMetrics().density;
        AppUtils.cachePath = app.getCacheDir().getAbsolutePath();
        AppUtils.appName = AppUtils.photoEditorAppName;
        // what the application reads from its dimens (1dp each) at start
        FotoCollageApplication.dpSize = AppUtils.density;
        FotoCollageApplication.baseDimension = AppUtils.density;
        System.setProperty("storage.stub.dir", new File("stubs/storage").getAbsolutePath());
        return app;
    }

    static void tearDown() {
        System.clearProperty("storage.stub.dir");
    }

    static Uri photo(Application app, String name, int color) throws Exception {
        File file = new File(app.getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** Runs posted work and lets background copies and decodes finish. */
    static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
        }
    }

    /** A quick tap at (x, y) in the view's own coordinates. */
    static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
    }

    /** Lets the posted work of the next millis run. */
    static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return (T) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    static View cell(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1500, 3000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
