/*
 * Keeps two z-ordered sticker layers, a main list and a separate list of "fordiy"-tagged stickers,
 * and drives touch handling and drawing over them together with a bound StickerView. handleTouch
 * lets the view's handles and icon zones claim ACTION_DOWN first, then hit-tests to select or
 * clear, and passes every event it has not consumed to the GestureDetector built in bindView and
 * then to the view. Drawing paints the background, the DIY layer, the main list, an overlay, the
 * brush sticker and finally the view's own onDraw; exportBitmap runs the same path on an offscreen
 * bitmap. bindView must run before handleTouch or on-screen drawing, because both dereference the
 * view. The static diyEnabled flag decides whether DIY stickers also live in the main list.
 */
package midatix.github.com.base_libs.sticker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import d.a.a.a.b0.sticker.DiyListener;
import d.a.a.a.b0.sticker.StickerBackground;
import d.a.a.a.b0.sticker.StickerCopyListener;
import d.a.a.a.b0.sticker.StickerEventListener;
import d.a.a.a.b0.sticker.StickerReleaseListener;
import d.a.a.a.b0.sticker.StickerSelectListener;
import d.a.a.a.b0.sticker.StickerView;
import d.a.a.a.b0.sticker.TextStickerListener;
import midatix.github.com.base_libs.Utils.Logger;

public class StickerController {


    /**
     * Static, so it is shared by every controller; in the bitmap path the first DIY sticker that
     * sees it uses plain draw and clears it, so one set affects one sticker.
     */
    public static boolean redrawPending = false;
    /**
     * When true, DIY stickers are also kept in the main list, the separate DIY layer is not drawn,
     * and single taps on DIY stickers can reach the tap listener.
     */
    public static Boolean diyEnabled = false;
    /**
     * Set by ACTION_DOWN hit-testing or by setSelected; it is tracked apart from the view's
     * sprite, which the delete, flip and move paths read instead.
     */
    public OldSticker selected;
    /**
     * Set after the delete and mirror actions; handleTouch drops events arriving within 100 ms of
     * it, e.g. set at 5000 ms, an event at 5080 is ignored and one at 5100 is handled.
     */
    public Long lastActionTime = 0L;
    /**
     * Index 0 is the bottom layer and the last entry the top: drawing iterates forward,
     * hit-testing scans backward so the topmost sticker wins. addSticker puts stickers at the
     * front, insertSticker at the end.
     */
    private LinkedList<OldSticker> stickers = new LinkedList<>();
    /**
     * Hit-tested only while diyPresent is true, and drawn as a layer beneath the main list only
     * while diyEnabled is false.
     */
    private LinkedList<OldSticker> diyStickers = new LinkedList<>();
    private boolean enabled;
    private StickerBackground background;
    /**
     * Turned on by insertSticker for a DIY sticker or by the setter; gates DIY hit-testing and
     * per-sticker DIY drawing.
     */
    private boolean diyPresent = false;
    /**
     * A false value lasts for one DIY sticker in the bitmap path: that sticker uses drawAtInto and
     * the flag is set back to true.
     */
    private boolean fastDraw = true;
    private OverlayDrawer overlay;
    private boolean touchLocked;
    private StickerTapListener tapListener;
    /**
     * Sticker whose helper the last single tap showed, so a repeat tap on it does not show the
     * helper again while it is visible.
     */
    private OldSticker lastTapped;
    /**
     * Position of the ACTION_DOWN in a double-tap sequence, compared against touchSlop on later
     * moves.
     */
    private float downX;
    private float downY;
    /**
     * Sticker from the last scroll or first tap; a single tap only reorders when it lands on this
     * same sticker again.
     */
    private OldSticker scrollTarget;
    /**
     * Zero means not yet loaded; handleTouch reads it from ViewConfiguration on first use.
     */
    private float touchSlop;
    private StickerEventListener listener;

    private GestureDetector gestureDetector;
    /**
     * While true, addSticker and removeSticker change nothing.
     */
    private boolean suppressed;

    private StickerView view;

    public StickerController() {
        new PointF();
    }

    /**
     * The tag must be non-null, since equals is called on it.
     */
    private boolean isForDiy(OldSticker sticker) {
        return sticker.getSticker().tag.equals("fordiy");
    }

    public int getStickerCount() {
        return stickers.size();
    }

