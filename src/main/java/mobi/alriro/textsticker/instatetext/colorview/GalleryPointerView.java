/*
 * Draws a stroked rectangle outline in itemBorderColor over the selected gallery cell.
 * setPointerSize fixes the outline size and stroke width, and onSizeChanged places the rectangle
 * centered horizontally in the view. Size and direction therefore have to be set before the view
 * is laid out or resized to take effect.
 */
package mobi.alriro.textsticker.instatetext.colorview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import midatix.github.com.base_libs.Utils.display.DisplayUtils;

public class GalleryPointerView extends View {
    //指针宽和高
    private int pointerWidth = 0;
    private int pointerHeight = 0;
    //边框宽度
    private float borderWidth = 0.0f;
    private Rect rect;
    //是否箭头指向底部
    private boolean pointToBottom = true;
    private Context context;
	public GalleryPointerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		new Path();
		rect=new Rect();
		this.context=context;
	}

	public void setPointerSize(int width, int height) {
		pointerWidth = DisplayUtils.dp2px(context, width);
		pointerHeight = DisplayUtils.dp2px(context, height);
		// The stroke is a tenth of the shorter side, divided by 1.5 for square pointers: if dp2px
		// gives 44 and 68 px the border is 4.4, and for 68 and 68 it is about 4.53. A zero-size
		// pointer falls back to 1 px.
		borderWidth = ((pointerWidth <= pointerHeight) ? pointerWidth : pointerHeight) / 10.0f;
		if (width == height) {
			borderWidth /= 1.5f;
		}
		if (borderWidth == 0) {
			borderWidth = 1f;
		}
		this.paint.setStrokeWidth(borderWidth);
	}

	public float getmBorderWidth() {
		return this.borderWidth;
	}

	private Paint paint = new Paint();
private int itemBorderColor=Color.WHITE;
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(itemBorderColor);
		canvas.drawRect(rect, paint);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
		rect.left=(w - pointerWidth) / 2;
		rect.right=rect.left+pointerWidth;
		if (pointToBottom) {
			rect.top=h-pointerHeight;
			rect.bottom=h;
			
		} else {
			rect.top=(int) borderWidth;
			rect.bottom= h-(int) borderWidth;
		}

		// Except for a 1 px bottom pointer, the rectangle is widened by half the stroke so the
		// line sits outside the cell, with left and top moved 2 px less, e.g. left 100 with border
		// 4.4 becomes 99.
		if (borderWidth == 1 && pointToBottom) {

			rect.bottom-=1;
		} else {
			rect.left=(int) (rect.left - (borderWidth / 2-2));
			rect.top=(int) (rect.top - (borderWidth / 2-2));

			rect.right=(int) (rect.right + borderWidth / 2);

			rect.bottom=(int) (rect.bottom + borderWidth / 2);

		}
	}
	
	public void setTriangleColor(int color){
		// 无操作
	}

	public void setItemBorderColor(int dstColor) {
		this.itemBorderColor=dstColor;

	}

	public void setPointToBottom(boolean poToBottom) {
		this.pointToBottom=poToBottom;
		
	}

	

	


}
