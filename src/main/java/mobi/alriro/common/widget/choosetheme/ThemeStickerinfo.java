package mobi.alriro.common.widget.choosetheme;

/**
 * One sticker of a theme (Gson, from the theme's stickerinfo JSON): image path, size and position
 * on the 360 reference, rotation in degrees.
 */
public class ThemeStickerinfo {
    private String path;
    private int w;
    private int h;
    private int left;
    private int top;
    private int roate;

    public String getPath() {
        return path;
    }

    public int getW() {
        return w;
    }

    public int getH() {
        return h;
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getRoate() {
        return roate;
    }
}
