/*
 * Wraps the Play Billing client. It connects on construction, loads existing in-app and
 * subscription purchases, starts purchase flows for a single SKU, and acknowledges completed
 * purchases. Purchase queries and flow launches go through executeWhenReady, which either runs
 * them at once when the connection flag is set or connects first. Both query results and flow
 * updates end in onPurchasesUpdated. That method handles each purchase into the shared purchases
 * list, then passes that list, or a failure, to the BillingCallback.
 */
package com.syvilor.svgsource.billing;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

public class BillingManager implements PurchasesUpdatedListener {
    /**
     * handlePurchase fills this shared list, and it is cleared only before a purchase query result
     * is replayed. The callback receives this list object itself. Flow updates append to it
     * without clearing it.
     */
    private final List<Purchase> purchases = new ArrayList<>();
    private BillingClient billingClient;
    /**
     * Set to true once setup returns OK and to false on disconnect. executeWhenReady reads it to
     * decide whether to connect again.
     */
    private boolean isConnected;
    public  static String TAG = "BillingManager";
    private BillingCallback listener;
    Activity activity;
    List<SkuDetails> skuDetailsList;

    /**
     * Only logs the acknowledgement response code, and the result changes no state.
     */
    AcknowledgePurchaseResponseListener acknowledgeListener = new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
           Log.d(TAG,"Acknowledge Purchase Response: "+billingResult.getResponseCode());
        }


    };

    /**
     * The client is built with this object as its purchase listener and with pending purchases
     * enabled. The connection starts at once, so the first purchase query runs as soon as setup
     * returns OK.
     */
    public BillingManager(BillingCallback listener, Activity activity) {
        Log.d(TAG, "Creating Billing client.");
        this.listener =listener;
        this.activity =activity;
        BillingClient.Builder billingBuilder = BillingClient.newBuilder(activity);
        billingBuilder.setListener(this);
        billingBuilder.enablePendingPurchases();
        billingClient = billingBuilder.build();

        Log.d(TAG, "Starting setup.");
        startSetup(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "Setup successful. Querying inventory.");
                queryPurchases2();
            }
        });
    }

    /**
     * When not connected, the runnable runs only after a new connection reports OK. A failed setup
     * drops it without notice.
     */
    private void executeWhenReady(Runnable runnable){
        if(isConnected) {
            runnable.run();
        }else {
            startSetup(runnable);
        }
    }
    private void handlePurchase(Purchase purchase){
        Log.d(TAG, "handlePurchase: " + purchase);
        // A purchase is acknowledged only when it is PURCHASED and not yet acknowledged. Other
        // states are only logged.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            Log.d(TAG, "Purchase has a  PURCHASED state"+purchase);
            if (!purchase.isAcknowledged()) {
                Log.d(TAG, "Purchase is NOT Acknowledged");
                AcknowledgePurchaseParams.Builder acknowledgePurchaseParamsBuilder = AcknowledgePurchaseParams.newBuilder();
                acknowledgePurchaseParamsBuilder.setPurchaseToken(purchase.getPurchaseToken());
                AcknowledgePurchaseParams acknowledgePurchaseParams = acknowledgePurchaseParamsBuilder.build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgeListener);

            } else {
                Log.d(TAG, "Purchase is Acknowledged");
            }
        } else {
            Log.d(TAG, "Purchase has a  another state"+purchase);
        }
        // Every purchase is added whatever its state, so the list given to the callback can
        // include pending ones.
        purchases.add(purchase);
    }
    private void handleQueryPurchasesResult(Purchase.PurchasesResult result){

        // A non-OK code from the in-app query ends the work here, so no callback fires for that
        // query.
        if (billingClient == null || result.getResponseCode() != BillingClient.BillingResponseCode.OK) {

            Log.w(TAG, "Billing client was null or result code (" + result.getResponseCode() + ") was bad - quitting");
            return;
        }
        Log.d(TAG, "Query inventory was successful.");

        // Clearing the list before replaying the result through onPurchasesUpdated keeps purchases
        // from earlier queries out of it.
        purchases.clear();
        onPurchasesUpdated(result.getBillingResult(), result.getPurchasesList());

    }
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        Log.d(TAG, "onPurchasesUpdated billingResult"+billingResult.getResponseCode()
                +" purchases: "+purchases);
        // An OK code with a null list does not match this branch. It falls through to the error
        // branch, so it reports a failure.
        if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
            // Called once per update, after all purchases in it have been handled.
            listener.onPurchasesReceived(this.purchases);
        }  else
            if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.USER_CANCELED) {
                Log.e(TAG, "Purchases Updated USER_CANCELED");
                listener.onPurchaseFailed();
            } else {
                 Log.e(TAG, "Purchases Updated ERROR "+billingResult.getResponseCode());
             listener.onPurchaseFailed();
        }
    }

    /**
     * Runs a synchronous check on the client, and any non-OK code counts as unsupported.
     */
    public boolean areSubscriptionsSupported2() {
        int responseCode = billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS).getResponseCode();
        if (responseCode != BillingClient.BillingResponseCode.OK) {
            Log.w(TAG, "areSubscriptionsSupported() got an error response: "+responseCode);
        }
        return responseCode == BillingClient.BillingResponseCode.OK;
    }

    /**
     * Only starts the SKU details query. The purchase flow is launched from that query's response.
     */
    public void initiatePurchaseFlow(final String  skuId, final  String billingType){
        Log.d(TAG, "initiatePurchaseFlow "+skuId);
        querySkuDetails(skuId,billingType);

    }
    public void launchPurchaseFlow(final List<SkuDetails> skuDetails){
        // Only the first SkuDetails is used. A null or empty list shows a short error toast
        // instead.
        if(skuDetails != null && !skuDetails.isEmpty()) {


            executeWhenReady(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "Launching in-app purchase flow. Replace old SKU? " + skuDetails.get(0).getSku());
                    BillingFlowParams purchaseParams = BillingFlowParams.newBuilder()
                            .setSkuDetails(skuDetails.get(0))
                            .build();
                    billingClient.launchBillingFlow(activity, purchaseParams);


                }
            });
        } else {
            Log.d(TAG, "sku details null - get out ");

            Toast.makeText(activity,"Subscription Error",Toast.LENGTH_SHORT).show();
        }



    }

    public void querySkuDetails(final String id, final String billingType) {
        Log.d(TAG, "queryProductDetails()");

        List<String> skuList = new ArrayList<>();
        skuList.add(id);

        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder()
                .setSkusList(skuList)
                .setType(billingType);

        // Whatever the response code, the list, which may be null, is stored in skuDetailsList and
        // passed to launchPurchaseFlow. There a null or empty list ends in the toast.
        billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                Log.d(TAG, "onSkuDetailsResponse() "+skuDetailsList);
                BillingManager.this.skuDetailsList = skuDetailsList;
                launchPurchaseFlow(skuDetailsList);
            }
        });


    }

    public void queryPurchases2() {
        this.executeWhenReady(new Runnable() {
            @Override
            public void run() {
                long startTime = System.currentTimeMillis();
                // The in-app query is synchronous, and its elapsed time is logged.
                Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
                Log.i(TAG, "Querying purchases elapsed time: " + (System.currentTimeMillis() - startTime)  + "ms");
                // If there are subscriptions supported, we add subscription rows as well
                if (areSubscriptionsSupported2()) {
                    Purchase.PurchasesResult subscriptionResult = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
                    Log.i(TAG, "Querying purchases and subscriptions elapsed time: "
                            + (System.currentTimeMillis() - startTime) + "ms");
                    Log.i(TAG, "Querying subscriptions result code: "
                            + subscriptionResult.getResponseCode()
                            + " res: " + subscriptionResult.getPurchasesList().size());

                    // Subscription purchases are merged into the in-app result's list only when
                    // their own query returned OK. One result then carries both kinds to
                    // handleQueryPurchasesResult.
                    if (subscriptionResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        purchasesResult.getPurchasesList().addAll(
                                subscriptionResult.getPurchasesList());
                    } else {
                        Log.e(TAG, "Got an error response trying to query subscription purchases");
                    }
                } else if (purchasesResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.i(TAG, "Skipped subscription purchases query since they are not supported");
                } else {
                    Log.w(TAG, "queryPurchases() got an error response code: " +  purchasesResult.getResponseCode());
                }
                handleQueryPurchasesResult(purchasesResult);


            }
        });
    }
    public void startSetup(final Runnable onSetup){
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Log.d(TAG, "Setup finished. Response code: " + billingResult.getResponseCode());

                // Any non-OK setup code leaves isConnected unchanged and does not run onSetup.
                if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                    isConnected = true;
                    if (onSetup != null) {
                        onSetup.run();
                    }
                }
            }
            @Override
            public void onBillingServiceDisconnected() {
                isConnected = false;
            }
        });
    }
}