    /**
     * Counts only the main list, so DIY stickers count only when diyEnabled has put them there; an
     * empty list gives 0.
     */
    public int countUnlockedStickers() {
        if (stickers == null || stickers.size() <= 0) {
            return 0;
        }
        int count = 0;
        for (int i = 0; i < stickers.size(); i++) {
            if (!stickers.get(i).getSticker().isLocked()) {
                count++;
            }
        }

        return count;
    }

    /**
     * Scans the main list from top to bottom, skipping untouchable and "brush" stickers, then the
     * DIY list only when diyPresent. The first hit wins, so with A and B in the main list both
     * covering the point, B (the later one) is returned, and a main sticker beats any DIY sticker.
     */
    public OldSticker findStickerAt(float x, float y) {
        for (int i = getStickerCount() - 1; i >= 0; i--) {
            OldSticker test = stickers.get(i);
            if (test.touchable && test.containsPoint(x, y) && !test.getSticker().tag.equals("brush")) {
                return test;
            }
        }
        if (diyPresent) {
            for (int i = diyStickers.size() - 1; i >= 0; i--) {
                OldSticker test = diyStickers.get(i);
                if (test.touchable && test.containsPoint(x, y)) {
                    return test;
                }
            }
        }
        return null;
    }

    /**
     * Same search as findStickerAt, but the hit sticker is reported through onStickerSelected
     * before being returned; a miss fires no callback.
     */
    public OldSticker findStickerAtAndSelect(float x, float y) {
        for (int i = getStickerCount() - 1; i >= 0; i--) {
            OldSticker test = stickers.get(i);
            if (test.touchable && test.containsPoint(x, y) && !test.getSticker().tag.equals("brush")) {
                if (listener != null) {
                    listener.onStickerSelected(test.getSticker());
                }
                return test;
            }
        }
        if (diyPresent) {
            for (int i = diyStickers.size() - 1; i >= 0; i--) {
                OldSticker test = diyStickers.get(i);
                if (test.touchable && test.containsPoint(x, y)) {
                    //选中贴纸的回调地方
                    if (listener != null) {
                        listener.onStickerSelected(test.getSticker());
                    }
                    return test;
                }
            }
        }
        return null;
    }

    public void disable() {
        enabled = false;
    }

    public void enable() {
        enabled = true;
    }

    public void setVisible(boolean visible) {

    }

