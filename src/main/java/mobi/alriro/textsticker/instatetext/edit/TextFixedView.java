package mobi.alriro.textsticker.instatetext.edit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import midatix.github.com.base_libs.Utils.LayoutEngine;
import midatix.github.com.base_libs.Utils.StaticTextLayout;

/**
 * Preview of the text being edited: draws its StaticTextLayout centred, and passes the colour,
 * outline, shadow, alignment and background settings of the editor panels on to it.
 */
public class TextFixedView extends View {
    private StaticTextLayout textDrawer;

    public TextFixedView(Context context) {
        super(context);
    }

    public TextFixedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StaticTextLayout getTextDrawer() {
        return textDrawer;
    }

    public void setTextDrawer(StaticTextLayout textDrawer) {
        this.textDrawer = textDrawer;
        invalidate();
    }

    /** Sets the typed text; a preview without a layout gets a new one. */
    public void setContentText(String text) {
        if (textDrawer == null) {
            textDrawer = new StaticTextLayout(getContext(), text);
        }
        textDrawer.setOriginalText(text);
        textDrawer.setText(text);
        invalidate();
    }

    public void refreshText() {
        if (textDrawer != null) {
            textDrawer.refresh();
        }
        invalidate();
    }

    public void finishEditing() {
        clearFocus();
    }

    public void onShow() {
        refreshText();
    }

    public void onHide() {
        clearFocus();
    }

    public void setTextTypeface(Typeface typeface) {
        textDrawer.setTypeface(typeface);
        invalidate();
    }

    public void setTextAlign(StaticTextLayout.Alignment alignment) {
        textDrawer.setAlignment(alignment);
        invalidate();
    }

    public void setTextColor(int color) {
        textDrawer.setTextColor(color);
        invalidate();
    }

    public void setTextAlpha(int alpha) {
        textDrawer.setAlpha(alpha);
        invalidate();
    }

    /**
     * Two-colour gradient across the text; direction 0..3 = left→right, top→bottom, right→left,
     * bottom→top. The direction is kept as the layout's offset.
     */
    public void setTextGradient(String[] colors, int direction) {
        Rect b = textDrawer.getBounds();
        int w = Math.max(1, b.width());
        int h = Math.max(1, b.height());
        float[][] ends = {{0, 0, w, 0}, {0, 0, 0, h}, {w, 0, 0, 0}, {0, h, 0, 0}};
        float[] e = ends[((direction % 4) + 4) % 4];
        textDrawer.getTextPaint().setShader(new LinearGradient(e[0], e[1], e[2], e[3],
                Color.parseColor(colors[0]), Color.parseColor(colors[1]), Shader.TileMode.CLAMP));
        textDrawer.offset = direction;
        invalidate();
    }

    public StaticTextLayout.ShadowPosition getPaintShadowLayer() {
        return textDrawer == null ? null : textDrawer.getShadowPosition();
    }

    public void setPaintShadowLayer(StaticTextLayout.ShadowPosition position) {
        textDrawer.setShadowPosition(position);
        invalidate();
    }

    public void setoutcolor(int color) {
        textDrawer.setStrokeColor(color);
    }

    public void setoutw(float width) {
        textDrawer.setStrokeWidth(width);
    }

    /** Switches the background on or off without forgetting it. */
    public void setBgState(boolean on) {
        textDrawer.setLayoutFlag(on);
        invalidate();
    }

    /** The background alpha is kept as the layout mode, where getLayoutMode() reads it back. */
    public void setBgAlpha(int alpha) {
        textDrawer.setLayoutMode(alpha);
        invalidate();
    }

    public void resetBg() {
        textDrawer.resetLayout();
    }

    public void applyBgLayout(LayoutEngine.LayoutMode mode, Object shape, Object direction, Object fill, Object effect) {
        textDrawer.getLayout().setLayoutMode(mode);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (textDrawer == null || textDrawer.getText() == null) {
            return;
        }
        Rect b = textDrawer.getBounds();
        textDrawer.draw(canvas, (getWidth() - b.width()) / 2, (getHeight() - b.height()) / 2);
    }
}
