/*
 * Draws a drop shadow under every image cell of a LayoutPuzzle. Each draw renders all cells into a
 * fresh bitmap the size of the view. For each cell it copies the cell's shown rect, picks a shadow
 * shape from the cell's renderer type, and sets the shape up with the shadow parameters and
 * bounds. For path cells it also passes the cell's outline, then paints the shape. The bitmap is
 * then drawn on screen and stored in CollageView.lastBitmap. setPuzzle must come first;
 * setLayoutRound and setPathStrokeWidth tune the corner rounding and the special-path stroke.
 */
package mobi.alriro.module_collage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import midatix.github.com.base_libs.Utils.AppUtils;

import mobi.alriro.module_collage.CollageView;
import mobi.alriro.module_collage.layout.CollageLayoutUtils;
import mobi.alriro.module_collage.layout.ClipCollageItem;
import mobi.alriro.module_collage.layout.IrregularLayout;
import mobi.alriro.module_collage.layout.LayoutImageView;
import mobi.alriro.module_collage.layout.PathImageLayout;
import mobi.alriro.module_collage.layout.puzzle.LayoutPuzzle;
import mobi.alriro.module_collage.render.DefaultLayoutDraw;
import mobi.alriro.module_collage.render.PathClipDraw;
import mobi.alriro.module_collage.render.PathMaskRenderer;
import mobi.alriro.module_collage.view.shadow.OvalShadowShape;
import mobi.alriro.module_collage.view.shadow.PathShadowShape;
import mobi.alriro.module_collage.view.shadow.RectShadowShape;
import mobi.alriro.module_collage.view.shadow.ShadowDepth;
import mobi.alriro.module_collage.view.shadow.ShadowParams;
import mobi.alriro.module_collage.view.shadow.ShadowShape;
import mobi.alriro.module_collage.view.shadow.SpecialPathShadowShape;

public class ShadowBackgroundView extends View {
    /**
     * Each value selects one of the four shape instances made in initShapes.
     */
    public static enum ShapeType {
        RECT,OVAL,PATH,SPECIAL_PATH
    }

    /**
     * Always one of the four instances below. It starts as rectShape and is switched for each cell
     * in onDraw, so after a draw it holds the last cell's shape.
     */
    private ShadowShape currentShape = null;
    /**
     * The Depth3 preset is applied once and shared by every shape and every cell.
     */
    private ShadowParams shadowParams;
    /**
     * Scratch rect reused for each cell; adjustSquareBounds may shrink it in place.
     */
    private RectF bounds;
    private LayoutPuzzle puzzle;

    private RectShadowShape rectShape;
    private OvalShadowShape ovalShape;
    private PathShadowShape pathShape;
    private SpecialPathShadowShape specialPathShape;

    /**
     * Multiplies roundRadius; 0 means square corners until setLayoutRound sets a value.
     */
    private float roundRatio = 0F;
    /**
     * Replaced by the puzzle's own radius in setPuzzle.
     */
    private float roundRadius = CollageLayoutUtils.defaultRoundRadius;
    private float pathStrokeWidth;

