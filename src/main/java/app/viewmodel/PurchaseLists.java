package app.viewmodel;

import com.android.billingclient.api.Purchase;

import java.util.List;

import app.account.PurchaseStatus;
import com.dalrarel.pastiche.billing.BillingClientLifecycle;

/**
 * Look-ups in the purchase lists BillingViewModel reads; a null list holds nothing.
 */
public final class PurchaseLists {
    private PurchaseLists() {
    }

    // Whether Play reports a purchase of this sku.
    public static boolean hasSku(List<Purchase> purchases, String sku) {
        if (purchases != null) {
            for (Purchase purchase : purchases) {
                if (sku.equals(purchase.getSku())) {
                    return true;
                }
            }
        }
        return false;
    }

    // The stored PurchaseStatus of this sku, or null when there is none.
    public static PurchaseStatus statusOf(List<PurchaseStatus> statuses, String sku) {
        if (statuses != null) {
            for (PurchaseStatus status : statuses) {
                if (sku.equals(status.sku)) {
                    return status;
                }
            }
        }
        return null;
    }

    // Whether the remove-ads sku is owned, judged as settings judges it before it shows "Ads removed".
    public static boolean adsRemoved(List<PurchaseStatus> statuses) {
        return statusOf(statuses, BillingClientLifecycle.REMOVE_ADS_SKU) != null;
    }
}
