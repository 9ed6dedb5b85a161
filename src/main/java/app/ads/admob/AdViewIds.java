package app.ads.admob;

import renrenex.collagemaker.photoeditor.R;

/** View ids of the native ad container and templates. */
public final class AdViewIds {
    public static final int adContainer = R.id.adContainer;
    public static final int adMedia = R.id.adMedia;
    public static final int adHeadline = R.id.adHeadline;
    public static final int adBody = R.id.adBody;
    public static final int adCallToAction = R.id.adCallToAction;
    public static final int adIcon = R.id.adIcon;
}
