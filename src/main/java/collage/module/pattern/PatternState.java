package collage.module.pattern;

import android.graphics.Bitmap;

/** The current pattern background: its tile bitmap, tile size and gap. */
public class PatternState {
    public static Bitmap bitmap;
    public static int tileSize;
    public static int tileGap;
}
