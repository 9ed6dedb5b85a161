// Stand-in for Google Mobile Ads (no network, no ads): every load answers "no fill".
package com.google.android.gms.ads;

/** Full-screen ad events: b() dismissed, onAdFailedToShowFullScreenContent, d() impression, e() shown. */
public abstract class FullScreenContentCallback {
    public void b() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void d() {
    }

    public void e() {
    }
}
