// Stand-in for Google Mobile Ads (no network, no ads): every load answers "no fill".
package com.google.android.gms.ads;

/**
 * Banner/native ad events: m() closed, onAdFailedToLoad, o() impression, p() loaded, t() opened,
 * v0() clicked.
 */
public abstract class AdListener {
    public void m() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void o() {
    }

    public void p() {
    }

    public void t() {
    }

    public void v0() {
    }
}
