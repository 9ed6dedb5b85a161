/*
 * Hosts a collage puzzle. It adds the puzzle's image cells and stickers as children and lays a
 * selection overlay and a hint view over them. Touches go one of two ways: to divider dragging
 * (borders move vertically, sliders horizontally, side layouts both ways) or, while a floating
 * ImageLayoutView is attached, to drag-and-drop swapping of two cells' images. setLayoutPuzzle
 * must run before most other calls, since nearly every method reads puzzleLayout. Scaling, padding
 * and rounding methods rewrite every cell's rect or draw, and drawLayouts renders cells and
 * stickers onto an export canvas of another size and reports which features were used to a stats
 * listener.
 */
package mobi.alriro.module_collage;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.FilterType;

import app.download.DownloadManager;

import midatix.github.com.base_libs.Utils.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import mobi.alriro.module_collage.render.DefaultLayoutDraw;
import mobi.alriro.module_collage.render.PathClipDraw;
import mobi.alriro.module_collage.render.RoundRectDraw;
import mobi.alriro.module_collage.gesture.CollageState;
import mobi.alriro.module_collage.gesture.GestureImageView;
import mobi.alriro.module_collage.touch.drawable.BitmapWrapperDrawable;
import mobi.alriro.module_collage.view.HintView;
import mobi.alriro.module_collage.view.LayoutMover;
import mobi.alriro.module_collage.view.SelectedLayoutView;
import mobi.alriro.module_collage.view.StatsListener;
import mobi.alriro.module_collage.layout.BorderLayout;
import mobi.alriro.module_collage.layout.CollageLayoutUtils;
import mobi.alriro.module_collage.layout.ImageLayoutView;
import mobi.alriro.module_collage.layout.LayoutDraw;
import mobi.alriro.module_collage.layout.ClipCollageItem;
import mobi.alriro.module_collage.layout.IrregularLayout;
import mobi.alriro.module_collage.layout.LayoutImageView;
import mobi.alriro.module_collage.layout.LayoutListener;
import mobi.alriro.module_collage.layout.PathImageLayout;
import mobi.alriro.module_collage.layout.Refreshable;
import mobi.alriro.module_collage.layout.SideLayout;
import mobi.alriro.module_collage.layout.SliderLayout;
import mobi.alriro.module_collage.layout.StickerLayout;
import mobi.alriro.module_collage.layout.puzzle.LayoutPuzzle;

/**
 * Acts as the SelectedLayoutListener of every cell that setLayoutPuzzle adds, so cell taps arrive
 * in onSelected and onDeselected.
 */
public class CollageView extends RelativeLayout implements LayoutImageView.SelectedLayoutListener {
    /**
     * Current puzzle. It is assigned only in setLayoutPuzzle, which ignores null, so once set it
     * stays non-null.
     */
    private LayoutPuzzle puzzleLayout;
    /**
     * Padding after clampPadding. drawLayouts uses it only to report whether padding is zero.
     */
    private float paddingLayout;
    /**
     * Floating copy of a cell being dragged for a swap. While it is non-null, dispatchTouchEvent
     * hands every event to handleTouch; swapImageLayout removes it and sets it back to null.
     */
    private ImageLayoutView imageLayoutView;
    /**
     * The hint and the selection overlay are created together in setLayoutPuzzle and both set to
     * null when a puzzle is replaced.
     */
    private HintView hintView;
    private SelectedLayoutView selectedLayoutView;
    /**
     * Optional external container. When set, the overlay and hint are added to it instead of to
     * this view.
     */
    private RelativeLayout selectedLayoutCan;
    /**
     * Size that scaleWidth and scaleHeight compound their factors on. It is null after
     * setLayoutPuzzle until the next scale call captures the current size.
     */
    private PointF baseSize;
    /**
     * 触摸按下点
     */
    private PointF touchDownPoint = new PointF();
    /**
     * 触摸的边框对象
     */
    private BorderLayout touchedBorder;
    /**
     * Side layout hit on ACTION_DOWN; ACTION_MOVE moves it in both axes.
     */
    private SideLayout touchedSide;
    /**
     * 触摸的滑块对象
     */
    private SliderLayout touchedSlider;
    private boolean canTouch = true;
    /**
     * Bound to the Looper of the thread that constructs the view; runs the delayed zoom resets and
     * hint-hiding tasks.
     */
    private Handler handler = new Handler();

    /**
     * Round ratio given to RoundRectDraw instances; setLayoutRound and updateLayoutDraw treat 0 as
     * no rounded corners.
     */
    private float layoutRound = 0.001f;
    private MoveListener moveListener;
    private EditListener selectEditListener;
    AlertDialog errorDialog;
    StatsListener statsListener;
    /**
     * Set when a DOWN hits a divider; it stops the delayed hint-hiding task posted by
     * setLayoutPuzzle.
     */
    private boolean isMoving = false;
    public boolean selectEnabled = true;

    public void setAllMargin(float size) {
    }

    /**
     * With no puzzle, this returns 0 and nothing is changed. Layouts and sides get the raw size;
     * the stored padding and the return value go through clampPadding.
     */
    public float applyPadding(float size) {
        if (puzzleLayout == null) {
            return 0f;
        }
        CollageLayoutUtils layoutUtils = CollageLayoutUtils.getInstance();
        paddingLayout = layoutUtils.clampPadding(size);
        for (LayoutImageView l : puzzleLayout.getImageLayouts()) {
            l.setPaddingLayout(size);
        }
        // Side layouts are optional in a puzzle, so a null list is skipped; the image layout list
        // is iterated without that check.
        if(puzzleLayout.getSideLayouts()!=null){
            for(SideLayout sideLayout:puzzleLayout.getSideLayouts())
            {
                sideLayout.updatePadding(size);
            }
        }

        return layoutUtils.clampPadding(size);
    }

    /**
     * Stretches the collage horizontally by factor p. Cell and border rects are scaled in x only,
     * path cells also rescale their paths, and the view's layout width is recomputed from
     * baseSize. Because baseSize keeps the result, each call scales the previous result and not
     * the original size.
     */
    public void scaleWidth(float p) {
        if (puzzleLayout == null) {
            return;
        }

        CollageLayoutUtils layoutUtils = CollageLayoutUtils.getInstance();
        RectF rf = new RectF();
        for (LayoutImageView l : puzzleLayout.getImageLayouts()) {
            l.copyLocationRect(rf);
            layoutUtils.scaleRect(rf, p, 1f);
            l.setLocationRect(rf);
            if (l instanceof PathImageLayout) {
                PathImageLayout pl = (PathImageLayout) l;
                pl.scalePathWidth(p );
            }
        }
        for (BorderLayout b : puzzleLayout.getBorderLayouts()) {
            b.copyLocationRect(rf);
            layoutUtils.scaleRect(rf, p, 1f);
            b.setLocationRect(rf);
        }
        for (SliderLayout s : puzzleLayout.getSliderLayouts()) {
            s.copyLocationRect(rf);
            // Sliders keep their own width: only their centre x goes through scaleValue, and the
            // rect is rebuilt as that centre plus or minus half the old width. A 6 px wide slider
            // therefore stays 6 px wide.
            float nc = layoutUtils.scaleValue(rf.left + rf.width() / 2f, p);
            float halfWidth = rf.width() / 2f;
            rf.left = nc - halfWidth;
            rf.right = nc + halfWidth;
            s.setLocationRect(rf);
        }
        // Captured lazily, so the first scale after setLayoutPuzzle starts from the size the view
        // has at that moment.
        if(baseSize ==null){
            baseSize=new PointF(getWidth(),getHeight());
        }

        // The cast requires this view to sit in a RelativeLayout; the params object is edited in
        // place.
        RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams)getLayoutParams();

