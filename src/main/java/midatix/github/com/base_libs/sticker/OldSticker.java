package midatix.github.com.base_libs.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;

/**
 * A placed sticker: wraps a BaseSticker with the matrices of its gestures (move, translate, scale,
 * rotate; each a committed base plus the gesture in progress), an optional fit layout and the pan
 * and zoom of the canvas it sits on. The composed matrix is written into the sticker's own matrix.
 */
public class OldSticker {
    public static float defaultWidth;
    public static float defaultHeight;
    public static float stickerSize = 300f;
    public static boolean restored = false;

    public boolean touchable = true;
    public int offsetX;
    public int offsetY;
    public float stickerX;
    public float stickerY;
    public float rotation;

    private final BaseSticker sticker;
    private final Matrix baseMove = new Matrix(), move = new Matrix();
    private final Matrix baseTranslate = new Matrix(), translate = new Matrix();
    private final Matrix baseScale = new Matrix(), scale = new Matrix();
    private final Matrix baseRotate = new Matrix(), rotate = new Matrix();
    private final Matrix panMatrix = new Matrix(), pendingPan = new Matrix();
    private final Matrix offsetMatrix = new Matrix(), pendingOffset = new Matrix();
    private LayoutEngine layoutEngine;
    private float viewScale = 1f;
    private final Matrix zoomMatrix = new Matrix();
    private boolean onZoomingView;

    public OldSticker(BaseSticker sticker) {
        this.sticker = sticker;
    }

    public BaseSticker getSticker() {
        return sticker;
    }

    public BaseSticker getEffect() {
        return sticker;
    }

    public BaseSticker getData() {
        return sticker;
    }

    public BaseSticker getContent() {
        return sticker;
    }

    public int getWidth() {
        return sticker.getWidth();
    }

    public int getHeight() {
        return sticker.getHeight();
    }

    private static void combine(Matrix result, Matrix base, Matrix gesture) {
        result.set(base);
        result.postConcat(gesture);
    }

    public void applyMove(Matrix m) {
        combine(move, baseMove, m);
    }

    public void applyTranslate(Matrix m) {
        combine(translate, baseTranslate, m);
    }

    public void applyScale(Matrix m) {
        combine(scale, baseScale, m);
    }

    public void applyRotate(Matrix m) {
        combine(rotate, baseRotate, m);
        rotation = getDegree();
    }

    /** The current matrices (base with the gesture in progress); setBaseX(getBaseX()) commits it. */
    public Matrix getBaseMove() {
        return move;
    }

    public Matrix getBaseTranslate() {
        return translate;
    }

    public Matrix getBaseScale() {
        return scale;
    }

    public Matrix getBaseRotate() {
        return rotate;
    }

    public void setBaseMove(Matrix m) {
        baseMove.set(m);
    }

    public void setBaseTranslate(Matrix m) {
        baseTranslate.set(m);
    }

    public void setBaseScale(Matrix m) {
        baseScale.set(m);
    }

    public void setBaseRotate(Matrix m) {
        baseRotate.set(m);
    }

    /** Position and size of the sticker: its scale, then its move and translate gestures. A new matrix each call. */
    public Matrix getTouchMatrix() {
        Matrix m = new Matrix(scale);
        m.postConcat(move);
        m.postConcat(translate);
        return m;
    }

    public Matrix getTranslateMatrix() {
        return move;
    }

    /** The sticker's own scale; on a view that zooms (setScale), the record of that zoom, kept apart from the sticker's size. */
    public Matrix getScaleMatrix() {
        return onZoomingView ? zoomMatrix : scale;
    }

    public Matrix getSourceMatrix() {
        return getTouchMatrix();
    }

    public Matrix getRotateMatrix() {
        return rotate;
    }

    public Matrix getImageMatrix() {
        return rotate;
    }

    /** Canvas pan in progress; applyMoveMatrix commits a pan. */
    public Matrix getMoveMatrix() {
        return pendingPan;
    }

    public void setMoveMatrix(Matrix m) {
        pendingPan.set(m);
    }

    public void applyMoveMatrix(Matrix m) {
        panMatrix.postConcat(m);
    }

