// Stands in for Play Billing's Purchase: read from its Play JSON, as the real class is.
package com.android.billingclient.api;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This stub reads only the sku, purchase token and acknowledged flag from its JSON; the real
 * Purchase also offers getters such as getOriginalJson, getSignature and getPurchaseState.
 */
public class Purchase {
    private final String originalJson;
    private final String signature;
    private final JSONObject json;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        this.originalJson = jsonPurchaseInfo;
        this.signature = signature;
        this.json = new JSONObject(jsonPurchaseInfo);
    }

    public String getSku() { return json.optString("productId"); }

    public String getPurchaseToken() { return json.optString("token", json.optString("purchaseToken")); }

    public boolean isAcknowledged() { return json.optBoolean("acknowledged", true); }

    @Override
    public boolean equals(Object o) {
        return o instanceof Purchase && originalJson.equals(((Purchase) o).originalJson) && String.valueOf(signature).equals(String.valueOf(((Purchase) o).signature));
    }

    @Override
    public int hashCode() { return originalJson.hashCode(); }

    public static class PurchasesResult {
        private final BillingResult billingResult;
        private final List<Purchase> purchasesList;

        public PurchasesResult(BillingResult billingResult, List<Purchase> purchasesList) {
            this.billingResult = billingResult;
            this.purchasesList = purchasesList;
        }

        public int getResponseCode() { return billingResult.getResponseCode(); }

        public List<Purchase> getPurchasesList() { return purchasesList; }
    }
}
