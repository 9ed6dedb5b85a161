// Stand-in for Google Mobile Ads (no network, no ads): every load answers "no fill".
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

/**
 * A loaded native ad: e() headline, c() body, d() call to action, f() icon, a() destroy. Loads
 * answer "no fill", so no instance ever exists.
 */
public abstract class NativeAd {
    public abstract String e();

    public abstract String c();

    public abstract String d();

    public abstract Image f();

    public abstract void a();

    /** An image asset; a() is its drawable. */
    public abstract static class Image {
        public abstract Drawable a();
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
