/*
 * Builds the outline path of a polygon cell from vertices in collage-view coordinates, shifted
 * into the cell's own coordinates by its show rect. The vertex list is held by reference, so
 * scaling it here changes the caller's points too. Every change of scale, rounding or size ends in
 * updatePath, which rebuilds the path through the static polygon helper. polygon and bezierPoints
 * are package-level, so other shaped cells can reuse them with their own points.
 */
package mobi.alriro.module_collage.layout;

import android.content.Context;
import android.graphics.Path;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

/**
 * A polygon cell. The vertices are in collage-view coordinates; the path is the polygon in this
 * cell's own coordinates, with corners rounded by the layout round.
 */
public class PathImageLayout extends LayoutImageView {
    private final List<PointF> vertexPoints;
    private final Path path = new Path();
    private float layoutRound;

    public PathImageLayout(Context context, List<PointF> vertexPoints) {
        super(context);
        this.vertexPoints = vertexPoints;
    }

    /**
     * Scales each vertex x in place by p, then rebuilds the path; for example p = 0.5 moves a
     * vertex at x 300 to 150.
     */
    public void scalePathWidth(float p) {
        for (PointF v : vertexPoints) {
            v.x *= p;
        }
        updatePath();
    }

    public void scalePathHeight(float p) {
        for (PointF v : vertexPoints) {
            v.y *= p;
        }
        updatePath();
    }

    public void setLayoutRound(float round) {
        layoutRound = round;
        resetPath();
        updatePath();
        invalidate();
    }

    public float getLayoutRound() {
        return layoutRound;
    }

    public void resetPath() {
        path.reset();
    }

    public void updatePath() {
        // Without a show rect there is nothing to offset by, so the path keeps its previous
        // contents, which are empty after resetPath.
        if (getShowRect() == null) {
            return;
        }
        List<PointF> local = new ArrayList<>();
        for (PointF v : vertexPoints) {
            local.add(new PointF(v.x - getShowRect().left, v.y - getShowRect().top));
        }
        polygon(path, local, layoutRound);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updatePath();
    }

    public Path getPath() {
        return path;
    }

    public List<PointF> getVertexPointList() {
        return vertexPoints;
    }

    /** Three points per vertex: the start of the rounding, the vertex, the end of the rounding. */
    public List<PointF> getBezierPointList() {
        return bezierPoints(vertexPoints, layoutRound);
    }

    static List<PointF> bezierPoints(List<PointF> pts, float round) {
        List<PointF> out = new ArrayList<>();
        int n = pts.size();
        for (int i = 0; i < n; i++) {
            PointF prev = pts.get((i + n - 1) % n);
            PointF cur = pts.get(i);
            PointF next = pts.get((i + 1) % n);
            float lp = (float) Math.hypot(prev.x - cur.x, prev.y - cur.y);
            float ln = (float) Math.hypot(next.x - cur.x, next.y - cur.y);
            // The rounding length is a fraction of the shorter adjacent edge, capped at half, so
            // the two roundings on one edge never cross: a 100 x 100 square with round 0.2 starts
            // and ends each curve 20 from the corner, and round 0.8 is capped to 0.5, making the
            // curves meet at the edge midpoints.
            float d = Math.min(lp, ln) * Math.min(round, 0.5f);
            // A zero-length edge gives t = 0 instead of dividing by zero, so that rounding point
            // collapses onto the vertex.
            out.add(toward(cur, prev, lp == 0 ? 0 : d / lp));
            out.add(new PointF(cur.x, cur.y));
            out.add(toward(cur, next, ln == 0 ? 0 : d / ln));
        }
        return out;
    }

    private static PointF toward(PointF from, PointF to, float t) {
        return new PointF(from.x + (to.x - from.x) * t, from.y + (to.y - from.y) * t);
    }

    /** Fills path with the polygon, its corners rounded when round is not 0. */
    static void polygon(Path path, List<PointF> pts, float round) {
        path.reset();
        if (pts.isEmpty()) {
            return;
        }
        if (round == 0f) {
            // With no rounding, the first point is reached by moveTo and again by the first
            // lineTo, which adds no visible segment, giving plain straight edges.
            path.moveTo(pts.get(0).x, pts.get(0).y);
            for (PointF p : pts) {
                path.lineTo(p.x, p.y);
            }
        } else {
            List<PointF> b = bezierPoints(pts, round);
            path.moveTo(b.get(0).x, b.get(0).y);
            // Each group of three draws a straight line to where the curve starts, then a
            // quadratic curve with the vertex as control point; close then joins the last curve's
            // end back to the first start.
            for (int i = 0; i < b.size(); i += 3) {
                path.lineTo(b.get(i).x, b.get(i).y);
                path.quadTo(b.get(i + 1).x, b.get(i + 1).y, b.get(i + 2).x, b.get(i + 2).y);
            }
        }
        path.close();
    }
}
