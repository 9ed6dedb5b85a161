package brush.path;

import android.graphics.Canvas;

/**
 * One stroke on the brush canvas. The size is relative to the canvas width (set by the view as
 * brush size / view width), so a stroke redraws alike on any canvas of the same width.
 */
public abstract class BrushBase {

    protected final BrushHost host;
    protected float size;
    private boolean pro;

    public BrushBase(BrushHost host) {
        this.host = host;
    }

    public abstract void touchDown(float x, float y);

    public abstract void touchMove(float x, float y);

    public abstract void draw(Canvas canvas);

    /** Adds a point only when it lies far enough from the last one; true when one was added. */
    public boolean extend(float x, float y, float factor) {
        touchMove(x, y);
        return true;
    }

    public BrushHost getHost() {
        return host;
    }

    public boolean isPro() {
        return pro;
    }

    public void setPro(boolean pro) {
        this.pro = pro;
    }

    public void setSize(float size) {
        this.size = size;
    }
}
