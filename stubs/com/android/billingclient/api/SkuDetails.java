// Stand-in for Google Play Billing (no store here): always unpaid - no products, no prices, purchase flows fail.
package com.android.billingclient.api;

/** Store details of one product. The stand-in store has none, so no instance ever exists. */
public abstract class SkuDetails {
    public abstract String getSku();

    public abstract String getPrice();
}
