package app.background;

import android.graphics.Bitmap;

/** Told of a background pick: how often the same item was tapped in a row, and what was picked. */
public interface BackgroundClickListener {
    void onCountChanged(int count);

    void onColorPicked(String name, Bitmap bitmap, int color);
}
