/*
 * setSize and setSelectionIndex store their value and redraw. onDraw centres the row of dots
 * across the view's width.
 */
package mobi.alriro.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per page; the dot of the selected page is opaque.
 */
public class SimplePagerIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int size;
    private int selectionIndex;

    public SimplePagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSize(int size) {
        this.size = size;
        invalidate();
    }

    public void setSelectionIndex(int index) {
        selectionIndex = index;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With zero pages nothing is drawn.
        if (size == 0) return;
        // Each dot's diameter equals the view's height.
        float radius = getHeight() / 2f;
        // Centres are four radii apart, which leaves a gap of one diameter between dots.
        float step = radius * 4;
        // Width 200 and height 10 give radius 5 and step 20; three dots start at 80, with centres
        // at 80, 100 and 120.
        float x = (getWidth() - step * (size - 1)) / 2f;
        for (int i = 0; i < size; i++) {
            // Alpha 0x66 makes unselected dots about 40% opaque white.
            paint.setColor(i == selectionIndex ? Color.WHITE : 0x66FFFFFF);
            canvas.drawCircle(x + i * step, radius, radius, paint);
        }
    }
}
