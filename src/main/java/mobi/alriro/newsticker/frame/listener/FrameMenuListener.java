package mobi.alriro.newsticker.frame.listener;

/**
 * Callback from the frame menu for item picks, selection changes and Pro lock changes.
 */
public interface FrameMenuListener {

    void onItemClick(int position, int subPosition);
    void onSelectionChanged();

    void onLockChanged(boolean show);

}
