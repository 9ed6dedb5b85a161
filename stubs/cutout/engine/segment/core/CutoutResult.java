// Stand-in for the result of an on-device subject-segmentation engine, under the second name the
// cutout screen uses; the same result as segment.ai.cut.core.CutResult.
package cutout.engine.segment.core;

import android.graphics.Bitmap;

import segment.ai.cut.core.CutResult;

public class CutoutResult extends CutResult {
    CutoutResult(Bitmap source, Bitmap foreground) {
        super(source, foreground);
    }
}
