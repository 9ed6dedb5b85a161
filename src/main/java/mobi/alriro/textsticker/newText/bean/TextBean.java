/*
 * Mutable public-field holder for one text option, filled by one of three constructors: plain text
 * with an enabled flag, a color or gradient set, or a bitmap with a shadow flag and its path. Each
 * constructor sets only its own fields, and the rest keep Java defaults (null, false or 0), so
 * readers must check which kind of entry they hold before using a field.
 */
package mobi.alriro.textsticker.newText.bean;

import android.graphics.Bitmap;
import android.graphics.LinearGradient;

public class TextBean {

    public String text;
    public boolean span;

    public LinearGradient gradient;

    public String[] colorResources;
    public boolean hasShadow;

    public Bitmap bitmap;
    public String bitmapPath;
    public boolean round;
    public boolean enabled;
    public int gradientState;

    public TextBean(String text, boolean enabled) {
        this.text = text;
        this.enabled = enabled;
    }

    public TextBean(boolean enabled, boolean round, boolean span, String[] colorResources, int gradientState) {
        this.enabled = enabled;
        this.round = round;
        this.colorResources = colorResources;
        this.span = span;
        this.gradientState = gradientState;
    }

    public TextBean(boolean enabled, Bitmap bitmap, boolean hasShadow, String bitmapPath) {
        this.enabled = enabled;
        this.bitmap = bitmap;
        this.hasShadow = hasShadow;
        this.bitmapPath = bitmapPath;
    }
}
