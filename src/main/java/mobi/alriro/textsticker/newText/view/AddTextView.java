/*
 * A text-sticker editing canvas: it shows a background image, holds the text stickers laid over
 * it, and lets the user add, edit, resize, rotate, widen and delete the selected sticker before
 * rendering everything into one bitmap. Two-finger events go from dispatchTouchEvent to
 * handleTwoFingerGesture. Touches on the board view's handles arrive through its TouchCallback.
 * Every gesture acts on currentSticker, which the sticker listeners, updateText and addSticker
 * set, and each change is handed back to the board view through setSticker. The static
 * backgroundBitmap must be set before construction, and getResultBit draws the stickers at canvas
 * size, then mergeBitmaps scales both layers to the output size.
 */
package mobi.alriro.textsticker.newText.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import midatix.github.com.base_libs.Utils.Logger;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.display.DisplayUtils;

import com.blankj.utilcode.util.SizeUtils;

import midatix.github.com.base_libs.Utils.BitmapCache;

import mobi.alriro.textsticker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the inflated layout with a background ImageView, a sticker FrameLayout and the board
 * overlay. All three are later given the same size, so their coordinates line up.
 */
public class AddTextView extends FrameLayout {

    public ImageView bgImageView;
    public View rootView;
    public FrameLayout stickerContainer;
    /**
     * Indexes in this list are the stickerId values that updateText accepts; a new sticker is
     * built with the current size as its index.
     */
    public List<StickerTextView> stickerList = new ArrayList();
    private AddTextBoardShowView boardShowView;
    /**
     * Static and shared by every instance; initViews reads it at construction and again after
     * layout, and mergeBitmaps uses it as the bottom layer.
     */
    public static Bitmap backgroundBitmap = null;
    /**
     * Displayed size of the background: bitmap size times the ImageView's fit scale, computed
     * after layout, and also the pixel size of the sticker layer in getResultBit.
     */
    public static int canvasWidth = 0;
    public static int canvasHeight = 0;
    /**
     * The sticker every gesture and handle acts on; it is null before any sticker exists and right
     * after the selected one is deleted.
     */
    private StickerTextView currentSticker;
    /**
     * Called without a null check from the gesture and handle paths, so setCallBack must run
     * before the user can touch a sticker.
     */
    private OnStickerActionListener callBack;

    public interface OnStickerActionListener {
        void onStickerSelected();

        void onSelectStart();

        void onSelectEnd();

        void onDragStart();

        void onStickerRemoved();

        void onScale(float scale);
    }


    /**
     * Gesture baseline and result: scale = startScale * currentDistance / startDistance, clamped
     * to 0.1..4; e.g. start 200 px at scale 1, now 300 px, gives 1.5.
     */
    public double currentDistance;
    public double startDistance;
    public float startScale;
    public float scale;
    public double initialAngle;           // 手指初始角度
    public float initialRotation;         // 贴纸初始旋转角度
    public float lastTouchX = 0f;
    /**
     * Size of the merged output bitmap, set by setOutputSize; mergeBitmaps replaces it with the
     * background size while AppUtils.isScrolling is true.
     */
    public int outputWidth;
    public int outputHeight;

    /**
     * True while the last applied rotation fell in a snap window; it limits vibration to the
     * moment a window is entered.
     */
    public boolean rotationSnapped = false;

    /**
     * Recomputed from the sticker's transformed bounds on every event, so scaling and rotation
     * pivot around the sticker's current centre.
     */
    public float[] centerPoint;
    public float[] startTouchPoint;

    /**
     * Bounds of this view passed through its own transform (translation, scale, rotation), in the
     * parent's coordinates.
     */
    public RectF getRect() {
        RectF rectF = new RectF(0, 0, getWidth(), getHeight());
        getMatrix().mapRect(rectF);
        return rectF;
    }


