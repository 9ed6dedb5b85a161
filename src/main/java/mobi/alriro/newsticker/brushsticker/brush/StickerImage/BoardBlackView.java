/*
 * Draws a dark mask over the parts of the view that lie outside a rectangle centred on the view
 * and sized like the attached ImageView. setImageview must be called before setRectF, which fills
 * the corner array and redraws.
 */
package mobi.alriro.newsticker.brushsticker.brush.StickerImage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * 图片区域外的遮罩画布
 */

public class BoardBlackView extends View {
	public Paint fillPaint;
	/**
	 * Four x,y corner pairs as setRectF writes them: [0,1] top-left, [2,3] bottom-left, [4,5]
	 * bottom-right, [6,7] top-right.
	 */
	public float[] bounds;
	public ImageView imageView;
	
	public BoardBlackView(Context context, AttributeSet attrs) {
		super(context, attrs);
        initPaint();
	}

	private void initPaint() {
		fillPaint = new Paint();
		fillPaint.setColor(Color.parseColor("#0E0F0F"));
        fillPaint.setAntiAlias(true);
		fillPaint.setStyle(Paint.Style.FILL);
	}



    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
		canvas.drawColor(Color.TRANSPARENT);
        if(bounds!=null){
			// Fills four strips around the hole, edged by the left x bounds[0], the top y
			// bounds[1], the bottom y bounds[5] and the right x bounds[4].
			canvas.drawRect(new RectF(0,0,bounds[0],getHeight()),fillPaint);
			canvas.drawRect(new RectF(0,0,getWidth(),bounds[1]),fillPaint);
			canvas.drawRect(new RectF(0,getHeight(),getWidth(),bounds[5]),fillPaint);
			canvas.drawRect(new RectF(bounds[4],0,getWidth(),getHeight()),fillPaint);
		}
    }

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Replaces the size measured by the parent's specs with a fixed request of 6000 by 6000
		// pixels.
		this.setMeasuredDimension(6000, 6000);
	}

	public void setImageview(ImageView imageView){
		this.imageView = imageView;
	}
	/**
	 * Writes into the given array in place, which needs at least 8 entries. Example: with a
	 * 1000x800 view and a 600x400 image, w=500 and h=400, so x runs from 200 to 800 and y from 200
	 * to 600.
	 */
	public void setRectF(float[] ss){
		this.bounds = ss;
		// 以图片尺寸在视图中心计算四个角的坐标
		int w = getWidth()/2;
		int h = getHeight()/2;
		int wi = imageView.getWidth();
		int hi = imageView.getHeight();
		bounds[0] = bounds[2] = w - wi /2;
		bounds[6] = bounds[4] = w + wi /2;
		bounds[7] = bounds[1] = h - hi /2;
        bounds[5] = bounds[3] = h + hi /2;
		invalidate();
	}
}
