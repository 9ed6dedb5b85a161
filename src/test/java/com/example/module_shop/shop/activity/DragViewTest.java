/*
 * Tests what DragView does on release. It hosts the view at 500 by 1000 in a bare Activity and
 * replays one down, move and up gesture. drag() counts hide callbacks in a field shared by both
 * calls, then advances the looper 1200 ms so any slide animation has ended.
 */
package com.example.module_shop.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DragViewTest {
    private int hidden;

    /**
     * Each call builds a fresh host and view. The move goes from y 100 to toY, so 300 drags 200 px
     * and 500 drags 400 px.
     */
    private DragView drag(float toY) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DragView view = new DragView(host, null);
        // The fixed 1000 px height puts a third at about 333 px: a 200 px drag stays under it and
        // a 400 px drag passes it.
        host.setContentView(view, new ViewGroup.LayoutParams(500, 1000));
        shadowOf(Looper.getMainLooper()).idle();
        view.setHideViewListener(() -> hidden++);
        long t = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, toY, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, toY, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        return view;
    }

    @Test
    public void draggedPastAThirdOfItsHeightItSlidesOutAndHidesOtherwiseItSnapsBack() {
        drag(300);
        assertEquals(0, hidden);
        drag(500);
        // hidden adds up over both calls, so 1 means only the second drag hid the view.
        assertEquals(1, hidden);
    }
}
