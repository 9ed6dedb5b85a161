/*
 * Holds three int constants named as string ids; being set in a static block, they are not
 * compile-time constants, so callers read them at run time.
 */
package mobi.alriro.module_collage;

public final class CollageStringIds {
    public static final int firstStringId;
    public static final int secondStringId;
    public static final int thirdStringId;

    static {
        firstStringId = 2131820747;
        secondStringId = 2131821157;
        thirdStringId = 2131821289;
    }
}
