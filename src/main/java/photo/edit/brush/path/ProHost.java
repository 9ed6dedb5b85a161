package photo.edit.brush.path;

import brush.path.BrushHost;

/** Rainbow brush that may need a purchase. */
public interface ProHost extends BrushHost {
    boolean isPro();
}
