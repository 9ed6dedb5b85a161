/*
 * Mutable holder for the collage background: a type code plus the data each type needs (colour
 * item, bitmaps, pattern layout, colour and size, blur source and strength). Several setters are
 * aliases that write the same field, so any of them may be used. Each call to one of the two
 * drawable getters builds a fresh Drawable from the stored colour or image, and release drops the
 * large references.
 */
package collage.editor.res.bean;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import app.resource.BannerItem;
import midatix.github.com.base_libs.bean.PatternChangeBean;

/**
 * Background state of the collage. Type: 0 default colour, 1 colour, 2 pattern, 3 image,
 * 4 blurred photo, 5 last colour, 6 original photo.
 */
public class BackgroundBean {
    private int type;
    private BannerItem colorBean;
    private Bitmap backgroundBitmap;
    private Bitmap patternBitmap;
    private int patternLayout;
    private int patternColor;
    private PatternChangeBean patternBean;
    private int patternWidth;
    private int patternHeight;
    private Uri blurUri;
    private int blurProgress;

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    /**
     * getType and getBgType, and setType, setBgType and setBackgroundType, all share the one type
     * field.
     */
    public int getBgType() { return type; }
    public void setBgType(int type) { this.type = type; }
    public void setBackgroundType(int type) { this.type = type; }

    public void setColorBean(BannerItem item) { this.colorBean = item; }
    public void setBg(BannerItem item) { this.colorBean = item; }
    public void setBackgroundBitmap(Bitmap bitmap) { this.backgroundBitmap = bitmap; }

    public void setPatternBitmap(Bitmap bitmap) { this.patternBitmap = bitmap; }
    public void setBitmap(Bitmap bitmap) { this.patternBitmap = bitmap; }
    public void setPatternLayout(int layout) { this.patternLayout = layout; }
    public void setLayout(int layout) { this.patternLayout = layout; }
    public void setPatternColor(int color) { this.patternColor = color; }
    public void setColor(int color) { this.patternColor = color; }
    public void setPatternBean(PatternChangeBean bean) { this.patternBean = bean; }
    public void setPatternWidth(int width) { this.patternWidth = width; }
    public void setPatternHeight(int height) { this.patternHeight = height; }
    public int getPatternWidth() { return patternWidth; }
    public int getPatternHeight() { return patternHeight; }
    public Bitmap getPatternBitmap() { return patternBitmap; }
    public PatternChangeBean getPatternScale() { return patternBean; }

    public void setImageUri(Uri uri) { this.blurUri = uri; }
    public Uri getBlurUri() { return blurUri; }
    public void setProgress(int progress) { this.blurProgress = progress; }
    public int getBlurProgress() { return blurProgress; }

    public Drawable getColorDrawable() {
        if (colorBean == null || colorBean.getColorValue() == null) {
            return null;
        }
        // Color.parseColor accepts strings such as "#FF0000"; a value it cannot parse throws
        // IllegalArgumentException.
        return new ColorDrawable(Color.parseColor(colorBean.getColorValue()));
    }

    public Drawable getImageDrawable() {
        // Returns null until a background bitmap is set, and again after release.
        return backgroundBitmap == null ? null : new BitmapDrawable(null, backgroundBitmap);
    }

    public void release() {
        // Only the references are cleared. The type, pattern layout, colour, size, pattern bean
        // and blur progress keep their values, so getType still reports the old kind while both
        // drawable getters return null.
        backgroundBitmap = null;
        patternBitmap = null;
        colorBean = null;
        blurUri = null;
    }
}
