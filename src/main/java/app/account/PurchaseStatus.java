/*
 * Models one purchase record: primary key, raw JSON, ownership flags, SKU, token, and
 * acknowledged, purchased and consumed flags, all of them mutable. parsePurchases turns a map
 * holding a "products" list of per-product maps into a list of these records. It starts each
 * record from all defaults and copies in only values of the expected type. The masked constructor
 * forwards to the full one, and the no-argument constructor uses mask 511. equals, hashCode and
 * toString cover all nine fields.
 */
package app.account;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class PurchaseStatus {
    public int primaryKey;
    public String purchaseStatusJson;
    public boolean isAlreadyOwned;
    public boolean isLocalPurchase;
    public String sku;
    public String purchaseToken;
    public boolean isAcknowledged;
    public boolean isPurchased;
    public boolean isConsumed;

    public PurchaseStatus(int primaryKey, String purchaseStatusJson, boolean isAlreadyOwned, boolean isLocalPurchase, String sku, String purchaseToken, boolean isAcknowledged, boolean isPurchased, boolean isConsumed) {
        this.primaryKey = primaryKey;
        this.purchaseStatusJson = purchaseStatusJson;
        this.isAlreadyOwned = isAlreadyOwned;
        this.isLocalPurchase = isLocalPurchase;
        this.sku = sku;
        this.purchaseToken = purchaseToken;
        this.isAcknowledged = isAcknowledged;
        this.isPurchased = isPurchased;
        this.isConsumed = isConsumed;
    }

    // Returns null when the map holds no "products" list.
    public static final List<PurchaseStatus> parsePurchases(Map<String, ? extends Object> map) {
        // Throws if map itself is null.
        Intrinsics.checkParameterIsNotNull(map, "map");
        ArrayList<PurchaseStatus> arrayList = new ArrayList<>();
        Object products = map.get("products");
        // Only an ArrayList is accepted. A missing key or any other type makes the method return
        // null, whereas an empty list gives an empty result.
        if (!(products instanceof ArrayList)) {
            products = null;
        }
        ArrayList productList = (ArrayList) products;
        if (productList == null) {
            return null;
        }
        Iterator it = productList.iterator();
        while (it.hasNext()) {
            // Each element is cast to Map without a check, so an element that is not a map throws
            // ClassCastException.
            Map product = (Map) it.next();
            // Mask 511 sets all nine bits, so every field starts at 0, false or null. primaryKey,
            // purchaseStatusJson, isAlreadyOwned and isLocalPurchase keep those starting values,
            // because the map is never read for them.
            PurchaseStatus purchaseStatus = new PurchaseStatus(0, null, false, false, null, null, false, false, false, 511);

            Object skuValue = product.get("sku");
            // A missing key or a value that is not a String leaves sku null instead of failing.
            // The token and the three flags below follow the same pattern with their own types.
            if (!(skuValue instanceof String)) {
                skuValue = null;
            }
            String skuText = (String) skuValue;
            if (skuText != null) {
                purchaseStatus.sku = skuText;
            }
            Object tokenValue = product.get("purchaseToken");
            if (!(tokenValue instanceof String)) {
                tokenValue = null;
            }
            String token = (String) tokenValue;
            if (token != null) {
                purchaseStatus.purchaseToken = token;
            }
            Object acknowledgedValue = product.get("isAcknowledged");
            // A flag is set only from a Boolean, so a value such as the string "true" or the
            // number 1 is ignored and the flag stays false.
            if (!(acknowledgedValue instanceof Boolean)) {
                acknowledgedValue = null;
            }
            Boolean acknowledged = (Boolean) acknowledgedValue;
            if (acknowledged != null) {
                purchaseStatus.isAcknowledged = acknowledged.booleanValue();
            }
            Object purchasedValue = product.get("isPurchased");
            if (!(purchasedValue instanceof Boolean)) {
                purchasedValue = null;
            }
            Boolean purchased = (Boolean) purchasedValue;
            if (purchased != null) {
                purchaseStatus.isPurchased = purchased.booleanValue();
            }
            Object consumedValue = product.get("isConsumed");
            if (!(consumedValue instanceof Boolean)) {
                consumedValue = null;
            }
            Boolean consumed = (Boolean) consumedValue;
            if (consumed != null) {
                purchaseStatus.isConsumed = consumed.booleanValue();
            }

            // Each product map adds exactly one record, even when none of its keys were present.
            arrayList.add(purchaseStatus);
        }
        return arrayList;
    }

    // The string fields always start as null; other arguments take their default where their bit is set in mask.
    public PurchaseStatus(int primaryKey, String purchaseStatusJson, boolean isAlreadyOwned, boolean isLocalPurchase, String sku, String purchaseToken, boolean isAcknowledged, boolean isPurchased, boolean isConsumed, int mask) {
        // Bits 1, 4, 8, 64, 128 and 256 pick the defaults for primaryKey, isAlreadyOwned,
        // isLocalPurchase, isAcknowledged, isPurchased and isConsumed, and bits 2, 16 and 32 have
        // no effect. For example, primaryKey 7 with mask 1 gives key 0, while mask 0 keeps 7.
        this((mask & 1) != 0 ? 0 : primaryKey, null, (mask & 4) != 0 ? false : isAlreadyOwned, (mask & 8) != 0 ? false : isLocalPurchase, null, null, (mask & 64) != 0 ? false : isAcknowledged, (mask & 128) != 0 ? false : isPurchased, (mask & 256) != 0 ? false : isConsumed);
    }

    public PurchaseStatus() {
        // Mask 511 gives key 0, null strings and every flag false.
        this(0, null, false, false, null, null, false, false, false, 511);
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof PurchaseStatus) {
                PurchaseStatus purchaseStatus = (PurchaseStatus) other;
                // All nine fields must match, and strings are compared with Intrinsics.areEqual,
                // so two nulls count as equal.
                if (this.primaryKey == purchaseStatus.primaryKey && Intrinsics.areEqual(this.purchaseStatusJson, purchaseStatus.purchaseStatusJson) && this.isAlreadyOwned == purchaseStatus.isAlreadyOwned && this.isLocalPurchase == purchaseStatus.isLocalPurchase && Intrinsics.areEqual(this.sku, purchaseStatus.sku) && Intrinsics.areEqual(this.purchaseToken, purchaseStatus.purchaseToken) && this.isAcknowledged == purchaseStatus.isAcknowledged && this.isPurchased == purchaseStatus.isPurchased && this.isConsumed == purchaseStatus.isConsumed) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        String json = this.purchaseStatusJson;
        // Folds the fields in declaration order with multiplier 31. A boolean adds 1 for true and
        // 0 for false, and a null string adds 0.
        int hashCode = ((Integer.hashCode(this.primaryKey) * 31) + (json != null ? json.hashCode() : 0)) * 31;
        int hashCode2 = (((hashCode + (this.isAlreadyOwned ? 1 : 0)) * 31) + (this.isLocalPurchase ? 1 : 0)) * 31;
        String skuText = this.sku;
        int hashCode3 = (hashCode2 + (skuText != null ? skuText.hashCode() : 0)) * 31;
        String token = this.purchaseToken;
        int hashCode4 = (hashCode3 + (token != null ? token.hashCode() : 0)) * 31;
        return ((((hashCode4 + (this.isAcknowledged ? 1 : 0)) * 31) + (this.isPurchased ? 1 : 0)) * 31) + (this.isConsumed ? 1 : 0);
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("PurchaseStatus(primaryKey=");
        sb.append(this.primaryKey);
        sb.append(", purchaseStatusJson=");
        sb.append(this.purchaseStatusJson);
        sb.append(", isAlreadyOwned=");
        sb.append(this.isAlreadyOwned);
        sb.append(", isLocalPurchase=");
        sb.append(this.isLocalPurchase);
        sb.append(", sku=");
        sb.append(this.sku);
        sb.append(", purchaseToken=");
        sb.append(this.purchaseToken);
        sb.append(", isAcknowledged=");
        sb.append(this.isAcknowledged);
        sb.append(", isPurchased=");
        sb.append(this.isPurchased);
        sb.append(", isConsumed=");
        sb.append(this.isConsumed);
        sb.append(")");
        return sb.toString();
    }
}
