/*
 * Records finger strokes made with the selected brush type into an offscreen bitmap sized from the
 * view's layout params. The stroke being drawn is kept in currentBrush, painted live over that
 * bitmap, and burned into it on release. Undo and redo move strokes between two lists, then
 * repaint the bitmap from scratch: a blank bitmap, the old sticker, then every remaining stroke in
 * order. The kind of stroke is chosen from the selected BrushHost's type, and pro usage is
 * reported to the BrushListener. A listener must be set before touching, undo or redo, since those
 * call it directly. updatePixelation must run before strokes can be kept, because that is where
 * the bitmap is made.
 */
package mobi.alriro.brushcanvas.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import midatix.github.com.base_libs.Utils.AppUtils;

import midatix.github.com.base_libs.sticker.OldSticker;

import photo.edit.brush.Drawables;
import brush.path.BrushBase;
import brush.path.BrushHost;
import brush.path.BrushStroke;
import brush.path.BrushView;
import photo.edit.brush.path.EmptyBrush;
import photo.edit.brush.path.FullWidthBrush;
import photo.edit.brush.path.FullWidthHost;
import brush.path.Pager;
import photo.edit.brush.path.PagerHost;
import photo.edit.brush.path.PatternBrush;
import photo.edit.brush.path.PatternHost;
import photo.edit.brush.path.PixelBrush;
import photo.edit.brush.path.PixelHost;
import photo.edit.brush.path.PreparedBrush;
import photo.edit.brush.path.PreparedHost;
import photo.edit.brush.path.ProBrush;
import photo.edit.brush.path.ProHost;
import photo.edit.brush.path.SimpleBrush;
import photo.edit.brush.path.SimpleHost;

import app.billing.SubscriptionManager;

import midatix.github.com.base_libs.Utils.Logger;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.module_gpuimage.lib.filter.gpu.core.GPUImage;
import mobi.alriro.module_gpuimage.lib.filter.gpu.normal.GPUImagePixelationFilter;

/**
 * 效果笔View
 */
public class DissolveBrushView extends View {

	/**
	 * Non-null only while a finger is down; it is set on press and cleared on release.
	 */
	private BrushBase currentBrush;
	/**
	 * Committed strokes in drawing order; undo pops from the end.
	 */
	public List<BrushBase> brushes;
	/**
	 * Undone strokes, most recent last; they are cleared whenever a new stroke is committed.
	 */
	public List<BrushBase> redoBrushes;

	public float touchX;
	public float touchY;
	/** Position of this view in its parent: where the drawing lies over the picture. */
	public float offsetX;
	public float offsetY;

	private Paint paint = new Paint();
	/**
	 * A pixelated copy of the shared thumbnail, made once and used only by PixelBrush strokes.
	 */
	private Bitmap pixelBitmap;

	/**
	 * Stamped onto each stroke when it is committed on release.
	 */
	private boolean proStatus;
	private boolean firstLayout=true;


	/**
	 * Converted to a fraction of the view width for most brushes; 30 on a 600 px wide view gives
	 * 0.05.
	 */
	private float brushSize;

	private BrushHost selectRes;

	public interface BrushListener{
		void onProChanged(boolean isPro);
		void onTouchDown();
		void onTouchUp();
		void onCancel();
	}

	private BrushListener clickListener;
	/** 装饰绘制出的图层 宽高为画布实际的大小 */
	public Bitmap brushBitmap = null;

	private Bitmap patternBitmap;
	/**
	 * Carried from the last pattern stroke into the next one, so consecutive pattern strokes
	 * continue from the same index.
	 */
	private int patternIndex;

	public DissolveBrushView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setAntiAlias(true);

		if (brushes == null) {
			brushes = new ArrayList<>();
		}

		if (redoBrushes == null) {
			redoBrushes = new ArrayList<>();
		}

