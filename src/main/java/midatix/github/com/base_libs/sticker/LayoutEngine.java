package midatix.github.com.base_libs.sticker;

import android.graphics.Matrix;

/** The pair of matrices that fits or fills a sticker's image to its view. */
public class LayoutEngine {
    public Matrix scaleMatrix;
    public Matrix translateMatrix;
}
