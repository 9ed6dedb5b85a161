package brush.path;

import android.graphics.Canvas;
import android.graphics.Paint;

import photo.edit.brush.path.PagerHost;
import photo.edit.brush.path.PathBrush;

/** Highlighter stroke: the host's colour at half opacity with flat ends. */
public class Pager extends PathBrush {

    public Pager(BrushHost host) {
        super(host);
    }

    @Override
    protected void shade(Paint paint, Canvas canvas) {
        paint.setColor(((PagerHost) host).getColor());
        paint.setAlpha(0x80);
        paint.setStrokeCap(Paint.Cap.SQUARE);
    }
}
