package renrenex.collagemaker.photoeditor.activity.cutout.paint;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import renrenex.collagemaker.photoeditor.activity.cutout.style.BitmapCropper;
import renrenex.collagemaker.photoeditor.activity.cutout.style.listener.VoidListener;

/**
 * Cutout canvas: the style background (center-cropped), the cut-out subject fitted in the middle,
 * then the style's overlay (center-cropped). The view keeps the canvas aspect ratio inside the
 * space its parent offers.
 */
public class CutoutView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    private int canvasWidth = 9;
    private int canvasHeight = 16;
    private int imageWidth;
    private int imageHeight;

    private Bitmap bgBitmap;
    private Bitmap fgBitmap;
    private Bitmap cutBitmap;

    private VoidListener ratioListener;
    private boolean ratioPending;

    public CutoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSetRatioListener(VoidListener listener) {
        ratioListener = listener;
    }

    /** bili 1 is a 2:3 canvas, any other a 9:16 one; the listener hears once the view is laid out. */
    public void setRatio(int bili) {
        ratioPending = true;
        if (bili == 1) {
            setCanvasSize(2, 3);
        } else {
            setCanvasSize(9, 16);
        }
    }

    /** Sets the canvas aspect ratio. */
    public void setCanvasSize(int width, int height) {
        canvasWidth = width;
        canvasHeight = height;
        requestLayout();
        invalidate();
    }

    public void setBgBitmap(Bitmap bitmap) {
        bgBitmap = bitmap;
        invalidate();
    }

    public void setFgBitmap(Bitmap bitmap) {
        fgBitmap = bitmap;
        invalidate();
    }

    /** The segmented subject, transparent around it. */
    public void setCutBitmap(Bitmap bitmap) {
        cutBitmap = bitmap;
        invalidate();
    }

    /** Size of the segmented image; the cut-out is fitted into the canvas at this aspect. */
    public void setImageSize(int width, int height) {
        imageWidth = width;
        imageHeight = height;
        invalidate();
    }

    /** The canvas at the view's size, or null before it is laid out. */
    public Bitmap getResultBitmap() {
        if (getWidth() <= 0 || getHeight() <= 0) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        drawLayers(new Canvas(result));
        return result;
    }

    private void drawLayers(Canvas canvas) {
        BitmapCropper.drawCenterCrop(bgBitmap, canvas, paint);
        if (cutBitmap != null && imageWidth > 0 && imageHeight > 0) {
            float scale = Math.min(1f * canvas.getWidth() / imageWidth, 1f * canvas.getHeight() / imageHeight);
            float w = imageWidth * scale, h = imageHeight * scale;
            float left = (canvas.getWidth() - w) / 2, top = (canvas.getHeight() - h) / 2;
            canvas.drawBitmap(cutBitmap, null, new RectF(left, top, left + w, top + h), paint);
        }
        BitmapCropper.drawCenterCrop(fgBitmap, canvas, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxW = MeasureSpec.getSize(widthMeasureSpec);
        int maxH = MeasureSpec.getSize(heightMeasureSpec);
        int w = maxW;
        int h = (int) ((long) maxW * canvasHeight / canvasWidth);
        if (h > maxH) {
            h = maxH;
            w = (int) ((long) maxH * canvasWidth / canvasHeight);
        }
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (ratioPending && ratioListener != null) {
            ratioPending = false;
            post(ratioListener::onDone);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawLayers(canvas);
    }
}
