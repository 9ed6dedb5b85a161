package com.youplus.library.activity;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.util.EnumMap;
import java.util.Map;

import ads.helper.base.config.AdConfig;
import ads.nativead.NativeAdLayout;
import ads.nativead.NativeAdLayout.AdStyle;
import app.ads.AdManager;
import app.ads.admob.formats.interstitial.InterstitialAdHelper;
import app.ads.admob.listener.AdEventListener;

/**
 * Base of the app's screens for ads: one interstitial prepared by initInsertAd and shown by
 * showInsertAd, and one native ad per template style (home, share, edit banner).
 */
public class BaseAdActivity extends AppCompatActivity {
    private InterstitialAdHelper insertAd;
    private final Map<AdStyle, NativeAdLayout> nativeAds = new EnumMap<>(AdStyle.class);

    /** Result of loadNativeAd: loaded gets the ad's layout. */
    public interface AfterLoad {
        void loaded(RelativeLayout adLayout);

        void loadError();
    }

    /** The unit id of a placement, null when AdManager is not set up or has no unit for it. */
    private static String unitIdOf(AdConfig.Placement placement) {
        AdManager manager = AdManager.getInstance();
        return manager == null ? null : manager.getAdUnitId(placement.adKey());
    }

    /** Loads the interstitial of the placement, for a later showInsertAd(). */
    public void initInsertAd(AdConfig.Placement placement) {
        String unitId = unitIdOf(placement);
        if (unitId == null && !AdManager.testMode) {
            return;
        }
        insertAd = new InterstitialAdHelper(this, unitId, new AdEventListener() {
            @Override
            public void onAdRequest(String unitId) {
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailed(int code) {
            }

            @Override
            public void onAdShown() {
            }

            @Override
            public void onAdClosed() {
            }
        });
    }

    /** Shows the interstitial if initInsertAd has loaded one. */
    public void showInsertAd() {
        if (insertAd != null) {
            insertAd.show(this);
        }
    }

    /**
     * Loads the native ad of the placement into container (when given), replacing the earlier one
     * of the same style; afterLoad (when given) hears the outcome.
     */
    public void loadNativeAd(AdConfig.NativePlacement placement, ViewGroup container, AfterLoad afterLoad) {
        String unitId = unitIdOf(placement);
        if (unitId == null && !AdManager.testMode) {
            if (afterLoad != null) {
                afterLoad.loadError();
            }
            return;
        }
        final AdStyle style = placement.adStyle();
        destroyNativeAd(style);
        NativeAdLayout adLayout = new NativeAdLayout(this, unitId, style, new AdEventListener() {
            @Override
            public void onAdRequest(String unitId) {
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailed(int code) {
                if (afterLoad != null) {
                    afterLoad.loadError();
                }
            }

            @Override
            public void onAdShown() {
                if (afterLoad != null) {
                    afterLoad.loaded(nativeAds.get(style));
                }
            }

            @Override
            public void onAdClosed() {
            }
        });
        nativeAds.put(style, adLayout);
        if (container != null) {
            container.removeAllViews();
            container.addView(adLayout);
        }
    }

    private void destroyNativeAd(AdStyle style) {
        NativeAdLayout adLayout = nativeAds.remove(style);
        if (adLayout != null) {
            adLayout.destroy();
        }
    }

    public void destoryHomeAd() {
        destroyNativeAd(AdStyle.Home);
    }

    public void destoryShareAd() {
        destroyNativeAd(AdStyle.Share);
    }

    public void destoryEditAd() {
        destroyNativeAd(AdStyle.Banner);
    }
}
