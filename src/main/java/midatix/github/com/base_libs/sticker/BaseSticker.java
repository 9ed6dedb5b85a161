/*
 * Holds one sticker's bitmap together with its placement state (matrix, position, scale, z-order
 * and flags) and draws it onto a canvas with its own paint. transform and transformAndSave both
 * build a transformed copy of the current bitmap and hand it to setBitmap; transformAndSave also
 * writes that copy to the cache directory first. getWidth and getHeight report fixedWidth and
 * fixedHeight instead of the bitmap size while the sticker is marked rotated, so whoever sets
 * rotated must fill those fields too.
 */
package midatix.github.com.base_libs.sticker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.bean.history.HistoryTextStickeBean;
import app.resource.ResourceItem;
import midatix.github.com.base_libs.Utils.BitmapCache;

public class BaseSticker {
    public String fileName = null;
    public int fixedHeight;
    public HistoryTextStickeBean historyBean;
    protected int alpha;
    protected Bitmap bitmap;
    protected Paint paint;
    public int fixedWidth;

    protected int layerId;
    protected int zOrder;
    public float posX;
    public float posY;
    public float scaleX;
    public float scaleY;
    public String label;
    public int layer;
    public Matrix matrix;
    protected boolean rotated;
    private boolean locked;
    public ResourceItem.IconSource effect;
    public float scale;
    public boolean editable;
    private boolean moved;
    public String tag;
    public boolean selected;
    public boolean useRealSize;
    public boolean disableMotion;
    /** Set on text stickers restored from history; cleared once their text goes to be edited. */
    public boolean visible;
    /** Its look changed and the panel must re-measure it. */
    public boolean dirty;
    private int offsetX;
    private int offsetY;

    /**
     * layerId and zOrder both start at the given id, alpha 255 is fully opaque, and scale stays
     * 2.0 until setBitmap recomputes it.
     */
    public BaseSticker(int stickerID) {
        this.matrix = new Matrix();
        this.alpha = 255;
        this.paint = new Paint();
        this.rotated = false;
        this.locked = false;
        this.scale = 2.0f;
        this.selected = false;
        this.useRealSize = false;
        this.editable = false;
        this.tag = "default";
        this.moved = false;
        this.paint.setDither(true);
        this.paint.setFilterBitmap(true);
        this.paint.setAntiAlias(true);
        this.layerId = stickerID;
        this.zOrder = stickerID;
    }

    public void setPosX(float posX) {
        this.posX = posX;
    }

    public void setPosY(float posY) {
        this.posY = posY;
    }

    /**
     * The copy is made with filtering on and then passes through setBitmap, so scale and paint
     * change as described there; with no bitmap this does nothing.
     */
    public void transform(Matrix m) {
        if (this.bitmap != null) {
            int width = this.bitmap.getWidth();
            int height = this.bitmap.getHeight();
            setBitmap(Bitmap.createBitmap(this.bitmap, 0, 0, width, height, m, true));
        }
    }

    public void transformAndSave(Matrix m) {
        if (this.bitmap != null) {
            int width = this.bitmap.getWidth();
            int height = this.bitmap.getHeight();
            Bitmap transformed = Bitmap.createBitmap(this.bitmap, 0, 0, width, height, m, true);
            // The format is PNG only when fileName contains ".png", otherwise JPEG at
            // AppUtils.jpegQuality; fileName must be set before this call, because contains on a
            // null name throws.
            BitmapCache.saveBitmap(AppUtils.cachePath + "/" + this.fileName, transformed, this.fileName.contains(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, AppUtils.jpegQuality);
            setBitmap(transformed);
        }
    }

    public void draw(Canvas canvas) {
        // A recycled bitmap is skipped here because drawing one makes the canvas throw.
        if (this.bitmap != null && !this.bitmap.isRecycled()) {
            canvas.drawBitmap(this.bitmap, this.matrix, this.paint);
        }
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    public int getOffsetY() {
        return this.offsetY;
    }

    public int getOffsetX() {
        return this.offsetX;
    }

    public String getLabel() {
        return this.label;
    }

    /**
     * For example, an unrotated 200x100 bitmap gives 100, while a rotated one gives fixedHeight
     * whatever its bitmap measures.
     */
    public int getHeight() {
        int h = this.bitmap != null ? this.bitmap.getHeight() : 0;
        return this.rotated ? this.fixedHeight : h;
    }

    public boolean isLocked() {
        return this.locked;
    }

    public ResourceItem.IconSource getEffect() {
        return this.effect;
    }

    public int getZOrder() {
        return this.zOrder;
    }

    public int getLayerId() {
        return this.layerId;
    }

    public Matrix getMatrix() {
        return this.matrix;
    }

    /**
     * With no bitmap and no rotation this returns 0.
     */
    public int getWidth() {
        int w = this.bitmap != null ? this.bitmap.getWidth() : 0;
        return this.rotated ? this.fixedWidth : w;
    }

    public boolean isRotated() {
        return this.rotated;
    }

    public boolean isMoved() {
        return this.moved;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }

    /**
     * A null or recycled bitmap is ignored, leaving the old one in place. While locked, only the
     * bitmap is swapped, and scale and paint keep their values.
     */
    public void setBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            if (this.locked) {
                this.bitmap = bitmap;
                return;
            }
            if (this.bitmap != null) {
                this.bitmap = null;
            }
            this.bitmap = bitmap;
            if (bitmap != null) {
                // Scale relative to the larger side of the bitmap
                this.scale = OldSticker.stickerSize / Math.max(bitmap.getWidth(), this.bitmap.getHeight());
                Math.max(this.bitmap.getWidth(), this.bitmap.getHeight());
            }
            // This turns off the antialiasing and filtering set in the constructor, so every draw
            // after a bitmap change is unfiltered.
            this.paint.setAntiAlias(false);
            this.paint.setFilterBitmap(false);
            this.paint.setColor(Color.WHITE);
        }
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * The offsets are reset to 0 whether moved becomes true or false.
     */
    public void setMoved(boolean moved) {
        this.moved = moved;
        this.offsetX = 0;
        this.offsetY = 0;
    }

    /**
     * Nothing changes when both offsets are 0, so a call with zero offsets cannot clear moved; use
     * the one-argument form for that.
     */
    public void setMoved(boolean moved, int offsetX, int offsetY) {
        if (offsetX != 0 || offsetY != 0) {
            this.moved = moved;
            this.offsetX = offsetX;
            this.offsetY = offsetY;
        }
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setEffect(ResourceItem.IconSource effect) {
        this.effect = effect;
    }
}
