/*
 * Models one photo slot of a collage template: its bounds, the photo drawn in it, and the part of
 * that photo shown. setBounds stores template-unit bounds and dp-scaled pixels; updateBounds or
 * scaleTo then builds the drawing rect and the centered icon rect used for drawing and hit
 * testing. setBitmap with faceDetect needs rect already built, because it fits a centered crop
 * (srcRect) to rect's aspect ratio; moveBy and cycleZoom then pan or halve that crop. The
 * placeholder bitmap, icon radius and texture paint are static and shared by every slot, and an
 * empty slot can only draw after initTexture and placeholderBitmap are set.
 */
package mobi.alriro.common.view.theme;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

import midatix.github.com.base_libs.Utils.Logger;

import mobi.alriro.common.application.FotoCollageApplication;
import mobi.alriro.common.utils.UriBitmapItem;

public class ThemeTouchBean {
    private Bitmap bitmap;
    /**
     * Region of the bitmap that is drawn; stretched into rect on each draw.
     */
    private Rect srcRect;
    private RectF rect;
    /**
     * Square around the slot center where the placeholder icon is drawn and where taps on an empty
     * slot are tested.
     */
    private RectF pointRect;
    private UriBitmapItem imageHolder;

    private final Paint maskPaint;
    private boolean showMask;
    private boolean selected;
    private int top;
    private int left;
    private int right;
    private int bottom;
    /**
     * Bounds as given to setBounds, in template units; scaleTo rescales from these, so repeated
     * scaling does not compound rounding.
     */
    private int origTop;
    private int origLeft;
    private int origRight;
    private int origBottom;

    private int centerX;
    private int centerY;

    public static Bitmap placeholderBitmap;
    public static int pointRadius;

    public static Bitmap textureBitmap;
    private static Paint texturePaint;


    /**
     * Only 1 or 2; divides pan distances in moveBy.
     */
    private int zoomStep = 1;
    /**
     * Crop snapshot taken by cycleZoom; baseWidth of 0 means no snapshot yet, and setBitmap resets
     * it to 0.
     */
    private int baseWidth;
    private int baseHeight;
    private int baseCenterX;
    private int baseCenterY;


    public ThemeTouchBean() {
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setColor(Color.parseColor("#40000000"));
    }

