/*
 * Wraps a NumberSeekBar with an icon and a title, and passes each progress change to a single
 * ProgressListener. Disabling it shows an overlay and dims the content; the bar itself is never
 * disabled.
 */
package mobi.alriro.textsticker.newText.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.view.NumberSeekBar;

import app.text.res.IdRes;
import app.text.res.LayoutRes;

public class AddTextSeekBarView extends RelativeLayout {
	private TextView titleView;
	private ImageView iconView;
	private NumberSeekBar seekBar;
	private LinearLayout contentLayout;
	public FrameLayout overlayLayout;
	public AddTextSeekBarView(Context context,AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context){
		LayoutInflater.from(context).inflate(LayoutRes.view_add_text_seek_bar, this);
		titleView = (TextView) findViewById(IdRes.tv_title);
		iconView = (ImageView) findViewById(IdRes.iv_icon);
		seekBar = (NumberSeekBar) findViewById(IdRes.sb_progress);
		contentLayout = (LinearLayout) findViewById(IdRes.ll_content);
		overlayLayout=(FrameLayout) findViewById(IdRes.fl_overlay);
		titleView.setTypeface(AppUtils.iconTypeface);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
		    // Progress set in code fires here as well as progress from touch, since the fromUser
		    // flag is ignored.
		    if (progressListener!=null) {
		    	progressListener.onProgress(i);
		    }
				}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) { }

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) { }
		});
	}
	public void setText(int text){
		titleView.setText(text);
	}
	public void setIcon(int icon){
		iconView.setImageResource(icon);
	}

	public void setProgress(int progress){
		seekBar.setProgress(progress);
	}
	public void setSeekbarMax(int max){
		seekBar.setMax(max);
	}
	
	public void setOnSeekBarChangeListener(ProgressListener listener){
		this.progressListener=listener;
	}
	/**
	 * Only one listener is held; setting a new one replaces the last.
	 */
	ProgressListener progressListener;
	interface ProgressListener{
		void onProgress(int progress);
	}
	public void setEnable(boolean enable){
		// Enabled hides the overlay and restores full opacity. Disabled shows overlayLayout and
		// sets the content to half opacity, while seekBar stays enabled.
		overlayLayout.setVisibility(enable?GONE:VISIBLE);
		contentLayout.setAlpha(enable?1:0.5f);
	}
	public void setOffectNum(float num){
		seekBar.setOffsetNum(num);
	}
	public void setProgressDrawable(int pathResId){
		seekBar.setProgressDrawable(getResources().getDrawable(pathResId));
	}
	@Override
	public boolean hasOverlappingRendering() {
		return false;
	}
}
