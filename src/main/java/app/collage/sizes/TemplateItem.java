package app.collage.sizes;

/**
 * One output ratio of the ratio bar, width:height in paper units (7:10 is A4, 5:7 is A5, 0:0 the
 * free or original ratio, -1:-1 the photo's own ratio).
 */
public class TemplateItem {
    private final int paperWidth;
    private final int paperHeight;
    private final int thumbRes;
    private final int selectedThumbRes;

    public TemplateItem(int paperWidth, int paperHeight, int thumbRes, int selectedThumbRes) {
        this.paperWidth = paperWidth;
        this.paperHeight = paperHeight;
        this.thumbRes = thumbRes;
        this.selectedThumbRes = selectedThumbRes;
    }

    public int getPaperWidth() {
        return paperWidth;
    }

    public int getPaperHeight() {
        return paperHeight;
    }

    public float getRatioWidth() {
        return paperWidth;
    }

    public float getRatioHeight() {
        return paperHeight;
    }

    /** Thumbnail width in dp: the longer side is 40, special entries are square. */
    public float getWidthDp() {
        if (paperWidth <= 0 || paperHeight <= 0) return 40f;
        return paperWidth >= paperHeight ? 40f : 40f * paperWidth / paperHeight;
    }

    public float getHeightDp() {
        if (paperWidth <= 0 || paperHeight <= 0) return 40f;
        return paperHeight >= paperWidth ? 40f : 40f * paperHeight / paperWidth;
    }

    public Integer getThumbUrl() {
        return thumbRes;
    }

    public Integer getSelectedThumbUrl() {
        return selectedThumbRes;
    }
}
