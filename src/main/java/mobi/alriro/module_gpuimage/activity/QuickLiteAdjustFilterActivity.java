/*
 * Applies a chosen effect filter to a bitmap handed over through AppUtils.overlayBitmap, lets the
 * user set its strength on a bubble slider and tune colour adjustments on a GPU preview, then
 * caches the result under the image name and posts an event. onCreate loads names and the image
 * and binds views. The first onResume builds the lists, then after a short delay sizes the preview
 * and opens a tab. Picking an effect runs applyFilter, which filters the cached source
 * asynchronously into filteredBitmap; picking the same one again opens the strength slider.
 * Adjustment sliders write into the static sharedFilterState chain that previewView renders, and
 * that static outlives the activity, as do the per-filter static progress fields.
 */
package mobi.alriro.module_gpuimage.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.BitmapUtils;
import midatix.github.com.base_libs.Utils.FilterType;
import midatix.github.com.base_libs.Utils.ViewAnimUtils;
import midatix.github.com.base_libs.Utils.ViewUtils;
import midatix.github.com.base_libs.view.SmartRadioButton;
import midatix.github.com.base_libs.view.adjustbar.AdjustItemAdapter;
import midatix.github.com.base_libs.view.adjustbar.AdjustBarView;
import midatix.github.com.base_libs.view.adjustbar.AdjustListView;
import midatix.github.com.base_libs.view.adjustbar.SeekBarView;
import midatix.github.com.base_libs.view.bubbleSeekbar.BubbleSeekBar;

import app.gpu.filter.AppConfig;
import collage.base.lib.core.StringRes;
import app.collage.base.BaseCollageActivity;
import app.billing.SubscriptionManager;
import midatix.github.com.base_libs.Utils.BitmapCache;
import midatix.github.com.base_libs.Utils.BitmapRecycler;
import app.resource.ResourceItem;

import app.gpu.filter.DrawableIds;
import app.gpu.filter.FilterChain;
import app.gpu.filter.FilterFactory;
import app.gpu.filter.FilterUtils;
import app.gpu.filter.LayoutIds;
import app.gpu.filter.StringIds;
import app.gpu.filter.ViewIds;
import app.filter.FilteredBitmapProvider;

import midatix.github.com.base_libs.Utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.alriro.module_gpuimage.lib.filter.gpu.GPUFilterFactory;
import mobi.alriro.module_gpuimage.lib.filter.gpu.GPUImageView;
import mobi.alriro.module_gpuimage.lib.filter.gpu.advance.GPUImageSmoothToonFilter;
import mobi.alriro.module_gpuimage.lib.filter.gpu.advance.GPUImageToonFilter;
import mobi.alriro.module_gpuimage.lib.filter.gpu.core.GPUImage;
import mobi.alriro.module_gpuimage.lib.filter.gpu.father.GPUImageFilter;
import mobi.alriro.module_gpuimage.lib.filter.gpu.father.spe.GPUImageEdgeFilter;
import mobi.alriro.module_gpuimage.lib.filter.gpu.father.spe.GPUImageGlitchFilter;
import mobi.alriro.module_gpuimage.lib.filter.gpu.father.spe.GPUImageMosaicFilter;
import mobi.alriro.module_gpuimage.lib.filter.gpu.father.spe.GPUImageMosaiccircleFilter;
import mobi.alriro.module_gpuimage.lib.filter.gpu.father.spe.GPUImageShakeFilter;
import mobi.alriro.module_gpuimage.lib.filter.gpu.father.spe.GPUImageSouloutFilter;
import mobi.alriro.module_gpuimage.lib.filter.gpu.father.spe.GPUImageWaveFilter;
import mobi.alriro.module_gpuimage.lib.filter.gpu.father.spe.GPUImageZoomBlurFilter;
import mobi.alriro.module_gpuimage.lib.filter.gpu.father.spe.GPUImagegegeFilter;
import mobi.alriro.module_gpuimage.lib.filter.gpu.normal.GPUImageSobelEdgeDetection;
import mobi.alriro.module_gpuimage.lib.filter.gpu.xin.GPUImageBulgeDistortionFilter;
import mobi.alriro.module_gpuimage.lib.filter.gpu.xin.GPUImageGlassSphereFilter;
import mobi.alriro.module_gpuimage.lib.filter.gpu.xin.GPUImageSphereRefractionFilter;
import mobi.alriro.module_gpuimage.lib.filter.gpu.xin.GPUImageSwirlFilter;
import mobi.alriro.module_gpuimage.lib.filter.listener.OnPostFilteredListener;
import mobi.alriro.module_gpuimage.view.FilterPanelView;
import mobi.alriro.module_gpuimage.view.FilterView;

import org.greenrobot.eventbus.EventBus;

public class QuickLiteAdjustFilterActivity extends BaseCollageActivity{
	private AdjustBarView adjustPanel;
	private AdjustListView adjustList;

	private RelativeLayout bottomPanel;
	/**
	 * Positional list of adjustment settings: setFilter reads indices 0 to 7 and the colour
	 * chooser opens 8, 9 and 10, so reordering entries changes which filter each slider drives.
	 */
	public ArrayList<AppConfig> adjustItems;
	public ImageView permissionButton;
	/**
	 * Position of the last picked effect; applyFilter compares it with the previous value to
	 * detect a repeat tap.
	 */
	public int filterIndex;

	public String filterName;
	/**
	 * Set when an adjustment slider is confirmed and cleared whenever an effect is applied; it
	 * gates captureEditedBitmap and picks which bitmap saveAndExit caches outside adjust mode.
	 */
	public boolean adjustChanged;
	/**
	 * True while the slide-out animation of hidefor200 runs; the enter and cancel handlers in
	 * AdjustClick ignore taps during that time.
	 */
	private boolean animating = false;
	private Handler handler = new Handler();

	/**
	 * -1 means no width recorded yet; loadSourceBitmap stores the first loaded bitmap's width and
	 * never overwrites it.
	 */
	private int sourceWidth = -1;

	/**
	 * Starts at -1 so the first switchMode call never matches it and always goes through.
	 */
	private int tabMode = -1;
	private int MODE_ORIGINAL = 0;
	private int MODE_ADJUST = 1;
	private int MODE_EFFECT = 2;
	/**
	 * Read from the "need_open_adjust" intent extra; decides whether the first tab shown is adjust
	 * or original.
	 */
	private boolean openAdjustOnStart=false;
	/**
	 * Lets onResume build the lists only once; it is cleared inside the delayed runnable, not at
	 * once.
	 */
	boolean firstResume = true;

