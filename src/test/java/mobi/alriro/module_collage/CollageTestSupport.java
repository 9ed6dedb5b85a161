/*
 * Builds a 600 px collage view on a Robolectric activity and gives tests helpers to pick a
 * template, fill its cells with solid photos, render it, advance the main looper and send touches.
 * The constructor resets the static gesture flags and sets the layout size before the view is
 * created, so every test starts from the same state. show parses the templates of a photo count
 * and installs the first whose cells are all plain with the asked numbers of borders and sliders.
 * fill and render then work on that puzzle, and touch keeps the last ACTION_DOWN time so each
 * later event of a gesture shares it.
 */
package mobi.alriro.module_collage;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import org.robolectric.Robolectric;

import java.time.Duration;

import mobi.alriro.module_collage.gesture.CollageState;
import mobi.alriro.module_collage.gesture.GestureImageView;
import mobi.alriro.module_collage.layout.CollageLayoutUtils;
import mobi.alriro.module_collage.layout.CollageTemplateItem;
import mobi.alriro.module_collage.layout.LayoutImageView;
import mobi.alriro.module_collage.layout.puzzle.LayoutPuzzle;
import mobi.alriro.module_collage.layout.puzzle.PuzzleBuilder;
import mobi.alriro.module_collage.layout.puzzle.PuzzleLoader;

/** A collage view of SIZE x SIZE on a plain activity, built from the app's template assets. */
class CollageTestSupport {
    static final int SIZE = 600;
    final Activity activity;
    final CollageView collage;
    private long downTime;

    CollageTestSupport() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // a new process: the collage's gesture state is static, and an earlier editor may have left a press or a swap under way
        CollageState.pressedIndex = -1;
        CollageState.touchingIndex = -1;
        CollageState.swapMode = false;
        CollageState.changeImage = false;
        GestureImageView.longPressed = false;
        LayoutImageView.dragging = false;
        // The size is set and applied before CollageView is built, and the view is then added at
        // the same SIZE, so cell rectangles and rendered pixels use one 600 x 600 space.
        CollageLayoutUtils.setSize(SIZE, SIZE);
        CollageLayoutUtils.apply(activity);
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        collage = new CollageView(activity, null);
        root.addView(collage, new FrameLayout.LayoutParams(SIZE, SIZE));
    }

    /**
     * Loads a template's layout data into a builder bound to the context; build is called only
     * after parse has filled it.
     */
    static LayoutPuzzle parse(CollageTemplateItem item, android.content.Context context) {
        PuzzleBuilder builder = new PuzzleBuilder(context);
        new PuzzleLoader().parse(item.getLayoutData(), builder);
        return builder.build();
    }

    /** Shows the first all-rectangle template of the group with the given numbers of borders and sliders. */
    LayoutPuzzle show(int photos, int borders, int sliders) {
        for (CollageTemplateItem item : CollageTemplateManager.getInstance(activity).getTemplates(photos)) {
            LayoutPuzzle p = parse(item, activity);
            boolean plain = true;
            for (LayoutImageView cell : p.getImageLayouts()) {
                // Comparing the exact class rejects any subclass, such as shaped cells, and one
                // such cell keeps plain false for the rest of the loop.
                plain &= cell.getClass() == LayoutImageView.class;
            }
            if (plain && p.getBorderLayouts().size() == borders && p.getSliderLayouts().size() == sliders) {
                collage.setLayoutPuzzle(p);
                // Idling runs layout, so callers can read cell rectangles and sizes as soon as the
                // puzzle is returned.
                idle(0);
                return p;
            }
        }
        // Reached when no template of the group meets all three conditions.
        throw new AssertionError("no such template");
    }

    /**
     * Gives cell i a 300 x 300 bitmap of colors[i] in list order; cells beyond the given colours
     * keep what they had.
     */
    void fill(LayoutPuzzle p, int... colors) {
        for (int i = 0; i < colors.length; i++) {
            Bitmap b = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
            b.eraseColor(colors[i]);
            p.getImageLayouts().get(i).setImageBitmap(b);
        }
        idle(0);
    }

    Bitmap render() {
        Bitmap out = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        // Draws the cells through drawLayouts onto an offscreen ARGB bitmap, so any area no cell
        // covers stays at alpha 0.
        collage.drawLayouts(new Canvas(out), SIZE, SIZE);
        return out;
    }

    static float centerX(LayoutImageView v) {
        return v.getLocationRect().centerX();
    }

    static float centerY(LayoutImageView v) {
        return v.getLocationRect().centerY();
    }

    /**
     * Adds 20 ms to each wait, so idle(0) still runs posted tasks and very short delays.
     */
    void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms + 20));
    }

    void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Only ACTION_DOWN starts a new down time; moves and ups reuse it, so the view sees them
        // as one gesture.
        if (action == MotionEvent.ACTION_DOWN) {
            downTime = now;
        }
        // A single-pointer event with meta state 0, passed through the view's normal touch
        // dispatch and recycled afterwards.
        MotionEvent ev = MotionEvent.obtain(downTime, now, action, x, y, 0);
        collage.dispatchTouchEvent(ev);
        ev.recycle();
    }

    /**
     * Down and up at the same point with no looper time between them.
     */
    void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }
}
