// Stands in for Play Billing's SkuDetails: read from its Play JSON, as the real class is.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    private final String originalJson;
    private final JSONObject json;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        originalJson = jsonSkuDetails;
        json = new JSONObject(jsonSkuDetails);
    }

    public String getSku() { return json.optString("productId"); }

    @Override
    public boolean equals(Object o) { return o instanceof SkuDetails && originalJson.equals(((SkuDetails) o).originalJson); }

    @Override
    public int hashCode() { return originalJson.hashCode(); }
}
