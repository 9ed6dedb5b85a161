/*
 * Public-field holder of a Typeface, a name and a selected flag; getName returns the same public
 * name field.
 */
package mobi.alriro.textsticker.newText.bean;

import android.graphics.Typeface;

public class FontItem {
    public String name;
    public Typeface typeface;
    public boolean selected;

    public FontItem(Typeface typeface, String name, boolean selected) {
        this.typeface = typeface;
        this.name = name;
        this.selected = selected;
    }

    public String getName() {
        return name;
    }
}