	private RelativeLayout previewContainer;
	public LinearLayout bottomBar;
	public RelativeLayout panelContainer;
	private FilterView filterRecycler;
	public FilterPanelView filterListView;
	private SmartRadioButton adjustTab;
	private SmartRadioButton originalTab;
	public SmartRadioButton effectTab;
	private View confirmButton;
	private View closeButton;

	/**
	 * GPU preview showing the source or the latest effect result through the shared chain's filter
	 * group; it is what the user sees in adjust mode.
	 */
	GPUImageView previewView;
	private View bottomToggleView;
	Bitmap colorMaskBitmap;
	Bitmap lightMaskBitmap;
	Bitmap textureBitmap;
	/**
	 * Shows each asynchronous effect result and any captured adjustment render; hidden in adjust
	 * mode so the preview underneath is visible.
	 */
	ImageView resultImageView;
	/**
	 * Off-screen render of the current adjustments, produced by captureEditedBitmap.
	 */
	public Bitmap renderedBitmap;
	/**
	 * Latest asynchronous effect result; null until the first one arrives, in which case rendering
	 * and saving fall back to sourceBitmap.
	 */
	public Bitmap filteredBitmap;

	/**
	 * Static, so it survives this activity: init reuses its items and intensity in a new instance
	 * unless the app is the square quick app. Close, back and a failed load set it to null.
	 */
	public static FilterChain sharedFilterState;

	/**
	 * Effect currently selected; createAdjustPanel and applyProgress read its type, so applyFilter
	 * must have set it before either runs.
	 */
	FilteredBitmapProvider currentFilter;
	public static String toolbarTitle;
	private Bitmap sourceBitmap;
	/**
	 * Key into BitmapCache: the source is stored under it on load, effects are always run on what
	 * it holds, and confirming overwrites it with the result.
	 */
	private String imagePath;


    private View chooseColorView;
	private RelativeLayout contentLayout;

	private List<String> adjustNames ;
	/**
	 * Strength used for effect types without a static progress field of their own; set to 100 for
	 * each new effect and restored by the strength panel's cancel.
	 */
	private int progress;
	public ImageView compareTouchButton;
	public ImageView compareImageView;

    public QuickLiteAdjustFilterActivity() {
        FilterType filterType = FilterType.NOFILTER;
    }

    /**
     * Drag throttle: while false, onProgressChanged drops updates; each accepted update reopens it
     * 100 ms later, so a drag runs the filter at most about ten times a second.
     */
    private boolean progressGate = true;

