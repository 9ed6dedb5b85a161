package app.collage.pattern;

/** Selected background page and item of the background panel, kept across openings. */
public class BackgroundState {
    public static final int[] values = new int[2];
}
