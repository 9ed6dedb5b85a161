// Stand-in for Google Play Billing (no store here): always unpaid - no products, no prices, purchase flows fail.
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
