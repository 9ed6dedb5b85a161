package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

/**
 * The crop result handed from the crop screens to the editor (D0 = crop rect, E0 = shape path,
 * both in source-bitmap pixels), and the helpers that apply it to a bitmap.
 */
public class CropImageView {
    public static Rect D0;
    public static Path E0;

    /** The part of the bitmap inside rect. */
    public static Bitmap X(Bitmap bitmap, Context context, Rect rect) {
        if (bitmap == null || rect == null) {
            return bitmap;
        }
        Rect r = new Rect(rect);
        if (!r.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight()) || r.isEmpty()) {
            return bitmap;
        }
        return Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
    }

    /** The part of the bitmap inside rect; with a path, pixels outside the path become transparent. */
    public static Bitmap Y(Bitmap bitmap, Context context, Rect rect, Path path) {
        Bitmap cropped = X(bitmap, context, rect);
        if (cropped == null || path == null) {
            return cropped;
        }
        Bitmap out = Bitmap.createBitmap(cropped.getWidth(), cropped.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Path shape = new Path(path);
        if (rect != null) {
            shape.offset(-rect.left, -rect.top);
        }
        canvas.drawPath(shape, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(cropped, 0, 0, paint);
        return out;
    }
}
