/*
 * Connects the UI to billing state that lives in the application object, and adds two one-shot
 * events of its own. The purchase, SKU-detail and count streams and the merged history are the
 * application's own LiveData instances, so every instance of this view model sees the same values.
 * startRemoveAdsPurchase reads the device purchase list and the merged history for one SKU. It
 * then posts a message, logs an ownership conflict, or posts BillingFlowParams for an observer to
 * launch.
 */
package app.viewmodel;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import app.SingleLiveEvent;
import app.account.PurchaseStatus;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.dalrarel.pastiche.PasticheApplication;

import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class BillingViewModel extends AndroidViewModel {

        public final SingleLiveEvent<Integer> purchaseCount;
        public final MutableLiveData<List<Purchase>> purchases;
        public final MutableLiveData<Map<String, SkuDetails>> skuDetails;
        public final MediatorLiveData<List<PurchaseStatus>> purchaseHistory;
        public final SingleLiveEvent<BillingFlowParams> billingFlow;
        public final SingleLiveEvent<String> purchaseMessage;

        public BillingViewModel(Application application) {

            super(application);
            Intrinsics.checkParameterIsNotNull(application, "application");

            // The cast throws ClassCastException unless the Application is a PasticheApplication.
            PasticheApplication pasticheApplication = (PasticheApplication)application;

            purchaseCount = pasticheApplication.getBillingClientLifecycle().purchaseCount;
            purchases = pasticheApplication.getBillingClientLifecycle().purchases;
            skuDetails = pasticheApplication.getBillingClientLifecycle().skuDetails;
            purchaseHistory = pasticheApplication.getRepository().mergedLiveData;
            // Unlike the shared fields above, these two events belong to this instance only.
            billingFlow = new SingleLiveEvent<>();
            purchaseMessage = new SingleLiveEvent<>();

        }

        public final void startRemoveAdsPurchase() {

            boolean userHasPurchased = PurchaseLists.hasSku(purchases.getValue(), "remove_ads_08072020");

            Log.d("Billing", "removeAdsBought: " + userHasPurchased);

            PurchaseStatus status;
            boolean isPurchaseInHistory;
            boolean isCurrentlyPurchased;

            if (userHasPurchased) {
                // When the SKU is already in the device purchases, the SKU string itself is posted
                // as the message and no billing flow starts.
                purchaseMessage.postValue("remove_ads_08072020");
            } else {

                // A non-null status from the merged history counts as the SKU being known to the
                // server.
                status = PurchaseLists.statusOf(purchaseHistory.getValue(), "remove_ads_08072020");

                isPurchaseInHistory = status != null;

                isCurrentlyPurchased = PurchaseLists.hasSku(purchases.getValue(), "remove_ads_08072020");

                Log.d(
                        "Billing",
                        "remove_ads_08072020" + " - " + "isSkuOnServer: " + isPurchaseInHistory + ", " + "isSkuOnDevice: " + isCurrentlyPurchased
                );

                // The four branches cover each pairing of the device and server checks: both true,
                // device only, server only, and neither, and only the last can start a purchase.
                if (isCurrentlyPurchased && isPurchaseInHistory) {
                    Log.e("Billing", "You cannot buy a SKU that is already owned: " + "remove_ads_08072020" + ". " + "This is an error in the application trying to use Google Play Billing.");
                } else if (isCurrentlyPurchased && !isPurchaseInHistory) {
                    Log.e("Billing", "The Google Play Billing Library APIs indicate that" + "this SKU is already owned, but the purchase token is not registered with the server. There might be an issue registering the purchase token.");
                } else if (!isCurrentlyPurchased && isPurchaseInHistory) {
                    StringBuilder message = new StringBuilder();

                    message.append("WHOA! The server says that the user already owns ");
                    message.append("this item: ");
                    message.append("remove_ads_08072020");
                    message.append(". This could be from another Google account. ");
                    message.append("You should warn the user that they are trying to buy something ");
                    message.append("from Google Play that they might already have access to from ");
                    message.append("another purchase, possibly from a different Google account ");
                    message.append("on another device.\n");
                    message.append("You can choose to block this purchase.\n");
                    message.append("If you are able to cancel the existing subscription on the server, ");
                    message.append("you should allow the user to subscribe with Google Play, and then ");
                    message.append("cancel the subscription after this new subscription is complete. ");
                    message.append("This will allow the user to seamlessly transition their payment ");

                    Log.w("Billing", message.append("method from an existing payment method to this Google Play account.").toString());

                } else {
                    Log.i("Billing", "Regular purchase.");
                    // A purchase needs the SKU details map to have loaded and to hold an entry for
                    // this SKU.
                    Map<String, SkuDetails> skuDetailsMap = skuDetails.getValue();

                    if (skuDetailsMap != null) {

                        SkuDetails skuDetailObj = skuDetailsMap.get("remove_ads_08072020");

                        if (skuDetailObj != null) {

                            BillingFlowParams.Builder billingBuilder = BillingFlowParams.newBuilder().setSkuDetails(skuDetailObj);
                            BillingFlowParams billingParams = billingBuilder.build();
                            Intrinsics.checkExpressionValueIsNotNull(billingParams, "billingBuilder.build()");
                            // The observer of billingFlow is expected to launch the purchase, and
                            // the return skips the error log below.
                            billingFlow.postValue(billingParams);
                            return;
                        }
                    }

                    // Reached when the details map is null or has no entry for the SKU, and then
                    // nothing is posted.
                    Log.e("Billing", "Could not find SkuDetails to make purchase.");
                }
            }
        }
    }
