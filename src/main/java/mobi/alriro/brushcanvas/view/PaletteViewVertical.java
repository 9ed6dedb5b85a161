/*
 * A vertical HSV color picker: a saturation/value panel on the left and a narrow hue bar on the
 * right, with the current color kept as the floats hue, saturation and value. onSizeChanged lays
 * out bounds, hueRect and satValRect. onDraw, the touch handlers and the coordinate conversions
 * all read those rects, so the rects must exist before any drawing or touch input. Touch and
 * trackball input is mapped to HSV through yToHue and xyToSatVal, reported as a packed color to
 * OnColorChangedListener, and then redrawn. setColor works the other way, splitting a color into
 * HSV without notifying the listener.
 */
package mobi.alriro.brushcanvas.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import midatix.github.com.base_libs.Utils.AppUtils;

public class PaletteViewVertical extends View {

	private Paint satPaint;
	private Paint valuePaint;
	private Paint huePaint;
	private Paint thumbPaint;
	private Paint thumbFillPaint;
	private Shader valueShader;
	private Shader saturationShader;
	private RectF hueDrawRect;
	private Shader hueShader;
	/**
	 * These sizes are in dp, and init multiplies them by density once.
	 */
	private float hueSliderWidth = 48;
	/**
	 * Horizontal inset on each side of hueRect for the painted bar. With the defaults the touch
	 * area is 48dp wide but the painted bar is only 8dp.
	 */
	private float hueBarInset = 20f;
	private float gapWidth = 0;
	private float satThumbRadius = 4;
	private float hueThumbRadius = 5;
	private float cornerRadius = 8;

	private RectF satValRect;
	private RectF hueRect;
	private RectF bounds;
	private OnColorChangedListener listener;
	private float density = 1.0f;
	/**
	 * Initial state is hue 360 (the top of the bar), with saturation and value 0, so getColor
	 * starts as black.
	 */
	private float hue = 360f;
	private float saturation = 0f;
	private float value = 0f;
	private float drawingOffset;
	private int sliderTrackerColor = 0xFFFFFFFF;
	private int borderColor = 0xFF6E6E6E;
	/**
	 * Records which control the last touch hit: 0 for the saturation/value panel, 1 for the hue
	 * bar. Trackball events reuse this value.
	 */
	private int touchRegion = 0;
	/**
	 * The ACTION_DOWN point that began the current gesture, or null when no gesture is active.
	 */
	private Point touchPoint = null;

	public static interface OnColorChangedListener {
		void onColorChanged(int color);
	}

	public int getBorderColor() {
		return borderColor;
	}

