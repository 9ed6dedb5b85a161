/*
 * Wraps a Google Mobile Ads AdView for a banner. The constructor stores the size and listener,
 * picks the unit id, reports the request, wires the load callbacks to the AdEventListener and
 * starts the first load. loadAd sets the size from width and height and sends a new request.
 * getView hands the AdView to callers so they can place it in a layout.
 */
package ads.banner;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import app.ads.AdManager;
import app.ads.admob.listener.AdEventListener;
import midatix.github.com.base_libs.Utils.Logger;

/**
 * Context and view are held per instance, so each BannerAd keeps its own.
 */
public class BannerAd {
    public Context appContext;
    /**
     * Created in the constructor, so getView never returns null once construction has finished.
     */
    public AdView adView;
    private AdEventListener listener;

    /**
     * Read by createAdSize whenever loadAd runs.
     */
    public int width, height;

    public BannerAd(Context context, String adUnitId, int width, int height, AdEventListener l) {
        appContext = context;
        this.listener = l;

        this.width = width;
        this.height = height;

        // In test mode the caller's unit id is dropped for AdManager.testUnitIdOne, and
        // onAdRequest receives that substituted id.
        if (AdManager.testMode) {
            adUnitId = AdManager.testUnitIdOne;
        }
        // The listener is called here and in the callbacks with no null check, so l must not be
        // null.
        listener.onAdRequest(adUnitId);
        adView = new AdView(appContext);
        adView.setAdUnitId(adUnitId);
        // Only a load failure and p() reach the listener; the other overrides just call super.
        adView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void m() {
                super.m();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Logger.d("广告", "加载 Error " + loadAdError.toString());
                listener.onAdFailed(loadAdError.a());
            }

            @Override
            public void o() {
                super.o();
            }

            @Override
            public void p() {
                super.p();
                listener.onAdShown();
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
        // Loading starts inside the constructor, so callbacks may arrive before the caller has
        // added getView() to a layout.
        loadAd();
    }

    public AdSize createAdSize() {
        return new AdSize(width, height);
    }

    public View getView() {
        return adView;
    }

    public void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().c();
        AdSize adSize = createAdSize();

        // The size goes on the view before loadAd, because the view needs a size before it can
        // load.
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }


}
