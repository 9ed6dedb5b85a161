/*
 * Keeps one shared Play Billing client and the state of a single purchase flow in static fields.
 * initBilling must run first: once connected, it caches subscription details and prices and
 * refreshes owned purchases. launchPurchaseFlow stores the caller's callback and product type. The
 * client's purchase listener, onPurchasesUpdated, later consumes them to record the result and
 * notify the caller. Owned subscriptions go to SubscriptionManager, and owned one-time products go
 * to PurchaseProducts.
 */
package app.billing;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Talks to Google Play Billing: on connection it caches the subscription prices
 * (SubscriptionManager.cacheKeyA yearly, cacheKeyB monthly) and refreshes the owned purchases;
 * it starts purchase flows and restores purchases on request.
 */
public class BillingManager {
    /**
     * Null before initBilling and after a disconnect; every entry point checks it before use.
     */
    public static BillingClient billingClient;
    private static Context appContext;
    /**
     * Both ids are matched by the substrings "year" and "month" when prices are cached.
     */
    private static final List<String> subscriptionSkus = Arrays.asList("photoeditor_subscribe_year_599", "photoeditor_subscribe_month");
    /**
     * Filled only with subscription details, so launchPurchaseFlow fails for any product id not in
     * subscriptionSkus.
     */
    private static final Map<String, SkuDetails> skuDetailsMap = new HashMap<>();
    /**
     * Only one flow is tracked at a time; a new launch replaces the stored callback and type.
     */
    private static PurchaseCallback pendingCallback;
    private static String pendingType;

    public interface PurchaseCallback {
        void onSuccess();

        void onFailure();
    }

    /** Connects once; later calls keep the existing client. */
    public static void initBilling(Context context) {
        // Refreshed on every call, before the early return, so the latest application context is
        // kept.
        appContext = context.getApplicationContext();
        if (billingClient != null) {
            return;
        }
        billingClient = BillingClient.newBuilder(appContext)
                .setListener(BillingManager::onPurchasesUpdated)
                .enablePendingPurchases()
                .build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    querySubscriptionPrices();
                    queryAllPurchases(appContext, null);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Clearing the client lets the next initBilling call build and connect a new one.
                billingClient = null;
            }
        });
    }

    private static void querySubscriptionPrices() {
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(subscriptionSkus)
                .setType(BillingClient.SkuType.SUBS)
                .build();
        billingClient.querySkuDetailsAsync(params, (billingResult, skuDetailsList) -> {
            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || skuDetailsList == null) {
                return;
            }
            for (SkuDetails details : skuDetailsList) {
                skuDetailsMap.put(details.getSku(), details);
                // Checked in this order: "photoeditor_subscribe_year_599" contains "year" and sets
                // cacheKeyA, and "photoeditor_subscribe_month" sets cacheKeyB.
                if (details.getSku().contains("year")) {
                    SubscriptionManager.cacheKeyA = details.getPrice();
                } else if (details.getSku().contains("month")) {
                    SubscriptionManager.cacheKeyB = details.getPrice();
                }
            }
        });
    }

    /** Fails at once when the client is not connected or the store gave no details for the product. */
    public static void launchPurchaseFlow(Activity activity, String productId, String type, PurchaseCallback callback) {
        SkuDetails details = skuDetailsMap.get(productId);
        if (billingClient == null || !billingClient.isReady() || details == null) {
            callback.onFailure();
            return;
        }
        // Stored before launching because the outcome arrives later through onPurchasesUpdated.
        pendingCallback = callback;
        pendingType = type;
        BillingFlowParams params = BillingFlowParams.newBuilder().setSkuDetails(details).build();
        if (billingClient.launchBillingFlow(activity, params).getResponseCode() != BillingClient.BillingResponseCode.OK) {
            // The flow never opened, so the callback is cleared and told of the failure here
            // instead.
            pendingCallback = null;
            callback.onFailure();
        }
    }

    private static void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Taking and clearing the callback first makes each flow's callback fire at most once;
        // updates that arrive with no pending flow only record purchases.
        PurchaseCallback callback = pendingCallback;
        pendingCallback = null;
        // A cancel, an error or an empty list counts as not bought.
        boolean bought = billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                && purchases != null && !purchases.isEmpty();
        if (bought) {
            // pendingType keeps the last flow's type; a null or non-subscription type re-queries
            // one-time products rather than using this list.
            if (BillingClient.SkuType.SUBS.equals(pendingType)) {
                SubscriptionManager.handlePurchases(purchases, appContext);
            } else {
                queryInAppPurchases();
            }
        }
        if (callback != null) {
            if (bought) {
                callback.onSuccess();
            } else {
                callback.onFailure();
            }
        }
    }

    /**
     * Stores the owned subscription (SubscriptionManager.handlePurchases, which clears it when
     * there is none) and the owned one-time products; onSuccess once the store has answered.
     */
    public static void queryAllPurchases(Context context, PurchaseCallback callback) {
        if (billingClient == null || !billingClient.isReady()) {
            if (callback != null) {
                callback.onFailure();
            }
            return;
        }
        billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, (billingResult, purchases) -> {
            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                if (callback != null) {
                    callback.onFailure();
                }
                return;
            }
            SubscriptionManager.handlePurchases(purchases, context);
            // The onSuccess below does not wait for this second, asynchronous query.
            queryInAppPurchases();
            if (callback != null) {
                callback.onSuccess();
            }
        });
    }

    /** Records the one-time products the store reports as owned. */
    public static void queryInAppPurchases() {
        if (billingClient == null || !billingClient.isReady()) {
            return;
        }
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, (billingResult, purchases) -> {
            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                return;
            }
            // Every purchase contributes to owned; an empty result clears all recorded one-time
            // products, since setPurchased clears before writing.
            List<String> owned = new ArrayList<>();
            for (Purchase purchase : purchases) {
                owned.addAll(purchase.f());
            }
            PurchaseProducts.setPurchased(appContext, owned);
        });
    }
}
