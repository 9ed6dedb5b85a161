/*
 * Shows a bitmap in a child ImageView that fills the frame, after running it through the current
 * filter with GPUImage.applyFilter. Every setImage and setFilter call filters again at once, on
 * the calling thread. An image larger than the preview size is replaced first by a scaled copy, so
 * later renders work on the smaller bitmap.
 */
package mobi.alriro.module_gpuimage.lib.filter.gpu;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import mobi.alriro.module_gpuimage.lib.filter.gpu.core.GPUImage;
import mobi.alriro.module_gpuimage.lib.filter.gpu.father.GPUImageFilter;

/** Shows the image with the filter applied; requestRender recomputes it after a filter change. */
public class GPUImageView extends FrameLayout {
    /** Longest side of the preview; larger images are scaled down before filtering. */
    private static final int PREVIEW_SIZE = 1024;
    private final ImageView imageView;
    private Bitmap image;
    private GPUImageFilter filter;

    public GPUImageView(Context context) {
        this(context, null);
    }

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Releases a filter that a view no longer shows. */
    public static void destroyFilter(GPUImageFilter filter) {
        if (filter != null) filter.destroy();
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
        // A 4000x3000 bitmap gives s = 0.256 and a 1024x768 copy. The floor of 1 keeps a very thin
        // image, such as 3000x2, from getting a height of zero.
        if (bitmap != null && Math.max(bitmap.getWidth(), bitmap.getHeight()) > PREVIEW_SIZE) {
            float s = PREVIEW_SIZE / (float) Math.max(bitmap.getWidth(), bitmap.getHeight());
            image = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * s)),
                    Math.max(1, (int) (bitmap.getHeight() * s)), true);
        }
        requestRender();
    }

    public void setFilter(GPUImageFilter filter) {
        // The previous filter is not released here; destroyFilter does that.
        this.filter = filter;
        requestRender();
    }

    public GPUImageFilter getFilter() {
        return filter;
    }

    public void requestRender() {
        // A null image clears the view without filtering.
        imageView.setImageBitmap(image == null ? null : GPUImage.applyFilter(image, filter));
    }
}
