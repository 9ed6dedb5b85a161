package midatix.github.com.base_libs.sticker;

/**
 * Transform panel of a sticker canvas: whether its controls are shown, plus the settings a host
 * may change without knowing the concrete panel.
 */
public class StickerPanel {
    public boolean visible = false;

    public void setShowControls(boolean show) {
        visible = show;
    }

    public void setDeleteVisible(boolean show) {
    }

    public void setLimitToBounds(boolean limit) {
    }
}