    public AddTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Vibrates only on the change from unsnapped to snapped, so holding inside a window does not
     * buzz on every move; returns the target angle unchanged.
     */
    private float snapRotation(int i) {
        if (!rotationSnapped) {
            AppUtils.vibrateDefault();
        }
        rotationSnapped = true;
        return i;
    }

    /**
     * Radians from -π to π of the vector from pointer 1 to pointer 0; needs two pointers in the
     * event.
     */
    private double getTouchAngle(MotionEvent event) {
        double dx = event.getX(0) - event.getX(1);
        double dy = event.getY(0) - event.getY(1);
        return Math.atan2(dy, dx); // 弧度
    }

    /**
     * The second pointer going down stores the baseline distance, scale, rotation and finger
     * angle; each move then applies changes relative to that baseline rather than to the previous
     * move, so the sticker does not drift.
     */
    private void handleTwoFingerGesture(MotionEvent event) {
        if (currentSticker == null) {
            return;
        }
        currentSticker.setAlreadyDrag(true);
        RectF rectF = currentSticker.getRect();
        centerPoint = new float[]{rectF.centerX(), rectF.centerY()};
        if (event.getAction() == MotionEvent.ACTION_POINTER_2_DOWN) {
            startDistance = getPinchDistance(event);
            startScale = currentSticker.getScaleX();
            initialRotation = currentSticker.getRotation();
            initialAngle = getTouchAngle(event); // 获取初始角度
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            currentDistance = getPinchDistance(event);
            double scaleFactor = currentDistance / startDistance;
            scale = (float) (startScale * scaleFactor);
            if (scale < 0.1f) {
                scale = 0.1f;
            } else if (scale > 4f) {
                scale = 4f;
            }
            currentSticker.setScaleX(scale);
            currentSticker.setScaleY(scale);
            callBack.onScale(scale);

            // 计算角度变化
            double angle = getTouchAngle(event);
            // Finger-angle change in degrees; e.g. baseline 0 rad and now π/2 adds 90 to the
            // sticker's starting rotation.
            double deltaAngle = Math.toDegrees(angle - initialAngle); // 转换为角度

            double rotation = initialRotation + deltaAngle; // 应用旋转
            // Java's % keeps the dividend's sign, so this lies in (-360, 360) and each window
            // below is checked on both sides; e.g. 452 gives 92, which snaps to exactly 90,
            // dropping the full turn.
            double normRotation = rotation % 360;

            // 接近 0 到 360 之间的直角时吸附
            if (normRotation > -5 && normRotation < 5) {
                rotation = snapRotation(0);
            } else if (normRotation > 85 && normRotation < 95) {
                rotation = snapRotation(90);
            } else if (normRotation > 175 && normRotation < 185) {
                rotation = snapRotation(180);
            } else if (normRotation > 265 && normRotation < 275) {
                rotation = snapRotation(270);
            } else if (normRotation > 355 && normRotation <= 360) {
                rotation = snapRotation(360);
            } else if (normRotation < -85 && normRotation > -95) {
                rotation = snapRotation(-90);
            } else if (normRotation < -175 && normRotation > -185) {
                rotation = snapRotation(-180);
            } else if (normRotation < -265 && normRotation > -275) {
                rotation = snapRotation(-270);
            } else if (normRotation < -355 && normRotation >= -360) {
                rotation = snapRotation(-360);
            } else {
                // Leaving every window clears the flag so the next entry vibrates again.
                rotationSnapped = false;
            }

            currentSticker.setRotation((float) rotation);
            // The updated sticker is passed back to the board view after each change.
            boardShowView.setSticker(currentSticker);

        }
    }

