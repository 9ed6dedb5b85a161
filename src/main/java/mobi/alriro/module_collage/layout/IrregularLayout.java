package mobi.alriro.module_collage.layout;

import android.content.Context;
import android.graphics.Path;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

/**
 * A cell clipped to a polygon given in fractions of the cell (0..1 on each axis). The draw path is
 * that polygon at the cell's current size, one Path object kept for the cell's lifetime.
 */
public class IrregularLayout extends LayoutImageView implements Refreshable {
    private final List<PointF> shape;
    private final Path drawPath = new Path();
    private float layoutRound;

    public IrregularLayout(Context context, List<PointF> shape) {
        super(context);
        this.shape = shape;
    }

    public void setLayoutRound(float round) {
        layoutRound = round;
        finishRefresh();
    }

    public Path getDrawPath() {
        return drawPath;
    }

    @Override
    public void prepareRefresh() {
        drawPath.reset();
    }

    @Override
    public void finishRefresh() {
        if (getShowRect() == null) {
            return;
        }
        float w = getShowRect().width();
        float h = getShowRect().height();
        List<PointF> pts = new ArrayList<>();
        for (PointF p : shape) {
            pts.add(new PointF(p.x * w, p.y * h));
        }
        PathImageLayout.polygon(drawPath, pts, layoutRound);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        finishRefresh();
    }
}
