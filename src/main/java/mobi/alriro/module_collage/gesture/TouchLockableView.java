/*
 * A GestureImageView that can ignore touch while locked and that changes how a move is applied. On
 * phones moveTo clamps the requested offset against the bitmap rect and then translates by the
 * clamped values. On tablets it still clamps into tempRect, but it translates by the raw requested
 * values and clears isMoved.
 */
package mobi.alriro.module_collage.gesture;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import midatix.github.com.base_libs.Utils.AppUtils;

public class TouchLockableView extends GestureImageView {

	protected boolean touchLocked = false;

	public TouchLockableView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}


	@Override
	protected void moveTo(double d, double d1) {
            if (AppUtils.isTablet == false) {

                final RectF drawRect = getBitmapRect();
                tempRect.set((float) d, (float) d1, 0, 0);
                // tempRect carries the requested offset in left and top; after clampRect those two
                // fields hold the offset to apply.
                clampRect(drawRect, tempRect);
                setTranslation(tempRect.left, tempRect.top);
            }else {
                final RectF drawRect = getBitmapRect();
                getCenter();
                tempRect.set((float) d, (float) d1, 0, 0);
                clampRect(drawRect, tempRect);
                setTranslation((float) d, (float) d1);
                isMoved = false;
            }
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false while locked reports the event as unhandled, so the superclass never
		// sees it and the view gets no further events of that gesture.
		if(touchLocked){
			return false;
		}else{
			return super.onTouchEvent(event);		
		}
	}

	//是否锁住
	public void setLockTouch(boolean lock) {
		this.touchLocked = lock;		
	}

}
