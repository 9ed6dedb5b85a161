/*
 * Runs a rewarded ad as a screen of its own that only shows a progress bar. It reads a unit id
 * from AdManager, loads the ad, shows it as soon as it loads and finishes on failure or close.
 */
package com.youplus.library.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ProgressBar;

import java.io.Serializable;

import ads.helper.base.config.AdConfig;
import app.ads.AdManager;
import app.ads.admob.formats.rewarded.RewardedAdHelper;
import app.ads.admob.listener.AdEventListener;

/**
 * Loads and shows the rewarded ad of the unit in extra "unit" (an AdConfig.Placement) and
 * finishes: RESULT_OK once the reward is earned, RESULT_CANCELED otherwise.
 */
public class RewardedActivity extends Activity {
    private final RewardedAdHelper rewardedAd = new RewardedAdHelper();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new ProgressBar(this));
        // Set first so that every early exit, failure or close without a shown ad reports
        // canceled.
        setResult(RESULT_CANCELED);
        Serializable unit = getIntent().getSerializableExtra("unit");
        AdManager manager = AdManager.getInstance();
        // Null when the extra is not a Placement, AdManager is not set up or no unit is
        // configured.
        String unitId = unit instanceof AdConfig.Placement && manager != null
                ? manager.getAdUnitId(((AdConfig.Placement) unit).adKey()) : null;
        // In test mode the load goes ahead even without a unit id.
        if (unitId == null && !AdManager.testMode) {
            finish();
            return;
        }
        rewardedAd.loadAd(this, unitId, new AdEventListener() {
            @Override
            public void onAdRequest(String unitId) {
            }

            @Override
            public void onAdLoaded() {
                rewardedAd.show(RewardedActivity.this);
            }

            @Override
            public void onAdFailed(int code) {
                finish();
            }

            @Override
            public void onAdShown() {
                // The result turns OK when the ad is shown, and onAdClosed then finishes with it.
                setResult(RESULT_OK);
            }

            @Override
            public void onAdClosed() {
                finish();
            }
        });
    }
}