    /**
     * The paint and shader are built only while texturePaint is null, so a later call replaces
     * textureBitmap but empty slots keep drawing the first texture. The shader scale makes one
     * tile dpSize*40 px wide: dpSize 2 with a 160 px texture gives scale 0.5, an 80 px tile
     * repeated in both directions.
     */
    public static void initTexture(Bitmap bitmap) {
        textureBitmap = bitmap;
        if (texturePaint == null) {
            texturePaint = new Paint();
            float scale = FotoCollageApplication.dpSize * 40F / ThemeTouchBean.textureBitmap.getWidth();
            texturePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            texturePaint.setStyle(Paint.Style.FILL);
            texturePaint.setAntiAlias(true);
            BitmapShader shader = new BitmapShader(ThemeTouchBean.textureBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            Matrix matr = new Matrix();
            matr.setScale(scale, scale);
            shader.setLocalMatrix(matr);
            texturePaint.setShader(shader);
        }
    }

    //在原图与2倍放大之间切换
    public void cycleZoom() {

        // Doubling then wrapping at 4 gives 1, 2, 1, 2 on successive calls.
        zoomStep = zoomStep * 2;
        if (zoomStep == 4) {
            zoomStep = 1;
        }
        // The base is taken on the first zoom after the crop is set, so zooming out recenters on it
        // and drops any pan done since.
        if (baseWidth == 0) {
            baseWidth = srcRect.width();
            baseHeight = srcRect.height();
            baseCenterX = srcRect.centerX();
            baseCenterY = srcRect.centerY();
        }
        Logger.log("大小是 " + zoomStep);
        // Example: base 400x300 centered at (200,150). Step 2 gives srcRect (100,75)-(300,225),
        // half the width and height, so the shown region is magnified 2x; step 1 restores
        // (0,0)-(400,300). Odd sizes lose a pixel to integer division.
        switch (zoomStep) {
            case 1:
                srcRect.left = baseCenterX - (baseWidth / 2);
                srcRect.right = baseCenterX + (baseWidth / 2);
                srcRect.top = baseCenterY - (baseHeight / 2);
                srcRect.bottom = baseCenterY + (baseHeight / 2);
                break;
            case 2:
                srcRect.left = baseCenterX - (baseWidth / 4);
                srcRect.right = baseCenterX + (baseWidth / 4);
                srcRect.top = baseCenterY - (baseHeight / 4);
                srcRect.bottom = baseCenterY + (baseHeight / 4);
                break;
        }
    }

    public void updateBounds(float pro) {
        // The center is taken from the unscaled pixel bounds and multiplied by pro together with
        // the radius below.
        centerX = ((right - left) / 2) + left;
        centerY = ((bottom - top) / 2) + top;

        Logger.log("sacle:" + pro);

        rect = new RectF(left * pro, top * pro, right * pro, bottom * pro);
        // The radius is static, set once for all slots, and truncates dpSize first: dpSize 2.75
        // gives 25*2 = 50.
        if (pointRadius == 0) {
            pointRadius = 25 * (int) FotoCollageApplication.dpSize;
        }
        pointRect = new RectF((centerX - pointRadius) * pro, (centerY - pointRadius) * pro, (centerX + pointRadius) * pro, (centerY + pointRadius) * pro);
    }

    public void draw(Canvas canvas, boolean isMoving, int nowSelect, int targetIndex, int index) {
        if (bitmap != null) {
            // A filled slot stretches srcRect of its bitmap into rect, with an optional
            // translucent overlay; an empty slot draws a textured fill plus the placeholder icon.
            canvas.drawBitmap(bitmap, srcRect, rect, null);
            if (showMask) {
                Logger.log("我要遮罩了。");
                canvas.drawRect(rect, maskPaint);
            }
        } else {
            // This filter adds anti-aliasing and bitmap filtering to every later draw on this
            // canvas, including the scaled placeholder.
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            canvas.drawRect(rect, texturePaint);
            canvas.drawBitmap(placeholderBitmap, null, pointRect, null);
        }
    }

    /**
     * Maps rect through a uniform scale for drawing on a canvas of another size: rect
     * (100,100)-(200,200) at scale 2 becomes (200,200)-(400,400). The bitmap must be non-null;
     * ThemeTouchView.drawItems checks this.
     */
    public void drawScaled(Canvas canvas, float scale) {
        Matrix mt = new Matrix();
        mt.setScale(scale,scale);
        RectF rectF = new RectF(rect);
        mt.mapRect(rectF);
        canvas.drawBitmap(bitmap,srcRect,rectF,null);
    }


    public Bitmap getBitmap() {
        return bitmap;
    }

    public UriBitmapItem getImageHolder() {
        return imageHolder;
    }

    /**
     * 获取bean位置
     *
     * @return RectF 位置的对象
     */
    public RectF getRect() {
        return rect;
    }

    /**
     * 获取 pointRect 位置
     *
     * @return RectF 位置的对象
     */
    public RectF getPointRect() {
        return pointRect;
    }

    /**
     * 返回bean是否被选中
     *
     * @return boolean
     */
    public boolean isSelected() {
        return selected;
    }

    public void moveBy(int x, int y) {
        // The delta is negated because dragging the finger right must move the crop window left
        // over the bitmap, and divided by zoomStep so the crop moves half as far at 2x. Example: x
        // = 30 at step 2 gives xd0 = -15.
        int xd0 = -x / zoomStep;
        int yd0 = -y / zoomStep;
        // Each axis is checked on its own; a shift that would push the crop past a bitmap edge is
        // dropped for that axis, not clamped.
        if (srcRect.left + xd0 >= 0 && srcRect.right + xd0 <= bitmap.getWidth()) {
            srcRect.left = srcRect.left + xd0;
            srcRect.right = srcRect.right + xd0;
        }
        if (srcRect.top + yd0 >= 0 && srcRect.bottom + yd0 <= bitmap.getHeight()) {
            srcRect.top = srcRect.top + yd0;
            srcRect.bottom = srcRect.bottom + yd0;
        }

    }

    public void setBitmap(Bitmap bitmap, boolean faceDetect) {
        this.bitmap = bitmap;
        // imageHolder must be set before this call, since it is dereferenced unconditionally.
        imageHolder.setBitmap(bitmap);
        // Without faceDetect the existing srcRect is kept as is.
        if (faceDetect) {
            float bitmapScale = (float) bitmap.getWidth() / bitmap.getHeight();
            float rectScale = rect.width() / rect.height();

            if (bitmapScale == rectScale) {
                srcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            }

            if (bitmapScale > rectScale) {
                // Example: a 1000x500 bitmap (ratio 2.0) in a 300x300 rect (ratio 1.0) gives
                // start_x = (1000 - 500) / 2 = 250, so srcRect is (250,0)-(750,500), a centered
                // square.
                int start_x = (int) (bitmap.getWidth() - rectScale * bitmap.getHeight()) / 2;
                srcRect = new Rect(start_x, 0, bitmap.getWidth() - start_x, bitmap.getHeight());
            } else {
                int start_y = (int) (bitmap.getHeight() - bitmap.getWidth() / rectScale) / 2;
                srcRect = new Rect(0, start_y, bitmap.getWidth(), bitmap.getHeight() - start_y);

            }
            Logger.log(srcRect);
            // Resetting these makes the next cycleZoom snapshot the new crop and start from 1x.
            baseWidth = 0;
            zoomStep = 1;
        }
    }

    /**
     * 设置bean图片对象
     *
     * @param imageHolder 图片对象
     */
    public void setImageHolder(UriBitmapItem imageHolder) {
        this.imageHolder = imageHolder;
    }

    public void setShowMask(boolean showMask) {
        this.showMask = showMask;
    }

    /**
     * The bitmap is replaced by a transformed copy; srcRect and imageHolder are left unchanged, so
     * the holder still refers to the earlier bitmap.
     */
    public void applyMatrix(Matrix matrix) {
        if (bitmap != null) {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
        }
    }

    /**
     * 设置bean选中状态
     *
     * @param selected true = 选中 | false = 未选中
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void scaleTo( int scale) {
        // Template units are measured against a width of 360: with a view width of 1080, f is 3
        // and origLeft 180 becomes left 540. The pixel bounds set by setBounds are overwritten,
        // and rect is rebuilt with no further scaling.
        float f = scale / 360F;
        top = (int) (origTop * f);
        left = (int) (origLeft * f);
        right = (int) (origRight * f);
        bottom = (int) (origBottom * f);
        updateBounds(1);
    }

    /**
     * Only the pixel bounds are set here; rect and pointRect stay stale until updateBounds or
     * scaleTo runs.
     */
    public void setBounds(int left, int top, int right, int bottom) {
        origLeft = left;
        origTop = top;
        origRight = right;
        origBottom = bottom;
        float pro = FotoCollageApplication.dpSize;
        this.left = (int) (left * pro);
        this.top = (int) (top * pro);
        this.right = (int) (right * pro);
        this.bottom = (int) (bottom * pro);
    }

    @Override
    public String toString() {
        return "ThemeTouchBean{" +
                "top=" + top +
                ", left=" + left +
                ", right=" + right +
                ", bottom=" + bottom +
                '}';
    }
}
