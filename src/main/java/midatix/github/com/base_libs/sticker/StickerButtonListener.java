package midatix.github.com.base_libs.sticker;

/** Tells the host whether redo and undo are possible for the selected sticker. */
public interface StickerButtonListener {
    void onButtonsChanged(boolean canRedo, boolean canUndo);
}
