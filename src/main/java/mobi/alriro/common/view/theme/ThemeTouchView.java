/*
 * Draws a list of collage slots (ThemeTouchBean) and turns touches into panning, drag-target
 * tracking, double-tap zoom and tap callbacks. setList supplies the slots and setOntouch the
 * listener; onSizeChanged rescales selected slots to the view width. A down picks the slot under
 * the finger, moves pan its crop and record which other slot the finger is over, and an up chooses
 * between the add-picture callback, a zoom toggle, or a delayed choose callback. drawItems renders
 * the filled slots onto another canvas scaled by the width ratio.
 */
package mobi.alriro.common.view.theme;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import midatix.github.com.base_libs.Utils.Logger;

public class ThemeTouchView extends View {
    private ArrayList<ThemeTouchBean> items;
    private ThemeActionListener listener;
    private int touchX;
    private int touchY;
    /**
     * Runs the delayed single-tap callback; a second press inside the double-tap window removes
     * it.
     */
    private Handler handler = new Handler();

    private boolean isMoving;
    /**
     * Index of the slot hit by the last press; also the slot whose rect the move logic compares
     * against.
     */
    private int nowSelect = 0;
    /**
     * Index of another slot the finger is over while dragging, or -1; passed to each bean's draw
     * along with isMoving.
     */
    private int targetIndex = -1;

    //移动点 x,y
    private int lastX;
    private int lastY;

    //记录按下点的位置
    private int downX;
    private int downY;

    //双击
    private static final long SPACE_TIME = 300;
    /**
     * pressTime is the time of the latest press on a slot; lastClickTime is the time of the
     * previous tap still pending, 0 when none.
     */
    long pressTime;
    long lastClickTime;

    ThemeTouchBean selectedBean;

    public ThemeTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void drawItems(Canvas canvas) {
        // Example: a 2160 px wide canvas over a 1080 px wide view gives scale 2.
        float scale = (float) canvas.getWidth()/this.getWidth();
        if (items == null) {
            return;
        }

        for (ThemeTouchBean bean : items) {
            if (bean.getBitmap() != null) {
                bean.drawScaled(canvas,  scale);
            }
        }
    }

    public void scaleItems( int scale) {
        if (items == null) {
            return;
        }

        // Only beans whose selected flag is set are rescaled; the others keep their bounds.
        for (ThemeTouchBean bean : items) {
            if (bean == null) {
                continue;
            }
            if (bean.isSelected()) {
                bean.scaleTo(scale);
            }
        }
        invalidate();
    }

    public ArrayList<ThemeTouchBean> getList() {
        return items;
    }

