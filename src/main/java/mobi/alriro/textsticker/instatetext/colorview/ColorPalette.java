/*
 * Holds fixed tables of hex colour strings and two-colour gradients, each entry parsed or returned
 * when asked for by position.
 */
package mobi.alriro.textsticker.instatetext.colorview;

import android.graphics.Color;

/**
 * The fixed colour and gradient palette of the text colour pickers. Stored colour indices below
 * colorCount are plain colours; colorCount + i stands for gradient i.
 */
public class ColorPalette {
    /**
     * Forty entries, so colorCount is 40 and a stored index of 43 stands for gradient 3.
     */
    private static final String[] COLORS = {
            "#ffffff", "#000000", "#9e9e9e", "#607d8b", "#795548", "#f44336", "#e91e63", "#ff4081",
            "#9c27b0", "#673ab7", "#3f51b5", "#2196f3", "#03a9f4", "#00bcd4", "#009688", "#4caf50",
            "#8bc34a", "#cddc39", "#ffeb3b", "#ffc107", "#ff9800", "#ff5722", "#b71c1c", "#880e4f",
            "#4a148c", "#1a237e", "#0d47a1", "#006064", "#1b5e20", "#f57f17", "#e65100", "#3e2723",
            "#ffcdd2", "#f8bbd0", "#e1bee7", "#c5cae9", "#bbdefb", "#b2ebf2", "#c8e6c9", "#fff9c4"};

    /**
     * Twenty-four gradients, each a pair of hex strings with the start colour first.
     */
    private static final String[][] GRADIENTS = {
            {"#ff5f6d", "#ffc371"}, {"#2193b0", "#6dd5ed"}, {"#cc2b5e", "#753a88"}, {"#ee9ca7", "#ffdde1"},
            {"#42275a", "#734b6d"}, {"#de6262", "#ffb88c"}, {"#06beb6", "#48b1bf"}, {"#eb3349", "#f45c43"},
            {"#dd5e89", "#f7bb97"}, {"#56ab2f", "#a8e063"}, {"#614385", "#516395"}, {"#eecda3", "#ef629f"},
            {"#02aab0", "#00cdac"}, {"#da22ff", "#9733ee"}, {"#348f50", "#56b4d3"}, {"#3ca55c", "#b5ac49"},
            {"#cc95c0", "#dbd4b4"}, {"#003973", "#e5e5be"}, {"#e55d87", "#5fc3e4"}, {"#403b4a", "#e7e9bb"},
            {"#f09819", "#edde5d"}, {"#ff512f", "#dd2476"}, {"#1d976c", "#93f9b9"}, {"#4776e6", "#8e54e9"}};

    public static int colorCount = COLORS.length;
    public static int gradientCount = GRADIENTS.length;

    /**
     * Throws for an index outside 0..colorCount-1; callers must subtract nothing here, since
     * colour indices are used as they are.
     */
    public static int getColor(int index) {
        return Color.parseColor(COLORS[index]);
    }

    /**
     * Returns the shared pair itself, so callers must not write into it or the palette changes for
     * everyone.
     */
    public static String[] getGradientColors(int index) {
        return GRADIENTS[index];
    }
}
