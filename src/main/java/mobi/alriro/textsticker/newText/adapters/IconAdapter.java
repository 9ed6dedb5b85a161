/*
 * Shows a row of style icons from a list of TextStyleBean and reports taps by position through
 * OnIconClickListener. A null list entry is shown with a placeholder icon, and every other entry
 * with its iconRes drawable.
 */
package mobi.alriro.textsticker.newText.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import midatix.github.com.base_libs.Utils.Logger;

import java.util.List;

import mobi.alriro.textsticker.R;
import mobi.alriro.textsticker.newText.bean.TextStyleBean;

public class IconAdapter extends RecyclerView.Adapter<IconAdapter.IconViewHolder> {

	private OnIconClickListener itemClickListener;
	public Context context;
	public final List<TextStyleBean> icons;
	public IconAdapter(Context context, List<TextStyleBean> mdatas){
		this.context = context;
		icons = mdatas;
		// Calls mdatas.size(), so the constructor needs a non-null list.
		Logger.log("mdatas = " + mdatas.size());
	}

	public interface OnIconClickListener {
		void itemClick(View view, int position);
	}

	@Override
	public IconViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.item_new_text_icon, null, true);
		IconViewHolder holder = new IconViewHolder(view);
		return holder;

	}


	@Override
	public int getItemCount() {
		return icons == null ? 0 : icons.size();
	}


	@Override
	public void onBindViewHolder(final IconViewHolder viewHolder, final int position) {

		if(icons.get(position) == null) {
			viewHolder.iconView.setImageResource(R.drawable.ic_no_icon);
		} else {
			viewHolder.iconView.setImageResource(icons.get(position).iconRes);
		}
		// Captures the bind-time position. The listener is called without a null check, so
		// setOnItemClickListener must run before the first tap.
		viewHolder.iconView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				itemClickListener.itemClick(v, position);
			}
		});
	}

	class IconViewHolder extends RecyclerView.ViewHolder {

		public ImageView iconView;
		public IconViewHolder(View itemView) {
			super(itemView);
			iconView = itemView.findViewById(R.id.text_icon);
		}
	}

	public void setOnItemClickListener(OnIconClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}
}