		useSoftwareLayer(this);
	}



	/**
	 * Stays -1 until createBitmap reads the layout params; reallocBitmap checks it to decide
	 * whether it can reuse the known size.
	 */
	private int canvasWidth = -1;
	private int canvasHeight = -1;
	private OldSticker oldBrushSticker;
	private int bottomEmployHeight;

	/**
	 * A zero width or height falls back to 360 or 600. The bitmap tries ARGB_8888 and retries with
	 * ARGB_4444 on OutOfMemoryError. Any old sticker is drawn first as the base layer.
	 */
	private void createBitmap() {

		//设置画布的大小
		FrameLayout.LayoutParams layoutP = (FrameLayout.LayoutParams) getLayoutParams();
		if (brushBitmap != null) {
			brushBitmap = null;
		}
		if (null == layoutP) {
			return;
		}
		canvasWidth = layoutP.width;
		canvasHeight = layoutP.height;

		if (canvasWidth == 0) {
			canvasWidth = bitmapMaxWidth;
		}
		if (canvasHeight == 0) {
			canvasHeight = bitmapMaxHeight;
		}
		try {
			brushBitmap = Bitmap.createBitmap(canvasWidth,canvasHeight, Bitmap.Config.ARGB_8888);
		}catch (OutOfMemoryError e){
			e.printStackTrace();
			brushBitmap = Bitmap.createBitmap(canvasWidth,canvasHeight, Bitmap.Config.ARGB_4444);
		}
		if (oldBrushSticker != null) {
			Canvas canvas = new Canvas(brushBitmap);
			oldBrushSticker.draw(canvas);
		}
	}

	private final int bitmapMaxWidth = 360;
	private final int bitmapMaxHeight = 600;

	FrameLayout.LayoutParams layoutParams;
	private void fitLayout(int width, int height){
		int w = getWidth();
		int h = getHeight();

		//图片宽高比
		float bmprate = (float) width / height;
		// The arguments are the picture's size, not the view's; the view is resized to fit the
		// picture.
		layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
		if(null == layoutParams) return;

		//View 容器 减去底部工具栏容器的高度
		int surfaceHeight=getHeight()-bottomEmployHeight;
		//计算竖向位置
		int maskY = getHeight();
		// Landscape example: picture 800x400 with view 600x900 and bottom 100 gives ratio 2, maskY
		// 300 and surfaceHeight 800, so the top margin is 250 and the view becomes 600x300.
		if(width>=height){
			maskY=Math.round(getWidth()/bmprate);
		}

		if(surfaceHeight>maskY){
			layoutParams.topMargin=(surfaceHeight-maskY)/2;
		}else{
			layoutParams.gravity=Gravity.CENTER;
		}

		// Portrait example: picture 400x800 in a 600x900 view gives fitWidth 450, which fits, so
		// the view becomes 450x900. Since maskY (900) exceeds surfaceHeight, it is centered by
		// gravity.
		if(width<=height)	{
			int fitWidth=Math.round(h*bmprate);
			if(fitWidth>w){
				layoutParams.width=w;
				layoutParams.height=Math.round(w/bmprate);
			}else{
				layoutParams.width=fitWidth;
				layoutParams.height=h;
			}
		}else{
			layoutParams.height=maskY;
			layoutParams.width=w;
		}


		setLayoutParams(layoutParams);
	}

	/**
	 * Fits the layout only on the first call, but makes a fresh bitmap on every call, so strokes
	 * already drawn are lost and only the old sticker is redrawn.
	 */
	public void updatePixelation(int width, int height) {
		if(firstLayout){
			firstLayout=false;
			fitLayout(width,height);
		}
		createBitmap();
		//生成像素化的背景图
		if(pixelBitmap == null && AppUtils.thumbBitmap != null){
			GPUImage mergeImage = new GPUImage(getContext());
			// 25 steps give a pixel size of 0.04 for the filter.
			int stride = 25;
			float currInterval = 1.0f / stride;
			GPUImagePixelationFilter mergeFilter = new GPUImagePixelationFilter();
			mergeFilter.setPixel(currInterval);
			mergeFilter.setParam(1.0f, 0);
			mergeImage.setFilter(mergeFilter);


			pixelBitmap = mergeImage.getBitmapWithFilterApplied(AppUtils.thumbBitmap);
		}
		invalidate();
	}


	//用来判断某个笔刷是否需要pro

	public boolean getShowPro(){
			// Reports whether any committed stroke is marked pro.
			for (BrushBase brushPath : brushes) {
				if (brushPath.isPro()) {
					return true;
				}
			}
		return false;
	}


	/** 申请所需要的Bitmap */
	private void reallocBitmap() {
		// Gives undo and redo a blank bitmap of the same size to repaint into; the old strokes are
		// not erased, they are redrawn in full.
		if(canvasWidth != -1 && canvasHeight != -1){
            brushBitmap=null;
			brushBitmap = Bitmap.createBitmap(canvasWidth,canvasHeight, Bitmap.Config.ARGB_8888);
        }
		else{
			createBitmap();
		}

	}

	/** 恢复上一次撤销的笔刷 */
	public void redo() {
		// Moves the last undone stroke back and repaints everything. Does nothing when the redo
		// list is empty.
		if (redoBrushes.size() == 0) {
			return;
		}
		reallocBitmap();
		BrushBase brush = redoBrushes.remove(redoBrushes.size() - 1);
		brushes.add(brush);

		Canvas canvas = new Canvas(brushBitmap);
		if (oldBrushSticker != null) {
			oldBrushSticker.draw(canvas);
		}

		// The listener is first told false and then true once per pro stroke, so its last call
		// says whether any pro stroke remains.
		clickListener.onProChanged(false);
		for(BrushBase brush1:brushes) {
			if(brush1.isPro()){
				clickListener.onProChanged(true);
			}
			brush1.draw(canvas);
		}
		invalidate();
	}

	public boolean isRedoEmpty(){
		return redoBrushes == null || redoBrushes.size() == 0;
	}

	public void useSoftwareLayer(View thisView) {
		// Forces software drawing for this view on API 11 and later.
		if (Build.VERSION.SDK_INT >= 11) {
			thisView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
	}



	/**
	 * After this, isBrushEmpty and isRedoEmpty report true, because they treat null lists as
	 * empty.
	 */
	public void release(){
		brushes = null;
		redoBrushes = null;
		brushBitmap = null;
	}

	/** 复制笔刷图层 */
	public Bitmap copyBitmap(int w) {
		// Returns a mutable copy in the same config, or null before any bitmap exists.
		if (null == brushBitmap) {
			return null;
		}
		return brushBitmap.copy(brushBitmap.getConfig(), true);
	}

	public List<BrushBase> getBrush() {
		return brushes;
	}

	public Bitmap getBrushbit() {
		return brushBitmap;
	}
	public BrushHost getSelectRes() {
		return selectRes;
	}

	/** 是否没有可撤销的笔刷 */
	public boolean isBrushEmpty() {
		return brushes == null || brushes.size() == 0;
	}
	/** 撤回数据 */
	public void undo() {

		// Moves the last stroke to the redo list and repaints from scratch. Does nothing when
		// there are no strokes.
		if (brushes.size() == 0) {
			return;
		}
		reallocBitmap();
		BrushBase brush = brushes.remove(brushes.size() - 1);
		redoBrushes.add(brush);

		Canvas canvas = new Canvas(brushBitmap);
		if (oldBrushSticker != null) {
			oldBrushSticker.draw(canvas);
		}
		clickListener.onProChanged(false);

		for(BrushBase brush1:brushes ) {
			if(brush1.isPro()){
				clickListener.onProChanged(true);
			}
			brush1.draw(canvas);
		}
		invalidate();
	}

	public void resetProStatus() {
		proStatus = false;
	}

	/**
	 * createBrush reads the selection on the next press, so a change here affects the next stroke
	 * only. A null selection later yields an EmptyBrush.
	 */
	public void selectBrushRes(BrushHost indexBrush,int position) {
		if(indexBrush != null) {
			 indexBrush.setPosition(position);
		}
		this.selectRes = indexBrush;
		if(this.selectRes instanceof BrushView){
			((BrushView) this.selectRes).loadResources(getContext());
		}else if (this.selectRes instanceof PreparedHost){
			((PreparedHost) this.selectRes).prepare();
		}
	}

	/**
	 * Committed strokes come from the bitmap and the live stroke is drawn straight onto the view
	 * canvas above them. Nothing is drawn until a bitmap exists.
	 */
	@Override
	public void onDraw(Canvas canvas) {
		if (brushBitmap != null && !brushBitmap.isRecycled()) {
			canvas.drawBitmap(brushBitmap, 0, 0, paint);
			if (null != currentBrush) {
					currentBrush.draw(canvas);
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		offsetX = left;
		offsetY = top;
	}

	@Override
	protected void onSizeChanged(int w, int h,int oldw,int oldh){
		super.onSizeChanged(w,h,oldw,oldh);
	}
	/** 无论什么画笔，都可以通过MotionEvent定位 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A brush is made only when none is in progress, so a second press without a
				// release keeps extending the same one.
				if(currentBrush == null){
					currentBrush = createBrush(selectRes);
					//未购买时 检查所选笔刷是否需要pro
					if(!SubscriptionManager.hasAnyPurchase(this.getContext())){
						if(this.selectRes instanceof BrushView){
						if(((BrushView) this.selectRes).isPro()){
							clickListener.onProChanged(true);
						}
					}else if(this.selectRes instanceof ProHost){
							if(((ProHost) this.selectRes).isPro()){
								clickListener.onProChanged(true);
							}
						}
					}
						// Given as a fraction of the width (see brushSize).
						currentBrush.setSize((brushSize/getWidth()));
				}
				currentBrush.touchDown(x, y);

				// On press the listener's onTouchUp is invoked; its onTouchDown is invoked on
				// release below.
				clickListener.onTouchUp();

				invalidate();
				break;
			case MotionEvent.ACTION_MOVE:
				if (currentBrush != null) {
					if(currentBrush instanceof BrushStroke)
                    {
                        // BrushStroke grows by brushSize and redraws only when extend reports a
                        // change.
                        if(currentBrush.extend(x,y,brushSize)){
                            invalidate();
                        }
                    }else{
							currentBrush.touchMove(x, y);
							invalidate();
                    }
				}
				break;

			case MotionEvent.ACTION_UP:

				if (currentBrush != null) {
					Logger.log("pro:"+proStatus);
					// Stamps the pro flag before committing, so undo and redo can report it later.
					currentBrush.setPro(proStatus);
					addBrush(currentBrush);
				}
				if(currentBrush instanceof PatternBrush){
					patternIndex = ((PatternBrush) currentBrush).getPatternIndex();

				}
				currentBrush = null;
				invalidate();
				clickListener.onTouchDown();

				break;
			// Cancel leaves currentBrush in place, so the next press continues it.
			case MotionEvent.ACTION_CANCEL:
				if (clickListener != null) {
					clickListener.onCancel();
				}

				break;
		}
		return true;
	}

	private void addBrush(BrushBase brush){
		// Without a live bitmap the stroke is dropped and the redo list is kept.
		if (null != brushBitmap && !brushBitmap.isRecycled()) {

				brushes.add(brush);
				redoBrushes.clear();
				Canvas canvas = new Canvas(brushBitmap);
				// Turns on anti-aliasing and bitmap filtering for the permanent copy of the
				// stroke.
				canvas.setDrawFilter(
						new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
				brush.draw(canvas);
		}
	}

	/** 返回 笔刷 */
	private BrushBase createBrush(BrushHost selectRes) {
		// The type checks run in this order, so a host matching more than one type gets the first
		// match. The pattern bitmap is decoded once and reused. A pixel host with no pixelated
		// image gets an EmptyBrush.
		BrushBase res;
		if(selectRes instanceof SimpleHost){
			res = new SimpleBrush(selectRes);
		}else if(selectRes instanceof PagerHost){
			res = new Pager(selectRes);
		}else if(selectRes instanceof FullWidthHost){
			int w = getWidth();
			res = new FullWidthBrush(selectRes,w);
		}else if(selectRes instanceof BrushView){
			res = new BrushStroke(selectRes,brushSize);
		}else if(selectRes instanceof PreparedHost){
			res = new PreparedBrush(selectRes);
		}else if(selectRes instanceof ProHost){
			res = new ProBrush(selectRes);
		}else if(selectRes instanceof PatternHost){
			if(patternBitmap==null){
				patternBitmap = BitmapFactory.decodeResource(getContext().getResources(),Drawables.pattern);
			}
			res = new PatternBrush(selectRes,patternBitmap,patternIndex);

		}else
		if(selectRes instanceof PixelHost){
			//没有像素化的背景图时 不可刷
			if(pixelBitmap!=null) {
				res = new PixelBrush(selectRes, pixelBitmap);
			}else {
				res = new EmptyBrush();
			}
		}
		else{
			// With no selection (the eraser tab), the result is an EmptyBrush, which clears pixels.
			if(selectRes==null) {
				res = new EmptyBrush();
			}else {
				res = null;
			}
		}
		return res;
	}

	public void setBottomEmployHeight(int bottomEmployHeight) {
		this.bottomEmployHeight = bottomEmployHeight;
	}

	public void setBrushSize(float brushSize) {
		this.brushSize = brushSize;
	}

	public void setClickListener(BrushListener clickListener) {
		this.clickListener = clickListener;
	}

	public void setOldBurshSticker(OldSticker oldBrushSticker) {
		this.oldBrushSticker = oldBrushSticker;
	}

	public void setProStatus(boolean proStatus) {
		this.proStatus = proStatus;
	}

	public void setBrushPathList(List<BrushBase> list) {}
}