    public int getNowSelect() {
        return nowSelect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (items == null) {
            return;
        }
        int i = 0;
        for (ThemeTouchBean bean : items) {
            bean.draw(canvas, isMoving, nowSelect, targetIndex, i);
            i++;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The new width becomes the scale argument that ThemeTouchBean.scaleTo divides by 360.
        scaleItems( w);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items == null) {
            return super.onTouchEvent(event);
        }

        touchX = (int) event.getX();
        touchY = (int) event.getY();
        Logger.log("移动点 " + touchX + "," + touchY);


        if (event.getAction() == MotionEvent.ACTION_DOWN) {//按下
            Logger.log("按下图片");
            // The first slot in list order whose rect contains the point wins; returning true
            // keeps the move and up events coming to this view. If no slot is hit, the event goes
            // to the default View handling.
            for (int i = 0; i < items.size(); i++) {
                //找到手指所在的图片，得到它在list中的index
                if (items.get(i).getRect().contains(touchX, touchY)) {
                    Logger.log("选择的图片 " + nowSelect);
                    nowSelect = i;

                    selectedBean = (ThemeTouchBean) items.get(i);
                    lastX = touchX;
                    lastY = touchY;
                    downX = touchX;
                    downY = touchY;

                    pressTime = System.currentTimeMillis();
                    // On a first press this seeds lastClickTime with the same value, so the check
                    // below fails and the press is not taken as a second tap.
                    if (lastClickTime == 0) {
                        lastClickTime = pressTime;
                    }
                    // A press within 300 ms of the previous tap's press cancels that tap's pending
                    // showchoose, so the coming up can toggle zoom instead.
                    if (pressTime != lastClickTime && pressTime - lastClickTime < SPACE_TIME) {
                        handler.removeCallbacksAndMessages(null);
                    }
                    return true;
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {//按下移动图片
            Logger.log("移动图片 " + nowSelect);
            // Target tracking starts only once the finger leaves its own slot, there is more than
            // one slot, and the pressed slot has a photo.
            if (!items.get(nowSelect).getRect().contains(touchX, touchY) && items.size() != 1 && items.get(nowSelect).getBitmap() != null) {
                isMoving = true;
                Logger.log("几何 " + items.get(0).getRect());
                Logger.log("几何 " + items.get(1).getRect());
                for (int i = 0; i < items.size(); i++) {
                    RectF mrect = items.get(i).getRect();
                    Logger.log("rect " + mrect.left + "," + mrect.top + "," + mrect.right + "," + mrect.bottom);

                    // The loop ends with the index of the first other slot under the finger, or -1
                    // if none.
                    if (mrect.contains(touchX, touchY) && nowSelect != i) {
                        Logger.log("rect包含了");
                        targetIndex = i;
                        break;
                    }
                    targetIndex = -1;
                }
            } else {
                isMoving = false;
            }
            if (selectedBean != null && selectedBean.getBitmap() != null) {
                // Panning uses the delta since the previous move event: a move from x 100 to 130
                // gives diffX 30.
                int diffX = (int) event.getX() - lastX;
                int diffY = (int) event.getY() - lastY;
                selectedBean.moveBy(diffX, diffY);
                lastX = (int) event.getX();
                lastY = (int) event.getY();
                invalidate();
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP  || event.getAction() == MotionEvent.ACTION_CANCEL ){
            if (selectedBean != null ){
                // For an empty slot, a press and release inside the center icon within 300 ms asks
                // the listener to add a picture.
                if( selectedBean.getBitmap() == null &&  selectedBean.getPointRect().contains(touchX, touchY) && (System.currentTimeMillis() - pressTime) < 300){
                    listener.addpic(selectedBean);
                    lastClickTime = 0;
                    return true;
                }

                // A tap on a filled slot must be short, inside its rect, and panned less than 20
                // px on each axis from the press; lastX and lastY hold the last move position.
                if (selectedBean.getBitmap() != null && selectedBean.getRect().contains(touchX, touchY) && (System.currentTimeMillis() - pressTime) < 300 && Math.abs(downX - lastX) < 20 && Math.abs(downY - lastY) < 20) {
                    if (pressTime != lastClickTime && pressTime - lastClickTime < SPACE_TIME) {
                        Logger.trace();
                        selectedBean.cycleZoom();
                        invalidate();
                        lastClickTime = 0;
                    } else {
                        // The bean is captured because selectedBean may change before the delayed
                        // callback runs. lastClickTime stays set, so a press within SPACE_TIME
                        // counts as the second tap.
                        final ThemeTouchBean tappedBean = selectedBean;
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                listener.showchoose(tappedBean);
                                lastClickTime = 0;
                                Logger.trace();
                            }
                        }, SPACE_TIME);
                    }
                    return true;
                }
            }
            // Any other up or cancel ends the gesture and clears drag state so the slots redraw
            // without a target.
            lastClickTime = 0;
            selectedBean = null;
            Logger.log("list集合 " + items);
            Logger.log("list集合 " + items);
            isMoving = false;
            targetIndex = -1;

            invalidate();

        }

        return super.onTouchEvent(event);
    }

    public void setList(ArrayList<ThemeTouchBean> list) {
        Logger.log(list == null);
        this.items = list;
    }

    public void setOntouch(ThemeActionListener touch) {
        listener = touch;
    }

    /**
     * showchoose follows a single tap on a filled slot; addpic follows a tap on an empty slot's
     * icon.
     */
    public interface ThemeActionListener {
        void showchoose(ThemeTouchBean ctputoubean);
        void addpic(ThemeTouchBean ctputoubean);
    }
}
