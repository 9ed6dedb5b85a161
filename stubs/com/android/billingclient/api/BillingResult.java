// Stand-in for Google Play Billing (no store here): always unpaid - no products, no prices, purchase flows fail.
package com.android.billingclient.api;

/** Outcome of a billing call. */
public class BillingResult {
    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
