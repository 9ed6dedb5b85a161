package mobi.alriro.module_collage.layout;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical divider handle. Dragging it sideways moves the right edge of the layouts left of it
 * and the left edge of the layouts right of it by the same amount.
 */
public class SliderLayout implements LayoutListener {
    private final RectF rect;
    private final String name;
    private final List<LayoutListener> leftLayouts = new ArrayList<>();
    private final List<LayoutListener> rightLayouts = new ArrayList<>();

    public SliderLayout(String name, RectF rect) {
        this.name = name;
        this.rect = new RectF(rect);
    }

    public RectF getRect() {
        return rect;
    }

    public List<LayoutListener> getLeftLayouts() {
        return leftLayouts;
    }

    public List<LayoutListener> getRightLayouts() {
        return rightLayouts;
    }

    public boolean isTouched(float x, float y) {
        return rect.contains(x, y);
    }

    @Override
    public void moveLeft(float x) {
        move(x);
    }

    @Override
    public void moveRight(float x) {
        move(x);
    }

    private void move(float x) {
        rect.offset(x, 0);
        for (LayoutListener l : leftLayouts) {
            l.moveRight(x);
        }
        for (LayoutListener l : rightLayouts) {
            l.moveLeft(x);
        }
    }

    /** Edge moves, when a crossing border drags this slider's end. */
    @Override
    public void moveTop(float y) {
        rect.top += y;
    }

    @Override
    public void moveBottom(float y) {
        rect.bottom += y;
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
