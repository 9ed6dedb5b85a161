// Stand-in for the result of an on-device subject-segmentation engine (no served package does it).
// Holds the source and its cut-out: the source's pixels where the mask is set, transparent elsewhere.
package segment.ai.cut.core;

import android.graphics.Bitmap;

public class CutResult {
    private final Bitmap source;
    private final Bitmap foreground;

    public CutResult(Bitmap source, Bitmap foreground) {
        this.source = source;
        this.foreground = foreground;
    }

    public Bitmap getSource() {
        return source;
    }

    public Bitmap getForeground() {
        return foreground;
    }

    public int getWidth() {
        return foreground.getWidth();
    }

    public int getHeight() {
        return foreground.getHeight();
    }
}
