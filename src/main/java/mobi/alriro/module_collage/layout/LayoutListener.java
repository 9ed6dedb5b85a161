/*
 * Edge and position calls that collage cells and their proxies pass along a chain: each moves one
 * edge, sets or copies the location rectangle, or reports an added, removed or swapped cell.
 */
package mobi.alriro.module_collage.layout;

import android.graphics.RectF;

public interface LayoutListener {
    void linkListener(LayoutListener proxy);
    void moveTop(float y);
    void moveRight(float x);
    void moveLeft(float x);
    void moveBottom(float y);
    void setLocationRect(RectF rectF);
    void copyLocationRect(RectF dst);
    String getName();

    void notifyLayoutAdded(LayoutListener layoutListener);
    void notifyLayoutRemoved(LayoutListener layoutListener);
    void notifyLayoutSwapped(LayoutListener layoutListener);
}
