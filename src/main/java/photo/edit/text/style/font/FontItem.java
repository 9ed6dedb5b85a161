package photo.edit.text.style.font;

import android.content.Context;
import android.graphics.Typeface;

import java.io.File;

import app.resource.ResourceItem;

/**
 * A font entry: a path under assets ("text_fonts/...") or an absolute file path.
 */
public class FontItem extends ResourceItem {
    private String fontPath;

    public void setFontPath(String fontPath) {
        this.fontPath = fontPath;
    }

    public String getFontPath() {
        return fontPath;
    }

    public String getFontName() {
        return getName();
    }

    /**
     * A file or asset that cannot be read as a font yields the default typeface.
     */
    public Typeface getTypeface(Context context) {
        try {
            if (fontPath.startsWith("/")) {
                return Typeface.createFromFile(new File(fontPath));
            }
            return Typeface.createFromAsset(context.getAssets(), fontPath);
        } catch (RuntimeException e) {
            return Typeface.DEFAULT;
        }
    }
}
