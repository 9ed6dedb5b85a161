/*
 * Draws a bitmap sticker through the inherited matrix, with an optional drop shadow, a
 * straight-line border along its transformed edges, and an optional filled or blurred backdrop.
 * setBitmap and setFillMode keep renderBitmap in step with the source bitmap. Fill mode 0 uses the
 * bitmap directly and mode 4 substitutes a blurred copy. Modes 1 to 3 paint a gradient, white or
 * black backdrop with the source inset by 3dp. draw then paints the shadow and border beneath
 * renderBitmap, chosen by the selected and editable flags and the scroll state. The shadow and
 * border are drawn only when all four sampled corner pixels are nonzero.
 */
package mobi.alriro.common.view;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Build;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.display.DisplayUtils;
import midatix.github.com.base_libs.sticker.BaseSticker;
import midatix.github.com.base_libs.sticker.OldSticker;

import mobi.alriro.common.application.FotoCollageApplication;
import mobi.alriro.common.utils.UriBitmapItem;

public class ShadowFrameSticker extends BaseSticker {

	private int borderColor = Color.WHITE;
	private float borderWidth = 2;
	private boolean showEdge = true;
    private boolean gradientBorder = false;
	private boolean drawBorder = true;
	private Paint borderPaint;
    public Paint shadowPaint;
    /**
     * What draw actually paints. In fill mode 0 it is the source bitmap itself; otherwise it is a
     * separate bitmap that refreshBitmap rebuilds whenever the bitmap or the fill mode changes.
     */
    private Bitmap renderBitmap;
    /**
     * Built lazily by whichever of refreshBitmap or drawBorder needs it first, sized to the bitmap
     * present at that moment, and reused afterwards even after a bitmap of another size is set.
     */
    private Shader gradientShader;

    public String name;
    private Uri uri;
	private UriBitmapItem filter;
    private String text;

    private boolean clipped = false;

    private int fillMode = 0;//0=default 1= gradient 2=white 3=black 4=blur

	public ShadowFrameSticker(int id) {
        super(id);
	}

	/**
	 * Paints a soft shadow along the sticker's transformed outline, using a transparent
	 * fill-and-stroke path whose only visible output is its shadow layer.
	 */
	private void drawShadow(Canvas canvas) {
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();

        int clrTopLeft, clrBottomLeft, clrTopRight, clrBottomRight;
        try{
            // Samples one pixel in from the top and left edges. getPixel throws for a bitmap
            // narrower or shorter than 2 pixels, and a null bitmap also throws; both cases are
            // caught below, so nothing is drawn.
            clrTopLeft = bitmap.getPixel(1, 1);
            clrBottomLeft = bitmap.getPixel(1, (int)h - 1);
            clrTopRight = bitmap.getPixel((int)w - 1, 1);
            clrBottomRight = bitmap.getPixel((int)w - 1, (int)h - 1);
        }catch(Exception e){
            e.printStackTrace();
            return;
        }
		// Color.TRANSPARENT is 0, so a corner counts as transparent only when its whole ARGB value
		// is exactly zero.
		if(clrTopLeft != Color.TRANSPARENT && clrBottomLeft != Color.TRANSPARENT && clrTopRight != Color.TRANSPARENT && clrBottomRight != Color.TRANSPARENT){
            if(shadowPaint == null){
                shadowPaint = new Paint();
                shadowPaint.setAntiAlias(true);
                shadowPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                shadowPaint.setStrokeCap(Paint.Cap.ROUND);
                shadowPaint.setColor(Color.TRANSPARENT);
            }

			// With the default borderWidth of 2 this gives 14, so the shadow stroke reaches 7
			// pixels outside each edge, beyond the border stroke.
			shadowPaint.setStrokeWidth(2 * borderWidth + 10);


			shadowPaint.setShadowLayer(5, 0, 0, Color.argb(20, 0, 0, 0));
            // Corners in bitmap space, clockwise from top-left, are mapped into canvas space so
            // the path follows any rotation or scale held in matrix.
            float[] dst = new float[8];
            dst[0] = 0;
            dst[1] = 0;
            dst[2] = 0 + w;
            dst[3] = 0;
            dst[4] = 0 + w;
            dst[5] = 0 + h;
            dst[6] = 0;
            dst[7] = 0 + h;
            matrix.mapPoints(dst);

			shadowPaint.setShadowLayer(5, 0, 0, Color.argb(40, 0, 0, 0));
            Path path = new Path();
            path.moveTo(dst[0], dst[1]);
            path.lineTo(dst[2], dst[3]);
            path.lineTo(dst[4], dst[5]);
            path.lineTo(dst[6], dst[7]);
            path.close();

            canvas.drawPath(path, shadowPaint);
		}
	}

