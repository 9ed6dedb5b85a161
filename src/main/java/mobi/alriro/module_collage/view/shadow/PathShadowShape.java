package mobi.alriro.module_collage.view.shadow;

import android.graphics.Canvas;
import android.graphics.Path;

/** Shadow of a path given in the coordinates of the bounds' top-left corner. */
public class PathShadowShape extends ShadowShape {
    private Path path;

    public void setPath(Path path) {
        this.path = path;
    }

    @Override
    public void draw(Canvas canvas) {
        if (path == null) {
            return;
        }
        canvas.save();
        canvas.translate(bounds.left, bounds.top);
        canvas.drawPath(path, paint);
        canvas.restore();
    }
}
