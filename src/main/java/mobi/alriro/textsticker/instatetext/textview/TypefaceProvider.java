package mobi.alriro.textsticker.instatetext.textview;

import android.graphics.Typeface;

import java.util.List;

/**
 * Shared typeface list, filled by FontManager.refreshTypefaces(): entry i is the typeface of
 * FontManager.getFont(i).
 */
public class TypefaceProvider {
    private static List<Typeface> tfList;

    public static List<Typeface> getTfList() {
        return tfList;
    }

    public static void setTfList(List<Typeface> list) {
        tfList = list;
    }
}
