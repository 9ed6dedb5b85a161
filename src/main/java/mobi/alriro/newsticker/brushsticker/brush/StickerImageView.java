/*
 * Stacks a background ImageView under a sticker canvas and lets the user pan and pinch-zoom the
 * whole view while keeping each sticker's matrices in step. Every canvas touch goes through
 * handleTouch: one finger translates the view by the finger's offset from where it went down, and
 * two fingers scale it between 1 and 4. Both write per-sticker move and scale-offset matrices,
 * which are folded into the sticker on finger up or when a second finger goes down. Canvas
 * callbacks update selectedSticker and report to the StickerChangeListener, which must be set
 * before touches or stickers arrive. drawStickerFromBitmap adds a centred sticker, and
 * mergeBrushResult draws the canvas result over a base bitmap.
 */
package mobi.alriro.newsticker.brushsticker.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.display.DisplayUtils;
import midatix.github.com.base_libs.sticker.BaseSticker;
import midatix.github.com.base_libs.sticker.MyStickerCanvasView;
import midatix.github.com.base_libs.sticker.OldSticker;
import midatix.github.com.base_libs.sticker.StickerCanvasView;
import midatix.github.com.base_libs.sticker.StickerTextView;

import d.a.a.a.b0.sticker.StickerEventListener;
import d.a.a.a.b0.sticker.StickerView;
import d.a.a.a.b0.sticker.TextStickerListener;

import mobi.alriro.newsticker.brushsticker.AddStickerActivity;

import sticker.module.res.Ids;
import sticker.module.res.Layouts;

public class StickerImageView extends RelativeLayout implements StickerEventListener, TextStickerListener {
    private MyStickerCanvasView surfaceView;
    private ImageView imageView;
    private StickerView imageTransformPanel;
    private boolean isText = false;
    /**
     * Copy of the view matrix taken when the second finger goes down; scaleByPinch maps sticker
     * centres back through its inverse.
     */
    public Matrix currentMatrix = new Matrix();
    /**
     * Translation from the latest one-finger pan. New stickers start with it, and scaleByPinch
     * uses it to map sticker centres.
     */
    public Matrix stickerMatrix = new Matrix();
    /**
     * Latest pinch scale, kept between 1 and 4 and given to every sticker, including those added
     * later.
     */
    public float scale = 1;
    /**
     * In brush mode a touch on a sticker still pans the view, and the selection is not cleared
     * after each touch.
     */
    public boolean isBrush = false;
    StickerTransformListener transformListener;
    private StickerChangeListener changeListener;
    private StickerTextView selectedSticker;
    private float canvasWidth, canvasHeight;


