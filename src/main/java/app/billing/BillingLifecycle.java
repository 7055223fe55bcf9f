/*
 * Provides one shared listener for billing acknowledgement responses. Its callback writes the
 * response code and debug message to the debug log under the tag BillingLifecycle.
 */
package app.billing;

import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;

import kotlin.jvm.internal.Intrinsics;

public final class BillingLifecycle implements AcknowledgePurchaseResponseListener {
    /**
     * Holds no state, so this one instance can serve any number of callers.
     */
    public static final BillingLifecycle INSTANCE = new BillingLifecycle();

    @Override
    public final void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        // Only logs the result's response code and debug message; no state is changed.
        Intrinsics.checkParameterIsNotNull(billingResult, "billingResult");
        Log.d("BillingLifecycle", "acknowledgePurchase: " + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
    }
}