    public Matrix getTransformMatrix() {
        return panMatrix;
    }

    public Matrix getScaleOffsetMatrix() {
        return pendingOffset;
    }

    public void setScaleOffsetMatrix(Matrix m) {
        pendingOffset.set(m);
    }

    public void applyScaleOffsetMatrix(Matrix m) {
        offsetMatrix.postConcat(m);
    }

    public Matrix getOffsetMatrix() {
        return offsetMatrix;
    }

    /**
     * The zoom of the view that carries the canvas. A bound written into the zoom record since the
     * last zoom (the size floor writes one) stays in the sticker's own scale.
     */
    public void setScale(float scale) {
        float bound = zoomBound();
        baseScale.postScale(bound, bound);
        this.scale.postScale(bound, bound);
        viewScale = scale;
        zoomMatrix.setScale(scale, scale);
        onZoomingView = true;
    }

    /** The zoom record against the view's zoom: 1 unless a bound was written into the record. */
    private float zoomBound() {
        return onZoomingView ? zoomMatrix.mapRadius(1) / viewScale : 1;
    }

    /** The zoom that the sticker's matrix carries under its gestures: none, its canvas zooms with the view. */
    public float getScale() {
        return 1;
    }

    public float getDegree() {
        float[] v = new float[9];
        rotate.getValues(v);
        return (float) Math.toDegrees(Math.atan2(v[Matrix.MSKEW_Y], v[Matrix.MSCALE_X]));
    }

    public void setDegree(float degree) {
        baseRotate.setRotate(degree);
        rotate.set(baseRotate);
        rotation = degree;
    }

    public void setLayoutEngine(LayoutEngine layoutEngine) {
        this.layoutEngine = layoutEngine;
    }

    public LayoutEngine getLayoutEngine() {
        return layoutEngine;
    }

    public void select() {
        sticker.setSelected(true);
    }

    /**
     * Content matrix: fit layout, then scale (and a bound in the zoom record) and rotation about
     * the sticker's centre, then the move and translate gestures. A new matrix each call.
     */
    public Matrix getMatrix() {
        Matrix m = new Matrix();
        if (layoutEngine != null) {
            if (layoutEngine.scaleMatrix != null) m.postConcat(layoutEngine.scaleMatrix);
            if (layoutEngine.translateMatrix != null) m.postConcat(layoutEngine.translateMatrix);
        }
        float[] c = {getWidth() / 2f, getHeight() / 2f};
        m.mapPoints(c);
        m.postTranslate(-c[0], -c[1]);
        m.postConcat(scale);
        float bound = zoomBound();
        m.postScale(bound, bound);
        m.postConcat(rotate);
        m.postTranslate(c[0], c[1]);
        m.postConcat(move);
        m.postConcat(translate);
        return m;
    }

    /**
     * The matrix the sticker is drawn with: content and the move offsets. The canvas pan and zoom
     * matrices stay apart: the canvas moves with its view, and its owner composes them where it needs them.
     */
    public Matrix getStickerMatrix() {
        Matrix m = getMatrix();
        m.postTranslate(offsetX, offsetY);
        sticker.matrix.set(m);
        return sticker.matrix;
    }

    public boolean containsPoint(float x, float y) {
        Matrix inverse = new Matrix();
        if (!getStickerMatrix().invert(inverse)) return false;
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[1] >= 0 && p[0] <= getWidth() && p[1] <= getHeight();
    }

    public void draw(Canvas canvas) {
        getStickerMatrix();
        sticker.draw(canvas);
    }

    /** Draws into another canvas: shifted by (offX, offY), then scaled by (sx, sy) when given. */
    public void drawAt(Canvas canvas, float offX, float offY, float sx, float sy) {
        canvas.save();
        if (sx > 0 && sy > 0) canvas.scale(sx, sy);
        canvas.translate(offX, offY);
        draw(canvas);
        canvas.restore();
    }

    public void drawAtInto(Canvas canvas, float offX, float offY, float sx, float sy, boolean refresh) {
        drawAt(canvas, offX, offY, sx, sy);
    }
}
