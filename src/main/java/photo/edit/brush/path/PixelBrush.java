/*
 * Shades a path stroke with the pixelated bitmap, stretched over the canvas. The stroke therefore
 * reveals that bitmap at the matching place on the canvas.
 */
package photo.edit.brush.path;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import brush.path.BrushHost;

/** Mosaic: reveals the pixelated copy of the picture, stretched over the canvas. */
public class PixelBrush extends PathBrush {

    private final Bitmap pixelBitmap;

    public PixelBrush(BrushHost host, Bitmap pixelBitmap) {
        super(host);
        this.pixelBitmap = pixelBitmap;
    }

    @Override
    protected void shade(Paint paint, Canvas canvas) {
        BitmapShader shader = new BitmapShader(pixelBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        // The scale is separate per axis, so the bitmap exactly covers the canvas. For example, a
        // 108×192 bitmap on a 1080×1920 canvas scales by 10 on both axes. CLAMP matters only
        // outside that area.
        matrix.setScale((float) canvas.getWidth() / pixelBitmap.getWidth(),
                (float) canvas.getHeight() / pixelBitmap.getHeight());
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
    }
}
