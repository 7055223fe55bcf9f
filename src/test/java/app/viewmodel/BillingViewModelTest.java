/*
 * Drives BillingViewModel's skuDetails, purchases and purchaseHistory values by hand and calls
 * startRemoveAdsPurchase after each change, idling the main looper before reading purchaseMessage
 * and billingFlow. Three refusals come first: Play lists a purchase of the sku, the server's
 * history reports it, then the details lack it. Only the last call, with details and no owner,
 * yields a flow.
 */
package app.viewmodel;

import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static java.util.Collections.singletonMap;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import app.account.PurchaseStatus;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** startRemoveAdsPurchase: only a sku neither Play nor the server reports, with its details, starts a purchase. */
@RunWith(RobolectricTestRunner.class)
public class BillingViewModelTest {
    /**
     * Must be the sku startRemoveAdsPurchase looks for: it keys skuDetails, sits in each JSON's
     * productId, and the last assertion expects the flow's details to carry it.
     */
    private static final String SKU = "remove_ads_08072020";

    @Test
    public void purchaseStartsOnlyForAnUnownedSkuWithDetails() throws Exception {
        BillingViewModel vm = new BillingViewModel(RuntimeEnvironment.getApplication());
        vm.skuDetails.setValue(singletonMap(SKU, new SkuDetails("{\"productId\":\"" + SKU + "\"}")));
        vm.purchases.setValue(asList(new Purchase("{\"productId\":\"" + SKU + "\",\"purchaseToken\":\"t\"}", "")));
        vm.startRemoveAdsPurchase(); // Play reports it: already owned
        // Runs whatever the call posted to the main looper, so the LiveData values read below are
        // current.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SKU, vm.purchaseMessage.getValue());
        assertNull(vm.billingFlow.getValue());

        vm.purchases.setValue(emptyList());
        vm.purchaseHistory.setValue(asList(new PurchaseStatus(0, null, false, false, SKU, "t", false, true, false)));
        vm.startRemoveAdsPurchase(); // the server says it is owned elsewhere: only logged
        vm.purchaseHistory.setValue(emptyList());
        vm.skuDetails.setValue(singletonMap("other", new SkuDetails("{\"productId\":\"other\"}")));
        vm.startRemoveAdsPurchase(); // no details for the sku
        shadowOf(Looper.getMainLooper()).idle();
        // One idle covers both calls above, so this null holds for the history case and the
        // missing-details case together.
        assertNull(vm.billingFlow.getValue());

        vm.skuDetails.setValue(singletonMap(SKU, new SkuDetails("{\"productId\":\"" + SKU + "\"}")));
        vm.startRemoveAdsPurchase();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SKU, vm.billingFlow.getValue().getSkuDetails().getSku());
    }
}
