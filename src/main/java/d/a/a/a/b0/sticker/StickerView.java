/*
 * Draws the selection frame and control icons around the current sticker sprite, and turns touch
 * events into moves, scales, rotations and edge stretches of that sprite. onDraw rebuilds the
 * corner and edge points by mapping the sprite's own rectangle through its sticker matrix, then
 * places the icon bounds there; the isIn* hit tests and onTouchEvent read those bounds, so a hit
 * test always reflects the last drawn frame. On ACTION_DOWN, onTouchEvent picks a DragMode and
 * sends the rest of the gesture to one of three handlers: single-finger scale-rotate, edge
 * stretch, or a default path. The default path covers one-finger drag with snapping and two-finger
 * scale with rotation snapping. Deltas go into the sprite's temporary matrices and are folded into
 * its base matrices on ACTION_UP, so init must run before any drawing or touch handling.
 */
package d.a.a.a.b0.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;

import app.core.collage.ColorIds;
import shared.base.lib.core.ColorPalette;
import app.editor.photo.core.MiscIds;
import app.editor.photo.core.gesture.RotateDetector;
import app.editor.photo.core.gesture.ScaleDetector;
import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.display.DisplayUtils;
import midatix.github.com.base_libs.sticker.BaseSticker;
import midatix.github.com.base_libs.sticker.DiySticker;
import midatix.github.com.base_libs.sticker.OldSticker;
import midatix.github.com.base_libs.sticker.StickerPanel;
import midatix.github.com.base_libs.sticker.TextSticker;
import midatix.github.com.base_libs.Utils.Logger;

public class StickerView extends StickerPanel{
    private Context context;

    /**
     * Gates the two-finger block that logs the scale of "fordiy" stickers, clamps it to the
     * scaleOffset-adjusted range and reports it to scaleListener; while false, none of that runs.
     */
    public static boolean scaleLogEnabled = false;

    /**
     * Static, so every instance shares these values. The code treats them as the centre point of
     * the page: centring snaps aim the sprite centre at them, twice their value marks the right or
     * bottom edge for edge snaps, and a zero screenWidth makes ACTION_UP report no centre offset.
     */
    public static int screenWidth = 0;//页面中心点X
    public static int screenHeight = 0;//页面中心点Y

    /**
     * Elapsed-realtime stamp taken when a rotation snap lets go; a new rotation snap can engage
     * only more than 500 ms later.
     */
    private long lastRotateTime;
    private OnHelperListener touchListener;

    /* 监听 */
    public StickerEventListener stickerListener;

    public void setStickerListener(StickerEventListener listener) {
        this.stickerListener = listener;
    }

    /**
     * Called by showHelper and by setDeleteVisible(false); helperVisible records the last state
     * sent through it.
     */
    public interface OnHelperListener {
        void onShow(float cx, float cy, BaseSticker sticker);
        void onHidden();
    }

    /**
     * Feeds the detector's per-step rotation into rotationAccum by subtraction, so the accumulated
     * angle has the opposite sign to the detector delta. The two-finger block applies it with
     * postRotate, and ACTION_UP resets it to zero.
     */
    private class RotateHandler extends RotateDetector.RotateDetectorListener {
        @Override
        public void onRotateBegin(RotateDetector detector) {
            super.onRotateBegin(detector);
        }
        @Override
        public boolean onRotateStart(RotateDetector detector) {
            return super.onRotateStart(detector);
        }
        @Override
        public boolean onRotate(RotateDetector detector) {
            rotationAccum -= detector.getRotationDelta();
            return true;
        }
    }

    /**
     * Only onScale2 changes state; the other overrides defer to the base listener.
     */
    private class ScaleHandler extends ScaleDetector.ScaleDetectorListener {

        @Override
        public boolean onScaleBegin(ScaleDetector detector) {
            return super.onScaleBegin(detector);
        }

        @Override
        public boolean onScale2(ScaleDetector scaleDetector) {
            scaleFactor *= scaleDetector.getScaleFactor();
            // The running product is clamped to between half size and double size. For example,
            // 1.8 × 1.25 = 2.25 is stored as 2, and 0.6 × 0.75 = 0.45 is stored as 0.5.
            scaleFactor = Math.max(0.5f, Math.min(scaleFactor, 2f));
            return true;
        }

        @Override
        public void onScaleEnd(ScaleDetector detector) {
            super.onScaleEnd(detector);
        }
    }

    /**
     * Leaves context, icons and detectors unset; init must be called before onDraw or onTouchEvent
     * use them.
     */
    public StickerView() {
    }

    public StickerView(Context context) {
        init(context);
    }

    /**
     * Chosen on ACTION_DOWN, it decides which handler receives the rest of a gesture. setSprite
     * sets SpriteChange; both Normal and SpriteChange fall through to the default
     * move/scale/rotate path. The single-finger and edge handlers set Normal again on ACTION_UP.
     */
    public static enum DragMode {
        Normal, SpriteChange, SingleFingleTrans, lefttouch, righttouch, toptouch, bottomtouch,
    }

    /**
     * Loads the border colour and drawables, creates both gesture detectors, and sets iconRadius
     * to 15 dp in pixels; iconRadius sizes every icon and the centring square checked on
     * ACTION_UP. The left and right touch icons are loaded as separate drawables from one resource
     * so that each keeps its own bounds.
     */
    public void init(Context mContext) {
        this.setContext(mContext);
        borderColor = context.getResources().getColor(ColorIds.borderColor);
        centerIcon = context.getResources().getDrawable(ColorPalette.scaleRotateIcon);
        mirrorIcon = context.getResources().getDrawable(ColorPalette.mirrorIcon);
        deleteIcon = context.getResources().getDrawable(ColorPalette.deleteIcon);
        leftTouchIcon = context.getResources().getDrawable(MiscIds.touchHandleIcon);
        rightTouchIcon = context.getResources().getDrawable(MiscIds.touchHandleIcon);
        resizeIcon = context.getResources().getDrawable(ColorPalette.resizeIcon);
        scaleDetector = new ScaleDetector(mContext,new ScaleHandler());
        rotateDetector = new RotateDetector(mContext,new RotateHandler());
        iconRadius = DisplayUtils.dpToPx(context,15.0F);
    }

