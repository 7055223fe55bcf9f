// Stands in for Play Billing's BillingClient: answers unpaid (no purchases; a launched flow ends USER_CANCELED), only a test's addTestPurchase adds one; callbacks run on the main thread.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BillingClient {
    private static final List<Purchase> playPurchases = new ArrayList<>();

    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean ready;

    BillingClient(PurchasesUpdatedListener listener) { this.listener = listener; }

    public static Builder newBuilder(Context context) { return new Builder(context); }

    public boolean isReady() { return ready; }

    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        // Setup always finishes OK, posted to the main looper, while Play Billing can report
        // failures such as BILLING_UNAVAILABLE.
        main.post(() -> stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, "")));
    }

    public void endConnection() { ready = false; }

    /** Details for each asked sku of a known type (a placeholder price; nothing is bought through it). */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        BillingResult res;
        List<SkuDetails> details = new ArrayList<>();
        if (!ready) {
            res = result(BillingResponseCode.SERVICE_DISCONNECTED, "Service connection is disconnected.");
        } else if (!SkuType.INAPP.equals(params.getSkuType()) && !SkuType.SUBS.equals(params.getSkuType())) {
            res = result(BillingResponseCode.DEVELOPER_ERROR, "SKU type must be set.");
        } else {
            res = result(BillingResponseCode.OK, "");
            for (String sku : params.getSkusList()) {
                // Every asked sku gets details with a fixed price, while Play returns only
                // products set up for the app.
                details.add(toSkuDetails(new JSONObject(), "productId", sku, "type", params.getSkuType(), "title", sku, "price", "1.00 EUR"));
            }
        }
        main.post(() -> responseListener.onSkuDetailsResponse(res, details));
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!ready) return new Purchase.PurchasesResult(result(BillingResponseCode.SERVICE_DISCONNECTED, "Service connection is disconnected."), null);
        List<Purchase> owned = new ArrayList<>();
        if (SkuType.INAPP.equals(skuType)) {
            synchronized (playPurchases) { owned.addAll(playPurchases); }
        }
        return new Purchase.PurchasesResult(result(BillingResponseCode.OK, ""), owned);
    }

    /** The flow is shown and the user backs out: USER_CANCELED reaches the listener, no purchase is made. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) return result(BillingResponseCode.SERVICE_DISCONNECTED, "Service connection is disconnected.");
        if (params == null || params.getSkuDetails() == null) return result(BillingResponseCode.DEVELOPER_ERROR, "SkuDetails must be set.");
        // No purchase screen appears, and the flow always ends USER_CANCELED with a null list,
        // while Play can complete a purchase here.
        main.post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED, "User canceled."), null));
        return result(BillingResponseCode.OK, "");
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        BillingResult res;
        if (!ready) {
            res = result(BillingResponseCode.SERVICE_DISCONNECTED, "Service connection is disconnected.");
        } else if (TextUtils.isEmpty(params.getPurchaseToken())) {
            res = result(BillingResponseCode.DEVELOPER_ERROR, "Invalid purchase token.");
        } else {
            res = result(BillingResponseCode.ITEM_NOT_OWNED, "Item is not owned by the user.");
            synchronized (playPurchases) {
                for (int i = 0; i < playPurchases.size(); i++) {
                    Purchase p = playPurchases.get(i);
                    if (p.getPurchaseToken().equals(params.getPurchaseToken())) {
                        playPurchases.set(i, toPurchase(p.getSku(), p.getPurchaseToken(), true));
                        res = result(BillingResponseCode.OK, "");
                    }
                }
            }
        }
        BillingResult done = res;
        main.post(() -> responseListener.onAcknowledgePurchaseResponse(done));
    }

    /** Test-only: the Play account owns sku under token (unacknowledged) from now on. */
    public static void addTestPurchase(String sku, String token) {
        synchronized (playPurchases) { playPurchases.add(toPurchase(sku, token, false)); }
    }

    /** Test-only: forget every purchase added by addTestPurchase. */
    public static void clearTestPurchases() {
        synchronized (playPurchases) { playPurchases.clear(); }
    }

    /** Whether Play records this sku under this token: the local server's check of a registered token. */
    public static boolean hasTestPurchase(String sku, String token) {
        synchronized (playPurchases) {
            for (Purchase p : playPurchases) {
                if (p.getSku().equals(sku) && p.getPurchaseToken().equals(token)) return true;
            }
        }
        return false;
    }

    private static Purchase toPurchase(String sku, String token, boolean acknowledged) {
        try {
            JSONObject json = new JSONObject().put("productId", sku).put("purchaseToken", token).put("purchaseState", 0)
                    .put("acknowledged", acknowledged).put("orderId", "GPA.TEST-" + Math.abs(token.hashCode())).put("purchaseTime", System.currentTimeMillis());
            return new Purchase(json.toString(), "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static SkuDetails toSkuDetails(JSONObject json, String... keyValues) {
        try {
            for (int i = 0; i < keyValues.length; i += 2) json.put(keyValues[i], keyValues[i + 1]);
            return new SkuDetails(json.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static BillingResult result(int code, String message) { return new BillingResult(code, message); }

    public @interface BillingResponseCode {
        int SERVICE_TIMEOUT = -3;
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        Builder(Context context) { this.context = context; }

        public Builder setListener(PurchasesUpdatedListener listener) { this.listener = listener; return this; }

        /**
         * This call does nothing here and build never checks it, while Play Billing's build throws
         * IllegalArgumentException unless pending purchases are enabled.
         */
        public Builder enablePendingPurchases() { return this; }

        public BillingClient build() {
            if (context == null) throw new IllegalArgumentException("Please provide a valid Context.");
            if (listener == null) throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            return new BillingClient(listener);
        }
    }
}
