// Stand-in for Google Play Billing (no store here): always unpaid - no products, no prices, purchase flows fail.
package com.android.billingclient.api;

/** What a purchase flow is for. */
public class BillingFlowParams {
    private BillingFlowParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        public Builder setSkuDetails(SkuDetails skuDetails) {
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams();
        }
    }
}
