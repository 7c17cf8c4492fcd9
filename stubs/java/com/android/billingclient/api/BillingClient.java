// Stand-in for Google Play Billing's BillingClient (the real library is not served here): only the
// members that the app calls. It answers unpaid: setup finishes OK, purchase queries return OK with
// no purchases, and a started purchase flow ends USER_CANCELED. Only a test's own call to
// recordPurchaseForTest can add a purchase.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {

    public @interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
    }

    public @interface FeatureType {
        String SUBSCRIPTIONS = "subscriptions";
    }

    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    // Subscriptions recorded by tests; the app's products are all subscriptions.
    private static final List<Purchase> recordedPurchases = new ArrayList<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesListener;

    private BillingClient(PurchasesUpdatedListener purchasesListener) {
        this.purchasesListener = purchasesListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * No listener or enablePendingPurchases call is required here, while Play Billing's
         * build() throws without them.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    /**
     * Setup always reports OK and onBillingServiceDisconnected is never called, unlike the real
     * client, which can fail or lose its connection.
     */
    public void startConnection(final BillingClientStateListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
            }
        });
    }

    /**
     * Every feature string is reported supported, while the real client can answer that a feature
     * is not supported.
     */
    public BillingResult isFeatureSupported(String feature) {
        return new BillingResult(BillingResponseCode.OK);
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> list = new ArrayList<>();
        if (SkuType.SUBS.equals(skuType)) {
            synchronized (recordedPurchases) {
                list.addAll(recordedPurchases);
            }
        }
        return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.OK), list);
    }

    public void querySkuDetailsAsync(final SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                List<SkuDetails> details = new ArrayList<>();
                // Every requested SKU yields details here, while Play returns only products set up
                // for the app.
                for (String sku : params.skus) {
                    details.add(new SkuDetails(sku));
                }
                listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), details);
            }
        });
    }

    // The flow opens and the user never pays: the listener hears USER_CANCELED.
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                purchasesListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null);
            }
        });
        return new BillingResult(BillingResponseCode.OK);
    }

    /**
     * Any token, known or not, is answered OK here, with no check against a store.
     */
    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener listener) {
        synchronized (recordedPurchases) {
            for (Purchase purchase : recordedPurchases) {
                if (purchase.getPurchaseToken().equals(params.purchaseToken)) {
                    purchase.acknowledged = true;
                }
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK));
            }
        });
    }

    /** Test hook: records a purchased, unacknowledged subscription. App code must never call it. */
    public static Purchase recordPurchaseForTest(String sku) {
        Purchase purchase = new Purchase(sku, "token-" + sku + "-" + System.nanoTime());
        synchronized (recordedPurchases) {
            recordedPurchases.add(purchase);
        }
        return purchase;
    }

    /** Test hook: forgets every recorded purchase. */
    public static void clearPurchasesForTest() {
        synchronized (recordedPurchases) {
            recordedPurchases.clear();
        }
    }
}
