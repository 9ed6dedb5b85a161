/*
 * Holds one fixed int constant named as a drawable id, set in a static initializer.
 */
package mobi.alriro.module_collage;

public final class CollageDrawableIds {
    public static final int drawableId;

    static {
        drawableId = 2131231410;
    }
}
