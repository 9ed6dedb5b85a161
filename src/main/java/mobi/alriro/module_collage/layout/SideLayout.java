package mobi.alriro.module_collage.layout;

import android.graphics.PointF;
import android.graphics.RectF;

import java.util.List;

/**
 * A handle on a vertex shared by polygon cells: moving it moves those vertices. The touch area is
 * the handle rect grown by the current padding.
 */
public class SideLayout {
    private final RectF rect;
    private final List<PointF> vertices;
    private float padding;

    public SideLayout(RectF rect, List<PointF> vertices) {
        this.rect = new RectF(rect);
        this.vertices = vertices;
    }

    public void updatePadding(float padding) {
        this.padding = padding;
    }

    public boolean isTouched(float x, float y) {
        return x >= rect.left - padding && x <= rect.right + padding
                && y >= rect.top - padding && y <= rect.bottom + padding;
    }

    public void moveLeft(float x) {
        move(x, 0);
    }

    public void moveRight(float x) {
        move(x, 0);
    }

    public void moveTop(float y) {
        move(0, y);
    }

    public void moveBottom(float y) {
        move(0, y);
    }

    private void move(float dx, float dy) {
        rect.offset(dx, dy);
        for (PointF v : vertices) {
            v.offset(dx, dy);
        }
    }
}