    /**
     * Returns a new bitmap containing a blurred alpha halo with the source drawn on top. A null or
     * recycled input yields a blank 10x10 bitmap instead.
     */
    private Bitmap blurBitmap(Bitmap bitmap) {
        if(bitmap == null || bitmap.isRecycled()){
            return Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        }
        Paint paint = new Paint();
        paint.setAlpha(155);
        paint.setMaskFilter(new BlurMaskFilter(10, BlurMaskFilter.Blur.NORMAL));
        int[] offsetXY = new int[2];
        // offsetXY receives where the blurred mask sits relative to the source; the output size
        // and both draw positions are derived from it.
        Bitmap b2 = bitmap.extractAlpha(paint, offsetXY);
        Bitmap bmp2 = Bitmap.createBitmap(b2.getWidth() - (offsetXY[0]*2),b2.getHeight() - (offsetXY[1]* 2), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas();
        canvas.setBitmap(bmp2);
        canvas.drawBitmap(b2, -offsetXY[0], -offsetXY[1], paint);
        canvas.drawBitmap(bitmap, -offsetXY[0], -offsetXY[1], null);
        // Both the mask and the input are recycled here, so callers must pass a bitmap they own;
        // refreshBitmap passes a fresh copy for this reason.
        b2.recycle();
        bitmap.recycle();
        return bmp2;
    }

    public void refreshBitmap(){
        // A null bitmap makes renderBitmap null too, so draw paints nothing.
        if(fillMode == 0 || bitmap == null){
            renderBitmap = null;
            renderBitmap =  bitmap;
            return;
        }
        if(fillMode == 4){
            renderBitmap = null;
            renderBitmap = blurBitmap(bitmap.copy(bitmap.getConfig(), true));
            return;
        }
        // The fill colour is set only for modes 1 to 3; any other mode value keeps the default
        // Paint colour.
        Paint paint = new Paint();
        if(fillMode == 2){
            paint.setColor(Color.WHITE);
        }else if(fillMode == 3){
            paint.setColor(Color.BLACK);
        }else if(fillMode == 1){
            if(gradientShader == null) {
                int[] colors = new int[4];
                colors[0] = Color.parseColor("#f93522");
                colors[1] = Color.parseColor("#f7f03e");
                colors[2] = Color.parseColor("#43ef78");
                colors[3] = Color.parseColor("#3288f9");
                gradientShader = new LinearGradient(0, 0, bitmap.getWidth(), bitmap.getHeight(), colors, null, Shader.TileMode.MIRROR);
            }
            paint.setShader(gradientShader);
        }
        // For example, where 3dp is 9px, a 300x200 bitmap is drawn into (9,9)-(291,191), leaving a
        // 9px band of fill around it.
        int offset = DisplayUtils.dp2px(FotoCollageApplication.context, 3);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Bitmap newBmp;
        try{
            newBmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        }catch (OutOfMemoryError e){
            // If the full-colour allocation runs out of memory, the allocation is retried with
            // ARGB_4444, which uses half the bytes per pixel.
            newBmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
        }
        Canvas canvas = new Canvas(newBmp);
        canvas.drawRect(new Rect(0, 0, w,h), paint);

        Rect dst = new Rect(offset, offset, w - offset, h - offset);
        Paint bmpPaint = new Paint();
        bmpPaint.setAntiAlias(true);
        canvas.drawBitmap(bitmap, null, dst, bmpPaint);
        renderBitmap = null;
        renderBitmap = newBmp;
    }

	/**
	 * Outlines the transformed bitmap with four lines, under the same corner-pixel test as
	 * drawShadow.
	 */
	public void drawBorder(Canvas canvas) {
        if(!drawBorder){
            return;
        }
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();

        int clrTopLeft, clrBottomLeft, clrTopRight, clrBottomRight;
        try{
            clrTopLeft = bitmap.getPixel(1, 1);
            clrBottomLeft = bitmap.getPixel(1, (int)h - 1);
            clrTopRight = bitmap.getPixel((int)w - 1, 1);
            clrBottomRight = bitmap.getPixel((int)w - 1, (int)h - 1);
        }catch(Exception e){
            e.printStackTrace();
            return;
        }

        if(clrTopLeft != Color.TRANSPARENT && clrBottomLeft != Color.TRANSPARENT && clrTopRight != Color.TRANSPARENT && clrBottomRight != Color.TRANSPARENT) {
            if (borderPaint == null) {
                borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                borderPaint.setAntiAlias(true);
                borderPaint.setStyle(Paint.Style.STROKE);
                borderPaint.setStrokeCap(Paint.Cap.SQUARE);
            }

            // The stroke is centred on each edge, and renderBitmap is drawn over it afterwards, so
            // about borderWidth pixels remain visible outside the sticker.
            borderPaint.setStrokeWidth(2 * borderWidth);

            if (gradientBorder) {
                if (gradientShader == null) {
                    int[] colors = new int[4];
                    colors[0] = Color.parseColor("#f93522");
                    colors[1] = Color.parseColor("#f7f03e");
                    colors[2] = Color.parseColor("#43ef78");
                    colors[3] = Color.parseColor("#3288f9");

                    // Sized from renderBitmap, not bitmap; in fill mode 0 the two are the same
                    // object.
                    gradientShader = new LinearGradient(0, 0, renderBitmap.getWidth(), renderBitmap.getHeight(), colors, null, Shader.TileMode.MIRROR);
                }
                borderPaint.setShader(gradientShader);
            } else {
                borderPaint.setShader(null);
            }
            borderPaint.setColor(borderColor);
            float[] dst = new float[8];
            dst[0] = 0;
            dst[1] = 0;
            dst[2] = 0 + w;
            dst[3] = 0;
            dst[4] = 0 + w;
            dst[5] = 0 + h;
            dst[6] = 0;
            dst[7] = 0 + h;
            matrix.mapPoints(dst);
            // Each line joins two consecutive mapped corners, closing back at the top-left.
            canvas.drawLine(dst[0], dst[1], dst[2], dst[3], borderPaint);
            canvas.drawLine(dst[2], dst[3], dst[4], dst[5], borderPaint);
            canvas.drawLine(dst[4], dst[5], dst[6], dst[7], borderPaint);
            canvas.drawLine(dst[6], dst[7], dst[0], dst[1], borderPaint);
        }
	}

    public int filterProgress;
    private boolean fromHistory;

    public void setFromHistory(boolean fromHistory) {
        this.fromHistory = fromHistory;
    }

    public boolean isEditable() {
        return editable;
    }

    /** A filtered bitmap of this sticker is kept in the bitmap cache under its text. */
    public boolean isCached() {
        return text != null;
    }

    public String getCacheKey() {
        return text;
    }

	public UriBitmapItem getFilter() {
		return filter;
	}

    public String getText() {
        return text;
    }

    public int getBorderColor() {
		return borderColor;
	}

	public float getBorderWidth() {
		return borderWidth;
	}

	public Uri getSourceUri() {
		return uri;
	}

    /**
     * Applies the same four-corner test as the shadow and border, but returns the result instead
     * of drawing.
     */
    public boolean hasOpaqueCorners() {
        try{
            float w = bitmap.getWidth();
            float h = bitmap.getHeight();

            int clrTopLeft = bitmap.getPixel(1, 1);
            int clrBottomLeft = bitmap.getPixel(1, (int)h - 1);
            int clrTopRight = bitmap.getPixel((int)w - 1, 1);
            int clrBottomRight = bitmap.getPixel((int)w - 1, (int)h - 1);
            return  clrTopLeft != Color.TRANSPARENT && clrBottomLeft != Color.TRANSPARENT && clrTopRight != Color.TRANSPARENT && clrBottomRight != Color.TRANSPARENT;
        }catch(Exception e){
            e.printStackTrace();
            return true;//异常了就不要设置为透明
        }
    }

    public boolean isClipped() {
        return clipped;
    }

    public void setFilter(UriBitmapItem filter) {
		this.filter = filter;
	}

    public void setFillMode(int mode){
        // Repeating the current mode skips the rebuild, which would otherwise allocate a new
        // bitmap each time.
        if(fillMode == mode){
            return;
        }
        fillMode = mode;
        refreshBitmap();
    }

    public void setDrawBorder(boolean drawBorder) {
        this.drawBorder = drawBorder;
    }

    public void setClipped(boolean clipped) {
        this.clipped = clipped;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setHighlighted(boolean highlighted) {

    }

    public void setGradientBorder(boolean gradientBorder) {
        this.gradientBorder = gradientBorder;
    }

    public void setSelectedState(boolean isSelected, int maxStickerWidth) {

    }

    public void setShowEdge(boolean showEdge) {
        this.showEdge = showEdge;
    }

    public void setLocked(boolean isTextSticker) {

    }

    public void setBorderColor(int borderColor) {
		this.borderColor = borderColor;
	}

	public void setBorderWidth(float borderWidth) {
		this.borderWidth = borderWidth;
	}

	public void setSourceUri(Uri uri) {
		this.uri = uri;
	}

	@Override
	public void draw(Canvas canvas) {
        // Forces anti-aliasing and bitmap filtering on every paint used on this canvas, including
        // the inherited paint.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG));//Anti-aliasing

        if (renderBitmap != null) {
            // The shadow appears only for an unselected, editable sticker on API 28 or later.
            if(!selected){//未选中的
                if (editable) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        drawShadow(canvas);
                    }
                }
            }

            // An unselected sticker shows its border only while showEdge is true; a selected one
            // shows it only while AppUtils.isScrolling is set.
            if(!selected) {
                if(showEdge) {
                    drawBorder(canvas);
                }
            } else if(AppUtils.isScrolling) {
                drawBorder(canvas);
            }

            // Drawn last so the bitmap covers the inner half of the border and shadow strokes.
            canvas.drawBitmap(renderBitmap, matrix, paint);
        }
	}

	@Override
	public void setBitmap(Bitmap bitmap) {
        if(this.bitmap != null){
            this.bitmap = null;
            renderBitmap = null;
        }
        this.bitmap = bitmap;
        // Fill mode 0 shares the new bitmap directly; any other mode rebuilds the derived bitmap
        // from it.
        if(fillMode == 0){
            renderBitmap = bitmap;
        }else{
            refreshBitmap();
        }

		if (this.bitmap != null) {
			int w = this.bitmap.getWidth();
			int h = this.bitmap.getHeight();
            int maxSize = w >= h? w : h;
			// Fits the longer side to OldSticker.stickerSize: a 400x200 bitmap uses 400 as the
			// divisor.
			scale = OldSticker.stickerSize / maxSize;
		}
		// A selected or editable sticker overrides the fitted scale with 100.
		if (selected || editable)
			scale = 100;
	}

	@Override
	public void setEditable(boolean isEditable) {
		this.editable = isEditable;
	}

	@Override
	public void setSelected(boolean isSelected) {
        super.setSelected(isSelected);
		// Selecting hides the edge, and it stays hidden after deselection until setShowEdge(true)
		// is called.
		showEdge = false;
	}

}
