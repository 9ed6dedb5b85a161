// Stand-in for Google Mobile Ads (no network, no ads): every load answers "no fill".
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.AdLoadCallback;

import ads.rewarded.RewardedAd;

public abstract class RewardedAdLoadCallback extends AdLoadCallback<RewardedAd> {
}