        baseSize.x=layoutUtils.scaleValue(baseSize.x, p);
        // Adding 0.5 before the int cast rounds positive sizes to the nearest pixel, e.g. 500.6
        // becomes 501 instead of 500.
        layoutParams.width=(int)(baseSize.x+0.5f);
        if(hintView != null){
            hintView.updateWidthScale(p);
        }

        invalidate();
    }
    /**
     * Vertical counterpart of scaleWidth: cells and sliders are scaled in y, while borders keep
     * their height and only have their centre y moved.
     */
    public void scaleHeight(float p) {
        if (puzzleLayout == null) {
            return;
        }

        CollageLayoutUtils layoutUtils = CollageLayoutUtils.getInstance();
        RectF rf = new RectF();
        for (LayoutImageView l : puzzleLayout.getImageLayouts()) {
            l.copyLocationRect(rf);
            layoutUtils.scaleRect(rf, 1f, p);
            l.setLocationRect(rf);
            if (l instanceof PathImageLayout) {
                PathImageLayout pl = (PathImageLayout) l;
                pl.scalePathHeight(p );
            }
        }
        for (BorderLayout b : puzzleLayout.getBorderLayouts()) {
            b.copyLocationRect(rf);
            // Borders keep their height and only their centre moves, as sliders do in scaleWidth.
            float nc = layoutUtils.scaleValue(rf.top + rf.height() / 2f, p);
            float halfHeight = rf.height() / 2f;
            rf.top = nc - halfHeight;
            rf.bottom = nc + halfHeight;
            b.setLocationRect(rf);
        }

        for (SliderLayout s : puzzleLayout.getSliderLayouts()) {
            s.copyLocationRect(rf);
            layoutUtils.scaleRect(rf, 1f, p);
            s.setLocationRect(rf);
        }

        if(baseSize ==null){
            baseSize=new PointF(getWidth(),getHeight());
        }
        RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams)getLayoutParams();
        baseSize.y=layoutUtils.scaleValue(baseSize.y, p);
        layoutParams.height=(int)(baseSize.y+0.5f);
        if(hintView != null){
            hintView.updateHeightScale(p);
        }

        invalidate();
    }

    /**
     * Stores the ratio without touching any cell; the next setLayoutRound or updateLayoutDraw
     * applies it.
     */
    public void setLayoutRoundScale(float layoutRoundScale) {
        layoutRound = layoutRoundScale;
    }

    /**
     * Applies a corner-rounding ratio to every cell. For plain cells the ratio lives in a
     * RoundRectDraw. A ratio of 0 removes existing RoundRectDraws; any other value first gives
     * each cell without a draw a new RoundRectDraw, then updates the ratio on every RoundRectDraw
     * and leaves other draw types alone. Path, irregular and clip cells receive the raw round
     * argument directly.
     */
    public void setLayoutRound(float round) {
        // An argument of exactly 0.0009f keeps the stored layoutRound. The loops below then reuse
        // the previous ratio, while path-based cells still receive 0.0009f.
        if (round != 0.0009f) {
            layoutRound = round;

        }
        // With no puzzle, the stored ratio is already updated at this point, but nothing is
        // applied and the error dialog is shown instead.
        if(puzzleLayout == null){
            showErrorDialog();
            return;
        }
        if (layoutRound == 0f) {
            for (LayoutImageView v : puzzleLayout.getImageLayouts()) {
                if (v.getLayoutDraw() instanceof RoundRectDraw) {
                    v.setLayoutDraw(null);
                    v.invalidate();
                }
            }
        } else {
            for (LayoutImageView v : puzzleLayout.getImageLayouts()) {
                if (v.getLayoutDraw() == null) {
                    RoundRectDraw roundRectDraw = new RoundRectDraw(v);
                    roundRectDraw.setRoundBase(puzzleLayout.getRoundBase());
                    v.setLayoutDraw(roundRectDraw);
                }
            }
            for (LayoutImageView v : puzzleLayout.getImageLayouts()) {
                LayoutDraw layoutDraw = v.getLayoutDraw();
                if (layoutDraw instanceof RoundRectDraw) {
                    RoundRectDraw roundRectDraw = (RoundRectDraw) layoutDraw;
                    roundRectDraw.setRoundRatio(layoutRound);
                    v.invalidate();
                }
            }
        }
        for (LayoutImageView v : puzzleLayout.getImageLayouts()) {
            if (v instanceof PathImageLayout) {
                PathImageLayout l = (PathImageLayout) v;
                l.setLayoutRound(round);
            }
            if (v instanceof IrregularLayout) {
                IrregularLayout l = (IrregularLayout) v;
                l.setLayoutRound(round);
            }
            if (v instanceof ClipCollageItem) {
                ClipCollageItem l = (ClipCollageItem) v;
                l.setLayoutRound(round);
            }
        }
        // refreshAll rebuilds the paths of PathImageLayout cells after their round value changed
        // above.
        if (puzzleLayout.getRefreshables() != null) {
            refreshAll();
        }
    }

    public float getPaddingLayout() {
        return paddingLayout;
    }

    public float getLayoutRoundScale() {
        return layoutRound;
    }

    /**
     * Static, so shared by every CollageView. swapImageLayout refills both lists with exactly two
     * entries per swap.
     */
    public static ArrayList<Uri> selectedUris = new ArrayList<Uri>();
    public static ArrayList<Integer> selectedOrders = new ArrayList<Integer>();
    public static Bitmap lastBitmap = null;


    /**
     * Drives the floating cell copy during a swap drag. MOVE shifts the floating view by the delta
     * since the last event and marks every cell except the one under the finger as avoided. UP
     * swaps the floating view's source cell with the cell under the finger, or with itself when
     * none is hit, which also removes the floating view. Always consumes the event.
     */
    public boolean handleTouch(MotionEvent event, float fx) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownPoint.set(fx, event.getY());
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // A startPoint of (0,0) marks the start of a drag, so the first MOVE records its
            // position and yields a zero offset. A real coordinate of exactly 0 is treated the
            // same way.
            if (startPoint.x == 0 || startPoint.y == 0) {
                startPoint.set(fx, event.getY());
            }
            float moveY = event.getY() - startPoint.y;
            // Positive deltas go to moveBottom or moveRight and the rest to moveTop or moveLeft,
            // each with the signed value. For example, a finger moving from y 300 to 290 calls
            // moveTop(-10).
            if (moveY > 0) {
                imageLayoutView.moveBottom(moveY);
            } else {
                imageLayoutView.moveTop(moveY);
            }
            float moveX = fx - startPoint.x;
            if (moveX > 0) {
                imageLayoutView.moveRight(moveX);
            } else {
                imageLayoutView.moveLeft(moveX);
            }
            for (LayoutImageView imageView : puzzleLayout.getImageLayouts()) {
                if (imageView.containsPoint(fx, event.getY())) {
                    imageView.setIsAvoid(false);
                } else {
                    imageView.setIsAvoid(true);
                }
                imageView.invalidate();
            }
            // Storing the current point makes the next delta incremental rather than measured from
            // the drag start.
            startPoint.x = fx;
            startPoint.y = event.getY();
            invalidate();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            startPoint = new PointF(0f, 0f);
            boolean swapped = false;
            // Both indices stay 0 when no cell is under the finger, so the delayed zoom reset then
            // applies only to cell 0.
            int[] changeIndex = new int[]{0, 0};
            for (LayoutImageView imageView : puzzleLayout.getImageLayouts()) {
                try {
                    imageView.setIsAvoid(false);
                    GestureImageView.longPressed =false;
                    // swapImageLayout sets imageLayoutView to null, so this null check allows at
                    // most one swap per UP even if several cells contain the point.
                    if (imageLayoutView != null && imageView.containsPoint(fx, event.getY())) {
                        changeIndex[0] = imageView.imageLayoutIndex;
                        changeIndex[1] = imageLayoutView.getImageLayout().imageLayoutIndex;
                        swapImageLayout(imageView);
                        swapped = true;
                    }
                    imageView.invalidate();
                }catch (Exception e)
                {
                    e.printStackTrace();
                }


            }


            for (int i = 0; i < puzzleLayout.getImageLayouts().size(); i++) {
                final LayoutImageView imageView = puzzleLayout.getImageLayouts().get(i);
                if (i == changeIndex[0] || i == changeIndex[1]) {
                    // The zoom reset runs 50 ms later rather than now; it returns the two involved
                    // cells to scale 1 around their centres, passing 200f.
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            imageView.zoomTo( 1, imageView.getWidth() / 2, imageView.getHeight() / 2,200f);
                            imageView.invalidate();
                        }
                    }, 50);
                }
            }

            // With no hit, the source cell is swapped with itself, which copies its own values
            // back and removes the floating view. The lookup assumes imageLayoutIndex equals the
            // cell's list position, as setLayoutPuzzle and onDeselected assign it.
            if (!swapped) {
                if (imageLayoutView != null && imageLayoutView.getImageLayout() != null) {
                    LayoutImageView layoutImageView = puzzleLayout.getImageLayouts().get(imageLayoutView.getImageLayout().imageLayoutIndex);
                    swapImageLayout(layoutImageView);
                }
            }
            invalidate();
        }
        return true;
    }


    /**
     * Exchanges image, matrix, mask, filter, order and URI between the floating view's source cell
     * and imageLayoutView2. It then publishes both URIs and orders in the static lists, notifies
     * moveListener, and removes the floating view, clearing imageLayoutView, which ends drag mode
     * in dispatchTouchEvent. Returns without changes if either side or the source cell is missing.
     */
    private void swapImageLayout(LayoutImageView imageLayoutView2) {
        if (imageLayoutView == null || imageLayoutView.getImageLayout()==null||imageLayoutView2==null) {
            return;
        }
        // Gives the target an initBitmap from its current bitmap before that value is copied to
        // the source cell below.
        if(imageLayoutView2.getInitBitmap()==null&&imageLayoutView2.getmBitmap()!=null){
            imageLayoutView2.setInitBitmap(imageLayoutView2.getmBitmap());
        }
        imageLayoutView.getImageLayout().resetRotation();
        imageLayoutView2.resetRotation();
        imageLayoutView.getImageLayout().setIsMaskColor(imageLayoutView2.isMaskColorEnabled());
        imageLayoutView.getImageLayout().setMaskColor(imageLayoutView2.getMaskColor());
        imageLayoutView.getImageLayout().setOriImageUri(imageLayoutView2.getOriImageUri());
        imageLayoutView.getImageLayout().setGpuFilterType(imageLayoutView2.getGpuFilterType());
        imageLayoutView.getImageLayout().setOrder(imageLayoutView2.getOrder());
        imageLayoutView.getImageLayout().setBitwithuri(imageLayoutView2.getBitwithuri());
        imageLayoutView.getImageLayout().setCenter(true);
        imageLayoutView.getImageLayout().setInitBitmap( imageLayoutView2.getInitBitmap());


        // The target's values are read from imageLayoutView itself, not from its cell, so they are
        // not the values the source cell was just overwritten with.
        imageLayoutView2.setIsMaskColor(imageLayoutView.isMaskColorEnabled());
        imageLayoutView2.setMaskColor(imageLayoutView.getMaskColor());
        imageLayoutView2.setOriImageUri(imageLayoutView.getOriImageUri());
        imageLayoutView2.setGpuFilterType(imageLayoutView.getGpuFilterType());
        imageLayoutView2.setOrder(imageLayoutView.getOrder());
        imageLayoutView2.setBitwithuri(imageLayoutView.getBitwithuri());
        imageLayoutView2.setCenter(true);
        imageLayoutView2.setInitBitmap(imageLayoutView.getInitBitmap());
        selectedUris.clear();
        selectedUris.add(imageLayoutView.getImageLayout().getOriImageUri());
        selectedUris.add(imageLayoutView2.getOriImageUri());
        selectedOrders.clear();
        selectedOrders.add(imageLayoutView2.getOrder());
        selectedOrders.add(imageLayoutView.getImageLayout().getOrder());
        // The source cell's matrix is copied before applyBitmap replaces it, so the target can
        // still receive the source's original placement.
        Matrix sourceMatrix = new Matrix(imageLayoutView.getImageLayout().getDisplayMatrix());
        imageLayoutView.getImageLayout().applyBitmap(imageLayoutView2.getmBitmap(), imageLayoutView2.getDisplayMatrix());

        imageLayoutView.getImageLayout().setSave(true);
        // The target receives the bitmap held by imageLayoutView itself together with the saved
        // matrix.
        imageLayoutView2.applyBitmap(imageLayoutView.getmBitmap(), sourceMatrix);

        imageLayoutView2.setSave(true);
        imageLayoutView2.invalidate();
        imageLayoutView.getImageLayout().invalidate();

        if (moveListener != null) {
            moveListener.onSwapped(imageLayoutView2.getOriImageUri(), imageLayoutView.getImageLayout().getOriImageUri());
        }
        removeView(imageLayoutView);
        imageLayoutView = null;
    }

    private Paint borderPaint = new Paint();

    /**
     * Creates layoutMover, which moveBorder and moveSlider use for their trial moves. When
     * AppUtils.isFirstLaunch is set, the whole view is mirrored horizontally, and
     * dispatchTouchEvent mirrors touch x across the width under the same flag.
     */
    public CollageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.BLUE);
        borderPaint.setStrokeWidth(5);
        layoutMover = new LayoutMover();
        if (AppUtils.isFirstLaunch) {

            this.setScaleX(-1);
        }
    }

    /**
     * Scratch rect reused by moveBorder and moveSlider for every trial move.
     */
    private RectF tempRect = new RectF();
    /**
     * (0,0) means no swap drag is in progress; handleTouch resets it to that on UP.
     */
    private PointF startPoint = new PointF(0, 0);

    /**
     * Moves the touched horizontal border by offset only if every neighbouring layout would stay
     * valid. Each upper and lower neighbour's rect is copied into layoutMover and moved as a
     * trial. A neighbour that is itself a BorderLayout is shifted whole, an upper cell has only
     * its bottom moved, and a lower cell only its top. One failing neighbour cancels the move, so
     * no layout changes at all.
     */
    public void moveBorder(float offset) {
        CollageLayoutUtils layoutUtils = CollageLayoutUtils.getInstance();

        if (touchedBorder != null) {
            boolean isValid = true;
            for (LayoutListener layout : touchedBorder.getUpperLayouts()) {
                layout.copyLocationRect(tempRect);
                layoutMover.setLocationRect(tempRect);
                if (layout instanceof BorderLayout) {
                    layoutMover.moveBottom(offset);
                    layoutMover.moveTop(offset);
                } else {
                    layoutMover.moveBottom(offset);
                }
                layoutMover.getLocationRect(tempRect);
                // A neighbour fails if its height falls to getMinSize or below, its top goes above
                // 0, or its truncated bottom passes getMaxHeight. For example, an upper cell
                // spanning 0 to 100 dragged by -60 is 40 high and fails when the minimum is 40 or
                // more.
                if (layoutMover.getLayoutHeight() <= layoutUtils.getMinSize() || tempRect.top < 0f || (int) tempRect.bottom > layoutUtils.getMaxHeight()) {
                    isValid = false;
                    break;
                }
            }

            for (LayoutListener layout : touchedBorder.getLowerLayouts()) {
                layout.copyLocationRect(tempRect);
                layoutMover.setLocationRect(tempRect);

                if (layout instanceof BorderLayout) {
                    layoutMover.moveBottom(offset);
                    layoutMover.moveTop(offset);
                } else {
                    layoutMover.moveTop(offset);
                }
                layoutMover.getLocationRect(tempRect);
                if (layoutMover.getLayoutHeight() <= layoutUtils.getMinSize() || tempRect.top < 0f || (int) tempRect.bottom > layoutUtils.getMaxHeight()) {
                    isValid = false;
                    break;
                }
            }
            Logger.log("调节拖动 " + offset);
            if (isValid) {
                // Only the border's own move is requested here, with the sign choosing moveBottom
                // or moveTop, using the same signed offset as the trial above.
                if (offset > 0) {
                    touchedBorder.moveBottom(offset);
                } else {
                    touchedBorder.moveTop(offset);

                }
            }
        }
    }

    /**
     * Horizontal counterpart of moveBorder for sliders. Left neighbours have their right edge
     * moved, right neighbours their left edge, and nested sliders shift whole. Any neighbour whose
     * width reaches getMinSize or less, whose left goes below 0 or whose right passes getMaxWidth
     * cancels the move.
     */
    public void moveSlider(float offset) {
        CollageLayoutUtils layoutUtils = CollageLayoutUtils.getInstance();

        if (touchedSlider != null) {
            boolean isValid = true;
            for (LayoutListener layout : touchedSlider.getLeftLayouts()) {
                layout.copyLocationRect(tempRect);
                layoutMover.setLocationRect(tempRect);

                if (layout instanceof SliderLayout) {
                    layoutMover.moveLeft(offset);
                    layoutMover.moveRight(offset);
                } else {
                    layoutMover.moveRight(offset);
                }
                layoutMover.getLocationRect(tempRect);
                if (layoutMover.getLayoutWidth() <= layoutUtils.getMinSize() || tempRect.left < 0f || (int) tempRect.right > layoutUtils.getMaxWidth()) {
                    isValid = false;
                    break;
                }
            }

            for (LayoutListener layout : touchedSlider.getRightLayouts()) {

                layout.copyLocationRect(tempRect);
                layoutMover.setLocationRect(tempRect);

                if (layout instanceof SliderLayout) {
                    layoutMover.moveLeft(offset);
                    layoutMover.moveRight(offset);
                } else {
                    layoutMover.moveLeft(offset);
                }
                layoutMover.getLocationRect(tempRect);
                if (layoutMover.getLayoutWidth() <= layoutUtils.getMinSize() || tempRect.left < 0f || (int) tempRect.right > layoutUtils.getMaxWidth()) {
                    isValid = false;
                    break;
                }
            }
            if (isValid) {
                if (offset > 0) {
                    touchedSlider.moveRight(offset);
                } else {
                    touchedSlider.moveLeft(offset);

                }
            }
        }
    }
    /**
     * Side layouts move without the neighbour checks used for borders and sliders. Both axes are
     * applied, with an offset of 0 going to moveLeft or moveTop, and refreshAll then rebuilds the
     * path shapes.
     */
    public void moveSideLayout(float offsetX,float offsetY) {
        if (touchedSide != null) {
            if(offsetX>0){
                touchedSide.moveRight(offsetX);
            }else{
                touchedSide.moveLeft(offsetX);
            }
            if(offsetY>0){
                touchedSide.moveBottom(offsetY);
            }else{
                touchedSide.moveTop(offsetY);
            }
            refreshAll();
        }
    }

    /**
     * Runs three passes in a fixed order: every Refreshable is prepared, each PathImageLayout
     * resets and rebuilds its path, then every Refreshable is finished. getRefreshables must be
     * non-null; setLayoutRound and the delayed task in setLayoutPuzzle check that first.
     */
    private void refreshAll() {
        for (Refreshable item : puzzleLayout.getRefreshables()) {
            item.prepareRefresh();
        }
        for (LayoutImageView imageView : puzzleLayout.getImageLayouts()) {
            if (imageView instanceof PathImageLayout) {
                PathImageLayout p = (PathImageLayout) imageView;
                p.resetPath();
                p.updatePath();
            }
        }
        for (Refreshable item : puzzleLayout.getRefreshables()) {
            item.finishRefresh();
        }
    }

    /**
     * Created in the constructor and loaded with one neighbour's rect at a time during the
     * moveBorder and moveSlider checks.
     */
    private LayoutMover layoutMover;

    /**
     * Routes touches in this order. Change-image mode bypasses all collage handling; UP is
     * forwarded to every cell and clears CollageState.touchIndex; a multi-pointer event reports
     * its pointer count to each cell; an attached floating view sends everything to handleTouch.
     * Otherwise, with a puzzle and a pressed cell, DOWN looks for a border, slider or side under
     * the finger, MOVE drags them by the incremental offset, and UP restores cell touch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (getChangeImage()) {
            return super.dispatchTouchEvent(ev);
        }
        // fx is the x value used for every hit test and offset below. Under AppUtils.isFirstLaunch
        // it is mirrored, e.g. x 100 in a 500 wide view becomes 400.
        float fx=ev.getX();
        if(AppUtils.isFirstLaunch)
        {
            fx=getWidth()-ev.getX();

        }
        // Every cell is sent the UP event directly, in addition to any normal dispatch further
        // down.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            for(LayoutImageView imageView:puzzleLayout.getImageLayouts()){
                imageView.onTouchEvent(ev);
            }
            CollageState.touchIndex = -1;
        }
        if (ev.getPointerCount() >= 2) {
            for(LayoutImageView imageView:puzzleLayout.getImageLayouts()){
                imageView.setPoint(ev.getPointerCount());
            }
        }
        if (imageLayoutView != null) {
            return handleTouch(ev,fx);
        }
        if (puzzleLayout != null) {
            canTouch = puzzleLayout.isTouchEnabled();
            canTouch = true;
        }
        if (canTouch) {
            if (puzzleLayout != null && puzzleLayout.getBorderLayouts() != null) {
                // With no pressed cell (-1), the event goes straight to the children and no
                // divider is looked for.
                if (CollageState.pressedIndex == -1) {
                    return super.dispatchTouchEvent(ev);
                }
                //判断是否触擦边框
                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    touchedBorder = null;
                    touchedSlider = null;
                   touchedSide=null;
                    touchDownPoint.set(fx, ev.getY());
                    boolean isTouch = false;
                    // Each kind is searched separately, so one border, one slider and one side can
                    // all be picked up by the same DOWN and moved together.
                    for (BorderLayout b : puzzleLayout.getBorderLayouts()) {
                        if (b.isTouched(fx, ev.getY())) {
                            touchedBorder = b;
                            isTouch = true;
                            break;
                        }
                    }
                    for (SliderLayout s : puzzleLayout.getSliderLayouts()) {
                        if (s.isTouched(fx, ev.getY())) {
                            touchedSlider = s;
                            isTouch = true;
                            break;
                        }
                    }
                    if(puzzleLayout.getSideLayouts()!=null){
                        refreshAll();
                    }
                    for(SideLayout side:puzzleLayout.getSideLayouts()){
                        if(side.isTouched(fx,ev.getY())){
                            touchedSide=side;
                            isTouch=true;
                            break;
                        }
                    }
                    // A hit enters resize mode: cell touch on the puzzle is disabled and the hint
                    // view is shown until UP.
                    if (isTouch) {
                        isMoving = true;
                        puzzleLayout.setTouchEnabled(false);
                        if (hintView != null) {
                            hintView.shown = true;
                            hintView.setVisibility(VISIBLE);
                        }
                    }
                    // The static dragging flag is set on every DOWN that reaches here, hit or not,
                    // and cleared on UP.
                    LayoutImageView.dragging = true;
                } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                    // Moves are ignored unless fx and y are more than 10 px inside the rectangle
                    // given by getLeft, getRight, getTop and getBottom, which are in the parent's
                    // coordinates.
                    if (fx > getLeft() + 10 && fx < getRight() - 10 && ev.getY() > getTop() + 10 && ev.getY() < getBottom() - 10) {
                        // Offsets are measured from the previous accepted event, since
                        // touchDownPoint is updated below. For example, DOWN at y 200 then MOVE at
                        // y 215 passes 15, and a further MOVE at 220 passes 5. The y offset drives
                        // borders, the x offset drives sliders, and both drive the side layout.
                        float offsetY = ev.getY() - touchDownPoint.y;
                        moveBorder(offsetY);
                        float offsetX = fx - touchDownPoint.x;
                        moveSlider(offsetX);
                        moveSideLayout(offsetX,offsetY);
                        if(moveListener!=null){
                            moveListener.onMoving();
                        }
                        touchDownPoint.y = ev.getY();
                        touchDownPoint.x = fx;
                    }
                } else if (ev.getAction() == MotionEvent.ACTION_UP) {
                    puzzleLayout.setTouchEnabled(true);
                    // The hint is hidden only when no cell is selected; its shown flag is cleared
                    // 200 ms later.
                    if (selectedLayoutView != null && hintView != null) {
                        if (selectedLayoutView.getVisibility() == INVISIBLE) {
                            hintView.setVisibility(INVISIBLE);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    hintView.shown = false;
                                }
                            }, 200);
                        }
                    }
                    LayoutImageView.dragging = false;
                }
                if(hintView != null){
                    hintView.invalidate();
                }

                // While the puzzle reports it is not ready, a layout pass is requested and the
                // event is consumed without reaching the children.
                if (!puzzleLayout.isLayoutReady()) {
                    requestLayout();
                    return true;
                }
                return super.dispatchTouchEvent(ev);
            }
        }
        ev.getAction();
        return super.dispatchTouchEvent(ev);
    }

    /**
     * onSwapped receives the two cells' URIs after a swap, target first; onMoving fires for each
     * MOVE that passes the 10 px inset check.
     */
    public interface MoveListener {
        void onSwapped(Uri uri1, Uri uri2);
        void onMoving();
    }

    /**
     * Told whether the selection overlay is visible after a selection toggle or a swap from
     * onDeselected.
     */
    public interface EditListener {
        void onSelectEdit(boolean isSelected);
    }

    public void setOnMoveListener(MoveListener l) {
        moveListener = l;
    }

    public void setSelectedEditListener(EditListener l) {
        selectEditListener = l;
    }

    /**
     * Toggles selection. Tapping the cell that is already selected and shown hides the overlay and
     * hint. Any other cell moves the overlay onto that cell's show rect, moves the overlay's
     * layout listener from the previous cell to the new one, and switches the hint to single-cell
     * state. The edit listener is called with false in the first case and true in the second.
     */
    @Override
    public void onSelected(LayoutImageView imageLayout) {
        imageLayout.invalidate();
        if (selectedLayoutView == null || hintView == null) {
            return;
        }
        if (selectedLayoutView.getVisibility() == VISIBLE && selectedLayoutView.getSelectedImageLayout() == imageLayout) {
            hintView.setHintControlState(HintView.HintState.ALL);
            selectedLayoutView.setVisibility(INVISIBLE);
            hintView.setHintVisibility(INVISIBLE);
            if (selectEditListener != null) {
                selectEditListener.onSelectEdit(selectedLayoutView.getVisibility() == VISIBLE);
            }
            return;
        }
        RectF rf = new RectF();
        imageLayout.copyShowRect(rf);
        selectedLayoutView.setLocationRect(rf);
        LayoutImageView l = selectedLayoutView.getSelectedImageLayout();
        if (l != null) {
            l.setLayoutListener(null);
        }
        imageLayout.setLayoutListener(selectedLayoutView);
        selectedLayoutView.setSelectedImageLayout(imageLayout);
        hintView.setHintControlState(HintView.HintState.SINGLE);
        hintView.setImageLayout(imageLayout);

        selectedLayoutView.setVisibility(VISIBLE);
        hintView.shown = true;
        hintView.setHintVisibility(VISIBLE);
        hintView.invalidate();
        if (selectEditListener != null) {
            selectEditListener.onSelectEdit(selectedLayoutView.getVisibility() == VISIBLE);
        }

    }

    /**
     * If a cell is pressed, a floating item is built from it and swapped with imageLayout, and
     * both rotations are reset. Every cell's imageLayoutIndex is then renumbered to its list
     * position so handleTouch lookups by index stay valid. The pressed cell and imageLayout are
     * reset to scale 1 after 50 ms.
     */
    @Override
    public void onDeselected(final LayoutImageView imageLayout) {

            if(CollageState.pressedIndex != -1) {
                LayoutImageView selectedLayoutImageView=  puzzleLayout.getImageLayouts().get(CollageState.pressedIndex);
                imageLayoutView = selectedLayoutImageView.buildLayoutItem();
                swapImageLayout(imageLayout);
                selectedLayoutImageView.resetRotation();
                imageLayout.resetRotation();
                if (selectEditListener != null) {
                    selectEditListener.onSelectEdit(selectedLayoutView.getVisibility()==VISIBLE);
                }
                for (int i = 0; i < puzzleLayout.getImageLayouts().size(); i++) {
                    LayoutImageView imageView = puzzleLayout.getImageLayouts().get(i);
                    imageView.imageLayoutIndex=i;
                }
            }

        // This loop also runs when no cell is pressed; then only imageLayout's own index matches.
        for (int i = 0; i < puzzleLayout.getImageLayouts().size(); i++) {
            final LayoutImageView imageView = puzzleLayout.getImageLayouts().get(i);
            if (i == CollageState.pressedIndex || i == imageLayout.imageLayoutIndex) {
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        imageView.zoomTo( 1, imageView.getWidth() / 2, imageView.getHeight() / 2,200f);
                        imageView.invalidate();
                    }
                }, 50);
            }
        }
    }


    /**
     * Called by showErrorDialog's buttons, so it must be set before a button is pressed.
     */
    private FeedbackListener menuListener;

    /**
     * Step directions for nudgeSelected.
     */
    public enum Direction {
        TOP, BOTTOM, RIGHT, LEFT;
    }

    public interface FeedbackListener {
        void unknownError();

        void toMailFeedback();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Reads a static flag in CollageState, so the mode is shared by every CollageView; while it is
     * true, dispatchTouchEvent skips all collage handling.
     */
    public boolean getChangeImage() {
        return CollageState.changeImage;
    }

    public void setChangeImage(boolean changeImage) {
        CollageState.changeImage = changeImage;
    }

    /** Locks or unlocks touch on every cell of the current puzzle. */
    public void lock() {
        setCellsLocked(true);
    }

    public void unlock() {
        setCellsLocked(false);
    }

    /**
     * Does nothing before a puzzle is set.
     */
    private void setCellsLocked(boolean locked) {
        if (puzzleLayout != null) {
            for (LayoutImageView imageView : puzzleLayout.getImageLayouts()) {
                imageView.setLockTouch(locked);
            }
        }
    }

    public LayoutPuzzle getLayoutPuzzle() {
        return puzzleLayout;
    }

    /**
     * Replaces the shown puzzle. The old puzzle's cells are hidden, its stickers released and all
     * children removed, including those in selectedLayoutCan. The new cells are added with
     * imageLayoutIndex equal to their list position, stickers are prepared and added above them,
     * and a fresh overlay and hint are created. A null argument is ignored and keeps the current
     * puzzle.
     */
    public void setLayoutPuzzle(LayoutPuzzle layoutPuzzle) {
        if (layoutPuzzle == null) {
            return;
        }
        if (this.puzzleLayout!=null) {

            //　layout 초기화
            for (LayoutImageView imageView : puzzleLayout.getImageLayouts()) {
                if (imageView != null) {
                    imageView.setVisibility(INVISIBLE);
                }
            }

            for (StickerLayout s : puzzleLayout.getStickerLayouts()) {
                s.release();
            }

            removeAllViews();

            selectedLayoutView = null;
            if(selectedLayoutCan!=null){
                selectedLayoutCan.removeAllViews();
            }
            hintView = null;
        }

        this.puzzleLayout = layoutPuzzle;
        if (puzzleLayout == null) {
            return;
        }
        isMoving = false;
        layoutPuzzle.setCollageView(this);
        int index = 0;
        for (LayoutImageView imageView : puzzleLayout.getImageLayouts()) {
            addView(imageView);
            imageView.setSelectedLayoutListener(this);
            imageView.setImageLayoutIndex(index);
            index++;
        }
        // Stickers are added after the cells, so they stack above them.
        for (StickerLayout sticker : puzzleLayout.getStickerLayouts()) {
            sticker.prepare();
            addView(sticker);
        }
        selectedLayoutView = new SelectedLayoutView(getContext());

        selectedLayoutView.setLayoutPuzzle(puzzleLayout);
        selectedLayoutView.setVisibility(View.INVISIBLE);
        hintView = new HintView(getContext(), puzzleLayout);
        hintView.shown = false;
        // Cleared so the next scaleWidth or scaleHeight starts from the new puzzle's size.
        baseSize=null;
        if(selectedLayoutCan!=null){
            selectedLayoutCan.addView(selectedLayoutView);
            // -1 is MATCH_PARENT, so the hint covers its whole container.
            selectedLayoutCan.addView(hintView, new RelativeLayout.LayoutParams(-1,-1));
        }else{
            addView(selectedLayoutView);
            addView(hintView, new RelativeLayout.LayoutParams(-1,-1));
        }


        // Refreshes and relayouts 500 ms later; the task reads puzzleLayout when it runs, so it
        // acts on whatever puzzle is current then.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (puzzleLayout.getRefreshables() != null) {
                    refreshAll();
                    requestLayout();
                }
            }
        }, 500);
        // Hides the initial hint after 1500 ms unless a divider drag has started, the overlay is
        // visible, or the puzzle was replaced in the meantime. Replacement is detected by
        // comparing the hint captured here with the current one.
        handler.postDelayed(new Runnable() {
            private HintView hint = CollageView.this.hintView;

            @Override
            public void run() {
                if ( !isMoving&&CollageView.this.hintView!=null&&selectedLayoutView != null && hint == CollageView.this.hintView) {
                    if (selectedLayoutView.getVisibility() == VISIBLE) {
                        return;
                    }
                    hintView.shown = false;
                    hintView.setVisibility(INVISIBLE);
                }
            }
        }, 1500);
        invalidate();
    }

    @Override
    public void invalidate() {

        super.invalidate();
    }

    /**
     * Enters drag-to-swap mode: the view is added at 80 % opacity, and dispatchTouchEvent sends
     * all events to handleTouch until swapImageLayout removes it. layoutView must not be null.
     */
    public void setImageLayoutView(ImageLayoutView layoutView) {
        imageLayoutView = layoutView;
        layoutView.setAlpha(0.8f);
        addView(imageLayoutView);
    }

    public void hideLayoutView() {
        if (selectedLayoutView != null) {
            selectedLayoutView.setVisibility(View.INVISIBLE);
        }

        hideHintView();
    }

    /**
     * hintView is created and cleared together with selectedLayoutView, so it is present whenever
     * selectedLayoutView is; the hint stays visible while a cell is selected.
     */
    public void hideHintView() {
        if (selectedLayoutView != null && selectedLayoutView.getVisibility() != VISIBLE) {
            hintView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Toggles vertical mirroring of the selected cell's image; with no selection nothing happens.
     */
    public void rotateSelected() {
        if (selectedLayoutView != null) {
            LayoutImageView layoutImageView = selectedLayoutView.getSelectedImageLayout();
            if (layoutImageView != null) {
                layoutImageView.toggleMirrorV();
            }

        }

    }

    /**
     * Toggles horizontal mirroring of the selected cell's image.
     */
    public void flipSelected() {
        if (selectedLayoutView != null) {
            LayoutImageView layoutImageView = selectedLayoutView.getSelectedImageLayout();
            if (layoutImageView != null) {
                layoutImageView.toggleMirrorH();
            }

        }
    }

    //水平，垂直移动，步进为图层尺寸的1％
    public void nudgeSelected(Direction direction) {
        // For example, a cell 400 px high moves its image by -4 px for TOP, and the other axis
        // offset stays 0.
        if (selectedLayoutView != null) {
            LayoutImageView layoutImageView = selectedLayoutView.getSelectedImageLayout();
            if (layoutImageView == null) {
                return;
            }
            float xOffSet = 0;
            float yOffSet = 0;
            switch (direction) {
                case TOP:
                    yOffSet = -layoutImageView.getHeight() * 0.01f;
                    break;
                case BOTTOM:
                    yOffSet = layoutImageView.getHeight() * 0.01f;
                    break;
                case LEFT:
                    xOffSet = -layoutImageView.getWidth() * 0.01f;
                    break;
                case RIGHT:
                    xOffSet = layoutImageView.getWidth() * 0.01f;
                    break;
            }

            layoutImageView.translate(xOffSet, yOffSet);

        }
    }

    /**
     * Steps the selected image's scale up by 0.15, capped at 2.9. At 2.8 the step would reach
     * 2.95, so it animates to exactly 2.9 instead; at 2.9 or more nothing happens.
     */
    public void zoomIn() {
        if (selectedLayoutView != null) {
            CollageState layoutImageView = selectedLayoutView.getSelectedImageLayout();
            if (layoutImageView == null) {
                return;
            }
            if(layoutImageView.getScale() >= 2.9f) return;
            if(layoutImageView.getScale() + 0.15f < 2.9f){
                layoutImageView.animateScale(layoutImageView.getScale() + 0.15f, 100);
            }else{
                layoutImageView.animateScale(layoutImageView.getScale() + (2.9f-layoutImageView.getScale()), 100);
            }
        }
    }

    /**
     * Steps the scale down by 0.15 with a floor of 0.35. At 0.45 the step would give 0.30, so it
     * animates to 0.35 instead; at 0.35 or below nothing happens.
     */
    public void zoomOut() {
        if (selectedLayoutView != null) {
            CollageState layoutImageView = selectedLayoutView.getSelectedImageLayout();
            if (layoutImageView == null) {
                return;
            }
            if(layoutImageView.getScale() <= 0.35f) return;
            if(layoutImageView.getScale() - 0.15f > 0.35f) {
                layoutImageView.animateScale(layoutImageView.getScale() - 0.15f, 100);
            }else{
                layoutImageView.animateScale(layoutImageView.getScale() - (layoutImageView.getScale()-0.35f), 100);
            }

        }
    }

    public void resetSelected() {
        if (selectedLayoutView != null) {
            GestureImageView imageView = selectedLayoutView.getSelectedImageLayout();
            if (imageView != null) {
                imageView.resetImageMatrix();
            }
        }
    }

    /**
     * Renders the collage onto canvas at cWidth by cHeight: every cell in list order through
     * drawImageLayout, then each sticker with its rect mapped from view size to canvas size by
     * scaleByRatio. While drawing, it records whether any cell is filtered, rounded or
     * path-clipped. Afterwards it sends these flags, padding and aspect to statsListener as
     * share4, and the template name as template4.
     */
    public void drawLayouts(Canvas canvas, int cWidth, int cHeight) {

        if (puzzleLayout == null) {
            return;
        }

        boolean isFilter = false;
        boolean isRound = false;
        boolean isSeal = false;
        for (LayoutImageView imageLayout : puzzleLayout.getImageLayouts()) {
            if (imageLayout.getGpuFilterType() != FilterType.NOFILTER) {
                isFilter = true;
            }
            // DefaultLayoutDraw counts as rounded here, as well as RoundRectDraw.
            if (imageLayout.getLayoutDraw() instanceof DefaultLayoutDraw || imageLayout.getLayoutDraw() instanceof RoundRectDraw) {
                isRound = true;
            }
            if (imageLayout.getLayoutDraw() instanceof PathClipDraw) {
                isSeal = true;
            }

            drawImageLayout(imageLayout, canvas, cWidth, cHeight);
        }
        for (StickerLayout sticker : puzzleLayout.getStickerLayouts()) {
            RectF rectF = new RectF();
            sticker.getLocationRect(rectF);
            CollageLayoutUtils layoutUtils = CollageLayoutUtils.getInstance();
            RectF r = new RectF(
                    layoutUtils.scaleByRatio(rectF.left, cWidth, getWidth()),
                    layoutUtils.scaleByRatio(rectF.top, cHeight, getHeight()),
                    layoutUtils.scaleByRatio(rectF.right, cWidth, getWidth()),
                    layoutUtils.scaleByRatio(rectF.bottom, cHeight, getHeight())
            );
            Bitmap b = sticker.getBitmap();
            // Missing or recycled sticker bitmaps are skipped rather than drawn.
            if (b != null && !b.isRecycled()) {
                Rect srcRect = new Rect(0, 0, b.getWidth(), b.getHeight());
                canvas.drawBitmap(b, srcRect, r, null);
            }
        }
        Map<String, String> f = new HashMap<String, String>();
        if (isFilter) {
            f.put("isFilter", "YES");
        } else {
            f.put("isFilter", "NO");
        }

        if (paddingLayout == 0f) {
            f.put("isPadding", "NO");
        } else {
            f.put("isPadding", "YES");
        }

        if (isRound) {
            f.put("isRound", "YES");
        } else {
            f.put("isRound", "NO");
        }
        if (isSeal) {
            f.put("isIrregular", "YES");
        } else {
            f.put("isIrregular", "NO");
        }
        // Only a square canvas reports 1:1; every other size is reported as 5:4.
        if (cHeight == cWidth) {
            f.put("isScale", "1:1");
        } else {
            f.put("isScale", "5:4");
        }
        if (statsListener != null) {
            statsListener.onEvent("share4", f);
        }
        Map<String, String> t = new HashMap<>();
        t.put("templateName", puzzleLayout.getName());
        if (statsListener != null) {
            statsListener.onEvent("template4", t);
        }
    }

    /**
     * Draws one cell onto the export canvas, clipped to its show rect scaled from view size to
     * orgWidth by orgHeight. A LayoutDraw, when present, does the drawing; otherwise the cell's
     * bitmap is drawn with its view matrix moved to the cell's origin and scaled. The mask colour,
     * if enabled, fills the clipped area last, and restore removes the clip before the next cell.
     */
    public void drawImageLayout(LayoutImageView imageLayout, Canvas canvas, int orgWidth, int orgHeight) {
        Logger.log("imageLayout getName = " + imageLayout.getName());
        Logger.log("imageLayout getOriImageUri = " + imageLayout.getOriImageUri());
        canvas.save();
        RectF rect = new RectF();
        imageLayout.copyShowRect(rect);
        CollageLayoutUtils layoutUtils = CollageLayoutUtils.getInstance();
        canvas.clipRect(new RectF(
                layoutUtils.scaleByRatio(rect.left, orgWidth, getWidth()),
                layoutUtils.scaleByRatio(rect.top, orgHeight, getHeight()),
                layoutUtils.scaleByRatio(rect.right, orgWidth, getWidth()),
                layoutUtils.scaleByRatio(rect.bottom, orgHeight, getHeight())
        ));
        if (imageLayout.getLayoutDraw() != null) {
            Logger.trace();
            float[] touchMatrix = new float[9];
            imageLayout.getImageViewMatrix().getValues(touchMatrix);
            Logger.log("imageLayout touchMatrix = " + Arrays.toString(touchMatrix));
            imageLayout.getLayoutDraw().draw(canvas, orgWidth, orgHeight, getWidth(), getHeight());
        } else {
            Logger.trace();
            // Without a LayoutDraw, the cell's drawable must be a BitmapWrapperDrawable, or the
            // cast throws.
            BitmapWrapperDrawable drawable = (BitmapWrapperDrawable) imageLayout.getDrawable();
            if (drawable != null) {
                Bitmap bitmap = drawable.getBitmap();
                if (bitmap != null && !bitmap.isRecycled()) {
                    float[] touchMatrix = new float[9];
                    Matrix m = imageLayout.getImageViewMatrix();
                    m.getValues(touchMatrix);
                    Logger.log("imageLayout touchMatrix = " + Arrays.toString(touchMatrix));
                    Matrix tempMatrix = new Matrix();
                    tempMatrix.set(m);
                    // A single factor, taken from the width ratio, scales both axes. For example,
                    // a 500 px wide view exported at 1000 gives 2, and a cell at (100, 50) puts
                    // the bitmap's origin at (200, 100) after the translate and then the scale.
                    float scale = (float) orgWidth / getWidth();
                    tempMatrix.postTranslate(rect.left, rect.top);
                    tempMatrix.postScale(scale, scale);
                    canvas.drawBitmap(bitmap, tempMatrix, null);
                }
            }
        }
        // drawColor fills only the current clip, so the mask tints this cell alone.
        if (imageLayout.isMaskColorEnabled()) {
            canvas.drawColor(imageLayout.getMaskColor());
        }

        canvas.restore();
    }


    /**
     * Acts only while the overlay is visible. White turns the mask off; any other colour turns it
     * on with that colour.
     */
    public void setSeletLayoutColor(int color) {
        if (selectedLayoutView != null && selectedLayoutView.getVisibility() == VISIBLE) {
            LayoutImageView l = selectedLayoutView.getSelectedImageLayout();
            if (l != null) {

                if (color == Color.WHITE) {
                    l.setIsMaskColor(false);
                } else {
                    l.setIsMaskColor(true);
                    l.setMaskColor(color);
                }
                l.invalidate();
            }

        }
    }

    /**
     * Stores the listener that the error dialog buttons call.
     */
    public void setHidesingmenu(FeedbackListener l) {
        menuListener = l;
    }

    public void setFlurryAgentListener(StatsListener l) {
        statsListener = l;
    }

    /**
     * Toggles the selected cell's draw. Any draw other than DefaultLayoutDraw is replaced by a
     * DefaultLayoutDraw. A DefaultLayoutDraw is replaced by the shape draw for the cell type,
     * checked in the order irregular, clip, path, then a rounded rect when layoutRound is
     * non-zero, or no draw at all. Calling it twice therefore returns a cell to its shape draw.
     */
    public void updateLayoutDraw() {
        if (selectedLayoutView == null) {
            return;
        }
        LayoutImageView imageLayout = selectedLayoutView.getSelectedImageLayout();

        if (imageLayout == null) {
            return;
        }

        if (!(imageLayout.getLayoutDraw() instanceof DefaultLayoutDraw)) {
            imageLayout.setLayoutDraw(new DefaultLayoutDraw(imageLayout));
        } else {

            if (imageLayout instanceof IrregularLayout) {
                imageLayout.setLayoutDraw(new PathClipDraw(imageLayout, ((IrregularLayout) imageLayout).getDrawPath()));
            } else if (imageLayout instanceof ClipCollageItem) {

                imageLayout.setLayoutDraw(new PathClipDraw(imageLayout, ((ClipCollageItem) imageLayout).getDrawPath()));
            } else if (imageLayout instanceof PathImageLayout) {

                imageLayout.setLayoutDraw(new PathClipDraw(imageLayout, ((PathImageLayout) imageLayout).getPath()));
            } else {
                if (layoutRound != 0f) {
                    RoundRectDraw rectDraw = new RoundRectDraw(imageLayout);
                    rectDraw.setRoundRatio(layoutRound);
                    rectDraw.setRoundBase(puzzleLayout.getRoundBase());
                    imageLayout.setLayoutDraw(rectDraw);
                } else {
                    imageLayout.setLayoutDraw(null);
                }
            }

        }

        imageLayout.invalidate();
    }

    public RelativeLayout getSelectedLayoutCan() {
        return selectedLayoutCan;
    }

    public void setSelectedLayoutCan(RelativeLayout selectedLayoutCan) {
        this.selectedLayoutCan = selectedLayoutCan;
    }

    public SelectedLayoutView getSelectedLayout() {
        return selectedLayoutView;
    }
    /**
     * Builds and shows the dialog only while errorDialog is null, so repeated calls do not stack
     * dialogs. It uses DownloadManager.context as the dialog's context. Both buttons dismiss it,
     * clear the field so a later call can show it again, and report to menuListener. Exceptions
     * while building or showing are caught and printed.
     */
    public void showErrorDialog(){

        try{
            if(errorDialog==null){

                errorDialog=     new AlertDialog.Builder(DownloadManager.context).setTitle("")
                        .setMessage(CollageStringIds.firstStringId)
                        .setNegativeButton(CollageStringIds.thirdStringId,new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                errorDialog.dismiss();
                                errorDialog.cancel();
                                errorDialog = null;
                                menuListener.unknownError();
                            }
                        }).setPositiveButton(CollageStringIds.secondStringId,new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                errorDialog.dismiss();
                                errorDialog.cancel();
                                errorDialog = null;
                                menuListener.toMailFeedback();
                            }
                        }).create();
                errorDialog.show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

}
