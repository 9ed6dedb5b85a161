/*
 * A ViewPager that does not intercept touches until setSlide(true) is called, so swipes reach
 * child views while sliding is off; because of the short-circuit, super is not consulted while
 * disabled.
 */
package mobi.alriro.pattern.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class ViewPagerSlide extends ViewPager {

    private boolean slideEnabled = false;

    public ViewPagerSlide(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {

        return slideEnabled && super.onInterceptTouchEvent(motionEvent);
    }

    public void setSlide(boolean enabled) {
        this.slideEnabled = enabled;
    }

}
