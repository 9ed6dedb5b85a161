/*
 * RecyclerView adapter that shows each theme's thumbnail at a fixed width, with the height set by
 * the theme's ratio code. It starts from the shared list built by ChooseThemeManger, and
 * setNewList can replace that list. For online themes it looks up PreviewCache first. On a miss it
 * asks DownloadManager to resolve a URL, preloads that URL with Glide, stores it in PreviewCache
 * and re-binds the row. Bundled themes load from the app's assets. A tap goes to the
 * ItemClickListener, to updateAD or Click depending on ChooseThemeActivity.showAD, and then logs
 * an event.
 */
package mobi.alriro.common.widget.choosetheme;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.ViewUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import lib.base.common.app.ItemClickListener;
import app.download.DownloadManager;
import app.network.DownloadListener;
import app.network.PreviewCache;
import app.network.EventLogger;

import gen.resources.ids.ViewIds;
import gen.resources.ids.LayoutIds;

import java.util.List;

import mobi.alriro.common.activity.ChooseThemeActivity;
import mobi.alriro.common.application.FotoCollageApplication;

public class ChooseThemeAdapter extends RecyclerView.Adapter<ChooseThemeAdapter.Holder> {
	int typead = 1;
	private Context context;
	/**
	 * Thumbnail width in pixels, set in the constructor to 160 dp times
	 * FotoCollageApplication.dpSize; with dpSize 3 it is 480.
	 */
	int size =0;
	/**
	 * Prefix Glide needs to read a bundled theme image from the app's assets.
	 */
	String ass = "file:///android_asset/";

	private List<ThemeBean> list;

  private ItemClickListener recClick;
	private OnLoadingListener mOnLoadingListener;

	public ChooseThemeAdapter(Context context,OnLoadingListener onLoadingListener) {
		this.list = ChooseThemeManger.getInstance().getList();
		this.context = context;
		this.mOnLoadingListener = onLoadingListener;
		size= (int)(160* FotoCollageApplication.dpSize);

	}


	@Override
	public int getItemCount() {
		return list.size();
	}

	@Override
	public long getItemId(int position) {
		return super.getItemId(position);
	}

	public void setNewList(List<ThemeBean> newList) {
		this.list = newList;

		notifyDataSetChanged();
	}

	public void setRecClick(ItemClickListener recClick){
		this.recClick=recClick;
	}
	@Override
	public void onBindViewHolder(final Holder holder, final int position) {
		// A recycled holder still shows the previous theme's bitmap, so it is blanked before the
		// new load starts.
		holder.imageView.setImageBitmap(null);
		final int height;

		// Ratio code 1 gives a square, 2 gives 4/3 of the width and 4 gives 16/9; any other code,
		// 3 included, gives 5/4. With size 480 that is 480, 640, 853 (integer division) or 600.
		if (list.get(position).getBili() == 1) {
			height = size;
		} else if (list.get(position).getBili() == 2) {
			height = size * 4 / 3;
		}  else if (list.get(position).getBili() == 4) {
			height = size * 16 / 9;
		} else {
			height = size * 5 / 4;
		}

		ViewGroup.LayoutParams layoutParams = holder.imageView.getLayoutParams();
		layoutParams.width = size;
		layoutParams.height = height;
		holder.imageView.setLayoutParams(layoutParams);

		if(list.get(position).isOnline()){
			// PreviewCache maps an image source to a resolved URL; an empty result means no URL
			// has been loaded yet for this theme.
			String localFile = PreviewCache.getInstance().get(list.get(position).getImgsrc());
			if(TextUtils.isEmpty(localFile)){
				// Cancels any Glide request still attached to the recycled view, so an old load
				// cannot land on this row.
				Glide.with(context).clear(holder.imageView);
				final String imgsrc = list.get(position).getImgsrc();
				// The callback is registered on the shared DownloadManager before getUrl is called
				// with this theme's image source.
				DownloadManager.getInstance(AppUtils.applicationContext).setListener(new DownloadListener() {
					@Override
					public void onGetUrl(final String url) {
						// Assumes the adapter's context is an Activity; if it is gone, Glide is
						// not started.
						if(AppUtils.isActivityGone((Activity)context))return;
						RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(url);
						requestBuilder.listener(new RequestListener<Drawable>() {
							@Override
							public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
								// Removing the entry makes the next bind of this row ask for the
								// URL again.
								PreviewCache.getInstance().remove(imgsrc);
								return false;
							}
							@Override
							public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
								// preload only fills Glide's cache and never touches the view.
								// Re-binding the row, once the URL is cached, sends it through the
								// cached branch below.
								notifyItemChanged(position);
								if(mOnLoadingListener != null){
									mOnLoadingListener.onLoadDone();
								}
								PreviewCache.getInstance().put(imgsrc, url);
								return false;
							}
						});
						requestBuilder.preload();
					}
				}).getUrl(list.get(position).getImgsrc());
			} else {
				// Cached branch: the URL is loaded straight into the view, centre-cropped and
				// without a fade.
				RequestBuilder requestBuilder = Glide.with(context).load(localFile).centerCrop().dontAnimate();
				requestBuilder.addListener(new RequestListener<Drawable>() {
					@Override
					public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
						if(mOnLoadingListener != null){
							mOnLoadingListener.onLoadDone();
						}
						return false;
					}
					@Override
					public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
						return false;
					}
				});
				requestBuilder.into(holder.imageView);
			}
		} else {
			// Bundled themes load from assets, resized to the same width and height as the row.
			Glide.with(context).load(ass+list.get(position).getImgsrc()).override(size,height).into(holder.imageView);
		}
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The static showAD flag decides whether the tap goes to the listener's ad path or
				// its normal click path; recClick must be set before any row is tapped.
				if(ChooseThemeActivity.showAD){

					recClick.updateAD(position,v);
				}else{
					recClick.Click(position,v);
				}
				// A failure while logging the tap is printed and does not affect the click
				// handling.
				try {
					EventLogger.logEvent(EventLogger.EventParam.Event_Click.toString(), EventLogger.EventParam.Theme.toString(),list.get(position).getName());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		ViewUtils.adjustView(holder.itemView,context);
	}

	class Holder extends RecyclerView.ViewHolder {

		ImageView imageView;

		public Holder(View itemView) {
			super(itemView);
			imageView = itemView.findViewById(ViewIds.theme_image);

		}

	}

	@Override
	public Holder onCreateViewHolder(ViewGroup viewGroup, int type) {
		View view;
		int temType=typead;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, so the item's own layout params are replaced per row in
		// onBindViewHolder.
		view = inflater.inflate(LayoutIds.item_choose_theme, null);


		return new Holder(view);
	}

	@Override
	public int getItemViewType(int position) {
		// Using the position as the view type makes each row its own type, so RecyclerView never
		// gives one row's holder to a different position.
		return position;
	}
	/**
	 * Called each time a thumbnail has finished loading into Glide, from either the cached or the
	 * preload branch.
	 */
	public interface OnLoadingListener{

		void onLoadDone();
	}

}
