/*
 * Handles completion of a Firebase Instance ID request made for RepositoryViewModel. A failed task
 * is logged as a warning with its exception, and a null result or null token is ignored. A token
 * is passed to the repository's loadUser, and only after that call returns is a ReleaseRunnable
 * for the repository's sessionSource queued on that source's executor.
 */
package app.viewmodel;

import android.util.Log;

import app.account.UserRepository;
import app.purchases.flow.PurchaseListRepository;
import app.purchases.flow.ReleaseRunnable;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.InstanceIdResult;

public final class FcmTokenListener implements OnCompleteListener<InstanceIdResult> {
    public FcmTokenListener(RepositoryViewModel repositoryViewModel) {
        this.viewModel = repositoryViewModel;
    }

    public final RepositoryViewModel viewModel;

    @Override
    public final void onComplete(Task<InstanceIdResult> task) {
        if (!task.isSuccessful()) {
            Log.w("UserStatusViewModel", "getInstanceId failed", task.getException());
        } else {
            InstanceIdResult result = task.getResult();
            if (result != null) {
                String token = result.getToken();
                if (token != null) {
                    Log.d("UserStatusViewModel", "FCM Instance ID Token retrieved. Send it to backend server");
                    UserRepository repo = this.viewModel.repository;
                    repo.loadUser(token);
                    PurchaseListRepository source = this.viewModel.repository.sessionSource;
                    // The runnable runs whenever the executor schedules it, not inside this
                    // callback.
                    source.executor.execute(new ReleaseRunnable(source));
                }
            }
        }
    }
}
