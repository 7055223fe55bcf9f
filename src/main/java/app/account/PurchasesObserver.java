package app.account;

import e.v.c.i_2;

import app.purchase.task.PurchaseReplaceTask;
import app.purchase.task.PurchaseRepository;

import j.q.t_2;

import java.util.List;

public final class PurchasesObserver<T> implements t_2 {
    public final UserRepository viewModel;

    /**
     * Acts only when getAll() returns a list and updateSelection reports a change. That list then
     * replaces the stored purchases through localSource's executor.
     */
    @Override
    public void onChanged(Object obj) {
        List<PurchaseStatus> list = viewModel.purchases.getAll();

        if (list != null) {
            boolean updatedSelection = viewModel.updateSelection(list, (List)obj);
            if(updatedSelection){
                PurchaseRepository localSource = viewModel.localSource;
                if (localSource == null) {
                    // throw null raises a NullPointerException.
                    throw null;
                }
                i_2.f(list, "purchases");
                localSource.executor.execute(new PurchaseReplaceTask(localSource, list));
            }
        }

    }

    public PurchasesObserver(UserRepository viewModel) {
        this.viewModel = viewModel;
    }
}
