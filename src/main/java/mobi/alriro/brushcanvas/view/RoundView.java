/*
 * Draws a color swatch as a white disc with a smaller filled disc on top, centred in the view.
 * setColorInt changes only the inner disc's color and redraws.
 */
package mobi.alriro.brushcanvas.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class RoundView extends View
{
	private Paint innerPaint;
	private Paint outerPaint;

	public RoundView(Context context,AttributeSet set) {
		super(context,set);
		innerPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
		outerPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
		initColors();
	}

	private void initColors(){
			outerPaint.setColor(0xFFFFFFFF);
			innerPaint.setColor(0xFFFFFF00);
	}
			
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float x=getMeasuredWidth()/2f;
		float y=this.getMeasuredHeight()/2f;
		// The radius is half the shorter side, and the inner disc at 85% of it leaves a white
		// ring. A 40 x 30 view gives radii of 15 and 12.75.
		float r=Math.min(this.getMeasuredWidth(), this.getMeasuredHeight())/2f;
		canvas.drawCircle(x,y,r,outerPaint);
		canvas.drawCircle(x, y, r*0.85f, innerPaint);
	}

    public void setColorInt(int color){
		this.innerPaint.setColor(color);
		invalidate();
	}
}
