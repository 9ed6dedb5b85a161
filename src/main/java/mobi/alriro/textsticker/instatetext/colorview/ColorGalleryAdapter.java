/*
 * Adapter that gives the color gallery one solid-color image view per palette entry, in palette
 * order, with a fixed pixel width set through setItemSize.
 */
package mobi.alriro.textsticker.instatetext.colorview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.view.image.CustomImageView;

public class ColorGalleryAdapter extends BaseAdapter {
	private Context context;

	public ColorGalleryAdapter(Context context) {
		this.context = context;
	}

	private int itemWidth = 0;

	public void setItemSize(int width, int height) {
		// Width is given in dp and rounded up to whole pixels, e.g. 22 dp at density 1.5 gives 33
		// px; it stays 0 until this is called.
		itemWidth = (int) Math.ceil(AppUtils.density * width);
		Math.ceil(AppUtils.density * height);
	}

	@Override
	public int getCount() {
		return ColorPalette.colorCount;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		if (convertView == null) {
			imageView = new CustomImageView(context);
			// Layout params are set only on new views; recycled views keep the width they were
			// created with.
			imageView.setLayoutParams(new Gallery.LayoutParams(itemWidth, Gallery.LayoutParams.MATCH_PARENT));
		} else {
			imageView = (CustomImageView) convertView;
		}
		imageView.setBackgroundColor(ColorPalette.getColor(position));
		return imageView;
	}

}
