/*
 * Horizontal palette strip: a Gallery backed by ColorGalleryAdapter, with a GalleryPointerView
 * overlay marking the chosen cell. Each selection the Gallery reports is turned into a palette
 * color and passed to whichever ColorSelectListener and ColorItemListener are registered.
 */
package mobi.alriro.textsticker.instatetext.colorview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Gallery;

import midatix.github.com.base_libs.Utils.display.DisplayUtils;

import generated.app.res.IdRes;
import generated.app.res.LayoutRes;

public class ColorGalleryView extends FrameLayout {
	private Gallery gallery;
	private ColorGalleryAdapter adapter;
	private GalleryPointerView pointerView;
	private ColorSelectListener colorListener;
	private ColorItemListener itemListener;
	private Context context;
	public ColorGalleryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(LayoutRes.color_gallery_view, this, true);

		setupGallery();
	}

	private void setupGallery() {
		adapter = new ColorGalleryAdapter(context);
		gallery = (Gallery) findViewById(IdRes.gallery);
		gallery.setAdapter(adapter);
		gallery.setUnselectedAlpha(1.1f);
		// Starts on the middle palette cell; integer division rounds down for an odd count.
		gallery.setSelection(ColorPalette.colorCount / 2);
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Both listener types are optional and independent; when both are set, the
				// ColorSelectListener is called first.
				if (colorListener != null) {
					colorListener.onColorSelected(ColorPalette.getColor(position));
				}

				if (itemListener != null) {
					itemListener.onColorChanged(ColorPalette.getColor(position), ColorGalleryView.this);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}

		});

		pointerView = (GalleryPointerView) findViewById(IdRes.gallery_pointer);
	}

	/**
	 * width and height are in dp, and the gallery spacing comes from the paddingTop argument. With
	 * pointToBottom true the gallery is pinned to the bottom at the item height; otherwise the
	 * pointer switches to its full-height frame.
	 */
	public void setItemSize(int width, int height, int paddingTop, boolean pointToBottom) {
		pointerView.setPointerSize(width, height);
		if (pointToBottom) {
			gallery.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, (int) (DisplayUtils.dp2px(context, height)), Gravity.BOTTOM));
		}
		gallery.setSpacing( DisplayUtils.dp2px(context, paddingTop));

		adapter.setItemSize(width, height);
		if (!pointToBottom) {
			pointerView.setPointToBottom(false);
		}
	}

	public void setListener(ColorSelectListener colorListener) {
		this.colorListener = colorListener;
	}

	/**
	 * pos is a palette index, the same index the selection listener turns into a color.
	 */
	public void setPointTo(int pos) {
		gallery.setSelection(pos);
	}

	public void setPointerColor(int color) {
		pointerView.setTriangleColor(color);
	}

	public void setPointerVisibility(int visible) {
		pointerView.setVisibility(visible);
	}

	/**
	 * Overload picked by argument type; the two listener slots are set separately, and neither
	 * replaces the other.
	 */
	public void setListener(ColorItemListener listener) {
		itemListener = listener;
	}
}
