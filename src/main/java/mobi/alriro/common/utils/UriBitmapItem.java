/*
 * Holds one collage image for CollageItem users: its source Uri, a loaded Bitmap and its order,
 * plus edit state such as mirror flags, rotation count, crop path and rect, filter chain and size.
 * Callers change it through setters and toggles. Nothing here derives or checks values; getters
 * return exactly what was last stored.
 */
package mobi.alriro.common.utils;

import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.Rect;
import android.net.Uri;

import midatix.github.com.base_libs.Utils.FilterType;

import app.gpu.filter.FilterChain;
import mobi.alriro.module_collage.model.item.CollageItem;

public class UriBitmapItem implements CollageItem {

    @Override
    public int getSize() {
        return size;
    }

    /**
     * Package-visible and 0 until setSize is called; getSize returns it as stored.
     */
    int size = 0;
    private Uri uri;
    private Bitmap bitmap;
    private int order;
    private boolean mirrorW = false;
    private boolean mirrorH = false;
    private int rotateNum = 0;
    private float height;
    private FilterChain editInfo;
    private Path cropPath;
    private Rect cropRect;
    private FilterType gpuType;
    private int gpuPos;

    /**
     * Mirror flags start false and rotation at 0, while crop, filter chain and size stay unset. No
     * method in this class changes order after this.
     */
    public UriBitmapItem(Uri uri, Bitmap bitmap, int order) {
        this.uri = uri;
        this.bitmap = bitmap;
        this.order = order;
    }


    @Override
    public boolean isMirrorH() {
        return mirrorH;
    }

    @Override
    public Rect getCropRect() {
        return cropRect;
    }

    @Override
    public boolean isMirrorW() {
        return mirrorW;
    }

    @Override
    public int getRotateNum() {
        return rotateNum;
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Drops only the bitmap reference; uri and all edit state are kept.
     */
    public void clearBitmap() {
        this.bitmap = null;
    }

    @Override
    public int getOrder() {
        return order;
    }

    public FilterChain getEditInfo() {
        return editInfo;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Path getCropPath() {
        return cropPath;
    }

    public Uri getUri() {
        return uri;
    }

    public void setEditInfo(FilterChain editInfo) {
        this.editInfo = editInfo;
    }

    public void setSize(int size) {
        this.size = size;
    }

    /**
     * Stored separately from cropRect; setting one leaves the other as it was.
     */
    public void setCropPath(Path path) {

        this.cropPath = path;
    }

    /**
     * Each call flips the flag, so two calls restore it: false, then true, then false again.
     */
    public void toggleMirrorH() {
        mirrorH = !mirrorH;
    }

    public void toggleMirrorW() {
        mirrorW = !mirrorW;
    }

    public void setCropRect(Rect cropRect) {
        this.cropRect = cropRect;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    /**
     * Includes the bitmap's own toString rather than its pixels; several labels differ from the
     * field names, such as list for editInfo.
     */
    @Override
    public String toString() {
        return "Bitwithuri{" +
                "uri=" + uri +
                ", bitmap=" + bitmap +
                ", order=" + order +
                ", ismirror_w=" + mirrorW +
                ", ismirror_h=" + mirrorH +
                ", roatenum=" + rotateNum +
                ", bitheight=" + height +
                ", bitsize=" + size +
                ", list=" + editInfo +
                ", croppath=" + cropPath +
                ", rectF=" + cropRect +
                ", gputype=" + gpuType +
                ", gpupos=" + gpuPos +
                '}';
    }
}
