package midatix.github.com.base_libs.Utils;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Background behind a StaticTextLayout: the drawable of the chosen LayoutMode (a colour or a
 * texture), drawn over the measured text bounds grown by the mode's padding. The mode number is
 * the background alpha (0 = no background).
 */
public class LayoutEngine {

    public enum Shape {}

    public enum Direction {}

    public enum Fill {}

    public enum Effect {}

    public enum Anchor {}

    /**
     * A background choice: the drawable to fill with and the padding added around the text
     * (negative left/top grow the area).
     */
    public static class LayoutMode {
        final StaticTextLayout textLayout;
        final Drawable drawable;
        final Rect padding;

        public LayoutMode(StaticTextLayout textLayout, Drawable drawable, Rect padding) {
            this.textLayout = textLayout;
            this.drawable = drawable;
            this.padding = padding;
        }
    }

    private final StaticTextLayout textLayout;
    private final Rect contentRect = new Rect();
    private int mode;
    private boolean textureMode;
    private boolean flag = true;
    private LayoutMode layoutMode;

    public LayoutEngine(StaticTextLayout textLayout) {
        this.textLayout = textLayout;
    }

    public void setLayoutMode(LayoutMode layoutMode) {
        this.layoutMode = layoutMode;
        update();
    }

    public void draw(Canvas canvas, int left, int top) {
        if (!flag || mode <= 0 || layoutMode == null || layoutMode.drawable == null) {
            return;
        }
        Rect r = new Rect(contentRect);
        r.offset(left, top);
        layoutMode.drawable.setBounds(r);
        layoutMode.drawable.setAlpha(mode);
        layoutMode.drawable.draw(canvas);
    }

    /** Content rect = text bounds grown by the padding of the current background choice. */
    public void update() {
        contentRect.set(textLayout.getBounds());
        if (layoutMode != null && layoutMode.padding != null) {
            Rect p = layoutMode.padding;
            contentRect.set(contentRect.left + p.left, contentRect.top + p.top,
                    contentRect.right + p.right, contentRect.bottom + p.bottom);
        }
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setStyle(Shape shape, Direction direction, Fill fill, Effect effect, Anchor anchor) {
    }

    public void reset() {
        layoutMode = null;
        textureMode = false;
        update();
    }

    public Rect getContentRect() {
        return contentRect;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public boolean isTextureMode() {
        return textureMode;
    }

    public void setTextureMode(boolean textureMode) {
        this.textureMode = textureMode;
    }
}
