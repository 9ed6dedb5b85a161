package shared.base.lib.core.image;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Shows a looping loading image: sets the drawable, starts it when it is animated, and after one
 * cycle calls onDone and then onAgain (the caller reloads while its view is still visible).
 */
public class ImageLoader {
    private static final long CYCLE_MS = 1000;

    public static void loadImage(int resId, final ImageView imageView, final Runnable onDone, final Runnable onAgain) {
        if (imageView == null) {
            return;
        }
        imageView.setImageResource(resId);
        Drawable drawable = imageView.getDrawable();
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).start();
        }
        imageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (onDone != null) {
                    onDone.run();
                }
                if (onAgain != null) {
                    onAgain.run();
                }
            }
        }, CYCLE_MS);
    }
}
