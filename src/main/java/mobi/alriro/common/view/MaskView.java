package mobi.alriro.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import b.h.k.b0;
import b.h.k.x;

import collage.base.res.ViewIds;
import collage.base.res.LayoutIds;

/**
 * The three guide lines start at alpha 0. Each line has a ready flag that is cleared when its
 * animator starts and set back by the Runnable handed to it. While the flag is false, show or hide
 * calls for that line are ignored.
 */
public class MaskView extends FrameLayout {
    private View horizontalLine;
    private View verticalLine;
    private View cursorLine;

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
    /**
     * Starts all three animators with target 0 whatever their ready flags say, clearing any
     * running animation first.
     */
    public void fadeOutLines(){
        horizontalLine.clearAnimation();
        verticalLine.clearAnimation();
        cursorLine.clearAnimation();
        horizontalReady = false;
        verticalReady = false;
        cursorReady = false;
        b0 animator = x.d(horizontalLine);
        animator.a(0);
        animator.d(200);
        animator.l(new Runnable() {
            @Override
            public void run() {
                horizontalReady = true;
            }
        });
        b0 animator2 = x.d(verticalLine);
        animator2.a(0);
        animator2.d(200);
        animator2.l(new Runnable() {
            @Override
            public void run() {
               verticalReady = true;
            }
        });

        b0 animator3 = x.d(cursorLine);
        animator3.a(0);
        animator3.d(200);
        animator3.l(new Runnable() {
            @Override
            public void run() {
                cursorReady = true;
            }
        });
    }

    /**
     * The line moves to y only when animate is true, and downX is never read. true gives target
     * 1.0 with animaDuration 0; false gives 0.0 with 200.
     */
    public void updateCursorLine(float downX, float y, boolean animate){
        long animaDuration = animate?0:200;
        if(animate){
            cursorLine.setY(y);
        }
        // A call made while cursorReady is false is dropped, not queued, so the line keeps its
        // previous state.
        if(cursorReady){
            cursorReady = false;
            float target = animate?1.0f:0.0f;
            b0 animator = x.d(cursorLine);
            animator.a(target);
            animator.d(animaDuration);
            animator.l(new Runnable() {
                @Override
                public void run() {
                    cursorReady = true;
                }
            });
        }
    }

    /**
     * show=true gives target 1.0 with animaDuration 0; false gives 0.0 with 200.
     */
    public void setHorizontalLineShow(boolean show){
         long animaDuration = show?0:200;
        if(horizontalReady){
            horizontalReady = false;
            float target = show?1.0f:0.0f;
            b0 animator = x.d(horizontalLine);
            animator.a(target);
            animator.d(animaDuration);
            animator.l(new Runnable() {
                @Override
                public void run() {
                    horizontalReady = true;
                }
            });
        }
    }
    public void setVerticalLineShow(boolean show){
        long animaDuration = show?0:200;
        if(verticalReady){
            verticalReady = false;
            float target = show?1.0f:0.0f;
            b0 animator = x.d(verticalLine);
            animator.a(target);
            animator.d(animaDuration);
            animator.l(new Runnable() {
                @Override
                public void run() {
                    verticalReady = true;
                }
            });
        }
    }
}
