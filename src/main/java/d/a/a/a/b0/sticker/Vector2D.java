package d.a.a.a.b0.sticker;

import android.graphics.PointF;

/** A plane vector for the angle between two finger positions. */
public class Vector2D extends PointF {
    public Vector2D(float x, float y) {
        super(x, y);
    }

    public Vector2D subtract(Vector2D other) {
        set(x - other.x, y - other.y);
        return this;
    }

    /** Signed angle in radians from the other vector to this one. */
    public double angleBetween(Vector2D other) {
        return Math.atan2(y, x) - Math.atan2(other.y, other.x);
    }
}
