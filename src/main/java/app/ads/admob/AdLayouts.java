package app.ads.admob;

import renrenex.collagemaker.photoeditor.R;

/** Layouts of the native ad container and templates. */
public final class AdLayouts {
    public static final int nativeContainer = R.layout.nativecontainer;
    public static final int nativeHome = R.layout.nativehome;
    public static final int nativeShare = R.layout.nativeshare;
    public static final int nativeBanner = R.layout.nativebanner;
}
