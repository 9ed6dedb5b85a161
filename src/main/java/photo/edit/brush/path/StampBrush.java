package photo.edit.brush.path;

import android.graphics.Canvas;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

import brush.path.BrushBase;
import brush.path.BrushHost;

/**
 * A stroke of stamps, each as wide as size × canvas width, placed one stamp width apart along
 * the pointer track (the first one where the finger went down).
 */
public abstract class StampBrush extends BrushBase {

    private final List<PointF> points = new ArrayList<>();

    public StampBrush(BrushHost host) {
        super(host);
    }

    @Override
    public void touchDown(float x, float y) {
        points.add(new PointF(x, y));
    }

    @Override
    public void touchMove(float x, float y) {
        points.add(new PointF(x, y));
    }

    @Override
    public void draw(Canvas canvas) {
        if (points.isEmpty()) {
            return;
        }
        float stampSize = Math.max(4f, size * canvas.getWidth());
        int count = 0;
        PointF prev = points.get(0);
        stamp(canvas, prev.x, prev.y, stampSize, count++);
        float carry = 0;
        for (int i = 1; i < points.size(); i++) {
            PointF p = points.get(i);
            float dx = p.x - prev.x;
            float dy = p.y - prev.y;
            float d = (float) Math.sqrt(dx * dx + dy * dy);
            float pos = stampSize - carry;
            while (pos <= d) {
                stamp(canvas, prev.x + dx * pos / d, prev.y + dy * pos / d, stampSize, count++);
                pos += stampSize;
            }
            carry = d - (pos - stampSize);
            prev = p;
        }
        stamped(count);
    }

    /** Draws stamp number {@code index} of this stroke centred on (x, y). */
    protected abstract void stamp(Canvas canvas, float x, float y, float stampSize, int index);

    /** Called after a full draw with the number of stamps drawn. */
    protected void stamped(int count) {
    }
}
