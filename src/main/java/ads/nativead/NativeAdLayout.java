/*
 * A RelativeLayout that requests one native ad when it is built. When the ad arrives, it inflates
 * a NativeAdView whose layout depends on the AdStyle, fills its headline, body, call-to-action and
 * icon from the ad, and swaps it into an inner FrameLayout. The constructor calls init, which
 * inflates the container, resolves the unit id, reports the request and starts the AdLoader.
 * Results come back through the loaded and failed callbacks, and both can reach the
 * AdEventListener. The loaded ad is kept in nativeAd so that destroy can call a() on it later.
 */
package ads.nativead;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import app.ads.admob.AdLayouts;
import app.ads.AdManager;
import app.ads.admob.AdViewIds;
import app.ads.admob.listener.AdEventListener;
import midatix.github.com.base_libs.Utils.Logger;

public class NativeAdLayout extends RelativeLayout {
    private Context context;
    private NativeAd nativeAd;
    private AdLoader adLoader;

    /**
     * Chooses the layout that onNativeAdLoaded inflates: Home and Share have their own, while
     * Banner, or a null style, falls through to nativeBanner.
     */
    public enum AdStyle {
        Home, Share, Banner
    }

    private AdStyle style;
    private AdEventListener listener;
    /**
     * The FrameLayout found by AdViewIds.adContainer inside the inflated container; it holds one
     * ad view at a time because each load clears it first.
     */
    private FrameLayout adContainer;

    public NativeAdLayout(Context context, String adUnitId, AdStyle style, AdEventListener l) {
        super(context);
        this.context = context;
        this.style = style;
        this.listener = l;
        init(adUnitId);
    }

    public void setmAdListener(AdEventListener adListener) {

    }

    private void init(String adUnitId) {
        // Inflated with attachToRoot true, so the container becomes a child of this layout and the
        // findViewById call on the next line can reach adContainer.
        LayoutInflater.from(context).inflate(AdLayouts.nativeContainer, this, true);
        adContainer = findViewById(AdViewIds.adContainer);
        // Test mode replaces the unit id with AdManager.testUnitIdFive before it is reported.
        if (AdManager.testMode) {
            adUnitId = AdManager.testUnitIdFive;
        }
        // This call, unlike the ones in the callbacks, has no null check, so the listener must be
        // non-null when the object is constructed.
        listener.onAdRequest(adUnitId);

        NativeAdOptions.Builder optionsBuilder = new NativeAdOptions.Builder();
        optionsBuilder.b(0);
        NativeAdOptions adOptions = optionsBuilder.a();
        AdLoader.Builder builder = new AdLoader.Builder(context, adUnitId);
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                // Inflated with a null parent; the view gets its parent only when it is added to
                // adContainer below.
                if (style == AdStyle.Home) {
                    nativeAdView = (NativeAdView) LayoutInflater.from(context).inflate(AdLayouts.nativeHome, null);
                } else if (style == AdStyle.Share) {
                    nativeAdView = (NativeAdView) LayoutInflater.from(context).inflate(AdLayouts.nativeShare, null);
                } else {
                    nativeAdView = (NativeAdView) LayoutInflater.from(context).inflate(AdLayouts.nativeBanner, null);
                }
                // Stored on the outer instance so that destroy acts on the most recently loaded
                // ad.
                NativeAdLayout.this.nativeAd = nativeAd;
                // The view is filled before it is added, so it is complete when it first appears.
                populateAdView(nativeAd, nativeAdView);
                // Clearing first leaves only the newest ad view in the container.
                adContainer.removeAllViews();
                adContainer.addView(nativeAdView);

                // The null checks here and in onAdFailedToLoad let callbacks run without a
                // listener.
                if (listener != null)
                    listener.onAdShown();
            }
        });
        // Only load failures reach the listener; the other overrides just call super.
        builder.withAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void m() {
                super.m();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                if (listener != null) {
                    Logger.d("广告", "加载 Error " + loadAdError.toString());
                    listener.onAdFailed(loadAdError.a());
                }
            }

            @Override
            public void o() {
                super.o();
            }

            @Override
            public void p() {
                super.p();
            }

            @Override
            public void t() {
                super.t();
            }

            @Override
            public void v0() {
                super.v0();
            }
        });

        builder.withNativeAdOptions(adOptions);

        // The loader comes from the configured builder and its request goes out straight away, so
        // loading begins during construction.
        adLoader = builder.a();
        // Begin loading your ad here.
        AdRequest adRequest = new AdRequest.Builder().c();
        adLoader.loadAd(adRequest);

    }

    /**
     * Null until the first ad loads, then replaced on each onNativeAdLoaded.
     */
    private NativeAdView nativeAdView;

    /**
     * Binds each asset view to the NativeAdView by id and then fills it. The inflated layout must
     * contain every id listed, because the views are used without null checks. It returns true in
     * every case.
     */
    private boolean populateAdView(NativeAd nativeAd, NativeAdView adView) {
        adView.setMediaView(adView.findViewById(AdViewIds.adMedia));
        adView.setHeadlineView(adView.findViewById(AdViewIds.adHeadline));
        adView.setBodyView(adView.findViewById(AdViewIds.adBody));
        adView.setCallToActionView(adView.findViewById(AdViewIds.adCallToAction));
        adView.setIconView(adView.findViewById(AdViewIds.adIcon));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.e());
        ((TextView) adView.getHeadlineView()).setMarqueeRepeatLimit(-1);

        // When the body is absent, INVISIBLE keeps its space in the layout; a missing icon below
        // uses GONE, which frees its space.
        if (nativeAd.c() == null) {
            adView.getBodyView().setVisibility(INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.c());
        }

        if (nativeAd.d() == null) {
            adView.getCallToActionView().setVisibility(INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(VISIBLE);
            ((TextView) adView.getCallToActionView()).setText(nativeAd.d());
        }

        if (nativeAd.f() == null) {
            adView.getIconView().setVisibility(GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.f().a());
            adView.getIconView().setVisibility(VISIBLE);
        }

        // The ad is registered with the view only after all of its assets are bound.
        adView.setNativeAd(nativeAd);
        return true;
    }

    /**
     * Does nothing when no ad has loaded yet.
     */
    public void destroy() {
        if (nativeAd != null)
            nativeAd.a();
    }


}
