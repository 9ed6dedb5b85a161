/*
 * Re-exports seven view ids of the app's R class under the common package, covering the loading
 * view, two recyclers, title, back controls and root layout.
 */
package collage.lib.common;

import renrenex.collagemaker.photoeditor.R;

public final class ViewIds {
    public static final int loadingView = R.id.loadingView;
    public static final int labelRecycler = R.id.labelRecycler;
    public static final int titleText = R.id.titleText;
    public static final int backImage = R.id.backImage;
    public static final int backButton = R.id.backButton;
    public static final int themeRecycler = R.id.themeRecycler;
    public static final int rootLayout = R.id.rootLayout;
}
