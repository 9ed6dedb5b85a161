package mobi.alriro.module_collage.layout;

import android.content.Context;
import android.graphics.RectF;

/**
 * Geometry of the collage canvas: the size shown on screen (set from the chosen ratio) and the
 * scaling between view and output coordinates.
 */
public class CollageLayoutUtils {
    public static float width;
    public static float height;
    public static float layoutWidth;
    public static float layoutHeight;
    /** The canvas's shorter side, which a one-picture photo's longer side is fitted to. */
    public static float maxSize = 2048f;
    public static float defaultRound;
    public static float defaultRoundRadius;
    private static CollageLayoutUtils instance;

    public static CollageLayoutUtils getInstance() {
        if (instance == null) {
            instance = new CollageLayoutUtils();
        }
        return instance;
    }

    public static void setSize(float w, float h) {
        width = w;
        height = h;
        layoutWidth = w;
        layoutHeight = h;
        maxSize = Math.min(w, h);
    }

    /** Derives the corner bases from the size set with setSize. */
    public static void apply(Context context) {
        defaultRound = Math.min(layoutWidth, layoutHeight) / 4f;
        defaultRoundRadius = defaultRound;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public float getWidth() {
        return layoutWidth;
    }

    public float getHeight() {
        return layoutHeight;
    }

    public float getLayoutWidth() {
        return layoutWidth;
    }

    public float getLayoutHeight() {
        return layoutHeight;
    }

    public float getMaxWidth() {
        return layoutWidth;
    }

    public float getMaxHeight() {
        return layoutHeight;
    }

    /** Smallest side a cell may be dragged to. */
    public float getMinSize() {
        return Math.min(layoutWidth, layoutHeight) / 10f;
    }

    public float clampPadding(float padding) {
        return Math.max(0f, Math.min(padding, getMinSize() / 2f));
    }

    public void scaleRect(RectF rect, float sx, float sy) {
        rect.left *= sx;
        rect.right *= sx;
        rect.top *= sy;
        rect.bottom *= sy;
    }

    public float scaleValue(float value, float scale) {
        return value * scale;
    }

    /** Maps a view coordinate onto an output canvas: v * dst / core. */
    public float scaleByRatio(float value, int dst, int core) {
        return value * dst / core;
    }

    /** Corner radius in view pixels mapped onto an output canvas of the given width. */
    public float scaleRoundForWidth(float radius, int canvasWidth) {
        return layoutWidth > 0 ? radius * canvasWidth / layoutWidth : radius;
    }

    /** Corner radius for on-screen drawing; the base is already in view pixels. */
    public float scaleRoundForView(float radius) {
        return radius;
    }

    public float computeRound(float radius) {
        return scaleRoundForView(radius);
    }
}
