package app.background;

/** The last item picked on any background page: its index and the page's position. */
public class SelectionState {
    public static int lastIndex = -1;
    public static int lastPosition = -1;
}
