package midatix.github.com.base_libs.bean;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import app.download.BaseDownloader;

import java.io.Serializable;

/**
 * One piece of a frame overlay (theme/frame JSON). Sizes and margins are on a 360 reference.
 * postion: 0 full canvas, 1 top-left, 2 top-right, 3 bottom-right, 4 bottom-left. A piece with
 * frame=true is a plain colour border instead of an image.
 */
public class Frambean implements Serializable {
    /** Image of the piece, relative to the downloaded frame folder (/.framer/). */
    private String src;
    private int postion;
    private float w;
    private float h;
    private float marginleft;
    private float margintop;
    private boolean frame;
    private boolean topcenter;
    private boolean isbottomcenter;
    private boolean hcenter;
    private String color;

    /** The piece image, decoded no larger than needed for a view of the given width. */
    public Bitmap getBitmap(Resources res, int width) {
        String path = BaseDownloader.getStorageDir("/.framer/").getPath() + "/" + src;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (width > 0 && options.outWidth / (options.inSampleSize * 2) >= width) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /** A width x height border of the given colour, border thickness on the 360 reference. */
    public Bitmap getFrameBitmap(int width, int height, int color, int border) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        float t = border * Math.min(width, height) / 360f;
        Path path = new Path();
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(0, 0, width, height, Path.Direction.CW);
        path.addRect(t, t, width - t, height - t, Path.Direction.CW);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        new Canvas(bitmap).drawPath(path, paint);
        return bitmap;
    }

    public int getColor() {
        return color == null ? Color.WHITE : Color.parseColor(color);
    }

    public int getPostion() {
        return postion;
    }

    public float getW() {
        return w;
    }

    public float getH() {
        return h;
    }

    public float getMarginleft() {
        return marginleft;
    }

    public float getMargintop() {
        return margintop;
    }

    public boolean isFrame() {
        return frame;
    }

    public boolean isTopcenter() {
        return topcenter;
    }

    public boolean isIsbottomcenter() {
        return isbottomcenter;
    }

    public boolean isHcenter() {
        return hcenter;
    }
}
