/*
 * Observes purchase lists for the user repository held in target and acts according to kind. Kind
 * 0 logs the size of each new list and posts it to the repository's mergedLiveData. Kind 1 merges
 * the updated list with locally owned purchases that billing still reports, and it acknowledges
 * each purchase token in the update. It then queues a task that replaces the local purchase store
 * with the merged list.
 */
package unnamed;

import android.util.Log;

import androidx.lifecycle.Observer;

import app.account.PurchaseStatus;
import app.account.UserRepository;
import app.purchase.task.PurchaseReplaceTask;
import app.purchase.task.PurchaseRepository;
import app.billing.BillingLifecycle;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.dalrarel.pastiche.billing.BillingClientLifecycle;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class PurchasesUpdatedObserver implements Observer<Object> {

    /**
     * Selects the branch in onChanged; only 0 and 1 are handled.
     */
    public final int kind;

    /**
     * Cast to UserRepository in both branches, so any other object fails with ClassCastException
     * on the first change.
     */
    public final Object target;

    public PurchasesUpdatedObserver(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onChanged(Object o) {
        int i = this.kind;
        // Any kind other than 0 or 1 throws NullPointerException.
        if (i != 0) {
            if (i != 1) {
                throw null;
            }
            List<PurchaseStatus> list2 = (List<PurchaseStatus>) o;
            UserRepository userRepository = (UserRepository) this.target;
            // Snapshots of the currently posted merged list and of billing's latest purchases;
            // either may be null before its LiveData holds a value.
            List<PurchaseStatus> savedPurchases = userRepository.mergedLiveData.getValue();
            List<Purchase> billingPurchases = userRepository.billingLifecycle.purchases.getValue();
            ArrayList arrayList = new ArrayList();
            if (billingPurchases != null) {
                userRepository.updateSelection(list2, billingPurchases);
            }
            if (list2 != null) {
                arrayList.addAll(list2);
            }
            // Keep locally owned purchases that billing still reports but the update no longer lists.
            if (billingPurchases != null && savedPurchases != null) {
                // A saved status is kept only if it is owned and local, billing holds a purchase
                // with the same sku and token, and the update has no status with that sku. For
                // example, saved [A local owned, token t], billing [A/t] and update [B] give [B,
                // A], while update [A] gives just [A].
                for (PurchaseStatus purchaseStatus : savedPurchases) {
                    if (purchaseStatus.isAlreadyOwned && purchaseStatus.isLocalPurchase) {
                        for (Purchase purchase : billingPurchases) {
                            if (Intrinsics.areEqual(purchase.getSku(), purchaseStatus.sku) && Intrinsics.areEqual(purchase.getPurchaseToken(), purchaseStatus.purchaseToken)) {
                                boolean alreadyListed = false;
                                if (list2 != null) {
                                    Iterator it = list2.iterator();
                                    while (it.hasNext()) {
                                        if (Intrinsics.areEqual(((PurchaseStatus) it.next()).sku, purchaseStatus.sku)) {
                                            alreadyListed = true;
                                        }
                                    }
                                }
                                if (!alreadyListed) {
                                    arrayList.add(purchaseStatus);
                                }
                            }
                        }
                    }
                }
            }
            // Only statuses from the update are acknowledged, each one that has a non-null token;
            // statuses kept from the saved list are not acknowledged.
            if (list2 != null) {
                Iterator it2 = list2.iterator();
                while (it2.hasNext()) {
                    String purchaseToken = ((PurchaseStatus) it2.next()).purchaseToken;
                    if (purchaseToken != null) {
                        BillingClientLifecycle billingLifecycle = userRepository.billingLifecycle;
                        if (billingLifecycle == null) {
                            throw null;
                        }
                        Intrinsics.checkParameterIsNotNull(purchaseToken, "purchaseToken");
                        Log.d("BillingLifecycle", "acknowledgePurchase");
                        AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build();
                        Intrinsics.checkExpressionValueIsNotNull(params, "AcknowledgePurchaseParam…\n                .build()");
                        // An unset billingClient throws UninitializedPropertyAccessException,
                        // which ends the loop and skips the store replacement below.
                        BillingClient billingClient = billingLifecycle.billingClient;
                        if (billingClient == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("billingClient");
                            throw null;
                        }
                        // The client reports every outcome, failures included, to the listener.
                        billingClient.acknowledgePurchase(params, BillingLifecycle.INSTANCE);
                    }
                }
            }
            // The replacement is handed to the repository's executor rather than run here. A null
            // local source throws before anything is queued.
            PurchaseRepository purchaseRepository = userRepository.localSource;
            if (purchaseRepository == null) {
                throw null;
            }
            Intrinsics.checkParameterIsNotNull(arrayList, "purchases");
            purchaseRepository.executor.execute(new PurchaseReplaceTask(purchaseRepository, arrayList));
            return;
        }
        // In kind 0, a null list is logged as "Purchases updated: null" and is still posted, which
        // clears the merged value.
        List list3 = (List) o;
        StringBuilder sb = new StringBuilder();
        sb.append("Purchases updated: ");
        sb.append(list3 != null ? Integer.valueOf(list3.size()) : null);
        Log.d("Repository", sb.toString());
        ((UserRepository) this.target).mergedLiveData.postValue(list3);
    }
}
