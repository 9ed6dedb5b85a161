package mobi.alriro.module_collage.layout;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal divider handle. Dragging it up or down moves the bottom edge of the layouts above it
 * and the top edge of the layouts below it by the same amount.
 */
public class BorderLayout implements LayoutListener {
    private final RectF rect;
    private final String name;
    private final List<LayoutListener> upperLayouts = new ArrayList<>();
    private final List<LayoutListener> lowerLayouts = new ArrayList<>();

    public BorderLayout(String name, RectF rect) {
        this.name = name;
        this.rect = new RectF(rect);
    }

    public RectF getRect() {
        return rect;
    }

    public List<LayoutListener> getUpperLayouts() {
        return upperLayouts;
    }

    public List<LayoutListener> getLowerLayouts() {
        return lowerLayouts;
    }

    public boolean isTouched(float x, float y) {
        return rect.contains(x, y);
    }

    @Override
    public void moveTop(float y) {
        move(y);
    }

    @Override
    public void moveBottom(float y) {
        move(y);
    }

    private void move(float y) {
        rect.offset(0, y);
        for (LayoutListener l : upperLayouts) {
            l.moveBottom(y);
        }
        for (LayoutListener l : lowerLayouts) {
            l.moveTop(y);
        }
    }

    /** Edge moves, when a crossing slider drags this border's end. */
    @Override
    public void moveLeft(float x) {
        rect.left += x;
    }

    @Override
    public void moveRight(float x) {
        rect.right += x;
    }

    @Override
    public void setLocationRect(RectF rectF) {
        rect.set(rectF);
    }

    @Override
    public void copyLocationRect(RectF dst) {
        dst.set(rect);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void linkListener(LayoutListener proxy) {
    }

    @Override
    public void notifyLayoutAdded(LayoutListener layoutListener) {
    }

    @Override
    public void notifyLayoutRemoved(LayoutListener layoutListener) {
    }

    @Override
    public void notifyLayoutSwapped(LayoutListener layoutListener) {
    }
}
