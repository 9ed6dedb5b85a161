/*
 * Gson-mapped record of a font name and a hidden flag; the @SerializedName annotations make the
 * JSON keys mFontName and mIsHidden instead of the Java field names, and only the hidden flag can
 * change after construction.
 */
package mobi.alriro.textsticker.newText.bean;

import com.google.gson.annotations.SerializedName;

public class FontSortBean {
    @SerializedName("mFontName")
    private String fontName;

    @SerializedName("mIsHidden")
    private boolean hidden;

    public FontSortBean(String fontName, boolean hidden) {
        this.fontName = fontName;
        this.hidden = hidden;
    }

    public String getFontName() {
        return fontName;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    @Override
    public String toString() {
        // Prints the JSON key names, not the field names, so log output matches the serialized
        // form.
        return "FontSortBean{" +
                "mFontName='" + fontName + '\'' +
                ", mIsHidden=" + hidden +
                '}';
    }
}
