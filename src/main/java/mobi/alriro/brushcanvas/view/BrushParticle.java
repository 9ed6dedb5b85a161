/*
 * Holds one stamped particle of a brush stroke: its position, its scale, a resource id, a random
 * cell of the brush's rows-by-columns grid, and a small random tilt.
 */
package mobi.alriro.brushcanvas.view;

import collage.lib.brush.item.BrushResources;
import brush.path.BrushView;

import java.util.Random;

public class BrushParticle implements Cloneable {
    public float x, y;        //坐标
    public int resId;
    public int offset;
    public int angle;
    public float scale;

    public BrushParticle() {
    }

    public BrushParticle(float x, float y, float scale, BrushView user) {
        this.x = x;
        this.y = y;
        this.resId = BrushResources.getResId();
        Random random = new Random();
        // rows times columns must be positive, or nextInt throws IllegalArgumentException; the
        // offset falls in 0 to rows*columns-1.
        this.offset = random.nextInt(user.getRows() * user.getColumns());
        this.angle = random.nextInt(45);         //角度偏移
        // The angle starts in 0..44 and, half of the time, is moved to 315..359; a draw of 10
        // gives either 10 or 325, which is a tilt within 45 degrees of upright.
        if (random.nextInt(2) == 0) this.angle += 315;
        this.scale = scale;
    }

    @Override
    protected BrushParticle clone() throws CloneNotSupportedException {
        BrushParticle clone = new BrushParticle();
        clone.x = x;
        clone.y = y;
        clone.resId = resId;
        clone.offset = offset;
        clone.angle = angle;
        clone.scale = scale;
        return clone;
    }
}
