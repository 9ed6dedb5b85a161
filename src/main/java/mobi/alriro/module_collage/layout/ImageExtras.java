package mobi.alriro.module_collage.layout;

/** Per-cell settings from the template: mirror flags and a 1-based preset photo index (0 = none). */
public class ImageExtras {
    private final boolean mirrorH;
    private final boolean mirrorV;
    private final int selectedIndex;

    public ImageExtras(boolean mirrorH, boolean mirrorV, int selectedIndex) {
        this.mirrorH = mirrorH;
        this.mirrorV = mirrorV;
        this.selectedIndex = selectedIndex;
    }

    public boolean isMirrorH() {
        return mirrorH;
    }

    public boolean isMirrorV() {
        return mirrorV;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }
}
