// Stand-in for Google Mobile Ads (no network, no ads): every load answers "no fill".
package com.google.android.gms.ads;

/** An ad request; carries nothing here. */
public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }

        /** Same as build(). */
        public AdRequest c() {
            return build();
        }
    }
}
