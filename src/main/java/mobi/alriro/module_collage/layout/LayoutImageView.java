/*
 * Shows one photo cell of a collage as a touchable image view placed inside a RelativeLayout by
 * margins. Each cell keeps its container rectangle (locationRect) and a drawn rectangle inset by
 * paddingLayout (showRect), and turns both into layout params. Border moves arrive through the
 * LayoutListener methods, update both rectangles, and are then passed on to a linked listener.
 * Touches are routed through shared static flags in CollageState, so only one cell is touched at a
 * time, a swap can run across cells, and a long press starts dragging the cell through the owning
 * LayoutPuzzle. When AppUtils.isFirstLaunch is set, drawing is mirrored horizontally and
 * horizontal pan and drag coordinates are mirrored to match.
 */
package mobi.alriro.module_collage.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.FilterType;

import mobi.alriro.module_collage.layout.puzzle.LayoutPuzzle;
import mobi.alriro.module_collage.gesture.CollageState;
import mobi.alriro.module_collage.gesture.GestureImageView;
import mobi.alriro.module_collage.gesture.TouchLockableView;
import midatix.github.com.base_libs.Utils.BitmapCache;
import midatix.github.com.base_libs.Utils.BitmapRecycler;
import midatix.github.com.base_libs.Utils.Logger;
import mobi.alriro.module_collage.model.item.CollageItem;

/**
 * Acts both as a LayoutListener, so neighbouring cells and borders can move its edges, and as the
 * tap listener of its own gesture base class.
 */
public class LayoutImageView extends TouchLockableView implements LayoutListener, GestureImageView.SingleTapListener {


    private boolean freeMove=false;//能否自由移动
    /**
     * When set, onDraw covers the plain image with a translucent black fill.
     */
    private boolean isAvoid=false;

    public boolean isAvoid() {
        return isAvoid;
    }


    /**
     * Equals locationRect inset by paddingLayout on every side, and sets the view's margins and
     * size.
     */
    private RectF showRect;//动态缩放区域
    /**
     * Holds a copy of the first rectangle passed to setLocationRect; later calls leave it
     * unchanged.
     */
    private RectF initRect;//初始化进来时的区域
    public RectF locationRect; //照片处在的容器位置
    private int imageSize;
    public Boolean filtered;           // FALSE while a filter pass over this cell is running
    private int firstImageSize = -1;
    private FilterType gpuFilterType=FilterType.NOFILTER;
    private boolean maskColorEnabled; //需不需要盖玻璃纸
    private int maskColor;   //盖玻璃纸的颜色值
    private Uri oriImageUri; //原图的Uri
    private ImageExtras imageExtras;

    private Bitmap initBitmap;

    private boolean dottedLine;

    private int dottedLineAlpha;

    public void setInitBitmap(Bitmap initBitmap) {
        this.initBitmap = initBitmap;
    }
    public Bitmap getInitBitmap() {
        return initBitmap;
    }

    public boolean getDottedLine() {
        return dottedLine;
    }

    public void setDottedLine(boolean dottedLine) {
        this.dottedLine = dottedLine;
    }

    public int getDottedLineAlpha() {
        return dottedLineAlpha;
    }

    public void setDottedLineAlpha(int dottedLineAlpha) {
        this.dottedLineAlpha = dottedLineAlpha;
    }


    public LayoutImageView(Context context) {
        super(context, null);
        CollageLayoutUtils.getScreenWidth(getContext());
        CollageLayoutUtils.getScreenHeight(getContext());
        initView();
    }

    public Uri getOriImageUri() {
        return oriImageUri;
    }

    public void setOriImageUri(Uri oriImageUri) {
        this.oriImageUri = oriImageUri;
    }

    public boolean isMaskColorEnabled() {
        return maskColorEnabled;
    }

    public void setIsMaskColor(boolean maskColorEnabled) {
        this.maskColorEnabled = maskColorEnabled;
    }

    public int getMaskColor() {
        return maskColor;
    }

    public void setMaskColor(int maskColor) {
        this.maskColor = maskColor;
    }

    public int getFirstImageSize() {
        return firstImageSize;
    }

