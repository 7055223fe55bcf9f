package app.viewmodel;

import android.util.Log;

import app.account.UserRepository;
import app.purchases.flow.PurchaseListRepository;
import app.purchases.flow.ReleaseRunnable;

import l.e.e.m.q_2;

public final class FcmTokenListener<TResult> implements l.e.b.b.o.c<q_2> {
    public FcmTokenListener(RepositoryViewModel repositoryViewModel) {
        this.viewModel = repositoryViewModel;
    }

    public final RepositoryViewModel viewModel;

    /**
     * On success with a token, the user is loaded first and the ReleaseRunnable is then queued on
     * the session source's executor. A missing result or token does nothing.
     */
    @Override
    public final void onComplete(l.e.b.b.o.g_2<q_2> task) {
        if (!task.m()) {
            // The failure is only logged and not retried.
            Log.w("UserStatusViewModel", "getInstanceId failed", task.i());
        } else {
            q_2 result = task.j();
            if (result != null) {
                String token = result.a();
                if (token != null) {
                    Log.d("UserStatusViewModel", "FCM Instance ID Token retrieved. Send it to backend server");
                    UserRepository repo = this.viewModel.repository;
                    repo.loadUser(token);
                    PurchaseListRepository source = this.viewModel.repository.sessionSource;
                    source.executor.execute(new ReleaseRunnable(source));
                }
            }
        }
    }
}
