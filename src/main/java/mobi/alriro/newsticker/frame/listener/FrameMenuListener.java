package mobi.alriro.newsticker.frame.listener;

/**
 * Callback from the frame menu for item picks, refresh requests and visibility changes.
 */
public interface FrameMenuListener {

    void onItemClick(int position, int subPosition);
    void onRefresh();

    void onVisibilityChanged(boolean show);

}
