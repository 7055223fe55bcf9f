/*
 * Wraps one BillingClient and publishes what Play returns as LiveData: purchases and purchaseCount
 * from each purchase update, and skuDetails from the details query. onCreate builds the client
 * with this object as its purchase listener and connects, and onBillingSetupFinished, called with
 * the connection result, starts both loads. The callbacks publish through postValue, which lets
 * them run off the main thread.
 */
package com.dalrarel.pastiche.billing

import android.app.Activity
import android.app.Application
import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import app.SingleLiveEvent
import app.billing.BillingLifecycle
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener

/**
 * Play Billing for the whole app. Added as an observer of the activity's lifecycle, it connects
 * on create and disconnects on destroy; once connected it loads the remove-ads details and the
 * purchases Play reports.
 */
class BillingClientLifecycle private constructor(private val app: Application) :
    DefaultLifecycleObserver, PurchasesUpdatedListener, BillingClientStateListener,
    SkuDetailsResponseListener {

    /** The number of purchases in each update Play sends. */
    @JvmField
    val purchaseCount = SingleLiveEvent<Int>()

    /**
     * The latest purchase list Play reported with an OK result; an update with any other code
     * leaves it unchanged.
     */
    @JvmField
    val purchases = MutableLiveData<List<Purchase>>()

    /** SkuDetails by sku. */
    @JvmField
    val skuDetails = MutableLiveData<Map<String, SkuDetails>>()

    lateinit var billingClient: BillingClient

    /**
     * A fresh client is built on every create, so later calls use the client of the lifecycle
     * owner that most recently reached onCreate.
     */
    override fun onCreate(owner: LifecycleOwner) {
        billingClient = BillingClient.newBuilder(app).setListener(this).enablePendingPurchases().build()
        if (!billingClient.isReady) {
            billingClient.startConnection(this)
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        if (billingClient.isReady) {
            billingClient.endConnection()
        }
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        Log.d(TAG, "onBillingSetupFinished: ${billingResult.responseCode} ${billingResult.debugMessage}")
        // Nothing is loaded when setup fails, and onBillingServiceDisconnected only logs, so no
        // load follows a lost connection either.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            val params = SkuDetailsParams.newBuilder().setType(BillingClient.SkuType.INAPP)
                .setSkusList(listOf(REMOVE_ADS_SKU)).build()
            billingClient.querySkuDetailsAsync(params, this)
            // The purchases Play already holds go through onPurchasesUpdated with the setup's OK
            // result, so they reach purchases and purchaseCount the same way a new purchase does.
            onPurchasesUpdated(billingResult, billingClient.queryPurchases(BillingClient.SkuType.INAPP).purchasesList)
        }
    }

    override fun onBillingServiceDisconnected() {
        Log.d(TAG, "onBillingServiceDisconnected")
    }

    override fun onSkuDetailsResponse(billingResult: BillingResult, skuDetailsList: MutableList<SkuDetails>?) {
        // A null list posts an empty map; when two details share one sku, the later one is kept.
        skuDetails.postValue(skuDetailsList.orEmpty().associateBy { it.sku })
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchasesList: MutableList<Purchase>?) {
        Log.d(TAG, "onPurchasesUpdated: ${billingResult.responseCode} ${billingResult.debugMessage}")
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            // A null list posts as empty with a count of 0; a list holding one remove-ads purchase
            // posts that one-element list and a count of 1.
            purchases.postValue(purchasesList.orEmpty())
            purchaseCount.postValue(purchasesList?.size ?: 0)
        }
    }

    /** Opens Play's purchase screen; returns Play's response code. */
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): Int =
        billingClient.launchBillingFlow(activity, params).responseCode

    fun acknowledgePurchase(purchaseToken: String) {
        val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build()
        // The acknowledgement result goes to BillingLifecycle.INSTANCE as its listener.
        billingClient.acknowledgePurchase(params, BillingLifecycle.INSTANCE)
    }

    companion object {
        private const val TAG = "BillingLifecycle"
        /**
         * The only sku queried, as INAPP; PurchaseLists uses it to tell whether ads are removed.
         */
        const val REMOVE_ADS_SKU = "remove_ads_08072020"

        /**
         * Volatile, so a thread that reads it outside the lock sees a fully built instance.
         */
        @Volatile
        private var instance: BillingClientLifecycle? = null

        @JvmStatic
        fun getInstance(app: Application): BillingClientLifecycle =
            instance ?: synchronized(this) {
                // Checked again under the lock so two threads racing past the first check build
                // only one instance; app is used on that first build and ignored on every later
                // call.
                instance ?: BillingClientLifecycle(app).also { instance = it }
            }
    }
}
