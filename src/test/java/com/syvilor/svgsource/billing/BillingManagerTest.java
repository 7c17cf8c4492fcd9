/*
 * Builds a BillingManager against a plain activity, with a callback that keeps a copy of each
 * purchase list it receives and counts failed purchases. Creating the manager delivers the current
 * purchases once after the main looper idles. Purchases recorded on BillingClient before that
 * point are delivered and acknowledged.
 */
package com.syvilor.svgsource.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest {
    private final List<List<Purchase>> received = new ArrayList<>();
    private int failures;
    private final BillingCallback callback = new BillingCallback() {
        @Override
        public void onPurchaseFailed() {
            failures++;
        }

        @Override
        public void onPurchasesReceived(List<Purchase> purchases) {
            // A copy is stored, so a later change to the list passed in cannot alter what was
            // recorded.
            received.add(new ArrayList<>(purchases));
        }
    };

    private BillingManager startManager() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BillingManager manager = new BillingManager(callback, activity);
        // Connection and query callbacks are posted to the main looper and only run once it idles.
        shadowOf(Looper.getMainLooper()).idle();
        return manager;
    }

    @After
    public void tearDown() {
        BillingClient.clearPurchasesForTest();
    }

    @Test
    public void unpaidUserGetsNoPurchasesAndAPurchaseFlowFails() {
        BillingManager manager = startManager();
        // An unpaid user still gets exactly one delivery, and it is empty.
        assertEquals(1, received.size());
        assertTrue(received.get(0).isEmpty());

        manager.initiatePurchaseFlow("com.premium.poligono", BillingClient.SkuType.SUBS);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, failures);
        // The failed flow counts one failure and delivers no new purchase list.
        assertEquals(1, received.size());
    }

    @Test
    public void recordedPurchaseIsReceivedAndAcknowledged() {
        Purchase purchase = BillingClient.recordPurchaseForTest("com.premium.3months");
        startManager();
        assertEquals(Collections.singletonList(Collections.singletonList(purchase)), received);
        assertTrue(purchase.isAcknowledged());
    }
}
