// Stand-in for Google Mobile Ads (no network, no ads): every load answers "no fill".
package com.google.android.gms.ads.rewarded;

/** The reward a user earned. */
public interface RewardItem {
}
