/*
 * Copies twelve view ids into this package, each field named exactly as the R.id field it reads.
 * Every initializer spells out the full R path because an imported R would be obscured by the
 * field named R here, since Java reads a simple name as a variable before a type.
 */
package sticker.text.res;

public class R_id {
    public static final int P = renrenex.collagemaker.photoeditor.R.id.P;
    public static final int Q = renrenex.collagemaker.photoeditor.R.id.Q;
    public static final int R = renrenex.collagemaker.photoeditor.R.id.R;
    public static final int V1 = renrenex.collagemaker.photoeditor.R.id.V1;
    public static final int W1 = renrenex.collagemaker.photoeditor.R.id.W1;
    public static final int X1 = renrenex.collagemaker.photoeditor.R.id.X1;
    public static final int Y1 = renrenex.collagemaker.photoeditor.R.id.Y1;
    public static final int Z1 = renrenex.collagemaker.photoeditor.R.id.Z1;
    public static final int c = renrenex.collagemaker.photoeditor.R.id.c;
    public static final int d = renrenex.collagemaker.photoeditor.R.id.d;
    public static final int e = renrenex.collagemaker.photoeditor.R.id.e;
    public static final int f = renrenex.collagemaker.photoeditor.R.id.f;
}
