package mobi.alriro.module_collage.view;

import android.graphics.RectF;

/** Scratch rect for trying an edge move before it is applied to a real layout. */
public class LayoutMover {
    private final RectF rect = new RectF();

    public void setLocationRect(RectF r) {
        rect.set(r);
    }

    public void getLocationRect(RectF dst) {
        dst.set(rect);
    }

    public void moveTop(float y) {
        rect.top += y;
    }

    public void moveBottom(float y) {
        rect.bottom += y;
    }

    public void moveLeft(float x) {
        rect.left += x;
    }

    public void moveRight(float x) {
        rect.right += x;
    }

    public float getLayoutWidth() {
        return rect.width();
    }

    public float getLayoutHeight() {
        return rect.height();
    }
}
