package app.account

import androidx.lifecycle.MediatorLiveData
import app.purchase.task.PurchaseRepository
import app.purchases.flow.LoadingStateStore
import app.purchases.flow.PurchaseListRepository
import app.purchases.flow.SignInTimeUpdateListener
import app.purchases.flow.TokenUpdateListener
import com.android.billingclient.api.Purchase
import com.google.android.gms.tasks.TaskExecutors
import unnamed.PurchasesUpdatedObserver
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.dalrarel.pastiche.billing.BillingClientLifecycle

class UserRepository private constructor(
    private val remoteSource: LoadingStateStore,
    @JvmField val localSource: PurchaseRepository,
    @JvmField val sessionSource: PurchaseListRepository,
    @JvmField val billingLifecycle: BillingClientLifecycle
){
    // *** Merged (combined) version of the data that will be used for UI updates.
    // *** This is a [MediatorLiveData] which will combine updates to the live updates of
    // *** purchases that are implemented in the respective classes.
    @JvmField val mergedLiveData = MediatorLiveData<List<PurchaseStatus>>().apply{
        // The local and session lists share one observer class and are told apart only by the 0
        // and 1 tags.
        addSource(localSource.purchases, PurchasesUpdatedObserver(0, this@UserRepository))
        addSource(sessionSource.items, PurchasesUpdatedObserver(1, this@UserRepository))
        addSource(billingLifecycle.purchases, PurchasesObserver(this@UserRepository))
    }

    /**
     * The read is keyed by the signed-in user's uid. With no current user, no read is started.
     * The loading flag then goes back to false.
     */
    fun loadUser(instanceId: String) {
        remoteSource.loading.postValue(true)
        val auth = FirebaseAuth.getInstance()
        auth.currentUser?.let { user ->
            val database = FirebaseFirestore.getInstance()
            val collectionRef = database.collection(User.COLLECTION)
            val docRef = collectionRef.document(user.uid)
            // Get the Document once; both listeners read the same snapshot
            docRef.get().addOnCompleteListener(TaskExecutors.MAIN_THREAD, TokenUpdateListener(docRef, remoteSource, instanceId))
                .addOnCompleteListener(TaskExecutors.MAIN_THREAD, SignInTimeUpdateListener(docRef, remoteSource))
        }
            ?: remoteSource.loading.postValue(false)
    }

    /**
     * Returns true only if some entry's isLocalPurchase flag flipped. A null purchases list makes
     * every entry non-local. For example, an entry flagged local whose sku has no matching
     * purchase is cleared and gives true.
     */
    fun updateSelection(
        skuDetailsList: List<PurchaseStatus>?, purchases: List<Purchase>?
    ): Boolean {
        var changeMade = false
        skuDetailsList?.forEach {skuDetails ->
            var purchaseToken = skuDetails.purchaseToken
            val isQualifiedPurchase = purchases?.let {purchaseHistory ->
                var matched = false
                // Every purchase is checked; the last matching one supplies the token.
                purchaseHistory.forEach { purchase ->
                    if (skuDetails.sku == purchase.sku){
                        purchaseToken = purchase.purchaseToken
                        matched = true
                    }
                }
                matched
            } ?: false
            // An entry whose flag is unchanged keeps its old token, even when a purchase matched
            // it.
            if (skuDetails.isLocalPurchase != isQualifiedPurchase) {
                skuDetails.isLocalPurchase = isQualifiedPurchase
                skuDetails.purchaseToken = purchaseToken
                changeMade = true
            }
        }
        return changeMade
    }

    companion object {

        // For Singleton instantiation
        @Volatile private var instance: UserRepository? = null

        fun getInstance(
            remoteSource: LoadingStateStore,
            localSource: PurchaseRepository,
            sessionRepository: PurchaseListRepository,
            billingLifecycle: BillingClientLifecycle,
        ) =
            instance
                ?: synchronized(this) {
                // The instance is checked again inside the lock, so threads racing past the first
                // check build only one repository. Later calls ignore their arguments.
                instance
                    ?: UserRepository(
                        remoteSource,
                        localSource,
                        sessionRepository,
                        billingLifecycle,)
                        .also { instance = it }
            }
    }
}