    //只在尚未设置时记录
    public void setFirstImageSize(int firstImageSize) {
        if (this.firstImageSize <= 0) {
            this.firstImageSize = firstImageSize;
        }
    }

    public ImageExtras getImageExtras() {
        return imageExtras;
    }

    public void setImageExtras(ImageExtras imageExtras) {
        this.imageExtras = imageExtras;
    }

    public void setFreeMove(boolean freeMove) {
        this.freeMove = freeMove;
    }

    private void applyPaddingToLayout(int padding) {
        if (showRect.left > showRect.right || showRect.top > showRect.bottom) {
            return;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        // Adding 0.5 before the int cast rounds non-negative values to the nearest pixel, so a
        // left edge of 4.6 gives margin 5.
        layoutParams.leftMargin = (int) (showRect.left + 0.5f);
        if(AppUtils.isFirstLaunch){
            layoutParams.setMarginStart((int) (showRect.left + 0.5f));
        }
        layoutParams.topMargin = (int) (showRect.top + 0.5f);
        layoutParams.width = (int) (showRect.width() + 0.5f);
        layoutParams.height = (int) (showRect.height() + 0.5f);
        this.setPadding(padding, padding, padding, padding);
    }

    /**
     * Builds new params from showRect and installs them, unlike the move methods, which edit the
     * existing params in place.
     */
    private void updateLayoutParams() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) showRect.width(), (int) showRect.height());
        layoutParams.leftMargin = (int) (showRect.left + 0.5f);
        if(AppUtils.isFirstLaunch){
            layoutParams.setMarginStart((int) (showRect.left + 0.5f));
        }
        layoutParams.topMargin = (int) (showRect.top + 0.5f);
        layoutParams.width = (int) (showRect.width() + 0.5f);
        layoutParams.height = (int) (showRect.height() + 0.5f);
        setLayoutParams(layoutParams);
    }


    private void initView() {

        this.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                return false;
            }
        });
        setSingleTapListener(this);
    }
    @Override
    protected void panBy(double dx, double dy) {
        if(AppUtils.isFirstLaunch){
            dx=-dx;
        }
        // With freeMove the image is translated by exactly dx and dy, with scrollRect only holding
        // the values; otherwise the base class handles the pan.
        if (freeMove){
            scrollRect.set((float) dx,(float)dy,0f,0f);
            postTranslate(scrollRect.left,scrollRect.top);
        }else {
            super.panBy(dx,dy);
        }

    }

    @Override
    public void setImageBitmap(Bitmap bitmap, Matrix displayMatrix, float scale, float scaleMultiplier) {
        // Keeps the bitmap in this class and in the linked CollageItem before resetting the
        // display type and handing it to the base class.
        this.bitmap=bitmap;
        if (bitwithuri!=null){
            bitwithuri.setBitmap(this.bitmap);//bitmap是原始图片
        }
        setDisplayType(CollageState.DisplayType.NONE);
        super.setImageBitmap(bitmap, displayMatrix, scale, scaleMultiplier);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // freeMove cells pass 0.1 instead of 1.0 as the scale argument; both use a multiplier of
        // 4.0.
        if (freeMove){
            setImageBitmap(bitmap, null, 0.1f, 4.0f);
        }else {
            setImageBitmap(bitmap, null, 1.0f, 4.0f);
        }
    }

    /**
     * Replaces the shown bitmap and redraws without passing it to the base class, so the current
     * display matrix is kept.
     */
    public void setImageBitmap2(Bitmap bitmap) {
        this.bitmap=bitmap;
        if (bitwithuri!=null){
            bitwithuri.setBitmap(bitmap);
        }
        invalidate();
    }

    @Override
    public void moveTop(float y) {
        locationRect.top += y;
        showRect.top += y;
        if (showRect.top < showRect.bottom) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
            layoutParams.topMargin = (int) (showRect.top);
            layoutParams.height = (int) (showRect.height() + 1);
        }
        // Passes the same move to the linked listener, if any, so a proxy follows this edge.
        if (layoutListener != null)
            layoutListener.moveTop(y);
    }

    @Override
    public void onTap() {
        // The first bitmap seen on tap is kept as initBitmap; later taps leave it unchanged.
        if(this.getInitBitmap()==null&&this.getmBitmap()!=null)
        {
            this.setInitBitmap(this.getmBitmap());
        }
        if (selectedListener != null){
                selectedListener.onSelected(this);


        }

    }
    /**
     * Long press and long-press move start a drag only while this is 0 or 1; a larger value is
     * reset to 0 instead.
     */
    private int point=0;

    @Override
    public void handleLongPress(MotionEvent e) {
        super.handleLongPress(e);
        try{
             if(point<=1){
                 if(layoutPuzzle!=null){
                     layoutPuzzle.setDragMode(true);
                     // The x coordinate is mirrored (width minus x) to match the mirrored canvas;
                     // for example, x 40 in a 300-wide cell becomes 260.
                     if(AppUtils.isFirstLaunch){
                         layoutPuzzle.dragLayout(LayoutImageView.this, new PointF(getWidth()-e.getX(), e.getY()));
                     }else {
                         layoutPuzzle.dragLayout(LayoutImageView.this, new PointF(e.getX(), e.getY()));
                     }
                 }

            }else {
                point=0;
            }
        }catch (Exception ex){
            ex.printStackTrace();

        }

    }

    @Override
    public void moveRight(float x) {
        // Same steps as moveTop for the right edge; only the width changes, since the left margin
        // stays.
        locationRect.right += x;
        showRect.right += x;
        if (showRect.left < showRect.right) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
            layoutParams.width = (int) (showRect.width() + 1);
        }
        if (layoutListener != null)
            layoutListener.moveRight(x);
    }

    @Override
    public void moveLeft(float x) {
        // Moving the left edge changes both the left margin and the width, so the right edge stays
        // in place.
        locationRect.left += x;
        showRect.left += x;
        if (showRect.left < showRect.right) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
            layoutParams.leftMargin = (int) (showRect.left);
            if(AppUtils.isFirstLaunch){
              layoutParams.setMarginStart((int) (showRect.left));
            }
            layoutParams.width = (int) (showRect.width() + 1);
        }
        if (layoutListener != null) {
            layoutListener.moveLeft(x);
        }
    }

    @Override
    public void moveBottom(float y) {
        locationRect.bottom += y;
        showRect.bottom += y;
        if (showRect.top < showRect.bottom) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
            layoutParams.height = (int) (showRect.height() + 1);
        }
        if (layoutListener != null)
            layoutListener.moveBottom(y);
    }

    @Override
    public void setLocationRect(RectF rectF) {
        if (initRect == null) {
            initRect = new RectF(rectF);
        }
        this.locationRect = new RectF(rectF);
        showRect = new RectF();
        showRect.left = locationRect.left + paddingLayout;
        showRect.right = locationRect.right - paddingLayout;
        showRect.top = locationRect.top + paddingLayout;
        showRect.bottom = locationRect.bottom - paddingLayout;
        updateLayoutParams();
        if (layoutListener != null)
            layoutListener.setLocationRect(rectF);
    }

    @Override
    public void copyLocationRect(RectF dst) {
        dst.set(this.locationRect);
    }
    public void copyShowRect(RectF dst) {
        dst.set(this.showRect);
    }
    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public RectF getLocationRect() {
        return locationRect;
    }

    public RectF getShowRect() {
        return showRect;
    }

    public void setLayoutDraw(LayoutDraw layoutDraw) {
        this.layoutDraw = layoutDraw;
    }

    public LayoutDraw getLayoutDraw() {
        return layoutDraw;
    }

    /**
     * Inset in pixels between locationRect and showRect; it is applied on every side.
     */
    private float paddingLayout;
    private boolean save = true;
    public float getPaddingLayout() {
        return paddingLayout;
    }

    public void setPaddingLayout(float paddingLayout) {
        // Needs setLocationRect to have run first; it recomputes showRect from the current
        // locationRect and applies it through applyPaddingToLayout.
        this.paddingLayout = paddingLayout;
        showRect.left = locationRect.left + paddingLayout;
        showRect.right = locationRect.right - paddingLayout;
        showRect.top = locationRect.top + paddingLayout;
        showRect.bottom = locationRect.bottom - paddingLayout;
        applyPaddingToLayout((int) paddingLayout);
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    private boolean mirrorV;
    private boolean mirrorH;

    //坐标是否落在图片的形状内
    public boolean containsPoint(float x, float y) {
        boolean contains;
        if (getLayoutDraw() instanceof ContainsLayoutDraw) {
            ContainsLayoutDraw containsDraw = (ContainsLayoutDraw) getLayoutDraw();
            contains = containsDraw.contains(x - locationRect.left, y - locationRect.top);
        } else {
            RectF rect = new RectF();
            copyLocationRect(rect);
            contains = rect.contains(x, y);
        }
        return contains;
    }

    /**
     * Makes a floating copy of the cell centred on coordinate, which is changed in place from cell
     * coordinates to parent coordinates. The copy keeps the bitmap's aspect ratio, with no side
     * above 600. Example: an 800 by 1200 bitmap rect gives 400 by 600; a 1500 by 300 rect gives
     * 600 by 120.
     */
    public ImageLayoutView buildLayoutItemAt(PointF coordinate) {
        ImageLayoutView imageLayoutView = new ImageLayoutView(getContext());
        RectF rect = new RectF();
        copyLocationRect(rect);
        if (getBitmapRect() == null)
            return imageLayoutView;
        float marginTop = getBitmapRect().bottom - getBitmapRect().top;
        float marginLeft = getBitmapRect().right - getBitmapRect().left;
        //宽高限制在600以内，保持比例
        float width = 600;
        if (marginTop > 600) {
            marginLeft = marginLeft * 600 / marginTop;
            marginTop = 600;
        }
        if (marginLeft > 600) {
            marginTop = marginTop * 600 / marginLeft;
        } else {
            width = marginLeft;
        }
        float height = marginTop;
        coordinate.x=coordinate.x+rect.left;
        coordinate.y=coordinate.y+rect.top;
        rect.set(coordinate.x-width/2,
                coordinate.y-height/2,
                coordinate.x+width/2,
                coordinate.y+height/2);
        imageLayoutView.layoutWidth = width;
        imageLayoutView.layoutHeight = height;
        imageLayoutView.setLocationRect(rect);                                   //图片摆放位置
        imageLayoutView.setName(getName());
        imageLayoutView.setImageBitmap(bitmap, getDisplayMatrix(), 1f, 4f);      //图片填充
        imageLayoutView.setImageLayout(this);
        imageLayoutView.setIsMaskColor(maskColorEnabled);
        imageLayoutView.setMaskColor(maskColor);
        imageLayoutView.setOriImageUri(oriImageUri);                             //相册原路径
        imageLayoutView.setImageSize(imageSize);                                 //相册的尺寸
        imageLayoutView.setGpuFilterType(gpuFilterType);
        imageLayoutView.setBitwithuri(bitwithuri);
        return imageLayoutView;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof LayoutListener)
            return this.name == ((LayoutListener) obj).getName();
        else
            return this == obj;
    }

    public boolean getMirrorV() {
        return mirrorV;
    }

    public boolean getMirrorH() {
        return mirrorH;
    }

    public void toggleMirrorV() {
        // Unlike flipVertical, this replaces the pixels with a mirrored copy of the bitmap and
        // marks the cell to be saved.
        mirrorV = !mirrorV;
        Logger.log("getImageViewMatrix()"+getImageViewMatrix());
        bitmap = BitmapRecycler.mirrorVertical(bitmap);
        setSave(true);
        invalidate();
    }

    public void toggleMirrorH() {
        mirrorH = !mirrorH;
        bitmap = BitmapRecycler.mirrorHorizontal(bitmap);
        setSave(true);
        invalidate();
    }
    /**
     * Makes a copy of the cell that covers exactly where the bitmap is shown, in parent
     * coordinates. Example: a locationRect left of 100 and a bitmap rect from 20 to 320 give a
     * copy from 120 to 420.
     */
    public ImageLayoutView buildLayoutItem() {
        ImageLayoutView imageLayoutView = new ImageLayoutView(getContext());
        RectF rect = new RectF();                                                //图片处在的容器位置
        copyLocationRect(rect);

        if (getBitmapRect() == null)
            return imageLayoutView;
        float marginTop = getBitmapRect().bottom - getBitmapRect().top;
        float marginLeft = getBitmapRect().right - getBitmapRect().left;

        rect.set(rect.left + getBitmapRect().left,
                rect.top + getBitmapRect().top,
                rect.left + getBitmapRect().left + marginLeft,
                rect.top + getBitmapRect().top + marginTop);  //重新设置

        imageLayoutView.layoutWidth = marginLeft;
        imageLayoutView.layoutHeight = marginTop;
        imageLayoutView.setLocationRect(rect);                                   //图片摆放位置
        imageLayoutView.setName(getName());
        imageLayoutView.setImageBitmap(bitmap, getDisplayMatrix(), 1.0f, 4.0f);  //图片填充
        imageLayoutView.setImageLayout(this);
        imageLayoutView.setIsMaskColor(maskColorEnabled);
        imageLayoutView.setMaskColor(maskColor);
        imageLayoutView.setOriImageUri(oriImageUri);                             //相册原路径
        imageLayoutView.setImageSize(imageSize);                                 //相册的尺寸
        imageLayoutView.setGpuFilterType(gpuFilterType);
        imageLayoutView.setBitwithuri(bitwithuri);
        // The copy receives initBitmap before this cell records its own current bitmap as
        // initBitmap below.
        imageLayoutView.setInitBitmap(this.initBitmap);
        if(this.getInitBitmap()==null&&this.getmBitmap()!=null)
        {
            this.setInitBitmap(this.getmBitmap());
        }
        return imageLayoutView;
    }

    public CollageItem getBitwithuri() {
        return bitwithuri;
    }

    /**
     * Item data shared with the copies made by buildLayoutItem and buildLayoutItemAt;
     * setImageBitmap passes each new bitmap to it.
     */
    private CollageItem bitwithuri;


    public void setBitwithuri(CollageItem bitwithuri) {
        this.bitwithuri = bitwithuri;
    }
    public void setIsAvoid(boolean isAvoid) {
        this.isAvoid= isAvoid;
    }

    private int degrees=0;

    public int getDegrees() {
        return degrees;
    }

    public void applyBitmap(Bitmap bitmap, Matrix matrix) {
        // freeMove cells allow a scale argument of 0.1 instead of 1.0, as in setImageBitmap.
        if (freeMove){
            setImageBitmap(bitmap, matrix, 0.1f, 4.0f);
        }else {
            setImageBitmap(bitmap, matrix, 1.0f, 4.0f);
        }
    }
    /**
     * Rotates the pixels by the item's rotate count modulo 360 around the bitmap centre, then
     * shows the result with an identity matrix. Example: 450 gives a 90-degree bitmap; Java's %
     * keeps the sign, so -90 stays -90. The bitmap must be non-null when a rotation applies.
     */
    public void applyRotatedBitmap(Bitmap bitmap, Matrix matrix) {
        if (bitwithuri!=null){
            if (bitwithuri.getRotateNum()%360!=0){
                int degress= bitwithuri.getRotateNum();//获取度数
                degress=degress%360;
                Matrix matrix2=new Matrix();
                matrix2.postRotate(degress,bitmap.getWidth() / 2,
                        bitmap.getHeight() / 2);
                bitmap=Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),bitmap.getHeight(),matrix2,true);
            }
        }

        applyBitmap(bitmap,new Matrix());
    }
    //水平翻转
    public void flipHorizontal() {
        // Flips through scaleImage instead of replacing the bitmap as toggleMirrorH does, then
        // zooms to the current scale again.
        scaleImage(-1.0f, 1.0f);
        zoomTo(getScale());
        invalidate();

    }

    //垂直翻转
    public void flipVertical() {
        scaleImage(1.0f, -1.0f);
        zoomTo(getScale());
        invalidate();
    }

    @Override
    public void linkListener(LayoutListener proxy) {
        if (layoutListener != null)
            layoutListener.linkListener(proxy);
    }

    @Override
    public void notifyLayoutAdded(LayoutListener layoutListener) {
        if (this.layoutListener != null)
            this.layoutListener.notifyLayoutAdded(layoutListener);
    }

    @Override
    public void notifyLayoutRemoved(LayoutListener layoutListener) {
        if (this.layoutListener != null)
            this.layoutListener.notifyLayoutRemoved(layoutListener);
    }

    @Override
    public void notifyLayoutSwapped(LayoutListener layoutListener) {
        if (this.layoutListener != null)
            this.layoutListener.notifyLayoutSwapped(layoutListener);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (AppUtils.isFirstLaunch) {
            canvas.scale(-1.0f, 1.0f, canvas.getWidth() / 2, canvas.getHeight() / 2);
        }
        if (layoutDraw != null) {
            try {
                layoutDraw.draw(canvas);
                //角度摆正时画出中心虚线
                if (showCenterLines && (getRotate() == 0.0f || getRotate() == 90.0f || getRotate() == 180.0f || getRotate() == 270.0f)
                        && AppUtils.freeTransformEnabled) {
                    Paint paint = new Paint();
                    // The line width is one density-independent pixel, rounded; density 3.0 gives
                    // 3 pixels, with dashes 10 on and 10 off.
                    paint.setStrokeWidth((int) (getResources().getDisplayMetrics().density * 1.0f + 0.5f));
                    paint.setColor(Color.parseColor("#f65469"));
                    paint.setPathEffect(new DashPathEffect(new float[]{10.0f, 10.0f}, 0.0f));
                    canvas.drawLine(0.0f, getHeight() / 2, getWidth(), getHeight() / 2, paint);
                    canvas.drawLine(getWidth() / 2, 0.0f, getWidth() / 2, getHeight(), paint);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            super.onDraw(canvas);
            Logger.log("isA " + isAvoid);
            if (isAvoid) {
                canvas.drawColor(Color.parseColor("#99000000"));
            }
            if (maskColorEnabled) {
                canvas.drawColor(maskColor);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean swapMode = CollageState.swapMode;
        boolean handled = false;
        // Swap mode swallows every event. Lifting over a different cell than the source ends it
        // and the awaited swap, and selectedListener must be set for that.
        if (swapMode) {
            if (event.getAction() == MotionEvent.ACTION_UP && CollageState.swapSourceIndex != imageLayoutIndex) {
                clearSelection();
                selectedListener.onDeselected(this);
                CollageState.swapMode = false;
                CollageState.changeImage = false;
            }
            return true;
        }
        int touchingIndex = CollageState.touchingIndex;
        // While another cell owns the current touch, returning false lets that cell receive the
        // event.
        if (touchingIndex != -1 && touchingIndex != imageLayoutIndex) {
            return false;
        }
        // Rotation gestures are read only when free transform is enabled; scaling is read on every
        // event that gets this far.
        if (AppUtils.freeTransformEnabled) {
            rotateDetector.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        if (layoutPuzzle.isTouchEnabled()) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Event coordinates are local to the view, so the cell's offset is added to match
                // what containsPoint expects. A false result on ACTION_DOWN means this view gets
                // no further events in that gesture.
                handled = containsPoint(event.getX() + locationRect.left, event.getY() + locationRect.top);
                if (handled) {
                    super.onTouchEvent(event);
                }
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                isMoving = true;
                Logger.log("\u624b\u6307\u79fb\u52a8");
                handled = containsPoint(event.getX() + locationRect.left, event.getY() + locationRect.top);
                if (handled) {
                    // A long press that is still moving inside the shape keeps the drag going;
                    // drag mode is switched off again after the base class handles the move.
                    if (GestureImageView.longPressed) {
                        if (point <= 1) {
                            if (layoutPuzzle != null) {
                                layoutPuzzle.setDragMode(true);
                                if (AppUtils.isFirstLaunch) {
                                    layoutPuzzle.dragLayout(this, new PointF(getWidth() - event.getX(), event.getY()));
                                } else {
                                    layoutPuzzle.dragLayout(this, new PointF(event.getX(), event.getY()));
                                }
                            }
                        } else {
                            point = 0;
                        }
                    }
                    super.onTouchEvent(event);
                    if (layoutPuzzle != null) {
                        layoutPuzzle.setDragMode(false);
                    }
                } else if (GestureImageView.longPressed) {
                    if (point <= 1) {
                        if (layoutPuzzle != null) {
                            layoutPuzzle.setDragMode(true);
                            if (AppUtils.isFirstLaunch) {
                                layoutPuzzle.dragLayout(this, new PointF(getWidth() - event.getX(), event.getY()));
                            } else {
                                layoutPuzzle.dragLayout(this, new PointF(event.getX(), event.getY()));
                            }
                        }
                    } else {
                        point = 0;
                    }
                    return false;
                } else {
                    super.onTouchEvent(event);
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                if (layoutPuzzle != null) {
                    layoutPuzzle.setDragMode(false);
                }
                isMoving = false;
                Logger.log("\u624b\u6307\u677e\u5f00");
                // Lifting the finger clears the drag state shared in CollageState and frees
                // touchingIndex for any cell. Without free transform, the image is centred again.
                touchStartX = 0;
                touchStartY = 0;
                touchLastX = 0;
                touchLastY = 0;
                CollageState.dragPoint = null;
                CollageState.dragOffsetX = 0.0f;
                CollageState.dragOffsetY = 0.0f;
                showCenterLines = false;
                CollageState.touchingIndex = -1;
                invalidate();
                if (!AppUtils.freeTransformEnabled) {
                    center(true, true);
                }
                super.onTouchEvent(event);
            }
        }
        return handled;
    }


    /**
     * Receives selection on a tap and deselection when a swap ends over a different cell.
     */
    public interface SelectedLayoutListener {
        void onSelected(LayoutImageView selectedLayout);

        void onDeselected(LayoutImageView selectedLayout);
    }

    public void setSelectedLayoutListener(SelectedLayoutListener selectedListener) {
        this.selectedListener = selectedListener;
    }

    public void setImageLayoutIndex(int imageLayoutIndex) {
        Logger.log("\u5f53\u524d\u9009\u4e2d\u662f " + imageLayoutIndex);
        this.imageLayoutIndex = imageLayoutIndex;
    }

    public boolean isSave() {
        return save;
    }

    public void setSave(boolean save) {
        this.save = save;
    }

    /**
     * Writes the current bitmap as image_<index>.jpg under AppUtils.cachePath, but only when
     * AppUtils.appName equals fotoCollageAppName.
     */
    public void saveImage() {
        if(AppUtils.appName.equals(AppUtils.fotoCollageAppName)){
            BitmapCache.saveBitmap(AppUtils.cachePath+"/image_" + imageLayoutIndex + ".jpg", bitmap, Bitmap.CompressFormat.JPEG,
                    AppUtils.jpegQuality);
        }
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getImageSize() {
        return imageSize;
    }

    public void setImageSize(int imageSize) {
        this.imageSize = imageSize;
    }

    public Bitmap getmBitmap() {
        return bitmap;
    }

    public void setmBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public FilterType getGpuFilterType() {
        return gpuFilterType;
    }

    public void setGpuFilterType(FilterType gpuFilterType) {
        this.gpuFilterType = gpuFilterType;
    }

    public void setLayoutListener(LayoutListener layoutListener) {
        this.layoutListener = layoutListener;
    }

    public void setLayoutPuzzle(LayoutPuzzle layoutPuzzle) {
        this.layoutPuzzle = layoutPuzzle;
    }

    public LayoutPuzzle getLayoutPuzzle() {
        return layoutPuzzle;
    }

    /**
     * Static, so it is shared by all cells: set on any move event and cleared on lift.
     */
    public static boolean isMoving; //该图片是否正在移动
    /**
     * Static: true while a border, slider or bar drag is in progress; shaped cells then draw with a
     * plain clip path.
     */
    public static boolean dragging;

    private SelectedLayoutListener selectedListener;
    private LayoutListener layoutListener;
    private LayoutDraw layoutDraw;
    private String name = null;
    private int order = 0;
    private Bitmap bitmap;
    private LayoutPuzzle layoutPuzzle;


    public LayoutImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        CollageLayoutUtils.getScreenWidth(getContext());
        CollageLayoutUtils.getScreenHeight(getContext());
        initView();
    }

}
