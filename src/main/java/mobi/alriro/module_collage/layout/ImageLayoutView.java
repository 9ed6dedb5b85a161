package mobi.alriro.module_collage.layout;

import android.content.Context;

/** Floating copy of a cell that follows the finger during a drag-swap. */
public class ImageLayoutView extends LayoutImageView {
    public float layoutWidth;
    public float layoutHeight;
    private LayoutImageView imageLayout;

    public ImageLayoutView(Context context) {
        super(context);
    }

    public LayoutImageView getImageLayout() {
        return imageLayout;
    }

    public void setImageLayout(LayoutImageView imageLayout) {
        this.imageLayout = imageLayout;
    }
}
