package midatix.github.com.base_libs.view.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose page swipe can be switched off process-wide. scrollLocked stops swiping;
 * childTouched (and touching / allowPageScroll, set by other screens) tells the pager that a
 * horizontal child list took the touch, so the pager leaves the gesture to it until the finger
 * lifts.
 */
public class NoScrollViewPager extends ViewPager {
    public static boolean scrollLocked = false;
    public static boolean childTouched = false;
    public static boolean touching = false;
    public static boolean allowPageScroll = false;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private static boolean childHasTouch() {
        return childTouched || touching || allowPageScroll;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            childTouched = false;
        }
        return handled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scrollLocked || childHasTouch()) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scrollLocked) {
            return false;
        }
        return super.onTouchEvent(ev);
    }
}
