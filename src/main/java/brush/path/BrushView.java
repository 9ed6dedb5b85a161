/*
 * Holds one downloadable particle brush: its menu icon, sheet layout, size and the decoded sheet
 * bitmap. loadResources picks the downloaded sheet or the built-in fallback sheet. drawBrush then
 * stamps one rotated cell of that sheet per call, centred on the touch point. If drawBrush runs
 * before loadResources, it decodes the resource id it is given and keeps that bitmap instead.
 */
package brush.path;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.File;

import app.download.BaseDownloader;
import app.resource.ResourceItem;
import collage.lib.brush.item.BrushResources;

/**
 * Downloadable texture brush. Its pack unpacks under "/.brush/<name>/" and holds the particle
 * sheet {@link #getFileKey()}: rows × columns cells, one of which each particle stamps, turned by
 * its angle. Until the pack is there the app's default sheet (resId) is used.
 */
public class BrushView extends ResourceItem implements BrushHost {

    public boolean denseMode;
    private final String fileKey;
    private final boolean pro;
    private final int rows;
    private final int columns;
    private final float brushSize;
    /**
     * Shared by loadResources and drawBrush and reused once set, so a sheet downloaded later only
     * shows after loadResources runs again.
     */
    private Bitmap sheet;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public BrushView(String name, int iconRes, String fileKey, int rows, int columns, float brushSize, boolean pro) {
        setName(name);
        setIconType(IconSource.RES);
        setIconID(iconRes);
        this.fileKey = fileKey;
        this.rows = rows;
        this.columns = columns;
        this.brushSize = brushSize;
        this.pro = pro;
    }

    public void loadResources(Context context) {
        File file = new File(BaseDownloader.getStorageDir("/.brush/" + getName()), fileKey);
        // If the file exists but fails to decode, the sheet is also left null and falls through to
        // the built-in sheet.
        sheet = file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
        if (sheet == null) {
            sheet = BitmapFactory.decodeResource(context.getResources(), BrushResources.getResId());
        }
    }

    public void drawBrush(Canvas canvas, float x, float y, int resId, int offset, int angle, int unused, float scale) {
        Bitmap bmp = sheet;
        if (bmp == null) {
            bmp = sheet = BitmapFactory.decodeResource(getResources(), resId);
        }
        if (bmp == null) {
            return;
        }
        int cw = bmp.getWidth() / columns;
        int ch = bmp.getHeight() / rows;
        // Cells are numbered row by row: with 4 columns, offset 5 gives column 1, row 1. The
        // offset must stay below rows × columns, or the source rectangle falls outside the bitmap.
        int col = offset % columns;
        int row = offset / columns;
        // The stamp is a square whose side is brushSize × scale; for 32 and a scale of 1.5, half
        // is 24, which gives a 48-pixel square centred on (x, y).
        float half = brushSize * scale / 2;
        // Save and restore keep the rotation from carrying over into later drawing on this canvas.
        canvas.save();
        canvas.rotate(angle, x, y);
        canvas.drawBitmap(bmp, new Rect(col * cw, row * ch, col * cw + cw, row * ch + ch),
                new RectF(x - half, y - half, x + half, y + half), paint);
        canvas.restore();
    }

    public float getBrushSize() {
        return brushSize;
    }

    public int getRows() {
        return rows;
    }

    public int getColumns() {
        return columns;
    }

    public boolean isPro() {
        return pro;
    }

    public boolean isPremium() {
        return pro;
    }

    public String getFileKey() {
        return fileKey;
    }

    public String getFileSize() {
        return fileKey;
    }

    @Override
    public void setPosition(int position) {
    }

    @Override
    public String getHostName() {
        return getName();
    }
}
