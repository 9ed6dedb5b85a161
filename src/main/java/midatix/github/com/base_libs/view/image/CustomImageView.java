package midatix.github.com.base_libs.view.image;

import android.content.Context;
import android.widget.ImageView;

/**
 * Plain image cell for the swatch galleries.
 */
public class CustomImageView extends ImageView {
    public CustomImageView(Context context) {
        super(context);
    }
}
