// Stand-in for Google Mobile Ads (no network, no ads): every load answers "no fill".
package com.google.android.gms.ads;

/** Banner size in dp; nothing is drawn here, so it is not kept. */
public class AdSize {
    public AdSize(int width, int height) {
    }
}
