/*
 * Holds a picture twice: the untouched source and an editable copy that is drawn. Brush strokes
 * are kept as paths in bitmap coordinates and painted into the copy as the finger moves; erase
 * clears pixels along the path, and restore copies the source's pixels back. Undo and redo move
 * whole strokes between two lists, then rebuild the copy from the source by replaying the applied
 * strokes in order. Drawing places the copy with the mirror matrix about its centre, then applies
 * the sticker's matrix.
 */
package midatix.github.com.base_libs.sticker;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;

import java.util.ArrayList;
import java.util.List;

/**
 * Bitmap sticker of the makeup editor: opacity (0..100), a mirror matrix, and a brush that erases
 * (mode 0) or restores (mode 100) parts of the picture, with undo and redo of the strokes.
 */
public class StickerTextView extends BaseSticker {
    /**
     * paintStroke tests only for MODE_ERASE, so any other mode value restores.
     */
    public static final int MODE_ERASE = 0;
    public static final int MODE_RESTORE = 100;

    /** One brush stroke in bitmap coordinates. */
    public static class Stroke {
        final Path path = new Path();
        final int mode;
        /**
         * Fixed when brushDown creates the stroke, so a later brush size change does not alter
         * strokes that are replayed.
         */
        final float width;

        Stroke(int mode, float width) {
            this.mode = mode;
            this.width = width;
        }
    }

    private Bitmap source;
    /**
     * Strokes now applied, oldest first; while a finger is down, the last entry is current.
     * redoList holds undone strokes, most recent last.
     */
    private final List<Stroke> undoList = new ArrayList<>();
    private final List<Stroke> redoList = new ArrayList<>();
    private Stroke current;
    private int brushMode = MODE_ERASE;
    private float brushSize = 70;
    private int opacity = 100;
    private Matrix mirrorMatrix = new Matrix();
    private float[] centerPoints = new float[2];
    private int minSize;

    public StickerTextView(int id) {
        super(id);
    }

    /** Keeps the given picture as the source and edits a copy of it. */
    @Override
    public void setBitmap(Bitmap bitmap) {
        // The copy is a mutable ARGB_8888 bitmap because strokes and repaint draw into it through
        // a Canvas. The source stays as the base for restore and replay.
        source = bitmap;
        super.setBitmap(bitmap.copy(Bitmap.Config.ARGB_8888, true));
    }

    public void setMinSize(int size, float density) {
        // For example, 40 at density 2.5 gives 100 px.
        minSize = (int) (size * density);
    }

    public RectF getBoundRect() {
        RectF rect = new RectF(0, 0, getWidth(), getHeight());
        matrix.mapRect(rect);
        return rect;
    }

    public float[] getCenterPoints() {
        return centerPoints;
    }

    public void setCenterPoints(float[] points) {
        centerPoints = points;
    }

    public Matrix getMirrorMatrix() {
        return mirrorMatrix;
    }

    public void setMirrorMatrix(Matrix m) {
        mirrorMatrix = m;
    }

    public int getOpacity() {
        return opacity;
    }

    public void setOpacity(int opacity) {
        this.opacity = opacity;
        // Maps 0..100 to 0..255 with integer division: 100 gives 255, and 50 gives 127.
        paint.setAlpha(opacity * 255 / 100);
    }

    public void setBrushMode(int mode) {
        brushMode = mode;
    }

    /** Brush width in px: the slider value scaled by the screen density. */
    public void setBrushSize(int size, float density) {
        // For example, a slider value of 40 at density 3 gives 60.
        brushSize = size * density / 2f;
    }

    public float getBrushSize() {
        return brushSize;
    }

    public List<Stroke> getUndoList() {
        return undoList;
    }

    public List<Stroke> getRedoList() {
        return redoList;
    }

    /** Forgets the edit history (the sticker leaves the canvas). */
    public void refresh() {
        undoList.clear();
        redoList.clear();
        current = null;
    }

    /** Starts a stroke at a point given in bitmap coordinates. */
    public void brushDown(float x, float y) {
        current = new Stroke(brushMode, brushSize);
        current.path.moveTo(x, y);
        // A new stroke drops the redo history, since those strokes were undone from a different
        // state.
        redoList.clear();
        undoList.add(current);
        paintStroke(current);
    }

    /**
     * Does nothing after brushUp or before any brushDown.
     */
    public void brushMove(float x, float y) {
        if (current == null) return;
        current.path.lineTo(x, y);
        // The whole path so far is painted again, not just the new segment.
        paintStroke(current);
    }

    public void brushUp() {
        // The stroke stays in undoList; further moves simply stop extending it.
        current = null;
    }

    public void undo() {
        if (undoList.isEmpty()) return;
        redoList.add(undoList.remove(undoList.size() - 1));
        repaint();
    }

    public void redo() {
        if (redoList.isEmpty()) return;
        undoList.add(redoList.remove(redoList.size() - 1));
        repaint();
    }

    private void repaint() {
        // Rebuilds from scratch: clear the copy, draw the source, then replay the strokes in
        // order. Order matters, because a restore drawn after an erase brings those pixels back.
        bitmap.eraseColor(0);
        new Canvas(bitmap).drawBitmap(source, 0, 0, null);
        for (Stroke s : undoList) paintStroke(s);
    }

    private void paintStroke(Stroke s) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeCap(Paint.Cap.ROUND);
        p.setStrokeJoin(Paint.Join.ROUND);
        p.setStrokeWidth(s.width);
        Canvas c = new Canvas(bitmap);
        if (s.mode == MODE_ERASE) {
            p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        } else {
            // The shader reads source at the same pixel positions, since the copy has the source's
            // size and both start at the origin. SRC writes those pixels over whatever an erase
            // left.
            p.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        }
        c.drawPath(s.path, p);
    }

    @Override
    public void draw(Canvas canvas) {
        if (bitmap == null || bitmap.isRecycled()) return;
        Matrix m = new Matrix(mirrorMatrix);
        // Mirrors about the bitmap centre. With width 200 and a flip of scale(-1, 1), x = 0 goes
        // to -100, flips to 100, and returns to 200, so the image stays in its box before the
        // sticker matrix places it.
        m.preTranslate(-getWidth() / 2f, -getHeight() / 2f);
        m.postTranslate(getWidth() / 2f, getHeight() / 2f);
        m.postConcat(matrix);
        canvas.drawBitmap(bitmap, m, paint);
    }
}
