package app.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import app.account.PurchaseStatus;
import app.account.UserRepository;
import app.purchases.flow.PurchaseListRepository;
import app.purchases.flow.StoreTokenRunnable;

import com.android.billingclient.api.Purchase;
import com.dalrarel.pastiche.PasticheApplication;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.List;

public final class RepositoryViewModel extends AndroidViewModel {
    public final LiveData<List<PurchaseStatus>> styleList;
    public final UserRepository repository;

    public RepositoryViewModel(Application application) {
        super(application);
        // The Application must be a PasticheApplication, otherwise the cast throws
        // ClassCastException.
        this.repository = ((PasticheApplication) application).getRepository();
        // This exposes the repository's own LiveData instance.
        this.styleList = this.repository.mergedLiveData;
    }

    /**
     * Reloads the signed-in user's data: FcmTokenListener stores the Instance ID token in the
     * user's document and reloads the server's purchase list.
     */
    public final void userChanged() {
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new FcmTokenListener(this));
    }

    // Registers each purchase token Play reports with the server, on the session source's executor.
    public final void registerPurchases(List<Purchase> purchases) {
        PurchaseListRepository source = this.repository.sessionSource;
        for (Purchase purchase : purchases) {
            source.executor.execute(new StoreTokenRunnable(source, purchase.getSku(), purchase.getPurchaseToken()));
        }
    }
}
