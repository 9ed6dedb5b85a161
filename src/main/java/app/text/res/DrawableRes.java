/*
 * Re-exports ten drawable ids from the app's generated R class into app.text.res: four add_text_
 * icons, shadow_alpha, and five numbered textures.
 */
package app.text.res;

import renrenex.collagemaker.photoeditor.R;

public class DrawableRes {
    public static final int add_text_alpha = R.drawable.add_text_alpha;
    public static final int add_text_angle = R.drawable.add_text_angle;
    public static final int add_text_blur = R.drawable.add_text_blur;
    public static final int add_text_spacing = R.drawable.add_text_spacing;
    public static final int shadow_alpha = R.drawable.shadow_alpha;
    /**
     * texture_1 to texture_5 are separate constants, not an array, so code that needs them by
     * index must list them itself.
     */
    public static final int texture_1 = R.drawable.texture_1;
    public static final int texture_2 = R.drawable.texture_2;
    public static final int texture_3 = R.drawable.texture_3;
    public static final int texture_4 = R.drawable.texture_4;
    public static final int texture_5 = R.drawable.texture_5;
}
