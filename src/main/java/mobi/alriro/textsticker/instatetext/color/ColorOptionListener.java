package mobi.alriro.textsticker.instatetext.color;

/**
 * Asks the host for a custom colour; source 2 = text colour, 3 = fill, 4 = outline.
 */
public interface ColorOptionListener {
    void onChooseColor(int source);
}
