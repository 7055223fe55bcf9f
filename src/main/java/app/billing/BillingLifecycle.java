package app.billing;

import android.util.Log;

import e.v.c.i_2;

import l.a.a.a.b;
import l.a.a.a.g_2;

public final class BillingLifecycle implements b {
    public static final BillingLifecycle INSTANCE = new BillingLifecycle();

    @Override
    public final void a(g_2 billingResult) {
        // Only logs the result's a and b fields; no state is changed.
        i_2.f(billingResult, "billingResult");
        Log.d("BillingLifecycle", "acknowledgePurchase: " + billingResult.a + " " + billingResult.b);
    }
}
