/*
 * Receives frame navigation events: cancel, close, back, and item picks by position pair.
 */
package mobi.alriro.newsticker.frame.listener;

public interface FrameNavListener {

    void cancel();
    void close();
    void back(int position, int subPosition);
    void onItemClick(int position, int subPosition);


}
