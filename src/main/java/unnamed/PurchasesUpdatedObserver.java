package unnamed;

import android.text.TextUtils;
import android.util.Log;

import app.account.PurchaseStatus;
import app.account.UserRepository;
import app.purchase.task.PurchaseReplaceTask;
import app.purchase.task.PurchaseRepository;
import app.billing.AcknowledgeListener;

import com.dalrarel.pastiche.billing.BillingClientLifecycle;

import e.v.c.i_2;

import j.q.t_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import l.a.a.a.c0;
import l.a.a.a.g0;
import l.a.a.a.v;

/**
 * Kind 0 forwards updates to the merged data; kind 1 merges, acknowledges and stores purchases.
 */
public final class PurchasesUpdatedObserver<T> implements t_2 {

    public final int kind;

    public final Object target;

    public PurchasesUpdatedObserver(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onChanged(Object o) {
        int i = this.kind;
        if (i != 0) {
            if (i != 1) {
                // Any other kind throws NullPointerException.
                throw null;
            }
            // A null list acknowledges nothing. It also means every matching local owned purchase
            // is kept.
            List<PurchaseStatus> list2 = (List<PurchaseStatus>) o;
            UserRepository userRepository = (UserRepository) this.target;
            // Read before the store below replaces the saved purchases.
            List<PurchaseStatus> savedPurchases = userRepository.mergedLiveData.d();
            List<l.a.a.a.h> billingPurchases = userRepository.billingLifecycle.purchases.d();
            ArrayList arrayList = new ArrayList();
            if (billingPurchases != null) {
                // Selection is updated only once billing has reported purchases.
                userRepository.updateSelection(list2, billingPurchases);
            }
            if (list2 != null) {
                arrayList.addAll(list2);
            }
            // Keep locally owned purchases that billing still reports but the update no longer lists.
            if (billingPurchases != null && savedPurchases != null) {
                for (PurchaseStatus purchaseStatus : savedPurchases) {
                    if (purchaseStatus.isAlreadyOwned && purchaseStatus.isLocalPurchase) {
                        for (l.a.a.a.h purchase : billingPurchases) {
                            // Both sku and purchase token must match the billing record.
                            if (i_2.a(purchase.b(), purchaseStatus.sku) && i_2.a(purchase.a(), purchaseStatus.purchaseToken)) {
                                boolean alreadyListed = false;
                                if (list2 != null) {
                                    Iterator it = list2.iterator();
                                    while (it.hasNext()) {
                                        // Only the sku is compared here, so an update entry with a
                                        // different token still counts as listed.
                                        if (i_2.a(((PurchaseStatus) it.next()).sku, purchaseStatus.sku)) {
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
            // Entries without a token are stored but not acknowledged.
            if (list2 != null) {
                Iterator it2 = list2.iterator();
                while (it2.hasNext()) {
                    String purchaseToken = ((PurchaseStatus) it2.next()).purchaseToken;
                    if (purchaseToken != null) {
                        BillingClientLifecycle billingLifecycle = userRepository.billingLifecycle;
                        if (billingLifecycle == null) {
                            throw null;
                        }
                        i_2.f(purchaseToken, "purchaseToken");
                        Log.d("BillingLifecycle", "acknowledgePurchase");
                        l.a.a.a.a params = new l.a.a.a.a(null);
                        params.a = purchaseToken;
                        i_2.b(params, "AcknowledgePurchaseParam…\n                .build()");
                        l.a.a.a.c billingClient = billingLifecycle.billingClient;
                        if (billingClient == null) {
                            i_2.l("billingClient");
                            throw null;
                        }
                        AcknowledgeListener listener = AcknowledgeListener.INSTANCE;
                        l.a.a.a.d clientImpl = (l.a.a.a.d) billingClient;
                        // Each early failure reports a result to the listener instead of throwing.
                        // The checks run in order: client state, empty token, flag n, then the
                        // call to d.
                        if (!clientImpl.a()) {
                            listener.a(v.m);
                        } else if (TextUtils.isEmpty(params.a)) {
                            l.e.b.b.i.m.a.g("BillingClient", "Please provide a valid purchase token.");
                            listener.a(v.j);
                        } else if (!clientImpl.n) {
                            listener.a(v.b);
                        } else if (clientImpl.d(new c0(clientImpl, params, listener), 30000L, new g0(listener)) == null) {
                            // When d returns null, the result from f is reported.
                            listener.a(clientImpl.f());
                        }
                    }
                }
            }
            // Stores the update entries plus the retained local purchases through the repository
            // executor.
            PurchaseRepository purchaseRepository = userRepository.localSource;
            if (purchaseRepository == null) {
                throw null;
            }
            i_2.f(arrayList, "purchases");
            purchaseRepository.executor.execute(new PurchaseReplaceTask(purchaseRepository, arrayList));
            return;
        }
        // A null list is forwarded as is and logged as "null".
        List list3 = (List) o;
        StringBuilder sb = new StringBuilder();
        sb.append("Purchases updated: ");
        sb.append(list3 != null ? Integer.valueOf(list3.size()) : null);
        Log.d("Repository", sb.toString());
        ((UserRepository) this.target).mergedLiveData.i(list3);
    }
}
