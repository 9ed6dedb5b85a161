package midatix.github.com.base_libs.view.image;

import android.content.Context;

/**
 * The gallery image cell under the name the gradient and texture adapters use.
 */
public class StickerTextView extends CustomImageView {
    public StickerTextView(Context context) {
        super(context);
    }
}
