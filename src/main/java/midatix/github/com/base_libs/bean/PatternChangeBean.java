/*
 * Four independent ints, each with a plain getter and setter pair. Nothing here clamps or checks a
 * value, so the panel that calls the setters sets the ranges, and a new bean holds 0 in every
 * field.
 */
package midatix.github.com.base_libs.bean;

/** Settings of the pattern background panel: margin, alpha, size and rotation of the tiles. */
public class PatternChangeBean {
    private int margin;
    private int alpha;
    private int size;
    private int rotate;

    public int getMargin() {
        return margin;
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }

    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getRotate() {
        return rotate;
    }

    public void setRotate(int rotate) {
        this.rotate = rotate;
    }
}
