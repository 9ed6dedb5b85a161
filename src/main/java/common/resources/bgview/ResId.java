/*
 * Aliases for view ids of the app's R class, each constant named exactly as its id, to be read
 * here instead of from R.
 */
package common.resources.bgview;

import renrenex.collagemaker.photoeditor.R;

public final class ResId {
    public static final int cancelId = R.id.cancelId;
    public static final int confirmId = R.id.confirmId;
    public static final int containerId = R.id.containerId;
    public static final int dialogTitleId = R.id.dialogTitleId;
    public static final int downloadId = R.id.downloadId;
    public static final int iconId = R.id.iconId;
    public static final int moveId = R.id.moveId;
    public static final int titleId = R.id.titleId;
}
