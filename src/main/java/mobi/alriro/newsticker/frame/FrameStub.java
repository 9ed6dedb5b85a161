/*
 * Holds one method, isAvailable, whose call always throws NullPointerException.
 */
package mobi.alriro.newsticker.frame;

public class FrameStub {

    public boolean isAvailable() {
        throw null;
    }
}
