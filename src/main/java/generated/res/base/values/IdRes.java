/*
 * Mirrors ten id constants of R under the same names, so code in this package uses them without
 * importing R.
 */
package generated.res.base.values;

import renrenex.collagemaker.photoeditor.R;

public final class IdRes {
    public static final int F0 = R.id.F0;
    public static final int G0 = R.id.G0;
    public static final int H0 = R.id.H0;
    public static final int I0 = R.id.I0;
    public static final int J0 = R.id.J0;
    public static final int h0 = R.id.h0;
    public static final int m0 = R.id.m0;
    public static final int n0 = R.id.n0;
    public static final int o0 = R.id.o0;
    public static final int p0 = R.id.p0;
}
