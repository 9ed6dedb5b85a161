/*
 * Overlay that inflates three guide lines (horizontal, vertical and a cursor line), starts them
 * transparent, and shows or hides each one by animating its alpha. Each line has a ready flag that
 * is cleared while its animation runs and set again by the animation's end action. Show and hide
 * calls that arrive mid-animation are therefore dropped, not queued; fadeOutLines fades all three
 * regardless of the flags.
 */
package mobi.alriro.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewCompat;

import collage.base.res.ViewIds;
import collage.base.res.LayoutIds;

public class MaskView extends FrameLayout {
    private View horizontalLine;
    private View verticalLine;
    private View cursorLine;

    /**
     * True when the matching line has no alpha animation in flight; only then do the show methods
     * start a new one.
     */
    private boolean horizontalReady = true;
    private boolean verticalReady = true;
    private boolean cursorReady = true;

    public MaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews(){
        LayoutInflater.from(getContext()).inflate(LayoutIds.mask_view, this);
        horizontalLine = findViewById(ViewIds.mask_horizontal_line);
        verticalLine = findViewById(ViewIds.mask_vertical_line);
        cursorLine = findViewById(ViewIds.mask_cursor_line);
        horizontalLine.setAlpha(0.0f);
        verticalLine.setAlpha(0.0f);
        cursorLine.setAlpha(0.0f);
    }
    public void fadeOutLines(){
        horizontalLine.clearAnimation();
        verticalLine.clearAnimation();
        cursorLine.clearAnimation();
        horizontalReady = false;
        verticalReady = false;
        cursorReady = false;
        // Each fade takes 200 ms and sets its own flag back when it ends, so the lines become
        // usable again one by one.
        ViewPropertyAnimatorCompat animator = ViewCompat.animate(horizontalLine);
        animator.alpha(0);
        animator.setDuration(200);
        animator.withEndAction(new Runnable() {
            @Override
            public void run() {
                horizontalReady = true;
            }
        });
        ViewPropertyAnimatorCompat animator2 = ViewCompat.animate(verticalLine);
        animator2.alpha(0);
        animator2.setDuration(200);
        animator2.withEndAction(new Runnable() {
            @Override
            public void run() {
               verticalReady = true;
            }
        });

        ViewPropertyAnimatorCompat animator3 = ViewCompat.animate(cursorLine);
        animator3.alpha(0);
        animator3.setDuration(200);
        animator3.withEndAction(new Runnable() {
            @Override
            public void run() {
                cursorReady = true;
            }
        });
    }

    public void updateCursorLine(float downX, float y, boolean animate){
        // Showing is instant (0 ms) and hiding fades over 200 ms. The animate flag doubles as the
        // show flag: true moves the line to y and makes it opaque, false fades it out where it is.
        long animaDuration = animate?0:200;
        if(animate){
            cursorLine.setY(y);
        }
        if(cursorReady){
            cursorReady = false;
            float target = animate?1.0f:0.0f;
            ViewPropertyAnimatorCompat animator = ViewCompat.animate(cursorLine);
            animator.alpha(target);
            animator.setDuration(animaDuration);
            animator.withEndAction(new Runnable() {
                @Override
                public void run() {
                    cursorReady = true;
                }
            });
        }
    }

    public void setHorizontalLineShow(boolean show){
         // Uses the same timing as the cursor line: showing takes 0 ms and hiding 200 ms, and a
         // call made while the previous animation is still running is ignored.
         long animaDuration = show?0:200;
        if(horizontalReady){
            horizontalReady = false;
            float target = show?1.0f:0.0f;
            ViewPropertyAnimatorCompat animator = ViewCompat.animate(horizontalLine);
            animator.alpha(target);
            animator.setDuration(animaDuration);
            animator.withEndAction(new Runnable() {
                @Override
                public void run() {
                    horizontalReady = true;
                }
            });
        }
    }
    /**
     * Mirrors setHorizontalLineShow for the vertical line and its own ready flag.
     */
    public void setVerticalLineShow(boolean show){
        long animaDuration = show?0:200;
        if(verticalReady){
            verticalReady = false;
            float target = show?1.0f:0.0f;
            ViewPropertyAnimatorCompat animator = ViewCompat.animate(verticalLine);
            animator.alpha(target);
            animator.setDuration(animaDuration);
            animator.withEndAction(new Runnable() {
                @Override
                public void run() {
                    verticalReady = true;
                }
            });
        }
    }
}
