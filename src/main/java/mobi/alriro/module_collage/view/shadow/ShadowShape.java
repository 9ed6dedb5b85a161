package mobi.alriro.module_collage.view.shadow;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

/** A filled shape at given bounds that casts a soft shadow (needs a software layer). */
public abstract class ShadowShape {
    protected final RectF bounds = new RectF();
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public void setup(ShadowParams params, int left, int top, int right, int bottom) {
        bounds.set(left, top, right, bottom);
        paint.setColor(Color.WHITE);
        paint.setShadowLayer(params.blur, 0, params.offsetY, params.color);
    }

    public abstract void draw(Canvas canvas);
}
