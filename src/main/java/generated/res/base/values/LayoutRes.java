/*
 * Mirrors one layout id of R under its R name.
 */
package generated.res.base.values;

import renrenex.collagemaker.photoeditor.R;

public final class LayoutRes {
    public static final int v = R.layout.v;
}
