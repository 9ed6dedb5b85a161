/*
 * Holds view resource ids for a size item's image and name and for a tool item's container, icon,
 * name and badge.
 */
package app.core.collage;

import renrenex.collagemaker.photoeditor.R;

/** Resource ids (id) used by the collage editor. */
public final class ViewIds {
    public static final int sizeImage = R.id.sizeImage;
    public static final int sizeName = R.id.sizeName;
    public static final int toolBadge = R.id.toolBadge;
    public static final int toolContainer = R.id.toolContainer;
    public static final int toolIcon = R.id.toolIcon;
    public static final int toolName = R.id.toolName;
}
