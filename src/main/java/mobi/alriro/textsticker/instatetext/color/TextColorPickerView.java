/*
 * Toolbar that edits a TextFixedView's text color, gradient, transparency and shadow position. It
 * is built from an inflated layout holding a color gallery, a gradient gallery, an alpha seek bar
 * and six shadow buttons. Gallery and seek bar callbacks write straight into the text view and its
 * StaticTextLayout drawer, then invalidate it. setTextFixedView attaches the target and runs
 * syncWithTextDrawer, which reads the drawer's stored index, alpha and shadow back into the
 * widgets. colorIndex, textAlpha and selectedIndex are shared by these callbacks and the sync, and
 * skipCount decides which gradient callbacks are applied.
 */
package mobi.alriro.textsticker.instatetext.color;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.StaticTextLayout;

import generated.app.res.ColorRes;
import generated.app.res.DrawableRes;
import generated.app.res.IdRes;
import generated.app.res.LayoutRes;

import mobi.alriro.textsticker.instatetext.colorview.ColorGalleryView;
import mobi.alriro.textsticker.instatetext.colorview.ColorPalette;
import mobi.alriro.textsticker.instatetext.colorview.ColorSelectListener;
import mobi.alriro.textsticker.instatetext.edit.TextFixedView;
import mobi.alriro.textsticker.instatetext.textview.GradientGalleryView;
import mobi.alriro.textsticker.instatetext.utils.SelectorImageView;

/**
 *
 * 设置字体颜色和投影的工具栏
 */
public class TextColorPickerView extends RelativeLayout {
	private ColorGalleryView colorGallery;
	private GradientGalleryView gradientGallery;
	/**
	 * Read only once, when initView sets the title, so it has to hold the wanted text before the
	 * view is constructed.
	 */
	public static String label = "";
	/**
	 * Assigned only by setTextFixedView; the color, gradient, seek bar and shadow handlers all
	 * dereference it.
	 */
	private TextFixedView textView;
	private SeekBar alphaSeekBar;
	private View noneButton;
	private SelectorImageView noneView, centerView, rightView, rightBottomView, bottomView, leftBottomView;
	/**
	 * imageViews and positions are parallel arrays: button i corresponds to shadow position i, and
	 * the click handlers pass those same indices 0 to 5.
	 */
	private SelectorImageView[] imageViews;
	private StaticTextLayout.ShadowPosition[] positions;
	/**
	 * Index into imageViews of the shadow button currently marked selected; it changes only inside
	 * the delayed runnable in setimgshow.
	 */
	private int selectedIndex = 0;
	/**
	 * Created on the constructing thread, so the delayed shadow updates run on that thread's
	 * looper.
	 */
	private Handler handler = new Handler();
	/**
	 * Kept so that a newly chosen color or gradient is applied with the current transparency, 0 to
	 * 255.
	 */
	private int textAlpha = 255;
	/**
	 * Values below ColorPalette.colorCount are palette indices; gradient i is stored as
	 * ColorPalette.colorCount + i. The drawer's background color keeps the same encoding.
	 */
	private int colorIndex = 33;
	/**
	 * Gradient callbacks are ignored while this is 0; the first one only increments it, and every
	 * later one is applied.
	 */
	int skipCount = 0;

	public TextColorPickerView(Context context) {
		super(context);

		initView();
	}

	