	public PaletteViewVertical(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public PaletteViewVertical(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Builds 361 colors running from hue 360 down to 0 at full saturation and value. Index 0 is
	 * therefore hue 360, so the gradient puts high hues at the top, matching yToHue.
	 */
	private int[] buildHueColors() {
		int[] hue = new int[361];
		int count = 0;
		for (int i = hue.length - 1; i >= 0; i--, count++) {
			hue[count] = Color.HSVToColor(new float[] { i, 1f, 1f });
		}
		return hue;
	}

	private int getWantedWidth() {
		// Preferred width is 100dp for the panel plus the hue slider, the gap and the thumb
		// radius, all already scaled. At density 2 that is 200 + 96 + 0 + 8 = 304 px.
		return (int) (100 * density + hueSliderWidth + gapWidth + satThumbRadius);
	}

	private int getWantedHeight() {
		return (int) (100 * density);
	}

	/**
	 * Left margin that keeps the panel thumb inside the view: the larger thumb radius times 1.5,
	 * which is 7.5dp with the defaults. The density term is multiplied by 0, so it never wins.
	 */
	private float calculateDrawingOffset() {
		return Math.max(Math.max(satThumbRadius, hueThumbRadius), density
				* 0)
				* 1.5f;
	}

	private void init() {
		density = AppUtils.density;

		satThumbRadius *= density;
		hueSliderWidth *= density;
		hueThumbRadius *= density;
		cornerRadius *= density;
		gapWidth *= density;
		hueBarInset *= density;
		drawingOffset = calculateDrawingOffset();

		initPaints();

		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	private void initPaints() {
		satPaint = new Paint();
		satPaint.setAntiAlias(true);

		valuePaint = new Paint();
		valuePaint.setAntiAlias(true);

		huePaint = new Paint();
		huePaint.setAntiAlias(true);

		new Paint();
		thumbPaint = new Paint();
		thumbPaint.setStyle(Paint.Style.FILL);
		thumbPaint.setStrokeWidth(5f * density);
		thumbPaint.setAntiAlias(true);
		thumbPaint.setColor(0xFFFFFFFF);

		thumbFillPaint = new Paint();
		thumbFillPaint.setStyle(Paint.Style.FILL);
		thumbFillPaint.setAntiAlias(true);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(
				resolveSize(getWantedWidth(), widthMeasureSpec),
				resolveSize(getWantedHeight(), heightMeasureSpec));
	}

	private void drawSatValPanel(Canvas canvas) {
		// Edges are truncated to whole pixels before drawing.
		RectF rect = new RectF((int) satValRect.left, (int) satValRect.top, (int) satValRect.right, (int) satValRect.bottom);

		// rebuilt on every draw so it follows the current hue
		saturationShader = new LinearGradient(rect.left, rect.top, rect.right, rect.top, 0xffffffff, Color.HSVToColor(new float[] { hue, 1f, 1f }),
				Shader.TileMode.CLAMP);
		satPaint.setShader(saturationShader);
		canvas.drawRoundRect(rect, cornerRadius, cornerRadius, satPaint);

		// The value overlay runs from transparent at the top to black at the bottom and does not
		// depend on hue, so it is built on the first draw and reused.
		if (valueShader == null) {
			valueShader = new LinearGradient(rect.left, rect.top, rect.left, rect.bottom, 0x00000000, 0xff000000, Shader.TileMode.CLAMP);
			valuePaint.setShader(valueShader);
		}

		canvas.drawRoundRect(rect, cornerRadius, cornerRadius, valuePaint);

		// The thumb is a white disc of radius 6dp with the current color drawn on top at
		// satThumbRadius.
		Point p = satValToPoint(saturation, value);

		canvas.drawCircle(p.x, p.y, 6f * density, thumbPaint);
		thumbFillPaint.setColor(Color.HSVToColor(new float[] { hue, saturation, value }));
		canvas.drawCircle(p.x, p.y, satThumbRadius, thumbFillPaint);
	}

	private void drawHueSlider(Canvas canvas) {
		RectF rect = hueDrawRect;
		// The hue gradient is also built only once, from hueDrawRect, on the first draw.
		if (hueShader == null) {
			hueShader = new LinearGradient(rect.left, rect.top, rect.left, rect.bottom, buildHueColors(), null, Shader.TileMode.CLAMP);
			huePaint.setShader(hueShader);
		}

		canvas.drawRoundRect(rect, cornerRadius, cornerRadius, huePaint);

		Point pos = hueToPoint(hue);
		int color = Color.HSVToColor(new float[] { hue, 1f, 1f });//获取颜色， 用所选hue的颜色做颜色选择按钮的填充颜色

		canvas.drawCircle(pos.x, pos.y, 9f * density, thumbPaint);//颜色选择按钮的白色外边框
		thumbFillPaint.setColor(color);
		canvas.drawCircle(pos.x, pos.y, hueThumbRadius, thumbFillPaint);//颜色选择按钮的填充颜色
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		bounds = new RectF();
		// The top and bottom each leave 9dp, the radius of the hue thumb's white ring, so a thumb
		// at either end of the bar is not clipped. The left edge leaves drawingOffset for the
		// panel thumb.
		bounds.left = drawingOffset + getPaddingLeft();
		bounds.right = w - getPaddingRight();
		bounds.top = 9f * density + getPaddingTop();
		bounds.bottom = h - 9f * density - getPaddingBottom();
		// hueRect must be laid out first because layoutSatValRect subtracts its width.
		layoutHueRect();//元素布局
		layoutSatValRect();
	}

	@Override
	protected void onDraw(Canvas canvas) {//画面填充
		// Drawing is skipped when padding leaves no room.
		if ((bounds.width() <= 0) || (bounds.height() <= 0)) {
			return;
		}
		drawSatValPanel(canvas);
		drawHueSlider(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean update = false;

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The down point decides the region for the whole gesture. A drag that leaves the
			// panel or the bar keeps moving the same control, with its value clamped.
			touchPoint = new Point((int) event.getX(), (int) event.getY());
			update = handleTouch(event);
			break;

		case MotionEvent.ACTION_MOVE:
			update = handleTouch(event);
			break;

		case MotionEvent.ACTION_UP:
			// touchPoint is cleared before handleTouch runs, so handleTouch returns false on
			// release. The last MOVE therefore sets the final value, and the UP event goes to
			// super.
			touchPoint = null;
			update = handleTouch(event);
			break;
		}

		if (update) {
			if (listener != null) {
				listener.onColorChanged(
						Color.HSVToColor(new float[] { hue, saturation, value })
						);
			}

			invalidate();
			return true;
		}

		// Touches outside both controls, and other actions, fall through to the default View
		// handling.
		return super.onTouchEvent(event);
	}

	private boolean handleTouch(MotionEvent event) {
		if (touchPoint == null) {
			return false;
		}
		// With gapWidth 0 the two rects share an edge, and testing the hue bar first gives that
		// edge to the bar.
		if (hueRect.contains(touchPoint.x, touchPoint.y)) {
			touchRegion = 1;
			hue = yToHue(event.getY());
			return true;
		} else if (satValRect.contains(touchPoint.x, touchPoint.y)) {
			touchRegion = 0;
			float[] result = xyToSatVal(event.getX(), event.getY());//转换成饱和度和亮度
			saturation = result[0];//饱和度最小为0，最大为1
			value = result[1];//亮度最小为0，最大为1
			return true;
		}

		return false;
	}

	@Override
	public boolean onTrackballEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		boolean update = false;
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// Trackball motion nudges whichever control was last touched, and results are clamped
			// to their ranges. In the panel, 50 units of x cover the whole saturation range and y
			// moves value the opposite way. On the hue bar, each unit of y changes hue by 10
			// degrees.
			switch (touchRegion) {
			case 0: {
				float sat = saturation + x / 50;
				float val = value - y / 50;

				if (sat < 0) {
					sat = 0;
				} else if (sat > 1) {
					sat = 1;
				}

				if (val < 0) {
					val = 0;
				} else if (val > 1) {
					val = 1;
				}

				saturation = sat;
				value = val;
				update = true;
				break;
			}

			case 1: {
				float hue = this.hue - y * 10;
				if (hue < 0) {
					hue = 0;
				} else if (hue > 360) {
					hue = 360;
				}

				this.hue = hue;
				update = true;
				break;
			}
			}
		}

		if (update) {
			if (listener != null) {
				listener.onColorChanged(
						Color.HSVToColor(new float[] { hue, saturation, value })
				);
			}
			invalidate();
			return true;
		}

		return super.onTrackballEvent(event);
	}

	/**
	 * Converts y to a hue, clamped to hueRect, with the top giving 360 and the bottom giving 0.
	 * For a bar 200 px tall, y at top + 50 gives 360 - 50 * 360 / 200 = 270.
	 */
	private float yToHue(float y) {
		RectF hRect = hueRect;
		final float hueHeight = hRect.height();

		float result = y;
		if (y < hRect.top) {
			result = 0;
		} else if (y > hRect.bottom) {
			result = hueHeight;
		} else {
			result = y - hRect.top;
		}

		result = 360 - result * 360 / hueHeight;

		return result;
	}

	/**
	 * Converts a point to saturation (0 at the left, 1 at the right) and value (1 at the top, 0 at
	 * the bottom), clamping points outside satValRect to its edges. For a 100 x 100 panel, a point
	 * 25 px right of the left edge and 40 px below the top gives saturation 0.25 and value 0.6.
	 */
	private float[] xyToSatVal(float x, float y) {
		RectF rect = satValRect;
		float[] result = new float[2];

		float width = rect.width();
		float height = rect.height();

		if (x < rect.left) {
			x = 0;
		} else if (x > rect.right) {
			x = width;
		} else {
			x = x - rect.left;
		}

		if (y < rect.top) {
			y = 0;
		} else if (y > rect.bottom) {
			y = height;
		} else {
			y = y - rect.top;
		}

		result[0] = 1.f / width * x;
		result[1] = 1.f - 1.f / height * y;

		return result;
	}

	private void layoutHueRect() {
		RectF rect = bounds;

		// The hue touch area is the rightmost hueSliderWidth of bounds at full height. hueDrawRect
		// is the narrower strip that is actually painted.
		float dRight = rect.right - 0;
		float dHue = dRight - hueSliderWidth - 0;
		float dTop = rect.top + 0;
		float dBottom = rect.bottom - 0;

		hueRect = new RectF(dHue, dTop, dRight, dBottom);

		hueDrawRect = new RectF(dHue + hueBarInset, dTop, dRight - hueBarInset, dBottom);
	}

	private void layoutSatValRect() {
		RectF rect = bounds;
		float left = rect.left + 0;
		float top = rect.top + 0;
		float bottom = rect.bottom - 0;
		// The panel takes what is left of bounds after the hue bar and the gap, so its right edge
		// equals hueRect.left minus gapWidth.
		float right = rect.right - 0 - hueRect.width() - gapWidth;

		satValRect = new RectF(left, top, right, bottom);
	}

	/**
	 * Inverse of xyToSatVal, truncated to whole pixels.
	 */
	private Point satValToPoint(float sat, float val) {
		RectF rect = satValRect;
		final float height = rect.height();
		final float width = rect.width();

		Point p = new Point();

		p.x = (int) (sat * width + rect.left);
		p.y = (int) ((1f - val) * height + rect.top);

		return p;
	}

	private Point hueToPoint(float hue) {
		RectF rect = hueRect;
		final float height = rect.height();

		Point p = new Point();

		// Inverse of yToHue: hue 270 on a 200 px bar gives y = 200 - 150 = 50 below the top. The x
		// coordinate is the bar's centre line.
		p.y = (int) (height - (hue * height / 360) + rect.top);
		p.x = (int) (rect.left + rect.width() / 2);

		return p;
	}

	public void setOnColorChangedListener(OnColorChangedListener listener) {
		this.listener = listener;
	}

	public int getColor() {
		return Color.HSVToColor(new float[] { hue, saturation, value });
	}

	public void setColor(int color) {
		setColorInternal(color, false);
	}

	/**
	 * Color.colorToHSV drops any alpha in color. The listener is told only when changeListener is
	 * true, and setColor passes false so a change made from code does not echo back.
	 */
	public void setColorInternal(int color, boolean changeListener) {
		float[] hsv = new float[3];
		Color.colorToHSV(color, hsv);

		hue = hsv[0];
		saturation = hsv[1];
		value = hsv[2];

		if (changeListener && listener != null) {
			listener.onColorChanged(
					Color.HSVToColor(new float[] { hue, saturation, value })
					);
		}

		invalidate();
	}

	/**
	 * Stores the color and requests a redraw.
	 */
	public void setBorderColor(int color) {
		borderColor = color;
		invalidate();
	}

	public float getDrawingOffset() {
		return drawingOffset;
	}

	public int getSliderTrackerColor() {
		return sliderTrackerColor;
	}
}