    /**
     * Returns true when an icon zone consumes the event, false when debounced, otherwise whatever
     * the view's onTouchEvent returns.
     */
    public boolean handleTouch(MotionEvent event, boolean isEvent, View anchor) {
        // Needs the anchor's context, so the slop is taken from whichever view is passed first.
        if (touchSlop == 0) {
            ViewConfiguration configuration = ViewConfiguration.get(anchor.getContext());
            touchSlop = configuration.getScaledTouchSlop();
        }
        long time = System.currentTimeMillis();
        // A debounced event reaches neither the gesture detector nor the view.
        if (time - lastActionTime < 100) {
            // 短时间内 不处理 多个事件
            return false;
        }

        // Reset on every event; only a DOWN landing in the center zone switches the border back
        // on.
        view.borderVisible = false; //边框和是否画中心控制点的参数 减少循环, 在touch里设置就行了，


        // Order matters: transform mode and the center, edge and corner handle zones hand the
        // gesture straight to the view, so no selection change or gesture-detector callback
        // happens for that touch.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 按下触发事件
            if (view.isTransformMode()) {

                return view.onTouchEvent(event);
            }
            if (view.isInCenter((int) event.getX(), (int) event.getY())) {
                view.borderVisible = true; //边框和是否画中心控制点的参数 减少循环
                return view.onTouchEvent(event);
            } else if (view.isInLeftTouch((int) event.getX(), (int) event.getY())) {
                return view.onTouchEvent(event);
            } else if (view.isInRightTouch((int) event.getX(), (int) event.getY())) {
                return view.onTouchEvent(event);
            } else if (view.isInTopTouch((int) event.getX(), (int) event.getY())) {
                return view.onTouchEvent(event);
            } else if (view.isInBottomTouch((int) event.getX(), (int) event.getY())) {
                return view.onTouchEvent(event);
            } else if (view.isInHandleTopRight((int) event.getX(), (int) event.getY())) {
                return view.onTouchEvent(event);
            } else if (view.isInHandleBottomRight((int) event.getX(), (int) event.getY())) {
                return view.onTouchEvent(event);
            } else if (view.isInHandleTopLeft((int) event.getX(), (int) event.getY())) {
                return view.onTouchEvent(event);
            } else if (view.isInHandleBottomLeft((int) event.getX(), (int) event.getY())) {
                return view.onTouchEvent(event);
            }

            if (view.isInCenter((int) event.getX(), (int) event.getY()) && !(touchLocked)) {
                return view.onTouchEvent(event);
            }
            // The view's sprite before this touch changes selection; the icon callbacks below
            // report this sticker, not the one under the finger.
            OldSticker currentSelect = view.getSprite();
            // The resize zone reports the current sticker (or null) through onStickerAction and
            // consumes the event without passing it to the view.
            if (view.isInResize((int) event.getX(), (int) event.getY()) && !(touchLocked)) {
                if (listener != null) {
                    listener.onStickerAction(currentSelect != null ? currentSelect.getSticker() : null);
                }

                return true;
            }
            // Hit-tested before the icon checks so the delete branch can tell whether the touched
            // sticker is a DIY one.
            OldSticker selectedSticker = findStickerAt(event.getX(), event.getY());
            // The delete zone turns off view transforms and, while the panel is visible, passes to
            // onDiyEdit the current sticker when it is a text sticker, when touch icons are
            // enabled, or when the touched sticker is DIY; otherwise it passes null.
            if (view.isInDelete((int) event.getX(), (int) event.getY()) && !(touchLocked)) {
                Logger.log("isDiy_editor");
                view.transformEnabled = false;
                if (listener != null && view != null) {
                    if (view.visible) {
                        if (currentSelect != null && "text_sticker".equals(currentSelect.getSticker().tag)) {
                            listener.onDiyEdit(currentSelect);
                        } else {
                            if (view.isTouchIconsEnabled()) {
                                listener.onDiyEdit(currentSelect);
                            } else {
                                if (selectedSticker != null && isForDiy(selectedSticker)) {
                                    listener.onDiyEdit(currentSelect);
                                } else {
                                    listener.onDiyEdit(null);
                                }

                            }
                        }

                    }
                }
                lastActionTime = System.currentTimeMillis();
                return true;
            }


            // The mirror zone fires onTextEdit and onCopy, each only if the listener implements
            // that interface, so a listener implementing both gets both calls in that order.
            if (view.isInMirror((int) event.getX(), (int) event.getY()) && !(touchLocked)) {
                Logger.log("isCopyButtonClicked");

                if (listener != null && listener instanceof TextStickerListener) {
                    ((TextStickerListener) listener).onTextEdit(event.getX(), event.getY(), currentSelect);
                }

                if (listener != null && listener instanceof StickerCopyListener) {
                    ((StickerCopyListener) listener).onCopy();
                }
                lastActionTime = System.currentTimeMillis();
                return true;
            }

            // The flip zone passes the view's current sticker data, or null, to onFlip; unlike
            // delete and mirror it does not set the debounce time.
            if (view.isInFlip((int) event.getX(), (int) event.getY()) && !(touchLocked)) {

                view.transformEnabled = false;
                if (listener != null) {
                    if (getActiveData() != null) {
                        listener.onFlip(getActiveData());
                    } else {
                        listener.onFlip(null);
                    }
                }
                Logger.log("点击镜像 ");
                return true;
            }

            // A miss or a brush sticker clears both the view sprite and selected; a hit makes the
            // panel visible, selects it and notifies a DiyListener.
            if (selectedSticker == null || selectedSticker.getSticker().tag.equals("brush")) {
                view.setSprite(null);
                selected = null;
            } else {
                view.visible = true;

                selected = selectedSticker;
                view.setSprite(selectedSticker);
                if (listener instanceof DiyListener) {
                    ((DiyListener) listener).onDiyChanged();
                }

            }
            // Only a miss while the panel is showing is consumed here with onDeselect; a miss with
            // the panel hidden falls through to the detector and the view.
            if (selectedSticker == null && view.visible) {
                clearSelection();
                if (listener != null) {
                    listener.onDeselect();
                }
                return true;
            }


        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // All three UP callbacks need a listener: onUpOrCancel first, then onSelected for a
            // sticker under the finger, then onRelease.
            if (listener != null) {
                listener.onUpOrCancel();
                OldSticker selectedSticker = findStickerAt(event.getX(), event.getY());
                if (selectedSticker != null) {
                    if (listener instanceof StickerSelectListener) {
                        ((StickerSelectListener) listener).onSelected(selectedSticker.getSticker());
                    }

                }
                if (listener instanceof StickerReleaseListener) {
                    ((StickerReleaseListener) listener).onRelease();
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (listener != null) {
                listener.onUpOrCancel();
            }
        }
        // Sees only events not consumed above, so a DOWN taken by a handle or icon zone never
        // starts a detector gesture.
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(event);
        }


        return view.onTouchEvent(event);
    }

