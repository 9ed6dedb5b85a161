package midatix.github.com.base_libs.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.List;

import d.a.a.a.b0.sticker.StickerView;

/**
 * A view that draws the stickers of its controller and hands touches to it; the controller's
 * transform panel draws the selection on top.
 */
public class StickerCanvasView extends View {
    /**
     * Sees the touches of the canvas after the stickers did: those that start beside the stickers
     * and their controls, and the end of a drag on them.
     */
    public interface StickerTouch {
        void onTouch(MotionEvent ev);
    }

    /** Told when a touch starts on the canvas. */
    public interface StickerTouchListener {
        void onTouchStart(MotionEvent ev);
    }

    protected final StickerController controller = new StickerController();
    protected final StickerView panel;
    protected StickerTouch stickerTouch;
    protected StickerTouchListener stickerTouchListener;
    protected boolean touchResult = true;
    private float downX, downY;

    public StickerCanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
        panel = new StickerView(context);
        controller.bindView(panel, false);
        controller.enable();
    }

    public StickerController getStickerController() {
        return controller;
    }

    public StickerController getStickersRenderer() {
        return controller;
    }

    public StickerView getImageTransformPanel() {
        return panel;
    }

    public List<OldSticker> getStickers() {
        return controller.getStickers();
    }

    public List<OldSticker> getDiyStickers() {
        return controller.getDiyStickers();
    }

    /**
     * Whether a DIY sticker still draws this bitmap instance.
     */
    public boolean drawsDiyBitmap(Bitmap bitmap) {
        for (OldSticker oldSticker : getDiyStickers()) {
            if (oldSticker.getSticker().getBitmap() == bitmap) {
                return true;
            }
        }
        return false;
    }

    public void setStickerTouch(StickerTouch stickerTouch) {
        this.stickerTouch = stickerTouch;
    }

    public void setStickerTouchListener(StickerTouchListener listener) {
        this.stickerTouchListener = listener;
    }

    /** Whether the canvas keeps a touch stream that no sticker took. */
    public void setTouchResult(boolean touchResult) {
        this.touchResult = touchResult;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        controller.drawStickers(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            int x = (int) (downX = event.getX()), y = (int) (downY = event.getY());
            panel.isTouchingSticker = controller.findStickerAt(x, y) != null || panel.isInCenter(x, y) || panel.isInMirror(x, y);
            if (stickerTouchListener != null) stickerTouchListener.onTouchStart(event);
        }
        boolean handled = handleStickerTouch(event);
        invalidate();
        boolean dragEnd = event.getActionMasked() == MotionEvent.ACTION_UP
                && Math.hypot(event.getX() - downX, event.getY() - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
        if (stickerTouch != null && (!panel.isTouchingSticker || dragEnd)) stickerTouch.onTouch(event);
        return handled || touchResult;
    }

    protected boolean handleStickerTouch(MotionEvent event) {
        return controller.handleTouch(event, true, this);
    }
}
