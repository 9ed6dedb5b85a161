package photo.edit.brush.path;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

/** Stroke of no brush (the eraser tab selects none): clears the pixels under it. */
public class EmptyBrush extends PathBrush {

    public EmptyBrush() {
        super(null);
    }

    @Override
    protected void shade(Paint paint, Canvas canvas) {
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }
}
