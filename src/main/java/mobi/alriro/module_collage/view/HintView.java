/*
 * Overlay that paints a white pill at the centre of each divider's touch rect: wide and flat for
 * horizontal dividers, tall and narrow for vertical ones. Nothing is drawn until the public shown
 * field is true. In SINGLE mode a divider is drawn only if the cell passed to setImageLayout is in
 * one of its linked lists, which PuzzleBuilder.build fills. The pill size is divided by the
 * accumulated scale factors so it keeps its on-screen size when the view is scaled.
 */
package mobi.alriro.module_collage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import mobi.alriro.module_collage.layout.BorderLayout;
import mobi.alriro.module_collage.layout.LayoutImageView;
import mobi.alriro.module_collage.layout.LayoutListener;
import mobi.alriro.module_collage.layout.SliderLayout;
import mobi.alriro.module_collage.layout.puzzle.LayoutPuzzle;

/**
 * Marks the divider handles: all of them (ALL), or only those next to the selected cell (SINGLE).
 */
public class HintView extends View {
    public enum HintState {
        ALL, SINGLE
    }

    /**
     * Checked in onDraw; setting it does not invalidate, so a redraw must come from elsewhere.
     */
    public boolean shown;
    private final LayoutPuzzle puzzle;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float size;
    private HintState state = HintState.ALL;
    private LayoutImageView imageLayout;
    private float widthScale = 1f;
    private float heightScale = 1f;

    public HintView(Context context, LayoutPuzzle puzzle) {
        super(context);
        this.puzzle = puzzle;
        // 12 dp in pixels, e.g. 24 px at density 2.
        size = 12 * context.getResources().getDisplayMetrics().density;
        paint.setColor(Color.WHITE);
        paint.setShadowLayer(2, 0, 0, Color.GRAY);
    }

    public void setHintControlState(HintState state) {
        this.state = state;
        invalidate();
    }

    public void setHintVisibility(int visibility) {
        setVisibility(visibility);
    }

    public void setImageLayout(LayoutImageView imageLayout) {
        this.imageLayout = imageLayout;
        invalidate();
    }

    public void updateWidthScale(float p) {
        // Scales multiply, e.g. two calls with 2 give 4, so callers pass the change rather than
        // the total.
        widthScale *= p;
        invalidate();
    }

    public void updateHeightScale(float p) {
        heightScale *= p;
        invalidate();
    }

    private boolean show(java.util.List<LayoutListener> a, java.util.List<LayoutListener> b) {
        // In ALL mode every divider passes; in SINGLE mode only those with the cell on either
        // side.
        return state == HintState.ALL || a.contains(imageLayout) || b.contains(imageLayout);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!shown || puzzle == null) {
            return;
        }
        for (BorderLayout b : puzzle.getBorderLayouts()) {
            if (show(b.getUpperLayouts(), b.getLowerLayouts())) {
                RectF r = b.getRect();
                float cx = r.centerX(), cy = r.centerY();
                // Before scaling, the pill is 4 * size wide and size / 2 tall, e.g. 96x12 px at
                // density 2; the corner radius is not scaled.
                canvas.drawRoundRect(cx - size * 2 / widthScale, cy - size / 4 / heightScale,
                        cx + size * 2 / widthScale, cy + size / 4 / heightScale, size / 4, size / 4, paint);
            }
        }
        for (SliderLayout s : puzzle.getSliderLayouts()) {
            if (show(s.getLeftLayouts(), s.getRightLayouts())) {
                RectF r = s.getRect();
                float cx = r.centerX(), cy = r.centerY();
                // Same pill turned upright for vertical dividers.
                canvas.drawRoundRect(cx - size / 4 / widthScale, cy - size * 2 / heightScale,
                        cx + size / 4 / widthScale, cy + size * 2 / heightScale, size / 4, size / 4, paint);
            }
        }
    }
}
