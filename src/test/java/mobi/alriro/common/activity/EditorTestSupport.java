package mobi.alriro.common.activity;

import static app.collage.base.UserTaps.item;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.startup.InitializationProvider;

import com.example.module_gallery.GalleryActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.collage.base.UserTaps;
import app.collage.ui.StickerListView;
import midatix.github.com.base_libs.Utils.AppUtils;
import mobi.alriro.textsticker.newText.AddTextActivity;
import mobi.alriro.textsticker.newText.KeyboardHeightWatcher;
import renrenex.collagemaker.photoeditor.R;
import renrenex.collagemaker.photoeditor.activity.EditHomeActivity;
import renrenex.collagemaker.photoeditor.activity.Editor_StartPageActivity;

/** The editor and theme screens' shared state as the app sets it up, the storage stand-in on stubs/storage, photos, taps and the editor's save. */
final class EditorTestSupport {
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    private EditorTestSupport() {
    }

    /** The manifest's application has set the app up; the storage stand-in serves stubs/storage. */
    static Application setUp() {
        System.setProperty("storage.stub.dir", new File("stubs/storage").getAbsolutePath());
        return RuntimeEnvironment.getApplication();
    }

    /** Leaves the editors a test opened, as the system does: they stop taking the app's events. */
    static void tearDown() {
        System.clearProperty("storage.stub.dir");
        for (ActivityController<?> editor : opened) editor.destroy();
        opened.clear();
    }

    static Uri photo(Application app, String name, int color) throws Exception {
        return photo(app, name, color, color);
    }

    /** A 200x150 photo: left half `left`, right half `right`. */
    static Uri photo(Application app, String name, int left, int right) throws Exception {
        return photo(new File(app.getCacheDir(), name), 200, 150, left, right);
    }

