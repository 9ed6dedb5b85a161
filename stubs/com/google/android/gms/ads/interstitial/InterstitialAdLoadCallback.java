// Stand-in for Google Mobile Ads (no network, no ads): every load answers "no fill".
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.AdLoadCallback;

import ads.interstitial.InterstitialAd;

public abstract class InterstitialAdLoadCallback extends AdLoadCallback<InterstitialAd> {
}
