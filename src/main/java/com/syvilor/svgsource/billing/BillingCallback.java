/*
 * Receives BillingManager's outcomes: the current purchase list on success, or a failure signal.
 */
package com.syvilor.svgsource.billing;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface BillingCallback {
     void onPurchaseFailed();
     void onPurchasesReceived(List<Purchase> purchase);

}