    /**
     * Resize-handle gesture: on down, stores the finger position, its distance from the sticker
     * centre, and the scale and rotation; on move, the distance ratio sets the scale and the angle
     * swept around the centre sets the rotation. E.g. 100 px at down and 150 px now gives 1.5
     * times the start scale.
     */
    private void handleSingleFingerRotate(MotionEvent ev) {
        if (currentSticker == null) {
            return;
        }
        RectF rectF = currentSticker.getRect();
        centerPoint = new float[]{rectF.centerX(), rectF.centerY()};
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            currentSticker.setAlreadyDrag(true);
            startTouchPoint = new float[]{ev.getX(), ev.getY()};
            startDistance = distanceBetween(centerPoint, startTouchPoint);
            startScale = currentSticker.getScaleX();
            initialRotation = currentSticker.getRotation();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float[] currentTouchPoint = new float[]{ev.getX(), ev.getY()};
            currentDistance = distanceBetween(centerPoint, currentTouchPoint);
            double scaleFactor = currentDistance / startDistance;
            scale = (float) (startScale * scaleFactor);

            if (scale < 0.1f) {
                scale = 0.1f;
            } else if (scale > 4f) {
                scale = 4f;
            }
            currentSticker.setScaleX(scale);
            currentSticker.setScaleY(scale);
            callBack.onScale(scale);

            // 计算角度变化
            float angle = calculateAngle(new PointF(centerPoint[0], centerPoint[1]),
                    new PointF(startTouchPoint[0], startTouchPoint[1]),
                    new PointF(currentTouchPoint[0], currentTouchPoint[1]));
            float rotation = initialRotation + angle; // 应用旋转
            float normRotation = rotation % 360;
            // 接近 0 到 360 之间的直角时吸附
            if (normRotation > -5 && normRotation < 5) {
                rotation = snapRotation(0);
            } else if (normRotation > 85 && normRotation < 95) {
                rotation = snapRotation(90);
            } else if (normRotation > 175 && normRotation < 185) {
                rotation = snapRotation(180);
            } else if (normRotation > 265 && normRotation < 275) {
                rotation = snapRotation(270);
            } else if (normRotation > 355 && normRotation <= 360) {
                rotation = snapRotation(360);
            } else if (normRotation < -85 && normRotation > -95) {
                rotation = snapRotation(-90);
            } else if (normRotation < -175 && normRotation > -185) {
                rotation = snapRotation(-180);
            } else if (normRotation < -265 && normRotation > -275) {
                rotation = snapRotation(-270);
            } else if (normRotation < -355 && normRotation >= -360) {
                rotation = snapRotation(-360);
            } else {
                rotationSnapped = false;
            }

            currentSticker.setRotation(rotation); // 应用旋转角度
            boardShowView.setSticker(currentSticker);
        }
    }


    /**
     * Exposes the background ImageView.
     */
    public ImageView getmAddTextBgIv() {
        return bgImageView;
    }

    /**
     * Exposes the board overlay view.
     */
    public AddTextBoardShowView getmBoardShowView() {
        return boardShowView;
    }

    /**
     * Inflates the layout into this view, wires the board handles, and defers sizing until after
     * layout, when the ImageView's matrix holds the fitted scale.
     */
    private void initViews() {

        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.activity_add_text_layout, this);

        bgImageView = (ImageView) findViewById(R.id.bg_image_view);
        boardShowView = (AddTextBoardShowView) findViewById(R.id.boardShowView);
        stickerContainer = (FrameLayout) findViewById(R.id.mWholeFrameLayout);
        // Uses whatever static backgroundBitmap holds at construction; setting it later does not
        // refresh this view.
        bgImageView.setImageBitmap(backgroundBitmap);

        boardShowView.setOnTouchCallBack(new AddTextBoardShowView.TouchCallback() {

            private float touchStartX;
            private int startWidth;
            private float maxWidth;
            private float minWidth;

            @Override
            public void onRotateTouch(MotionEvent event) {
                // Removes the selected sticker from the list and the container, clears the
                // selection, then shows the remaining stickers. Later stickers shift down one
                // index in stickerList, which changes the stickerId they answer to in updateText.
                stickerList.remove(currentSticker);
                stickerContainer.removeView(currentSticker);
                boardShowView.setSticker(null);
                currentSticker = null;
                invalidate();
                callBack.onStickerRemoved();
                showAllStickers();
            }

            @Override
            public void onResizeTouch(MotionEvent event) {

                try {
                    // Exceptions from the gesture are printed rather than thrown, so one bad event
                    // does not crash the touch chain.
                    handleSingleFingerRotate(event);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onEditTouch(MotionEvent event) {
                // Hides every sticker except the selected one while editing starts.
                callBack.onDragStart();
                hideOtherStickers();
            }

            @Override
            public void onMoveTouch(MotionEvent event) {
                if (currentSticker == null) {
                    return;
                }
                // Width-drag handle: down fixes the allowed width range, and moves change only the
                // layout width, not the scale.
                currentSticker.setSizeChange(2);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchStartX = event.getX();
                        lastTouchX = event.getX();
                        startWidth = currentSticker.getWidth();

                        // 计算文本宽度
                        minWidth = currentSticker.getPaint().measureText("H") + currentSticker.horizontalPadding * 2.2f;
                        maxWidth = 0;
                        String[] lines = currentSticker.getText().toString().split("\n");
                        for (String line : lines) {
                            float lineWidth = currentSticker.getPaint().measureText(line) + currentSticker.horizontalPadding * 2.2f;
                            if (lineWidth > maxWidth) {
                                maxWidth = lineWidth;
                            }
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Once the measured height exceeds 3200 px, moves that are not at least 20
                        // px right of the last x are ignored.
                        if (currentSticker.getMeasuredHeight() > 3200 && event.getX() < lastTouchX + 20) {
                            return;
                        }
                        float deltaX = event.getX() - touchStartX;
                        // Finger travel is doubled and divided by the sticker's scale to convert
                        // it to unscaled layout width; e.g. start 300, drag 50 px at scale 2 gives
                        // 300 + 50·2·0.5 = 350.
                        int newWidth = (int) (startWidth + deltaX * 2f * (1f / currentSticker.getScaleX()));
                        if (newWidth < minWidth) {
                            // +0.5 rounds the float bound to the nearest pixel instead of
                            // truncating.
                            newWidth = (int) (minWidth + 0.5f);
                        }
                        if (newWidth > maxWidth) {
                            newWidth = (int) (maxWidth + 0.5f);
                        }

                        // 设置文本宽度
                        LayoutParams layoutParams = (LayoutParams) currentSticker.getLayoutParams();
                        layoutParams.width = newWidth;
                        currentSticker.setLayoutParams(layoutParams);
                        lastTouchX = event.getX();
                        currentSticker.setAlreadyDrag(true);
                        break;
                }
            }
        });

        // Returning false means the container never consumes touches, so they continue to normal
        // dispatch.
        stickerContainer.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        // Runs after layout. Without a background it falls back to a square as wide as the screen.
        // values[0] and values[4] are Matrix.MSCALE_X and MSCALE_Y; e.g. 2000×1500 at 0.54 gives a
        // 1080×810 canvas. The same RelativeLayout params object is then given to all three
        // layers, so they share one size.
        bgImageView.post(new Runnable() {
            @Override
            public void run() {
                int  width;
                int height;
                if(backgroundBitmap != null){
                    width = backgroundBitmap.getWidth();
                    height = backgroundBitmap.getHeight();
                }else{
                    width =  DisplayUtils.getScreenWidth(getContext());
                    height = width;
                }
                Matrix matrix = bgImageView.getImageMatrix();
                float[] values = new float[10];
                matrix.getValues(values);
                float scaleX = values[0];
                float scaleY = values[4];
                canvasWidth = (int) (width * scaleX);
                canvasHeight = (int) (height * scaleY);
                RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) stickerContainer.getLayoutParams();
                relativeLayoutParams.width = canvasWidth;
                relativeLayoutParams.height = canvasHeight;
                stickerContainer.setLayoutParams(relativeLayoutParams);
                boardShowView.setLayoutParams(relativeLayoutParams);
                bgImageView.setLayoutParams(relativeLayoutParams);
                centerView();
                // Re-centres the selected sticker inside the newly sized canvas.
                if (currentSticker != null) {
                    currentSticker.centerView(canvasWidth, canvasHeight);
                }
            }
        });

    }

    /**
     * Returns 0 unless exactly two pointers are down.
     */
    private double getPinchDistance(MotionEvent event) {
        if (event.getPointerCount() == 2) {
            float dx = event.getX(0) - event.getX(1);
            float dy = event.getY(0) - event.getY(1);
            return Math.sqrt(dx * dx + dy * dy);
        }
        return 0;
    }


    private double distanceBetween(float[] fs, float[] fs1) {
        float dx = fs[0] - fs1[0];
        float dy = fs[1] - fs1[1];
        return Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Asks the parent not to intercept any event, so a scrolling parent cannot take over a
     * gesture. Two-pointer events are handled here first and are still dispatched to the children
     * afterwards.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        getParent().requestDisallowInterceptTouchEvent(true);
        // 两个触点时缩放并旋转当前贴纸
        if (event.getPointerCount() == 2) {
            try {
                handleTwoFingerGesture(event);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Returning false lets the framework skip the offscreen layer when alpha is applied.
     */
    @Override public boolean hasOverlappingRendering() {
        return false;
    }

    /**
     * Must be given positive sizes before getResultBit, because mergeBitmaps creates its bitmap at
     * this size.
     */
    public void setOutputSize(int width, int height) {
        this.outputWidth = width;
        this.outputHeight = height;
    }


    /**
     * An id of -1 or past the list end creates, selects and registers a new sticker with default
     * styling; any other id only replaces that sticker's text, and reselects it on the board after
     * 200 ms without changing currentSticker.
     */
    public void updateText(String text, int stickerId) {
        if (stickerId == -1 || stickerId >= stickerList.size()) {
            Context context = getContext();
            final StickerTextView sticker = new StickerTextView(context, stickerList.size());
            currentSticker = sticker;
            stickerList.add(sticker);
            stickerContainer.addView(sticker);
            sticker.setHasStroke(false);
            sticker.setNormalText(text);
            sticker.secondaryText = text;
            sticker.setStrokeColor("");
            boardShowView.setShowEditButton(false);
            // New stickers start with the Cabin font loaded from assets, and auxText records that
            // name.
            sticker.setTextTypeFace(Typeface.createFromAsset(getContext().getAssets(), "text_fonts/Cabin.ttf"));
            sticker.auxText = "Cabin";
            hideOtherStickers();
            // Drag and touch-down both make the touched sticker current. onDrawn re-sends
            // currentSticker rather than the drawn sticker. A double tap only notifies the
            // listener.
            sticker.setCallBack(new StickerTextView.StickerListener() {
                @Override
                public void onDrag(StickerTextView stickerTextView) {
                    callBack.onSelectStart();
                    boardShowView.setSticker(stickerTextView);
                    currentSticker = stickerTextView;
                }

                @Override
                public void onDrawn() {
                    boardShowView.setSticker(currentSticker);
                }

                @Override
                public void onDoubleTap(StickerTextView stickerTextView) {
                    callBack.onSelectEnd();
                }

                @Override
                public void onTouchDown(StickerTextView stickerTextView) {
                    callBack.onStickerSelected();
                    boardShowView.setSticker(stickerTextView);
                    currentSticker = stickerTextView;
                }
            });
        } else {
            final StickerTextView sticker = stickerList.get(stickerId);
            if (sticker != null) {
                sticker.setNormalText(text);
                sticker.secondaryText = text;
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        boardShowView.setShowEditButton(false);
                        boardShowView.setSticker(sticker);
                    }
                }, 200);
                hideOtherStickers();
            }
        }
    }


    /**
     * Adds a sticker that is already configured and makes it current, without hiding the others. A
     * non-zero fixedWidth sizes it on insertion, and both fixed fields are cleared after one
     * second.
     */
    public void addSticker(final StickerTextView stickerTextView) {
        stickerList.add(stickerTextView);
        if (stickerTextView.fixedWidth != 0) {
            Logger.log(stickerTextView.getWidth());
            Logger.log(stickerTextView.getHeight());
            stickerContainer.addView(stickerTextView, stickerTextView.fixedWidth, stickerTextView.fixedHeight);
            stickerContainer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    stickerTextView.fixedWidth = 0;
                    stickerTextView.fixedHeight = 0;
                }
            }, 1000L);
        } else {
            stickerContainer.addView(stickerTextView);
        }
        Logger.log("1111111");
        currentSticker = stickerTextView;
        boardShowView.setSticker(stickerTextView);
        stickerTextView.setCallBack(new StickerTextView.StickerListener() {
            @Override
            public void onDrag(StickerTextView stickerTextView) {
                callBack.onSelectStart();
                boardShowView.setSticker(stickerTextView);
                currentSticker = stickerTextView;
            }

            @Override
            public void onDrawn() {
                boardShowView.setSticker(currentSticker);
            }

            @Override
            public void onDoubleTap(StickerTextView stickerTextView) {
                callBack.onSelectEnd();
            }

            @Override
            public void onTouchDown(StickerTextView stickerTextView) {
                callBack.onStickerSelected();
                boardShowView.setSticker(stickerTextView);
                currentSticker = stickerTextView;
            }
        });
    }


    public StickerTextView getCurrentSelSticker() {
        return currentSticker;
    }

    /**
     * Vertical offset that centres the canvas in the screen height minus 100 dp; e.g. 2000 px
     * screen, 300 px for 100 dp, 810 px canvas gives 445.
     */
    public float getInitTranY() {
        return (DisplayUtils.getScreenHeight(getContext()) - SizeUtils.dp2px(100.0F) - canvasHeight) / 2;
    }

    /**
     * Falls back from the laid-out container size to a screen-wide square when the canvas size is
     * still 0. Each child is drawn through its own transform onto a transparent layer, which is
     * then merged over the background. Any exception, such as a null background or a zero output
     * size, returns the cached bitmap stored under AppUtils.adjustImageName.
     */
    public Bitmap getResultBit() {
        try {
            if (canvasWidth == 0 || canvasHeight == 0) {
                canvasWidth = stickerContainer.getWidth();
                canvasHeight = stickerContainer.getHeight();
            }
            if (canvasWidth == 0 || canvasHeight == 0) {
                canvasWidth = DisplayUtils.getScreenWidth(getContext());
                canvasHeight = canvasWidth;
            }

            Bitmap createBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(createBitmap);

            for (int i = 0; i < stickerContainer.getChildCount(); i++) {
                // Every child of the container must be a StickerTextView, or this cast throws and
                // the cached bitmap is returned.
                TextView childAt = (StickerTextView) stickerContainer.getChildAt(i);
                canvas.setMatrix(childAt.getMatrix());
                childAt.draw(canvas);
            }

            Bitmap mergedBitmap = mergeBitmaps(backgroundBitmap, createBitmap);
            return mergedBitmap;
        } catch (Exception e) {

        }
        return BitmapCache.getBitmap(AppUtils.adjustImageName);
    }

    public List<StickerTextView> getStickerLists() {
        return stickerList;
    }


    /**
     * Signed angle in degrees, from -180 to 180, between centre→start and centre→end. The law of
     * cosines gives its size and the cross product gives its sign. E.g. centre (0,0), start
     * (10,0), end (0,10): cross 100 > 0, chord² 200, cos 0, result +90.
     */
    public float calculateAngle(PointF pointF, PointF pointF2, PointF pointF3) {
        float startDx = pointF2.x - pointF.x;
        float startDy = pointF2.y - pointF.y;
        float endDx = pointF3.x - pointF.x;
        float endDy = pointF3.y - pointF.y;
        float startLengthSq = startDx * startDx + startDy * startDy;
        float endLengthSq = endDx * endDx + endDy * endDy;
        // 叉积为正表示顺时针
        boolean z = startDx * endDy - startDy * endDx > 0.0f;
        float chordDx = pointF3.x - pointF2.x;
        float chordDy = pointF3.y - pointF2.y;
        // 余弦定理
        double cos = (startLengthSq + endLengthSq - (chordDx * chordDx + chordDy * chordDy))
                / (Math.sqrt(startLengthSq) * 2.0d * Math.sqrt(endLengthSq));
        // Clamping keeps rounding error from pushing the cosine outside acos's domain, which would
        // give NaN.
        if (cos > 1.0d) {
            cos = 1.0d;
        } else if (cos < -1.0d) {
            cos = -1.0d;
        }
        double acos = Math.acos(cos);
        return (float) (z ? Math.toDegrees(acos) : -Math.toDegrees(acos));
    }


    /**
     * With a null currentSticker every sticker is hidden; like getResultBit, it assumes every
     * child is a StickerTextView.
     */
    public void hideOtherStickers() {
        for (int i = 0; i < stickerContainer.getChildCount(); i++) {
            StickerTextView stickerTextView = (StickerTextView) stickerContainer.getChildAt(i);
            if (stickerTextView != currentSticker) {
                stickerTextView.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Both layers are stretched to the full output size whatever their own aspect ratio; the
     * background is drawn first and the text layer on top.
     */
    public Bitmap mergeBitmaps(Bitmap bitmap, Bitmap bitmap2) {
        if (AppUtils.isScrolling) {
            outputWidth = backgroundBitmap.getWidth();
            outputHeight = backgroundBitmap.getHeight();
        }
        Bitmap createBitmap = Bitmap.createBitmap(outputWidth, outputHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);

        // 绘制底图
        Rect left = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        Rect right = new Rect(0, 0, outputWidth, outputHeight);
        canvas.drawBitmap(bitmap, left, right, null);

        // 绘制文字层
        Rect rect2 = new Rect(0, 0, bitmap2.getWidth(), bitmap2.getHeight());
        Rect topRect = new Rect(0, 0, outputWidth, outputHeight);
        canvas.drawBitmap(bitmap2, rect2, topRect, null);
        return createBitmap;
    }

    public void setCallBack(OnStickerActionListener callBack) {
        this.callBack = callBack;
    }

    public void setShowEditButton(boolean isShow) {
        boardShowView.setShowEditButton(isShow);
    }


    /**
     * Requires a selected sticker; it forwards the brush flag to the sticker and the board.
     */
    public void setBrush(boolean brush) {
        currentSticker.setBrush(brush);
        boardShowView.setIsBrush(brush);
    }

    /**
     * Makes every child visible again, undoing hideOtherStickers.
     */
    public void showAllStickers() {
        for (int i = 0; i < stickerContainer.getChildCount(); i++) {
            stickerContainer.getChildAt(i).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Always centres horizontally; it centres vertically, with the same formula as getInitTranY,
     * only when the app name equals AppUtils.squareQuickAppName.
     */
    public void centerView() {
        setTranslationX((DisplayUtils.getScreenWidth(getContext()) - canvasWidth) / 2);
        if(AppUtils.appName.equals(AppUtils.squareQuickAppName)){
            setTranslationY((DisplayUtils.getScreenHeight(getContext()) - SizeUtils.dp2px(100.0F) - canvasHeight) / 2);
        }
    }

    public void setTouchEnabled(boolean enabled) {
    }

}