	private void initView() {
		LayoutInflater inflater =  (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// attachToRoot true makes this RelativeLayout the parent of the inflated children, so the
		// findViewById calls below find them.
		inflater.inflate(LayoutRes.text_color_picker, TextColorPickerView.this, true);

		colorGallery = (ColorGalleryView) findViewById(IdRes.color_gallery);
		gradientGallery = (GradientGalleryView) findViewById(IdRes.gradient_gallery);
		noneButton = findViewById(IdRes.none_button);
		alphaSeekBar = (SeekBar) findViewById(IdRes.alpha_seek_bar);
        // 10 dp of horizontal padding converted with the screen density, e.g. 20 px at density 2.
        alphaSeekBar.setPadding((int)(10*AppUtils.density),0,(int)(10*AppUtils.density),0);

		TextView titleView = (TextView) findViewById(IdRes.title_text);
		titleView.setText(label);
		titleView.setTypeface(AppUtils.titleTypeface);
		findViewById(IdRes.none_button).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The static listener may be absent; the click then does nothing.
				if (SetColorView.chooseListener != null) {
					SetColorView.chooseListener.onChooseColor(2);
				}
			}
		});
		// The alpha seek bar listener is installed inside initColorGallery, so it already exists
		// when a later sync sets the progress.
		initGradientGallery();
		initColorGallery();
		// Shadow buttons come last; initImageViews marks imageViews[selectedIndex] selected, which
		// needs both arrays built.
		initImageViews();
	}

	private void syncWithTextDrawer() {
		// Without a drawer there is no stored state to read, so the widgets keep their current
		// values.
		if(textView.getTextDrawer()==null){
			return;
		}
		// The drawer's background color holds the colorIndex encoding, not an ARGB color; a
		// negative value matches neither branch and changes nothing.
		int tempcolorIndex = textView.getTextDrawer().getBackgroundColor();
		if (tempcolorIndex >= 0 && tempcolorIndex < ColorPalette.colorCount) {
			colorIndex = tempcolorIndex;
			gradientGallery.setPointTo(5);//取消渐变颜色选中
			colorGallery.setPointTo(colorIndex);
			gradientGallery.setPointerVisibility(View.INVISIBLE);
			colorGallery.setPointerVisibility(View.VISIBLE);
			textAlpha = textView.getTextDrawer().getTextAlpha();
			// The seek bar is inverted: alpha 255 shows progress 0 and alpha 200 shows 55. When
			// the progress actually changes, SeekBar calls the listener from initColorGallery,
			// which writes the same alpha back.
			alphaSeekBar.setProgress(255 - textAlpha);
			// Only the palette path restores the shadow; setpos selects the matching button after
			// the 100 ms delay in setimgshow.
			if (textView.getPaintShadowLayer() != null) {
				setpos(textView.getPaintShadowLayer());
			}
		} else if (tempcolorIndex >= ColorPalette.colorCount) {
			// The increment lets any following gradient callback pass the skipCount check in
			// initGradientGallery instead of being swallowed as the first one.
			skipCount++;//由于第一个gradientlisten的回调强行执行，所以跳过一次
			colorIndex = tempcolorIndex;
			colorGallery.setPointTo(33);//随便选则一个放在那儿
			// Undo the palette offset, e.g. stored ColorPalette.colorCount + 2 selects gradient 2.
			gradientGallery.setPointTo(colorIndex - ColorPalette.colorCount);
			textAlpha = textView.getTextDrawer().getTextAlpha();
			// The drawer's offset is passed to the gradient gallery as its status, restoring the
			// stored gradient state.
			int status=textView.getTextDrawer().getOffset();
			gradientGallery.setStatus(status);
			alphaSeekBar.setProgress(255 - textAlpha);
			colorGallery.setPointerVisibility(View.INVISIBLE);
			gradientGallery.setPointerVisibility(View.VISIBLE);
		}
	}


	/**
	 * 普通颜色回调
	 */
	private void initColorGallery() {
		colorGallery.setPointerColor(getResources().getColor(ColorRes.pointer_color));
		colorGallery.setItemSize(22, 34, 0, false);
		colorGallery.setListener(new ColorSelectListener() {
			@Override
			public void onGradientSelected(String[] colors, int startIndex_Gallery1, int endIndex_Gallery1) {

			}

			@Override
			public void onColorSelected(int color) {


				colorGallery.setPointerVisibility(View.VISIBLE);
				gradientGallery.setPointerVisibility(View.INVISIBLE);
				// The callback only carries a color, so the palette index is found by linear
				// search; the first matching index wins, and a color not in the palette only
				// switches the pointers.
				for (int i = 0; i < ColorPalette.colorCount; i++) {
					if (color == ColorPalette.getColor(i)) {
						colorGallery.setPointerVisibility(View.VISIBLE);
						textView.setTextColor(color);
						textView.setTextAlpha(textAlpha);
						StaticTextLayout drawer = textView.getTextDrawer();
						if (drawer != null) {
							// Stores the palette index, not the color, so syncWithTextDrawer can
							// reselect this cell later.
							drawer.setBackgroundColor(i);
						}
						textView.invalidate();
						colorIndex = i;
						break;
					}
				}
			}

		});
		alphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Progress p becomes alpha 255 - p, e.g. 0 is opaque and 255 fully transparent;
				// textAlpha is updated so later color picks reuse it.
				textView.setTextAlpha(255 - progress);
				textAlpha = 255 - progress;
				textView.invalidate();
			}
		});
	}

	private void initGradientGallery() {
		gradientGallery.setPointerColor(getResources().getColor(ColorRes.pointer_color));
		// Weight 16 inside the LinearLayout parent sets the gradient gallery's share of the row.
		LinearLayout.LayoutParams glp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 16f);
		gradientGallery.setLayoutParams(glp);
		gradientGallery.applyLayout(34, 34, 0, false);
		gradientGallery.setListener(new ColorSelectListener() {

			@Override
			public void onGradientSelected(String[] colors, int startIndex_Gallery1, int endIndex_Gallery1) {
				// The first callback is skipped and only counted; text changes from the second one
				// on, or from the first if syncWithTextDrawer already incremented skipCount.
				if (skipCount>=1) {
					// Gradient i is stored past the palette range, e.g. endIndex 3 becomes
					// ColorPalette.colorCount + 3, the value syncWithTextDrawer decodes.
					colorIndex = endIndex_Gallery1 + ColorPalette.colorCount;
					colorGallery.setPointerVisibility(View.INVISIBLE);
					gradientGallery.setPointerVisibility(View.VISIBLE);
					gradientGallery.rotate(endIndex_Gallery1, startIndex_Gallery1);
					textView.setTextGradient(colors, startIndex_Gallery1);
					textView.setTextAlpha(textAlpha);
					StaticTextLayout drawer = textView.getTextDrawer();
					if (drawer != null) {
						drawer.setBackgroundColor(colorIndex);
					}
					textView.invalidate();
				} else {
					skipCount++;
				}
			}

			@Override
			public void onColorSelected(int color) {

			}

		});
	}

	private void initImageViews() {
		noneView = (SelectorImageView) findViewById(IdRes.shadow_none);
		centerView = (SelectorImageView) findViewById(IdRes.shadow_center);
		rightView = (SelectorImageView) findViewById(IdRes.shadow_right);
		rightBottomView = (SelectorImageView) findViewById(IdRes.shadow_right_bottom);
		bottomView = (SelectorImageView) findViewById(IdRes.shadow_bottom);
		leftBottomView = (SelectorImageView) findViewById(IdRes.shadow_left_bottom);
		imageViews = new SelectorImageView[] { noneView, centerView, rightView, rightBottomView, bottomView, leftBottomView };
		positions = new StaticTextLayout.ShadowPosition[] { StaticTextLayout.ShadowPosition.NONE, StaticTextLayout.ShadowPosition.CENTER, StaticTextLayout.ShadowPosition.RIGHT, StaticTextLayout.ShadowPosition.RIGHT_BOTTOM, StaticTextLayout.ShadowPosition.BOTTOM, StaticTextLayout.ShadowPosition.LEFT_BOTTOM };

		noneView.setImgID(DrawableRes.shadow_none);
		noneView.setImgPressedID(DrawableRes.shadow_none_pressed);

		centerView.setImgID(DrawableRes.shadow_center);
		centerView.setImgPressedID(DrawableRes.shadow_center_pressed);

		rightView.setImgID(DrawableRes.shadow_right);
		rightView.setImgPressedID(DrawableRes.shadow_right_pressed);

		rightBottomView.setImgID(DrawableRes.shadow_right_bottom);
		rightBottomView.setImgPressedID(DrawableRes.shadow_right_bottom_pressed);

		bottomView.setImgID(DrawableRes.shadow_bottom);
		bottomView.setImgPressedID(DrawableRes.shadow_bottom_pressed);

		leftBottomView.setImgID(DrawableRes.shadow_left_bottom);
		leftBottomView.setImgPressedID(DrawableRes.shadow_left_bottom_pressed);

		noneView.initImageViewSrc();
		centerView.initImageViewSrc();
		rightView.initImageViewSrc();
		rightBottomView.initImageViewSrc();
		bottomView.initImageViewSrc();
		leftBottomView.initImageViewSrc();
		// Highlights the default button, index 0, whose position is NONE, before any click.
		imageViews[selectedIndex].setSelected(true);

		noneView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setimgshow(0);
			}
		});

		centerView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setimgshow(1);
			}
		});

		rightView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setimgshow(2);
			}
		});

		rightBottomView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setimgshow(3);
			}
		});

		bottomView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				setimgshow(4);

			}
		});

		leftBottomView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setimgshow(5);
			}
		});
	}

	private void setimgshow(final int index) {
		// Clicking the already selected button only re-marks it selected after the delay and
		// leaves the shadow untouched.
		if (index == selectedIndex) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					imageViews[index].setSelected(true);
				}
			}, 100);

		} else {
			// The swap and the shadow change run 100 ms later. selectedIndex is updated only
			// inside the runnable, so two clicks within that window both compare against the old
			// index.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					imageViews[selectedIndex].setSelected(false);
					imageViews[index].setSelected(true);
					textView.setPaintShadowLayer(positions[index]);
					selectedIndex = index;
				}
			}, 100);
		}
	}

	public void setTextFixedView(TextFixedView textView) {
		this.textView = textView;
		// Syncing on every attach makes the toolbar show the stored state of the newly given view
		// whenever it has a drawer.
		syncWithTextDrawer();
	}

	/**
	 * Selects the button whose entry in positions equals pos; a position not in the array selects
	 * nothing.
	 */
	public void setpos(StaticTextLayout.ShadowPosition pos) {
		for (int i = 0; i < positions.length; i++) {
			if (positions[i] == pos) {
				setimgshow(i);
			}
		}
	}
}
