package app.viewmodel;

import android.app.Application;

import androidx.lifecycle.LiveData;

import app.account.PurchaseStatus;
import app.account.UserRepository;

import com.dalrarel.pastiche.PasticheApplication;

import java.util.List;

public final class RepositoryViewModel extends j.q.a {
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
}