    /**
     * Removes the view's sprite from whichever list holds it; a DIY sticker leaves the main list
     * too only while diyEnabled is set. The selected field is left as is and no listener is told.
     */
    public void deleteSelected() {
        OldSticker currentState = view.getSprite();
        if (currentState != null) {
            if (isForDiy(currentState)) {
                diyStickers.remove(currentState);
                if (diyEnabled) {
                    stickers.remove(currentState);
                }
            } else {
                stickers.remove(currentState);
            }

            view.setSprite(null);
        }
    }

    public void removeFromStickers(OldSticker currentState) {
        stickers.remove(currentState);
    }

    public void removeFromDiy(OldSticker currentState) {
        diyStickers.remove(currentState);
    }

    /**
     * Sets the offsets to dx and dy rather than adding them; rotated stickers and an empty
     * selection are left unchanged.
     */
    public void moveSelected(int dx, int dy) {
        OldSticker currentState = view.getSprite();
        if (currentState != null && !currentState.getSticker().isRotated()) {
            currentState.offsetX = dx;
            currentState.offsetY = dy;
        }
    }

    public void showSelectionPanel() {
        if (view != null) {
            view.visible = true;
        }
    }

    public void setBackground(StickerBackground background) {
        this.background = background;
    }

    public void setListener(StickerEventListener listener) {
        this.listener = listener;
    }

    public void setFastDraw(boolean fastDraw) {
        this.fastDraw = fastDraw;
    }

    public void setSelected(OldSticker sticker) {
        selected = sticker;
    }

    public void setOverlayDrawer(OverlayDrawer overlay) {
        this.overlay = overlay;
    }

    public void setTouchLocked(boolean lock) {
        touchLocked = lock;
    }

    public void setDiyPresent(boolean diyPresent) {
        this.diyPresent = diyPresent;
    }

    public void setTapListener(StickerTapListener listener) {
        this.tapListener = listener;
    }

