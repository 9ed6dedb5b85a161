// Stand-in for Google Play Billing (no store here): always unpaid - no products, no prices, purchase flows fail.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

/** One owned purchase: f() its product ids, c() its purchase time (ms). */
public class Purchase {
    private final List<String> skus;
    private final long purchaseTime;

    public Purchase(List<String> skus, long purchaseTime) {
        this.skus = new ArrayList<>(skus);
        this.purchaseTime = purchaseTime;
    }

    public List<String> f() {
        return skus;
    }

    public long c() {
        return purchaseTime;
    }
}
