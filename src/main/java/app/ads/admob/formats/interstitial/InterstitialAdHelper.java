/*
 * Loads one interstitial ad when constructed and shows it once on request. The constructor
 * resolves the unit id, reports the request and starts InterstitialAd.load; on success the ad is
 * stored in interstitialAd and the listener is told it loaded. show sets a callback that forwards
 * close, show and failure events, displays the ad and clears the field. Each loaded ad is
 * therefore shown at most once, and since loading only happens in the constructor, another ad
 * needs a new helper.
 */
package app.ads.admob.formats.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import app.ads.AdManager;
import app.ads.admob.listener.AdEventListener;

public class InterstitialAdHelper {
    /**
     * Set once in the constructor and shared by both the load callbacks and the show callbacks.
     */
    private AdEventListener listener;

    public InterstitialAdHelper(Context context, String adUnitId, AdEventListener l) {
        // Any Exception during setup is printed and swallowed, so construction does not throw one,
        // and in that case the listener may hear nothing more.
        try {
            this.listener = l;
            // Test mode swaps in AdManager.testUnitIdTwo, and the swapped id is what gets
            // reported.
            if (AdManager.testMode) {
                adUnitId = AdManager.testUnitIdTwo;
            }
            listener.onAdRequest(adUnitId);

            InterstitialAd.load(context, adUnitId, new AdRequest.Builder().c(), new InterstitialAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    listener.onAdFailed(loadAdError.a());
                }

                @Override
                public void onAdLoaded(InterstitialAd ad) {
                    super.onAdLoaded(ad);
                    interstitialAd = ad;
                    listener.onAdLoaded();
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null until onAdLoaded runs and null again after show; this is the condition show checks.
     */
    private InterstitialAd interstitialAd;

    public void show(Activity activity) {
        try {
            // Calling show before the load has finished, or a second time, takes the else branch.
            if (interstitialAd != null && listener != null) {
                // e() is forwarded as onAdShown and b() as onAdClosed; a failure to show is
                // passed on to the listener as onAdFailed.
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void b() {
                        super.b();
                        listener.onAdClosed();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                        listener.onAdFailed(adError.a());
                    }

                    @Override
                    public void d() {
                        super.d();
                    }

                    @Override
                    public void e() {
                        super.e();
                        listener.onAdShown();
                    }
                });
                interstitialAd.show(activity);
                // Cleared right after show, so a second call cannot show the same ad.
                interstitialAd = null;
            } else {
                // 404 is reported as the failure code whenever no loaded ad is held.
                listener.onAdFailed(404);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