    public StickerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(Layouts.view_sticker_image, this, true);
        surfaceView = (MyStickerCanvasView) findViewById(Ids.sticker_canvas_view);
        imageView = (ImageView) findViewById(Ids.background_image);
        // The canvas is set up with visible, bounded controls and reports back to this view. Touch
        // results start off and are switched on by drawStickerFromBitmap.
        surfaceView.initCanvas();
        surfaceView.setVisibility(VISIBLE);
        surfaceView.getImageTransformPanel().setShowControls(true);
        // This screen has no resize action (onStickerAction), so its panel shows no resize icon.
        surfaceView.getImageTransformPanel().setShowResizeIcon(false);
        surfaceView.getImageTransformPanel().setLimitToBounds(true);
        surfaceView.setStickerCallBack(this);
        surfaceView.setTouchResult(false);
        surfaceView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        imageTransformPanel = surfaceView.getImageTransformPanel();
        //监听屏幕滑动，重新计算贴纸的绘制范围
        surfaceView.setStickerTouch(new StickerCanvasView.StickerTouch() {


            @Override
            public void onTouch(MotionEvent ev) {

                // Runs on every canvas event. Outside brush mode, the selection is then cleared
                // and onDragEnd fires, even in the middle of a gesture.
                handleTouch(ev);
                if (!isBrush) {
                    clearCanvas();
                    changeListener.onDragEnd();

                }

            }
        });
        //监听滑动开始
        surfaceView.setStickerTouchListener(new StickerCanvasView.StickerTouchListener() {
            @Override
            public void onTouchStart(MotionEvent ev) {
                changeListener.onDragStart();
            }
        });

    }


    public void setBackgroundBitmap(Bitmap bitmap, int w, int h) {
        // The cast requires RelativeLayout params to be attached already. A landscape 2000x1000
        // bitmap with w = 1080 gives 1080x540. A portrait 1000x2000 bitmap with h = 1600 gives
        // 800x1600, and if that is wider than w it is refitted to w. A square bitmap takes the
        // height-first branch.
        LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        float bitmapWHP = (float) bitmap.getWidth() / (float) bitmap.getHeight();
        if (bitmap.getWidth() > bitmap.getHeight()) {
            layoutParams.width = w;
            layoutParams.height = (int) (w / bitmapWHP);
        } else {
            layoutParams.height = h;
            layoutParams.width = (int) (h * bitmapWHP);
            if (layoutParams.width > w) {
                layoutParams.width = w;
                layoutParams.height = (int) (w / bitmapWHP);
            }

        }
        setLayoutParams(layoutParams);
        requestLayout();
        imageView.setImageBitmap(bitmap);

    }

    public void setCanvasSize(int canvasWidth, int canvasHeight) {

        this.canvasWidth = canvasWidth;
        this.canvasHeight = canvasHeight;
    }

    public void setIsSticker(boolean iss) {
        surfaceView.getImageTransformPanel().setStickerMode(iss);

    }


    public void setIstext(boolean istext) {
        this.isText = istext;
        surfaceView.getImageTransformPanel().setTextMode(istext);
    }

    public void setOnstickerchange(StickerChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public void setStikerImageTouchListener(StickerTransformListener touchListener) {
        this.transformListener = touchListener;
    }

    public void setisbrush(boolean is) {
        // A repeated value returns early, so the panel's brush mode is only pushed on a real
        // change. Entering brush mode redraws the canvas.
        if (isBrush == is) {
            return;
        }
        isBrush = is;
        surfaceView.getImageTransformPanel().setBrushMode(is);

        if (isBrush) {
            surfaceView.invalidate();


        }


    }

    public void setActivity(AddStickerActivity a) {


    }

    public void setsize(float f1) {
        // Scales the whole view about its pivot and passes the same factor to the panel.
        setScaleX(f1);
        setScaleY(f1);
        imageTransformPanel.setViewScale(f1);
        surfaceView.invalidate();

    }

    public void onStickerTouchUp(OldSticker oldSticker) {

        // Only reacts in text mode, and only to stickers that are StickerTextView instances.
        if (isText && oldSticker != null && oldSticker.getSticker() instanceof StickerTextView) {
            selectedSticker = (StickerTextView) oldSticker.getSticker();
            changeListener.onStickerSelected(selectedSticker);
        }
    }

    @Override
    public void onDiyEdit(OldSticker oldSticker) {
        // The delete icon. A null argument means the sticker currently showing the delete box.
        BaseSticker baseSticker = oldSticker != null ? oldSticker.getSticker() : null;
        // The sticker is refreshed, and then the canvas's current removable sticker is removed.
        // Afterwards the selection is cleared and the listener gets onDragEnd.
        StickerTextView stickerTextView = null;
        if (baseSticker == null) {
            stickerTextView = (StickerTextView) surfaceView.getCurRemoveSticker();

        } else {
            stickerTextView = (StickerTextView) baseSticker;
        }
        if (stickerTextView != null) {

            stickerTextView.refresh();
        }

        surfaceView.removeCurSticker();
        clearCanvas();
        changeListener.onDragEnd();

        surfaceView.invalidate();


    }

    @Override
    public void onStickerAction(BaseSticker baseSticker) {

    }

    @Override
    public void onDoubleTap(OldSticker oldSticker) {

    }

    @Override
    public void onLongPress(BaseSticker baseSticker) {

    }


    @Override
    public void onDown(BaseSticker baseSticker, int i, int i1) {

        // A null sticker clears selectedSticker without notifying; a non-null one must be a
        // StickerTextView or the cast throws.
        selectedSticker = (StickerTextView) baseSticker;
        if (baseSticker != null) {
            changeListener.onStickerChanged();

        }
    }

    @Override
    public void onStickerSelected(BaseSticker sticker) {

        if (isText && sticker instanceof StickerTextView) {
            selectedSticker = (StickerTextView) sticker;
            changeListener.onStickerSelected(selectedSticker);
        }
    }

    @Override
    public void onTextEdit(float v, float v1, OldSticker oldSticker) {
        //复制当前选中的贴纸
        if (selectedSticker != null)
            try {
                // A mutable ARGB_8888 copy gives the new sticker its own pixels. Any exception,
                // including one from a missing bitmap, is printed and no sticker is added.
                Bitmap b = selectedSticker.getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                drawStickerFromBitmap(b);
            } catch (Exception e) {
                e.printStackTrace();
            }


    }

    @Override
    public void onFlip(BaseSticker baseSticker) {

        // A null argument falls back to the sticker that currently shows the delete box; if there
        // is none, nothing is flipped.
        StickerTextView stickerTextView = null;
        if (baseSticker == null) {
            stickerTextView = (StickerTextView) surfaceView.getCurRemoveSticker();

        } else {
            stickerTextView = (StickerTextView) baseSticker;
        }
        if (stickerTextView == null) {
            return;

        }
        // The mirror matrix is changed in place and then set back on the sticker.
        Matrix matrix=stickerTextView.getMirrorMatrix();
        // postScale mirrors whatever the matrix held, so a second flip restores the original.
        matrix.postScale(-1f, 1f);
        stickerTextView.setMirrorMatrix(matrix);


    }

    @Override
    public void onDeselect() {

        // Losing the selection hides the panel's selected sprite and reports the end of a drag.
        clearCanvas();
        changeListener.onDragEnd();


    }

    @Override
    public void onMove(int i, int i1) {


    }

    @Override
    public void onUpOrCancel() {

    }

    /**
     * Point where the current pan started, after mapping through the view matrix. The value (0, 0)
     * means it has not been set yet, so the next move records it instead of moving.
     */
    float downX = 0, downY = 0;
    boolean isMoving = false;
    //点击move
    private void handleTouch(MotionEvent ev) {
        if (ev.getPointerCount() == 2) {

            // When a finger lifts, the pan start is reset and the current translation is
            // committed, so the remaining finger pans on from where the view is now.
            if (ev.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
                downX = 0;
                downY = 0;
                lastTranslationX = getTranslationX();
                lastTranslationY = getTranslationY();
            } else if (ev.getAction() == MotionEvent.ACTION_POINTER_2_DOWN) {
                // The second finger going down stops panning and records the starting spread and
                // scale. It also folds pending sticker offsets into the stickers and snapshots the
                // view matrix for scaleByPinch.
                isMoving = false;

                startDistance = getPointerDistance(ev);
                startScale = getScaleX();
                updateStickerBounds();
                currentMatrix.set(getMatrix());
            } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                // If scaling throws, the sticker bounds are refreshed and the event is not used
                // for panning.
                try {
                    scaleByPinch(ev);
                } catch (Exception e) {
                    e.printStackTrace();
                    updateStickerBounds();
                    return;
                }
            }
        }
        if (imageTransformPanel != null) {
            // Outside brush mode, a touch that lands on a sticker is left to the panel, and the
            // view does not pan.
            if (!isBrush) {

                if (imageTransformPanel.isTouchingSticker) {
                    return;
                }


            }

        }

        {
            //原图像找矩阵的位置
            Matrix matrix = getMatrix();
            // Only the first pointer is used. Mapping it through the view matrix, which already
            // holds the translation and scale, keeps the deltas steady while the view moves under
            // the finger.
            float[] origalXY = new float[]{ev.getX(0), ev.getY(0)};
            matrix.mapPoints(origalXY);

            if (ev.getAction() == MotionEvent.ACTION_DOWN) {

                // Panning starts only when a sticker is selected. If that sticker shows the delete
                // box, a touch inside its bounds (widened by 24 dp in brush mode) does not pan.
                downX = origalXY[0];
                downY = origalXY[1];
                isMoving = true;
                if (getSeletedSticker() != null) {
                    //当删除框存在的时候，不移动图片;
                    if (surfaceView.getCurRemoveSticker() == getSeletedSticker()) {

                        isMoving = !getRectF().contains(ev.getX(), ev.getY());
                    }
                } else {
                    isMoving = false;
                }


            } else if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                // The finished gesture's translation becomes the base for the next one.
                isMoving = false;
                downX = 0;
                downY = 0;
                lastTranslationX = getTranslationX();
                lastTranslationY = getTranslationY();
            }
            // On finger up or cancel, each sticker's pending move and scale offset are baked in and
            // reset to identity, so the next gesture starts from zero.
            if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                // This same bake-and-reset step is also run by updateStickerBounds.
                isMoving = false;

                for (OldSticker oldSticker : surfaceView.getStickers()) {
                    oldSticker.applyMoveMatrix(oldSticker.getMoveMatrix());
                    oldSticker.setMoveMatrix(new Matrix());
                    oldSticker.applyScaleOffsetMatrix( oldSticker.getScaleOffsetMatrix());
                    oldSticker.setScaleOffsetMatrix(new Matrix());


                }
            }
            // A one-finger move only pans after a valid down. Starting from lastTranslation (50,
            // 0), a down at (100, 200) and a move to (130, 180) set the translation to (80, -20).
            if (ev.getPointerCount() == 1 && ev.getAction() == MotionEvent.ACTION_MOVE) {
                if (!isMoving) {
                    return;
                }
                if (downX == 0 && downY == 0) {
                    downX = origalXY[0];
                    downY = origalXY[1];
                    return;
                }

                float moveX = origalXY[0] - downX;
                float moveY = origalXY[1] - downY;
                //此处要减去手指所滑动的距离，否则刚点击的时候整个图片会向左上角回

                if (moveX == 0 && moveY == 0) {
                    return;
                }



                setTranslationX(lastTranslationX + moveX);
                setTranslationY(lastTranslationY + moveY);
                // The same absolute translation is kept for new stickers and for the centre
                // mapping in scaleByPinch.
                stickerMatrix.setTranslate(lastTranslationX + moveX, lastTranslationY + moveY);


                if (transformListener != null) {

                    transformListener.onTranslate((lastTranslationX + moveX), (lastTranslationY + moveY));
                }
                for (OldSticker oldSticker : surfaceView.getStickers()) {

                    // Each sticker's move matrix holds only this gesture's delta from the down
                    // point. It is set again on every move, not added to.
                    oldSticker.getMoveMatrix().setTranslate(moveX, moveY);
                }



            }

        }

    }


    /**
     * Finger spread when the second pointer went down; the pinch scale is measured from it.
     */
    public double startDistance;
    /** The view scale when the second finger went down. */
    private float startScale = 1;
    /**
     * Latest finger spread during the pinch.
     */
    public double scaleDistance;

    /**
     * Returns 0 unless exactly two pointers are down.
     */
    private double getPointerDistance(MotionEvent event) {
        double distance = 0;
        if (event.getPointerCount() == 2) {
            float xDiff = event.getX(0) - event.getX(1);
            float yDiff = event.getY(0) - event.getY(1);
            distance = Math.sqrt(xDiff * xDiff + yDiff * yDiff);
        }
        return distance;
    }

    /**
     * Centre of the selected sprite's width and height box, mapped through that sprite's matrix.
     * It needs a selected sprite.
     */
    private PointF getSpriteCenter() {
        RectF rectF = new RectF(0, 0, surfaceView.getImageTransformPanel().getSelectedSprite().getWidth(), surfaceView.getImageTransformPanel().getSelectedSprite().getHeight());
        Matrix matrix = surfaceView.getImageTransformPanel().getSelectedSprite().getMatrix();
        float[] dst = {rectF.centerX(), rectF.centerY()};
        matrix.mapPoints(dst);
        return new PointF(dst[0], dst[1]);
    }

    //多点触控 缩放
    private void scaleByPinch(MotionEvent event) {
        scaleDistance = getPointerDistance(event);

        // The scale follows the spread since the second pointer went down. With width 1000 and a
        // spread going from 200 to 400, a pinch started at 1.0 gives 1.2 for as long as it is held.
        double newScale = (scaleDistance - startDistance) / getWidth();
        scale = (float) (startScale + newScale);
        // Values strictly between 1 and 4 are applied as they are, and values outside are clamped.
        // A value of exactly 1 or 4 keeps the field but leaves the view's own scale unchanged.
        if (scale > 1 && scale < 4) {
            setScaleX(scale);
            setScaleY(scale);
        } else {

            if (scale < 1) {
                scale = 1;
                setScaleX(scale);
                setScaleY(scale);
            } else if (scale > 4) {
                scale = 4;
                setScaleX(scale);
                setScaleY(scale);

            }


        }


        if (transformListener != null) {
            transformListener.onScale(scale);
        }


        // Every sticker is cast to StickerTextView and given the new uniform scale.
        for (OldSticker oldSticker : surfaceView.getStickers()) {
            StickerTextView stickerTextView = (StickerTextView) oldSticker.getSticker();

            oldSticker.setScale(scale);
            //还不是实际显示比例
            Matrix stickerMatrix = new Matrix();
            stickerMatrix.setScale(scale, scale);
            oldSticker.getScaleMatrix().set(stickerMatrix);

            //getMatrix取出结果是经过scale缩放的
            //重建matrix，消除scale
            float[] pointsBegin = new float[]{stickerTextView.getCenterPoints()[0] - getTranslationX(), stickerTextView.getCenterPoints()[1] - getTranslationY()};

            // A sticker's centre, minus the view translation, is mapped through the current view
            // matrix, back through the inverse of the snapshot, and then through the pan
            // translation. Its distance from the stored centre becomes the scale-offset
            // translation.
            Matrix matrix = getMatrix();
            matrix.mapPoints(pointsBegin);
            Matrix matrixInverse = new Matrix();
            currentMatrix.invert(matrixInverse);

            matrixInverse.mapPoints(pointsBegin);
            this.stickerMatrix.mapPoints(pointsBegin);


            //计算贴纸中心点的位移
            float[] move = new float[]{pointsBegin[0] - stickerTextView.getCenterPoints()[0],
                    pointsBegin[1] - stickerTextView.getCenterPoints()[1]};
            oldSticker.getScaleOffsetMatrix().setTranslate(move[0], move[1]);


        }


    }

    /**
     * Pending move and scale offsets are first folded in and reset. Then each sticker's centre is
     * recomputed by mapping its half-width and half-height point through its matrix, then its
     * transform matrix, then its offset matrix.
     */
    private void updateStickerBounds() {

        for (OldSticker oldSticker : surfaceView.getStickers()) {

            oldSticker.applyMoveMatrix(oldSticker.getMoveMatrix());
            oldSticker.setMoveMatrix(new Matrix());
            oldSticker.applyScaleOffsetMatrix(oldSticker.getScaleOffsetMatrix());
            oldSticker.setScaleOffsetMatrix(new Matrix());


        }


        for (OldSticker oldSticker : surfaceView.getStickers()) {
            StickerTextView stickerTextView = (StickerTextView) oldSticker.getSticker();
            float[] point = new float[]{stickerTextView.getWidth() / 2, stickerTextView.getHeight() / 2};
            Matrix stickerMatrix = oldSticker.getMatrix();
            stickerMatrix.postConcat(oldSticker.getTransformMatrix());
            stickerMatrix.postConcat(oldSticker.getOffsetMatrix());
            stickerMatrix.mapPoints(point);
            stickerTextView.setCenterPoints(point);
        }


    }

    /**
     * Translation committed at the end of the last gesture; a one-finger pan adds the finger
     * offset to it.
     */
    private float lastTranslationX;
    private float lastTranslationY;


    /**
     * Removes the panel's selected sprite, which hides its controls, and redraws.
     */
    public void clearCanvas() {
        surfaceView.getImageTransformPanel().setSelectedSprite(null);
        surfaceView.invalidate();
    }

    /**
     * Leaves brush mode first. The old bitmap is drawn unchanged into a new ARGB_8888 bitmap of
     * the same size. The canvas result is then stretched over it, so a 1000x500 result over a
     * 2000x1000 base is scaled by 2. Returns null if any step throws.
     */
    public Bitmap mergeBrushResult(Bitmap oldbitmap) {

        try {
            setisbrush(false);
            Bitmap newBitmap = Bitmap.createBitmap(oldbitmap.getWidth(), oldbitmap.getHeight(), Bitmap.Config.ARGB_8888);
            //建立一个空的Bitmap

            Canvas canvas = new Canvas(newBitmap);
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                    | Paint.FILTER_BITMAP_FLAG));
            Rect rect = new Rect(0, 0, oldbitmap.getWidth(), oldbitmap.getHeight());
            canvas.drawBitmap(oldbitmap, 0, 0, null);
            Bitmap fanbit = surfaceView.getResultBitmap();
            Rect rect2 = new Rect(0, 0, fanbit.getWidth(), fanbit.getHeight());

            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setFilterBitmap(true);
            canvas.drawBitmap(fanbit, rect2, rect, paint);
            //所有的实际拼接都是在原来的矩阵基础上的拼接
            return newBitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Bitmaps narrower than 300 px get a 1.4 scale. The translation uses the unscaled size and
     * integer division: in a 1080x1400 view, a 200x100 bitmap is moved to (440, 650). A view with
     * zero width centres on the screen width and uses the bitmap height as the y offset.
     */
    public void drawStickerFromBitmap(Bitmap b1) {
        try {
            clearCanvas();
            StickerTextView stickerTextView = new StickerTextView(getWidth());
            Bitmap bitmap = Bitmap.createBitmap(b1.getWidth(), b1.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                    | Paint.FILTER_BITMAP_FLAG));
            canvas.drawBitmap(b1, 0, 0, null);
            //做个范围保护
            stickerTextView.setBitmap(bitmap);
            stickerTextView.setMinSize(50, AppUtils.density);
            float scale = 1.0f;
            if ((float) bitmap.getWidth() < 300) {
                scale = (float) 1.4;
            }


            Matrix stickerMatrix = new Matrix();
            Matrix stickerMatrix2 = new Matrix();
            Matrix stickerMatrix3 = new Matrix();
            Matrix skewMatrix = new Matrix();
            stickerMatrix3.postScale(scale, scale);
            //矩阵前移  偏移
            if (getWidth() == 0) {//容器宽为0
                stickerMatrix2.postTranslate(DisplayUtils.getScreenWidth(getContext()) / 2 - b1.getWidth() / 2, b1.getHeight());
            } else {
                stickerMatrix2.postTranslate(getWidth() / 2 - b1.getWidth() / 2, getHeight() / 2 - b1.getHeight() / 2);

            }

            // The new sticker becomes the selected one straight away.
            selectedSticker = stickerTextView;


            OldSticker sticker = new OldSticker(stickerTextView);
            Matrix stickerMatrixse = new Matrix();
            // The new sticker takes on the current pinch scale and pan so it lines up with the
            // stickers already on the canvas.
            stickerMatrixse.setScale(this.scale, this.scale);
            sticker.getScaleMatrix().set(stickerMatrixse);
            sticker.setScale(this.scale);
            sticker.applyMoveMatrix(this.stickerMatrix);
            surfaceView.addSticker(sticker, stickerMatrix, stickerMatrix2, stickerMatrix3, skewMatrix);
            if (surfaceView.getVisibility() != VISIBLE) {

                surfaceView.setVisibility(VISIBLE);
            }

            surfaceView.updateStickers();
            // Runs after the sticker has been added and updated. It switches touch results on,
            // then reports onStickerChanged, or onDragEnd while AppUtils.isScrolling is set.
            post(new Runnable() {
                @Override
                public void run() {
                    surfaceView.invalidate();
                    surfaceView.findFocus();
                    surfaceView.setSelected(true);
                    surfaceView.setTouchResult(true);
                    if (!AppUtils.isScrolling) {
                        changeListener.onStickerChanged();

                    } else {
                        changeListener.onDragEnd();

                    }


                }
            });

            // When the two app names match, the new sticker is deselected straight away.
            if (AppUtils.appName.equals(AppUtils.targetAppName)) {
                clearCanvas();
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {

            // Runs even when adding fails, so the panel reference and the bounds limit are always
            // restored.
            imageTransformPanel = surfaceView.getImageTransformPanel();
            imageTransformPanel.setLimitToBounds(true);

        }

    }

    public MyStickerCanvasView getSurfaceView() {
        return surfaceView;
    }

    public RectF getRectF() {
        // Needs a selected sticker. In brush mode each side grows by 24 dp, which is 72 px at
        // density 3.
        RectF rectF = getSeletedSticker().getBoundRect();
        if (isBrush) {
            rectF.top = rectF.top - 24 * AppUtils.density;
            rectF.bottom = rectF.bottom + 24 * AppUtils.density;
            rectF.left = rectF.left - 24 * AppUtils.density;
            rectF.right = rectF.right + 24 * AppUtils.density;
        }
        return rectF;
    }

    public StickerTextView getSeletedSticker() {
        return selectedSticker;
    }

    public ImageView getMyImageview() {
        return imageView;
    }


    public void refreshStickers() {
        // Null entries are skipped, and every other entry must hold a StickerTextView.
        for (OldSticker oldSticker : surfaceView.getStickers()) {
            if (oldSticker != null) {
                StickerTextView stickerTextView = (StickerTextView) oldSticker.getSticker();
                stickerTextView.refresh();
            }

        }


    }


    /**
     * Receives the absolute view translation while panning and the clamped scale while pinching.
     */
    public interface StickerTransformListener {
        void onTranslate(float translationX, float translationY);

        void onScale(float scaleR);
    }

    /**
     * onDragStart fires when a touch starts. onDragEnd fires after touches outside brush mode, on
     * deselect and on delete. onStickerSelected fires only in text mode, and onStickerChanged
     * fires on down and after a sticker is added.
     */
    public interface StickerChangeListener {
        void onDragStart();

        void onDragEnd();

        void onStickerSelected(StickerTextView stickerTextView);

        void onStickerChanged();

    }

}
