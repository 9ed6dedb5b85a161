/*
 * Hosts the editor's stickers and turns touches on the selected sticker into either gestures or
 * brush strokes. Adding a sticker wraps it in an OldSticker, sets its starting matrices, inserts
 * it into the controller and hands it to the panel. Selection, removal and redraw calls go to the
 * shared controller and panel. In brush mode, with straighten off and a StickerTextView selected,
 * touches are mapped into the bitmap's pixels and become erase or restore strokes. Otherwise they
 * go to the superclass. After each stroke ends, the host's undo and redo buttons are recomputed.
 */
package midatix.github.com.base_libs.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;

import d.a.a.a.b0.sticker.StickerEventListener;
import d.a.a.a.b0.sticker.StickerView;

/**
 * Sticker canvas of the editors. In brush mode a finger on the selected bitmap sticker erases or
 * restores it instead of moving it; in straighten mode the panel's edit handles act.
 */
public class MyStickerCanvasView extends StickerCanvasView {
    /**
     * Called from updateStickers, and so after every brush stroke ends; while it is null, no
     * button state is sent.
     */
    public StickerButtonListener btShowListener;
    protected StickerCanvasView surfaceRenderer = this;
    /**
     * While true, handleStickerTouch passes every touch to the superclass, even in brush mode, so
     * the panel's handles act instead of the brush.
     */
    private boolean straighten;

    public MyStickerCanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Guide-line events while a sticker is dragged near the canvas centre. */
    public interface ShowMaskListener {
        void onCursorMove(float x, float y, boolean rotating);

        void onVerticalVisible(boolean visible);

        void onRelease(float x, float y);

        void onHorizontalVisible(boolean visible);
    }

    public void initCanvas() {
        invalidate();
    }

    public void init() {
        initCanvas();
    }

    /** The collage canvas also shows and hit-tests the DIY photo stickers. */
    public void setupDefaults() {
        controller.setDiyPresent(true);
    }

    public void setShowMask(final ShowMaskListener listener) {
        // Replaces the panel's transform callback. Only the release offsets, the two snap flags,
        // and the rotation centre with its aux-line flag reach the listener; snapAngle and
        // rotateSize are dropped.
        panel.setTransformCallback(new StickerView.TransformCallback() {
            @Override
            public void onTransformEnd(float snapAngle, float dx, float dy) {
                listener.onRelease(dx, dy);
            }

            @Override
            public void onSnapChanged(boolean snappedX, boolean snappedY) {
                listener.onVerticalVisible(snappedX);
                listener.onHorizontalVisible(snappedY);
            }

            @Override
            public void onRotationUpdate(float centerX, float centerY, float rotateSize, boolean showAuxLine) {
                // showAuxLine arrives as the listener's rotating argument.
                listener.onCursorMove(centerX, centerY, showAuxLine);
            }
        });
    }

    public void setStickerCallBack(StickerEventListener listener) {
        controller.setListener(listener);
    }

    public void setBtShow(StickerButtonListener listener) {
        btShowListener = listener;
    }

    public void setIsStraighten(boolean straighten) {
        this.straighten = straighten;
    }

    /** Places a sticker on top and selects it, turned by the given angle. */
    public void addSticker(BaseSticker sticker, Matrix rotate, Matrix move, Matrix scale, float angle) {
        OldSticker sprite = new OldSticker(sticker);
        // The other overload calls applyRotate, which sets rotation from the rotate matrix.
        // Assigning angle afterwards leaves the field at the given angle, while the rotate matrix
        // stays as passed.
        addSticker(sprite, rotate, move, scale, new Matrix());
        sprite.rotation = angle;
    }

    /** Places a new sticker on top and selects it; the matrices are its starting gestures. */
    public void addSticker(OldSticker sticker, Matrix rotate, Matrix move, Matrix scale, Matrix translate) {
        // The bases take the given matrices, and each apply call with an identity copies its base
        // into the current matrix, so the sticker starts with no gesture in progress.
        sticker.setBaseRotate(rotate);
        sticker.setBaseMove(move);
        sticker.setBaseScale(scale);
        sticker.setBaseTranslate(translate);
        sticker.applyRotate(new Matrix());
        sticker.applyMove(new Matrix());
        sticker.applyScale(new Matrix());
        sticker.applyTranslate(new Matrix());
        controller.insertSticker(sticker);
        controller.setSelected(sticker);
        panel.setSprite(sticker);
        panel.setShowControls(true);
    }

    public BaseSticker getCurRemoveSticker() {
        return controller.getActiveData();
    }