    /**
     * The detector is created once; a later call swaps the view, and the callbacks read the view
     * field, so they use the newest one.
     */
    public void bindView(StickerView check, boolean flash) {
        this.view = check;


        if (gestureDetector == null) {
            gestureDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    OldSticker removeEnabled = findStickerAt(e.getX(), e.getY());
                    if (listener != null && removeEnabled != null) {
                        listener.onDown(removeEnabled.getSticker(), (int) e.getX(), (int) e.getY());
                    }
                    return true;
                }

                @Override
                public void onShowPress(MotionEvent e) {

                }

                // First tap on a sticker shows its helper and records it in scrollTarget; a second
                // tap on the same sticker, if it is not already last in the main list, either goes
                // to tapListener or moves the sticker to the top through removeSticker.
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    //根据点击范围，获取要处理的区域


                    OldSticker currentSelectedSticker = findStickerAtAndSelect(e.getX(), e.getY());

                    //如果没有找到贴纸
                    if (currentSelectedSticker == null) {
                        return false;
                    }

                    //如果帮助按钮是可编辑的，且没有显示帮助，或者当前显示的帮助的贴纸与点击到的贴纸不是同一个，则显示它的帮助
                    if (currentSelectedSticker.getSticker().editable && (!view.helperVisible || currentSelectedSticker != lastTapped)) {
                        view.showHelper(true, e.getX(), e.getY(), currentSelectedSticker.getSticker());
                        lastTapped = currentSelectedSticker;
                    }
                    //如果点击的不是上次记录的贴纸，记录下来并返回
                    if (currentSelectedSticker != scrollTarget) {
                        scrollTarget = currentSelectedSticker;
                        return false;
                    }

                    //如果贴纸层为空直接返回
                    if (stickers.size() == 0) {
                        return false;
                    }
                    //如果点击到的就是最后的贴纸，不做任何处理返回
                    if (stickers.getLast() == currentSelectedSticker) {
                        return false;
                    }

                    // True only for a DIY sticker while diyEnabled is false; such stickers always
                    // go to removeSticker and never to tapListener.
                    boolean removeEnabled = false;
                    //判断这个贴纸是否是DIY贴纸
                    if (!diyEnabled && "fordiy".equals(currentSelectedSticker.getSticker().tag)) {
                        removeEnabled = true;
                    }
                    //如果不是DIY贴纸且有监听，直接调用监听的onStickerTap方法
                    if (!removeEnabled && tapListener != null) {
                        // With no tap listener set, every sticker reaching this point is
                        // re-inserted at the top.
                        tapListener.onStickerTap(currentSelectedSticker);
                    } else {
                        //否则调用removeSticker方法，把贴纸移到最上层
                        removeSticker(currentSelectedSticker);
                    }
                    return true;
                }


                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    return false;
                }

                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                    if (listener != null) {
                        listener.onMove((int) e2.getX(), (int) e2.getY());
                    }
                    view.showHelper(false, 0, 0, null);
                    OldSticker currentSelectedSticker = findStickerAtAndSelect(e2.getX(), e2.getY());//现在的贴纸
                    scrollTarget = currentSelectedSticker;

                    return false;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    //长按不显示
                    view.showHelper(false, 0, 0, null);
                    // The listener gets the BaseSticker under the press, while onDoubleTap below
                    // passes the OldSticker itself.
                    OldSticker currentSelectedSticker = findStickerAt(e.getX(), e.getY());
                    if (currentSelectedSticker != null && listener != null) {
                        listener.onLongPress(currentSelectedSticker.getSticker());
                    }
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    OldSticker currentSelectedSticker = findStickerAt(e.getX(), e.getY());
                    if (listener != null && currentSelectedSticker != null) {
                        listener.onDoubleTap(currentSelectedSticker);
                    }
                    return false;
                }

                //双击后的事件，移动超过系统阈值时隐藏帮助
                @Override
                public boolean onDoubleTapEvent(MotionEvent e) {
                    if (e.getAction() == MotionEvent.ACTION_DOWN) {
                        downX = e.getX();
                        downY = e.getY();
                    }
                    if (e.getAction() == MotionEvent.ACTION_MOVE) {
                        // Example: with touchSlop 24 and the down at x=100, a move to x=125
                        // differs by 25 and hides the helper.
                        if (Math.abs(e.getX() - downX) > touchSlop || Math.abs(e.getY() - downY) > touchSlop) {
                            view.showHelper(false, 0, 0, null);
                        }
                    }
                    return false;
                }
            });
        }
    }


    public void setSuppressed(boolean suppressed) {
        this.suppressed = suppressed;
    }

    /**
     * Puts the sticker at the bottom after dropping any earlier occurrence, so that list holds it
     * once; a DIY sticker also goes to the front of the main list while diyEnabled is set. Unlike
     * insertSticker it does not set diyPresent. Null input does nothing.
     */
    public void addSticker(OldSticker sticker) {
        if (sticker != null) {
            if (!suppressed) {
                if (isForDiy(sticker)) {
                    removeFromDiy(sticker);
                    diyStickers.addFirst(sticker);
                    if (diyEnabled) {
                        removeFromStickers(sticker);
                        stickers.addFirst(sticker);
                    }
                } else {
                    removeFromStickers(sticker);
                    stickers.addFirst(sticker);
                }
            }


        }
    }

    // 先从集合中移除，再重新加到末尾（最上层）
    public void removeSticker(OldSticker sticker) {
        // Removal mirrors addSticker, and insertSticker does the re-add, so a brush sticker also
        // evicts other brushes and a DIY sticker sets diyPresent.
        if (sticker != null) {
            if (!suppressed) {
                if (isForDiy(sticker)) {
                    removeFromDiy(sticker);
                    if (diyEnabled) {
                        removeFromStickers(sticker);
                    }
                } else {
                    removeFromStickers(sticker);
                }
                insertSticker(sticker);
            }
        }
    }

    /**
     * Appends at the top of the right list. The sticker must not be null, since its tag is read at
     * once.
     */
    public void insertSticker(OldSticker sticker) {
        if (sticker.getSticker().tag.equals("brush")) {
            // Keeps at most one brush: scanning backward keeps indexes valid while removing.
            // Example: [brush1, A, brush2] plus brush3 gives [A] after the loop and [A, brush3]
            // after the append.
            for (int i = stickers.size() - 1; i >= 0; --i) {
                OldSticker s = stickers.get(i);
                if (s.getSticker().tag.equals("brush")) {
                    stickers.remove(i);
                }
            }

            stickers.addLast(sticker);
        } else if (isForDiy(sticker)) {
            diyPresent = true;
            // The DIY list is guarded against duplicates, but the main-list append below is not.
            if (!diyStickers.contains(sticker)) {
                diyStickers.addLast(sticker);
            }

            if (diyEnabled) {
                stickers.addLast(sticker);
            }
        } else {
            stickers.addLast(sticker);
        }
    }

    /**
     * Hides the panel and resets tap tracking so the next tap starts fresh; selectable and the
     * delete icon are cleared only if the panel was visible. The view sprite and selected stay as
     * they are.
     */
    public void clearSelection() {
        if (view != null) {
            if (view.visible) {
                view.selectable = false;
                view.setDeleteVisible(false);
            }
            view.visible = false;
            scrollTarget = null;
            lastTapped = null;
        }

    }

    /**
     * Clears only the main list; the DIY list and diyPresent remain.
     */
    public void clearStickers() {
        stickers.clear();
    }

    /**
     * Requires a background. The panel is hidden before drawing and not restored afterwards. If
     * every allocation fails the method returns null; true for the flag skips "text_sticker"
     * stickers.
     */
    public Bitmap exportBitmap(boolean useForegroundIfMasks) {
        if (view != null && view.visible) {
            view.visible = false;
            Logger.log("mTransPanel.isVisible = false; 2");
        }

        int w = background.getWidth();
        int h = background.getHeight();
        // Ratios from view coordinates to full-size bitmap pixels.
        float sx = (float) w / (float) background.getViewWidth();
        float sy = (float) h / (float) background.getViewHeight();
        Bitmap out = null;

        // Falls back to half size in ARGB_8888, then to quarter and eighth size in ARGB_4444, each
        // dimension using integer division.
        try {
            out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError fullSizeError) {
            fullSizeError.printStackTrace();

            try {
                out = Bitmap.createBitmap(w / 2, h / 2, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError halfSizeError) {
                try {
                    out = Bitmap.createBitmap(w / 4, h / 4, Bitmap.Config.ARGB_4444);
                } catch (OutOfMemoryError quarterSizeError) {
                    try {
                        out = Bitmap.createBitmap(w / 8, h / 8, Bitmap.Config.ARGB_4444);
                    } catch (OutOfMemoryError eighthSizeError) {
                    }
                }
            }
        }

        if (out != null) {
            Canvas canvas = new Canvas(out);
            // Scales view coordinates to the bitmap actually allocated, e.g. a 2000x1000
            // background in a 1000x500 view gives sx 2; a half-size 1000x500 bitmap gets scale
            // 2*1000/2000 = 1.
            canvas.scale(sx * out.getWidth() / w, sy * out.getHeight() / h);
            if (useForegroundIfMasks) {
                drawStickersForExport(canvas);
            } else {
                // 普通图片导出
                drawStickers(canvas);
            }
        }

        return out;
    }

    /**
     * The on-screen path; with fromBitmap false the offsets and scales are never used.
     */
    public void drawStickers(Canvas canvas) {
        drawStickersWith(canvas, false, 0, 0, 0, 0, false);
    }

    public void drawStickersWith(Canvas canvas, boolean fromBitmap, float offsetX, float offsetY, float sx, float sy, boolean noTextDraw) {
        // The draw filter is set before the enabled check, so the canvas is changed even when
        // nothing is drawn.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
        if (!enabled) {
            return;
        }
        if (background != null) {
            background.drawBackground(canvas);
        }
        //绘制DIY贴纸
        if (diyStickers != null && !diyEnabled) {
            if (diyPresent) {
                for (OldSticker sticker : diyStickers) {
                    // The bitmap path picks one of three draw calls; redrawPending and a false
                    // fastDraw are each consumed by the first sticker that sees them, e.g. with
                    // fastDraw false and three DIY stickers, the first uses drawAtInto and the
                    // other two drawAt.
                    if (fromBitmap) {
                        if (redrawPending) {
                            sticker.draw(canvas);
                            redrawPending = false;
                        } else if (fastDraw) {
                            sticker.drawAt(canvas, offsetX, offsetY, sx, sy);
                        } else {
                            sticker.drawAtInto(canvas, offsetX, offsetY, sx, sy, false);
                            fastDraw = true;
                        }
                    } else {
                        sticker.draw(canvas);
                    }
                }
            }

            // With diyPresent off but DIY stickers stored, the bitmap path draws only the bottom
            // one.
            if (fromBitmap && !diyPresent && diyStickers.size() > 0) {
                diyStickers.get(0).drawAtInto(canvas, offsetX, offsetY, sx, sy, false);
            }
        }

        // Holds the brush sticker for drawing after the overlay; if several are brush-tagged, only
        // the last in the list is drawn.
        OldSticker active = null;
        //绘制贴纸，画笔贴纸留到最后绘制
        if (stickers != null) {
            for (OldSticker sticker : stickers) {
                if ("brush".equals(sticker.getSticker().tag)) {
                    active = sticker;
                } else if (noTextDraw && "text_sticker".equals(sticker.getSticker().tag)) {
                    Logger.log("文字贴纸不绘制");

                } else if (fromBitmap) {
                    sticker.drawAt(canvas, offsetX, offsetY, sx, sy);
                } else {
                    // In transform mode only the view's sprite is drawn on screen; the rest are
                    // hidden.
                    if (view.isTransformMode()) {
                        if (sticker == view.getSprite()) {
                            sticker.draw(canvas);
                        }
                    } else {
                        sticker.draw(canvas);
                    }
                }
            }
        }


        //绘制覆盖层
        if (overlay != null) {
            // Lies above the regular stickers and below the brush.
            overlay.drawOverlay(canvas, fromBitmap);
        }


        // The brush follows the same transform-mode rule as the other stickers.
        if (active != null) {
            if (fromBitmap) {
                active.drawAt(canvas, offsetX, offsetY, sx, sy);
            } else if (view.isTransformMode()) {
                if (active == view.getSprite()) {
                    active.draw(canvas);
                }
            } else {
                active.draw(canvas);
            }
        }
        // The view draws last, so its decorations sit above everything else.
        if (view != null) {

            view.onDraw(canvas);
        }
    }


    /**
     * Still the on-screen path, so the view's transform mode applies; only text stickers are left
     * out.
     */
    public void drawStickersForExport(Canvas canvas) {
        drawStickersWith(canvas, false, 0, 0, 0, 0, true);
    }

    /**
     * Dereferences the view without a check, unlike getActiveSticker.
     */
    public BaseSticker getActiveData() {
        OldSticker sticker = view.getSprite();
        return sticker != null ? sticker.getSticker() : null;
    }

    public OldSticker getSelected() {
        return selected;
    }


    public OldSticker getActiveSticker() {
        if (view == null) {
            return null;
        } else {
            return view.getSprite();
        }

    }

    public BaseSticker getActiveInfo() {

        OldSticker sticker = view.getSprite();
        return sticker != null ? sticker.getSticker() : null;
    }

    /**
     * Returns the live list, so caller changes alter draw order and hit-testing directly.
     */
    public List<OldSticker> getStickers() {
        return stickers;
    }

    public List<OldSticker> getDiyStickers() {
        return diyStickers;
    }

    /**
     * Same list as getStickers.
     */
    public List<OldSticker> getStickerList() {
        return stickers;
    }

    public List<OldSticker> getDiyStickerList() {
        return diyStickers;
    }

    /**
     * Called once per draw between the regular stickers and the brush; fromBitmap says which path
     * is drawing.
     */
    public interface OverlayDrawer {
        void drawOverlay(Canvas canvas, boolean fromBitmap);
    }

    /**
     * Receives a second tap on a sticker that is not on top, in place of moving it, except DIY
     * stickers while diyEnabled is false.
     */
    interface StickerTapListener {
        void onStickerTap(OldSticker sticker);
    }
}
