/*
 * Shows the finished collage after the editor hands it over through SwapBitmap, and lets the user
 * save it to storage or send it to several apps while an ad slot is filled beside it. Each share
 * button sets shareType and calls toShare, which dispatches to a save or share helper and logs an
 * Answers event. Saving goes through SaveToSD, with callbacks posted back to the main thread; the
 * saved path then lets a tap on the preview open an image viewer. The ad slot first shows a
 * bundled promo image, then tries a Facebook native ad, falls back to an AdMob express ad on
 * error, and brings the promo image back if that also fails.
 */
package renrenex.collagemaker.photoeditor.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import renrenex.collagemaker.lib.activity.FragmentActivityTemplate;
import renrenex.collagemaker.lib.bitmap.BitmapUtil;
import renrenex.collagemaker.lib.bitmap.output.save.SaveDIR;
import renrenex.collagemaker.lib.bitmap.output.save.SaveDoneListener;
import renrenex.collagemaker.lib.bitmap.output.save.SaveToSD;
import renrenex.collagemaker.lib.bitmap.output.share.ShareTag;
import renrenex.collagemaker.lib.bitmap.output.share.ShareToApp;
import renrenex.collagemaker.lib.bitmap.output.share.ShareToFacebook;
import renrenex.collagemaker.lib.bitmap.output.share.ShareToInstagram;
import renrenex.collagemaker.lib.bitmap.output.share.ShareToMail;
import renrenex.collagemaker.lib.bitmap.output.share.ShareToNoTagApp;
import renrenex.collagemaker.lib.otherapp.OtherApp;
import renrenex.collagemaker.lib.packages.OtherAppPackages;
import renrenex.collagemaker.lib.rate.Feedback;
import renrenex.collagemaker.lib.rate.RateAgent;
import renrenex.collagemaker.lib.rate.widget.EventCount;
import renrenex.collagemaker.lib.swap.SwapBitmap;
import renrenex.collagemaker.lib.sysutillib.ScreenInfoUtil;
import renrenex.collagemaker.lib.sysutillib.SysInfoUtil;
import renrenex.collagemaker.lib.view.image.PathView;
import renrenex.collagemaker.photoeditor.R;
import renrenex.collagemaker.photoeditor.activity.HomeActivity;
import renrenex.collagemaker.photoeditor.activity.SetingActivity;
import renrenex.collagemaker.photoeditor.activity.SysConfig;
import renrenex.collagemaker.photoeditor.application.FotoCollageApplication;

/**
 * The share activity which supports any share type.
 */
public class ShareActivity extends FragmentActivityTemplate {
	private static final int THUMB_SIZE = 150;
	private View rootView;
	private FrameLayout nativeView;
	private View facebookNativeView;
	/**
	 * Promo image shown in the ad slot until a real ad loads. It is null while no promo view is
	 * attached, which lets loadCollageQuickAd add at most one.
	 */
	private ImageView cqImageView;
	/**
	 * Created while the activity is constructed, so it posts to the main looper; save callbacks
	 * use it to touch views.
	 */
	private Handler handler = new Handler();
	/**
	 * Owned by this activity once taken from SwapBitmap, and recycled in onDestroy.
	 */
	private Bitmap shareBitmap;
	private PathView pathView;
	/**
	 * Set only after a successful save; until then, tapping the preview does nothing.
	 */
	private String sharePath;
	private ShareCopyDialog copyDialog;
	private ShareType shareType;
	/**
	 * Stays null unless the Facebook ad fails and the AdMob fallback runs, so the lifecycle
	 * methods below check it before use.
	 */
	private NativeExpressAdView mAdView;
	private RelativeLayout share_default_layout;
	private InterstitialAd interstitialAd;
	/**
	 * Makes Save work once per activity instance. Later taps are ignored, even after a failed
	 * save.
	 */
	private boolean isFirstClick = true;

