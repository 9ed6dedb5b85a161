/*
 * Holds a font's display name, its Typeface and a bold flag, all fixed at construction, plus a
 * selected flag that setSelected can change afterwards.
 */
package mobi.alriro.textsticker.newText.bean;

import android.graphics.Typeface;

public class FontBean {
    private String name;
    private Typeface typeface;
    private boolean bold;
    private boolean selected;

    public FontBean(String name, Typeface typeface, boolean bold, boolean selected) {
        this.name = name;
        this.typeface = typeface;
        this.bold = bold;
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isBold() {
        return bold;
    }

    /**
     * Only the selection state can change after construction; name, typeface and bold have no
     * setters.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
