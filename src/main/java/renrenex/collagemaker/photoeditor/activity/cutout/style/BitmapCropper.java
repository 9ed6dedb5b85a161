/*
 * Draws a bitmap so it fills the whole canvas, scaling it up or down and cutting equal margins
 * from the overflowing sides, as a center crop; a null bitmap draws nothing.
 */
package renrenex.collagemaker.photoeditor.activity.cutout.style;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class BitmapCropper {
    public static void drawCenterCrop(Bitmap src, Canvas canvas, Paint paint) {
        if (src == null) {
            return;
        }
        int bmWidth = src.getWidth();
        int bmHeight = src.getHeight();
        // The larger ratio makes the scaled bitmap cover both canvas dimensions. For a 200x100
        // canvas and a 100x100 bitmap, scale is 2, giving a 100x50 source window.
        final float scale = Math.max(1.0f * canvas.getWidth() / bmWidth, 1.0f * canvas.getHeight() / bmHeight);
        int newW = (int) (canvas.getWidth() / scale);
        int newH = (int) (canvas.getHeight() / scale);
        Rect destRect = new Rect(0, 0, canvas.getWidth(), canvas.getHeight());
        Rect srcRect = new Rect();
        // Centering the window splits the cut evenly, so the example gives left 0 and top 25.
        srcRect.left = (bmWidth - newW) / 2;
        srcRect.top = (bmHeight - newH) / 2;
        srcRect.right = srcRect.left + newW;
        srcRect.bottom = srcRect.top + newH;
        canvas.drawBitmap(src, srcRect, destRect, paint);
    }
}
