/*
 * Holds two fixed int constants named as layout ids, set once in a static initializer.
 */
package mobi.alriro.module_collage;

public final class CollageLayoutIds {
    public static final int firstLayoutId;
    public static final int secondLayoutId;

    static {
        firstLayoutId = 2131493241;
        secondLayoutId = 2131493289;
    }
}
