package mobi.alriro.module_collage.model.item;

import android.graphics.Bitmap;
import android.graphics.Rect;

/** The photo behind a collage cell, with the edits made to it. */
public interface CollageItem {
    int getSize();

    boolean isMirrorH();

    boolean isMirrorW();

    Rect getCropRect();

    int getRotateNum();

    void setBitmap(Bitmap bitmap);

    int getOrder();
}
