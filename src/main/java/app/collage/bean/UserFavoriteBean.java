/*
 * Holds one favourite layout's background choice, display size limits, ratio and scale; any field
 * never set keeps Java's default of zero.
 */
package app.collage.bean;

/** The user's favourite layout (background and ratio), stored as JSON in the "user_favorite" prefs. */
public class UserFavoriteBean {
    private int bgColorIndex;
    private int bgType;
    private int bgValue;
    private int maxShowWidth;
    private int maxShowHeight;
    private float ratio;
    private float scaleW;
    private float scaleH;
    private int scalePos;

    public int getBgColorIndex() { return bgColorIndex; }
    public void setBgColorIndex(int bgColorIndex) { this.bgColorIndex = bgColorIndex; }
    public void setBgType(int bgType) { this.bgType = bgType; }
    public void setBgValue(int bgValue) { this.bgValue = bgValue; }
    /**
     * The maximum shown width and height are stored apart from ratio and are not checked against
     * it.
     */
    public int getMaxShowWidth() { return maxShowWidth; }
    public void setMaxShowWidth(int maxShowWidth) { this.maxShowWidth = maxShowWidth; }
    public int getMaxShowHeight() { return maxShowHeight; }
    public void setMaxShowHeight(int maxShowHeight) { this.maxShowHeight = maxShowHeight; }
    public void setRatio(float ratio) { this.ratio = ratio; }
    public float getScaleW() { return scaleW; }
    public float getScaleH() { return scaleH; }
    public int getScalePos() { return scalePos; }
    /**
     * The only setter for scaleW, scaleH and scalePos, so the three always change together.
     */
    public void setScale(float scaleW, float scaleH, int scalePos) { this.scaleW = scaleW; this.scaleH = scaleH; this.scalePos = scalePos; }
}
