package midatix.github.com.base_libs.sticker;

import android.graphics.RectF;

/**
 * A user-made sticker that can carry a text sub-sticker and be edited in place: while editing,
 * the panel reports the touches inside its display rectangle.
 */
public class DiySticker extends TextSticker {
    private TextSticker subSticker;
    private boolean touching;
    private boolean editing;

    public DiySticker(int id) {
        super(id);
    }

    public TextSticker getSubSticker() {
        return subSticker;
    }

    /** The sticker's bounds on screen. */
    public RectF getDisplayRect() {
        RectF rect = new RectF(0, 0, getWidth(), getHeight());
        matrix.mapRect(rect);
        return rect;
    }

    public void setTouching(boolean touching) {
        this.touching = touching;
    }

    public void onTouchDown(float x, float y) {
        touching = editing;
    }

    public void onTouchMove(float x, float y) {
    }

    public void onTouchUp() {
        touching = false;
    }

    public void onEditStart() {
        editing = true;
    }

    public void onEditStop() {
        editing = false;
        touching = false;
    }
}
