// Stand-in for Google Mobile Ads (no network, no ads): every load answers "no fill".
package com.google.android.gms.ads.initialization;

/** Status of the ad SDK start-up: no adapters. */
public class InitializationStatus {
    @Override
    public String toString() {
        return "InitializationStatus{adapters=[]}";
    }
}