	/**
	 * Lets the layout draw behind transparent system bars. API 19–20 get only a translucent status
	 * bar. From API 21 the translucent flags are cleared again, because they would overlay a tint
	 * that hides the transparent bar colours set right after.
	 */
	private void addBar() {
		if (Build.VERSION.SDK_INT >= 19) {
			Window window = getWindow();
			window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}

		if (Build.VERSION.SDK_INT >= 21) {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
					| WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
			window.setNavigationBarColor(Color.TRANSPARENT);
		}
		// Runs on every API level so that a fullscreen flag inherited from an earlier screen does
		// not hide the status bar here.
		getWindow().clearFlags (WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addBar();
		setContentView(R.layout.share_view);
		TextView tag = (TextView) findViewById(R.id.text_tag);
		tag.setTypeface(FotoCollageApplication.TextFont);
        	rootView = findViewById(R.id.root_layout);
        	share_default_layout = (RelativeLayout) findViewById(R.id.share_default_layout);
		// Takes the bitmap from the static hand-off slot and clears the slot, so only this
		// activity holds the reference.
		shareBitmap = SwapBitmap.swapIn;
		SwapBitmap.swapIn = null;
		pathView = (PathView) findViewById(R.id.img_save_progressbar);
		findViewById(R.id.btn_share_save).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (isFirstClick) {
							shareType = ShareType.SAVE;
							toShare();
							isFirstClick = false;
						}
					}
				});
		findViewById(R.id.btn_share_ins).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						shareType = ShareType.INS;
						toShare();
					}
				});
		findViewById(R.id.btn_share_facebook).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						shareType = ShareType.FACEBOOK;
						toShare();
					}
				});
		findViewById(R.id.btn_share_twitter).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						shareType = ShareType.TWITTER;
						toShare();
					}
				});
		findViewById(R.id.btn_share_message).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						shareType = ShareType.MESSAGE;
						toShare();
					}
				});
		findViewById(R.id.btn_share_mail).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						shareType = ShareType.MAIL;
						toShare();
					}
				});
		findViewById(R.id.btn_share_whatsapp).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						shareType = ShareType.WHATSAPP;
						toShare();
					}
				});
		findViewById(R.id.btn_share_more).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						shareType = ShareType.MORE;
						toShare();
					}
				});
		ImageView mIView = (ImageView) findViewById(R.id.save_image);
		mIView.setImageBitmap(shareBitmap);
		mIView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// sharePath is null until toSaveImage succeeds, so before saving the preview is
				// not clickable in effect.
				if (sharePath != null) {
					Intent mIntent = new Intent("android.intent.action.VIEW");
					File f = new File(sharePath);
					// The authority passed is the package name. getUriForFile throws if no
					// FileProvider with that authority covers the file, so the manifest's provider
					// must match.
					Uri uri = FileProvider.getUriForFile(ShareActivity.this, getPackageName(), f);
					// The viewer app gets read access only through this grant, because a content
					// URI is sent instead of a file path.
					mIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					mIntent.setDataAndType(uri, "image/*");
					startActivity(mIntent);
				}
			}
		});

		findViewById(R.id.save_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						finish();
					}
				});

		findViewById(R.id.save_back_home).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Starts HomeActivity without finishing this one, so this screen stays on
						// the back stack.
						Intent intent = new Intent(ShareActivity.this, HomeActivity.class);
						startActivity(intent);
					}
				});

		copyDialog = new ShareCopyDialog(this, R.style.MyDialog);

		TextView[] views = {
				(TextView)findViewById(R.id.save_done),
				(TextView)findViewById(R.id.save_text),
				(TextView)findViewById(R.id.instagram_text),
				(TextView)findViewById(R.id.facebook_text),
				(TextView)findViewById(R.id.twitter_text),
				(TextView)findViewById(R.id.mail_text),
				(TextView)findViewById(R.id.more_text),
				(TextView)findViewById(R.id.whatsapp_text),
				(TextView)findViewById(R.id.message_text)};

		for (TextView view : views) {
			view.setTypeface(FotoCollageApplication.TextFont);
		}
        	nativeView = (FrameLayout) rootView.findViewById(R.id.ad_view);
		// The promo image is added first as a placeholder. loadNativeChart then replaces it if an
		// ad arrives.
		share_default_layout.setVisibility(View.VISIBLE);
		loadCollageQuickAd();
		try {
			// Wrapped because building or loading the Facebook ad can throw, and a failure there
			// must not abort onCreate.
			loadNativeChart();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * Activates the rate prompt after a save. Its feedback callback opens mail feedback, and its
	 * event callback logs a Layout_rate event to Answers.
	 */
	private void startRate() {
		RateAgent.setLimit(1);
		RateAgent
			.active(this, new Feedback() {
				@Override
				public void startFeedback() {
					SetingActivity.toMailFeedback(ShareActivity.this);
				}
			}, new EventCount() {

				@Override
				public void event() {
					Answers.getInstance().logCustom(new CustomEvent("Layout_rate"));
				}
			});
	}

	/**
	 * Forwards lifecycle to the AdMob view, if it exists, so its video and refresh pause and
	 * resume with the activity.
	 */
	protected void onResume() {
		super.onResume();
		if (mAdView != null) {
			mAdView.resume();
		}
	}

	protected void onPause() {
		super.onPause();
		if (mAdView != null) {
			mAdView.pause();
		}
	}

	@Override
	public void onDestroy() {
		// The bitmap is checked before recycling because a share helper or an earlier teardown may
		// already have recycled it.
		if (shareBitmap != null && !shareBitmap.isRecycled()) {
			shareBitmap.recycle();
		}
		if (interstitialAd != null) {
			interstitialAd.destroy();
		}
		BitmapUtil.RecycleImageView(cqImageView);
		if (mAdView != null) {
			mAdView.destroy();
		}
		super.onDestroy();
	}

	/**
	 * Shows the interstitial as soon as it loads. interstitialAd must be assigned before this is
	 * called, since the listener is set on it directly. Load errors and show failures are only
	 * logged.
	 */
	private void loadInterstitialAd() {

		interstitialAd.setAdListener(new InterstitialAdListener() {
			@Override
			public void onError(Ad ad, AdError adError) {}

			@Override
			public void onAdLoaded(Ad ad) {
				try {
					interstitialAd.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onAdClicked(Ad ad) {}

			@Override
			public void onInterstitialDisplayed(Ad ad) {}

			@Override
			public void onInterstitialDismissed(Ad ad) {}

			@Override
			public void onLoggingImpression(Ad ad) {}
		});
		try {
			interstitialAd.loadAd();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	protected void loadAdmobNormalAd() {
		// Runs only when the device is online and SysInfoUtil reports that a WebView can open.
		// Otherwise the slot keeps whatever it already shows.
		if (SysInfoUtil.isConnectingToInternet(FotoCollageApplication.context) && !SysInfoUtil.isWebViewMayNotOpen(this)) {

				try {
					nativeView.setVisibility(View.VISIBLE);
					mAdView = (NativeExpressAdView)findViewById(R.id.admob_express_ad);
					// Video creatives start muted.
					mAdView.setVideoOptions( new VideoOptions.Builder()
							.setStartMuted(true)
							.build());
					final VideoController mVideoController = mAdView.getVideoController();
					mVideoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
						@Override
						public void onVideoEnd() {
							super.onVideoEnd();
						}
					});
					mAdView.setVisibility(View.VISIBLE);
					mAdView.setAdListener(new AdListener() {
						@Override
						public void onAdLoaded() {
							super.onAdLoaded();
							if (mVideoController.hasVideoContent()) {
							}
							// A loaded AdMob ad replaces the promo placeholder. Clearing the field
							// lets a later failure re-add it.
							if (cqImageView != null) {
								nativeView.removeView(cqImageView);
								cqImageView = null;
							}
						}
						@Override
						public void onAdFailedToLoad(int i) {
							mAdView.setVisibility(View.INVISIBLE);
							// Falls back to the promo image. This adds nothing if the placeholder
							// is still attached, because cqImageView is not null.
							loadCollageQuickAd();
						}
					});
					AdRequest adRequest = new AdRequest.Builder().build();
					mAdView.loadAd(adRequest);
				} catch (Exception e) {}
		}
	}

	/**
	 * Builds the promo ImageView from an asset the first time, or after an ad has removed it. A
	 * tap opens the target app, or its store page if it is not installed. It fills the slot with a
	 * 10 dp side margin, and any failure, such as a missing asset, is only logged.
	 */
	private void loadCollageQuickAd(){
		try {
			if (cqImageView == null) {
				Bitmap adbg = BitmapUtil.getImageFromAssetsFile(getResources(), "ad/squarequick_native.jpg");
				cqImageView = new ImageView(FotoCollageApplication.context);
				cqImageView.setImageBitmap(adbg);
				cqImageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						OtherApp.openIntentOrInMarket(FotoCollageApplication.context, "club.magicphoto.squarequicknew", "mobi.alriro.squarequick.activity.LoadingActivity");
					}
				});
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				lp.leftMargin = ScreenInfoUtil.dip2px(FotoCollageApplication.context, 10);
				lp.rightMargin = ScreenInfoUtil.dip2px(FotoCollageApplication.context, 10);
				lp.gravity = Gravity.CENTER;
				nativeView.addView(cqImageView, lp);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}



	private void loadNativeChart() {
		// The field is set before loading because addNativeAd only proceeds while it is non-null.
		nativeAdFacebook = new NativeAd(this, SysConfig.facebook_native_share_id);
		
		nativeAdFacebook.setAdListener(new AbstractAdListener() {

            @Override
            public void onAdClicked(Ad arg0) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
            	addNativeAd((NativeAd) ad);
            }

            @Override
            public void onError(Ad arg0, AdError arg1) {
            	// A Facebook failure hands the slot to AdMob. A failure there in turn restores the
            	// promo image, giving the chain Facebook → AdMob → promo.
            	loadAdmobNormalAd();
            }

            @Override
            public void onLoggingImpression(Ad ad) {
				super.onLoggingImpression(ad);
            }
        });
		// Load exceptions are swallowed. In that case neither callback may fire, and the promo
		// image stays.
		try{
			nativeAdFacebook.loadAd();
		}catch (Exception e){
		}
	}

	private NativeAd nativeAdFacebook;
	
	/**
	 * Swaps in the loaded Facebook ad. The previous ad object is unregistered so that it stops
	 * tracking clicks on old views, and the slot is cleared. The ad layout is then inflated,
	 * bound, and added with 10 dp side and 40 dp top/bottom margins. Synchronized so two callbacks
	 * cannot interleave the swap.
	 */
	public synchronized void addNativeAd(NativeAd ad){
		if(nativeAdFacebook != null && this != null){
			if (nativeAdFacebook != null) {
				nativeAdFacebook.unregisterView();
				nativeAdFacebook = null;
			}
			
			// This also detaches the promo image. The check below still nulls the field so that
			// onDestroy and loadCollageQuickAd see it as gone.
			nativeView.removeAllViews();
			nativeAdFacebook = ad;
			facebookNativeView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.facebook_native, null);
			
			inflateAd(ad, facebookNativeView);
	
			nativeView.setVisibility(View.VISIBLE);
			FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			p.gravity = Gravity.CENTER;
			p.setMargins(ScreenInfoUtil.dip2px(this, 10), ScreenInfoUtil.dip2px(this, 40), ScreenInfoUtil.dip2px(this, 10),
					ScreenInfoUtil.dip2px(this, 40));
			nativeView.addView(facebookNativeView, p);
			if (cqImageView != null) {
				nativeView.removeView(cqImageView);
				cqImageView = null;
			}
		}
	}
	
	/**
	 * Fills the inflated layout with the ad's text, icon and media, and adds an AdChoices badge.
	 * It then registers the call-to-action, media, icon and title as the clickable areas. The body
	 * text is left out, so a tap there does not count as an ad click.
	 */
	public void inflateAd(NativeAd nativeAd, View adView) {
		
		ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.nativeAdIcon);
        TextView nativeAdTitle = (TextView) adView.findViewById(R.id.nativeAdTitle);
        TextView nativeAdBody = (TextView) adView.findViewById(R.id.nativeAdBody);
        MediaView nativeAdImage = (MediaView) adView.findViewById(R.id.nativeAdImage);
        TextView nativeAdCallToAction = (TextView) adView.findViewById(R.id.nativeAdCallToAction);
        
        LinearLayout adChoices = (LinearLayout) adView.findViewById(R.id.facebook_ad_choices);
        
        AdChoicesView adChoicesView = new AdChoicesView(this, nativeAd, true);
        adChoices.addView(adChoicesView);
 
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        nativeAdCallToAction.setVisibility(View.VISIBLE);
		nativeAdCallToAction.setTextColor(0xffffffff);
        nativeAdTitle.setText(nativeAd.getAdTitle());
        nativeAdBody.setText(nativeAd.getAdBody());
 
        // Download and display the ad icon.
        NativeAd.Image adIcon = nativeAd.getAdIcon();
        // The icon is downloaded in the background by the SDK, so it may appear after the rest of
        // the ad.
        NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);
 
        nativeAdImage.setNativeAd(nativeAd);

        List<View> clickableViews = new ArrayList<View>();
		clickableViews.add(nativeAdCallToAction);
		clickableViews.add(nativeAdImage);
		clickableViews.add(nativeAdIcon);
		clickableViews.add(nativeAdTitle);
        nativeAd.registerViewForInteraction(adView, clickableViews);
	}

	/**
	 * shareType must be set before calling, as each button listener does. Only SAVE also triggers
	 * the rate prompt; every branch logs one Share event tagged with its target.
	 */
	public void toShare() {
		switch (shareType) {
			case SAVE:
				toSaveImage();
				startRate();
				Answers.getInstance().logCustom(new CustomEvent("Share").putCustomAttribute("share", "Save"));

				break;
			case INS:
				toInsImage();
				Answers.getInstance().logCustom(new CustomEvent("Share").putCustomAttribute("share", "Ins"));
				break;
			case FACEBOOK:
				toFaceBookImage();
				Answers.getInstance().logCustom(new CustomEvent("Share").putCustomAttribute("share", "Facebook"));
				break;
			case TWITTER:
				toTwitterImage();
				Answers.getInstance().logCustom(new CustomEvent("Share").putCustomAttribute("share", "Twitter"));
				break;
			case MAIL:
				toMailImage();
				Answers.getInstance().logCustom(new CustomEvent("Share").putCustomAttribute("share", "Mail"));
				break;
			case MORE:
				toMoreImage();
				Answers.getInstance().logCustom(new CustomEvent("Share").putCustomAttribute("share", "More"));
				break;
			case WHATSAPP:
				toWhatsApp();
				Answers.getInstance().logCustom(new CustomEvent("Share").putCustomAttribute("share", "WhatsApp"));
				break;
			case MESSAGE:
				toMessageImage();
				Answers.getInstance().logCustom(new CustomEvent("Share").putCustomAttribute("share", "Messenger"));
				break;
		}
	}

	public enum ShareType {
		SAVE, INS, FACEBOOK, TWITTER, MAIL, MORE, WHATSAPP, MESSAGE
	}

	/**
	 * save bitmap to SD
	 */
	public void toSaveImage() {
		// Swaps the save icon for the animated progress path until the save finishes or fails.
		findViewById(R.id.img_save).setVisibility(View.INVISIBLE);
		pathView.start();
		pathView.setVisibility(View.VISIBLE);
		// Saves as PNG into the app directory. The callbacks may arrive off the main thread, so
		// each one posts its view changes to handler.
		SaveToSD.saveImage(this, shareBitmap, SaveDIR.APPDIR, Bitmap.CompressFormat.PNG,
				new SaveDoneListener() {
					@Override
					public void onSaveDone(String filePath, Uri fileUri) {
						// Assigned before posting, so the preview tap can open the file even
						// before the label updates.
						sharePath = filePath;
						handler.post(new Runnable() {
							@Override
							public void run() {
								if (sharePath != null) {
									TextView textView = (TextView) findViewById(R.id.save_done);
									textView.setTextSize(13);
									textView.setTypeface(FotoCollageApplication.TextFont);
									textView.setText(sharePath);
									findViewById(R.id.save_image_mask)
											.setVisibility(View.VISIBLE);
									pathView.stop();
									TextView saveTv = (TextView) findViewById(R.id.save_text);
									saveTv.setTypeface(FotoCollageApplication.TextFont);
									saveTv.setText(getString(R.string.saved));

								}
							}
						});
					}

					@Override
					public void onSavingException(Exception e) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(
										ShareActivity.this,
										getText(R.string.warning_failed_save),
										Toast.LENGTH_LONG).show();
								// On failure the progress path is hidden and the save icon
								// restored. isFirstClick stays false, so Save cannot be retried on
								// this screen.
								pathView.stop();
								pathView.setVisibility(View.INVISIBLE);
								findViewById(R.id.img_save).setVisibility(View.VISIBLE);
							}
						});
					}
				});
	}

	/**
	 * Show the ins copy dialog
	 */
	public void showCopyDialog() {
		// Must come before show, because the dialog reads and writes preferences through this
		// activity in its onCreate, which runs on the first show only.
		copyDialog.setShareActivity(this);
		copyDialog.show();
	}

	/**
	 * Share to instagram
	 */
	public void toInsImage() {
		ShareToInstagram.shareImage(this, shareBitmap, true);
	}

	/**
	 * Share to more
	 */
	public void toMoreImage() {
		ShareToNoTagApp.shareImage(this, shareBitmap);
	}

	/**
	 * Share to facebook
	 */
	public void toFaceBookImage() {
		ShareToFacebook.shareImage(this, shareBitmap);
	}

	public void toMessageImage() {
		ShareToFacebook.shareImageToMessageFromBitmap(this, shareBitmap);
	}

	/**
	 * Share to twitter
	 */
	public void toTwitterImage() {
		// Twitter and WhatsApp both use the "sharetw" tag and the default tag text; they differ
		// only in the target package.
		ShareToApp.shareImage(this, OtherAppPackages.twitterPackage, "sharetw",
				ShareTag.getDefaultTag(this), shareBitmap);
	}

	/**
	 * Share to mail
	 */
	public void toMailImage() {
		ShareToMail.shareImage(this, shareBitmap);
	}

	/**
	 * Share to WhatsApp
	 */
	public void toWhatsApp() {
		ShareToApp.shareImage(this, OtherAppPackages.whatsappPackage, "sharetw",
				ShareTag.getDefaultTag(this), shareBitmap);
	}


}
