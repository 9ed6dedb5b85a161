/*
 * Checks the current drawable before each draw. Only a BitmapDrawable whose bitmap is recycled
 * suppresses drawing. Other drawable types and a null bitmap take the normal path, since drawing a
 * recycled bitmap on a Canvas throws.
 */
package midatix.github.com.base_libs.view.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that skips drawing when its bitmap has already been recycled, instead of throwing.
 */
public class IgnoreRecycleImageView extends ImageView {

    public IgnoreRecycleImageView(Context context) {
        super(context);
    }

    public IgnoreRecycleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IgnoreRecycleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable d = getDrawable();
        if (d instanceof BitmapDrawable) {
            Bitmap b = ((BitmapDrawable) d).getBitmap();
            // Returning early leaves the view blank for this frame. It draws normally again once a
            // live bitmap is set.
            if (b != null && b.isRecycled()) return;
        }
        super.onDraw(canvas);
    }
}
