package d.a.a.a.b0.sticker;

import android.graphics.PointF;

/** A plane vector for the angle between two finger positions. */
public class Vector2D extends PointF {
    public Vector2D(float x, float y) {
        super(x, y);
    }

    public Vector2D subtract(Vector2D other) {
        return new Vector2D(x - other.x, y - other.y);
    }

    /** Signed angle in radians from this vector to the other. */
    public double angleBetween(Vector2D other) {
        return Math.atan2(other.y, other.x) - Math.atan2(y, x);
    }
}