    public void removeCurSticker() {
        // updateStickers follows so the buttons are recomputed for whatever is active after the
        // deletion.
        controller.deleteSelected();
        updateStickers();
    }

    public void clearCurrentSticker() {
        removeCurSticker();
    }

    public void deleteSelectedSticker() {
        removeCurSticker();
    }

    /** Deselects without removing anything. */
    public void releaseSelection() {
        controller.clearSelection();
        // The panel's sprite is cleared along with the controller's selection, so both agree that
        // nothing is selected.
        panel.setSprite(null);
        invalidate();
    }

    public void cancelSelection() {
        releaseSelection();
    }

    /** Selects the given sticker and shows its controls. */
    public void setStickerRenderable(OldSticker sticker) {
        controller.setSelected(sticker);
        panel.setSprite(sticker);
        controller.showSelectionPanel();
        invalidate();
    }

    /** Puts the sticker under all others. */
    public void moveStickerToBottom(OldSticker sticker) {
        controller.addSticker(sticker);
        invalidate();
    }

    public int getStickersCount() {
        return controller.getStickerCount();
    }

    public void pauseDraw() {
        controller.disable();
    }

    public void resumeDraw() {
        controller.enable();
        // Redraws at once so the stickers show again after drawing is turned back on.
        invalidate();
    }

    public void showSticker() {
        setVisibility(VISIBLE);
    }

    public void invalidateStickers() {
        invalidate();
    }

    public void refreshStickers() {
        invalidate();
    }

    /** Redraws and tells the host whether the selected sticker can redo or undo. */
    public void updateStickers() {
        BaseSticker sticker = controller.getActiveData();
        if (btShowListener != null) {
            // Both flags stay false for any sticker that is not a StickerTextView, and also for
            // null, since instanceof is false for null.
            boolean redo = false, undo = false;
            if (sticker instanceof StickerTextView) {
                redo = !((StickerTextView) sticker).getRedoList().isEmpty();
                undo = !((StickerTextView) sticker).getUndoList().isEmpty();
            }
            // The arguments go in the interface's order: canRedo, then canUndo.
            btShowListener.onButtonsChanged(redo, undo);
        }
        invalidate();
    }

    /** Ends a brush stroke still in progress. */
    public void flushEdits() {
        BaseSticker sticker = controller.getActiveData();
        if (sticker instanceof StickerTextView) {
            ((StickerTextView) sticker).brushUp();
        }
    }

    /** The stickers alone, at the canvas size, without the selection controls. */
    public Bitmap getResultBitmap() {
        return render(false);
    }

    /** As getResultBitmap, leaving out the text stickers. */
    public Bitmap getResultBitmapWithoutText() {
        return render(true);
    }

    private Bitmap render(boolean noText) {
        // Math.max(1, ...) keeps the size positive before layout, because createBitmap rejects a
        // zero width or height; in that case the result is a 1x1 transparent bitmap.
        Bitmap out = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        // The panel's visible flag is off only for this draw and is then set back to its earlier
        // value.
        boolean shown = panel.visible;
        panel.visible = false;
        controller.drawStickersWith(new Canvas(out), false, 0, 0, 0, 0, noText);
        panel.visible = shown;
        return out;
    }

    @Override
    protected boolean handleStickerTouch(MotionEvent event) {
        OldSticker selected = controller.getActiveSticker();
        // Brush editing needs all four conditions: brush mode on, straighten off, a selection, and
        // that selection wrapping a StickerTextView.
        if (!panel.isBrushMode() || straighten || selected == null
                || !(selected.getSticker() instanceof StickerTextView)) {
            return super.handleStickerTouch(event);
        }
        StickerTextView sticker = (StickerTextView) selected.getSticker();
        Matrix inverse = new Matrix();
        // Touches come in view coordinates, and the inverse of the drawn matrix maps them into the
        // bitmap's pixels, where strokes are stored. For a matrix that scales by 2 and then moves
        // by (100, 50), a touch at (300, 250) becomes (100, 100).
        selected.getStickerMatrix().invert(inverse);
        float[] p = {event.getX(), event.getY()};
        inverse.mapPoints(p);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                sticker.brushDown(p[0], p[1]);
                break;
            case MotionEvent.ACTION_MOVE:
                sticker.brushMove(p[0], p[1]);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The finished stroke is already in the undo list, so updateStickers lets the host
                // turn undo on.
                sticker.brushUp();
                updateStickers();
                break;
        }
        // In brush mode every event is consumed, including action types the switch ignores.
        return true;
    }
}
