/*
 * Feeds a grid of font labels from a list of FontItem, each drawn in its own typeface and coloured
 * by its selected flag. The count is one more than the list size, so the last cell is an invisible
 * filler, and a null list gives zero cells. A label's text is first chosen by comparing
 * AppUtils.appName with the app name constants. It is then replaced by the display name from
 * BaseCollageActivity.fontMaps when that name is non-empty and contains neither ".webp" nor
 * "font_".
 */
package mobi.alriro.textsticker.newText.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.collage.base.BaseCollageActivity;

import midatix.github.com.base_libs.Utils.AppUtils;

import java.util.List;

import mobi.alriro.textsticker.R;
import mobi.alriro.textsticker.newText.bean.FontItem;

public class FontGridAdapter extends BaseAdapter {
	private Context context;
	private List<FontItem> fonts;

	public FontGridAdapter(Context context, List<FontItem> fonts) {
		this.context = context;
		this.fonts = fonts;
	}

	@Override
	public int getCount() {
		// Example: 5 fonts give 6 cells, with positions 0 to 4 showing fonts and position 5 the
		// hidden filler.
		return fonts == null ? 0 : fonts.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		GridViewHolder holder = null;
		// Views are reused through the tag, so each branch below must reset any visibility it may
		// have changed: the filler branch hides rootView and the font branch shows it again.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.font_grid_item, parent, false);
			holder = new GridViewHolder(convertView);
			convertView.setTag(holder);
		}
		else {
			holder = (GridViewHolder) convertView.getTag();
		}

		if (position == fonts.size()) {
			holder.rootView.setVisibility(View.INVISIBLE);
		}
		else {
			FontItem item = fonts.get(position);
			item.getName();
			holder.label.setTypeface(item.typeface);
			if(AppUtils.appName.equals(AppUtils.fotoCollageAppName)){
				if ("IMFellEnglish".equals(item.name)) {
					holder.label.setText("IMFELLENGLISH");
				} else {
					holder.label.setText(item.name);
				}
			}else if(AppUtils.appName.equals(AppUtils.collageMakerAppName)){
				if ("IMFellEnglish".equals(item.name)) {
					holder.label.setText("IMFELLENGLISH");
				} else {
					holder.label.setText(item.name);
				}
			}else if(AppUtils.appName.equals(AppUtils.inSquareAppName)){
				if ("IMFellEnglish".equals(item.name)) {
					holder.label.setText("IMFELLENGLISH");
				} else {
					holder.label.setText(item.name);
				}
			}else if(AppUtils.appName.equals(AppUtils.squareQuickAppName)) {
					holder.label.setText(AppUtils.squareQuickAppName);
			}else{
				holder.label.setText(AppUtils.photoEditorAppName);
			}
			String showName = BaseCollageActivity.fontMaps.get(item.name);
			if (!TextUtils.isEmpty(showName) && !showName.contains(".webp") && !showName.contains("font_")) {
				if ("IMFellEnglish".equals(showName)) {
					holder.label.setText("IMFELLENGLISH");
				} else {
					holder.label.setText(showName);
				}
			}
			holder.label.setTextColor(item.selected ? Color.parseColor("#FF4650") : Color.parseColor("#cdcdcd"));
			holder.label.setVisibility(View.VISIBLE);
			holder.rootView.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	public static class GridViewHolder {
		public View rootView;
		public TextView label;

		public GridViewHolder(View convertView) {
			rootView = convertView;
			label = (TextView) rootView.findViewById(R.id.font_label);
		}
	}
}
