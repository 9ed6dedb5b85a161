/*
 * Follows the same pattern as RewardedAdHelper, but for the rewarded interstitial format. loadAd
 * resolves the unit id, reports the request and keeps the loaded ad in rewardedInterstitialAd.
 * show, which must come after a successful load, sets a callback that forwards close and
 * show-failure events, then displays the ad. Earning the reward, not the ad appearing, is what
 * triggers onAdShown, so callers should grant the reward there.
 */
package app.ads.admob.formats.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import ads.rewarded.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;

import app.ads.AdManager;
import app.ads.admob.listener.AdEventListener;

public class RewardedInterstitialAdHelper {
    /**
     * Replaced on every loadAd call, so the load and show callbacks report to whichever listener
     * was passed last.
     */
    private AdEventListener listener;

    public void loadAd(Context context, String adUnitId, AdEventListener l) {
        this.listener = l;
        // Test mode substitutes AdManager.testUnitIdFour, and the substituted id is passed to
        // onAdRequest.
        if (AdManager.testMode) {
            adUnitId = AdManager.testUnitIdFour;
        }
        // l is used here without a null check and outside any try block, so it must not be null.
        listener.onAdRequest(adUnitId);

        RewardedInterstitialAd.load(context, adUnitId, new AdRequest.Builder().c(), new RewardedInterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                listener.onAdFailed(loadAdError.a());
            }

            @Override
            public void onAdLoaded(RewardedInterstitialAd ad) {
                super.onAdLoaded(ad);
                // Overwritten by each successful load and never cleared by show.
                rewardedInterstitialAd = ad;
                listener.onAdLoaded();
            }
        });
    }

    private RewardedInterstitialAd rewardedInterstitialAd;

    /**
     * 展示前先调用loadAd
     */
    public void show(Activity activity) {
        try {
            // Before a load completes the field is still null, so the else branch reports 404
            // instead of showing.
            if (rewardedInterstitialAd != null && listener != null) {
                // b() is forwarded as onAdClosed and a failure to show as onAdFailed.
                rewardedInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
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
                    }

                });
                // onAdShown fires only from this reward callback; e() forwards nothing.
                rewardedInterstitialAd.show(activity, new OnUserEarnedRewardListener() {
                    @Override
                    public void onUserEarnedReward(RewardItem rewardItem) {
                        listener.onAdShown();// 发送奖励
                    }
                });
            } else {
                listener.onAdFailed(404);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
