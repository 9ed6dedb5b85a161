package mobi.alriro.module_collage.layout;

import android.content.Context;
import android.graphics.PointF;

import java.util.List;

/** A shaped cell drawn through an anti-aliased mask (PathMaskRenderer). */
public class ClipCollageItem extends IrregularLayout {
    public ClipCollageItem(Context context, List<PointF> shape) {
        super(context, shape);
    }
}
