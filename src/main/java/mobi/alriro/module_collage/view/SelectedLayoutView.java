/*
 * Draws a stroked frame over the selected cell's rect. It implements LayoutListener so it can
 * receive the same setLocationRect and edge-move calls a cell gets when dividers are dragged; each
 * call updates the rect and redraws. setVisibility publishes the selected cell's index to
 * CollageState.pressedIndex, or -1 when the frame is hidden or no cell is set.
 * setSelectedImageLayout does not touch pressedIndex, so the cell should be set before the view is
 * made visible.
 */
package mobi.alriro.module_collage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import mobi.alriro.module_collage.gesture.CollageState;
import mobi.alriro.module_collage.layout.LayoutImageView;
import mobi.alriro.module_collage.layout.LayoutListener;
import mobi.alriro.module_collage.layout.puzzle.LayoutPuzzle;

/**
 * Frame drawn around the selected cell. It follows that cell's edge moves, and while it is shown
 * CollageState.pressedIndex holds the selected cell's index.
 */
public class SelectedLayoutView extends View implements LayoutListener {
    private final RectF rect = new RectF();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LayoutPuzzle layoutPuzzle;
    private LayoutImageView selectedImageLayout;

    public SelectedLayoutView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
        paint.setColor(Color.parseColor("#f65469"));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the full size offered by each spec, whatever its mode.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (selectedImageLayout != null) {
            // Insetting by half the stroke keeps the whole stroke inside the rect, e.g. an 8 px
            // stroke at density 2 is inset 4 px.
            float h = paint.getStrokeWidth() / 2;
            canvas.drawRect(rect.left + h, rect.top + h, rect.right - h, rect.bottom - h, paint);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Recomputed on every call, using the cell set at that moment.
        CollageState.pressedIndex = visibility == VISIBLE && selectedImageLayout != null
                ? selectedImageLayout.imageLayoutIndex : -1;
    }

    public void setLayoutPuzzle(LayoutPuzzle layoutPuzzle) {
        this.layoutPuzzle = layoutPuzzle;
    }

    public LayoutImageView getSelectedImageLayout() {
        return selectedImageLayout;
    }

    public void setSelectedImageLayout(LayoutImageView selectedImageLayout) {
        this.selectedImageLayout = selectedImageLayout;
    }

    @Override
    public void setLocationRect(RectF rectF) {
        // Values are copied, so later changes to the caller's rect do not move the frame.
        rect.set(rectF);
        invalidate();
    }

    @Override
    public void copyLocationRect(RectF dst) {
        dst.set(rect);
    }

    @Override
    public void moveTop(float y) {
        rect.top += y;
        invalidate();
    }

    @Override
    public void moveRight(float x) {
        rect.right += x;
        invalidate();
    }

    @Override
    public void moveLeft(float x) {
        rect.left += x;
        invalidate();
    }

    @Override
    public void moveBottom(float y) {
        rect.bottom += y;
        invalidate();
    }

    @Override
    public String getName() {
        return "selected";
    }

    /**
     * Linking and the list-change notifications do nothing; the frame only follows rect changes.
     */
    @Override
    public void linkListener(LayoutListener proxy) {
    }

    @Override
    public void notifyLayoutAdded(LayoutListener layoutListener) {
    }

    @Override
    public void notifyLayoutRemoved(LayoutListener layoutListener) {
    }

    @Override
    public void notifyLayoutSwapped(LayoutListener layoutListener) {
    }
}
