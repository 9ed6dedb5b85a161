/*
 * Holds two fixed int constants named as dimension ids, set once in a static initializer.
 */
package mobi.alriro.module_collage;

public final class CollageDimenIds {
    public static final int firstDimenId;
    public static final int secondDimenId;

    static {
        firstDimenId = 2131166013;
        secondDimenId = 2131166031;
    }
}
