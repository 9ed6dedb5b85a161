/*
 * Records a brush stroke as a list of BrushParticle points on the host BrushView and redraws every
 * one on each draw. touchDown starts the list and touchMove appends without conditions. extend
 * appends only once the pointer is far enough from the last particle, with the gap set by the
 * view's brush size, its dense mode and this stroke's width.
 */
package brush.path;

import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.brushcanvas.view.BrushParticle;

public class BrushStroke extends BrushBase {

    private List<BrushParticle> points = new ArrayList<BrushParticle>();

    private float strokeWidth;
    private BrushView view;

    public BrushStroke(BrushHost host, float strokeWidth) {
        super(host);
        // The host must be a BrushView, or this cast throws ClassCastException.
        this.view = (BrushView) host;
        // maps a 0-100 value onto a 0.2-3.8 scale
        this.strokeWidth = ((strokeWidth / 100f) * 3.6f) + 0.2f;
    }

    @Override
    public void touchDown(float x, float y) {
        points.add(new BrushParticle(x, y, strokeWidth, view));
    }

    @Override
    public void touchMove(float x, float y) {
        points.add(new BrushParticle(x, y, strokeWidth, view));
    }

    @Override
    public void draw(Canvas canvas) {
        for (BrushParticle p : points) {
            // Every particle is redrawn on each call, in the order it was added.
            view.drawBrush(canvas, p.x, p.y, p.resId, p.offset, p.angle, 0, p.scale);
        }
    }

    @Override
    public boolean extend(float ex, float ey, float factor) {

        boolean sucess = false;
        // a new particle is only added once the pointer is far enough from the last one
        float dangerDistance;
        // Dense mode spaces particles at a quarter of the normal gap.
        if (view.denseMode) {
            dangerDistance = 0.2f * view.getBrushSize() * strokeWidth;
        } else {
            dangerDistance = 0.8f * view.getBrushSize() * strokeWidth;
        }

        float p1x = ex;
        float p1y = ey;
        int size = points.size();
        // Needs at least one particle, so touchDown must run before extend.
        BrushParticle p = points.get(size - 1);
        float dx = p1x - p.x;
        float dy = p1y - p.y;
        // Squared distances are compared to avoid a square root. For example, with brush size 10,
        // width 2.0 and normal mode the gap is 16, so a move of (10, 12) gives 244 < 256 and adds
        // nothing, while (12, 12) gives 288 and adds a particle.
        float d = dx * dx + dy * dy;

        if (d > dangerDistance * dangerDistance) {
            touchMove(ex, ey);
            sucess = true;
        }
        return sucess;
    }

}