    /**
     * In transform mode this consumes every event and returns true, so onTouchEvent goes no
     * further; outside it, it returns false. Only a DiySticker sprite gets events forwarded: down,
     * move and up inside its padded display rectangle. A second finger going down, or a touch
     * outside the rectangle, ends the stroke through setTouching(false) and onTouchUp.
     */
    private boolean handleModeTouch(MotionEvent event) {
        if (transformMode) {
            if (currentSprite.getSticker() instanceof DiySticker) {
                DiySticker diySticker = (DiySticker) currentSprite.getSticker();
                RectF displayRect = diySticker.getDisplayRect();
                // The display rectangle is widened by 24 dp on every side (at density 3 that is 72
                // px), so a finger just outside the sticker still counts as inside.
                int margin = 24;
                displayRect.top -= margin * AppUtils.density;
                displayRect.bottom += margin * AppUtils.density;
                displayRect.left -= margin * AppUtils.density;
                displayRect.right += margin * AppUtils.density;
                if (displayRect.contains(event.getX(), event.getY())) {
                    if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
                        pressed = false;
                        if (diySticker != null) {
                            diySticker.setTouching(false);
                            diySticker.onTouchUp();
                        }
                    }
                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                        pressed = true;
                    }
                    // Events carrying two or more pointers are swallowed without being forwarded,
                    // so only single-finger input reaches the sticker.
                    if (event.getPointerCount() > 1) {
                        return true;
                    }
                    // pressed becomes true only on an ACTION_DOWN inside the area and is cleared
                    // by a second finger or by leaving the area. A finger that leaves and comes
                    // back therefore sends no moves until the next down.
                    if (pressed) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            //start
                            diySticker.onTouchDown(event.getX(),event.getY());
                            diySticker.setTouching(true);
                        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                            //move
                            diySticker.onTouchMove(event.getX(),event.getY());
                        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                            if (diySticker != null) {
                                diySticker.setTouching(false);
                                diySticker.onTouchUp();
                            }
                        }
                    }
                } else {
                    pressed = false;
                    if (diySticker != null) {
                        diySticker.setTouching(false);
                        diySticker.onTouchUp();
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Starts true, so a move that arrives before any down in transform mode is still forwarded.
     */
    private boolean pressed = true;
    /**
     * Draws the four edit-mode corner handles centred on the corner pairs 0-1, 2-3, 4-5 and 6-7.
     * Each handle's half size is iconRadius / viewScale / 1.5; for example, 45 px at scale 1 gives
     * 30, which is a 60 px square. The drawables are reloaded on every call, and the isInHandle*
     * tests read the bounds set here.
     */
    private void drawHandles(Canvas canvas) {
        float halfImageW = iconRadius/viewScale/1.5f;
        float halfImageH = iconRadius/viewScale/1.5f;
        handleTopRight = context.getResources().getDrawable(MiscIds.touchHandleIcon);
        handleBottomRight = context.getResources().getDrawable(MiscIds.touchHandleIcon);
        handleTopLeft = context.getResources().getDrawable(MiscIds.touchHandleIcon);
        handleBottomLeft = context.getResources().getDrawable(MiscIds.touchHandleIcon);
        handleTopLeft.setBounds((int)(cornerPoints[0] - halfImageW),(int)(cornerPoints[1] - halfImageH),(int)(cornerPoints[0] + halfImageW),(int)(cornerPoints[1] + halfImageH));
        handleTopLeft.draw(canvas);

        handleTopRight.setBounds((int)(cornerPoints[2] - halfImageW),(int)(cornerPoints[3] - halfImageH),(int)(cornerPoints[2] + halfImageW),(int)(cornerPoints[3] + halfImageH));
        handleTopRight.draw(canvas);

        handleBottomRight.setBounds((int)(cornerPoints[4] - halfImageW),(int)(cornerPoints[5] - halfImageH),(int)(cornerPoints[4] + halfImageW),(int)(cornerPoints[5] + halfImageH));
        handleBottomRight.draw(canvas);

        handleBottomLeft.setBounds((int)(cornerPoints[6] - halfImageW),(int)(cornerPoints[7] - halfImageH),(int)(cornerPoints[6] + halfImageW),(int)(cornerPoints[7] + halfImageH));
        handleBottomLeft.draw(canvas);

    }

    /**
     * Strokes the frame between consecutive corners. The width is 1 dp divided by viewScale, so
     * the line stays 1 dp on screen when the canvas is scaled. A locked sticker returns before
     * anything is drawn. Alignment guides follow, unless the view itself is locked.
     */
    private void drawBorder(Canvas canvas) {
        Paint paint = new Paint();
        paint.setFilterBitmap(true);
        paint.setStrokeWidth(DisplayUtils.dpToPx(getContext(), 1.0F) / viewScale);
        if (editMode) {
            paint.setColor(Color.parseColor("#4a90e2"));
        } else {
            paint.setColor(borderColor);
        }
        paint.setAntiAlias(true);
        // "fordiy" stickers get a dashed frame (10 on, 5 off) at alpha 200.
        if(isFordiySticker()){
            paint.setPathEffect(new DashPathEffect(new float[]{10,5}, 1));
            paint.setAlpha(200);
        }
        if(currentSprite.getSticker().isLocked()) {
            return;// no operations
        }
        Path path = new Path();
        paint.setStyle(Paint.Style.STROKE);
        path.moveTo(cornerPoints[0], cornerPoints[1]);
        path.lineTo(cornerPoints[2], cornerPoints[3]);
        canvas.drawPath(path,paint);
        path.reset();

        path.moveTo(cornerPoints[2], cornerPoints[3]);
        path.lineTo(cornerPoints[4], cornerPoints[5]);
        canvas.drawPath(path,paint);
        path.reset();

        path.moveTo(cornerPoints[4], cornerPoints[5]);
        path.lineTo(cornerPoints[6], cornerPoints[7]);
        canvas.drawPath(path,paint);
        path.reset();

        path.moveTo(cornerPoints[6], cornerPoints[7]);
        path.lineTo(cornerPoints[0], cornerPoints[1]);
        canvas.drawPath(path,paint);

        if(locked) {
            return;
        }

        //draw auxiliary lines
        float dx = Math.abs(cornerPoints[0]-cornerPoints[6]);
        float dy = Math.abs(cornerPoints[1]-cornerPoints[7]);
        if(dx < 2 || dy < 2) {
            aligned = true;
        }
        if(aligned && moved) {
            paint.setColor(Color.parseColor("#ffffff"));
            paint.setPathEffect(new DashPathEffect(new float[]{10,5}, 1));
            paint.setAlpha(200);
            // The guides form a cross through the sprite centre. Each arm runs from a point one
            // sixth of the shorter side inside an edge to the centre, in sprite space, before
            // being mapped. For a 300×120 sprite, alRadius is 20, so the vertical arms run from
            // (150,20) and (150,100) to (150,60).
            float minRadius = Math.min(currentSprite.getHeight(),currentSprite.getWidth());
            float centerY = currentSprite.getHeight()/2.0F;
            float centerX = currentSprite.getWidth()/2.0F;
            float alRadius = minRadius/6;
           float[] alPoints = new float[] {
                    currentSprite.getWidth()/2.0F,alRadius,
                       centerX,centerY,
                    currentSprite.getWidth()/2.0F, currentSprite.getHeight()-alRadius,
                       centerX,centerY,

                    alRadius,currentSprite.getHeight()/2.0F,
                    centerX,centerY,
                    currentSprite.getWidth()-alRadius,currentSprite.getHeight()/2.0F,
                    centerX,centerY};
            currentSprite.getStickerMatrix().mapPoints(alPoints);
            path.reset();
            path.moveTo(alPoints[0],alPoints[1]);
            path.lineTo(alPoints[2],alPoints[3]);

            path.moveTo(alPoints[4],alPoints[5]);
            path.lineTo(alPoints[6],alPoints[7]);

            path.moveTo(alPoints[8],alPoints[9]);
            path.lineTo(alPoints[10],alPoints[11]);

            path.moveTo(alPoints[12],alPoints[13]);
            path.lineTo(alPoints[14],alPoints[15]);

            path.close();
            canvas.drawPath(path,paint);
        }
    }

    /**
     * Set by showHelper. It is cleared by setDeleteVisible(false) only when a touch listener
     * exists.
     */
    public boolean helperVisible = false;
    /**
     * When true, the edge handles and flip icon are placed. onDraw then also skips the border, and
     * it only sets 1.2-times-larger bounds for the centre, resize and mirror icons without drawing
     * them. The delete icon is still drawn if it is enabled.
     */
    private boolean showTouchIcons;
    private boolean showResizeIcon = true;
    private boolean showDeleteIcon = false;
    /**
     * True only while a centring snap holds on that axis; edge snaps leave these false. Sent
     * through onSnapChanged and cleared on ACTION_UP.
     */
    private boolean snappedX;
    private boolean snappedY;

    private Drawable centerIcon;
    private boolean mirrored = false;
    private ScaleDetector scaleDetector;
    private RotateDetector rotateDetector;

    /**
     * Set to 0, 90, -90 or 180 when the rotation snap engages. If the rotation falls in no band,
     * it keeps its previous value.
     */
    private float snapAngle;

    private Drawable resizeIcon;
    private Drawable flipIcon;
    private Drawable leftTouchIcon,rightTouchIcon,topTouchIcon,bottomTouchIcon;
    private Drawable deleteIcon,mirrorIcon;
    private int borderColor;
    /* 编辑模式下的四角控制点 */
    private Drawable handleTopLeft,handleBottomRight,handleTopRight,handleBottomLeft;

    /**
     * Cleared on each default-path ACTION_DOWN and on each single-finger move. The alignment
     * guides are drawn only while this and aligned are both true.
     */
    public boolean moved;
    private boolean aligned;
    private boolean textSticker;
    public boolean editMode = false;
    public boolean transformEnabled = true;
    /**
     * Finger position at ACTION_DOWN on the default path; the translation is the current position
     * minus this.
     */
    public float[] touchOrigin;

    /**
     * While true, onDraw draws nothing and handleModeTouch takes every touch.
     */
    private boolean transformMode = false;
    /**
     * Recomputed in every onDraw. It is false when the centre icon sits within snapThreshold of
     * the sprite centre, meaning the sprite is too small on screen for separate controls. It gates
     * the edge, flip, resize and mirror hit tests.
     */
    public boolean hitEnabled = true;
    /**
     * Set when a secondary finger lifts, and cleared only on ACTION_UP. Until then the default
     * move branch is skipped, so the finger left behind does not make the sprite jump.
     */
    private boolean pointerUp = false;
    /**
     * True while a two-finger rotation is held at a snapped angle.
     */
    private boolean rotating;
    private OldSticker currentSprite;


    public boolean selectable = true;
    public boolean borderVisible = false;
    public boolean locked = false;

    /**
     * Hiding the delete icon also hides the helper, but only when a touch listener is set;
     * setDeleteVisibleRaw below changes the flag alone.
     */
    public void setDeleteVisible(boolean visible) {
        showDeleteIcon = visible;
        if(!visible) {
            if(touchListener!=null)  {
                helperVisible = false;
                touchListener.onHidden();
            }
        }
    }

    public void setDeleteVisibleRaw(boolean visible) {
        showDeleteIcon = visible;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }


    /**
     * Eight floats holding four corners in canvas coordinates. Each corner is pushed outward by
     * iconMargin / viewScale and mapped through the sticker matrix. updateCornerPoints replaces
     * the array on every onDraw, and it is null until the first draw.
     */
    public float[] cornerPoints;


    /**
     * Midpoints of the left, top, right and bottom edges, pushed out by iconMargin and mapped.
     * Filled only when touch icons are on or the sticker is editable text.
     */
    public float[] handlePoints;
    /**
     * Loads the flip, top and bottom drawables only when enabling; the left and right ones come
     * from init. Enabling therefore has to happen before onDraw places these icons.
     */
    public void setTouchIconsEnabled(boolean enabled) {
        showTouchIcons = enabled;
        if(!enabled) return;

        flipIcon = context.getResources().getDrawable(
                ColorPalette.flipIcon
        );
        bottomTouchIcon = context.getResources().getDrawable(
                MiscIds.touchHandleIcon
        );
        topTouchIcon = context.getResources().getDrawable(
                MiscIds.touchHandleIcon
        );
    }


    /**
     * Entering transform mode calls onEditStart and leaving it calls onEditStop. Both go to the
     * current sprite's sticker cast to DiySticker, so that sticker must be a DiySticker. Without a
     * sprite, only the flag changes.
     */
    public void setTransformMode(boolean transformMode) {
        this.transformMode = transformMode;
        if(transformMode) {
            startEditing();
        } else {
            stopEditing();
        }
    }

    public void setAnimating(boolean animating) {
    }

    public void setShowResizeIcon(boolean show) {
        this.showResizeIcon = show;
    }
    /**
     * Both branches set the flag and swap which drawable serves as mirrorIcon; onDraw places that
     * icon only while mirrored is true.
     */
    public void setMirrored(boolean mirror) {
        Logger.log("mirror  = "+mirror);
        if(mirror) {
            mirrored = true;
            mirrorIcon = getContext().getResources().getDrawable(
                    ColorPalette.flipIcon
            );
        } else {
            mirrored = false;
            mirrorIcon = getContext().getResources().getDrawable(
                    ColorPalette.mirrorIcon
            );
        }
    }
    /**
     * Without a listener this returns at once and leaves helperVisible unchanged.
     */
    public void showHelper(boolean show,float x,float y, BaseSticker sticker) {
        if(touchListener == null) return;
        this.helperVisible = show;
        if(show) {
            touchListener.onShow(x,y,sticker);
        } else {
            touchListener.onHidden();
        }
    }
    public void setTouchListener(OnHelperListener touchListener) {
        this.touchListener = touchListener;
    }

    /**
     * Lowers both limits of the logged two-finger scale clamp (2.2 and 0.2). An offset of 0.2, for
     * example, gives the range 0 to 2.0.
     */
    public float scaleOffset;
    public void setScaleOffset(float scaleOffset) {
        this.scaleOffset = scaleOffset;
    }

    /**
     * Same effect as setScaleOffset.
     */
    public void setInitialScale(float scaleOffset) {
        setScaleOffset(scaleOffset);
    }

    private ScaleListener scaleListener;
    public interface ScaleListener {
        void onScale(float scale);
    }

    public void setScaleListener(ScaleListener listener) {
        this.scaleListener = listener;
    }

    /* 只改变标志，不更换图标 */
    public void setMirrorEnabled(boolean mirrored) {
        this.mirrored = mirrored;
    }

    /**
     * When false, single-finger drag positions are clamped into the minX..maxX by minY..maxY box;
     * when true, no clamp applies.
     */
    private boolean limitToBounds;
    public void setLimitToBounds(boolean limitToBounds) {
        this.limitToBounds = limitToBounds;
    }

    /**
     * onSnapChanged fires on every single-finger move and as (false,false) on every two-finger
     * event. onRotationUpdate carries the centre and radius while a rotation snap holds, and zeros
     * otherwise. onTransformEnd fires on the default path's ACTION_UP with a residual angle and
     * centre offset.
     */
    public interface TransformCallback {
        void onTransformEnd(float snapAngle, float dx, float dy);

        void onSnapChanged(boolean snappedX, boolean snappedY);

        void onRotationUpdate(float centerX, float centerY, float rotateSize, boolean showAuxLine);
    }
    private TransformCallback transformCallback;
    public void setTransformCallback(TransformCallback callback) {
        this.transformCallback = callback;
    }
    /**
     * Divides icon sizes, stroke width and corner inset so that they keep their on-screen size on
     * a scaled canvas. For example, iconRadius 45 at scale 2 gives 22.5-px half sizes.
     */
    public void setViewScale(float scale) {
        this.viewScale = scale;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }


    public DragMode dragMode = DragMode.Normal;
    private PointF startTouch = new PointF();

    private PointF startPoint;
    public float initialDegree;
    /**
     * Only a different sprite switches dragMode to SpriteChange; passing the current sprite leaves
     * a running gesture untouched.
     */
    public void setSprite(OldSticker sprite) {
        if (currentSprite != sprite) {
            this.currentSprite = sprite;
            dragMode = DragMode.SpriteChange;
        }
    }

    /**
     * Default clamp box in pixels, used until setTouchBounds replaces it.
     */
    float minX = 0,maxX = 1080,minY = 0,maxY = 1920;
    public void setTouchBounds(float minX,float maxX,float minY,float maxY) {
        this.minX = minX; this.maxX = maxX; this.minY = minY; this.maxY = maxY;
    }

    public Context getContext() {
        return this.context;
    }

    /**
     * Zero until init sets it to 15 dp.
     */
    public int iconRadius = 0;
    private float viewScale = 1.0f;
    /**
     * 36 dp, computed from AppUtils.density when the view is built.
     */
    private float snapThreshold = 36 * AppUtils.density;
    /**
     * Skips drawing when there is no sprite, the view is hidden, the sticker is selected, or
     * transform mode is on. The corners must be refreshed before the border and icons are placed.
     * textSticker is recomputed here, so touch handling follows the last draw. In edit mode it
     * returns after the handles, so the other icons keep their earlier bounds.
     */
    public void onDraw(Canvas canvas) {
        if(currentSprite == null|| !visible|| currentSprite.getSticker().isSelected()|| transformMode) return;
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        updateCornerPoints();
        if(!isTouchIconsEnabled()) {
            drawBorder(canvas);
        }

        if(currentSprite.getSticker() instanceof TextSticker) {
           textSticker = ((TextSticker)currentSprite.getSticker()).isTextEditable();
        } else {
            textSticker = false;
        }

        // Half icon size. For example, iconRadius 45 at viewScale 1 gives a 90-px icon, or 108 px
        // with the 1.2 factor used when touch icons are on.
        float halfImageW = iconRadius/viewScale;
        float halfImageH = iconRadius/viewScale;
        if(editMode) {
            drawHandles(canvas);
            return;
        }

        if(!isTouchIconsEnabled()) {
            centerIcon.setBounds((int) (cornerPoints[4] - halfImageW), (int) (cornerPoints[5] - halfImageH), (int) (cornerPoints[4] + halfImageW), (int) (cornerPoints[5] + halfImageH));
            centerIcon.draw(canvas);
        } else {
            centerIcon.setBounds((int) (cornerPoints[4] - halfImageW*1.2), (int) (cornerPoints[5] - halfImageH*1.2), (int) (cornerPoints[4] + halfImageW*1.2), (int) (cornerPoints[5] + halfImageH*1.2));
        }

        Rect rect = centerIcon.getBounds();
        // Distance from the sprite centre to the centre icon at corner 4-5. For example, a centre
        // at (500,500) and an icon at (520,515) give 25, which is below 108 px (36 dp at density
        // 3), so hitEnabled goes false and resize, mirror and delete are not placed.
        int distance = (int) Math.sqrt(Math.pow(getSpriteCenter().x - rect.centerX(), 2) + Math.pow(getSpriteCenter().y - rect.centerY(), 2));
        if(distance > snapThreshold) {
            hitEnabled = true;
            if(showResizeIcon)  {
                if(!isTouchIconsEnabled()) {
                    resizeIcon.setBounds((int) (cornerPoints[0] - halfImageW), (int) (cornerPoints[1] - halfImageH), (int) (cornerPoints[0] + halfImageW), (int) (cornerPoints[1] + halfImageH));
                    resizeIcon.draw(canvas);
                } else {
                    resizeIcon.setBounds((int) (cornerPoints[0] - halfImageW*1.2), (int) (cornerPoints[1] - halfImageH*1.2), (int) (cornerPoints[0] + halfImageW*1.2), (int) (cornerPoints[1] + halfImageH*1.2));
                }
            }

            if(mirrored)  {
                if(!isTouchIconsEnabled()) {
                    mirrorIcon.setBounds((int) (cornerPoints[2] - halfImageW), (int) (cornerPoints[3] - halfImageH), (int) (cornerPoints[2] + halfImageW), (int) (cornerPoints[3] + halfImageH));
                    mirrorIcon.draw(canvas);
                } else {
                    mirrorIcon.setBounds((int) (cornerPoints[2] - halfImageW*1.2), (int) (cornerPoints[3] - halfImageH*1.2), (int) (cornerPoints[2] + halfImageW*1.2), (int) (cornerPoints[3] + halfImageH*1.2));
                }
            }

            if(showDeleteIcon) {
                deleteIcon.setBounds((int) (cornerPoints[6] - halfImageW), (int) (cornerPoints[7] - halfImageH), (int) (cornerPoints[6] + halfImageW), (int) (cornerPoints[7] + halfImageH));
                deleteIcon.draw(canvas);
            }

        } else {
            hitEnabled = false;
        }
        // The edge midpoints are computed only when some handle needs them.
        if(showTouchIcons||textSticker) {
            updateHandlePoints();
        }
        // For editable text, the left icon is placed at the right-edge midpoint at half size.
        // After it is drawn, its bounds grow 1.5 times for hit testing. For example, 45 becomes
        // 22.5 (a 45-px drawing), then 33.75 (a 67.5-px hit area). The right icon gets bounds at
        // the left midpoint but is not drawn.
        if(textSticker) {
            halfImageW/= 2;
            halfImageH/= 2;
            leftTouchIcon.setBounds((int)(handlePoints[4]-halfImageW),(int)(handlePoints[5]-halfImageH),(int)(handlePoints[4]+halfImageW),(int)(handlePoints[5]+halfImageH));
            if(distance > snapThreshold) {
                hitEnabled = true;
                leftTouchIcon.draw(canvas);

                rightTouchIcon.setBounds((int) (handlePoints[0] - halfImageW), (int) (handlePoints[1] - halfImageH), (int) (handlePoints[0] + halfImageW), (int) (handlePoints[1] + halfImageH));

                float scale = 1.5f;

                halfImageW*= scale;
                halfImageH*= scale;
                leftTouchIcon.setBounds((int) (handlePoints[4] - halfImageW), (int) (handlePoints[5] - halfImageH), (int) (handlePoints[4] + halfImageW), (int) (handlePoints[5] + halfImageH));
            } else {
                hitEnabled = false;
            }
        } else
        if(showTouchIcons) {
            if(distance > snapThreshold) {
                hitEnabled = true;
                flipIcon.setBounds((int)(cornerPoints[6]-halfImageW*1.2),(int)(cornerPoints[7]-halfImageH*1.2),(int)(cornerPoints[6]+halfImageW*1.2),(int)(cornerPoints[7]+halfImageH*1.2));
                double scale = 1.2;
                if(halfImageW < 20) halfImageW = 20;
                rightTouchIcon.setBounds((int)(handlePoints[0]-halfImageW*scale),(int)(handlePoints[1]-halfImageH*scale),(int)(handlePoints[0]+halfImageW*scale),(int)(handlePoints[1]+halfImageH*scale));

                bottomTouchIcon.setBounds((int)(handlePoints[2]-halfImageW*scale),(int)(handlePoints[3]-halfImageH*scale),(int)(handlePoints[2]+halfImageW*scale),(int)(handlePoints[3]+halfImageH*scale));

                leftTouchIcon.setBounds((int)(handlePoints[4]-halfImageW*scale),(int)(handlePoints[5]-halfImageH*scale),(int)(handlePoints[4]+halfImageW*scale),(int)(handlePoints[5]+halfImageH*scale));

                topTouchIcon.setBounds((int)(handlePoints[6]-halfImageW*scale),(int)(handlePoints[7]-halfImageH*scale),(int)(handlePoints[6]+halfImageW*scale),(int)(handlePoints[7]+halfImageH*scale));
            }  else {
                hitEnabled = false;
            }
        }
    }

    /**
     * Builds the four frame corners in sprite space, in the order (left,top), (left,bottom),
     * (right,bottom), (right,top), then maps them to canvas space. A dirty "text_sticker" pulls
     * the corners inward by fixed dp amounts and ignores viewScale. At density 1, innerIconMargin
     * is 10, h is 30, w is 6 and the constraint is 5, giving top-left (1,25) and bottom-right
     * (W−1,H−25).
     */
    public void updateCornerPoints() {
        float[] src = new float[8];
        float inset = iconMargin / viewScale;
        if("text_sticker".equals(currentSprite.getSticker().tag)&& currentSprite.getSticker().dirty) {
            float innerIconMargin = (int)(10* AppUtils.density);
            float h = (int)(50 * AppUtils.density) - 2*innerIconMargin;
            float w = (int)(36 * AppUtils.density) - 3*innerIconMargin;

            float dimensionConstraint = 5* AppUtils.density;

            //top-left
            src[0] = 0-dimensionConstraint+w;
            src[1] = 0-dimensionConstraint+h;

            //bottom-left
            src[2] = src[0];
            src[3] = currentSprite.getHeight()+dimensionConstraint-h;

            //bottom-right
            src[4] = currentSprite.getWidth()+dimensionConstraint-w;
            src[5] = currentSprite.getHeight()+dimensionConstraint-h;

            //top-right
            src[6] = currentSprite.getWidth()+dimensionConstraint-w;
            src[7] = src[1];
        } else {
            //top-left
            src[0] = 0 - inset;
            src[1] = 0 - inset;

            //bottom-left
            src[2] = src[0];
            src[3] = currentSprite.getHeight() + inset;

            //bottom-right
            src[4] = currentSprite.getWidth() + inset;
            src[5] = currentSprite.getHeight() + inset;

            //top-right
            src[6] = currentSprite.getWidth() + inset;
            src[7] = src[1];
        }

        // A new array is filled on every call, so earlier cornerPoints arrays are not changed by
        // later draws.
        currentSprite.getStickerMatrix().mapPoints(src);
        cornerPoints = src;
    }
    /**
     * Edge midpoints in sprite space, pushed out by iconMargin with no viewScale division, then
     * mapped. A 200×100 sprite gives (-5,50), (100,-5), (205,50) and (100,105) before mapping.
     */
    public void updateHandlePoints() {
        //left center
        float x0 = (0-iconMargin);
        float y0 = currentSprite.getHeight()/2.0F;

        //top center
        float x2 = currentSprite.getWidth()/2.0F;
        float y2 = (0-iconMargin);

        //right center
        float x4 = currentSprite.getWidth()+iconMargin;
        float y4 = currentSprite.getHeight() / 2.0F;

        //bottom center
        float x6 = currentSprite.getWidth()/2.0F;
        float y6 = currentSprite.getHeight()+iconMargin;
        float[] src = new float[] {x0,y0,x2,y2,x4,y4,x6,y6};
        currentSprite.getStickerMatrix().mapPoints(src);
        handlePoints = src;
    }
    /**
     * Margin in sprite units between the sprite edge and the frame or handles.
     */
    private float iconMargin = 5f;


    /**
     * False when there is no sprite; otherwise compares the sticker tag with "fordiy".
     */
    private boolean isFordiySticker(){
        if(currentSprite != null && currentSprite.getSticker().tag.equals("fordiy")){
            return true;
        }
        return false;
    }

    /**
     * Plain Euclidean distance; for example, (0,0) to (3,4) gives 5.
     */
    public float distance(PointF p1, PointF p2) {
        return (float)Math.sqrt(((p2.x - p1.x)*(p2.x-p1.x)) + ((p2.y - p1.y)*(p2.y-p1.y)));
    }
    /**
     * Returns the angle at centerPoint between the rays to currentPoint and nextPoint, as acos of
     * the dot product over the length product, truncated to whole degrees in 0 to 180. For
     * example, rays (10,0) and (10,10) give cos ≈ 0.707, so 45. A zero-length ray gives NaN, which
     * the int cast turns into 0.
     */
    private float angleBetween(PointF centerPoint, PointF currentPoint, PointF nextPoint) {
        float lineX = currentPoint.x - centerPoint.x;
        float lineY = currentPoint.y - centerPoint.y;
        float lineM = nextPoint.x - centerPoint.x;
        float lineN = nextPoint.y - centerPoint.y;

        double dianJi = lineX * lineM + lineY * lineN;//点积
        double maxValue = Math.sqrt((Math.abs(lineX*lineX)+Math.abs(lineY*lineY)) * (Math.abs(lineM*lineM)+Math.abs(lineN*lineN)));
        double cos = dianJi / maxValue;
        float angle = (int) (Math.acos(cos) * 180 / Math.PI);// 这一步算出两条直线的角度
        return angle;
    }

    /**
     * Per-gesture accumulators for the default path; ACTION_UP resets them to 0, 0, 0 and 1.
     */
    private float rotationAccum = 0;
    private float translateX = 0;
    private float translateY = 0;
    private float scaleFactor = 1.0f;

    /**
     * Finger positions saved when the second finger lands and again when a rotation snap engages;
     * they are the reference for the release test.
     */
    private PointF pointer0 = new PointF();
    private PointF pointer1 = new PointF();

    /**
     * Sticker rotation in degrees when the second finger lands; a held rotation snap sets
     * rotationAccum to this plus snapAngle.
     */
    private float startAngle;
    /**
     * Sprite centre and bounding box in canvas space, captured on ACTION_DOWN; they fix the finger
     * position that each snap target needs.
     */
    private float[] centerPoint;
    private RectF spriteRect;

    /**
     * Geometry of an edge drag, fixed on ACTION_DOWN in onEdgeTouch. The two flags are cleared on
     * its ACTION_UP.
     */
    private boolean horizontalDrag = false;
    private boolean verticalDrag = false;
    private float slope = 0;
    private float intercept = 0;
    float startDistance;
    private float startDeltaX;
    private float startDeltaY;

    /**
     * Finger position that would put the sprite on its snap target; while a snap is active, it
     * replaces the real finger position.
     */
    private float snapX;
    private float snapY;
    private boolean snapXActive;
    private boolean snapYActive;
    /**
     * 5 dp. A snap engages within this distance and lets go once the finger travels more than 1.5
     * times this from where it engaged; at density 3, that is 15 px and 22.5 px.
     */
    private int touchSlop = AppUtils.dpToPx(5.0F);
    private float touchStartX = 0;
    private float touchStartY = 0;

    /**
     * Set when a snap lets go; no new snap engages for 200 ms afterwards.
     */
    private long lastSnapTime;

    /**
     * Set on any default-path ACTION_MOVE and never cleared in this class.
     */
    public boolean wasMoved = false;
    /**
     * A multi-finger drag moves the sprite only once either offset exceeds 20 px. After that it
     * keeps moving until the next ACTION_DOWN.
     */
    private boolean moveStarted = false;
    /**
     * All hit tests compare against drawable bounds from the last onDraw, and all except
     * isInCenter, isInDelete and the handle tests also require hitEnabled.
     */
    public boolean isInLeftTouch(int x,int y) {
        if(!hitEnabled|| !visible) return false;
        if(showTouchIcons||textSticker) {
            return leftTouchIcon.getBounds().contains(x,y);
        }
        return false;
    }
    /**
     * Ignores hitEnabled, so the centre icon can be grabbed even on a small sprite.
     */
    public boolean isInCenter(int x,int y) {
        if(!visible) return false;
        return centerIcon.getBounds().contains(x,y);
    }
    public boolean isInTopTouch(int x,int y) {
        if(!hitEnabled || !visible) return false;
        if(showTouchIcons) {
            return topTouchIcon.getBounds().contains(x,y);
        }
        return false;
    }
    public boolean isInRightTouch(int x,int y) {
        if(!hitEnabled|| !visible) return false;
        if(showTouchIcons) {
            return rightTouchIcon.getBounds().contains(x,y);
        }
        return false;
    }

    public boolean isInBottomTouch(int x,int y) {
        if(!hitEnabled|| !visible) return false;
        if(showTouchIcons) {
            return bottomTouchIcon.getBounds().contains(x, y);
        }
        return false;
    }

    public boolean isInFlip(int x,int y){
        if(!hitEnabled|| !visible) return false;
        if(showTouchIcons) {
            return flipIcon.getBounds().contains(x, y);
        }
        return false;
    }
    public boolean isInResize(int x,int y) {
        if(!hitEnabled|| !visible) return false;
        return resizeIcon.getBounds().contains(x,y);
    }
    public boolean isInMirror(int x,int y) {

        if(!hitEnabled|| !visible) return false;
        if(mirrored||editMode) {
            return mirrorIcon.getBounds().contains(x, y);
        }
        return false;
    }
    /**
     * Checks neither visible nor hitEnabled; in edit mode it tests the delete bounds from the last
     * time they were set.
     */
    public boolean isInDelete(int x,int y) {
        if(showDeleteIcon || editMode){
            return deleteIcon.getBounds().contains(x, y);
        }else{
            return false;
        }

    }
    /**
     * Only in edit mode; the bounds come from the last drawHandles call.
     */
    public boolean isInHandleTopLeft(int x,int y){
        if(editMode) {
            return handleTopLeft.getBounds().contains(x, y);
        }else{
            return false;
        }
    }
    public boolean isInHandleBottomRight(int x,int y){
        if(editMode) {
            return handleBottomRight.getBounds().contains(x, y);
        }else{
            return false;
        }
    }

    public boolean isInHandleTopRight(int x,int y){
        if(editMode) {
            return handleTopRight.getBounds().contains(x, y);
        }else{
            return false;
        }
    }

    public boolean isInHandleBottomLeft(int x,int y){
        if(editMode) {
            return handleBottomLeft.getBounds().contains(x, y);
        }else{
            return false;
        }
    }


    /**
     * The sprite's sticker must be a DiySticker for this cast; without a sprite, nothing happens.
     */
    private void stopEditing() {
        if(currentSprite == null) return;
        DiySticker sticker = (DiySticker) currentSprite.getSticker();
        sticker.onEditStop();
    }
    public void startEditing() {
        if(currentSprite == null) return;
        DiySticker sticker = (DiySticker) currentSprite.getSticker();
        sticker.onEditStart();
    }
    /**
     * Maps the centre of the sprite's own rectangle through the sticker matrix; returns null when
     * there is no sprite.
     */
    private PointF getSpriteCenter() {
        if(currentSprite == null) return null;
        RectF rectF = new RectF(0,0,currentSprite.getWidth(),currentSprite.getHeight());
        Matrix coreMatrix = currentSprite.getStickerMatrix();
        float[] points = new float[2];
        points[0] = rectF.centerX();
        points[1] = rectF.centerY();
        coreMatrix.mapPoints(points);
        PointF pointF = new PointF(points[0],points[1]);
        return pointF;
    }


    /**
     * Returns the centre of the touch icon matching dragMode; every mode other than left, right
     * and top falls through to the bottom icon.
     */
    private PointF getTouchCenter() {
        Rect rect;
        if(dragMode== DragMode.lefttouch) {
            rect = leftTouchIcon.copyBounds();
        } else
        if(dragMode == DragMode.righttouch) {
            rect = rightTouchIcon.copyBounds();
        } else
        if(dragMode == DragMode.toptouch) {
            rect = topTouchIcon.copyBounds();
        } else {
            rect = bottomTouchIcon.copyBounds();
        }
        return new PointF(rect.centerX(),rect.centerY());
    }

    public void setTranslateX(float translateX) {
        this.translateX = translateX;
    }

    public void setTranslateY(float translateY) {
        this.translateY = translateY;
    }

    public void setRotationAccum(float rotationAccum) {
        this.rotationAccum = rotationAccum;
    }

    public void setScaleFactor(float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    private float currentRotation;
    /**
     * Returns false only when there is no sprite and consumes every other event. Transform mode
     * goes to handleModeTouch. ACTION_DOWN picks a DragMode, and the chosen mode either hands off
     * to a dedicated handler or runs the default sequence: one-finger move, two-finger scale and
     * rotate, then the ACTION_UP fold.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if(currentSprite == null) return false;
        if(handleModeTouch(event)) {
            return true;
        }
        float[] v = new float[9];
        Matrix coreMatrix = currentSprite.getSticker().matrix;
        coreMatrix.getValues(v);
        // For a matrix scaled by s and rotated by θ, MSKEW_X is −s·sinθ and MSCALE_X is s·cosθ, so
        // this yields −θ in degrees within −180 to 180.
        float degrees = (float) (Math.atan2(v[Matrix.MSKEW_X], v[Matrix.MSCALE_X]) * (180 / Math.PI));
        float rotation = degrees;
        // Zero only when the angle is an exact multiple of 90; for example, −30 gives 330 % 90 =
        // 60. Edge snaps require exactly zero, and rotation snaps engage within 5 of it.
        float remainder = (360 + rotation) % 90;
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            moveStarted = false;
            if (event.getPointerCount() > 1) {
                snapXActive = false;
                snapYActive = false;
                touchStartX = 0;
                touchStartY = 0;
                snappedX = false;
                snappedY = false;
            }
            moved = false;
            // The centre icon starts a single-finger scale-rotate. With touch icons on, the edge
            // icons start a stretch, and the left icon on an editable text sticker does as well.
            // Translation is reset for the new gesture.
            if(isInCenter((int)event.getX(),(int)event.getY())) {
                dragMode = DragMode.SingleFingleTrans;
            } else if(showTouchIcons) {
                if (isInRightTouch((int) event.getX(), (int) event.getY())) {
                    dragMode = DragMode.lefttouch;
                } else
                if (isInLeftTouch((int) event.getX(), (int) event.getY())) {
                    dragMode = DragMode.righttouch;
                } else
                if (isInBottomTouch((int) event.getX(), (int) event.getY())) {
                    dragMode = DragMode.toptouch;
                } else
                if (isInTopTouch((int) event.getX(), (int) event.getY())) {
                    dragMode = DragMode.bottomtouch;
                }
            }
            if(textSticker&&isInLeftTouch((int) event.getX(), (int) event.getY())) {
                dragMode = DragMode.righttouch;
            }
            translateX = 0;
            translateY = 0;
        }

        // Dedicated modes consume the event here and skip everything below, including the
        // ACTION_UP fold; their handlers do their own folding.
        if (dragMode == DragMode.SingleFingleTrans) {
            onSingleFingerTouch(event);
            return true;
        } else if(dragMode == DragMode.lefttouch) {
            onEdgeTouch(event);
            return true;
        } else if(dragMode == DragMode.righttouch) {
            onEdgeTouch(event);
            return true;
        } else if(dragMode == DragMode.toptouch) {
            onEdgeTouch(event);
            return true;
        } else if(dragMode == DragMode.bottomtouch) {
            onEdgeTouch(event);
            return true;
        }
        // With two or more pointers, both detectors see every event. A landing finger records the
        // current rotation and both finger positions for the rotation snap.
        if (event.getPointerCount()>=2) {
            scaleDetector.onTouchEvent(event);
            rotateDetector.onTouchEvent(event);
            if(event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
                pointerUp = true;
            }
            if(event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
                startAngle = degrees;
                pointer0.x = event.getX(0);
                pointer0.y = event.getY(0);
                pointer1.x = event.getX(1);
                pointer1.y = event.getY(1);
            }
        }
        // The move path runs only when no secondary finger has lifted in this gesture, the view is
        // visible and transforms are enabled.
        if(!pointerUp && visible && transformEnabled) {
            Matrix currentMatrix = new Matrix();
            Matrix currentMatrix2 = new Matrix();
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                touchOrigin = new float[]{event.getX(), event.getY()};
                centerPoint = new float[]{currentSprite.getWidth() / 2.0F, currentSprite.getHeight() / 2.0F};//中心点
                coreMatrix.mapPoints(centerPoint);//经过transform转换后的中心点
                spriteRect = new RectF(0, 0, currentSprite.getWidth(), currentSprite.getHeight());
                coreMatrix.mapRect(spriteRect);
            }

            else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                wasMoved = true;
                // One finger: optional snapping, clamping, then translation from touchOrigin.
                if(event.getPointerCount() == 1) {
                    Matrix matrix = currentSprite.getSticker().matrix;
                    float[] center = new float[]{currentSprite.getWidth() / 2.0F, currentSprite.getHeight() / 2.0F};
                    RectF spriteBounds = new RectF(0,0,currentSprite.getWidth(),currentSprite.getHeight());
                    matrix.mapRect(spriteBounds);
                    matrix.mapPoints(center);
                    // Distances of the live sprite centre from the page centre point.
                    float distanceX = Math.abs(screenWidth - center[0]);
                    float distanceY = Math.abs(screenHeight - center[1]);

                    boolean readyToSnap = (SystemClock.elapsedRealtime() - lastSnapTime) > 200;//松开吸附后0.2s内不再吸附
                    // Only "fordiy" stickers snap, and only once the 200 ms pause after the last
                    // release has passed.
                    boolean spriteReadyToSnap = currentSprite.getSticker().tag.equals("fordiy") && readyToSnap;
                    /* -------------------------- WITHIN SNAP DISTANCE -------------------------- */

                    if (!snapXActive && spriteReadyToSnap) {
                        // A centring snap pins the finger at the position that moves the down-time
                        // centre onto screenWidth. For example, width 540, centre 500 and origin
                        // 300 give snapX 340, which is a translation of 40.
                        if (distanceX < touchSlop) {//水平居中
                            if (centerPoint != null && touchOrigin != null) {
                                snapXActive = true;
                                snapX = screenWidth - centerPoint[0] + touchOrigin[0];
                                snappedX = true;
                                touchStartX = event.getX();
                            }
                        } else if (remainder == 0 && Math.abs(spriteBounds.left) < touchSlop) {//水平居左
                            if(spriteRect != null && touchOrigin != null) {
                                snapXActive = true;
                                snapX = -spriteRect.left + touchOrigin[0];
                                touchStartX = event.getX();
                            }
                        } else if (remainder == 0 && Math.abs(spriteBounds.right - screenWidth * 2) < touchSlop){//水平居右
                            if(spriteRect != null && touchOrigin != null) {
                                snapXActive = true;
                                snapX = -(spriteRect.right - screenWidth * 2) + touchOrigin[0];
                                touchStartX = event.getX();
                            }
                        }
                    }

                    /* -------------------------- WILL NO LONGER SNAP -------------------------- */

                    // SNAP X
                    else if (snapXActive) {
                        if((Math.abs(event.getX() - touchStartX) > touchSlop*1.5)) {//离开吸附值
                            snapXActive = false;
                            snappedX = false;//归零
                            lastSnapTime = SystemClock.elapsedRealtime();
                        }
                    }

                    if (!snapYActive && spriteReadyToSnap) {
                        if (distanceY < touchSlop) {//垂直居中
                            if (centerPoint != null && touchOrigin != null) {
                                snapYActive = true;
                                snappedY = true;
                                snapY = screenHeight - centerPoint[1] + touchOrigin[1];
                                touchStartY = event.getY();
                            }
                        } else if (remainder == 0 && Math.abs(spriteBounds.top) < touchSlop) {//顶部对齐
                            if (spriteRect != null && touchOrigin != null) {
                                snapYActive = true;
                                snapY = -spriteRect.top + touchOrigin[1];
                                touchStartY = event.getY();
                            }
                        } else if (remainder == 0 && Math.abs(spriteBounds.bottom - screenHeight * 2) < touchSlop){//底部对齐
                            if(spriteRect != null && touchOrigin != null) {
                                snapYActive = true;
                                snapY = -(spriteRect.bottom - screenHeight * 2) + touchOrigin[1];
                                touchStartY = event.getY();
                            }
                        }

                    }
                    // SNAP Y
                    else if (snapYActive) {
                        if(Math.abs(event.getY() - touchStartY) > touchSlop*1.5) {
                            snapYActive = false;
                            snappedY = false;
                            lastSnapTime = SystemClock.elapsedRealtime();
                        }
                    }


                    float newX = event.getX();
                    float newY = event.getY();
                    /* 限制移动范围 */
                    if(!limitToBounds) {
                        newX = Math.min(maxX, Math.max(minX, newX));
                        newY = Math.min(maxY, Math.max(minY, newY));
                    }

                    // A held snap overrides the clamped finger position on its axis.
                    if(snapXActive) {
                        newX = snapX;
                    }
                    if(snapYActive) {
                        newY = snapY;
                    }
                    if (transformCallback != null) transformCallback.onSnapChanged(snappedX, snappedY);
                    if (touchOrigin != null) {
                        translateX = newX - touchOrigin[0];
                        translateY = newY - touchOrigin[1];
                    }
                    // The move goes into the temporary move matrix. When the sprite's scale
                    // exceeds 1, an extra translate of translation×(scale−1) is applied; for
                    // example, 10 px at scale 2 adds another 10.
                    currentMatrix.postTranslate(translateX, translateY);
                    /* UI TEMP，更新在抬起时进行 */
                    currentSprite.applyMove(currentMatrix);

                    float initScale = currentSprite.getScale();
                    if (initScale > 1) {//底层矩阵有缩放，修正translate
                        currentMatrix2.postTranslate(translateX * initScale - translateX, translateY * initScale - translateY);
                        currentSprite.applyTranslate(currentMatrix2);
                    }

                    // The single-finger move ends here, so the two-finger block and ACTION_UP
                    // handling are skipped for this event.
                    return true;//忽略单指下的bitmap矩阵缩放和旋转
                }
                // Multi-finger moves translate by the first pointer's offset from touchOrigin,
                // after the 20-px start threshold.
                float X = event.getX();
                float Y = event.getY();
                float[] src = new float[]{X, Y};

                if (touchOrigin != null) {
                    translateX = src[0] - touchOrigin[0];
                    translateY = src[1] - touchOrigin[1];

                    int value = 20;
                    if(moveStarted || (Math.abs(translateX)>value ||Math.abs(translateY)>value)) {
                        moveStarted = true;
                        currentMatrix.postTranslate(translateX, translateY);
                        currentSprite.applyMove(currentMatrix);

                        float initScale = currentSprite.getScale();
                        if (initScale > 1) {//底层矩阵有缩放，修正translate
                            currentMatrix2.postTranslate(translateX * initScale - translateX, translateY * initScale - translateY);
                            currentSprite.applyTranslate(currentMatrix2);
                        }
                    }
                }
            }
        }
        //**************** MULTI-POINT SCALE & ROTATION *************** //
        if (event.getPointerCount()>=2) {
            Matrix currentMatrix = new Matrix();
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                scaleFactor = currentSprite.getBaseScale().mapRadius(scaleFactor);
            }
            currentMatrix.postScale(scaleFactor, scaleFactor);
            currentSprite.applyScale(currentMatrix);

            if(scaleLogEnabled && currentSprite.getSticker().tag.equals("fordiy")){
                float[] mv = new float[9];
                currentSprite.getStickerMatrix().getValues(mv);
                // Combines MSCALE_X and MSKEW_Y into the scale of a scale-rotate matrix whatever
                // its angle; for example, scale 2 rotated 90° gives sqrt(0² + 2²) = 2.
                float existScale = mv[Matrix.MSCALE_X] * mv[Matrix.MSCALE_X] + mv[Matrix.MSKEW_Y] * mv[Matrix.MSKEW_Y];
                existScale = (float) Math.sqrt(existScale);
                Logger.log("MSCALE_X  " + existScale);
                Logger.log("MSCALE_Y  " + mv[Matrix.MSCALE_Y]);
                // Outside the range, the base scale becomes identity and the scale matrix is
                // pinned to the limit, which is then reported.
                if(existScale > 2.2f - scaleOffset){
                    currentSprite.getBaseScale().setScale(1,1);
                    currentSprite.getScaleMatrix().setScale(2.2f - scaleOffset,2.2f - scaleOffset);
                    existScale = 2.2f - scaleOffset;
                }else if(existScale < 0.2f - scaleOffset){
                    currentSprite.getBaseScale().setScale(1,1);
                    currentSprite.getScaleMatrix().setScale(0.2f - scaleOffset,0.2f - scaleOffset);
                    existScale = 0.2f - scaleOffset;
                }

                if(scaleListener != null && isFordiySticker()) {
                    scaleListener.onScale(existScale);
                }
            }

            currentMatrix = new Matrix();
            //handle rotate
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                float[] values = new float[9];
                currentSprite.getBaseRotate().getValues(values);
                float startingDegress = (float) (Math.atan2(values[Matrix.MSKEW_X], values[Matrix.MSCALE_X]) * (180 / Math.PI));
                rotationAccum += -startingDegress;
            }

            if(transformCallback!=null) transformCallback.onSnapChanged(false,false);
            int newRotationSnap = 500;
            boolean readyToSnap = false;
            // Rotation snapping waits 500 ms after the previous snap let go.
            if(SystemClock.elapsedRealtime() - lastRotateTime > newRotationSnap) {
                readyToSnap = true;
            }
            if(!rotating&&readyToSnap) {
                // Engages when within 5° of a multiple of 90. Bands: under 30 in size gives 0,
                // −120 to −60 gives 90, 60 to 120 gives −90, and 150 to 210 in size gives 180. For
                // example, rotation 88 gives remainder 88, which engages with snapAngle −90.
                if(remainder<5||remainder>85) {
                    rotating = true;
                    int rotateThreshold = 30;
                    if(rotation<rotateThreshold&&rotation>-rotateThreshold) {
                        snapAngle = 0f;
                    } else
                    if(rotation>-4*rotateThreshold&&rotation<-2*rotateThreshold) {
                        snapAngle = 90f;
                    } else
                    if(rotation>2*rotateThreshold&&rotation<4*rotateThreshold) {
                        snapAngle = -90f;
                    } else
                    if(rotation>5*rotateThreshold&&rotation<7*rotateThreshold
                            ||rotation<-5*rotateThreshold&&rotation>-7*rotateThreshold) {
                        snapAngle = 180f;
                    }
                    pointer0.x = event.getX(0);
                    pointer0.y = event.getY(0);
                    pointer1.x = event.getX(1);
                    pointer1.y = event.getY(1);
                }
            } else if(rotating){
                float offsetX = (event.getX()-pointer0.x);
                float offsetY = (event.getY()-pointer0.y);
                PointF current = new PointF(event.getX(1)-offsetX,event.getY(1)-offsetY);

                if(angleBetween(pointer0,pointer1,current)>=7) {
                    rotating = false;
                    lastRotateTime = SystemClock.elapsedRealtime();
                }
            }
            if(rotating) {
                // While snapped, this replaces whatever the rotate detector accumulated.
                rotationAccum = startAngle+snapAngle;
                if( transformCallback!= null) {
                    Matrix matrix = currentSprite.getSticker().matrix;
                    //用当前屏幕的xy坐标来计算半径
                    float[] center = new float[] {currentSprite.getWidth() / 2.0F, currentSprite.getHeight() / 2.0F};
                    RectF spriteBounds = new RectF(0,0,currentSprite.getWidth(),currentSprite.getHeight());
                    matrix.mapPoints(center);
                    matrix.mapRect(spriteBounds);
                    // The radius reported to the callback is the smaller side of the sprite's
                    // on-screen bounding box.
                    float radius = Math.min(Math.abs( spriteBounds.right - spriteBounds.left),Math.abs( spriteBounds.bottom - spriteBounds.top));
                    transformCallback.onRotationUpdate(center[0],center[1],radius,rotating);
                }
            } else if (transformCallback != null) {
                transformCallback.onRotationUpdate(0,0,0,false);
            }
            currentMatrix.postRotate(rotationAccum);
            currentSprite.applyRotate(currentMatrix);
        }

        //================ ACTION UP =================
        if (event.getAction() == MotionEvent.ACTION_UP) {
            snappedX = false;
            snappedY = false;
            pointerUp = false;
            new PointF(0,0);
            transformEnabled = true;
            currentSprite.setBaseTranslate(currentSprite.getBaseTranslate());
            currentSprite.applyTranslate(new Matrix());

            currentSprite.setBaseMove(currentSprite.getBaseMove());
            currentSprite.applyMove(new Matrix());

            currentSprite.setBaseScale(currentSprite.getBaseScale());
            currentSprite.applyScale(new Matrix());

            currentSprite.setBaseRotate(currentSprite.getBaseRotate());
            currentSprite.applyRotate(new Matrix());

            scaleFactor = 1.0F;
            rotationAccum = 0.0F;
            translateX = 0.0F;
            translateY = 0.0F;
            if(textSticker&&currentSprite.getSticker() instanceof TextSticker) {
                ((TextSticker)currentSprite.getSticker()).refreshTextBounds();
            }

            {
                float[] values = new float[9];
                Matrix coreMatrix2 = currentSprite.getSticker().matrix;
                coreMatrix2.getValues(values);
                float degrees2 = (float) (Math.atan2(values[Matrix.MSKEW_X], values[Matrix.MSCALE_X]) * (180 / Math.PI));
                float angle = degrees2;
                // The residual angle is reported only within ±3°; anything larger is reported as
                // 0.
                if(-3 > angle || angle > 3) {
                    angle = 0;
                }

                float[] center = new float[] {currentSprite.getWidth() / 2.0F, currentSprite.getHeight() / 2.0F};
                coreMatrix2.mapPoints(center);

                // The centre offset is kept only when the sprite centre lies in the square of half
                // side iconRadius around the page centre point. For example, centre (530,965),
                // point (540,960) and iconRadius 45 report (10,−5).
                if(screenWidth!=0) {
                    //圆心与目前图片中心矩形框，对比，若圆心不在圆形范围内，重置
                    RectF spriteCenter = new RectF(screenWidth - iconRadius, screenHeight - iconRadius, screenWidth + iconRadius, screenHeight + iconRadius);
                    if (!spriteCenter.contains(center[0], center[1])) {
                        center[0] = 0;  center[1] = 0;
                    }
                } else {
                    center[0] = 0;  center[1] = 0;
                }

                if(transformCallback!=null) {

                    if(center[0]!=0) {
                        center[0] = screenWidth-center[0];
                        center[1] = screenHeight-center[1];
                    }

                    transformCallback.onTransformEnd(angle, center[0], center[1]);
                }
            }
        }
        return true;
    }

    /**
     * Scales by the ratio of the finger's current distance from the sprite centre to its starting
     * distance. It rotates by the angle between the start and current centre-to-finger vectors.
     * For example, centre (500,500), start (600,500) and current (500,700) give scale 2 and a 90°
     * turn.
     */
    public void onSingleFingerTouch(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            startTouch.set(event.getX(), event.getY());
            startPoint = getSpriteCenter();
            initialDegree = currentSprite.getDegree();
            Logger.log("initDegress = " + initialDegree);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Every move is announced to a listener that is a StickerReleaseListener.
            if(stickerListener!=null&&stickerListener instanceof StickerReleaseListener) {
                ((StickerReleaseListener)stickerListener).onRelease();
            }
            Matrix currentMatrix = new Matrix();
            if (startPoint != null&& startTouch != null) {
                float originDistance = distance(startPoint, startTouch);
                float newDistance = distance(startPoint, new PointF(event.getX(), event.getY()));
                scaleFactor = newDistance / originDistance;
                currentMatrix.setScale(scaleFactor, scaleFactor, 0, 0);

                currentSprite.applyScale(currentMatrix);

                float[] mv = new float[9];
                currentSprite.getStickerMatrix().getValues(mv);
                float existScale = mv[Matrix.MSCALE_X] * mv[Matrix.MSCALE_X] + mv[Matrix.MSKEW_Y] * mv[Matrix.MSKEW_Y];
                existScale = (float) Math.sqrt(existScale);
                // Below a combined scale of 0.2, the base scale is reset to identity and the scale
                // matrix is pinned at 0.2.
                if(existScale < 0.2f){
                    currentSprite.getBaseScale().setScale(1,1);
                    currentSprite.getScaleMatrix().setScale(0.2F,0.2F);
                }

                Vector2D v1 = new Vector2D(startPoint.x, startPoint.y);
                Vector2D v2 = new Vector2D(startTouch.x, startTouch.y);
                v2.subtract(v1);
                Vector2D v3 = new Vector2D(event.getX(), event.getY());
                v3.subtract(v1);

                currentRotation = (float) Math.toDegrees(v3.angleBetween(v2));
                moved = false;
                /* rotation */
                currentMatrix = new Matrix();
                currentMatrix.setRotate(currentRotation);
                currentSprite.applyRotate(currentMatrix);
                // The sprite's stored degree is the rotation at ACTION_DOWN plus this gesture's
                // turn.
                float degree = currentRotation + initialDegree;
                currentSprite.setDegree(degree);
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // Folds scale and rotation into the base matrices, clears the guide flags and returns
            // to Normal mode.
            aligned = false;
            moved = false;
            currentSprite.setBaseScale(currentSprite.getBaseScale());
            currentSprite.applyScale(new Matrix());

            currentSprite.setBaseRotate(currentSprite.getBaseRotate());
            currentSprite.applyRotate(new Matrix());

            dragMode = DragMode.Normal;
        }
    }

    /**
     * Stretches the sprite along one axis from an edge handle. On ACTION_DOWN the drag is classed
     * as vertical or horizontal when the finger is within 9 px of the centre's vertical or
     * horizontal line. Otherwise it follows the centre-to-finger line. Distances are measured from
     * the grabbed icon's centre, which replaces startPoint.
     */
    public void onEdgeTouch(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            startTouch.set(event.getX(), event.getY());
            startPoint = getSpriteCenter();

            startDeltaX = startTouch.x - startPoint.x;
            startDeltaY = startTouch.y - startPoint.y;
            startPoint = getTouchCenter();

            if (-9 < startDeltaX && startDeltaX < 9) {
                verticalDrag = true;
                startDistance = startPoint.y - startTouch.y;
            } else if (-9 < startDeltaY && startDeltaY < 9) {
                horizontalDrag = true;
                startDistance = startPoint.x - startTouch.x;
            } else {
                // On this branch both deltas are at least 9 in size, so the slope is finite and
                // non-zero, and its perpendicular slope is too.
                slope = startDeltaY / startDeltaX;
                intercept = startTouch.y - (slope * startTouch.x);

                startDistance = distance(startPoint, startTouch);
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            Matrix transformMatrix = new Matrix();
            Matrix translateMatrix = new Matrix();
            Matrix currentMatrix2 = new Matrix();

            float newDistance, newX, dX, newY, dY;
            // The offset is half the change in distance; for example, a start distance of 10 and a
            // new one of 50 give dX = 20.
            if (horizontalDrag) {
                newDistance = startPoint.x - event.getX();
                dX = (newDistance - startDistance) / 2.0f;
                dY = 0f;
            } else if (verticalDrag) {
                newDistance = startPoint.y - event.getY();
                dY = (newDistance - startDistance) / 2.0f;
                dX = 0f;
            } else {
                // Projects the finger onto the drag line by intersecting it with the perpendicular
                // through the finger. (dX,dY) then lies along the line with length half the
                // distance change. For example, slope 1 and a change of 20 give dX = dY ≈ 7.07,
                // with dX negated when the projection lies right of the start touch.
                float perpSlope = -1 / slope;
                float perpIntercept = event.getY() - (perpSlope * event.getX());
                newX = (perpIntercept - intercept) / (slope - perpSlope);
                float newY2 = newX;
                newY = (slope * newY2) + intercept;
                newDistance = distance(startPoint, new PointF(newY2, newY));
                dX = (float) Math.sqrt(((newDistance - startDistance) / 2.0) * ((newDistance - startDistance) / 2.0) / (1 + slope * slope));
                if (newX > startTouch.x) dX *= -1;
                dY = dX * slope;
            }
            /*scale*/
            scaleFactor = newDistance / startDistance;
            // Left and right modes scale x only; top and bottom modes scale y only.
            if(dragMode == DragMode.lefttouch || dragMode == DragMode.righttouch) {
                transformMatrix.postScale(scaleFactor,1);
            } else if(dragMode == DragMode.toptouch || dragMode == DragMode.bottomtouch) {
                transformMatrix.postScale(1,scaleFactor);
            }
            // When a DIY sticker has a sub-sticker, the stretch becomes text offsets on the sprite
            // instead of a scale, and translateMatrix stays identity.
            if (currentSprite.getSticker() instanceof DiySticker
                    && ((DiySticker) currentSprite.getSticker()).getSubSticker() != null) {
                // The sticker must also be a TextSticker for this cast; its offsets for the
                // current factor become the sprite's position fields.
                int[] values = ((TextSticker)currentSprite.getSticker()).getTextOffsets(scaleFactor);
                OldSticker oldSticker = this.getSprite();
                oldSticker.stickerX = values[0];
                oldSticker.stickerY = values[1];
            } else {
                currentSprite.applyScale(transformMatrix);
                translateMatrix.setTranslate(-dX,-dY);
            }

            currentSprite.applyMove(translateMatrix);

            // Same over-scale translate correction as the default path.
            float scaleResult = currentSprite.getScale();
            if (scaleResult > 1) {
                float instantTranslateX = -dX;
                float instantTranslateY = -dY;
                currentMatrix2.postTranslate(instantTranslateX * scaleResult - instantTranslateX, instantTranslateY * scaleResult - instantTranslateY);
                currentSprite.applyTranslate(currentMatrix2);
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // Folds translate, scale and move into the base matrices (rotation is left alone),
            // returns to Normal, refreshes text bounds and clears the drag-direction flags.
            currentSprite.setBaseTranslate(currentSprite.getBaseTranslate());
            currentSprite.applyTranslate(new Matrix());
            currentSprite.setBaseScale(currentSprite.getBaseScale());
            currentSprite.applyScale(new Matrix());

            currentSprite.setBaseMove(currentSprite.getBaseMove());
            currentSprite.applyMove(new Matrix());

            dragMode = DragMode.Normal;
            if(currentSprite.getSticker() instanceof TextSticker) {
                ((TextSticker)currentSprite.getSticker()).refreshTextBounds();
            }

            horizontalDrag = false;
            verticalDrag = false;
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public OldSticker getSprite() {
        return currentSprite;
    }

    public boolean isTransformMode() {
        return transformMode;
    }

    public boolean isTouchIconsEnabled() {
        return showTouchIcons;
    }

    /** Set by the canvas when a touch starts on a sticker. */
    public boolean isTouchingSticker;
    /**
     * Only stored and returned in this class.
     */
    private boolean brushMode;

    /**
     * Holds only until the next onDraw, which recomputes textSticker from the sticker itself.
     */
    public void setTextMode(boolean textMode) {
        this.textSticker = textMode;
    }

    /** Sticker mode shows the selection and its controls; out of it they are hidden. */
    public void setStickerMode(boolean stickerMode) {
        setShowControls(stickerMode);
    }

    /** In brush mode the sticker is painted on instead of transformed. */
    public void setBrushMode(boolean brushMode) {
        this.brushMode = brushMode;
    }

    public boolean isBrushMode() {
        return brushMode;
    }

    /** The sprite's sticker while its controls show. */
    public BaseSticker getSelectedSprite() {
        // Null when there is no sprite or the controls are hidden.
        return currentSprite != null && visible ? currentSprite.getSticker() : null;
    }

    /** Selects a sprite; null lets the selection go (its controls hide) and keeps the sprite that a touch is working on. */
    public void setSelectedSprite(OldSticker sprite) {
        // A non-null sprite goes through setSprite, so switching to a different sprite sets
        // dragMode to SpriteChange.
        if (sprite != null) setSprite(sprite);
        visible = sprite != null;
    }

}