    public ShadowBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initShapes();
    }

    private void initShapes() {
        shadowParams = new ShadowParams();
        shadowParams.applyDepth(getContext(), ShadowDepth.Depth3);

        ovalShape = new OvalShadowShape();
        rectShape = new RectShadowShape();
        pathShape = new PathShadowShape();
        specialPathShape = new SpecialPathShadowShape(getContext());

        currentShape = rectShape;
        bounds = new RectF();
    }

    private void adjustSquareBounds(RectF rect){
        if(currentShape == ovalShape){
            // Only ovals change: the longer side shrinks equally at both ends to a centered
            // square, so the shadow is a circle. Example: 100 wide and 60 tall gives left +20 and
            // right -20, a 60 by 60 square.
            if(rect.width() < rect.height()){
                float add = (rect.height() - rect.width()) / 2;
                rect.top += add;
                rect.bottom -= add;
            }else{
                float add = (rect.width() - rect.height()) / 2;
                rect.left += add;
                rect.right -= add;
            }
        }
    }
    public void enableSoftwareLayer(View v) {
        // setLayerType exists only from Honeycomb on, so older versions are skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            v.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // No puzzle means nothing to draw. A zero size is skipped too, since Bitmap.createBitmap
        // throws for a width or height of zero.
        if (puzzle == null || getWidth() <= 0 || getHeight() <= 0) return;
        // Drawn offscreen and kept as CollageView.lastBitmap, which the export draws.
        Bitmap shadow = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        // Shapes paint into this offscreen canvas, never straight onto the view's canvas.
        Canvas target = new Canvas(shadow);
        for (LayoutImageView itemView : puzzle.getImageLayouts()) {
            itemView.copyShowRect(bounds);
            // The puzzle's radius times the current ratio, passed through computeRound; radius 20
            // and ratio 0.5 give computeRound(10). It is set on rectShape for every cell, but only
            // rectangle shadows use it.
            float roundValue = CollageLayoutUtils.getInstance().computeRound(roundRadius*roundRatio);

            rectShape.setRadius(roundValue);

            // PathMaskRenderer gives the special path, DefaultLayoutDraw the oval and PathClipDraw
            // the path shape. Any other renderer, or null, gives the rectangle.
            if (itemView.getLayoutDraw() instanceof PathMaskRenderer) {
                setShape(ShadowBackgroundView.ShapeType.SPECIAL_PATH);
            }else if(itemView.getLayoutDraw() instanceof DefaultLayoutDraw){
                setShape(ShadowBackgroundView.ShapeType.OVAL);
            }else if(itemView.getLayoutDraw() instanceof PathClipDraw){
                setShape(ShadowBackgroundView.ShapeType.PATH);
            } else{
                setShape(ShadowBackgroundView.ShapeType.RECT);
            }

            // Must follow the shape choice, because it squares the bounds only when the oval is
            // current.
            adjustSquareBounds(bounds);

            if(currentShape instanceof SpecialPathShadowShape){
                ((SpecialPathShadowShape)currentShape).setStrokeWidth(pathStrokeWidth);
            }
            // Bounds are cut to whole pixels. setup comes before any setPath, so path shapes
            // receive their bounds first and their outline afterwards.
            currentShape.setup(shadowParams, (int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom);
            if(currentShape instanceof PathShadowShape) {
                if(itemView instanceof PathImageLayout) {
                    PathShadowShape pathShape = (PathShadowShape) currentShape;
                    PathImageLayout pathImageLayout = (PathImageLayout) itemView;
                    Path temp = new Path();
                    Matrix m = new Matrix();
                    // The outline is shifted up by 4 dp (12 px at density 3) into a new Path;
                    // addPath with a matrix leaves the cell's own path untouched.
                    m.setTranslate(0, -4* AppUtils.density);
                    temp.addPath(pathImageLayout.getPath(), m);

                    pathShape.setPath(temp);
                }
            }

            if(currentShape instanceof PathShadowShape){
                if(itemView instanceof  IrregularLayout){
                    PathShadowShape pathShape = (PathShadowShape) currentShape;
                    IrregularLayout irregularLayout = (IrregularLayout) itemView;
                    // Irregular cells hand over their draw path directly, with no copy and no
                    // offset.
                    pathShape.setPath(irregularLayout.getDrawPath());
                }
            }

            if(currentShape instanceof SpecialPathShadowShape){
                if(itemView instanceof ClipCollageItem){
                    SpecialPathShadowShape specialPathShape = (SpecialPathShadowShape) currentShape;
                    ClipCollageItem clipCollageItem = (ClipCollageItem) itemView;
                    Path temp = new Path();
                    Matrix m = new Matrix();
                    // An identity matrix, so temp is a plain copy of the cell's path.
                    temp.addPath(clipCollageItem.getDrawPath(), m);

                    specialPathShape.setPath(temp);
                }
            }

            currentShape.draw(target);
        }
        // Drawn at the view's origin with no paint, so the offscreen result appears unchanged.
        canvas.drawBitmap(shadow, 0, 0, null);
        CollageView.lastBitmap = shadow;
    }

    public void setLayoutRound(float ratio) {
        // The exact value 0.0009f is ignored and the previous ratio is kept.
        if (ratio != 0.0009f) {
            roundRatio = ratio;
        }
    }

    public void setPathStrokeWidth(float pathStrokeWidth) {
        this.pathStrokeWidth = pathStrokeWidth;
    }

    public void setPuzzle(LayoutPuzzle puzzle) {
        this.puzzle = puzzle;
        // puzzle must not be null, since its radius is read right away.
        roundRadius = puzzle.getRoundRadius();
    }

    @Deprecated
    public void setShape(boolean resetShape) {
        // true selects the rectangle, false the oval.
        if (resetShape) {
            if(!(currentShape instanceof RectShadowShape)) {
                currentShape = rectShape;
            }
        }else{
            if(!(currentShape instanceof OvalShadowShape)) {
                currentShape = ovalShape;
            }
        }
    }

    public void setShape(ShapeType type){
        // A switch is skipped when currentShape already passes the instanceof test for the
        // requested class; otherwise the matching instance from initShapes is used.
        if(type == ShapeType.RECT){
            if(!(currentShape instanceof RectShadowShape)) {
                currentShape = rectShape;
            }
        }else if(type == ShapeType.OVAL){
            if(!(currentShape instanceof OvalShadowShape)) {
                currentShape = ovalShape;
            }
        }else if(type == ShapeType.PATH){
            if(!(currentShape instanceof PathShadowShape)) {
                currentShape = pathShape;
            }
        }else if(type == ShapeType.SPECIAL_PATH){
            if(!(currentShape instanceof SpecialPathShadowShape)) {
                currentShape = specialPathShape;
            }
        }
    }
}