    /** A w x h photo written to that file: left half `left`, right half `right`. */
    static Uri photo(File file, int w, int h, int left, int right) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(left);
        Paint paint = new Paint();
        paint.setColor(right);
        new Canvas(bitmap).drawRect(w / 2, 0, w, h, paint);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** Runs posted work and lets time pass (animations, the 500 ms click gate, background copies and decodes). */
    static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
        }
    }

    /** The editor's intent as the gallery sends it: the photos picked there (by default a red and a blue one). */
    static Intent collageIntent(Application app, boolean diy, Uri... photos) throws Exception {
        if (photos.length == 0) photos = new Uri[]{photo(app, "a.png", Color.RED), photo(app, "b.png", Color.BLUE)};
        GalleryActivity.selectedUris.clear();
        ArrayList<String> uris = new ArrayList<>();
        for (Uri uri : photos) {
            GalleryActivity.selectedUris.add(uri);
            uris.add(uri.toString());
        }
        return new Intent(app, TemplateCollageActivity.class)
                .putStringArrayListExtra("uris", uris)
                .putExtra(AppUtils.isDiyKey, diy)
                .putExtra(AppUtils.isCollageKey, !diy);
    }

    /** A new user from the launcher: splash, home, Editor, the gallery's first `photos` photos of the media store picked, Next. */
    static TemplateCollageActivity fromLauncher(Application app, int photos) throws Exception {
        for (ActivityController<?> editor : opened) if (editor.get().isFinishing()) editor.destroy(); // the system has destroyed the editors the user left
        opened.removeIf(editor -> editor.get().isDestroyed());
        Robolectric.setupContentProvider(InitializationProvider.class, app.getPackageName() + ".androidx-startup");
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Editor_StartPageActivity splash = Robolectric.buildActivity(Editor_StartPageActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        pass(2200);
        EditHomeActivity home = Robolectric.buildActivity(EditHomeActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        click(home.findViewById(R.id.button_editor));
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        GridView grid = gallery.findViewById(R.id.grid);
        for (int i = 0; i < 50 && grid.getChildCount() < photos; i++) idle();
        for (int i = 0; i < photos; i++) {
            assertTrue(grid.getChildAt(i).isShown());
            grid.performItemClick(grid.getChildAt(i), i, grid.getItemIdAtPosition(i));
        }
        click(gallery.findViewById(R.id.btn_next));
        return open(shadowOf(gallery).getNextStartedActivity());
    }

    static TemplateCollageActivity open(Intent intent) throws Exception {
        return open(Robolectric.buildActivity(TemplateCollageActivity.class, intent).setup());
    }

    static TemplateCollageActivity open(ActivityController<TemplateCollageActivity> editor) throws Exception {
        opened.add(editor);
        TemplateCollageActivity activity = editor.get();
        idle();
        skipGuide(activity);
        return activity;
    }

    /** Taps through the first-run guide, as a new user does (its two pages). */
    static void skipGuide(TemplateCollageActivity activity) throws Exception {
        View next = activity.findViewById(R.id.guideButton);
        while (next.isShown() && next.getAlpha() == 1f) click(next);
    }

    /** The back key. */
    static void back(android.app.Activity activity) throws InterruptedException {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    /** A user's tap (UserTaps.click), then the editor's longer wait for its background work. */
    static void click(View view) throws InterruptedException {
        UserTaps.click(view);
        idle();
    }

    /** The picture that the save button hands to the share screen; an open panel is closed with back first. */
    static Bitmap saved(TemplateCollageActivity activity) throws Exception {
        AppUtils.previewBitmap = null;
        View save = activity.findViewById(activity.isdiy ? collagemaker.app.main.ViewIds.btn_share_diy
                : collagemaker.app.main.ViewIds.btn_share);
        for (int i = 0; i < 3 && !save.isShown(); i++) back(activity);
        drawn(activity.getWindow().getDecorView()); // as a device draws the screen before any tap
        click(save);
        assertNotNull(AppUtils.previewBitmap);
        return AppUtils.previewBitmap.copy(Bitmap.Config.ARGB_8888, false);
    }

    /** The view drawn as the screen shows it, into a picture of its size. */
    static Bitmap drawn(View view) {
        Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shown));
        return shown;
    }

    static int count(Bitmap b, int color) {
        int n = 0;
        for (int y = 0; y < b.getHeight(); y += 2)
            for (int x = 0; x < b.getWidth(); x += 2)
                if (b.getPixel(x, y) == color) n++;
        return n;
    }

    /** The box around the pixels that differ between the two pictures. */
    static Rect changedArea(Bitmap a, Bitmap b) {
        Rect box = new Rect(a.getWidth(), a.getHeight(), -1, -1);
        for (int y = 0; y < a.getHeight(); y++)
            for (int x = 0; x < a.getWidth(); x++)
                if (a.getPixel(x, y) != b.getPixel(x, y))
                    box.set(Math.min(box.left, x), Math.min(box.top, y), Math.max(box.right, x), Math.max(box.bottom, y));
        return box;
    }

    /** Grey samples darker than near-white, as a shadow leaves them. */
    static int grey(Bitmap b) {
        int n = 0;
        for (int y = 0; y < b.getHeight(); y += 2)
            for (int x = 0; x < b.getWidth(); x += 2) {
                int c = b.getPixel(x, y);
                if (Color.red(c) == Color.green(c) && Color.green(c) == Color.blue(c) && Color.red(c) < 240) n++;
            }
        return n;
    }

    /** Types the text on the text screen opened by that intent and taps done. */
    static AddTextActivity typeIn(Intent intent, String text) throws Exception {
        ActivityController<AddTextActivity> controller = Robolectric.buildActivity(AddTextActivity.class, intent).setup();
        AddTextActivity screen = controller.get();
        idle();
        ((EditText) screen.findViewById(R.id.edit_text)).setText(text);
        Field f = KeyboardHeightWatcher.class.getDeclaredField("heightListener");
        f.setAccessible(true);
        ((KeyboardHeightWatcher.KeyboardHeightListener) f.get(screen.keyboardWatcher)).onHeightChanged(0);
        idle();
        click(screen.findViewById(R.id.text_done_btn));
        controller.destroy(); // as the system does once the finished screen is gone
        return screen;
    }

    /** Taps the bottom-bar item that carries this label, scrolling the bar to it as a user swipes. */
    static void tool(TemplateCollageActivity activity, String label) throws Exception {
        RecyclerView bar = find(find(activity.getWindow().getDecorView(), StickerListView.class), RecyclerView.class);
        for (int i = 0; i < bar.getAdapter().getItemCount(); i++) {
            View item = item(bar, i);
            if (label.equals(find(item, TextView.class).getText().toString())) {
                click(item);
                return;
            }
        }
        throw new AssertionError("no tool " + label);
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

    /** The view's point (x, y) on the screen, through the views that carry the canvas. */
    static float[] onScreen(View view, float x, float y) {
        float[] p = {x, y};
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            v.getMatrix().mapPoints(p);
            p[0] += v.getLeft() - v.getScrollX();
            p[1] += v.getTop() - v.getScrollY();
        }
        return p;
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
}
