/*
 * A RelativeLayout that follows a finger dragging it downward and, on release, either springs back
 * or slides out of view and calls the hide listener. It consumes every touch event it receives.
 */
package com.example.module_shop.shop.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;

public class DragView extends RelativeLayout {
    public DragView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * getY is relative to this view, which moves by each delta; so with touchDownY fixed, each
     * move adds only the new distance. Down at y=100 and move to 120 gives translation 20, and the
     * view shifts so the finger reads 100 again. Upward drags are clamped at 0.
     */
    private boolean handleTouch(MotionEvent event) {
        // 处理滑动事件
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = event.getY() - touchDownY;
                float newTranslationY = getTranslationY() + deltaY;
                if(newTranslationY<0){
                    newTranslationY = 0;
                }
                setTranslationY(newTranslationY);
                break;
            case MotionEvent.ACTION_UP:
                // Below 30% of the height the view snaps back in 150 ms; with height 1000, a drag
                // of 250 returns and a drag of 400 slides down 1000 in 200 ms before onHide.
                if (getTranslationY() < getMeasuredHeight() * 0.3) {
                    ViewPropertyAnimatorCompat animator = ViewCompat.animate(this);
                    animator.translationY(0f);
                    animator.setDuration(150L);
                } else {
                    ViewPropertyAnimatorCompat animator = ViewCompat.animate(this);
                    animator.translationY(getMeasuredHeight());
                    animator.setDuration(200L);
                    animator.withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            if (hideViewListener != null)
                                hideViewListener.onHide();
                        }
                    });
                }
                // One second after any release the translation is reset to 0, so a dismissed view
                // is back in place if it is shown again.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setTranslationY(0);
                    }
                },1000);
                break;
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return handleTouch(event);
    }

    /**
     * Y of the last ACTION_DOWN in view coordinates; each ACTION_MOVE measures from it.
     */
    public float touchDownY;
    public HideViewListener hideViewListener;

    public void setHideViewListener(HideViewListener listener) {
        this.hideViewListener = listener;
    }

    public interface HideViewListener {
        void onHide();
    }
}