    /**
	 * 创建调节界面
	 */
	private void createAdjustPanel() {
		// The panel is built only once per opening; hidefor200 sets it back to null on exit, so a
		// tap while it is open does nothing and the next tap builds a fresh one.
		if (adjustPanel == null) {
			adjustPanel = new AdjustBarView(getApplicationContext());
			adjustPanel.initBubbleMode();
			adjustPanel.normalSeekBarLayout.setVisibility(View.GONE);
			adjustPanel.setVisibility(View.INVISIBLE);
			panelContainer.addView(adjustPanel);
			// Showing and animating a little later lets the panel be laid out first, so getHeight
			// gives its measured height and the slide-in really starts from below.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (adjustPanel != null) {
						adjustPanel.setVisibility(View.VISIBLE);
						adjustPanel.clearAnimation();
						TranslateAnimation animationEnter = new TranslateAnimation(0, 0, adjustPanel.getHeight(), 0);
						animationEnter.setDuration(300);
						adjustPanel.startAnimation(animationEnter);
					}
				}
			}, 10);
			// Starting slider value, taken from the static progress field of the matching filter
			// class; the cancel button captures it to restore. Example: Glitch with
			// GPUImageGlitchFilter.progress at 60 opens at 60, and cancel applies 60 again. The
			// four Shake types share one field, so one Shake strength carries into the others.
			int defaultProgress;
			if (currentFilter.getFilterType() == FilterType.Glitch) {
				defaultProgress = GPUImageGlitchFilter.progress;
				adjustPanel.setProgress200(defaultProgress);
			}
			else if (currentFilter.getFilterType() == FilterType.ShakeRGB) {
				defaultProgress = GPUImageShakeFilter.progress;
				adjustPanel.setProgress200(defaultProgress);
			}
			else if (currentFilter.getFilterType() == FilterType.ShakeGB) {
				defaultProgress = GPUImageShakeFilter.progress;
				adjustPanel.setProgress200(defaultProgress);
			}
			else if (currentFilter.getFilterType() == FilterType.ShakeRB) {
				defaultProgress = GPUImageShakeFilter.progress;
				adjustPanel.setProgress200(defaultProgress);
			}
			else if (currentFilter.getFilterType() == FilterType.ShakeRG) {
				defaultProgress = GPUImageShakeFilter.progress;
				adjustPanel.setProgress200(defaultProgress);
			}
			else if (currentFilter.getFilterType() == FilterType.Soulout) {
				defaultProgress = GPUImageSouloutFilter.progress;
				adjustPanel.setProgress200(defaultProgress);
			}
			else if (currentFilter.getFilterType() == FilterType.Wave) {
				defaultProgress = GPUImageWaveFilter.progress;
				adjustPanel.setProgress200(defaultProgress);
			}
			else if (currentFilter.getFilterType() == FilterType.Mosaic) {
				defaultProgress = GPUImageMosaicFilter.progress;
				adjustPanel.setProgress200(defaultProgress);
			}
			else if (currentFilter.getFilterType() == FilterType.Mosaiccircle) {
				defaultProgress = GPUImageMosaiccircleFilter.progress;
				adjustPanel.setProgress200(defaultProgress);
			}
			else if (currentFilter.getFilterType() == FilterType.Cartoon) {
				defaultProgress = GPUImageToonFilter.progress;
				adjustPanel.setProgress200(defaultProgress);
			}else if (currentFilter.getFilterType() == FilterType.Cartoon2) {
					defaultProgress = GPUImageSmoothToonFilter.progress;
					adjustPanel.setProgress200(defaultProgress);
			}
			else if (currentFilter.getFilterType() == FilterType.Vortex) {
				defaultProgress = GPUImageSwirlFilter.vortexProgress;
				adjustPanel.setProgress200(defaultProgress);
			}
			else if (currentFilter.getFilterType() == FilterType.unVortex) {
				defaultProgress = GPUImageSwirlFilter.unVortexProgress;
				adjustPanel.setProgress200(defaultProgress);
			}
			else if (currentFilter.getFilterType() == FilterType.Bulge) {
				defaultProgress = GPUImageBulgeDistortionFilter.bulgeProgress;
				adjustPanel.setProgress200(defaultProgress);
			}
			else if (currentFilter.getFilterType() == FilterType.unBulge) {
				defaultProgress = GPUImageBulgeDistortionFilter.unBulgeProgress;
				adjustPanel.setProgress200(defaultProgress);
			}
			else if (currentFilter.getFilterType() == FilterType.Sobel) {
				defaultProgress = GPUImageSobelEdgeDetection.progress;
				adjustPanel.setProgress200(defaultProgress);
			}
			else if (currentFilter.getFilterType() == FilterType.ZoomBlur) {
				defaultProgress = GPUImageZoomBlurFilter.progress;
				adjustPanel.setProgress200(defaultProgress);
			}
			else if (currentFilter.getFilterType() == FilterType.GlassSphere) {
				defaultProgress = GPUImageGlassSphereFilter.progress;
				adjustPanel.setProgress200(defaultProgress);
			}
			else if (currentFilter.getFilterType() == FilterType.Sphere) {
				defaultProgress = GPUImageSphereRefractionFilter.progress;
				adjustPanel.setProgress200(defaultProgress);
			}
			else if (currentFilter.getFilterType() == FilterType.gege) {
				defaultProgress = GPUImagegegeFilter.progress;
				adjustPanel.setProgress200(defaultProgress);
			}
			else if (currentFilter.getFilterType() == FilterType.test) {
				defaultProgress = GPUImageEdgeFilter.progress;
				adjustPanel.setProgress200(defaultProgress);
			}
			else {
				// Types without their own field start from this.progress, which a new effect sets
				// to 100.
				defaultProgress = progress;
				adjustPanel.setProgress200(defaultProgress);
			}
			adjustPanel.setCentertv(filterName);
			// Two paths apply strength: on release always, during a drag through the throttle.
			// Example: a drag from 40 to 80 within 50 ms applies only the first value, and the
			// release then applies 80 so the image matches the thumb.
			adjustPanel.setAdjust_seek_bar200(new BubbleSeekBar.OnProgressChangedListener() {
				@Override
				public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
					applyProgress(progress);
				}
				@Override
				public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
					if (!progressGate) {
						return;
					}
					progressGate = false;
					if (adjustPanel != null) {
						adjustPanel.postDelayed(new Runnable() {
							@Override
							public void run() {
								progressGate = true;
							}
						}, 100);
					}
					applyProgress(progress);
				}
				@Override
				public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
				}
			});
			adjustPanel.setBtn_adjust_cancel(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Cancel re-applies the value the panel opened with, so the static field and
					// the displayed image both return to it.
					progress = defaultProgress;
					applyProgress(progress);
					hidefor200();
				}
			});
			// Enter needs no extra work because every value was already applied while dragging or
			// on release.
			adjustPanel.setBtn_adjust_enter(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					hidefor200();
				}
			});
		}
	}

	/**
	 * Handles an effect pick from either list: records the selection, shows the buy or confirm
	 * button, and on a repeat tap opens the strength slider, otherwise resets adjustments and
	 * filters the source anew.
	 */
	private void applyFilter(FilteredBitmapProvider provider, int index) {
		// A gate left closed by an earlier drag would swallow the first update of the next slider,
		// so it is reopened here.
		progressGate=true;
		adjustChanged=false;
        FilteredBitmapProvider old = currentFilter;
		currentFilter = provider;
		int oldIndex = filterIndex;
		filterIndex = index;
		// Types whose name contains "TwoColorbit" need a purchase: without any, confirm is
		// replaced by the button that opens the buy screen, and onActivityResult swaps them back
		// after buying.
		if (provider.getFilterType().toString().contains("TwoColorbit") && !SubscriptionManager.hasAnyPurchase(this) ) {
			permissionButton.setVisibility(View.VISIBLE);
			confirmButton.setVisibility(View.GONE);
		}
		else {
			permissionButton.setVisibility(View.GONE);
			confirmButton.setVisibility(View.VISIBLE);
		}

		// A repeat tap means the same position and the same provider object; position 0 and INVERT
		// have no strength slider.
		if (filterIndex == oldIndex && old == currentFilter) {
			//再次点击同一滤镜时打开强度调节
			if (filterIndex == 0 || provider.getFilterType() == FilterType.INVERT) {
				return;
			}
			createAdjustPanel();
		}
		else {
			// Clearing the list first makes initadjustlist build fresh defaults instead of pushing
			// old values, and the chain is reset so earlier adjustments do not carry over to the
			// new effect.
			adjustItems = null;
			initadjustlist();
			if (sharedFilterState == null) {
				sharedFilterState = new FilterChain();
			}
			sharedFilterState.resetFilters();

			if(adjustList!=null) {
				adjustList.setList(adjustItems);
			}
			this.progress = 100;
			// Filtering starts from the cached source every time, never from the previous result,
			// so effects do not stack.
			Bitmap bitmap=BitmapCache.getBitmap(imagePath);
			FilterUtils.applyFilterAsync(getApplicationContext(),bitmap, currentFilter.getFilterType(), new OnPostFilteredListener() {
				@Override
				public void postFiltered(Bitmap bitmap) {
					//滤镜
					if(currentFilter.getFilterType()==FilterType.gege){
						bitmap=BitmapUtils.processBitmap(QuickLiteAdjustFilterActivity.this,bitmap,4, false);
					}
					resultImageView.setImageBitmap(bitmap);
					filteredBitmap = bitmap;
				}
			});
		}
	}

	/**
	 * In adjust mode the effect result, or the source if no effect has finished, is rendered
	 * off-screen through the preview's filter group and cached. In other modes the captured
	 * adjusted bitmap is cached if an adjustment was confirmed, otherwise filteredBitmap as it is.
	 */
	private void saveAndExit() {
		try {
			resultImageView.setVisibility(View.VISIBLE);
			if (tabMode == MODE_ADJUST) {
				if (previewView.getFilter() != null) {
					GPUImage gpuImage = new GPUImage(getApplicationContext());
					gpuImage.setImage(filteredBitmap == null ? sourceBitmap : filteredBitmap);
					gpuImage.setFilter(previewView.getFilter());
					Bitmap bmp = gpuImage.getBitmapWithFilterApplied();
					resultImageView.setImageBitmap(bmp);
					BitmapCache.putBitmap(imagePath, bmp);
					// Storing the items in the shared chain lets a later instance restore these
					// slider positions in init.
					sharedFilterState.setFilterItems(adjustItems);
				}
			}
			else {
				// Example: a confirmed adjustment with a captured render caches renderedBitmap;
				// otherwise the effect result, or the untouched source if no effect has finished.
				BitmapCache.putBitmap(imagePath, adjustChanged && renderedBitmap != null ? renderedBitmap : (filteredBitmap == null ? sourceBitmap : filteredBitmap));
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		Intent intent = new Intent();
		setResult(Activity.RESULT_OK, intent);
		// Subscribers on the default EventBus receive a map whose "type" is
		// AppUtils.addFilterAction and whose "value" is true.
		Map<String, Object> hashMap2 = new HashMap<>();
		hashMap2.put("type", AppUtils.addFilterAction);
		hashMap2.put("value", true);
		EventBus.getDefault().post(hashMap2);

		finish();
		// Zero animation resources turn off the transition when this screen closes.
		overridePendingTransition(0, 0);
	}

	/**
	 * Renders the preview's adjustments off-screen into a bitmap, but only after an adjustment
	 * has been confirmed.
	 */
	private void captureEditedBitmap() {
		if (adjustChanged) {
			GPUImage gpuImage = new GPUImage(getApplicationContext());
			// Uses the same input as saveAndExit's adjust branch, so the captured image matches
			// what would be saved.
			gpuImage.setImage(filteredBitmap == null ? sourceBitmap : filteredBitmap);
			gpuImage.setFilter(previewView.getFilter());
			renderedBitmap = gpuImage.getBitmapWithFilterApplied();
			resultImageView.setImageBitmap(renderedBitmap);
			Logger.log("获取调节后的bitmap");
		}
	}

	private void loadSourceBitmap() {

		contentLayout = (RelativeLayout) findViewById(ViewIds.content_layout);
		// The image arrives through a static field rather than the intent, so it must be set
		// before this activity starts.
		Bitmap bitmap = AppUtils.overlayBitmap;
		if (bitmap != null && !bitmap.isRecycled()) {
			sourceBitmap = bitmap;
			if (sourceWidth == -1) {
				sourceWidth = bitmap.getWidth();
			}
		}
		else {
			// A null or recycled bitmap cannot be filtered: the user is told, the shared chain is
			// cleared, and the screen closes without caching anything.
			Toast.makeText(this, getString(StringIds.load_image_failed), Toast.LENGTH_SHORT).show();
			sharedFilterState = null;
			finish();
			overridePendingTransition(0, 0);
			return;
		}
		// Caching the source here is what applyFilter and applyProgress later read back under
		// imagePath.
		BitmapCache.putBitmap(imagePath, bitmap);
	}

	private void initAdjustNames() {
		toolbarTitle = getResources().getString(StringIds.adjust_filter_title);
		// Eight names in the same order as the first eight adjustment items; initrec hands them to
		// the adjustment list.
		adjustNames = new ArrayList<>();
		adjustNames.add(AppUtils.baseContext.getString(StringRes.adjust_brightness));
		adjustNames.add(AppUtils.baseContext.getResources().getString(StringRes.adjust_contrast));
		adjustNames.add(AppUtils.baseContext.getResources().getString(StringRes.adjust_white_balance));
		adjustNames.add(AppUtils.baseContext.getResources().getString(StringRes.adjust_saturation));
		adjustNames.add(AppUtils.baseContext.getResources().getString(StringRes.adjust_natural_saturation));
		adjustNames.add(AppUtils.baseContext.getResources().getString(StringRes.adjust_highlight_shadow));
		adjustNames.add(AppUtils.baseContext.getResources().getString(StringRes.adjust_sharpen));
		adjustNames.add(AppUtils.baseContext.getResources().getString(StringRes.adjust_vignette));
	}

	private void initImage() {
		// imagePath must be set before loadSourceBitmap, which caches the source under it.
		imagePath = AppUtils.adjustImageName;
		loadSourceBitmap();
	}

	/**
	 * Stores the strength in the static field of the matching filter class, or for other types in
	 * the global GPUImageFilter.intensity, then filters the cached source again asynchronously.
	 */
	private void applyProgress(int progress) {
		this.progress = progress;

		if (currentFilter.getFilterType() == FilterType.Glitch) {
			GPUImageGlitchFilter.progress = progress;
		}
		else if (currentFilter.getFilterType() == FilterType.ShakeRGB) {
			GPUImageShakeFilter.progress = progress;
		}
		else if (currentFilter.getFilterType() == FilterType.ShakeGB) {
			GPUImageShakeFilter.progress = progress;
		}
		else if (currentFilter.getFilterType() == FilterType.ShakeRB) {
			GPUImageShakeFilter.progress = progress;
		}
		else if (currentFilter.getFilterType() == FilterType.ShakeRG) {
			GPUImageShakeFilter.progress = progress;
		}
		else if (currentFilter.getFilterType() == FilterType.Wave) {
			GPUImageWaveFilter.progress = progress;
		}
		else if (currentFilter.getFilterType() == FilterType.Soulout) {
			GPUImageSouloutFilter.progress = progress;
		}
		else if (currentFilter.getFilterType() == FilterType.Mosaic) {
			GPUImageMosaicFilter.progress = progress;
		}
		else if (currentFilter.getFilterType() == FilterType.Mosaiccircle) {
			GPUImageMosaiccircleFilter.progress = progress;
		}
		else if (currentFilter.getFilterType() == FilterType.Cartoon) {
			GPUImageToonFilter.progress = progress;
		}
		else if (currentFilter.getFilterType() == FilterType.Cartoon2) {
			GPUImageSmoothToonFilter.progress = progress;
		}
		else if (currentFilter.getFilterType() == FilterType.Vortex) {
			GPUImageSwirlFilter.vortexProgress = progress;
		}
		else if (currentFilter.getFilterType() == FilterType.unVortex) {
			GPUImageSwirlFilter.unVortexProgress = progress;
		}
		else if (currentFilter.getFilterType() == FilterType.Bulge) {
			GPUImageBulgeDistortionFilter.bulgeProgress = progress;
		}
		else if (currentFilter.getFilterType() == FilterType.unBulge) {
			GPUImageBulgeDistortionFilter.unBulgeProgress = progress;
		}
		else if (currentFilter.getFilterType() == FilterType.Sobel) {
			GPUImageSobelEdgeDetection.progress = progress;
		}
		else if (currentFilter.getFilterType() == FilterType.ZoomBlur) {
			GPUImageZoomBlurFilter.progress = progress;
		}
		else if (currentFilter.getFilterType() == FilterType.Sphere) {
			GPUImageSphereRefractionFilter.progress = progress;
		}
		else if (currentFilter.getFilterType() == FilterType.GlassSphere) {
			GPUImageGlassSphereFilter.progress = progress;
		}
		else if (currentFilter.getFilterType() == FilterType.gege) {
			GPUImagegegeFilter.progress = progress;
		}
		else if (currentFilter.getFilterType() == FilterType.test) {
			GPUImageEdgeFilter.progress = progress;
		}
		else {
			GPUFilterFactory.createFilter(this, currentFilter.getFilterType());
			// Example: 100 gives intensity 1.0, 50 gives 0.5, and 200 gives 2.0, since range does
			// not clamp.
			GPUImageFilter.intensity = range(progress, 0.0f, 1.0F);
		}
		// Each run starts again from the cached source and replaces filteredBitmap, so successive
		// strength changes do not compound.
		Bitmap bitmap=BitmapCache.getBitmap(imagePath);
		FilterUtils.applyFilterAsync(getApplicationContext(),bitmap, currentFilter.getFilterType(), new OnPostFilteredListener() {
			@Override
			public void postFiltered(Bitmap bitmap) {
				resultImageView.setImageBitmap(bitmap);
				filteredBitmap = bitmap;
			}
		});

		if (adjustPanel != null) {
			// The label shows the raw value here, unlike AdjustClick, which halves values of
			// 200-max items.
			adjustPanel.showValue(progress);
		}
	}

	private void initListeners() {
		ViewUtils.addClickEffect(confirmButton);
		ViewUtils.addClickEffect(closeButton);

		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				saveAndExit();
			}
		});
		permissionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AppUtils.openBuyPro(QuickLiteAdjustFilterActivity.this);
			}
		});
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Closing this way sets no result and clears the shared chain, so the next
				// instance starts with default adjustments.
				finish();
				sharedFilterState = null;
				overridePendingTransition(0, 0);
			}
		});
		adjustTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				switchMode(MODE_ADJUST);
			}
		});
		originalTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				switchMode(MODE_ORIGINAL);
			}
		});
		effectTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				switchMode(MODE_EFFECT);
			}
		});
		bottomToggleView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The bottom panel and the colour chooser are toggled together.
				toggleOverlay();
			}
		});
	}

	/**
	 * Sizes the preview to the bitmap's aspect ratio inside the container. Example: a 1000x500
	 * bitmap (ratio 2.0) in a 1080x1440 container (0.75) gets 1080x540, since the wider bitmap
	 * keeps full width and a shorter height.
	 */
	private void fitPreviewSize() {
		if (sourceBitmap != null) {
			float bmpRatio = (float) sourceBitmap.getWidth() / sourceBitmap.getHeight();
			float viewRatio = (float) previewContainer.getWidth() / previewContainer.getHeight();
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) previewView.getLayoutParams();
			layoutParams.width = previewContainer.getWidth();
			layoutParams.height = previewContainer.getHeight();
			if (bmpRatio > viewRatio) {
				layoutParams.height = (int)(layoutParams.width / bmpRatio);
			}
			else if (bmpRatio < viewRatio) {
				layoutParams.width = (int)(layoutParams.height * bmpRatio);
			}
			previewView.setLayoutParams(layoutParams);
			previewView.setImage(sourceBitmap);
			previewView.setVisibility(View.VISIBLE);
			// Applying the shared chain's filter group shows adjustments restored from an earlier
			// instance straight away.
			if (sharedFilterState != null) {
				previewView.setFilter(sharedFilterState.getFilterGroup());
			}
		}
	}

	/**
	 * Shows one of the three bottom lists and checks the matching tab; repeating the current mode
	 * is ignored.
	 */
	private void switchMode(int mode) {
		if (mode == tabMode) {
			return;
		}
		if (mode ==	MODE_ORIGINAL) {
			// Leaving adjust mode captures the adjustments first, because resultImageView then
			// covers the preview and must show the adjusted image.
			captureEditedBitmap();
			resultImageView.setVisibility(View.VISIBLE);
			// The lists exist only after initrec runs in the first onResume, so this check guards
			// earlier calls.
			if (filterRecycler != null) {
				filterRecycler.setVisibility(View.VISIBLE); //ITEM列表
				adjustList.setVisibility(View.GONE); //调节列表
				filterListView.setVisibility(View.GONE);//效果列表
			}
			originalTab.setCheck(true);
			adjustTab.setCheck(false);
			effectTab.setCheck(false);
		}
		else if (mode == MODE_ADJUST) {
			// The preview is given the latest effect result so adjustments are layered on the
			// effect rather than on the bare source.
			if (filteredBitmap != null) {
				Logger.log("设置新的调节原图片");
				previewView.setImage(filteredBitmap);
				previewView.requestRender();
			}
			resultImageView.setVisibility(View.GONE);
			if (filterRecycler != null) {
				adjustList.setVisibility(View.VISIBLE); //调节列表
				filterRecycler.setVisibility(View.GONE); //ITEM列表
				filterListView.setVisibility(View.GONE);//效果列表
			}
			originalTab.setCheck(false);
			adjustTab.setCheck(true);
			effectTab.setCheck(false);
		}
		else if (mode == MODE_EFFECT) {
			captureEditedBitmap();
			resultImageView.setVisibility(View.VISIBLE);
			if (filterRecycler != null) {
				adjustList.setVisibility( View.GONE);
				filterRecycler.setVisibility( View.GONE); //ITEM列表
				filterListView.setVisibility(View.VISIBLE);//效果列表
			}
			originalTab.setCheck(false);
			adjustTab.setCheck(false);
			effectTab.setCheck(true);
		}
		tabMode = mode;
	}

	/**
	 * Binds views, enables the compare layout when AppUtils.isScrolling is set, restores or
	 * creates the shared chain, and starts on the original tab.
	 */
	private void init() {
		adjustTab = (SmartRadioButton)findViewById(ViewIds.adjust_tab);
		originalTab = (SmartRadioButton)findViewById(ViewIds.original_tab);
		effectTab = (SmartRadioButton)findViewById(ViewIds.effect_tab);
		confirmButton = findViewById(ViewIds.confirm_button);
		permissionButton = (ImageView) findViewById(ViewIds.permission_button);
		closeButton = findViewById(ViewIds.close_button);
		panelContainer = (RelativeLayout) findViewById(ViewIds.panel_container);

		bottomPanel = (RelativeLayout) findViewById(ViewIds.bottom_panel);
		previewContainer = (RelativeLayout) findViewById(ViewIds.preview_container);
		bottomToggleView = findViewById(ViewIds.bottom_toggle);
		resultImageView = (ImageView) findViewById(ViewIds.result_image);
		previewView = (GPUImageView) findViewById(ViewIds.preview_view);
		compareTouchButton = (ImageView) findViewById(ViewIds.compare_button);
		compareImageView = (ImageView) findViewById(ViewIds.compare_image);
		bottomBar = (LinearLayout) findViewById(ViewIds.bottom_bar);

		if (AppUtils.isScrolling) {
			// This layout resets the global strength to full, widens the bottom bar to 216 dp
			// scaled by density, and shows the effect tab and the compare button.
			GPUImageFilter.intensity = 1f;
			RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) bottomBar.getLayoutParams();
			rl.width = (int)(216*AppUtils.density);
			bottomBar.setLayoutParams(rl);
			effectTab.setVisibility(View.VISIBLE);
			compareTouchButton.setVisibility(View.VISIBLE);
			compareTouchButton.setImageResource(DrawableIds.ic_compare);
			// init runs after initImage, so sourceBitmap is already loaded here.
			compareImageView.setImageBitmap(sourceBitmap);
			adjustTab.setCheckd_icon_res(DrawableIds.ic_adjust_tab_checked);
			adjustTab.setNomal_icon_res(DrawableIds.ic_adjust_tab_normal);
			compareTouchButton.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Pressing shows the original over the result; lifting hides it again.
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						compareImageView.setVisibility(View.VISIBLE);
					}
					else if (event.getAction() == MotionEvent.ACTION_UP) {
						compareImageView.setVisibility(View.GONE);
					}
					// Returning true consumes the down event, which is what makes the view receive
					// the following up event.
					return true;
				}
			});

        }
		previewView.setBackgroundColor(Color.parseColor("#ff1d1d1d"));

		Logger.log(sharedFilterState == null);
		// A previous instance's chain gives back its slider items and strength, except in the
		// square quick app, which always starts fresh.
		if(!AppUtils.appName.equals(AppUtils.squareQuickAppName)&&sharedFilterState != null) {
			adjustItems = sharedFilterState.getFilterItems();
			sharedFilterState.getFilterType();
			progress = sharedFilterState.getIntensity();
		}
		else {
			sharedFilterState = new FilterChain();
		}
		originalTab.setCheck(true);
		effectTab.setCheck(false);
		adjustTab.setCheck(false);
		initListeners();
	}
	
	
	
	/**
	 * Builds eleven default items when none exist; an existing list is instead pushed into the
	 * filter chain, and the same list is returned either way.
	 */
	private List<AppConfig> initadjustlist() {
		//初始化调节界面的配置
		if (adjustItems == null) {
			adjustItems = new ArrayList<>();
			adjustItems.add(new AppConfig(false, DrawableIds.ic_brightness, AppConfig.BRIGHTNESS, 200, 0, 0,DrawableIds.ic_brightness_selected));
			adjustItems.add(new AppConfig(false, DrawableIds.ic_contrast, AppConfig.CONTRAST, 200, 0, 0,DrawableIds.ic_contrast_selected));
			adjustItems.add(new AppConfig(false, DrawableIds.ic_white_balance, AppConfig.WHITE_BALANCE, 200, 0, 0,DrawableIds.ic_white_balance_selected));
			adjustItems.add(new AppConfig(false, DrawableIds.ic_saturation, AppConfig.SATURATION, 200, 0, 0,DrawableIds.ic_saturation_selected));
			adjustItems.add(new AppConfig(false, DrawableIds.ic_natural_saturation, AppConfig.DEFAULT_NAME, 360, 0, 0,DrawableIds.ic_natural_saturation_selected));
			adjustItems.add(new AppConfig(false, DrawableIds.ic_highlight_shadow, AppConfig.HIGHLIGHT_SHADOW, 200, 100, 100,DrawableIds.ic_highlight_shadow_selected));
			adjustItems.add(new AppConfig(false, DrawableIds.ic_sharpen, AppConfig.SHARPEN, 100, 0, 0,DrawableIds.ic_sharpen_selected));
			adjustItems.add(new AppConfig(false, DrawableIds.ic_vignette, AppConfig.VIGNETTE, 100, 0, 0,DrawableIds.ic_vignette_selected));
			adjustItems.add(new AppConfig(false, DrawableIds.ic_red, AppConfig.DEFAULT_NAME, 360, 0, 0,DrawableIds.ic_red_selected));
			adjustItems.add(new AppConfig(false, DrawableIds.ic_green, AppConfig.DEFAULT_NAME, 100, 0, 0,DrawableIds.ic_green_selected));
			adjustItems.add(new AppConfig(false, DrawableIds.ic_blue, AppConfig.DEFAULT_NAME, 100, 0, 0,DrawableIds.ic_blue_selected));
		}
		else {
			//set_filter
			setFilter();
		}
		return adjustItems;
	}

	/**
	 * 创建调节面板
	 */
	private void initrec() {
		// Both bottom lists are built once, with a height of 96 dp scaled by density, and hidden
		// until switchMode shows one.
		filterRecycler = new FilterView(getApplicationContext(), sourceBitmap);
		filterRecycler.setmListener(new FilterRecyclerListener());
		filterRecycler.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int)(96*AppUtils.density)));
		if (contentLayout == null) {
			contentLayout = (RelativeLayout) findViewById(ViewIds.content_layout);
		}
		filterRecycler.setVisibility(View.GONE);
		contentLayout.addView(filterRecycler);

		filterListView = new FilterPanelView(getApplicationContext(),sourceBitmap,true);
		// The effect list is only attached and listened to in the square quick app; elsewhere its
		// tab is hidden.
		if(AppUtils.appName.equals(AppUtils.squareQuickAppName)) {
			filterListView.setmListener(new FilterListListener());
			filterListView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (96 * AppUtils.density)));
			filterListView.setVisibility(View.GONE);
			contentLayout.addView(filterListView);
		}else{
			effectTab.setVisibility(View.GONE);
		}
		// Must run before setData so adjustItems is not null.
		initadjustlist();
		adjustList = new AdjustListView(getApplicationContext());
		adjustList.setNameString(adjustNames);//创建时候就设置好 属性
		adjustList.setData(new AdjustItemClickListener(), adjustItems);
		// The chooser buttons open items 8, 9 and 10 directly, bypassing the list.
		adjustList.setChoosecolor(new AdjustListView.OnChooseColorListener() {
			@Override
			public void choosered() {
				AdjustClick(8, adjustItems.get(8));
			}

			@Override
			public void choosegreen() {
				AdjustClick(9, adjustItems.get(9));
			}

			@Override
			public void chooseblue() {
				AdjustClick(10, adjustItems.get(10));
			}
		});
		adjustList.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int)(96*AppUtils.density)));
		adjustList.setVisibility(View.GONE);
		// Kept so toggleOverlay and the back key can show or hide the chooser.
		chooseColorView = (View)adjustList.getChoosecolorview();
		contentLayout.addView(adjustList);
	}

	/**
	 * Copies the stored progress of items 0 to 7 into the shared chain, then redraws. Item 4
	 * goes to the hue filter unmapped. Items 8 to 10 are not applied here.
	 */
	private void setFilter() {
		if (adjustItems == null) {
			return;
		}

		if (sharedFilterState == null) {
			sharedFilterState = new FilterChain();
		}
		sharedFilterState.getBrightnessFilter().setBrightness(FilterFactory.mapBrightness(adjustItems.get(0).getProgress()));
		sharedFilterState.getContrastFilter().setContrast(FilterFactory.mapContrast(adjustItems.get(1).getProgress()));
		sharedFilterState.getWhiteBalanceFilter().setWhiteBalance(FilterFactory.mapWhiteBalance(adjustItems.get(2).getProgress()));
		sharedFilterState.getSaturationFilter().setSaturation(FilterFactory.mapSaturation(adjustItems.get(3).getProgress()));
		sharedFilterState.getHueFilter().setLevel(adjustItems.get(4).getProgress());
		sharedFilterState.getSharpenFilter().setSharpness(FilterFactory.mapSharpen(adjustItems.get(6).getProgress()), 3);

		FilterFactory.applyHighlightShadow(sharedFilterState.getHighlightShadowFilter(), adjustItems.get(5).getProgress());
		FilterFactory.applyVignette(sharedFilterState.getVignetteFilter(), adjustItems.get(7).getProgress());
		// A redraw makes the preview reflect the updated chain at once.
		previewView.requestRender();
	}

	/**
	 * Takes the item's display text as the name shown on the strength slider.
	 */
	public class FilterRecyclerListener implements FilterView.FilterChangeListener {

		@Override
		public void resourceFilterChanged(ResourceItem item, String groupName, int groupPosition, int position) {
			filterName=item.getShowText();
			applyFilter((FilteredBitmapProvider)item, position);
		}
	}
	/**
	 * Unlike the item list, this one takes the item's name rather than its display text.
	 */
	protected class FilterListListener implements FilterPanelView.FilterSelectListener {
		@Override
		public void resourceFilterChanged(ResourceItem itemOrigin, String groupName, int groupPosition, int position) {
			FilteredBitmapProvider data = (FilteredBitmapProvider) itemOrigin;
			filterName = itemOrigin.getName();
			applyFilter(data, position);
		}
	}

	public class AdjustItemClickListener implements AdjustItemAdapter.OnAdjustClickListener {

		@Override
		public void onClick(int position, AppConfig app) {
			AdjustClick(position,app);
		}
	}

        /**
         * Opens a slider for one adjustment item unless one is already open. A progress of -1
         * means untouched, savedProgress is the last confirmed value used by cancel, and every
         * move reapplies all eight adjustments.
         */
        public void AdjustClick(final int position,final AppConfig app){
            if (adjustPanel == null) {
                adjustPanel = new AdjustBarView(AppUtils.applicationContext);
                adjustPanel.setVisibility(View.INVISIBLE);
                panelContainer.addView(adjustPanel);
                adjustPanel.getAdjust_seek_bar().setCenterrect(true);
                // The slider background depends on position: 2 and 4 get their own images, and 6,
                // 7 and 8 share one, each decoded once and reused.
                if (position == 2) {
                    if (lightMaskBitmap == null) {
                        lightMaskBitmap = BitmapRecycler.decodeResource(getResources(), DrawableIds.seekbar_bg_white_balance);
                    }
                    adjustPanel.getAdjust_seek_bar().setSpecialImage(true, lightMaskBitmap);
                }
                else if (position == 4) {
                    if (textureBitmap == null) {
                        textureBitmap = BitmapRecycler.decodeResource(getResources(), DrawableIds.seekbar_bg_natural_saturation);
                    }
                    adjustPanel.getAdjust_seek_bar().setSpecialImage(true, textureBitmap);
                }
                else if (position == 6 || position == 7
                        || position == 8) {
                    if (colorMaskBitmap == null) {
                        colorMaskBitmap = BitmapRecycler.decodeResource(getResources(), DrawableIds.seekbar_bg_special);
                    }
                    adjustPanel.getAdjust_seek_bar().setSpecialImage(true, colorMaskBitmap);
                }
                else {
                    adjustPanel.getAdjust_seek_bar().setSpecial(false);
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (adjustPanel != null) {
                            adjustPanel.setVisibility(View.VISIBLE);
                            adjustPanel.clearAnimation();
                            TranslateAnimation animationEnter = new TranslateAnimation(0, 0, adjustPanel.getHeight(), 0);
                            animationEnter.setDuration(300);
                            adjustPanel.startAnimation(animationEnter);
                        }
                    }
                }, 10);
                // 200-max items get the centre marker; the rest get their own maximum set.
                if (app.getMax() == 200) {
                    adjustPanel.setRightdian(true);
                }
                else {
                    adjustPanel.setRightdian(false);
                }
                // An untouched item opens at its default with the label at 0.
                if (app.getProgress() == -1) {
                    adjustPanel.setProgress(app.getDefaultProgress());
                    adjustPanel.showValue(0);
                }
                else {
                    if (app.getMax() == 200) {
                        // The label for 200-max items is half the raw value: raw 150 shows 75.
                        adjustPanel.showValue(app.getProgress() / 2);
                        adjustPanel.setProgress(app.getProgress());
                    }
                    else {
                        adjustPanel.setmax(app.getMax());
                        adjustPanel.showValue(app.getProgress());
                        adjustPanel.setProgress(app.getProgress());
                    }
                }
                adjustPanel.setCentertv(app.getName());
                adjustPanel.setAdjust_seek_bar(new SeekBarView.OnSeekProgressListener() {
                    @Override
                    public void onProgress(int progress) {
                        if (app.getMax() == 200) {
                            // Raw values from -2 to 2 snap to 0 so the neutral point is easy to
                            // hit: raw 2 becomes 0 with label 0.
                            if ((-3 < progress) && (progress < 3)) {
                                adjustPanel.setProgress(0);
                                progress = 0;
                            }
                            adjustPanel.showValue(progress / 2);
                        }
                        else {
                            adjustPanel.showValue(progress);
                        }

                        // The changed flag marks an item that differs from its default, so the
                        // list can show which ones are in use after refresh.
                        if (progress != app.getDefaultProgress()) {
                            app.setChanged(true);
                        }
                        else {
                            app.setChanged(false);
                        }
                        Logger.log("--- progress = " + progress);
                        app.setProgress(progress);
                        setFilter();
                    }

                    @Override
                    public void onFinished(int progress) {
                    }

                });
                adjustPanel.setBtn_adjust_enter(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Marked as changed before the animating check, so even a tap ignored
                        // during the slide-out counts as a confirmed adjustment.
                        adjustChanged=true;
                        if (animating) {
                            return;
                        }
                        // The confirmed value becomes what a later cancel restores.
                        app.setSavedProgress(app.getProgress());
                        if (app.getProgress() != app.getDefaultProgress()) {
                            if (app.getProgress() != -1) {
                                app.setChanged(true);
                                try {
                                    adjustList.refresh();
                                }
                                catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        else {
                            app.setChanged(false);
                            try {
                                adjustList.refresh();
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        hidefor200();

                    }
                });
                adjustPanel.setBtn_adjust_cancel(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (animating) {
                            return;
                        }
                        // The changed flag follows the saved value, not the value being discarded.
                        if (app.getSavedProgress() != app.getDefaultProgress()) {
                            if (app.getSavedProgress() != -1) {
                                adjustItems.get(position).setChanged(true);
                                try {
                                    adjustList.refresh();
                                }
                                catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        else {
                            adjustItems.get(position).setChanged(false);
                            try {
                                adjustList.refresh();
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // The filters are rebuilt only when the discarded value differs from the
                        // saved one; otherwise the progress is simply reset.
                        if (app.getProgress() != app.getSavedProgress()) {
                            adjustItems.get(position).setProgress(app.getSavedProgress());
                            setFilter();
                        }
                        else {
                            adjustItems.get(position).setProgress(app.getSavedProgress());
                        }

                        hidefor200();
                    }
                });
            }
        }

	public void toggleOverlay() {
		ViewAnimUtils.toggle(bottomPanel, handler);
		ViewAnimUtils.toggle(chooseColorView, handler);
	}


	/**
	 * Slides the open panel out over 300 ms, then removes it and sets it to null so the next open
	 * builds a new one; if starting the animation fails, it is removed at once.
	 */
	public void hidefor200() {
		if (adjustPanel == null) {
			return;
		}
		try {
			// Moving down by its own height takes the panel fully off its area.
			TranslateAnimation animationExit = new TranslateAnimation(0, 0, 0, adjustPanel.getHeight());
			animationExit.setDuration(300);
			animationExit.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					animating = true;
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					animating = false;
					if (adjustPanel != null) {
						adjustPanel.setVisibility(View.GONE);
						panelContainer.removeView(adjustPanel);
						adjustPanel = null;
					}
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});
			adjustPanel.startAnimation(animationExit);
		}
		catch (Exception e) {
			e.printStackTrace();
			animating = false;
			if (adjustPanel == null) {
				return;
			}
			adjustPanel.setVisibility(View.GONE);
			panelContainer.removeView(adjustPanel);
			adjustPanel= null;

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After a purchase returns, the static flag is set and the buttons are swapped back only
		// if a purchase is found.
		if (requestCode == AppUtils.requestCodeSub && resultCode == AppUtils.requestCodeBuy) {
			SubscriptionManager.subscribed = true;
			if (SubscriptionManager.hasAnyPurchase(this)) {
				permissionButton.setVisibility(View.GONE);
				confirmButton.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_quick_lite_adjust_filter);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().setNavigationBarColor(Color.BLACK);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().setNavigationBarColor(Color.parseColor("#000000"));
		}

		// Names must exist before initrec builds the list, and initImage must run before init,
		// which uses sourceBitmap for the compare image.
		openAdjustOnStart = getIntent().getBooleanExtra("need_open_adjust",false);
		initAdjustNames();
		initImage();
		init();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			sourceBitmap = null;
			filteredBitmap = null;
			// If the activity closed before the first onResume, filterRecycler is null and the
			// resulting exception is only logged.
			filterRecycler.release();
			filterRecycler = null;
			adjustPanel = null;
			adjustList = null;
		}
		catch (Exception e) {
			e.printStackTrace();
		}

	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the slider first, then the colour chooser, and only then the
        // screen, discarding changes. Other keys get the default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        if (adjustPanel != null && adjustPanel.getVisibility() == View.VISIBLE) {
            hidefor200();
        }
        else if (chooseColorView != null && chooseColorView.getVisibility() == View.VISIBLE) {
            toggleOverlay();
        }
        else {
			// Clearing items and the shared chain makes the next instance start from default
			// adjustments in init.
			adjustItems = null;
			FilterType filterType = FilterType.NOFILTER;
			sharedFilterState = null;
			finish();
        }
        return true;
    }

	@Override
	protected void onPause() {
		super.onPause();
		// Zero animation resources turn off the transition here as well.
		overridePendingTransition(0, 0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (firstResume) {
			// The lists are built on the first resume only, after onCreate has loaded the image
			// they preview.
			initrec();
			// The 50 ms delay lets the container be measured, so fitPreviewSize reads real sizes
			// before the first tab is chosen.
			previewContainer.postDelayed(new Runnable() {
				@Override
				public void run() {
					fitPreviewSize();
					firstResume = false;
					if	(openAdjustOnStart) {
						switchMode(MODE_ADJUST);
					}
					else {
						switchMode(MODE_ORIGINAL);
					}
				}
			}, 50);
		}
	}
	/**
	 * 滤镜参数的范围修正
	 * @param percentage 百分比进度
	 * @param start 区间的开始值
	 * @param end 区间的结束值
	 */
	public static float range(final int percentage, final float start, final float end) {
		// Maps a percentage linearly onto start..end without clamping. Example: range(50, 0, 1) is
		// 0.5, range(150, 0, 1) is 1.5, and 0 always gives start.
		return (end - start) * percentage / 100.0f + start;
	}

}
